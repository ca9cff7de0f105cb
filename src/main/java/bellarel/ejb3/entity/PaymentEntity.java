/*
 * Maps one payment row: when it was paid, the customer and division, the sum, the payment and
 * document types, the author, a comment, and several integer flags for closing, distribution and
 * processing. Each column is a public field next to a typed descriptor that names the same
 * property. The table name has no bellarel_common prefix, unlike most entities here.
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
@Table(name = "payments")
@Access(AccessType.FIELD)
public class PaymentEntity extends ThEjb3Entity  {
    /**
     * Unlike the other descriptors, this one has no field declared beside it; the id property it
     * names is not declared in this class.
     */
    public static final dtUniversalField<Integer> FLD_ID = new dtUniversalField<Integer>("id", Integer.class);

    /**
     payed date
     */
    public static final dtUniversalField<Date> FLD_PAYED_DATE = new dtUniversalField<Date>("openDate", Date.class);
    /**
     * The descriptor above is named for the payed date but carries the property string openDate,
     * so filters built through it act on this field.
     */
    public Date openDate;

    /**
     * A flag column without a doc comment, stored as an Integer like the other flags in this
     * entity rather than as a Boolean.
     */
    public static final dtUniversalField<Integer> FLD_CLOSE = new dtUniversalField<Integer>("close", Integer.class);
    public Integer close;

    /**
     Customer id
     */
    public static final dtUniversalField<Integer> FLD_CUSTOMER_ID = new dtUniversalField<Integer>("customerId", Integer.class);
    public Integer customerId;

    /**
     Payment sum
     */
    public static final dtUniversalField<Double> FLD_PAYMENT_SUM = new dtUniversalField<Double>("paymentSum", Double.class);
    public Double paymentSum;

    /**
     Payment type cash, non-cash
     */
    public static final dtUniversalField<Integer> FLD_PAYMENT_TYPE = new dtUniversalField<Integer>("paymentType", Integer.class);
    public Integer paymentType;

    /**
     divisionId
     */
    public static final dtUniversalField<Integer> FLD_DIVISION_ID = new dtUniversalField<Integer>("divisionId", Integer.class);
    public Integer divisionId;



    /**
     Type of payment document
     */
    public static final dtUniversalField<Integer> FLD_DOCUMENT_TYPE = new dtUniversalField<Integer>("documentType", Integer.class);
    public Integer documentType;

    /**
     Automatic distribution over accounts
     */
    public static final dtUniversalField<Integer> FLD_AUTOMATIC_DISTRIBUTION = new dtUniversalField<Integer>("automaticDistribution", Integer.class);
    public Integer automaticDistribution;

    /**
     comments
     */
    public static final dtUniversalField<String> FLD_COMMENT = new dtUniversalField<String>("comment", String.class);
    public String comment;

    /**
     author
     */
    public static final dtUniversalField<Integer> FLD_AUTHOR = new dtUniversalField<Integer>("author", Integer.class);
    public Integer author;

    /**
     Indicator of invoice processing
     */
    public static final dtUniversalField<Integer> FLD_PROCESS = new dtUniversalField<Integer>("process", Integer.class);
    public Integer process;

    /**
     Unprocess  processing
     */
    public static final dtUniversalField<Integer> FLD_UNPROCESS = new dtUniversalField<Integer>("unprocess", Integer.class);
    /**
     * Process and unprocess are separate integer columns, and the entity keeps no rule linking
     * them, so setting one does not change the other.
     */
    public Integer unprocess;

}
