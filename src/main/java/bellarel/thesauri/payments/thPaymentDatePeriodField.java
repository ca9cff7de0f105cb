/*
 * Date period selector for payment searches. It starts with today as both the start and the end of
 * the period. getLocateOptions builds its filter with the parent's getFilter on the chosen date
 * property. That property is set to PaymentEntity.FLD_PAYED_DATE in the constructor and is never
 * changed afterwards. initComponents lays out an inner thDatePeriod and an empty panel in a
 * GridBagLayout with a fixed minimum and preferred size of 179 by 65.
 */
package bellarel.thesauri.payments;

import itd.dt.requests.dtVOPropAlias;
import itd.th.gui.thDatePeriod;
import itd.th.locate.thLocateOptionsSet;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

import bellarel.ejb3.entity.PaymentEntity;

public class thPaymentDatePeriodField extends thDatePeriod {
    
    private dtVOPropAlias chosenDateType;
    
    /** Creates new form thPaymentDatePeriodField */
    public thPaymentDatePeriodField() {
        // The period is set to today before the components are built, so a search run without
        // changes covers just the current day.
        Date today = Calendar.getInstance().getTime();
        datePeriod.setPeriod(today, today);
        initComponents();
        this.chosenDateType = PaymentEntity.FLD_PAYED_DATE;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The inner period goes in row 0 and the empty panel in row 2, both stretched
        // horizontally. Both minimum and preferred size are 179 by 65.
        thDatePeriod1 = new thDatePeriod();
        jPanel1 = new JPanel();

        setMinimumSize(new Dimension(179, 65));
        setPreferredSize(new Dimension(179, 65));
        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        add(thDatePeriod1, gridBagConstraints1);

        jPanel1.setLayout(new GridLayout(1, 0));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel1, gridBagConstraints1);

    }
    
    @Override
    public thLocateOptionsSet getLocateOptions() {
        return getFilter(this.chosenDateType);
    }
    

    // Variables declaration
    private thDatePeriod thDatePeriod1;
    private JPanel jPanel1;
    // End of variables declaration
    
}
