/*
 * Builds a dialog with a recipient picker, subject, message text and OK and Cancel buttons;
 * subclasses supply the recipient panels and the sending. initComponents must run before
 * setRecipient or showDialog, since it creates the widgets and stores the agent they use. Choosing
 * a recipient makes the picker fire a seeding event, which passes the agent's primary key to
 * recipientChanged; OK calls send, and transformViewToInactive then locks the form.
 */
package bellarel.forms;

import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.windows.uJDialogPanel;
import itd.dt.dtException;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.ns.nsNameStub;
import bellarel.thesauri.thBellarelAgent;
import bellarel.util.texts;

/**
 * Общая форма сообщения адресату (клиенту, сотруднику): адресат, тема, текст, кнопки.
 * Наследник строит свои панели получателей, вызывает initComponents и отправляет в send().
 */
abstract class AbstractSendMessage extends uJDialogPanel {
    /**
     * Resource key looked up through texts each time showDialog runs.
     */
    private final String titleKey;
    /**
     * Assigned only at the end of initComponents; setRecipient before that would call a method on
     * null.
     */
    private thBellarelAgent<?> agent;
    private JPanel buttonsPanel;
    private StdResourceBasedButton okButton;
    private StdResourceBasedButton cancelButton;
    private nsNameStub stub;
    protected JTextField subject;
    protected JTextArea message;

    AbstractSendMessage(String titleKey) {
        this.titleKey = titleKey;
    }

    /** Адресат выбран: показать его телефоны / адреса. */
    protected abstract void recipientChanged(Integer id);

    /** Кнопка OK. */
    protected abstract void send();

    /**
     * A non-null vo takes precedence over key; a dtException is shown to the user and swallowed,
     * so the dialog still opens without a recipient.
     */
    protected void setRecipient(dtVO vo, Integer key) {
        try {
            if (vo != null)
                agent.initByVO(vo);
            else
                agent.initByKey(key);
        } catch (dtException exc) {
            Messenger.ShowError(exc);
        }
    }

    protected void showDialog(Window parent) {
        JDialog dlg = getDialog(parent, 6);
        dlg.setTitle(texts.getString(titleKey));
        dlg.setVisible(true);
    }

    /**
     * Style 0 is Font.PLAIN, so labels are plain 12-point Lucida Sans.
     */
    static JLabel label(String key) {
        JLabel label = new JLabel(texts.getString(key));
        label.setFont(new Font("Lucida Sans", 0, 12));
        return label;
    }

    /**
     * Layout: picker on top, subject and message in the centre with the optional below component
     * under them, recipients on the left, and the buttons at the bottom right.
     */
    protected void initComponents(thBellarelAgent<?> agent, Dimension size, Component recipients, Component below) {
        dtPanel dtPanel1 = new dtPanel<>();
        JPanel jPanel4 = new JPanel(new BorderLayout(10, 10));
        JPanel jPanel7 = new JPanel(new BorderLayout(0, 3));
        JPanel jPanel1 = new JPanel(new BorderLayout());
        JPanel jPanel2 = new JPanel();
        stub = new nsNameStub();
        subject = new JTextField();
        message = new JTextArea(5, 20);
        buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        okButton = new StdResourceBasedButton();
        cancelButton = new StdResourceBasedButton();

        setPreferredSize(size);
        setLayout(new BorderLayout());
        dtPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // After the agent is seeded, the subclass refreshes its contact panels, and validate and
        // repaint make the new components appear.
        stub.addDtEventListener(evt -> {
            if (evt instanceof dtSeedingPerformed) {
                recipientChanged(this.agent.getVOPrimaryKey());
                validate();
                repaint();
            }
        });
        jPanel4.add(stub, BorderLayout.PAGE_START);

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
        if (below != null)
            jPanel7.add(below, BorderLayout.PAGE_END);

        jPanel4.add(jPanel7, BorderLayout.CENTER);
        jPanel4.add(recipients, BorderLayout.LINE_START);
        dtPanel1.add(jPanel4, BorderLayout.CENTER);
        add(dtPanel1, BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        okButton.setPredefinedLook(3);
        okButton.addActionListener(evt -> send());
        buttonsPanel.add(okButton);
        cancelButton.setPredefinedLook(3);
        cancelButton.setSuffix("CANCEL");
        cancelButton.addActionListener(evt -> closeDialog());
        buttonsPanel.add(cancelButton);
        jPanel1.add(buttonsPanel, BorderLayout.EAST);
        add(jPanel1, BorderLayout.PAGE_END);

        // Stores the agent and hands it to the picker last, after every widget the listener
        // touches exists.
        stub.setThAgent(this.agent = agent);
    }

    /**
     * Called after a successful send: replaces OK and Cancel with one EXIT button, so send cannot
     * be triggered again from this form.
     */
    protected void transformViewToInactive() {
        buttonsPanel.remove(okButton);
        buttonsPanel.remove(cancelButton);
        StdResourceBasedButton closeButton = new StdResourceBasedButton("EXIT");
        closeButton.setPredefinedLook(3);
        closeButton.addActionListener(evt -> closeDialog());
        buttonsPanel.add(closeButton);
        // revalidate is needed because the buttons were swapped after the panel was laid out.
        buttonsPanel.revalidate();
        // Subject, message and recipient are frozen so the form keeps showing what was sent.
        subject.setEnabled(false);
        message.setEnabled(false);
        stub.setEditable(false);
    }
}
