/*
 * Exception for a failed delete that adds no state: each constructor, including the two that take
 * an error code, passes its arguments unchanged to dtMultipurposeServerException.
 */
package itd.dt;

import itd.dt.requests.dtMultipurposeServerException;

public class dtDeleteException extends dtMultipurposeServerException {
    public dtDeleteException() {
        super();
    }

    public dtDeleteException(String msg) {
        super(msg);
    }

    public dtDeleteException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtDeleteException(Throwable cause) {
        super(cause);
    }

    public dtDeleteException(String errorCode, String msg) {
        super(errorCode, msg);
    }

    public dtDeleteException(String errorCode, String msg, Throwable cause) {
        super(errorCode, msg, cause);
    }
}
