/*
 * Maps one salary-calculation record onto the wshopsalarycalculation table, with JPA reading and
 * writing the public fields directly. Each persisted field is preceded by a dtUniversalField
 * constant that carries the field's name as text and its Java class, so other code can refer to
 * the property without a string literal of its own. FLD_ID names an id property that this class
 * does not declare itself. BellarelSalaryCalculationEntity_ mirrors the same fields as Criteria
 * API attributes.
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
 * Field access means the provider works on the fields without getters or setters, and every field
 * is a wrapper type, so a NULL column stays null instead of becoming 0 or false.
 */
@Entity
@Table(name = "wshopsalarycalculation")
@Access(AccessType.FIELD)
public class BellarelSalaryCalculationEntity extends ThEjb3Entity {
    /**
     * Unlike every other constant here, this one has no field declared after it in this class.
     */
    public static final dtUniversalField<Integer> FLD_ID = new dtUniversalField("id", Integer.class);

    /**
     * The text in each constant equals the name of the field after it; renaming a field does not
     * update that text, so both have to change together, along with the matching attribute in the
     * metamodel class.
     */
    public static final dtUniversalField<Date> FLD_OPEN_DATE = new dtUniversalField("openDate", Date.class);
    public Date openDate;

    public static final dtUniversalField<Date> FLD_ACT_DATE = new dtUniversalField("actDate", Date.class);
    public Date actDate;

    public static final dtUniversalField<Date> FLD_PERIOD_FROM = new dtUniversalField("periodFrom", Date.class);
    public Date periodFrom;

    public static final dtUniversalField<Date> FLD_PERIOD_TILL = new dtUniversalField("periodTill", Date.class);
    public Date periodTill;

    public static final dtUniversalField<Integer> FLD_EMPLOYEE_ID = new dtUniversalField("employeeId", Integer.class);
    public Integer employeeId;

    public static final dtUniversalField<String> FLD_DIVISION = new dtUniversalField("division", String.class);
    public String division;

    public static final dtUniversalField<Double> FLD_PERCENT_RATE = new dtUniversalField("percentRate", Double.class);
    public Double percentRate;

    public static final dtUniversalField<Double> FLD_BONUS_COST = new dtUniversalField("bonusCost", Double.class);
    public Double bonusCost;

    public static final dtUniversalField<Double> FLD_WORK_BONUS = new dtUniversalField("workBonus", Double.class);
    public Double workBonus;

    /**
     * settedTimeNorm and timeNorm are separate columns; nothing in this class derives one from the
     * other or computes total from the other amounts.
     */
    public static final dtUniversalField<Double> FLD_SETTED_TIME_NORM = new dtUniversalField("settedTimeNorm", Double.class);
    public Double settedTimeNorm;

    public static final dtUniversalField<Double> FLD_TIME_NORM = new dtUniversalField("timeNorm", Double.class);
    public Double timeNorm;

    public static final dtUniversalField<Double> FLD_TIME_FACT = new dtUniversalField("timeFact", Double.class);
    public Double timeFact;

    public static final dtUniversalField<Double> FLD_EMPLOYEE_LOAD = new dtUniversalField("employeeLoad", Double.class);
    public Double employeeLoad;

    public static final dtUniversalField<Double> FLD_EMPLOYEE_RATE = new dtUniversalField("employeeRate", Double.class);
    public Double employeeRate;

    public static final dtUniversalField<Double> FLD_RATE= new dtUniversalField("rate", Double.class);
    public Double rate;

    public static final dtUniversalField<Double> FLD_BONUS = new dtUniversalField("bonus", Double.class);
    public Double bonus;

    public static final dtUniversalField<Double> FLD_CHECK_OFF = new dtUniversalField("checkOff", Double.class);
    public Double checkOff;

    public static final dtUniversalField<Double> FLD_BONUS_PLUS = new dtUniversalField("bonusPlus", Double.class);
    public Double bonusPlus;

    public static final dtUniversalField<Double> FLD_TOTAL = new dtUniversalField("total", Double.class);
    public Double total;

    public static final dtUniversalField<Integer> FLD_AUTHOR_ID = new dtUniversalField("authorId", Integer.class);
    public Integer authorId;

    /**
     * These two ids are plain Integer columns, not JPA relationships, so loading a record does not
     * fetch the rows they point to.
     */
    public static final dtUniversalField<Integer> FLD_SALARY_CHECK_OFF_ID = new dtUniversalField("salaryCheckOffId", Integer.class);
    public Integer salaryCheckOffId;

    public static final dtUniversalField<Integer> FLD_SALARY_BONUS_ID = new dtUniversalField("salaryBonusId", Integer.class);
    public Integer salaryBonusId;

    public static final dtUniversalField<String> FLD_COMMENT = new dtUniversalField("comment", String.class);
    public String comment;
    
    /**
     * As a Boolean wrapper this can hold null as well as false, and code that tests it has to
     * allow for all three values.
     */
    public static final dtUniversalField<Boolean> FLD_MESSAGE_SENT = new dtUniversalField("messageSent", Boolean.class);
    public Boolean messageSent;
}
