/*
 * Swing dialog for editing one job line of a work order: the user picks a work item, enters a
 * quantity, sees a discount percent taken from the customer, and gets a computed price and time
 * ratio, with a parameters tab and an executors tab below. openThrowable narrows the work-item
 * list to the parent order's detail and sets the currency label before the superclass opens the
 * record. The seeding event fills defaults for new records and installs a veto listener against
 * storage jobs. Picking a work item rebuilds the parameter panel and recalculates the price, and
 * parameter changes recalculate it again. On save, validateFields checks the input and
 * commitUserData stores the parameters and the discount sum.
 */
package bellarel.forms;

import itd.dt.dtDoubleComponent;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.dtPropertyAccessException;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.resources.ApplicationProperties;
import itd.resources.appprop.AppPropertyException;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thItemEditDialog;
import itd.th.security.thAction;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.BellaRelUtils;
import bellarel.ejb3.entity.WorkItemEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.gui.JobPriceField;
import bellarel.gui.JobRatioField;
import bellarel.ns.nsNameStub;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatio;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.paramvalues.ParamValueSet;
import bellarel.thesauri.worderexecutors.thWorderExecutorsAgent;
import bellarel.thesauri.worderparams.WOrderParamEditorPanel;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.util.texts;

public class WOrderJobEditor extends thItemEditDialog<thWOrderJobsAgent> {

    private static final Logger LOG = Logger.getLogger(WOrderJobEditor.class);

    /**
     * Parameter editor panels built by initParamsPanel for the selected work item; null until a
     * work item is chosen, and hideComponents and getRationingParameters iterate it on the
     * assumption that it has been built.
     */
    private ArrayList<WOrderParamEditorPanel> parameters = null;
    /**
     * Captured right after initComponents, so it holds the 500x390 preferred size set there;
     * initParamsPanel grows the height from this base rather than from the current size.
     */
    private final Dimension _defaultSize;
    private final Dimension _scrSize;
    /**
     * Stays true until the first seeding event, so work-item key changes during the initial load
     * do not trigger a price recalculation.
     */
    private boolean initInProgress = true;
    /**
     * formDtEventHappened runs for every form event, and this flag makes sure the storage-job veto
     * listener is registered on the stub only once.
     */
    private boolean storageJobVetoListenerAdded = false;
    /**
     * Guards initParamsPanel against re-entry; while it is set, parameter events raised by the
     * panel rebuild are ignored instead of recalculating the price.
     */
    private boolean initParamsPanelInProgress = false;
    /**
     * Once the user accepts a parameter change that affects dependent jobs, later changes in this
     * dialog are not asked about again; nothing shown resets it.
     */
    private boolean totalPriceRecalculationConfirmed = false;
    private final thWorkItemsAgent workItemsAgent = new thWorkItemsAgent();
    private final thWorderExecutorsAgent worderExecutorsAgent = new thWorderExecutorsAgent();
    /**
     * Hidden field for the discount amount: zeroed in validateFields and recomputed from price,
     * percent and quantity in commitUserData.
     */
    private final dtDoubleComponent dt_discountSum;
    /**
     * Hidden field holding 1 when the agent reports the job finished, otherwise null; set in
     * validateFields.
     */
    private final dtIntegerComponent dt_finished;
    private JPanel contentPanel;
    private JLabel currencyLabel;
    private JTextField discountTextField;
    private thSearchPanel executorsPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JobPriceField jobPrice;
    private JobRatioField jobRatio;
    private JPanel paramsPanel;
    private JTextField quantityTextField;
    private JTabbedPane tabbedPane;
    private JTextField worderId;
    private nsNameStub workItemStub;

    public WOrderJobEditor() {

        // Must run first, because the lines below read the preferred size and use workItemStub and
        // executorsPanel, which initComponents creates.
        initComponents();

        _defaultSize = this.getPreferredSize();
        _scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        dt_discountSum = addHiddenComponent(new dtDoubleComponent("dt_discountSum"));
        dt_finished = addHiddenComponent(new dtIntegerComponent("dt_finished"));

        workItemStub.setThAgent(workItemsAgent);

        // The executors agent is given no north-class filter before the search panel is
        // initialised with it.
        worderExecutorsAgent.setFilterNorthClass(null);
        executorsPanel.init(worderExecutorsAgent);
    }

    private void setCurrencyLabel(dtVO currencyVO) {
        try {
            // A null currency clears the label; a failure reading the name is shown to the user
            // and the label keeps its old text.
            currencyLabel.setText(currencyVO == null ? "" : (String) currencyVO.getProp(ThClass.FLD_NAME));
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }
    }

    @Override
    public void openThrowable(thWOrderJobsAgent agent, Window parentWindow, Object key) throws dtException {

        // When the job is opened from a work order editor, the work-item choices are limited to
        // that order's detail id; without an editor no filter is set.
        WOrderEditor worderEditor = agent.getWorderEditor();
        if (worderEditor != null) {
            workItemsAgent.setDetailId((Integer) worderEditor.getAgent().getVOProperty(WorkOrderEntity.FLD_DETAIL_ID));
        }

        setCurrencyLabel(agent.getCurrencyVO());

        // Delegates only after the work-item filter and currency label are prepared, so both are
        // in place when the superclass loads the record.
        super.openThrowable(agent, parentWindow, key);
    }

    @Override
    protected boolean validateFields() {

        try {
            // A non-numeric discount is silently replaced by "0" rather than rejected; for example
            // an empty field, left by a customer with no discount percent, becomes "0" here.
            Double.parseDouble(discountTextField.getText());
        } catch (NumberFormatException e) {
            discountTextField.setText("0");
        }
        // Reset here and recomputed in commitUserData, so a stale sum from an earlier save is
        // never kept.
        dt_discountSum.setValue(0);

        if (workItemsAgent.getVOPrimaryKey() == null) {
            Messenger.ShowMessage(texts.getString("bellarel.WOrderJobEditor.jobRequired"));
            return false;
        }

        int quantity = -1;
        try {
            // Text is parsed without trimming, so " 3" fails like "abc"; both leave quantity at -1
            // and are rejected below, and so is "0".
            quantity = new Integer(quantityTextField.getText());
        } catch (NumberFormatException e) {
            /* quantity == -1 */ }

        if (quantity <= 0) {
            Messenger.ShowMessage(texts.getString("bellarel.WOrderJobEditor.jobQuantityRequired"));
            return false;
        }

        dt_finished.setValue(getAgent().isFinished() ? 1 : null);

        try {
            // Saving is allowed only while the parent work order is open; a lookup failure is
            // shown and treated as a failed validation.
            if (thWOrdersAgent.checkIfWorderIsOpen(getWorderId())) {
                return true;
            } else {
                Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.worderMustBeOpen"));
                return false;
            }
        } catch (dtException e) {
            Messenger.ShowError(e);
            return false;
        }
    }

    @Override
    protected boolean commitUserData() {

        try {
            // Parameters are written first, keyed by this job's primary key; a dtException here
            // stops the save before the superclass commit runs.
            this.getWorderEditor().commitParameters(parameters, this.getAgent().getVOPrimaryKey());
            try {
                double discount = Double.parseDouble(discountTextField.getText());   // %
                int quantity = Integer.parseInt(quantityTextField.getText());
                // Sum is the rounded per-unit discount times quantity: with price 250.0, discount
                // 10 and quantity 3, the unit discount is 25.0, which goes through
                // roundPriceWithVAT and is then multiplied by 3 (75.0 if rounding leaves it
                // unchanged); a NaN price stores null.
                dt_discountSum.setValue(jobPrice.isNaN() ? null
                        : Double.valueOf(BellaRelUtils.roundPriceWithVAT(jobPrice.getDouble() * (discount / 100)) * quantity));
            } catch (NumberFormatException e) {
                LOG.warn("Bad discount value: '" + discountTextField.getText() + "'!", e);
                // A bad percent or quantity here is only logged, and the save continues with a
                // zero discount sum.
                dt_discountSum.setValue(0);
            }
        } catch (dtException e) {
            Messenger.ShowError(e);
            return false;
        }

        return super.commitUserData();
    }

    private void hideComponents() {

        // The job becomes read-only when the parent order is closed or the chosen work item has
        // job type 1, the storage-job case that isJobStorageOfDetail checks.
        if (getWorderEditor().isClosed() || isJobStorageOfDetail()) {

            quantityTextField.setEditable(false);
            workItemStub.setEditable(false);
            // Only plain text fields in the parameter panel are disabled; the parameter editors
            // themselves are locked through the list on the next line.
            for (Component c : paramsPanel.getComponents()) {
                if (c instanceof JTextField) {
                    c.setEnabled(false);
                }
            }
            parameters.forEach(p -> p.setEditable(false));

            // prevent add new worder executor if worder is closed or job storage of detail
            executorsPanel.setCreateItemEnabled(false);
            executorsPanel.setDeleteItemEnabled(false);
            executorsPanel.setEditItemEnabled(false);
            executorsPanel.getAgent().setAccess(thAction.MODIFY_TH, false);
        }
    }

    private Integer getWorderId() {
        return this.getWorderEditor().getId();
    }

    private WOrderEditor getWorderEditor() {
        return this.getAgent().getWorderEditor();
    }

    private void initParamsPanel() {
        // Does nothing until a work item is selected; a re-entrant call is reported with a message
        // instead of rebuilding the panel twice.
        if (this.getWorkitemId() != null) {

            if (!initParamsPanelInProgress) {
                initParamsPanelInProgress = true;
                try {
                    // Rebuilds the parameter panel through WOrderEditor, wiring parameter events
                    // to price recalculation and value changes to the dependent-jobs veto check.
                    parameters = WOrderEditor.initParamsPanel(paramsPanel, null, this.getWorkitemId(), this.getWorderId(), false,
                            this::parameterStubEventHappened, this::paramValueVetoableChange, true, true);
                    // The dialog grows 24 pixels for each parameter beyond four: with 7 parameters
                    // and the 390 base height, the new height is 390 + 3*24 = 462.
                    int newHeight = _defaultSize.height + ((parameters.size() > 4) ? (parameters.size() - 4) * 24 : 0);
                    this.setPreferredSize(new Dimension(_defaultSize.width, newHeight));

                    tabbedPane.setSelectedIndex(0);

                    this.getDialog().pack();
                    // Centers the dialog on screen using the default width and the new height, not
                    // the packed size.
                    this.getDialog().setLocation((_scrSize.width - _defaultSize.width) / 2, (_scrSize.height - newHeight) / 2);
                } catch (dtException e) {
                    Messenger.ShowError(e);
                }
                // Cleared after the catch, so a dtException during the rebuild still releases the
                // guard.
                initParamsPanelInProgress = false;
            } else {
                Messenger.ShowMessage("Error! initParamsPanelInProgress");
            }
        }
    }

    private Integer getWorkitemId() {
        return workItemStub.getThAgent().getVOPrimaryKey();
    }

    private RationingParameters getRationingParameters() throws AppPropertyException {

        // Maps each detail parameter's primary key to the work order parameter value chosen in its
        // panel; the ratio calculator reads this set.
        ParamValueSet paramValueIdsSet = new ParamValueSet();

        parameters.forEach((paramValuePanel) -> {
            paramValueIdsSet.put(paramValuePanel.getDetailParamVO().getPrimaryKey(),
                    paramValuePanel.getWOrderParamVO());
        });

        return new RationingParameters(paramValueIdsSet);
    }

    private void recalculatePrice() {

        if (this.getWorkitemId() != null) {
            try {
                // Builds the ratio from the current work item and parameter values; the price is
                // then rounded per application settings.
                BellarelRatio ratio = BellarelRatioCalculatorsLoader.getWorkitemRatio(this.getWorkitemId(), this.getRationingParameters());
                // RoundedToTen takes precedence over mainRounding; with neither set, the raw
                // calculated price is shown.
                if (Boolean.parseBoolean(ApplicationProperties.getApplicationProperty("RoundedToTen"))) {
                    jobPrice.setValue(getRoundedToTen(ratio.getPrice(this.getAgent())));
                } else if (Boolean.parseBoolean(ApplicationProperties.getApplicationProperty("mainRounding"))) {
                    jobPrice.setValue(getMainRounding(ratio.getPrice(this.getAgent())));
                } else {
                    jobPrice.setValue(ratio.getPrice(this.getAgent()));
                }
                jobRatio.setValue(ratio.getTimeRatio());
            } catch (dtPropertyAccessException | AppPropertyException | BellarelRatioFatalException ex) {
                Messenger.ShowError(ex);
            } catch (BellarelRatioException ex) {
                // A non-fatal ratio failure is handed to the price field as its value, and the
                // ratio is cleared.
                jobPrice.setValue(ex);
                jobRatio.setValue(null);
            }
        } else {
            // Without a work item, both price and ratio are blanked.
            jobPrice.setValue(null);
            jobRatio.setValue(null);
        }
    }

    private Double getRoundedToTen(Double originalPrice) {
        // Rounds up to the next multiple of ten: 123.4 becomes 12.34, ceil gives 13, result 130;
        // 120 stays 120; -123 gives -12.3, ceil -12, result -120.
        originalPrice /= 10;
        return Math.ceil(originalPrice) * 10;
    }

    private Double getMainRounding(Double originalPrice) {
        // Nearest whole number with halves rounded up: 12.5 gives 13, and -12.5 gives -12.
        return (double) Math.round(originalPrice.doubleValue());
    }

    private void parameterStubEventHappened(dtEvent evt) {
        // Parameter events raised while the panel is being rebuilt are ignored; only value changes
        // trigger a recalculation.
        if (!initParamsPanelInProgress) {
            if (evt instanceof WOrderParamEditorPanel.ParamValueChanged) {
                recalculatePrice();
            }
        }
    }

    private void paramValueVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {

        // Only changes to a parameter's selected value are checked, and only until the user has
        // confirmed once.
        if (!totalPriceRecalculationConfirmed && evt.getPropertyName().equals("paramValuePK")) {

            WOrderParamEditorPanel.ParamValueMetadata newParamValueMD = (WOrderParamEditorPanel.ParamValueMetadata) evt.getNewValue();
            // Values flagged as not really new pass without asking.
            if (newParamValueMD.isReallyNew()) {

                // Asks for confirmation only when other jobs of the order depend on this detail
                // parameter for this job.
                if (this.getWorderEditor().getWorderJobsDependsOn((Integer) newParamValueMD.getDetailParamVO().getPrimaryKey(),
                        this.getAgent().getVOPrimaryKey()).size() > 0) {

                    if (Messenger.ShowConfirmMessage(texts.getString("bellarel.WOrderJobForm.ConfirmParamValueChange"))) {
                        totalPriceRecalculationConfirmed = true;
                    } else {
                        // Declining vetoes the change with a new event sourced from this editor,
                        // so the panel keeps its old value.
                        throw new PropertyVetoException("Action canceled by user",
                                new PropertyChangeEvent(this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
                    }
                }
            }
        }
    }

    /**
     * Builds the layout: a parameters tab and an executors tab in the center, and above them a
     * grid whose rows hold the order id (30), work item (40), ratio, price and currency (50), and
     * quantity and discount (60).
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        contentPanel = new JPanel();
        tabbedPane = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        paramsPanel = new JPanel();
        executorsPanel = new thSearchPanel();
        jPanel2 = new JPanel();
        workItemStub = new nsNameStub();
        jLabel1 = new JLabel();
        quantityTextField = new JTextField();
        jLabel2 = new JLabel();
        discountTextField = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        worderId = new JTextField();
        jobPrice = new JobPriceField();
        jLabel7 = new JLabel();
        jobRatio = new JobRatioField();
        currencyLabel = new JLabel();

        setPreferredSize(new Dimension(500, 390));
        addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });

        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.setLayout(new BorderLayout());

        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        paramsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        paramsPanel.setLayout(new GridBagLayout());
        jScrollPane1.setViewportView(paramsPanel);

        tabbedPane.addTab(texts.getString("bellarel.WOrderJobEditor.tabParameters"), jScrollPane1);

        executorsPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        // The executors list stays open after an item is created, and Excel export and commit on
        // selection are turned off.
        executorsPanel.setCloseAfterCreate(false);
        executorsPanel.setExport2ExcelEnabled(false);
        executorsPanel.setSelectItemCommit(false);
        tabbedPane.addTab(texts.getString("bellarel.WOrderJobEditor.tabExecutors"), executorsPanel);

        contentPanel.add(tabbedPane, BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        jPanel2.setLayout(new GridBagLayout());

        workItemStub.setName("dt_jobId");
        workItemStub.addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                workItemStubDtEventHappened(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 40;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel2.add(workItemStub, gridBagConstraints);

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.WOrderJobForm.jobQuantity"));
        jLabel1.setPreferredSize(new Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 60;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(jLabel1, gridBagConstraints);

        quantityTextField.setFont(new Font("Lucida Sans", 1, 12));
        quantityTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        quantityTextField.setText("1");
        quantityTextField.setName("dt_quantity");
        quantityTextField.setPreferredSize(new Dimension(120, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 60;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel2.add(quantityTextField, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.WOrderJobForm.discount"));
        jLabel2.setPreferredSize(new Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 60;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        jPanel2.add(jLabel2, gridBagConstraints);

        // Read-only; its value comes from the customer's jobs discount percent when a new record
        // is seeded.
        discountTextField.setEditable(false);
        discountTextField.setFont(new Font("Lucida Sans", 1, 12));
        discountTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        discountTextField.setText("0");
        discountTextField.setName("dt_discountPercent");
        discountTextField.setPreferredSize(new Dimension(60, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 60;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel2.add(discountTextField, gridBagConstraints);

        jLabel5.setFont(new Font("Lucida Sans", 0, 12));
        jLabel5.setText(texts.getString("bellarel.WOrderJobForm.jobPrice"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 50;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 20, 2, 0);
        jPanel2.add(jLabel5, gridBagConstraints);

        jLabel6.setFont(new Font("Lucida Sans", 0, 12));
        jLabel6.setText(texts.getString("bellarel.WOrderJobForm.worderId"));
        jLabel6.setPreferredSize(new Dimension(110, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(jLabel6, gridBagConstraints);

        worderId.setEditable(false);
        worderId.setFont(new Font("Lucida Sans", 1, 12));
        worderId.setName("dt_worderId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 30;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel2.add(worderId, gridBagConstraints);

        jobPrice.setMinimumSize(new Dimension(28, 22));
        jobPrice.setName("dt_jobPrice");
        jobPrice.setPreferredSize(new Dimension(60, 22));
        // Clicking the price opens the same ratio details dialog as clicking the ratio.
        jobPrice.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jobRatioMouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 50;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 10, 2, 0);
        jPanel2.add(jobPrice, gridBagConstraints);

        jLabel7.setFont(new Font("Lucida Sans", 0, 12));
        jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
        // This label's text is read directly from the bellarel-texts bundle rather than through
        // texts.
        jLabel7.setText(ResourceBundle.getBundle("bellarel-texts").getString("bellarel.WOrderJobForm.ratio"));
        jLabel7.setPreferredSize(new Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 50;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 2, 0);
        jPanel2.add(jLabel7, gridBagConstraints);

        jobRatio.setName("dt_ratio");
        jobRatio.setPreferredSize(new Dimension(120, 22));
        jobRatio.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jobRatioMouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 50;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 10, 2, 0);
        jPanel2.add(jobRatio, gridBagConstraints);

        currencyLabel.setFont(new Font("Lucida Sans", 0, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 50;
        gridBagConstraints.insets = new Insets(5, 0, 0, 2);
        jPanel2.add(currencyLabel, gridBagConstraints);

        contentPanel.add(jPanel2, BorderLayout.PAGE_START);

        getItemEditContentPane().add(contentPanel, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void formDtEventHappened(dtEvent evt) {
        // For a new local record, seeding fills the order id, a quantity of 1 and the customer's
        // discount percent, where a missing percent becomes an empty string that validateFields
        // later turns into "0".
        if (evt instanceof dtSeedingPerformed) {

            if (this.isVOLocal()) {
                worderId.setText(this.getWorderId().toString());
                quantityTextField.setText("1");

                if (getAgent().getWorderEditor() != null) {
                    try {
                        Object jobsDiscountPercent = getAgent().getWorderEditor().getCustomerVOProperty(new dtVOPropAlias<Object>("jobsDiscountPercent"));
                        discountTextField.setText(jobsDiscountPercent == null ? "" : jobsDiscountPercent.toString());
                    } catch (dtPropertyAccessException e) {
                        Messenger.ShowError(e);
                    }
                }
            }

            // The first seeding ends the initial phase, so later work-item changes recalculate the
            // price.
            initInProgress = false;
        } else if (evt instanceof dtPrimaryKeyChanged && jobPrice.getValue() == null) {
            recalculatePrice();
        }
        if (!storageJobVetoListenerAdded) {
        storageJobVetoListenerAdded = true;
        workItemStub.addVetoableChangeListener(new VetoableChangeListener() {

            @Override
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                // Selecting a work item of job type 1 is rejected with a message; a failure
                // reading the job type is only logged, and the selection goes through.
                if (evt.getPropertyName().equals("dtPrimaryKey") & evt.getNewValue() != null) {
                    try {
                        dtVO newValue = (dtVO) evt.getNewValue();
                        if (newValue.getProp(WorkItemEntity.FLD_JOB_TYPE_ID) != null && newValue.getProp(WorkItemEntity.FLD_JOB_TYPE_ID).equals(1)) {
                            Messenger.ShowMessage(texts.getString("bellarel.WOrderJobEditor.storageJobSelectionRestricted"));
                            throw new PropertyVetoException("Storage Job Selection restricted!", evt);
                        }
                    } catch (dtException ex) {
                        java.util.logging.Logger.getLogger(WOrderJobEditor.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }

        });
        }
    }

    private void workItemStubDtEventHappened(dtEvent evt) {
        if (evt instanceof dtPrimaryKeyChanged) {
            // The parameter panel is rebuilt before the price is decided, because recalculation
            // reads the rebuilt parameter list.
            this.initParamsPanel();
            try {
                Object workitemId = ((dtPrimaryKeyChanged) evt).getNewPK();
                Object jobPriceValue = this.getDtPanel().getAgent().getVOProperty(new dtVOPropAlias<Object>("jobPrice"));
                // The stored price and ratio are reused when a price is stored, the new key equals
                // the data panel agent's primary key, and the record is not unreversible;
                // otherwise the price is recalculated once initialisation is over.
                if (workitemId != null && jobPriceValue != null
                        && workitemId.equals(this.getDtPanel().getAgent().getVOPrimaryKey()) && !isUnreversible()) {
                    jobPrice.setValue(jobPriceValue);
                    jobRatio.setValue(this.getDtPanel().getAgent().getVOProperty(new dtVOPropAlias<Object>("ratio")));
                } else if (!initInProgress) {
                    recalculatePrice();
                }
                // Runs after the price is set so the read-only state reflects the newly chosen
                // work item.
                this.hideComponents();
            } catch (dtPropertyAccessException e) {
                // If the stored values cannot be read, the price is recalculated from scratch and
                // the error is still shown.
                this.recalculatePrice();
                Messenger.ShowError(e);
            }
        }
    }

    private void jobRatioMouseClicked(MouseEvent evt) {
        try {
            // The ratio is computed again from the current parameters rather than taken from the
            // fields; a non-fatal ratio failure simply shows no dialog.
            new WOrderJobRatioDetails(BellarelRatioCalculatorsLoader.getWorkitemRatio(this.getWorkitemId(), this.getRationingParameters()), getAgent()
            ).getDialog(6).setVisible(true);
        } catch (BellarelRatioException e) {
            // no ratio details to show
        } catch (BellarelRatioFatalException | dtPropertyAccessException | AppPropertyException ex) {
            Messenger.ShowError(ex);
        }
    }

    // если изменения в дочерней сущности были и мы переключаемся на другую вкладку, то надо
    // принудительно сохранить изменения в родительской сущности
    private void tabbedPaneStateChanged(ChangeEvent evt) {
        // Acts only when leaving the parameters tab, index 0.
        if (tabbedPane.getSelectedIndex() != 0) {
            // A failed commit of a new record moves the user back to the parameters tab.
            if (this.isVOLocal() && !commit()) {
                tabbedPane.setSelectedIndex(0);
            } else if (!this.isVOLocal() && !getVO().getPrimaryKey().equals(worderExecutorsAgent.getWorderJobId())) {
                worderExecutorsAgent.setWorderJobId(getAgent().getVOPrimaryKey());

                if (this.getWorderEditor().isClosed()) {
                    worderExecutorsAgent.setAccess(thAction.MODIFY_TH, false);
                }
                executorsPanel.locate();
            }
            // Keeps the executors agent's ratio equal to the one displayed, assigning it only when
            // the two differ.
            if (!Objects.equals(jobRatio.getValue(), worderExecutorsAgent.getJobRatio())) {
                worderExecutorsAgent.setJobRatio(jobRatio.getValue());
            }
        }
    }

    private boolean isJobStorageOfDetail() {
        Integer jobType;
        try {
            // Reads the job type from a clone of the work-item agent's value object; type 1 counts
            // as a storage job, and a read failure counts as not a storage job.
            jobType = (Integer) workItemStub.getThAgent()
                    .getVOClone()
                    .getProp(WorkItemEntity.FLD_JOB_TYPE_ID);
            return jobType != null && jobType.equals(1);
        } catch (dtPropertyAccessException ex) {
            return false;
        }
    }
}
