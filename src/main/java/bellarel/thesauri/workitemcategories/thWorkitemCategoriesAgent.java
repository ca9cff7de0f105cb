/*
 * Agent for work item category entities; all behaviour comes from thBellarelAgent.
 */
package bellarel.thesauri.workitemcategories;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.WorkitemCategoryEntity;
import bellarel.thesauri.thBellarelAgent;

public class thWorkitemCategoriesAgent extends thBellarelAgent<ThClass<WorkitemCategoryEntity>> {
    
}
