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
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.email.Attachments;
import bellarel.email.CustomerEmailsPanel;
import bellarel.email.EmailAttachment;
import bellarel.ns.nsNameStub;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.util.texts;

/**
 * Отправка e-mail клиенту с вложениями (документы PDF, фото заказа).
 */
public class CustomerSendEmail extends uJDialogPanel {
    private final thCustomersAgent customersAgent;
    private List<? extends EmailAttachment> attachments = new ArrayList<>();
    private JPanel buttonsPanel;
    private JPanel attachmentsPanel;
    private StdResourceBasedButton okButton;
    private StdResourceBasedButton cancelButton;
    private CustomerEmailsPanel customerEmailsPanel;
    private nsNameStub customerStub;
    private JTextField subject;
    private JTextArea message;

    public CustomerSendEmail() {
        initComponents();
        customerStub.setThAgent(customersAgent = new thCustomersAgent<>());
    }

    public void open(Window parent, Integer customerId, List<? extends EmailAttachment> attachments) {
        try {
            customersAgent.initByKey(customerId);
        } catch (dtException exc) {
            Messenger.ShowError(exc);
        }
        open(parent, attachments);
    }

    public void open(Window parent, dtVO customer, List<? extends EmailAttachment> attachments) {
        try {
            if (customer != null)
                customersAgent.initByVO(customer);
            else
                customersAgent.initByKey(null);
        } catch (dtException exc) {
            Messenger.ShowError(exc);
        }
        open(parent, attachments);
    }

    private void open(Window parent, List<? extends EmailAttachment> attachments) {
        if (attachments != null) {
            this.attachments = attachments;
            for (EmailAttachment attachment : attachments)
                attachmentsPanel.add(Attachments.getComponent(attachment).getComponent());
        }
        JDialog dlg = getDialog(parent, 6);
        dlg.setTitle(texts.getString("bellarel.CustomerSendEmail.title"));
        dlg.setVisible(true);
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
        JPanel subjectPanel = new JPanel(new BorderLayout(0, 3));
        JPanel jPanel1 = new JPanel(new BorderLayout());
        JPanel jPanel2 = new JPanel();
        customerStub = new nsNameStub();
        customerEmailsPanel = new CustomerEmailsPanel();
        subject = new JTextField();
        message = new JTextArea(5, 20);
        attachmentsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
        buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        okButton = new StdResourceBasedButton();
        cancelButton = new StdResourceBasedButton();

        setPreferredSize(new Dimension(560, 380));
        setLayout(new BorderLayout());
        dtPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        customerStub.addDtEventListener(this::customerStubDtEventHappened);
        jPanel4.add(customerStub, BorderLayout.PAGE_START);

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

        JPanel filesPanel = new JPanel();
        filesPanel.setLayout(new BoxLayout(filesPanel, BoxLayout.PAGE_AXIS));
        JLabel filesLabel = label("bellarel.CustomerSendEmail.labelAttachments");
        filesLabel.setAlignmentX(0);
        filesPanel.add(filesLabel);
        JScrollPane filesScroll = new JScrollPane(attachmentsPanel);
        filesScroll.setAlignmentX(0);
        filesScroll.setPreferredSize(new Dimension(360, 80));
        filesPanel.add(filesScroll);
        jPanel7.add(filesPanel, BorderLayout.PAGE_END);

        jPanel4.add(jPanel7, BorderLayout.CENTER);
        jPanel4.add(customerEmailsPanel, BorderLayout.LINE_START);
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
            customerEmailsPanel.clearEmails();
            customerEmailsPanel.setCustomerId((Integer) customersAgent.getVOPrimaryKey());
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
        try {
            if (customerEmailsPanel.isAllUnselected()) {
                Messenger.ShowMessage(texts.getString("bellarel.CustomerSendEmail.noRecipients"));
            } else if (message.getText().isEmpty() && attachments.isEmpty()) {
                Messenger.ShowMessage(texts.getString("bellarel.CustomerSendSms.emptyMessage"));
                message.requestFocus();
            } else {
                customerEmailsPanel.sendEmail(subject.getText(), message.getText(), attachments,
                    this::transformViewToInactive);
            }
        } catch (Exception exc) {
            Messenger.ShowError(exc);
        }
    }
}
