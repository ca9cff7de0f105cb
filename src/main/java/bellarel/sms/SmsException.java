/*
 * Checked SMS error. As an EJB application exception, it reaches the client as thrown, not wrapped
 * by the container.
 */
package bellarel.sms;

import javax.ejb.ApplicationException;

@ApplicationException
public class SmsException extends Exception {

	public SmsException() {
		super();
	}

	public SmsException(String msg) {
		super(msg);
	}

	public SmsException(Throwable cause) {
		super(cause);
	}

	public SmsException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
