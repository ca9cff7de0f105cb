/*
 * Binds parameters to ratio calculators. Each row gives a calculator key, a parameter type id and
 * a parameter id whose target table, per its comment, depends on the type, so the last two fields
 * together act as a typed reference.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.ratioparameters")
@Access(AccessType.FIELD)
public class RatioParameterEntity extends ThEjb3Entity {
    /**
    Id of ratio calculator
     */
    public static final dtUniversalField<Integer> FLD_RATIO_CALCULATOR_ID = new dtUniversalField<Integer>("ratioCalculatorId", Integer.class);
    public Integer ratioCalculatorId;

    /**
     Parameter code in underlying calculator
     */
    public static final dtUniversalField<Integer> FLD_PARAMETER_TYPE_ID = new dtUniversalField<Integer>("parameterTypeId", Integer.class);
    public Integer parameterTypeId;

    /**
     Parameter id in table, which determined by ParameterType
     */
    public static final dtUniversalField<Integer> FLD_PARAMETER_ID = new dtUniversalField<Integer>("parameterId", Integer.class);
    /**
     * Holds no mapped relation, because its target table varies with parameterTypeId; read both
     * fields together to find the referenced row.
     */
    public Integer parameterId;

}
