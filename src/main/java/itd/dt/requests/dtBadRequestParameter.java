/*
 * Base for request exceptions caused by bad parameters; each constructor forwards unchanged to
 * dtRemoteException.
 */
package itd.dt.requests;

/**
 * Базовое исключение, вызванное некорректными параметрами запроса.
 */
public class dtBadRequestParameter extends dtRemoteException {

    public dtBadRequestParameter() {
        super();
    }

    public dtBadRequestParameter(String msg) {
        super(msg);
    }

    public dtBadRequestParameter(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtBadRequestParameter(Throwable cause) {
        super(cause);
    }

}
