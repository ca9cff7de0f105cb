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

public class WOrderEditor extends thItemDialog implements thItemResult, ActionListener {

    private JCheckBox closeActCheckBox;
    private DateTimeFieldPanel doBeforeDatePanel;
    private JTextField ebpAutoPower;
    private JComboBox ebpTypeId;
    private DateFieldPanel ebpWorkOrderActDate;
    private JTextField ebpWorkOrderAutoCyl;
    private JTextField ebpWorkOrderAutoCylR;
    private JTextField ebpWorkOrderAutoEngine;
    private JComboBox ebpWorkOrderAutoFuel;
    private JTextField ebpWorkOrderAutoModel;
    private JTextField ebpWorkOrderAutoValves;
    private JTextField ebpWorkOrderAutoVolume;
    private JTextField ebpWorkOrderAutoYear;
    private DateTimeFieldPanel ebpWorkOrderCloseDate;
    private thComboBoxPropAliasStub ebpWorkOrderDetail;
    private JTextField ebpWorkOrderDetailName;
    private DateFieldPanel ebpWorkOrderInvoiceDate;
    private DateTimeFieldPanel ebpWorkOrderOpenDate;
    private WOrderAutoEngineStub nsAutoEngine;
    private nsNameStub nsAutomark;
    private nsNameStub nsCloseEmployeeId;
    private nsNameStub nsCustomer;
    private nsNameStub nsOpenEmployeeId;

    /**
     * Фиксированные суммы
     */
    private class FinishedIntegerComponent extends dtIntegerComponent {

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
    private static final dtVOPropAlias DISCOUNTPERCENT_PROPERTY = new dtVOPropAlias<Double>("discountPercent");
    private static final dtVOPropAlias JOBPRICE_PROPERTY = new dtVOPropAlias<Double>("jobPrice");
    private static final dtVOPropAlias JOBID_PROPERTY = new dtVOPropAlias<Integer>("jobId");
    private static final dtVOPropAlias JOBSDISCOUNTPERCENT_PROPERTY = new dtVOPropAlias<Double>("jobsDiscountPercent");
    private static final dtVOPropAlias COMPONENTDISCOUNTPERCENT_PROPERTY = new dtVOPropAlias<Double>("componentDiscountPercent");
    private static final Integer TESTING_WORK_ID = 2;
    public static final int UNKNOWN_ID = -1;
    public static Integer ARCHIVE_KEY = 0;
    public Integer DEFAULT_STOCK_ID = null;
    private int iResult = 2;
    String workDiscountValueStr = null;
    private dtDoubleComponent ebpWorkOrderPayed;
    private dtDoubleComponent ebpWorkOrderJobsSum;
    private dtDoubleComponent ebpWorkOrderComponentsSum;
    private FinishedIntegerComponent ebpFinished;
    private dtDoubleComponent ebpPriceRatio;
    private dtDoubleComponent ebpCurrencyRate;
    NumberFormat numberFormater = null;
    double sparePartsCostValue = 0d;
    double workFinalCostValue = 0d;
    double debtValue = 0d;
    int roundMethod = BigDecimal.ROUND_HALF_UP;
    private ArrayList<WOrderParamEditorPanel> parameters = null;
    private thWOrderJobsAgent _worderJobsAgent;
    private thWOrdersAgent wOrdersAgent = new thWOrdersAgent();
    private thCustomerContactsAgent customerContactsAgent = new thCustomerContactsAgent();
    private RationingParameters rationingParameters = null;
    private int version = 4000;
    private boolean recalculateFlag;
    private boolean employeeAccessFlag;
    boolean statusChangeClientFlag = false;
    boolean statusRecountDiscountFlag = false;
    boolean ebpWorkOrderInvoiceDateFlag = false;
    boolean canProcessAutoEngineEvent = true;
    private static final HashMap<Integer, dtVO> AUTO_ENGINE_PARAMS = new HashMap<Integer, dtVO>();

    public WOrderEditor() {
    }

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

    public int softIntValue(Object obj, int defaultValue) {
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        if (obj instanceof Double) {
            return ((Double) obj).intValue();
        }
        return defaultValue;
    }

    public double softDoubleValue(Object obj) {
        if (obj instanceof Double) {
            return ((Double) obj).doubleValue();
        }
        if (obj instanceof Integer) {
            return ((Integer) obj).doubleValue();
        }
        return 0d;
    }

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
        return version;
    }

    public HashMap<Integer, dtVO> getAutoEngineParams() {
        return AUTO_ENGINE_PARAMS;
    }

    private boolean isAnyInfoAboutEngine() {
        return doAutoEngineFieldsHaveValue() || doWOrderParamsExist();
    }

    private boolean doAutoEngineFieldsHaveValue() {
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
}
