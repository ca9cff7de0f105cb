/*
 * Agent for work item group entities whose mandatory search options consist only of a detailId
 * equality condition built from the stored detail id.
 */
package bellarel.thesauri.workitemsgroup;

import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import bellarel.ejb3.entity.WorkItemGroupEntity;
import bellarel.thesauri.thBellarelAgent;

public class thWorkItemsGroupAgent extends thBellarelAgent<ThClass<WorkItemGroupEntity>> {

    private Integer detailId;

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        // A fresh set, so inherited mandatory options are replaced rather than extended.
        return new thLocateOptionsSet(thBooleanEqual.getInstanceIfExists(this, "detailId", getDetailId()));
    }

    public Integer getDetailId() {
        return detailId;
    }

    public void setDetailId(Integer detailId) {
        this.detailId = detailId;
    }

}
