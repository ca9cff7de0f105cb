/*
 * Leaf condition holding literal SQL text, returned unchanged whatever the parameter.
 */
package itd.mq.sql;

import itd.mq.sql.param.mqSQLParam;

public class mqSQLFilter extends mqSQLBoolean {
    
    /**
     * Condition text that keeps only rows whose hidden column is null.
     */
    public static final String DONT_SHOW_HIDDEN_SQL = "hidden is null";
    
    final String sql;

    public mqSQLFilter(String sql) {
        this.sql = sql;
    }
    
    @Override
    public String getSql(mqSQLParam param) throws mqSQLConstructException {
        return sql;
    }
}
