/*
 * Swing dialog that edits one salary calculation for one employee and one counting period. init
 * loads the record through the data panel's agent into text fields. Edits, the Count button and
 * the check-off and bonus-plus panels then recompute the figures, and commitAllData writes them
 * back. Counting fills the bonus table with the employee's jobs in the period and derives bonus,
 * time totals, load percent, rate and total. commitAllDataAbility marks unsaved changes, and
 * model1 and model2 hold the per-order and grouped views of the bonus table.
 */
package bellarel.forms;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.dtPropertyAccessException;
import itd.dt.events.dtSeedingExceptionOccured;
import itd.dt.gui.dtEvent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.resources.appprop.AppPropertyException;
import itd.th.forms.thSearchPanel;
import itd.th.thItemDialog;
import itd.th.thItemResult;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.peltalia.misha.Messenger;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.BellaRelUtils;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb3.entity.EmployeeDivisionEntity;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.ejb3.entity.WorderExecutorEntity;
import bellarel.ejb3.entity.BellarelSalaryCalculationBonusEntity;
import bellarel.ejb3.entity.BellarelSalaryCalculationEntity;
import bellarel.thesauri.employeedivision.thEmployeeDivisionAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.salarybonus.thCalculationBonusAgent;
import bellarel.thesauri.salarycheckoff.thCalculationCheckOffAgent;
import bellarel.thesauri.worders.thWOrdersDatePeriodField;
import bellarel.thesauri.wshopsalarycalculation.thBellarelSalaryCalculationAgent;
import bellarel.thesauri.wshopsalarycalculation.thBellarelSalaryCalculationBonusAgent;
import bellarel.util.texts;

/**
 * The total shown is rate plus bonus minus check-off plus bonus-plus. The dialog reports its
 * outcome through getResult, which callers of tryToOpen read once the modal dialog has closed.
 */
public class BellarelSalaryCalculationEditor extends thItemDialog implements thItemResult, ActionListener
{

	/**
	 * Outcome returned by getResult. It starts at 2 and becomes 1 after a successful
	 * commitAllData; nothing in this class sets it back.
	 */
	private int iResult = 2;
	/**
	 * Turned off only while employeeComboBoxEventHappened puts back the previous employee. Any
	 * key-change event raised during that revert therefore returns early.
	 */
	private boolean employeeChangeable = true;
	/**
	 * Unsaved-change flag. It is set by edits to the percent, set norm, comment or coefficient, by
	 * the close box, by an employee change and by a changed open date. Save and OK commit only
	 * while it is true. countButtonActionPerformed and changeDataInTable also use it to decide
	 * when the grouped model is rebuilt.
	 */
	private boolean commitAllDataAbility;
	/**
	 * Written only by setUneditableDocument, as true while the document is editable. When it is
	 * true, commitBonusData asks the bonus agent to unlink jobs from this calculation. It starts
	 * false, and loading a closed document keeps it false.
	 */
	private boolean clearWshopsalarycalculationIdAbility;
	/**
	 * Per-order detail model of the bonus table. changeDataInTable captures it from the table the
	 * first time it runs, and the grouped view is built from a copy of it.
	 */
	private DefaultTableModel model1 = null;
	/**
	 * Grouped model with one row per job name, price and coefficient, whose quantities, sums and
	 * bonuses are added up. It is shown while byOrdersCheckBox is cleared.
	 */
	private DefaultTableModel model2;
	/**
	 * Agents behind the check-off and bonus-plus search panels. initCheckOffDuties and
	 * initBonusPlusDuties give each one a reference back to this editor.
	 */
	private thCalculationCheckOffAgent thCalculationCheckoffAgent = new thCalculationCheckOffAgent();
	private thCalculationBonusAgent thCalculationBonusAgent = new thCalculationBonusAgent();
	/**
	 * Holds the chosen employee's record. Its bonus percent and salary feed the bonus and rate
	 * figures, and its id is saved as the calculation's employee.
	 */
	private thEmployeesAgent employeeAgent = new thEmployeesAgent();
	/**
	 * Used only to turn the employee's division id into the division name shown in the header.
	 */
	private thEmployeeDivisionAgent divisionAgent = new thEmployeeDivisionAgent();
	/**
	 * Reads and writes this calculation's bonus rows and runs the job queries. commitBonusData
	 * replaces it with a new agent for each row it stores.
	 */
	private thBellarelSalaryCalculationBonusAgent salaryCalculationBonusAgent = new thBellarelSalaryCalculationBonusAgent();

	private javax.swing.JPanel HeaderPanel;
	private javax.swing.JPanel MiddlePanel;
	private javax.swing.JLabel bonusCostLabel;
	private javax.swing.JLabel bonusCostLabel1;
	private javax.swing.JTextField bonusCostTextField;
    private javax.swing.JLabel bonusLabel;
    private javax.swing.JPanel bonusPanel;
    private javax.swing.JLabel bonusPlusLabel;
    private itd.th.forms.thSearchPanel bonusPlusPanel;
    private javax.swing.JPanel bonusPlusTab;
    private javax.swing.JTextField bonusPlusTextField;
    private javax.swing.JTable bonusTable;
    private javax.swing.JTextField bonusTextField;
    private javax.swing.JPanel bottomPanel;
    private itd.beans.buttons.StdResourceBasedButton buttonCancel;
    private itd.beans.buttons.StdResourceBasedButton buttonOK;
    private itd.beans.buttons.StdResourceBasedButton buttonSave;
    private javax.swing.JCheckBox byOrdersCheckBox;
    private javax.swing.JLabel checkOffLabel;
    private itd.th.forms.thSearchPanel checkOffPanel;
    private javax.swing.JTextField checkOffTextField;
    private javax.swing.JCheckBox closeCheckBox;
    private itd.beans.datetime.DateTimeFieldPanel closeDateDateTimeFieldPanel;
    private javax.swing.JLabel closeDateLabel;
    private javax.swing.JPanel commentPanel;
    private javax.swing.JPanel commentPanel1;
    private javax.swing.JPanel commentPanel2;
    private javax.swing.JPanel commentTab;
    private javax.swing.JTextArea commentTextAreaOnMainPage;
    private itd.beans.buttons.StdResourceBasedButton countButton;
    private thWOrdersDatePeriodField countingPeriodDatePeriodField;
    private javax.swing.JLabel countingPeriodLabel;
    private javax.swing.JPanel dataPanel;
    private javax.swing.JLabel divisionLabel;
    private javax.swing.JTextField divisionTextField;
    private itd.beans.buttons.StdResourceBasedButton editCommentButton;
    private itd.th.gui.thComboBoxPropAliasStub employeeComboBox;
    private javax.swing.JLabel employeeLabel;
    private javax.swing.JLabel employeeRateLabel;
    private javax.swing.JTextField employeeRateTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel21;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel31;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JPanel jobsTab;
    private javax.swing.JLabel loadPercentLabel;
    private javax.swing.JTextField loadPercentTextField;
    private javax.swing.JLabel messageSentLabel;
    private javax.swing.JLabel name;
    private itd.beans.datetime.DateTimeFieldPanel openDateFieldPanel;
    private javax.swing.JLabel openDateLabel;
    private dtPanel panel;
    private javax.swing.JLabel percentRateLabel;
    private javax.swing.JTextField percentRateTextField;
    private javax.swing.JPanel pricesPanel;
    private javax.swing.JLabel rateLabel;
    private javax.swing.JTextField rateTextField;
    private javax.swing.JTextArea salaryCalculationCommentTextArea;
    private itd.beans.buttons.StdButton sendMessageButton;
    private javax.swing.JLabel settedNormCostLabel;
    private javax.swing.JTextField settedNormTextField;
    private javax.swing.JPanel smsButtonsPanel;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JLabel timeFactLabel;
    private javax.swing.JTextField timeFactTextField;
    private javax.swing.JLabel timeNormLabel;
    private javax.swing.JTextField timeNormTextField;
    private javax.swing.JLabel totalLabel;
    private javax.swing.JTextField totalTextField;
    private javax.swing.JTextField workBonusTextField;

    /**
     * Builds no components and loads nothing; only the constructors that take a parent run init
     * and postInit.
     */
    public BellarelSalaryCalculationEditor()
    {
        super();
    }
    
    /**
     * init must run before postInit. postInit reads the fields init fills and attaches listeners
     * to the components it creates, so those listeners stay silent while data loads. A null key
     * opens a new, unsaved calculation.
     */
    public BellarelSalaryCalculationEditor( java.awt.Dialog parent, boolean modal, java.lang.Integer key ) throws dtException
    {
        super( parent, modal );
        init( key );
        postInit();
    }
    
    public BellarelSalaryCalculationEditor( java.awt.Frame parent, boolean modal, java.lang.Integer key )  throws dtException 
    {
        super( parent, modal );
        init( key );
        postInit();
    }

	/**
	 * Creates and lays out every component: the data tab (header, figures, totals and comment
	 * preview), the bonus table tab, the check-off and bonus-plus search tabs, the comment tab and
	 * the button row below the tabs. It reads nothing from the record and is called only from
	 * init.
	 */
	private void initComponents()
	{
        jMenu1 = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        jMenu3 = new javax.swing.JMenu();
        jLabel8 = new javax.swing.JLabel();
        tabbedPane = new javax.swing.JTabbedPane();
        dataPanel = new javax.swing.JPanel();
        panel = new dtPanel<>() ;
        HeaderPanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        name = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        openDateLabel = new javax.swing.JLabel();
        openDateFieldPanel = new itd.beans.datetime.DateTimeFieldPanel();
        countingPeriodLabel = new javax.swing.JLabel();
        countingPeriodDatePeriodField = new bellarel.thesauri.worders.thWOrdersDatePeriodField();
        employeeComboBox = new itd.th.gui.thComboBoxPropAliasStub<>();
        jLabel18 = new javax.swing.JLabel();
        employeeLabel = new javax.swing.JLabel();
        divisionLabel = new javax.swing.JLabel();
        divisionTextField = new javax.swing.JTextField();
        jPanel21 = new javax.swing.JPanel();
        jPanel23 = new javax.swing.JPanel();
        MiddlePanel = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        percentRateLabel = new javax.swing.JLabel();
        percentRateTextField = new javax.swing.JTextField();
        employeeRateLabel = new javax.swing.JLabel();
        settedNormCostLabel = new javax.swing.JLabel();
        timeNormLabel = new javax.swing.JLabel();
        timeFactLabel = new javax.swing.JLabel();
        employeeRateTextField = new javax.swing.JTextField();
        settedNormTextField = new javax.swing.JTextField();
        timeNormTextField = new javax.swing.JTextField();
        timeFactTextField = new javax.swing.JTextField();
        bonusCostLabel = new javax.swing.JLabel();
        bonusCostLabel1 = new javax.swing.JLabel();
        loadPercentLabel = new javax.swing.JLabel();
        loadPercentTextField = new javax.swing.JTextField();
        workBonusTextField = new javax.swing.JTextField();
        bonusCostTextField = new javax.swing.JTextField();
        closeDateLabel = new javax.swing.JLabel();
        closeDateDateTimeFieldPanel = new itd.beans.datetime.DateTimeFieldPanel();
        byOrdersCheckBox = new javax.swing.JCheckBox();
        closeCheckBox = new javax.swing.JCheckBox();
        bottomPanel = new javax.swing.JPanel();
        commentPanel = new javax.swing.JPanel();
        commentPanel1 = new javax.swing.JPanel();
        editCommentButton = new itd.beans.buttons.StdResourceBasedButton();
        jPanel13 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        commentPanel2 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        commentTextAreaOnMainPage = new javax.swing.JTextArea();
        jPanel6 = new javax.swing.JPanel();
        pricesPanel = new javax.swing.JPanel();
        rateLabel = new javax.swing.JLabel();
        bonusLabel = new javax.swing.JLabel();
        checkOffLabel = new javax.swing.JLabel();
        bonusPlusLabel = new javax.swing.JLabel();
        jPanel31 = new javax.swing.JPanel();
        totalLabel = new javax.swing.JLabel();
        rateTextField = new javax.swing.JTextField();
        bonusTextField = new javax.swing.JTextField();
        checkOffTextField = new javax.swing.JTextField();
        bonusPlusTextField = new javax.swing.JTextField();
        totalTextField = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        bonusPanel = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        bonusTable = new javax.swing.JTable();
        jobsTab = new javax.swing.JPanel();
        checkOffPanel = new itd.th.forms.thSearchPanel();
        bonusPlusTab = new javax.swing.JPanel();
        bonusPlusPanel = new itd.th.forms.thSearchPanel();
        commentTab = new javax.swing.JPanel();
        smsButtonsPanel = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        sendMessageButton = new itd.beans.buttons.StdButton();
        messageSentLabel = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        salaryCalculationCommentTextArea = new javax.swing.JTextArea();
        jPanel2 = new javax.swing.JPanel();
        countButton = new itd.beans.buttons.StdResourceBasedButton();
        buttonOK = new itd.beans.buttons.StdResourceBasedButton();
        buttonSave = new itd.beans.buttons.StdResourceBasedButton();
        buttonCancel = new itd.beans.buttons.StdResourceBasedButton();

        jMenu1.setText("jMenu1");

        jMenu2.setText("jMenu2");

        jMenu3.setText("jMenu3");

        jLabel8.setText("jLabel8");

        // The window close button goes through closeDialog, which hides and disposes the dialog
        // like Cancel, without saving.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(texts.getString( "bellarel.WOrderEditor.title" ));
        setMinimumSize(new java.awt.Dimension(790, 620));
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });
        
        tabbedPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 0, 5));
        tabbedPane.setMinimumSize(new java.awt.Dimension(789, 585));
        tabbedPane.setOpaque(true);
        tabbedPane.setPreferredSize(new java.awt.Dimension(810, 585));
        
        
        dataPanel.setPreferredSize(new java.awt.Dimension(790, 541));
        dataPanel.setRequestFocusEnabled(false);

        // Errors raised while the panel seeds its data reach the user through
        // panelDtEventHappened.
        panel.addDtEventListener(new itd.dt.gui.DtEventListener()
        {
            public void dtEventHappened(itd.dt.gui.dtEvent evt)
            {
                panelDtEventHappened(evt);
            }
        });
        panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));

        HeaderPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));
        HeaderPanel.setLayout(new java.awt.GridBagLayout());

        jPanel5.setBackground(java.awt.Color.lightGray);
        jPanel5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel5.setMinimumSize(new java.awt.Dimension(110, 46));
        jPanel5.setPreferredSize(new java.awt.Dimension(110, 70));

        name.setFont(new java.awt.Font("Lucida Sans", 1, 14));
        name.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        name.setMinimumSize(new java.awt.Dimension(90, 20));
        // Shows the record id. init and commitAllDataConfirmed set its text, and the window title
        // is built from it.
        name.setName("dt_id");
        name.setPreferredSize(new java.awt.Dimension(90, 20));

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 0, 18));
        jLabel2.setForeground(java.awt.Color.gray);
        jLabel2.setText("\u2116");
        jLabel2.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jLabel2)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(name, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(7, 7, 7)
                .add(jLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(name, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20))
        );

        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        HeaderPanel.add(jPanel5, gridBagConstraints);

        jPanel4.setLayout(new java.awt.GridBagLayout());

        openDateLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        openDateLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.createDataLabel" ));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jPanel4.add(openDateLabel, gridBagConstraints);

        openDateFieldPanel.setName("dt_openDate");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jPanel4.add(openDateFieldPanel, gridBagConstraints);

        countingPeriodLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        countingPeriodLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.countingPeriod" ));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jPanel4.add(countingPeriodLabel, gridBagConstraints);

        HeaderPanel.add(jPanel4, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        HeaderPanel.add(countingPeriodDatePeriodField, gridBagConstraints);

        // The combo box lists employees through thEmployeesAgent by their name property. Its
        // selected VO is what ifEmployeeEmpty tests, and its key changes drive
        // employeeComboBoxEventHappened once postInit has run.
        employeeComboBox.setDtName( "employeeId" );
        employeeComboBox.setFont(new java.awt.Font("Dialog", 1, 12));
        employeeComboBox.setPreferredSize(new java.awt.Dimension(510, 22));
        employeeComboBox.setPropertyAlias( "name" );
        employeeComboBox.setThAgentClass( bellarel.thesauri.employees.thEmployeesAgent.class );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        HeaderPanel.add(employeeComboBox, gridBagConstraints);

        jLabel18.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel18.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.employee" ));
        jLabel18.setPreferredSize(new java.awt.Dimension(113, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        HeaderPanel.add(jLabel18, gridBagConstraints);

        employeeLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        employeeLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.employee" ));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.BELOW_BASELINE_LEADING;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        HeaderPanel.add(employeeLabel, gridBagConstraints);

        divisionLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        divisionLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.division" ));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.BELOW_BASELINE_LEADING;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        HeaderPanel.add(divisionLabel, gridBagConstraints);

        divisionTextField.setEditable(false);
        divisionTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        divisionTextField.setName("dt_division");
        divisionTextField.setPreferredSize(new java.awt.Dimension(510, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        HeaderPanel.add(divisionTextField, gridBagConstraints);

        panel.add(HeaderPanel);

        jPanel21.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel21.setLayout(new java.awt.GridBagLayout());

        jPanel23.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel23.setLayout(new javax.swing.BoxLayout(jPanel23, javax.swing.BoxLayout.Y_AXIS));

        MiddlePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel8.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));
        jPanel8.setLayout(new java.awt.GridBagLayout());

        percentRateLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        percentRateLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.vat" ));
        percentRateLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel8.add(percentRateLabel, gridBagConstraints);

        percentRateTextField.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        percentRateTextField.setMinimumSize(new java.awt.Dimension(200, 22));
        percentRateTextField.setName("dt_percentRate");
        percentRateTextField.setPreferredSize(new java.awt.Dimension(200, 22));
        // Pressing Enter in the percent field recomputes rate and total and rewrites the percent
        // with two decimals.
        percentRateTextField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                percentRateTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel8.add(percentRateTextField, gridBagConstraints);

        employeeRateLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        employeeRateLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.employeeRate" ));
        employeeRateLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel8.add(employeeRateLabel, gridBagConstraints);

        settedNormCostLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        settedNormCostLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.settedNorm" ));
        settedNormCostLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel8.add(settedNormCostLabel, gridBagConstraints);

        timeNormLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        timeNormLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.timeNorm" ));
        timeNormLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel8.add(timeNormLabel, gridBagConstraints);

        timeFactLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        timeFactLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.timeFact" ));
        timeFactLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        jPanel8.add(timeFactLabel, gridBagConstraints);

        employeeRateTextField.setEditable(false);
        employeeRateTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        employeeRateTextField.setName("dt_employeeRate");
        employeeRateTextField.setPreferredSize(new java.awt.Dimension(200, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel8.add(employeeRateTextField, gridBagConstraints);

        settedNormTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        settedNormTextField.setName("dt_settedTimeNorm");
        settedNormTextField.setPreferredSize(new java.awt.Dimension(200, 22));
        // Pressing Enter in the set norm field recomputes the load percent.
        settedNormTextField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                settedNormTextFieldActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel8.add(settedNormTextField, gridBagConstraints);

        timeNormTextField.setEditable(false);
        timeNormTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        timeNormTextField.setName("dt_timeNorm");
        timeNormTextField.setPreferredSize(new java.awt.Dimension(200, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        jPanel8.add(timeNormTextField, gridBagConstraints);

        timeFactTextField.setEditable(false);
        timeFactTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        timeFactTextField.setName("dt_timeFact");
        timeFactTextField.setPreferredSize(new java.awt.Dimension(200, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        jPanel8.add(timeFactTextField, gridBagConstraints);

        bonusCostLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        bonusCostLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.bonusCost" ));
        bonusCostLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        jPanel8.add(bonusCostLabel, gridBagConstraints);

        bonusCostLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        bonusCostLabel1.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.workBonus" ));
        bonusCostLabel1.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        jPanel8.add(bonusCostLabel1, gridBagConstraints);

        loadPercentLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        loadPercentLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.loadPercent" ));
        loadPercentLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        jPanel8.add(loadPercentLabel, gridBagConstraints);

        loadPercentTextField.setEditable(false);
        loadPercentTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        loadPercentTextField.setName("dt_employeeLoad");
        loadPercentTextField.setPreferredSize(new java.awt.Dimension(200, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        jPanel8.add(loadPercentTextField, gridBagConstraints);

        workBonusTextField.setEditable(false);
        workBonusTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        workBonusTextField.setName("dt_workBonus");
        workBonusTextField.setPreferredSize(new java.awt.Dimension(200, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        jPanel8.add(workBonusTextField, gridBagConstraints);

        bonusCostTextField.setEditable(false);
        bonusCostTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        bonusCostTextField.setName("dt_bonusCost");
        bonusCostTextField.setPreferredSize(new java.awt.Dimension(200, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        jPanel8.add(bonusCostTextField, gridBagConstraints);

        closeDateLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        closeDateLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.closeDate" ));
        closeDateLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        jPanel8.add(closeDateLabel, gridBagConstraints);

        closeDateDateTimeFieldPanel.setName("dt_actDate");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        jPanel8.add(closeDateDateTimeFieldPanel, gridBagConstraints);

        byOrdersCheckBox.setFont(new java.awt.Font("Dialog", 0, 12));
        // Selected by default, so the bonus table starts in the per-order view that model1 later
        // holds.
        byOrdersCheckBox.setSelected(true);
        byOrdersCheckBox.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.onOrders" ));
        byOrdersCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                byOrdersCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        jPanel8.add(byOrdersCheckBox, gridBagConstraints);

        closeCheckBox.setFont(new java.awt.Font("Dialog", 0, 12));
        closeCheckBox.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.close" ));
        closeCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                closeCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        jPanel8.add(closeCheckBox, gridBagConstraints);

        MiddlePanel.add(jPanel8);

        jPanel23.add(MiddlePanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel21.add(jPanel23,gridBagConstraints);

        panel.add(jPanel21);

        bottomPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        bottomPanel.setLayout(new java.awt.BorderLayout(3, 0));

        commentPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        commentPanel.setPreferredSize(new java.awt.Dimension(256, 42));
        commentPanel.setLayout(new java.awt.BorderLayout());

        commentPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 1, 2));
        commentPanel1.setPreferredSize(new java.awt.Dimension(10, 25));
        commentPanel1.setLayout(new java.awt.BorderLayout());

        editCommentButton.setPredefinedLook(1);
        editCommentButton.setSuffix("EDIT");
        editCommentButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                editCommentButtonActionPerformed(evt);
            }
        });

        commentPanel1.add(editCommentButton, java.awt.BorderLayout.EAST);

        jPanel13.setBackground(new java.awt.Color(223, 223, 223));
        jPanel13.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel13.setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 0, 10));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        ResourceBundle bundle = ResourceBundle.getBundle("bellarel-texts");
        jLabel1.setText( bundle.getString( "bellarel.WOrderEditor.commentExist" ));
        jLabel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 3, 0, 3));
        jPanel13.add(jLabel1, java.awt.BorderLayout.CENTER);

        commentPanel1.add(jPanel13, java.awt.BorderLayout.CENTER);

        commentPanel.add(commentPanel1, java.awt.BorderLayout.PAGE_START);

        commentPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 2, 2, 2));
        commentPanel2.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane3.setPreferredSize(new java.awt.Dimension(10, 10));

        // Read-only preview of the comment on the data tab.
        // salaryCalculationCommentTextAreaKeyReleased copies the comment tab's text into it on
        // every key release, and initCommentPanel hides it when empty.
        commentTextAreaOnMainPage.setEditable(false);
        commentTextAreaOnMainPage.setBackground(new java.awt.Color(204, 204, 204));
        commentTextAreaOnMainPage.setFont(new java.awt.Font("Lucida Sans", 0, 10));
        commentTextAreaOnMainPage.setLineWrap(true);
        commentTextAreaOnMainPage.setTabSize(3);
        commentTextAreaOnMainPage.setMargin(new java.awt.Insets(2, 3, 2, 3));
        commentTextAreaOnMainPage.setName("dt_comment");
        jScrollPane3.setViewportView(commentTextAreaOnMainPage);

        commentPanel2.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        commentPanel.add(commentPanel2, java.awt.BorderLayout.CENTER);

        bottomPanel.add(commentPanel, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout(3, 0));

        pricesPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pricesPanel.setLayout(new java.awt.GridBagLayout());

        rateLabel.setFont(new java.awt.Font("Dialog", 0, 14));
        rateLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.rate" ));
        rateLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 0);
        pricesPanel.add(rateLabel, gridBagConstraints);

        bonusLabel.setFont(new java.awt.Font("Dialog", 0, 14));
        bonusLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.bonus" ));
        bonusLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 0);
        pricesPanel.add(bonusLabel, gridBagConstraints);

        checkOffLabel.setFont(new java.awt.Font("Dialog", 0, 14));
        checkOffLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.checkOff" ));
        checkOffLabel.setMaximumSize(new java.awt.Dimension(180, 20));
        checkOffLabel.setMinimumSize(new java.awt.Dimension(180, 20));
        checkOffLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 0);
        pricesPanel.add(checkOffLabel, gridBagConstraints);

        bonusPlusLabel.setFont(new java.awt.Font("Dialog", 0, 14));
        bonusPlusLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.bonusPlus" ));
        bonusPlusLabel.setToolTipText("");
        bonusPlusLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 0);
        pricesPanel.add(bonusPlusLabel, gridBagConstraints);

        jPanel31.setLayout(new java.awt.BorderLayout(5, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 5);
        pricesPanel.add(jPanel31, gridBagConstraints);

        totalLabel.setFont(new java.awt.Font("Dialog", 0, 14));
        totalLabel.setText(texts.getString( "bellarel.BellarelSalaryCalculationEditor.data.total" ));
        totalLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 10, 0);
        pricesPanel.add(totalLabel, gridBagConstraints);

        rateTextField.setEditable(false);
        rateTextField.setFont(new java.awt.Font("Dialog", 1, 14));
        rateTextField.setName("dt_rate");
        rateTextField.setPreferredSize(new java.awt.Dimension(200, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        pricesPanel.add(rateTextField, gridBagConstraints);

        bonusTextField.setEditable(false);
        bonusTextField.setFont(new java.awt.Font("Dialog", 1, 14));
        bonusTextField.setName("dt_bonus");
        bonusTextField.setPreferredSize(new java.awt.Dimension(200, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        pricesPanel.add(bonusTextField, gridBagConstraints);

        checkOffTextField.setEditable(false);
        checkOffTextField.setFont(new java.awt.Font("Dialog", 1, 14));
        checkOffTextField.setName("dt_checkOff");
        checkOffTextField.setPreferredSize(new java.awt.Dimension(200, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        pricesPanel.add(checkOffTextField, gridBagConstraints);

        bonusPlusTextField.setEditable(false);
        bonusPlusTextField.setFont(new java.awt.Font("Dialog", 1, 14));
        bonusPlusTextField.setName("dt_bonusPlus");
        bonusPlusTextField.setPreferredSize(new java.awt.Dimension(200, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        pricesPanel.add(bonusPlusTextField, gridBagConstraints);

        totalTextField.setEditable(false);
        totalTextField.setFont(new java.awt.Font("Dialog", 1, 14));
        totalTextField.setMinimumSize(new java.awt.Dimension(200, 24));
        totalTextField.setName("dt_total");
        totalTextField.setPreferredSize(new java.awt.Dimension(200, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 0);
        pricesPanel.add(totalTextField, gridBagConstraints);

        jPanel6.add(pricesPanel, java.awt.BorderLayout.WEST);

        bottomPanel.add(jPanel6, java.awt.BorderLayout.WEST);

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 785, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        bottomPanel.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        panel.add(bottomPanel);

        dataPanel.add(panel);

        tabbedPane.addTab(texts.getString( "bellarel.WOrderEditor.Data.tabTitle" ), null, dataPanel, "");

        bonusPanel.setPreferredSize(new java.awt.Dimension(735, 551));

        jPanel7.setPreferredSize(new java.awt.Dimension(800, 547));

        // Eleven columns: executor id, order number, job name, price, quantity, job sum,
        // coefficient, bonus sum, norm time, fact time and bonus row id. Only the coefficient is
        // editable, and postInit recounts bonuses when it changes. commitBonusData and
        // checkIfJobsPresentsInClosedDocuments read cells by these indices.
        bonusTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
                {

                },
            new String []
                {
                    "№ роботи", "№ замовл.", "Назва робіт", "Ціна роботи", "К-ть", "Вартість робіт", "Коефіцієнт", "Сума бонусу", "Час норма", "Час факт", "ID"
                }
        )
        {
            Class[] types = new Class []
                {
                    Integer.class, Integer.class, String.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Integer.class
                };
            boolean[] canEdit = new boolean []
                {
                    false, false, false, false, false, false, true, false, false, false, false
                };

            @Override
            public Class getColumnClass( int columnIndex )
            {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable( int rowIndex, int columnIndex )
            {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(bonusTable);
        // Replaces the literal headers of columns 0 to 9 with resource texts. Column 10 keeps its
        // header and is fixed at 25 pixels wide, with resizing off.
        if( bonusTable.getColumnModel().getColumnCount() > 0 )
        {
            bonusTable.getColumnModel().getColumn(0).setHeaderValue(texts.getString( "bellarel.field.joobId" ));
            bonusTable.getColumnModel().getColumn(1).setHeaderValue(texts.getString( "bellarel.field.joobNumber" ));
            bonusTable.getColumnModel().getColumn(2).setHeaderValue(texts.getString( "bellarel.field.joobName" ));
            bonusTable.getColumnModel().getColumn(3).setHeaderValue(texts.getString( "bellarel.field.workPrice" ));
            bonusTable.getColumnModel().getColumn(4).setHeaderValue(texts.getString("bellarel.thWOrderJobs.TableCaption.quantity" ));
            bonusTable.getColumnModel().getColumn(5).setHeaderValue(texts.getString("bellarel.field.worksSum" ));
            bonusTable.getColumnModel().getColumn(6).setHeaderValue(texts.getString("thFork.TableCaption.coef" ));
            bonusTable.getColumnModel().getColumn(7).setHeaderValue(texts.getString("bellarel.field.bonusSum"));
            bonusTable.getColumnModel().getColumn(8).setHeaderValue(texts.getString("bellarel.field.timeNorm"));
            bonusTable.getColumnModel().getColumn(9).setHeaderValue(texts.getString("bellarel.field.timeFact"));
            bonusTable.getColumnModel().getColumn(10).setResizable(false);
            bonusTable.getColumnModel().getColumn(10).setPreferredWidth(25);
        }

        org.jdesktop.layout.GroupLayout jPanel7Layout = new org.jdesktop.layout.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
                .add(0, 0, 0))
        );

        bonusPanel.add(jPanel7);

        tabbedPane.addTab(texts.getString("bellarel.BellarelSalaryCalculationEditor.bonus" ), bonusPanel);

        jobsTab.setLayout(new java.awt.BorderLayout());

        jobsTab.add(checkOffPanel, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.BellarelSalaryCalculationEditor.calculation" ), jobsTab);

        bonusPlusTab.setLayout(new java.awt.BorderLayout());

        bonusPlusTab.add(bonusPlusPanel, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.BellarelSalaryCalculationEditor.bonusPlus" ), bonusPlusTab);

        commentTab.setLayout(new java.awt.BorderLayout());

        smsButtonsPanel.setBorder(BorderFactory.createEtchedBorder());
        smsButtonsPanel.setPreferredSize(new java.awt.Dimension(402, 80));
        smsButtonsPanel.setLayout(new java.awt.FlowLayout( java.awt.FlowLayout.LEFT ));

        jPanel14.setMinimumSize(new java.awt.Dimension(400, 46));
        jPanel14.setPreferredSize(new java.awt.Dimension(775, 62));
        jPanel14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 10));


        // This button sits in smsButtonsPanel, which init hides when no SMS provider is available.
        sendMessageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/apps/sms_protocol.png"))); // NOI18N
        sendMessageButton.setText(texts.getString("bellarel.BellarelSalaryCalculationEditor.salaryCalculationSendMessage" ));
        sendMessageButton.setToolTipText(texts.getString("itd.beans.buttons.StdButton.SMS_ORDER_READY.toolTipText" ));
        sendMessageButton.setPredefinedLook( 3 );
        sendMessageButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sendMessageButtonActionPerformed(evt);
            }
        });


        jPanel14.add(sendMessageButton);

        messageSentLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        messageSentLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageSentLabel.setPreferredSize(new java.awt.Dimension(500, 20));
        jPanel14.add(messageSentLabel);

        smsButtonsPanel.add(jPanel14);

        commentTab.add(smsButtonsPanel, java.awt.BorderLayout.PAGE_END);

        jScrollPane4.setMaximumSize(new java.awt.Dimension(100, 300));

        salaryCalculationCommentTextArea.setBackground(new java.awt.Color(250, 250, 248));
        salaryCalculationCommentTextArea.setColumns(20);
        salaryCalculationCommentTextArea.setRows(2);
        salaryCalculationCommentTextArea.setBorder(javax.swing.BorderFactory.createTitledBorder(null, texts.getString("bellarel.BellarelSalaryCalculationEditor.salaryCalculationComment" ), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        salaryCalculationCommentTextArea.setMaximumSize(new java.awt.Dimension(100, 100));
        // Both comment areas carry the name dt_comment. commitAllDataConfirmed saves the comment
        // from this area, not from the preview.
        salaryCalculationCommentTextArea.setName("dt_comment"); // NOI18N
        salaryCalculationCommentTextArea.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                salaryCalculationCommentTextAreaKeyReleased(evt);
            }
        });

        jScrollPane4.setViewportView(salaryCalculationCommentTextArea);

        commentTab.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab(bundle.getString("bellarel.WOrderEditor.Comment.tabTitle"), commentTab);

        getContentPane().add(tabbedPane, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new FlowLayout( FlowLayout.RIGHT ));

        countButton.setPredefinedLook(3);
        countButton.setSuffix("COUNT");
        countButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                countButtonActionPerformed(evt);
            }
        });

        jPanel2.add(countButton);
        countButton.getAccessibleContext().setAccessibleName("COUNT");

        buttonOK.setPredefinedLook(3);
        buttonOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });
        jPanel2.add(buttonOK);



        buttonSave.setPredefinedLook(3);
        buttonSave.setSuffix("APPLY");
        buttonSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                saveButtonActionPerformed(evt);
            }
        });
        jPanel2.add(buttonSave);

        buttonCancel.setPredefinedLook(3);
        buttonCancel.setSuffix("CANCEL");
        buttonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel2.add(buttonCancel);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // pack sizes the dialog from the preferred sizes set above before it is centred on the
        // screen.
        pack();
        setLocationRelativeTo( null );
    }

/**
 * Closes without committing; pending changes are dropped.
 */
private void cancelButtonActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_buttonCancelActionPerformed
{//GEN-HEADEREND:event_buttonCancelActionPerformed
	closeWindow();
}

/**
 * For a saved record, an open date moved to another day first marks the document as changed. Then,
 * if an employee is chosen and changes are pending, it commits and reloads the bonus table from
 * the stored rows. The flag is cleared afterwards so a second Save does nothing.
 */
private void saveButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_buttonSaveActionPerformed
	if (!isNew()){
		ifDocumentDataChanged();
	}
	if (ifEmployeeSetted() && commitAllDataAbility) {
		commitAllData();
		initBonusTable();
		commitAllDataAbility = false;
	}
}//GEN-LAST:event_buttonSaveActionPerformed

/**
 * Like Save, but also closes the dialog. With changes pending, it closes only when commitAllData
 * succeeds, so a failed validation keeps the dialog open. With no changes it closes at once.
 */
private void okButtonActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_buttonOKActionPerformed
{//GEN-HEADEREND:event_buttonOKActionPerformed
	if (!isNew()){
		ifDocumentDataChanged();
	}
	if (commitAllDataAbility == true){
		if (commitAllData() ){
			closeWindow();
		}
	}else {
		closeWindow();
	}
}//GEN-LAST:event_buttonOKActionPerformed

private void closeDialog( java.awt.event.WindowEvent evt )
{
	closeWindow();
}

private void sendMessageButtonActionPerformed(ActionEvent evt) {
	sendSmsEmailMessage();
}

/**
 * Only seeding exceptions are shown; other panel events are ignored.
 */
private void panelDtEventHappened(dtEvent evt) {
    if( evt instanceof dtSeedingExceptionOccured )
		{
		Messenger.ShowError( ((dtSeedingExceptionOccured) evt).getCause() );
		}
}

/**
 * The Edit button on the comment preview switches to the comment tab, where the text can be
 * changed.
 */
private void editCommentButtonActionPerformed(ActionEvent evt) {
	tabbedPane.setSelectedComponent(commentTab);
}

/**
 * Runs a full count for the chosen employee. The flag is true only during countBonusTable, so a
 * grouped view is rebuilt from the fresh rows. It is then cleared and set again only if
 * setLoadPercent succeeds, in which case rate and total are refreshed. commitAllData runs either
 * way, and the flag is cleared at the end.
 */
private void countButtonActionPerformed(ActionEvent evt) {
	if (ifEmployeeSetted()){

		commitAllDataAbility = true;
		countBonusTable();
		commitAllDataAbility = false;
		if (setLoadPercent()){
			setSumRate();
			setSumTotal();
			commitAllDataAbility = true;
		}
		commitAllData();
		commitAllDataAbility = false;
	}
}

/**
 * Stamps or clears the close date and locks or unlocks editing through setCheckBox.
 */
private void closeCheckBoxActionPerformed(ActionEvent evt) {
	setCheckBox();
}

/**
 * Switches the bonus table between the per-order and grouped views.
 */
private void byOrdersCheckBoxActionPerformed(ActionEvent evt) {
	changeDataInTable();
}

/**
 * Mirrors the comment onto the data tab preview and marks the document changed.
 */
private void salaryCalculationCommentTextAreaKeyReleased(KeyEvent evt) {
	commentTextAreaOnMainPage.setText(salaryCalculationCommentTextArea.getText());
	commitAllDataAbility = true;
}

/**
 * Recomputes rate and total from the typed percent, then rewrites the field with two decimals; for
 * example, 75 becomes 75.00.
 */
private void percentRateTextFieldActionPerformed(ActionEvent evt) {
	setSumRate();
	setSumTotal();
	percentRateTextField.setText(roundUpDoubleToTextField(new Double(percentRateTextField.getText())));
	commitAllDataAbility = true;
}

/**
 * Marks the document changed only when setLoadPercent could compute a value.
 */
private void settedNormTextFieldActionPerformed(ActionEvent evt) {
	if (setLoadPercent()){
		commitAllDataAbility = true;
	}
}

/**
 * Opens a modal editor for the key, or a new record when the key is null. Construction errors are
 * shown to the user rather than thrown.
 */
public static void open( java.awt.Frame parent, java.lang.Integer key )
{
    try
    {
        new BellarelSalaryCalculationEditor( parent, true, key ).setVisible( true );
    }
    catch( dtException e )
    {
        Messenger.ShowError( e );
    }
}

private void closeWindow()
{
    this.setVisible( false );
	dispose();
}

/**
 * Builds the components and gives the data panel a fresh calculation agent. For a non-null key it
 * loads that record and copies each stored property into its field, with numbers as two-decimal
 * text. Both branches then set up the comment preview and both search panels, adjust the comment
 * tab when SMS is unavailable, and load the employee agent. Any exception is wrapped in a
 * dtException.
 */
public final void init( Integer key ) throws dtException 
{
    try
    {
    	initComponents();
        panel.setAgent( new thBellarelSalaryCalculationAgent() );
	    // New record: only the open date is filled, with the current time.
	    if(key == null)
	    {
            openDateFieldPanel.setTime( Calendar.getInstance() );
            setTitle(texts.getString( "th.wshopsalarycalculation.name" ));
    	}
        else
        {
            // initByKey must come first, because the agent cast below and getId read the record it
            // loads.
            getAgent().initByKey( key );
            thBellarelSalaryCalculationAgent agent = (thBellarelSalaryCalculationAgent) getAgent();
            countingPeriodDatePeriodField.getComponent().setFromDate( (Date) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_PERIOD_FROM ) );
            countingPeriodDatePeriodField.getComponent().setToDate( (Date) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_PERIOD_TILL ) );
            openDateFieldPanel.setTime( (Date) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_OPEN_DATE ) );
            divisionTextField.setText( (String) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_DIVISION ) );
            percentRateTextField.setText( roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_PERCENT_RATE ) ) );
            employeeRateTextField.setText( roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_EMPLOYEE_RATE ) ) );
            workBonusTextField.setText( roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_WORK_BONUS ) ) );
            bonusCostTextField.setText( roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_BONUS_COST ) ) );
            // These four properties may be stored as null; they are shown as 0.00 instead.
            loadPercentTextField.setText( agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_EMPLOYEE_LOAD ) == null ? "0.00" : roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_EMPLOYEE_LOAD ) ) );
            settedNormTextField.setText( agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_SETTED_TIME_NORM ) == null ? "0.00" : roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_SETTED_TIME_NORM ) ) );
            timeNormTextField.setText( agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_TIME_NORM ) == null ? "0.00" : roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_TIME_NORM ) ) );
            timeFactTextField.setText( agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_TIME_FACT ) == null ? "0.00" : roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_TIME_FACT ) ) );
            rateTextField.setText( roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_RATE ) ) );
            bonusTextField.setText( roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_BONUS ) ) );
            checkOffTextField.setText( roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_CHECK_OFF ) ) );
            bonusPlusTextField.setText( roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_BONUS_PLUS ) ) );
            totalTextField.setText( roundUpDoubleToTextField( (Double) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_TOTAL) ) );
            salaryCalculationCommentTextArea.setText( (String) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_COMMENT ) );
            commentTextAreaOnMainPage.setText( (String) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_COMMENT ) );
            name.setText( String.valueOf( getId() ) );
            // Setting the employee here happens before postInit adds the key-change listener, so
            // loading a record never runs employeeComboBoxEventHappened.
            employeeComboBox.setItem( (Integer) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_EMPLOYEE_ID ) );
            Date actDate = (Date) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_ACT_DATE );
            // A stored act date means the document is closed. The box is ticked here, and postInit
            // then locks editing.
            if( actDate != null )
            {
            	closeCheckBox.setSelected( true );
                closeDateDateTimeFieldPanel.setTime( (Date) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_ACT_DATE ) );
            }
            setTitle( texts.getString( "th.wshopsalarycalculation.name" ) +  " №" + name.getText() );
            openDateFieldPanel.setTime( (Date) agent.getVOProperty( BellarelSalaryCalculationEntity.FLD_OPEN_DATE ) );
            // Fills the bonus table from the bonus rows stored for this calculation.
            initBonusTable();
        }
        initCommentPanel();
        initCheckOffDuties();
        initBonusPlusDuties();
        initCheckOffPanel();
        initBonusPlusPanel();
        // Without an SMS provider, the send panel is hidden and the comment tab gets its no-SMS
        // title. The tab index is found by counting the tab pane's child components up to
        // commentTab, which follows tab order because each tab was added as one component.
        if( !BellaRelUtils.isSmsProviderAvailable() )
    	{
    		smsButtonsPanel.setVisible( false );
    		int index = -1;
    		for ( Component c: tabbedPane.getComponents() )
    		{
    		    index ++;
    		    if ( c == commentTab )
    		    {
    		    	tabbedPane.setTitleAt( index, texts.getString( "bellarel.WOrderEditor.CommentNoSMS.tabTitle" ) );
    		    	break;
    		    }
    		}
    	}
        // Loads the employee's record so that later counts can read its bonus percent and id.
        if ( !ifEmployeeEmpty() )
    	{
			employeeAgent.initByKey( (Integer) employeeComboBox.getVO().getPrimaryKey() );
    	}
    }
    catch( Exception ex )
    {
      	throw new dtException( ex );
    }
}

/**
 * Fills defaults and attaches the listeners that must not fire while init loads data. An empty
 * point cost comes from the application property, and an empty percent becomes 100.0. A set close
 * date ticks the close box and locks the document.
 */
private void postInit()
{

	if ( bonusCostTextField.getText().isEmpty() )
	{
		try
		{
			bonusCostTextField.setText( dtAppPropertiesManagerFactory.getManager().getProperty( 
					BellaRelProps.BELLAREL_SALARY_POINT_COST ).getStringValue() );
		}
		catch ( AppPropertyException e )
		{
			Messenger.ShowError( e );
		}
	}
	if ( percentRateTextField.getText().isEmpty() )
	{
		percentRateTextField.setText( "100.0" );
	}
	if ( closeDateDateTimeFieldPanel.getTime() != null )
	{
		closeCheckBox.setSelected( true );
		closeDateDateTimeFieldPanel.setEnabled( true );
		// closeCheckBox was just selected, so this passes false and disables the editing controls.
		setUneditableDocument( !closeCheckBox.isSelected() );
	}
	else
	{
		closeDateDateTimeFieldPanel.setEnabled( false );
	}
	try
	{
		// Shows the sent note when the stored flag is true. commitAllDataConfirmed later saves the
		// flag from whether this label has text.
		if ( !isNew() && getAgent().getVOProperty( BellarelSalaryCalculationEntity.FLD_MESSAGE_SENT ) != null )
		{
			messageSentLabel.setText( ( (Boolean) getAgent().getVOProperty( BellarelSalaryCalculationEntity.FLD_MESSAGE_SENT ) ).booleanValue() ?
					texts.getString( "bellarel.BellarelSalaryCalculationEditor.salaryCalculationMessageSent" ) : "" );
		}
	}
	catch ( dtPropertyAccessException e )
	{
		Messenger.ShowError( e );
	}
	DefaultTableModel model = ( DefaultTableModel ) bonusTable.getModel();
	// Column 6, the coefficient, is the only editable column. recountBonusTable writes column 7,
	// and that event does not re-enter the recount.
	model.addTableModelListener( e ->
	{
		if ( e.getColumn() == 6 )
		{
			recountBonusTable();
			commitAllDataAbility = true;
		}
	} );

	// Reacts only to events whose class is exactly dtPrimaryKeyChanged, not to subclasses.
	employeeComboBox.addDtEventListener( e ->
	{
		if ( e.getClass().equals( dtPrimaryKeyChanged.class ) )
		{
			employeeComboBoxEventHappened();
		}
	} );
	// Tabs after the first need an employee and a saved record. For a new record, the selection
	// goes back to the data tab, the record is committed, and the requested tab is reselected only
	// if the commit succeeded. That reselection finds a saved record and passes.
	tabbedPane.addChangeListener( evt ->
	{
		int index = ( ( JTabbedPane ) evt.getSource() ).getSelectedIndex();
		if ( index > 0 )
		{
			if ( ifEmployeeEmpty() )
			{
				tabbedPane.setSelectedIndex( 0 );
				Messenger.ShowMessage( texts.getString( "bellarel.BellarelSalaryCalculationEditor.NOEmployee" ) );
			}
			else if ( isNew() )
			{
				tabbedPane.setSelectedIndex( 0 );
				if ( commitAllData() )
				{
					tabbedPane.setSelectedIndex( index );
				}
			}
		}
	} );

	// An action from a search panel recomputes that panel's total from its items and commits.
	checkOffPanel.addActionListener( e ->
	{
		if ( e.getSource() == checkOffPanel )
		{
			calculateCheckOff();
		}
	} );
	bonusPlusPanel.addActionListener( e ->
	{
		if ( e.getSource() == bonusPlusPanel )
		{
			calculateBonusPlus();
		}
	} );

}


/**
 * The preview rows are shown only when there is a comment, and the caret goes to 0 so the text
 * shows from its start.
 */
private void initCommentPanel()
{
	boolean	visible = !commentTextAreaOnMainPage.getText().isEmpty();
	commentPanel1.setVisible( visible );
	commentPanel2.setVisible( visible );
	commentTextAreaOnMainPage.setCaretPosition( 0 );
}

/**
 * Only a saved record can have check-off items, so the panel is loaded and its create, edit and
 * delete actions enabled only then. Errors are shown rather than thrown.
 */
private void initCheckOffPanel()
{
    try
    {
    	if ( !isNew() )
		{
			checkOffPanel.locate();
			checkOffPanel.setCreateItemEnabled( true );
			checkOffPanel.setEditItemEnabled( true );
			checkOffPanel.setDeleteItemEnabled( true );
		}
    }
    catch( Exception e )
    {
        Messenger.ShowError( e );
    }
}

private void initBonusPlusPanel()
{
    try
    {
    	if ( !isNew() )
		{
			bonusPlusPanel.locate();
			bonusPlusPanel.setCreateItemEnabled( true );
			bonusPlusPanel.setEditItemEnabled( true );
			bonusPlusPanel.setDeleteItemEnabled( true );
		}
    }
    catch( Exception e )
    {
        Messenger.ShowError( e );
    }
}

/**
 * Configures the check-off panel: it stays open after create, selecting an item does not commit
 * it, and its close action is off. Its agent gets this editor so the items can reach back to the
 * dialog.
 */
private void initCheckOffDuties()
{
	thCalculationCheckoffAgent.setFilterNorthClass( null );
	thCalculationCheckoffAgent.setBellarelSalaryCalculationEditor( this );

	checkOffPanel.init( thCalculationCheckoffAgent );
	checkOffPanel.setCloseAfterCreate( false );
	checkOffPanel.setSelectItemCommit( false );
	checkOffPanel.setCloseItemEnabled( false );
	checkOffPanel.setDeleteItemEnabled( true );
}

/**
 * Same setup as initCheckOffDuties, for the bonus-plus panel and its agent.
 */
private void initBonusPlusDuties()
{
	thCalculationBonusAgent.setFilterNorthClass( null );
	thCalculationBonusAgent.setBellarelSalaryCalculationEditor( this );

	bonusPlusPanel.init( thCalculationBonusAgent );
	bonusPlusPanel.setCloseAfterCreate( false );
	bonusPlusPanel.setSelectItemCommit( false );
	bonusPlusPanel.setCloseItemEnabled( false );
	bonusPlusPanel.setDeleteItemEnabled( true );
}

/**
 * Reloads the table from the bonus rows stored for this id, rounding every numeric column to two
 * decimals through roundDouble.
 */
private void initBonusTable() {

	ArrayList<dtVO> dtVOArray = salaryCalculationBonusAgent.makewshopsalarycalculationbonusDtVOArray(getId());
	DefaultTableModel model = (DefaultTableModel) bonusTable.getModel();
	model.setNumRows(0);
	for (dtVO vo : dtVOArray) {
		Object[] row = new Object[0];
		try {
		row = new Object[] { vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_WORDEREXECUTORS_ID),
								 vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_ORDER_NUMBER),
							     vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOB_NAME),
							     roundDouble((Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOB_PRICE)),
							     roundDouble((Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOBS_NUMBER)),
							     roundDouble((Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOBS_SUM)),
							     roundDouble((Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_COEF)),
							     roundDouble((Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_BONUS_SUM)),
							     roundDouble((Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_TIME_NORM)),
							     roundDouble((Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_TIME_FACT)),
							     vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_ID)};
		}
		catch (dtException e) {
			e.printStackTrace();
		}
        model.addRow(row);
	}
}

/**
 * With no bonus rows and no check-off or bonus-plus items, the employee is switched at once.
 * Otherwise the user must confirm, because changeEmployee deletes those items. If the user
 * refuses, the combo box is reset to the employee still held by employeeAgent.
 */
private void employeeComboBoxEventHappened()
{
	if( employeeChangeable )
	{
		if ( bonusTable.getModel().getRowCount() == 0 && checkOffPanel.getVOArray().getArray().size() == 0 && bonusPlusPanel.getVOArray().getArray().size() == 0 )
		{
			changeEmployee();
		}
		else
		{
			// employeeAgent has not been reloaded yet, so it still holds the previous employee's
			// key.
			int employeeIndex = employeeAgent.getVOPrimaryKey();
			if ( Messenger.ShowConfirmMessage( texts
					.getString( "bellarel.BellarelSalaryCalculationEditor.confirmToChangeEmployeeOrPeriod" ) ) )
			{
				changeEmployee();
			}
			else
			{
				try
				{
					employeeChangeable = false;
					employeeComboBox.getThAgent().initByKey( employeeIndex );
					employeeChangeable = true;
				}
				catch ( dtException e )
				{
					Messenger.ShowError( e );
				}
			}
		}
	}
}

/**
 * Deletes the current items and bonus rows, loads the new employee and division, fills division,
 * work bonus and salary, recomputes rate and total, and zeroes the time totals. With no employee
 * chosen, every figure resets to 0.00. Either way the document is marked changed.
 */
private void changeEmployee()
{
	try
	{
		if ( !ifEmployeeEmpty() )
		{
			clearTables();
			employeeAgent.initByKey( (Integer) employeeComboBox.getVO().getPrimaryKey() );
			divisionAgent.initByKey( (Integer) employeeAgent.getVOProperty( EmployeeEntity.FLD_DIVISION_ID ) );
			divisionTextField.setText( (String) divisionAgent.getVOProperty( EmployeeDivisionEntity.FLD_NAME ) );

			// Formatting a null Double with "%.2f" prints "null" cut to the precision of 2, giving
			// "nu". Both that and "null" fall back to 0.00.
			String employeeBonus = roundUpDoubleToTextField( ( (Double) employeeAgent
					.getVOProperty( EmployeeEntity.FLD_BONUS ) ) );
			workBonusTextField.setText( !employeeBonus.equals( "null" ) && !employeeBonus.equals( "nu" ) ? employeeBonus : "0.00" );
			String employeeRateString = roundUpDoubleToTextField( (Double) employeeAgent
					.getVOProperty( EmployeeEntity.FLD_SALARY ) );
			employeeRateTextField.setText( !employeeRateString.equals( "null" ) && !employeeRateString.equals( "nu" ) ? employeeRateString
					: "0.00" );
			setSumRate();
			setSumTotal();
			timeNormTextField.setText( "0.00" );
			timeFactTextField.setText( "0.00" );
		}
		else
		{
			divisionTextField.setText( "" );
			timeNormTextField.setText( "0.00" );
			timeFactTextField.setText( "0.00" );
			workBonusTextField.setText( "0.00" );
			employeeRateTextField.setText( "0.00" );
			rateTextField.setText( "0.00" );
			totalTextField.setText( "0.00" );
			clearTables();
		}
	}
	catch ( dtException e )
	{
		Messenger.ShowError( e );
	}
	commitAllDataAbility = true;
}

/**
 * Deletes every check-off and bonus-plus item from the store, using one fresh agent per panel. It
 * then reloads both panels, empties the bonus table, zeroes the three totals and recomputes the
 * total. For a saved record, those zeroed figures are committed at once.
 */
private void clearTables()
{
	thCalculationCheckOffAgent calculationCheckOffAgent = new thCalculationCheckOffAgent();
	for ( dtVO vo : checkOffPanel.getVOArray().getArray() )
	{
		try
		{
			calculationCheckOffAgent.initByKey( vo.getPrimaryKey() );
			calculationCheckOffAgent.delete();
		}
		catch ( dtException e )
		{
			Messenger.ShowError( e );
		}
	}
	// Reloading after the deletes makes the panel list only what is left in the store.
	checkOffPanel.locate();
	checkOffTextField.setText( "0.00" );
	thCalculationBonusAgent calculationBonusAgent = new thCalculationBonusAgent();
	for ( dtVO vo : bonusPlusPanel.getVOArray().getArray() )
	{
		try
		{
			calculationBonusAgent.initByKey( vo.getPrimaryKey() );
			calculationBonusAgent.delete();
		}
		catch ( dtException e )
		{
			Messenger.ShowError( e );
		}
	}
	bonusPlusPanel.locate();
	bonusPlusTextField.setText( "0.00" );
	byOrdersCheckBox.setSelected( true );
	DefaultTableModel model = ( DefaultTableModel ) bonusTable.getModel();
	model.setNumRows( 0 );
	bonusTable.setModel( model );
	bonusTextField.setText( "0.00" );
	setSumTotal();
	if ( !isNew() )
	{
		try
		{
			thBellarelSalaryCalculationAgent bellarelSalaryCalculationAgent = ( thBellarelSalaryCalculationAgent ) getAgent();
			bellarelSalaryCalculationAgent.setVOProperty( BellarelSalaryCalculationEntity.FLD_CHECK_OFF, new Double( checkOffTextField.getText() ) );
			bellarelSalaryCalculationAgent.setVOProperty( BellarelSalaryCalculationEntity.FLD_BONUS_PLUS, new Double( bonusPlusTextField.getText() ) );
			bellarelSalaryCalculationAgent.setVOProperty( BellarelSalaryCalculationEntity.FLD_BONUS, new Double( bonusTextField.getText() ) );
			bellarelSalaryCalculationAgent.setVOProperty( BellarelSalaryCalculationEntity.FLD_TOTAL, new Double( totalTextField.getText() ) );
			bellarelSalaryCalculationAgent.commit();
		}
		catch ( dtException e )
		{
			Messenger.ShowError( e );
		}
	}
}


/**
 * Checks in a fixed order and stops at the first failure, each check showing its own message.
 * First an employee, then non-empty, numeric percent, point cost and work bonus. Then the load and
 * time fields, only when they have text, and finally a comment of at most 256 characters.
 */
private boolean validateFields(){
	if( !ifEmployeeSetted() ){
		return false;
	}
	if ( ifEmptyTextField( percentRateTextField, "percentRateTextField" ) ){
		return false;
	}
	if ( ifEmptyTextField( bonusCostTextField, "bonusCostTextField" ) ){
		return false;
	}
	if ( ifEmptyTextField( workBonusTextField, "workBonusTextField" ) ){
		return false;
	}
	if ( ifNoParsableDoubleTextField( percentRateTextField, "percentRateTextField" ) ){
		return false;
	}
	if ( ifNoParsableDoubleTextField( bonusCostTextField, "bonusCostTextField" ) ){
		return false;
	}
	if ( ifNoParsableDoubleTextField( workBonusTextField, "workBonusTextField" ) ){
		return false;
	}
	if( !loadPercentTextField.getText().isEmpty() && ifNoParsableDoubleTextField( loadPercentTextField, "loadPercentTextField" )){
		return false;
	}
	if( !timeNormTextField.getText().isEmpty() && ifNoParsableDoubleTextField( timeNormTextField, "timeNormTextField" )){
		return false;
	}
	if( !timeFactTextField.getText().isEmpty() && ifNoParsableDoubleTextField( timeFactTextField, "timeFactTextField" )){
		return false;
	}
	if ( !settedNormTextField.getText().isEmpty() && ifNoParsableDoubleTextField( settedNormTextField, "settedNormTextField" ) ){
		return false;
	}
	if( salaryCalculationCommentTextArea.getText().length() > 256 ){
		Messenger.ShowMessage( texts.getString( "bellarel.BellarelSalaryCalculationEditor.salaryCalculationCommentTextAreaNoMoreThan256" ) );
		return false;
	}
	return true;
}
/**
 * Returns the identifier of the object shown in form.
 */
public java.lang.Integer getId()
{
	// Null while the agent has no VO class, which isNew treats as an unsaved record.
	return getAgent().getVOClass() == null ? null : (Integer) getAgent().getVOPrimaryKey();
}

private boolean isNew()
{
	return getId() == null;
}

/**
 * Only a saved record can be messaged. An application property chooses between the email-and-SMS
 * dialog, which also takes a header, and the SMS-only dialog. Afterwards the message-sent property
 * is set, the record committed and the sent note shown.
 */
private void sendSmsEmailMessage()
{
	if ( !isNew() )
	{
		try
		{
			String header = texts.getString( "bellarel.BellarelSalaryCalculationEditor.salaryCalculationMessageHeader" );
			// Every "?" in the message text is replaced by the total as displayed, for example
			// 8400.00.
			String message = texts.getString( "bellarel.BellarelSalaryCalculationEditor.salaryCalculationMessageText" ).replace( "?", totalTextField.getText() );
			if (dtAppPropertiesManagerFactory.getManager().getProperty( BellaRelProps.BELLAREL_EMAIL_AVAILABLE ).getBooleanValue() )
			{
				EmployeeSendEmailSMS sendSms = new EmployeeSendEmailSMS();
				sendSms.setWorderId(getId());
				sendSms.open( this, employeeComboBox.getThAgent().getVOClone(), message, header );
			}
			else
			{
				EmployeeSendSms sendSms = new EmployeeSendSms();
				sendSms.setWorderId(getId());
				sendSms.open( this, employeeComboBox.getThAgent().getVOClone(), message );
			}
			getAgent().setVOProperty( BellarelSalaryCalculationEntity.FLD_MESSAGE_SENT, 0 );
			getAgent().commit();
			messageSentLabel.setText( texts.getString( "bellarel.BellarelSalaryCalculationEditor.salaryCalculationMessageSent" ) );
		}
		catch ( dtException | AppPropertyException e )
		{
			Messenger.ShowError( e );
		}
	}
	else
	{
		Messenger.ShowMessage( texts.getString( "bellarel.BellarelSalaryCalculationEditor.salaryCalculationMessageNotSavedDocument" ) );
	}
}

/**
 * Fills empty bonus, check-off and bonus-plus totals with 0.00 so they parse. It refuses to close
 * a document whose jobs already belong to a closed calculation, unticking the close box and
 * unlocking the form instead. Then it reloads both panels, validates and commits. It returns true,
 * with iResult set to 1, only on success; any exception is shown and yields false.
 */
private boolean commitAllData()
{
	setZeroIfEmptyJTextField( bonusTextField );
	setZeroIfEmptyJTextField( checkOffTextField );
	setZeroIfEmptyJTextField( bonusPlusTextField );
	if ( closeCheckBox.isSelected() && checkIfJobsPresentsInClosedDocuments() )
	{
		closeCheckBox.setSelected( false );
		setCheckBox();
		return false;
	}
	boolean result = false;
	try
	{
		checkOffPanel.locate();
		bonusPlusPanel.locate();
		if (validateFields())
		{
			commitAllDataConfirmed();
			iResult = 1;
			result = true;
		}
	}
	catch (Exception ex)
	{
		Messenger.ShowError( ex );
	}
	return result;
}

/**
 * Ticking stamps the close date with the current time and locks editing. Unticking clears the date
 * and unlocks it. Either way the document is marked changed.
 */
private void setCheckBox()
{
	if ( closeCheckBox.isSelected() )
	{
		closeDateDateTimeFieldPanel.setDate( new Date() );
		closeDateDateTimeFieldPanel.setTime( new Date() );
	}
	else
	{
		closeDateDateTimeFieldPanel.clear();
	}
	closeDateDateTimeFieldPanel.setEnabled( closeCheckBox.isSelected() );
	setUneditableDocument( !closeCheckBox.isSelected() );
	commitAllDataAbility = true;
}

/**
 * Copies every field into the calculation agent, commits it, and then stores the bonus rows under
 * the record's id.
 */
private void commitAllDataConfirmed() throws dtException 
{
	// Read before the commit, because a successful commit gives a new record its id; the id label
	// and title are set from it afterwards.
	boolean isNew = isNew();
	thBellarelSalaryCalculationAgent agent = (thBellarelSalaryCalculationAgent) getAgent();
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_PERIOD_FROM, countingPeriodDatePeriodField.getFromDate() );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_PERIOD_TILL, countingPeriodDatePeriodField.getToDate() );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_OPEN_DATE, openDateFieldPanel.getTime() );
    // The employee id comes from employeeAgent, loaded by init or changeEmployee, not directly
    // from the combo box.
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_EMPLOYEE_ID, employeeAgent.getVOProperty( EmployeeEntity.FLD_ID ) );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_DIVISION, divisionTextField.getText() );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_PERCENT_RATE, new Double( percentRateTextField.getText() ) );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_EMPLOYEE_RATE, new Double( employeeRateTextField.getText() ) );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_WORK_BONUS, new Double( workBonusTextField.getText() ) );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_BONUS_COST, new Double( bonusCostTextField.getText() ) );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_COMMENT, salaryCalculationCommentTextArea.getText() );
    // The message-sent flag is derived from whether the sent note currently has text.
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_MESSAGE_SENT, !messageSentLabel.getText().isEmpty() );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_ACT_DATE, closeDateDateTimeFieldPanel.getTime() );
    // These four fields are written only when they have text, so an empty field leaves the stored
    // value unchanged.
    if ( !loadPercentTextField.getText().isEmpty() )
    {
    	agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_EMPLOYEE_LOAD, new Double( loadPercentTextField.getText() ) );
    }
    if ( !settedNormTextField.getText().isEmpty() )
    {
    	agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_SETTED_TIME_NORM, new Double( settedNormTextField.getText() ) );
    }
    if ( !timeNormTextField.getText().isEmpty() )
    {
    	agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_TIME_NORM, new Double( timeNormTextField.getText() ) );
    }
    if ( !timeFactTextField.getText().isEmpty() )
    {
    	agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_TIME_FACT, new Double( timeFactTextField.getText() ) );
    }
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_RATE, new Double( rateTextField.getText() ) );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_BONUS, new Double( bonusTextField.getText() ) );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_CHECK_OFF, new Double( checkOffTextField.getText() ) );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_BONUS_PLUS, new Double( bonusPlusTextField.getText() ) );
    agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_TOTAL, new Double( totalTextField.getText() ) );
    // The author is set only when a user is logged in.
    if ( Application.getUser() != null )
	{
		agent.setVOProperty( BellarelSalaryCalculationEntity.FLD_AUTHOR_ID, Application.getUser().getPrimaryKey() );
	}
	agent.commit();
	
	if ( isNew )
	{
		name.setText( String.valueOf( getId() ) );
		setTitle( texts.getString( "bellarel.BellarelSalaryCalculationEditor.name" ) +  " №" + name.getText() );
	}
	// Bonus rows need the record's id, so they are stored only after the header commit.
	commitBonusData();
	name.setText( String.valueOf( getId() ) );
}

/**
 * Forces the per-order view so the table holds one row per job. It deletes every bonus row stored
 * for this id and inserts one for each table row. Then it unlinks the jobs from this calculation
 * while the document is editable and links them when the close box is ticked.
 */
private void commitBonusData()
{
	byOrdersCheckBox.setSelected( true );
	changeDataInTable();
	salaryCalculationBonusAgent.wshopsalarycalculationbonusDelete(getId());
	DefaultTableModel model = (DefaultTableModel) bonusTable.getModel();
	for (int i = 0; i < model.getRowCount(); i++) {
		try {
			// After the loop this field holds the last row's agent, and the clear and set calls
			// below go through it.
			salaryCalculationBonusAgent = new thBellarelSalaryCalculationBonusAgent();
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_WORDEREXECUTORS_ID, model.getValueAt(i, 0));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_ORDER_NUMBER, model.getValueAt(i, 1));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_JOB_NAME, model.getValueAt(i, 2));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_JOB_PRICE, model.getValueAt(i, 3));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_JOBS_NUMBER, model.getValueAt(i, 4));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_JOBS_SUM, model.getValueAt(i, 5));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_COEF, model.getValueAt(i, 6));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_BONUS_SUM, model.getValueAt(i, 7));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_TIME_NORM, model.getValueAt(i, 8));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_TIME_FACT, model.getValueAt(i, 9));
			salaryCalculationBonusAgent.setVOProperty(BellarelSalaryCalculationBonusEntity.FLD_SALARY_CALCULATION_ID, getId());
			salaryCalculationBonusAgent.commit();
		}
		catch (dtException e) {
			// A row that fails is reported, and the remaining rows are still stored.
			Messenger.ShowError(e);
		}
	}
	// Set through setUneditableDocument, so it holds only after the close box has been unticked in
	// this session.
	if (clearWshopsalarycalculationIdAbility){
		salaryCalculationBonusAgent.clearWshopsalarycalculationId(getId());
	}
	if (closeCheckBox.isSelected()){
		setWshopsalarycalculationId();
	}
}

/**
 * Switches the bonus table between model1 (per order) and model2 (grouped). The detail model is
 * put back first, so model1 is re-read from the table. model2 is rebuilt when model1 or model2 is
 * missing or the changed flag is set, and only while the grouped view is requested.
 */
private void changeDataInTable() {
	if ( model1 != null )
	{
		bonusTable.setModel( model1 );
	}
	if ( model1 == null || commitAllDataAbility == true || model2 == null )
	{
		model1 = (DefaultTableModel) bonusTable.getModel();
		if ( byOrdersCheckBox.isSelected() == false )
		{
			model2 = new javax.swing.table.DefaultTableModel(
					new Object [][]
							{

							},
							new String []
									{
							texts.getString( "bellarel.field.joobName" ), texts.getString( "bellarel.field.workPrice" ), texts.getString("bellarel.thWOrderJobs.TableCaption.quantity" ),
							texts.getString("bellarel.field.worksSum" ), texts.getString("thFork.TableCaption.coef" ), texts.getString( "bellarel.field.bonusSum")
									}
					)
			{
				Class[] types = new Class []
						{
								String.class, Double.class, Double.class, Double.class, Double.class, Double.class
						};
				boolean[] canEdit = new boolean []
						{
								false, false, false, false, false, false
						};

				@Override
				public Class getColumnClass( int columnIndex )
				{
					return types [columnIndex];
				}

				@Override
				public boolean isCellEditable( int rowIndex, int columnIndex )
				{
					return canEdit [columnIndex];
				}
			};
			// Grouping works on a converted copy, so removing merged rows leaves model1 untouched.
			DefaultTableModel modelForIteration = copyModel(model1);
			for ( int i = 0; i < modelForIteration.getRowCount(); i++ )
			{
				String jobName = String.valueOf( modelForIteration.getValueAt( i, 2 ) );
				Double  jobCost = (Double) modelForIteration.getValueAt( i, 3 );
				Double  jobNumbers = (Double) modelForIteration.getValueAt( i, 4 );
				Double  jobSum = (Double) modelForIteration.getValueAt( i, 5 );
				Double  jobCoef = (Double) modelForIteration.getValueAt( i, 6 );
				Double  bonusSum = (Double) modelForIteration.getValueAt( i, 7 );
				List<Integer> list = new ArrayList<>();
				for ( int j = i + 1; j < modelForIteration.getRowCount(); j++ )
				{
					String jobName2 = String.valueOf( modelForIteration.getValueAt( j, 2 ) );
					Double  jobCost2 = (Double) modelForIteration.getValueAt( j, 3 );
					Double  jobNumbers2 = (Double) modelForIteration.getValueAt( j, 4 );
					Double  jobSum2 = (Double) modelForIteration.getValueAt( j, 5 );
					Double  jobCoef2 = (Double) modelForIteration.getValueAt( j, 6 );
					Double  bonusSum2 = (Double) modelForIteration.getValueAt( j, 7 );
					// Rows match on job name, price and coefficient. For example, two rows for a
					// job at 100.00 with coefficient 1.50 and quantities 2 and 3 merge into one
					// row with quantity 5, their sums added.
					if ( jobName.equals( jobName2 ) && jobCost.equals( jobCost2 ) && jobCoef.equals( jobCoef2 ) )
					{
						jobNumbers += jobNumbers2;
						jobSum += jobSum2;
						bonusSum += bonusSum2;
						list.add( j );
					}
				}
				// Removing from the highest index down keeps the remaining indices valid. The
				// removed rows are not visited by the outer loop, because the row count shrinks.
				Collections.reverse( list );
				list.forEach( element -> modelForIteration.removeRow( element ) );
				Object[] row = new Object[] {jobName, roundDouble(jobCost), roundDouble(jobNumbers), roundDouble(jobSum), roundDouble(jobCoef), roundDouble(bonusSum)};
				model2.addRow( row );
			}
		}
	}
	// After any rebuild the box decides which model is shown; model1 is also the one
	// countBonusTable fills.
	if ( byOrdersCheckBox.isSelected() == true )
	{
		bonusTable.setModel( model1 );
	}
	else
	{
		bonusTable.setModel( model2 );
	}
}

	/**
	 * Builds a new model with the same eleven column types and fresh row arrays. Each cell is
	 * converted through its text into Integer or Double, so the copy shares no row arrays with the
	 * source.
	 */
	private DefaultTableModel copyModel( DefaultTableModel model )
	{
		DefaultTableModel modelCopied = new javax.swing.table.DefaultTableModel(
				new Object[][]
						{

						},
				new String[]
						{
								"", "", "","", "", "","", "", "","", ""
						}
		)
		{
			Class[] types = new Class[]
					{
							Integer.class, Integer.class, String.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class,
							Double.class, Integer.class
					};

			@Override
			public Class getColumnClass( int columnIndex )
			{
				return types[columnIndex];
			}
		};
		for ( Object o : model.getDataVector() )
		{
			Object[] objects = ( (java.util.Vector<?>) o ).toArray();
			Object[] row = new Object[] { new Integer( String.valueOf( objects[0] ) ), new Integer( String.valueOf( objects[1] ) ), objects[2], new Double( String.valueOf( objects[3] ) ), new Double( String.valueOf( objects[4] ) ), new Double( String.valueOf( objects[5] ) ), new Double( String.valueOf( objects[6] ) ),new Double( String.valueOf( objects[7] ) ), new Double( String.valueOf( objects[8] ) ), new Double( String.valueOf( objects[9] ) ), objects[10] };
			modelCopied.addRow( row );
		}
		return modelCopied;
	}

/**
 * Recomputes each row's bonus as job sum × coefficient × employee bonus percent / 100; for
 * example, 1000 × 1.5 × 10 / 100 = 150. Each rounded bonus goes to column 7, and the unrounded
 * total goes to the bonus field before the grand total is refreshed.
 */
private void recountBonusTable() {
	double bonusTotal = 0D;
	DefaultTableModel model = (DefaultTableModel) bonusTable.getModel();
	for (int i = 0; i < model.getRowCount(); i++) {
		try {
			Double bonus =  employeeAgent.getVOProperty(EmployeeEntity.FLD_BONUS) == null ? 0D : (Double) employeeAgent.getVOProperty(EmployeeEntity.FLD_BONUS);
			Double jobsSum = (Double) model.getValueAt(i, 5);
			Double coef = (Double) model.getValueAt(i, 6);
			double bonusSum = (jobsSum * coef * (bonus/100));
			model.setValueAt(roundDouble(bonusSum), i, 7);
			bonusTotal = bonusTotal + bonusSum;
		} catch (dtException e) {
			e.printStackTrace();
		}
	}
	bonusTextField.setText(roundUpDoubleToTextField(bonusTotal));
	setSumTotal();
}

/**
 * Uses the period start or, when it is unset, today, which is also written back into the field.
 * The digits and colons in the pattern are literal, so the text is the day followed by a fixed
 * start-of-day time.
 */
private String getCountingPeriodFromDate()
{
	String dateFrom;
	if ( countingPeriodDatePeriodField.getFromDate() == null )
	{
		Date date = new Date();
		dateFrom = new SimpleDateFormat( "yyyy-MM-dd 00:00:00" ).format( date );
		countingPeriodDatePeriodField.getComponent().setFromDate( date );
	}
	else
	{
		dateFrom = new SimpleDateFormat( "yyyy-MM-dd 00:00:00" ).format( countingPeriodDatePeriodField
				.getFromDate() );
	}
	return dateFrom;
}

/**
 * Same as the start date, but the fixed time is the last second of the day, so the period covers
 * whole days.
 */
private String getCountingPeriodToDate()
{
	String dateTo;
	if ( countingPeriodDatePeriodField.getToDate() == null )
	{
		Date date = new Date();
		dateTo = new SimpleDateFormat( "yyyy-MM-dd 23:59:59" ).format( date );
		countingPeriodDatePeriodField.getComponent().setToDate( date );
	}
	else
	{
		dateTo = new SimpleDateFormat( "yyyy-MM-dd 23:59:59" ).format( countingPeriodDatePeriodField
				.getToDate() );
	}
	return dateTo;
}
/**
 * Rebuilds the detail table from the jobs the bonus agent finds for the employee in the counting
 * period, filling any unset period end first. Each job sum is price × quantity, and each bonus is
 * job sum × coefficient × bonus percent / 100. The bonus, norm time and fact time totals are
 * written to their fields.
 */
private void countBonusTable() {
	String dateFrom = getCountingPeriodFromDate();
	String dateTo = getCountingPeriodToDate();
	ArrayList<dtVO> dtVOArray = salaryCalculationBonusAgent.makeDtVOArray(employeeAgent.getVOPrimaryKey(), dateFrom, dateTo);
	double bonusTotal = 0;
	double timeNormTotal = 0;
	double timeFactTotal = 0;
	// The detail model is put back first, so rows go into model1 even while the grouped view is
	// showing.
	if (model1 != null) {
		bonusTable.setModel(model1);
	}
	DefaultTableModel model = (DefaultTableModel) bonusTable.getModel();
	model.setNumRows(0);
	for (dtVO vo : dtVOArray) {
		Double coef = 0D;
		try {
			// Rows without an order number are skipped and add nothing to the totals.
			if (vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_ORDER_NUMBER) != null){
				try {
					// A missing coefficient falls back to the application's point coefficient. If
					// reading that property fails, the error is shown and the coefficient stays 0,
					// giving a zero bonus.
					coef = vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_COEF) == null ? dtAppPropertiesManagerFactory.getManager()
							.getProperty( BellaRelProps.BELLAREL_SALARY_COEF_POINT ).getDoubleValue() : (Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_COEF);
				} catch (AppPropertyException e) {
					Messenger.ShowError(e);
				}
				Double jobPrice = vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOB_PRICE) == null ? 0D :(Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOB_PRICE);
				// A missing price counts as 0, so such a job adds nothing to the job sum or the
				// bonus.
				Double jobsSum = jobPrice * (Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOBS_NUMBER);
				Double bonus =  employeeAgent.getVOProperty(EmployeeEntity.FLD_BONUS) == null ? 0D : (Double) employeeAgent.getVOProperty(EmployeeEntity.FLD_BONUS);
				double timeNorm = vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_TIME_NORM) == null ? 0D :(double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_TIME_NORM);
				double timeFact = vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_TIME_FACT) == null ? 0D :(double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_TIME_FACT);

				double bonusSum = (jobsSum * coef * (bonus/100));
				Object[] row = new Object[] { vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_WORDEREXECUTORS_ID),
												  vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_ORDER_NUMBER),
												  vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOB_NAME),
												  roundDouble((Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOB_PRICE)),
												  roundDouble((Double) vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOBS_NUMBER)),
												  roundDouble(jobsSum), roundDouble(coef), roundDouble(bonusSum),
												  roundDouble(timeNorm), roundDouble(timeFact),
												  vo.getProp(BellarelSalaryCalculationBonusEntity.FLD_ID)};

				bonusTotal += bonusSum;
				timeNormTotal += timeNorm;
				timeFactTotal += timeFact;
			    model.addRow(row);
			}
		} catch (dtException e) {
			// A row that cannot be read is reported and skipped, and it adds nothing to the
			// totals.
			Messenger.ShowMessage(e);
		}
	}
	bonusTextField.setText(roundUpDoubleToTextField(bonusTotal));
	timeNormTextField.setText(roundUpDoubleToTextField(timeNormTotal));
	timeFactTextField.setText(roundUpDoubleToTextField(timeFactTotal));
	// Warns about jobs already in other calculations, then rebuilds the grouped view. Called from
	// the Count button, the changed flag is true here, so model2 is regenerated.
	checkIfJobsPresentsInAnotherDocuments();
	if (byOrdersCheckBox.isSelected() == false){
		changeDataInTable();
	}
}

/**
 * Warns, without blocking, when this employee's jobs in the period already belong to other
 * calculations. The ids are listed with commas; for example, 12 and 15 become "12, 15". A single
 * id uses the singular message text.
 */
private void checkIfJobsPresentsInAnotherDocuments()
{
	Integer employeeId = (Integer) employeeComboBox.getVO().getPrimaryKey();
	String dateFrom = getCountingPeriodFromDate();
	String dateTo = getCountingPeriodToDate();

	ArrayList<dtVO> dtVOArray = salaryCalculationBonusAgent.checkJobsIfPresentInAnotherDocuments( employeeId,
			getId(), dateFrom, dateTo );
	if ( !dtVOArray.isEmpty() )
	{
		StringBuilder documents = new StringBuilder();
		for ( dtVO vo : dtVOArray )
		{
			try
			{
				documents.append( vo.getProp( WorderExecutorEntity.FLD_SALARY_CALCULATION_ID ) ).append( " " );
			}
			catch ( dtException e )
			{
				Messenger.ShowError( e );
			}
		}
		String message = String.format( texts.getString( dtVOArray.size() == 1 ?
                "bellarel.BellarelSalaryCalculationEditor.jobsExistsInAnotherDocumentsOne" :
                "bellarel.BellarelSalaryCalculationEditor.jobsExistsInAnotherDocumentsFew" ) ,
				documents.toString().trim().replaceAll( " ", ", " ) );
		Messenger.ShowMessage( message );
	}

}

/**
 * Returns true, after telling the user, when any job in the table is already linked to a
 * calculation. It needs the per-order view, where column 0 is the job executor id. An empty table
 * returns false.
 */
private boolean checkIfJobsPresentsInClosedDocuments()
{
	if ( byOrdersCheckBox.isSelected() == false )
	{
		byOrdersCheckBox.setSelected( true );
		changeDataInTable();
	}
	StringBuilder stringBuilder = new StringBuilder();
	DefaultTableModel model = (DefaultTableModel) bonusTable.getModel();
	if ( model.getRowCount() == 0 ){
		return false;
	}
	for ( int i = 0; i < model.getRowCount(); i++ ){
		Integer id = (Integer) model.getValueAt(i, 0);
		stringBuilder.append( " wshopsalarycalculationId is not null and id = " ).append( id ).append( " or" );
	}
	// Each row adds one clause ending in " or". Dropping the last three characters removes the
	// final " or"; for example, ids 5 and 7 give two clauses joined by one "or".
	String wherePartOfQuery = stringBuilder.toString().substring( 0, stringBuilder.length() - 3 );
	ArrayList<dtVO> dtVOArray = salaryCalculationBonusAgent.checkIfJobsPresentsInClosedDocuments( wherePartOfQuery );
	if ( !dtVOArray.isEmpty() ){
		Messenger.ShowMessage( texts.getString( "bellarel.BellarelSalaryCalculationEditor.checkIfJobsPresentsInAnotherClosedDocuments" ) );
		return true;
	}
	return false;
}

/**
 * Links the employee's jobs in the counting period to this calculation through the bonus agent.
 */
private void setWshopsalarycalculationId(){
	salaryCalculationBonusAgent.setWshopsalarycalculationId(getId(), (Integer) employeeComboBox.getVO().getPrimaryKey(), getCountingPeriodFromDate(), getCountingPeriodToDate());
}

/**
 * The rate is the given percent of the employee's salary; for example, 50 percent of 8000.00 gives
 * 4000.00. If either field does not parse, a message is shown and the rate is left unchanged.
 */
private void setSumRate()
{
	if ( !ifNoParsableDoubleTextField( percentRateTextField, "percentRateTextField" ) &&
			! ifNoParsableDoubleTextField( employeeRateTextField, "employeeRateTextField" ) )
	{
		double percentRate = new Double( percentRateTextField.getText() );
		double employeeRate = employeeRateTextField.getText().isEmpty() ? 0D : new Double( employeeRateTextField.getText() );
		rateTextField.setText( roundUpDoubleToTextField( percentRate / 100D * employeeRate ) );
	}
}

/**
 * Total = rate + bonus − check-off + bonus-plus, with empty fields counting as 0; for example,
 * 8000 + 500 − 200 + 100 gives 8400.00.
 */
private void setSumTotal() {
	double rate = rateTextField.getText().isEmpty() ? 0D : new Double(rateTextField.getText());
	double bonus = bonusTextField.getText().isEmpty() ? 0D : new Double(bonusTextField.getText());
	double checkOff = checkOffTextField.getText().isEmpty() ? 0D : new Double(checkOffTextField.getText());
	double bonusPlus = bonusPlusTextField.getText().isEmpty() ? 0D : new Double(bonusPlusTextField.getText());
	double total = rate + bonus - checkOff + bonusPlus;
	totalTextField.setText(roundUpDoubleToTextField(total));
}

/**
 * false locks the document. The Count button, table, dates, percent, comment, set norm and
 * employee become read-only, and both panels lose create, edit and delete. The flag also decides
 * whether commitBonusData unlinks jobs.
 */
private void setUneditableDocument( boolean flag ) {
	countButton.setEnabled( flag );
	bonusTable.setEnabled( flag );
	openDateFieldPanel.setEnabled( flag );
	countingPeriodDatePeriodField.setEnabled( flag );
	percentRateTextField.setEditable( flag );
	salaryCalculationCommentTextArea.setEditable( flag );
	settedNormTextField.setEditable( flag );
	employeeComboBox.setEditable( flag );
	checkOffPanel.setEditItemEnabled( flag );
	checkOffPanel.setDeleteItemEnabled( flag );
	checkOffPanel.setCreateItemEnabled( flag );
	bonusPlusPanel.setEditItemEnabled( flag );
	bonusPlusPanel.setDeleteItemEnabled( flag );
	bonusPlusPanel.setCreateItemEnabled( flag );
	clearWshopsalarycalculationIdAbility = flag;
}
	/**
	 * Shows the no-employee message when none is chosen and returns false.
	 */
	private boolean ifEmployeeSetted()
	{
		if ( ifEmployeeEmpty() )
		{
			Messenger.ShowMessage( texts.getString( "bellarel.BellarelSalaryCalculationEditor.NOEmployee" ) );
			return false;
		}
		return true;
	}

	private boolean ifEmployeeEmpty() {
		return employeeComboBox.getVO() == null;
	}

	/**
	 * An empty set norm is first filled from the counted norm time. Load percent = fact time × 100
	 * / set norm; for example, 30 and 40 give 75.00. Returns false, after a message, when a needed
	 * field is empty or not a number.
	 */
	private boolean setLoadPercent(){
		if (settedNormTextField.getText().trim().isEmpty()){
			if (ifEmptyTextField(timeNormTextField, "timeNormTextField") || ifNoParsableDoubleTextField(timeNormTextField, "timeNormTextField")){
				return false;
			}
			settedNormTextField.setText(timeNormTextField.getText());
		}
		if (ifEmptyTextField(timeFactTextField, "timeFactTextField") || ifNoParsableDoubleTextField(timeFactTextField, "timeFactTextField") || ifEmptyTextField(settedNormTextField, "settedNormTextField") || ifNoParsableDoubleTextField(settedNormTextField, "settedNormTextField")){
			return false;
		}
		// A set norm of zero gives 0.00 instead of dividing by zero.
		if (new Double(settedNormTextField.getText()).equals(0d)){
			loadPercentTextField.setText("0.00");
        } else {
			double loadPercent = (new Double(timeFactTextField.getText()) * 100.0) / new Double(settedNormTextField.getText());
			loadPercentTextField.setText(roundUpDoubleToTextField(loadPercent));
		}
		return true;
	}

	/**
	 * The message key is a fixed prefix plus the given name, so the name must match an entry in
	 * the texts resource. Empty text also counts as not parsable, because new Double throws
	 * NumberFormatException for it.
	 */
	private boolean ifNoParsableDoubleTextField( JTextField textField, String messageKey )
    {
        try
        {
            new Double( textField.getText() );
        }
        catch( NumberFormatException e )
        {
            Messenger.ShowMessage( texts.getString( "bellarel.BellarelSalaryCalculationEditor.NOParsable_" + messageKey ) );
            return true;
        }
        return false;
    }

	/**
	 * Text of only spaces counts as empty. The message key is a fixed prefix plus the given name.
	 */
	private boolean ifEmptyTextField( JTextField textField, String messageKey )
	{
		if ( textField.getText().trim().isEmpty() )
		{
			Messenger.ShowMessage( texts.getString( "bellarel.BellarelSalaryCalculationEditor.NO_" + messageKey ) );
			return true;
		}
		return false;
	}

/**
 * Formats to two decimals with half-up rounding; for example, 1234.567 becomes 1234.57. A comma
 * decimal separator from the default locale becomes a dot, so new Double can read the text back.
 */
private String roundUpDoubleToTextField( Double value){
	return String.format( "%.2f", value ).replace( ",", "." );
}

private Double roundDouble( Double value)
{
	// Rounds to two decimals with DecimalFormat, whose default rounding is half-even, and parses
	// the text back; for example, 3.14159 becomes 3.14. Values below 1 format without a leading
	// zero, which Double.parseDouble accepts.
	return Double.parseDouble( new DecimalFormat( "#.00" ).format( value ).replace( ",",  "." ) );
}

/**
 * Keeps the later new Double calls from failing on an empty total.
 */
private void setZeroIfEmptyJTextField( JTextField textField ){
	if (textField.getText().isEmpty()){
		textField.setText( "0.00" );
	}
}

/**
 * Adds up the pointsNumber of every check-off item and multiplies by the point cost; for example,
 * 3 points at 50.00 give 150.00. Then it refreshes the total and commits.
 */
public void calculateCheckOff() {
	Double pointsNumber = 0D;
	for ( dtVO vo : checkOffPanel.getVOArray().getArray() )
	{
		try
		{
			pointsNumber += (Integer) vo.getProp( new dtVOPropAlias<Integer>( "pointsNumber" ) );
		}
		catch ( dtPropertyAccessException e )
		{
			Messenger.ShowError( e );
		}
	}
	Double checkOffSum = new Double( bonusCostTextField.getText() ) * pointsNumber;
	checkOffTextField.setText( roundUpDoubleToTextField( checkOffSum ) );
	setSumTotal();
	commitAllData();
}

/**
 * Same as calculateCheckOff, but for the bonus-plus items, whose amount is added to the total
 * rather than subtracted.
 */
public void calculateBonusPlus() {
	Double pointsNumber = 0D;
	for ( dtVO vo : bonusPlusPanel.getVOArray().getArray() )
	{
		try
		{
			pointsNumber += (Integer) vo.getProp( new dtVOPropAlias<Integer>( "pointsNumber" ) );
		}
		catch ( dtPropertyAccessException e )
		{
			Messenger.ShowError( e );
		}
	}
	Double bonusPlusSum = new Double( bonusCostTextField.getText() ) * pointsNumber;
	bonusPlusTextField.setText( roundUpDoubleToTextField( bonusPlusSum ) );
	setSumTotal();
	commitAllData();
}

	/**
	 * Compares the stored open date with the field, to the day, and marks the document changed
	 * when they differ. An empty field is first set to the current time. With no stored date, both
	 * strings come from the field and match, so nothing is marked.
	 */
	private void ifDocumentDataChanged() {
		String savedDate = "";
		String currentDate = "";
		try {
			if (openDateFieldPanel.getTime() == null){openDateFieldPanel.setTime( new Date() );}
			savedDate = getAgent().getVOProperty(BellarelSalaryCalculationEntity.FLD_OPEN_DATE) == null ?
							   new SimpleDateFormat( "yyyy-MM-dd" ).format(openDateFieldPanel.getTime().getTime()) :
							   new SimpleDateFormat("yyyy-MM-dd").format(getAgent().getVOProperty(BellarelSalaryCalculationEntity.FLD_OPEN_DATE));
			currentDate = new SimpleDateFormat("yyyy-MM-dd").format(openDateFieldPanel.getTime().getTime());
		} catch (dtPropertyAccessException e) {
			Messenger.ShowError(e);
		}
		if (! savedDate.equals(currentDate)){
			commitAllDataAbility = true;
		}
	}

/**
 * Exposes the current point cost text to callers outside this dialog.
 */
public String getBonusCostTextField() {
	return bonusCostTextField.getText();
}

/**
 * The dialog is modal, so setVisible blocks until it closes. The caller receives the closed editor
 * and reads getResult from it.
 */
@Override
public BellarelSalaryCalculationEditor tryToOpen(Frame parent, Object key) throws dtException
{
	BellarelSalaryCalculationEditor obj = new BellarelSalaryCalculationEditor(parent, true, (Integer) key);
	obj.setVisible( true );
	return obj;
}

@Override
public BellarelSalaryCalculationEditor tryToOpen(Dialog parent, Object key) throws dtException
{
	BellarelSalaryCalculationEditor obj = new BellarelSalaryCalculationEditor(parent, true, (Integer) key);
	obj.setVisible( true );
	return obj;
}

@Override
public int getResult() {
	return iResult;
}

/**
 * The agent is held by the data panel, which init sets up.
 */
@Override
public dtAgent getAgent() {
	return panel.getAgent();
}

	@Override
	public dtVO getVO() {
		return getAgent().getVOClone();
	}

	/**
	 * Returns null for a record whose agent has no VO class, without asking the agent.
	 */
	public Object getVOProperty( dtVOProp property ) throws dtPropertyAccessException
	{
		return getAgent().getVOClass() == null ? null : getAgent().getVOProperty( property );
	}

	/**
	 * Falls back to defaultValue both when the property is null and when there is no record yet.
	 */
	public Object getVOProperty( dtVOProp property, Object defaultValue ) throws dtPropertyAccessException
	{
		Object value = getVOProperty( property );
		return value == null ? defaultValue : value;
	}

@Override
public void actionPerformed( ActionEvent e )
{
	if ( e != null )
	{
		if ( e.getSource() instanceof thSearchPanel )
		{
		}
	}
}
}
