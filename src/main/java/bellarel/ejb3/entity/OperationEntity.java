package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * ratioCalculatorId and ratioConstantValue are both nullable Integer columns, and this mapping
 * does not tie one to the other.
 */
@Entity
@Table(name = "bellarel_common.operations")
@Access(AccessType.FIELD)
public class OperationEntity extends ThEjb3Entity {
    /**
    Column with key to bellarel_common.ratiocalculators
     */
    public static final dtUniversalField<Integer> FLD_RATIO_CALCULATOR_ID = new dtUniversalField<Integer>("ratioCalculatorId", Integer.class);
    public Integer ratioCalculatorId;

    /**
     Column with ratio value in a case of ratio constant
     */
    public static final dtUniversalField<Integer> FLD_RATIO_CONSTANT_VALUE = new dtUniversalField<Integer>("ratioConstantValue", Integer.class);
    /**
     * Integer, so a constant ratio has no fractional part.
     */
    public Integer ratioConstantValue;

    /**
     Column with key to bellarel_common.workitems
     */
    public static final dtUniversalField<Integer> FLD_WORKITEM_ID = new dtUniversalField<Integer>("workitemId", Integer.class);
    public Integer workitemId;

}
