/*
 * Builds the JAX-WS client for the WSI SOAP service in namespace sms.nordevio.com, and hands out
 * WSI port proxies. The WSDL address in the annotation is parsed once, in the static block. The
 * constructors without a URL reuse that parsed address, while the others take a WSDL location from
 * the caller and, optionally, a service name and features.
 */
package com.nordevio.sms;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "WSI", targetNamespace = "sms.nordevio.com", wsdlLocation = "http://sms-gateway.example:8180/sms/WSI?wsdl")
public class WSI_Service
    extends Service {

    private final static URL WSI_WSDL_LOCATION;
    private final static WebServiceException WSI_EXCEPTION;
    private final static QName WSI_QNAME = new QName("sms.nordevio.com", "WSI");

    static {
        URL url = null;
        WebServiceException e = null;
        // A malformed address is stored as an exception rather than thrown here, so loading the
        // class never fails; the error only appears when a constructor that needs the default
        // location runs.
        try {
            url = new URL("http://sms-gateway.example:8180/sms/WSI?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        WSI_WSDL_LOCATION = url;
        WSI_EXCEPTION = e;
    }

    public WSI_Service() {
        super(__getWsdlLocation(), WSI_QNAME);
    }

    public WSI_Service(WebServiceFeature... features) {
        super(__getWsdlLocation(), WSI_QNAME, features);
    }

    public WSI_Service(URL wsdlLocation) {
        super(wsdlLocation, WSI_QNAME);
    }

    public WSI_Service(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, WSI_QNAME, features);
    }

    public WSI_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public WSI_Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns WSI
     */
    @WebEndpoint(name = "WSIPort")
    public WSI getWSIPort() {
        // Each call builds a fresh port name and asks the Service base class for a proxy bound to
        // that port.
        return super.getPort(new QName("sms.nordevio.com", "WSIPort"), WSI.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns WSI
     */
    @WebEndpoint(name = "WSIPort")
    public WSI getWSIPort(WebServiceFeature... features) {
        return super.getPort(new QName("sms.nordevio.com", "WSIPort"), WSI.class, features);
    }

    /**
     * Rethrows the stored parse error on every call, so both default constructors fail the same
     * way.
     */
    private static URL __getWsdlLocation() {
        if (WSI_EXCEPTION!= null) {
            throw WSI_EXCEPTION;
        }
        return WSI_WSDL_LOCATION;
    }

}
