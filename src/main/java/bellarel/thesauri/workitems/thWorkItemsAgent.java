/*
 * Agent for work item entities of one detail: it shows the detail-parameters north filter panel
 * and adds a detailId equality condition, built from the stored detail id, to the inherited
 * mandatory options.
 */
package bellarel.thesauri.workitems;

import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.WorkItemEntity;
import bellarel.thesauri.detailparams.thDetailParamsNorthFilter;
import bellarel.thesauri.thBellarelAgent;

public class thWorkItemsAgent extends thBellarelAgent<ThClass<WorkItemEntity>> {

    static Logger _logger = Logger.getLogger( thWorkItemsAgent.class.getName() );
    
    /**
     * Detail whose work items are listed; null until set.
     */
    private Integer detailId = null;

    public thWorkItemsAgent() {
        super();
        this.setFilterNorthClass( thDetailParamsNorthFilter.class );
    }

    public Integer getDetailId() {
        return detailId;
    }

    public void setDetailId( Integer detailId ) {
        this.detailId = detailId;
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        // The condition is built from detailId at call time, and inherited options are kept.
        optionsSet.add( thBooleanEqual.getInstanceIfExists( this, "detailId", getDetailId() ) );
        return optionsSet;
    }

}
