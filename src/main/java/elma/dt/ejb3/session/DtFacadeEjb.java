/*
 * Stateless EJB that runs tree-shaped data requests and saves batches of value objects.
 * handleUpdateSet first saves the updated, created and deleted objects. It then builds read
 * requests for the saved objects and runs them through the same machinery as handleRequestSet.
 * Requests are walked recursively: a request runs once per parent result, its reference requests
 * run against each result it produced, and all results collect into one flat dtResultSet. Native
 * SQL reads and updates use a local JDBC connection from dtUtil.
 */
package elma.dt.ejb3.session;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtUtil;
import itd.dt.requests.dtBadRequestParameter;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtDummyIterator;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtKey;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtNullReferenceKey;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResult;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtUpdateSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOExceptionResult;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.requests.ejb3.dtCriteriaRequest;
import itd.dt.vo.dtUniformHashVOClass;
import itd.dt.vo.ejb3.session.DtFacade;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Stateless Session bean implementation for DtFacade
 *
 *
 */
@Stateless
public class DtFacadeEjb implements DtFacade, DtFacadeLocal {

    private static final Logger LOG = Logger.getLogger(DtFacadeEjb.class);

    /**
     * Runs in a required transaction, so the saves and the reload of the saved objects share one
     * transaction; checked errors other than dtRemoteException are wrapped so callers see a single
     * exception type.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public dtResultSet handleUpdateSet(dtUpdateSet pUpdateSet)
            throws dtRemoteException {
        try {
            dtRequestSet requestSet = new dtRequestSet();
            // Order matters: updates run first, then creates, then deletes. Only updated and
            // created objects add a read request, so the returned results reload just those
            // objects.
            processUpdateList(pUpdateSet, requestSet);
            processCreateList(pUpdateSet, requestSet);
            processDeleteList(pUpdateSet, requestSet);
            // This is a plain self-call, so the container does not apply handleRequestSet's own
            // transaction attribute; it runs inside this method's transaction.
            return handleRequestSet(requestSet);
        } catch (dtRemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new dtRemoteException(e);
        }
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public dtResultSet handleRequestSet(dtRequestSet pRequestSet)
            throws dtRemoteException {
        try {
            // Starts the recursion with a fresh result set and no parent; a dtRemoteException from
            // the walk is wrapped once more before it leaves the bean.
            return handleRequestSet(pRequestSet, null, null);
        } catch (dtRemoteException e) {
            throw new dtRemoteException(e);
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void handleNativeSqlUpdate(String sql)
            throws dtRemoteException {
        try {
            handleNativeSqlUpdateQuery(sql);
        } catch (dtRemoteException e) {
            throw new dtRemoteException(e);
        }
    }

    private void handleNativeSqlUpdateQuery(String sql) throws dtRemoteException {
        try {
            LOG.debug("NativeSqlUpdate: SQL=\"" + sql + "\"");

            try (Connection con = dtUtil.getLocalConnection()) {
                try {
                    try (Statement st = con.createStatement()) {
                        st.executeUpdate(sql);
                    }
                } catch (SQLException sqlException) {
                    // Statement errors are reduced to class name and message with no cause
                    // attached, so a SQLException with text "x" becomes "java.sql.SQLException:
                    // x"; errors from getting or closing the connection reach the outer catch and
                    // keep their cause.
                    throw new dtRemoteException(sqlException.getClass().getName()
                            + ": " + sqlException.getMessage());
                }
            }
        } catch (NamingException | SQLException e) {
            throw new dtRemoteException(e);
        }
    }

    /**
     * A null result set starts a new one. Every request in the set runs against parentResult, and
     * results are appended in iteration order.
     */
    private dtResultSet handleRequestSet(
            dtRequestSet pRequestSet,
            dtResultSet resultSet,
            dtGeneralResult parentResult)
            throws dtRemoteException {
        if (resultSet == null) {
            resultSet = new dtResultSet();
        }

        Iterator reqIter = pRequestSet.iterator();
        while (reqIter.hasNext()) {
            handleRequestForResultSet((dtRequestTally) reqIter.next(), resultSet,
                    parentResult);
        }

        return resultSet;
    }

    private void handleRequestForResultSet(
            dtRequestTally pRequestTally,
            dtResultSet pResultSet,
            dtGeneralResult parentResult)
            throws dtRemoteException {
        handleRequestForResultSetDefault(
                pRequestTally,
                pResultSet, parentResult);
    }

    private void handleRequestForResultSetDefault(dtRequestTally pRequestTally, dtResultSet resultSet, dtGeneralResult parentResult)
            throws dtRemoteException {

        // With no parent, a dtDummyIterator is walked instead of the parent's results; a null
        // element fails both instanceof tests and reaches handleRequestForResult with a null
        // parent.
        final Iterator resIter = (parentResult == null) ? new dtDummyIterator(null) : parentResult.iterator();

        while (resIter.hasNext()) {
            final dtGeneralResult curParentResult = (dtGeneralResult) resIter.next();

            // A parent that is itself a result set is descended into, so the request runs once per
            // leaf result; a parent set of three objects yields three results for this request.
            if (curParentResult instanceof dtResultSet) {
                handleRequestForResultSet(pRequestTally, resultSet, curParentResult);
            } else {
                dtGeneralResult mResult;
                try {
                    mResult = handleRequestForResult(pRequestTally.getRequest(),
                            resultSet, (dtResult) curParentResult);
                    // The result is added before its reference requests run, and those requests
                    // receive it as their parent.
                    resultSet.add(pRequestTally, mResult);
                    handleRequestSet(pRequestTally.getRefRequests(), resultSet, mResult);
                } catch (dtRemoteException e) {
                    dtRemoteException e1 = e;
                    if (!(e1 instanceof dtRemoteException)) {
                        e1 = new dtRemoteException(e1);
                    }
                    // A failing request is recorded as a dtExceptionResult for this tally instead
                    // of ending the loop, so the remaining parents and requests still run.
                    resultSet.add(pRequestTally, new dtExceptionResult(e1));
                }
            }
        }
    }

    private dtGeneralResult handleRequestForResult(dtRequest pRequest, 
                                                   dtResultSet resultSet,
                                                   dtResult parentResult) 
            throws dtRemoteException {
        if (pRequest instanceof dtVORequest) {
            dtVORequest mVORequest = (dtVORequest) pRequest;
            dtKey mKey = mVORequest.getKey();
            // A reference key takes its key value from a property of the parent object; a null
            // value throws dtNullReferenceKey.
            if (mKey instanceof dtRefKey) {
                if (parentResult instanceof dtVO) {
                    try {
                        dtVOProp refProp = ((dtRefKey) mKey).getRefVOProp();
                        final Object refPropValue = ((dtVO) parentResult).getProp(refProp);
                        if (refPropValue == null) {
                            throw new dtNullReferenceKey((dtRefKey) mKey);
                        }
                        final dtObjKey mObjKey = new dtObjKey(refPropValue);
                        // An object already held in this result set with the same key and class is
                        // reused; only a miss calls findByPrimaryKey.
                        final dtGeneralResult result = resultSet.get(mObjKey, mVORequest.getVOClass());
                        return (result != null) ? result : handleDirectVORequest(mVORequest, mObjKey);
                    } catch (dtPropertyAccessException e) {
                        throw new dtRemoteException(e);
                    }
                }
                // Reached when a reference key has a parent that is not a dtVO, including a null
                // parent.
                throw new dtBadRequestParameter(
                        "Result has unsuitable implementation");
            }
            if (mKey instanceof dtObjKey) {
                return handleDirectVORequest(mVORequest, (dtObjKey) mKey);
            }
            throw new dtBadRequestParameter(
                    "Parameter 'key' has uknown implementation");
        }
        if (pRequest instanceof dtMetaQueryRequest) {
            return handleMetaQueryRequest((dtMetaQueryRequest) pRequest);
        }
        if (pRequest instanceof dtCriteriaRequest) {
            return handleCriteriaRequest((dtCriteriaRequest) pRequest);
        }
        throw new dtBadRequestParameter("Request has uknown implementation");
    }

    private dtResult handleDirectVORequest(dtVORequest pRequest,
                                           dtObjKey pKey)
            throws dtRemoteException {
        try {
            // A dtException from the lookup becomes a dtVOExceptionResult that carries the key, so
            // the failure is returned as a result instead of thrown.
            return pRequest.getVOClass().findByPrimaryKey(pKey);
        } catch (dtException e) {
            return new dtVOExceptionResult(new dtRemoteException(e), pKey);
        }
    }

    private dtResult handleCriteriaRequest(dtCriteriaRequest pRequest) throws dtRemoteException {
        throw new dtRemoteException(new UnsupportedOperationException());
    }

    /**
     * The query's SQL runs natively; a null VO class makes the result shape follow the query's
     * columns.
     */
    private dtResult handleMetaQueryRequest(dtMetaQueryRequest pRequest) throws dtRemoteException {
        return handleNativeSQLRequest(pRequest.getQuery().getSql(),
                pRequest.getVOClass());
    }

    /**
     * Declares one field per column, named by the column label and typed by the JDBC column class
     * name, with columns numbered from 1. A class name that cannot be loaded ends with
     * dtRemoteException.
     */
    private dtClass createResulSetVOClass(ResultSetMetaData md)
            throws SQLException, dtRemoteException {
        dtUniformHashVOClass voClass = new dtUniformHashVOClass();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            try {
                voClass.declareField(md.getColumnLabel(i),
                        Class.forName(md.getColumnClassName(i)));
            } catch (ClassNotFoundException e) {
                throw new dtRemoteException(e);
            }
        }
        return voClass;
    }

    private dtResult handleNativeSQLRequest(String pSQL, 
                                            dtClass pVOClass)
            throws dtRemoteException {
        try {
            LOG.debug("NativeSQLRequest: SQL=\"" + pSQL + "\"");

            try (Connection con = dtUtil.getLocalConnection()) {
                try {
                    try (Statement st = con.createStatement()) {
                        final ResultSet rs = st.executeQuery(pSQL);
                        ResultSetMetaData md = rs.getMetaData();
                        if (pVOClass == null) {
                            pVOClass = createResulSetVOClass(md);
                        }
                        final int columnsQuant = md.getColumnCount();
                        dtVOArray pVOArray = new dtVOArray();
                        try {
                            // Sized one larger so JDBC's 1-based column numbers index it directly,
                            // leaving slot 0 null; a three-column query gives an array of length 4
                            // that uses indexes 1 to 3.
                            dtVOPropAlias[] fields = new dtVOPropAlias[columnsQuant + 1];
                            for (int i = 1; i <= columnsQuant; i++) {
                                fields[i] = new dtVOPropAlias(md.getColumnLabel(i));
                            }
                            while (rs.next()) {
                                dtVO vo = pVOClass.newInstance();
                                for (int i = 1; i <= columnsQuant; i++) {
                                    vo.setProp(fields[i], rs.getObject(i));
                                }
                                vo.setStatus(dtVO.Status.SAVED);
                                pVOArray.add(vo);
                            }
                        } catch (dtInstantiationException | dtPropertyAccessException ex) {
                            throw new dtRemoteException(ex);
                        } finally {
                            // Closes the result set in every case, including when a VO cannot be
                            // built.
                            rs.close();
                        }
                        return pVOArray;
                    }
                } catch (SQLException sqlException) {
                    // Unlike the update path, this wrapper keeps the SQLException as its cause.
                    throw new dtRemoteException(sqlException.getClass().getName()
                            + ": " + sqlException.getMessage(),
                            sqlException);
                }
            }
        } catch (NamingException | SQLException e) {
            throw new dtRemoteException(e);
        }
    }

    private void processUpdateList(dtUpdateSet pUpdateSet, dtRequestSet requestSet) throws Exception {
        // The map is keyed by list index. With two updated objects and a map that holds only key
        // 0, the first object saves its listed properties and the second gets null from
        // HashMap.get; a null map passes null for every object.
        final HashMap propertiesToUpdate = pUpdateSet.getUpdateProperties();
        for (int i = 0; i < pUpdateSet.getUpdateList().size(); i++) {
            final dtVO vo = (dtVO) pUpdateSet.getUpdateList().get(i);
            LOG.debug("Update dtVO: updating instance of "
                    + vo.getVOClass() + ", id=" + vo.getPrimaryKey());
            vo.getVOClass().saveVOProperties(
                    vo,
                    (propertiesToUpdate == null) ? null : (Iterable) propertiesToUpdate.get(i),
                    pUpdateSet.getMetaData());
            // The request reads the object back by its primary key after the save.
            final dtVORequest request = new
                    dtVORequest(new dtObjKey(vo.getPrimaryKey()), vo.getVOClass());
            requestSet.add(request);
        }
    }

    private void processCreateList(final dtUpdateSet pUpdateSet, final dtRequestSet requestSet) throws Exception {
        for (final dtVO vo : pUpdateSet.getCreateList()) {
            LOG.debug("Update dtVO: creating instance of " + vo.getVOClass());
            // createVO returns the new object's key, which the follow-up read request uses.
            final Object key = vo.getVOClass().createVO(vo, pUpdateSet.getMetaData());
            final dtVORequest request = new dtVORequest(new dtObjKey(key), vo.getVOClass());
            requestSet.add(request);
        }
    }

    private void processDeleteList(final dtUpdateSet pUpdateSet, final dtRequestSet requestSet) throws Exception {
        // Deleted objects are only removed; no read request is added for them.
        for (final dtVO vo : pUpdateSet.getDeleteList()) {
            LOG.debug("Update dtVO: deleting instance of " + vo.getVOClass());
            vo.getVOClass().deleteVO(vo, pUpdateSet.getMetaData());
        }
    }

}
