// Stand-in for the JAXB (wsimport) generated base class of the complex type {sms.nordevio.com}requestResponse,
// which is missing from the sources. Its subclass WsiRequestResponse is its only user; no fields are known.
package com.nordevio.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "requestResponse")
@XmlSeeAlso({WsiRequestResponse.class})
public class RequestResponse {

    public RequestResponse() {
    }
}
