/*
 * Agent for lists of detail parameters, narrowed either to one detail or to the parameters a work
 * item depends on. setDetailId and setWorkitemId store the two keys, and getMandatoryOptions reads
 * them each time options are built, so they need to be set before a search. The query gets the
 * detailId alias on top of the superclass defaults, and the constructor registers
 * thDetailParamsNorthFilter as the north filter class.
 */
package bellarel.thesauri.detailparams;

import itd.dt.dtException;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.bool.thBooleanIn;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.DetailParamEntity;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.thesauri.thBellarelAgent;

public class thDetailParamsAgent extends thBellarelAgent <ThClass<DetailParamEntity>> {
    static Logger _logger = Logger.getLogger(thDetailParamsAgent.class.getName());
    /**
     * Both keys start null, which selects the detail branch in getMandatoryOptions.
     */
    private Integer _detailId = null;
    private Integer _workitemId = null;    
    
    public thDetailParamsAgent() {
        super();
        this.setFilterNorthClass(thDetailParamsNorthFilter.class);
    }
    
    @Override
    public ArrayList<dtVOProp> getDefaultQueryProperies() {
        ArrayList<dtVOProp> properties = super.getDefaultQueryProperies();
        // Appends the detailId alias after the default properties the superclass returns.
        properties.add(new dtVOPropAlias("detailId"));     
        return properties;
    }
    
    
    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        
        // A set work item takes precedence: _detailId is then ignored, whatever it holds.
        if(_workitemId == null){
            optionsSet.add(thBooleanEqual.getInstanceIfExists(this, "detailId", getDetailId(), false)); 
        } else {
            // restrict to the parameters the work item's ratio calculation depends on
            try { 
                Collection idList = BellarelRatioCalculatorsLoader.getDetailParamIdsWorkitemDependsOn(_workitemId);
                optionsSet.add(thBooleanIn.getInstanceIfExists(this, this.getTableFieldName("id"), idList)); 
                    
            } catch (BellarelRatioFatalException | dtException ex) {
                // On failure the error is shown and the set is returned without the id
                // restriction, so the search is not narrowed to the work item.
                Messenger.ShowError(ex);  
            }
        }
        
        return optionsSet;
    }
    public Integer getDetailId() {
        return _detailId;
    }

    public void setDetailId(Integer detailId) {
        _detailId = detailId;
    }

    public void setWorkitemId(Integer workitemId) {
       _workitemId = workitemId;
    }
}
