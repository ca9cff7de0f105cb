/*
 * Dialog that sends one message by SMS and e-mail together: open loads the recipient and prefills
 * the text, and send passes the text to the subclass's sendSms and, if any address is selected,
 * sendEmail. Each channel reports success through a callback that sets a shared flag, and once
 * either succeeds the dialog switches to its read-only state.
 */
package bellarel.forms;

import itd.dt.requests.dtVO;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JPanel;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.thBellarelAgent;
import bellarel.util.texts;

/**
 * Общая форма сообщения по SMS и e-mail (клиенту о готовности заказа, сотруднику о начислении зарплаты).
 * Наследник даёт панели телефонов и адресов адресата и отправку через них.
 */
abstract class AbstractSendEmailSms extends AbstractSendMessage {
    private Integer _worderId = null;
    /**
     * Set by the onSent callbacks and reset at the start of each send, so it reflects only the
     * latest attempt.
     */
    private boolean sent;

    AbstractSendEmailSms() {
        super("bellarel.CustomerSendEmailSms.title");
    }

    protected abstract void sendSms(String message, Integer worderId, Runnable onSent) throws Exception;

    protected abstract boolean isAllEmailsUnselected();

    protected abstract void sendEmail(String subject, String message, Runnable onSent) throws Exception;

    /**
     * Stacks the phone and e-mail panels in two rows 6 pixels apart at a fixed 520 by 320 size,
     * with nothing under the message.
     */
    protected void initComponents(thBellarelAgent<?> agent, Component contactsPanel, Component emailsPanel) {
        JPanel recipientsPanel = new JPanel(new GridLayout(2, 1, 0, 6));
        recipientsPanel.add(contactsPanel);
        recipientsPanel.add(emailsPanel);
        initComponents(agent, new Dimension(520, 320), recipientsPanel, null);
    }

    public void open(Window parent, dtVO recipient, String message, String subject) {
        setRecipient(recipient, null);
        if (message != null)
            this.message.setText(message);
        if (subject != null)
            this.subject.setText(subject);
        showDialog(parent);
    }

    public Integer getWorderId() {
        return _worderId;
    }

    public void setWorderId(Integer worderId) {
        this._worderId = worderId;
    }

    @Override
    protected void send() {
        if (message.getText().isEmpty()) {
            Messenger.ShowMessage(texts.getString("bellarel.CustomerSendSms.emptyMessage"));
            message.requestFocus();
            return;
        }
        sent = false;
        try {
            // SMS is attempted on every send; each channel has its own try block, so an SMS
            // failure is shown but does not stop the e-mail.
            sendSms(message.getText(), _worderId, () -> sent = true);
        } catch (Exception exc) {
            Messenger.ShowError(exc);
        }
        try {
            if (!isAllEmailsUnselected())
                sendEmail(subject.getText(), message.getText(), () -> sent = true);
        } catch (Exception exc) {
            Messenger.ShowError(exc);
        }
        // If neither callback ran, the form stays editable for another try.
        if (sent)
            transformViewToInactive();
    }
}
