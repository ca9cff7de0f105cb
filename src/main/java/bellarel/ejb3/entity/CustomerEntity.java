/*
 * Maps a customer row of bellarel_common.customers to public fields, adding legal, actual and
 * mailing address parts, two address-match indicators and agreement bank details on top of
 * CustomerAbstract. Each field sits beside a static dtUniversalField that carries the field's name
 * and Java type, giving a typed constant that names the field. With field access, JPA reads and
 * writes these public fields directly, so a mapped value has to be a field here or in a
 * superclass.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The table name carries the bellarel_common schema, so the mapping does not depend on the
 * connection's default schema.
 */
@Entity
@Table(name = "bellarel_common.customers")
@Access(AccessType.FIELD)
public class CustomerEntity extends CustomerAbstract {

    /**
     * Each descriptor's name string must stay equal to the field beside it; renaming a field
     * without its descriptor leaves the descriptor naming a property that no longer exists.
     */
    public static final dtUniversalField<String> FLD_LEGAL_COUNTRY = new dtUniversalField<String>("legalCountry", String.class);
    public String legalCountry;

    public static final dtUniversalField<String> FLD_LEGAL_INDEX = new dtUniversalField<String>("legalIndex", String.class);
    public String legalIndex;

    public static final dtUniversalField<String> FLD_LEGAL_SCOPE = new dtUniversalField<String>("legalScope", String.class);
    public String legalScope;

    public static final dtUniversalField<String> FLD_LEGAL_REGION = new dtUniversalField<String>("legalRegion", String.class);
    public String legalRegion;

    public static final dtUniversalField<String> FLD_LEGAL_HOUSE_NUMBER = new dtUniversalField<String>("legalHouseNumber", String.class);
    public String legalHouseNumber;

    public static final dtUniversalField<String> FLD_LEGAL_ROOM_NUMBER = new dtUniversalField<String>("legalRoomNumber", String.class);
    public String legalRoomNumber;

    /**
     * Actual-address group; unlike the legal group above, this class declares locality and street
     * parts for it.
     */
    public static final dtUniversalField<String> FLD_FACT_COUNTRY = new dtUniversalField<String>("factCountry", String.class);
    public String factCountry;

    public static final dtUniversalField<String> FLD_FACT_INDEX = new dtUniversalField<String>("factIndex", String.class);
    public String factIndex;

    public static final dtUniversalField<String> FLD_FACT_SCOPE = new dtUniversalField<String>("factScope", String.class);
    public String factScope;

    public static final dtUniversalField<String> FLD_FACT_REGION = new dtUniversalField<String>("factRegion", String.class);
    public String factRegion;

    public static final dtUniversalField<String> FLD_FACT_LOCALITY = new dtUniversalField<String>("factLocality", String.class);
    public String factLocality;

    public static final dtUniversalField<String> FLD_FACT_STREET = new dtUniversalField<String>("factStreet", String.class);
    public String factStreet;

    public static final dtUniversalField<String> FLD_FACT_HOUSE_NUMBER = new dtUniversalField<String>("factHouseNumber", String.class);
    public String factHouseNumber;

    public static final dtUniversalField<String> FLD_FACT_ROOM_NUMBER = new dtUniversalField<String>("factRoomNumber", String.class);
    public String factRoomNumber;

    /**
     * Mailing-address group, laid out the same way as the actual address.
     */
    public static final dtUniversalField<String> FLD_MAIL_COUNTRY = new dtUniversalField<String>("mailCountry", String.class);
    public String mailCountry;

    public static final dtUniversalField<String> FLD_MAIL_INDEX = new dtUniversalField<String>("mailIndex", String.class);
    public String mailIndex;

    public static final dtUniversalField<String> FLD_MAIL_SCOPE = new dtUniversalField<String>("mailScope", String.class);
    public String mailScope;

    public static final dtUniversalField<String> FLD_MAIL_REGION = new dtUniversalField<String>("mailRegion", String.class);
    public String mailRegion;

    public static final dtUniversalField<String> FLD_MAIL_LOCALITY = new dtUniversalField<String>("mailLocality", String.class);
    public String mailLocality;

    public static final dtUniversalField<String> FLD_MAIL_STREET = new dtUniversalField<String>("mailStreet", String.class);
    public String mailStreet;

    public static final dtUniversalField<String> FLD_MAIL_HOUSE_NUMBER = new dtUniversalField<String>("mailHouseNumber", String.class);
    public String mailHouseNumber;

    public static final dtUniversalField<String> FLD_MAIL_ROOM_NUMBER = new dtUniversalField<String>("mailRoomNumber", String.class);
    public String mailRoomNumber;

    /**
     * The two match indicators are Integer, not Boolean, so each can also be null when a row
     * leaves it unset.
     */
    public static final dtUniversalField<Integer> FLD_MATCH_WITH_LEGAL_ADDRESS_FACT_ADDRESS = new dtUniversalField<Integer>("matchWithLegalAddressFactAddress", Integer.class);
    public Integer matchWithLegalAddressFactAddress;

    public static final dtUniversalField<Integer> FLD_MATCH_WITH_LEGAL_ADDRESS_MAIL_ADDRESS = new dtUniversalField<Integer>("matchWithLegalAddressMailAddress", Integer.class);
    public Integer matchWithLegalAddressMailAddress;

    /**
     * Agreement details are an account with its holder name, the bank name, and a code with its
     * name, all kept as text, so leading zeros in account or code values survive.
     */
    public static final dtUniversalField<String> FLD_AGREEMENT_ACCOUNT_NAME = new dtUniversalField<String>("agreementAccountName", String.class);
    public String agreementAccountName;

    public static final dtUniversalField<String> FLD_AGREEMENT_ACCOUNT = new dtUniversalField<String>("agreementAccount", String.class);
    public String agreementAccount;

    public static final dtUniversalField<String> FLD_AGREEMENT_BANK_NAME = new dtUniversalField<String>("agreementBankName", String.class);
    public String agreementBankName;

    public static final dtUniversalField<String> FLD_AGREEMENT_CODE_NAME = new dtUniversalField<String>("agreementCodeName", String.class);
    public String agreementCodeName;

    public static final dtUniversalField<String> FLD_AGREEMENT_CODE = new dtUniversalField<String>("agreementCode", String.class);
    public String agreementCode;

}
