/*
 * Builds an IN condition from a collection, choosing the simplest form by the collection's size.
 */
package itd.th.locate.bool;

import itd.mq.sql.mqSQLBoolean;
import itd.th.thAgent;

import java.util.Collection;
import java.util.stream.Collectors;

public class thBooleanIn extends thBooleanBinary {

    public static final mqSQLBoolean getInstanceIfExists(thAgent agent, String field, Collection values) {
        return getInstanceIfExists(agent, field, values, false);
    }

    public static final mqSQLBoolean getInstanceIfExists(thAgent agent, String field, Collection values, boolean mandatory) {
        if (values == null) {
            // A null collection means no restriction (NONE), unless mandatory is set, which gives
            // FALSE.
            return mandatory ? FALSE : NONE;
        }
        switch (values.size()) {
            // An empty collection gives FALSE whatever mandatory says, since no value can be in an
            // empty set.
            case 0:
                return FALSE;
            // A single element becomes an equality instead; for example [7] gives field EQ "7".
            case 1:
                return new thBooleanEqual(agent, field, values.iterator().next().toString());
            // Elements are joined with commas, e.g. [1, 2, 3] becomes "1,2,3", which the
            // constructor wraps into "(1,2,3)".
            default:
                return new thBooleanIn(agent, field,
                        values.stream()
                        .map(value -> value.toString())
                        .collect(Collectors.joining(","))
                        .toString()
                );
        }
    }

    public thBooleanIn(thAgent agent, String field, String inExpression) {
        super(agent, field, Operator.IN, "(" + inExpression + ")");
    }
}
