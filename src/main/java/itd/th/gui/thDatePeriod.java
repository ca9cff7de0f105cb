/*
 * Date-range filter that wraps a DatePeriodPanel and turns its from and to dates into locate
 * conditions, by default on ThClass.FLD_CREATEDATE. The static getFilter builds these conditions
 * for any field as quoted midnight timestamps, adding a bound only for each non-null date.
 */
package itd.th.gui;

import itd.beans.dateperiod.DatePeriodPanel;
import itd.dt.requests.dtVOPropAlias;
import itd.th.locate.bool.thBooleanGreaterOrEqualThan;
import itd.th.locate.bool.thBooleanLessThan;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class thDatePeriod extends thComponent {

    public thDatePeriod() {
        initComponents();
    }

    public Date getFromDate() {
        return datePeriod.getFromDate();
    }

    public Date getToDate() {
        return datePeriod.getToDate();
    }
    protected DatePeriodPanel datePeriod;

    private void initComponents() {
        datePeriod = new DatePeriodPanel();
        setLayout(new BorderLayout());
        add(datePeriod, BorderLayout.CENTER);

    }

    @Override
    public DatePeriodPanel getComponent() {
        return datePeriod;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        return getFilter(ThClass.FLD_CREATEDATE);
    }

    public thLocateOptionsSet getFilter(dtVOPropAlias property) {
        return getFilter(property.getAlias());
    }

    public thLocateOptionsSet getFilter(String propertyName) {
        return getFilter(getAgent(), getFromDate(), getToDate(), propertyName);
    }

    /**
     * Example: from day D gives field >= 'D 00:00:00', and to day E gives field < '(E+1)
     * 00:00:00', so the whole of day E is included. With both dates null the set is empty.
     */
    public static thLocateOptionsSet getFilter(thAgent agent, Date fromDate, Date toDate, String fieldName) {
        // The pattern drops the time of day, so any time part of the chosen dates is ignored; the
        // dates are formatted in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        if (fromDate != null) {
            optionsSet.add(new thBooleanGreaterOrEqualThan(agent, fieldName, "'" + sdf.format(fromDate) + " 00:00:00'"));
        }
        if (toDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(toDate);
            cal.add(Calendar.DATE, 1); // upper bound is exclusive, so the whole end day is included
            optionsSet.add(new thBooleanLessThan(agent, fieldName, "'" + sdf.format(cal.getTime()) + " 00:00:00'"));
        }
        return optionsSet;
    }

    @Override
    public void clear() {
        datePeriod.clear();
    }

}
