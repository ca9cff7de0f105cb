/*
 * Maps one row of the schema-qualified catalogue-number table to public fields, which JPA reads
 * directly because of field access. Each field is paired with a static dtUniversalField descriptor
 * whose string must equal the field name and whose class must match its type, so a rename has to
 * change both.
 */
package elma.storacc.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Каталожный номер детали.<br/>
 */
@Entity
@Table(name = "bellarel_common.catnumbers")
@Access(AccessType.FIELD)
public class CatNumberEntity extends ThEjb3Entity {

    /**
     * Поле типа.
     */
    public static final dtUniversalField<Integer> FLD_TYPE = new dtUniversalField<>("type", Integer.class);
    /**
     * Boxed Integer, so a row with no type value loads as null, and unboxing it to int without a
     * check throws.
     */
    public Integer type;

    /**
     * Поле комментарий.
     */
    public static final dtUniversalField<String> FLD_COMMENT = new dtUniversalField<>("comment", String.class);
    public String comment;

    /**
     * Поле наименования. Ссылка на CatName<br/>
     * Наименования деталей хранятся в справочнике bellarel_common.catnames
     */
    public static final dtUniversalField<Integer> FLD_CAT_NAME_ID = new dtUniversalField<>("catNameId", Integer.class);
    /**
     * Holds only the id of a catnames row rather than a mapped relation, so the name itself must
     * be loaded separately.
     */
    public Integer catNameId;

    /**
     * Поле ссылка на Manufacturer<br/>
     */
    public static final dtUniversalField<Integer> FLD_MANUFACTURER_ID = new dtUniversalField<>("manufacturerId", Integer.class);
    public Integer manufacturerId;

    /**
     * Поле ссылка на MeasUnit<br/>
     */
    public static final dtUniversalField<Integer> FLD_MEAS_UNIT_ID = new dtUniversalField<>("measUnitId", Integer.class);
    public Integer measUnitId;

    /**
     * Поле код 1С.<br/>
     */
    public static final dtUniversalField<String> FLD_CODE_1C = new dtUniversalField<>("code1c", String.class);
    public String code1c;

    /**
     * Поле ЕККА.<br/>
     */
    public static final dtUniversalField<String> FLD_EKKA = new dtUniversalField<>("ekka", String.class);
    public String ekka;

}
