/*
 * Declares the persistence operations used on top of the connector contract: saving a value
 * object, finding records by primary key, by an optional filter and ordering, or by raw SQL,
 * emptying a table, and reading one record's stored versions.
 */
package bellarel.ejb3.services;

import itd.dt.dtConnector;
import itd.dt.dtException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtKey;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.th.vo.ThClass;

public interface LocalEntityService extends dtConnector {

    dtVO save(dtVO pVO) throws dtException;
    dtVO findByPrimaryKey(ThClass realClass, dtKey dtKey) throws dtException;
    dtVOArray findAll(ThClass realClass) throws dtException;
    dtVOArray findAll(ThClass realClass, String whereFilter) throws dtException;
    dtVOArray findAll(ThClass realClass, String whereFilter, String orderFields) throws dtException;
    dtVOArray findNativeSql(dtClass entityClass, String sql) throws dtException;
    void deleteAllData(ThClass realClass) throws dtException;
    dtVOArray getThRecordHistoryWithRearrangedTime(ThClass<?> realClass, Integer id) throws dtException;
}
