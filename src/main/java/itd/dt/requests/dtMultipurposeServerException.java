/*
 * A remote exception carrying a string error code that getMessage and getLocalizedMessage append
 * after a colon. A missing or blank code falls back to DEFAULT_NO_ERROR_CODE.
 */
package itd.dt.requests;

public class dtMultipurposeServerException extends dtRemoteException {

    public static final String DEFAULT_NO_ERROR_CODE = "DEFAULT_NO_ERROR_CODE";

    public dtMultipurposeServerException() {
        super();
    }

    public dtMultipurposeServerException(String msg) {
        super(msg);
    }

    public dtMultipurposeServerException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtMultipurposeServerException(Throwable cause) {
        super(cause);
    }

    public dtMultipurposeServerException(String errorCodeParam, String msg) {
        // setErrorCode runs after the field initializer at the _errorCode declaration, so the
        // value given here survives.
        super(msg);
        setErrorCode(errorCodeParam);
    }

    public dtMultipurposeServerException(String errorCodeParam, String msg, Throwable cause) {
        super(msg, cause);
        setErrorCode(errorCodeParam);
    }

    private String _errorCode = DEFAULT_NO_ERROR_CODE;

    public String getErrorCode() {
        return _errorCode;
    }

    public void setErrorCode(String pErrorCode) {
        // Null, "" and "   " all map to the default. For example, msg "fail" with code " " gives
        // "fail: DEFAULT_NO_ERROR_CODE".
        _errorCode = pErrorCode != null && pErrorCode.trim().length() != 0
                              ? pErrorCode
                              : DEFAULT_NO_ERROR_CODE;
    }

    public String getMessage() {
        // A null message becomes "null: CODE" through string concatenation.
        return super.getMessage() + ": " + getErrorCode();
    }

    public String getLocalizedMessage() {
        return super.getLocalizedMessage() + ": " + getErrorCode();
    }


}
