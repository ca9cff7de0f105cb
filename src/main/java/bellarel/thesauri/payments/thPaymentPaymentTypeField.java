/*
 * Combo box filter that limits payments by payment type. The list holds all, cash and cashless.
 * getLocateOptions maps the selected index straight to a paymentType condition, and clear selects
 * "all" again.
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

public class thPaymentPaymentTypeField extends thComponent
{

    /**
     * The only child. getComponent returns it.
     */
    private JComboBox paymentsTypeFilter;


    public thPaymentPaymentTypeField()
    {
        initComponents();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        paymentsTypeFilter = new JComboBox<>();

        setLayout(new GridBagLayout());

        // The entry order must stay in step with the switch in getLocateOptions. Cash sits at
        // index 1 and cashless at index 2, the same positions they hold in
        // thPaymentModel.paymentTypeModel.
        paymentsTypeFilter.setModel(new javax.swing.DefaultComboBoxModel<>(
                new String[]
                {
                    texts.getString("bellarel.worders.payedField.all"),
                    texts.getString("CalculationTypeCash"),
                    texts.getString("CalculationTypeCashless")
                }));
        paymentsTypeFilter.setMinimumSize(new java.awt.Dimension(40, 22));
        paymentsTypeFilter.setPreferredSize(new java.awt.Dimension(100, 22));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The panel has a single cell, so the large weight simply lets the combo take all the
        // spare width.
        gridBagConstraints.weightx = 10000.0;
        add(paymentsTypeFilter, gridBagConstraints);
    }//GEN-END:initComponents 



    @Override
    public JComponent getComponent()
    {
        return paymentsTypeFilter;
    }

    @Override
    public thLocateOptionsSet getLocateOptions()
    {        
        // Here the list index equals the stored code. For example, cashless at index 2 gives "
        // paymentType = 2 ". Index 0 ("all"), or -1 when nothing is selected, falls to the default
        // and builds the filter from null.
        switch (paymentsTypeFilter.getSelectedIndex())
        {
            case 1:
                return new thLocateOptionsSet(new mqSQLFilter(" paymentType = 1 "));
            case 2:
                return new thLocateOptionsSet(new mqSQLFilter(" paymentType = 2 "));
            default:
                return new thLocateOptionsSet(new mqSQLFilter(null));
        }
    }

    @Override
    public void clear()
    {
        // Index 0 is the "all" entry.
        paymentsTypeFilter.setSelectedIndex(0);
    }


}
