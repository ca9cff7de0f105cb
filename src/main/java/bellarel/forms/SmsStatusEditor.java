/*
 * An editor for one SMS status with two text fields, a code (dt_id) and a name (dt_alias), laid
 * out on a dtPanel in the centre of the base dialog's content pane. validateFields overrides the
 * base check and refuses the entry, with a message, when either field is empty.
 */
package bellarel.forms;

import itd.dt.gui.dtPanel;
import itd.th.gui.thItemEditDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.util.texts;

public class SmsStatusEditor extends thItemEditDialog<thEmployeesAgent> {

 private JTextField dt_alias;

 private JTextField dt_id;
 private JLabel jLabel1;
 private JLabel jLabel3;

 private dtPanel panel;

    public SmsStatusEditor() {
        initComponents();
    }

    /**
     * The code is checked before the name, so at most one message is shown. For example, an empty
     * code with an empty name reports only the missing code. Only the length is tested, so a
     * single space passes.
     */
    @Override
    protected boolean validateFields() {
        if ((dt_id.getText().length() == 0)) {
            Messenger.ShowMessage(texts.getString("bellarel.SmsStatusEditor.NoCode"));
            return false;
        } else
        if (dt_alias.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.SmsStatusEditor.NoName"));
            return false;
        }
        return true;
    }

    private void initComponents() {
        panel = new dtPanel<>();
        jLabel3 = new JLabel();
        dt_id = new JTextField();
        jLabel1 = new JLabel();
        dt_alias = new JTextField();

        // Minimum and preferred sizes are both 395x155, enough for the two label-and-field pairs.
        setMinimumSize(new Dimension(395, 155));
        setName("statusEditor");
        setPreferredSize(new Dimension(395, 155));
        // Rows 2 to 5 stack label, code, label, name in column 0. Rows 0 and 1 are empty and take
        // no space.
        panel.setLayout(new GridBagLayout());

        jLabel3.setFont(new Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.SmsStatusEditor.StatusCode"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel3, gridBagConstraints);

        // Both fields prefer a width of 310 and fill horizontally between 10-pixel left and right
        // insets; only the code field gets a 1-pixel inner margin.
        dt_id.setMargin(new Insets(0, 1, 0, 1));
        dt_id.setMinimumSize(new Dimension(310, 19));
        dt_id.setName("dt_id");
        dt_id.setPreferredSize(new Dimension(310, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(dt_id, gridBagConstraints);

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.SmsStatusEditor.Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel1, gridBagConstraints);

        dt_alias.setMinimumSize(new Dimension(310, 19));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new Dimension(310, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(dt_alias, gridBagConstraints);

        // The panel is added with the "Center" constraint, so it takes the main area of the base
        // dialog's edit pane.
        getItemEditContentPane().add(panel, "Center");

    }

}
