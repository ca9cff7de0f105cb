/*
 * Static metamodel for CustCatWorkitemPricingEntity, giving typed Criteria access to the ratio and
 * both category ids. The attribute names must stay identical to the entity's field names.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustCatWorkitemPricingEntity.class)
public  class CustCatWorkitemPricingEntity_ {
    public static volatile SingularAttribute<CustCatWorkitemPricingEntity, Double> pricingRatio;
    public static volatile SingularAttribute<CustCatWorkitemPricingEntity, Integer> workitemCategoryId;
    public static volatile SingularAttribute<CustCatWorkitemPricingEntity, Integer> customerCategoryId;
}
