package bellarel.sms;

import itd.dt.dtException;
import itd.dt.requests.dtVO;

import org.jdom.Element;

/**
 * Base for SMS gateways. Status codes are fixed values, not ordinals, so compare against the
 * constants rather than ranges.
 */
public abstract class SmsProvider{
	
	/** Sending was added in queue by user */
	public static final int WAITING = 0;
	/** Sending started */
	public static final int SENDING = 1;
	/** Message sent */
	public static final int SENT = 2;
	/** Message was delived */
	public static final int RECEIVED = 3;
	
	/** SMS center does not know. Can be the SMS has already been deleted by SMSC or the recipient is not available for a long time (then SME is lost) */
	public static final int NO_INFORMATION = 5; 
	/** Sending terminated with error */
	public static final int DELETED = 10;  
	/** When using the concatenated SMS (no matter part of the text or binary data), one of the parts was not delivered to the recipient */
	public static final int PARTIAL_RECEIVED = 50;
	/** Sending was delayed for a network error */
	public static final int NETWORK_ERROR = 96;
	/** Unable to deliver the message to the specified phone number */
	public static final int PHONE_OUTDATE = 99;
	/** Sending failed */
	public static final int SENDING_ERROR = 404;
	/** SMS not found */
	public static final int SMS_NOT_FOUND = 405;


	/**
	 * Null until setExecutor is called. Any subclass that stores records needs it set first.
	 */
	protected SmsExecutor executor; 

	public abstract boolean init( Element config );

	public abstract SmsResponseSendMessages sendMessages( SmsRequestSendMessages request  ) throws SmsException;

	/** Асинхронно проверить предыдущие отправленные сообщения */
	public abstract void updateSmsStatuses();

	public abstract dtVO updateStatus(dtVO vo) throws dtException;

	public void setExecutor( SmsExecutor executor ){
		this.executor = executor;
	}

	/** Сохранить отправленное сообщение */
	public abstract void saveSms(SmsDeliveryStatus status, String message, String messageId, Integer customerId, Integer worderId, SmsException error);

}
