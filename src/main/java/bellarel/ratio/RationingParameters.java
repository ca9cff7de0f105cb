/*
 * Holds an order's parameter records, keyed by detail parameter id, and resolves a numeric value
 * for one parameter. The value is either stored directly on the record or, when the record refers
 * to a predefined parameter value, read from the loader's cached parameter values.
 */
package bellarel.ratio;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.resources.appprop.AppPropertyException;

import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.thesauri.paramvalues.ParamValueSet;

public class RationingParameters {
    private ParamValueSet detailParamValueIdsSet;

    /**
     * Loads the parameter set for the given order id through ParamValueSet.
     */
    public RationingParameters(Integer worderId) throws dtException, AppPropertyException {
        setDetailParamValueIdsSet(new ParamValueSet(worderId));
        init();
    }

    public RationingParameters(ParamValueSet detailParamValueIdsSet) throws AppPropertyException {
        setDetailParamValueIdsSet(detailParamValueIdsSet);
        init();
    }

    /**
     * Empty; both constructors call it after assigning the set.
     */
    private void init() throws AppPropertyException {
    }


    public ParamValueSet getDetailParamValueIdsSet() {
        return detailParamValueIdsSet;
    }

    private void setDetailParamValueIdsSet(ParamValueSet detailParamValueIdsSet) {
        this.detailParamValueIdsSet = detailParamValueIdsSet;
    }

    public Double getSpecifiedValue(Integer detailParamId) throws dtPropertyAccessException, BellarelRatioFatalException, BellarelRatioTooFewParameters {
        dtVO worderParamVO = getDetailParamValueIdsSet().get(detailParamId);
        if (worderParamVO != null) {
            return getSpecifiedValue(worderParamVO);
        } else {
            // A missing entry is raised as a recoverable too-few-parameters error, which callers
            // can collect, not as a fatal one.
            throw new BellarelRatioTooFewParameters(detailParamId);
        }
    }

    public void setWOrderParamVO(Integer detailParamId, dtVO worderParamVO) {
        // Adds or replaces the record for this detail parameter in the held set, and later lookups
        // see the change.
        getDetailParamValueIdsSet().put(detailParamId, worderParamVO);
    }

    private Double getSpecifiedValue(dtVO worderParamVO) throws dtPropertyAccessException, BellarelRatioFatalException {
        Integer paramValueId = (Integer) worderParamVO.getProp(WOrderParamEntity.FLD_PARAM_VALUE_ID);
        // A null paramValueId means the value is stored on the record itself. Otherwise the
        // referenced value must be in the cache, or the lookup fails fatally.
        if (paramValueId == null) {
            return (Double) worderParamVO.getProp(WOrderParamEntity.FLD_VALUE);
        } else {
            dtVO cachedParamValueEnrity = BellarelRatioCalculatorsLoader.getCachedParamValue(paramValueId);
            if (cachedParamValueEnrity != null) {
                return (Double) cachedParamValueEnrity.getProp(WOrderParamEntity.FLD_VALUE);
            } else {
                throw new BellarelRatioFatalException("Unknown paramValueId: " + paramValueId);
            }
        }
    }
}
