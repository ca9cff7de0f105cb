/*
 * Combo box filter that limits payment records by document type. initComponents builds a
 * four-entry list: all, payments, transfer and return. getLocateOptions turns the selected index
 * into an SQL condition on documentType, and clear returns the box to the "all" entry.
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

public class thPaymentDocumentTypeField extends thComponent
{

    /**
     * The only child of this panel. getComponent hands out this combo rather than the wrapping
     * panel.
     */
    private JComboBox documentTypeFilter;


    public thPaymentDocumentTypeField()
    {
        initComponents();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        documentTypeFilter = new JComboBox<>();

        setLayout(new GridBagLayout());

        // The entry order fixes the cases in getLocateOptions: 0 is all, 1 payments, 2 transfer
        // and 3 return. Reordering this list means changing the switch as well.
        documentTypeFilter.setModel(new javax.swing.DefaultComboBoxModel<>(
                new String[]
                {
                    texts.getString("bellarel.worders.payedField.all"),
                    texts.getString("CalculationTypePayments"),
                    texts.getString("CalculationTypeTransfer"),
                    texts.getString("CalculationTypeReturn")
                }));
        // Height stays 22 pixels. The width may shrink to 40 pixels.
        documentTypeFilter.setMinimumSize(new java.awt.Dimension(40, 22));
        documentTypeFilter.setPreferredSize(new java.awt.Dimension(100, 22));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The panel has a single cell, so any positive weight gives the combo the spare width.
        // This large value has the same effect.
        gridBagConstraints.weightx = 10000.0;
        add(documentTypeFilter, gridBagConstraints);
    }//GEN-END:initComponents


    @Override
    public JComponent getComponent()
    {
        return documentTypeFilter;
    }

    @Override
    public thLocateOptionsSet getLocateOptions()
    {
        // The stored codes follow the positions in thPaymentModel.documentTypeModel: payments 0,
        // return 1, transfer 2. So list index 2 (transfer) gives code 2, and index 3 (return)
        // gives code 1. Index 0, or -1 when nothing is selected, falls to the default and builds
        // the filter from null.
        switch (documentTypeFilter.getSelectedIndex())
        {
            case 1:
            return new thLocateOptionsSet(new mqSQLFilter(" documentType = 0 "));
            case 2:
            return new thLocateOptionsSet(new mqSQLFilter(" documentType = 2 "));
            case 3:
            return new thLocateOptionsSet(new mqSQLFilter(" documentType = 1 "));
            default:
            return new thLocateOptionsSet(new mqSQLFilter(null));
        }
    }

    @Override
    public void clear()
    {
        // Index 0 is the "all" entry.
        documentTypeFilter.setSelectedIndex(0);
    }
}
