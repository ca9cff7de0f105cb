/*
 * JPA entity over bellarel_common.customercontacts. It adds contact text and an Integer print
 * column to the phone, sms and customerId columns inherited from CustomerContactAbstract.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.customercontacts")
@Access(AccessType.FIELD)
public class CustomerContactEntity extends CustomerContactAbstract {

    /**
     * These extra columns belong only to this schema-qualified entity; CustomerContactExtraEntity
     * maps just the inherited ones.
     */
    public static final dtUniversalField<String> FLD_CONTACT = new dtUniversalField<String>("contact", String.class);
    public String contact;
    public static final dtUniversalField<Integer> FLD_PRINT = new dtUniversalField<Integer>("print", Integer.class);
    public Integer print;
    public static final dtUniversalField<String> FLD_NAME = new dtUniversalField<String>("name", String.class);

}
