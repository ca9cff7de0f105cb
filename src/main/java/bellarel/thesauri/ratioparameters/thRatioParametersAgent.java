/*
 * Agent for ratio parameter entities, scoped to one ratio calculator. The calculator id held in
 * the agent becomes an equality option whenever the mandatory options are built. The parameter id
 * and parameter type id are added to the inherited default query columns. The five constants give
 * ids for detail, calculator, evaluator, constant and machine parameter kinds.
 */
package bellarel.thesauri.ratioparameters;

import itd.dt.requests.dtVOProp;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.thesauri.thBellarelAgent;

public class thRatioParametersAgent extends thBellarelAgent<ThClass<RatioParameterEntity>> {

    public static final Integer RATIO_PARAMETER_DETAIL_PARAM = 1;
    public static final Integer RATIO_PARAMETER_CALCULATOR = 2;
    public static final Integer RATIO_PARAMETER_EVALUATOR = 3;
    public static final Integer RATIO_PARAMETER_CONST_PARAM = 4;
    public static final Integer RATIO_PARAMETER_MACHINE_PARAM = 5;

    static Logger _logger = Logger.getLogger(thRatioParametersAgent.class.getName());

    private Integer ratioCalculatorId = null;
    private Integer detailId = null;

    public Integer getDetailId() {
        return detailId;
    }

    public void setDetailId(Integer detailId) {
        this.detailId = detailId;
    }

    // thOperRatiosAgent builds the ratio table's columns from the parameters it locates
    @Override
    public ArrayList<dtVOProp> getDefaultQueryProperies() {
        // The two properties are appended after the inherited ones, so they come last in the
        // returned list.
        ArrayList<dtVOProp> properties = super.getDefaultQueryProperies();
        properties.add(RatioParameterEntity.FLD_PARAMETER_ID);
        properties.add(RatioParameterEntity.FLD_PARAMETER_TYPE_ID);
        return properties;
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet set=super.getMandatoryOptions();
        // The id is read at call time, so setRatioCalculatorId must precede the locate; changing
        // it later only matters once the options are built again.
        set.add(thBooleanEqual.getInstanceIfExists(this,"ratioCalculatorId",getRatioCalculatorId()));
        return set;
    }

    public Integer getRatioCalculatorId() {
        return ratioCalculatorId;
    }

    public void setRatioCalculatorId(Integer ratioCalculatorId) {
        // Logged so the debug output shows which calculator the following locates are scoped to.
        _logger.debug("setted new ratioCalculatorId="+ratioCalculatorId);
        this.ratioCalculatorId = ratioCalculatorId;
    }
}
