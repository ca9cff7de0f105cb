/*
 * Fetches one application property record by name through the injected entity service. It returns
 * null when no single match exists or when the query fails, so callers never see the data-layer
 * exception, only a logged error.
 */
package bellarel.ejb3.services.impl;

import elma.th.ejb3.entity.AppPropertyEntity;

import itd.dt.dtException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.th.vo.ThRealClassPool;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.inject.Inject;

import bellarel.ejb3.services.AppPropertyService;
import bellarel.ejb3.services.LocalEntityService;

@Stateless
public class AppPropertyServiceImpl implements AppPropertyService {
    
    private static final Logger LOG = Logger.getLogger(AppPropertyServiceImpl.class.getName());
    
    @Inject
    LocalEntityService entityService;

    @Override
    public dtVO getProperty(String name) {
        try {
            // quotes are doubled so the name cannot break out of the SQL literal
            String escapedName = String.valueOf(name).replace("'", "''");
            // The filter is appended after the service's own conditions. String.valueOf turns a
            // null name into the text null, so a null name is searched for rather than rejected.
            dtVOArray appPropArray = entityService.findAll(ThRealClassPool.get(AppPropertyEntity.class, false),
                    "name='" + escapedName + "'");
            // Both no match and duplicate matches yield null.
            if(appPropArray.size() != 1) {
                return null;
            }
            return appPropArray.get(0);
        } catch (dtException ex) {
            LOG.log(Level.SEVERE, "error while getting app property " + name, ex);
            return null;
        }
    }
    
}
