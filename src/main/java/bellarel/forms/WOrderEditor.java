/*
 * Shows a modal dialog for editing one workshop work order and keeps the order's stock document,
 * jobs, parameters, sums and payment state in step with it. The constructors run init(key) and
 * then postInit(). init builds the layout, binds every component named "dt_…" to an order property
 * through the panel's mapper, and loads the order through the orders agent. It then sets up the
 * components, jobs, customer-parts, parameter, comment and image tabs. Job prices come from
 * getJobsTotalCostAndSaveSomeOfThem, and recalculate turns them into the shown totals and debt.
 * commitAllData validates the order, writes the stock document and then the order itself. Printing
 * collects the report data, and the listeners on the engine, customer and currency fields can veto
 * a change or trigger repricing.
 */
package bellarel.forms;
import itd.beans.datefield.DateFieldPanel;
import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.dtDoubleComponent;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;
import bellarel.conf.BellarelI18nXML;
import bellarel.ns.nsNameStub;
import bellarel.ratio.RationingParameters;
import bellarel.security.PolicyAction;
import bellarel.security.PolicyTargetDocument;
import bellarel.security.BellarelPolicy;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.worderparams.WOrderParamEditorPanel;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;
import bellarel.thesauri.worders.WOrderAutoEngineStub;
import bellarel.thesauri.worders.thWOrdersAgent;
import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtMapper;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtStringComponent;
import itd.dt.gui.dtPanel;
import itd.resources.appprop.AppPropertyException;
import itd.th.vo.ThClass;
import java.awt.CardLayout;
import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import bellarel.BellaRelProps;
import bellarel.BellaRelUtils;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.conf.OrderProfile;
import bellarel.conf.BellarelProfileXML;
import bellarel.ejb3.entity.AutoEngineEntity;
import bellarel.ejb3.entity.AutoEngineParamEntity;
import bellarel.ejb3.entity.AutoModelEntity;
import bellarel.ejb3.entity.AutoYearEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.entities.WOrderInfo;
import bellarel.image.ImageBoard;
import bellarel.ratio.BellarelRatioComplexException;
import bellarel.thesauri.autoengineparams.thAutoEngineParamsAgent;
import bellarel.thesauri.autoengines.thAutoEnginesAgent;
import bellarel.thesauri.automarks.thAutomarksAgent;
import bellarel.thesauri.automodels.thAutoModelsAgent;
import bellarel.thesauri.autoyears.thAutoYearsAgent;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.util.texts;
import itd.beans.buttons.StdButton;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.th.forms.thSearchPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import bellarel.gui.JobPriceField;
import bellarel.thesauri.details.thDetailsAgent;
import elma.storacc.ejb3.entity.CatNumberEntity;
import itd.dt.dtExecutor;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResult;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVOArray;
import itd.dt.vo.dtUniversalField;
import itd.resources.TextBundle;
import itd.resources.TextBundleFactory;
import itd.resources.appprop.AppProperty;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentStockDefPanel;
import itd.th.thAgent;
import itd.th.thItemEditor;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import org.peltalia.misha.report.draft.DraftReportData;
import org.peltalia.report.model.ReportElement;
import bellarel.Application;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.thesauri.components.CustomerComponentsPanel;
import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.jobs.thJobsAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.thesauri.thBellarelAgent;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOServerManagerException;
import itd.resources.appprop.AppPropertiesManager;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Objects;
import bellarel.ejb3.entity.CustomerEntity;
import bellarel.ejb3.entity.JobEntity;
import itd.resources.ApplicationProperties;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentManager;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import java.util.HashSet;
import bellarel.ratio.JobRatio;
import bellarel.ratio.BellarelRatio;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import elma.storacc.ejb3.entity.DocumentEntity;
import itd.th.security.thAction;
import itd.util.SqlManager;
import bellarel.thesauri.worderstockdefs.thWorderStockDefAgent;
import com.google.i18n.phonenumbers.Phonenumber;
import itd.dt.dtAgent;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.events.dtSeedingExceptionOccured;
import itd.dt.events.dtSeedingPerformed;
import java.awt.Dialog;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import bellarel.ejb3.entity.CurrencyEntity;
import bellarel.ejb3.entity.CustomerContactEntity;

/**
 * The dialog returns a result code through getResult and listens as an ActionListener to the jobs
 * panel and the stock panel, so every change to a job or a stock line is recalculated and its sum
 * saved at once.
 */
@SuppressWarnings("serial")
public class WOrderEditor extends thItemDialog implements thItemResult, ActionListener {

    /**
     * When ticked, this checkbox stamps the act date, invoice date, close employee and close date
     * through closeActAction. hideComponents ticks it and locks it once the order is closed.
     */
    private JCheckBox closeActCheckBox;
    private DateTimeFieldPanel doBeforeDatePanel;
    private JTextField ebpAutoPower;
    /**
     * Its combo model is filled in init with delay-cause names placed at their ids, so the
     * selected index is the delay cause id bound to "dt_delayCauseId".
     */
    private JComboBox ebpTypeId;
    private DateFieldPanel ebpWorkOrderActDate;
    private JTextField ebpWorkOrderAutoCyl;
    private JTextField ebpWorkOrderAutoCylR;
    private JTextField ebpWorkOrderAutoEngine;
    /**
     * Its five-entry model ends with a blank entry, so index 4 is the "no fuel" choice. It is used
     * for new orders and cleared engines, and an engine's fuel value is applied directly as an
     * index.
     */
    private JComboBox ebpWorkOrderAutoFuel;
    private JTextField ebpWorkOrderAutoModel;
    private JTextField ebpWorkOrderAutoValves;
    private JTextField ebpWorkOrderAutoVolume;
    private JTextField ebpWorkOrderAutoYear;
    private DateTimeFieldPanel ebpWorkOrderCloseDate;
    /**
     * This catalog combo sits on the "detailId" card, which is shown for version 4000 orders.
     * Older orders use the free-text ebpWorkOrderDetailName on the "detail" card instead.
     */
    private thComboBoxPropAliasStub ebpWorkOrderDetail;
    private JTextField ebpWorkOrderDetailName;
    private DateFieldPanel ebpWorkOrderInvoiceDate;
    private DateTimeFieldPanel ebpWorkOrderOpenDate;
    /**
     * Picking an engine here fires the vetoable listener installed in init, which copies the
     * engine data into the car fields and syncs the order's parameters.
     */
    private WOrderAutoEngineStub nsAutoEngine;
    private nsNameStub nsAutomark;
    private nsNameStub nsCloseEmployeeId;
    private nsNameStub nsCustomer;
    private nsNameStub nsOpenEmployeeId;

    /**
     * Фиксированные суммы
     */
    private class FinishedIntegerComponent extends dtIntegerComponent {

        /**
         * This flag is set by actionPerformed when the jobs panel reports a change, and it is
         * cleared by the "value" listener in addHiddenComponents. The SMS offer therefore follows
         * a jobs edit and never the plain loading of the order.
         */
        private boolean manualyChanged = false;

        public FinishedIntegerComponent(String name) {
            super(name);
        }

        public boolean isManualyChanged() {
            return manualyChanged;
        }

        public void setManualyChanged(boolean manualyChanged) {
            this.manualyChanged = manualyChanged;
        }
    }
    private static Logger log = Logger.getLogger(WOrderEditor.class);
    public static final String DEFAULT_STOCK_DOCUMENT_NAME = "WorkShop Order #"; //Наименование документа при списании ЗН со склада
    /**
     * These aliases read and write fields on job rows and on the customer record. The generic type
     * records the Java type each value is cast to.
     */
    private static final dtVOPropAlias DISCOUNTPERCENT_PROPERTY = new dtVOPropAlias<Double>("discountPercent");
    private static final dtVOPropAlias JOBPRICE_PROPERTY = new dtVOPropAlias<Double>("jobPrice");
    private static final dtVOPropAlias JOBID_PROPERTY = new dtVOPropAlias<Integer>("jobId");
    private static final dtVOPropAlias JOBSDISCOUNTPERCENT_PROPERTY = new dtVOPropAlias<Double>("jobsDiscountPercent");
    private static final dtVOPropAlias COMPONENTDISCOUNTPERCENT_PROPERTY = new dtVOPropAlias<Double>("componentDiscountPercent");
    /**
     * getJobsTotalCost... is not affected by this value. Only orderHasOnlyTestWorks compares each
     * job's type id with it, to choose the alternative ready message.
     */
    private static final Integer TESTING_WORK_ID = 2;
    public static final int UNKNOWN_ID = -1;
    public static Integer ARCHIVE_KEY = 0;
    /**
     * This value is read from the application property in init. commitStock refuses to create a
     * stock document while it is still null.
     */
    public Integer DEFAULT_STOCK_ID = null;
    /**
     * getResult returns this value. It starts at 2 and becomes 1 once commitAllData has committed
     * the order.
     */
    private int iResult = 2;
    /**
     * printData adds a WorkDiscountValue element only when this value is non-null. init resets it
     * to null.
     */
    String workDiscountValueStr = null;
    /**
     * These hidden components are created in addHiddenComponents and bound by their "dt_" names,
     * so their values are saved with the order.
     */
    private dtDoubleComponent ebpWorkOrderPayed;
    private dtDoubleComponent ebpWorkOrderJobsSum;
    private dtDoubleComponent ebpWorkOrderComponentsSum;
    private FinishedIntegerComponent ebpFinished;
    private dtDoubleComponent ebpPriceRatio;
    private dtDoubleComponent ebpCurrencyRate;
    /**
     * This formatter is built lazily by getNumberFormater and shared by all numberFormat calls.
     * Each call resets the fraction digits before it formats.
     */
    NumberFormat numberFormater = null;
    // округление до сотых
    double sparePartsCostValue = 0d;
    /**
     * recalculateProc fills these three values. getTotalOrderCost and commitAllData read the first
     * two, so a commit stores the sums of the last recalculation.
     */
    double workFinalCostValue = 0d;
    double debtValue = 0d;
    // способ округления сумм; 6 выставляется при расхождении с сохранёнными суммами
    int roundMethod = BigDecimal.ROUND_HALF_UP;
    /**
     * These are the parameter editors built by initParamsPanel. Null means the parameters panel
     * must be rebuilt, and dataComponentShown then skips its lock check.
     */
    private ArrayList<WOrderParamEditorPanel> parameters = null;
    /**
     * This single jobs agent is shared with the jobs panel and with the pricing code. It is given
     * the currency rate, the currency record and the price coefficient as they change.
     */
    private thWOrderJobsAgent _worderJobsAgent;
    private thWOrdersAgent wOrdersAgent = new thWOrdersAgent();
    private thCustomerContactsAgent customerContactsAgent = new thCustomerContactsAgent();
    /**
     * getRationingParameters builds this object lazily for the current order id. Code that changes
     * parameters resets it to null so the next pricing reloads it.
     */
    private RationingParameters rationingParameters = null;
    /**
     * Any value below 4000 switches the editor to the older path: free-text detail, the jobs
     * catalog instead of work items, flat job prices and no parameter printing. init lowers it to
     * 3007 for such orders.
     */
    private int version = 4000;
    /**
     * This flag is set in nsCustomerVetoableChange when the user agrees to recount discounts for a
     * new customer. nsCustomerDtEventHappened consumes it after the change has gone through.
     */
    private boolean recalculateFlag;
    /**
     * setEmployeeRole sets this flag from the current user's role. The flag is required, together
     * with statusChangeClientFlag, before the customer of an order with jobs may be changed.
     */
    private boolean employeeAccessFlag;
    boolean statusChangeClientFlag = false;
    boolean statusRecountDiscountFlag = false;
    /**
     * This flag is true only while the invoice date was filled in by closeActAction itself.
     * Unticking the act checkbox therefore clears that automatic date and never one the user
     * typed.
     */
    boolean ebpWorkOrderInvoiceDateFlag = false;
    /**
     * This guard makes the engine listener ignore events. It is turned off while the listener
     * re-initialises the engine agent itself and while the payment form reloads the order.
     */
    boolean canProcessAutoEngineEvent = true;
    /**
     * This map is keyed by detail parameter id and holds the parameter records of the currently
     * chosen engine. initAutoEngineParams replaces its whole content. Because the map is static,
     * every editor instance reads the same content.
     */
    private static final HashMap<Integer, dtVO> AUTO_ENGINE_PARAMS = new HashMap<Integer, dtVO>();

    /**
     * This constructor builds no components and no agent. tryToOpen can still be called on such an
     * instance because it constructs a separate, fully initialised editor.
     */
    public WOrderEditor() {
    }

    /**
     * Opens a modal editor for the key. Construction failures, including failures while loading
     * the order, are shown to the user instead of being thrown.
     */
    public static void open(Frame parent, Integer key) {
        try {
            new WOrderEditor(parent, true, key).setVisible(true);
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    private void closeWindow() {
        setVisible(false);
        dispose();
    }

    /**
     * Null and Class objects become "", and dates are formatted through BellarelI18nXML. Any other
     * value falls back to toString.
     */
    public String softStringValue(Object obj) {
        if (obj == null || obj instanceof Class) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof java.util.Date) {
            return BellarelI18nXML.getIntance().formatDate((java.util.Date) obj);
        }
        return obj.toString();
    }

    public int softIntValue(Object obj) {
        return softIntValue(obj, 0);
    }

    /**
     * A Double is truncated, so 3.9 gives 3. Null, strings and any other type return defaultValue.
     */
    public int softIntValue(Object obj, int defaultValue) {
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        if (obj instanceof Double) {
            return ((Double) obj).intValue();
        }
        return defaultValue;
    }

    /**
     * Integers are widened. Anything that is neither a Double nor an Integer, null included, gives
     * 0.
     */
    public double softDoubleValue(Object obj) {
        if (obj instanceof Double) {
            return ((Double) obj).doubleValue();
        }
        if (obj instanceof Integer) {
            return ((Integer) obj).doubleValue();
        }
        return 0d;
    }

    /**
     * This method is called after loading and after each commit. A closed order has every header
     * and car field locked. An open order only has the act-date editor switched by the unlock
     * policy, and the other fields are not re-enabled here.
     */
    void hideComponents() {
        if (isClosed()) {
            closeActCheckBox.setEnabled(false);
            closeActCheckBox.setSelected(true);
            ebpWorkOrderDetail.setEditable(false);
            nsCustomer.setEditable(false);
            nsAutomark.setEditable(false);
            ebpWorkOrderDetailName.setEditable(false);
            nsOpenEmployeeId.setEditable(false);
            nsCloseEmployeeId.setEditable(false);
            ebpWorkOrderOpenDate.setEnabled(false);
            ebpWorkOrderCloseDate.setEnabled(false);
            ebpWorkOrderAutoFuel.setEnabled(false);
            ebpTypeId.setEnabled(false);
            ebpWorkOrderAutoModel.setEditable(false);
            ebpWorkOrderAutoYear.setEditable(false);
            ebpAutoPower.setEditable(false);
            ebpWorkOrderAutoEngine.setEditable(false);
            ebpWorkOrderAutoValves.setEditable(false);
            ebpWorkOrderAutoCylR.setEditable(false);
            ebpWorkOrderAutoCyl.setEditable(false);
            ebpWorkOrderAutoVolume.setEditable(false);
            ebpWorkOrderInvoiceDate.setEnabled(false);
            nsAutoEngine.setEditable(false);
            ebpWorkOrderActDate.setEnabled(false);
            doBeforeDatePanel.setEnabled(false);
        } else {
            ebpWorkOrderActDate.setEnabled(BellarelPolicy.getPolicy().implies(PolicyTargetDocument.WORDER, PolicyAction.UNLOCK));
        }
    }

    /** Creates new form WOrderEditor */
    public WOrderEditor(java.awt.Dialog parent, boolean modal, Integer key) throws dtException {
        // Both constructors share this order. init creates the panels and loads the order, and
        // postInit then registers listeners on stockDefPanel and jobsPanel, which exist only after
        // init.
        super(parent, modal);
        init(key);
        postInit();
    }

    public WOrderEditor(java.awt.Frame parent, boolean modal, Integer key) throws dtException {
        super(parent, modal);
        init(key);
        postInit();
    }

    /**
     * Interface version
     *
     * @return 4000
     */
    public int getVersion() {
        // The value is 3007 for orders that init treats as old style.
        return version;
    }

    /**
     * The shared static map itself is returned, so callers see later reloads and any change they
     * make is seen by every editor.
     */
    public HashMap<Integer, dtVO> getAutoEngineParams() {
        return AUTO_ENGINE_PARAMS;
    }

    private boolean isAnyInfoAboutEngine() {
        // A "yes" makes the engine listener ask before it overwrites or clears the car data.
        return doAutoEngineFieldsHaveValue() || doWOrderParamsExist();
    }

    private boolean doAutoEngineFieldsHaveValue() {
        // The mark counts when its agent holds a primary key. Every other field counts when its
        // text is not empty.
        return nsAutomark.getThAgent().getVOPrimaryKey() != null
                || !ebpWorkOrderAutoEngine.getText().isEmpty()
                || !ebpWorkOrderAutoModel.getText().isEmpty()
                || !ebpWorkOrderAutoYear.getText().isEmpty()
                || !ebpAutoPower.getText().isEmpty()
                || !ebpWorkOrderAutoVolume.getText().isEmpty()
                || !ebpWorkOrderAutoCyl.getText().isEmpty()
                || !ebpWorkOrderAutoCylR.getText().isEmpty()
                || !ebpWorkOrderAutoValves.getText().isEmpty();
    }

    private boolean doWOrderParamsExist() {
        // Only a saved order can own parameters. A lookup error is treated as "no parameters" and
        // not reported.
        if (getId() != null) {
            try {
                thWOrderParamsAgent wpAgent = new thWOrderParamsAgent();
                wpAgent.setWorderId(getId());
                return wpAgent.locateThesauri().size() > 0;
            } catch (dtException ex) {
                return false;
            }
        }
        return false;
    }
    private JPanel commentPanel1;
    private JPanel commentPanel2;
    private JPanel commentTab;
    /**
     * These two combos are bound through explicit mapper relations in init. initEmailContact
     * reloads their lists for the current customer.
     */
    private thComboBoxPropAliasStub<thCustomerContactsAgent> defaultContact;
    private thComboBoxPropAliasStub<thCustomerEmailsAgent> defaultEmail;
    private JPanel detailPanel;
    private JTextArea ebpCommentForPrint;
    private thComboBoxPropAliasStub<thCurrenciesAgent> ebpCurrency;
    private JTextField ebpInvoiceNo;
    private JTextArea ebpWorkOrderComment;
    private JLabel ebpWorkOrderName;
    private StdResourceBasedButton editCurrencyRateButton;
    private ImageBoard imageBoard;
    private JLabel invoiceNoLabel;
    private JPanel jPanel20;
    private JPanel orderTypePanel;
    private dtPanel panel;
    private JPanel paramsPanel;
    private JPanel smsButtonsPanel;
    private JTabbedPane tabbedPane;
    /**
     * These hidden components are created in addHiddenComponents and hold the order name, id,
     * stock document id and message flag so that the mapper saves them.
     */
    private dtIntegerComponent dt_stockDocumentId;
    private dtIntegerComponent dt_worderId;
    private dtIntegerComponent dt_messageActual;
    private dtStringComponent dt_worderName;

    final public void init(Integer key) throws dtException {
        // The discount string is cleared so that printData does not carry over a value from an
        // earlier order.
        workDiscountValueStr = null; // init edited value
        try {
            // If the property cannot be read, the error is shown and the id stays null, which
            // later makes commitStock fail for orders without a stock document.
            DEFAULT_STOCK_ID = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_STOCK_ID).getIntValue();
        } catch (AppPropertyException ex) {
            Messenger.ShowError(ex);
        }
        try {
            // The components have to exist, and the hidden sum fields have to be on the panel,
            // before the agent loads the order, so that the mapper finds each one by its "dt_"
            // name.
            initComponents();
            addHiddenComponents();
            // The array is sized to the largest delay-cause id plus one, so an index always equals
            // an id. For example, ids 0, 1 and 3 give length 4 with index 2 left as "". With no
            // values at all, -1 + 1 gives an empty array.
            String[] delayCauseNames = new String[Arrays.stream(WorkOrderEntity.DelayCause.values()).mapToInt(value -> value.id).max().orElse(-1) + 1];
            Arrays.fill(delayCauseNames, "");
            Arrays.stream(WorkOrderEntity.DelayCause.values()).forEach(value -> delayCauseNames[value.id] = texts.getString(value.key));
            ebpTypeId.setModel(new DefaultComboBoxModel<>(delayCauseNames));
            _worderJobsAgent = new thWOrderJobsAgent();

            editCurrencyRateButton.setVisible(BellarelProfileXML.getIntance().isCurrencyOrderRateEditable());

            // currencies
            ebpCurrency.setAdditionalProperties(ebpCurrency.getThAgent().getAllPersistantQueryProperies());
            ebpCurrency.setThAgent(new thCurrenciesAgent());



            BellarelProfileXML.NumerationType invoiceNumeration = BellarelProfileXML.getIntance().getInvoiceNumerationType();
            // Invoice numbers are shown only with sequential numeration.
            if (!BellarelProfileXML.NumerationType.SEQUENTIALLY.equals(invoiceNumeration)) {
                invoiceNoLabel.setVisible(false);
                ebpInvoiceNo.setVisible(false);
            }

            if (!BellarelProfileXML.getIntance().getOrderUseType()) {
                jPanel20.remove(orderTypePanel);
            }

            // The marks agent is kept in a local variable so that the engine listener can set the
            // mark through the same agent that nsAutomark displays.
            thAutomarksAgent automarksAgent = new thAutomarksAgent();
            nsCustomer.setThAgent(new thCustomersAgent<>());
            nsAutomark.setThAgent(automarksAgent);
            nsOpenEmployeeId.setThAgent(new thEmployeesAgent());
            nsCloseEmployeeId.setThAgent(new thEmployeesAgent());
            nsAutoEngine.setThAgent(new thAutoEnginesAgent());

            // Only after this call does getAgent() return the orders agent. Nothing above this
            // line may call getAgent, getId or isNew.
            panel.setAgent(new thWOrdersAgent());
            // With fewer than two currencies there is nothing to choose, so the combo is locked.
            if (ebpCurrency.getItemCount() < 2) {
                ebpCurrency.setEditable(false);
            }

            try {
                final dtMapper mapper = getAgent().getMapper();
                // The "dt_" prefix links each component named "dt_X" to property X. The three
                // relations below bind components that carry a dt name instead of a component
                // name.
                mapper.setPrefix("dt_");
                mapper.addRelation(defaultContact, new dtVOPropAlias("customerContactId"), 0);
                mapper.addRelation(defaultEmail, new dtVOPropAlias("customerEmailId"), 0);
                mapper.addRelation(ebpCommentForPrint, new dtVOPropAlias("commentForPrint"), 0);
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
            }
            // After this call isNew() is true only if the agent has no primary key.
            getAgent().initByKey(key);
            if (isNew()) {
                // The MIXED profile asks the user, and button 2 selects the old style. The OLD
                // profile always selects it.
                if (BellarelProfileXML.getIntance().getOrderStyle() == OrderProfile.Style.MIXED) {
                    WorderV040AskDetail askDetail = new WorderV040AskDetail(this);
                    if (askDetail.getButtonNo() == 2) {
                        version = 3007;
                    }
                } else if (BellarelProfileXML.getIntance().getOrderStyle() == OrderProfile.Style.OLD) {
                    version = 3007;
                }
                // New orders open now, with the blank fuel entry selected.
                ebpWorkOrderOpenDate.setTime(Calendar.getInstance());
                setTitle(texts.getString("bellarel.WOrderEditor.newTitle"));
                ebpWorkOrderAutoFuel.setSelectedIndex(4);
            } else {
                setTitle(texts.getString("bellarel.WOrderEditor.title") + " №" + ebpWorkOrderName.getText());
                try {
                    // A saved order without a detail id is treated as old style, which selects the
                    // free-text detail card below.
                    if (getVOProperty(WorkOrderEntity.FLD_DETAIL_ID) == null) {
                        version = 3007;
                    }
                } catch (dtPropertyAccessException e) {
                    Messenger.ShowError(e);
                }
            }

            // The jobs panel has to be initialised with the shared agent before the stock duties
            // clone that agent and before any recalculation reads its rows.
            initJobsPanelDuties();
            CardLayout cl = (CardLayout) detailPanel.getLayout();
            if (getVersion() < 4000) {
                cl.show(detailPanel, "detail");
            } else {
                cl.show(detailPanel, "detailId");
            }
            // The *Duties methods build and wire the panels. The init*Panel methods then load
            // their data, and they do so only for saved orders.
            initCustomerComponentsPanelDuties();
            initStockDuties();
            initStockPanel();
            initJobsPanel();
            initCustomerComponentsPanel();
            initCommentPanel();

            initEmailContact();
            // A new order gets the default currency and the current user as opening employee. A
            // saved order is recalculated and then locked if it is closed.
            if (isNew()) {
                dtVO currency = thCurrenciesAgent.getDefaultCurrency();
                if (currency != null) {
                    ebpCurrency.seed(currency);
                }
                setEmployee(nsOpenEmployeeId);
            } else {
                recalculate();
                hideComponents();
            }
            if (!BellaRelUtils.isSmsProviderAvailable()) {
                smsButtonsPanel.setVisible(false);
                int index = -1;
                // The comment tab is found by identity, and its index is counted by hand because
                // tabs may already have been removed.
                for (Component c : tabbedPane.getComponents()) {
                    index++;
                    if (c == commentTab) {
                        tabbedPane.setTitleAt(index, texts.getString("bellarel.WOrderEditor.CommentNoSMS.tabTitle"));
                        break;
                    }
                }

            }

            // These agents are created once and captured by the engine listener, which reuses them
            // on every engine change.
            final thAutoYearsAgent autoYearsAgent = new thAutoYearsAgent();
            final thAutoModelsAgent autoModelsAgent = new thAutoModelsAgent();

            if (getVersion() < 4000) {
                // Old-style orders hide the engine picker unless the engines property has a value.
                if (dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_ENGINES_VISIBLE_OLD_STYLE).getValue() == null) {
                    nsAutoEngine.setVisible(false);
                }
            }

            // The shared engine-parameter map is loaded for the current engine. A null VO leaves
            // the map empty.
            initAutoEngineParams(nsAutoEngine.getVO());

            // The listener reacts only to primary-key changes while the guard flag is set. A new
            // engine is confirmed when car data already exists, copied into the fields, and the
            // order's parameters are synced. A cleared engine is confirmed, its fields are wiped
            // and its parameters deleted. Either path reprices the jobs.
            nsAutoEngine.addVetoableChangeListener(evt -> {
                if (canProcessAutoEngineEvent) {
                    final boolean primaryKey = evt.getPropertyName().equals("dtPrimaryKey");
                    // Every event from this stub is cast to a dtVO new value before its property
                    // name is checked.
                    final boolean primaryKeyIsNotNull = ((dtVO) evt.getNewValue()).getPrimaryKey() != null;
                    if (primaryKey) {
                        if (primaryKeyIsNotNull) {
                            if (isAnyInfoAboutEngine()) {
                                // Declining throws a veto, so the stub keeps the previous engine
                                // and no field is touched.
                                if (!Messenger.ShowConfirmWarning(texts.getString("bellarel.WOrderEditor.autoEngineOverwriteFields"))) {
                                    throw new PropertyVetoException("Denied changing info about engine!", evt);
                                }
                            }                            
                            try {
                                final dtVO vo = (dtVO) evt.getNewValue();
                                final Object autoCyl = vo.getProp(AutoEngineEntity.FLD_AUTO_CYL);
                                final Object autoCylR = vo.getProp(AutoEngineEntity.FLD_AUTO_CYL_R);                                
                                final Object autoFuel = vo.getProp(AutoEngineEntity.FLD_AUTO_FUEL);
                                final Object autoPower = vo.getProp(AutoEngineEntity.FLD_AUTO_POWER);
                                final Object autoValves = vo.getProp(AutoEngineEntity.FLD_AUTO_VALVES);
                                final Object autoVolume = vo.getProp(AutoEngineEntity.FLD_AUTO_VOLUME);
                                // Only non-null engine values overwrite what the user entered. The
                                // stored fuel value is used directly as the combo index.
                                if (autoFuel != null) {
                                    ebpWorkOrderAutoFuel.setSelectedIndex((Integer) autoFuel);
                                }
                                if (autoCyl != null) {
                                    ebpWorkOrderAutoCyl.setText(String.valueOf(autoCyl));
                                }
                                if (autoCylR != null) {
                                    ebpWorkOrderAutoCylR.setText(String.valueOf(autoCylR));
                                }
                                if (autoPower != null) {
                                    ebpAutoPower.setText(String.valueOf(autoPower));
                                }
                                if (autoValves != null) {
                                    ebpWorkOrderAutoValves.setText(String.valueOf(autoValves));
                                }
                                if (autoVolume != null) {
                                    ebpWorkOrderAutoVolume.setText(String.valueOf(autoVolume));
                                }
                                ebpWorkOrderAutoEngine.setText(String.valueOf(vo.getProp(ThClass.FLD_NAME) != null ? (Object) vo.getProp(ThClass.FLD_NAME) : ""));
                                // The engine's year id leads to a year record, that record gives
                                // the model id, and the model gives the mark id. Loading the mark
                                // through the shared agent updates nsAutomark on screen.
                                autoYearsAgent.initByKey(vo.getProp(AutoEngineEntity.FLD_AUTO_YEAR_ID));
                                final dtVO autoYearVO = autoYearsAgent.getVOClone();
                                autoModelsAgent.initByKey(autoYearVO.getProp(AutoYearEntity.FLD_AUTO_MODEL_ID));
                                final dtVO autoModelVO = autoModelsAgent.getVOClone();
                                automarksAgent.initByKey(autoModelVO.getProp(AutoModelEntity.FLD_AUTO_MARK_ID));
                                final Object autoYear = autoYearVO.getProp(AutoYearEntity.FLD_YEAR);
                                final String autoYearTxt = autoYear == null ? null : String.valueOf(autoYear);
                                ebpWorkOrderAutoYear.setText(autoYearTxt);
                                ebpWorkOrderAutoModel.setText(autoModelVO.getProp(ThClass.FLD_NAME) == null ? null : String.valueOf((Object) autoModelVO.getProp(ThClass.FLD_NAME)));
                                // The shared map is reloaded for the new engine before the
                                // parameter sync reads it.
                                initAutoEngineParams(vo);
                                // sync worder's params with the engine's params
                                final thWOrderParamsAgent wpAgent = new thWOrderParamsAgent();
                                wpAgent.setWorderId(getId());
                                // Only a saved order has parameter rows to sync.
                                if (getId() != null) {
                                    final List<dtVO> worderParamList = wpAgent.locateThesauriAllParameters().getArray();
                                    for (dtVO worderParamVO : worderParamList) {
                                        // A row whose detail parameter also exists on the engine
                                        // takes the engine's value id and value. Any other row is
                                        // deleted. For example, with rows for parameters 5 and 7
                                        // and an engine that has only 5, row 5 is updated and row
                                        // 7 is removed.
                                        final dtVO autoEngineParamVO = AUTO_ENGINE_PARAMS.get((Integer) worderParamVO.getProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID));
                                        if (autoEngineParamVO != null) {
                                            // update                                            
                                            worderParamVO.setProp(WOrderParamEntity.FLD_PARAM_VALUE_ID, autoEngineParamVO.getProp(AutoEngineParamEntity.FLD_PARAM_VALUE_ID));
                                            worderParamVO.setProp(WOrderParamEntity.FLD_VALUE, autoEngineParamVO.getProp(AutoEngineParamEntity.FLD_VALUE));
                                            wpAgent.save(worderParamVO);
                                        } else {
                                            // delete
                                            wpAgent.delete(worderParamVO);
                                        }
                                    }
                                    // An order without parameters gets one new row per engine
                                    // parameter, but only for parameters that at least one job's
                                    // pricing depends on.
                                    if (worderParamList.isEmpty()) {
                                        // add if need
                                        for (Map.Entry<Integer, dtVO> entry : AUTO_ENGINE_PARAMS.entrySet()) {
                                            if (!getWorderJobsDependsOn(entry.getKey(), null).isEmpty()) {
                                                final dtVO newWorderParam = wpAgent.createEmptyVOClone();
                                                newWorderParam.setProp(WOrderParamEntity.FLD_PARAM_VALUE_ID, entry.getValue().getProp(AutoEngineParamEntity.FLD_PARAM_VALUE_ID));
                                                newWorderParam.setProp(WOrderParamEntity.FLD_VALUE, entry.getValue().getProp(AutoEngineParamEntity.FLD_VALUE));
                                                newWorderParam.setProp(WOrderParamEntity.FLD_WORDER_ID, getId());
                                                newWorderParam.setProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID, entry.getValue().getProp(AutoEngineParamEntity.FLD_DETAIL_PARAM_ID));
                                                wpAgent.save(newWorderParam);
                                            }
                                        }
                                    }
                                    recalculateForAutoEngineEvent();
                                }
                            } catch (dtException ex) {
                                // Failures are only logged. The engine change itself is not
                                // vetoed.
                                log.error("Can't init worder", ex);
                            }
                        } else {
                            try {
                                if (isAnyInfoAboutEngine()) {
                                    if (!Messenger.ShowConfirmWarning(texts.getString("bellarel.WOrderEditor.autoEngineDeleteFields"))) {
                                        throw new PropertyVetoException("Denied deleting info of engine!", evt);
                                    }
                                }                                
                                // The fields are cleared first, then the saved parameters are
                                // deleted, then the jobs are repriced without them, and last the
                                // shared map is emptied.
                                clearAutoEngineFields();
                                removeWorderParams();
                                recalculateForAutoEngineEvent();
                                
                                initAutoEngineParams(null);
                            } catch (dtException ex) {
                                log.error("Can't init worder", ex);
                            }
                        }
                        // Both the old and the new value must be dtVO objects. Only a real change
                        // of the key re-initialises the engine agent.
                        final Integer newPK = (Integer) ((dtVO) evt.getNewValue()).getPrimaryKey();
                        final Integer oldPK = (Integer) ((dtVO) evt.getOldValue()).getPrimaryKey();
                        if (!Objects.equals(newPK, oldPK)) {
                            // The guard is lowered so that events fired by this initByKey are not
                            // processed again. A saved order is committed at once, so the engine
                            // choice is kept.
                            canProcessAutoEngineEvent = false;
                            try {
                                this.nsAutoEngine.getAgent().initByKey(newPK);
                                if (!isNew()) {
                                    getAgent().commit();                                    
                                }
                            } catch (dtException e) {
                                Messenger.ShowError(e);
                            }
                            canProcessAutoEngineEvent = true;
                        }
                    }
                }
            });

            // Images load only for saved orders whose image tab was kept, since initComponents
            // removes that tab when the gallery property has no value.
            if (getId() != null && tabbedPane.indexOfComponent(imageBoard) >= 0) {
                imageBoard.setWorderInfo(new WOrderInfo(getId(), nsCustomer.getAgent().getVOClone()));
                imageBoard.loadImages();
            }
        } catch (Exception ex) {
            // Any failure is wrapped as a dtException, so the constructors fail and open() shows
            // the error.
            throw new dtException(ex);
        }
    }

    private void clearAutoEngineFields() throws dtException {
        // Index 4 is the blank fuel entry. The mark is cleared through its agent because it is not
        // a text field.
        ebpWorkOrderAutoFuel.setSelectedIndex(4);
        ebpWorkOrderAutoCyl.setText("");
        ebpWorkOrderAutoCylR.setText("");
        ebpAutoPower.setText("");
        ebpWorkOrderAutoValves.setText("");
        ebpWorkOrderAutoVolume.setText("");
        ebpWorkOrderAutoEngine.setText("");
        ebpWorkOrderAutoYear.setText("");
        ebpWorkOrderAutoModel.setText("");
        nsAutomark.getThAgent().initByKey(null);
    }

    private void removeWorderParams() throws dtException {
        // Every saved parameter row of this order is deleted, one request at a time.
        final thWOrderParamsAgent wpAgent = new thWOrderParamsAgent();
        wpAgent.setWorderId(getId());
        for (dtVO woParam : wpAgent.locateThesauriAllParameters().getArray()) {
            wpAgent.delete(woParam);
        }
    }

    private void recalculateForAutoEngineEvent() {
        // The cached parameter editors and rationing data are dropped, so the parameters panel and
        // the pricing reload them.
        rationingParameters = null;
        parameters = null;
        paramsPanel.removeAll();
        rationingParameters = null;
        try {
            // Passing null saves every job whose price or discount changed. Ratio errors are
            // ignored here and show up when recalculate marks the totals.
            getJobsTotalCostAndSaveSomeOfThem(null);
        } catch (BellarelRatioComplexException e) {
        }
        recalculate();
    }

    private void initAutoEngineParams(dtVO autoEngineVO) throws dtException {
        // The map is emptied first, so a null VO leaves no parameters. Records with the same
        // detail parameter id overwrite each other, and the last one wins.
        AUTO_ENGINE_PARAMS.clear();
        if (autoEngineVO != null) {
            final thAutoEngineParamsAgent autoEngineParamsAgent = new thAutoEngineParamsAgent();
            autoEngineParamsAgent.setAutoEngineId((Integer) autoEngineVO.getPrimaryKey());
            for (dtVO autoEngineParamVO : autoEngineParamsAgent.locateThesauriAllParameters().getArray()) {
                AUTO_ENGINE_PARAMS.put((Integer) autoEngineParamVO.getProp(AutoEngineParamEntity.FLD_DETAIL_PARAM_ID), autoEngineParamVO);
            }
        }
    }

    private void addHiddenComponents() {
        // These components join the panel under "dt_" names so that the mapper loads and saves
        // them with the order. The three sums default to 0.0.
        panel.add(dt_worderName = new dtStringComponent("dt_name"));
        panel.add(dt_stockDocumentId = new dtIntegerComponent("dt_stockDocumentId"));
        panel.add(dt_worderId = new dtIntegerComponent("dt_id"));
        panel.add(dt_messageActual = new dtIntegerComponent("dt_messageActual"));
        ((dtDoubleComponent) panel.add(ebpWorkOrderPayed = new dtDoubleComponent("dt_payed"))).setDefaultValue(0.0);
        ((dtDoubleComponent) panel.add(ebpWorkOrderJobsSum = new dtDoubleComponent("dt_jobsSum"))).setDefaultValue(0.0);
        ((dtDoubleComponent) panel.add(ebpWorkOrderComponentsSum = new dtDoubleComponent("dt_componentsSum"))).setDefaultValue(0.0);
        ebpPriceRatio = (dtDoubleComponent) panel.add(new dtDoubleComponent("dt_priceRatio"));
        ebpCurrencyRate = (dtDoubleComponent) panel.add(new dtDoubleComponent("dt_currencyRate"));
        panel.add(ebpFinished = new FinishedIntegerComponent("dt_finished"));
        // A positive value offers the ready SMS only right after a jobs-panel action and only when
        // an SMS provider exists. The flag is cleared first, so the question is asked at most once
        // per action.
        ebpFinished.addPropertyChangeListener("value", evt -> {
            final Object newValue = evt.getNewValue();
            if (newValue != null && newValue instanceof Number && ((Number) newValue).intValue() > 0) {
                // all WOrder jobs already ready -> offer to send SMS 
                if (ebpFinished.isManualyChanged()) {
                    ebpFinished.setManualyChanged(false);
                    if (BellaRelUtils.isSmsProviderAvailable()) {
                        if (Messenger.ShowConfirmWarning(texts.getString("bellarel.WOrderEditor.question.SendSMS"))) {
                            sendSmsEmailReady();
                        }
                    }
                }
            }
        });
    }

    private void initCommentPanel() {
        // The preview panels are shown only when a comment exists. The caret goes to the start so
        // that the first lines are the ones visible.
        boolean visible = !ebpWorkOrderComment.getText().isEmpty();
        commentPanel1.setVisible(visible);
        commentPanel2.setVisible(visible);
        ebpWorkOrderComment.setCaretPosition(0);
    }
    
    
    private JLabel currencyRateLabel;
    /**
     * This is the editable copy of the comment on the comment tab. It is filled from
     * ebpWorkOrderComment when that tab is selected and copied back when it loses focus.
     */
    private JTextArea comment;
    private JButton createPaymentButton; 
                
    private JLabel customerContactsLabel;
    private JTextField customerContactsTextField;   
    
    private JCheckBox ebpWaitingComponents;    
    private JCheckBox ebpWaitingDelivery;    
    
    private JLabel labelContact;
    private JLabel labelEmail;
    
    private StdButton buttonSms;
    
    private StdButton buttonSmsReady;
        
    
    /** Builds the dialog layout and wires its listeners. */
    private void initComponents() {              
        nsOpenEmployeeId = new nsNameStub();
        nsCloseEmployeeId = new nsNameStub();
        nsCustomer = new nsNameStub();
        nsAutomark = new nsNameStub();
        nsAutoEngine = new WOrderAutoEngineStub();
        
        jMenu1 = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        jMenu3 = new javax.swing.JMenu();
        jLabel8 = new javax.swing.JLabel();
        tabbedPane = new javax.swing.JTabbedPane();
        data = new javax.swing.JPanel();
        panel = new dtPanel();
        jPanel16 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        ebpWorkOrderName = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        ebpWorkOrderOpenDate = new DateTimeFieldPanel();
        jLabel5 = new javax.swing.JLabel();
        ebpWorkOrderCloseDate = new DateTimeFieldPanel();
        doBeforeLabel = new javax.swing.JLabel();
        doBeforeDatePanel = new DateTimeFieldPanel();
        jPanel20 = new javax.swing.JPanel();
        ebpWorkOrderDetail = new thComboBoxPropAliasStub();
        ebpWorkOrderDetailName = new javax.swing.JTextField();
        detailPanel = new javax.swing.JPanel();
        orderTypePanel = new javax.swing.JPanel();
        orderTypeLabel = new javax.swing.JLabel();
        ebpTypeId = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        customerContactsLabel = new javax.swing.JLabel();
        customerContactsTextField = new javax.swing.JTextField();
        jPanel21 = new javax.swing.JPanel();
        jPanel23 = new javax.swing.JPanel();
        JPanel24 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        ebpWorkOrderAutoModel = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        ebpWorkOrderAutoYear = new javax.swing.JTextField();
        jPanel25 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        ebpWorkOrderAutoEngine = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        ebpWorkOrderAutoFuel = new javax.swing.JComboBox();
        jLabel6 = new javax.swing.JLabel();
        ebpAutoPower = new javax.swing.JTextField();
        jPanel26 = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        ebpWorkOrderAutoVolume = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        ebpWorkOrderAutoCyl = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        ebpWorkOrderAutoCylR = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        ebpWorkOrderAutoValves = new javax.swing.JTextField();
        jPanel11 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        commentPanel = new javax.swing.JPanel();
        commentPanel1 = new javax.swing.JPanel();
        editCommentButton = new StdResourceBasedButton();
        jPanel13 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        commentPanel2 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        ebpWorkOrderComment = new javax.swing.JTextArea();
        jPanel6 = new javax.swing.JPanel();
        pricesPanel = new javax.swing.JPanel();
        componentsSumLabel = new javax.swing.JLabel();
        jobsSumLabel = new javax.swing.JLabel();
        debtLabel = new javax.swing.JLabel();
        debtOnAllOrdersLabel = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        totalCostLabel = new javax.swing.JLabel();
        componentsSum = new javax.swing.JLabel();
        jobsSum = new JobPriceField();
        debt = new JobPriceField();
        debtOnAllOrders = new JobPriceField();
        totalCost = new JobPriceField();
        jPanel31 = new javax.swing.JPanel();
        discountLabel = new javax.swing.JLabel();
        discountField = new JobPriceField();
        createPaymentButton = new javax.swing.JButton();
        currencyPanel = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        currencyRateLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        ebpCurrency = new thComboBoxPropAliasStub();
        jPanel9 = new javax.swing.JPanel();
        editCurrencyRateButton = new StdResourceBasedButton();
        jPanel35 = new javax.swing.JPanel();
        jPanel37 = new javax.swing.JPanel();
        jLabel31 = new javax.swing.JLabel();
        jLabel32 = new javax.swing.JLabel();
        ebpWorkOrderInvoiceDate = new itd.beans.datefield.DateFieldPanel();
        ebpWorkOrderActDate = new itd.beans.datefield.DateFieldPanel();
        closeActCheckBox = new javax.swing.JCheckBox();
        finishedLabel = new javax.swing.JLabel();
        invoiceNoLabel = new javax.swing.JLabel();
        ebpInvoiceNo = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        ebpWaitingComponents = new javax.swing.JCheckBox();
        ebpWaitingDelivery = new javax.swing.JCheckBox();
        paramsPanelHolder = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        paramsPanel = new javax.swing.JPanel();
        componentsTab = new javax.swing.JPanel();
        jobsTab = new javax.swing.JPanel();
        jobsPanel = new thSearchPanel();
        customerComponentsTab = new javax.swing.JPanel();
        commentTab = new javax.swing.JPanel();
        smsButtonsPanel = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        buttonSmsReady = new StdButton();
        buttonSms = new StdButton();
        jPanel15 = new javax.swing.JPanel();
        labelContact = new javax.swing.JLabel();
        labelEmail = new javax.swing.JLabel();
        defaultContact = new thComboBoxPropAliasStub();
        defaultEmail = new thComboBoxPropAliasStub();
        jScrollPane2 = new javax.swing.JScrollPane();
        comment = new javax.swing.JTextArea();
        jScrollPane4 = new javax.swing.JScrollPane();
        ebpCommentForPrint = new javax.swing.JTextArea();
        imageBoard = new bellarel.image.ImageBoard();
        jPanel2 = new javax.swing.JPanel();
        buttonOK = new StdResourceBasedButton();
        buttonSave = new StdResourceBasedButton();
        buttonPrint = new StdResourceBasedButton();
        buttonCancel = new StdResourceBasedButton();

        jMenu1.setText("jMenu1");
        jMenu2.setText("jMenu2");
        jMenu3.setText("jMenu3");
        jLabel8.setText("jLabel8");
        // Both the close operation and the window listener end in closeWindow, which hides and
        // disposes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(texts.getString("bellarel.WOrderEditor.title"));
        setMinimumSize(new Dimension(790, 620));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        tabbedPane.setMinimumSize(new java.awt.Dimension(789, 600));
        tabbedPane.setOpaque(true);
        tabbedPane.setPreferredSize(new Dimension(830, 674));
        data.setPreferredSize(new Dimension(800, 541));
        data.setRequestFocusEnabled(false);
        // Showing the data tab recalculates the sums and refreshes the finished label and the
        // detail lock.
        data.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                dataComponentShown(evt);
            }
        });

        // Seeding events from the panel trigger the price-ratio and currency-rate setup in
        // panelDtEventHappened.
        panel.addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                panelDtEventHappened(evt);
            }
        });

        panel.setLayout(new BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
        
        
        jPanel16.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
        jPanel16.setLayout(new GridBagLayout());

        jPanel5.setBackground(java.awt.Color.lightGray);
        jPanel5.setBorder(BorderFactory.createEtchedBorder());
        jPanel5.setPreferredSize(new Dimension(110, 46));
        ebpWorkOrderName.setFont(new Font("Lucida Sans", 1, 14));
        ebpWorkOrderName.setHorizontalAlignment(SwingConstants.LEFT);
        ebpWorkOrderName.setMinimumSize(new Dimension(90, 20));
        ebpWorkOrderName.setName("dt_name");
        ebpWorkOrderName.setPreferredSize(new Dimension(90, 20));
        jLabel2.setFont(new Font("Lucida Sans", 0, 18));
        jLabel2.setForeground(Color.gray);
        jLabel2.setText("\u2116");
        jLabel2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jLabel2)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                        .add(0, 12, Short.MAX_VALUE)
                        .add(ebpWorkOrderName, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(7, 7, 7)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ebpWorkOrderName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20))
        );
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;        
        jPanel16.add(jPanel5, gridBagConstraints);
        
        jPanel4.setLayout(new GridBagLayout());
        nsOpenEmployeeId.setItemName(texts.getString("bellarel.WOrderEditor.openEmployee"));
        nsOpenEmployeeId.setName("dt_openEmployeeId");
        nsOpenEmployeeId.setPreferredSize(new Dimension(320, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(0,5,5,5);        
        jPanel4.add(nsOpenEmployeeId, gridBagConstraints);
        jLabel4.setFont(new Font("Lucida Sans", 0, 12));
        jLabel4.setText(texts.getString("bellarel.WOrderEditor.openDate"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0,5,0,5);        
        jPanel4.add(jLabel4, gridBagConstraints);
        // The open date is never user-editable. init sets it only for new orders.
        ebpWorkOrderOpenDate.setEnabled(false);
        ebpWorkOrderOpenDate.setName("dt_openDate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0,5,0,5);        
        jPanel4.add(ebpWorkOrderOpenDate, gridBagConstraints);
        nsCloseEmployeeId.setItemName(texts.getString("bellarel.WOrderEditor.closeEmployee"));
        nsCloseEmployeeId.setName("dt_closeEmployeeId");
        nsCloseEmployeeId.setPreferredSize(new Dimension(307, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(0,0,5,0);        
        jPanel4.add(nsCloseEmployeeId, gridBagConstraints);
        jLabel5.setFont(new Font("Dialog", 0, 12));
        jLabel5.setText(texts.getString("bellarel.WOrderEditor.closeDate"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0,5,0,5);        
        jPanel4.add(jLabel5, gridBagConstraints);
        ebpWorkOrderCloseDate.setName("dt_closeDate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 21;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0,5,0,0);        
        jPanel4.add(ebpWorkOrderCloseDate, gridBagConstraints);
        doBeforeLabel.setFont(new Font("Dialog", 0, 12));
        doBeforeLabel.setText(texts.getString("bellarel.Workshop.worder.doBeforeLabel"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 30;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0,5,0,5);        
        jPanel4.add(doBeforeLabel, gridBagConstraints);
        doBeforeDatePanel.setName("dt_doBeforeDate");
        doBeforeDatePanel.setPreferredSize(new Dimension(207, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 21;
        gridBagConstraints.gridy = 30;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0,5,0,0);        
        jPanel4.add(doBeforeDatePanel, gridBagConstraints);
        jPanel16.add(jPanel4, new GridBagConstraints());
        panel.add(jPanel16);

        jPanel20.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel20.setPreferredSize(new Dimension(776, 140));
        jPanel20.setLayout(new GridBagLayout());
        jLabel7.setFont(new Font("Lucida Sans", 0, 12));
        jLabel7.setText(texts.getString("bellarel.WOrderEditor.detail"));
        jLabel7.setMaximumSize(new Dimension(60, 15));
        jLabel7.setPreferredSize(new Dimension(60, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10,5,0,0);
        jPanel20.add(jLabel7, gridBagConstraints);  
        // The layout holds two cards, and init shows "detail" or "detailId" depending on the
        // version.
        detailPanel.setLayout(new CardLayout());
        ebpWorkOrderDetail.setDtName("detailId");
        ebpWorkOrderDetail.setPreferredSize(new Dimension(360, 22));
        ebpWorkOrderDetail.setPropertyAlias("name");
        ebpWorkOrderDetail.setThAgentClass(thDetailsAgent.class);
        detailPanel.add(ebpWorkOrderDetail, "detailId");
        ebpWorkOrderDetailName.setName("dt_detail");
        detailPanel.add(ebpWorkOrderDetailName, "detail");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8,8,5,0);
        jPanel20.add(detailPanel, gridBagConstraints);
        
        nsCustomer.setName("dt_customerId");
        // The vetoable listener can reject a customer change. The dt event listener then reloads
        // contacts and reprices the jobs if needed.
        nsCustomer.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                nsCustomerVetoableChange(evt);
            }
        });
        nsCustomer.addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                nsCustomerDtEventHappened(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5,6,5,6);
        jPanel20.add(nsCustomer, gridBagConstraints);
                        
        
        orderTypePanel.setPreferredSize(new Dimension(300, 22));
        orderTypePanel.setLayout(new BorderLayout(8,0));
        orderTypeLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        orderTypeLabel.setText(texts.getString("bellarel.WOrderEditor.type"));
        
        orderTypePanel.add(orderTypeLabel, BorderLayout.WEST);
        ebpTypeId.setName("dt_delayCauseId");
        ebpTypeId.setPreferredSize(new Dimension(34, 22));
        orderTypePanel.add(ebpTypeId, BorderLayout.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 7, 5, 5);
        jPanel20.add(orderTypePanel, gridBagConstraints);
        
        customerContactsLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        customerContactsLabel.setText(texts.getString("bellarel.WorderEditor.customerContactsLabel"));
        customerContactsLabel.setPreferredSize(new Dimension(80, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        jPanel20.add(customerContactsLabel, gridBagConstraints);

        // This read-only summary of the customer's contacts is filled by setCustomerContacts.
        customerContactsTextField.setEditable(false);        
        customerContactsTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        customerContactsTextField.setMinimumSize(new java.awt.Dimension(12, 21));
        customerContactsTextField.setPreferredSize(new java.awt.Dimension(12, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;      
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 8, 0, 6);
        jPanel20.add(customerContactsTextField, gridBagConstraints);
        
        
        
        panel.add(jPanel20);

        jPanel21.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel21.setLayout(new GridBagLayout());
        jPanel23.setBorder(BorderFactory.createEtchedBorder());
        jPanel23.setLayout(new BoxLayout(jPanel23, BoxLayout.Y_AXIS));
        JPanel24.setLayout(new FlowLayout(FlowLayout.LEFT));
        nsAutomark.setName("dt_automarkId");
        nsAutomark.setPreferredSize(new Dimension(400, 50));
        JPanel24.add(nsAutomark);
        jPanel8.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        jPanel8.setLayout(new GridBagLayout());
        jLabel9.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel9.setText(texts.getString("bellarel.WOrderEditor.autoModel"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        jPanel8.add(jLabel9, gridBagConstraints);
        ebpWorkOrderAutoModel.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        ebpWorkOrderAutoModel.setMinimumSize(new java.awt.Dimension(100, 21));
        ebpWorkOrderAutoModel.setName("dt_autoModel");
        ebpWorkOrderAutoModel.setPreferredSize(new java.awt.Dimension(100, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;        
        jPanel8.add(ebpWorkOrderAutoModel, gridBagConstraints);
        jLabel10.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel10.setText(texts.getString("bellarel.WOrderEditor.autoYar"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        jPanel8.add(jLabel10, gridBagConstraints);
        ebpWorkOrderAutoYear.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        ebpWorkOrderAutoYear.setMinimumSize(new java.awt.Dimension(40, 21));
        ebpWorkOrderAutoYear.setName("dt_autoYear");
        ebpWorkOrderAutoYear.setPreferredSize(new java.awt.Dimension(40, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel8.add(ebpWorkOrderAutoYear, gridBagConstraints);        
        JPanel24.add(jPanel8);
        jPanel23.add(JPanel24);
        jPanel25.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        jLabel11.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel11.setText(texts.getString("bellarel.WOrderEditor.autoEngine"));
        jPanel25.add(jLabel11);
        ebpWorkOrderAutoEngine.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        ebpWorkOrderAutoEngine.setMinimumSize(new java.awt.Dimension(100, 21));
        ebpWorkOrderAutoEngine.setName("dt_autoEngine");
        ebpWorkOrderAutoEngine.setPreferredSize(new Dimension(120, 21));
        jPanel25.add(ebpWorkOrderAutoEngine);
        jLabel12.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel12.setText(texts.getString("bellarel.WOrderEditor.autoFuel"));
        jPanel25.add(jLabel12);
        // The blank fifth entry, index 4, stands for "no fuel".
        ebpWorkOrderAutoFuel.setModel(new DefaultComboBoxModel<>(new String[]{
            texts.getString("AutoFuelPetrol"),
            texts.getString("AutoFuelGasoil"),
            texts.getString("AutoFuelHybrid"),
            texts.getString("AutoFuelGas"),
            ""
        }));
        ebpWorkOrderAutoFuel.setMinimumSize(new Dimension(110, 21));
        ebpWorkOrderAutoFuel.setName("dt_autoFuel");
        ebpWorkOrderAutoFuel.setPreferredSize(new Dimension(110, 21));
        jPanel25.add(ebpWorkOrderAutoFuel);
        jLabel6.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel6.setText(texts.getString("bellarel.WOrderEditor.autoPower"));
        jPanel25.add(jLabel6);
        ebpAutoPower.setFont(new Font("Lucida Sans", 1, 12));
        ebpAutoPower.setName("dt_autoPower");
        ebpAutoPower.setPreferredSize(new Dimension(50, 21));
        jPanel25.add(ebpAutoPower);
        jPanel23.add(jPanel25);
        jPanel26.setLayout(new FlowLayout(FlowLayout.LEFT));
        jLabel13.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel13.setText(texts.getString("bellarel.WOrderEditor.autoVolume"));
        jPanel26.add(jLabel13);
        ebpWorkOrderAutoVolume.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        ebpWorkOrderAutoVolume.setMinimumSize(new java.awt.Dimension(50, 21));
        ebpWorkOrderAutoVolume.setName("dt_autoVolume");
        ebpWorkOrderAutoVolume.setPreferredSize(new java.awt.Dimension(50, 21));
        jPanel26.add(ebpWorkOrderAutoVolume);
        jLabel14.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel14.setText(texts.getString("bellarel.WOrderEditor.autoCyl"));
        jPanel26.add(jLabel14);
        ebpWorkOrderAutoCyl.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        ebpWorkOrderAutoCyl.setName("dt_autoCyl");
        ebpWorkOrderAutoCyl.setPreferredSize(new java.awt.Dimension(25, 21));
        jPanel26.add(ebpWorkOrderAutoCyl);
        jLabel15.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel15.setText("x");
        jPanel26.add(jLabel15);
        ebpWorkOrderAutoCylR.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        ebpWorkOrderAutoCylR.setName("dt_autoCylR");
        ebpWorkOrderAutoCylR.setPreferredSize(new java.awt.Dimension(25, 21));
        jPanel26.add(ebpWorkOrderAutoCylR);
        jLabel16.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel16.setText(texts.getString("bellarel.WOrderEditor.autoValves"));
        jPanel26.add(jLabel16);
        ebpWorkOrderAutoValves.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        ebpWorkOrderAutoValves.setMinimumSize(new java.awt.Dimension(25, 21));
        ebpWorkOrderAutoValves.setName("dt_autoValves");
        ebpWorkOrderAutoValves.setPreferredSize(new java.awt.Dimension(25, 21));
        jPanel26.add(ebpWorkOrderAutoValves);
        jPanel11.setPreferredSize(new Dimension(394, 51));
        jPanel11.setLayout(new BorderLayout());
        nsAutoEngine.setItemName(texts.getString("bellarel.WOrderEditor.autoEngineStub"));
        nsAutoEngine.setName("dt_autoengineId");
        nsAutoEngine.setPreferredSize(new Dimension(280, 50));
        jPanel11.add(nsAutoEngine, BorderLayout.EAST);
        jPanel26.add(jPanel11);
        jPanel23.add(jPanel26);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel21.add(jPanel23, gridBagConstraints);
        panel.add(jPanel21);

        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.setLayout(new BorderLayout(3, 0));
        commentPanel.setBorder(BorderFactory.createEtchedBorder());
        commentPanel.setPreferredSize(new Dimension(256, 42));
        commentPanel.setLayout(new BorderLayout());
        commentPanel1.setBorder(BorderFactory.createEmptyBorder(2, 2, 1, 2));
        commentPanel1.setPreferredSize(new Dimension(10, 25));
        commentPanel1.setLayout(new BorderLayout());
        editCommentButton.setPredefinedLook(1);
        editCommentButton.setSuffix("EDIT");
        editCommentButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editCommentButtonActionPerformed(evt);
            }
        });
        commentPanel1.add(editCommentButton, BorderLayout.EAST);
        jPanel13.setBackground(new Color(223, 223, 223));
        jPanel13.setBorder(BorderFactory.createEtchedBorder());
        jPanel13.setLayout(new BorderLayout());
        jLabel1.setFont(new Font("Lucida Sans", 0, 10));
        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        ResourceBundle bundle = ResourceBundle.getBundle("bellarel-texts");
        jLabel1.setText(bundle.getString("bellarel.WOrderEditor.commentExist"));
        jLabel1.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        jPanel13.add(jLabel1, BorderLayout.CENTER);
        commentPanel1.add(jPanel13, BorderLayout.CENTER);
        commentPanel.add(commentPanel1, BorderLayout.PAGE_START);
        commentPanel2.setBorder(BorderFactory.createEmptyBorder(1, 2, 2, 2));
        commentPanel2.setLayout(new BorderLayout());
        jScrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane3.setPreferredSize(new Dimension(10, 10));
        // The preview is read-only. Editing happens in the comment tab, whose text is copied back
        // on focus loss.
        ebpWorkOrderComment.setEditable(false);
        ebpWorkOrderComment.setBackground(new Color(204, 204, 204));
        ebpWorkOrderComment.setFont(new Font("Lucida Sans", 0, 10));
        ebpWorkOrderComment.setLineWrap(true);
        ebpWorkOrderComment.setTabSize(3);
        ebpWorkOrderComment.setMargin(new Insets(2, 3, 2, 3));
        ebpWorkOrderComment.setName("dt_comment");
        jScrollPane3.setViewportView(ebpWorkOrderComment);
        commentPanel2.add(jScrollPane3, BorderLayout.CENTER);
        commentPanel.add(commentPanel2, BorderLayout.CENTER);
        jPanel1.add(commentPanel, BorderLayout.CENTER);
        jPanel6.setLayout(new BorderLayout(3, 0));
        pricesPanel.setBorder(BorderFactory.createEtchedBorder());
        pricesPanel.setLayout(new GridBagLayout());
        componentsSumLabel.setFont(new Font("Dialog", 0, 12));
        componentsSumLabel.setText(texts.getString("bellarel.WOrderEditor.componentsSum"));
        componentsSumLabel.setMaximumSize(new Dimension(230, 15));
        componentsSumLabel.setPreferredSize(new Dimension(230, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 10);
        pricesPanel.add(componentsSumLabel, gridBagConstraints);
        jobsSumLabel.setFont(new Font("Dialog", 0, 12));
        jobsSumLabel.setText(texts.getString("bellarel.WOrderEditor.jobsSum"));
        jobsSumLabel.setMaximumSize(new Dimension(230, 15));
        jobsSumLabel.setPreferredSize(new Dimension(230, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 10);
        pricesPanel.add(jobsSumLabel, gridBagConstraints);
        totalCostLabel.setFont(new Font("Dialog", 1, 12));
        totalCostLabel.setText(texts.getString("bellarel.WOrderEditor.totalSum"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 10);
        pricesPanel.add(totalCostLabel, gridBagConstraints);
        componentsSum.setFont(new Font("Dialog", 0, 12));
        componentsSum.setHorizontalAlignment(SwingConstants.RIGHT);
        componentsSum.setMinimumSize(new Dimension(80, 17));
        componentsSum.setPreferredSize(new Dimension(107, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pricesPanel.add(componentsSum, gridBagConstraints);
        jobsSum.setFont(new Font("Dialog", 0, 12));
        jobsSum.setPreferredSize(new Dimension(107, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pricesPanel.add(jobsSum, gridBagConstraints);
        totalCost.setFont(new Font("Dialog", 1, 12));
        totalCost.setPreferredSize(new Dimension(107, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pricesPanel.add(totalCost, gridBagConstraints);
        
        jPanel31.setLayout(new BorderLayout(5, 0));
        pricesPanel.add(jPanel31, new GridBagConstraints());
        
        
        debtLabel.setFont(new Font("Dialog", 0, 12));
        debtLabel.setText(texts.getString("bellarel.WOrderEditor.debt"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 10);
        pricesPanel.add(debtLabel, gridBagConstraints);
        debt.setFont(new Font("Dialog", 0, 12));
        debt.setPreferredSize(new Dimension(107, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pricesPanel.add(debt, gridBagConstraints);
        
        
        debtOnAllOrdersLabel.setFont(new Font("Dialog", 0, 12));
        debtOnAllOrdersLabel.setText(texts.getString("bellarel.Workshop.worder.debtOnAllOrders"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 10);
        pricesPanel.add(debtOnAllOrdersLabel, gridBagConstraints);
        pricesPanel.add(jLabel20, new GridBagConstraints());
        debtOnAllOrders.setFont(new Font("Dialog", 0, 12));
        debtOnAllOrders.setPreferredSize(new Dimension(107, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pricesPanel.add(debtOnAllOrders, gridBagConstraints);
        
        
        // Row 3 is the discount row. recalculateProc removes it when there is no job discount and
        // re-adds it at the same cell through addDiscountField and addDiscountLabel.
        discountLabel.setFont(new Font("Dialog", 0, 12));
        discountLabel.setText(texts.getString("bellarel.WOrderStockDefEditor.discountLabel"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 10);
        pricesPanel.add(discountLabel, gridBagConstraints);
        discountField.setFont(new Font("Dialog", 0, 12));
        discountField.setPreferredSize(new Dimension(107, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pricesPanel.add(discountField, gridBagConstraints);
        
        createPaymentButton.setText(texts.getString("bellarel.WorderEditor.createPaymentButton"));
        createPaymentButton.setPreferredSize(new Dimension(107, 22));
        createPaymentButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createPaymentButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pricesPanel.add(createPaymentButton, gridBagConstraints);
        
        
        jPanel6.add(pricesPanel, BorderLayout.WEST);
        currencyPanel.setBorder(BorderFactory.createEtchedBorder());
        currencyPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        jPanel7.setLayout(new GridBagLayout());
        jLabel17.setText(texts.getString("bellarel.WOrderEditor.currency"));
        jLabel17.setPreferredSize(new Dimension(100, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 0, 5);
        jPanel7.add(jLabel17, gridBagConstraints);
        jLabel3.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.WOrderEditor.currencyRate"));
        jLabel3.setPreferredSize(new java.awt.Dimension(100, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        jPanel7.add(jLabel3, gridBagConstraints);
        ebpCurrency.setDtName("currencyId");
        ebpCurrency.setPreferredSize(new Dimension(100, 21));
        ebpCurrency.setPropertyAlias("name");
        ebpCurrency.setRequired(true);
        ebpCurrency.setThAgentClass(thCurrenciesAgent.class);
        // The vetoable listener asks before a currency change converts prices. The dt event
        // listener then applies the new currency's rate.
        ebpCurrency.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                ebpCurrencyVetoableChange(evt);
            }
        });
        ebpCurrency.addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                ebpCurrencyDtEventHappened(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        jPanel7.add(ebpCurrency, gridBagConstraints);
        jPanel9.setPreferredSize(new Dimension(100, 22));
        jPanel9.setLayout(new BorderLayout(5, 0));
        jPanel9.add(currencyRateLabel, BorderLayout.CENTER);
        editCurrencyRateButton.setPredefinedLook(1);
        editCurrencyRateButton.setSuffix("EDIT");
        editCurrencyRateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editCurrencyRateButtonActionPerformed(evt);
            }
        });
        jPanel9.add(editCurrencyRateButton, BorderLayout.EAST);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        jPanel7.add(jPanel9, gridBagConstraints);
        currencyPanel.add(jPanel7);
        jPanel6.add(currencyPanel, BorderLayout.CENTER);
        jPanel1.add(jPanel6, BorderLayout.WEST);
        panel.add(jPanel1);

        jPanel35.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel37.setLayout(new GridBagLayout());
        jLabel31.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel31.setText(texts.getString("bellarel.WOrderEditor.invoiceDate"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 10);
        jPanel37.add(jLabel31, gridBagConstraints);
        jLabel32.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel32.setText(texts.getString("bellarel.WOrderEditor.actDate"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;        
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        jPanel37.add(jLabel32, gridBagConstraints);
        ebpWorkOrderInvoiceDate.setName("dt_invoiceDate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel37.add(ebpWorkOrderInvoiceDate, gridBagConstraints);
        // The act date starts disabled. hideComponents enables it for open orders when the unlock
        // policy allows.
        ebpWorkOrderActDate.setEnabled(false);
        ebpWorkOrderActDate.setName("dt_actDate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel37.add(ebpWorkOrderActDate, gridBagConstraints);
        closeActCheckBox.setText(texts.getString("bellarel.WOrderEditor.closeAct"));
        closeActCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {                
                closeActCheckBoxActionPerformed(evt);
            }
        });        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;    
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel37.add(closeActCheckBox, gridBagConstraints);
        
        finishedLabel.setFont(new Font("Lucida Sans", 0, 12)); 
        // The label stays grey until dataComponentShown finds the finished flag set and turns it
        // green.
        finishedLabel.setForeground(new Color(204, 204, 204));
        finishedLabel.setHorizontalAlignment(SwingConstants.CENTER);
        finishedLabel.setText(texts.getString("bellarel.WOrderEditor.finished"));
        finishedLabel.setMaximumSize(new Dimension(100, 15));
        finishedLabel.setMinimumSize(new Dimension(100, 15));
        finishedLabel.setPreferredSize(new java.awt.Dimension(100, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;        
        gridBagConstraints.insets = new Insets(0, 10, 0, 0); 
        jPanel37.add(finishedLabel, gridBagConstraints);

        invoiceNoLabel.setFont(new Font("Lucida Sans", 0, 12));
        invoiceNoLabel.setText(texts.getString("bellarel.WOrderEditor.invoiceNo"));
        invoiceNoLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel37.add(invoiceNoLabel, gridBagConstraints);

        ebpInvoiceNo.setFont(new Font("Lucida Sans", 1, 12));
        ebpInvoiceNo.setMinimumSize(new Dimension(100, 22));
        ebpInvoiceNo.setName("dt_invoiceNo");
        ebpInvoiceNo.setPreferredSize(new Dimension(100, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel37.add(ebpInvoiceNo, gridBagConstraints);

        jPanel35.add(jPanel37);

        jPanel3.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
        jPanel3.setLayout(new GridLayout(2, 1));

        ebpWaitingComponents.setFont(new Font("Lucida Sans", 0, 12));
        ebpWaitingComponents.setText(texts.getString("bellarel.WOrderEditor.waitingComponents"));
        ebpWaitingComponents.setName("dt_waitingComponents");
        jPanel3.add(ebpWaitingComponents);

        ebpWaitingDelivery.setFont(new Font("Lucida Sans", 0, 12));
        ebpWaitingDelivery.setText(texts.getString("bellarel.WOrderEditor.waitingDelivery"));
        ebpWaitingDelivery.setName("dt_waitingDelivery");
        jPanel3.add(ebpWaitingDelivery);

        jPanel35.add(jPanel3);

        panel.add(jPanel35);

        data.add(panel);
        tabbedPane.addTab(texts.getString("bellarel.WOrderEditor.Data.tabTitle"), null, data, "");

        // Showing the parameters tab rebuilds its content each time.
        paramsPanelHolder.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                paramsPanelHolderComponentShown(evt);
            }
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                paramsPanelHolderComponentHidden(evt);
            }
        });
        paramsPanelHolder.setLayout(new BorderLayout());
        paramsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        paramsPanel.setLayout(new GridBagLayout());
        jScrollPane1.setViewportView(paramsPanel);
        paramsPanelHolder.add(jScrollPane1, BorderLayout.CENTER);
        // The tab order is data, parameters, components, jobs, customer parts, comment and images.
        // Code that changes tabs looks them up by component, not by index.
        tabbedPane.addTab(texts.getString("bellarel.WOrderEditor.Parameters.tabTitle"), paramsPanelHolder);        
        tabbedPane.addTab(texts.getString("bellarel.WOrderEditor.Components.tabTitle"), componentsTab);
        jobsTab.setLayout(new BorderLayout());
        jobsTab.add(jobsPanel, BorderLayout.CENTER);
        tabbedPane.addTab(texts.getString("bellarel.WOrderEditor.Jobs.tabTitle"), jobsTab);        
        tabbedPane.addTab(texts.getString("bellarel.WOrderEditor.CustomerComponents.tabTitle"), customerComponentsTab);
        commentTab.setLayout(new BorderLayout());
        
        smsButtonsPanel.setBorder(BorderFactory.createEtchedBorder());
        smsButtonsPanel.setPreferredSize(new Dimension(402, 80));
        smsButtonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel14.setPreferredSize(new java.awt.Dimension(395, 62));
        jPanel14.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));
        buttonSmsReady.setIcon(new ImageIcon(getClass ().getResource ("/com/everaldo/crystal/16x16/apps/sms_protocol.png")));
        buttonSmsReady.setText(texts.getString("itd.beans.buttons.StdButton.SMS_ORDER_READY.text"));
        buttonSmsReady.setToolTipText(texts.getString("itd.beans.buttons.StdButton.SMS_ORDER_READY.toolTipText"));
        buttonSmsReady.setPredefinedLook(3);
        buttonSmsReady.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {    
                buttonSmsReadyActionPerformed(evt);
            }
        });
        jPanel14.add(buttonSmsReady);        
        buttonSms.setIcon(new ImageIcon(getClass ().getResource ("/com/everaldo/crystal/16x16/apps/sms_protocol.png")));
        buttonSms.setText(texts.getString("itd.beans.buttons.StdButton.SMS_CUSTOM.text"));
        buttonSms.setToolTipText(texts.getString("itd.beans.buttons.StdButton.SMS_CUSTOM.toolTipText"));
        buttonSms.setPredefinedLook(3);
        buttonSms.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {    
                buttonSmsActionPerformed(evt);
            }
        });
        jPanel14.add(buttonSms);        
        smsButtonsPanel.add(jPanel14); 
        
        
        jPanel15.setPreferredSize(new java.awt.Dimension(350, 60));
        jPanel15.setLayout(new java.awt.GridLayout(3, 2, 20, 3));        
        labelContact.setText(bundle.getString("bellarel.WOrderEditor.DefaultContact"));
        jPanel15.add(labelContact);
        labelEmail.setText(bundle.getString("bellarel.WOrderEditor.DefaultEmail"));
        jPanel15.add(labelEmail);
        // The dt names here match the explicit mapper relations added in init.
        defaultContact.setDtName("customerContactId");
        defaultContact.setPropertyAlias("phone");        
        defaultContact.setThAgentClass(thCustomerContactsAgent.class);
        defaultContact.setToolTipText("");
        jPanel15.add(defaultContact);        
        defaultEmail.setDtName("customerEmailId");
        defaultEmail.setPropertyAlias("email");
        defaultEmail.setThAgentClass(thCustomerEmailsAgent.class);
        defaultEmail.setToolTipText("");
        jPanel15.add(defaultEmail);
        
        smsButtonsPanel.add(jPanel15);
        commentTab.add(smsButtonsPanel, BorderLayout.PAGE_END);
        
        comment.setTabSize(3);
        comment.setAutoscrolls(false);
        comment.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        comment.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        comment.setMargin(new Insets(2, 3, 2, 3));
        comment.setMaximumSize(new java.awt.Dimension(300, 300));
        comment.setName("");
        comment.setPreferredSize(new java.awt.Dimension(300, 150));
        comment.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                commentFocusLost(evt);
            }
        });

        jScrollPane2.setViewportView(comment);
        commentTab.add(jScrollPane2, BorderLayout.PAGE_START);        
        jScrollPane4.setMaximumSize(new Dimension(100, 300));
        ebpCommentForPrint.setBackground(new java.awt.Color(250, 250, 248));
        ebpCommentForPrint.setColumns(20);
        ebpCommentForPrint.setRows(2);
        ebpCommentForPrint.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "print text", javax.swing.border.TitledBorder.RIGHT, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        ebpCommentForPrint.setMaximumSize(new java.awt.Dimension(100, 100));
        ebpCommentForPrint.setName("dt_commentForPrint");
        jScrollPane4.setViewportView(ebpCommentForPrint);
        commentTab.add(jScrollPane4, BorderLayout.CENTER);
        
        tabbedPane.addTab(bundle.getString("bellarel.WOrderEditor.Comment.tabTitle"),commentTab);
                
        tabbedPane.addTab(texts.getString("bellarel.WOrderEditor.Images.tabTitle"), imageBoard);
        try{            
            // The image tab is removed when the gallery property has no value. A read error is
            // logged and the tab stays.
            if(dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_PHOTO_GALLERY).getValue()==null){
                tabbedPane.remove(imageBoard);
            }
        }catch(AppPropertyException ex){
            log.error("error reading property bellarelPhotoGallery", ex);
        }
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonOK.setPredefinedLook(3);
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel2.add(buttonOK);
        buttonSave.setPredefinedLook(3);
        buttonSave.setSuffix("APPLY");
        buttonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        jPanel2.add(buttonSave);
        buttonPrint.setPredefinedLook(3);
        buttonPrint.setSuffix("PRINT");
        buttonPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printActionPerformed(evt);
            }
        });

        jPanel2.add(buttonPrint);
        buttonCancel.setPredefinedLook(3);
        buttonCancel.setSuffix("CANCEL");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel2.add(buttonCancel);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        // pack fixes the size from the preferred sizes, and null centres the dialog on the screen.
        pack();
        setLocationRelativeTo(null);
    }
    private JPanel JPanel24;
    private StdResourceBasedButton buttonCancel;
    private StdResourceBasedButton buttonOK;
    private StdResourceBasedButton buttonPrint;
    private StdResourceBasedButton buttonSave;

    private JPanel commentPanel;
    private JLabel componentsSum;
    private JLabel componentsSumLabel;
    private JPanel componentsTab;
    private JPanel currencyPanel;
    private JPanel customerComponentsTab;
    private JPanel data;
    private JobPriceField debt;
    private JLabel debtLabel;
    private JobPriceField debtOnAllOrders;
    private JLabel debtOnAllOrdersLabel;
    private JobPriceField discountField;
    private JLabel discountLabel;
    private JLabel doBeforeLabel;

    private StdResourceBasedButton editCommentButton;

    private JLabel finishedLabel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JPanel jPanel1;
    private JPanel jPanel11;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel2;
    private JPanel jPanel21;
    private JPanel jPanel23;

    private JPanel jPanel25;
    private JPanel jPanel26;
    private JPanel jPanel3;
    private JPanel jPanel31;


    private JPanel jPanel35;
    private JPanel jPanel37;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;

    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private thSearchPanel jobsPanel;
    private JobPriceField jobsSum;
    private JLabel jobsSumLabel;
    private JPanel jobsTab;
	/**
	 * These aliases read price, amount, catalog number, quantity and name from stock and
	 * customer-part rows during cost calculation and printing.
	 */
	private static dtVOPropAlias pricePropAlias = new dtVOPropAlias("price");
	private static dtVOPropAlias amountPropAlias = new dtVOPropAlias("amount");
	private static dtVOPropAlias catNumberIdPropAlias = new dtVOPropAlias("catNumberId");

	private static dtVOPropAlias quantity = new dtVOPropAlias("quantity");
	private static dtVOPropAlias name = new dtVOPropAlias("name");
	/**
	 * stockDefPanel is created in initStockDuties and stays null until then, which is why the cost
	 * methods check it.
	 */
	private ShipmentDocumentStockDefPanel stockDefPanel;
	private CustomerComponentsPanel customerComponentsPanel;

	private  void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		closeWindow();
	}

	private  void printActionPerformed(java.awt.event.ActionEvent evt) 
	{
		// A new order has no data to print. Otherwise the order is saved first and printed only if
		// that save succeeded.
		if (isNew())
		{
			Messenger.ShowMessage(texts.getString("PrintNewWOrderMessage"));
			return;
		}
		if (commitAllData())
			printData();
	}

	private  void saveButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		// Apply saves and leaves the dialog open.
		this.commitAllData();
	}

	private  void okButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		// The dialog closes only when the save succeeded.
		if (this.commitAllData())
			this.closeWindow();
	}

	/**
	 * The checks run in a fixed order, and the first failure shows its message and returns false.
	 * A closed order skips the employee, closing and still-open checks, but it still needs a
	 * customer with a contact, a detail and an open date.
	 */
	private boolean validateFields() throws Exception
	{
		if (nsCustomer.getAgent().getVOPrimaryKey() == null)
		{
			Messenger.ShowMessage(texts.getString("OrderEditorNoCustomer"));
			return false;
		}

		// The customer must have at least one contact record, and this is looked up on every
		// validation.
		thCustomerContactsAgent custContAgent = new thCustomerContactsAgent();
		custContAgent.setCustomerId(nsCustomer.getAgent().getVOPrimaryKey());
		if (custContAgent.locateThesauri().size() == 0)
		{
			Messenger.ShowMessage(texts.getString("OrderEditorNoCustomerContact"));
			return false;
		}

		if (!this.isClosed())
		{
			if (nsOpenEmployeeId.getAgent().getVOPrimaryKey() == null)
			{
				Messenger.ShowMessage(texts.getString("OrderEditorNoOpenEmployee"));
				return false;
			}

			// A closing employee is required only when the act checkbox is ticked.
			if (closeActCheckBox.isSelected() &&
				nsCloseEmployeeId.getAgent().getVOPrimaryKey() == null)
			{
				Messenger.ShowMessage(texts.getString("OrderEditorNoCloseEmployee"));
				return false;
			}
		}

		if (this.getVersion() < 4000) 
		{
			if (ebpWorkOrderDetailName.getText().length() == 0) 
			{
				Messenger.ShowMessage(texts.getString("OrderEditorNoOrderDetail"));
				return false;
			}
		}
		else 
		{
			if (ebpWorkOrderDetail.getThAgent().getVOPrimaryKey() == null) 
			{
				Messenger.ShowMessage(texts.getString("OrderEditorNoOrderDetail"));
				return false;
			}
		}

		if (ebpWorkOrderOpenDate.getTime() == null)
		{
			Messenger.ShowMessage(texts.getString("OrderEditorNoOpenDate"));
			return false;
		}

		if (!this.isClosed())
		{
			if (closeActCheckBox.isSelected())
			{
				// Closing requires every job to be finished. The returned message explains the
				// first unfinished job.
				String errMess = this.checkJobsToCloseOrder();
				if (errMess != null)
				{
					Messenger.ShowMessage(errMess);
					return false;
				}

				if (ebpWaitingComponents.isSelected())
				{
					Messenger.ShowMessage(texts.getString("OrderEditorWaitingForComponents"));
					return false;
				}
			}
			//WorderExecutorEditor (if isn't open)
			try {
				// The agent is asked whether the order is still open. A false answer or an error
				// stops the save.
				if (!thWOrdersAgent.checkIfWorderIsOpen(this.getId())) {
					Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.worderIsClosed"));
					return false;
				}
			}
			catch (dtException ex) {
				Messenger.ShowError(ex);
				return false;
			}
		}
		
		// Equal times are allowed. Only a due date strictly before the open date is rejected.
		if ((doBeforeDatePanel.getTime() != null)
				&& (ebpWorkOrderOpenDate.getTime() != null) 
				&& (doBeforeDatePanel.getTime().getTimeInMillis() < ebpWorkOrderOpenDate.getTime().getTimeInMillis())) {
			Messenger.ShowMessage(texts.getString("bellarel.Workshop.worder.doBeforeLesThenEbpWorkOrderOpenDate"));
			return false;
		}
		
		return true;
	}

	/**
	 * The editor's whole agent is serialised into a new element named rootTagName.
	 */
	static void appendInnerEntityToXML(DraftReportData appendable, String rootTagName, thItemEditor editor) throws dtException 
	{
		final ReportElement entityValue = new ReportElement(rootTagName);
		editor.getAgent().toXML(entityValue);
		appendable.addValue(entityValue);
	}
	
	/**
	 * Country and Language of the default locale come first, followed by one element per key of
	 * the text bundle, each holding its text.
	 */
	public static void appendTextsFromTextBundle(DraftReportData appendable, String rootTagName, String textBundleId) 
	{
	
		final ReportElement textsValue = new ReportElement(rootTagName);
		textsValue.addValue(new ReportElement("Country", Locale.getDefault().getCountry()));
		textsValue.addValue(new ReportElement("Language", Locale.getDefault().getLanguage()));
		
		final TextBundle textBundle = TextBundleFactory.getTextBundle(textBundleId);
		textBundle.getKeys().forEach(
			(key) -> {
				textsValue.addValue(new ReportElement(key, textBundle.getString(key)));
			});

		appendable.addValue(textsValue);
	}
	
	void appendInnerEntityToXML(DraftReportData appendable, String rootTagName, thAgent agent, Object id) throws dtException 
	{
		// The agent is moved to the given id, and its current record is then serialised field by
		// field.
		agent.initByKey(id);
		appendInnerEntityToXML(appendable, rootTagName, agent.getVOClone());
	} 

	void appendInnerEntityToXML(DraftReportData appendable, String rootTagName, dtVO entity) throws dtException 
	{
		final ReportElement entityValue = new ReportElement(rootTagName);
		// One child is written per persistent field, named by the field's alias and holding the
		// raw value.
		for (dtUniversalField f : entity.getVOClass().getPersistentFields()) 
		{
			entityValue.addValue(new ReportElement(f.getAlias(), (Object) entity.getProp(f)));
		}
		appendable.addValue(entityValue);
	}
	
	/**
	 * Only the country "BY", in any case, changes the section name: "Jobs" becomes "JobsBY". A
	 * missing property, another country or a read error leave the name unchanged.
	 */
	private String getSectionName(String section)
	{
		try 
		{
			AppProperty countryProp = 
				dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_COUNTRY);
			
			if (countryProp == null)
				//Отчет для всех стран
				return section;
			
			String country = countryProp.getStringValue();
			if (!country.equalsIgnoreCase("BY"))
				return section;
			
			//РБ
			section += country;
			return section;
		}
		catch (AppPropertyException e)
		{
			System.out.println(e.getMessage());
		}
		
		return section;
	}

	/**
	 * A section is written only when stock lines exist. Each line's catalog number is resolved to
	 * its name, manufacturer and unit through the stock panel's result set, and one row is written
	 * per line.
	 */
	protected void makePrintComponentsData(DraftReportData appendable) throws Exception 
	{
		if (stockDefPanel.getVOArray().size() > 0) 
		{
			ReportElement detailValue = new ReportElement();
			detailValue.setName(getSectionName("StockComponents"));

			dtResultSet results = stockDefPanel.getStockDefResultSet();

			thCatNumbersAgent catNumbersAgent = new thCatNumbersAgent();
			thCatNamesAgent catNamesAgent = new thCatNamesAgent();
			thManufacturersAgent manufacturersAgent = new thManufacturersAgent();
			thMeasUnitsAgent measUnitsAgent = new thMeasUnitsAgent();

			for (dtVO stockDefVO : stockDefPanel.getVOArray().getArray()) 
			{
				Number price = (Number) stockDefVO.getProp(pricePropAlias);
				Number amount = (Number) stockDefVO.getProp(amountPropAlias);

				catNumbersAgent.initByKey(stockDefVO.getProp(catNumberIdPropAlias), results);
				final dtVO catnumberVO = catNumbersAgent.getVOClone();
				catNamesAgent.initByKey(catnumberVO.getProp(CatNumberEntity.FLD_CAT_NAME_ID), results);
				final dtVO catnameVO = catNamesAgent.getVOClone();
				manufacturersAgent.initByKey(catnumberVO.getProp(CatNumberEntity.FLD_MANUFACTURER_ID), results);
				measUnitsAgent.initByKey(catnumberVO.getProp(CatNumberEntity.FLD_MEAS_UNIT_ID), results);
				final dtVO measUnitVO = measUnitsAgent.getVOClone();

				// The line sum subtracts the line's percentage discount. For example, price 10.5,
				// amount 3 and discount 10 give 31.50 - 3.15 = 28.35.
				double calcSum = calculateComponentCostValue(stockDefVO);

				final ReportElement componentValue = new ReportElement();
				componentValue.setName("ObjArrTableModelRow");
				componentValue.addValue(new ReportElement("Комплектующие", (Object) catnameVO.getProp(ThClass.FLD_NAME)));
				componentValue.addValue(new ReportElement("Комплектующие_full",
						catnameVO.getProp(ThClass.FLD_NAME) + ", " + catnumberVO.getProp(ThClass.FLD_NAME)));
				componentValue.addValue(new ReportElement("З_ч_зак", ""));
				componentValue.addValue(new ReportElement("Ед", (Object) measUnitVO.getProp(ThClass.FLD_ALIAS)));
				componentValue.addValue(new ReportElement("К-во", amount));

				componentValue.addValue(new ReportElement("Цена", numberFormat(price)));
				componentValue.addValue(new ReportElement("Сумма", numberFormat(new Double(calcSum))));
				// The price without VAT is the gross price divided by 1 + VAT/100, rounded to 4
				// places. Price 120 with VAT 20 gives 100.0000, and amount 3 then gives 300.0000.
				double price_w_VAT = round4(price.doubleValue() / (1.0 + Application.getVAT()/100.0));
				componentValue.addValue(new ReportElement("price_w_VAT", numberFormat(new Double(price_w_VAT), 4)));
				componentValue.addValue(new ReportElement("resultPrice_w_VAT", numberFormat(new Double(price_w_VAT * amount.intValue()), 4)));

				detailValue.addValue(componentValue);
			}

			appendable.addValue(detailValue);
		}

	}

	/**
	 * Customer-supplied parts are printed only by name and quantity, without prices.
	 */
	protected void makePrintPartsData(DraftReportData appendable) throws Exception 
	{
		if (customerComponentsPanel.getVOArray().size() > 0) 
		{
			ReportElement detailValue = new ReportElement();
			detailValue.setName(getSectionName("Parts"));

			for (dtVO stockDefVO : customerComponentsPanel.getVOArray().getArray()) 
			{

				final ReportElement componentValue = new ReportElement();
				componentValue.setName("ObjArrTableModelRow");
				componentValue.addValue(new ReportElement("Запчасти", (Object) stockDefVO.getProp(name)));
				componentValue.addValue(new ReportElement("К-во", (Object) stockDefVO.getProp(quantity)));

				detailValue.addValue(componentValue);
			}

			appendable.addValue(detailValue);
		}
	}

	/**
	 * Parameters are listed only for detail parameters that the work item's pricing depends on and
	 * that exist both on the detail and on the order. A value whose value id names a cached ratio
	 * value prints that value's name; any other prints the raw value as text.
	 */
	private void makePrintJobParametersData(ReportElement jobValue, Integer jobId, 
			HashMap<Integer, dtVO> detailParams, HashMap<Integer, dtVO> deptParams) throws Exception
	{
		ReportElement parameters = new ReportElement("Parameters");

		for (Integer detailParamId : BellarelRatioCalculatorsLoader.getDetailParamIdsWorkitemDependsOn(jobId))
		{
			dtVO detailParamVO = detailParams.get(detailParamId);
			dtVO deptParamVO = deptParams.get(detailParamId);

			if (detailParamVO != null && deptParamVO != null)
			{
				ReportElement parameter = new ReportElement("Parameter");

				parameter.addValue(new ReportElement("id", detailParamId));
				parameter.addValue(new ReportElement("Name", (Object) detailParamVO.getProp(ThClass.FLD_NAME)));

				dtVO ratioParamValue = BellarelRatioCalculatorsLoader.getCachedParamValue(
						(Integer) deptParamVO.getProp(WOrderParamEntity.FLD_PARAM_VALUE_ID));

				if (ratioParamValue == null)
					parameter.addValue(new ReportElement(
							"Value", (Object) WOrderParamEditorPanel.toString(deptParamVO.getProp(WOrderParamEntity.FLD_VALUE))));
				else
					parameter.addValue(new ReportElement(
							"Value", (Object) ratioParamValue.getProp(ThClass.FLD_NAME)));

				parameters.addValue(parameter);
			}
		}

		jobValue.addValue(parameters);
	}

	/**
	 * This method writes one row per job. sum is price times quantity; the "разом" total is sum
	 * minus the stored discount sum; the discounted unit price is that total divided by quantity,
	 * or 0 when quantity is 0. For price 50, quantity 2 and discount sum 10 this gives 100.00,
	 * 90.00 and 45.00.
	 */
	private void makePrintJobData(DraftReportData appendable, 
			HashMap<Integer, dtVO> detailParams, HashMap<Integer, dtVO> deptParams) throws Exception 
	{
		ReportElement detailValue = new ReportElement(getSectionName("Jobs"));
		Double sum;

		dtResultSet results = null;

		thAgent jobsAgent;
		// Old-style orders reference the jobs catalog, and newer ones reference work items.
		if (this.getVersion() < 4000)
			jobsAgent = new thJobsAgent();
		else
			jobsAgent = new thWorkItemsAgent();

		for (Iterator i = jobsPanel.getVOArray().iterator(); i.hasNext(); ) 
		{
			final dtVO jobVO = (dtVO) i.next();

			Integer quantity = (Integer) jobVO.getProp(WOrderJobEntity.FLD_QUANTITY);
			Double jobPrice = (Double) jobVO.getProp(WOrderJobEntity.FLD_JOB_PRICE);
			Double discountSum = (Double) jobVO.getProp(WOrderJobEntity.FLD_DISCOUNT_SUM);
			Double discountPercent = (Double) jobVO.getProp(WOrderJobEntity.FLD_DISCOUNT_PERCENT);

			final ReportElement jobValue = new ReportElement("ObjArrTableModelRow");

			jobsAgent.initByKey(jobVO.getProp(WOrderJobEntity.FLD_JOB_ID), results);
			final dtVO jobNameVO = jobsAgent.getVOClone();

			jobValue.addValue(new ReportElement("Робота", (Object) jobNameVO.getProp(ThClass.FLD_NAME)));
			jobValue.addValue(new ReportElement("Робота_скор", (Object) jobNameVO.getProp(ThClass.FLD_ALIAS)));
			jobValue.addValue(new ReportElement("Екка", (Object) jobNameVO.getProp(new dtVOPropAlias("ekka"))));
			jobValue.addValue(new ReportElement("шт_", quantity));

			jobValue.addValue(new ReportElement("ціна", jobPrice == null ? null : numberFormat(jobPrice)));

			// A job with a price must also have a quantity, or this multiplication fails.
			sum = (jobPrice == null ? null : Double.valueOf(jobPrice.doubleValue() * quantity.intValue()));

			jobValue.addValue(new ReportElement("сума", jobPrice == null ? null : numberFormat(sum)));
			jobValue.addValue(new ReportElement("зн_p", numberFormat(discountSum)));
			jobValue.addValue(new ReportElement("зн_", numberFormat(discountPercent != null ? discountPercent : new Double(0))));

			String result = jobPrice == null ? null : numberFormat(new Double(
					sum.doubleValue() - (discountSum != null ? discountSum.doubleValue() : 0.0)));

			jobValue.addValue(new ReportElement("ціна_зі_знижкою",
					result == null ? null : quantity == 0 ? numberFormat(0.0) : numberFormat(new Double(result) / quantity)));
			jobValue.addValue(new ReportElement("разом", result));//суммарная цена (может отличатся от ціна_зі_знижкою * quantity)
			
			if (jobPrice == null)
			{
				jobValue.addValue(new ReportElement("price_w_VAT", null));
				jobValue.addValue(new ReportElement("resultPrice_w_VAT", null));
			}
			else
			{
				// The VAT-free price is based on the percentage discount, not on the stored
				// discount sum. Price 50, discount 10% and VAT 20 give 45 / 1.2 = 37.5000 per
				// unit.
				Double jobPriceWithDiscount = jobPrice - (discountPercent != null ? jobPrice.doubleValue() * discountPercent.doubleValue() / 100.0 : 0.0);
				double price_w_VAT = round4(jobPriceWithDiscount / (1.0 + Application.getVAT()/100.0));
				jobValue.addValue(new ReportElement("price_w_VAT", numberFormat(new Double(price_w_VAT), 4)));
				jobValue.addValue(new ReportElement("resultPrice_w_VAT", numberFormat(new Double(price_w_VAT * quantity.intValue()), 4)));
			}
			
			jobValue.addValue(new ReportElement("ratio", timePeriodFormat((Number) jobVO.getProp(WOrderJobEntity.FLD_RATIO))));

			// Parameters are printed only when makePrintJobsData loaded both maps, which means
			// version 4000 and no query error.
			if (detailParams != null && deptParams != null)
				makePrintJobParametersData(jobValue, (Integer) jobNameVO.getPrimaryKey(), detailParams, deptParams);

			detailValue.addValue(jobValue);
		}

		appendable.addValue(detailValue);
	}

	/**
	 * Both parameter queries are sent in one request set. If either one fails, its error is shown
	 * and the jobs are still printed without parameters.
	 */
	protected void makePrintJobsData(DraftReportData appendable) throws Exception 
	{
		if (jobsPanel.getVOArray().size() > 0) 
		{
			HashMap<Integer, dtVO> detailParams = null;
			HashMap<Integer, dtVO> deptParams = null;

			if (this.getVersion() >= 4000) 
			{
				dtRequestSet requestSet = new dtRequestSet();
				thWOrderParamsAgent deptAgent = new thWOrderParamsAgent();
				deptAgent.setWorderId(this.getId());
				thDetailParamsAgent detailAgent = new thDetailParamsAgent();
				detailAgent.setDetailId((Integer) ebpWorkOrderDetail.getThAgent().getVOPrimaryKey());

				dtRequestTally tallyDept = requestSet.add(new dtMetaQueryRequest(
						deptAgent.getThesauriMetaQuery(deptAgent.getAllPersistantQueryProperies(), null), 
						deptAgent.getVOClass()));
				dtRequestTally tallyDetail = requestSet.add(new dtMetaQueryRequest(
						detailAgent.getThesauriMetaQuery(detailAgent.getAllPersistantQueryProperies(), null), 
						detailAgent.getVOClass()));

				dtResultSet results = dtExecutor.getInstance().handleRequestSet(requestSet);

				dtResult resultDept = (dtResult) results.get(tallyDept);
				dtResult resultDetail = (dtResult) results.get(tallyDetail);

				if (resultDept instanceof dtExceptionResult)
				{
					Messenger.ShowError(((dtExceptionResult)resultDept).getException());
				}
				else if (resultDetail instanceof dtExceptionResult)
				{
					Messenger.ShowError(((dtExceptionResult)resultDetail).getException());
				}
				else
				{
					detailParams = new HashMap<Integer, dtVO>();
					for (dtVO vo : ((dtVOArray)resultDetail).getArray())
						detailParams.put((Integer)vo.getPrimaryKey(), vo);

					deptParams = new HashMap<Integer, dtVO>();
					for (dtVO vo : ((dtVOArray)resultDept).getArray())
						deptParams.put((Integer)vo.getProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID), vo);
				}
			}

			makePrintJobData(appendable, detailParams, deptParams);
		}
	}

	/**
	 * The element is changed only if toXML produced it. A null date prints as "".
	 */
	private void replaceDate(ReportElement valueForEdit, String fieldName, Date value)
	{
		ReportElement elementForDate = valueForEdit.getElementByName(fieldName);
		if (elementForDate != null)
		{
			elementForDate.setValues(
				new Object[]{value == null ? "" :  BellarelI18nXML.getIntance().formatDate(value)});
		}
	}

	/**
	 * The raw date that toXML wrote is replaced by the localised format of the same property.
	 */
	private void reformatDate(ReportElement valueForEdit, String fieldName) 
		throws dtPropertyAccessException
	{
		Date value = (Date) this.getVOProperty(new dtVOPropAlias(fieldName));
		replaceDate(valueForEdit, fieldName, value);
	}
	
	/**
	 * The result is "Last First", or only the last name if there is no first name. Without a last
	 * name the employee alias is used instead.
	 */
	private String getEmployeeSignatureName(nsNameStub stub) throws dtPropertyAccessException 
	{
		String lastName = (String) stub.getThAgent().getVOProperty(EmployeeEntity.FLD_LAST_NAME);
		String firstName = (String) stub.getThAgent().getVOProperty(EmployeeEntity.FLD_FIRST_NAME);

		if (lastName == null)
		{
			return (String) stub.getThAgent().getVOProperty(ThClass.FLD_ALIAS);
		}
		if (firstName != null)
		{
			lastName = lastName.concat(" ").concat(firstName);
		}

		return lastName;
	}
    
    private JPanel paramsPanelHolder;
    
    private JobPriceField totalCost;
    
	/**
	 * The report starts with the order and its dates, then the customer, employees, mark,
	 * currency, contacts and detail. Components, jobs, parts, totals, company data and texts
	 * follow. The print dialog comes last, and it may assign an invoice number, which is saved
	 * back.
	 */
	private void printData() {
		try {
			DraftReportData reportData = new DraftReportData();
		    // make print data
		    ReportElement orderElement = new ReportElement();
		    orderElement.setName("WorkOrder");
		    reportData.addValue(orderElement);
		    getAgent().toXML(orderElement);
	        reformatDate(orderElement, "openDate");
	        reformatDate(orderElement, "closeDate");
		    
		    {
		    // Without an invoice date the open date is used for both the date and the payment
		    // deadline.
		    Date invoiceDate = (Date) getVOProperty(WorkOrderEntity.FLD_INVOICE_DATE);
        if (invoiceDate == null) {
          invoiceDate = (Date) getVOProperty(WorkOrderEntity.FLD_OPEN_DATE);
        }
        replaceDate(orderElement, "invoiceDate", invoiceDate);
        if (invoiceDate != null) {
          Calendar cal = Calendar.getInstance();
          cal.setTime(invoiceDate);
          // The deadline adds the profile's payment limit in days; for example, the 10th plus 14
          // days gives the 24th.
          cal.add(Calendar.DATE, BellarelProfileXML.getIntance().getOrderPaymentTimeLimit());
          reportData.addValue(new ReportElement("invoiceLastDate", 
                  BellarelI18nXML.getIntance().formatDate(cal.getTime())));
        }
		    }
		    reportData.addValue(new ReportElement("nowShort", BellarelI18nXML.getIntance().formatDate(new Date())));
		    
		    appendInnerEntityToXML(reportData, "Customer", nsCustomer.getThAgent().getVOClone());
		    
		    appendInnerEntityToXML(reportData, "CloseEmployee", nsCloseEmployeeId.getThAgent().getVOClone());
		    
		    appendInnerEntityToXML(reportData, "AutoMark", nsAutomark.getAgent().getVOClone());
		    
		    appendInnerEntityToXML(reportData, "Currency", ebpCurrency.getVO());
		     
		    // CustomerContacts
        {
          thCustomerContactsAgent contactsAgent = new thCustomerContactsAgent();
          contactsAgent.setCustomerId(nsCustomer.getThAgent().getVOPrimaryKey());
          ReportElement customerContactsElement = new ReportElement("CustomerContacts");
          for (dtVO contactVO : contactsAgent.locateThesauri(Arrays.asList(new dtUniversalField[] {bellarel.ejb3.entity.CustomerContactEntity.FLD_PRINT, 
        		  bellarel.ejb3.entity.CustomerContactEntity.FLD_PHONE, 
        		  bellarel.ejb3.entity.CustomerContactEntity.FLD_CONTACT, 
        		  ThClass.FLD_NAME})).getArray()) {
            // Only contacts whose print flag is exactly 1 are printed.
            if (contactVO.getProp(bellarel.ejb3.entity.CustomerContactEntity.FLD_PRINT) != null 
            		&& ((Integer) contactVO.getProp(bellarel.ejb3.entity.CustomerContactEntity.FLD_PRINT)).intValue() == 1) {
              ReportElement customerContactElement = new ReportElement("CustomerContact");
              customerContactElement.addValue(new ReportElement("Phone", 
            		  (Object)contactVO.getProp(bellarel.ejb3.entity.CustomerContactEntity.FLD_PHONE)));
              customerContactElement.addValue(new ReportElement("Contact", 
            		  (Object)contactVO.getProp(bellarel.ejb3.entity.CustomerContactEntity.FLD_CONTACT)));
              customerContactElement.addValue(new ReportElement("Comment", 
            		  (Object)contactVO.getProp(ThClass.FLD_NAME)));
              customerContactsElement.addValue(customerContactElement);
            }             
          }
          StringBuilder address = new StringBuilder();
          thAgent customersAgent = nsCustomer.getThAgent();
          Object[] customerEntities = new Object[] {customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_COUNTRY),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_INDEX),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_SCOPE),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_REGION),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_CITY),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_ADDRESS),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_HOUSE_NUMBER),
                                       customersAgent.getVOProperty(CustomerEntity.FLD_LEGAL_ROOM_NUMBER)};
          // Non-null address parts are joined with ", ", and the trailing separator is cut off
          // below. City and street give "City, Street", and no parts give "".
          Arrays.stream(customerEntities)
                .filter(Objects::nonNull)
                .forEach(e -> address.append(e).append(", "));

          String agreementAddress = (address.length() < 3) ? "": address.toString().substring(0, address.length() - 2);
          customerContactsElement.addValue(new ReportElement("agreementAddress", agreementAddress));
          customerContactsElement.addValue(new ReportElement("agreementAccountName", 
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_ACCOUNT_NAME)));
          customerContactsElement.addValue(new ReportElement("agreementAccount", 
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_ACCOUNT)));
          customerContactsElement.addValue(new ReportElement("agreementBankName", 
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_BANK_NAME)));
          customerContactsElement.addValue(new ReportElement("agreementCodeName",
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_CODE_NAME)));
          customerContactsElement.addValue(new ReportElement("agreementCode", 
        		  (Object) customersAgent.getVOProperty(CustomerEntity.FLD_AGREEMENT_CODE )));
          reportData.addValue(customerContactsElement);
        }
		    
        reportData.addValue(new ReportElement("OpenEmployeeSignatureName", getEmployeeSignatureName(nsOpenEmployeeId)));
        reportData.addValue(new ReportElement("CloseEmployeeSignatureName", getEmployeeSignatureName(nsCloseEmployeeId)));
		    // WorkOrderDetail
		    if (getVersion() < 4000) {
                // Old-style orders have no detail record, so the free text serves as both name and
                // alias.
                ReportElement detailElement = new ReportElement("Detail");
                detailElement.addValue(new ReportElement("name", ebpWorkOrderDetailName.getText()));
                detailElement.addValue(new ReportElement("alias", ebpWorkOrderDetailName.getText()));
                reportData.addValue(detailElement);
            } else {
                appendInnerEntityToXML(reportData, "Detail", ebpWorkOrderDetail.getThAgent().getVOClone());
            }
			
		    // Components
            makePrintComponentsData(reportData);

			// Jobs
            makePrintJobsData(reportData);
            
            makePrintPartsData(reportData);

		    if (workDiscountValueStr != null) {
			    reportData.addValue(new ReportElement("WorkDiscountValue", workDiscountValueStr));
		    }

		    // Total costs
        if (totalCost.getValue() == null) {
          reportData.addValue(new ReportElement("TotalValue_w_VAT", (String)null));          
          reportData.addValue(new ReportElement("TotalValue", (String)null));
          reportData.addValue(new ReportElement("TotalValueString", (String)null));
        } else {
          reportData.addValue(new ReportElement("TotalValue_w_VAT", 
        		  numberFormat(totalCost.getDouble() / (1 + Application.getVAT()/100d))));          
          reportData.addValue(new ReportElement("TotalValue", numberFormat(totalCost.getDouble())));          
          reportData.addValue(new ReportElement("TotalValueString", 
        		  BellarelI18nXML.getIntance().getCurrency(getCurrencyAlias()).spell(totalCost.getDouble())));
        }
		    
        try {
          // Chief
          String chiefName1 = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CHIEF_SURNAME).getStringValue();
          String chiefName2 = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CHIEF_NAME).getStringValue();
          String chiefName3 = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CHIEF_PATRONOMIC).getStringValue();
          String chiefFullName = "";
          String chiefShortName = "";
          // The full name joins surname, name and patronymic. The short name adds initials, so
          // "Surname Name Patronymic" becomes "Surname N.P.". Empty parts are skipped.
          if (chiefName1 != null && chiefName1.trim().length() != 0) {
            chiefShortName = chiefFullName = chiefName1.trim();
            if (chiefName2 != null && chiefName2.trim().length() != 0) {
              chiefFullName += (" " + chiefName2.trim());
              chiefShortName += (" " + chiefName2.trim().substring(0, 1) + ".");
            }
            if (chiefName3 != null && chiefName3.trim().length() != 0) {
              chiefFullName += (" " + chiefName3.trim());
              chiefShortName += (chiefName3.trim().substring(0, 1) + ".");
            }
          }
          reportData.addValue(new ReportElement("BellarelName", getBellarelName()));
          reportData.addValue(new ReportElement("ChiefFullName", chiefFullName));
          reportData.addValue(new ReportElement("ChiefShortName", chiefShortName));
          reportData.addValue(new ReportElement("Phone", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_PHONE).getStringValue()));
          reportData.addValue(new ReportElement("Email", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_EMAIL).getStringValue()));
          reportData.addValue(new ReportElement("City", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CITY).getStringValue()));
          reportData.addValue(new ReportElement("Address", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_ADDRESS).getStringValue()));
          reportData.addValue(new ReportElement("PostIndex", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_POST_INDEX).getStringValue()));
          reportData.addValue(new ReportElement("BellarelCheckTillNo", dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_CHECK_TILL_NO).getStringValue()));
          reportData.addValue(new ReportElement("VAT", Double.valueOf(Application.getVAT())));
        } catch (AppPropertyException ex) {
          Messenger.ShowError(ex);
        }
		    // i18n
        appendTextsFromTextBundle(reportData, "i18n", "bellarel-print");
        
        // The print dialog is told whether the order is closed, meaning it has an act date, and
        // whether an invoice number already exists.
        boolean worderIsClosed = getVOProperty(WorkOrderEntity.FLD_ACT_DATE) != null;
        boolean invoiceNoAssigned = getVOProperty(WorkOrderEntity.FLD_INVOICE_NO) != null;
		    OrderPrintDialog printForm = new OrderPrintDialog(reportData, ebpWorkOrderName.getText(), 
		    		worderIsClosed, invoiceNoAssigned, 
		    		(Integer)ebpWorkOrderDetail.getThAgent().getVOPrimaryKey());
		    // показываем отчеты (модально)
		    printForm.setVisible(true);
		    if (!invoiceNoAssigned && printForm.getInvoiceNo() != null) { // если еще не проставлен и во время печати
    			// The number from the print dialog is stored as text and saved at once.
    			getAgent().setVOProperty(new dtVOPropAlias("invoiceNo"), printForm.getInvoiceNo().toString());
    			getAgent().save();
    		}
		    
		} catch (Exception e) {
			Messenger.ShowError(e);
		}
	}
  
    /**
     * The digits and dots of the property are padded to two digits and followed by the remaining
     * characters, so "7A" gives "07A". A missing property gives "", and a read error is shown and
     * also gives "".
     */
    private String getBellarelName() {
      String bellarelName = "";
      try {
        AppProperty bellarelNameProperty = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_NUMBER);
        if (bellarelNameProperty != null) {
          Integer digitNamePart = new Integer(bellarelNameProperty.getStringValue().replaceAll("[^\\d.]", ""));
          String stringNamePart = bellarelNameProperty.getStringValue().replaceAll("[\\d.]", "");
          bellarelName = String.format("%02d" +  stringNamePart, digitNamePart);
        } else {
          bellarelName = "";
        }
      } catch (AppPropertyException ex) {
        Messenger.ShowError(ex);
      }
      return bellarelName;
    }
    
    public Integer getId() {
		// This returns null until the agent has a VO class, which lets callers run before the
		// order loads.
		return (getAgent().getVOClass() == null)? null : (Integer)getAgent().getVOPrimaryKey();
    }
	
    private boolean isNew() {
		return getId() == null;
    }

    public <PT> PT getCustomerVOProperty(dtVOProp<PT> property) throws dtPropertyAccessException {
        // This reads a property of the currently selected customer record, such as its jobs
        // discount percent.
        return nsCustomer.getThAgent().<PT>getVOProperty(property);
    }

  /**
   * This returns true when every job's type equals the testing type, and also when there are no
   * jobs. A job whose record cannot be read is logged and skipped.
   */
  private boolean orderHasOnlyTestWorks() {
    for (dtVO worderJob : getWorderJobs().getArray()) {
      thBellarelAgent<?> workItemsAgent = getVersion() < 4000 ? new thJobsAgent() : new thWorkItemsAgent();
      try {
        workItemsAgent.initByKey(worderJob.getProp(JOBID_PROPERTY));
        Integer jobTypeId = workItemsAgent.getVOProperty(JobEntity.FLD_JOB_TYPE_ID);
        if (TESTING_WORK_ID.equals(jobTypeId)) {
          continue;
        } else {
          return false;
        }
      } catch (dtException ex) {
        log.error("Can't read workitem", ex);
      }
      
    }
    return true;
  }
    private void sendSmsEmailReady() {
		// A new order has no number to announce. When the email property is true, a combined email
		// and SMS dialog is opened, otherwise an SMS-only one. The order is then marked as
		// messaged by setting dt_messageActual to 1.
		if (!isNew()) 
		try {
			boolean mark = orderHasOnlyTestWorks();
			String message = mark ? getReadyMessageOnlyTestWorks() : getReadyMessage();
			String subject = mark ? getReadyMessageSubjectOnlyTestWorks() : getReadyMessageSubject();
			if (dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_EMAIL_AVAILABLE).getBooleanValue()) {
				CustomerSendEmailSms sendSms = new CustomerSendEmailSms();
				sendSms.setWorderId(getId());
				sendSms.open(this, nsCustomer.getThAgent().getVOClone(), message, subject);
			} else {
				CustomerSendSms sendSms = new CustomerSendSms();
				sendSms.setWorderId(getId());
				sendSms.open(this, nsCustomer.getThAgent().getVOClone(), message);
			}
			dt_messageActual.setValue(1);
		} catch (AppPropertyException e) {
			Messenger.ShowError(e);
		}
    }
    /**
     * Возвращает текст сообщения о готовности.
     * @return текст сообщения о готовности
     * @throws AppPropertyException
     */
    private String getReadyMessage() throws AppPropertyException {
    	// The [ORDERNUM], [ADDRESS] and [PHONE] placeholders in the template are replaced. The
    	// address is made of the city and address properties joined by ", ".
    	AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
    	String address = (String) appPropManager.getProperty(BellaRelProps.BELLAREL_CITY).getValue();
    	address = address + ", " + (String) appPropManager.getProperty(BellaRelProps.BELLAREL_ADDRESS).getValue();
    	String phone = (String) appPropManager.getProperty(BellaRelProps.BELLAREL_PHONE).getValue();
    	String message = texts.getString("bellarel.SMS.OrderIsReady");
    	message = message.replaceAll("\\[ORDERNUM\\]", getId().toString());
    	message = message.replaceAll("\\[ADDRESS\\]", address);
    	message = message.replaceAll("\\[PHONE\\]", phone);
    	
    	return message;
    }
    
    /**
     * Возвращает тест хэдера сообщения о готовности.
     * @return тест хэдера сообщения о готовности
     */
    private String getReadyMessageSubject() {
    	// Only the order number is replaced in the subject template.
    	String header = texts.getString("bellarel.Email.OrderIsReadyHeader");
    	header = header.replaceAll("\\[ORDERNUM\\]", getId().toString());
     	return header;
    }

    /**
     * This template has no address, so only the order number and phone are replaced.
     */
    private String getReadyMessageOnlyTestWorks() throws AppPropertyException {
    	AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
    	String phone = (String) appPropManager.getProperty(BellaRelProps.BELLAREL_PHONE).getValue();
    	String message = texts.getString("bellarel.SMS.OrderIsReadyOnlyTestingWork");
    	message = message.replaceAll("\\[ORDERNUM\\]", getId().toString());
    	message = message.replaceAll("\\[PHONE\\]", phone);    	
    	return message;
    }
    
    private String getReadyMessageSubjectOnlyTestWorks()  {
    	String header = texts.getString("bellarel.Email.OrderIsReadyHeaderOnlyTestingWork");
    	header = header.replaceAll("\\[ORDERNUM\\]", getId().toString());
     	return header;
    }

    /**
     * The jobs are reloaded and the totals recalculated before validation, so the stored sums
     * match the current rows. The stock document is written before the order. The result is true
     * only when the order commit went through.
     */
    private boolean commitAllData() {
        boolean result = false;
        try {
            // it need to refresh data in table if jobsPanel not opened
            jobsPanel.locate();
            recalculate();
            if (validateFields() && commitStock()) {
                //Сохранили в сумме стоймость комплектующих и работ (с учетом скидки на работу)
                //Сохраним их же в отдельности (будем использовать при следующем открытии заказа чтобы
                //проводить перерасчет)
                ebpWorkOrderComponentsSum.setValue(sparePartsCostValue);
                // The sums come from the recalculate call above.
                ebpWorkOrderJobsSum.setValue(workFinalCostValue);
                try {
				    boolean isNew = isNew();
        			getAgent().commit();
        			// The order name is built from the id, which exists only after the first
        			// commit, so a new order is committed twice.
        			if (isNew) {
                        dt_worderName.setValue(createOrderName(getId()));
                        getAgent().commit();
        				setTitle(texts.getString("bellarel.WOrderEditor.title") + " №"+ebpWorkOrderName.getText());
        			}
        			iResult = 1;
                    result = true;
                } catch(dtRemoteException e){
					Throwable re = e.getRootCause();
					// An ACTDATE_NOTNULL error code from the server means the order was closed
					// meanwhile. The user is told, and false is returned without refreshing the
					// panels.
					if (re != null && re instanceof dtVOServerManagerException && "ACTDATE_NOTNULL".equals(((dtVOServerManagerException)re).getErrorCode())) {
                        Messenger.ShowMessage(texts.getString("WOrderEditorOrderIsClosed"));
                        return false;
					} else
						throw e;
                }

                hideComponents();
		        // The parameters panel is rebuilt only when it is the visible tab. The stock,
		        // jobs, parts and contact panels are always reloaded.
		        if (tabbedPane.getSelectedComponent().equals(paramsPanelHolder)) {
		        	initParamsPanel();
		        }
		        initStockPanel();
		        initJobsPanel();
		        initCustomerComponentsPanel();
		        initEmailContact();
            }
            
        } catch (Exception ex) {  
            Messenger.ShowError(ex);
		}
		return result;
	}

    	
    /**
     * The name is the id, followed by "." and the number property when that property is set: 125
     * with "3" gives "125.3", and without the property it gives "125". A read error gives "".
     */
    public static String createOrderName(int id) {
      try {
        String bellarelNumber = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_NUMBER).getStringValue();
        bellarelNumber = (bellarelNumber == null) ? "" : "." + bellarelNumber;
        return String.format("%d%s", id, bellarelNumber);
      } catch (AppPropertyException ex) {
          Messenger.ShowError(ex);
      }
      return "";
    }
    
    String numberFormat(Number val) {
        return numberFormat(val, 2);
    }
    
    String numberFormat(Number val, int decimalPlaces) {
        // Null formats as "" instead of failing.
        if (val != null)
            return numberFormat(val.doubleValue(), decimalPlaces);
        else
            return "";
    }

    /**
     * Возвращает строку в формате часы:минуты
     * @param seconds
     * @return
     */
    String timePeriodFormat(Number seconds) {
        // For example, 5430 seconds are 90 minutes and give "1:30", and 3660 seconds give "1:01".
        // Leftover seconds are dropped.
        if (seconds == null) {
            return "";
        }
        int m = seconds.intValue()/60;
        int h = m/60;
        m -= h*60;
        return Integer.toString(h) + ":" + (m<10?"0":"") + Integer.toString(m);
    }

    String numberFormat(double val) {
        return numberFormat(val, 2);
    }
    
    NumberFormat getNumberFormater() {
        // The formatter uses '.' as the decimal separator, no grouping and at least one integer
        // digit, which lets callers parse its output back with new Double.
        if (numberFormater == null) {
            numberFormater = NumberFormat.getInstance();
            if (numberFormater instanceof DecimalFormat) {
            	DecimalFormatSymbols ds = new DecimalFormatSymbols();
            	ds.setDecimalSeparator('.');
            	((DecimalFormat)numberFormater).setDecimalFormatSymbols(ds);
                ((DecimalFormat)numberFormater).setMaximumFractionDigits(2);
                ((DecimalFormat)numberFormater).setMinimumFractionDigits(2);
                ((DecimalFormat)numberFormater).setMinimumIntegerDigits(1);
                ((DecimalFormat)numberFormater).setGroupingUsed(false);
            }
        }
        return numberFormater;
    }
    
    String numberFormat(double val, int decimalPlaces) {

        // The shared formatter gets both digit limits on every call. For example, (3.14159, 4)
        // gives "3.1416" and (1234.5, 2) gives "1234.50".
        getNumberFormater().setMaximumFractionDigits(decimalPlaces);
        getNumberFormater().setMinimumFractionDigits(decimalPlaces);
        return getNumberFormater().format(val);
    }

    //Общая стоймость =
    //Стоймость комплектующих + стоимость всех работ
    double getTotalOrderCost() {
        // Both parts are already rounded to hundredths by recalculateProc.
        return sparePartsCostValue + workFinalCostValue;
    }
   
    private double calculateComponentCostValue(Number price, Number amount, Number discount) {
        // The amount is truncated to an int, and the discount is a percentage of the line value.
        // With no discount the plain value is returned.
        double value = amount.intValue() * price.doubleValue();
        return value - ((discount != null)?(value*discount.doubleValue()/100d):0);
    }    
    private static dtVOPropAlias discountPropAlias = new dtVOPropAlias("discount");
    private double calculateComponentCostValue(dtVO pStockDef) throws dtPropertyAccessException {
        return calculateComponentCostValue((Number)pStockDef.getProp(WOrderEditor.pricePropAlias), 
                               (Number)pStockDef.getProp(WOrderEditor.amountPropAlias),
                               (Number)pStockDef.getProp(WOrderEditor.discountPropAlias));
    }    

    /**
     * Вычисляет значение суммарной стоимости запчастей
     *
     * @return Значение суммарной стоимости запчастей
     * @throws dtPropertyAccessException
     */
    private double calculateSparePartsCostValue() throws dtPropertyAccessException {
        // The result is 0 while the stock panel or its rows do not exist yet.
        double value = 0d;

        if (stockDefPanel != null) {
            dtVOArray stockDefVOArray = stockDefPanel.getVOArray();
            if (stockDefVOArray != null) {
                for (dtVO stockDefVO : stockDefVOArray.getArray()) {
                    value += this.calculateComponentCostValue(stockDefVO);
                }
            }
        }

        return value;
    }

    /**
     * Вычисляет значение суммарной стоимости работ
     *
     * @throws BellarelRatioException
     * @return Значение суммарной стоимости работ
     */
    private double calculateJobsCostValue() throws BellarelRatioException {
        // Each job adds quantity × price − discount sum from its stored fields, so 2 × 50 − 10
        // adds 90. A job without a stored price or quantity throws, and recalculateProc uses that
        // to reprice all jobs.
        double value = 0.0d;

        if (jobsPanel != null && jobsPanel.getVOArray() != null) {
            Iterator it = jobsPanel.getVOArray().iterator();
            while (it.hasNext()) {
                try {
                    dtVO jobVO = (dtVO) it.next();
                    Integer jobQuantity = (Integer) jobVO.getProp(WOrderJobEntity.FLD_QUANTITY);
                    Double jobPrice = (Double) jobVO.getProp(WOrderJobEntity.FLD_JOB_PRICE);
                    Double discountSum = (Double) jobVO.getProp(WOrderJobEntity.FLD_DISCOUNT_SUM);
                    if (jobQuantity != null && jobPrice != null) {
                        if (discountSum == null) {
                            discountSum = 0D;
                        }
                        value += (jobQuantity * jobPrice - discountSum);
                    } else {
                        throw new BellarelRatioException("Нарушена целостность базы данных");
                    }
                } catch (dtPropertyAccessException e) {
                    throw new BellarelRatioException(e);
                }
            }
        }

        return value;
    }

    private double calculateJobsDiscountValue() {
        // A null discount counts as 0. A read error is printed and also counts as 0.
        double discountSum = 0;
        if (jobsPanel != null && jobsPanel.getVOArray() != null) {
            discountSum = jobsPanel.getVOArray().getArray().stream().mapToDouble(e
                    -> {
                try {
                    return ((Double) e.getProp(WOrderJobEntity.FLD_DISCOUNT_SUM) == null)
                    ? 0d
                    : (Double) e.getProp(WOrderJobEntity.FLD_DISCOUNT_SUM);
                } catch (dtPropertyAccessException ex) {
                    System.out.println(ex.getMessage());
                    return 0d;
                }
            }
            ).sum();
        }

        return discountSum;
    }

    RationingParameters getRationingParameters() throws dtException, AppPropertyException {
        // The object is built for the current order id on first use and kept until callers reset
        // the field to null.
        if (rationingParameters == null) {
            rationingParameters = new RationingParameters(getId());
        }
        return rationingParameters;
    }

    public dtVOArray getWorderJobs() {
        // These are the rows currently loaded in the jobs panel, which may differ from the server
        // until the panel is located again.
        return jobsPanel.getVOArray();

    }

    /**
     * Вычисляет сумму, начисленную за выполненные работы
     *
     * @return Сумма, начисленная за выполненные работы
     */
    private double getJobsTotalCost() throws BellarelRatioComplexException {
        // An empty set means no job is saved, so this only computes the undiscounted sum.
        return getJobsTotalCostAndSaveSomeOfThem(new HashSet<dtVO>());
    }

    /**
     * Вычисляет сумму, начисленную за выполненные работы, и сохраняет у
     * выбранных работ новые цены и скидку клиента на работы в процентах
     *
     * @param jobsToSave - массив записей о выполняемых работах, которые
     * необходимо сохранить
     * @return Сумма, начисленная за выполненные работы, без учёта скидки
     */
    private double getJobsTotalCostAndSaveSomeOfThem(HashSet<dtVO> jobsToSave) throws BellarelRatioComplexException {
        // The customer's jobs discount is read from the selected customer. If it cannot be read,
        // the error is shown and 0 is returned.
        try {
            return getJobsTotalCostAndSaveSomeOfThem(jobsToSave,
                    (Double) getCustomerVOProperty(JOBSDISCOUNTPERCENT_PROPERTY));
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
            return 0;
        }
    }

    /**
     * Вычисляет сумму, начисленную за выполненные работы, и сохраняет у
     * выбранных работ новые цены и скидку клиента на работы в процентах
     *
     * @param jobsToSave - массив записей о выполняемых работах, которые
     * необходимо сохранить
     * @param customerDiscountPercent % скидки на выполняемые работы
     * @return Сумма, начисленная за выполненные работы, без учёта скидки
     */
    private double getJobsTotalCostAndSaveSomeOfThem(HashSet<dtVO> jobsToSave, Double customerDiscountPercent) throws BellarelRatioComplexException {
        // jobsToSave decides what is written: null saves every job whose price or discount
        // changed, an empty set saves none, and otherwise only jobs with a matching primary key
        // are saved. The returned sum is price × quantity before discount. Ratio errors are
        // collected and thrown together after all saves.
        double value = 0.0d;

        try {

            if (customerDiscountPercent == null) {
                customerDiscountPercent = 0D;
            }

            dtVO worderJob;
            dtVO worderJob2Save;

            Double prevJobPrice, jobPrice = null;
            Double prevDiscountPercent;
            Integer jobQuantity;
            Integer jobId;
            Double jobRatio = null;

            boolean jobsPanelIsOutdated = false;
            boolean canSaveThisJob;

            ArrayList<BellarelRatioException> exceptions = new ArrayList<>();
            BellarelRatio ratio = null;
            for (dtVO worderJob1 : getWorderJobs().getArray()) {
                worderJob = worderJob1;
                prevJobPrice = (Double) worderJob.getProp(JOBPRICE_PROPERTY);

                prevDiscountPercent = (Double) worderJob.getProp(DISCOUNTPERCENT_PROPERTY);

                jobPrice = null;
                jobRatio = null;
                ratio = null;
                jobId = (Integer) worderJob.getProp(JOBID_PROPERTY);
                if (this.getVersion() >= 4000) {
                    try {
                        // A ratio error for one job is recorded, and the loop goes on, so the
                        // other jobs are still priced and saved.
                        ratio = BellarelRatioCalculatorsLoader.getWorkitemRatio(jobId, getRationingParameters());
                    } catch (BellarelRatioException e) {
                        exceptions.add(e);
                    }
                } else {
                    thJobsAgent jobAgent = new thJobsAgent();
                    jobAgent.initByKey(jobId);
                    // Old-style jobs use the catalog's out price as a flat ratio.
                    ratio = new JobRatio(jobId, ((Double) jobAgent.getVOProperty(JobEntity.FLD_OUT_PRICE)));
                }
                if (ratio != null) {
                    // RoundedToTen takes priority over mainRounding. Without either property the
                    // raw price is used.
                    if (Boolean.parseBoolean(ApplicationProperties.getApplicationProperty("RoundedToTen"))) {
                        jobPrice = getRoundedToTen(ratio.getPrice(_worderJobsAgent));
                    } else {
                        if (Boolean.parseBoolean(ApplicationProperties.getApplicationProperty("mainRounding"))) {
                            jobPrice = getMainRounding(ratio.getPrice(_worderJobsAgent));
                        } else {
                            jobPrice = ratio.getPrice(_worderJobsAgent);
                        }

                    }

                    jobRatio = ratio.getTimeRatio();
                }

                jobQuantity = (Integer) worderJob.getProp(new dtVOPropAlias<>("quantity"));

                if (jobPrice != null && jobQuantity != null) {
                    value += jobPrice * jobQuantity;
                }
                if (!isClosed()) {
                    // Необходимо ли вообще обновление?
                    if (!(Objects.equals(prevJobPrice, jobPrice) && customerDiscountPercent.equals(prevDiscountPercent))) {
                        canSaveThisJob = (jobsToSave == null);
                        if (jobsToSave != null && jobsToSave.size() > 0) {
                            Iterator<dtVO> jobsToSaveIterator = jobsToSave.iterator();
                            while (!canSaveThisJob && jobsToSaveIterator.hasNext()) {
                                worderJob2Save = jobsToSaveIterator.next();
                                canSaveThisJob |= worderJob2Save.getPrimaryKey().equals(worderJob.getPrimaryKey());
                            }
                        }
                        if (canSaveThisJob) {
                            worderJob.setProp(JOBPRICE_PROPERTY, jobPrice);
                            worderJob.setProp(new dtVOPropAlias<>("ratio"), jobRatio);
                            worderJob.setProp(DISCOUNTPERCENT_PROPERTY, customerDiscountPercent);
                            // The discount sum is the rounded per-unit discount times the
                            // quantity. For example, price 45 at 10% gives 4.5 per unit, which
                            // roundPriceWithVAT adjusts before it is multiplied by the quantity.
                            worderJob.setProp(new dtVOPropAlias<>("discountSum"), (jobPrice != null && jobQuantity != null ? BellaRelUtils.roundPriceWithVAT((jobPrice * customerDiscountPercent / 100)) * jobQuantity : null));
                            _worderJobsAgent.getExecutor().save(worderJob);
                            jobsPanelIsOutdated = true;
                        }
                    }
                }
            }

            if (jobsPanelIsOutdated) {
                // The panel is reloaded only after a save, so that its rows show the new prices.
                this.jobsPanel.locate();
            }

            // The complex exception is thrown after the loop, so jobs that were priced
            // successfully stay saved.
            if (exceptions.size() > 0) {
                throw new BellarelRatioComplexException(exceptions);
            }
        } catch (dtException | AppPropertyException | BellarelRatioFatalException e) {
            // These errors are shown, and the partial sum built so far is still returned.
            Messenger.ShowError(e);
        }
        return value;
    }

    private Double getRoundedToTen(Double originalPrice) {
        // The price is rounded up to the next multiple of ten: 123.4 gives 130, and 120 stays 120.
        originalPrice = originalPrice / 10;
        originalPrice = Math.ceil(originalPrice);
        originalPrice *= 10;
        return originalPrice;
    }

    private Double getMainRounding(Double originalPrice) {
        // The price is rounded to the nearest integer with halves going up, so 12.5 gives 13.
        return (double) Math.round(originalPrice);
    }

    /**
     * recalculate turns nested calls into no-ops while this flag is set.
     */
    boolean recalculationInProgress = false;
    private JLabel orderTypeLabel;
    private JPanel pricesPanel;
    private JLabel totalCostLabel;
    private ShipmentDocumentManager shipmnetDocumentManager;
    private thShipmentDocumentsAgent shipmentDocumentAgent;

    /**
     * Обновляет значения полей, зависимых от других полей
     */
    private void recalculate() {
        recalculate(null);
    }

    /**
     * Обновляет значения полей, зависимых от других полей
     *
     * @param newCurrencyRateCoef новый курс валюты
     */
    private void recalculate(Double newCurrencyRateCoef) {
        if (!recalculationInProgress) {
            // The flag is cleared after the catch block, so an exception in any step does not
            // block later recalculations.
            recalculationInProgress = true;

            try {
                // Component prices are rescaled first, then the totals are recomputed, and then
                // checkJobsToCloseOrder refreshes the finished flag. Its error message is not used
                // here.
                recalculateComponents(newCurrencyRateCoef);
                recalculateProc();
                checkJobsToCloseOrder();
            } catch (Exception ex) {
                Messenger.ShowError(ex);
            }

            recalculationInProgress = false;
        }
    }

    private void recalculateProc() throws dtPropertyAccessException {
        // Version 4000 orders use the stored job prices and reprice from the ratios only when a
        // stored price is missing. Old orders compare their totals with the stored sums. A pricing
        // error puts the exception into the job, total and debt fields and sets the job sum to 0.
        sparePartsCostValue = this.round2(this.calculateSparePartsCostValue());
        BellarelRatioException catchedException = null;

        if (this.getVersion() >= 4000) {
            try {
                try {
                    this.workFinalCostValue = this.round2(this.calculateJobsCostValue());
                } catch (BellarelRatioException e) {
                    // Сохранённые данные работ неполны: цены работ пересчитываются заново
                    this.workFinalCostValue = round2(this.getJobsTotalCost());
                }
            } catch (BellarelRatioComplexException e) {
                catchedException = e;
            }
        } else {
            try {
                // Здесь старый алгоритм расчёта: если суммы общей себестоимости и сумм себестоимости нарядов,
                // рассчитанные по-отдельности, не равны, то заказу присваивается шестой алгоритм расчёта.
                this.workFinalCostValue = this.round2(this.calculateJobsCostValue());
                try {
                    Double componentsSumLocal = (Double) this.getVOProperty(WorkOrderEntity.FLD_COMPONENTS_SUM, 0d);
                    Double jobsSumLocal = (Double) this.getVOProperty(WorkOrderEntity.FLD_JOBS_SUM, 0d);
                    if (!this.isNew() && this.roundMethod != 6) {

                        // The doubles are compared exactly, and only once: after roundMethod
                        // becomes 6 the check is never repeated for this editor.
                        if (sparePartsCostValue != componentsSumLocal || workFinalCostValue != jobsSumLocal) {
                            this.roundMethod = 6;

                            sparePartsCostValue = this.round2(this.calculateSparePartsCostValue());
                            this.workFinalCostValue = this.round2(this.calculateJobsCostValue());
                        }
                    }
                } catch (dtPropertyAccessException e) {
                    Messenger.ShowError(e);
                }
            } catch (BellarelRatioException e) {
                catchedException = e;
            }
        }
        componentsSum.setText(numberFormat(sparePartsCostValue));
        if (catchedException != null) {
            // A failed pricing stores a job sum of 0, which commitAllData would then save.
            this.workFinalCostValue = 0.00;
            jobsSum.setValue(catchedException);
            totalCost.setValue(catchedException);
            debt.setValue(catchedException);
        } else {
            jobsSum.setValue(this.workFinalCostValue);

            double totalOrderCost = this.getTotalOrderCost();
            totalCost.setValue(totalOrderCost);

            try {
                Double payedOrderSum = wOrdersAgent.getPayedSum(getId());
                // The debt is the total minus the amount paid, so a total of 500 with 300 paid
                // leaves 200.
                this.debtValue = totalOrderCost - payedOrderSum;
                if (!this.isNew()) {
                    // The paid date is kept in step with the debt: it is cleared and saved when
                    // money is owed, and stamped now and saved when the debt is at most 0.
                    // Recalculating a saved order can therefore write it.
                    if (this.debtValue > 0 && this.getAgent().getVOProperty(WorkOrderEntity.FLD_PAYED_DATE) != null) {
                        this.getAgent().setVOProperty(WorkOrderEntity.FLD_PAYED_DATE, null);
                        this.getAgent().save();
                    } else if (this.debtValue <= 0
                            && this.getAgent().getVOProperty(WorkOrderEntity.FLD_PAYED_DATE) == null) {
                        this.getAgent().setVOProperty(WorkOrderEntity.FLD_PAYED_DATE, new Date());
                        this.getAgent().save();
                    }
                }
                Integer customerId = nsCustomer.getAgent().getVOPrimaryKey();
                if (customerId != null) {
                    long customerOffset = new thCustomersAgent<>().getIdOffset();
                    // Customers whose id is below the agent's id offset count as internal, and
                    // both debt fields are shown as 0.
                    boolean internalCustomer = (customerId.intValue() < customerOffset);
                    if (internalCustomer) {
                        debtOnAllOrders.setValue(0d);
                        debt.setValue(0d);
                    } else {
                        Double sumUnpayedOrders = wOrdersAgent.getSumUnpayedOrders(customerId);
                        // This turns -0.0 into 0.0, so the field never shows a negative zero and
                        // the colour test below stays black.
                        if (Math.abs(sumUnpayedOrders) == 0.0) {
                            sumUnpayedOrders = 0d;
                        }
                        debtOnAllOrders.setValue(sumUnpayedOrders);
                        debt.setValue(this.debtValue);
                    }
                } else {
                    debtOnAllOrders.setValue(0d);
                    debt.setValue(0d);
                }
            } catch (dtException e) {
                Messenger.ShowError(e);
            }

            double discountSum = calculateJobsDiscountValue();
            if (discountSum == 0D) {
                // Removing a component that is not in the panel does nothing, so repeated calls
                // without a discount are harmless.
                pricesPanel.remove(discountField);
                pricesPanel.remove(discountLabel);
            } else {
                addDiscountField();
                addDiscountLabel();
                discountField.setValue(discountSum);
            }

            // Красный текст на дебиторке
            if ((Double) debtOnAllOrders.getValue() > 0) {
                setRedForeground(debtOnAllOrders);
            } else {
                setBlackForeground(debtOnAllOrders);
            }

            if ((Double) debt.getValue() > 0) {
                setRedForeground(debt);
            } else {
                setBlackForeground(debt);
            }
        }
    }

    private void setRedForeground(JobPriceField jobPriceField) {
        //цвет шрифта
        jobPriceField.setForeground(new java.awt.Color(204, 0, 0));
    }

    private void setBlackForeground(JobPriceField jobPriceField) {
        //цвет шрифта
        jobPriceField.setForeground(new java.awt.Color(0, 0, 0));
    }

    private void addDiscountField() {
        // The field is placed back in row 3, column 1, the same cell initComponents used.
        discountField.setFont(new java.awt.Font("Dialog", 1, 12));
        discountField.setPreferredSize(new java.awt.Dimension(107, 21));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pricesPanel.add(discountField, gridBagConstraints);
    }
       
    
    private void addDiscountLabel() {
        discountLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        discountLabel.setText(texts.getString("bellarel.WOrderStockDefEditor.discountLabel"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 10);
        pricesPanel.add(discountLabel, gridBagConstraints);
    }
    
    private void recalculateComponents(Double newCurrencyRateCoef) throws itd.dt.dtException {
         // Prices change only when the coefficient is non-null and not 1. Each stock line's price
         // is multiplied by it, and only the price column is committed: a rate change from 40 to
         // 44 gives a coefficient of 1.1, so 100 becomes 110.
         if (stockDefPanel != null && newCurrencyRateCoef != null && newCurrencyRateCoef != 1.0) {
            dtVOArray stockDefVOArray = stockDefPanel.getVOArray();
            if (stockDefVOArray != null) {
                for (dtVO stockDefVO : stockDefVOArray.getArray()) {
                       stockDefVO.setProp(bellarel.ejb3.entity.BellarelStockDefEntity.FLD_PRICE, (Double)stockDefVO.getProp(bellarel.ejb3.entity.BellarelStockDefEntity.FLD_PRICE) * newCurrencyRateCoef);
                }
                getAgent().getExecutor().commitChanges(stockDefVOArray, java.util.Arrays.asList(new dtVOProp[]{bellarel.ejb3.entity.BellarelStockDefEntity.FLD_PRICE}));
            }
         }
    }
    
    double round2(double val){
        // With method 6, DecimalFormat's half-even rounding applies, and a comma from the locale
        // is turned into '.'. The default path rounds halves up: 0.125 gives 0.12 with method 6
        // and 0.13 otherwise.
        if(roundMethod==6){
            return Double.parseDouble(new DecimalFormat("#0.00").format(val).replace(',','.'));
        }
        return Math.round(val*100)/100.0;
    }
    
    Double parseDouble(String src, String errorStr) throws NumberFormatException{
        // An empty input gives null, and a comma is accepted as the separator, so "1,5" gives 1.5.
        // Bad input shows a message and is rethrown.
        if(src.length()>0){
            try{
                return new Double(src.replace(',','.'));
            }catch(NumberFormatException e){
                Messenger.ShowMessage(texts.getString("WOrderEditorBadField1")+errorStr+"\": "+src);
                throw e;
            }
        }
        return null;
    }
    
    Integer parseInteger(String src, String errorStr) throws NumberFormatException{
        // The value is parsed as a double and truncated, so "2,9" gives 2.
        Double num = parseDouble(src, errorStr);
        if(num == null) return null;
        return num.intValue();
    }

    public boolean isClosed() {
        try {
            // An order counts as closed only when it is saved and has an act date. A read error
            // counts as closed, which locks editing.
            return !isNew() && getVOProperty(bellarel.ejb3.entity.WorkOrderEntity.FLD_ACT_DATE) != null;
        } catch (itd.dt.dtPropertyAccessException e) {
            Messenger.ShowError(e);
            return true;
        }
    }
    
    private boolean isStockEditable() throws Exception{
        // The stock is editable unless the shipment document's status is 2. The same test gates
        // the jobs and customer-parts panels.
        return !new Integer(2).equals(shipmentDocumentAgent.getVOClone().getProp(new dtVOPropAlias("status")));
    }
    

    private static WOrderParamEditorPanel appendParameter(JPanel panel, dtVO pVO, Integer worderId, dtVOProp nameProp, DtEventListener eventListener, VetoableChangeListener vetoableChangeListener, boolean editable, boolean useAutoEngineParams) throws dtPropertyAccessException {
        // The editor is pre-filled from the engine parameter only when useAutoEngineParams is set.
        // A read-only editor with no value returns null and adds no row. Otherwise the label goes
        // in column 0 and the editor in column 1 of a new grid row.
        String toolTipText = (String) pVO.getProp(ThClass.FLD_NAME);
        dtVO autoEngineParam = null;
        if(useAutoEngineParams){
            autoEngineParam = AUTO_ENGINE_PARAMS.get((Integer)pVO.getPrimaryKey());
        }
        final WOrderParamEditorPanel paramValueStub = new WOrderParamEditorPanel(worderId, pVO, autoEngineParam);
        paramValueStub.setToolTipText(toolTipText);

        if (!editable && paramValueStub.isNull()) {
            return null;
        }
        paramValueStub.setEditable(editable);
        javax.swing.JLabel label = new javax.swing.JLabel();
        label.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        label.setText(pVO.getProp(nameProp).toString() + (editable ? "   " : " :  "));
        label.setToolTipText(toolTipText);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.gridx = 0;
        panel.add(label, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.gridx = 1;
        panel.add(paramValueStub, gridBagConstraints);

        if (eventListener != null) {
            paramValueStub.addDtEventListener(eventListener);
        }
        if (vetoableChangeListener != null) {
            paramValueStub.addVetoableChangeListener(vetoableChangeListener);
        }
        return paramValueStub;
    }
    
    private void initParamsPanel() throws itd.dt.dtException {
        // The panel shows the current detail's parameters read-only, with full names and without
        // engine defaults.
        parameters = initParamsPanel(paramsPanel, (Integer)ebpWorkOrderDetail.getThAgent().getVOPrimaryKey(), null, getId(), true, null, null, false, false);
    }

    public static ArrayList<WOrderParamEditorPanel> initParamsPanel(JPanel panel, Integer detailId, Integer workitemId, Integer worderId, boolean fullNames, DtEventListener eventListener, VetoableChangeListener vetoableChangeListener, boolean editable, boolean useAutoEngineParams) throws itd.dt.dtException {
        // The panel is hidden while it is rebuilt. Parameters are loaded for the detail or the
        // work item, and with both ids null the panel ends up empty. All editors are then widened
        // to the widest preferred width, so their columns line up.
        panel.setVisible(false);
        panel.removeAll();
        ArrayList<WOrderParamEditorPanel> paramPanels = new ArrayList<>();
        thDetailParamsAgent detailParamsAgent = new thDetailParamsAgent();
        if (detailId != null || workitemId != null) {
            detailParamsAgent.setDetailId(detailId);
            detailParamsAgent.setWorkitemId(workitemId);
            ArrayList<dtVOProp> properties = new ArrayList<>();
            properties.add(ThClass.FLD_NAME);
            dtVOProp nameProp = ThClass.FLD_NAME;
            if (!fullNames) {
                nameProp = ThClass.FLD_ALIAS;
                properties.add(ThClass.FLD_ALIAS);
            }
            dtVOArray params = detailParamsAgent.locateThesauri(properties);
            for (java.util.Iterator iter = params.iterator(); iter.hasNext();) {
                dtVO pVO = (dtVO) iter.next();
                final WOrderParamEditorPanel paramPanel = appendParameter(panel, pVO, worderId, nameProp, eventListener, vetoableChangeListener, editable, useAutoEngineParams);
                if(paramPanel != null){
                    paramPanels.add(paramPanel);     
                }
            }
        }
        int width = 0;
        for (WOrderParamEditorPanel stub : paramPanels) {
            if (width < stub.getPreferredSize().width) {
                width = stub.getPreferredSize().width;
            }
        }
        for (WOrderParamEditorPanel stub : paramPanels) {
            stub.setPreferredSize(new Dimension(width, stub.getPreferredSize().height));
        }
        panel.setVisible(true);
        return paramPanels;
    }
    

    private void initStockDuties() throws Exception{
        // The stock lines use a clone of the shared jobs agent, and a closed order removes modify
        // rights from all three agents. A saved order that has no stock document yet gets one
        // created here.
        thWorderStockDefAgent worderStockDefAgent = new thWorderStockDefAgent();
        shipmentDocumentAgent = new thShipmentDocumentsAgent();
        thWOrderJobsAgent agent = (thWOrderJobsAgent)_worderJobsAgent.cloneAgent();
        if (isClosed()) {
            worderStockDefAgent.setAccess(thAction.MODIFY_TH, false);
            agent.setAccess(thAction.MODIFY_TH, false);
            shipmentDocumentAgent.setAccess(thAction.MODIFY_TH, false);
        }
        worderStockDefAgent.setWorderJobsAgent(agent);
        stockDefPanel = new ShipmentDocumentStockDefPanel(worderStockDefAgent);
        componentsTab.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        componentsTab.add(stockDefPanel, gridBagConstraints);
        shipmnetDocumentManager = new ShipmentDocumentManager(shipmentDocumentAgent);
        shipmnetDocumentManager.setStockDefContentsHelper(stockDefPanel);
        shipmentDocumentAgent.initByKey(dt_stockDocumentId.getValue());
        
        if (!isNew() && dt_stockDocumentId.getValue() == null) {
            commitStock();
        }
    }

    private void initStockPanel() {
        // A new order has no stock document to show. Editability follows the document status.
        try {
            if (!isNew()) {
                stockDefPanel.setEditable(isStockEditable());
                stockDefPanel.setDocumentId(dt_stockDocumentId.getValue());
                stockDefPanel.initStockDefPanel();
            }
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
    }
    
    private void initJobsPanelDuties() throws Exception {
        // The jobs agent gets a back reference to this editor, and a closed order loses modify
        // rights before the panel is initialised with the agent.
        _worderJobsAgent.setFilterNorthClass(null);
        _worderJobsAgent.setWorderEditor(this);
        if (isClosed()) {
            _worderJobsAgent.setAccess(thAction.MODIFY_TH, false);
        }
        jobsPanel.init(_worderJobsAgent);
        jobsPanel.setCloseAfterCreate(false);
        jobsPanel.setSelectItemCommit(false);
        jobsPanel.setCloseItemEnabled(false);
        jobsPanel.setDeleteItemEnabled(true);
    }
    
    private void initCustomerComponentsPanelDuties() throws Exception {
        // This only builds and places the panel. initCustomerComponentsPanel loads its data later.
        customerComponentsPanel = new CustomerComponentsPanel();
        customerComponentsTab.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        customerComponentsTab.add(customerComponentsPanel, gridBagConstraints);
    }

    private void initJobsPanel() {
        // Create, edit and delete are allowed only while the stock document is editable. The
        // selection listener sums prices and totals over several selected rows: 100 × 1 and 50 × 2
        // show a price of 150.00 and a sum of 200.00. Setup errors are ignored.
        try {
            if (!isNew()) {
                jobsPanel.locate();
                jobsPanel.setCreateItemEnabled(isStockEditable());
                jobsPanel.setEditItemEnabled(isStockEditable());
                jobsPanel.setDeleteItemEnabled(isStockEditable());
            }
            jobsPanel.addSelectedVOListener((e) -> {
                try {
                    if (e.getSelectedVOArray().size() > 1) {
                        double sum = 0;
                        double jobPrice = 0;
                        for (dtVO vo : e.getSelectedVOArray().getArray()) {
                            jobPrice += (double) vo.getProp(new dtVOPropAlias("jobPrice"));
                            sum += (double) vo.getProp(new dtVOPropAlias("jobPrice")) * (int) vo.getProp(new dtVOPropAlias("quantity"));
                        }
                        sum = round2(sum);
                        jobPrice = round2(jobPrice);
                        String jobPriceTitle = texts.getString("bellarel.thWOrderJobs.TableCaption.jobPrice");
                        String jobSumTitle = texts.getString("bellarel.thWOrderJobs.TableCaption.jobSum");
                        String toolTip = "<html>   "
                                          + "<table>                     "
                                          + "<tr>                         "
                                          + "<td><b>" + jobPriceTitle + ":</b></td>                         "
                                          + "<td>" + String.format("%.2f", jobPrice) + "</td>                     "
                                          + "</tr>                     "
                                          + "<tr>                         "
                                          + "<td><b>" + jobSumTitle + ":</b></td>                         "
                                          + "<td>" + String.format("%.2f", sum) + "</td>                     "
                                          + "</tr>                 "
                                          + "</table>               "
                                          + "</html>";
                        jobsPanel.setToolTipText(toolTip);
                    } else {
                        jobsPanel.setToolTipText(null);
                    }
                } catch (dtPropertyAccessException ex) {
                    Messenger.ShowError(ex);
                }
            });
        } catch (Exception e) {
        }
    }
    
    private void initCustomerComponentsPanel() {
        // Saved orders pass their closed state, stock editability and order id to the panel before
        // it loads.
        try {
            if (!isNew()) {
                customerComponentsPanel.setStatus(isClosed());
                customerComponentsPanel.setEditable(isStockEditable());
                customerComponentsPanel.setWOrderId(dt_worderId.getValue());
                customerComponentsPanel.initPanel();
            }
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
    }

    private void tabbedPaneSelected(int pIndex) {
        // Index 0 is the data tab and needs nothing. The comment tab takes the preview text. A new
        // order is sent back to the data tab and saved, and it moves to the chosen tab only if the
        // save succeeded.
        if (pIndex > 0) {
            if (tabbedPane.getComponentAt(pIndex) == commentTab) {
                comment.setText(ebpWorkOrderComment.getText());
            }
            if (isNew()) {
                tabbedPane.setSelectedIndex(0);
                if (commitAllData()) {
                    tabbedPane.setSelectedIndex(pIndex);
                }
            }
        }
    }

    private void postInit() {
        // Selecting a tab goes through tabbedPaneSelected. This editor becomes the action listener
        // of both panels, which must already exist from init.
        tabbedPane.addChangeListener((javax.swing.event.ChangeEvent evt) -> {
            int sel = ((javax.swing.JTabbedPane) evt.getSource()).getSelectedIndex();
            tabbedPaneSelected(sel);
        });
        stockDefPanel.addActionListener(this);
        jobsPanel.addActionListener(this);
    }

    /**
     * When the customer changes, the default e-mail and contact lists need to be reloaded.
     */
    private void initEmailContact() {
        // The selected email and contact are remembered by primary key, the lists are reloaded for
        // the current customer, and the old selection is then restored. A new order is skipped.
        if (!isNew()) {
            Integer customerId = nsCustomer.getAgent().getVOPrimaryKey();
            dtVO voEmail = defaultEmail.getVO();
            defaultEmail.getThAgent().setCustomerId(customerId);
            defaultEmail.reload();
            if (voEmail != null) {
                defaultEmail.setItem(voEmail.getPrimaryKey());
            }
            dtVO voContact = defaultContact.getVO();
            defaultContact.getThAgent().setCustomerId(customerId);
            defaultContact.reload();
            if (voContact != null) {
                defaultContact.setItem(voContact.getPrimaryKey());
            }
        }
    }

    /**
     * Check work order jobs.
     * @return an error message, or null when all jobs are finished
     * @throws Exception 
     */
    private String checkJobsToCloseOrder() throws Exception {
        // The query lists this order's unfinished top-level jobs together with any executor that
        // has an employee. Only the first row is diagnosed, as no employee, missing times or an
        // end before the begin, and the message reports the number of rows. Unfinished jobs clear
        // the finished and message flags; otherwise finished becomes 1 when the order has any
        // jobs.
        String sql = "select "
                + "   j.alias, "
                + "   we.employeeId, "
                + "   we.beginTime, "
                + "   we.endTime "
                + "from "
                + "   worderjobs wj "
                + "      left join " + (getVersion() < 4000 ? "jobs" : "workitems") + " j on wj.jobId=j.id "
                + "      left join worderexecutors we on we.worderjobid=wj.id and we.originalId is null and we.employeeId is not null "
                + "where "
                + "   wj.worderId=" + getId() + " "
                + "and "
                + "   wj.originalId is null "
                + "and wj.finished is NULL";
        dtVOArray jobsVOArray = SqlManager.execute(sql);
        if(jobsVOArray.size() > 0){
            dtVO firstJobVO = jobsVOArray.get(0);
            String errorCause = texts.getString("bellarel.WOrderEditor.jobCheckError.Uknow");
            if (firstJobVO.getProp(bellarel.ejb3.entity.WOrderJobEntity.FLD_EMPLOYEE_ID) == null) {
                errorCause = texts.getString("bellarel.WOrderEditor.jobCheckError.NoEmployee");
            } else {
                java.util.Date beginTime = (java.util.Date) firstJobVO.getProp(bellarel.ejb3.entity.WOrderJobEntity.FLD_BEGIN_TIME);
                java.util.Date endTime = (java.util.Date) firstJobVO.getProp(bellarel.ejb3.entity.WOrderJobEntity.FLD_END_TIME);
                if (beginTime == null || endTime == null) {
                    errorCause = texts.getString("bellarel.WOrderEditor.jobCheckError.NoDate");
                } else if (endTime.before(beginTime)) {
                    errorCause = texts.getString("bellarel.WOrderEditor.jobCheckError.WrongDates");
                }
            }
            String errorMessage = String.format(texts.getString("bellarel.WOrderEditor.jobCheckErrorCloseOrder"), jobsVOArray.size(), firstJobVO.getProp(ThClass.FLD_ALIAS), errorCause);
            ebpFinished.setValue(null);
            dt_messageActual.setValue(null);
            return errorMessage;
        }
        ebpFinished.setValue(jobsPanel.getVOArray().size() > 0 ? 1 : null);
        return null;
    }
    
    private boolean closeStockDocument(dtVO docVO) throws Exception{
        // Lines that refer to an external stock are excluded from closing. The act date becomes
        // the close date, and the document agent is reset and reloaded so that it shows the closed
        // document. The result is true when the manager returned a document.
        thWorderStockDefAgent worderStockDefAgent = (thWorderStockDefAgent) stockDefPanel.getStockDefAgent();
        HashSet excludedItems = new HashSet();
        for(dtVO item : stockDefPanel.getVOArray().getArray()){
            if(worderStockDefAgent.isReferToExternalStock(item)){
                excludedItems.add(item.getPrimaryKey());
            }
        }
        docVO.setProp(new dtVOPropAlias("closeDocumentDate"), ebpWorkOrderActDate.getDate());
        boolean result = shipmnetDocumentManager.closeDocument(docVO, excludedItems, (ThClass) worderStockDefAgent.getVOClass()) != null;
        shipmentDocumentAgent.initByKey(null);
        shipmentDocumentAgent.initByKey(docVO.getPrimaryKey());
        return result;
    }
    
    private boolean commitStock() throws Exception{
        // A saved order with a stock document has its customer and name updated, and the document
        // is closed when it is editable and an act date exists. In every other case a new open
        // document is created on the default stock and its id is stored in dt_stockDocumentId.
        boolean result;
        if (!isNew() && (isNew() || dt_stockDocumentId.getValue() != null)) {
            dtVO docVO = shipmentDocumentAgent.getVOClone();
            docVO.setProp(DocumentEntity.FLD_CONTRACTOR_ID, nsCustomer.getAgent().getVOPrimaryKey());
            docVO.setProp(ThClass.FLD_NAME, "WorkShop Order #" + getAgent().getVOPrimaryKey());
            if (isStockEditable() && ebpWorkOrderActDate.getDate() != null) {
                result = closeStockDocument(docVO);
            } else {
                shipmentDocumentAgent.save(docVO);
                result = true;
            }
        } else {
            dtVO doc = shipmentDocumentAgent.getVOClass().newInstance();
            doc.setProp(DocumentEntity.FLD_STATUS, 1);
            doc.setProp(ThClass.FLD_NAME, "WorkShop Order #");
            doc.setProp(DocumentEntity.FLD_CONTRACTOR_ID, nsCustomer.getAgent().getVOPrimaryKey());
            if(this.DEFAULT_STOCK_ID == null)
                throw new Exception("StockId is NULL !");
            doc.setProp(DocumentEntity.FLD_STOCK_ID, this.DEFAULT_STOCK_ID);
            doc.setProp(DocumentEntity.FLD_OPEN_DOCUMENT_DATE, ebpWorkOrderOpenDate.getTime().getTime());
            doc.setProp(DocumentEntity.FLD_TYPE, 2);
            dt_stockDocumentId.setValue(shipmnetDocumentManager.updateDocument(doc).getPrimaryKey());
            result = true;
        }
        return result;
    }
    
    public HashSet<dtVO> getWorderJobsDependsOn(Integer detailParamId, Integer excludeWorderJobId){
        
        HashSet<dtVO> dependWorderJobs = new HashSet();
        for(dtVO worderJob : this.getWorderJobs().getArray()){
            if(!worderJob.getPrimaryKey().equals(excludeWorderJobId)){
                try {
                    Integer workitemId = (Integer) worderJob.getProp(JOBID_PROPERTY);
                    if(workitemId != null){
                        for(Integer curDetailParamId : BellarelRatioCalculatorsLoader.getDetailParamIdsWorkitemDependsOn(workitemId)){
                            if(curDetailParamId.equals(detailParamId)){
                                dependWorderJobs.add(worderJob);
                                break;
                            }
                        }
                    }
                } catch (BellarelRatioFatalException | dtException e) {
                    Messenger.ShowError(e);
                }
            }
        }
        return dependWorderJobs;
    }

    public int commitParameters(final ArrayList<WOrderParamEditorPanel> pParameters, final Integer excludeWorderJobId) throws dtException {
        // Only editors whose commit reports a change count. Their dependent jobs are collected and
        // the rationing data updated, and then only those jobs are repriced before the caches are
        // dropped. The return value is the number of jobs affected, which is 0 for a closed order
        // or null input.
        final HashSet<dtVO> dependWorderJobs = new HashSet<dtVO>();
        if (pParameters != null && !isClosed()) {
            for (WOrderParamEditorPanel paramEditor : pParameters) {
                if (paramEditor.commit()) {
                    Integer detailParamId = (Integer) (paramEditor.getDetailParamVO().getPrimaryKey());
                    dependWorderJobs.addAll(getWorderJobsDependsOn(detailParamId, excludeWorderJobId));
                    try {
                        getRationingParameters().setWOrderParamVO(detailParamId, paramEditor.getWOrderParamVO());
                    } catch (AppPropertyException e) {
                        Messenger.ShowError(e);
                    }
                }
            }
        }
        if (dependWorderJobs.size() > 0) {
            try {
                getJobsTotalCostAndSaveSomeOfThem(dependWorderJobs);
            } catch (BellarelRatioComplexException e) {
            }
            recalculate();
            parameters = null;
            paramsPanel.removeAll();
            rationingParameters = null;
        }
        return dependWorderJobs.size();
    }

    /*
     * Set/remove act date, invoice date, close employee and close date.
     */
    private void closeActAction(boolean state) {
        // Ticking fills an empty invoice date with today and raises the flag, and unticking clears
        // only such an automatic date. For example, tick, untick, tick gives today, then empty,
        // then today, while a typed invoice date is never cleared.
        ebpWorkOrderActDate.setDate(state ? new Date() : null);
        closeActCheckBox.setSelected(state);

        //important - keep order of instructions!
        if (ebpWorkOrderInvoiceDateFlag) {
            ebpWorkOrderInvoiceDate.setDate(null);
            ebpWorkOrderInvoiceDateFlag = false;
        }

        if (ebpWorkOrderInvoiceDate.getDate() == null && state) {
            ebpWorkOrderInvoiceDate.setDate(new Date());
            ebpWorkOrderInvoiceDateFlag = true;
        }

        if (state && nsCloseEmployeeId.getAgent().getVOPrimaryKey() == null) {
            setEmployee(nsCloseEmployeeId);
        }

        if (state && ebpWorkOrderCloseDate.getTime() == null) {
            ebpWorkOrderCloseDate.setTime(Calendar.getInstance());
        }
    }

    private dtVO getCurrencyVO() {
        return ebpCurrency.getVO();
    }

    private String getCurrencyAlias() {
        // Without a currency, or when its alias cannot be read, null is returned.
        dtVO currency = getCurrencyVO();
        if (currency != null) {
            try {
                return (String) currency.getProp(ThClass.FLD_ALIAS);
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
            }
        }
        return null;
    }

    /**
     * Shows the current currency rate and passes it to the jobs agent.
     */
    private void currencyRateChanged() {
        // The label and the jobs agent must get the same rate so that new job prices use the
        // displayed rate.
        currencyRateLabel.setText(ebpCurrencyRate.getValue().toString());
        _worderJobsAgent.setCurrencyRate(ebpCurrencyRate.getValue());
    }

    public void setCurrencyRate(Double currencyRate, boolean silent) {
        // Null and unchanged rates are ignored. A new order takes the rate directly, while a saved
        // one needs silent mode or the user's confirmation plus valid fields. A change from 40 to
        // 44 gives a coefficient of 1.1, which reprices the jobs, rescales component prices and
        // saves. A zero or missing old rate gives no coefficient, so components keep their prices.
        Double currentCurrencyRate = ebpCurrencyRate.getValue();
        if (currencyRate != null && !currencyRate.equals(currentCurrencyRate)) {
            try {
                if (isNew() ||
                        (silent || Messenger.ShowConfirmMessage(texts.getString("bellarel.WOrderEditor.confirmCurrencyRateConvertion")))
                        && validateFields()) {
                    Double newCurrencyRateCoef = currentCurrencyRate != null && currentCurrencyRate != 0.0 ? currencyRate / currentCurrencyRate : null;
                    ebpCurrencyRate.setValue(currencyRate);
                    currencyRateChanged();
                    if (!isNew()) {
                        try {
                            getJobsTotalCostAndSaveSomeOfThem(null);
                        } catch (BellarelRatioComplexException e) {
                        }
                        recalculate(newCurrencyRateCoef);
                        commitAllData();
                    }
                }
            } catch (Exception e) {
                Messenger.ShowError(e);
            }
        }
    }

    private void setCurrencyRateFromSelectedCurrency() {
        // The rate is applied silently from the currency record, and the currency is passed to
        // both jobs agents. Once the order is loaded, reap is called on the order agent for the
        // currency id.
        dtVO currency = getCurrencyVO();
        if (currency != null) {
            try {
                setCurrencyRate((Double) currency.getProp(CurrencyEntity.FLD_RATE), true);
                _worderJobsAgent.setCurrencyVO(ebpCurrency.getVO());
                if (stockDefPanel != null) {
                    ((thWorderStockDefAgent) stockDefPanel.getStockDefAgent()).getWorderJobsAgent().setCurrencyVO(ebpCurrency.getVO());
                }
                if (getAgent().getVOClass() != null) {
                    getAgent().reap(WorkOrderEntity.FLD_CURRENCY_ID);
                }
            } catch (dtException e) {
                Messenger.ShowError(e);
            }
        }
    }

    private void closeDialog(WindowEvent evt) {
        closeWindow();
    }

    private void buttonSmsActionPerformed(ActionEvent evt) {
        // With a default contact the SMS dialog opens on that contact's parsed phone number;
        // otherwise it opens with the customer only. An unreadable number is logged and no dialog
        // opens.
        CustomerSendSms sendSms = new CustomerSendSms();
        sendSms.setWorderId(getId());
        if (defaultContact.getVO() != null) {
            try {
                Phonenumber.PhoneNumber phoneNumber = thCustomerContactsAgent.getPhoneNumber(
                        (String) defaultContact.getVO().getProp(CustomerContactEntity.FLD_PHONE));
                sendSms.open(this, nsCustomer.getThAgent().getVOClone(), phoneNumber);
            } catch (dtPropertyAccessException ex) {
                log.error("Can't read phone number", ex);
            }
        } else {
            sendSms.open(this, nsCustomer.getThAgent().getVOClone());
        }
    }

    private void buttonSmsReadyActionPerformed(ActionEvent evt) {
        sendSmsEmailReady();
    }

    private void commentFocusLost(FocusEvent evt) {
        // The edited text goes back to the bound hidden comment, and the preview panels are
        // refreshed.
        ebpWorkOrderComment.setText(comment.getText());
        initCommentPanel();
    }

    private void paramsPanelHolderComponentHidden(ComponentEvent evt) {
    }

    private void paramsPanelHolderComponentShown(ComponentEvent evt) {
        // The parameters panel is rebuilt every time its tab is shown, so it always shows the
        // latest saved values.
        try {
            initParamsPanel();
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    private void dataComponentShown(ComponentEvent evt) {
        // The detail combo is locked as soon as one loaded parameter has a value, because the
        // parameters belong to that detail. It stays unlocked when none does.
        recalculate();
        Integer finished = ebpFinished.getValue();
        finishedLabel.setForeground(finished != null && finished > 0 ? new Color(0, 102, 0) : new Color(204, 204, 204));

        if (parameters != null && !isClosed()) {
            for (WOrderParamEditorPanel paramEditor : parameters) {
                if (!paramEditor.isNull()) {
                    ebpWorkOrderDetail.setEditable(false);
                    return;
                }
            }
            ebpWorkOrderDetail.setEditable(true);
        }
    }

    private void panelDtEventHappened(dtEvent evt) {
        // After loading, an order without a stored price ratio takes the application's ratio, and
        // the jobs agent gets it. A missing currency rate is taken from the selected currency;
        // otherwise the stored rate is shown.
        if (evt instanceof dtSeedingExceptionOccured) {
            Messenger.ShowError(((dtSeedingExceptionOccured) evt).getCause());
        }
        if (evt instanceof dtSeedingPerformed) {
            if (ebpPriceRatio.getValue() == null) {
                ebpPriceRatio.setValue(Application.getPriceRatio());
            }
            _worderJobsAgent.setBellarelPriceCoef(ebpPriceRatio.getValue());
            if (ebpCurrencyRate.getValue() == null) {
                setCurrencyRateFromSelectedCurrency();
            } else {
                currencyRateChanged();
            }
            initCommentPanel();
        }
    }

    private void closeActCheckBoxActionPerformed(ActionEvent evt) {
        closeActAction(closeActCheckBox.isSelected());
    }

    private void editCurrencyRateButtonActionPerformed(ActionEvent evt) {
        new WOrderEditorCurrencyRatePopup(this, currencyRateLabel).popup(currencyRateLabel.getText());
    }

    private void ebpCurrencyDtEventHappened(dtEvent evt) {
        // The rate is applied only when the key really changed to a currency different from the
        // one stored on the order.
        try {
            if (evt instanceof dtPrimaryKeyChanged && isCurrencyIdReallyNew(((dtPrimaryKeyChanged) evt).getNewVO(), false)) {
                setCurrencyRateFromSelectedCurrency();
            }
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    private void ebpCurrencyVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        // The user is asked only when the order already has a currency and a different one is
        // picked. Declining or a read error vetoes the change.
        if (evt.getPropertyName().equals("dtPrimaryKey")) {
            try {
                if (isCurrencyIdReallyNew((dtVO) evt.getNewValue(), true) &&
                        !Messenger.ShowConfirmMessage(texts.getString("bellarel.WOrderEditor.confirmCurrencyRateConvertion"))) {
                    throw new PropertyVetoException(null, evt);
                }
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
                throw new PropertyVetoException(null, evt);
            }
        }
    }

    private void editCommentButtonActionPerformed(ActionEvent evt) {
        tabbedPane.setSelectedComponent(commentTab);
    }

    private void nsCustomerDtEventHappened(dtEvent evt) {
        // The contact selection and summary are reset, and email and contact can be chosen only
        // when a customer is set. Jobs are repriced only when the discount changed and the user
        // agreed beforehand in the vetoable listener.
        clearEmailContact();
        setCustomerContacts();
        if (nsCustomer.getThAgent().getVOPrimaryKey() == null) {
            setEditableEmailContact(false);
        } else {
            setEditableEmailContact(true);
            initEmailContact();
        }

        if (evt instanceof dtPrimaryKeyChanged) {
            if (nsCustomer.getThAgent().getVOPrimaryKey() != null && getWorderJobs().size() > 0) {
                try {
                    if (isJobsDiscountPercentChanged(((dtPrimaryKeyChanged) evt).getOldVO(), ((dtPrimaryKeyChanged) evt).getNewVO())
                            && recalculateFlag) {
                        getJobsTotalCostAndSaveSomeOfThem(null);
                        recalculate();
                        recalculateFlag = false;
                    }
                } catch (BellarelRatioComplexException e) {
                } catch (dtPropertyAccessException e) {
                    Messenger.ShowError(e);
                }
            }
        }
    }

    private void nsCustomerVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        // The role and the customisation flags are reloaded on each event. A closed order only
        // accepts a first customer assignment. An order with jobs needs both the status flag and
        // the role before its customer can change, and a confirmed discount recount sets
        // recalculateFlag.
        clearEmailContact();
        setEmployeeRole();
        setStatusesFromCustomization();

        if (isClosed()) {
            if (evt.getOldValue() == null || ((dtVO) evt.getOldValue()).getPrimaryKey() == null) {
                return;
            } else {
                throw new PropertyVetoException("Customer changing rejected!", evt);
            }
        }
        if (evt.getPropertyName().equals("dtPrimaryKey") &&
                nsCustomer.getThAgent().getVOPrimaryKey() != null &&
                getWorderJobs().size() > 0) {

            if (!statusChangeClientFlag || !employeeAccessFlag) {
                Messenger.ShowMessage(texts.getString("bellarel.WOrderEditor.CustomerErasingRejected"));
                throw new PropertyVetoException("Customer erasing rejected!", evt);
            }
            try {
                if (statusRecountDiscountFlag && isJobsDiscountPercentChanged((dtVO) evt.getOldValue(), (dtVO) evt.getNewValue()) &&
                        Messenger.ShowConfirmMessage(texts.getString("bellarel.WOrderEditor.ConfirmCustomerJobsDiscountChange"))) {
                    recalculateFlag = true;
                }
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
            }
        }
    }

    private void createPaymentButtonActionPerformed(ActionEvent evt) {
        // The order is saved first so that the payment form sees it. Engine events are suppressed
        // while the payment form runs and while the order is reloaded and saved again, which
        // refreshes the paid date and debt.
        if (commitAllData()) {
            Integer worderId = getId();
            canProcessAutoEngineEvent = false;
            new PaymentForm(new Frame(), true, nsCustomer.getAgent().getVOPrimaryKey(), worderId, (thWOrdersAgent) getAgent());
            try {
                getAgent().initByKey(worderId);
                commitAllData();
            } catch (dtException e) {
                Messenger.ShowError(e);
            }
            canProcessAutoEngineEvent = true;
        }
    }

    private void setStatusesFromCustomization() {
        // Each flag stays as it was when its property cannot be read.
        try {
            statusChangeClientFlag = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_STATUS_CHANGE_CLIENT).
                    getBooleanValue();
            statusRecountDiscountFlag = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_STATUS_RECOUNT_DISCOUNT).
                    getBooleanValue();
        } catch (AppPropertyException e) {
            Messenger.ShowError(e);
        }
    }

    private void setEmployeeRole() {
        // Roles 1, 2 and 3 grant access, and a missing role counts as 0, which does not. With no
        // user there is no access, and a read error leaves the flag unchanged.
        try {
            dtVO<?, ?> user = Application.getUser();
            if (user != null) {
                int employeeRole = (Integer) (user.getPropOptional(EmployeeEntity.FLD_ROLE_ID)).orElse(0);
                employeeAccessFlag = employeeRole == 1 || employeeRole == 2 || employeeRole == 3;
            } else {
                employeeAccessFlag = false;
            }
        } catch (dtPropertyAccessException e) {
            log.error("Can't set employee role", e);
        }
    }

    private boolean isJobsDiscountPercentChanged(dtVO oldCustomerVO, dtVO newCustomerVO) throws dtPropertyAccessException {
        // A missing customer or a null discount counts as 0.0, so switching from a customer with
        // no discount to one with 0.0 is no change.
        Object oldDiscount = oldCustomerVO == null ? Double.valueOf(0.0) : oldCustomerVO.getProp(JOBSDISCOUNTPERCENT_PROPERTY);
        Object newDiscount = newCustomerVO == null ? Double.valueOf(0.0) : newCustomerVO.getProp(JOBSDISCOUNTPERCENT_PROPERTY);
        if (oldDiscount == null) {
            oldDiscount = 0.0;
        }
        if (newDiscount == null) {
            newDiscount = 0.0;
        }
        return !oldDiscount.equals(newDiscount);
    }

    private void clearEmailContact() {
        // Index 0 of both combos is selected before their lists are reloaded for another customer.
        defaultEmail.comboBox.setSelectedIndex(0);
        defaultContact.comboBox.setSelectedIndex(0);
    }

    private void setEditableEmailContact(boolean flag) {
        labelEmail.setVisible(flag);
        defaultEmail.setEditable(flag);
        labelContact.setVisible(flag);
        defaultContact.setEditable(flag);
    }

    private boolean isCurrencyIdReallyNew(dtVO newCurrencyVO, boolean checkCurrentNull) throws dtPropertyAccessException {
        // This is true when the new id is set and differs from the stored one. With
        // checkCurrentNull, a stored null also gives false, so the first currency ever chosen
        // raises no prompt, yet its rate is still applied.
        Integer newCurrencyId = (newCurrencyVO == null ? null : (Integer) newCurrencyVO.getPrimaryKey());
        Integer currentCurrencyId = (Integer) getVOProperty(WorkOrderEntity.FLD_CURRENCY_ID);
        return newCurrencyId != null &&
                !newCurrencyId.equals(currentCurrencyId) &&
                !(checkCurrentNull && currentCurrencyId == null);
    }

    private void setEmployee(nsNameStub nameStub) {
        // The current user's record is loaded into the stub. With no user the stub keeps its
        // value.
        dtVO employee = Application.getUser();
        if (employee != null) {
            try {
                nameStub.getAgent().initByKey(employee.getPrimaryKey());
            } catch (dtException e) {
                Messenger.ShowError(e);
            }
        }
    }

    private void setCustomerContacts() {
        // Each contact adds "name, phone; ". A name without a phone gives "name, ; ", a phone
        // alone gives "phone; ", and neither adds nothing. The caret is moved back to the start so
        // that the first contact is visible.
        Integer customerId = nsCustomer.getAgent().getVOPrimaryKey();
        if (customerId != null) {
            ArrayList<dtVO> customerContacts = customerContactsAgent.getCustomerContacts(customerId);
            if (customerContacts.isEmpty()) {
                customerContactsTextField.setText("");
            } else {
                StringBuilder contact = new StringBuilder();
                for (dtVO vo : customerContacts) {
                    try {
                        String name = (String) vo.getProp(CustomerContactEntity.FLD_CONTACT);
                        String phone = (String) vo.getProp(CustomerContactEntity.FLD_PHONE);
                        contact.append(String.format("%s%s",
                                (name == null ? "" : name + ", "),
                                (phone == null ? (name == null ? "" : "; ") : phone + "; ")));
                    } catch (dtPropertyAccessException e) {
                        Messenger.ShowError(e);
                    }
                }
                customerContactsTextField.setText(contact.toString());
                customerContactsTextField.setCaretPosition(0);
            }
        } else {
            customerContactsTextField.setText("");
        }
    }

    double round4(double val) {
        // The value is rounded to four places, so 1.23456 gives 1.2346.
        return ((double) Math.round(val * 10000)) / 10000;
    }

    /**
     * This builds a new modal editor for the key, shows it and returns it, so the caller can read
     * getResult.
     */
    @Override
    public WOrderEditor tryToOpen(Frame parent, Object key) throws dtException {
        WOrderEditor obj = new WOrderEditor(parent, true, (Integer) key);
        obj.setVisible(true);
        return obj;
    }

    @Override
    public WOrderEditor tryToOpen(Dialog parent, Object key) throws dtException {
        WOrderEditor obj = new WOrderEditor(parent, true, (Integer) key);
        obj.setVisible(true);
        return obj;
    }

    @Override
    public int getResult() {
        return iResult;
    }

    @Override
    public dtAgent getAgent() {
        return panel.getAgent();
    }

    @Override
    public dtVO getVO() {
        return getAgent().getVOClone();
    }

    public Object getVOProperty(dtVOProp property) throws dtPropertyAccessException {
        // This returns null until the order's VO class is known, instead of failing.
        return (getAgent().getVOClass() == null ? null : getAgent().getVOProperty(property));
    }

    public Object getVOProperty(dtVOProp property, Object defaultValue) throws dtPropertyAccessException {
        // A null value is replaced by the default, as recalculateProc does with 0d for the stored
        // sums.
        Object value = getVOProperty(property);
        return value == null ? defaultValue : value;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e != null && (e.getSource() instanceof thSearchPanel)) {
            try {
                if (e.getSource() == jobsPanel) {
                    ebpFinished.setManualyChanged(true);
                    recalculate();
                    getAgent().setVOProperty(WorkOrderEntity.FLD_JOBS_SUM, jobsSum.getValue() == null ? Integer.valueOf(0) : jobsSum.getValue());
                    getAgent().save();
                }

                if (e.getSource() == stockDefPanel.getSearchPanel()) {
                    recalculate();
                    getAgent().setVOProperty(WorkOrderEntity.FLD_COMPONENTS_SUM, new Double(componentsSum.getText()));
                    getAgent().save();
                }

            } catch (dtException ex) {
                Messenger.ShowError(ex);
            }
        }
    }

    private enum Channel {

        SMS, Email
    };
}
