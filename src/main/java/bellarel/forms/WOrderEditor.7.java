package bellarel.forms;

import elma.storacc.ejb3.entity.DocumentEntity;
import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtPropertyAccessException;
import itd.dt.gui.DtEventListener;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentManager;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentStockDefPanel;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.security.thAction;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import itd.th.vo.ThClass;
import itd.util.SqlManager;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.beans.VetoableChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import org.peltalia.misha.Messenger;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.thesauri.components.CustomerComponentsPanel;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.worderparams.WOrderParamEditorPanel;
import bellarel.thesauri.worderstockdefs.thWorderStockDefAgent;
import bellarel.util.texts;

public class WOrderEditor extends thItemDialog implements thItemResult, ActionListener {

    private static final dtVOPropAlias JOBID_PROPERTY = new dtVOPropAlias("jobId");
    
    public Integer DEFAULT_STOCK_ID = null;

    private FinishedIntegerComponent ebpFinished;
    int roundMethod = 4;

    private ArrayList<WOrderParamEditorPanel> parameters = null;
    
    private thWOrderJobsAgent _worderJobsAgent;
    
    private static final HashMap<Integer, dtVO>  AUTO_ENGINE_PARAMS = new HashMap<>();

    private JTextArea comment;
    private javax.swing.JPanel commentTab;
    private javax.swing.JPanel componentsTab;
    private javax.swing.JPanel customerComponentsTab;
    private thComboBoxPropAliasStub<thCustomerContactsAgent> defaultContact;
    private thComboBoxPropAliasStub<thCustomerEmailsAgent> defaultEmail;
    private javax.swing.JLabel discountLabel;
    private itd.beans.datefield.DateFieldPanel ebpWorkOrderActDate;
    private javax.swing.JTextArea ebpWorkOrderComment;
    private thComboBoxPropAliasStub ebpWorkOrderDetail;
    private DateTimeFieldPanel ebpWorkOrderOpenDate;
    private thSearchPanel jobsPanel;

    private bellarel.ns.nsNameStub nsCustomer;

    private javax.swing.JPanel paramsPanel;
    private javax.swing.JPanel pricesPanel;
    private JTabbedPane tabbedPane;
    
    private dtIntegerComponent dt_stockDocumentId;
    private ShipmentDocumentStockDefPanel stockDefPanel;
    private ShipmentDocumentManager shipmnetDocumentManager;
    private thShipmentDocumentsAgent shipmentDocumentAgent;
    

    private dtIntegerComponent dt_worderId;

    private dtIntegerComponent dt_messageActual;
    private CustomerComponentsPanel customerComponentsPanel;
       
    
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
        if(roundMethod==6){
            return Double.parseDouble(new DecimalFormat("#0.00").format(val).replace(',','.'));
        }
        return Math.round(val*100)/100.0;
    }
    
    Double parseDouble(String src, String errorStr) throws NumberFormatException{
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
        Double num = parseDouble(src, errorStr);
        if(num == null) return null;
        return num.intValue();
    }

    public boolean isClosed() {
        try {
            return !isNew() && getVOProperty(bellarel.ejb3.entity.WorkOrderEntity.FLD_ACT_DATE) != null;
        } catch (itd.dt.dtPropertyAccessException e) {
            Messenger.ShowError(e);
            return true;
        }
    }
    
    private boolean isStockEditable() throws Exception{
        return !new Integer(2).equals(shipmentDocumentAgent.getVOClone().getProp(new dtVOPropAlias("status")));
    }
    

    private static WOrderParamEditorPanel appendParameter(JPanel panel, dtVO pVO, Integer worderId, dtVOProp nameProp, DtEventListener eventListener, VetoableChangeListener vetoableChangeListener, boolean editable, boolean useAutoEngineParams) throws dtPropertyAccessException {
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
        parameters = initParamsPanel(paramsPanel, (Integer)ebpWorkOrderDetail.getThAgent().getVOPrimaryKey(), null, getId(), true, null, null, false, false);
    }

    public static ArrayList<WOrderParamEditorPanel> initParamsPanel(JPanel panel, Integer detailId, Integer workitemId, Integer worderId, boolean fullNames, DtEventListener eventListener, VetoableChangeListener vetoableChangeListener, boolean editable, boolean useAutoEngineParams) throws itd.dt.dtException {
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
        customerComponentsPanel = new CustomerComponentsPanel();
        customerComponentsTab.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        customerComponentsTab.add(customerComponentsPanel, gridBagConstraints);
    }

    private void initJobsPanel() {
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
}
