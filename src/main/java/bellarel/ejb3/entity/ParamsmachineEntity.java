/*
 * Maps the paramsmachine table with a single Double value column and, unlike ParamValueEntity, has
 * no key to a detail parameter.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.paramsmachine")
@Access(AccessType.FIELD)
public class ParamsmachineEntity extends ThEjb3Entity {
    /**
     * As in the other entities, the descriptor's property string matches the public field name.
     */
    public static final dtUniversalField<Double> FLD_VALUE = new dtUniversalField<Double>("value", Double.class);
    public Double value;

}
