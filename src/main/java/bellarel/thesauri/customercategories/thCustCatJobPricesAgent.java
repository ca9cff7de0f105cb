/*
 * Agent for customer category job prices that only binds thBellarelAgent to CustCatJobPriceEntity.
 */
package bellarel.thesauri.customercategories;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.CustCatJobPriceEntity;
import bellarel.thesauri.thBellarelAgent;

public class thCustCatJobPricesAgent extends thBellarelAgent<ThClass<CustCatJobPriceEntity>> {

}
