/*
 * Extends the parent's default properties, mandatory options and ordering. Every record loaded
 * carries its detailParamId. A condition on the stored id is added to each locate, and results are
 * sorted by parameter, then value, then id.
 */
package bellarel.thesauri.paramvalues;

import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.ParamValueEntity;
import bellarel.thesauri.thBellarelAgent;

/**
 * The thParamValuesAgent loads records from paramValues table,
 * filtered by detailParamId when it is set
 */
public class thParamValuesAgent extends thBellarelAgent<ThClass<ParamValueEntity>> {

	private static final Logger LOG = Logger.getLogger(thParamValuesAgent.class.getName());

	private Integer _detailParamId = null;

	/**
	 * Adding detailParamId to the default properties makes it available on every loaded record,
	 * not only when filtering on it.
	 */
	@Override
	public ArrayList<dtVOProp> getDefaultQueryProperies() {
		ArrayList<dtVOProp> properties = super.getDefaultQueryProperies();
		properties.add(new dtVOPropAlias("detailParamId"));
		return properties;
	}

	@Override
	public thLocateOptionsSet getMandatoryOptions() {
		thLocateOptionsSet optionsSet = super.getMandatoryOptions();
		optionsSet.add(thBooleanEqual.getInstanceIfExists(this,
				"detailParamId", getDetailParamId(), false));
		return optionsSet;
	}

	@Override
	public String getDefaultOrder() {
		return "detailParamId,value,id";
	}

	public Integer getDetailParamId() {
		return _detailParamId;
	}

	public void setDetailParamId(Integer detailParamId) {
		LOG.debug("setted new detailParamId=" + detailParamId);
		this._detailParamId = detailParamId;
	}
}
