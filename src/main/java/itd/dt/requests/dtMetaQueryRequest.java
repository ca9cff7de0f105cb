/*
 * A request that pairs an mqSQLQuery with the dtClass describing the objects it returns. The
 * request id is assigned by the dtRequest constructor.
 */
package itd.dt.requests;

import itd.mq.sql.mqSQLQuery;

public class dtMetaQueryRequest extends dtRequest {

    private mqSQLQuery _query;
    private dtClass _VOClass;

    public dtMetaQueryRequest(mqSQLQuery pQuery, dtClass pVOClass) {
        setQuery(pQuery);
        setVOClass(pVOClass);
    }

    /**
     * @return the query
     */
    public mqSQLQuery getQuery() {
        return _query;
    }

    /**
     * @param query the query to set
     */
    public void setQuery(mqSQLQuery query) {
        _query = query;
    }

    public dtClass getVOClass() {
        return _VOClass;
    }

    public void setVOClass(dtClass VOClass) {
        _VOClass = VOClass;
    }

}
