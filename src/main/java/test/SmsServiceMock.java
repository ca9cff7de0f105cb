/*
 * Stands in for the SMS provider. sendMessages marks each contact's message as finished, sent and
 * successful, echoes the contact's phone back in its status, and answers after a one-second pause.
 * Status refresh does nothing, the provider always reports available, and the name is the class's
 * fully qualified name.
 */
package test;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import bellarel.ejb.remote.SmsService;
import bellarel.sms.SmsContact;
import bellarel.sms.SmsDeliveryStatus;
import bellarel.sms.SmsDeliveryStatusCode;
import bellarel.sms.SmsException;
import bellarel.sms.SmsRequestSendMessages;
import bellarel.sms.SmsResponseSendMessages;

public class SmsServiceMock implements SmsService {

    @Override
    public SmsResponseSendMessages sendMessages(SmsRequestSendMessages request) throws SmsException {
        SmsResponseSendMessages response = new SmsResponseSendMessages();
        ArrayList<SmsDeliveryStatus> statuses = new ArrayList<SmsDeliveryStatus>();

        for (SmsContact contact : request.getContacts()) {
            SmsDeliveryStatus status = new SmsDeliveryStatus();
            SmsDeliveryStatusCode statusCode = new SmsDeliveryStatusCode();
            statusCode.setFinished(true);
            statusCode.setSent(true);
            statusCode.setSuccessful(true);
            status.setCode(statusCode);
            // E.164 output starts with a plus sign, and substring(1) drops it, so +15550001111 is
            // stored as 15550001111.
            status.setPhone(PhoneNumberUtil.getInstance().format(contact.getPhone(), PhoneNumberUtil.PhoneNumberFormat.E164).substring(1));
            statuses.add(status);
        }

        response.setStatuses(statuses);
        
        try {
            TimeUnit.SECONDS.sleep(1);  //Імітуємо затримку відповіді від провайдера
        } catch (InterruptedException ex) {
            // Interrupting the pause aborts the send as an SmsException, and the response built so
            // far is discarded.
            throw new SmsException(ex);
        }
        
        return response;
    }

    @Override
    public void updateSmsStatuses() {
        //Не використовуємо у тесті
    }

    @Override
    public boolean isProviderAvailable() {
        return true;
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }
}
