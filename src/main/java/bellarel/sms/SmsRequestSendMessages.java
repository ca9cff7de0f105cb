package bellarel.sms;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One message template sent to every listed contact. Alfa name stays null unless set.
 */
public class SmsRequestSendMessages implements Serializable{
	
	/** Alfa name of this message */
	private String alfaName = null;
	/** Message that sending to all contacts. May be the parameters */
	private String messageTemplate;
	/** Contact of all persons. May have a custom parameters */
	private ArrayList<? extends SmsContact> contacts;
	/**
	 * The employee panel fills this field with the employee id.
	 */
	private Integer customerId;
	private Integer worderId;

	
	public String getAlfaName(){
		return alfaName;
	}

	public void setAlfaName( String alfaName ) {
		this.alfaName = alfaName;
	}

	public String getMessageTemplate(){
		return messageTemplate;
	}

	public void setMessageTemplate( String message ) {
		this.messageTemplate = message;
	}

	public ArrayList<? extends SmsContact> getContacts() {
		return contacts;
	}

	public void setContacts( ArrayList<? extends SmsContact> contacts ) {
		this.contacts = contacts;
	}

	public Integer getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	public Integer getWorderId() {
		return worderId;
	}

	public void setWorderId(Integer worderId) {
		this.worderId = worderId;
	}
}
