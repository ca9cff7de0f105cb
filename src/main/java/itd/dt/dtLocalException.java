/*
 * Checked dtException subtype with no state of its own; its constructors only forward their
 * arguments.
 */
package itd.dt;

public class dtLocalException extends dtException {
    public dtLocalException() {
        super();
    }

    public dtLocalException(String msg) {
        super(msg);
    }

    public dtLocalException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtLocalException(Throwable cause) {
        super(cause);
    }
}
