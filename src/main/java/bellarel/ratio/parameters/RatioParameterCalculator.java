/*
 * Parameter whose value is the ratio of another calculator, named by the FLD_PARAMETER_ID property
 * of its VO. getDetailParamsSet exposes that calculator's parameters, and getValue runs it through
 * BellarelRatioCalculatorsLoader and converts the ratio with doubleValue.
 */
package bellarel.ratio.parameters;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;

import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.ratio.entities.RatioCalculatorVOEntity;

public class RatioParameterCalculator extends RatioParameterAbstract {

    public RatioParameterCalculator(dtVO ratioParamVO) {
        super(ratioParamVO);
    }

    /**
     * Reads the same property as getParameterId, but from the VO on every call without caching.
     */
    private Integer getCalculatorId() throws dtPropertyAccessException {
        return (Integer) getVO().getProp(RatioParameterEntity.FLD_PARAMETER_ID);
    }

    @Override
    public RatioParamsSet getDetailParamsSet() throws dtPropertyAccessException {
        // Hands back the calculator entity's own paramsSet field, which getParamsSet returns
        // without copying.
        RatioCalculatorVOEntity ratioCalculator = BellarelRatioCalculatorsLoader.getCachedRatioCalculatorEntity(getCalculatorId());
        return ratioCalculator.getParamsSet();
    }

    @Override
    public Double getValue(RationingParameters rationingParameters, RatioParamsSet redefinedParams) throws BellarelRatioException, BellarelRatioFatalException {
        // Only dtPropertyAccessException is wrapped as fatal here. BellarelRatioException and
        // BellarelRatioFatalException from the nested calculation pass through unchanged.
        try {
            //redefinedParams передаем дальше во внутренний калькулятор
            return BellarelRatioCalculatorsLoader.getRatio(getCalculatorId(), rationingParameters, redefinedParams).getRatio().doubleValue();
        } catch (dtPropertyAccessException e) {
            throw new BellarelRatioFatalException(e);
        }
    }

    @Override
    public RatioParameterAbstract newInstance(dtVO ratioParamVO) {
        return new RatioParameterCalculator(ratioParamVO);
    }
}
