/*
 * Base for exceptions from the request layer; each constructor passes straight through to
 * dtException.
 */
package itd.dt.requests;

import itd.dt.dtException;

/**
 * Базовое удаленное исключение.
 */
public class dtRemoteException extends dtException {

    public dtRemoteException() {
        super();
    }

    public dtRemoteException(String msg) {
        super(msg);
    }

    public dtRemoteException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtRemoteException(Throwable cause) {
        super(cause);
    }

}
