/*
 * Edits one customer e-mail address, keeping the owning customer's id in a hidden component.
 * Saving needs an address that EmailValidator accepts. A record without a customer id takes the
 * one its agent holds.
 */
package bellarel.forms;

import itd.dt.dtIntegerComponent;
import itd.th.gui.thItemEditDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.commons.validator.routines.EmailValidator;
import org.peltalia.misha.Messenger;

import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.util.texts;

/**
 * Редактор e-mail клієнта (закладка "E-mail" редактора клієнта).
 */
public class CustomerEmailEditor extends thItemEditDialog<thCustomerEmailsAgent> {
    /**
     * Not laid out; addHiddenComponent registers it with the dialog instead.
     */
    private final dtIntegerComponent dt_customerId = new dtIntegerComponent("dt_customerId");
    private final JTextField dt_email = new JTextField();

    public CustomerEmailEditor() {
        addHiddenComponent(dt_customerId);
        setPreferredSize(new Dimension(440, 200));
        getItemEditContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Both components use gridx 0, so the label sits above the field in one column.
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(3, 0, 0, 0);
        JLabel label = new JLabel(texts.getString("bellarel.CustomerEmailsPanel.labelEmails"));
        label.setFont(new Font("Dialog", Font.PLAIN, 12));
        getItemEditContentPane().add(label, c);
        dt_email.setFont(new Font("Dialog", Font.BOLD, 12));
        dt_email.setName("dt_email");
        dt_email.setPreferredSize(new Dimension(400, 27));
        getItemEditContentPane().add(dt_email, c);
    }

    @Override
    protected boolean validateFields() {
        // Uses the shared commons-validator instance, and an empty field fails as well.
        if (!EmailValidator.getInstance().isValid(dt_email.getText())) {
            Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.incorrectEmail"));
            return false;
        }
        return true;
    }

    @Override
    protected boolean commitUserData() {
        // Filled only when empty, so an existing address keeps its customer. A new one gets the id
        // held by the agent, which the customer editor sets through setCustomerId.
        if (dt_customerId.getValue() == null)
            dt_customerId.setValue(getAgent().getCustomerId());
        return true;
    }
}
