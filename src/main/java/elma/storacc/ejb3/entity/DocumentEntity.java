/*
 * Maps a document row to public fields. Unlike the reference tables, its table name has no
 * bellarel_common prefix, so it resolves against the persistence unit's default schema. Links to a
 * contractor and a stock are plain Integer ids rather than mapped relations, and every field is
 * paired with a dtUniversalField descriptor of the same name and type.
 */
package elma.storacc.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Документ
 */
@Entity
@Table(name = "documents")
@Access(AccessType.FIELD)
public class DocumentEntity extends ThEjb3Entity {

    /**
     * Поле типа документа.
     */
    public static final dtUniversalField<Integer> FLD_TYPE = new dtUniversalField<>("type", Integer.class);
    public Integer type;

    /**
     * Поле комментарий.
     */
    public static final dtUniversalField<String> FLD_COMMENT = new dtUniversalField<>("comment", String.class);
    public String comment;

    /**
     * Поле ссылка на контрагента
     */
    public static final dtUniversalField<Integer> FLD_CONTRACTOR_ID = new dtUniversalField<>("contractorId", Integer.class);
    /**
     * Holds the id of a ContractorEntity row; nothing in this class checks that the row exists.
     */
    public Integer contractorId;

    /**
     * Номер внешнего документа
     */
    public static final dtUniversalField<String> FLD_EXTERNAL_DOCUMENT_NO = new dtUniversalField<>("externalDocumentNo", String.class);
    public String externalDocumentNo;

    /**
     * Поле статуса
     */
    public static final dtUniversalField<Integer> FLD_STATUS = new dtUniversalField<>("status", Integer.class);
    public Integer status;

    /**
     * Поле дата открытия документа
     */
    public static final dtUniversalField<Date> FLD_OPEN_DOCUMENT_DATE = new dtUniversalField<>("openDocumentDate", Date.class);
    /**
     * openDocumentDate and closeDocumentDate may each be null, since no constraint is declared
     * here.
     */
    public Date openDocumentDate;

    /**
     * Поле дата закрытия документа
     */
    public static final dtUniversalField<Date> FLD_CLOSE_DOCUMENT_DATE = new dtUniversalField<>("closeDocumentDate", Date.class);
    public Date closeDocumentDate;

    /**
     * Подтип документа
     */
    public static final dtUniversalField<Integer> FLD_SUB_TYPE = new dtUniversalField<>("subtype", Integer.class);
    /**
     * The descriptor string is the lower-case "subtype", which matches the field rather than the
     * constant name FLD_SUB_TYPE.
     */
    public Integer subtype;
    /**
     * Поле - склад
     */
    public static final dtUniversalField<Integer> FLD_STOCK_ID = new dtUniversalField<>("stockId", Integer.class);
    public Integer stockId;
}
