/*
 * Agent for available resources that only adds an abstract resource id; each value passed to the
 * setter, null included, is logged at debug level and then stored unchanged.
 */
package bellarel.thesauri.availableresources;

import itd.th.vo.ThClass;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.AvailableResourceEntity;
import bellarel.thesauri.thBellarelAgent;

public class thAvailableResourcesAgent extends thBellarelAgent<ThClass<AvailableResourceEntity>> {

    static Logger _logger = Logger.getLogger(thAvailableResourcesAgent.class.getName());
    private Integer _abstractResourceId;

    public Integer getAbstractResourceId() {
        return _abstractResourceId;
    }

    public void setAbstractResourceId(Integer abstractResourceId) {
        _logger.debug("setted new abstractResourceId=" + abstractResourceId);
        this._abstractResourceId = abstractResourceId;
    }
}
