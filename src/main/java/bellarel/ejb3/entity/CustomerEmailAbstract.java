/*
 * Mapped superclass holding a customerId and email column pair. It has no table, so each entity
 * extending it stores both columns in its own table.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class CustomerEmailAbstract extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_CUSTOMER_ID = new dtUniversalField<Integer>("customerId", Integer.class);
    public Integer customerId;
    public static final dtUniversalField<String> FLD_EMAIL = new dtUniversalField<String>("email", String.class);
    public String email;

}
