/*
 * Parameter that holds a ready value given from outside, so getValue returns that value without
 * computing anything and ignores its arguments. The constructor copies the id, alias and parameter
 * id of another parameter, so this object can stand under the same key as that parameter. It has
 * no detail parameters.
 */
package bellarel.ratio.parameters;

import itd.dt.dtPropertyAccessException;

import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;

/**
 * Вспомгательный класс параметра расчета коэффициента, для передачи параметров явно определяемых объектом взаимодействия. при этом расчет параметра уже не требуется.
 */
public class RatioParameterObject implements RatioGeneralParameter, Cloneable {
    
    private Integer id;
    private String alias;
    private Integer parameterId;
    private Object value;
    
    /**
     * The source parameter's getters are called once here, so later changes to that parameter do
     * not reach this object.
     */
    public RatioParameterObject(RatioGeneralParameter parameter, Object value) throws dtPropertyAccessException {
        this.id = parameter.getId();
        this.alias = parameter.getAlias();
        this.parameterId = parameter.getParameterId();
        this.value = value;
    }
    
    @Override
    public Integer getId() throws dtPropertyAccessException {
        return id;
    }
    
    @Override
    public String getAlias() throws dtPropertyAccessException {
        return alias;
    }
    
    @Override
    public RatioParamsSet getDetailParamsSet() throws dtPropertyAccessException {
        return new RatioParamsSet();
    }
    
    @Override
    public Integer getParameterId() throws dtPropertyAccessException {
        return parameterId;
    }
    
    @Override
    public Object getValue(RationingParameters rationingParameters, RatioParamsSet redefinedParams) throws BellarelRatioException, BellarelRatioFatalException {
        return value;
    }
    
    //копия параметра с другим псевдонимом
    @Override
    public RatioGeneralParameter clone(String alias) throws CloneNotSupportedException {
        // Object.clone, allowed by the Cloneable declaration, makes a shallow field copy, so the
        // value object is shared by the original and the copy.
        RatioParameterObject newParam = (RatioParameterObject) this.clone();
        newParam.alias = alias;
        return newParam;
    }
}
