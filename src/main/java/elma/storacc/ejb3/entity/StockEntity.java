/*
 * Maps a stock row of the unqualified stocks table, adding only a comment field to what
 * ThEjb3Entity provides.
 */
package elma.storacc.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * STOCK<br/>
 * Склад - список доступных складов<br/>
 */
@Entity
@Table(name = "stocks")
@Access(AccessType.FIELD)
public class StockEntity extends ThEjb3Entity {

    /**
     * Поле комментарий.
     */
    public static final dtUniversalField<String> FLD_COMMENT = new dtUniversalField<>("comment", String.class);
    /**
     * The descriptor string "comment" must stay equal to this field name.
     */
    public String comment;
}
