/*
 * Reads the numeric value of one work order parameter row. The value comes either from the row
 * itself or from a referenced param value record.
 */
package bellarel.thesauri.paramvalues;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;

import bellarel.ratio.BellarelRatioCalculatorsLoader;

public class SpecifiedParamValue {

	private static dtVOPropAlias paramValueIdProp = new dtVOPropAlias<Integer>("paramValueId");
	private static dtVOPropAlias valueProp = new dtVOPropAlias<Double>("value");

	private dtVO worderParameter;

	public SpecifiedParamValue(dtVO worderParameter) {
		this.worderParameter = worderParameter;
	}

	public Integer getParamValueId() throws dtPropertyAccessException {
		return (Integer)worderParameter.getProp(paramValueIdProp);
	}

	/**
	 * When paramValueId is null, returns the row's own value property; otherwise it looks the id
	 * up in BellarelRatioCalculatorsLoader's cache and returns that record's value, or null if the
	 * id is not cached.
	 */
	public Double toDouble() throws dtPropertyAccessException {
		Integer paramValueId = getParamValueId();
		if (paramValueId == null)
			return (Double)worderParameter.getProp(valueProp);
		dtVO cachedParamValueEnrity = BellarelRatioCalculatorsLoader.getCachedParamValue(paramValueId);
		return (cachedParamValueEnrity != null ? (Double)cachedParamValueEnrity.getProp(valueProp) : null);
	}
}
