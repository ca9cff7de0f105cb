/*
 * Checks how SQL conditions fold and combine. TRUE, NONE and null drop out of an AND, and FALSE
 * drops out of an OR. FALSE absorbs an AND and TRUE absorbs an OR. Each operand of a combined
 * condition is wrapped in parentheses in the generated SQL.
 */
package itd.mq.sql;

import itd.mq.sql.param.mqSQLParam;
import org.junit.Test;

import static org.junit.Assert.*;

/** The WHERE-clause algebra that every list filter (itd.th.locate) builds its SQL with. */
public class mqSQLBooleanTest {

    /**
     * A leaf condition with fixed SQL that ignores its parameters, so NO_PARAMS is enough to
     * render it.
     */
    private static mqSQLBoolean cond(String sql) {
        return new mqSQLBoolean() {
            @Override
            public String getSql(mqSQLParam param) {
                return sql;
            }
        };
    }

    @Test
    public void constantsFoldAndConditionsNest() throws Exception {
        mqSQLBoolean a = cond("a=1"), b = cond("b=2"), c = cond("c=3");
        assertSame(a, mqSQLBoolean.and(mqSQLBoolean.NONE, a));
        assertSame(a, mqSQLBoolean.and(null, a));
        assertSame(b, mqSQLBoolean.TRUE.and(b));
        assertSame(mqSQLBoolean.FALSE, a.and(mqSQLBoolean.FALSE));
        assertSame(mqSQLBoolean.TRUE, a.or(mqSQLBoolean.TRUE));
        assertSame(a, mqSQLBoolean.FALSE.or(a));
        assertTrue(mqSQLBoolean.and(null, null).isEmpty());
        // a AND b is built first and becomes one parenthesized operand of the OR.
        assertEquals("((a=1) AND (b=2)) OR (c=3)", a.and(b).or(c).getSql(mqSQLParam.NO_PARAMS));
        assertEquals("FALSE", mqSQLBoolean.FALSE.getSql(mqSQLParam.NO_PARAMS));
    }
}
