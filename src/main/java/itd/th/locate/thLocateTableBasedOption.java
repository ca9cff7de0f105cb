/*
 * Base for locate options tied to one agent's table, which belongsTo matches by table name.
 */
package itd.th.locate;

import itd.dt.dtException;
import itd.th.thAgent;

import org.apache.log4j.Logger;

/**
 * Опция отбора, завимисящая от конкретной таблицы.
 */
public abstract class thLocateTableBasedOption implements thLocateOption {

    private static final Logger LOG = Logger.getLogger(thLocateTableBasedOption.class);

    private final thAgent agent;

    public thLocateTableBasedOption(thAgent agent) {
        this.agent = agent;
    }

    public thAgent getAgent() {
        return agent;
    }

    boolean belongsTo(thAgent agent) {
        try {
            // Tables with the same name match even across different agent instances; a dtException
            // from either name lookup is logged and counts as no match.
            return getAgent().getTableName().equals(agent.getTableName());
        } catch (dtException e) {
            LOG.error(e);
            return false;
        }
    }

}
