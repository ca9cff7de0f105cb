package bellarel.sms;

import java.io.Serializable;
import java.util.ArrayList;

public class SmsResponseSendMessages implements Serializable{

	/** Delivery statuses of the sent messages, one per contact */
	private ArrayList<SmsDeliveryStatus> statuses = new ArrayList<SmsDeliveryStatus>();

	public ArrayList<SmsDeliveryStatus> getStatuses() {
		return statuses;
	}

	public void setStatuses( ArrayList<SmsDeliveryStatus> statuses ) {
		this.statuses = statuses;
	}
}
