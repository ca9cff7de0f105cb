/*
 * Shared customer column set, declared as a JPA mapped superclass. It has no table of its own, and
 * each concrete entity extending it maps all these fields as columns of that entity's own table.
 * The fields cover discount percentages, contact and address text, tax and identity numbers,
 * passport details, contract data, and ids of a category and a question answer. Each field is
 * paired with an FLD_ constant holding the same name and Java type.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import java.util.Date;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class CustomerAbstract extends ThEjb3Entity {

    /**
     * The discount percentages are boxed Doubles, so a customer with no stored discount reads as
     * null, not 0.0. Unboxing such a value in price arithmetic without a null check throws.
     */
    public static final dtUniversalField<Double> FLD_JOBS_DISCOUNT_PERCENT = new dtUniversalField<Double>("jobsDiscountPercent", Double.class);
    public Double jobsDiscountPercent;
    public static final dtUniversalField<Double> FLD_COMPONENT_DISCOUNT_PERCENT = new dtUniversalField<Double>("componentDiscountPercent", Double.class);
    public Double componentDiscountPercent;
    public static final dtUniversalField<String> FLD_CITY = new dtUniversalField<String>("city", String.class);
    public String city;
    public static final dtUniversalField<String> FLD_ADDRESS = new dtUniversalField<String>("address", String.class);
    public String address;
    public static final dtUniversalField<String> FLD_TEL = new dtUniversalField<String>("tel", String.class);
    public String tel;
    public static final dtUniversalField<String> FLD_CONTACT = new dtUniversalField<String>("contact", String.class);
    public String contact;
    public static final dtUniversalField<String> FLD_NOTE = new dtUniversalField<String>("note", String.class);
    public String note;
    public static final dtUniversalField<String> FLD_INN = new dtUniversalField<String>("inn", String.class);
    public String inn;

    public static final dtUniversalField<String> FLD_VAT_CERT_NO = new dtUniversalField<String>("vatCertNo", String.class);
    public String vatCertNo;
    /**
     * Identity and tax numbers are kept as Strings, so leading zeros survive and no numeric format
     * is enforced on them.
     */
    public static final dtUniversalField<String> FLD_CODE_EDRPOU = new dtUniversalField<String>("codeEDRPOU", String.class);
    public String codeEDRPOU;
    public static final dtUniversalField<String> FLD_PASSPORT_SERIE = new dtUniversalField<String>("passportSerie", String.class);
    public String passportSerie;
    public static final dtUniversalField<String> FLD_PASSPORT_NUMBER = new dtUniversalField<String>("passportNumber", String.class);
    public String passportNumber;
    public static final dtUniversalField<Date> FLD_PASSPORT_ISSUE_DATE = new dtUniversalField<Date>("passportIssueDate", Date.class);
    public Date passportIssueDate;
    public static final dtUniversalField<String> FLD_PASSPORT_ISSUER = new dtUniversalField<String>("passportIssuer", String.class);
    public String passportIssuer;
    public static final dtUniversalField<Integer> FLD_TYPE = new dtUniversalField<Integer>("type", Integer.class);
    public Integer type;
    public static final dtUniversalField<String> FLD_ID_CODE = new dtUniversalField<String>("idCode", String.class);
    public String idCode;
    public static final dtUniversalField<String> FLD_CONTRACT_NO = new dtUniversalField<String>("contractNo", String.class);
    public String contractNo;
    public static final dtUniversalField<Date> FLD_CONTRACT_DATE = new dtUniversalField<Date>("contractDate", Date.class);
    public Date contractDate;

    /**
     * questionAnswerId and categoryId are plain Integer ids rather than JPA relationships, so
     * loading a customer never loads the rows they refer to.
     */
    public static final dtUniversalField<Integer> FLD_QUESTION_ANSWER_ID = new dtUniversalField<Integer>("questionAnswerId", Integer.class);
    public Integer questionAnswerId;

    public static final dtUniversalField<Integer> FLD_CATEGORY_ID = new dtUniversalField<Integer>("categoryId", Integer.class);
    public Integer categoryId;

}
