/*
 * Agent for abstract resource entries that also carries a resource type id, set and read by
 * callers, with each change logged at debug level.
 */
package bellarel.thesauri.abstractresources;

import itd.th.vo.ThClass;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.AbstractResourceEntity;
import bellarel.thesauri.thBellarelAgent;

public class thAbstractResourcesAgent extends thBellarelAgent<ThClass<AbstractResourceEntity>>{
    private static final Logger _logger = Logger.getLogger(thAbstractResourcesAgent.class);
    /**
     * Null until setResourceTypeId is called.
     */
    private Integer _resourceTypeId;

    public Integer getResourceTypeId() {
        return _resourceTypeId;
    }

    public void setResourceTypeId(Integer resourceTypeId) {
        _logger.debug("setted new resourceTypeId="+resourceTypeId);
        _resourceTypeId=resourceTypeId;
    }
}
