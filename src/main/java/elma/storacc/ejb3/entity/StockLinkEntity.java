/*
 * Maps a link between two StockDefEntity rows, recording a quantity from a source position to a
 * destination position, both held as plain Integer ids.
 */
package elma.storacc.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * StockLink<br/>
 * Связь между двумя складскими позициями StockDef (откуда и куда).<br/>
 */
@Entity
@Table(name = "stocklinks")
@Access(AccessType.FIELD)
public class StockLinkEntity extends ThEjb3Entity {

    /**
     * Поле - количество
     */
    public static final dtUniversalField<Integer> FLD_AMOUNT = new dtUniversalField<>("amount", Integer.class);
    /**
     * amount is a boxed Integer, null when the column is empty.
     */
    public Integer amount;

    /**
     * Поле - источник StockDef
     */
    public static final dtUniversalField<Integer> FLD_FROM_STOCK_DEF_ID = new dtUniversalField<>("fromStockDefId", Integer.class);
    public Integer fromStockDefId;
    /**
     * Поле - назначение StockDef
     */
    public static final dtUniversalField<Integer> FLD_TO_STOCK_DEF_ID = new dtUniversalField<>("toStockDefId", Integer.class);
    /**
     * fromStockDefId and toStockDefId point into the stocksdef table; nothing here stops both from
     * holding the same id.
     */
    public Integer toStockDefId;

}
