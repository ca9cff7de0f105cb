/*
 * Sends a customer a message by SMS and e-mail through AbstractSendEmailSms, supplying a phone
 * panel and an e-mail panel for that customer. A change of recipient reloads both panels. The send
 * hooks hand the work to the matching panel, and e-mails go without attachments.
 */
package bellarel.forms;

import java.util.Collections;

import bellarel.email.CustomerEmailsPanel;
import bellarel.sms.CustomerContactsPanel;
import bellarel.thesauri.customers.thCustomersAgent;

/**
 * Сообщение клиенту (о готовности заказа) по SMS и e-mail.
 */
public class CustomerSendEmailSms extends AbstractSendEmailSms {
    private final CustomerContactsPanel customerContactsPanel = new CustomerContactsPanel();
    private final CustomerEmailsPanel customerEmailsPanel = new CustomerEmailsPanel();

    public CustomerSendEmailSms() {
        initComponents(new thCustomersAgent<>(), customerContactsPanel, customerEmailsPanel);
    }

    @Override
    protected void recipientChanged(Integer customerId) {
        customerContactsPanel.clearPhones();
        customerContactsPanel.setCustomerId(customerId);
        customerContactsPanel.addContactsOnPanel();
        customerEmailsPanel.clearEmails();
        customerEmailsPanel.setCustomerId(customerId);
        customerEmailsPanel.addEmailsOnPanel();
    }

    @Override
    protected void sendSms(String message, Integer worderId, Runnable onSent) throws Exception {
        // The SMS response is ignored; onSent runs whatever the response is.
        customerContactsPanel.sendSms(message, worderId, response -> onSent.run());
    }

    @Override
    protected boolean isAllEmailsUnselected() {
        return customerEmailsPanel.isAllUnselected();
    }

    @Override
    protected void sendEmail(String subject, String message, Runnable onSent) throws Exception {
        customerEmailsPanel.sendEmail(subject, message, Collections.emptyList(), onSent::run);
    }
}
