/*
 * Delivery status of one SMS to one phone number: the provider's message id, a date, the phone and
 * a status code object. It is serializable, so it can be passed between EJB client and server.
 */
package bellarel.sms;

import java.io.Serializable;
import java.util.Date;

public class SmsDeliveryStatus implements Serializable{

	/** Message id given by the provider */
	private String id;
	private Date date;
	/** Phone number in E.164 format without '+' */
	private String phone;
	/**
	 * Holds the numeric status together with the flags that tell whether it is sent, successful or
	 * finished.
	 */
	private SmsDeliveryStatusCode code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public SmsDeliveryStatusCode getCode() {
		return code;
	}

	public void setCode(SmsDeliveryStatusCode code) {
		this.code = code;
	}
}
