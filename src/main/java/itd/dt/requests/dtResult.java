/*
 * Base result that keeps an optional result set, null by default.
 */
package itd.dt.requests;

import java.io.Serializable;
import java.util.Iterator;

public abstract class dtResult implements dtGeneralResult, Serializable {

   private dtResultSet _resultSet;

   public dtResult() {
      this(null);
   }

   public dtResult(dtResultSet rs) {
      super();
      _resultSet = rs;
   }

    /**
     * Presents this result as a one-element sequence, so single results and collections can be
     * iterated alike.
     */
    public Iterator iterator() {
        return new dtDummyIterator(this);
    }

   public dtResultSet getResultSet() {
      return _resultSet;
   }

   public void setResultSet(dtResultSet resultSet) {
      _resultSet = resultSet;
   }
}
