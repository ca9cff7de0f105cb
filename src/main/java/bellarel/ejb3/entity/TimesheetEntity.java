/*
 * Maps a timesheet row: the employee by id, an open date, norm and after-norm amounts, and an act
 * date.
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
@Table(name = "timesheet")
@Access(AccessType.FIELD)
public class TimesheetEntity extends ThEjb3Entity {

    /**
     * The id descriptor has no field declared in this class.
     */
    public static final dtUniversalField<Integer> FLD_ID = new dtUniversalField<Integer>("id", Integer.class);

    public static final dtUniversalField<Integer> FLD_EMPLOYEE_ID = new dtUniversalField<Integer>("employeeId", Integer.class);
    public Integer employeeId;

    /**
     * The constant is called FLD_TIMESHEET_DATE, but its property name is openDate, matching the
     * field below; search for openDate when tracing it.
     */
    public static final dtUniversalField<Date> FLD_TIMESHEET_DATE = new dtUniversalField<Date>("openDate", Date.class);
    public Date openDate;

    public static final dtUniversalField<Double> FLD_NORM = new dtUniversalField<Double>("norm", Double.class);
    public Double norm;

    public static final dtUniversalField<Double> FLD_AFTER_NORM = new dtUniversalField<Double>("afterNorm", Double.class);
    public Double afterNorm;

    public static final dtUniversalField<Date> FLD_ACT_DATE = new dtUniversalField<Date>("actDate", Date.class);
    public Date actDate;

}
