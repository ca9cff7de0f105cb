/*
 * Records an integer quantity of an abstract resource against an operation; each row joins one
 * operation key to one abstractresources key.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.operresources")
@Access(AccessType.FIELD)
public class OperResourceEntity extends ThEjb3Entity {
    /**
    Column with key to bellarel_common.operations
     */
    public static final dtUniversalField<Integer> FLD_OPERATION_ID = new dtUniversalField<Integer>("operationId", Integer.class);
    public Integer operationId;

    /**
     Column quantity of resources
     */
    public static final dtUniversalField<Integer> FLD_QUANTITY = new dtUniversalField<Integer>("quantity", Integer.class);
    /**
     * Whole units only. The wrapper type lets the field hold null before it is set or when the
     * column is empty.
     */
    public Integer quantity;

    /**
     Column with link to bellarel_common.abstractresources
     */
    public static final dtUniversalField<Integer> FLD_ABSTRACT_RESOURCE_ID = new dtUniversalField<Integer>("abstractResourceId", Integer.class);
    public Integer abstractResourceId;

}
