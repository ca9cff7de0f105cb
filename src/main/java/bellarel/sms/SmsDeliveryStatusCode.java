/*
 * Serializable status of one SMS delivery: the numeric status code and three flags that tell
 * whether the message was sent, delivered successfully, and is in a final state.
 */
package bellarel.sms;

import java.io.Serializable;

public class SmsDeliveryStatusCode implements Serializable{

	/** Status code, see the constants of {@link SmsProvider} */
	private Integer status;
	/**
	 * These are plain stored flags. No check keeps them consistent with the status value.
	 */
	private boolean successful;
	private boolean sent;
	private boolean finished;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
