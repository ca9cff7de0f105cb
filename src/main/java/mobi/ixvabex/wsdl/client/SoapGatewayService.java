/*
 * Service contract that hands out SMS gateway port stubs, either at the default address or at a
 * given URL, and reports that address.
 */
package mobi.ixvabex.wsdl.client;

public interface SoapGatewayService extends javax.xml.rpc.Service {

/**
 * Address to access your services.
 */
    public String getsmsGatewayPortAddress();

    public SmsGatewayPortType getsmsGatewayPort() throws javax.xml.rpc.ServiceException;

    public SmsGatewayPortType getsmsGatewayPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
