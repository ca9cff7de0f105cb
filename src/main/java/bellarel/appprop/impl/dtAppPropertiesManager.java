/*
 * Serves application properties from an in-memory map that is filled once, on first use, from
 * every record the thAppPropertyAgent locates, keyed by path and name. Reads answer only from that
 * map. Writes update the matching record, or build a new one, save it through the agent's
 * executor, and refresh the map with what the save returns. Each map entry is a holder pairing the
 * stored record with the AppProperty built from it.
 */
package bellarel.appprop.impl;

import elma.th.ejb3.entity.AppPropertyEntity;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.resources.appprop.AppPropertiesManager;
import itd.resources.appprop.AppProperty;
import itd.resources.appprop.AppPropertyException;
import itd.th.vo.ThClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

public class dtAppPropertiesManager implements AppPropertiesManager {

    private static Logger log = Logger.getLogger(dtAppPropertiesManager.class);
    private thAppPropertyAgent agent = null;
    /**
     * Null until getLocalStorage first loads it; putToLocalStorage assumes it already exists.
     */
    private HashMap<String, dtVOAppPoppertyHolder> localAppPropStorage = null;
    private static dtVOPropAlias dtPathPropAlias = new dtVOPropAlias<String>("path");
    private static dtVOPropAlias dtValuePropAlias = new dtVOPropAlias<Object>("value");

    public dtAppPropertiesManager() {
    }

    public dtAppPropertiesManager(thAppPropertyAgent agent) {
        this.agent = agent;
    }

    /**
     * Правильно сконвертировать и поместить в локальное хранилище ДТ объект
     */
    protected void putToLocalStorage(dtVO vo) {
        dtVOAppPoppertyHolder holder = new dtVOAppPoppertyHolder(vo);
        localAppPropStorage.put(getUniquePropertyKey(holder.getAppProp()), holder);
    }

    private thAppPropertyAgent getAgent() {
        if (agent == null) {
            agent = new thAppPropertyAgent();
        }
        return agent;
    }

    /**
     * Path orders and name limit give [orders]/[limit]. A null path becomes empty, so null and
     * empty paths share one key.
     */
    private static String getUniquePropertyKey(AppProperty appProp) {
        String path = appProp.getPath();
        return "[" + (path == null ? "" : path) + "]/[" + appProp.getName() + "]";
    }
    
    private HashMap<String, dtVOAppPoppertyHolder> getLocalStorage() throws AppPropertyException {
        
        if(localAppPropStorage==null)
        {
            
            localAppPropStorage = new HashMap<String, dtVOAppPoppertyHolder>();

            try
            {
                List<dtVOPropAlias> voPropsArray = new ArrayList<dtVOPropAlias>();
                voPropsArray.add(dtPathPropAlias);
                voPropsArray.add(ThClass.FLD_NAME);
                voPropsArray.add(dtValuePropAlias);

                for (dtVO vo : getAgent().locateThesauri(voPropsArray).getArray())
                {
                    putToLocalStorage(vo);
                }
            }
            catch (dtException ex)
            {
                // Dropping the partly filled map makes the next call reload from scratch instead
                // of serving a partial cache.
                localAppPropStorage = null;
                throw new AppPropertyException(ex);
            }
        }
        return localAppPropStorage;
    }

    @Override
    public AppProperty getProperty(String pName, String pPath) throws AppPropertyException {
        return getProperty(new AppProperty(pName, pPath));
    }

    @Override
    public AppProperty getProperty(AppProperty pProp) throws AppPropertyException {
        dtVOAppPoppertyHolder appPropHolder = getLocalStorage().get(getUniquePropertyKey(pProp));
        // A missing property yields the caller's own object with its value set to null. A found
        // one yields the cached AppProperty, not the argument.
        if (appPropHolder == null) {
            pProp.setValue(null);
            return pProp;
        } else {
            return appPropHolder.getAppProp();
        }

    }

    /**
     * Метод возвращает набор пар требуемое свойство / свойство, полученное из
     * пула
     */
    @Override
    public HashMap<AppProperty, AppProperty> getProperties(ArrayList<AppProperty> appProps) throws AppPropertyException {
        // Each requested property maps to its lookup result. For missing ones, key and value are
        // the same object with a null value.
        HashMap<AppProperty, AppProperty> result = new HashMap<AppProperty, AppProperty>();
        for (AppProperty appProp : appProps) {
            result.put(appProp, getProperty(appProp));
        }
        return result;
    }

    @Override
    public void setProperty(String pName, String pPath, Object pValue) throws AppPropertyException {
        setProperty(new AppProperty(pName, pPath, pValue));
    }

    @Override
    public void setProperty(AppProperty pProp) throws AppPropertyException {

        dtVOAppPoppertyHolder holder = getLocalStorage().get(getUniquePropertyKey(pProp));
        try {
            
            dtVO appPropVO = null;
            
            // An unknown key gets a fresh record carrying path and name. A known one reuses the
            // cached record, so only its value changes.
            if (holder == null) {
                appPropVO = getAgent().getVOClass().newInstance();
                appPropVO.setProp(dtPathPropAlias, pProp.getPath());
                appPropVO.setProp(ThClass.FLD_NAME, pProp.getName());
            } else {
                appPropVO = holder.vo;
            }

            appPropVO.setProp(dtValuePropAlias, pProp.getValue());
            
            dtVO loadedAppPopVO = getAgent().getExecutor().save(appPropVO);
            // The map is refreshed only from the saved record; a null result leaves the cache as
            // it was.
            if(loadedAppPopVO!=null)
            {
                if (holder != null) {
                    holder.setVO(loadedAppPopVO);
                } else {
                    putToLocalStorage(loadedAppPopVO);
                }
            }
            
            
        } catch (dtException ex) {
            // Save failures are shown to the user rather than thrown, and the cache keeps its old
            // state.
            Messenger.ShowError(ex);
        }
    }

    /**
     * Keeps a record and its AppProperty view in step: every setVO rebuilds the view from the new
     * record.
     */
    private class dtVOAppPoppertyHolder {

        private dtVO vo;      // объект ДТ
        private AppProperty appProp; //соответствующий данному объекту ДТ

        public dtVOAppPoppertyHolder(dtVO vo) {
            setVO(vo);
        }

        public final void setVO(dtVO<?, ?> vo) {
            this.vo = vo;
            try {
                appProp = new AppProperty(
                        (String) vo.getProp(ThClass.FLD_NAME),
                        (String) vo.getProp(AppPropertyEntity.FLD_PATH),
                        vo.getProp(AppPropertyEntity.FLD_VALUE));
            } catch (dtPropertyAccessException ex) {
                // If reading fails the record is still replaced, but appProp keeps its earlier
                // value, which is null for a new holder.
                Messenger.ShowError(ex);
            }
        }

        public AppProperty getAppProp() {
            return appProp;
        }

        public dtVO getVo() {
            return vo;
        }
    }
}
