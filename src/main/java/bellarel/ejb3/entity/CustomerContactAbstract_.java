/*
 * Static metamodel for CustomerContactAbstract. CustomerContactEntity_ and
 * CustomerContactExtraEntity_ extend it, so phone, sms and customerId are reachable through either
 * subclass metamodel.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomerContactAbstract.class)
public class CustomerContactAbstract_ {
    public static volatile SingularAttribute<CustomerContactAbstract, String> phone;
    public static volatile SingularAttribute<CustomerContactAbstract, Integer> sms;
    public static volatile SingularAttribute<CustomerContactAbstract, Integer> customerId;
}
