/*
 * Backs the work-order list screen. It builds the SQL that loads work orders and, in the same
 * batched request, the customers, employees, automarks, details and groups they reference. It
 * defines the table columns and the row colouring, and offers a popup menu that copies orders,
 * creates groups and removes orders from groups. The cell renderers read two sets kept on the
 * instance: oneGroupWOrders, rebuilt on each selection, and wordersWithNotGoodStatusSMS, filled
 * while columns are defined. The filter field is dereferenced by locate, by column definition and
 * by every popup action, so setFilter must run before any of them.
 */
package bellarel.thesauri.worders;

import elma.storacc.ejb3.entity.DocumentEntity;

import itd.beans.datefield.DateFieldPanel;
import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtLocalException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.resources.appprop.AppPropertyException;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.th.PopupTriggerEvent;
import itd.th.PopupTriggerListener;
import itd.th.SelectedVOEvent;
import itd.th.forms.thSearchPanel;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thLocateProcessor;
import itd.th.vo.ThClass;
import itd.util.ItdObjects;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.ejb3.entity.BellarelStockDefEntity;
import bellarel.forms.AskCopyDataForm;
import bellarel.forms.WOrderEditor;
import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.thesauri.automarks.thAutomarksAgent;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.details.thDetailsAgent;
import bellarel.thesauri.distributionpayments.thDistributionPaymentAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.payments.thPaymentAgent;
import bellarel.thesauri.smsjournal.thSmsJournalAgent;
import bellarel.thesauri.thBellarelAgent;
import bellarel.thesauri.worderexecutors.thWorderExecutorsAgent;
import bellarel.thesauri.wordergroups.thWOrderGroupsAgent;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;
import bellarel.thesauri.worderstockdefs.thWorderStockDefAgent;
import bellarel.util.texts;

/**
 * Agent for the worders table; it also listens for popup triggers from the search panel it
 * registers with in defineVOArrayColumns.
 */
public class thWOrdersAgent extends thBellarelAgent<ThClass<WorkOrderEntity>> implements PopupTriggerListener {

  /**
   * Default name of document.
   */
  public static final String DEFAULT_STOCK_DOCUMENT_NAME = "WorkShop Order #";

  private static final Logger LOG = Logger.getLogger(thWOrdersAgent.class.getName());
  /**
   * Shared by all instances and loaded lazily by getDefaultStockId; it stays null when the
   * property read fails, so a later call tries again.
   */
  private static Integer defaultStockId = null;

  /**
   * Treats a null id as an open order; otherwise it loads the order by key through a fresh agent
   * and reports it open when its act date is empty.
   */
  public static boolean checkIfWorderIsOpen(Integer worderId) throws dtException {
    if (worderId == null) {
      return true;
    }
    thWOrdersAgent agent = new thWOrdersAgent();
    agent.initByKey(worderId);
    return agent.getVOProperty(WorkOrderEntity.FLD_ACT_DATE) == null;
  }

  /**
   * Returns the default stock id from the application properties.
   */
  public static Integer getDefaultStockId() {
    // The property is read only while the cache is null; an AppPropertyException is shown to the
    // user and null is returned instead of thrown.
    if (defaultStockId == null) {
      try {
        defaultStockId = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_STOCK_ID).getIntValue();
      } catch (AppPropertyException e) {
        Messenger.ShowError(e);
      }
    }
    return defaultStockId;
  }

  /**
   * Creates shipment document for workshop order entity
   *
   * @param worderId order id
   * @return document entity
   */
  public static dtVO createWOrderShipmentDocument(final Integer worderId,
          final Integer contractorId, final Date openDocumentDate) throws dtException {
    // A fresh shipment agent is used only to get the document VO class and build an empty instance
    // of it.
    final thShipmentDocumentsAgent shipmentDocumentsAgent = new thShipmentDocumentsAgent();
    dtVO doc = shipmentDocumentsAgent.getVOClass().newInstance();
    // Status 1 here and type 2 below are fixed values written into every document created this
    // way.
    doc.setProp(DocumentEntity.FLD_STATUS, 1);
    String name = DEFAULT_STOCK_DOCUMENT_NAME;
    // The order id is appended to the prefix, so id 42 gives "WorkShop Order #42"; a null id
    // leaves the bare prefix.
    if (worderId != null) {
      name += worderId;
    }
    doc.setProp(ThClass.FLD_NAME, name);
    doc.setProp(DocumentEntity.FLD_CONTRACTOR_ID, contractorId);
    Integer stockId = getDefaultStockId();
    // Checked before saving, so when no stock id can be read no document is written and the caller
    // gets a dtLocalException.
    if (stockId == null) {
      throw new dtLocalException("StockId is NULL !");
    }
    doc.setProp(DocumentEntity.FLD_STOCK_ID, stockId);
    doc.setProp(DocumentEntity.FLD_OPEN_DOCUMENT_DATE, openDocumentDate);
    doc.setProp(DocumentEntity.FLD_TYPE, 2);
    // Returns the VO handed back by the executor's save; callers take its primary key from this
    // returned object to link the order and stock rows to the document.
    return dtExecutor.getInstance().save(doc);
  }

  /**
   * Row background colours; WOrdersCellRenderer decides which one applies, and later checks there
   * override earlier ones.
   */
  protected static final Color VO_WAITING_DELIVERY_BACKGROUND = new Color(0xFFFF99);
  protected static final Color VO_FINISHED_BACKGROUND = new Color(0xCCFFCC);
  protected static final Color VO_ONE_GROUP_BACKGROUND = new Color(0xE6E0F8);
  protected static final Color VO_ON_SAVING_BACKGROUND = new Color(0xFFE2A9);
  protected static final Color VO_ON_SAVING_FINISHED_BACKGROUND = new Color(0xFEC75B);
  protected static final Color VO_DO_BEFORE_BACKGROUND = new Color(0xFFE0ED);

  /**
   * Orders in the current list that share the group of the whole selection; cleared and refilled
   * by highlightOneGroup and read by WOrdersCellRenderer, so it depends on dtVO equality and
   * hashing.
   */
  private final Set<dtVO> oneGroupWOrders = new HashSet<dtVO>();

  /**
   * Ids of orders that have an sms journal row whose status is not "3"; only added to, in
   * getDataForSMSStatus, and handed to the SMS column's calc field.
   */
  private final Set<Integer> wordersWithNotGoodStatusSMS = new HashSet<>();

  /**
   * West filter panel; after each popup action its locate is called to reload the list.
   */
  private thWOrdersWestFilter filter;
  
  /**
   * Used only by getPayedSum.
   */
  private thPaymentAgent paymentAgent = new thPaymentAgent();

  public thWOrdersAgent() {
    super();
    // No north filter panel; the west filter class is thWOrdersWestFilter.
    setFilterNorthClass(null);
    setFilterWestClass(thWOrdersWestFilter.class);
  }

  /**
   * Adds to the request a query for the distinct id and alias of the rows that worders references
   * through refField, restricted by the same locate filter as the main order query, so only rows
   * used by the listed orders are loaded. For the customer reference the SQL reads "... JOIN
   * <customer table> t on worders.<customer alias>=t.id WHERE <filter>". Returns the tally that
   * picks this query's result out of the result set.
   */
  protected dtRequestTally createRefRequest(final dtRequestSet request,
          final dtVOPropAlias refField,
          final thAgent agent,
          final thLocateOptionsSet locateOptions) throws dtException {
    String query = " SELECT distinct t.id, t.alias FROM worders "
            + "   JOIN "
            + agent.getTableName()
            + " t on worders." + refField.getAlias() + "=t.id";
    try {
      // The substitution maps the referenced table's name to the alias t when the filter SQL is
      // rendered.
      final mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[]{new mqSQLTblSubst(agent.getTableName(), "t")});
      query += " WHERE " + getFinalLocateFilter(this, locateOptions).getSql(param);
    } catch (mqSQLConstructException e) {
      // SQL build errors are wrapped as dtException so callers handle one exception type.
      throw new dtException(e);
    }
    return request.add(new dtMetaQueryRequest(new mqSQLQuery(query), agent.getVOClass()));
  }

  /**
   * Takes the tally's result out of the set and adds each of its VOs to the set itself, so
   * processRefResults can find them. An exception result is shown, not thrown, so one failed
   * reference query does not stop the order list from loading; any other result type is dropped.
   */
  protected void appendToResult(final dtResultSet result, final dtRequestTally tally) throws dtRemoteException {
    dtGeneralResult generalResult = result.remove(tally);
    if (generalResult instanceof dtExceptionResult) {
      Messenger.ShowError(((dtExceptionResult) generalResult).getException());
    } else if (generalResult instanceof dtVOArray) {
      for (dtVO vo : ((dtVOArray) generalResult).getArray()) {
        result.add(vo);
      }
    }
  }

  @Override
  public mqSQLQuery getQuery(final thLocateOptionsSet locateOptions) throws dtException {
    // Customer ids below this offset are treated differently in the payed column below.
    final long customerOffset = (new thCustomersAgent()).getIdOffset();
    String query
            = " SELECT id, actDate, openDate,  componentsSum, detail, detailId, autoEngine, jobsSum , automarkId, doBeforeDate, "
            + "    " + WorkOrderEntity.FLD_OPEN_EMPLOYEE_ID.getAlias() + ", customerId, "
            + "    (IF(customerId < '" + customerOffset + "', 0, ((componentsSum + jobsSum) - payed))) AS payed, "
            + "    finished, waitingComponents, waitingDelivery, onSaving, worderGroupId, sortNo, messageActual FROM worders";
    try {
      query += " WHERE " + getFinalLocateFilter(this, locateOptions).getSql(mqSQLParam.NO_PARAMS);
    } catch (mqSQLConstructException e) {
      throw new dtException(e);
    }

    // Rows come back ordered by sortNo.
    query += " ORDER BY worders.sortNo";
    return new mqSQLQuery(query);
  }

  /**
   * Builds a one-row query whose payed column is the total of components plus jobs for the
   * customer's orders that have an act date and no originalId, minus the payment sums of
   * distribution rows in closed payments of that customer tied to orders with an act date. Orders
   * totalling 300 and 200 with 350 paid give 150; IFNULL turns either missing sum into 0.
   */
  public mqSQLQuery getUnpayedOrdersQuery(Integer customerId) {
    String query = "SELECT IFNULL(SUM(w.componentsSum + w.jobsSum), 0) - IFNULL("
        + "(SELECT SUM(d.paymentSum) AS paymentSum FROM distribution_payments d "
        + "JOIN payments p ON d.paymentId = p.id "
        + "JOIN worders wo ON wo.id = d.orderId "
        + "WHERE p.customerId =  " + customerId + " "
        + "AND p.close = 1 "
        + "AND d.originalId IS NULL "
        + "AND d.id IS NOT NULL "
        + "AND wo.actDate IS NOT NULL), 0) AS payed "
        + "FROM worders w WHERE w.customerid = " + customerId
        + " AND w.actDate IS NOT NULL"
        + " AND w.originalId IS NULL;";
    return new mqSQLQuery(query);
  }

  /**
   * Selects executor ids reached through the order's jobs, keeping only ids above zero with no
   * originalId.
   */
  private mqSQLQuery getListOfExecutorsQuery(Integer worderId) {
    String query = "SELECT we.id FROM worderjobs wj "
        + "JOIN worderexecutors we "
        + "ON wj.id = we.worderJobId WHERE wj.worderId = " + worderId
        + " AND we.id > 0"
        + " AND we.originalId is null;";
    return new mqSQLQuery(query);
  }

  /**
   * Selects the order's distribution payment rows with id zero or more and no originalId.
   */
  private mqSQLQuery getListOfPaymentsQuery(Integer orderId) {
    String query = "SELECT * FROM distribution_payments WHERE orderId = " + orderId
        + " AND id >= 0"
        + " AND originalId IS NULL;";
    return new mqSQLQuery(query);
  }

  /**
   * Runs the unpaid-total query through a fresh order agent; any dtException is shown to the user
   * and an empty list returned, so callers never see an exception.
   */
  private ArrayList<dtVO> getUnpayedOrders(Integer customerId) {
    thAgent agent = new thWOrdersAgent();

    try {
      dtRequestSet request = new dtRequestSet();
      dtRequestTally requestTally = request.add(new dtMetaQueryRequest(getUnpayedOrdersQuery(customerId), agent.getVOClass()));

      // A null tally means nothing was queued, so nothing is sent to the server.
      if (requestTally == null) {
        return new ArrayList<dtVO>();
      }

      dtResultSet result = agent.getExecutor().handleRequestSet(request);
      dtGeneralResult generalRes = result.get(requestTally);

      // The server-side exception is rethrown so the catch below shows it.
      if (generalRes instanceof dtExceptionResult) {
        throw ((dtExceptionResult) generalRes).getException();
      }

      if (generalRes instanceof dtVOArray) {
        return ((dtVOArray) generalRes).getArray();
      }
    } catch (dtException e) {
      Messenger.ShowError(e);
    }

    return new ArrayList<dtVO>();
  }

  /**
   * Unlike getUnpayedOrders, errors reach the caller: a server exception is rethrown, and a result
   * that is not a VO array yields an empty list.
   */
  public ArrayList<dtVO> getListOfExecutors(Integer worderId) throws dtException {
    thAgent agent = new thWorderExecutorsAgent();

    dtRequestSet request = new dtRequestSet();
    dtRequestTally requestTally = request.add(new dtMetaQueryRequest(getListOfExecutorsQuery(worderId), agent.getVOClass()));
    dtResultSet result = agent.getExecutor().handleRequestSet(request);
    dtGeneralResult generalRes = result.get(requestTally);

    if (generalRes instanceof dtExceptionResult) {
      throw ((dtExceptionResult) generalRes).getException();
    }

    if (generalRes instanceof dtVOArray) {
      return ((dtVOArray) generalRes).getArray();
    }

    return new ArrayList<dtVO>();
  }

  /**
   * Same flow as getListOfExecutors, but for distribution payments of the order.
   */
  public ArrayList<dtVO> getListOfPayments(Integer worderId) throws dtException {
    thAgent agent = new thDistributionPaymentAgent();

    dtRequestSet request = new dtRequestSet();
    dtRequestTally requestTally = request.add(new dtMetaQueryRequest(getListOfPaymentsQuery(worderId), agent.getVOClass()));
    dtResultSet result = agent.getExecutor().handleRequestSet(request);
    dtGeneralResult generalRes = result.get(requestTally);

    if (generalRes instanceof dtExceptionResult) {
      throw ((dtExceptionResult) generalRes).getException();
    }

    if (generalRes instanceof dtVOArray) {
      return ((dtVOArray) generalRes).getArray();
    }

    return new ArrayList<dtVO>();
  }
  
  /**
   * Reads payed from the first row of the aggregate query; no row, a null value or a read error
   * gives 0.0. The cast requires the value to arrive as a Double.
   */
  public Double getSumUnpayedOrders(Integer customerId) {
    Double payed = 0.0;

    ArrayList<dtVO> unpayedOrders = this.getUnpayedOrders(customerId);

    if (!unpayedOrders.isEmpty()) {
      dtVO vo = unpayedOrders.get(0);
      try {
        Object propertyPayed = vo.getProp(WorkOrderEntity.FLD_PAYED);
        if (propertyPayed != null) {
          payed = (Double) propertyPayed;
        }
      } catch (dtPropertyAccessException e) {
        Messenger.ShowError(e);
      }
    }

    return payed;
  }

  /**
   * Delegates to the payment agent with the two other arguments left null.
   */
  public Double getPayedSum(Integer orderId) {
    return paymentAgent.getSumOrderPart(orderId, null, null);
  }

  /**
   * Sends the order query and five reference queries in one request set, so one server round trip
   * loads the list and everything its columns look up.
   */
  @Override
  public void locate(final thLocateOptionsSet locateOptions, final Container pContainer, final thLocateProcessor locateProcessor) {

    System.currentTimeMillis();

    // Dereferences filter, so setFilter must have been called first.
    filter.setVisibleForSelectedPanel(false);

    try {
      dtRequestSet request = new dtRequestSet();

      dtRequestTally wordersTally = request.add(getQueryRequest(locateOptions));

      dtRequestTally customersTally = createRefRequest(request,
              WorkOrderEntity.FLD_CUSTOMER_ID,
              new thCustomersAgent(),
              locateOptions);

      dtRequestTally openEmployeesTally = createRefRequest(request,
              WorkOrderEntity.FLD_OPEN_EMPLOYEE_ID,
              new thEmployeesAgent(),
              locateOptions);

      dtRequestTally automarksTally = createRefRequest(request,
              WorkOrderEntity.FLD_AUTO_MARK_ID,
              new thAutomarksAgent(),
              locateOptions);

      dtRequestTally detailsTally = createRefRequest(request,
              WorkOrderEntity.FLD_DETAIL_ID,
              new thDetailsAgent(),
              locateOptions);

      dtRequestTally worderGroupsTally = createRefRequest(request,
              WorkOrderEntity.FLD_WORDER_GROUP_ID,
              new thWOrderGroupsAgent(),
              locateOptions);

      dtResultSet result = dtExecutor.getInstance().handleRequestSet(request);
      dtGeneralResult generalRes = result.get(wordersTally);

      // Only the order result is checked strictly; an exception or an unexpected result type
      // aborts the whole locate and is shown below.
      if (generalRes instanceof dtExceptionResult) {
        throw ((dtExceptionResult) generalRes).getException();
      } else if (!(generalRes instanceof dtVOArray)) {
        throw new dtException("Unexpected result from server!");
      }

      // Reference results are merged into the set before the processor sees it, so the ref columns
      // can resolve their aliases.
      appendToResult(result, customersTally);
      appendToResult(result, openEmployeesTally);
      appendToResult(result, automarksTally);
      appendToResult(result, detailsTally);
      appendToResult(result, worderGroupsTally);

      // The processor fills the view from the order tally first; the reference rows are then
      // handed to processRefResults.
      locateProcessor.processFindedData(pContainer, this, locateOptions, result, wordersTally);
      processRefResults(result);


    } catch (dtException e) {
      Messenger.ShowError(e);
    }
  }

  /**
   * Collects the order ids from sms journal rows with id above zero and a status other than "3"; a
   * failure is only logged, leaving the set as it was.
   */
  private void getDataForSMSStatus() {
    String smsGoodStatus = "3";
    thAgent smsAgent = new thSmsJournalAgent();
    String sql = "SELECT worderid FROM smsjournal WHERE id>0 and statusid!=" + smsGoodStatus;
    try {
      dtVOArray result2 = getRequestData(sql, smsAgent);    
      for (dtVO o : result2.getArray()) {        
        // The worderid column is read through an ad-hoc alias and cast to Integer; a null worderid
        // adds null to the set.
        wordersWithNotGoodStatusSMS.add((Integer) o.getProp(new dtVOPropAlias<Integer>("worderid")));
      }
    } catch (dtException ex) {
      java.util.logging.Logger.getLogger(thWOrdersAgent.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Runs one SQL statement as a meta query typed to the agent's VO class and returns its rows. A
   * server exception is rethrown; any other result that is not a VO array makes the cast throw
   * ClassCastException.
   */
  private dtVOArray getRequestData(String sql, thAgent agent) throws dtException {
    mqSQLQuery metaQuery = new mqSQLQuery(sql);
    dtRequest request = new dtMetaQueryRequest(metaQuery, agent.getVOClass());

    dtRequestSet requestSet = new dtRequestSet();
    dtRequestTally requestTallly = requestSet.add(request);
    dtResultSet resultSet = agent.getExecutor().handleRequestSet(requestSet);

    dtGeneralResult result = resultSet.get(requestTallly);
    if (result instanceof dtExceptionResult) {
      throw ((dtExceptionResult) result).getException();
    }

    return ((dtVOArray) result);
  }

  @Override
  public void defineVOArrayColumns() {
    // Listeners are registered only when the locate processor is a thSearchPanel; otherwise
    // selection highlighting and the popup menu stay inactive.
    ItdObjects.castTo(getLocateProcessor(), thSearchPanel.class).ifPresent(searchPanel -> {
      searchPanel.addSelectedVOListener(filter);
      searchPanel.addPopupTriggerListener(this);
      // Each selection change rebuilds the group highlight set before the list repaints.
      searchPanel.addSelectedVOListener(e -> highlightOneGroup(e));
    });

    final WOrdersCellRenderer defaultRenderer = new WOrdersCellRenderer();
    final BoldCellRenderer boldCellRenderer = new BoldCellRenderer();
    final NumberCellRenderer numberCellRenderer = new NumberCellRenderer();
    final CheckMarkCellRenderer checkMarkCellRenderer = new CheckMarkCellRenderer();
    final DateCellRenderer dateRenderer = new DateCellRenderer();

    // A fresh agent supplies the VO class that owns every column field below.
    final dtClass worderValueClass = (new thWOrdersAgent()).getVOClass();

    // Each column gets a caption key, a field, three width values and a flag; they appear in the
    // order they are added.
    addVOArrayColumn("thFork.TableCaption.Id", new dtField(worderValueClass, "id", Integer.class), 50, 70, 100, true).setCellRenderer(boldCellRenderer);
    addVOArrayColumn("thWOrders.TableCaption.openDate", new dtField(worderValueClass, "openDate", Date.class), 50, 60, 70, true).setCellRenderer(dateRenderer);

    dtField customerField = new dtField<>(worderValueClass, "customerId", Integer.class);
    // Shows the customer alias by resolving customerId against the customer rows loaded in locate.
    dtField customerNameField = new dtRefField(new thCustomersAgent().getVOClass(), "alias", String.class, customerField);
    addVOArrayColumn("thWOrders.TableCaption.customer", customerNameField, 70, 150, 300, true).setCellRenderer(boldCellRenderer);

    dtField automarkField = new dtField<>(worderValueClass, "automarkId", Integer.class);
    dtField automarkNameField = new dtRefField(new thAutomarksAgent().getVOClass(), "alias", String.class, automarkField);
    addVOArrayColumn("thWOrders.TableCaption.autoMark", automarkNameField, 80, 120, 500, true).setCellRenderer(boldCellRenderer);

    // The detail column is given both the detail text and the name reached through detailId;
    // dtWOrdersDetailField chooses between them.
    dtCalcField detailField = new dtWOrdersDetailField(worderValueClass, "detail", String.class);
    dtField detailOldField = new dtField<>(worderValueClass, "detail", String.class);
    dtField detailNewField = new dtField<>(worderValueClass, "detailId", Integer.class);
    dtField detailNameField = new dtRefField(new thDetailsAgent().getVOClass(), "alias", String.class, detailNewField);
    detailField.addField(detailOldField);
    detailField.addField(detailNameField);
    addVOArrayColumn("thWOrders.TableCaption.detail", detailField, 80, 100, 300, true).setCellRenderer(boldCellRenderer);

    addVOArrayColumn("thWOrders.TableCaption.autoEngine", new dtField(worderValueClass, "autoEngine", String.class), 80, 150, 300, true).setCellRenderer(boldCellRenderer);

    // The total column is calculated from jobsSum and componentsSum.
    dtCalcField calcField = new dtWOrdersTotalSumCalcField(worderValueClass, "jobsSum", Double.class);
    calcField.addField(new dtField<>(worderValueClass, "jobsSum", Double.class));
    calcField.addField(new dtField<>(worderValueClass, "componentsSum", Double.class));
    addVOArrayColumn("thWOrders.TableCaption.totalSum", calcField, 50, 75, 150, true).setCellRenderer(new BoldNumberCellRenderer());

    addVOArrayColumn("thWOrders.TableCaption.componentsSum", new dtField(worderValueClass, "componentsSum", Double.class), 50, 75, 150, true).setCellRenderer(numberCellRenderer);

    addVOArrayColumn("thWOrders.TableCaption.jobsSum", new dtField(worderValueClass, "jobsSum", Double.class), 50, 75, 150, true).setCellRenderer(numberCellRenderer);

    // Shows the value computed in getQuery, not the stored payed sum.
    addVOArrayColumn("thWOrders.TableCaption.payed", new dtField(worderValueClass, "payed", Double.class), 50, 75, 150, true).setCellRenderer(numberCellRenderer);

    // Built here but added only after the employee column, so the close column follows the
    // employee column.
    calcField = new dtWOrdersCloseCalcField(worderValueClass, "actDate", Date.class);
    calcField.addField(new dtField<>(worderValueClass, "actDate", Date.class));

    dtField employeeField = new dtField<>(worderValueClass, WorkOrderEntity.FLD_OPEN_EMPLOYEE_ID.getAlias(), Integer.class);
    dtField employeeNameField = new dtRefField(new thEmployeesAgent().getVOClass(), ThClass.FLD_ALIAS.getAlias(), String.class, employeeField);
    addVOArrayColumn("thWOrders.TableCaption.openEmployee", employeeNameField, 100, 150, 300, true).setCellRenderer(defaultRenderer);

    addVOArrayColumn("thWOrders.TableCaption.orderClose", calcField, 30, 45, 70, true).setCellRenderer(defaultRenderer);

    addVOArrayColumn("thWOrders.TableCaption.orderFinished", new dtField(worderValueClass, WorkOrderEntity.FLD_FINISHED.getAlias(), Boolean.class), 30, 50, 70, true).setCellRenderer(checkMarkCellRenderer);

    addVOArrayColumn("thWOrders.TableCaption.orderWaitingDelivery", new dtField(worderValueClass, WorkOrderEntity.FLD_WAITING_DELIVERY.getAlias(), Boolean.class), 30, 50, 70, true).setCellRenderer(checkMarkCellRenderer);

    addVOArrayColumn("thWOrders.TableCaption.actDate", new dtField(worderValueClass, "actDate", Date.class), 60, 70, 70, true).setCellRenderer(dateRenderer);
    addVOArrayColumn("thWOrders.TableCaption.doBefore", new dtField(worderValueClass, "doBeforeDate", Date.class), 60, 70, 70, true).setCellRenderer(dateRenderer);

    // The SMS set must be filled before the calc field is built, because the field is given the
    // set; this is the only place it is filled.
    getDataForSMSStatus();
    dtCalcField calcField2 = new dtWOrdersAgentSmsCalcFild(worderValueClass, "id", Integer.class, wordersWithNotGoodStatusSMS);
    calcField2.addField(new dtField<>(worderValueClass, "id", Integer.class));
    addVOArrayColumn("thWOrders.TableCaption.SmsStatus", calcField2, 50, 75, 150, true).setCellRenderer(new BoldCellRenderer());
    addVOArrayColumn("thWOrders.TableCaption.messageActual", new dtField(worderValueClass, WorkOrderEntity.FLD_MESSAGE_ACTUAL.getAlias(), Boolean.class), 30, 75, 90, true).setCellRenderer(checkMarkCellRenderer);
  }

  /**
   * Clears the highlight set, then refills it only when the first selected order has a group and
   * every selected order shares it; then every order in the current list with that group is added.
   * Selecting two orders in group 7 highlights all group 7 rows, while selecting one in group 7
   * and one in group 9 highlights nothing. The list is repainted in every case.
   */
  private void highlightOneGroup(SelectedVOEvent e) {
    oneGroupWOrders.clear();
    if (e.getSelectedVOArray().size() > 0) {
      dtVO firstSelected = e.getSelectedVOArray().get(0);
      try {
        if (firstSelected.getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID) != null) {
          // The first order is added up front and again by the loop; because this is a set, its
          // size equals the selection size only when all selected orders share the group.
          HashSet<dtVO> hasOneGroupSelected = new HashSet<dtVO>();
          hasOneGroupSelected.add(firstSelected);
          for (dtVO selectedWOrder : e.getSelectedVOArray().getArray()) {
            if (firstSelected.getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID).equals(selectedWOrder.getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID))) {
              hasOneGroupSelected.add(selectedWOrder);
            }
          }
          if (hasOneGroupSelected.size() == e.getSelectedVOArray().size()) {
            Object group = hasOneGroupSelected.iterator().next().getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID);
            // The cast holds because this listener is registered only when the processor is a
            // thSearchPanel.
            for (dtVO worder : ((thSearchPanel) getLocateProcessor()).getVOArray().getArray()) {
              if (group.equals(worder.getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID))) {
                oneGroupWOrders.add(worder);
              }
            }
          }
        }
      } catch (dtPropertyAccessException ex) {
        Messenger.ShowError(ex);
      }
    }
    e.getList().repaint();
  }

  /**
   * Return table column name from VOField
   *
   * @param pFieldAlias
   */
  @Override
  public String getTableFieldName(String pFieldAlias) {
    // openDate and customerId map to themselves; every other alias is resolved by the superclass.
    if (pFieldAlias.equals(WorkOrderEntity.FLD_OPEN_DATE.getAlias())) {
      return pFieldAlias;
    } else if (pFieldAlias.equals("customerId")) {
      return "customerId";
    }
    return super.getTableFieldName(pFieldAlias);
  }

  private void open(Integer id) {
      // Each call opens the editor with a new Frame as owner.
      WOrderEditor.open(new Frame(), id);
  }

  /**
   * Builds a four-item popup for the selected orders and shows it at the click point. A property
   * read error while checking groups is logged and no menu is shown.
   */
  @Override
  public void onPopupTriggerEvent(final PopupTriggerEvent event) {
    try {
      JPopupMenu popupMenu = new JPopupMenu();
      JMenuItem copyOrder = new JMenuItem(new AbstractAction(texts.getString("bellarel.wordergroups.popupMenu.copyOrder")) {

        @Override
        public void actionPerformed(final ActionEvent ae) {
          System.out.println("--- COPY ORDER ---");
          // The choices are read afterwards from static fields of AskCopyDataForm: cancel,
          // customer, autoData, detail and detailType.
          new AskCopyDataForm(new Frame(), true).setVisible(true);
          if (!AskCopyDataForm.cancel) {
            try {
              // One agent is reused to load each source order, while each copy gets its own new
              // agent.
              thWOrdersAgent wordersAgent = new thWOrdersAgent();
              for (dtVO worderVO : event.getSelectedVOArray().getArray()) {
                thWOrdersAgent newWordersAgent = new thWOrdersAgent();
                wordersAgent.initByKey(worderVO.getPrimaryKey());
                setGeneralData(wordersAgent, newWordersAgent);
                setOpenEmployee(newWordersAgent);
                if (AskCopyDataForm.customer) {
                  setCustomer(wordersAgent, newWordersAgent);
                }
                if (AskCopyDataForm.autoData) {
                  setAutoData(wordersAgent, newWordersAgent);
                }
                if (AskCopyDataForm.detail) {
                  // With details copied, the sums are copied too; otherwise they are zeroed and
                  // detailType decides: 1 copies detailId or sets it to 1, 2 copies the detail
                  // text or sets a fixed text, and any other value leaves both unset.
                  setDetail(wordersAgent, newWordersAgent);
                  newWordersAgent.setVOProperty(WorkOrderEntity.FLD_JOBS_SUM, wordersAgent.getVOProperty(WorkOrderEntity.FLD_JOBS_SUM));
                  newWordersAgent.setVOProperty(WorkOrderEntity.FLD_COMPONENTS_SUM, wordersAgent.getVOProperty(WorkOrderEntity.FLD_COMPONENTS_SUM));
                } else {
                  newWordersAgent.setVOProperty(WorkOrderEntity.FLD_JOBS_SUM, 0);
                  newWordersAgent.setVOProperty(WorkOrderEntity.FLD_COMPONENTS_SUM, 0);
                  switch (AskCopyDataForm.detailType) {
                    case 1:
                      if (wordersAgent.getVOProperty(WorkOrderEntity.FLD_DETAIL_ID) == null) {
                        newWordersAgent.setVOProperty(WorkOrderEntity.FLD_DETAIL_ID, 1);
                      } else {
                        newWordersAgent.setVOProperty(WorkOrderEntity.FLD_DETAIL_ID, wordersAgent.getVOProperty(WorkOrderEntity.FLD_DETAIL_ID));
                      }
                      break;
                    case 2:
                      if (wordersAgent.getVOProperty(WorkOrderEntity.FLD_DETAIL) == null) {
                        newWordersAgent.setVOProperty(WorkOrderEntity.FLD_DETAIL, "Деталь");
                      } else {
                        newWordersAgent.setVOProperty(WorkOrderEntity.FLD_DETAIL, wordersAgent.getVOProperty(WorkOrderEntity.FLD_DETAIL));
                      }
                      break;
                  }
                }
                // The first save gives the copy its primary key, which the shipment document and
                // the order name below need.
                newWordersAgent.save();

                dtVO documentVo = createWOrderShipmentDocument(newWordersAgent.getVOPrimaryKey(), 
                        newWordersAgent.getVOProperty(WorkOrderEntity.FLD_CUSTOMER_ID), 
                        newWordersAgent.getVOProperty(WorkOrderEntity.FLD_OPEN_DATE));

                // Links the new document to the copy; the second save then stores that link
                // together with the name built from the key.
                setStockDocumentId(newWordersAgent, documentVo);

                WOrderEditor wOrderEditor = new WOrderEditor();
                newWordersAgent.setVOProperty(ThClass.FLD_NAME, WOrderEditor.createOrderName((int) newWordersAgent.getVOPrimaryKey()));
                newWordersAgent.save();

                if (AskCopyDataForm.detail) {
                  thWOrderJobsAgent jobsAgent = new thWOrderJobsAgent();
                  thWOrderParamsAgent paramsAgent = new thWOrderParamsAgent();
                  thWorderStockDefAgent stockAgent = new thWorderStockDefAgent();
                  
                  // The editor is initialised with the source order's id, so the jobs and params
                  // agents read the source's rows.
                  wOrderEditor.init((Integer) worderVO.getPrimaryKey());

                  jobsAgent.setWorderEditor(wOrderEditor);
                  paramsAgent.setWorderId(wOrderEditor.getId());
                  
                  if (wordersAgent.getVOProperty(WorkOrderEntity.FLD_STOCK_DOCUMENT_ID) != null){
                    // The source's stock document id is cast to Integer and widened to long; only
                    // rows of that document are copied.
                    Long documentId = (long) (int) wordersAgent.getVOProperty(WorkOrderEntity.FLD_STOCK_DOCUMENT_ID);

                    stockAgent.setDocumentId(documentId);
                    
                    // Stock rows are copied into the new shipment document, not the source's.
                    copyStock(stockAgent, documentVo);
                  }
                  
                  // Jobs and params are written under the copy's key.
                  copyJobs(jobsAgent, newWordersAgent);
                  copyParams(paramsAgent, newWordersAgent);
                }
                System.out.println("--- COPY ORDER OK ---");
                  // The editor opens for each copy inside the loop; the list is reloaded once
                  // after all copies.
                  open(newWordersAgent.getVOPrimaryKey());
              }
              filter.locate();
            } catch (dtException ex) {
              Messenger.ShowError(ex);
            }
          } else {
            System.out.println("--- COPY ORDER CANCELED ---");
          }

        }
      });

      // Copies general, customer, auto and detail data with zero sums but no jobs, params or
      // stock, then follows the same save, document and rename sequence as copyOrder.
      JMenuItem copyBlank = new JMenuItem(new AbstractAction(texts.getString("bellarel.wordergroups.popupMenu.copyBlank")) {
        @Override
        public void actionPerformed(ActionEvent ae) {
          System.out.println("--- COPY BLANK ---");
          try {
            thWOrdersAgent wordersAgent = new thWOrdersAgent();
            for (dtVO worderVO : event.getSelectedVOArray().getArray()) {
              thWOrdersAgent newWordersAgent = new thWOrdersAgent();
              wordersAgent.initByKey(worderVO.getPrimaryKey());
              setGeneralData(wordersAgent, newWordersAgent);
              setCustomer(wordersAgent, newWordersAgent);
              setAutoData(wordersAgent, newWordersAgent);
              setDetail(wordersAgent, newWordersAgent);
              setOpenEmployee(newWordersAgent);
              newWordersAgent.setVOProperty(WorkOrderEntity.FLD_JOBS_SUM, 0);
              newWordersAgent.setVOProperty(WorkOrderEntity.FLD_COMPONENTS_SUM, 0);
              newWordersAgent.save();

              dtVO documentVo = createWOrderShipmentDocument(newWordersAgent.getVOPrimaryKey(), 
                      newWordersAgent.getVOProperty(WorkOrderEntity.FLD_CUSTOMER_ID), 
                      newWordersAgent.getVOProperty(WorkOrderEntity.FLD_OPEN_DATE));

              setStockDocumentId(newWordersAgent, documentVo);
              
              newWordersAgent.setVOProperty(ThClass.FLD_NAME, WOrderEditor.createOrderName((int) newWordersAgent.getVOPrimaryKey()));

              newWordersAgent.save();

              System.out.println("--- COPY BLANK OK---");
              open(newWordersAgent.getVOPrimaryKey());

            }
            filter.locate();
          } catch (dtException ex) {
            Messenger.ShowError(ex);
          }
        }
      });

      // The new empty group is saved first so its key exists before it is assigned to each
      // selected order.
      JMenuItem createGroup = new JMenuItem(new AbstractAction(texts.getString("bellarel.wordergroups.popupMenu.createGroup")) {
        @Override
        public void actionPerformed(ActionEvent ae) {
          try {
            thWOrderGroupsAgent worderGroupsAgent = new thWOrderGroupsAgent();
            worderGroupsAgent.createEmptyVOClone();
            worderGroupsAgent.save();
            for (dtVO worderVO : event.getSelectedVOArray().getArray()) {
              thWOrdersAgent wordersAgent = new thWOrdersAgent();
              wordersAgent.initByKey(worderVO.getPrimaryKey());
              wordersAgent.setVOProperty(WorkOrderEntity.FLD_WORDER_GROUP_ID, worderGroupsAgent.getVOPrimaryKey());
              wordersAgent.save();
            }
            filter.locate();
          } catch (dtException ex) {
            Messenger.ShowError(ex);
          }
        }
      });

      JMenuItem removeFromGroup = new JMenuItem(new AbstractAction(texts.getString("bellarel.wordergroups.popupMenu.removeFromGroup")) {
        @Override
        public void actionPerformed(ActionEvent ae) {
          try {
            // One agent is reused; each order is loaded, has its group cleared and is saved in
            // turn.
            thWOrdersAgent agent = new thWOrdersAgent();
            for (dtVO worderVO : event.getSelectedVOArray().getArray()) {
              agent.initByKey(worderVO.getPrimaryKey());
              agent.setVOProperty(WorkOrderEntity.FLD_WORDER_GROUP_ID, null);
              agent.save();
            }
            filter.locate();
          } catch (dtException ex) {
            java.util.logging.Logger.getLogger(thWOrdersAgent.class.getName()).log(Level.SEVERE, null, ex);
            Messenger.ShowError(ex);
          }
        }
      });

      // createGroup is enabled only when no selected order has a group, and removeFromGroup only
      // when all of them do; with an empty selection both stay enabled.
      boolean allSelectedHaveGroup = true;
      boolean allSelectedWithoutGroup = true;

      for (dtVO worderVO : event.getSelectedVOArray().getArray()) {
        if (worderVO.getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID) == null) {
          allSelectedHaveGroup = false;
          break;
        }
      }

      for (dtVO worderVO : event.getSelectedVOArray().getArray()) {
        if (worderVO.getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID) != null) {
          allSelectedWithoutGroup = false;
          break;
        }
      }

      createGroup.setEnabled(allSelectedWithoutGroup);
      removeFromGroup.setEnabled(allSelectedHaveGroup);

      popupMenu.add(copyOrder);
      popupMenu.add(copyBlank);
      popupMenu.add(createGroup);
      popupMenu.add(removeFromGroup);
      popupMenu.show(event.getClickedComponent(), event.getClickedPoint().x, event.getClickedPoint().y);
    } catch (dtPropertyAccessException ex) {
      java.util.logging.Logger.getLogger(thWOrdersAgent.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Sets the open date to now, zeroes payed and copies currency rate, price ratio and currency. An
   * error is shown and the copy continues with whatever was already set.
   */
  private void setGeneralData(thWOrdersAgent agent, thWOrdersAgent newAgent) {
    try {
      newAgent.setVOProperty(WorkOrderEntity.FLD_OPEN_DATE, new Date());
      newAgent.setVOProperty(WorkOrderEntity.FLD_CURRENCY_RATE, agent.getVOProperty(WorkOrderEntity.FLD_CURRENCY_RATE));
      newAgent.setVOProperty(WorkOrderEntity.FLD_PRICE_RATIO, agent.getVOProperty(WorkOrderEntity.FLD_PRICE_RATIO));
      newAgent.setVOProperty(WorkOrderEntity.FLD_PAYED, 0);
      newAgent.setVOProperty(WorkOrderEntity.FLD_CURRENCY_ID, agent.getVOProperty(WorkOrderEntity.FLD_CURRENCY_ID));
    } catch (dtException ex) {
      Messenger.ShowError(ex);
    }
  }

  /**
   * Copies only the customer id; errors are shown and the copy continues.
   */
  private void setCustomer(thWOrdersAgent agent, thWOrdersAgent newAgent) {
    try {
      newAgent.setVOProperty(WorkOrderEntity.FLD_CUSTOMER_ID, agent.getVOProperty(WorkOrderEntity.FLD_CUSTOMER_ID));
    } catch (dtException ex) {
      Messenger.ShowError(ex);
    }
  }

  /**
   * Copies the eleven auto fields in order; an error stops the rest of them, is shown, and the
   * copy continues.
   */
  private void setAutoData(thWOrdersAgent agent, thWOrdersAgent newAgent) {
    try {
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_MARK_ID, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_MARK_ID));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_MODEL, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_MODEL));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_YEAR, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_YEAR));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_ENGINE_ID, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_ENGINE_ID));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_ENGINE, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_ENGINE));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_FUEL, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_FUEL));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_POWER, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_POWER));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_VOLUME, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_VOLUME));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_CYL, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_CYL));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_CYL_R, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_CYL_R));
      newAgent.setVOProperty(WorkOrderEntity.FLD_AUTO_VALVES, agent.getVOProperty(WorkOrderEntity.FLD_AUTO_VALVES));
    } catch (dtException ex) {
      Messenger.ShowError(ex);
    }
  }

  /**
   * Copies both the detail id and the detail text.
   */
  private void setDetail(thWOrdersAgent agent, thWOrdersAgent newAgent) {
    try {
      newAgent.setVOProperty(WorkOrderEntity.FLD_DETAIL_ID, agent.getVOProperty(WorkOrderEntity.FLD_DETAIL_ID));
      newAgent.setVOProperty(WorkOrderEntity.FLD_DETAIL, agent.getVOProperty(WorkOrderEntity.FLD_DETAIL));
    } catch (dtException ex) {
      Messenger.ShowError(ex);
    }
  }

  private void setOpenEmployee(thWOrdersAgent newAgent) {
    try {
      // Without a logged-in user the open employee is left unset.
      if (Application.getUser() != null) {
        newAgent.setVOProperty(WorkOrderEntity.FLD_OPEN_EMPLOYEE_ID, Application.getUser().getPrimaryKey());
      }
    } catch (dtException ex) {
      Messenger.ShowError(ex);
    }
  }

  /**
   * Stores the saved document's key on the order; the caller still has to save the order.
   */
  private void setStockDocumentId(thWOrdersAgent wordersAgent, dtVO documentVo) {
    try {
      wordersAgent.setVOProperty(WorkOrderEntity.FLD_STOCK_DOCUMENT_ID, documentVo.getPrimaryKey());
    } catch (dtException ex) {
      Messenger.ShowError(ex);
    }
  }

  /**
   * Lists the rows the jobs agent sees, as scoped by the editor given to it, loads each one by key
   * and saves a new row for the copy with job, quantity, price, discount percent and sum, and
   * ratio. An error stops the remaining rows and is shown.
   */
  private void copyJobs(thWOrderJobsAgent jobsAgent, thWOrdersAgent newAgent) {
    try {
      dtVOArray voArray = jobsAgent.locateThesauriAllParameters();
      for (dtVO wpVO : voArray.getArray()) {
        jobsAgent.initByKey(wpVO.getPrimaryKey());
        thWOrderJobsAgent jobsAgent2 = new thWOrderJobsAgent();
        jobsAgent2.setVOProperty(WOrderJobEntity.FLD_WORDER_ID, newAgent.getVOPrimaryKey());
        jobsAgent2.setVOProperty(WOrderJobEntity.FLD_JOB_ID, jobsAgent.getVOProperty(WOrderJobEntity.FLD_JOB_ID));
        jobsAgent2.setVOProperty(WOrderJobEntity.FLD_QUANTITY, jobsAgent.getVOProperty(WOrderJobEntity.FLD_QUANTITY));
        jobsAgent2.setVOProperty(WOrderJobEntity.FLD_JOB_PRICE, jobsAgent.getVOProperty(WOrderJobEntity.FLD_JOB_PRICE));
        jobsAgent2.setVOProperty(WOrderJobEntity.FLD_DISCOUNT_PERCENT, jobsAgent.getVOProperty(WOrderJobEntity.FLD_DISCOUNT_PERCENT));
        jobsAgent2.setVOProperty(WOrderJobEntity.FLD_DISCOUNT_SUM, jobsAgent.getVOProperty(WOrderJobEntity.FLD_DISCOUNT_SUM));
        jobsAgent2.setVOProperty(WOrderJobEntity.FLD_RATIO, jobsAgent.getVOProperty(WOrderJobEntity.FLD_RATIO));
        jobsAgent2.save();
      }
    } catch (dtException ex) {
      Messenger.ShowError(ex);
    }
  }

  /**
   * Same pattern as copyJobs for the order's parameters: detail parameter, value id and value.
   */
  private void copyParams(thWOrderParamsAgent paramsAgent, thWOrdersAgent newAgent) {
    try {
      dtVOArray voArray = paramsAgent.locateThesauriAllParameters();
      for (dtVO wpVO : voArray.getArray()) {
        paramsAgent.initByKey(wpVO.getPrimaryKey());
        thWOrderParamsAgent paramsAgent2 = new thWOrderParamsAgent();
        paramsAgent2.setVOProperty(WOrderParamEntity.FLD_WORDER_ID, newAgent.getVOPrimaryKey());
        paramsAgent2.setVOProperty(WOrderParamEntity.FLD_DETAIL_PARAM_ID, paramsAgent.getVOProperty(WOrderParamEntity.FLD_DETAIL_PARAM_ID));
        paramsAgent2.setVOProperty(WOrderParamEntity.FLD_PARAM_VALUE_ID, paramsAgent.getVOProperty(WOrderParamEntity.FLD_PARAM_VALUE_ID));
        paramsAgent2.setVOProperty(WOrderParamEntity.FLD_VALUE, paramsAgent.getVOProperty(WOrderParamEntity.FLD_VALUE));
        paramsAgent2.save();
      }
    } catch (dtException ex) {
      Messenger.ShowError(ex);
    }
  }

  /**
   * Copies each stock row of the agent's document into a new row pointing at the given document;
   * catalog number, price, amounts, discount, excluded flag and worder job id are copied as they
   * are.
   */
  private void copyStock(thWorderStockDefAgent stockAgent, dtVO vo) {
    try {
      dtVOArray voArray = stockAgent.locateThesauriAllParameters();
      for (dtVO wpVO : voArray.getArray()) {
        stockAgent.initByKey(wpVO.getPrimaryKey());
        thWorderStockDefAgent stockAgent2 = new thWorderStockDefAgent();
        stockAgent2.setVOProperty(BellarelStockDefEntity.FLD_CAT_NUMBER_ID, stockAgent.getVOProperty(BellarelStockDefEntity.FLD_CAT_NUMBER_ID));
        stockAgent2.setVOProperty(BellarelStockDefEntity.FLD_PRICE, stockAgent.getVOProperty(BellarelStockDefEntity.FLD_PRICE));
        stockAgent2.setVOProperty(BellarelStockDefEntity.FLD_AMOUNT, stockAgent.getVOProperty(BellarelStockDefEntity.FLD_AMOUNT));
        stockAgent2.setVOProperty(BellarelStockDefEntity.FLD_REST_AMOUNT, stockAgent.getVOProperty(BellarelStockDefEntity.FLD_REST_AMOUNT));
        stockAgent2.setVOProperty(BellarelStockDefEntity.FLD_DOCUMENT_ID, vo.getPrimaryKey());
        stockAgent2.setVOProperty(BellarelStockDefEntity.FLD_DISCOUNT, stockAgent.getVOProperty(BellarelStockDefEntity.FLD_DISCOUNT));
        stockAgent2.setVOProperty(BellarelStockDefEntity.FLD_EXCLUDED, stockAgent.getVOProperty(BellarelStockDefEntity.FLD_EXCLUDED));
        stockAgent2.setVOProperty(BellarelStockDefEntity.FLD_WORDER_JOB_ID, stockAgent.getVOProperty(BellarelStockDefEntity.FLD_WORDER_JOB_ID));
        stockAgent2.save();
      }
    } catch (dtException ex) {
      Messenger.ShowError(ex);
    }
  }

  /**
   * Keeps the bold rule for open orders and aligns text to the right.
   */
  private final class BoldNumberCellRenderer extends BoldCellRenderer {

    public BoldNumberCellRenderer() {
      super();
      setHorizontalAlignment(SwingConstants.RIGHT);
    }
  }

  /**
   * Centres the text and, after the base renderer has run, replaces it with DateFieldPanel's
   * formatting of the value, which must be a Date.
   */
  private final class DateCellRenderer extends WOrdersCellRenderer {

    public DateCellRenderer() {
      super();
      setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component renderedComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      setText(DateFieldPanel.toString((Date) value));
      return renderedComponent;
    }
  }

  /**
   * Uses bold font for rows whose act date is empty, the same test checkIfWorderIsOpen uses for an
   * open order; colouring comes from WOrdersCellRenderer.
   */
  private class BoldCellRenderer extends WOrdersCellRenderer {

    public BoldCellRenderer() {
      super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      dtVO vo = getVO(table, row);
      try {
        if (vo != null && vo.getProp(WorkOrderEntity.FLD_ACT_DATE) == null) {
          rendererComponent.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        }
      } catch (dtPropertyAccessException e) {
        LOG.error("Can't create renderer!", e);
      }

      return rendererComponent;
    }
  }

  /**
   * Right-aligns numbers and keeps the base row colouring.
   */
  private final class NumberCellRenderer extends WOrdersCellRenderer {

    public NumberCellRenderer() {
      super();
      setHorizontalAlignment(SwingConstants.RIGHT);
    }
  }

  private class CheckMarkCellRenderer extends WOrdersCellRenderer {

    public CheckMarkCellRenderer() {
      super();
    }

    @Override
    protected void setValue(Object value) {
      // Only a Number above zero gives the "on" text; null, zero and any other type, a Boolean
      // included, give "off".
      super.setValue(texts.getString("bellarel.CheckMark." + ((value != null && (value instanceof Number) && ((Number) value).intValue() > 0) ? "on" : "off")));
    }
  }

  /**
   * Colours unselected rows by state, where later checks override earlier ones. A finished open
   * order gets the waiting-delivery or finished colour; onSaving overrides that; an overdue
   * doBeforeDate overrides both; group highlighting overrides everything. An open, finished order
   * on saving with yesterday's doBeforeDate that sits in the highlighted group shows the group
   * colour.
   */
  private class WOrdersCellRenderer extends BellarelDefaultTableCellRenderer {

    public WOrdersCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      dtVO vo = getVO(table, row);
      if (!isSelected && vo != null) {
        try {
          // The finished and waiting-delivery values are cast to Integer, so they must arrive as
          // numbers.
          Integer finished = (Integer) vo.getProp(WorkOrderEntity.FLD_FINISHED);
          if (finished != null && finished > 0 && vo.getProp(WorkOrderEntity.FLD_ACT_DATE) == null) {
            final Integer waitingDelivery = (Integer) vo.getProp(WorkOrderEntity.FLD_WAITING_DELIVERY);
            rendererComponent.setBackground(waitingDelivery != null && waitingDelivery > 0 ? VO_WAITING_DELIVERY_BACKGROUND : VO_FINISHED_BACKGROUND);
          }
          if (vo.getProp(WorkOrderEntity.FLD_ON_SAVING) != null && vo.getProp(WorkOrderEntity.FLD_ACT_DATE) == null) {
            rendererComponent.setBackground(finished != null && finished > 0 ? VO_ON_SAVING_FINISHED_BACKGROUND : VO_ON_SAVING_BACKGROUND);
          }
          // Overdue means the do-before time is earlier than now, checked only for orders without
          // an act date.
          if (vo.getProp(WorkOrderEntity.FLD_ACT_DATE) == null
                  && vo.getProp(WorkOrderEntity.FLD_DO_BEFORE_DATE) != null
                  && ((Date) vo.getProp(WorkOrderEntity.FLD_DO_BEFORE_DATE)).getTime() < new Date().getTime()) {
            rendererComponent.setBackground(VO_DO_BEFORE_BACKGROUND);
          }

          if (oneGroupWOrders.contains(vo)) {
            rendererComponent.setBackground(VO_ONE_GROUP_BACKGROUND);
          }
        } catch (dtPropertyAccessException e) {
          // do nothing
        }
      }
      return rendererComponent;
    }
  }

  public thWOrdersWestFilter getFilter() {
    return filter;
  }

  /**
   * Must be called before locate, column definition or any popup action, all of which use the
   * filter.
   */
  public void setFilter(thWOrdersWestFilter filter) {
    this.filter = filter;
  }

  public boolean checkIfOrderHasExecutors(Integer worderId) throws dtException {
    // Returns true when the order has no executors; delete negates it.
    return getListOfExecutors(worderId).isEmpty();
  }
  
  public boolean checkIfOrderHasPayments(Integer worderId) throws dtException {
    // Returns true when the order has no distribution payments.
    return getListOfPayments(worderId).isEmpty();
  }
  
  /**
   * Payments are checked first, so an order with both payments and executors gets the payments
   * message; only an order with neither is deleted through the executor, returning true.
   */
  @Override
  public boolean delete(dtVO pVO) throws dtException {
    if (!checkIfOrderHasPayments((Integer) pVO.getPrimaryKey())) {
      Messenger.ShowMessage(texts.getString("bellarel.worders.orderHasPayments.message"));
      return false;
    } else if (!checkIfOrderHasExecutors((Integer) pVO.getPrimaryKey())) {
      Messenger.ShowMessage(texts.getString("bellarel.worders.isCanDeleteOrder.message"));
      return false;
    } else {
      getExecutor().delete(pVO);
      return true;
    }
  }
}
