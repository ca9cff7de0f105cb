/*
 * Builds an equality condition (Operator.EQ) on one field of an agent's table. Its factories map a
 * null number to NONE, or to FALSE when mandatory is set.
 */
package itd.th.locate.bool;

import itd.mq.sql.mqSQLBoolean;
import itd.th.thAgent;

public class thBooleanEqual extends thBooleanBinary {

    public static final mqSQLBoolean getInstanceIfExists(thAgent agent, String field, Number value) {
        return getInstanceIfExists(agent, field, value, false);
    }

    public static final mqSQLBoolean getInstanceIfExists(thAgent agent, String field, Number value, boolean mandatory) {
        // thLocateOptionsSet drops NONE but keeps FALSE, so a null value with mandatory true still
        // restricts the query.
        return value == null
                ? (mandatory ? FALSE : NONE)
                : new thBooleanEqual(agent, field, value);
    }

    public thBooleanEqual(thAgent agent, String field, Number value) {
        this(agent, field, value.toString());
    }

    public thBooleanEqual(thAgent agent, String field, String value) {
        super(agent, field, Operator.EQ, value);
    }
}
