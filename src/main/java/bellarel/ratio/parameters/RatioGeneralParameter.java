package bellarel.ratio.parameters;

import itd.dt.dtPropertyAccessException;

import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;

/**
 * Описание мета-интерфейса параметра расчета коэффициента
 */
 public interface RatioGeneralParameter {

    /**
     * This is the key under which the parameter is stored in a RatioParamsSet.
     */
    public Integer getId() throws dtPropertyAccessException;

    public String getAlias() throws dtPropertyAccessException;

    public Integer getParameterId() throws dtPropertyAccessException;

    /**
     * RatioParamsSet.getDetailParamsIds collects the parameter ids of these detail parameters.
     */
    public RatioParamsSet getDetailParamsSet() throws dtPropertyAccessException;

    /**
     * Метод для расчета значения параметра, поскольку параметры потенциально сложнотипизированы.
     * @param rationingParameters текущие параметры нормирования
     * @param redefinedParams переназначенные параметры
     * @throws BellarelRatioException
     * @throws BellarelRatioFatalException
     */
    public Object getValue(RationingParameters rationingParameters, RatioParamsSet redefinedParams)throws BellarelRatioException, BellarelRatioFatalException;

    /**
     * The copy differs only in alias. Its id and parameter id stay the same, so it keeps the same
     * key in a set.
     */
    public RatioGeneralParameter clone(String alias) throws CloneNotSupportedException;
}
