/*
 * Customer filter component that disables the picker's jButton3 and whose clear does nothing. From
 * a numeric primary key it builds the SQL text " (customerId=<key>) ", and with no numeric key it
 * passes a null string to the filter.
 */
package bellarel.thesauri.worders;

import itd.mq.sql.mqSQLFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import bellarel.thesauri.customers.custIdAliasNameVerticalStub;

public class thWOrdersCustomerFieldForDistributionPayment extends thComponent {

    public static final String FIELD_NAME = "customerId";
    private custIdAliasNameVerticalStub customerField;

    public thWOrdersCustomerFieldForDistributionPayment() {
        super();
        initComponents();
        // Must follow initComponents, which creates customerField.
        customerField.jButton3.setEnabled(false);
    }

    private void initComponents() {
        customerField = new custIdAliasNameVerticalStub();
        setLayout(new BorderLayout());
        add(customerField, BorderLayout.NORTH);
    }

    @Override
    public JComponent getComponent() {
        return customerField;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        String mSQL = null;
        thAgent mAgent = customerField.getThAgent();
        if (mAgent != null) {
            Object pk = mAgent.getVOPrimaryKey();
            if ((pk != null) && (pk instanceof Number)) {
                // The key is concatenated as it is, so 42L gives " (customerId=42) ".
                mSQL = " (" + FIELD_NAME + "=" + pk + ") ";
            }
        }
        // A filter object is built even when mSQL is still null.
        return new thLocateOptionsSet(new mqSQLFilter(mSQL));
    }

    @Override
    public void clear() {
    }
}
