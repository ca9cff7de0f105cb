/*
 * Base checked exception for recoverable ratio errors; subclasses override getErrorMessage to
 * build localized or HTML text, while the default returns the plain message.
 */
package bellarel.ratio;

public class BellarelRatioException extends Exception {

    public BellarelRatioException() {
    }

    public BellarelRatioException(String string) {
        super(string);
    }

    public BellarelRatioException(Throwable ee) {
        super(ee);
    }

    public BellarelRatioException(String string, Throwable ee) {
        super(string, ee);
    }

    public String getErrorMessage(boolean html) {
        return getMessage();
    }
}
