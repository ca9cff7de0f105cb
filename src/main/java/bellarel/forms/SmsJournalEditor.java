/*
 * A read-only viewer for an SMS journal entry built on thItemEditDialog with thSmsJournalAgent.
 * Every data component is disabled or made non-editable and named after its dt_ field.
 * initComponents stacks all components in one GridBag column ordered by gridy: customer, work
 * order, phone, message, send date, status and status date. The constructor then attaches
 * thesaurus agents to the customer and status stubs. Whenever the dialog raises a dtEvent, the
 * work order label and field are hidden if the field's text is empty.
 */
package bellarel.forms;

import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.th.gui.thItemEditDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import bellarel.ns.nsNameStub;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.smsjournal.thSmsJournalAgent;
import bellarel.thesauri.smsstatuses.thSmsStatusesAgent;
import bellarel.util.texts;

public class SmsJournalEditor extends thItemEditDialog<thSmsJournalAgent> {

 /**
  * The customer and status stubs get their thesaurus agents only in the constructor, after
  * initComponents has created them.
  */
 private nsNameStub customerStub;
 private JTextArea dt_messageText;
 private JTextField dt_phone;
 private DateTimeFieldPanel dt_smsDate;

 private DateTimeFieldPanel dt_statusDate;
 private JTextField dt_worderId;
 private JLabel jLabel1;
 private JLabel jLabel3;
 private JLabel jLabel4;
 private JLabel jLabel5;
 private JScrollPane jScrollPane1;
 private nsNameStub statusStub;
 private JLabel worderLabel;

    /**
     * initComponents must run first: the stubs are null until it creates them. The "alias"
     * property alias is set on the status stub only; the customer stub keeps its default.
     */
    public SmsJournalEditor() {
        initComponents();
        customerStub.setThAgent(new thCustomersAgent<>());
        statusStub.setThAgent(new thSmsStatusesAgent());
        statusStub.setPropAlias("alias");
    }

    private void initComponents() {
        customerStub = new nsNameStub();
        jLabel3 = new JLabel();
        dt_phone = new JTextField();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        dt_messageText = new JTextArea();
        jLabel4 = new JLabel();
        dt_smsDate = new DateTimeFieldPanel();
        worderLabel = new JLabel();
        dt_worderId = new JTextField();
        statusStub = new nsNameStub();
        jLabel5 = new JLabel();
        dt_statusDate = new DateTimeFieldPanel();

        setMinimumSize(new Dimension(280, 455));
        setPreferredSize(new Dimension(280, 455));
        // Every dtEvent from the base dialog is forwarded to formDtEventHappened.
        addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });
        // No component sets gridx, and each spans two columns, so placement depends only on gridy.
        // Rows 0 and 10 hold nothing and take no space.
        getItemEditContentPane().setLayout(new GridBagLayout());

        customerStub.setEditable(false);
        customerStub.setName("dt_customerId");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The customer stub gets 4 pixels above and 7 below to set it apart from the work order
        // rows under it.
        gridBagConstraints.insets = new Insets(4, 0, 7, 0);
        getItemEditContentPane().add(customerStub, gridBagConstraints);

        jLabel3.setFont(new Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.SmsJournalEditor.phone"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        getItemEditContentPane().add(jLabel3, gridBagConstraints);

        // The accessible name is read from the "bellarel-texts" bundle directly, while the visible
        // text comes from texts.getString with the same key.
        ResourceBundle bundle = ResourceBundle.getBundle("bellarel-texts");
        jLabel3.getAccessibleContext().setAccessibleName(bundle.getString("bellarel.SmsJournalEditor.phone"));

        dt_phone.setFont(new Font("Lucida Sans", 1, 12));
        dt_phone.setEnabled(false);
        dt_phone.setName("dt_phone");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        getItemEditContentPane().add(dt_phone, gridBagConstraints);

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.SmsJournalEditor.message"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 3, 0);
        getItemEditContentPane().add(jLabel1, gridBagConstraints);

        // The message area wraps at word boundaries, prefers 5 rows by 20 columns and is disabled,
        // so the text can be read but not changed. The scroll pane's minimum height of 50 keeps it
        // from collapsing in the fixed 280x455 dialog.
        jScrollPane1.setEnabled(false);
        jScrollPane1.setMinimumSize(new Dimension(22, 50));
        dt_messageText.setColumns(20);
        dt_messageText.setLineWrap(true);
        dt_messageText.setRows(5);
        dt_messageText.setTabSize(0);
        dt_messageText.setWrapStyleWord(true);
        dt_messageText.setEnabled(false);
        dt_messageText.setMinimumSize(new Dimension(120, 35));
        dt_messageText.setName("dt_messageText");
        jScrollPane1.setViewportView(dt_messageText);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getItemEditContentPane().add(jScrollPane1, gridBagConstraints);

        jLabel4.setFont(new Font("Lucida Sans", 0, 12));
        jLabel4.setText(texts.getString("bellarel.SmsJournalEditor.date"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 3, 0);
        getItemEditContentPane().add(jLabel4, gridBagConstraints);

        // Like the other data fields, the send date is disabled, so the dialog only displays it.
        dt_smsDate.setEnabled(false);
        dt_smsDate.setName("dt_smsDate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getItemEditContentPane().add(dt_smsDate, gridBagConstraints);

        // The work order label is created late but placed at gridy 2, above the phone rows; the
        // order in which components are added does not affect their position.
        worderLabel.setFont(new Font("Lucida Sans", 0, 12));
        worderLabel.setText(texts.getString("bellarel.SmsJournalEditor.worder"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 3, 0);
        getItemEditContentPane().add(worderLabel, gridBagConstraints);

        dt_worderId.setFont(new Font("Lucida Sans", 1, 12));
        dt_worderId.setEnabled(false);
        dt_worderId.setName("dt_worderId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        getItemEditContentPane().add(dt_worderId, gridBagConstraints);

        statusStub.setEditable(false);
        // The status stub's minimum width of 260 nearly fills the 280-pixel dialog width set
        // above.
        statusStub.setMinimumSize(new Dimension(260, 50));
        statusStub.setName("dt_statusId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 7, 0);
        getItemEditContentPane().add(statusStub, gridBagConstraints);

        jLabel5.setFont(new Font("Lucida Sans", 0, 12));
        jLabel5.setText(texts.getString("bellarel.SmsJournalEditor.statusDate"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 3, 0);
        getItemEditContentPane().add(jLabel5, gridBagConstraints);

        // The status date is disabled, matching the send date.
        dt_statusDate.setEnabled(false);
        dt_statusDate.setName("dt_statusDate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 13;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getItemEditContentPane().add(dt_statusDate, gridBagConstraints);

    }

    /**
     * The work order row is hidden once its text is empty. Nothing in this class makes the label
     * and field visible again, so they stay hidden for this dialog instance.
     */
    private void formDtEventHappened(dtEvent evt) {
        if (dt_worderId.getText().isEmpty()){
            worderLabel.setVisible(false);
            dt_worderId.setVisible(false);
        }
    }

}
