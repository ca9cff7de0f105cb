package bellarel.ratio.entities;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;

import bellarel.ejb3.entity.RatioCalculatorEntity;
import bellarel.entities.VOEntity;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.ratio.parameters.RatioParamsSet;

/**
 * Base for calculator entities. It wraps the calculator VO and keeps the parameters appended to
 * it, keyed by parameter id.
 */
public abstract class RatioCalculatorVOEntity extends VOEntity {

    /**
     * Starts empty, so getParamsSet returns null only after setParamsSet(null).
     */
    private RatioParamsSet paramsSet = new RatioParamsSet();

    protected RatioCalculatorVOEntity(dtVO ratioCalculatorVO) {
        super(ratioCalculatorVO);
    }

    public Integer getCalculatorTypeId() throws dtPropertyAccessException {
        return (Integer) getVO().getProp(RatioCalculatorEntity.FLD_CALCULATOR_TYPE_ID);
    }

    /**
     * Добавить параметр в список параметров расчета
     * @param ratioParamVO параметр расчетов
     * @throws dtPropertyAccessException
     */
    public void appendParameter(dtVO ratioParamVO) throws dtPropertyAccessException {
        // The concrete parameter class is chosen from the VO's type field. A later parameter with
        // the same id replaces the earlier one.
        paramsSet.appendParameter(ratioParamVO);
    }

    public RatioParamsSet getParamsSet() throws dtPropertyAccessException {
        return paramsSet;
    }

    /**
     * The given set is stored as is, not copied, so later changes to it show up here.
     */
    public void setParamsSet(RatioParamsSet paramsSet) {
        this.paramsSet = paramsSet;
    }

    /**
     * Справочник параметров коэффициента.
     * Как и getParamsSet возвращает набор параметров коэффициента.
     * @return набор параметров коэффициента
     * @throws dtPropertyAccessException
     */
    public RatioParamsSet getPrivateParamsSet() throws dtPropertyAccessException {
        // Returns the very same object as getParamsSet, not a copy, so changes made through either
        // one are shared.
        return paramsSet;
    }

    /**
     * Реализуется наследуемыми классами для вычисления значения коэффициента.
     * @param rationingParameters Параметры нормирования, на которые опирается расчет
     * @param redefinedParams переназначенные параметры
     * @return Узел результата работы калькулятора с рассчитанным коэффициентом
     * @throws dtPropertyAccessException
     * @throws BellarelRatioException
     * @throws BellarelRatioFatalException
     */

    public abstract BellarelRatioCalculatorsLoader.RatioValueNode getRatio(RationingParameters rationingParameters, RatioParamsSet redefinedParams) throws dtPropertyAccessException, BellarelRatioException, BellarelRatioFatalException;
}
