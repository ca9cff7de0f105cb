/*
 * Agent for customer categories that only binds thBellarelAgent to CustomerCategoryEntity.
 */
package bellarel.thesauri.customercategories;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.CustomerCategoryEntity;
import bellarel.thesauri.thBellarelAgent;

public class thCustomerCategoriesAgent extends thBellarelAgent<ThClass<CustomerCategoryEntity>> {
}
