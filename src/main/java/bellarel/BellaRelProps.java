/*
 * Declares the keys of the stored application settings as shared AppProperty constants, each built
 * from a string key with an empty second argument. Application imports them statically and passes
 * them to the dtAppPropertiesManagerFactory manager. loadAppProperties reads the pricing key to
 * get the price ratio, and for a set of flags and numeric settings it writes a default when the
 * stored value is null. The other constants are not used in Application; each is a fixed, shared
 * key object.
 */
package bellarel;

import itd.resources.appprop.AppProperty;

public class BellaRelProps {
    /**
     * Organisation identity and contact settings. The first argument is the stored key string, so
     * it must stay unchanged for existing stored values to keep matching.
     */
    public static final AppProperty BELLAREL_NUMBER = new AppProperty("bellarelNumber", "");
    public static final AppProperty BELLAREL_CITY = new AppProperty("bellarelCity", "");
    public static final AppProperty BELLAREL_ADDRESS = new AppProperty("bellarelAddress", "");
    public static final AppProperty BELLAREL_PHONE = new AppProperty("bellarelPhone", "");
    public static final AppProperty BELLAREL_EMAIL = new AppProperty("bellarelEmail", "");
    public static final AppProperty BELLAREL_POST_INDEX = new AppProperty("bellarelPostIndex", "");
    public static final AppProperty BELLAREL_CHIEF_NAME = new AppProperty("bellarelChiefName", "");
    public static final AppProperty BELLAREL_CHIEF_SURNAME = new AppProperty("bellarelChiefSurname", "");
    /**
     * The key string here does not follow the bellarel prefix; lookups go by this string, not by
     * the constant's name.
     */
    public static final AppProperty BELLAREL_CHIEF_PATRONOMIC = new AppProperty("wshopchiefPatronomic", "");
    /**
     * This key string also uses a different prefix from the constant's name.
     */
    public static final AppProperty BELLAREL_ACCOUNT_1C = new AppProperty("wshopAccount1C", "");
    public static final AppProperty BELLAREL_STOCK_ID = new AppProperty("bellarelStockId", "");
    public static final AppProperty BELLAREL_CONTANCT_PERSONS = new AppProperty("bellarelContactPersons", "");
    /**
     * loadAppProperties reads this value as a String and parses it as a double into priceRatio;
     * its key string does not match the constant's name.
     */
    public static final AppProperty BELLAREL_PRICING = new AppProperty("bellarelContactPricing", "");
    public static final AppProperty BELLAREL_COUNTRY = new AppProperty("bellarelCountry", "");
    public static final AppProperty BELLAREL_LANGUAGE = new AppProperty("bellarelLanguage", "");
    public static final AppProperty BELLAREL_CHECK_TILL_NO = new AppProperty("bellarelCheckTillNo", "");
    public static final AppProperty BELLAREL_PHOTO_GALLERY = new AppProperty("bellarelPhotoGallery", "");
    public static final AppProperty BELLAREL_OMIT_CUSTOMER_ANSWER_QUESTION = new AppProperty("bellarelOmitCustomerAnswerQuestion", "");
    public static final AppProperty BELLAREL_SHOW_SPECIAL_JOB_TYPE_SELECTOR = new AppProperty("bellarelShowSpecialJobTypeSelector", "");
    public static final AppProperty BELLAREL_EMAIL_AVAILABLE = new AppProperty("bellarelEmailAvailable", "");
    /**
     * loadAppProperties writes no default for this key or the next one, so their stored value can
     * remain null.
     */
    public static final AppProperty BELLAREL_ENGINES_VISIBLE_OLD_STYLE = new AppProperty("bellarelEnginesVisibleOldStyle", "");
    public static final AppProperty BELLAREL_VISIBLE_CUSTOMER_DISCOUNTS = new AppProperty("bellarelVisibleCustomerDiscounts", "");
    public static final AppProperty BELLAREL_STATUS_CHANGE_CLIENT = new AppProperty("bellarelStatusChangeClient", "");
    public static final AppProperty BELLAREL_STATUS_RECOUNT_DISCOUNT = new AppProperty("bellarelStatusRecountDiscount", "");

    /**
     * Company name settings; no defaults are written for them in Application.
     */
    public static final AppProperty BELLAREL_COMPANY_SHORT_NAME = new AppProperty("bellarelCompanyShortName", "");
    public static final AppProperty BELLAREL_COMPANY_FULL_NAME = new AppProperty("bellarelCompanyFullName", "");
    public static final AppProperty BELLAREL_NAME = new AppProperty("bellarelName", "");

    /**
     * Company registration, banking and signatory settings.
     */
    public static final AppProperty BELLAREL_COMPANY_CODE = new AppProperty("bellarelCompanyCode", "");
    public static final AppProperty BELLAREL_CODE_1C = new AppProperty("bellarelCode1C", "");
    public static final AppProperty BELLAREL_COMPANY_CODE_VAT = new AppProperty("bellarelCompanyCodeVAT", "");
    public static final AppProperty BELLAREL_COMPANY_CURRENCY = new AppProperty("bellarelCompanyCurrency", "");
    public static final AppProperty BELLAREL_COMPANY_ACCOUNT = new AppProperty("bellarelCompanyAccount", "");
    public static final AppProperty BELLAREL_COMPANY_BANK_NAME = new AppProperty("bellarelCompanyBankName", "");
    public static final AppProperty BELLAREL_COMPANY_CODE_NAME = new AppProperty("bellarelCompanyCodeName", "");
    public static final AppProperty BELLAREL_RESPONSIBLE_POSITION = new AppProperty("bellarelResponsiblePosition", "");
    public static final AppProperty BELLAREL_RESPONSIBLE_PERSON = new AppProperty("bellarelResponsiblePerson", "");
    public static final AppProperty BELLAREL_AGREEMENT_PERSON = new AppProperty("bellarelAgreementPerson", "");
    public static final AppProperty BELLAREL_AGREEMENT_POSITION = new AppProperty("bellarelAgreementPosition", "");
    public static final AppProperty BELLAREL_AGREEMENT_BASE = new AppProperty("bellarelAgreementBase", "");
    /**
     * Legal address, split into separate parts from country down to room number.
     */
    public static final AppProperty BELLAREL_LEGAL_COUNTRY = new AppProperty("bellarelLegalCountry", "");
    /**
     * The key string has an extra letter after the prefix that the constant's name lacks; match
     * stored data by the string.
     */
    public static final AppProperty BELLAREL_LEGAL_INDEX = new AppProperty("bellarelALegalIndex", "");
    public static final AppProperty BELLAREL_LEGAL_SCOPE = new AppProperty("bellarelLegalScope", "");
    public static final AppProperty BELLAREL_LEGAL_REGION = new AppProperty("bellarelLegalRegion", "");
    public static final AppProperty BELLAREL_LEGAL_LOCALITY_TYPE = new AppProperty("bellarelLegalLocalityType", "");
    public static final AppProperty BELLAREL_LEGAL_LOCALITY = new AppProperty("bellarelLegalLocality", "");
    public static final AppProperty BELLAREL_LEGAL_STREET_TYPE = new AppProperty("bellarelLegalStreetType", "");
    public static final AppProperty BELLAREL_LEGAL_STREET = new AppProperty("bellarelLegalStreet", "");
    public static final AppProperty BELLAREL_LEGAL_HOUSE_NUMBER = new AppProperty("bellarelLegalHouseNumber", "");
    public static final AppProperty BELLAREL_LEGAL_ROOM_TYPE = new AppProperty("bellarelLegalRoomType", "");
    public static final AppProperty BELLAREL_LEGAL_ROOM_NUMBER = new AppProperty("bellarelLegalRoomNumber", "");
    /**
     * Actual address, mirroring the legal address parts one for one.
     */
    public static final AppProperty BELLAREL_FACT_COUNTRY = new AppProperty("bellarelFactCountry", "");
    public static final AppProperty BELLAREL_FACT_INDEX = new AppProperty("bellarelFactIndex", "");
    public static final AppProperty BELLAREL_FACT_SCOPE = new AppProperty("bellarelFactScope", "");
    public static final AppProperty BELLAREL_FACT_REGION = new AppProperty("bellarelFactRegion", "");
    public static final AppProperty BELLAREL_FACT_LOCALITY_TYPE = new AppProperty("bellarelFactLocalityType", "");
    public static final AppProperty BELLAREL_FACT_LOCALITY = new AppProperty("bellarelFactLocality", "");
    public static final AppProperty BELLAREL_FACT_STREET_TYPE = new AppProperty("bellarelFactStreetType", "");
    public static final AppProperty BELLAREL_FACT_STREET = new AppProperty("bellarelFactStreet", "");
    public static final AppProperty BELLAREL_FACT_HOUSE_NUMBER = new AppProperty("bellarelFactHouseNumber", "");
    public static final AppProperty BELLAREL_FACT_ROOM_TYPE = new AppProperty("bellarelFactRoomType", "");
    public static final AppProperty BELLAREL_FACT_ROOM_NUMBER = new AppProperty("bellarelFactRoomNumber", "");

    /**
     * loadAppProperties defaults these when they are null: address matching to false, and both
     * salary values to 0.0.
     */
    public static final AppProperty BELLAREL_MATCH_ADDRESS = new AppProperty("bellarelMatchAddress", "");
    public static final AppProperty BELLAREL_SALARY_POINT_COST = new AppProperty("bellarelSalaryPointCost", "");
    public static final AppProperty BELLAREL_SALARY_COEF_POINT = new AppProperty("bellarelSalaryCoefPoint", "");
}
