/*
 * Base for conditions bound to one agent's table. Subclasses render SQL with whatever alias the
 * query parameters assign to that table, and belongsTo compares tables by name.
 */
package itd.th.locate.bool;

import itd.dt.dtException;
import itd.mq.sql.mqSQLBoolean;
import itd.mq.sql.param.mqSQLParam;
import itd.th.thAgent;

import org.apache.log4j.Logger;

public abstract class thTableBasedBoolean extends mqSQLBoolean {

    private static final Logger LOG = Logger.getLogger(thTableBasedBoolean.class);

    private final thAgent agent;

    public thTableBasedBoolean(thAgent agent) {
        this.agent = agent;
    }

    public thAgent getAgent() {
        return agent;
    }

    protected String tblAlias(mqSQLParam param) throws dtException {
        // The alias is looked up per table name in param, so the same condition renders correctly
        // inside any enclosing query.
        return param.tblAlias(getAgent().getTableName());
    }

    boolean belongsTo(thAgent agent) {
        try {
            // Tables are matched by name only, so two agents of the same table match. A lookup
            // failure is logged and treated as no match.
            return getAgent().getTableName().equals(agent.getTableName());
        } catch (dtException e) {
            LOG.error(e);
            return false;
        }
    }

}
