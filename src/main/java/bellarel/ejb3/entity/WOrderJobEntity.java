/*
 * Maps a worderjobs row: one job on an order, with quantity, job price, discount as both a percent
 * and a sum, a ratio, a finished indicator and the employee by id.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "worderjobs")
@Access(AccessType.FIELD)
public class WOrderJobEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_WORDER_ID = new dtUniversalField<Integer>("worderId", Integer.class);
    public Integer worderId;

    public static final dtUniversalField<Integer> FLD_JOB_ID = new dtUniversalField<Integer>("jobId", Integer.class);
    public Integer jobId;

    public static final dtUniversalField<Integer> FLD_QUANTITY = new dtUniversalField<Integer>("quantity", Integer.class);
    public Integer quantity;

    public static final dtUniversalField<Double> FLD_JOB_PRICE = new dtUniversalField<Double>("jobPrice", Double.class);
    public Double jobPrice;

    /**
     * Percent and sum are separate Double fields; nothing in this class derives one from the
     * other, so writers set each.
     */
    public static final dtUniversalField<Double> FLD_DISCOUNT_PERCENT = new dtUniversalField<Double>("discountPercent", Double.class);
    public Double discountPercent;

    public static final dtUniversalField<Double> FLD_DISCOUNT_SUM = new dtUniversalField<Double>("discountSum", Double.class);
    public Double discountSum;

    public static final dtUniversalField<Integer> FLD_RATIO = new dtUniversalField<Integer>("ratio", Integer.class);
    public Integer ratio;

    /**
     * finished is Integer, not Boolean, so it may also be null.
     */
    public static final dtUniversalField<Integer> FLD_FINISHED = new dtUniversalField<Integer>("finished", Integer.class);
    public Integer finished;

    /**
     * One employee id per job row; WorderExecutorEntity rows point back here by worderJobId and
     * carry their own employee and times.
     */
    public static final dtUniversalField<Integer> FLD_EMPLOYEE_ID = new dtUniversalField<Integer>("employeeId", Integer.class);
    public Integer employeeId;

    public static final dtUniversalField<Date> FLD_BEGIN_TIME = new dtUniversalField<Date>("beginTime", Date.class);

    public static final dtUniversalField<Date> FLD_END_TIME = new dtUniversalField<Date>("endTime", Date.class);

}
