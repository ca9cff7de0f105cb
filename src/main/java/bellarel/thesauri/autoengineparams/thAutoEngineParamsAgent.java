/*
 * Loads the parameter rows of one auto engine as a table of plain value objects. The engine id set
 * through setAutoEngineId becomes a mandatory filter. locateUniformVOArray joins that filter with
 * the agent's final locate filter in the WHERE clause of a hand-built SQL query. The query runs
 * through the shared dtExecutor, and the result is checked for errors and normalised. The filter
 * reads the id at call time, so a later setAutoEngineId affects the next query.
 */
package bellarel.thesauri.autoengineparams;

import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thLocateProcessor;
import itd.th.vo.ThClass;

import java.awt.Container;
import java.math.BigDecimal;
import java.util.logging.Logger;

import bellarel.ejb3.entity.AutoEngineParamEntity;
import bellarel.thesauri.thBellarelAgent;

public class thAutoEngineParamsAgent extends thBellarelAgent<ThClass<AutoEngineParamEntity>>{
	private final static Logger LOG = Logger.getLogger(thAutoEngineParamsAgent.class.getName());
	private Integer _autoEngineId;

	/**
	 * Restricts every query of this agent to rows whose autoEngineId equals the current engine id;
	 * the trailing true is passed to thBooleanEqual unchanged.
	 */
	@Override
	public thLocateOptionsSet getMandatoryOptions() {
		return  new thLocateOptionsSet(thBooleanEqual.getInstanceIfExists(this, "autoEngineId", getAutoEngineId(), true));
	}

	public Integer getAutoEngineId() {
		return _autoEngineId;
	}

	public void setAutoEngineId(Integer _autoEngineId) {
		this._autoEngineId = _autoEngineId;
	}

	@Override
	public void locate(thLocateOptionsSet pFilter, Container pContainer, thLocateProcessor locateProcessor) {
	}

	/**
	 * Returns one row per engine parameter with id, detail name, parameter alias and a text value,
	 * sorted by sortNo; a failed request or a result of any other type is thrown as dtException.
	 */
	public dtVOArray locateUniformVOArray() throws dtException {
		dtRequestSet request = new dtRequestSet();
		// The value column is the numeric value rounded to two places or, when that is null, the
		// alias of the linked paramvalues row; casting to CHAR makes both text, matching the
		// String field declared for value, and the LEFT JOIN keeps rows that have no paramValueId.
		String query="SELECT autoengineparams.id as 'id', d.name as 'detail', dp.alias as 'param', cast(if(autoengineparams.value is null, pv.alias, ROUND(autoengineparams.value, 2)) as CHAR) as 'value' " +
				" FROM autoengineparams " +
				" JOIN detailparams dp ON (autoengineparams.detailParamId = dp.id)" +
				" JOIN details d ON (dp.detailId = d.id)" +
				" LEFT JOIN paramvalues pv ON (pv.id = autoengineparams.paramValueId)";
        try {
            // Pairs each joined table with the alias the query gives it, for use when the filter
            // renders its SQL.
            mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[]{
                   new mqSQLTblSubst("detailparams", "dp"),new mqSQLTblSubst("details", "d"),
                   new mqSQLTblSubst("paramvalues", "pv")});
			query += " WHERE "+getFinalLocateFilter(this,getMandatoryOptions()).getSql(param);
        } catch (mqSQLConstructException e) {
            throw new dtException(e);
        }

		// Ordering has to follow the WHERE clause, so it is appended only after the filter is in
		// place.
		query+=" ORDER BY autoengineparams.sortNo;";

		// The tally is the key for reading this request's result back out of the result set.
		dtRequestTally engineParamsTally = request.add(new dtMetaQueryRequest(new mqSQLQuery(query),getUniformEngineParamsVOClass()));
		dtResultSet result = dtExecutor.getInstance().handleRequestSet(request);
		dtGeneralResult generalRes=result.get(engineParamsTally);
		if (generalRes instanceof dtExceptionResult){
			throw  ((dtExceptionResult)generalRes).getException();
		}else if (generalRes instanceof dtVOArray){
			// преобразуем в Integer
			for (dtVO vo:((dtVOArray)generalRes).getArray()){
				// When id arrives as a BigDecimal it is replaced by its intValue to match the
				// Integer declared for id, e.g. BigDecimal 42 becomes Integer 42, and any fraction
				// is truncated.
				dtVOPropAlias<Object> propAlias = new dtVOPropAlias<Object>("id");
				Object prop=vo.getProp(propAlias);
				if (prop instanceof BigDecimal)
					vo.setProp(new dtVOPropAlias<Number>("id"),((BigDecimal) prop).intValue());
			}
			return (dtVOArray)generalRes;
		}else{
			throw new dtException("Unexpected result from server!");
		}
	}

	/**
	 * Declares the row shape; each field name must match a column alias of the query, and only id
	 * passes the extra true flag.
	 */
	private dtUniformHashVOClass getUniformEngineParamsVOClass(){
		dtUniformHashVOClass engineParamsVOClass = new dtUniformHashVOClass();
		engineParamsVOClass.declareField("id", Integer.class, true);
		engineParamsVOClass.declareField("detail", String.class);
		engineParamsVOClass.declareField("param",String.class);
		engineParamsVOClass.declareField("value", String.class);
		return engineParamsVOClass;
	}
}
