/*
 * Static metamodel for CustomerEmailAbstract. CustomerEmailEntity_ and CustomerEmailExtraEntity_
 * extend it, so both expose customerId and email as typed Criteria attributes.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomerEmailAbstract.class)
public class CustomerEmailAbstract_ {
    public static volatile SingularAttribute<CustomerEmailAbstract, Integer> customerId;
    public static volatile SingularAttribute<CustomerEmailAbstract, String> email;
}
