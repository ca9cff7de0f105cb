/*
 * Maps the mobile operators table with one country string column, pairing the public field with a
 * named descriptor that refers to the same property.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.mobileoperators")
@Access(AccessType.FIELD)
public class MobileOperatorEntity extends ThEjb3Entity {
    /**
    Mobile Operator country
     */
    public static final dtUniversalField<String> FLD_COUNTRY = new dtUniversalField<String>("country", String.class);
    public String country;

}
