/*
 * Combo box filter on whether a payment is closed. The constructor replaces the placeholder list
 * with three localized entries (all, unclosed, closed) and preselects unclosed, so a new field
 * yields " close = 0 ". getLocateOptions turns index 1 or 2 into a condition on close, and clear
 * selects "all".
 */
package bellarel.thesauri.payments;

import itd.mq.sql.mqSQLFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import bellarel.util.texts;

public class thPaymentStateField extends thComponent
{

    private JComboBox comboBox;


    public thPaymentStateField()
    {
        initComponents();
        // This must run after initComponents, which creates comboBox. It overwrites the two
        // placeholder items set there.
        comboBox.setModel(new javax.swing.DefaultComboBoxModel<>(
                new String[]
                {
                    texts.getString("bellarel.worders.stateField.all"),
                    texts.getString("bellarel.worders.stateField.unclose"),
                    texts.getString("bellarel.worders.stateField.close")
                }));
        // Starting on index 1 means the first search shows only unclosed rows. clear moves to
        // index 0, so a cleared field and a new one differ.
        comboBox.setSelectedIndex(1);
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        comboBox = new JComboBox<>();

        setLayout(new GridBagLayout());

        // These placeholder items are replaced by the constructor straight after initComponents
        // returns.
        comboBox.setModel(new javax.swing.DefaultComboBoxModel<>(
                new String[]
                {
                    "1",
                    "2"
                }));
        comboBox.setMinimumSize(new java.awt.Dimension(40, 22));
        comboBox.setPreferredSize(new java.awt.Dimension(100, 22));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 10000.0;
        add(comboBox, gridBagConstraints);
    }//GEN-END:initComponents


    @Override
    public JComponent getComponent()
    {
        return comboBox;
    }

    @Override
    public thLocateOptionsSet getLocateOptions()
    {
        // This stays null for index 0 ("all") and for -1 when nothing is selected. Index 1
        // requires close = 0, and index 2 accepts any non-zero close value.
        String mSQL = null;

        if (comboBox.getSelectedIndex() == 1)
        {
            mSQL = " close = 0 ";
        } else if (comboBox.getSelectedIndex() == 2)
        {
            mSQL = " close != 0 ";
        }
        return new thLocateOptionsSet(new mqSQLFilter(mSQL));
    }

    @Override
    public void clear()
    {
        // Selects "all", not the unclosed entry the constructor picks.
        comboBox.setSelectedIndex(0);
    }
}
