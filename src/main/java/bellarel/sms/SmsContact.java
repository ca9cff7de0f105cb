/*
 * Serializable holder of one SMS recipient: a parsed phone number plus optional per-contact
 * parameters, which stay null until set.
 */
package bellarel.sms;

import com.google.i18n.phonenumbers.Phonenumber;

import java.io.Serializable;
import java.util.ArrayList;

public class SmsContact implements Serializable{
	
	private Phonenumber.PhoneNumber phone;
	private ArrayList<? extends SmsContactParameter> parameters = null;


	public SmsContact(Phonenumber.PhoneNumber phone) {
		this.phone = phone;
	}

	public Phonenumber.PhoneNumber getPhone() {
		return phone;
	}

	public void setPhone( Phonenumber.PhoneNumber phone ) {
		this.phone = phone;
	}

	public ArrayList<? extends SmsContactParameter> getParameters(){
		return parameters;
	}

	public void setParameters( ArrayList<? extends SmsContactParameter> parameters ) {
		this.parameters = parameters;
	}

	@Override
	public String toString() {
		// Delegates to the PhoneNumber's toString, so phone must be set.
		return phone.toString();
	}
}
