/*
 * Declares a lookup that returns one application property record by its name.
 */
package bellarel.ejb3.services;

import itd.dt.requests.dtVO;

public interface AppPropertyService {
    dtVO getProperty(String name);
}
