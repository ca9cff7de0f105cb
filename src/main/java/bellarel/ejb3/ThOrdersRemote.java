/*
 * Remote EJB contract that locates records by an extended SQL string.
 */
package bellarel.ejb3;

import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtResultSet;

import javax.ejb.Remote;

@Remote
public interface ThOrdersRemote {
    dtResultSet locate(String extendedSQL) throws dtRemoteException;
}
