/*
 * Map from an integer key, normally the parameter's own id, to a calculation parameter; it serves
 * as a calculator's parameter list. appendParameter(dtVO) chooses the concrete parameter kind from
 * the VO's FLD_PARAMETER_TYPE_ID. redefine overlays replacement parameters on keys that already
 * exist, and getDetailParamsIds collects the parameter ids of the detail parameters reached
 * through every member.
 */
package bellarel.ratio.parameters;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.thesauri.ratioparameters.thRatioParametersAgent;

/**
 * Набор параметров коэффициента по их идентификаторам
 */
public class RatioParamsSet extends HashMap<Integer, RatioGeneralParameter> {

    public void appendParameter(RatioGeneralParameter ratioParam) throws dtPropertyAccessException {
        appendParameter(ratioParam.getId(), ratioParam);
    }

    /**
     * A later parameter with the same key replaces the earlier one, as HashMap.put does.
     */
    public void appendParameter(Integer ratopParameterId, RatioGeneralParameter ratioParam) throws dtPropertyAccessException {
        put(ratopParameterId, ratioParam);
    }

    public void appendParameter(dtVO ratioParamVO) throws dtPropertyAccessException {
        // The type id is compared with equals against the agent constants, so a null or unknown
        // type falls through to RatioParameterDetailParameter.
        Object parameterTypeId = ratioParamVO.getProp(RatioParameterEntity.FLD_PARAMETER_TYPE_ID);
        if (thRatioParametersAgent.RATIO_PARAMETER_CALCULATOR.equals(parameterTypeId)) {
            appendParameter(new RatioParameterCalculator(ratioParamVO));
        } else if (thRatioParametersAgent.RATIO_PARAMETER_EVALUATOR.equals(parameterTypeId)) {
            appendParameter(new RatioParameterEvaluator(ratioParamVO));
        } else if (thRatioParametersAgent.RATIO_PARAMETER_CONST_PARAM.equals(parameterTypeId)) {
            appendParameter(new RatioParameterConstParameter(ratioParamVO));
        } else if (thRatioParametersAgent.RATIO_PARAMETER_MACHINE_PARAM.equals(parameterTypeId)) {
            appendParameter(new RatioParameterMachineParameter(ratioParamVO));
        } else {
            appendParameter(new RatioParameterDetailParameter(ratioParamVO));
        }
    }

    /**
     * Возвращает идентификаторы всех детализирующих параметров
     *
     * @throws dtPropertyAccessException
     */
    public Set<Integer> getDetailParamsIds() throws dtPropertyAccessException {
        Set<Integer> detailParamIds = new HashSet<Integer>();
        // Example: a calculator member adds the parameter ids of its nested calculator's
        // parameters, one level deep, and a detail member adds its own parameter id. Const,
        // machine, evaluator and object members add nothing, and duplicate ids collapse in the
        // set.
        for (RatioGeneralParameter ratioParameter : values()) {
            for (RatioGeneralParameter ratioDetailParameter : ratioParameter.getDetailParamsSet().values()) {
                detailParamIds.add(ratioDetailParameter.getParameterId());
            }
        }
        return detailParamIds;
    }

    /**
     * Заменяет параметры набора переопределенными параметрами с теми же ключами.
     * @param redefinedParams
     */
    public void redefine(RatioParamsSet redefinedParams) {
        if (redefinedParams != null) {
            for (Integer key : redefinedParams.keySet()) {
                if (get(key) != null) { //заменяются только параметры, уже имеющиеся в наборе
                    put(key, redefinedParams.get(key));
                }
            }
        }
    }

    @Override
    public Object clone() {
        // The copy is shallow: both maps hold the same parameter objects, and only later puts and
        // removals stay separate.
        RatioParamsSet clone = new RatioParamsSet();
        clone.putAll(this);
        return clone;
    }
}
