/*
 * Builds an SQL condition that compares one column of the agent's table with a value already
 * written as SQL text. The constructor joins column, operator and value once, and getSql only adds
 * the table alias for the given parameters.
 */
package itd.th.locate.bool;

import itd.dt.dtException;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.param.mqSQLParam;
import itd.th.thAgent;

/**
 * Условие вида "поле оператор значение" для поля таблицы агента.
 * Значение уже записано на SQL (число, '%..%', (a,b)).
 */
public abstract class thBooleanBinary extends thTableBasedBoolean {

    public enum Operator {
        EQ("="), NE("<>"), LT("<"), GE(">="), LIKE("LIKE"), IN("IN");

        private final String sql;

        Operator(String sql) {
            this.sql = sql;
        }

        /**
         * Returns the SQL token, so the concatenation in the constructor writes = or >= rather
         * than EQ or GE.
         */
        @Override
        public String toString() {
            return sql;
        }
    }

    private final String sql;

    public thBooleanBinary(thAgent agent, String field, Operator op, String value) {
        super(agent);
        // For example, field qty, GE and value 5 give qty >= 5, and alias t then gives t.qty >= 5.
        sql = field + " " + op + " " + value;
    }

    @Override
    public String getSql(mqSQLParam param) throws mqSQLConstructException {
        try {
            return tblAlias(param) + "." + sql;
        } catch (dtException e) {
            throw new mqSQLConstructException(e);
        }
    }
}
