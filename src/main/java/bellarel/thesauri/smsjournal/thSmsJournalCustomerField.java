/*
 * Filter component that wraps a customer selector. getLocateOptions turns the selected customer's
 * numeric primary key into a customerId equality SQL filter, and clear resets the selector.
 */
package bellarel.thesauri.smsjournal;

import itd.dt.dtException;
import itd.mq.sql.mqSQLFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import bellarel.thesauri.customers.custIdAliasNameVerticalStub;

public class thSmsJournalCustomerField extends thComponent {

    public final static String FIELD_NAME = "customerId";

    private custIdAliasNameVerticalStub customerField;

    public thSmsJournalCustomerField() {
        initComponents();
    }

    private void initComponents() {
        customerField = new custIdAliasNameVerticalStub();
        setLayout(new BorderLayout());
        add(customerField, BorderLayout.NORTH);
    }

    public JComponent getComponent() {
        return customerField;
    }

    public thLocateOptionsSet getLocateOptions() {
        // Stays null when no agent is present or the key is not a Number, so the filter is then
        // built from a null string. A key of 42 gives " (customerId=42) ".
        String mSQL = null;

        thAgent mAgent = customerField.getThAgent();
        if (mAgent != null) {
            Object pk = mAgent.getVOPrimaryKey();
            if (pk != null && pk instanceof Number) {
                mSQL = " (customerId=" + pk + ") ";
            }
        }

        return new thLocateOptionsSet(new mqSQLFilter(mSQL));
    }

    public void clear() {
        try {
            // Initialising by a null key clears the selection; any dtException is ignored.
            customerField.getAgent().initByKey(null);
        } catch (dtException e) {
        }
    }
}
