package com.nordevio.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for wsiRequestResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="wsiRequestResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{sms.nordevio.com}requestResponse">
 *       &lt;sequence>
 *         &lt;element name="notificationResponse" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "wsiRequestResponse", propOrder = {
    "notificationResponse",
    "status"
})
public class WsiRequestResponse
    extends RequestResponse
{

    // Primitive fields cannot hold null, so a missing element unmarshals as 0 and cannot be told
    // apart from a sent 0.
    protected long notificationResponse;
    // These elements follow the inherited RequestResponse content on the wire, in propOrder order.
    protected int status;

    /**
     * Gets the value of the notificationResponse property.
     * 
     */
    public long getNotificationResponse() {
        return notificationResponse;
    }

    /**
     * Sets the value of the notificationResponse property.
     * 
     */
    public void setNotificationResponse(long value) {
        this.notificationResponse = value;
    }

    /**
     * Gets the value of the status property.
     * 
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     */
    public void setStatus(int value) {
        this.status = value;
    }

}
