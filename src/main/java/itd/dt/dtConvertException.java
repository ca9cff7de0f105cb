/*
 * A dtException subtype whose constructors pass message and cause straight to the parent.
 */
package itd.dt;

public class dtConvertException extends dtException {

    public dtConvertException() {
        super();
    }

    public dtConvertException(String message) {
        super(message);
    }

    public dtConvertException(String message, Throwable cause) {
        super(message, cause);
    }

    public dtConvertException(Throwable cause) {
        super(cause);
    }
}
