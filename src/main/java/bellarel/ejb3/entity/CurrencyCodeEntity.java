/*
 * JPA entity over the shared bellarel_common.currencycodes table with one mapped column, minor,
 * which is read and written directly through the field. FLD_MINOR names that field for generic
 * access.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.currencycodes")
@Access(AccessType.FIELD)
public class CurrencyCodeEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_MINOR = new dtUniversalField<Integer>("minor", Integer.class);
    public Integer minor;

}
