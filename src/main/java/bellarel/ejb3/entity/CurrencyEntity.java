/*
 * JPA entity for rows of bellarel_common.currencies, each holding a Double rate and the id of a
 * currency code row.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.currencies")
@Access(AccessType.FIELD)
public class CurrencyEntity extends ThEjb3Entity {

    public static final dtUniversalField<Double> FLD_RATE = new dtUniversalField<Double>("rate", Double.class);
    public Double rate;

    /**
     * This is a plain Integer id, not a JPA relationship, so loading a currency never loads the
     * code row, and any join must be written in the query.
     */
    public static final dtUniversalField<Integer> FLD_CURRENCY_CODE_ID = new dtUniversalField<Integer>("currencyCodeId", Integer.class);
    public Integer currencyCodeId;

}
