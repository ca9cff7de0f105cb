/*
 * Remote EJB contract with two key-allocation calls, plain and hidden, each taking an entity name
 * and a dryRun flag; its JNDI name is composed from this interface.
 */
package itd.th.vo.ejb3.session;

import itd.dt.dtException;
import itd.th.ThUtil;

import javax.ejb.Remote;

@Remote
public interface ThKeyAllocator {
	static final String JNDI_NAME = ThUtil.composeModuleJndiName(ThKeyAllocator.class);

	public Integer allocateThKey(String entityName, boolean dryRun) throws dtException;
	public Integer allocateThHiddenKey(String entityName, boolean dryRun) throws dtException;
}
