/*
 * Axis client service that builds SmsGatewayBindingStub proxies for the one port, smsGatewayPort.
 * The endpoint address and the WSDD service name are mutable fields read each time a stub is made.
 * Changes through setEndpointAddress or the setters therefore affect only stubs created
 * afterwards. The getPort variants route by interface type or by port local name, and getPorts
 * lists that port's single QName under urn:soapGateway.
 */
package mobi.ixvabex.wsdl.client;

public class SoapGatewayServiceLocator extends org.apache.axis.client.Service implements SoapGatewayService {

    /**
     * Relies on the no-argument Axis Service constructor for the engine configuration.
     */
    public SoapGatewayServiceLocator() {
    }


    public SoapGatewayServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public SoapGatewayServiceLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for smsGatewayPort
    private String smsGatewayPort_address = "https://gate.ixvabex.mobi/soap/";

    /**
     * Returns the current address, which setsmsGatewayPortEndpointAddress or setEndpointAddress
     * may have replaced.
     */
    public String getsmsGatewayPortAddress() {
        return smsGatewayPort_address;
    }

    // The WSDD service name defaults to the port name.
    private String smsGatewayPortWSDDServiceName = "smsGatewayPort";

    public String getsmsGatewayPortWSDDServiceName() {
        return smsGatewayPortWSDDServiceName;
    }

    /**
     * The new name is applied as the port name only on stubs created after this call.
     */
    public void setsmsGatewayPortWSDDServiceName(String name) {
        smsGatewayPortWSDDServiceName = name;
    }

    public SmsGatewayPortType getsmsGatewayPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // The address string is parsed here, so a bad value set earlier fails now as a
            // ServiceException wrapping MalformedURLException.
            endpoint = new java.net.URL(smsGatewayPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getsmsGatewayPort(endpoint);
    }

    public SmsGatewayPortType getsmsGatewayPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            SmsGatewayBindingStub _stub = new SmsGatewayBindingStub(portAddress, this);
            _stub.setPortName(getsmsGatewayPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // When the stub cannot be built, the caller receives null instead of an exception and
            // must check for it.
            return null;
        }
    }

    /**
     * No validation happens here; a malformed address fails only when a stub is next requested.
     */
    public void setsmsGatewayPortEndpointAddress(String address) {
        smsGatewayPort_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // The interface itself or any subtype of it gets a stub. A null class makes
            // isAssignableFrom throw, and the catch below turns that into a ServiceException.
            if (SmsGatewayPortType.class.isAssignableFrom(serviceEndpointInterface)) {
                SmsGatewayBindingStub _stub = new SmsGatewayBindingStub(new java.net.URL(smsGatewayPort_address), this);
                _stub.setPortName(getsmsGatewayPortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Any failure while building the stub, including a bad address URL, is rethrown as a
            // ServiceException.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Without a port name, the lookup falls back to matching by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a QName from any namespace with local part
        // "smsGatewayPort" selects the default stub.
        if ("smsGatewayPort".equals(inputPortName)) {
            return getsmsGatewayPort();
        }
        else  {
            // For other names, a stub is built by interface and then renamed to the given QName;
            // an unmatched interface throws before the cast.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        // A new QName is built on every call; QName compares by value, so the results are still
        // equal.
        return new javax.xml.namespace.QName("urn:soapGateway", "soapGatewayService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The port set is built on the first call and reused afterwards; it always holds just the
        // one smsGatewayPort QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:soapGateway", "smsGatewayPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws javax.xml.rpc.ServiceException {

// The port name must match exactly; any other name throws, leaving the address unchanged.
if ("smsGatewayPort".equals(portName)) {
            setsmsGatewayPortEndpointAddress(address);
        }
        else
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws javax.xml.rpc.ServiceException {
        // Only the local part is used, so the namespace is ignored, and a null portName throws
        // NullPointerException.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
