/*
 * Link row that ties one operratios key to one paramvalues key, holding both keys as plain
 * integers rather than as mapped relations.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.operratiosdef")
@Access(AccessType.FIELD)
public class OperRatioDefEntity extends ThEjb3Entity {
    /**
    Column with key to bellarel_common.operratios
     */
    public static final dtUniversalField<Integer> FLD_OPER_RATIO_ID = new dtUniversalField<Integer>("operRatioId", Integer.class);
    /**
     * Because neither key is a mapped relation, JPA does not cascade anything between this row and
     * the rows it references.
     */
    public Integer operRatioId;

    /**
     Column with key to bellarel_common.paramvalues
     */
    public static final dtUniversalField<Integer> FLD_PARAM_VALUE_ID = new dtUniversalField<Integer>("paramValueId", Integer.class);
    public Integer paramValueId;

}
