/*
 * Builds the delivery-document filter panel: contractor, stock and date-period fields sit in rows
 * 1 to 3, a name field is placed with default constraints, and a clear/search button row in row 4
 * takes the spare space. The search button merges the locate options of all four fields into one
 * set and passes it, with this panel, to the panel's agent. The clear button resets the same four
 * fields. Searching works through the agent given to setThAgent, which is also handed down to the
 * stock and contractor fields.
 */
package itd.storacc.gui.thesauri.deliveries;

import itd.storacc.StoraccPackageManager;
import itd.th.gui.thStub;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import bellarel.beans.buttons.stdButtonClear;
import bellarel.beans.buttons.stdButtonSearch;

/**
 *
 * Класс, реализующий левую панель фильтра для накладных.
 */
public class thDeliveryDocumentsWestFilter extends thStub
{
    private stdButtonClear clearButton;
    private thContractorField contractorField;
    private thDeliveryDocumentDatePeriodField deliveryDatePeriodField;
    private JPanel jPanel2;
    private thDeliveryDocumentNameField nameField;
    private stdButtonSearch searchButton;
    private thStockField stockField;

    /** Creates new form thDeliveryDocumentsWestFilter */
    public thDeliveryDocumentsWestFilter()
    {
        initComponents();
    }

    @Override
    public void setThAgent(thAgent pAgent)
    {
        super.setThAgent(pAgent);
        // Only the stock and contractor fields get the agent here; the name and date-period fields
        // are not given it by this method.
        stockField.setThAgent(pAgent);
        contractorField.setThAgent(pAgent);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jPanel2 = new JPanel();
        clearButton = new stdButtonClear();
        searchButton = new stdButtonSearch();
        nameField = new thDeliveryDocumentNameField();
        stockField = new thStockField();
        deliveryDatePeriodField = new thDeliveryDocumentDatePeriodField();
        contractorField = new thContractorField();

        setLayout(new java.awt.GridBagLayout());

        setMaximumSize(new java.awt.Dimension(10000, 65));
        setMinimumSize(new java.awt.Dimension(200, 350));
        setPreferredSize(new java.awt.Dimension(200, 350));
        clearButton.setPredefinedLook(3);
        clearButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                thDeliveryDocumentsWestFilter.this.clearButtonActionPerformed(evt);
            }
        });

        jPanel2.add(clearButton);

        // The search label comes from the package text bundle; the clear button gets no label
        // here.
        searchButton.setLabel(StoraccPackageManager.getTextBundle().getString("thSearch.button.search"));
        searchButton.setPredefinedLook(3);
        searchButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                thDeliveryDocumentsWestFilter.this.searchButtonActionPerformed(evt);
            }
        });

        jPanel2.add(searchButton);

        // Row 4 has both weights at 1.0, so the button panel absorbs all extra width and height
        // and the field rows above keep their preferred heights.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel2, gridBagConstraints);

        // Unlike the other fields, nameField gets no gridx or gridy, so GridBagLayout places it
        // relative to the components added before it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(nameField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(stockField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(deliveryDatePeriodField, gridBagConstraints);

        // No fill is set, so the contractor field keeps its preferred width inside its cell
        // instead of stretching like the stock and date fields.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(contractorField, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void clearButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_clearButtonActionPerformed
    {//GEN-HEADEREND:event_clearButtonActionPerformed
        clear();
    }//GEN-LAST:event_clearButtonActionPerformed

    private void searchButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_searchButtonActionPerformed
    {//GEN-HEADEREND:event_searchButtonActionPerformed
        locate();
    }//GEN-LAST:event_searchButtonActionPerformed

    /**
     * Resets every filter field; nothing is searched until locate is called.
     */
    public void clear()
    {
        stockField.clear();
        nameField.clear();
        contractorField.clear();
        deliveryDatePeriodField.clear();
    }

    public void locate()
    {
        // The set returned by the stock field is reused as the accumulator, and the name,
        // contractor and date-period options are added into it one after another.
        thLocateOptionsSet filter = stockField.getLocateOptions();
        filter.add(nameField.getLocateOptions());
        filter.add(contractorField.getLocateOptions());
        filter.add(deliveryDatePeriodField.getLocateOptions());

        // Besides the combined options, this panel itself is passed as the second argument.
        getThAgent().locate(filter, this);
    }

    /**
     * Gives subclasses access to the contractor field without letting them replace it.
     */
    protected final thContractorField getContractorField()
    {
        return contractorField;
    }
}
