/*
 * Mutable description of one SQL join clause (table, join kind and ON condition); getSql renders
 * it with the condition's own getSql.
 */
package itd.mq.sql;

import itd.mq.sql.param.mqSQLParam;

public class mqSQLJoin
{
    private String _table;
    private mqSQLBoolean _filter;
    private Join _join;

    /**
     * Package-private, so only code in this package can name a join kind.
     */
    enum Join
    {
        JOIN_LEFT,
        JOIN_RIGHT,
        JOIN_INNER
    };

    public mqSQLJoin(String table,
                     Join join,
                     mqSQLBoolean filter)
    {
        _table=table;
        _join=join;
        _filter=filter;
    }

    public mqSQLBoolean getFilter()
    {
        return _filter;
    }

    public void setFilter(mqSQLBoolean filter)
    {
        _filter=filter;
    }

    public String getTable()
    {
        return _table;
    }

    public void setTable(String table)
    {
        _table=table;
    }

    public Join getJoin()
    {
        return _join;
    }

    public void setJoin(Join join)
    {
        _join=join;
    }

    public String getSql(mqSQLParam param) throws mqSQLConstructException
    {
        String sql;
        // A null join kind makes this switch throw NullPointerException.
        switch (_join)
        {
            case JOIN_LEFT:
                sql = "left";
            break;
            case JOIN_RIGHT:
                sql = "right";
            break;
            case JOIN_INNER:
                sql = "inner";
            break;
            default:
                return "";
        }
        // E.g. JOIN_LEFT with table "orders o" and filter SQL "o.id = c.id" gives "left join
        // orders o on o.id = c.id"; the filter must be non-null and gets the same param.
        sql += " join " + _table + " on " + _filter.getSql(param);
        return sql;
    }
}
