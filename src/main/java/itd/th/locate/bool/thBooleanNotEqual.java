/*
 * Builds a not-equal condition (Operator.NE) on a field.
 */
package itd.th.locate.bool;

import itd.mq.sql.mqSQLBoolean;
import itd.th.thAgent;

public class thBooleanNotEqual extends thBooleanBinary {

    public static final mqSQLBoolean getInstanceIfExists(thAgent agent, String field, Number value) {
        // Unlike thBooleanEqual there is no mandatory variant: a null number always yields NONE,
        // so no condition is added.
        if (value == null) {
            return NONE;
        }
        return new thBooleanNotEqual(agent, field, value);
    }

    public thBooleanNotEqual(thAgent agent, String field, Number value) {
        this(agent, field, value.toString());
    }

    public thBooleanNotEqual(thAgent agent, String field, String value) {
        super(agent, field, Operator.NE, value);
    }
}
