/*
 * Reports that a ratio calculator produced no ratio by filling the localized template with the
 * calculator's name and id.
 */
package bellarel.ratio;

import org.apache.log4j.Logger;

import bellarel.util.texts;
import bellarel.utilites;

public class BellarelRatioNoRatioException extends BellarelRatioException {

    private static final Logger log = Logger.getLogger(BellarelRatioNoRatioException.class);

    private Integer _ratioCalculatorId;
    private String _ratioCalculatorName;

    public BellarelRatioNoRatioException(Integer ratioCalculatorId, String ratioCalculatorName) {
        _ratioCalculatorId = ratioCalculatorId;
        _ratioCalculatorName = ratioCalculatorName;
    }

    @Override
    public String getErrorMessage(boolean html) {
        String messageTemplate = texts.getString("bellarel.BellarelRatioNoRatio");
        // The text is rebuilt on each call, and _ratioCalculatorId must be non-null because
        // toString is called on it.
        String message = utilites.ReplaceStr(utilites.ReplaceStr(messageTemplate, "$ratioCalculator$", _ratioCalculatorName), "$id$", _ratioCalculatorId.toString());
        return html ? message : utilites.removeHTMLTags(message);
    }
}
