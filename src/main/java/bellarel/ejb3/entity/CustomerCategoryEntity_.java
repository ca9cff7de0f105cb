/*
 * Static metamodel for CustomerCategoryEntity, giving Criteria queries a typed reference to
 * pricingRatio.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomerCategoryEntity.class)
public  class CustomerCategoryEntity_ {
    public static volatile SingularAttribute<CustomerCategoryEntity, Double> pricingRatio;
}
