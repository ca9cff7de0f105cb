/*
 * Parameter whose value is taken from the rationing parameters supplied to the calculation, looked
 * up by parameter id. An entry in redefinedParams under this parameter's id can swap in a
 * different parameter id. The parameter is its own single detail parameter, and RatioParamsSet
 * creates this kind for any type id it does not recognise.
 */
package bellarel.ratio.parameters;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;

import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatioComplexException;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.ratio.BellarelRatioTooFewParameters;

public class RatioParameterDetailParameter extends RatioParameterAbstract {

    public RatioParameterDetailParameter(dtVO ratioParamVO) {
        super(ratioParamVO);
    }

    /**
     * @return набор с одним этим параметром
     * @throws dtPropertyAccessException
     */
    @Override
    public RatioParamsSet getDetailParamsSet() throws dtPropertyAccessException {
        RatioParamsSet set = new RatioParamsSet();
        set.appendParameter(this);
        return set;
    }

    public Integer getDetailParamId() throws dtPropertyAccessException {
        return (Integer) getVO().getProp(RatioParameterEntity.FLD_PARAMETER_ID);
    }

    @Override
    public RatioParameterAbstract newInstance(dtVO ratioParamVO) {
        return new RatioParameterDetailParameter(ratioParamVO);
    }

    @Override
    public Object getValue(RationingParameters rationingParameters, RatioParamsSet redefinedParams) throws BellarelRatioException, BellarelRatioFatalException {
        try {
            // Example: this parameter has id 7 and parameter id 12, and redefinedParams maps 7 to
            // a parameter with parameter id 15. The value for 15 is then looked up. If
            // redefinedParams is null or has no entry for 7, the value for 12 is used.
            RatioGeneralParameter thisRedefined = redefinedParams == null ? null : redefinedParams.get(getId());
            Integer parameterId = thisRedefined == null ? getParameterId() : thisRedefined.getParameterId();
            Double value = rationingParameters.getSpecifiedValue(parameterId);
            if (value == null) {
                // A value missing for the looked-up id ends the calculation with a
                // too-few-parameters error wrapped in the complex exception.
                throw new BellarelRatioComplexException(new BellarelRatioTooFewParameters(parameterId));
            }
            return value;
        } catch (dtPropertyAccessException e) {
            throw new BellarelRatioFatalException(e);
        }
    }
}
