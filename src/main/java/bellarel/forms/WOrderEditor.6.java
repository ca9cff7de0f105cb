package bellarel.forms;

import itd.beans.buttons.StdButton;
import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.datefield.DateFieldPanel;
import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtStringComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.resources.ApplicationProperties;
import itd.resources.appprop.AppPropertyException;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentManager;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentStockDefPanel;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.peltalia.misha.Messenger;
import bellarel.BellaRelUtils;
import bellarel.ejb3.entity.JobEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.gui.JobPriceField;
import bellarel.image.ImageBoard;
import bellarel.ns.nsNameStub;
import bellarel.ratio.JobRatio;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatio;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioComplexException;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.thesauri.components.CustomerComponentsPanel;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.jobs.thJobsAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.worders.WOrderAutoEngineStub;
import bellarel.thesauri.worders.thWOrdersAgent;

public class WOrderEditor extends thItemDialog implements thItemResult, ActionListener {

    private static final dtVOPropAlias DISCOUNTPERCENT_PROPERTY = new dtVOPropAlias<>("discountPercent");

    private static final dtVOPropAlias JOBPRICE_PROPERTY = new dtVOPropAlias<>("jobPrice");

    private static final dtVOPropAlias JOBID_PROPERTY = new dtVOPropAlias<>("jobId");

    private static final dtVOPropAlias JOBSDISCOUNTPERCENT_PROPERTY = new dtVOPropAlias<>("jobsDiscountPercent");

    // округление до сотых
    double sparePartsCostValue = 0.00;

    double workFinalCostValue = 0.00;

    double debtValue = 0.00;

    // способ округления сумм; 6 выставляется при расхождении с сохранёнными суммами
    int roundMethod = 4;

    private thWOrderJobsAgent _worderJobsAgent;

    private thWOrdersAgent wOrdersAgent = new thWOrdersAgent();

    /**
     * Вычисляет значение суммарной стоимости запчастей
     *
     * @return Значение суммарной стоимости запчастей
     * @throws dtPropertyAccessException
     */
    private double calculateSparePartsCostValue() throws dtPropertyAccessException {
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
        if (rationingParameters == null) {
            rationingParameters = new RationingParameters(getId());
        }
        return rationingParameters;
    }

    private RationingParameters rationingParameters = null;

    public dtVOArray getWorderJobs() {
        return jobsPanel.getVOArray();

    }

    /**
     * Вычисляет сумму, начисленную за выполненные работы
     *
     * @return Сумма, начисленная за выполненные работы
     */
    private double getJobsTotalCost() throws BellarelRatioComplexException {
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
                        ratio = BellarelRatioCalculatorsLoader.getWorkitemRatio(jobId, getRationingParameters());
                    } catch (BellarelRatioException e) {
                        exceptions.add(e);
                    }
                } else {
                    thJobsAgent jobAgent = new thJobsAgent();
                    jobAgent.initByKey(jobId);
                    ratio = new JobRatio(jobId, ((Double) jobAgent.getVOProperty(JobEntity.FLD_OUT_PRICE)));
                }
                if (ratio != null) {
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
                            worderJob.setProp(new dtVOPropAlias<>("discountSum"), (jobPrice != null && jobQuantity != null ? BellaRelUtils.roundPriceWithVAT((jobPrice * customerDiscountPercent / 100)) * jobQuantity : null));
                            _worderJobsAgent.getExecutor().save(worderJob);
                            jobsPanelIsOutdated = true;
                        }
                    }
                }
            }

            if (jobsPanelIsOutdated) {
                this.jobsPanel.locate();
            }

            if (exceptions.size() > 0) {
                throw new BellarelRatioComplexException(exceptions);
            }
        } catch (dtException | AppPropertyException | BellarelRatioFatalException e) {
            Messenger.ShowError(e);
        }
        return value;
    }

    private Double getRoundedToTen(Double originalPrice) {
        originalPrice = originalPrice / 10;
        originalPrice = Math.ceil(originalPrice);
        originalPrice *= 10;
        return originalPrice;
    }

    private Double getMainRounding(Double originalPrice) {
        return (double) Math.round(originalPrice);
    }

    boolean recalculationInProgress = false;

    private JPanel JPanel24;
    private StdResourceBasedButton buttonCancel;
    private StdResourceBasedButton buttonOK;
    private StdResourceBasedButton buttonPrint;
    private StdResourceBasedButton buttonSave;
    private StdButton buttonSms;
    private StdButton buttonSmsReady;
    private JCheckBox closeActCheckBox;
    private JTextArea comment;
    private JPanel commentPanel;
    private JPanel commentPanel1;
    private JPanel commentPanel2;
    private JPanel commentTab;
    private JLabel componentsSum;
    private JLabel componentsSumLabel;
    private JPanel componentsTab;
    private JButton createPaymentButton;
    private JPanel currencyPanel;
    private JLabel currencyRateLabel;
    private JPanel customerComponentsTab;
    private JLabel customerContactsLabel;
    private JTextField customerContactsTextField;
    private JPanel data;
    private JobPriceField debt;
    private JLabel debtLabel;
    private JobPriceField debtOnAllOrders;
    private JLabel debtOnAllOrdersLabel;
    private thComboBoxPropAliasStub<thCustomerContactsAgent> defaultContact;
    private thComboBoxPropAliasStub<thCustomerEmailsAgent> defaultEmail;
    private JPanel detailPanel;
    private JobPriceField discountField;
    private JLabel discountLabel;
    private DateTimeFieldPanel doBeforeDatePanel;
    private JLabel doBeforeLabel;
    private JTextField ebpAutoPower;
    private JTextArea ebpCommentForPrint;
    private thComboBoxPropAliasStub<thCurrenciesAgent> ebpCurrency;
    private JTextField ebpInvoiceNo;
    private JComboBox ebpTypeId;
    private JCheckBox ebpWaitingComponents;
    private JCheckBox ebpWaitingDelivery;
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
    private JTextArea ebpWorkOrderComment;
    private thComboBoxPropAliasStub ebpWorkOrderDetail;
    private JTextField ebpWorkOrderDetailName;
    private DateFieldPanel ebpWorkOrderInvoiceDate;
    private JLabel ebpWorkOrderName;
    private DateTimeFieldPanel ebpWorkOrderOpenDate;
    private StdResourceBasedButton editCommentButton;
    private StdResourceBasedButton editCurrencyRateButton;
    private JLabel finishedLabel;
    private ImageBoard imageBoard;
    private JLabel invoiceNoLabel;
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
    private JPanel jPanel20;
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
    private JLabel labelContact;
    private JLabel labelEmail;
    private WOrderAutoEngineStub nsAutoEngine;
    private nsNameStub nsAutomark;
    private nsNameStub nsCloseEmployeeId;
    private nsNameStub nsCustomer;
    private nsNameStub nsOpenEmployeeId;
    private JLabel orderTypeLabel;
    private JPanel orderTypePanel;
    private dtPanel panel;
    private JPanel paramsPanel;
    private JPanel paramsPanelHolder;
    private JPanel pricesPanel;
    private JPanel smsButtonsPanel;
    private JTabbedPane tabbedPane;
    private JobPriceField totalCost;
    private JLabel totalCostLabel;
    private dtIntegerComponent dt_stockDocumentId;
    private ShipmentDocumentStockDefPanel stockDefPanel;
    private ShipmentDocumentManager shipmnetDocumentManager;
    private thShipmentDocumentsAgent shipmentDocumentAgent;
    private dtIntegerComponent dt_worderId;
    private dtIntegerComponent dt_messageActual;
    private dtStringComponent dt_worderName;
    private CustomerComponentsPanel customerComponentsPanel;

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
            recalculationInProgress = true;

            try {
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
                this.debtValue = totalOrderCost - payedOrderSum;
                if (!this.isNew()) {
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
                    boolean internalCustomer = (customerId.intValue() < customerOffset);
                    if (internalCustomer) {
                        debtOnAllOrders.setValue(0d);
                        debt.setValue(0d);
                    } else {
                        Double sumUnpayedOrders = wOrdersAgent.getSumUnpayedOrders(customerId);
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
        discountField.setFont(new java.awt.Font("Dialog", 1, 12));
        discountField.setPreferredSize(new java.awt.Dimension(107, 21));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pricesPanel.add(discountField, gridBagConstraints);
    }

}
