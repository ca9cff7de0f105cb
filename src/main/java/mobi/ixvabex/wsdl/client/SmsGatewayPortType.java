/*
 * Remote interface of the SMS gateway SOAP port: balance query, reports and sending a text, with
 * every call carrying a login and password.
 */
package mobi.ixvabex.wsdl.client;

public interface SmsGatewayPortType extends java.rmi.Remote {
    public float getBalance(String login, String password) throws java.rmi.RemoteException;
    public Object getReports(String login, String password, Object dateTimeAdd) throws java.rmi.RemoteException;
    public Object sendSms(String login, String password, String sendTo, Object times, String Text) throws java.rmi.RemoteException;
}
