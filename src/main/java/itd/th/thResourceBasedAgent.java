/*
 * Agent configured from a resource element that is looked up by the agent's runtime class. The
 * constructor reads the table name, value-object classes and flags, defineVOArrayColumns reads the
 * search table columns, and setFormSearchProperties reads the search form size. It also works out
 * each table's id length and offset from the database, loading them once into a static map that
 * all agents share. getIdSize and getIdOffset read that map and fall back to 8 and 0.
 * constructFilterIN turns a collection into an SQL equality or IN filter.
 */
package itd.th;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLBoolean;
import itd.mq.sql.mqSQLFilter;
import itd.mq.sql.mqSQLQuery;
import itd.th.forms.thSearch;
import itd.th.vo.ThClass;
import itd.util.SqlManager;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jdom.DataConversionException;
import org.jdom.Element;

import bellarel.util.texts;

public class thResourceBasedAgent<PK,T extends ThClass> extends thAgent<PK,T> {
    private static final Logger LOG = Logger.getLogger(thResourceBasedAgent.class);
    /**
     * Id length used when nothing better is known. An id column whose length differs from it gets
     * a fixed width in defineVOArrayColumns.
     */
    public static final int DEFAULT_ID_SIZE = 8;
    public static final int DEFAULT_ID_OFFSET = 0;
    /**
     * Null when no config exists for this class. Methods that read it then skip their config part.
     */
    private thResourceBasedConfig.thConfigElement _config;
    private String nameStringId = null;

    public thResourceBasedAgent(String configResourceName) {
        this(configResourceName, null);
    }
    public thResourceBasedAgent(String configResourceName, String textBundleName) {
        // A non-null bundle name replaces the package-wide text bundle in thPackageManager, which
        // affects every user of that bundle, not only this agent.
        if(textBundleName!=null) {
            thPackageManager.setResourceFile(textBundleName);
        }
        // Looked up by getClass(), so each subclass gets the element for its own class.
        _config = thResourceBasedConfig.getInstance(configResourceName).getThAgentConf(getClass());
        if (_config != null) {
            setTableName(_config.getStringValueForAttribute("tableName"));
            nameStringId = _config.getStringValueForAttribute("nameStringId");
            ValueObjectOriginalClass = _config.getClassForAttribute("realClassName");
            ValueObjectExtraClass = _config.getClassForAttribute("extraClassName");
            // Boolean.valueOf gives false for a missing attribute, while hiddenable defaults to
            // true when it is absent.
            simpleCommon = Boolean.valueOf(_config.getStringValueForAttribute("simpleCommon"));
            setEditVOClass(_config.getClassForAttribute("editVOClassName",false));
            setHiddenable(booleanValue(_config.getElement().getAttributeValue("hiddenable", "true"),true));
        } else {
            LOG.warn("Can't find config for "+getClass().getName());
        }
    }
    @Override
    public T getVOClass() {
        // Created on first access and cached through setVOClass. The second argument is true when
        // an extra class is configured or simpleCommon is set.
        if(super.getVOClass()==null) {
            setVOClass(createVOClass(ValueObjectOriginalClass, ValueObjectExtraClass != null || simpleCommon));
        }
        return (T) super.getVOClass();
    }

    private boolean booleanValue(String value, boolean defaultValue) {
        // A null value gives the default. Otherwise only true or yes, in any letter case, count as
        // true, so for example 1 or on give false.
        return value==null?defaultValue:"true".compareToIgnoreCase(value)==0 || "yes".compareToIgnoreCase(value)==0;
    }

    @Override
    public void defineVOArrayColumns() {
        // Two zero-width hidden columns, sortNo and hidden, always come first, even when there is
        // no config.
        addVOArrayColumn(null, new dtField(null, "sortNo", Long.class), 0, 0, 0, false);
        addVOArrayColumn(null, new dtField(null, "hidden", Integer.class), 0, 0, 0, false);
        if (_config != null) {
            // Each searchFormTableColumn element becomes one column, in config order. Any other
            // node type is only logged.
            _config.getDescendantsArray(new thResourceBasedConfig.SimpleFilter("searchFormTableColumn"))
                    .forEach(node -> {
                        if(node instanceof Element) {
                            Element columnConfig = (Element) node;
                            try {
                                String propertyAlias = columnConfig.getAttributeValue("propAlias");
                                itd.dt.vo.dtField field = getVOClass().getField(new dtVOPropAlias(propertyAlias));
                                thVOArrayColumnInfo columnInfo;
                                boolean visible = columnConfig.getAttribute("visible").getBooleanValue();
                                // Visible columns take their title and widths from attributes.
                                // Hidden columns get no title and zero widths.
                                if (visible) {
                                    String captionStringResourceId = columnConfig.getAttributeValue("titleStringId");
                                    int minWidth = columnConfig.getAttribute("minWidth").getIntValue();
                                    int prefWidth = columnConfig.getAttribute("prefWidth").getIntValue();
                                    int maxWidth = columnConfig.getAttribute("maxWidth").getIntValue();
                                    // When the table's id length differs from the default, the id
                                    // column's min and max width become 9 per digit: 10 digits
                                    // give 90, while the preferred width stays as configured. The
                                    // && means getIdSize, and with it the one-time database load,
                                    // runs only for the id column.
                                    if("id".equals(propertyAlias)&&getIdSize()!=DEFAULT_ID_SIZE) {
                                        maxWidth=minWidth=getIdSize()*9;
                                    }
                                    columnInfo = addVOArrayColumn(captionStringResourceId, field, minWidth, prefWidth, maxWidth, visible);
                                } else {
                                    columnInfo = addVOArrayColumn(null, field, 0, 0, 0, visible);
                                }
                                String defaultSorting = columnConfig.getAttributeValue("defaultSorting");
                                // Any non-empty defaultSorting value marks the column, whatever
                                // its text.
                                if (defaultSorting != null && defaultSorting.length() > 0) {
                                    columnInfo.setDefaultSorting(true);
                                }
                                String alias = columnConfig.getAttributeValue("alias");
                                if (alias != null && alias.length() > 0) {
                                    columnInfo.setAlias(alias);
                                }
                            } catch (dtPropertyAccessException | DataConversionException ex) {
                                // A failed field lookup or attribute conversion is logged and
                                // processing moves on to the next element. A failure before
                                // addVOArrayColumn leaves the column out.
                                LOG.error("",ex);
                            }
                        } else {
                            LOG.warn("Uknkown searchFormTableColumn node: "+node.getClass().getName());
                        }
                    });
        }
    }
    @Override
    protected void setFormSearchProperties(thSearch mSearch, Properties pProps) {
        if (_config != null) {
            thResourceBasedConfig.thConfigElement searchFormConfig = _config.getChild("searchForm");
            if (searchFormConfig != null) {
                // A size of zero or less, including the default 0, is not stored, so the inherited
                // code sees no key for it. Stored sizes go in as Integer objects.
                int width = searchFormConfig.safeReadInt("width", 0);
                int height = searchFormConfig.safeReadInt("height", 0);
                if (pProps == null) {
                    // A Properties object is created only when a searchForm element exists, so
                    // super may still receive null.
                    pProps = new Properties();
                }
                if (width > 0) {
                    pProps.put("width", width);
                }
                if (height > 0) {
                    pProps.put("height", height);
                }
            }
        }
        super.setFormSearchProperties(mSearch, pProps);
    }
    @Override
    public String getAgentName() {
        // The name is resolved from the text resources only while none is set. After that, the
        // stored name is returned.
        if(super.getAgentName()==null && nameStringId!=null) {
            setAgentName(texts.getString(nameStringId));
        }
        return super.getAgentName();
    }
    /**
     * Null values give defaultFilter, and an empty collection gives the always-false filter. One
     * value gives field=value, and more give a comma list: field id with values 3 and 5 gives id
     * in (3,5). Values are inserted through toString without quoting.
     */
    public static mqSQLBoolean constructFilterIN(String fieldName, Collection values, mqSQLBoolean  defaultFilter) {
        if(values!=null) {
            if(values.size()>0) {
                if(values.size()==1) {
                    return new mqSQLFilter(fieldName+"="+values.toArray()[0].toString());
                }
                String idList = "";
                for(Object value:values) {
                    if(idList.length()>0) {
                        idList+=",";
                    }
                    idList+=value.toString();
                }
                return new mqSQLFilter(fieldName+" in ("+idList+")");
            } else {
                return mqSQLBoolean.FALSE;
            }
        } else {
            return defaultFilter;
        }
    }
    /**
     * Длина ID (мест, согласно формату) в таблице,
     * По-умолчанию: 8
     */
    public int getIdSize() {
        // Returns DEFAULT_ID_SIZE when the shared map has no entry for this table or loading it
        // throws dtException.
        try {
            thAgentInfo info = getAgentInfo();
            if(info==null) {
                return DEFAULT_ID_SIZE;
            }
            return info.getIdSize();
        } catch (dtException e) {
            return DEFAULT_ID_SIZE;
        }
    }
    /**
     * Начало индексации в таблице,
     * По-умолчанию: 0
     */
    public long getIdOffset() {
        // Same lookup as getIdSize with a fallback of 0, but a dtException is also logged.
        try {
            thAgentInfo info = getAgentInfo();
            if (info == null) {
                return DEFAULT_ID_OFFSET;
            }
            return info.getOffset();
        } catch (dtException  ex) {
            LOG.error("Unexpected error!", ex);
            return DEFAULT_ID_OFFSET;
        }
    }

    @Override
    public thResourceBasedAgent<PK, T> cloneAgent() {
        return (thResourceBasedAgent<PK, T>) super.cloneAgent();
    }
    private static String database  = null;
    private static String getDatabase() throws dtException {
        // Cached in a static field after the first non-null result and shared by all agents. A
        // null result is queried again on the next call.
        if(database==null) {
            database = (String) SqlManager.selectSingle("SELECT DATABASE() as dtb","dtb", String.class);
        }
        return database;
    }
    private static HashMap<String,thAgentInfo> agentsInfoHash = null;
    protected thAgentInfo getAgentInfo() throws dtException {
        // The map is assigned before loading starts, so the loading runs only on the first call in
        // the process and is not repeated, even if it throws.
        if(agentsInfoHash==null) {
            agentsInfoHash = new HashMap<>();
            if (getDatabase() != null) {
                String tablesFld = "Tables_in_" + getDatabase();
                dtUniformHashVOClass tableshashVOClass = new dtUniformHashVOClass(new String[]{tablesFld});
                dtUniformHashVOClass indexatorVOClass = new dtUniformHashVOClass(new String[]{"tbl", "offset", "vacantid"});
                dtRequestSet requestSet = new dtRequestSet();
                // The first batch lists every table and reads the rows of both indexators tables
                // in one request set.
                dtRequestTally tablesTally = requestSet.add(new dtMetaQueryRequest(new mqSQLQuery("show tables in "+getDatabase()), tableshashVOClass));
                dtRequestTally indexatorTally = requestSet.add(new dtMetaQueryRequest(new mqSQLQuery("select tbl, `offset`, vacantid from indexators union all select tbl, `offset`, vacantid from bellarel_common.indexators"), indexatorVOClass));
                dtResultSet resultSet = getExecutor().handleRequestSet(requestSet);
                dtGeneralResult tablesResult = resultSet.get(tablesTally);
                dtGeneralResult indexatorResult = resultSet.get(indexatorTally);
                if (tablesResult instanceof dtVOArray && indexatorResult instanceof dtVOArray) {
                    HashSet<String> indexed = new HashSet<>();
                    for (dtVO table : ((dtVOArray) indexatorResult).getArray()) {
                        String tbl = (String) table.getProp(new dtVOPropAlias("tbl"));
                        indexed.add(tbl);
                        // Tables with an indexator row take its offset and an id length from
                        // vacantid+1000: vacantid 98500 gives 99500, so the length is 5.
                        agentsInfoHash.put(tbl, new thAgentInfo(
                                table.getProp(new dtVOPropAlias("offset")),
                                ((Number)table.getProp(new dtVOPropAlias("vacantid"))).intValue()+1000 // up to 1000 elements can appeared above vacant id possibly without offset
                        ));
                    }
                    dtUniformHashVOClass hashVOClass = new dtUniformHashVOClass(new String[]{"Field", "Type", "Null", "Key", "Default", "Extra"});
                    HashMap<String, dtRequestTally> tallies = new HashMap();
                    requestSet.clear();
                    // Each table without an indexator row gets a query for its id and originalid
                    // fields, and these queries are batched into one request set.
                    for (dtVO table : ((dtVOArray) tablesResult).getArray()) {
                        String tbl = (String) table.getProp(new dtVOPropAlias(tablesFld));
                        if(!indexed.contains(tbl)) {
                            dtRequest request = new dtMetaQueryRequest(new mqSQLQuery("show fields from " + tbl + " where field='id' or field='originalid'"), hashVOClass);
                            tallies.put(tbl, requestSet.add(request));
                        }
                    }
                    dtResultSet newResultSet = getExecutor().handleRequestSet(requestSet);
                    long ms = new Date().getTime();
                    requestSet.clear();
                    String sql = null;
                    hashVOClass = new dtUniformHashVOClass();
                    for (String tableName : tallies.keySet()) {
                        dtGeneralResult generalRes = newResultSet.get(tallies.get(tableName));
                        // Only tables where both fields are found, meaning exactly two rows, get a
                        // max(id)+1000 subquery. The subqueries are joined into one select, so a
                        // single row returns every maximum under the column tableName+MaxId.
                        if (generalRes instanceof dtVOArray && ((dtVOArray) generalRes).size() == 2) {
                            String maxIdFld = tableName + "MaxId";
                            hashVOClass.declareField(maxIdFld, Number.class);
                            String subsql = "( select max(t.id)+1000 "+maxIdFld+" from " + tableName + " t ) _"+tableName;
                            if (sql == null) {
                                sql = "select * from "+subsql;
                            } else {
                                sql+=", "+ subsql;
                            }
                        } else { // something wrong - probably, there's no id field in tbl
                            // A null tally marks the table as skipped in the final step.
                            tallies.put(tableName, null);
                            if (generalRes instanceof dtExceptionResult) {
                                LOG.error(((dtExceptionResult) generalRes).getException());
                            }
                        }
                    }
                    dtRequestTally tally = requestSet.add(new dtMetaQueryRequest(new mqSQLQuery(sql), hashVOClass));
                    dtGeneralResult generalRes = getExecutor().handleRequestSet(requestSet).get(tally);
                    // Each kept table gets offset 0 and an id length taken from its maximum: max
                    // id 123 gives 1123, so the length is 4. An empty table yields an SQL NULL
                    // maximum, so its length falls back to 8.
                    if (generalRes instanceof dtVOArray && ((dtVOArray) generalRes).size() == 1) {
                        dtVO res = ((dtVOArray) generalRes).get(0);
                        for (String tableName : tallies.keySet()) {
                            if (tallies.get(tableName) != null) {
                                agentsInfoHash.put(tableName, new thAgentInfo(0,res.getProp(new dtVOPropAlias(tableName+"MaxId"))));
                            }
                        }
                    } else {
                        if(generalRes instanceof dtExceptionResult) {
                            LOG.error(((dtExceptionResult) generalRes).getException());
                        }
                    }
                }
            }
        }
        // Returns null for tables found in neither source, so getIdSize and getIdOffset use their
        // defaults.
        return agentsInfoHash.get(getTableNameForIndexator());
    }

    protected static class thAgentInfo {
        private final long offset;
        private final int idSize;
        public thAgentInfo(Object offset, Object maxId) {
            // A null offset becomes 0. The id length is the character count of maxId's text, or
            // DEFAULT_ID_SIZE when maxId is null.
            this.offset = offset==null?0L:((Number)offset).longValue();
            idSize = maxId==null?DEFAULT_ID_SIZE:maxId.toString().length();
        }
        public int getIdSize() {
            return idSize;
        }
        public long getOffset() {
            return offset;
        }
    }
}
