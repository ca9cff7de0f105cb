/*
 * Remote EJB contract with a single run operation and the JNDI name composed for this interface.
 */
package bellarel.ejb3.session;

import itd.dt.dtException;

import javax.ejb.Remote;

import bellarel.BellarelUtil;

@Remote
public interface StorageFeeAssessmentTest {

	String JNDI_NAME = BellarelUtil.composeModuleJndiName(StorageFeeAssessmentTest.class);

	void run() throws dtException;

}
