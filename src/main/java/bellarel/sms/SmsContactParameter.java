/*
 * Serializable holder of one parameter value as text; setValue stores null as an empty string.
 */
package bellarel.sms;

import java.io.Serializable;

public class SmsContactParameter implements Serializable{
	
	private String value;

	public String getValue(){
		return value;
	}

	public void setValue( Object value ) {
		this.value = value == null ? "" : value.toString();
	}
}
