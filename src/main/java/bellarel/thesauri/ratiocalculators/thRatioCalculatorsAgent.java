/*
 * Agent for ratio calculator entities that narrows each locate by the calculator type id it holds.
 * The id is read when the mandatory options are built, so setCalculatorTypeId must run before a
 * locate for the filter to take effect.
 */
package bellarel.thesauri.ratiocalculators;

import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.RatioCalculatorEntity;
import bellarel.thesauri.thBellarelAgent;

public class thRatioCalculatorsAgent extends thBellarelAgent<ThClass<RatioCalculatorEntity>> {

    /**
     * Type ids 1 and 2 name the table and script kinds of calculator; callers can pass them to
     * setCalculatorTypeId.
     */
    public static final Integer RATIO_CALCULATOR_TABLE=1;
    public static final Integer RATIO_CALCULATOR_SCRIPT=2;

    static Logger _logger = Logger.getLogger(thRatioCalculatorsAgent.class.getName());

    private Integer calculatorTypeId=null;
    private Integer detailId = null;

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet set=super.getMandatoryOptions();
        // The option is rebuilt from the current field value on every call, so it follows the
        // latest setCalculatorTypeId rather than one captured earlier.
        set.add(thBooleanEqual.getInstanceIfExists(this,"calculatorTypeId",getCalculatorTypeId()));
        return set;
    }

    public Integer getCalculatorTypeId() {
        return calculatorTypeId;
    }

    public void setCalculatorTypeId(Integer calculatorTypeId) {
        _logger.debug("setted new calculatorTypeId="+calculatorTypeId);
        this.calculatorTypeId = calculatorTypeId;
    }

    public Integer getDetailId() {
        return detailId;
    }

    public void setDetailId(Integer detailId) {
        this.detailId = detailId;
    }
}
