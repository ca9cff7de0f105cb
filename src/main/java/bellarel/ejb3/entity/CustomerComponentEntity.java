/*
 * JPA entity for the customercomponents table, which has no schema prefix and so resolves against
 * the connection's default schema. Each row holds an Integer quantity and an Integer worderId.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "customercomponents")
@Access(AccessType.FIELD)
public class CustomerComponentEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_QUANTITY = new dtUniversalField<Integer>("quantity", Integer.class);
    public Integer quantity;


    /**
     * worderId is a plain Integer rather than a JPA relationship, so no referenced row is loaded
     * with a component.
     */
    public static final dtUniversalField<Integer> FLD_WORDER_ID = new dtUniversalField<Integer>("worderId", Integer.class);
    public Integer worderId;

}
