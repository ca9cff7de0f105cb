/*
 * Stores one numeric value for a detail parameter as a Double keyed to the detailparams table;
 * OperRatioDefEntity refers to these rows by id.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.paramvalues")
@Access(AccessType.FIELD)
public class ParamValueEntity extends ThEjb3Entity {
    /**
    Column with value of parameter
     */
    public static final dtUniversalField<Double> FLD_VALUE = new dtUniversalField<Double>("value", Double.class);
    public Double value;

    /**
     Column with key to bellarel_common.detailparams
     */
    public static final dtUniversalField<Integer> FLD_DETAIL_PARAM_ID = new dtUniversalField<Integer>("detailParamId", Integer.class);
    /**
     * Plain integer key, so no detail parameter entity is loaded along with this one.
     */
    public Integer detailParamId;

}
