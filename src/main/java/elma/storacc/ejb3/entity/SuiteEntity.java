/*
 * Maps one line of a build kit: the kit's catalogue number, a part's catalogue number, and how
 * many of that part the kit needs.
 */
package elma.storacc.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Каталожные номера в билдкомплекте.
 */
@Entity
@Table(name = "bellarel_common.suites")
@Access(AccessType.FIELD)
public class SuiteEntity extends ThEjb3Entity {

    /**
     * Поле - Каталожный номер. Ссылка на CatNumber<br/>
     */
    public static final dtUniversalField<Integer> FLD_CAT_NUMBER_ID = new dtUniversalField<>("catNumberId", Integer.class);
    /**
     * catNumberId and suiteCatNumberId are both CatNumberEntity ids; this field is the part, and
     * suiteCatNumberId is the kit.
     */
    public Integer catNumberId;

    /**
     * Поле - Требуемое количество детали.<br/>
     */
    public static final dtUniversalField<Integer> FLD_AMOUNT = new dtUniversalField<>("amount", Integer.class);
    /**
     * The required count of the part per kit, as a nullable Integer.
     */
    public Integer amount;

    /**
     * Поле - каталожный номер билдкомплекта.<br/>
     */
    public static final dtUniversalField<Integer> FLD_SUITE_CAT_NUMBER_ID = new dtUniversalField<>("suiteCatNumberId", Integer.class);
    public Integer suiteCatNumberId;

}
