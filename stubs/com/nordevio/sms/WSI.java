// Stand-in for the JAX-WS (wsimport) generated service endpoint interface of the WSI SMS gateway
// (http://sms-gateway.example:8180/sms/WSI?wsdl), which is missing from the sources. Nothing in the
// project calls its operations; WSI_Service only needs the type for getPort(..., WSI.class).
package com.nordevio.sms;

import javax.jws.WebService;

@WebService(name = "WSI", targetNamespace = "sms.nordevio.com")
public interface WSI {
}
