/*
 * JPA static metamodel for Customer: each static field is a typed handle to one single-valued
 * Customer attribute, filled in by the persistence provider when the persistence unit starts and
 * used to build type-safe Criteria queries. The fields stay null until then, so they cannot be
 * read in static initialisers or before the entity manager factory exists.
 */
package bellarel.ejb3;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Customer.class)
public class Customer_ {

    public static volatile SingularAttribute<Customer, String> note;
    public static volatile SingularAttribute<Customer, Date> contractDate;
    /**
     * hidden is typed Short, so Criteria predicates on it compare against Short values, not
     * Boolean.
     */
    public static volatile SingularAttribute<Customer, Short> hidden;
    public static volatile SingularAttribute<Customer, String> city;
    public static volatile SingularAttribute<Customer, String> contractNo;
    public static volatile SingularAttribute<Customer, String> vatCertNo;
    public static volatile SingularAttribute<Customer, Boolean> type;
    public static volatile SingularAttribute<Customer, String> passportIssuer;
    public static volatile SingularAttribute<Customer, String> contact;
    public static volatile SingularAttribute<Customer, String> alias;
    public static volatile SingularAttribute<Customer, Integer> questionAnswerId;
    public static volatile SingularAttribute<Customer, String> tel;
    public static volatile SingularAttribute<Customer, Date> passportIssueDate;
    public static volatile SingularAttribute<Customer, Long> id;
    /**
     * The lower-case i in originalid has to match the Customer field name exactly; Sms_ spells it
     * originalId.
     */
    public static volatile SingularAttribute<Customer, Long> originalid;
    /**
     * Both discount percents are BigDecimal, so query comparisons on them take BigDecimal
     * arguments.
     */
    public static volatile SingularAttribute<Customer, BigDecimal> jobsDiscountPercent;
    public static volatile SingularAttribute<Customer, Date> createDate;
    public static volatile SingularAttribute<Customer, String> passportNumber;
    public static volatile SingularAttribute<Customer, String> address;
    public static volatile SingularAttribute<Customer, String> passportSerie;
    public static volatile SingularAttribute<Customer, String> idCode;
    public static volatile SingularAttribute<Customer, String> inn;
    public static volatile SingularAttribute<Customer, BigDecimal> componentDiscountPercent;
    public static volatile SingularAttribute<Customer, String> codeEDRPOU;
    public static volatile SingularAttribute<Customer, Long> sortNo;
    public static volatile SingularAttribute<Customer, String> name;
    public static volatile SingularAttribute<Customer, String> refined;

}
