package bellarel.ratio.parameters;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.mq.sql.mqSQLQuery;
import itd.resources.ApplicationProperties;
import itd.th.thAgent;

import java.util.logging.Level;
import java.util.logging.Logger;

import bellarel.ejb3.entity.ParamsmachineEntity;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.thesauri.paramsmachine.thParamsmachineAgent;

/**
 * Parameter whose value is read from the paramsmachine table in the common database, looked up by
 * the id in the parameter-id field.
 */
public class RatioParameterMachineParameter extends RatioParameterAbstract {

    private thAgent agent = new thParamsmachineAgent();
    /**
     * Prepended to the table name in the query. If the property is absent, String.valueOf yields
     * the text "null".
     */
    private final String common_db_name = String.valueOf(ApplicationProperties.getApplicationProperty("common.db.name"));

    public RatioParameterMachineParameter(dtVO ratioParamVO) {
        super(ratioParamVO);
    }

    @Override
    public RatioParameterAbstract newInstance(dtVO ratioParamVO) {
        return new RatioParameterMachineParameter(ratioParamVO);
    }

    @Override
    public RatioParamsSet getDetailParamsSet() throws dtPropertyAccessException {

        // Machine parameters have no detail parameters, so they add nothing to getDetailParamsIds.
        return new RatioParamsSet();
    }

    @Override
    public Object getValue(RationingParameters rationingParameters, RatioParamsSet redefinedParams) throws BellarelRatioException, BellarelRatioFatalException {
        try {
            // The rationing parameters and redefinitions are ignored. The value depends only on
            // the parameter id.
            return getParamValue(getParameterId());
        } catch (dtPropertyAccessException ex) {
            // A failed read of the parameter id is only logged and gives a null value. A failed
            // query throws instead.
            Logger.getLogger(RatioParameterMachineParameter.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    private Double getParamValue(Integer parameterId) throws BellarelRatioFatalException {
        String sql = "SELECT value FROM " + common_db_name + ".paramsmachine WHERE id = " + parameterId;
        try {
            dtVOArray result = getRequestData(sql, agent);
            // Only the first returned row is used, and its value must be a Double.
            dtVO vo = result.get(0);
            return (Double) vo.getProp(ParamsmachineEntity.FLD_VALUE);
        } catch (dtException ex) {
            Logger.getLogger(thParamsmachineAgent.class.getName()).log(Level.SEVERE, null, ex);
            // The query error itself is only logged. The thrown fatal error carries just the
            // parameter's id.
            throw new BellarelRatioFatalException("Machine parameter " + parameterId + " could not be read");
        }
    }

    /**
     * Runs a single SQL query through the agent's executor. An error result is rethrown as its
     * exception; any other result is returned as the row array.
     */
    private dtVOArray getRequestData(String sql, thAgent agent) throws dtException {
        mqSQLQuery metaQuery = new mqSQLQuery(sql);
        dtRequest request = new dtMetaQueryRequest(metaQuery, agent.getVOClass());
        dtRequestSet requestSet = new dtRequestSet();
        // The tally is the handle used to pick this request's result out of the result set.
        dtRequestTally requestTallly = requestSet.add(request);
        dtResultSet resultSet = agent.getExecutor().handleRequestSet(requestSet);
        dtGeneralResult result = resultSet.get(requestTallly);
        if (result instanceof dtExceptionResult) {
            throw ((dtExceptionResult) result).getException();
        }
        return (dtVOArray) result;
    }
}
