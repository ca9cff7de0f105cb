/*
 * Checked dtException subtype with no state of its own; its constructors forward the message and
 * cause.
 */
package itd.dt;

public class dtInstantiationException extends dtException {
    public dtInstantiationException() {
        super();
    }

    public dtInstantiationException(String msg) {
        super(msg);
    }

    public dtInstantiationException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtInstantiationException(Throwable cause) {
        super(cause);
    }
}
