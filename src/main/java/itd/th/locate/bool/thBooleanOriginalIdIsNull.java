package itd.th.locate.bool;

import itd.th.thAgent;

/**
 * Фильтр "is null" для системного поля originalId.
 */
public class thBooleanOriginalIdIsNull extends thBooleanIsNull {

    /**
     * The field name is fixed; the table alias still comes from the agent.
     */
    public thBooleanOriginalIdIsNull(thAgent agent) {
        super(agent, "originalId");
    }
}
