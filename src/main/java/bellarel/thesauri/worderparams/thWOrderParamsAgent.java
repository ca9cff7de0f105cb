/*
 * Agent over ThClass<WOrderParamEntity> rows whose locate queries are narrowed by the worderId and
 * detailParamId held on it. getMandatoryOptions reads both ids when a query runs, so callers set
 * them before locating, as the editor panel does in its constructor.
 */
package bellarel.thesauri.worderparams;

import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.thesauri.thBellarelAgent;

public class thWOrderParamsAgent extends thBellarelAgent<ThClass<WOrderParamEntity>> {
    static Logger _logger = Logger.getLogger(thWOrderParamsAgent.class.getName());

    private Integer _worderId = null;
    private Integer _detailParamId = null;

    /**
     * Starts from the base class's options and adds equality conditions on worderId and
     * detailParamId using the current field values.
     */
    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        optionsSet.add(thBooleanEqual.getInstanceIfExists(this,"worderId", getWorderId(),true));
        optionsSet.add(thBooleanEqual.getInstanceIfExists(this,"detailParamId", getDetailParamId()));
        return optionsSet;
    }

    public Integer getWorderId() {
        return _worderId;
    }

    public void setWorderId(Integer worderId) {
        _worderId = worderId;
    }

    public Integer getDetailParamId() {
        return _detailParamId;
    }

    public void setDetailParamId(Integer detailParamId) {
        _detailParamId = detailParamId;
    }
}
