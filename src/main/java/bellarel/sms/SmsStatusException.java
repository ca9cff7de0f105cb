/*
 * SmsException subtype with only no-argument and message constructors, adding no state.
 */
package bellarel.sms;

public class SmsStatusException extends SmsException{

 public SmsStatusException() {
  super();
 }

 public SmsStatusException(String msg) {
  super(msg);
 }

}
