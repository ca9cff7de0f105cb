/*
 * Swing panel that lists a customer's email addresses as preselected checkboxes and sends one
 * email to the checked ones. A caller sets the customer id, calls addEmailsOnPanel to load
 * addresses through thCustomerEmailsAgent, and later calls sendEmail. sendEmail looks up the
 * remote sender, collects the checked addresses, and runs the send in a SwingWorker while a
 * loading dialog is shown. When the send finishes, done() marks each checked box with ": OK" in
 * green and notifies the optional listener. The checkbox action command always holds the bare
 * address, so relabeling never changes who is sent to.
 */
package bellarel.email;

import itd.dt.dtException;
import itd.dt.dtUtil;
import itd.dt.requests.dtVO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.peltalia.misha.Messenger;

import bellarel.ejb.remote.BellaRelEmailSender;
import bellarel.ejb3.entity.CustomerEmailEntity;
import bellarel.gui.LoadingDialog;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.util.texts;

public class CustomerEmailsPanel extends JPanel {
    /**
     * Null means no addresses are loaded; addEmailsOnPanel does nothing until it is set.
     */
    private Integer customerId;
    private JLabel emailsLabel;
    private JPanel exposedEmailsPanel;

    public CustomerEmailsPanel() {
        initComponents();
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    /**
     * Appends boxes without removing existing ones, so calling it twice for the same customer
     * lists each address twice; call clearEmails first when reloading. A dtException from the
     * lookup is shown to the user and stops the loop.
     */
    public void addEmailsOnPanel() {
        if (customerId != null) {
            thCustomerEmailsAgent emailsAgent = new thCustomerEmailsAgent();
            emailsAgent.setCustomerId(customerId);
            try {
                for (dtVO emailVO : emailsAgent.locateThesauriAllParameters().getArray()) {
                    Object emailProp = emailVO.getProp(CustomerEmailEntity.FLD_EMAIL);
                    // Entries with no email value are skipped rather than shown as an empty
                    // checkbox.
                    String email = emailProp != null ? emailProp.toString() : null;
                    if (email != null) {
                        JCheckBox exposed = new JCheckBox(email);
                        exposed.setMargin(new Insets(2, 0, 0, 0));
                        // The address is kept as the action command because setSentStatuses later
                        // rewrites the visible text; getSelectedRecipients reads this, not the
                        // label.
                        exposed.setActionCommand(email);
                        exposed.setSelected(true);
                        exposedEmailsPanel.add(exposed);
                    }
                }
            } catch (dtException e) {
                Messenger.ShowError(e);
            }
        }
    }

    public void clearEmails() {
        // Iterates over the array returned by getComponents, so removing children during the loop
        // does not disturb it.
        for (Component exposed : exposedEmailsPanel.getComponents()) {
            exposedEmailsPanel.remove(exposed);
        }
    }

    /**
     * The JNDI lookup and recipient collection happen on the calling thread before the worker
     * starts, so a lookup failure is thrown straight to the caller. If no box is checked the
     * recipient list is empty; callers can test isAllUnselected beforehand.
     */
    public void sendEmail(String subject, String message, List<? extends EmailAttachment> attachments, OnEmailSentListener listener) throws Exception {
        BellaRelEmailSender emailSender = (BellaRelEmailSender) dtUtil.remoteLookupJNDI(BellaRelEmailSender.JNDI_NAME);

        List<String> recipients = getSelectedRecipients();
        BellaRelEmail email = new BellaRelEmail(subject, message, recipients, attachments);

        // Create a loading dialog
        LoadingDialog loadingDialog = new LoadingDialog(SwingUtilities.getWindowAncestor(this), texts.getString("bellarel.CustomerSendEmail.sendEmailLoadingText"));

        // Create a worker to perform the email sending in the background
        SwingWorker<Void, Void> sendEmailWorker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                emailSender.sendEmail(email); // We call the remote method here
                return null;
            }

            @Override
            protected void done() {
                try {
                    if (!isCancelled()) {
                        get(); // To propagate any exception
                        setSentStatuses();
                        if (listener != null) {
                            listener.onEmailSent();
                        }
                    }
                } catch (Exception e) {
                    Messenger.ShowError(texts.getString("bellarel.CustomerSendEmail.sendingError"), e);
                } finally {
                    loadingDialog.dispose(); // Close loading dialog
                }
            }
        };

        // Set up the cancel functionality
        loadingDialog.setCancelEventHandler(new LoadingDialog.CancelEventHandler() {
            @Override
            public void onCancel() {
                // Passing true lets the worker thread be interrupted; done() still runs afterwards
                // and sees isCancelled.
                sendEmailWorker.cancel(true);
            }
        });

        // Start the worker
        sendEmailWorker.execute();

        // Show the loading dialog
        loadingDialog.showLoading();
    }

    /**
     * Only boxes still checked are marked. "a@b" becomes "a@b: OK" in dark green, while its action
     * command stays "a@b".
     */
    private void setSentStatuses() {
        for (Component component : exposedEmailsPanel.getComponents()) {
            if (component instanceof JCheckBox) {
                if (((JCheckBox) component).isSelected()) {
                    String exposedText = ((JCheckBox) component).getActionCommand();
                    component.setForeground(new Color(0, 102, 0));
                    ((JCheckBox) component).setText(exposedText + ": OK");
                }
            }
        }
    }

    public boolean isAllUnselected() {
        return getSelectedRecipients().isEmpty();
    }

    /**
     * Returns action commands in panel order; non-checkbox children and unchecked boxes are
     * ignored.
     */
    private List<String> getSelectedRecipients() {
        List<String> recipients = new ArrayList<>();
        for (Component c : exposedEmailsPanel.getComponents()) {
            if (c instanceof JCheckBox) {
                if (((JCheckBox) c).isSelected()) {
                    recipients.add(((JCheckBox) c).getActionCommand());
                }
            }
        }
        return recipients;
    }

    private void initComponents() {
        emailsLabel = new JLabel();
        exposedEmailsPanel = new JPanel();

        emailsLabel.setFont(new Font("Lucida Sans", 0, 12));
        emailsLabel.setText(texts.getString("bellarel.CustomerEmailsPanel.labelEmails"));

        // GridLayout(0, 1) stacks the checkboxes in a single column, adding one row per box.
        exposedEmailsPanel.setPreferredSize(new Dimension(0, 0));
        exposedEmailsPanel.setLayout(new GridLayout(0, 1));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(emailsLabel)
                                .addComponent(exposedEmailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 0, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(emailsLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(exposedEmailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 104, Short.MAX_VALUE)));
    }

    public interface OnEmailSentListener {
        void onEmailSent();
    }
}
