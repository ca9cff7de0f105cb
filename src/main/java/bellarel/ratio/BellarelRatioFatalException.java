/*
 * Checked exception for ratio errors that abort a calculation; it does not extend
 * BellarelRatioException, so it cannot be added to BellarelRatioComplexException.
 */
package bellarel.ratio;

public class BellarelRatioFatalException extends Exception {

    public BellarelRatioFatalException() {
    }

    public BellarelRatioFatalException(String string) {
        super(string);
    }

    public BellarelRatioFatalException(Throwable ee) {
        super(ee);
    }

    public BellarelRatioFatalException(String string, Throwable ee) {
        super(string, ee);
    }
}
