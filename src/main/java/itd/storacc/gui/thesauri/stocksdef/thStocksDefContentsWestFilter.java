/*
 * A Swing filter panel with five search fields (stock, catalogue number, catalogue name,
 * manufacturer, engine) and a clear and a search button. The search button gathers every field's
 * locate options into one set and hands it to the panel's own agent. The clear button empties the
 * fields. The constructor builds the components before it gives agents to four of the fields. The
 * catalogue number field gets its agent only through setThAgent, so it always searches through the
 * same agent as the panel.
 */
package itd.storacc.gui.thesauri.stocksdef;

import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatnumberEnginesAgent;
import itd.storacc.gui.thesauri.catnumbers.thEngineField;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.storacc.gui.thesauri.deliveries.thStockField;
import itd.th.gui.thStub;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import bellarel.beans.buttons.stdButtonClear;
import bellarel.beans.buttons.stdButtonSearch;

public class thStocksDefContentsWestFilter extends thStub
{
/**
 * Empties all five filter fields. It does not start a new search, so nothing calls the agent here.
 */
public void clear()
{
    stockField.clear();
    catNumberField.clear();
    catNameField.clear();
    manufacturerField.clear();
    engineField.clear();
}
/**
 * Options are added in the order stock, catalogue number, catalogue name, manufacturer, engine.
 * getTopLevelAncestor gives the enclosing window for the search, and Swing returns null while the
 * panel is not yet inside a window.
 */
public void locate()
{
    thLocateOptionsSet locOpts = new thLocateOptionsSet();
    locOpts.add(stockField.getLocateOptions());
    locOpts.add(catNumberField.getLocateOptions());
    locOpts.add(catNameField.getLocateOptions());
    locOpts.add(manufacturerField.getLocateOptions());
    locOpts.add(engineField.getLocateOptions());
    
    getThAgent().locate(locOpts, getTopLevelAncestor());
}
public thStocksDefContentsWestFilter()
{
    // Must run first, because the fields are only created in initComponents, and setting their
    // agents before that would act on null references.
    initComponents();
    
    // The catalogue name and manufacturer fields share this single agent instance, while the stock
    // and engine fields each get their own.
    thCatNumbersAgent thcnAgent = new thCatNumbersAgent();
    catNameField.setThAgent(thcnAgent);
    manufacturerField.setThAgent(thcnAgent);
    stockField.setThAgent(new thShipmentDocumentsAgent());
    engineField.setThAgent(new thCatnumberEnginesAgent());
}
/**
 * Passes the panel's agent on to the catalogue number field too, so that field has no agent until
 * this is called.
 */
@Override
public void setThAgent(thAgent pThAgent)
{
    super.setThAgent(pThAgent);
    catNumberField.setThAgent(pThAgent);
}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private thCatNameField catNameField;
    private thCatNumberField catNumberField;
    private stdButtonClear clearButton;
    private thEngineField engineField;
    private javax.swing.JPanel jPanel2;
    private thManufacturerField manufacturerField;
    private stdButtonSearch searchButton;
    private thStockField stockField;
    // End of variables declaration//GEN-END:variables

/**
 * This method is called from within the constructor to
 * initialize the form.
 */
@SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
private void initComponents() {

    jPanel2 = new javax.swing.JPanel();
    clearButton = new bellarel.beans.buttons.stdButtonClear();
    searchButton = new bellarel.beans.buttons.stdButtonSearch();
    stockField = new thStockField();
    catNumberField = new thCatNumberField();
    catNameField = new thCatNameField();
    manufacturerField = new thManufacturerField();
    engineField = new thEngineField();

    // The minimum and preferred size fix the panel's width at 200 and its height at 365.
    setMaximumSize(new java.awt.Dimension(10000, 65));
    setMinimumSize(new java.awt.Dimension(200, 365));
    setPreferredSize(new java.awt.Dimension(200, 365));
    setLayout(new java.awt.GridBagLayout());

    clearButton.setPredefinedLook(3);
    clearButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            clearButtonActionPerformed(evt);
        }
    });
    jPanel2.add(clearButton);

    searchButton.setPredefinedLook(3);
    searchButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            searchButtonActionPerformed(evt);
        }
    });
    jPanel2.add(searchButton);

    // The button panel sits in row 5 and is the only component given weight. It therefore takes
    // all spare vertical space, which keeps the fields at their preferred heights at the top. Its
    // weightx of 1 also widens column 0, so the fill setting stretches every field across the
    // panel.
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(jPanel2, gridBagConstraints);

    // Rows come from gridy, not from the order of the add calls. Top to bottom they are stock (0),
    // catalogue number (1), manufacturer (2), catalogue name (3), engine (4).
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    add(stockField, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    add(catNumberField, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    add(catNameField, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    add(manufacturerField, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    add(engineField, gridBagConstraints);
}// </editor-fold>//GEN-END:initComponents

/**
 * Both button handlers only delegate to the public clear and locate, so code that calls those
 * methods gets exactly the button behaviour.
 */
private void clearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearButtonActionPerformed
    clear();
}//GEN-LAST:event_clearButtonActionPerformed

private void searchButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchButtonActionPerformed
    locate();
}//GEN-LAST:event_searchButtonActionPerformed


}
