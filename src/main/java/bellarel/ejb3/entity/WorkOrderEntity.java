/*
 * Maps a work order row onto a JPA entity whose public fields the provider accesses directly, each
 * preceded by a dtUniversalField constant holding the same name and Java type. The order holds its
 * customer, employee, currency, document and group links only as Integer ids, its amounts and
 * rates as Double, and its dates as java.util.Date. Vehicle data appears both as ids (automarkId,
 * autoengineId, detailId) and as text values (autoMark, autoEngine, detail). The nested DelayCause
 * enum gives named constants, each with a numeric id and a string key.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The suppression covers the public fields, which the persistence provider reads and writes
 * through field access, where an unused-declaration check cannot see it.
 */
@Entity
@Table(name = "worders")
@Access(AccessType.FIELD)
@SuppressWarnings("UnusedDeclaration")
public class WorkOrderEntity  extends ThEjb3Entity {

    /**
     * Every field here is a boxed type, so a database NULL arrives as null, and unboxing it, for
     * example in an int comparison, throws NullPointerException.
     */
    public static final dtUniversalField<String> FLD_COMMENT = new dtUniversalField<String>("comment", String.class);
    public String comment;
    public static final dtUniversalField<Integer> FLD_CUSTOMER_ID = new dtUniversalField<Integer>("customerId", Integer.class);
    public Integer customerId;
    /**
     * Integer fields such as finished, waitingComponents, onSaving, waitingDelivery,
     * storageNotified and messageActual are not booleans; comparing them with equals against a
     * constant gives false on null instead of throwing as == with an int would.
     */
    public static final dtUniversalField<Integer> FLD_FINISHED = new dtUniversalField<Integer>("finished", Integer.class);
    public Integer finished;
    public static final dtUniversalField<Integer> FLD_AUTO_VALVES = new dtUniversalField<Integer>("autoValves", Integer.class);
    public Integer autoValves;
    public static final dtUniversalField<Double> FLD_AUTO_POWER = new dtUniversalField<Double>("autoPower", Double.class);
    public Double autoPower;
    public static final dtUniversalField<Double> FLD_PAYED = new dtUniversalField<Double>("payed", Double.class);
    public Double payed;
    public static final dtUniversalField<Double> FLD_PRICE_RATIO = new dtUniversalField<Double>("priceRatio", Double.class);
    public Double priceRatio;
    public static final dtUniversalField<Integer> FLD_CURRENCY_ID = new dtUniversalField<Integer>("currencyId", Integer.class);
    public Integer currencyId;
    public static final dtUniversalField<Double> FLD_CURRENCY_RATE = new dtUniversalField<Double>("currencyRate", Double.class);
    public Double currencyRate;
    /**
     * java.util.Date is mutable, so a caller sharing the same instance as one of these fields can
     * change the entity's value without ever assigning the field.
     */
    public static final dtUniversalField< Date> FLD_PAYED_DATE = new dtUniversalField< Date>("payedDate", Date.class);
    public Date payedDate;
    public static final dtUniversalField< Date> FLD_INVOICE_DATE = new dtUniversalField< Date>("invoiceDate", Date.class);
    public Date invoiceDate;
    public static final dtUniversalField< Date> FLD_ACT_DATE = new dtUniversalField< Date>("actDate", Date.class);
    public Date actDate;
    public static final dtUniversalField<String> FLD_INVOICE_NO = new dtUniversalField<String>("invoiceNo", String.class);
    public String invoiceNo;
    /**
     * The entity stores the delay cause only as this plain Integer; the DelayCause enum below is
     * not a mapped field, and its ids 0 to 3 are the numbers it defines for its four constants.
     */
    public static final dtUniversalField<Integer> FLD_DELAY_CAUSE_ID = new dtUniversalField<Integer>("delayCauseId", Integer.class);
    public Integer delayCauseId;
    /**
     * componentsSum and jobsSum are stored values; nothing in the entity computes them from other
     * fields, so each holds whatever was last assigned.
     */
    public static final dtUniversalField<Double> FLD_COMPONENTS_SUM = new dtUniversalField<Double>("componentsSum", Double.class);
    public Double componentsSum;
    public static final dtUniversalField<Double> FLD_JOBS_SUM = new dtUniversalField<Double>("jobsSum", Double.class);
    public Double jobsSum;
    public static final dtUniversalField<Integer> FLD_TAX_BILL_ID = new dtUniversalField<Integer>("taxBillId", Integer.class);
    public Integer taxBillId;
    public static final dtUniversalField<Integer> FLD_STOCK_DOCUMENT_ID = new dtUniversalField<Integer>("stockDocumentId", Integer.class);
    public Integer stockDocumentId;
    public static final dtUniversalField<Integer> FLD_AUTO_MARK_ID = new dtUniversalField<Integer>("automarkId", Integer.class);
    public Integer automarkId;
    public static final dtUniversalField<Integer> FLD_WAITING_COMPONENTS = new dtUniversalField<Integer>("waitingComponents", Integer.class);
    public Integer waitingComponents;
    public static final dtUniversalField<Integer> FLD_ON_SAVING = new dtUniversalField<Integer>("onSaving", Integer.class);
    public Integer onSaving;
    public static final dtUniversalField< Date> FLD_OPEN_DATE = new dtUniversalField< Date>("openDate", Date.class);
    public Date openDate;
    public static final dtUniversalField<Integer> FLD_OPEN_EMPLOYEE_ID = new dtUniversalField<Integer>("openEmployeeId", Integer.class);
    public Integer openEmployeeId;
    public static final dtUniversalField< Date> FLD_CLOSE_DATE = new dtUniversalField< Date>("closeDate", Date.class);
    public Date closeDate;
    public static final dtUniversalField< Date> FLD_DO_BEFORE_DATE = new dtUniversalField< Date>("doBeforeDate", Date.class);
    public Date doBeforeDate;
    public static final dtUniversalField<Integer> FLD_CLOSE_EMPLOYEE_ID = new dtUniversalField<Integer>("closeEmployeeId", Integer.class);
    public Integer closeEmployeeId;
    /**
     * Like automarkId with autoMark and autoengineId with autoEngine, detailId and detail keep
     * both an id and a text value; the entity does not link the two, so setting one leaves the
     * other as it was.
     */
    public static final dtUniversalField<Integer> FLD_DETAIL_ID = new dtUniversalField<Integer>("detailId", Integer.class);
    public Integer detailId;
    public static final dtUniversalField<Integer> FLD_AUTO_ENGINE_ID = new dtUniversalField<Integer>("autoengineId", Integer.class);
    public Integer autoengineId;
    public static final dtUniversalField<String> FLD_DETAIL = new dtUniversalField<String>("detail", String.class);
    public String detail;
    public static final dtUniversalField<String> FLD_AUTO_MARK = new dtUniversalField<String>("autoMark", String.class);
    public String autoMark;
    public static final dtUniversalField<String> FLD_AUTO_MODEL = new dtUniversalField<String>("autoModel", String.class);
    public String autoModel;
    public static final dtUniversalField<Integer> FLD_AUTO_YEAR = new dtUniversalField<Integer>("autoYear", Integer.class);
    public Integer autoYear;
    public static final dtUniversalField<String> FLD_AUTO_ENGINE = new dtUniversalField<String>("autoEngine", String.class);
    public String autoEngine;
    public static final dtUniversalField<Integer> FLD_AUTO_FUEL = new dtUniversalField<Integer>("autoFuel", Integer.class);
    public Integer autoFuel;
    public static final dtUniversalField<Double> FLD_AUTO_VOLUME = new dtUniversalField<Double>("autoVolume", Double.class);
    public Double autoVolume;
    public static final dtUniversalField<Integer> FLD_AUTO_CYL = new dtUniversalField<Integer>("autoCyl", Integer.class);
    public Integer autoCyl;
    public static final dtUniversalField<Integer> FLD_AUTO_CYL_R = new dtUniversalField<Integer>("autoCylR", Integer.class);
    public Integer autoCylR;
    public static final dtUniversalField<Integer> FLD_WAITING_DELIVERY = new dtUniversalField<Integer>("waitingDelivery", Integer.class);
    public Integer waitingDelivery;
    public static final dtUniversalField<Integer> FLD_CUSTOMER_CONTACT_ID = new dtUniversalField<Integer>("customerContactId", Integer.class);
    public Integer customerContactId;
    public static final dtUniversalField<Integer> FLD_CUSTOMER_EMAIL_ID = new dtUniversalField<Integer>("customerEmailId", Integer.class);
    public Integer customerEmailId;
    public static final dtUniversalField<Integer> FLD_WORDER_GROUP_ID = new dtUniversalField<Integer>("worderGroupId", Integer.class);
    public Integer worderGroupId;
    public static final dtUniversalField<Integer> FLD_STORAGE_NOTIFIED = new dtUniversalField<Integer>("storageNotified", Integer.class);
    public Integer storageNotified;
    public static final dtUniversalField<String> FLD_COMMENT_FOR_PRINT = new dtUniversalField<String>("commentForPrint", String.class);
    public String commentForPrint;
    public static final dtUniversalField<Integer> FLD_MESSAGE_ACTUAL = new dtUniversalField<Integer>("messageActual", Integer.class);
    public Integer messageActual;


    /**
     * Named delay causes, each with an id and a key string. The ids run 0 to 3 in declaration
     * order, so at present id equals ordinal(), but only id stays fixed if constants are
     * reordered. Example: WE_ARE_WAITING_FOR_OUR_COMPONENTS has id 1 and key
     * OrderTypeOurComponents.
     */
    public enum DelayCause {
        WITHOUT_DELAY(0,"OrderTypeNoComponents"),
        WE_ARE_WAITING_FOR_OUR_COMPONENTS(1,"OrderTypeOurComponents"),
        WE_ARE_WAITNIG_FOR_SOMETHING_FROM_CUSTOMER(2,"OrderTypeCustomerComponents"),
        WORK_IS_BEING_DONE_AT_OTHER_SHOP(3,"OrderTypeOtherWorkshop");

        /**
         * Both fields are final and are set once by the constructor, so each constant's id and key
         * cannot change at run time.
         */
        public final int id;
        public final String key; // for using as a key
        DelayCause(int anId, String aKey) {
            id = anId;
            key = aKey;
        }
    }

}
