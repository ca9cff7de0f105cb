package bellarel.forms;

import com.google.i18n.phonenumbers.Phonenumber;
import itd.beans.datefield.DateFieldPanel;
import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.dtAgent;
import itd.dt.dtDoubleComponent;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.dtPropertyAccessException;
import itd.dt.events.dtSeedingExceptionOccured;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.dtEvent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.resources.appprop.AppPropertyException;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentStockDefPanel;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import itd.th.vo.ThClass;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb3.entity.CurrencyEntity;
import bellarel.ejb3.entity.CustomerContactEntity;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.gui.JobPriceField;
import bellarel.ns.nsNameStub;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatioComplexException;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.worderparams.WOrderParamEditorPanel;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.thesauri.worderstockdefs.thWorderStockDefAgent;
import bellarel.util.texts;

public class WOrderEditor extends thItemDialog implements thItemResult, ActionListener {

    private static Logger log = Logger.getLogger(WOrderEditor.class);

    private static final dtVOPropAlias JOBSDISCOUNTPERCENT_PROPERTY = new dtVOPropAlias<>("jobsDiscountPercent");

    private int iResult = 2;
    private FinishedIntegerComponent ebpFinished;
    private dtDoubleComponent ebpPriceRatio;
    private dtDoubleComponent ebpCurrencyRate;
    private ArrayList<WOrderParamEditorPanel> parameters = null;
    private thWOrderJobsAgent _worderJobsAgent;
    private thCustomerContactsAgent customerContactsAgent = new thCustomerContactsAgent();
    private RationingParameters rationingParameters = null;
    private boolean recalculateFlag;
    private boolean employeeAccessFlag;
    boolean statusChangeClientFlag = false;
    boolean statusRecountDiscountFlag = false;
    boolean ebpWorkOrderInvoiceDateFlag = false;
    boolean canProcessAutoEngineEvent = true;
    private static dtVOPropAlias name = new dtVOPropAlias<>("name");
    private JCheckBox closeActCheckBox;
    private JTextArea comment;
    private JPanel commentTab;
    private JLabel componentsSum;
    private JLabel currencyRateLabel;
    private JTextField customerContactsTextField;
    private thComboBoxPropAliasStub<thCustomerContactsAgent> defaultContact;
    private thComboBoxPropAliasStub<thCustomerEmailsAgent> defaultEmail;
    private thComboBoxPropAliasStub<thCurrenciesAgent> ebpCurrency;
    private DateFieldPanel ebpWorkOrderActDate;
    private DateTimeFieldPanel ebpWorkOrderCloseDate;
    private JTextArea ebpWorkOrderComment;
    private thComboBoxPropAliasStub ebpWorkOrderDetail;
    private DateFieldPanel ebpWorkOrderInvoiceDate;
    private JLabel finishedLabel;
    private thSearchPanel jobsPanel;
    private JobPriceField jobsSum;
    private JLabel labelContact;
    private JLabel labelEmail;
    private nsNameStub nsCloseEmployeeId;
    private nsNameStub nsCustomer;
    private dtPanel panel;
    private JPanel paramsPanel;
    private JTabbedPane tabbedPane;
    private ShipmentDocumentStockDefPanel stockDefPanel;

    public int commitParameters(final ArrayList<WOrderParamEditorPanel> pParameters, final Integer excludeWorderJobId) throws dtException {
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
        currencyRateLabel.setText(ebpCurrencyRate.getValue().toString());
        _worderJobsAgent.setCurrencyRate(ebpCurrencyRate.getValue());
    }

    public void setCurrencyRate(Double currencyRate, boolean silent) {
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
        ebpWorkOrderComment.setText(comment.getText());
        initCommentPanel();
    }

    private void paramsPanelHolderComponentHidden(ComponentEvent evt) {
    }

    private void paramsPanelHolderComponentShown(ComponentEvent evt) {
        try {
            initParamsPanel();
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    private void dataComponentShown(ComponentEvent evt) {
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
        try {
            if (evt instanceof dtPrimaryKeyChanged && isCurrencyIdReallyNew(((dtPrimaryKeyChanged) evt).getNewVO(), false)) {
                setCurrencyRateFromSelectedCurrency();
            }
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    private void ebpCurrencyVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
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
        Integer newCurrencyId = (newCurrencyVO == null ? null : (Integer) newCurrencyVO.getPrimaryKey());
        Integer currentCurrencyId = (Integer) getVOProperty(WorkOrderEntity.FLD_CURRENCY_ID);
        return newCurrencyId != null &&
                !newCurrencyId.equals(currentCurrencyId) &&
                !(checkCurrentNull && currentCurrencyId == null);
    }

    private void setEmployee(nsNameStub nameStub) {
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
        return ((double) Math.round(val * 10000)) / 10000;
    }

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
        return (getAgent().getVOClass() == null ? null : getAgent().getVOProperty(property));
    }

    public Object getVOProperty(dtVOProp property, Object defaultValue) throws dtPropertyAccessException {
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
}
