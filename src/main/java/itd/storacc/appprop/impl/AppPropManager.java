/*
 * Stores application properties through a thesaurus agent and keeps them in a map keyed by path
 * and name. The first read or write loads every stored record through the agent into that map,
 * each wrapped in a holder that pairs the record with an AppProperty built from it. Reads are
 * served only from the map; writes change the record's value, save it through the agent's executor
 * and refresh the map with what the save returns. Data errors are shown to the user through
 * Messenger rather than thrown.
 */
package itd.storacc.appprop.impl;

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

import org.peltalia.misha.Messenger;

/**
 * Реализация, хранящая свойства через thAppPropertyAgent,
 * с собственным кэшем для хранения значений свойств.
 * Иерархическое хранение не предусматривается - организовано
 * по простому HashMap
 */
public class AppPropManager implements AppPropertiesManager {

    /**
     * Created on first use by getAgent when no agent was passed in.
     */
    private thAppPropertyAgent agent = null;
    /**
     * Cache keyed by getUniquePropertyKey; stays null until getLocalStorage fills it.
     */
    private HashMap<String,dtVOAppPoppertyHolder> localAppPropStorage = null;
    /**
     * Field aliases shared by all instances, used both to request columns and to read and write
     * record fields.
     */
    private static dtVOPropAlias dtPathPropAlias = new dtVOPropAlias<String>("path");
    private static dtVOPropAlias dtValuePropAlias = new dtVOPropAlias<String>("value");

    public AppPropManager() {
        super();
    }

    /**
     * Конструктор с заданным агентом
     * @param agent
     */
    public AppPropManager(thAppPropertyAgent agent) {
        this.agent = agent;
    }

    /**
     * Функция сохранения полученного из сервиса значения в локальное хранилище свойств.
     * @param vo
     */
    protected void putToLocalStorage(dtVO vo) {
        // Writes straight to the field, so the map must already exist; the key comes from the
        // AppProperty the holder builds.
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
     * Функция фомирования уникального ключа для хранения свойств,
     * опирается на разделение полей данных ключа "[", "]/["
     */
    private static String getUniquePropertyKey(AppProperty appProp) {
        String path = appProp.getPath();
        // Example: path "ui" and name "width" give "[ui]/[width]"; a null path is written as
        // empty, so a null and an empty path give the same key "[]/[width]".
        return "[" + (path == null ? "" : path) + "]/[" + appProp.getName() + "]";
    }

    /**
     * Функция ленивого кэширования свойств приложения, загружаемых через агента.
     * 
     * @return HashMap где key - определенный уникальный ключ свойства,
     * value - dtVOAppPoppertyHolder
     */
    private HashMap<String, dtVOAppPoppertyHolder> getLocalStorage() {
        // The map is assigned before loading so that putToLocalStorage can fill it.
        if (localAppPropStorage == null) {
            localAppPropStorage = new HashMap<String, dtVOAppPoppertyHolder>();
            try {
                List<dtVOPropAlias> voPropsArray = new ArrayList();
                voPropsArray.add(dtPathPropAlias);
                voPropsArray.add(ThClass.FLD_NAME);
                voPropsArray.add(dtValuePropAlias);
                // Requests only the path, name and value fields of every record and caches each
                // one.
                for(dtVO vo : getAgent().locateThesauri(voPropsArray).getArray()) {
                    putToLocalStorage(vo);
                }
            } catch (dtException ex) {
                Messenger.ShowError(ex);
                // The field is reset to null so the next call retries the load, while this call
                // gets whatever was cached before the error.
                HashMap<String, dtVOAppPoppertyHolder> empty = localAppPropStorage;
                localAppPropStorage = null;
                return empty;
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
        // On a miss the caller's object is returned with its value cleared; on a hit the cached
        // AppProperty is returned instead of the argument, with a String value.
        if (appPropHolder == null) {
            pProp.setValue(null);
            return pProp;
        }
        return appPropHolder.getAppProp();
    }

    @Override
    public HashMap<AppProperty, AppProperty> getProperties(ArrayList<AppProperty> appProps) throws AppPropertyException {
        // Keys are the caller's objects; AppProperty does not override equals or hashCode, so
        // lookups in the result need those same instances.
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
            // No cached record: a new one is made from the agent's record class and given the path
            // and name that form its key.
            if (holder == null) {
                appPropVO = getAgent().getVOClass().newInstance();
                appPropVO.setProp(dtPathPropAlias, pProp.getPath());
                appPropVO.setProp(ThClass.FLD_NAME, pProp.getName());
            } else {
                appPropVO = holder.vo;
            }

            // Only the value changes on an existing record; its path and name are kept.
            appPropVO.setProp(dtValuePropAlias, pProp.getValue());
            dtVO loadedAppPopVO = getAgent().getExecutor().save(appPropVO);
            // A null result from save leaves the cache as it was.
            if (loadedAppPopVO != null) {
                if (holder != null) {
                    holder.setVO(loadedAppPopVO);
                } else {
                    putToLocalStorage(loadedAppPopVO);
                }
            }
        } catch (dtException ex) {
            // Errors are shown, not rethrown, so callers see no failure.
            Messenger.ShowError(ex);
        }
    }

    /**
     * Класс-обертка для кэширования dtVO с соответствующим AppProperty
     * Экземпляр AppProperty в свою очередь используется для хранения значений
     * по определенному уникальному ключу.
     */
    private class dtVOAppPoppertyHolder {

        private dtVO vo;
        private AppProperty appProp;

        public dtVOAppPoppertyHolder(dtVO vo) {
            this.setVO(vo);
        }

        public void setVO(dtVO vo) {
            this.vo = vo;
            try {
                // Each field is read from the record and cast to String, so the cached value is a
                // String or null and the typed getters parse it.
                this.appProp = new AppProperty((String) vo.getProp(ThClass.FLD_NAME), (String) vo.getProp(dtPathPropAlias), (String) vo.getProp(dtValuePropAlias));
            } catch (dtPropertyAccessException ex) {
                // If a field cannot be read, appProp keeps its previous value.
                Messenger.ShowError(ex);
            }
        }

        public AppProperty getAppProp() {
            return this.appProp;
        }

        public dtVO getVo() {
            return vo;
        }
    }
}
