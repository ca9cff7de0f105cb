/*
 * Maps an operation ratio row: an integer ratio, the operation it belongs to, paramsQuant, and a
 * key into the ratio calculators table. OperRatioDefEntity rows point back at these rows by id.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.operratios")
@Access(AccessType.FIELD)
public class OperRatioEntity extends ThEjb3Entity {
    /**
    Column with ratio multiplier
     */
    public static final dtUniversalField<Integer> FLD_RATIO = new dtUniversalField<Integer>("ratio", Integer.class);
    /**
     * Held as an Integer, so fractional multipliers cannot be stored here, whereas
     * ParamValueEntity stores its values as Double.
     */
    public Integer ratio;

    /**
     Column with key to bellarel_common.operations
     */
    public static final dtUniversalField<Integer> FLD_OPERATION_ID = new dtUniversalField<Integer>("operationId", Integer.class);
    public Integer operationId;

    /**
     Column with quant parameters
     */
    public static final dtUniversalField<Integer> FLD_PARAMS_QUANT = new dtUniversalField<Integer>("paramsQuant", Integer.class);
    public Integer paramsQuant;

    /**
     Column with key to bellarel_common.ratiocalculators
     */
    public static final dtUniversalField<Integer> FLD_RATIO_TABLE_ID = new dtUniversalField<Integer>("ratioTableId", Integer.class);
    /**
     * Points at the same ratiocalculators table as OperationEntity.ratioCalculatorId.
     */
    public Integer ratioTableId;

}
