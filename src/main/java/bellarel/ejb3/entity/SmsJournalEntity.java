/*
 * Maps one entry of the smsjournal table: the text and phone of an SMS, the customer and order it
 * relates to by id, its status with the SMS date and the status date, two completion indicators, a
 * message id and any error text.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "smsjournal")
@Access(AccessType.FIELD)
public class SmsJournalEntity extends ThEjb3Entity {

    public static final dtUniversalField<String> FLD_MESSAGE_TEXT = new dtUniversalField<String>("messageText", String.class);
    public String messageText;

    public static final dtUniversalField<String> FLD_PHONE = new dtUniversalField<String>("phone", String.class);
    public String phone;

    public static final dtUniversalField<Integer> FLD_CUSTOMER_ID = new dtUniversalField<Integer>("customerId", Integer.class);
    public Integer customerId;

    /**
     * worderId links the entry to an order by id, the same property name WOrderImageEntity,
     * WOrderJobEntity and WOrderParamEntity use.
     */
    public static final dtUniversalField<Integer> FLD_WORDER_ID = new dtUniversalField<Integer>("worderId", Integer.class);
    public Integer worderId;

    /**
     * statusId is an integer id; SmsStatusEntry maps the smsstatuses table, but nothing here ties
     * the two together as a JPA relation.
     */
    public static final dtUniversalField<Integer> FLD_STATUS_ID = new dtUniversalField<Integer>("statusId", Integer.class);
    public Integer statusId;

    public static final dtUniversalField<Date> FLD_SMS_DATE = new dtUniversalField<Date>("smsDate", Date.class);
    public Date smsDate;

    public static final dtUniversalField<Date> FLD_STATUS_DATE = new dtUniversalField<Date>("statusDate", Date.class);
    public Date statusDate;

    /**
     * finished and successful are Integer rather than Boolean, so each may also be null.
     */
    public static final dtUniversalField<Integer> FLD_FINISHED = new dtUniversalField<Integer>("finished", Integer.class);
    public Integer finished;

    public static final dtUniversalField<Integer> FLD_SUCCESSFUL = new dtUniversalField<Integer>("successful", Integer.class);
    public Integer successful;

    public static final dtUniversalField<String> FLD_MESSAGE_ID = new dtUniversalField<String>("messageId", String.class);
    public String messageId;

    public static final dtUniversalField<String> FLD_ERROR_TEXT = new dtUniversalField<String>("errorText", String.class);
    public String errorText;

}
