/*
 * Wraps one mqSQLBoolean so it can travel in a thLocateOptionsSet, where getFilter combines all
 * such wrappers with AND.
 */
package itd.th.locate;

import itd.mq.sql.mqSQLBoolean;

public class thLocateFilter implements thLocateOption {

    private final mqSQLBoolean sqlBoolean;

    public thLocateFilter(mqSQLBoolean sqlBoolean) {
        this.sqlBoolean = sqlBoolean;
    }

    public mqSQLBoolean getSQLBoolean() {
        return sqlBoolean;

    }
}
