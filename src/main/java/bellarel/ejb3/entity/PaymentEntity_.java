/*
 * Static JPA metamodel for PaymentEntity. The provider fills each volatile attribute at startup,
 * and Criteria queries use them as type-checked paths, such as paymentSum as Double or openDate as
 * Date.
 */
package bellarel.ejb3.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Lists all twelve mapped fields of PaymentEntity in a different order from the entity, which does
 * not matter because attributes are matched by name.
 */
@StaticMetamodel(PaymentEntity.class)
public class PaymentEntity_ {

    /**
     Indicator of invoice processing
     */
    public static volatile SingularAttribute<PaymentEntity,Integer> process;
    /**
     Automatic distribution over accounts
     */
    public static volatile SingularAttribute<PaymentEntity,Integer> automaticDistribution;
    /**
     Unprocess  processing
     */
    public static volatile SingularAttribute<PaymentEntity,Integer> unprocess;
    /**
     Type of payment document
     */
    public static volatile SingularAttribute<PaymentEntity,Integer> documentType;
    /**
     author
     */
    public static volatile SingularAttribute<PaymentEntity,Integer> author;
    /**
     Payment sum
     */
    public static volatile SingularAttribute<PaymentEntity,Double> paymentSum;
    /**
     Customer id
     */
    public static volatile SingularAttribute<PaymentEntity,Integer> customerId;
    /**
     comments
     */
    public static volatile SingularAttribute<PaymentEntity,String> comment;
    /**
     divisionId
     */
    public static volatile SingularAttribute<PaymentEntity,Integer> divisionId;
    /**
     payed date
     */
    public static volatile SingularAttribute<PaymentEntity,Date> openDate;
    /**
     * Attribute for the close flag, the only entry here without a doc comment.
     */
    public static volatile SingularAttribute<PaymentEntity,Integer> close;
    /**
     Payment type cash, non-cash
     */
    public static volatile SingularAttribute<PaymentEntity,Integer> paymentType;

}
