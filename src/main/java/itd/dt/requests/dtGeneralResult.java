/*
 * The shape of a request result: iteration plus an attached result set.
 */
package itd.dt.requests;

import java.util.Iterator;

public interface dtGeneralResult {
    public Iterator iterator();
    public dtResultSet getResultSet();
    public void setResultSet(dtResultSet pResultSet);
}
