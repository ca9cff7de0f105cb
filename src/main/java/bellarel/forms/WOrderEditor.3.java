package bellarel.forms;

import itd.beans.buttons.StdButton;
import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.datefield.DateFieldPanel;
import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.gui.dtPanel;
import itd.resources.appprop.AppPropertyException;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.thItemDialog;
import itd.th.thItemResult;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.gui.JobPriceField;
import bellarel.image.ImageBoard;
import bellarel.ns.nsNameStub;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.thesauri.details.thDetailsAgent;
import bellarel.thesauri.worders.WOrderAutoEngineStub;
import bellarel.util.texts;

public class WOrderEditor extends thItemDialog implements thItemResult,ActionListener 
{	    
    private static Logger log = Logger.getLogger(WOrderEditor.class);
    private nsNameStub nsAutomark;
    private WOrderAutoEngineStub nsAutoEngine;    
    private thComboBoxPropAliasStub<thCurrenciesAgent> ebpCurrency;
    
    
    private StdResourceBasedButton editCurrencyRateButton;
    
    private JTextArea ebpWorkOrderComment;
    private JTextArea ebpCommentForPrint;
    
    private itd.beans.datefield.DateFieldPanel ebpWorkOrderInvoiceDate;
    
    private JLabel ebpWorkOrderName;
    private JTextField ebpWorkOrderAutoModel;
    private JTextField ebpWorkOrderAutoYear;
    private JTextField ebpWorkOrderAutoEngine;
    private JTextField ebpWorkOrderAutoCyl;
    private JTextField ebpWorkOrderAutoCylR;
    private JTextField ebpWorkOrderAutoValves;
    private JComboBox ebpWorkOrderAutoFuel;
    private JTextField ebpAutoPower;
    private JTextField ebpWorkOrderAutoVolume;
    private JTextField ebpWorkOrderDetailName;
    private thComboBoxPropAliasStub ebpWorkOrderDetail;
    private DateTimeFieldPanel ebpWorkOrderOpenDate;
    private DateTimeFieldPanel ebpWorkOrderCloseDate;
    private DateFieldPanel ebpWorkOrderActDate;
    private JComboBox ebpTypeId;
    private JTextField ebpInvoiceNo;
    
    
    private JLabel currencyRateLabel;
    private JTextArea comment;
    private JCheckBox closeActCheckBox;    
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
        data.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                dataComponentShown(evt);
            }
        });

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

        pack();
        setLocationRelativeTo(null);
    }
    private JPanel JPanel24;
    private StdResourceBasedButton buttonCancel;
    private StdResourceBasedButton buttonOK;
    private StdResourceBasedButton buttonPrint;
    private StdResourceBasedButton buttonSave;

    private JPanel commentPanel;
    private JPanel commentPanel1;
    private JPanel commentPanel2;
    private JPanel commentTab;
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
    private thComboBoxPropAliasStub<thCustomerContactsAgent> defaultContact;
    private thComboBoxPropAliasStub<thCustomerEmailsAgent> defaultEmail;
    private JPanel detailPanel;
    private JobPriceField discountField;
    private JLabel discountLabel;

    private DateTimeFieldPanel doBeforeDatePanel;
    private JLabel doBeforeLabel;

    private StdResourceBasedButton editCommentButton;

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
}
