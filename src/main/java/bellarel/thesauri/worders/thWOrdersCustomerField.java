/*
 * Search-filter component that wraps a customer picker. When the picker's agent holds a numeric
 * primary key it yields the SQL filter customerId=<key>, otherwise an empty option set. clear
 * resets the picker by initializing its agent with a null key.
 */
package bellarel.thesauri.worders;

import itd.dt.dtException;
import itd.mq.sql.mqSQLFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import bellarel.thesauri.customers.custIdAliasNameVerticalStub;

public class thWOrdersCustomerField extends thComponent {

    public static final String FIELD_NAME = "customerId";
    private custIdAliasNameVerticalStub customerField;

    public thWOrdersCustomerField() {
        super();
        initComponents();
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
        thAgent mAgent = customerField.getThAgent();
        if (mAgent != null) {
            Object pk = mAgent.getVOPrimaryKey();
            // Keys that are not Numbers fall through to the empty set; for example, key 42L gives
            // "customerId=42".
            if ((pk != null) && (pk instanceof Number)) {
                return getFilter(((Number) pk).intValue());
            }
        }
        return new thLocateOptionsSet();
    }

    public static thLocateOptionsSet getFilter(Integer customerId) {
        // The number is concatenated into the SQL text, so a null customerId produces
        // "customerId=null".
        return new thLocateOptionsSet(new mqSQLFilter("customerId=" + customerId));
    }

    @Override
    public void clear() {
        try {
            // Any dtException from initByKey is caught and discarded.
            customerField.getAgent().initByKey(null);
        } catch (dtException e) {
        }
    }
}
