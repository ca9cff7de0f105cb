/*
 * Static metamodel for CustomerComponentEntity, letting Criteria queries filter by worderId or
 * quantity with Integer types checked at compile time.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomerComponentEntity.class)
public  class CustomerComponentEntity_ {
    public static volatile SingularAttribute<CustomerComponentEntity, Integer> quantity;
    public static volatile SingularAttribute<CustomerComponentEntity, Integer> worderId;
}
