/*
 * Lists the distribution payment orders of the payment currently open in DistributionPaymentForm.
 * getQuery reads that payment id from the form's static accessor, so the form must have chosen a
 * payment before the list loads. defineVOArrayColumns adds four order columns after the base
 * columns, and the two inner renderers draw them.
 */
package bellarel.thesauri.distributionpayments;

import itd.dt.vo.dtField;
import itd.mq.sql.mqSQLQuery;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import javax.swing.JLabel;

import bellarel.ejb3.entity.DistributionPaymentEntity;
import bellarel.forms.DistributionPaymentForm;
import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.thesauri.thBellarelAgent;

public class thDistributionPaymentAgent extends thBellarelAgent<ThClass<DistributionPaymentEntity>> {

    @Override
    public mqSQLQuery getQuery(thLocateOptionsSet locateOptions) {
        // The locate options passed in are not used. The rows are those of the one payment, minus
        // any with originalId or hidden set, ordered by sortNo.
        mqSQLQuery query = new mqSQLQuery("SELECT * FROM distribution_payments WHERE originalId IS NULL and hidden IS NULL AND paymentId = " + DistributionPaymentForm.getPaymentId() + " ORDER BY distribution_payments.sortNo");
        return query;
    }

    @Override
    public void defineVOArrayColumns() {

        // Each call makes one instance of each renderer, and every column that uses a renderer
        // shares that instance.
        DateCellRenderer dateRenderer = new DateCellRenderer();
        NumberCellRenderer numberCellRenderer = new NumberCellRenderer();

        // Calling the base first keeps its columns ahead of the four order columns.
        super.defineVOArrayColumns();
        this.addVOArrayColumn("thFork.TableCaption.orderNumber", new dtField(this.getVOClass(), "orderId", java.lang.Integer.class), 50, 120, 600, true).setCellRenderer(numberCellRenderer);
        this.addVOArrayColumn("thFork.TableCaption.orderDate", new dtField(this.getVOClass(), "orderDate", java.lang.String.class), 50, 150, 600, true).setCellRenderer(dateRenderer);
        this.addVOArrayColumn("thFork.TableCaption.orderSum", new dtField(this.getVOClass(), "orderSum", java.lang.Double.class), 50, 150, 600, true).setCellRenderer(numberCellRenderer);
        this.addVOArrayColumn("thFork.TableCaption.orderSumPayed", new dtField(this.getVOClass(), "paymentSum", java.lang.Double.class), 50, 150, 600, true).setCellRenderer(numberCellRenderer);
    }

    /**
     * Shows values through a decimal format made from the pattern 0.00, aligned right; it draws
     * the order number as well as both sums.
     */
    private class NumberCellRenderer extends BellarelDefaultTableCellRenderer {

        public NumberCellRenderer() {
            super();
            setDecimalFormat(super.createDecimalFormat("0.00"));
            this.setHorizontalAlignment(JLabel.RIGHT);
        }
    }

    /**
     * Only centers the text; the date column is declared as String, so its value is shown as
     * given.
     */
    private class DateCellRenderer extends BellarelDefaultTableCellRenderer {

        public DateCellRenderer() {
            super();
            this.setHorizontalAlignment(JLabel.CENTER);
        }
    }

}
