/*
 * Mapped superclass holding the phone contact columns shared by the contact entities. It has no
 * table itself, so each subclass stores customerId, phone and sms in its own table.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class CustomerContactAbstract extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_SMS = new dtUniversalField<Integer>("sms", Integer.class);
    public Integer sms;
    public static final dtUniversalField<Integer> FLD_CUSTOMER_ID = new dtUniversalField<Integer>("customerId", Integer.class);
    public Integer customerId;
    public static final dtUniversalField<String> FLD_PHONE = new dtUniversalField<String>("phone", String.class);
    public String phone;

}
