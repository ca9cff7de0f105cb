/*
 * Base for the parameter kinds that are backed by a dtVO. It keeps the source VO and reads the id,
 * alias and parameter id from it lazily, caching each one. Subclasses supply the detail set, the
 * value and newInstance. clone(alias) calls newInstance with the same VO and presets the alias
 * field, so getAlias never reads the VO's own alias for the copy.
 */
package bellarel.ratio.parameters;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

import bellarel.ejb3.entity.RatioParameterEntity;

public abstract class RatioParameterAbstract implements RatioGeneralParameter {

    private final dtVO vo;
    private Integer id = null;
    private Integer parameterId = null;
    private String alias = null;

    public RatioParameterAbstract(dtVO ratioParamVO) {
        this.vo = ratioParamVO;
    }

    /**
     * Each subclass builds an object of its own kind here; clone relies on it to keep the concrete
     * type of the copy.
     */
    public abstract RatioParameterAbstract newInstance(dtVO ratioParamVO);

    protected dtVO getVO() {
        return vo;
    }

    @Override
    public Integer getId() throws dtPropertyAccessException {
        if (id == null) {
            id = (Integer) getVO().getPrimaryKey();
        }
        return id;
    }

    @Override
    public String getAlias() throws dtPropertyAccessException {
        if (alias == null) {
            alias = (String) getVO().getProp(ThClass.FLD_ALIAS);
        }
        return alias;
    }

    @Override
    public Integer getParameterId() throws dtPropertyAccessException {
        if (parameterId == null) {
            parameterId = (Integer) getVO().getProp(RatioParameterEntity.FLD_PARAMETER_ID);
        }
        return parameterId;
    }

    /*
     * Копия параметра на том же VO с другим псевдонимом
     */
    @Override
    public RatioGeneralParameter clone(String alias) throws CloneNotSupportedException {
        RatioParameterAbstract newPram = newInstance(getVO());
        // The field is set directly, so the copy's getAlias returns this alias. Its id and
        // parameter id are still read from the shared VO.
        newPram.alias = alias;
        return newPram;
    }
}
