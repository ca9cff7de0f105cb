/*
 * Maps one row of distribution_payments, which ties a payment to an order by ids and records the
 * order date, the order sum beside the payment sum, and the author as an integer id.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Unlike the bellarel_common tables, this name has no schema prefix, so it resolves in the
 * connection's default schema.
 */
@Entity
@Table(name = "distribution_payments")
@Access(AccessType.FIELD)
public class DistributionPaymentEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_PAYMENT_ID = new dtUniversalField<Integer>("paymentId", Integer.class);
    public Integer paymentId;

    public static final dtUniversalField<Integer> FLD_ORDER_ID = new dtUniversalField<Integer>("orderId", Integer.class);
    public Integer orderId;

    public static final dtUniversalField<Date> FLD_ORDER_DATE = new dtUniversalField<Date>("orderDate", Date.class);
    public Date orderDate;

    /**
     * orderSum and paymentSum are separate Double fields, so a row can hold a payment sum
     * different from the order total.
     */
    public static final dtUniversalField<Double> FLD_ORDER_SUM = new dtUniversalField<Double>("orderSum", Double.class);
    public Double orderSum;

    public static final dtUniversalField<Double> FLD_PAYMENT_SUM = new dtUniversalField<Double>("paymentSum", Double.class);
    public Double paymentSum;

    public static final dtUniversalField<Integer> FLD_AUTHOR = new dtUniversalField<Integer>("author", Integer.class);
    public Integer author;

}
