/*
 * Date-range search field for delivery documents. It wraps a DatePeriodPanel in a titled panel and
 * turns the chosen dates into one SQL filter on openDocumentDate. Either bound may be missing, and
 * with neither set the returned option set is empty.
 */
package itd.storacc.gui.thesauri.deliveries;

import itd.beans.dateperiod.DatePeriodPanel;
import itd.mq.sql.mqSQLFilter;
import itd.storacc.StoraccPackageManager;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;

public class thDeliveryDocumentDatePeriodField extends thComponent {
    /**
     * This column name is placed directly into the SQL text built in getLocateOptions.
     */
    public static String FIELD_NAME = "openDocumentDate";
    private DatePeriodPanel datePeriodField;

    public thDeliveryDocumentDatePeriodField() {
        initComponents();
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        datePeriodField = new DatePeriodPanel();

        setLayout(new java.awt.GridBagLayout());

        setBorder(new javax.swing.border.TitledBorder(StoraccPackageManager.getTextBundle().getString("storacc.DeliveryDocumentForm.documentDate"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(datePeriodField, gridBagConstraints);
    }

    @Override
    public void clear() {
        // Clearing both dates makes the next getLocateOptions return no date filter.
        datePeriodField.setToDate(null);
        datePeriodField.setFromDate(null);
    }

    @Override
    public JComponent getComponent() {
        return datePeriodField;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        thLocateOptionsSet optionsSet;

        String mSQL = null;
        Date fromDate;
        Date toDate;

        fromDate = datePeriodField.getFromDate();
        toDate = datePeriodField.getToDate();

        // Only the day is kept, so the time part of a chosen date has no effect on the bounds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        if (fromDate != null) {
            mSQL = FIELD_NAME + " >= '" + sdf.format(fromDate) + "' ";
        }

        if (toDate != null) {
            // With only an upper bound, mSQL starts from an empty string rather than null, so the
            // result is just "openDocumentDate <= '…'". With both bounds the two conditions are
            // joined with "and".
            mSQL = (mSQL != null ? mSQL + " and " : new String());
            mSQL = mSQL + FIELD_NAME + " <= '" + sdf.format(toDate) + "' ";
        }

        optionsSet = new thLocateOptionsSet();
        // The check skips the filter when neither date was chosen, and mSQL is then still null.
        if (mSQL != null && !mSQL.isEmpty()) {
            optionsSet.add(new mqSQLFilter(mSQL));
        }

        return optionsSet;
    }

}
