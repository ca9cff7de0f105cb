/*
 * Renders "<table alias>.<field> is NULL" for the agent's table, resolving the alias per query in
 * getSql.
 */
package itd.th.locate.bool;

import itd.dt.dtException;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.param.mqSQLParam;
import itd.th.thAgent;

public class thBooleanIsNull extends thTableBasedBoolean {

    private final String sql;

    public thBooleanIsNull(thAgent agent, String field) {
        super(agent);
        // Stored without the alias; thBooleanOriginalIdIsNull uses this with field "originalId".
        sql = field + " is NULL";
    }

    @Override
    public String getSql(mqSQLParam param) throws mqSQLConstructException {
        try {
            return tblAlias(param) + "." + sql;
        } catch (dtException e) {
            // Wraps the dtException so callers only ever see mqSQLConstructException.
            throw new mqSQLConstructException(e);
        }
    }
}
