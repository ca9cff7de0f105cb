/*
 * Checked dtException for property access failures, such as getField not finding a property in a
 * VO class.
 */
package itd.dt;

public class dtPropertyAccessException extends dtException {
    public dtPropertyAccessException() {
        super();
    }

    public dtPropertyAccessException(String msg) {
        super(msg);
    }

    public dtPropertyAccessException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtPropertyAccessException(Throwable cause) {
        super(cause);
    }
}
