/*
 * Builds a dialog panel for writing a text message to a customer and sending it through the
 * customer's contacts panel. Every open overload passes its arguments to the four-argument
 * version, which loads the customer into customersAgent, pre-fills the text and shows the dialog.
 * customersAgent is the agent behind customerStub, so when the stub reports seeding, the contacts
 * panel is reloaded for the agent's current primary key. OK hands the text and _worderId to the
 * contacts panel, and the callback it passes locks the form and leaves a single exit button.
 */
package bellarel.forms;

import com.google.i18n.phonenumbers.Phonenumber;

import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.windows.uJDialogPanel;
import itd.dt.dtException;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import org.peltalia.misha.Messenger;

import bellarel.ns.nsNameStub;
import bellarel.sms.CustomerContactsPanel;
import bellarel.sms.SmsResponseSendMessages;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.util.texts;

/**
 * Создание сообщений, отправка.
 */
public class CustomerSendSms extends uJDialogPanel {
    /**
     * The constructor gives this same instance to customerStub. open loads the customer into it,
     * and its primary key selects which contacts the panel shows.
     */
    private final thCustomersAgent customersAgent;
    /**
     * Passed as it stands to sendSms on OK. It stays null unless setWorderId is called before the
     * user presses OK.
     */
    private Integer _worderId = null;
    /**
     * Holds OK and Cancel until a send completes. transformViewToInactive then swaps them for a
     * single exit button.
     */
    private JPanel buttonsPanel;

    private StdResourceBasedButton cancelButton;
    private CustomerContactsPanel customerContactsPanel;
    private nsNameStub customerStub;
    /**
     * Панел подключения дт
     */
    private dtPanel dtPanel1;

    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JTextArea message;
    private StdResourceBasedButton okButton;

    /**
     * Конструктор формы
     */
    public CustomerSendSms() {
        initComponents();
        // This must come after initComponents because customerStub only exists from then on. The
        // inline assignment makes the final field and the stub share one agent.
        customerStub.setThAgent(customersAgent = new thCustomersAgent<>());
    }

    public void open(Window parent) {
        open(parent, null, null, null);
    }

    public void open(Window parent, dtVO customer) {
        open(parent, customer, null, null);
    }

    public void open(Window parent, dtVO customer, String message) {
        open(parent, customer, null, message);
    }

    public void open(Window parent, dtVO customer, Phonenumber.PhoneNumber selectedPhoneNumber) {
        open(parent, customer, selectedPhoneNumber, null);
    }

    /**
     * Both customer and message may be null; with no customer the agent is initialised by a null
     * key. A dtException while loading is shown to the user, and the dialog still opens.
     */
    public void open(Window parent, dtVO customer, Phonenumber.PhoneNumber selectedPhoneNumber, String message) {
        try {
            if (customer != null)
                customersAgent.initByVO(customer);
            else
                customersAgent.initByKey(null);
        } catch (dtException exc) {
            Messenger.ShowError(exc);
        }
        // A null message keeps whatever the text area already holds, while an empty string would
        // clear it.
        if (message != null)
            this.message.setText(message);
        JDialog dlg = getDialog(parent, 6);
        dlg.setTitle(texts.getString("bellarel.CustomerSendSms.title"));
        dlg.setVisible(true);
    }

    private void initComponents() {
        dtPanel1 = new dtPanel<>();
        jPanel4 = new JPanel();
        customerStub = new nsNameStub();
        jPanel7 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        message = new JTextArea();
        customerContactsPanel = new CustomerContactsPanel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        buttonsPanel = new JPanel();
        okButton = new StdResourceBasedButton();
        cancelButton = new StdResourceBasedButton();

        setPreferredSize(new Dimension(480, 240));
        setLayout(new BorderLayout());

        dtPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel4.setLayout(new BorderLayout(10, 10));

        // Events from the customer stub are routed to customerStubDtEventHappened, which reacts
        // only to seeding.
        customerStub.addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                CustomerSendSms.this.customerStubDtEventHappened(evt);
            }
        });
        jPanel4.add(customerStub, BorderLayout.PAGE_START);

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.CustomerSendSms.labelMessage"));

        message.setColumns(20);
        message.setLineWrap(true);
        message.setRows(5);
        message.setTabSize(0);
        message.setWrapStyleWord(true);
        message.setMargin(new Insets(2, 3, 2, 3));
        jScrollPane1.setViewportView(message);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        // The label sits on top and the scroll pane takes the remaining space. 369 and 104 are the
        // pane's preferred width and height, and Short.MAX_VALUE lets it grow with the dialog.
        jPanel7Layout.setHorizontalGroup(jPanel7Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup().addComponent(jLabel2)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE));
        jPanel7Layout.setVerticalGroup(jPanel7Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup().addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1,
                    GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)));

        jPanel4.add(jPanel7, BorderLayout.CENTER);

        // The contacts panel goes on the leading side, beside the message area and below the
        // customer stub.
        jPanel4.add(customerContactsPanel, BorderLayout.LINE_START);

        dtPanel1.add(jPanel4, BorderLayout.CENTER);

        add(dtPanel1, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.add(jPanel2, BorderLayout.CENTER);

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        okButton.setPredefinedLook(3);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CustomerSendSms.this.okButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(okButton);

        cancelButton.setPredefinedLook(3);
        cancelButton.setSuffix("CANCEL");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CustomerSendSms.this.cancelButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(cancelButton);

        jPanel1.add(buttonsPanel, BorderLayout.EAST);

        add(jPanel1, BorderLayout.PAGE_END);
    }

    /**
     * Old phones are cleared before the new customer id is set, so contacts of a previously chosen
     * customer do not remain. The cast assumes the agent's primary key is an Integer. validate and
     * repaint are needed because the panel's children changed after layout.
     */
    private void customerStubDtEventHappened(dtEvent evt) {
        if (evt instanceof dtSeedingPerformed) {
            customerContactsPanel.clearPhones();
            customerContactsPanel.setCustomerId((Integer) customersAgent.getVOPrimaryKey());
            customerContactsPanel.addContactsOnPanel();
            validate();
            repaint();
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        closeDialog();
    }

    /**
     * This is run by the callback that okButtonActionPerformed passes to sendSms. Removing OK
     * prevents a second send of the same text, and the message and customer stub are disabled so
     * the shown state matches what was sent.
     */
    private void transformViewToInactive(SmsResponseSendMessages response) {
        buttonsPanel.remove(okButton);
        buttonsPanel.remove(cancelButton);

        StdResourceBasedButton closeButton = new StdResourceBasedButton("EXIT");
        closeButton.setPredefinedLook(3);
        closeButton.addActionListener((evt) -> {
            closeDialog();
        });
        buttonsPanel.add(closeButton);
        // revalidate is required because buttons were removed and added after the panel had been
        // laid out; without it the exit button may not appear.
        buttonsPanel.revalidate();
        buttonsPanel.repaint();

        message.setEnabled(false);
        customerStub.setEditable(false);
    }

    public Integer getWorderId() {
        return _worderId;
    }

    public void setWorderId(Integer worderId) {
        this._worderId = worderId;
    }

    /**
     * Only a truly empty text is rejected. A message of one space is not empty, so it is passed to
     * sendSms. Any exception from sendSms is shown to the user instead of propagating, and the
     * form stays editable unless the callback runs.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        try {
            if (!message.getText().isEmpty()) {
                customerContactsPanel.sendSms(message.getText(), _worderId,
                    (response) -> transformViewToInactive(response));
            } else {
                Messenger.ShowMessage(texts.getString("bellarel.CustomerSendSms.emptyMessage"));
                message.requestFocus();
            }
        } catch (Exception exc) {
            Messenger.ShowError(exc);
        }
    }
}
