/*
 * Serves as the local data-access bean, turning every read and write into a request set or update
 * set that the injected facade handles. Saving chooses a create or an update request from the
 * value object's status. The finders build SELECT statements from the entity's table name and
 * persistent fields and run them as native meta-queries. The history lookup uses the same query
 * path and then shifts create dates between the returned rows.
 */
package bellarel.ejb3.services.impl;

import elma.dt.ejb3.session.DtFacadeLocal;

import itd.dt.dtException;
import itd.dt.dtRuntimeException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtKey;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtUpdateSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.vo.dtUniversalField;
import itd.mq.sql.mqSQLQuery;
import itd.th.vo.ThClass;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import bellarel.ejb3.services.LocalEntityService;
import bellarel.sms.SmsExecutor;

/**
 * One container-managed instance serves both local interfaces it implements.
 */
@Singleton
@Local({LocalEntityService.class, SmsExecutor.class})
@TransactionManagement(TransactionManagementType.CONTAINER)
public class LocalEntityServiceImpl implements LocalEntityService, SmsExecutor{
    // Every request set, update set and native SQL update ends up in this facade; the rest of the
    // class only builds requests.
    @EJB
    private DtFacadeLocal dtFacade;

    @Override
    public dtResultSet handleRequestSet(dtRequestSet pRequestSet) throws dtException {
        return dtFacade.handleRequestSet(pRequestSet);
    }

    @Override
    public dtResultSet handleUpdateSet(dtUpdateSet pUpdateSet) throws dtException {
        return dtFacade.handleUpdateSet(pUpdateSet);
    }

    // =========================================================================
    // save
    // =========================================================================
    
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public dtVO save(dtVO pVO) throws dtException {
        dtUpdateSet updateSet = new dtUpdateSet();
        if(this.storeSaveRequest(updateSet, pVO)) {
            dtResultSet resultSet = handleUpdateSet(updateSet);
            if(resultSet.size() == 1) {
                dtGeneralResult result = (dtGeneralResult)resultSet.iterator().next();
                if(result instanceof dtVO) {
                    return (dtVO)result;
                }
                if(result instanceof dtExceptionResult) {
                    // The server-side failure is rethrown as is rather than wrapped.
                    throw ((dtExceptionResult)result).getException();
                }
            }
            throw new dtException("Unexpected result");
        }
        return null;
    }
    
    /**
    * <p>Stores into <b>updateSet</b> dtRequest which describes
    * how to save <b>pVO</b>, reflecting its current status.</p>
    * 
    * @param updateSet : dtUpdateSet to store the dtRequest(s) needed to save pVO
    * @param pVO : a vo that requires save actions
    * @return true if a new dtRequest was added and false otherwise
    */
    public boolean storeSaveRequest(dtUpdateSet updateSet, dtVO pVO) throws dtException {
        // Only LOCAL and CHANGED add a request. DELETED fails with an unchecked exception, while
        // an unlisted status fails with a checked dtException.
        switch(pVO.getStatus()) {
            case SAVED:
                return false;
            case DELETED:
                throw new dtRuntimeException("Attempt to save deleted dtVO!");
            case LOCAL:
                storeCreateEntityRequest(updateSet, pVO);
                return true;
            case CHANGED:
                storeUpdateEntityRequest(updateSet, pVO, null);
                return true;
            default:
                throw new dtException("Unknown dtVO status!");
        }
    }

    // =========================================================================
    // store create request
    // =========================================================================
    private void storeCreateEntityRequest(dtUpdateSet updateSet, dtVO pVO) {
        updateSet.createEntity(pVO);
    }

    // =========================================================================
    // store update request
    // =========================================================================
    private void storeUpdateEntityRequest(dtUpdateSet updateSet,
            dtVO pVO, Iterable<dtVOProp> propertiesToCommit) {
        updateSet.updateEntity(pVO, propertiesToCommit);
    }

    @Override
    public void handleNativeSqlUpdate(String sql) throws dtException {
        dtFacade.handleNativeSqlUpdate(sql);
    }

    @Override
    public dtVO findByPrimaryKey(ThClass realClass, dtKey dtKey) throws dtException {
        // Lookup is delegated to the entity class itself rather than going through findNativeSql.
        return realClass.findByPrimaryKey(dtKey);
    }

    @Override
    public dtVOArray findAll(ThClass realClass, String whereFilter) throws dtException {
        return findAll(realClass, whereFilter, null);
    }

    @Override
    public dtVOArray findAll(ThClass realClass) throws dtException {
        return findAll(realClass, null, null);
    }

    @Override
    public dtVOArray findAll(ThClass realClass, String whereFilter, String orderFields) throws dtException {
        String select = "SELECT ";
        String from = " FROM " + realClass.getTableName() + " ";
        // Rows carrying an originalId or a hidden value are excluded; the history query is the one
        // place that reads rows by originalId.
        String where = " WHERE originalId is NULL AND hidden is NULL ";
        String orderBy  = "";

        List<? extends dtUniversalField> persistentFields = realClass.getPersistentFields();
        // Columns are listed explicitly from the persistent fields, for example fields id and name
        // give SELECT id, name.
        for(int i=0; i < persistentFields.size(); i++) {
            select += persistentFields.get(i).getName();
            if(i<persistentFields.size()-1) {
                select += ", ";
            }
        }

        where += ((whereFilter == null) ? "" : (" and " + whereFilter));
        if(orderFields != null) {
            orderBy += (" ORDER BY " + orderFields);
        }

        // For a table T with fields id and name and filter name='x', this yields SELECT id, name
        // FROM T WHERE originalId is NULL AND hidden is NULL and name='x', with extra spaces.
        String sql = new StringBuffer(select).append(from).append(where).append(orderBy).toString();
        return findNativeSql(realClass, sql);
    }
    
    @Override
    public dtVOArray getThRecordHistoryWithRearrangedTime(ThClass<?> realClass, Integer id) throws dtException {
        String select = "SELECT ";
        String from = " FROM " + realClass.getTableName() + " ";
        String where = " WHERE id=" + id + " OR originalId=" + id;
        String orderBy  = " ORDER BY createDate";

        List<? extends dtUniversalField> persistentFields = realClass.getPersistentFields();
        for(int i=0; i < persistentFields.size(); i++) {
            select += persistentFields.get(i).getName();
            if(i<persistentFields.size()-1) {
                select += ", ";
            }
        }
        String sql = new StringBuffer(select).append(from).append(where).append(orderBy).toString();
        dtVOArray voArray = findNativeSql(realClass, sql);
        // With one row or none, nothing is moved. Example: rows A, B, C with dates d1, d2, d3
        // become B with d1, C with d2 and then A with d3.
        if(voArray.size() > 1) {
            ArrayList<dtVO> array = voArray.getArray();
            // The last date is saved first because the loop below overwrites it.
            Object lastCreateDate = array.get(array.size()-1).getProp(ThClass.FLD_CREATEDATE);
            // Walking backwards reads each earlier date before that row is itself overwritten.
            for(int i=array.size()-1; i > 0; i--) {
                array.get(i).setProp(ThClass.FLD_CREATEDATE, array.get(i-1).getProp(ThClass.FLD_CREATEDATE));
            }
            // The first row, which no loop step rewrote, goes to the end carrying the latest date.
            dtVO mostRecentVo = array.remove(0);
            mostRecentVo.setProp(ThClass.FLD_CREATEDATE, lastCreateDate);
            array.add(mostRecentVo);
        }
        return voArray;
    }

    @Override
    public dtVOArray findNativeSql(dtClass entityClass, String sql) throws dtException {
        dtRequestSet request = new dtRequestSet();
        dtRequestTally requestTally = request.add(
                new dtMetaQueryRequest(new mqSQLQuery(sql), entityClass));

        dtResultSet result = handleRequestSet(request);
        
        dtGeneralResult generalRes = result.get(requestTally);
        // An exception result is rethrown; any result that is neither that nor a value-object
        // array becomes a generic dtException.
        if(generalRes instanceof dtExceptionResult) {
            throw ((dtExceptionResult) generalRes).getException();
        }
        if(generalRes instanceof dtVOArray) {
            return (dtVOArray)generalRes;
        }
        throw new dtException("Unexpected result from server!");
    }

    @Override
    public void deleteAllData(ThClass realClass) throws dtException {
        // TRUNCATE removes every row of the table, including rows the finders filter out.
        String sql = "TRUNCATE TABLE " + realClass.getTableName();
        handleNativeSqlUpdate(sql);
   }
}
