/*
 * Maps a worderparams row, giving an order a value for one detail parameter through a value id and
 * a numeric value.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "worderparams")
@Access(AccessType.FIELD)
public class WOrderParamEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_WORDER_ID = new dtUniversalField<Integer>("worderId", Integer.class);
    public Integer worderId;

    /**
     * detailParamId refers to a DetailParamEntity row by id; no JPA relation is declared.
     */
    public static final dtUniversalField<Integer> FLD_DETAIL_PARAM_ID = new dtUniversalField<Integer>("detailParamId", Integer.class);
    public Integer detailParamId;

    public static final dtUniversalField<Integer> FLD_PARAM_VALUE_ID = new dtUniversalField<Integer>("paramValueId", Integer.class);
    public Integer paramValueId;

    /**
     * paramValueId and value are both nullable wrappers.
     */
    public static final dtUniversalField<Double> FLD_VALUE = new dtUniversalField<Double>("value", Double.class);
    public Double value;

}
