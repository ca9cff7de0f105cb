/*
 * Wraps a dtRemoteException as a result. The iterator inherited from dtResult yields this wrapper,
 * from which callers extract the exception.
 */
package itd.dt.requests;

import java.io.Serializable;

public class dtExceptionResult extends dtResult implements Serializable {

    private dtRemoteException _exception;

    public dtExceptionResult(dtRemoteException pException) {
        setException(pException);
    }

    /**
     * @return Exception exception
     */
    public dtRemoteException getException() {
        return _exception;
    }

    /**
     * @param exception Exception
     */
    public void setException(dtRemoteException exception) {
        _exception = exception;
    }

}
