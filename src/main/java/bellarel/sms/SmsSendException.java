/*
 * SmsException subtype whose four constructors pass the message and cause straight to the
 * superclass, adding no state.
 */
package bellarel.sms;

public class SmsSendException extends SmsException{

	public SmsSendException() {
		super();
	}

	public SmsSendException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public SmsSendException(Throwable cause) {
		super(cause);
	}

	public SmsSendException(String msg) {
		super(msg);
	}
 
 
}
