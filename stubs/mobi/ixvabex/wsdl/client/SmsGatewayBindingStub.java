// Stand-in for the Axis 1.4 WSDL2Java generated client stub of the ixvabex SOAP SMS gateway
// (service {urn:soapGateway}soapGatewayService, port smsGatewayPort), which is missing from the sources.
// Hand-written from SmsGatewayPortType and SoapGatewayServiceLocator: each port method makes the
// rpc/encoded SOAP call of the same name through Axis's Call API.
package mobi.ixvabex.wsdl.client;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;

public class SmsGatewayBindingStub extends org.apache.axis.client.Stub implements SmsGatewayPortType {

    private static final String NS = "urn:soapGateway";

    public SmsGatewayBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this.service = service == null ? new org.apache.axis.client.Service() : service;
        this.cachedEndpoint = endpointURL;
    }

    /**
     * Unlike a WSDL2Java-generated stub, the Call built here gets neither the properties set by
     * _setProperty nor the headers set by setHeader on this stub.
     */
    private Call call(String operation) throws java.rmi.RemoteException {
        if (cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call c;
        try {
            c = _createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            throw new AxisFault("Failure trying to get the Call object", e);
        }
        c.setTargetEndpointAddress(cachedEndpoint);
        c.setUsername(cachedUsername);
        c.setPassword(cachedPassword);
        if (cachedTimeout != null) {
            c.setTimeout(cachedTimeout);
        }
        if (cachedPortName != null) {
            c.setPortName(cachedPortName);
        }
        c.setOperationName(new QName(NS, operation));
        c.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
        c.addParameter("login", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        c.addParameter("password", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        return c;
    }

    public float getBalance(String login, String password) throws java.rmi.RemoteException {
        Call c = call("getBalance");
        c.setReturnType(XMLType.XSD_FLOAT, Float.class);
        return ((Number) c.invoke(new Object[]{login, password})).floatValue();
    }

    public Object getReports(String login, String password, Object dateTimeAdd) throws java.rmi.RemoteException {
        Call c = call("getReports");
        c.addParameter("dateTimeAdd", XMLType.XSD_ANYTYPE, Object.class, ParameterMode.IN);
        c.setReturnType(XMLType.XSD_ANYTYPE, Object.class);
        return c.invoke(new Object[]{login, password, dateTimeAdd});
    }

    public Object sendSms(String login, String password, String sendTo, Object times, String Text) throws java.rmi.RemoteException {
        Call c = call("sendSms");
        c.addParameter("sendTo", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        c.addParameter("times", XMLType.XSD_ANYTYPE, Object.class, ParameterMode.IN);
        c.addParameter("Text", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        c.setReturnType(XMLType.XSD_ANYTYPE, Object.class);
        return c.invoke(new Object[]{login, password, sendTo, times, Text});
    }
}
