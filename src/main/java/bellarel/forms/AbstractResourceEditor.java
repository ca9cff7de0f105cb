/*
 * Edit dialog with a resource-type combo box and alias and name text fields, built on
 * thItemEditDialog. The constructor lays the widgets out once in a single GridBagLayout column.
 * validateFields rejects the form with a message until a type is selected and both alias and name
 * are non-empty.
 */
package bellarel.forms;

import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.gui.thItemEditDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Category;
import org.peltalia.misha.Messenger;

import bellarel.thesauri.resourcetypes.thResourceTypesAgent;
import bellarel.util.texts;

public class AbstractResourceEditor extends thItemEditDialog {
    private static Category log = Category.getInstance(AbstractResourceEditor.class);
    private JTextField dt_alias;
    private JTextField dt_name;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private thComboBoxPropAliasStub resourceType;

    public AbstractResourceEditor() {
        initComponents();
    }

    /**
     * Checks run in the order type, alias, name and stop at the first failure, so the user sees
     * one message at a time. A type counts as chosen when the combo's agent has a non-null primary
     * key.
     */
    @Override
    protected boolean validateFields() {
        if (resourceType.getThAgent().getVOPrimaryKey() == null){
            Messenger.ShowMessage(texts.getString("bellarel.AbstractResourceEditor.NoResourceType"));
            return false;
        }
        // Only emptiness is tested, so text made only of spaces passes.
        if (dt_alias.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }
        if (dt_name.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }
        return true;
    }
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        resourceType = new thComboBoxPropAliasStub();
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_name = new JTextField();

        setBackground(SystemColor.activeCaptionBorder);
        setName("editor");
        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The form is a single column because gridx keeps its default. The gridy values from 3 to
        // 40 only fix the order, since GridBagLayout collapses unused rows. The 10 px empty border
        // pads the whole form.
        jPanel1.setLayout(new GridBagLayout());

        // Labels use plain 12 pt Lucida Sans (style 0), and the input fields use the bold variant
        // (style 1).
        jLabel3.setFont(new Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.ResourceTypeEditor.resourceType"));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Each cell is anchored to the left, with a 3 px bottom inset that separates consecutive
        // rows.
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel1.add(jLabel3, gridBagConstraints);

        // The combo is configured with thResourceTypesAgent, and validateFields later reads the
        // selection through getThAgent().
        resourceType.setDtName("resourceTypeId");
        // 400 px, the same preferred width as both text fields, so the column lines up.
        resourceType.setPreferredSize(new Dimension(400, 24));
        resourceType.setPropertyAlias("name");
        resourceType.setThAgentClass(thResourceTypesAgent.class);

        gridBagConstraints = new GridBagConstraints();
        // gridy 6 places the combo directly under its label at row 3.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel1.add(resourceType, gridBagConstraints);

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel1.add(jLabel1, gridBagConstraints);

        dt_alias.setFont(new Font("Lucida Sans", 1, 12));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new Dimension(400, 19));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel1.add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel1.add(jLabel2, gridBagConstraints);

        dt_name.setFont(new Font("Lucida Sans", 1, 12));
        dt_name.setName("dt_name");
        dt_name.setPreferredSize(new Dimension(400, 19));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel1.add(dt_name, gridBagConstraints);

        // The panel fills the CENTER region of the content pane that thItemEditDialog supplies.
        getItemEditContentPane().add(jPanel1, BorderLayout.CENTER);
    }
}
