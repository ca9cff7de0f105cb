/*
 * Maps a worderexecutors row: an employee on one order job, linked by worderJobId, with begin and
 * end times and the id of a salary calculation.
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
@Table(name = "worderexecutors")
@Access(AccessType.FIELD)
public class WorderExecutorEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_WORDER_JOB_ID = new dtUniversalField<Integer>("worderJobId", Integer.class);
    public Integer worderJobId;

    public static final dtUniversalField<Integer> FLD_EMPLOYEE_ID = new dtUniversalField<Integer>("employeeId", Integer.class);
    public Integer employeeId;

    public static final dtUniversalField<Date> FLD_BEGIN_TIME = new dtUniversalField<Date>("beginTime", Date.class);
    public Date beginTime;

    public static final dtUniversalField<Date> FLD_END_TIME = new dtUniversalField<Date>("endTime", Date.class);
    public Date endTime;

    /**
     * The constant is FLD_SALARY_CALCULATION_ID, but its property name is
     * wshopsalarycalculationId, spelled exactly as the field is; the two strings must match.
     */
    public static final dtUniversalField<Integer> FLD_SALARY_CALCULATION_ID = new dtUniversalField<Integer>("wshopsalarycalculationId", Integer.class);
    public Integer wshopsalarycalculationId;

}
