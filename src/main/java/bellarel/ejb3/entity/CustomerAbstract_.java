/*
 * Static metamodel for the CustomerAbstract mapped superclass. The provider fills each volatile
 * attribute at startup. Metamodel classes for entities extending CustomerAbstract can extend this
 * one, so that inherited columns are reachable through the subclass metamodel. Each attribute's
 * name and type must match the field in CustomerAbstract, or the provider cannot bind it.
 */
package bellarel.ejb3.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomerAbstract.class)
public class CustomerAbstract_ {
    public static volatile SingularAttribute<CustomerAbstract, String> passportNumber;
    public static volatile SingularAttribute<CustomerAbstract, String> note;
    /**
     * The Date attributes match the java.util.Date fields, so Criteria comparisons on contract and
     * passport dates take Date values.
     */
    public static volatile SingularAttribute<CustomerAbstract, Date> contractDate;
    public static volatile SingularAttribute<CustomerAbstract, String> address;
    public static volatile SingularAttribute<CustomerAbstract, String> passportSerie;
    public static volatile SingularAttribute<CustomerAbstract, String> city;
    public static volatile SingularAttribute<CustomerAbstract, String> contractNo;
    public static volatile SingularAttribute<CustomerAbstract, String> idCode;
    public static volatile SingularAttribute<CustomerAbstract, String> vatCertNo;
    public static volatile SingularAttribute<CustomerAbstract, String> inn;
    public static volatile SingularAttribute<CustomerAbstract, Integer> type;
    /**
     * The discount attributes are typed Double, so Criteria comparisons or arithmetic on them use
     * Double expressions.
     */
    public static volatile SingularAttribute<CustomerAbstract, Double> componentDiscountPercent;
    public static volatile SingularAttribute<CustomerAbstract, String> codeEDRPOU;
    public static volatile SingularAttribute<CustomerAbstract, String> passportIssuer;
    public static volatile SingularAttribute<CustomerAbstract, String> contact;
    public static volatile SingularAttribute<CustomerAbstract, Integer> questionAnswerId;
    public static volatile SingularAttribute<CustomerAbstract, String> tel;
    public static volatile SingularAttribute<CustomerAbstract, Date> passportIssueDate;
    public static volatile SingularAttribute<CustomerAbstract, Double> jobsDiscountPercent;
    public static volatile SingularAttribute<CustomerAbstract, Integer> categoryId;
}
