/*
 * Unchecked exception of the data-transport package. Each constructor passes its arguments
 * unchanged to RuntimeException.
 */
package itd.dt;

public class dtRuntimeException extends RuntimeException {
    public dtRuntimeException() {
        super();
    }

    public dtRuntimeException(String msg) {
        super(msg);
    }

    public dtRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtRuntimeException(Throwable cause) {
        super(cause);
    }
}
