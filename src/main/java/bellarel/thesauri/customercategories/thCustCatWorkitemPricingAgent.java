/*
 * Agent for customer category work item pricing that stores a customer category id through its
 * getter and setter and shows a single id column.
 */
package bellarel.thesauri.customercategories;

import itd.dt.vo.dtField;
import itd.th.vo.ThClass;

import bellarel.ejb3.entity.CustCatWorkitemPricingEntity;
import bellarel.thesauri.thBellarelAgent;

public class thCustCatWorkitemPricingAgent extends thBellarelAgent<ThClass<CustCatWorkitemPricingEntity>>{
    /**
     * Starts null and is only stored and returned here; nothing in this class reads it.
     */
    private Integer customerCategorieId = null;
    public thCustCatWorkitemPricingAgent(){}

    
    public Integer getCustomerCategorieId() {
        return customerCategorieId;
    }

    public void setCustomerCategorieId(Integer customerCategorieId) {
        this.customerCategorieId = customerCategorieId;
    }

    @Override
    public void defineVOArrayColumns() {
      addVOArrayColumn("thFork.TableCaption.Id", new dtField(getVOClass(), "id", Integer.class),         50,   50,   50,  true);
    }
}
