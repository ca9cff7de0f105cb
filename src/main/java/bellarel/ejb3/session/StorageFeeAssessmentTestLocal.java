package bellarel.ejb3.session;

import javax.ejb.Local;

/**
 * Dummy interface for StorageFeeAssessmentTest EJB
 *
 */
@Local
public interface StorageFeeAssessmentTestLocal {

}
