/*
 * Turns VO operations into update and request sets, checks a security permission for each VO
 * before adding it, sends the set through the connector and maps results back. Executors are
 * cached per connector in a static map, and getConnector falls back to dtPackageManager's
 * connector when none is bound. Saving and committing choose commands by VO status, and
 * commitChanges puts the server's fresh VOs back into the caller's list at their old positions.
 * getByKey looks in a given result set first and asks the server only on a miss.
 */
package itd.dt;

import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtKey;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtUpdateSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVORequest;
import itd.dt.security.dtAction;
import itd.security.scPermission;

import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * dtExecutor operates the "memory" of the application.
 * One instance exists per connector; requests to the application memory
 * are made through the methods of that instance.
 */

public class dtExecutor implements dtConnector {
    /**
     * Maps each connector to its executor; this class never removes entries.
     */
    private static final HashMap EXECUTORS = new HashMap();

    public static dtExecutor getInstance() {
        return getInstance(null);
    }

    public static dtExecutor getInstance(dtConnector connector) {
        // If the package manager has no connector either, the key is null, and the cached executor
        // resolves its connector later, in getConnector.
        if (connector == null) connector = dtPackageManager.getConnector();
        if (EXECUTORS.get(connector) == null)
            EXECUTORS.put(connector, new dtExecutor(connector));
        return (dtExecutor) EXECUTORS.get(connector);
    }

    private dtExecutor(dtConnector connector) {
        _connector = connector;
    }

    private dtConnector _connector = null;

    private dtConnector getConnector() throws dtException {
        // The bound connector wins; otherwise the package manager's current connector is read on
        // each call, and with neither one a dtException is thrown.
        if (_connector != null) return _connector;
        else if (dtPackageManager.getConnector() != null) return dtPackageManager.getConnector();
        else throw new dtException("No connector setted!");
    }

    /**
     * Sending dtRequestSet to server.
     */
    @Override
    public dtResultSet handleRequestSet(dtRequestSet pRequestSet) throws dtException {
        return getConnector().handleRequestSet(pRequestSet);
    }

    /**
     * Sending dtUpdateSet to server.
     */
    @Override
    public dtResultSet handleUpdateSet(dtUpdateSet pUpdateSet) throws dtException {
        return getConnector().handleUpdateSet(pUpdateSet);
    }

    /**
     * Append passed dtUpdateSet with "create" command for passed dtVO.
     */
    private void storeCreateEntityRequest(dtUpdateSet updateSet, dtVO pVO) {
        // checkPermission throws a SecurityException when creating this VO is denied, before
        // anything is added to the set.
        AccessController.checkPermission(new scPermission(pVO, dtAction.CREATE_VO));
        updateSet.createEntity(pVO);
    }

    /**
     * Append passed dtUpdateSet with "update" command for passed dtVO.
     */
    private void storeUpdateEntityRequest(dtUpdateSet updateSet, dtVO pVO, Iterable<dtVOProp> propertiesToCommit) {
        AccessController.checkPermission(new scPermission(pVO, dtAction.MODIFY_VO));
        updateSet.updateEntity(pVO, propertiesToCommit);
    }

    /**
     * Append passed dtUpdateSet with "update" or "create" command for passed dtVO.
     * If passed dtVO is new, then storeCreateEntityRequest is applied.
     * If dtVO is changed, then storeUpdateEntityRequest called.
     * If dtVO is saved, nothing happens; if it is deleted, an exception is thrown.
     */
    public boolean storeSaveRequest(dtUpdateSet updateSet, dtVO pVO) throws dtLocalException {
        // Returns whether a command was added: false for SAVED, true for LOCAL (create) and
        // CHANGED (update); DELETED throws an unchecked exception.
        switch (pVO.getStatus()) {
            case SAVED:
                return false;
            case DELETED:
                throw new dtRuntimeException("Attempt to save deleted dtVO!");
            case LOCAL:
                storeCreateEntityRequest(updateSet, pVO);
                return true;
            case CHANGED:
                // Passes null as the property list here, whereas commitChanges passes the caller's
                // list.
                storeUpdateEntityRequest(updateSet, pVO, null);
                return true;
            default:
                throw new dtLocalException("Uknown dtVO status!");
        }
    }

    /**
     * Storing passed dtVO into database if it's changed or new.
     */
    public dtVO save(final dtVO pVO) throws dtException {
        return (dtVO) dtPackageManager.doPriveleged(new PrivilegedExceptionAction() {
            @Override
            public Object run() throws dtException {
                dtUpdateSet updateSet = new dtUpdateSet();
                // When there is nothing to send, the method returns null, so a caller saving an
                // unchanged VO must keep its own reference.
                if (storeSaveRequest(updateSet, pVO)) {
                    dtResultSet resultSet = handleUpdateSet(updateSet);
                    // Exactly one result is expected: a VO is returned as the saved copy, an
                    // exception result is rethrown, and any other shape raises dtLocalException.
                    if (resultSet.size() == 1) {
                        dtGeneralResult result = (dtGeneralResult) resultSet.iterator().next();
                        if (result instanceof dtVO) {
                            return (dtVO) result;
                        } else if (result instanceof dtExceptionResult) {
                            throw ((dtExceptionResult) result).getException();
                        }
                    }
                    throw new dtLocalException("Unexpected result from server!");
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Append passed dtUpdateSet with "delete" command for passed dtVO.
     */
    public void storeDeleteRequest(dtUpdateSet updateSet, dtVO pVO) {
        // Only appends the command, so several deletes can be batched and sent with
        // handleUpdateSet; delete, by contrast, sends at once.
        AccessController.checkPermission(new scPermission(pVO, dtAction.DELETE_VO));
        updateSet.deleteEntity(pVO);
    }

    /**
     * Commits all dtVO within passed dtVOArray, starting from fromIndex
     * (inclusively), and ending at toIndex (inclusively).
     * If passed array contains changed dtVO, server sends modified part of
     * dtVO array back.
     */
    public boolean commitChanges(dtVOArray voArray, int fromIndex, int toIndex) throws dtException {
        return commitChanges(voArray, fromIndex, toIndex, null);
    }

    public boolean commitChanges(dtVOArray voArray, Iterable<dtVOProp> propertiesToCommit) throws dtException {
        // Passing size() as the inclusive end is harmless, because the loop also stops at the
        // list's size.
        return commitChanges(voArray.getArray(), 0, voArray.size(), propertiesToCommit);
    }

    public boolean commitChanges(dtVOArray voArray, int fromIndex, int toIndex, Iterable<dtVOProp> propertiesToCommit) throws dtException {
        return commitChanges(voArray.getArray(), fromIndex, toIndex, propertiesToCommit);
    }

    public boolean commitChanges(ArrayList<dtVO> voArray, int fromIndex, int toIndex) throws dtException {
        return commitChanges(voArray, fromIndex, toIndex, null);
    }

    public boolean commitChanges(ArrayList<dtVO> voArray, int fromIndex, int toIndex, Iterable<dtVOProp> propertiesToCommit) throws dtException {
        HashMap<Integer, dtVO> changed = new HashMap<Integer, dtVO>();
        dtUpdateSet updateSet = new dtUpdateSet();
        // Both bounds are inclusive and clipped to the list, so 2..5 in a list of four visits
        // indexes 2 and 3. A LOCAL VO aborts before anything is sent; SAVED and DELETED ones are
        // skipped.
        for (int i = fromIndex; i < voArray.size() && i <= toIndex; i++) {
            dtVO pVO = voArray.get(i);
            switch (pVO.getStatus()) {
                case LOCAL:
                    throw new UnsupportedOperationException("Multiply creation of dtVO don't implemented yet!");
                case CHANGED:
                    storeUpdateEntityRequest(updateSet, pVO, propertiesToCommit);
                    // Keeps the index so the fresh VO can replace the stale one in place.
                    changed.put(new Integer(i), pVO);
                    break;
            }
        }
        if (changed.size() > 0) {
            dtResultSet result =  handleUpdateSet(updateSet);
            // The server must answer with one result per changed VO; otherwise nothing in the list
            // is replaced.
            if (result.size() != changed.size())
                throw new dtLocalException("Unexpected result from server!");
            for (Integer i : changed.keySet()) {
                dtVO staleVO = changed.get(i);
                // Results are matched by primary key and VO class, not by order, so changed VOs at
                // 1 and 4 both get the server's copies. A missing match throws after earlier
                // positions may already be replaced.
                dtVO freshVO = result.get(staleVO.getPrimaryKey(), staleVO.getVOClass());
                if (freshVO != null)
                    voArray.set(i, freshVO);
                else
                    throw new dtLocalException("Unexpected result from server!");
            }
        }
        // True only when an update was sent.
        return changed.size() > 0;
    }

    /**
     * Sends to server command to delete passed dtVO. Marks passed dtVO as deleted.
     */
    public void delete(final dtVO pVO) throws dtException {
        dtPackageManager.doPriveleged(new PrivilegedExceptionAction() {
            @Override
            public Object run() throws dtException {
                AccessController.checkPermission(new scPermission(pVO, dtAction.DELETE_VO));
                dtUpdateSet updateSet = new dtUpdateSet();
                // Sends at once; the local status becomes DELETED only if the send returns without
                // an exception, and the returned result set is not inspected.
                updateSet.deleteEntity(pVO);
                handleUpdateSet(updateSet);
                pVO.setStatus(dtVO.Status.DELETED);
                return null;
            }
        });
    }

    public dtVO getByKey(dtAgent agent, Object pk) throws dtException{
        // Takes the VO class and mapper from the agent and starts with no local result set, so it
        // always asks the server.
        return getByKey(agent.getVOClass(), pk, null, agent.getMapper());
    }

    /**
     * A null resultSet or a null pk misses the first lookup and leads to a server request. The
     * second lookup throws dtObjectNotFoundException if the reply lacks the VO.
     */
    public dtVO getByKey(dtClass pClass, Object pk, dtResultSet resultSet, dtMapper pMapper) throws dtException {
        try {
            return getFromLocalStorage(pClass, pk, resultSet);
        } catch (dtObjectNotFoundException e) {
            dtRequestSet mRequestSet = new dtRequestSet();
            storeRequests(pClass, new dtObjKey(pk), mRequestSet, pMapper);
            return getFromLocalStorage(pClass, pk, handleRequestSet(mRequestSet));
        }
    }

    private dtVO getFromLocalStorage(dtClass pClass, Object pk, dtResultSet dataStorage) throws dtRemoteException, dtObjectNotFoundException {
        if (pk != null && dataStorage != null) {
            dtVO mVO = dataStorage.get(pk, pClass);
            if (mVO != null) {
                return mVO;
            }
        }
        throw new dtObjectNotFoundException("Primary key = " + (pk == null ? "NULL" : pk) + ", VOClass = " + pClass);
    }

    public void storeRequests(dtClass pClass, dtKey key, dtRequestSet pRequestsSet, dtMapper pMapper) {
        dtVORequest request = new dtVORequest(key, pClass);
        // The mapper adds requests for nested data, given the value that add returns for the main
        // request.
        pMapper.storeNestedRequests(pRequestsSet.add(request), pRequestsSet);
    }

    @Override
    public void handleNativeSqlUpdate(String sql) throws dtException {
        getConnector().handleNativeSqlUpdate(sql);
    }
}
