package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.ratiocalculators")
@Access(AccessType.FIELD)
public class RatioCalculatorEntity extends ThEjb3Entity {
    /**
    code which determine kind of calculator
     */
    public static final dtUniversalField<String> FLD_CODE = new dtUniversalField<String>("code", String.class);
    public String code;

    /**
     Id of calculator type, all calculators of one type have same list of parameters
     */
    public static final dtUniversalField<Integer> FLD_CALCULATOR_TYPE_ID = new dtUniversalField<Integer>("calculatorTypeId", Integer.class);
    /**
     * Calculators with the same calculatorTypeId are expected to share one parameter list. This
     * mapping does not enforce that rule.
     */
    public Integer calculatorTypeId;

}
