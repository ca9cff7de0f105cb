/*
 * Parameter whose value is a ScriptRatioEvaluator rather than a number. The evaluator is built
 * from two cached calculator entities, the one that owns this parameter (FLD_RATIO_CALCULATOR_ID)
 * and the inner one named by FLD_PARAMETER_ID, together with the current rationing parameters. The
 * parameter has no detail parameters.
 */
package bellarel.ratio.parameters;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;

import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.ScriptRatioEvaluator;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.ratio.entities.RatioCalculatorVOEntity;

public class RatioParameterEvaluator extends RatioParameterAbstract {

    public RatioParameterEvaluator(dtVO ratioParamVO) {
        super(ratioParamVO);
    }

    /**
     * Параметр вычисляется скриптом, детализирующих параметров нет
     * @throws dtPropertyAccessException
     */
    @Override
    public RatioParamsSet getDetailParamsSet() throws dtPropertyAccessException {
        return new RatioParamsSet();
    }

    @Override
    public RatioParameterAbstract newInstance(dtVO ratioParamVO) {
        return new RatioParameterEvaluator(ratioParamVO);
    }

    /**
     * Загружает родительский и внутренний калькуляторы и создает по ним оценщика.
     * @param rationingParameters Параметры нормирования
     * @throws BellarelRatioException
     * @throws BellarelRatioFatalException
     */
    @Override
    public ScriptRatioEvaluator getValue(RationingParameters rationingParameters, RatioParamsSet redefinedParams) throws BellarelRatioException, BellarelRatioFatalException {
        try {
            // Both ids are read from the VO on every call without caching; failing to read either
            // one becomes BellarelRatioFatalException.
            RatioCalculatorVOEntity parentCalculator = BellarelRatioCalculatorsLoader.getCachedRatioCalculatorEntity((Integer) getVO().getProp(RatioParameterEntity.FLD_RATIO_CALCULATOR_ID));
            RatioCalculatorVOEntity innerCalculator = BellarelRatioCalculatorsLoader.getCachedRatioCalculatorEntity((Integer) getVO().getProp(RatioParameterEntity.FLD_PARAMETER_ID));
            // The evaluator receives the rationing parameters but not redefinedParams, so
            // redefinitions do not reach it from here.
            return new ScriptRatioEvaluator(parentCalculator, innerCalculator, rationingParameters);
        } catch (dtPropertyAccessException e) {
            throw new BellarelRatioFatalException(e);
        }
    }
}
