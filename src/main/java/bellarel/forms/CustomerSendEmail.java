/*
 * Sends an e-mail to one customer. It builds on AbstractSendMessage with a panel of the customer's
 * addresses and a strip of attachment components. A public open names the recipient by id or by
 * record, and the private open fills in the attachments and shows the dialog. recipientChanged
 * reloads the addresses, and send checks the input before handing subject, text and attachments to
 * the address panel.
 */
package bellarel.forms;

import itd.dt.requests.dtVO;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.peltalia.misha.Messenger;

import bellarel.email.Attachments;
import bellarel.email.CustomerEmailsPanel;
import bellarel.email.EmailAttachment;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.util.texts;

/**
 * Отправка e-mail клиенту с вложениями (документы PDF, фото заказа).
 */
public class CustomerSendEmail extends AbstractSendMessage {
    /**
     * Starts empty, so send works without attachments. It is replaced by the list given to open.
     */
    private List<? extends EmailAttachment> attachments = new ArrayList<>();
    private final JPanel attachmentsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
    private final CustomerEmailsPanel customerEmailsPanel = new CustomerEmailsPanel();

    public CustomerSendEmail() {
        super("bellarel.CustomerSendEmail.title");
        JPanel filesPanel = new JPanel();
        filesPanel.setLayout(new BoxLayout(filesPanel, BoxLayout.PAGE_AXIS));
        JLabel filesLabel = label("bellarel.CustomerSendEmail.labelAttachments");
        filesLabel.setAlignmentX(0);
        filesPanel.add(filesLabel);
        JScrollPane filesScroll = new JScrollPane(attachmentsPanel);
        filesScroll.setAlignmentX(0);
        filesScroll.setPreferredSize(new Dimension(360, 80));
        filesPanel.add(filesScroll);
        initComponents(new thCustomersAgent<>(), new Dimension(560, 380), customerEmailsPanel, filesPanel);
    }

    public void open(Window parent, Integer customerId, List<? extends EmailAttachment> attachments) {
        setRecipient(null, customerId);
        open(parent, attachments);
    }

    public void open(Window parent, dtVO customer, List<? extends EmailAttachment> attachments) {
        setRecipient(customer, null);
        open(parent, attachments);
    }

    private void open(Window parent, List<? extends EmailAttachment> attachments) {
        // A null list keeps the earlier one. Otherwise each attachment gets a component from
        // Attachments, added to the strip.
        if (attachments != null) {
            this.attachments = attachments;
            for (EmailAttachment attachment : attachments)
                attachmentsPanel.add(Attachments.getComponent(attachment).getComponent());
        }
        showDialog(parent);
    }

    @Override
    protected void recipientChanged(Integer customerId) {
        customerEmailsPanel.clearEmails();
        customerEmailsPanel.setCustomerId(customerId);
        customerEmailsPanel.addEmailsOnPanel();
    }

    @Override
    protected void send() {
        try {
            if (customerEmailsPanel.isAllUnselected()) {
                Messenger.ShowMessage(texts.getString("bellarel.CustomerSendEmail.noRecipients"));
            } else if (message.getText().isEmpty() && attachments.isEmpty()) {
                Messenger.ShowMessage(texts.getString("bellarel.CustomerSendSms.emptyMessage"));
                message.requestFocus();
            } else {
                // The panel runs transformViewToInactive as its callback once sending is done.
                customerEmailsPanel.sendEmail(subject.getText(), message.getText(), attachments,
                    this::transformViewToInactive);
            }
        } catch (Exception exc) {
            Messenger.ShowError(exc);
        }
    }
}
