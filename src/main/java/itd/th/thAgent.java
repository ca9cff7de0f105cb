/*
 * Builds SQL locate queries for one table, runs them through the executor and reacts to the
 * located rows, either loading the record or opening a selection or search dialog. Column
 * descriptions, built lazily by defineVOArrayColumns, supply both the default query field list and
 * the table models shown in those dialogs. Locate results go to the current locate processor,
 * which is this agent by default. openFormSearch points it at the search panel while the dialog
 * runs and then restores it. Access checks consult a per-instance override map before the
 * permission check made under the package subject, and equality, hashing and implies are keyed on
 * the table name.
 */
package itd.th;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtPackageManager;
import itd.dt.dtUtil;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.dt.vo.dtStandardEntityRealClass;
import itd.mq.sql.mqSQLBoolean;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.resources.TextBundleFactory;
import itd.resources.userconf.DialogSize;
import itd.security.scPermission;
import itd.security.scTarget;
import itd.th.forms.thFork0;
import itd.th.forms.thForkN;
import itd.th.forms.thSearch;
import itd.th.gui.thGeneralNameStub;
import itd.th.gui.thItemEditDialog;
import itd.th.gui.thStub;
import itd.th.locate.bool.thBooleanIsNull;
import itd.th.locate.thLocateOptionsSet;
import itd.th.security.thAction;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.util.uJDialogFactory;

/**
 * Generic over the primary key and the class descriptor type; it is its own default locate
 * processor and also a security target for scPermission checks.
 */
@SuppressWarnings("unchecked") public class thAgent<PK, C extends dtClass> extends dtAgent<PK, C> implements thLocateProcessor, scTarget {
	private static final Logger LOG = Logger.getLogger(thAgent.class);

	/**
	 * With the default processor, one located row is loaded directly, no rows open thFork0, 2 to 4
	 * rows open thForkN, and 5 or more open thSearch.
	 */
	public static final int MAX_ITEM = 5;

	/**
	 * Stays null until setTableName; getTableName throws while it is null, and hashCode, equals
	 * and implies all read it.
	 */
	private String _tableName    = null;
	/**
	 * Null means the columns are not defined yet; getColumnsInfo allocates the list and then calls
	 * defineVOArrayColumns, so addVOArrayColumn needs that allocation to have happened first.
	 */
	private ArrayList<thVOArrayColumnInfo> _columnsInfo = null;
	private Class _filterNorthClass  = null;
	private Class _filterWestClass   = null;

	/**
	 * Receives located data from locate; while it is null, locate does nothing.
	 */
	private thLocateProcessor _locateProcessor;


	private Class _editVOClass;
	private String _agentName;

	/**
	 * Per-action overrides that hasAccess reads before asking the global check.
	 */
	private HashMap<thAction, Boolean> _localRights = null;

	private boolean hiddenable;

	/**
	 * The agent starts as its own locate processor, with thGeneralNameStub as the north filter
	 * class.
	 */
	public thAgent() {
		_localRights = new HashMap<thAction, Boolean>();
		setLocateProcessor(this);
		setFilterNorthClass(thGeneralNameStub.class);
	}

	/**
	 * ArrayList.clone copies only the list, so columns added to the clone stay out of the
	 * original, but both lists share the same column info objects.
	 */
	public thAgent<PK, C> cloneAgent(boolean withVetos) {
		thAgent<PK, C> lAgent = (thAgent<PK, C>) super.cloneAgent(withVetos);
		if (_columnsInfo != null) {
			lAgent._columnsInfo = (ArrayList) _columnsInfo.clone();
		}
		return lAgent;
	}

	public thAgent<PK, C> cloneAgent() {
		return cloneAgent(true);
	}

	public boolean hasExtraClass() {
		return getValueObjectExtraClass() != null;
	}

	/**
	 * Runs only after setEnabledExtraClass(true). The current VO class then comes from the extra
	 * class, and its table gets a row whose id is the key's string form. For pk 5 this sends
	 * "INSERT INTO t (id) VALUES (5) ON DUPLICATE KEY UPDATE id = VALUES(id)", so repeated calls
	 * leave one row.
	 */
	public void insertEmptyExtraVO(Object pk) throws dtException {
		if (hasExtraClass() && extra) {
			String sql = "INSERT INTO " + ((ThClass) getVOClass()).getTableName();
			sql = sql + " (id) VALUES (" + pk + ") ON DUPLICATE KEY UPDATE id = VALUES(id)";
			getExecutor().handleNativeSqlUpdate(sql);
		}
	}

	/** Maps a field alias to its table column name.
	 * @param pFieldAlias String
	 * @return String, null if the alias is unknown
	 */
	public String getTableFieldName(String pFieldAlias) {
		// Only these three aliases map; for any other alias getThesauriSQLQuery falls back to the
		// alias itself as the column name.
		if (pFieldAlias.equals("alias")) return "alias";
		if (pFieldAlias.equals("name")) return "name";
		if (pFieldAlias.equals("id")) return "id";
		return null;
	}

	/**
	 * Returns an empty set here; getFinalLocateFilter merges whatever it returns ahead of the
	 * caller's options.
	 */
	public thLocateOptionsSet getMandatoryOptions() {
		thLocateOptionsSet lThLocateOptionsSet = new thLocateOptionsSet();
		return lThLocateOptionsSet;
	}

	/**
	 * @return String
	 */
	public String getDefaultOrder() {
		// Appended as the ORDER BY clause; returning null drops the clause.
		return "sortNo";
	}

	/**
	 * @param pAgent thAgent
	 * @param pThLocateOptionsSet thLocateOptionsSet
	 * @return mqSQLBoolean
	 */
	public static final mqSQLBoolean getFinalLocateFilter(thAgent pAgent, thLocateOptionsSet pThLocateOptionsSet) {
		// Merges the mandatory options first, so the show-hidden option may come from either set.
		thLocateOptionsSet lThLocateOptionsSet = new thLocateOptionsSet();
		lThLocateOptionsSet.add(pAgent.getMandatoryOptions());
		lThLocateOptionsSet.add(pThLocateOptionsSet);
		// Rows with a non-null originalId are always excluded; rows with a non-null hidden are
		// excluded unless show-hidden is present, and the options' own filter is then ANDed on.
		mqSQLBoolean lThBooleanAnd = new thBooleanIsNull(pAgent, "originalId");
		if (!lThLocateOptionsSet.hasShowHiddenOption(pAgent)) {
			lThBooleanAnd = lThBooleanAnd.
                    and(new thBooleanIsNull(pAgent, "hidden"));
		}
		lThBooleanAnd = lThBooleanAnd.and(lThLocateOptionsSet.getFilter());
		return lThBooleanAnd;
	}


	/** Builds the query over any of the given fields.
	 * @param properties List
	 * @param pThLocateOptionsSet thLocateOptionsSet
	 * @return String
	 * @throws dtException
	 */
	protected String getThesauriSQLQuery(List<? extends dtVOProp> properties, thLocateOptionsSet pThLocateOptionsSet ) throws dtException  {


		// The id column always comes first. For alias properties "name" and "code", with the
		// default order, the result is "SELECT id, name, code FROM <table> WHERE <filter> ORDER BY
		// sortNo". Properties that are not alias properties are logged and left out.
		String query = "SELECT " + getTableFieldName("id");
		for (dtVOProp prop : properties) {
			if(prop instanceof dtVOPropAlias){
				dtVOPropAlias propAlias=(dtVOPropAlias)prop;
				String fieldName = getTableFieldName(propAlias.getAlias());
				query = query + ", " + (fieldName==null?propAlias.getAlias():fieldName );
			} else {
				LOG.warn("getThesauriSQLQuery: property of type "+prop.getClass().getName()+" ignored!");
			}
		}

		// getTableName throws while no table name is set, so the query fails before anything
		// reaches the executor.
		query += " FROM " + getTableName();

        try {
			// The filter is rendered as SQL text with no parameter list; construction errors are
			// rethrown wrapped in dtException.
			query += " WHERE " + getFinalLocateFilter(this, pThLocateOptionsSet).getSql(mqSQLParam.NO_PARAMS);
        } catch (mqSQLConstructException ex) {
			throw new dtException(ex);

        }
		String lOrder = getDefaultOrder();
		if (lOrder != null) {
			query += " ORDER BY " + lOrder;
		}
		return query;
	}

	public mqSQLQuery getThesauriMetaQuery(List<? extends dtVOProp> properties,	thLocateOptionsSet pThLocateOptionsSet) throws dtException {
		String mStrQuery = getThesauriSQLQuery(properties, pThLocateOptionsSet);
		LOG.debug ("locateThesauri() SQL: "+mStrQuery);
  		mqSQLQuery mSQLQuery = new mqSQLQuery(mStrQuery);
  		return mSQLQuery;
	}

	/**
	 * @param pRequestSet dtRequestSet
	 * @param properties List
	 * @return dtRequestTally
	 */
	public dtRequestTally constructLocateThesauri(dtRequestSet pRequestSet, List<? extends dtVOProp> properties, thLocateOptionsSet pFilter) throws dtException {
		// The returned tally is the key used later to fetch this request's result from the result
		// set; makeRefRequests may add more requests to the same set, which go in the same
		// executor round trip.
		dtRequest mRequest = new dtMetaQueryRequest(getThesauriMetaQuery(properties, pFilter), getVOClass());
		dtRequestTally mRequestTally = pRequestSet.add(mRequest);
		makeRefRequests(pRequestSet, mRequestTally, mRequest);

		return mRequestTally;

	}

	/**
	 * A server-side exception result is rethrown. Only a dtVOArray is returned, and any other
	 * result, including none, becomes "Unexpected result from server!".
	 */
	public dtVOArray locateThesauriFromResultSet(dtResultSet pResultSet, dtRequestTally pRequestTally) throws dtException {

		dtGeneralResult generalRes = pResultSet.get(pRequestTally);

		if (generalRes instanceof dtExceptionResult) {
			throw ( (dtExceptionResult) generalRes).getException();
		}

		if (generalRes instanceof dtVOArray) {
			return (dtVOArray) pResultSet.get(pRequestTally);
		}

		throw new dtException("Unexpected result from server!");
	}

	public dtVOArray locateThesauri( List<? extends dtVOProp> properties) throws dtException{
		return locateThesauri(properties, null);
	}

	public dtVOArray locateThesauri( List<? extends dtVOProp> properties, thLocateOptionsSet pFilter) throws dtException{

		dtRequestSet mRequestSet = new dtRequestSet();
		dtRequestTally mRequestTally = constructLocateThesauri(mRequestSet,properties, pFilter);


		// Sends every request in the set in a single call.
		dtResultSet mResultSet = getExecutor().handleRequestSet(mRequestSet);
		return locateThesauriFromResultSet(mResultSet, mRequestTally);
	}

	/**
	 * The cast selects the single-property overload; a null property yields an empty list, so only
	 * the id column is selected.
	 */
	public dtVOArray locateThesauri() throws dtException {
		return locateThesauri((dtVOProp)null);
	}

	public dtVOArray locateThesauriAllParameters() throws dtException {
		return locateThesauri(getVOClass().getPersistentFields());
	}

	public dtVOArray locateThesauri(dtVOProp property) throws dtException {
	  	return locateThesauri(property, null);
	}

	public dtVOArray locateThesauri(dtVOProp property, thLocateOptionsSet pFilter) throws dtException{
		ArrayList<dtVOProp> properties = new ArrayList<dtVOProp>();
		if(property != null){
			properties.add(property);
		}

		return locateThesauri(properties, pFilter);
	}

	/**
	 * @param pFilter thLocateOptionsSet
	 * @param pContainer Container
	 */
	public final void locate(thLocateOptionsSet pFilter, Container pContainer) {
		locate(pFilter, pContainer, getLocateProcessor());
	}

	/**
	 * A null processor makes the call a no-op. Errors from building, running or checking the query
	 * are shown through Messenger and are not thrown. processRefResults runs only after the
	 * processor has handled the data.
	 */
	public void locate(thLocateOptionsSet pFilter, Container pContainer , thLocateProcessor pLocateprocessor) {
		if (pLocateprocessor != null) {
	        try {
				dtRequestSet mRequestSet = new dtRequestSet();
				dtRequest mRequest = getQueryRequest(pFilter);
				dtRequestTally mRequestTally = mRequestSet.add(mRequest);
				makeRefRequests(mRequestSet, mRequestTally, mRequest);

				dtResultSet mResultSet = getExecutor().handleRequestSet(mRequestSet);

				dtGeneralResult generalRes = mResultSet.get(mRequestTally);

				if (generalRes instanceof dtExceptionResult) {
					throw ( (dtExceptionResult) generalRes).getException();
				}

				if (!(generalRes instanceof dtVOArray)) {
					throw new dtException("Unexpected result from server!");
				}
	            pLocateprocessor.processFindedData(pContainer, this, pFilter, mResultSet, mRequestTally);
	            processRefResults(mResultSet);
	        } catch (dtException ex) {
	            Messenger.ShowError(ex);
	        }
		}
	}
	/**
	 * @param pRequestSet dtRequestSet
	 * @param pRequestTally dtRequestTally
	 * @param pMainRequest dtRequest
	 */
	public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {
	}

	/**
	 * Empty hook, run after the locate processor has consumed the main result.
	 */
	public void processRefResults(dtResultSet resultSet) {
	}
	/**
	 * Uses the column-derived property list, so calling it triggers defineVOArrayColumns on first
	 * use.
	 */
	public dtRequest getQueryRequest(thLocateOptionsSet pThLocateOptionsSet) throws dtException {
		return new dtMetaQueryRequest(getQuery(pThLocateOptionsSet), getVOClass());
	}
	public mqSQLQuery getQuery(thLocateOptionsSet pThLocateOptionsSet) throws dtException {
		return new mqSQLQuery(getThesauriSQLQuery(getDefaultQueryProperies(), pThLocateOptionsSet));
	}


	/**
	 * taked properties from columnsInfos
	 * @return ArrayList
	 */
	public ArrayList<dtVOProp> getDefaultQueryProperies() {
		// The primaryKey column is skipped because getThesauriSQLQuery already selects id. A
		// column over a chain of reference fields ending in "name" contributes just that "name"
		// field.
		ArrayList<dtVOProp> properties = new ArrayList<dtVOProp>();
		for (thVOArrayColumnInfo colInfo : getColumnsInfo()) {
			dtField field = colInfo.getField();

			if ("primaryKey".equals(field.getAlias())) {
				continue; //не включаем ключ
			}

			//taked only last alias
			while (field instanceof dtRefField) {
				field = ( (dtRefField) field).getRefField();
			}

			properties.add(field);
		}
		return properties;
	}


  public boolean isHiddenable() {
		return hiddenable;
	}
	public void setHiddenable(boolean pHiddenable) {
		hiddenable = pHiddenable;
	}

	/**
	 * With an extra class, the table name is qualified with the bellarel_common prefix; otherwise
	 * it is returned as is, and it throws the same way when unset.
	 */
	public String getTableNameForIndexator() throws dtException{
		if(hasExtraClass())
			return "bellarel_common." + getTableName();
		else
			return getTableName();
	}

	@Deprecated
  	public void setTableName(String tableName) {
    	_tableName = tableName;
  	}


  	/**
  	 * @return String
  	 * @throws dtException if the table name is not set
  	 */
  	@Deprecated
	public String getTableName() throws dtException {
    	if (_tableName == null) {
    	    throw new dtException(getClass().getSimpleName() + ": Undefined table name (is null)");
    	}
    	return _tableName;
  	}

	/**
	 * Empty here; getColumnsInfo calls it once each time the list is rebuilt, which is where
	 * addVOArrayColumn calls belong.
	 */
	public void defineVOArrayColumns() {
	}

  public thVOArrayColumnInfo addVOArrayColumn(dtField pField,
											  String mHeader,
                                          	  String columnHeaderId,
                                          	  int pMinWidth,
                                          	  int pWidth,
                                          	  int pMaxWidth,
                                          	  boolean pShowAlways){
		// The new column's index is the current list size, so columns are numbered 0, 1, 2 in the
		// order added. A non-null getColumnWidth result replaces pWidth; this class always returns
		// null.
		thVOArrayColumnInfo mColumnInfo = new thVOArrayColumnInfo(mHeader, pField, _columnsInfo.size(), pMinWidth,
																  getColumnWidth(columnHeaderId) == null ? pWidth : getColumnWidth(columnHeaderId),
																  pMaxWidth, pShowAlways );
		mColumnInfo.setColumnHeaderId(columnHeaderId);
		_columnsInfo.add(mColumnInfo);
		return mColumnInfo;
	}

  public thVOArrayColumnInfo addVOArrayColumn(String pHeaderCode,
											  dtField pField,
                                          	  int pMinWidth,
                                          	  int pWidth,
                                          	  int pMaxWidth,
                                          	  boolean pShowAlways){
		// A null header code gives an empty header and a null header id, which is then passed to
		// getColumnWidth.
		String mHeader = pHeaderCode != null ? TextBundleFactory.getDefaultTextBundle().getString(pHeaderCode) : "";
   		return addVOArrayColumn(pField, mHeader, pHeaderCode, pMinWidth, pWidth, pMaxWidth, pShowAlways );
	}

	/**
	 * Returns the first column whose alias matches; a null alias or no match gives null. Reading
	 * the list also forces the columns to be defined.
	 */
	public thVOArrayColumnInfo getColumnInfo(String pColumnAlias) {
		if (pColumnAlias != null) {
			for (thVOArrayColumnInfo mColumnInfo : getColumnsInfo()) {
				if (pColumnAlias.equals(mColumnInfo.getAlias())) {
					return mColumnInfo;
				}
			}
        }
        return null;
	}

	/**
	 * Возвращает ширину колонки 'column header id'
	 *
	 * @param columnHeaderId 'column header id'
	 * @return null - если неизвестен
	 */
	protected Integer getColumnWidth(String columnHeaderId) {
		return null;
	}

	/**
	 * The next getColumnsInfo call rebuilds the list through defineVOArrayColumns.
	 */
	public void resetColumnsInfo() {
		_columnsInfo = null;
	}

	public ArrayList<thVOArrayColumnInfo> getColumnsInfo() {
  		if (_columnsInfo == null) {
  			_columnsInfo = new ArrayList<thVOArrayColumnInfo>();
  			defineVOArrayColumns();
  		}
  		return _columnsInfo;
  	}

  	public thVOTableModel getVOTableModel(dtResultSet pResultSet, dtVOArray data, boolean pShowAll) {
		DefaultTableColumnModel mTableColumnModel = new DefaultTableColumnModel();
		// With pShowAll false only show-always columns are kept; defining order is preserved
		// either way.
		getColumnsInfo().stream()
                .filter(
                        (mColumnInfo) -> (pShowAll || mColumnInfo.isShowAlways())
                ).forEachOrdered(
                        (mColumnInfo) -> {
                            mTableColumnModel.addColumn(mColumnInfo);
                        }
                );
		thVOTableModel mTableModel = new thVOTableModel(this, data, mTableColumnModel, pResultSet);
		return mTableModel;
	}

	/**
	 * @param pResultSet dtResultSet
	 * @param pRequestTally dtRequestTally
	 * @param pShowAll boolean
	 * @return thVOTableModel
	 */
	public final thVOTableModel getVOTableModel(dtResultSet pResultSet, dtRequestTally pRequestTally, boolean pShowAll) {
		// A missing result set or tally gives an empty array; otherwise the stored result is cast
		// to dtVOArray.
		dtVOArray data  = null;
		if (pResultSet != null && pRequestTally != null) {
        	dtGeneralResult generalRes = pResultSet.get(pRequestTally);
        	data = (dtVOArray) generalRes;
		} else {
			data = new dtVOArray();
		}
		return getVOTableModel(pResultSet, data, pShowAll);
	}

	public Class getFilterNorthClass(){
		return _filterNorthClass;
	}

	public void setFilterNorthClass(Class filterNorthClass){
		_filterNorthClass = filterNorthClass;
	}

	public Class getFilterWestClass(){
		return _filterWestClass;
	}

	public void setFilterWestClass(Class filterWestClass){
		_filterWestClass = filterWestClass;
	}

	/**
	 * Default handler for located data. Each result size maps to a starting command: 1 for one row
	 * with its key remembered, and 272, 273 or 274 for none, few or many rows.
	 */
	public void processFindedData(Container pContainer,
								  thAgent pAgent,
								  thLocateOptionsSet pFilter,
								  dtResultSet pResultSet,
								  dtRequestTally pRequestTally){
		dtGeneralResult generalRes = pResultSet.get(pRequestTally);
		dtVOArray data = (dtVOArray) generalRes;
		int mCommand = 0x0;
		Object mPK = null;

	if(data.size() == 1){
		mCommand = 1;
		mPK = data.get(0).getPrimaryKey();
	} else if(data.size() == 0){
		mCommand = 272;
	} else if(data.size() < MAX_ITEM){
		mCommand = 273;
	} else {
		mCommand = 274;
	}
	// The fork dialogs receive the write right MODIFY_TH.
	Boolean writeAccess = hasWriteAccess();
	// dialogs are owned by the top-level window, not by the embedded component
		if (!((pContainer instanceof Dialog) || (pContainer instanceof Frame)) && pContainer instanceof JComponent) {
			pContainer = ((JComponent) pContainer).getTopLevelAncestor();
		}
	try {
		// commands with bit 0x100 set open another dialog
		while ((mCommand & 0x100) != 0x0) {
			// 272, 273 and 274 each have bit 0x100 set, so each dialog's returned value may open
			// another dialog. Any other value with that bit becomes 0, and 1 or 0 ends the loop.
			switch (mCommand) {
				case 272:
					{
						thFork0 mFork0 = (thFork0) uJDialogFactory.newJDialog(thFork0.class,
                                pContainer,
                                writeAccess);
						mCommand = mFork0.getValue();
						break;
					}
				case 273:
					{
						thVOTableModel mVOTableModel = getVOTableModel(pResultSet, pRequestTally, true);
						thForkN mFork = (thForkN) uJDialogFactory.newJDialog(thForkN.class,
                                pContainer,
                                mVOTableModel,
                                 mVOTableModel.getTableColumnModel(),
                                writeAccess);
						mCommand = mFork.getValue();
						if (mCommand == 1) {
							// VONo is used as an index into the located array to find the chosen
							// key.
							mPK = data.get(mFork.getVONo()).getPrimaryKey();
						}
					    break;
					}
				case 274:
					{
						// The search dialog is given the already fetched result set and tally
						// rather than running a new query.
						thSearch mSearch = (thSearch) uJDialogFactory.newJDialog(thSearch.class, pContainer, this);
						setFormSearchProperties(mSearch, loadConfigProperties());
						mSearch.processFindedData(null, this, pFilter, pResultSet, pRequestTally);
						mCommand = mSearch.getValue();
						if (mCommand == 1) {
							mPK = mSearch.getVO().getPrimaryKey();
						}
				        break;
					}
				default:
					mCommand = 0x0;
			}
		}
	  	// 1 loads the chosen key and 0 reloads the agent; any other final value does nothing.
	  	switch (mCommand) {
			case 1 :
				initByKey(mPK);
				break;
			case 0x0 :
				reload();
				break;
		}
	} catch (dtException ex1) {
		Messenger.ShowError(ex1);
	} catch (uJDialogFactory.InstantiationException ex1) {
        Messenger.ShowError(ex1);
    }

	}

  public thLocateProcessor getLocateProcessor() {
    return _locateProcessor;
  }

  public void setLocateProcessor(thLocateProcessor pLocateProcessor) {
    _locateProcessor = pLocateProcessor;
  }

	public Class getEditVOClass() {
		return _editVOClass;
	}

	public void setEditVOClass(Class editVOClass) {
		this._editVOClass = editVOClass;
	}

	/**
	 * The edit class is created with its no-argument constructor. A thItemEditor gets the edit
	 * form properties before opening; a thItemEditDialog is opened and serves as its own result.
	 * Any other class leaves the result null and returns false. A result of 1 reloads a thStub
	 * container, reinitialises from the edited VO and returns true.
	 */
	public boolean openEditor(Dialog pParent, Object pKey) {
		boolean isSuccess = false;
		try {
			Class clazz = getEditVOClass();
			if (clazz != null) {
				Object obj = clazz.newInstance();
				thItemResult result = null;
				if (obj instanceof thItemEditor) {
					setEditFormProperties(obj, null);
					result = ( (thItemEditor)obj ).open(pParent, pKey, this);
				} else if (obj instanceof thItemEditDialog) {
					((thItemEditDialog)obj).openThrowable(this, pParent, pKey);
					result = (thItemEditDialog)obj;
				}
				if ((result!=null) && (result.getResult()==1)) {
					if (getMapper().getContainer() instanceof thStub) {
						((thStub)getMapper().getContainer()).reload(); // обновляем данные в контейнере
					}
					initByVO(result.getVO());
					isSuccess = true;
				}
			}
		} catch(InstantiationException | IllegalAccessException | dtException ex) {
			Messenger.ShowError(ex);
		}
		return isSuccess;
	}

	/**
	 * Экспортирует таблицу в файл электронной таблицы
	 *
	 * @param parent Component, владелец диалога
	 * @param list JTable
	 */
	public void exportToFile(java.awt.Component parent, JTable list) {
		// Delegates to the shared exporter instance, passing this agent along with the table.
		thDataExporter.getInstance().exportToSpreadsheet(parent, this, list);
	}

	/**
	 * Each key starting with "edit." becomes a setter call with one Object-typed argument. For
	 * example, "edit.title" with value X calls setTitle(X). A non-null pProps is modified in
	 * place, with config file values replacing its matching keys.
	 */
	protected void setEditFormProperties(Object pForm, Properties pProps) {
		String prefix = "edit.", propName_;
		Properties configProps = loadConfigProperties();
		if (pProps != null) {
			pProps.putAll(configProps);
		} else {
			pProps = configProps;
		}
		for (Iterator it = pProps.keySet().iterator();it.hasNext();) {
			String key = (String)it.next();
			int pos = key.indexOf(prefix);
			if (pos==0) {
				propName_ = key.substring(prefix.length());
				propName_ = "set"+propName_.substring(0,1).toUpperCase()+propName_.substring(1);
				try {
					dtUtil.invokeObjMethod(pForm, propName_, 
							new Class[]{Object.class}, 
							new Object[]{pProps.getProperty(key)});
				} catch(dtException ex) {} // do nothing - пытаемся передать в форму только те свойства, которые она признает
			}
		}
	}

	/**
	 * función usada for crear el Form Search y mover el item selected
	 * to the campo Id con el editor
	 * @param pContainer Container
	 */
	public void openFormSearch(Container pContainer) {
		openFormSearch(pContainer, thSearch.class);
	}

	public void openFormSearch(Container pContainer, Properties pProps) {
		openFormSearch(pContainer, thSearch.class, pProps);
	}

  	/**
  	 * @param pContainer Container
  	 * @param pThSearchClass Class
  	 */
	protected void openFormSearch(Container pContainer, Class pThSearchClass) {
		openFormSearch(pContainer, pThSearchClass, new Properties());
	}

	/**
	 * The resource name follows the runtime class: a.b.MyAgent loads "a/b/MyAgent.properties" from
	 * its class loader. A missing resource gives empty properties, and a read error is shown and
	 * whatever was loaded is returned.
	 */
	protected Properties loadConfigProperties() {
		java.util.Properties props = new java.util.Properties();
		try {

			String file = getClass().getName().replace('.', '/') + ".properties";
			LOG.debug ( file );
			java.io.InputStream is = getClass().getClassLoader().getResourceAsStream(file);
			if (is != null) {
				props.load(is);
			}
		} catch(java.io.IOException ex) {
			Messenger.ShowError(ex);
		}
		return props;
	}

	/**
	 * Precedence runs from the 600x500 defaults, through the config file, to pProps, with later
	 * puts winning. The boolean flags use Boolean.valueOf, so any text other than "true" in any
	 * case gives false.
	 */
	protected void setFormSearchProperties(thSearch pFormSearch, Properties pProps) {
		String propValue;
		Properties props = new Properties();
		props.put("width", Integer.valueOf(600));
		props.put("height", Integer.valueOf(500));
		props.putAll(loadConfigProperties());
		props.putAll(pProps);
		propValue = props.getProperty("closeAfterCreate");
		if (propValue != null) {
			pFormSearch.setCloseAfterCreate(Boolean.valueOf(propValue));
		}
		propValue = props.getProperty("selectItemCommit");
		if (propValue != null) {
			pFormSearch.setSelectItemCommit(Boolean.valueOf(propValue));
		}
		propValue = props.getProperty("createItem");
		if (propValue != null) {
			pFormSearch.setCreateItemEnabled(Boolean.valueOf(propValue));
		}
		propValue = props.getProperty("closeSearch");
		if (propValue != null) {
			pFormSearch.setCloseItemEnabled(Boolean.valueOf(propValue));
		}
		propValue = props.getProperty("editItem");
		if (propValue != null) {
			pFormSearch.setEditItemEnabled(Boolean.valueOf(propValue));
		}
		propValue = props.getProperty("deleteItem");
		if (propValue != null) {
			pFormSearch.setDeleteItemEnabled(Boolean.valueOf(propValue));
		}
		propValue = props.getProperty("autoRefresh");
		if (propValue != null) {
			try {
				// A non-numeric autoRefresh value is shown as an error and the remaining settings
				// still apply.
				int intValue = Integer.parseInt(propValue);
				pFormSearch.setAutoRefresh(intValue);
			}
			catch(NumberFormatException ex) {
				Messenger.ShowError(ex);
			}
		}
		Dimension prefferedSize = new Dimension(pFormSearch.getPreferredSize());
		// Only Integer-typed values change the size, so text values read from a properties file
		// leave the preferred size unchanged.
		Object objValue = props.get("width");
		if ((objValue != null) && (objValue instanceof Integer)) {
			prefferedSize.width = (Integer)objValue;
		}
		objValue = props.get("height");
		if ((objValue != null) && (objValue instanceof Integer)) {
			prefferedSize.height = (Integer)objValue;
		}
		// A non-null size from getSearchDialogSize overrides both width and height from any
		// source.
		DialogSize searchDialogSize = getSearchDialogSize();
		if (searchDialogSize != null) {
			prefferedSize.width = searchDialogSize.getWidth();
			prefferedSize.height = searchDialogSize.getHeight();
		}
		pFormSearch.setSize(prefferedSize);

		// Centering comes after sizing, so the final size is used.
		pFormSearch.moveToCenter();
	}

	/**
	 * The current processor is saved and cleared, so locate calls made while the dialog is created
	 * do nothing. It is then set to the search panel, so locate results go there while the dialog
	 * is open.
	 */
	protected void openFormSearch(Container pContainer, Class pThSearchClass, Properties pProps) {
		thSearch lThSearch;
		thLocateProcessor lLocateProc = getLocateProcessor();
		setLocateProcessor(null);
		try {
			lThSearch = (thSearch)uJDialogFactory.newJDialog(pThSearchClass, pContainer, this);
			// An agent that also implements SearchDialogResizeListener is registered to hear the
			// dialog's resize events.
			if (this instanceof SearchDialogResizeListener) {
				lThSearch.addSearchDialogResizeListener((SearchDialogResizeListener) this);
			}

			setFormSearchProperties(lThSearch, pProps);
			setLocateProcessor(lThSearch.getSearchPanel());
			if (getAgentName() != null) {
				lThSearch.setThesauriTitle(getAgentName());
			}
			lThSearch.processFindedData(null, this, null, null, null);
			// A value of 1 means a row was chosen, and its key is loaded into this agent.
			int command = lThSearch.getValue();

			if (command == 1)
			{
				initByKey(lThSearch.getVO().getPrimaryKey());
			}
		} catch (uJDialogFactory.InstantiationException | dtException ex) {
	        Messenger.ShowError(ex);
		}
		// Restores the saved processor after the dialog closes, including after a caught creation
		// or data error.
		setLocateProcessor(lLocateProc);
	}

	public void setAgentName(String pString) {
		_agentName = pString;
	}

	public String getAgentName() {
		return _agentName;
	}

	/**
	 * A false value is stored only when both the global check and hasAccess currently allow the
	 * action. A true value is stored only when the global check denies it and hasAccess currently
	 * allows it.
	 */
	public void setAccess(thAction action, Boolean value) {
		if (value){
			if (hasGlobalAccess(action) || !hasAccess(action)){
				return;
			}
		}
		else if(!hasAccess(action) || !hasGlobalAccess(action)){
			return;
		}

		_localRights.put(action, value);
	}

	/**
	 * Checks access right of agent target
	 * First checks/gets from local overridden array,
	 * if not then calls global SC method
	 * It never throws exceptions
	 * @param action thAction
	 * @return boolean
	 */
	public boolean hasAccess(thAction action) {
		if(_localRights.containsKey(action)){
			return _localRights.get(action);
		}
		else{
			return hasGlobalAccess(action);
		}
	}

	/**
	 * Checks global access right of agent target
	 * It never throws exceptions
	 * @param action thAction
	 * @return boolean
	 */

	public boolean hasGlobalAccess(final thAction action) {
		// checkPermission runs inside Subject.doAs with the package subject, so that subject is
		// part of the checked context. Any denial, direct or wrapped, yields false.
		final scTarget target = this;
		try {
			Subject.doAs(dtPackageManager.getSubject(), ((PrivilegedExceptionAction<Object>)() -> {
				AccessController.checkPermission(new scPermission(target, action));
				return null;
			}));
			return true;
		} catch (PrivilegedActionException | AccessControlException pae) {
			return false;
		}
	}

	public boolean hasWriteAccess() {
		return hasAccess(thAction.MODIFY_TH);
	}

	/**
	 * True for another agent or a standard entity real class with the same table name. Two agents
	 * that both lack a table name also imply each other, while a failing entity table lookup gives
	 * false.
	 */
	public boolean implies(scTarget otherTarget) {
		if (otherTarget == null){
			return false;
		}
		if (otherTarget instanceof thAgent) {
			return equalTables((thAgent)otherTarget);
		}
		if (otherTarget instanceof dtStandardEntityRealClass) {
			try {
				return (equalTables((String) ((dtStandardEntityRealClass) otherTarget).
									getTableName()));
			}
			catch(dtException ex) {
				return false;
			}
		}
		return false;
	}

	/**
	 * With table name t the hash is 629 + t.hashCode(); an unset name gives 37*17+17 = 646. Equal
	 * agents share a table name, so their hashes agree.
	 */
	public int hashCode() {
		int result = 17;
		try {
			result = 37 * result + getTableName().hashCode();
		}
		catch(dtException ex) {
			result = 37 * result + 17;
		}
		return result;
	}

	/**
	 * Two missing table names count as equal; one missing name never matches a present one.
	 */
	private boolean equalTables(String otherTableName) {
		String thisTableName = null;
		try {
			thisTableName = getTableName();
		}
		catch(dtException ex) {
		}
		if ((thisTableName == null) && (otherTableName == null)) {
			return true;
		}
		if ((thisTableName != null) && thisTableName.equals(otherTableName)) {
			return true;
		}
		return false;
	}

	private boolean equalTables(thAgent otherAgent) {
		String otherTableName = null;
		try {
			otherTableName = otherAgent.getTableName();
		}
		catch(dtException ex) {
		}
		return equalTables(otherTableName);
	}

	/**
	 * Both the inherited equality and the table names must match.
	 */
	public boolean equals(Object obj) {
		if (super.equals(obj) && ((obj != null) && (obj instanceof thAgent))) {
			return equalTables((thAgent)obj);
		}
		return false;
	}

	protected Class getValueObjectExtraClass() {
		return ValueObjectExtraClass;
	}
	protected void setValueObjectExtraClass(Class valueObjectExtraClass) {
		ValueObjectExtraClass = valueObjectExtraClass;
	}
	protected boolean simpleCommon = false;
	/**
	 * setEnabledExtraClass switches the VO class between these two classes.
	 */
	protected Class ValueObjectExtraClass = null;
	protected Class ValueObjectOriginalClass = null;
	/**
	 * Set by setEnabledExtraClass and required by insertEmptyExtraVO.
	 */
	protected boolean extra=false;
	/**
	 * The extra class is looked up in the pool with common false, the original with common true.
	 * Without an extra class, nothing changes and false is returned.
	 */
	public boolean setEnabledExtraClass(boolean enabled) {
		if (hasExtraClass()) {
			setVOClass((C)(enabled?ThRealClassPool.get(ValueObjectExtraClass,false):ThRealClassPool.get(ValueObjectOriginalClass,true)));
			extra=enabled;
			return true;
		}
		return false;
	}

	@Deprecated
	protected C createVOClass(Class clazz, boolean common) {
		return (C)ThRealClassPool.get(clazz, common);
	}

	/**
	 * Null here, so the search dialog size comes from properties alone.
	 */
	protected DialogSize getSearchDialogSize() {
		return null;
	}

	@Deprecated
	public void initByAgent(dtAgent pDTAgent) throws dtException {
		if (pDTAgent != null) {
			if (pDTAgent.getVOClass().equals(getVOClass()) &&
				(getVOPrimaryKey() != null) && getVOPrimaryKey().equals(pDTAgent.getVOPrimaryKey())) {
				for (dtVOProp p : getAllPersistantQueryProperies()) {
					getVO().setProp(p, pDTAgent.getVOProperty(p));
				}
				seed(getVO());

			} else {
				initByKey(pDTAgent.getVOPrimaryKey());
			}
		}
	}

	/**
	 * Skips the id and refined fields of the persistent field list, keeping the rest in order.
	 */
	public ArrayList<dtVOProp> getAllPersistantQueryProperies() throws dtException {
		ArrayList<dtVOProp> properties = new ArrayList<dtVOProp>();
		for (dtField field : getVOClass().getPersistentFields()) {
			if ("id".equals(field.getAlias())
					|| "refined".equals(field.getAlias())) {
				continue;
			}

			properties.add(field);
		}
		return properties;
	}
}
