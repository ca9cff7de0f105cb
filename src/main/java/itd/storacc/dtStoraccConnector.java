/*
 * Connector that forwards each request set, update set and native SQL statement to a remote facade
 * found through JNDI. The facade is looked up on first use and cached, so later calls reuse it.
 */
package itd.storacc;

import itd.dt.dtConnector;
import itd.dt.dtException;
import itd.dt.dtLocalException;
import itd.dt.dtUtil;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtUpdateSet;
import itd.dt.vo.ejb3.session.DtFacade;

import javax.naming.NamingException;

public class dtStoraccConnector implements dtConnector {

    private DtFacade facade = null;

    /**
     * A NamingException is wrapped in dtLocalException; the field then stays null, so the next
     * call tries the lookup again.
     */
    protected DtFacade getStoraccFacade() throws dtLocalException {
        if (facade == null) {
            try {
                facade = (DtFacade) dtUtil.lookupJNDI(DtFacade.JNDI_NAME);
            } catch (NamingException e) {
                throw new dtLocalException(e);
            }
        }
        return facade;
    }

    @Override
    public dtResultSet handleRequestSet(dtRequestSet pRequestSet) throws dtException {
        return getStoraccFacade().handleRequestSet(pRequestSet);
    }

    @Override
    public dtResultSet handleUpdateSet(dtUpdateSet pUpdateSet) throws dtException {
        return getStoraccFacade().handleUpdateSet(pUpdateSet);
    }

    @Override
    public void handleNativeSqlUpdate(String sql) throws dtException {
        getStoraccFacade().handleNativeSqlUpdate(sql);
    }
}
