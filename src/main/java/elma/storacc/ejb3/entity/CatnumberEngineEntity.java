package elma.storacc.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Связь "Каталожный номер - Двигатель" между каталожным номером и двигателем. <br/>
 * В разрезе каталожного номера - хранится набор двигателей, для которых этот каталожный номер подходит<br/>
 */
@Entity
@Table(name = "bellarel_common.catnumberengines")
@Access(AccessType.FIELD)
public class CatnumberEngineEntity extends ThEjb3Entity {

    /**
     * Поле - двигатель.
     */
    public static final dtUniversalField<Integer> FLD_ENGINE_ID = new dtUniversalField<>("engineId", Integer.class);
    public Integer engineId;

    /**
     * Поле - каталожный номер. Ссылка на CatNumber<br/>
     */
    public static final dtUniversalField<Integer> FLD_CAT_NUMBER_ID = new dtUniversalField<>("catnumberId", Integer.class);
    /**
     * The descriptor name is "catnumberId" with a lowercase n, unlike "catNumberId" in
     * StockDefEntity and SuiteEntity. Queries built from a string must use this spelling.
     */
    public Integer catnumberId;

}
