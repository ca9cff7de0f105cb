/*
 * Map from detail parameter id to a copy of a work order parameter row.
 */
package bellarel.thesauri.paramvalues;

import itd.dt.dtException;
import itd.dt.requests.dtVO;

import java.util.HashMap;

import bellarel.ejb3.entity.ParamValueEntity;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;

public class ParamValueSet extends HashMap<Integer, dtVO>{
	public ParamValueSet() {
		super();
	}

	/**
	 * Fills the map from every parameter that thWOrderParamsAgent locates for worderId, keyed by
	 * FLD_DETAIL_PARAM_ID and storing each row's clone; when two rows share a key, the later one
	 * replaces the earlier.
	 */
	public ParamValueSet(Integer worderId) throws dtException {
		thWOrderParamsAgent worderParamsAgent = new thWOrderParamsAgent();
		worderParamsAgent.setWorderId(worderId);
		for (dtVO worderParameter : worderParamsAgent.locateThesauriAllParameters().getArray()) {
			put((Integer)worderParameter.getProp(ParamValueEntity.FLD_DETAIL_PARAM_ID), worderParameter.clone());
		}
	}
}
