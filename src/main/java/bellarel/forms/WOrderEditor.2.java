package bellarel.forms;
import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.dtDoubleComponent;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtMapper;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtStringComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.resources.appprop.AppPropertyException;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import itd.th.vo.ThClass;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;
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
import bellarel.ns.nsNameStub;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatioComplexException;
import bellarel.thesauri.autoengineparams.thAutoEngineParamsAgent;
import bellarel.thesauri.autoengines.thAutoEnginesAgent;
import bellarel.thesauri.automarks.thAutomarksAgent;
import bellarel.thesauri.automodels.thAutoModelsAgent;
import bellarel.thesauri.autoyears.thAutoYearsAgent;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.worderparams.WOrderParamEditorPanel;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;
import bellarel.thesauri.worders.WOrderAutoEngineStub;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.util.texts;

public class WOrderEditor extends thItemDialog implements thItemResult, ActionListener {

    private static Logger log = Logger.getLogger(WOrderEditor.class);
    public Integer DEFAULT_STOCK_ID = null;
    String workDiscountValueStr = null;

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
    private dtDoubleComponent ebpWorkOrderPayed;
    private dtDoubleComponent ebpWorkOrderJobsSum;
    private dtDoubleComponent ebpWorkOrderComponentsSum;
    private FinishedIntegerComponent ebpFinished;
    private dtDoubleComponent ebpPriceRatio, ebpCurrencyRate;
    private ArrayList<WOrderParamEditorPanel> parameters = null;
    private thWOrderJobsAgent _worderJobsAgent;
    private RationingParameters rationingParameters = null;
    private int version = 4000;
    private JPanel commentPanel1;
    private JPanel commentPanel2;
    private JPanel commentTab;
    private thComboBoxPropAliasStub<thCustomerContactsAgent> defaultContact;
    private thComboBoxPropAliasStub<thCustomerEmailsAgent> defaultEmail;
    private JPanel detailPanel;
    private JTextField ebpAutoPower;
    private JTextArea ebpCommentForPrint;
    private thComboBoxPropAliasStub<thCurrenciesAgent> ebpCurrency;
    private JTextField ebpInvoiceNo;
    private JComboBox ebpTypeId;
    private JTextField ebpWorkOrderAutoCyl;
    private JTextField ebpWorkOrderAutoCylR;
    private JTextField ebpWorkOrderAutoEngine;
    private JComboBox ebpWorkOrderAutoFuel;
    private JTextField ebpWorkOrderAutoModel;
    private JTextField ebpWorkOrderAutoValves;
    private JTextField ebpWorkOrderAutoVolume;
    private JTextField ebpWorkOrderAutoYear;
    private JTextArea ebpWorkOrderComment;
    private JLabel ebpWorkOrderName;
    private DateTimeFieldPanel ebpWorkOrderOpenDate;
    private StdResourceBasedButton editCurrencyRateButton;
    private ImageBoard imageBoard;
    private JLabel invoiceNoLabel;
    private JPanel jPanel20;
    private WOrderAutoEngineStub nsAutoEngine;
    private nsNameStub nsAutomark;
    private nsNameStub nsCloseEmployeeId;
    private nsNameStub nsCustomer;
    private nsNameStub nsOpenEmployeeId;
    private JPanel orderTypePanel;
    private dtPanel panel;
    private JPanel paramsPanel;
    private JPanel smsButtonsPanel;
    private JTabbedPane tabbedPane;
    private dtIntegerComponent dt_stockDocumentId;
    private dtIntegerComponent dt_worderId;
    private dtIntegerComponent dt_messageActual;
    private dtStringComponent dt_worderName;

    final public void init(Integer key) throws dtException {
        workDiscountValueStr = null; // init edited value
        try {
            DEFAULT_STOCK_ID = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_STOCK_ID).getIntValue();
        } catch (AppPropertyException ex) {
            Messenger.ShowError(ex);
        }
        try {
            initComponents();
            addHiddenComponents();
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
            if (!BellarelProfileXML.NumerationType.SEQUENTIALLY.equals(invoiceNumeration)) {
                invoiceNoLabel.setVisible(false);
                ebpInvoiceNo.setVisible(false);
            }

            if (!BellarelProfileXML.getIntance().getOrderUseType()) {
                jPanel20.remove(orderTypePanel);
            }

            thAutomarksAgent automarksAgent = new thAutomarksAgent();
            nsCustomer.setThAgent(new thCustomersAgent<>());
            nsAutomark.setThAgent(automarksAgent);
            nsOpenEmployeeId.setThAgent(new thEmployeesAgent());
            nsCloseEmployeeId.setThAgent(new thEmployeesAgent());
            nsAutoEngine.setThAgent(new thAutoEnginesAgent());

            panel.setAgent(new thWOrdersAgent());
            if (ebpCurrency.getItemCount() < 2) {
                ebpCurrency.setEditable(false);
            }

            try {
                final dtMapper mapper = getAgent().getMapper();
                mapper.setPrefix("dt_");
                mapper.addRelation(defaultContact, new dtVOPropAlias("customerContactId"), 0);
                mapper.addRelation(defaultEmail, new dtVOPropAlias("customerEmailId"), 0);
                mapper.addRelation(ebpCommentForPrint, new dtVOPropAlias("commentForPrint"), 0);
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
            }
            getAgent().initByKey(key);
            if (isNew()) {
                if (BellarelProfileXML.getIntance().getOrderStyle() == OrderProfile.Style.MIXED) {
                    WorderV040AskDetail askDetail = new WorderV040AskDetail(this);
                    if (askDetail.getButtonNo() == 2) {
                        version = 3007;
                    }
                } else if (BellarelProfileXML.getIntance().getOrderStyle() == OrderProfile.Style.OLD) {
                    version = 3007;
                }
                ebpWorkOrderOpenDate.setTime(Calendar.getInstance());
                setTitle(texts.getString("bellarel.WOrderEditor.newTitle"));
                ebpWorkOrderAutoFuel.setSelectedIndex(4);
            } else {
                setTitle(texts.getString("bellarel.WOrderEditor.title") + " №" + ebpWorkOrderName.getText());
                try {
                    if (getVOProperty(WorkOrderEntity.FLD_DETAIL_ID) == null) {
                        version = 3007;
                    }
                } catch (dtPropertyAccessException e) {
                    Messenger.ShowError(e);
                }
            }

            initJobsPanelDuties();
            CardLayout cl = (CardLayout) detailPanel.getLayout();
            if (getVersion() < 4000) {
                cl.show(detailPanel, "detail");
            } else {
                cl.show(detailPanel, "detailId");
            }
            initCustomerComponentsPanelDuties();
            initStockDuties();
            initStockPanel();
            initJobsPanel();
            initCustomerComponentsPanel();
            initCommentPanel();

            initEmailContact();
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
                for (Component c : tabbedPane.getComponents()) {
                    index++;
                    if (c == commentTab) {
                        tabbedPane.setTitleAt(index, texts.getString("bellarel.WOrderEditor.CommentNoSMS.tabTitle"));
                        break;
                    }
                }

            }

            final thAutoYearsAgent autoYearsAgent = new thAutoYearsAgent();
            final thAutoModelsAgent autoModelsAgent = new thAutoModelsAgent();

            if (getVersion() < 4000) {
                if (dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_ENGINES_VISIBLE_OLD_STYLE).getValue() == null) {
                    nsAutoEngine.setVisible(false);
                }
            }

            initAutoEngineParams(nsAutoEngine.getVO());

            nsAutoEngine.addVetoableChangeListener(evt -> {
                if (canProcessAutoEngineEvent) {
                    final boolean primaryKey = evt.getPropertyName().equals("dtPrimaryKey");
                    final boolean primaryKeyIsNotNull = ((dtVO) evt.getNewValue()).getPrimaryKey() != null;
                    if (primaryKey) {
                        if (primaryKeyIsNotNull) {
                            if (isAnyInfoAboutEngine()) {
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
                                autoYearsAgent.initByKey(vo.getProp(AutoEngineEntity.FLD_AUTO_YEAR_ID));
                                final dtVO autoYearVO = autoYearsAgent.getVOClone();
                                autoModelsAgent.initByKey(autoYearVO.getProp(AutoYearEntity.FLD_AUTO_MODEL_ID));
                                final dtVO autoModelVO = autoModelsAgent.getVOClone();
                                automarksAgent.initByKey(autoModelVO.getProp(AutoModelEntity.FLD_AUTO_MARK_ID));
                                final Object autoYear = autoYearVO.getProp(AutoYearEntity.FLD_YEAR);
                                final String autoYearTxt = autoYear == null ? null : String.valueOf(autoYear);
                                ebpWorkOrderAutoYear.setText(autoYearTxt);
                                ebpWorkOrderAutoModel.setText(autoModelVO.getProp(ThClass.FLD_NAME) == null ? null : String.valueOf((Object) autoModelVO.getProp(ThClass.FLD_NAME)));
                                initAutoEngineParams(vo);
                                // sync worder's params with the engine's params
                                final thWOrderParamsAgent wpAgent = new thWOrderParamsAgent();
                                wpAgent.setWorderId(getId());
                                if (getId() != null) {
                                    final List<dtVO> worderParamList = wpAgent.locateThesauriAllParameters().getArray();
                                    for (dtVO worderParamVO : worderParamList) {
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
                                log.error("Can't init worder", ex);
                            }
                        } else {
                            try {
                                if (isAnyInfoAboutEngine()) {
                                    if (!Messenger.ShowConfirmWarning(texts.getString("bellarel.WOrderEditor.autoEngineDeleteFields"))) {
                                        throw new PropertyVetoException("Denied deleting info of engine!", evt);
                                    }
                                }                                
                                clearAutoEngineFields();
                                removeWorderParams();
                                recalculateForAutoEngineEvent();
                                
                                initAutoEngineParams(null);
                            } catch (dtException ex) {
                                log.error("Can't init worder", ex);
                            }
                        }
                        final Integer newPK = (Integer) ((dtVO) evt.getNewValue()).getPrimaryKey();
                        final Integer oldPK = (Integer) ((dtVO) evt.getOldValue()).getPrimaryKey();
                        if (!newPK.equals(oldPK)) {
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

            if (getId() != null && tabbedPane.indexOfComponent(imageBoard) >= 0) {
                imageBoard.setWorderInfo(new WOrderInfo(getId(), nsCustomer.getAgent().getVOClone()));
                imageBoard.loadImages();
            }
        } catch (Exception ex) {
            throw new dtException(ex);
        }
    }
    private static final HashMap<Integer, dtVO> AUTO_ENGINE_PARAMS = new HashMap<>();
    boolean canProcessAutoEngineEvent = true;

    private void clearAutoEngineFields() throws dtException {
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
        final thWOrderParamsAgent wpAgent = new thWOrderParamsAgent();
        wpAgent.setWorderId(getId());
        for (dtVO woParam : wpAgent.locateThesauriAllParameters().getArray()) {
            wpAgent.delete(woParam);
        }
    }

    private void recalculateForAutoEngineEvent() {
        rationingParameters = null;
        parameters = null;
        paramsPanel.removeAll();
        rationingParameters = null;
        try {
            getJobsTotalCostAndSaveSomeOfThem(null);
        } catch (BellarelRatioComplexException e) {
        }
        recalculate();
    }

    private void initAutoEngineParams(dtVO autoEngineVO) throws dtException {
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
        boolean visible = !ebpWorkOrderComment.getText().isEmpty();
        commentPanel1.setVisible(visible);
        commentPanel2.setVisible(visible);
        ebpWorkOrderComment.setCaretPosition(0);
    }
}
