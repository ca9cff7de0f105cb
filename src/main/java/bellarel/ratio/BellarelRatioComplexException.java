/*
 * Collects several BellarelRatioException instances into one exception so that a calculation can
 * report all its problems at once. Nested complex exceptions are flattened into this list, and
 * every BellarelRatioTooFewParameters is folded into the first one kept, so the missing parameters
 * appear in one message. The message text joins each collected error's text.
 */
package bellarel.ratio;

import java.util.ArrayList;

import bellarel.utilites;

public final class BellarelRatioComplexException extends BellarelRatioException {

    ArrayList<BellarelRatioException> _exceptions = new ArrayList<>();
    /**
     * The first too-few-parameters exception added; later ones merge into it rather than being
     * listed again.
     */
    BellarelRatioTooFewParameters _tooFewParamEx;

    public BellarelRatioComplexException() {
    }

    public BellarelRatioComplexException(BellarelRatioException exception) {
        add(exception);
    }

    public BellarelRatioComplexException(ArrayList<BellarelRatioException> exceptions) {
        merge(exceptions);
    }

    public void merge(ArrayList<BellarelRatioException> exceptions) {
        for (BellarelRatioException e : exceptions) {
            add(e);
        }
    }

    public void add(BellarelRatioException e) {
        if (e != null) {
            if (e instanceof BellarelRatioComplexException) {
                // The nested exception's members are added one by one, so the same folding rules
                // apply to each of them.
                merge(((BellarelRatioComplexException) e).getExceptions());
            } else if (e instanceof BellarelRatioTooFewParameters) {
                if (_tooFewParamEx == null) {
                    _tooFewParamEx = (BellarelRatioTooFewParameters) e;
                    getExceptions().add(e);
                } else {
                    _tooFewParamEx.merge((BellarelRatioTooFewParameters) e);
                }
            } else {
                getExceptions().add(e);
            }
        }
    }

    public ArrayList<BellarelRatioException> getExceptions() {
        return _exceptions;
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

    @Override
    public String getMessage() {
        return getErrorMessage(false);
    }

    @Override
    public String getErrorMessage(boolean html) {
        if (getExceptions().size() > 0) {
            String message = "";
            for (BellarelRatioException e : getExceptions()) {
                // Each entry is followed by an HTML break; when html is false, tags are stripped
                // from the whole joined text.
                message = message + e.getErrorMessage(html) + " <br>";
            }
            return html ? message : utilites.removeHTMLTags(message);
        } else {
            return "No Exceptions.";
        }
    }

    public boolean isEmpty() {
        return getExceptions().size() == 0;
    }
}
