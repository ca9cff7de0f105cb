/*
 * Remote EJB contract: clients submit update sets or request sets and get a result set back, or
 * send a native SQL update that returns nothing.
 */
package itd.dt.vo.ejb3.session;

import itd.dt.dtUtil;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtUpdateSet;

import javax.ejb.Remote;

@Remote
public interface DtFacade {

    /**
     * Lookup name derived by dtUtil from this interface's class.
     */
    public static final String JNDI_NAME = dtUtil.composeModuleJndiName(DtFacade.class);

    dtResultSet handleUpdateSet(dtUpdateSet pUpdateSet) throws dtRemoteException;
    
    dtResultSet handleRequestSet(dtRequestSet pRequestSet) throws dtRemoteException;
    
    void handleNativeSqlUpdate(String pSql) throws dtRemoteException;
    
}
