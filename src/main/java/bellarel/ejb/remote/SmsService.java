/*
 * Remote EJB contract for an SMS provider: send a batch of messages in one request, refresh stored
 * SMS statuses, report whether the provider is reachable and give its name.
 */
package bellarel.ejb.remote;

import javax.ejb.Remote;

import bellarel.BellarelUtil;
import bellarel.sms.SmsException;
import bellarel.sms.SmsRequestSendMessages;
import bellarel.sms.SmsResponseSendMessages;

@Remote
public interface SmsService
{
    String JNDI_NAME = BellarelUtil.composeModuleJndiName("SmsService", SmsService.class);

    SmsResponseSendMessages sendMessages(SmsRequestSendMessages smsRequestSendMessages) throws SmsException;

    void updateSmsStatuses();

    boolean isProviderAvailable();

    String getName();
}
