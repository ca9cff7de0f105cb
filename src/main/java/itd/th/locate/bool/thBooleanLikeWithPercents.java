/*
 * Builds a LIKE condition that finds the pattern anywhere in the field, by wrapping it in % signs
 * inside a quoted literal.
 */
package itd.th.locate.bool;

import itd.mq.sql.mqSQLBoolean;
import itd.th.thAgent;

public class thBooleanLikeWithPercents extends thBooleanBinary {

    public static final mqSQLBoolean getInstanceIfExists(thAgent agent, String field, String pattern) {
        return getInstanceIfExists(agent, field, pattern, false);
    }

    public static mqSQLBoolean getInstanceIfExists(thAgent agent, String field, String pattern, boolean mandatory) {
        if (pattern == null) {
            // A null pattern gives NONE, or FALSE when mandatory is set.
            return mandatory ? FALSE : NONE;
        }
        // An empty pattern yields NONE even when mandatory is true.
        return pattern.isEmpty() ? NONE : new thBooleanLikeWithPercents(agent, field, pattern);
    }

    /**
     * Example: the pattern O'Neil becomes '%O''Neil%'.
     */
    public thBooleanLikeWithPercents(thAgent agent, String field, String pattern) {
        // single quotes are doubled so the pattern stays inside the SQL literal
        super(agent, field, Operator.LIKE, "'%" + String.valueOf(pattern).replace("'", "''") + "%'");
    }
}
