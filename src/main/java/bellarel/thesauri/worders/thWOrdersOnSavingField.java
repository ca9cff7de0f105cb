/*
 * Three-way combo filter on the onSaving column. Index 0 ("all") adds no condition, index 1 keeps
 * orders where onSaving is set, and index 2 keeps those where it is NULL. The constructor replaces
 * the placeholder model from initComponents with localized labels, and their order fixes these
 * index meanings.
 */
package bellarel.thesauri.worders;

import itd.mq.sql.mqSQLFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import bellarel.util.texts;

public class thWOrdersOnSavingField extends thComponent {

    private JComboBox comboBox;

    public thWOrdersOnSavingField() {
        super();
        initComponents();
        // Overwrites the two-entry model from initComponents; getLocateOptions depends on this
        // order of the labels.
        comboBox.setModel(new DefaultComboBoxModel(new String[]{
                    texts.getString("bellarel.worders.onSavingField.all"),
                    texts.getString("bellarel.worders.onSavingField.onSaving"),
                    texts.getString("bellarel.worders.onSavingField.usual")
                }));
    }

    private void initComponents() {
        comboBox = new JComboBox();

        setLayout(new GridBagLayout());

        comboBox.setModel(new DefaultComboBoxModel(new String[]{"1", "2"}));

        comboBox.setMinimumSize(new Dimension(40, 22));
        comboBox.setPreferredSize(new Dimension(100, 22));
        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // A very large weightx lets the combo take nearly all spare width.
        gridBagConstraints.weightx = 10000;

        add(comboBox, gridBagConstraints);
    }

    @Override
    public JComponent getComponent() {
        return comboBox;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        // Index 0, or -1 with no selection, leaves mSQL null.
        String mSQL = null;
        if (comboBox.getSelectedIndex() == 1) {
            mSQL = " onSaving is NOT NULL ";
        } else if (comboBox.getSelectedIndex() == 2) {
            mSQL = " onSaving is NULL ";
        }
        return new thLocateOptionsSet(new mqSQLFilter(mSQL));
    }

    @Override
    public void clear() {
        // Index 0 is "all", so clearing drops the onSaving condition.
        comboBox.setSelectedIndex(0);
    }
}
