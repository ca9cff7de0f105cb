/*
 * Maps one bonus line of a workshop salary calculation onto a JPA entity, and the provider reads
 * and writes its public fields directly. Each persistent field has a static dtUniversalField
 * constant beside it, whose string repeats the field name and whose class argument repeats its
 * Java type. The row refers to other records only through the Integer ids wshopsalarycalculationId
 * and worderexecutorsId, not through mapped relations.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Field access, set two lines below, means the provider works on these public fields directly;
 * adding getters or setters would not change what is persisted.
 */
@Entity
@Table(name = "wshopsalarycalculationbonus")
@Access(AccessType.FIELD)

public class BellarelSalaryCalculationBonusEntity extends ThEjb3Entity {

    /**
     * Unlike every other constant in this class, FLD_ID has no field declared here to pair with.
     */
    public static final dtUniversalField<Integer> FLD_ID = new dtUniversalField<Integer>("id", Integer.class);

    public static final dtUniversalField<Integer> FLD_ORDER_NUMBER = new dtUniversalField<Integer>("orderNumber", Integer.class);
    /**
     * All fields are boxed types, so a NULL column arrives as null, and unboxing it in arithmetic
     * throws NullPointerException.
     */
    public Integer orderNumber;

    public static final dtUniversalField<String> FLD_JOB_NAME = new dtUniversalField<String>("jobName", String.class);
    public String jobName;

    public static final dtUniversalField<Double> FLD_JOB_PRICE = new dtUniversalField<Double>("jobPrice", Double.class);
    public Double jobPrice;

    public static final dtUniversalField<Double> FLD_JOBS_NUMBER = new dtUniversalField<Double>("jobsNumber", Double.class);
    public Double jobsNumber;

    public static final dtUniversalField<Double> FLD_JOBS_SUM = new dtUniversalField<Double>("jobsSum", Double.class);
    public Double jobsSum;

    public static final dtUniversalField<Double> FLD_COEF = new dtUniversalField<Double>("coef", Double.class);
    public Double coef;

    public static final dtUniversalField<Double> FLD_BONUS_SUM = new dtUniversalField<Double>("bonusSum", Double.class);
    public Double bonusSum;

    public static final dtUniversalField<Double> FLD_TIME_NORM = new dtUniversalField<Double>("timeNorm", Double.class);
    public Double timeNorm;

    public static final dtUniversalField<Double> FLD_TIME_FACT = new dtUniversalField<Double>("timeFact", Double.class);
    public Double timeFact;

    /**
     * The constant name is shortened, but its string matches the field name exactly, as every
     * string in this class does; renaming a field means changing its string too.
     */
    public static final dtUniversalField<Integer> FLD_SALARY_CALCULATION_ID = new dtUniversalField<Integer>("wshopsalarycalculationId", Integer.class);
    public Integer wshopsalarycalculationId;

    public static final dtUniversalField<Integer> FLD_WORDEREXECUTORS_ID = new dtUniversalField<Integer>("worderexecutorsId", Integer.class);
    public Integer worderexecutorsId;

}
