/*
 * Caches whole thesaurus tables in memory, keyed by thCacheId, and reloads them through the dt
 * request layer when their timers say so. A lookup through get or getVO reads the shared static
 * map. On a miss or a stale entry, loadData builds a request set with makeRequest, runs it with
 * dtExecutor and passes the results to processResult, which stores fresh entries. Each set also
 * carries a table-status query whose per-table update times feed the timers, so a table changed on
 * the server is reloaded on its next lookup. Callers may put these requests into a larger set of
 * their own, but must pass the tally from makeRequest to processResult together with that set's
 * results.
 */
package itd.th.cache;

import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLQuery;
import itd.th.thAgent;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * The thCache is a class of the cache engine for thesauri. It holds
 * all settings and cached data for caching thesauri.
 *
 */
public class thCache {

    private static final Logger log = Logger.getLogger(thCache.class);
    /**
     * Keys compare by agent class, so every agent of one class maps to one entry.
     */
    private static final HashMap<thCacheId, thCacheData> cache = new HashMap<thCacheId, thCacheData>();
    private static dtUniformHashVOClass tablesStatusVOClass;

    public static thCacheData get(thAgent agent) throws thCacheException {
        return get(new thCacheIdBasedOnAgent(agent));
    }

    public static thCacheData get(Class<? extends thAgent> agentClass) throws thCacheException {
        return get(new thCacheIdBasedOnAgent(agentClass));
    }

    /**
     * Returns the stored entry only while its timer does not ask for a reload. loadData either
     * stores a new entry for this id with a renewed timer, which is not yet due, or throws, so the
     * second lookup returns the new entry.
     */
    public static thCacheData get(thCacheId cacheId) throws thCacheException {
        thCacheData data = cache.get(cacheId);
        if (data != null && !data.getTimer().isTimeToReload()) {
            return data;
        } else {
            // The reload also refreshes, in the same round trip, every other cached thesaurus
            // whose timer is due.
            loadData(cacheId);
            return get(cacheId);
        }
    }

    public static dtVO getVO(thAgent agent, Object pk) throws thCacheException {
        return getVO(new thCacheIdBasedOnAgent(agent), pk);
    }

    public static dtVO getVO(Class<? extends thAgent> agentClass, Object pk) throws thCacheException {
        return getVO(new thCacheIdBasedOnAgent(agentClass), pk);
    }

    /**
     * Goes through get, so a lookup may trigger a reload; a key missing from the loaded table
     * yields null.
     */
    public static dtVO getVO(thCacheId cacheId, Object pk) throws thCacheException {
        thCacheData data = get(cacheId);
        return (data == null) ? null : data.getVO(pk);
    }

    /**
     * Describes the rows of the table-status query. processResult reads the "name" and
     * "Update_time" fields by these names, so they must match what the server returns. Built on
     * first use and kept.
     */
    public static dtUniformHashVOClass getTablesStatusVOClass() {
        if (tablesStatusVOClass == null) {
            tablesStatusVOClass = new dtUniformHashVOClass();
            tablesStatusVOClass.declareField("name", String.class);
            tablesStatusVOClass.declareField("Engine", String.class);
            tablesStatusVOClass.declareField("Version", Integer.class);
            tablesStatusVOClass.declareField("Row_format", String.class);
            tablesStatusVOClass.declareField("Rows", Integer.class);
            tablesStatusVOClass.declareField("Avg_row_length", Integer.class);
            tablesStatusVOClass.declareField("Data_length", Integer.class);
            tablesStatusVOClass.declareField("Max_data_length", Integer.class);
            tablesStatusVOClass.declareField("Index_length", Integer.class);
            tablesStatusVOClass.declareField("Data_free", Integer.class);
            tablesStatusVOClass.declareField("Auto_increment", Integer.class);
            tablesStatusVOClass.declareField("Create_time", Date.class);
            tablesStatusVOClass.declareField("Update_time", Date.class);
            tablesStatusVOClass.declareField("Check_time", Date.class);
            tablesStatusVOClass.declareField("Collation", String.class);
            tablesStatusVOClass.declareField("Checksum", Integer.class);
            tablesStatusVOClass.declareField("Create_options", String.class);
            tablesStatusVOClass.declareField("Comment", String.class);
        }
        return tablesStatusVOClass;
    }

    /**
     * Adds to the caller's set a table-status query plus one locate request per thesaurus to load:
     * the given id, if not null, and every cached id whose timer is due. If the given id is also a
     * due cached entry, the later put replaces its tally for that key.
     */
    public static thCacheRequestTally makeRequest(dtRequestSet requestSet, thCacheId cacheId) throws thCacheException {
        thCacheRequestTally cacheRequestTally = new thCacheRequestTally(
                requestSet.add(new dtMetaQueryRequest(new mqSQLQuery("show table status"), getTablesStatusVOClass())));
        try {
            if (cacheId != null) {
                cacheRequestTally.put(cacheId, cacheId.getAgent().constructLocateThesauri(requestSet, cacheId.getAgent().getAllPersistantQueryProperies(), null));
            }
            for (thCacheId curCacheId : cache.keySet()) {
                thCacheData cacheData = cache.get(curCacheId);
                if (cacheData.getTimer().isTimeToReload()) {
                    cacheRequestTally.put(curCacheId, curCacheId.getAgent().constructLocateThesauri(requestSet, curCacheId.getAgent().getAllPersistantQueryProperies(), null));
                }
            }
            return cacheRequestTally;
        } catch (dtException e) {
            throw new thCacheException(e);
        }
    }

    /**
     * Stores the outcome for every requested thesaurus first, then applies the server update
     * times, and throws only at the end, so a failure still leaves entries in the map. A failed
     * load gets an empty entry with a suspended timer: its update time is 0 and its last try is
     * now, so it becomes due again once ten minutes have passed. The first exception seen is the
     * one rethrown.
     */
    public static void processResult(dtResultSet resultSet, thCacheRequestTally cacheRequestTally) throws thCacheException {
        dtException exception = null;
        boolean error = false;
        dtGeneralResult result;
        for (thCacheId cacheId : cacheRequestTally.keySet()) {
            result = resultSet.get(cacheRequestTally.get(cacheId));
            if (result instanceof dtVOArray) {
                try {
                    // Reading the table name can throw; that is ignored so the entry is still
                    // stored.
                    log.debug("CACHE: loaded thesaurus '" + cacheId.getAgent().getTableName() + "' (" + ((dtVOArray) result).size() + " items).");
                } catch (dtException dtE) {
                }
                cache.put(cacheId, new thCacheData(new thCacheTimerBasedOnTime(thCacheTimerBasedOnTime.Install.RENEW), (dtVOArray) result));
            } else {
                error = true;
                cache.put(cacheId, new thCacheData(new thCacheTimerBasedOnTime(thCacheTimerBasedOnTime.Install.SUSPEND), null));
                if (result instanceof dtExceptionResult && exception == null) {
                    exception = ((dtExceptionResult) result).getException();
                }
            }
        }
        result = resultSet.get(cacheRequestTally.getTableStatusRequestTally());
        if (result instanceof dtVOArray) {
            try {
                for (dtVO tableStatusVO : ((dtVOArray) result).getArray()) {
                    String tableName = (String) tableStatusVO.getProp(new dtVOPropAlias<String>("name"));
                    // Each cached thesaurus whose table matches this row gets the row's update
                    // time. checkTime forces a reload when that time is later than the last
                    // successful load, so the next get reloads the table. The cast holds for
                    // entries made here, because they all use thCacheTimerBasedOnTime.
                    for (thCacheId cacheId : cache.keySet()) {
                        if (cacheId.getAgent().getTableName().equals(tableName)) {
                            Date updateTime = (Date) tableStatusVO.getProp(new dtVOPropAlias<Date>("Update_time"));
                            ((thCacheTimerBasedOnTime) cache.get(cacheId).getTimer()).checkTime(updateTime);
                        }
                    }
                }
            } catch (dtException e) {
                // A bad status row fails the call but keeps the entries already stored.
                error = true;
                if (exception == null) {
                    exception = e;
                }
            }
        } else {
            error = true;
            if (result instanceof dtExceptionResult && exception == null) {
                exception = ((dtExceptionResult) result).getException();
            }
        }
        if (error) {
            throw (exception == null) ? new thCacheException("Unexpected result from server!") : new thCacheException(exception);
        }
    }

    /**
     * Uses a request set of its own. Errors from execution are wrapped like those from
     * makeRequest.
     */
    private static void loadData(thCacheId cacheId) throws thCacheException {
        dtRequestSet mRequestSet = new dtRequestSet();
        thCacheRequestTally tally = makeRequest(mRequestSet, cacheId);
        try {
            processResult(dtExecutor.getInstance().handleRequestSet(mRequestSet), tally);
        } catch (dtException e) {
            throw new thCacheException(e);
        }
    }

    /**
     * Two instances of one agent class give equal ids and so share one cached thesaurus.
     */
    private static class thCacheIdBasedOnAgent implements thCacheId {

        private Class<? extends thAgent> agentClass;
        private thAgent agent = null;

        public thCacheIdBasedOnAgent(Class<? extends thAgent> agentClass) {
            this.agentClass = agentClass;
        }

        public thCacheIdBasedOnAgent(thAgent agent) {
            this.agentClass = (Class<? extends thAgent>) agent.getClass();
            this.agent = agent;
        }

        /**
         * For an id built from a class, creates the agent on first call through its no-argument
         * constructor and keeps it. Any failure there becomes a thCacheException.
         */
        public thAgent getAgent() throws thCacheException {
            if (agent == null) {
                try {
                    agent = agentClass.newInstance();
                } catch (Exception e) {
                    throw new thCacheException("Can't create thAgent instance!", e);
                }
            }
            return agent;
        }

        /**
         * Ids are equal when their agent classes are equal. Against any other object it falls back
         * to identity, and hashCode uses the same class.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof thCacheIdBasedOnAgent) {
                return this.agentClass.equals(((thCacheIdBasedOnAgent) obj).agentClass);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            int hash = 7;
            hash = 31 * hash + ((this.agentClass != null) ? this.agentClass.hashCode() : 0);
            return hash;
        }
    }
}
