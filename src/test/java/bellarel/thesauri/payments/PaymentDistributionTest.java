/*
 * Sets up a customer with two orders and two payments spread over them, then reads the paid sum of
 * each order through thPaymentAgent.getSumOrderPart. The first payment of 1600 is closed and split
 * into 1000 for order a and 600 for order b. The second payment puts 500 on b; it starts open and
 * is closed through the agent partway through the test. Only closed payments count, so b's sum
 * moves from 600 to 1100.
 */
package bellarel.thesauri.payments;

import static bellarel.TestSupport.create;
import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import bellarel.TestSupport;
import bellarel.ejb3.entity.DistributionPaymentEntity;
import bellarel.ejb3.entity.PaymentEntity;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.distributionpayments.thDistributionPaymentAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.ejb3.entity.WorkOrderEntity;
import itd.th.vo.ThClass;

/** A payment spread over orders (PaymentForm and its distribution rows), summed per order by thPaymentAgent's SQL. */
public class PaymentDistributionTest {

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
    }

    @Test
    public void onlyClosedPaymentsCountTowardsTheOrdersTheyAreSpreadOver() throws Exception {
        Integer customer = create(new thCustomersAgent(), ThClass.FLD_NAME, "Payments " + System.nanoTime());
        Integer a = order(customer, 1000d);
        Integer b = order(customer, 1100d);
        // A close value of 1 marks the payment closed and 0 leaves it open; only the rows of
        // closed payments enter the order sums below.
        Integer first = payment(customer, 1600d, 1);
        distribute(first, a, 1000d, 1000d);
        // The key is kept so that the last check can leave this 600 row out.
        Integer firstToB = distribute(first, b, 1100d, 600d);
        Integer second = payment(customer, 500d, 0);
        distribute(second, b, 1100d, 500d);
        thPaymentAgent payments = new thPaymentAgent();
        assertEquals(1000d, payments.getSumOrderPart(a, null, null), 0.001);
        assertEquals(600d, payments.getSumOrderPart(b, null, null), 0.001); // the open payment is not counted yet
        payments.initByKey(second); // closing it (as PaymentForm does with "Closed" ticked)
        payments.setVOProperty(PaymentEntity.FLD_CLOSE, 1);
        payments.save();
        // Once the second payment is closed, b gets 600 + 500 = 1100, which equals its jobs sum.
        assertEquals(1100d, payments.getSumOrderPart(b, null, null), 0.001);
        // With firstToB passed as the row to leave out, only the second payment's 500 remains for
        // b.
        assertEquals(500d, payments.getSumOrderPart(b, firstToB, null), 0.001); // all but one distribution row
    }

    /**
     * The jobs sum is the order total that the distribution rows repeat as orderSum; the
     * components sum and the paid sum start at 0.
     */
    private static Integer order(Integer customer, double jobsSum) throws Exception {
        return create(new thWOrdersAgent(), WorkOrderEntity.FLD_CUSTOMER_ID, customer, WorkOrderEntity.FLD_OPEN_DATE, new Date(),
                WorkOrderEntity.FLD_JOBS_SUM, jobsSum, WorkOrderEntity.FLD_COMPONENTS_SUM, 0d, WorkOrderEntity.FLD_PAYED, 0d);
    }

    private static Integer payment(Integer customer, double sum, int close) throws Exception {
        return create(new thPaymentAgent(), PaymentEntity.FLD_CUSTOMER_ID, customer, PaymentEntity.FLD_PAYED_DATE, new Date(),
                PaymentEntity.FLD_PAYMENT_SUM, sum, PaymentEntity.FLD_DOCUMENT_TYPE, 0, PaymentEntity.FLD_CLOSE, close);
    }

    /**
     * One distribution row: orderSum repeats the order's total and sum is the part of the payment
     * put on that order; the row's key is returned.
     */
    private static Integer distribute(Integer payment, Integer order, double orderSum, double sum) throws Exception {
        return create(new thDistributionPaymentAgent(), DistributionPaymentEntity.FLD_PAYMENT_ID, payment,
                DistributionPaymentEntity.FLD_ORDER_ID, order, DistributionPaymentEntity.FLD_ORDER_SUM, orderSum,
                DistributionPaymentEntity.FLD_PAYMENT_SUM, sum);
    }
}
