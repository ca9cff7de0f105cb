/*
 * Unchecked dtRuntimeException subtype whose constructors just forward the message and cause.
 */
package itd.dt;

public class dtIncompleteCodeException extends dtRuntimeException {
    public dtIncompleteCodeException() {
        super();
    }

    public dtIncompleteCodeException(String msg) {
        super(msg);
    }

    public dtIncompleteCodeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtIncompleteCodeException(Throwable cause) {
        super(cause);
    }
}
