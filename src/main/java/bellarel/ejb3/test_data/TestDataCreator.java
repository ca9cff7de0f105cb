/*
 * Produces one test dtVO per call; may throw the dt exceptions.
 */
package bellarel.ejb3.test_data;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.requests.dtVO;

public interface TestDataCreator {
   dtVO getDtVO() throws dtInstantiationException, dtException;
}
