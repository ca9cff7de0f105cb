/*
 * Lets a script run an inner ratio calculator from within a parent one. transitParam and
 * defineParam each build a one-entry RatioParamsSet: the first copies a parent parameter under an
 * inner calculator's alias, and the second binds a literal value to an inner parameter. getRatio
 * merges any number of such sets and evaluates the inner calculator with the shared rationing
 * parameters. Property access errors are turned into fatal ratio errors.
 */
package bellarel.ratio;

import itd.dt.dtPropertyAccessException;

import org.apache.log4j.Logger;

import bellarel.ratio.entities.RatioCalculatorVOEntity;
import bellarel.ratio.parameters.RatioGeneralParameter;
import bellarel.ratio.parameters.RatioParameterObject;
import bellarel.ratio.parameters.RatioParamsSet;

public class ScriptRatioEvaluator {
    private static final Logger log = Logger.getLogger(ScriptRatioEvaluator.class);
    private final RatioCalculatorVOEntity parentCalculator;
    private final RatioCalculatorVOEntity innerCalculator;
    RationingParameters rationingParameters;

    public ScriptRatioEvaluator(RatioCalculatorVOEntity parentCalculator, RatioCalculatorVOEntity innerCalculator,
                                RationingParameters rationingParameters) {
        this.parentCalculator = parentCalculator;
        this.innerCalculator = innerCalculator;
        this.rationingParameters = rationingParameters;
    }

    /**
     * Finds a calculator's private parameter by alias with a linear scan; the first match wins,
     * and a missing alias or a null argument throws.
     */
    private RatioGeneralParameter getRatioParameter(RatioCalculatorVOEntity calculator, String paramAlias) throws dtPropertyAccessException {
        if (calculator != null && paramAlias != null) {
            for (Integer parameterId : calculator.getPrivateParamsSet().keySet()) {
                RatioGeneralParameter ratioParameter = calculator.getPrivateParamsSet().get(parameterId);
                if (paramAlias.equals(ratioParameter.getAlias())) {
                    return ratioParameter;
                }
            }
            throw new dtPropertyAccessException("Can't find parameter with alias '" + paramAlias + "' for scrip evaluator!" +
                    " (calculator id=" + calculator.getId() + ")");
        } else {
            throw new dtPropertyAccessException("Calculator or paramAlias is NULL!");
        }
    }

    public RatioParamsSet transitParam(String toParamAlias, String fromParamAlias) throws dtPropertyAccessException, CloneNotSupportedException {
        RatioParamsSet ratioParamsSet = new RatioParamsSet();
        // The parent parameter is cloned with the target alias and stored under the inner
        // parameter's id; for example, transitParam("width", "w") looks up w in the parent and
        // width in the inner calculator.
        RatioGeneralParameter fromParameter = getRatioParameter(parentCalculator, fromParamAlias).clone(toParamAlias);
        RatioGeneralParameter toParameter = getRatioParameter(innerCalculator, toParamAlias);
        ratioParamsSet.appendParameter(toParameter.getId(), fromParameter);
        return ratioParamsSet;
    }

    public RatioParamsSet defineParam(String paramAlias, Object value) throws dtPropertyAccessException {
        RatioParamsSet ratioParamsSet = new RatioParamsSet();
        RatioGeneralParameter parameter = getRatioParameter(innerCalculator, paramAlias);
        ratioParamsSet.appendParameter(new RatioParameterObject(parameter, value));
        return ratioParamsSet;
    }

    public int getRatio(RatioParamsSet... paramsArray) throws BellarelRatioException, BellarelRatioFatalException {
        try {
            RatioParamsSet redefinedParams = new RatioParamsSet();
            for (RatioParamsSet parameter : paramsArray) {
                // Sets are merged in argument order; with no arguments, the inner calculator gets
                // an empty set.
                redefinedParams.putAll(parameter);
            }
            // Only the integer ratio from the inner calculator's result is returned.
            return innerCalculator.getRatio(rationingParameters, redefinedParams).getRatio();
        } catch (dtPropertyAccessException e) {
            // Property access failures are logged and rethrown as fatal errors.
            log.error("Error", e);
            throw new BellarelRatioFatalException(e);
        }
    }
}
