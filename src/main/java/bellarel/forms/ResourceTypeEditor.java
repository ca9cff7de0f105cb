/*
 * Edit dialog for a resource type with two text fields, alias and name, named dt_alias and dt_name
 * and stacked in a GridBagLayout. validateFields refuses an empty alias first and then an empty
 * name, showing one message and returning false for the first failure.
 */
package bellarel.forms;

import itd.th.gui.thItemEditDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

public class ResourceTypeEditor extends thItemEditDialog {
    private JTextField dt_alias;
    private JTextField dt_name;
    private JLabel jLabel1;
    private JLabel jLabel2;

    public ResourceTypeEditor()
    {
        initComponents();
    }

    /**
     * Only the text length is checked, so a value made only of spaces passes. The alias is checked
     * before the name, so only one message appears per attempt.
     */
    protected boolean validateFields() {
        if (dt_alias.getText().length() == 0)
        {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }
        if(dt_name.getText().length() == 0)
        {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }
        return true;

    }

    /**
     * Rows use gridy 10, 20, 30 and 40. Only their order matters, since unused GridBag rows take
     * no space. Each component is west-anchored with 3px below it, and the dialog's preferred size
     * is 450x218.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_name = new JTextField();

        setPreferredSize(new Dimension(450, 218));
        getItemEditContentPane().setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        getItemEditContentPane().add(jLabel1, gridBagConstraints);

        dt_alias.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        dt_alias.setName("dt_alias"); // NOI18N
        dt_alias.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        getItemEditContentPane().add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        getItemEditContentPane().add(jLabel2, gridBagConstraints);

        dt_name.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        dt_name.setName("dt_name"); // NOI18N
        dt_name.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        getItemEditContentPane().add(dt_name, gridBagConstraints);

    }

}
