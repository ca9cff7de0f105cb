/*
 * Builds a less-than condition (Operator.LT) on a field, passing the value string through
 * unchanged.
 */
package itd.th.locate.bool;

import itd.th.thAgent;

public class thBooleanLessThan extends thBooleanBinary {

    public thBooleanLessThan(thAgent agent, String field, String value) {
        super(agent, field, Operator.LT, value);
    }
}
