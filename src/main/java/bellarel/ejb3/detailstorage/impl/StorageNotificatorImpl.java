/*
 * Sends storage reminders by SMS and email for work orders the storage finder reports as due in 3,
 * 2 and then 1 days. notifyCustomersAboutStorage resets the shared report and calls notifyWorders
 * once for each day count. For each matched work order, notifyWorders texts the customer's
 * SMS-enabled contacts and flags the order as notified when any text is delivered. It then emails
 * every address stored for that customer. fillMessage fills the placeholders of both templates,
 * and getNotificationTestReport returns the report kept in an instance field.
 */
package bellarel.ejb3.detailstorage.impl;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import itd.dt.dtException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.resources.TextBundle;
import itd.resources.TextBundleFactory;
import itd.th.vo.ThRealClassPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.inject.Inject;

import org.joda.time.DateTime;

import test.NotificationTestReport;

import bellarel.ejb3.detailstorage.StorageFinder;
import bellarel.ejb3.detailstorage.StorageNotificator;
import bellarel.ejb3.email.BellaRelEmailSenderLocal;
import bellarel.ejb3.entity.CustomerContactEntity;
import bellarel.ejb3.entity.CustomerEmailEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.ejb3.services.LocalEntityService;
import bellarel.ejb3.sms.SmsServiceLocal;
import bellarel.email.BellaRelEmail;
import bellarel.sms.SmsContact;
import bellarel.sms.SmsDeliveryStatus;
import bellarel.sms.SmsException;
import bellarel.sms.SmsRequestSendMessages;
import bellarel.sms.SmsResponseSendMessages;

@Stateless
public class StorageNotificatorImpl implements StorageNotificator {
    private static final Logger LOG = Logger.getLogger(StorageNotificatorImpl.class.getName());
    @Inject
    StorageFinder storageFinder;
    @EJB
    SmsServiceLocal smsService;
    @EJB
    BellaRelEmailSenderLocal emailSender;
    @Inject
    LocalEntityService localEntityService;
    /**
     * Replaced at the start of each notifyCustomersAboutStorage run and then given the primary key
     * of every work order handled in that run.
     */
    NotificationTestReport notificationReport;
    private static final TextBundle TEXTS = TextBundleFactory.getTextBundle("bellarel-common-texts");
    @Override
    public void notifyCustomersAboutStorage() {
        // An SmsException or dtException from any work order ends the whole run, so the remaining
        // work orders and day counts are skipped and the error is only logged.
        try {
            notificationReport = new NotificationTestReport();
            // notify for 3, 2 and 1 days before storage
            for (int days = 3; days > 0; days--) {
                notifyWorders(days);
            }
        } catch (SmsException | dtException ex) {
            LOG.log(Level.SEVERE, null, ex);
        }
    }
    private void notifyWorders(int days) throws dtException, SmsException{
        // The literal "test" is passed through as given, and the returned set holds the work
        // orders due for a reminder at this day count.
        Set<dtVO> matchedWorders = storageFinder.findWordersForStorageNotification("test", days);
        for (dtVO worder : matchedWorders) {
            LOG.log(Level.INFO, "there will be storage job in worder#{0}", worder.getPrimaryKey());
            notificationReport.addWorder(worder.getPrimaryKey());
            // Contacts are selected by a filter string built from the work order's customer id,
            // for example customerId=42.
            dtVOArray customerContacts = localEntityService.findAll(ThRealClassPool.get(CustomerContactEntity.class, true), "customerId=" + worder.getProp(WorkOrderEntity.FLD_CUSTOMER_ID));
            ArrayList<SmsContact> contacts = new ArrayList<>();
            Integer customerId = (Integer)worder.getProp(WorkOrderEntity.FLD_CUSTOMER_ID);
            Integer worderId = (Integer)worder.getPrimaryKey();
            for (dtVO customerContact : customerContacts.getArray()) {
                try {
                    // Only contacts whose SMS value is set and above zero get a text. The phone is
                    // parsed with the JVM default locale's country as region, so numbers without a
                    // leading plus are read as that country's numbers.
                    if (customerContact.getProp(CustomerContactEntity.FLD_SMS) != null && (int)customerContact.getProp(CustomerContactEntity.FLD_SMS) > 0) {
                        contacts.add(new SmsContact(PhoneNumberUtil.getInstance().parse(customerContact.getProp(CustomerContactEntity.FLD_PHONE).toString(),Locale.getDefault().getCountry())));
                    }
                } catch (NumberParseException ex) {
                    // An unparsable phone number drops just that contact, and the remaining
                    // contacts are still processed.
                    LOG.log(Level.SEVERE, null, ex);
                    continue;
                }
            }
            // With no SMS-enabled contact, no request is sent and the work order is not flagged,
            // but the email step still runs.
            if (!contacts.isEmpty()) {
                String message = fillMessage(TEXTS.getString("bellarel.SMS.OrderIsAlmostOnStorage"),worderId.toString(), days);
                SmsRequestSendMessages request = new SmsRequestSendMessages();
                request.setContacts(contacts);
                request.setMessageTemplate(message);
                request.setCustomerId(customerId);
                request.setWorderId(worderId);
                SmsResponseSendMessages response = smsService.sendMessages(request);
                //set flag to skip next time if this notification was successfully delivered
                for (SmsDeliveryStatus status: response.getStatuses()) {
                   // One successful status is enough: the flag is set to 1, the work order is
                   // saved once and the loop stops, so the remaining statuses are not checked.
                   if (status.getCode().isSuccessful()) { 
                       worder.setProp(WorkOrderEntity.FLD_STORAGE_NOTIFIED, 1);
                       localEntityService.save(worder);
                       break;
                   }
                }
            }
            //now prepare email
            dtVOArray emailsVOArray =  localEntityService.findAll(ThRealClassPool.get(CustomerEmailEntity.class, true), "customerId=" + worder.getProp(WorkOrderEntity.FLD_CUSTOMER_ID));
            // Emails are sent whatever the SMS outcome, to every address stored for the customer.
            List<String> customerEmails = new ArrayList<>();
            for (dtVO emailVO : emailsVOArray.getArray()) {
                customerEmails.add(emailVO.getProp(CustomerEmailEntity.FLD_EMAIL).toString());
            }
            if (!customerEmails.isEmpty()) {
                String subject = TEXTS.getString("bellarel.EMAIL.OrderIsAlmostOnStorage.Subject"); 
                String message = fillMessage(TEXTS.getString("bellarel.EMAIL.OrderIsAlmostOnStorage"),worderId.toString(),days);
                // The signature is appended after fillMessage, so any placeholders inside it stay
                // unreplaced.
                message = message + TEXTS.getString("bellarel.EMAIL.signature");
                BellaRelEmail email = new BellaRelEmail(subject, message, customerEmails, Collections.EMPTY_LIST);
                email.setContentType(BellaRelEmail.ContentType.HTML);
                emailSender.sendEmail(email);
            }
        }
    }
    /**
     * Replaces every occurrence of the three placeholders. For days 2, the days text is read from
     * key bellarel.storage.notification.days.2 and the date is today plus two days as dd.MM.yyyy.
     * replaceAll reads its replacement as a regex replacement, so a $ or backslash in looked-up
     * text is treated specially.
     */
    private String fillMessage(String msg, String worderId, int days) {
        return msg.replaceAll("\\[ORDERNUM\\]", worderId)
                .replaceAll("\\[NOTIFICATIONDAYS\\]", TEXTS.getString("bellarel.storage.notification.days."+days))
                .replaceAll("\\[STORAGEDATE\\]", DateTime.now().plusDays(days).toString("dd.MM.yyyy"));
    }
    /**
     * Returns the report of the latest run on this instance, or null if no run has happened on it.
     */
    @Override
    public NotificationTestReport getNotificationTestReport() {
        return notificationReport;
    }
}
