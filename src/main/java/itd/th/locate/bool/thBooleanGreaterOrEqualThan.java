/*
 * Builds a greater-or-equal condition (Operator.GE) on a field; the numeric constructor passes the
 * number's toString, so the number must not be null.
 */
package itd.th.locate.bool;

import itd.th.thAgent;

public class thBooleanGreaterOrEqualThan extends thBooleanBinary {

    public thBooleanGreaterOrEqualThan(thAgent agent, String field, String value) {
        super(agent, field, Operator.GE, value);
    }

    public thBooleanGreaterOrEqualThan(thAgent agent, String field, Number value) {
        super(agent, field, Operator.GE, value.toString());
    }
}
