/*
 * Sends an employee a message by SMS and e-mail through AbstractSendEmailSms, supplying the
 * employee's phone panel and e-mail panel. A change of recipient clears and reloads both panels
 * for the new employee id. The send hooks pass the work to the matching panel, and e-mails go
 * without attachments.
 */
package bellarel.forms;

import java.util.Collections;

import bellarel.email.EmployeeEmailsPanel;
import bellarel.sms.EmployeeContactsPanel;
import bellarel.thesauri.employees.thEmployeesAgent;

/**
 * Сообщение сотруднику (о начислении зарплаты) по SMS и e-mail.
 */
public class EmployeeSendEmailSMS extends AbstractSendEmailSms {
    private final EmployeeContactsPanel employeeContactsPanel = new EmployeeContactsPanel();
    private final EmployeeEmailsPanel employeeEmailsPanel = new EmployeeEmailsPanel();

    public EmployeeSendEmailSMS() {
        initComponents(new thEmployeesAgent(), employeeContactsPanel, employeeEmailsPanel);
    }

    @Override
    protected void recipientChanged(Integer employeeId) {
        employeeContactsPanel.clearPhones();
        employeeContactsPanel.setEmployeeId(employeeId);
        employeeContactsPanel.addContactsOnPanel();
        employeeEmailsPanel.clearEmails();
        employeeEmailsPanel.setEmployeeId(employeeId);
        employeeEmailsPanel.addEmailsOnPanel();
    }

    @Override
    protected void sendSms(String message, Integer worderId, Runnable onSent) throws Exception {
        // The SMS response is ignored; onSent runs whatever the response is.
        employeeContactsPanel.sendSms(message, worderId, response -> onSent.run());
    }

    @Override
    protected boolean isAllEmailsUnselected() {
        return employeeEmailsPanel.isAllUnselected();
    }

    @Override
    protected void sendEmail(String subject, String message, Runnable onSent) throws Exception {
        employeeEmailsPanel.sendEmail(subject, message, Collections.emptyList(), onSent::run);
    }
}
