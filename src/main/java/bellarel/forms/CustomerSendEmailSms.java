package bellarel.forms;

import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.windows.uJDialogPanel;
import itd.dt.dtException;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.dtEvent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.email.CustomerEmailsPanel;
import bellarel.ns.nsNameStub;
import bellarel.sms.CustomerContactsPanel;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.util.texts;

/**
 * Сообщение клиенту (о готовности заказа) по SMS и e-mail.
 */
public class CustomerSendEmailSms extends uJDialogPanel {
    private final thCustomersAgent customersAgent;
    private Integer _worderId = null;
    private boolean sent;
    private JPanel buttonsPanel;
    private StdResourceBasedButton okButton;
    private StdResourceBasedButton cancelButton;
    private CustomerContactsPanel customerContactsPanel;
    private CustomerEmailsPanel customerEmailsPanel;
    private nsNameStub customerStub;
    private JTextField subject;
    private JTextArea message;

    public CustomerSendEmailSms() {
        initComponents();
        customerStub.setThAgent(customersAgent = new thCustomersAgent<>());
    }

    public void open(Window parent, dtVO customer, String message, String subject) {
        try {
            if (customer != null)
                customersAgent.initByVO(customer);
            else
                customersAgent.initByKey(null);
        } catch (dtException exc) {
            Messenger.ShowError(exc);
        }
        if (message != null)
            this.message.setText(message);
        if (subject != null)
            this.subject.setText(subject);
        JDialog dlg = getDialog(parent, 6);
        dlg.setTitle(texts.getString("bellarel.CustomerSendEmailSms.title"));
        dlg.setVisible(true);
    }

    public Integer getWorderId() {
        return _worderId;
    }

    public void setWorderId(Integer worderId) {
        this._worderId = worderId;
    }

    private static JLabel label(String key) {
        JLabel label = new JLabel(texts.getString(key));
        label.setFont(new Font("Lucida Sans", 0, 12));
        return label;
    }

    private void initComponents() {
        dtPanel dtPanel1 = new dtPanel<>();
        JPanel jPanel4 = new JPanel(new BorderLayout(10, 10));
        JPanel jPanel7 = new JPanel(new BorderLayout(0, 3));
        JPanel recipientsPanel = new JPanel(new GridLayout(2, 1, 0, 6));
        JPanel jPanel1 = new JPanel(new BorderLayout());
        JPanel jPanel2 = new JPanel();
        customerStub = new nsNameStub();
        customerContactsPanel = new CustomerContactsPanel();
        customerEmailsPanel = new CustomerEmailsPanel();
        subject = new JTextField();
        message = new JTextArea(5, 20);
        buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        okButton = new StdResourceBasedButton();
        cancelButton = new StdResourceBasedButton();

        setPreferredSize(new Dimension(520, 320));
        setLayout(new BorderLayout());
        dtPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        customerStub.addDtEventListener(this::customerStubDtEventHappened);
        jPanel4.add(customerStub, BorderLayout.PAGE_START);

        JPanel subjectPanel = new JPanel(new BorderLayout(0, 3));
        subjectPanel.add(label("bellarel.CustomerSendEmail.labelSubject"), BorderLayout.PAGE_START);
        subjectPanel.add(subject, BorderLayout.CENTER);
        jPanel7.add(subjectPanel, BorderLayout.PAGE_START);

        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        message.setMargin(new Insets(2, 3, 2, 3));
        JPanel messagePanel = new JPanel(new BorderLayout(0, 3));
        messagePanel.add(label("bellarel.CustomerSendSms.labelMessage"), BorderLayout.PAGE_START);
        messagePanel.add(new JScrollPane(message), BorderLayout.CENTER);
        jPanel7.add(messagePanel, BorderLayout.CENTER);
        jPanel4.add(jPanel7, BorderLayout.CENTER);

        recipientsPanel.add(customerContactsPanel);
        recipientsPanel.add(customerEmailsPanel);
        jPanel4.add(recipientsPanel, BorderLayout.LINE_START);
        dtPanel1.add(jPanel4, BorderLayout.CENTER);
        add(dtPanel1, BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        okButton.setPredefinedLook(3);
        okButton.addActionListener(evt -> okButtonActionPerformed());
        buttonsPanel.add(okButton);
        cancelButton.setPredefinedLook(3);
        cancelButton.setSuffix("CANCEL");
        cancelButton.addActionListener(evt -> closeDialog());
        buttonsPanel.add(cancelButton);
        jPanel1.add(buttonsPanel, BorderLayout.EAST);
        add(jPanel1, BorderLayout.PAGE_END);
    }

    private void customerStubDtEventHappened(dtEvent evt) {
        if (evt instanceof dtSeedingPerformed) {
            Integer customerId = (Integer) customersAgent.getVOPrimaryKey();
            customerContactsPanel.clearPhones();
            customerContactsPanel.setCustomerId(customerId);
            customerContactsPanel.addContactsOnPanel();
            customerEmailsPanel.clearEmails();
            customerEmailsPanel.setCustomerId(customerId);
            customerEmailsPanel.addEmailsOnPanel();
            validate();
            repaint();
        }
    }

    private void transformViewToInactive() {
        buttonsPanel.remove(okButton);
        buttonsPanel.remove(cancelButton);
        StdResourceBasedButton closeButton = new StdResourceBasedButton("EXIT");
        closeButton.setPredefinedLook(3);
        closeButton.addActionListener(evt -> closeDialog());
        buttonsPanel.add(closeButton);
        buttonsPanel.revalidate();
        subject.setEnabled(false);
        message.setEnabled(false);
        customerStub.setEditable(false);
    }

    private void okButtonActionPerformed() {
        if (message.getText().isEmpty()) {
            Messenger.ShowMessage(texts.getString("bellarel.CustomerSendSms.emptyMessage"));
            message.requestFocus();
            return;
        }
        sent = false;
        try {
            customerContactsPanel.sendSms(message.getText(), _worderId, (response) -> sent = true);
        } catch (Exception exc) {
            Messenger.ShowError(exc);
        }
        try {
            if (!customerEmailsPanel.isAllUnselected())
                customerEmailsPanel.sendEmail(subject.getText(), message.getText(), Collections.emptyList(),
                    () -> sent = true);
        } catch (Exception exc) {
            Messenger.ShowError(exc);
        }
        if (sent)
            transformViewToInactive();
    }
}
