/*
 * Contract for handlers that answer request sets and update sets with a result set and run native
 * SQL updates; each method may throw dtException.
 */
package itd.dt;

import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtUpdateSet;

/**
 dtConnector.java

 A common interface for Datatransport connector handlers.
 */

public interface dtConnector {

  public dtResultSet handleRequestSet(dtRequestSet requestset) throws dtException;
  public dtResultSet handleUpdateSet(dtUpdateSet updateset) throws dtException;
  public void handleNativeSqlUpdate(String sql) throws dtException;

}
