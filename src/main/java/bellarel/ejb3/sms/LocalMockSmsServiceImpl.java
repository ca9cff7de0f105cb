/*
 * Local SMS service built on SmsServiceMock that prints each call to standard output. Status
 * updates only print a line, while sending prints the message template and contacts and then
 * returns whatever the inherited sendMessages produces.
 */
package bellarel.ejb3.sms;

import javax.annotation.PostConstruct;

import test.SmsServiceMock;

import bellarel.sms.SmsException;
import bellarel.sms.SmsRequestSendMessages;
import bellarel.sms.SmsResponseSendMessages;

public class LocalMockSmsServiceImpl extends SmsServiceMock implements SmsServiceLocal {

	@PostConstruct
	public void init() {
		System.out.println("created LocalMockSmsServiceImpl...");
	}

	@Override
	public void updateSmsStatuses() {
		System.out.println("update from LocalMockSmsServiceImpl...");
	}

	@Override
	public SmsResponseSendMessages sendMessages(SmsRequestSendMessages request) throws SmsException {
		System.out.println("sending mock sms... ");
		System.out.println(request.getMessageTemplate() + ' ' + request.getContacts());
		return super.sendMessages(request);
	}

}
