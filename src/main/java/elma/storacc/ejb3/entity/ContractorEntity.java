/*
 * Maps a contractor row of the schema-qualified contractors table to public String fields, each
 * mirrored by a dtUniversalField descriptor named exactly like the field.
 */
package elma.storacc.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Контрагент.<br/>
 */
@Entity
@Table(name = "bellarel_common.contractors")
@Access(AccessType.FIELD)
public class ContractorEntity extends ThEjb3Entity {

    /**
     * Поле адреса
     */
    public static final dtUniversalField<String> FLD_ADDRESS = new dtUniversalField<>("address", String.class);
    /**
     * Every field here is a String, so numeric-looking values such as the tax number or phone keep
     * leading zeros and any formatting.
     */
    public String address;

    /**
     * Поле город
     */
    public static final dtUniversalField<String> FLD_CITY = new dtUniversalField<>("city", String.class);
    public String city;

    /**
     * Поле контактное лицо
     */
    public static final dtUniversalField<String> FLD_CONTACT = new dtUniversalField<>("contact", String.class);
    public String contact;

    /**
     * Поле примечание
     */
    public static final dtUniversalField<String> FLD_NOTE = new dtUniversalField<>("note", String.class);
    public String note;

    /**
     * Поле телефон
     */
    public static final dtUniversalField<String> FLD_TEL = new dtUniversalField<>("tel", String.class);
    public String tel;

    /**
     * Поле ИНН
     */
    public static final dtUniversalField<String> FLD_INN = new dtUniversalField<>("inn", String.class);
    public String inn;

    /**
     * Поле номер свидетельства НДС
     */
    public static final dtUniversalField<String> FLD_VAT_CERT_NO = new dtUniversalField<>("vatCertNo", String.class);
    /**
     * The descriptor string and the field name are both camel-cased vatCertNo and must stay
     * identical.
     */
    public String vatCertNo;
}
