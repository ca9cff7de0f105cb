/*
 * Maps one parameter of a detail in bellarel_common.detailparams, linking it to a detail and to a
 * work item group by integer id and holding a numeric test value.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.detailparams")
@Access(AccessType.FIELD)
public class DetailParamEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_DETAIL_ID = new dtUniversalField<Integer>("detailId", Integer.class);
    public Integer detailId;

    /**
     * Double, so the test value may be fractional or null.
     */
    public static final dtUniversalField<Double> FLD_TEST_VALUE = new dtUniversalField<Double>("testValue", Double.class);
    public Double testValue;

    public static final dtUniversalField<Integer> FLD_WORK_ITEM_GROUP_ID = new dtUniversalField<Integer>("workItemGroupId", Integer.class);
    public Integer workItemGroupId;

}
