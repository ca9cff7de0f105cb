/*
 * Edits a work item category with code, name and ratio text fields stacked one under another in
 * the item edit pane, and refuses to save while the code or name is empty.
 */
package bellarel.forms;

import itd.th.gui.thItemEditDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

/**
 * Редактор категории работ: код, название и коэффициент, на который умножается норма времени в цене работы.
 */
public class WorkitemCategoryEditor extends thItemEditDialog {
    private JTextField dt_alias;
    private JTextField dt_name;
    private JTextField dt_ratio;

    public WorkitemCategoryEditor() {
        initComponents();
    }

    /**
     * Checks the alias first, then the name; only empty text is rejected, and checking stops at
     * the first empty field with its own message.
     */
    @Override
    protected boolean validateFields() {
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
        dt_alias = new JTextField();
        dt_name = new JTextField();
        dt_ratio = new JTextField();

        setPreferredSize(new Dimension(450, 260));
        // The item edit pane itself gets the GridBagLayout, so the rows are placed directly in it.
        getItemEditContentPane().setLayout(new GridBagLayout());

        add(new JLabel(texts.getString("bellarel.ItemEditor.Alias")), 10);
        dt_alias.setName("dt_alias"); // NOI18N
        dt_alias.setPreferredSize(new Dimension(400, 19));
        add(dt_alias, 20);

        add(new JLabel(texts.getString("bellarel.ItemEditor.Name")), 30);
        dt_name.setName("dt_name"); // NOI18N
        dt_name.setPreferredSize(new Dimension(400, 19));
        add(dt_name, 40);

        add(new JLabel(texts.getString("bellarel.CustomerCategoryEditor.labelRatio")), 50);
        dt_ratio.setName("dt_ratio"); // NOI18N
        dt_ratio.setPreferredSize(new Dimension(100, 19));
        add(dt_ratio, 60);
    }

    /**
     * When called with a JComponent, this overload is chosen over Container.add(Component, int),
     * which would read the int as an insertion index. The gridy values 10 to 60 stack the
     * components in call order. Labels use plain Lucida Sans and fields bold Lucida Sans, all kept
     * at their preferred size and anchored west.
     */
    private void add(JComponent component, int gridy) {
        component.setFont(new Font("Lucida Sans", component instanceof JLabel ? 0 : 1, 12));
        getItemEditContentPane().add(component, new GridBagConstraints(GridBagConstraints.RELATIVE, gridy, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    }
}
