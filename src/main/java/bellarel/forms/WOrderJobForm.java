/*
 * A modal dialog for adding or editing one job line of a work order: the user picks a job, enters
 * a quantity, sees the job's price with the customer's jobs discount, and manages the line's
 * executors. All values travel through the dtPanel's thWOrderJobsAgent, which loads the item in
 * init and stores it in commit. Before storing, validateFields fills hidden components with the
 * work order id, the discount sum and the finished flag, then requires the work order to be open.
 * The panel's event handler keeps the discount, the executors list, the Apply button and the
 * storage-job veto in step with the loaded item.
 */
package bellarel.forms;

import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtDoubleComponent;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtPropertyAccessException;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.resources.ApplicationProperties;
import itd.th.forms.thSearchPanel;
import itd.th.security.thAction;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import itd.th.vo.ThClass;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.CustomerEntity;
import bellarel.ejb3.entity.JobEntity;
import bellarel.ns.nsNameStub;
import bellarel.ratio.JobRatio;
import bellarel.ratio.BellarelRatio;
import bellarel.thesauri.jobs.thJobsAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.worderexecutors.thWorderExecutorsAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.util.texts;

public class WOrderJobForm extends thItemDialog<thWOrderJobsAgent, WOrderJobForm> implements thItemResult,
		ActionListener {

	/**
	 * Value returned by getResult: it becomes 1 only after OK commits successfully, and stays 2 on
	 * Cancel, window close or Apply alone.
	 */
	private int iResult = 2;
	private final thWorderExecutorsAgent worderExecutorsAgent = new thWorderExecutorsAgent();
	private dtIntegerComponent dt_worderId;
	private dtDoubleComponent dt_discountSum;
	private dtDoubleComponent dt_ratio;
	private dtIntegerComponent dt_finished;

	/**
	 * panelDtEventHappened runs on every panel event, so this flag keeps it from adding a second
	 * veto listener to jobStub.
	 */
	private boolean storageJobVetoListenerAdded = false;

	/**
	 * Work order the line belongs to; tryToOpenInit copies it from the form it is called on into
	 * each new form it opens.
	 */
	public Integer iWOrderId;

	/**
	 * Passes no key and no agent, so init creates a fresh thWOrderJobsAgent; errors are shown
	 * rather than thrown.
	 */
	public WOrderJobForm() {
		try {
			init(null, null);
		} catch (dtException e) {
			Messenger.ShowError(e);
		}
	}

	public WOrderJobForm(java.awt.Frame parent, boolean modal, Integer key)
			throws dtException {
		super(parent, modal);
		init(key, null);
	}

	public WOrderJobForm(java.awt.Dialog parent, boolean modal, Integer key,
			thWOrderJobsAgent agent) throws dtException {
		super(parent, modal);
		init(key, agent);
	}

	private void setCurrencyLabel(dtVO currencyVO) {
		try {
			currencyLabel.setText((currencyVO == null) ? "" : (String) currencyVO
					.getProp(ThClass.FLD_NAME));
		} catch (dtPropertyAccessException e) {
			Messenger.ShowError(e);
		}
	}

	/**
	 * Makes the dialog read-only when the user lacks MODIFY_TH access or the loaded job is of type
	 * 1. Cancel then becomes the only way out, with a Close icon and text, and the executors agent
	 * loses modify access as well.
	 */
	private void hideComponents() {
		if (!getAgent().hasAccess(thAction.MODIFY_TH) || isJobStorageOfDetail()) {

			jobStub.setEditable(false);
			quantityTextField.setEditable(false);
			executorsPanel.setEditItemEnabled(false);
			executorsPanel.setCreateItemEnabled(false);
			executorsPanel.setDeleteItemEnabled(false);

			okButton.setVisible(false);
			cancelButton.setIcon(new ImageIcon(getClass().getResource(
					"/com/everaldo/crystal/16x16/actions/icq_dnd.png")));
			cancelButton.setText(texts.getString("bellarel.buttons." + "stdButton" + "\u0421lose.text"));

			worderExecutorsAgent.setAccess(thAction.MODIFY_TH, false);
		}
	}

	/**
	 * Order matters: components must exist before hidden components are added to panel, and the
	 * agent must be set on panel before getAgent is used. hideComponents runs last so it sees the
	 * job loaded by initByKey.
	 */
	private void init(Integer key, thWOrderJobsAgent agent) throws dtException {
		initComponents();
		addHiddenComponents();
		jobStub.setThAgent(new thJobsAgent());
		jobStub.getThAgent().addActionListener(this);

		worderExecutorsAgent.setFilterNorthClass(null);
		executorsPanel.init(worderExecutorsAgent);

		panel.setAgent((agent == null) ? new thWOrderJobsAgent() : agent);
		// Every bound component below is named with this prefix (dt_jobId, dt_quantity,
		// dt_worderId and so on).
		getAgent().getMapper().setPrefix("dt_");
		getAgent().initByKey(key);
		// Runs after initByKey, so the hidden ratio starts at 0.0 whatever the key load did.
		dt_ratio.setValue(0.0);
		setCurrencyLabel(((thWOrderJobsAgent) panel.getAgent()).getCurrencyVO());
		hideComponents();

	}

	@Override
	public WOrderJobForm tryToOpen(Dialog parent, Object key)
			throws dtException {
		return tryToOpen(parent, key, null);
	}

	@Override
	public WOrderJobForm tryToOpen(Frame parent, Object key)
			throws dtException {
		return tryToOpenInit(new WOrderJobForm(parent, true, (Integer) key));
	}

	@Override
	public WOrderJobForm tryToOpen(Dialog parent, Object key,
			thWOrderJobsAgent agent) throws dtException {
		return tryToOpenInit(new WOrderJobForm(parent, true, (Integer) key,
				agent));
	}

	/**
	 * The work order id is set before setVisible because the form is opened modal, and
	 * setVisible(true) on a modal dialog does not return until the dialog closes.
	 */
	private WOrderJobForm tryToOpenInit(WOrderJobForm form) {
		if (iWOrderId != null) {
			form.setWorderId(iWOrderId);
		}
		form.setVisible(true);
		return form;
	}

	@Override
	public WOrderJobForm open(Dialog parent, Object key, thWOrderJobsAgent agent) {
		try {
			return tryToOpen(parent, key, agent);
		} catch (dtException e) {
			Messenger.ShowError(e);
			return null;
		}
	}

	/**
	 * Returns true only when validation passes and the agent's commit does not throw; Apply keeps
	 * the dialog open either way, while OK closes only on true.
	 */
	private boolean commit() {
		if (validateFields()) {
			try {
				panel.getAgent().commit();
				return true;
			} catch (dtException e) {
				Messenger.ShowError(texts.getString("ServerError"),
						e);
				return false;
			}
		} else {
			return false;
		}
	}

	
	/**
	 * Grid rows are 0 for the job picker, 1 for price and currency, 2 for quantity, 3 for
	 * discount, 4 and 5 for the executors label and list, and 30 for the buttons.
	 */
	private void initComponents() {

		panel = new dtPanel<thWOrderJobsAgent>();
		jobStub = new nsNameStub();
		executorsPanel = new thSearchPanel();
		jPanel1 = new javax.swing.JPanel();
		applyButton = new StdResourceBasedButton();
		okButton = new StdResourceBasedButton();
		cancelButton = new StdResourceBasedButton();
		jLabel1 = new javax.swing.JLabel();
		quantityTextField = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		discountTextField = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		jobPriceTextField = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		currencyLabel = new javax.swing.JLabel();
		setTitle(texts.getString("bellarel.WOrderJobForm.title"));
		setName("catNameForm");
		setPreferredSize(new java.awt.Dimension(500, 323));
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		panel.setBorder(BorderFactory
				.createEmptyBorder(5, 5, 0, 5));
		panel.addDtEventListener(new DtEventListener() {

			@Override
			public void dtEventHappened(dtEvent evt) {
				panelDtEventHappened(evt);
			}
		});
		panel.setLayout(new GridBagLayout());

		jobStub.setName("dt_jobId"); // NOI18N
		jobStub.setPreferredSize(new java.awt.Dimension(100, 50));
		jobStub.addDtEventListener(new DtEventListener() {

			@Override
			public void dtEventHappened(dtEvent evt) {
				jobStubDtEventHappened(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		panel.add(jobStub, gridBagConstraints);

		executorsPanel.setCloseAfterCreate(false);

		// Disabled until panelDtEventHappened sees the item has a primary key, since executors can
		// only be attached to a stored job line.
		executorsPanel.setEnabled(false);
		executorsPanel.setExport2ExcelEnabled(false);
		executorsPanel.setMinimumSize(new java.awt.Dimension(100, 120));
		executorsPanel.setPreferredSize(new java.awt.Dimension(100, 120));
		executorsPanel.setSelectItemCommit(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		panel.add(executorsPanel, gridBagConstraints);

		applyButton.setPredefinedLook(3);
		applyButton.setSuffix("APPLY");
		applyButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				applyButtonActionPerformed(evt);
			}
		});
		jPanel1.add(applyButton);

		okButton.setPredefinedLook(3);

		okButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		jPanel1.add(okButton);

		cancelButton
				.setPredefinedLook(3);
		cancelButton.setSuffix("CANCEL");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		jPanel1.add(cancelButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 30;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panel.add(jPanel1, gridBagConstraints);

		jLabel1.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel1.setText(texts.getString("bellarel.WOrderJobForm.jobQuantity"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		panel.add(jLabel1, gridBagConstraints);

		quantityTextField.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
		quantityTextField.setName("dt_quantity");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 10);
		panel.add(quantityTextField, gridBagConstraints);

		jLabel2.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel2.setText(texts.getString("bellarel.WOrderJobForm.discount"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		panel.add(jLabel2, gridBagConstraints);

		// Read-only; panelDtEventHappened fills it from the customer's jobs discount percent.
		discountTextField.setEditable(false);
		discountTextField.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
		discountTextField.setText("0");
		discountTextField.setName("dt_discountPercent");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 10);
		panel.add(discountTextField, gridBagConstraints);

		jLabel5.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel5.setText(texts.getString("bellarel.WOrderJobForm.jobPrice"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		panel.add(jLabel5, gridBagConstraints);

		jobPriceTextField.setEditable(false);
		jobPriceTextField.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
		jobPriceTextField.setName("dt_jobPrice");
		jobPriceTextField.setPreferredSize(new java.awt.Dimension(100, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		panel.add(jobPriceTextField, gridBagConstraints);

		jLabel3.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel3.setText(texts.getString("bellarel.WOrderJobForm.executors"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		panel.add(jLabel3, gridBagConstraints);

		currencyLabel.setPreferredSize(new java.awt.Dimension(100, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panel.add(currencyLabel, gridBagConstraints);

		getContentPane().add(panel, java.awt.BorderLayout.CENTER);

		setSize(new java.awt.Dimension(510, 365));
		setLocationRelativeTo(null);
	}

	
	/**
	 * Called only from validateFields, after the quantity has been checked.
	 */
	private void setHiddenComponentsValues() {
		if (iWOrderId != null) {
			dt_worderId.setValue(iWOrderId);
		}
		// This line writes the computed discount sum into the hidden field each time
		// validateFields calls this method.
		dt_discountSum.setValue(calculateDiscountSum());
	}

	/**
	 * Discount amount as price times quantity times percent over 100. Example: price 250.0,
	 * quantity 4, discount 10 gives 250 * 4 * 10 / 100 = 100.0. An empty or non-numeric price
	 * counts as 0.
	 */
	protected double calculateDiscountSum() {
		double jobOutPrice = 0;
		try {
			jobOutPrice = Double.parseDouble(jobPriceTextField
					.getText());
		} catch (NumberFormatException e) {

		}
		// Parsed without a catch; on the validateFields path validateInt has already accepted this
		// text as a positive integer.
		int jobQuantity = Integer.parseInt(quantityTextField.getText());
		double jobDiscountPercent = 0;
		try {
			jobDiscountPercent = Double.parseDouble(discountTextField
					.getText());
		} catch (NumberFormatException nfe) {
			// A non-numeric discount is reset to "0" in the field and counts as 0 percent.
			discountTextField.setText("0");
		}
		return jobOutPrice * jobQuantity * jobDiscountPercent / 100;
	}

	/**
	 * Invisible components that carry values with no field of their own, named so the agent's
	 * mapper finds them.
	 */
	private void addHiddenComponents() {
		panel.add(dt_worderId = new dtIntegerComponent("dt_worderId"));
		panel.add(dt_discountSum = new dtDoubleComponent("dt_discountSum"));
		panel.add(dt_ratio = new dtDoubleComponent("dt_ratio",
				Double.valueOf(0)));
		panel.add(dt_finished = new dtIntegerComponent("dt_finished"));
	}

	/**
	 * Accepts only positive whole numbers: "3" passes, while "0", "-2", "2.5" and "" fail.
	 */
	private boolean validateInt(Object pObj) {
		try {
			int i = Integer.parseInt(pObj.toString());
			return (i > 0);
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Accepts only positive decimals: "0.5" passes, "0" and "abc" fail.
	 */
	private boolean validateDouble(Object pObj) {
		try {
			double d = Double.parseDouble(pObj.toString());
			return (d > 0);
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own message. The hidden
	 * values are written before the work order check, so they are updated even when that check
	 * fails.
	 */
	private boolean validateFields() {
		if (!validateInt(quantityTextField.getText())) {
			Messenger
					.ShowMessage(texts.getString("bellarel.WOrderJobForm.jobQuantityRequired"));
			return false;
		}
		if (jobStub.getAgent().getVOPrimaryKey() == null) {
			Messenger.ShowMessage(texts.getString("bellarel.WOrderJobForm.jobRequired"));
			return false;
		}
		// 1 when the agent reports the item finished, otherwise null rather than 0.
		dt_finished.setValue(getAgent().isFinished() ? 1 : null);

		setHiddenComponentsValues();

		try {
			// dt_worderId holds the value just written by setHiddenComponentsValues, or its
			// earlier value when iWOrderId is null.
			if (thWOrdersAgent.checkIfWorderIsOpen(dt_worderId.getValue())) {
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

	public void setWorderId(Integer pValue) {
		this.iWOrderId = pValue;
	}

	private void closeDialog(java.awt.event.WindowEvent evt) {
		closeWindow();
	}

	/**
	 * When a job with a key is picked, the price field shows the job's outPrice passed through
	 * JobRatio for this agent and then rounded. Any other case, including a property error, clears
	 * the field.
	 */
	private void jobStubDtEventHappened(dtEvent evt) {
		try {
			Integer jobId = (Integer) jobStub.getThAgent().getVOPrimaryKey();
			if (jobPriceTextField != null && jobId != null) {
				dtVO jobVO = (dtVO) ((thJobsAgent) jobStub.getThAgent())
						.getVOClone();
				if (jobVO != null) {
					// Sets the price field's editability from the picked job before the price is
					// filled in.
					initChangeableOutPrice();
					Object outPrice = jobVO
							.getProp(new dtVOPropAlias(
									"outPrice"));
					if (outPrice != null && outPrice instanceof Number) {
						BellarelRatio ratio = new JobRatio(jobId,
								((Number) outPrice).doubleValue());
						jobPriceTextField
								.setText(Double.toString(getRoundedPrice(
										ratio.getPrice(getAgent()))
										.doubleValue()));
						// Returns early so the final line does not clear the price just set.
						return;
					}
				}
			}
		} catch (dtPropertyAccessException e) {
			Messenger.ShowError(e);
		}
		jobPriceTextField.setText("");
	}

	/**
	 * RoundedToTen wins over mainRounding when both are "true"; a missing property parses as
	 * false, leaving the price unchanged.
	 */
	private Double getRoundedPrice(Double originalPrice) {
		if (Boolean
				.parseBoolean(ApplicationProperties
						.getApplicationProperty("RoundedToTen"))) {
			return getRoundedToTen(originalPrice);
		} else if (Boolean.parseBoolean(ApplicationProperties
				.getApplicationProperty("mainRounding"))) {
			return getMainRounding(originalPrice);
		}
		return originalPrice;
	}

	/**
	 * Rounds up to the next multiple of ten: 123.4 becomes 12.34, ceil 13, result 130.0; 120.0
	 * stays 120.0; -15.0 gives ceil(-1.5) = -1, so -10.0.
	 */
	private Double getRoundedToTen(Double originalPrice) {
		originalPrice = originalPrice / 10;
		return (Math.ceil(originalPrice) * 10);
	}

	/**
	 * Nearest whole number with halves rounded up: 12.5 gives 13.0, 12.49 gives 12.0, -2.5 gives
	 * -2.0.
	 */
	private Double getMainRounding(Double originalPrice) {
		return (double) Math.round(originalPrice);
	}

	/**
	 * Copies the customer's jobs discount percent from the work order editor into the discount
	 * field and leaves it unchanged when the customer has none.
	 */
	private void panelDtEventHappened(dtEvent evt) {
		if (getAgent() != null) {
			if (getAgent().getWorderEditor() != null) {
				try {
					Object customerJobsDiscountPercent = getAgent()
							.getWorderEditor().getCustomerVOProperty(
									CustomerEntity.FLD_JOBS_DISCOUNT_PERCENT);
					if (customerJobsDiscountPercent != null) {
						discountTextField.setText(customerJobsDiscountPercent
								.toString());
					}
					// Re-points the executors list only when the loaded key differs from the one
					// it already shows, so repeated panel events do not re-query it.
					if (getAgent().getVOPrimaryKey() != null
							&& !getAgent().getVOPrimaryKey().equals(
									worderExecutorsAgent.getWorderJobId())) {
						worderExecutorsAgent.setWorderJobId(getAgent()
								.getVOPrimaryKey());
						executorsPanel.locate();
					}
				} catch (dtPropertyAccessException e) {
					Messenger.ShowError(e);
				}
			}
			// Apply shows only for an item not yet stored; once it has a key, Apply hides and the
			// executors list becomes usable.
			applyButton.setVisible(getAgent().getVOPrimaryKey() == null);
			executorsPanel.setEnabled(!applyButton.isVisible());
			// job type 1 is a storage job, which may not be selected here
			if (!storageJobVetoListenerAdded) {
			storageJobVetoListenerAdded = true;
			jobStub.addVetoableChangeListener((evt1) -> {
				// Reacts only to a non-null new primary key on the job picker; the new value is
				// read as the picked job's dtVO.
				if (evt1.getPropertyName().equals("dtPrimaryKey") & evt1.getNewValue() != null) {
					try {
						dtVO newValue = (dtVO) evt1.getNewValue();
						if (newValue.getProp(JobEntity.FLD_JOB_TYPE_ID) != null
							&& newValue.getProp(JobEntity.FLD_JOB_TYPE_ID).equals(1)) {
							Messenger.ShowMessage(texts.getString("bellarel.WOrderJobForm.storageJobSelectionRestricted"));
							// Throwing here rejects the selection after the user has seen the
							// message; property errors are only logged and let the change through.
							throw new PropertyVetoException("Storage Job Selection restricted!", evt1);
						}
					} catch (dtException ex) {
						Logger.getLogger(WOrderJobEditor.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			});
			}
		}
	}

	private void applyButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		commit();
	}

	private void okButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (commit()) {
			iResult = 1;
			closeWindow();
		}
	}

	private void cancelButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		closeWindow();
	}

	/**
	 * Shared exit for Cancel, OK and the window's close box: hides the dialog, then releases it.
	 */
	private void closeWindow() {
		setVisible(false);
		dispose();
	}

	/**
	 * 1 after a successful OK, 2 otherwise.
	 */
	@Override
	public int getResult() {
		return iResult;
	}

	@Override
	public thWOrderJobsAgent getAgent() {
		return (thWOrderJobsAgent) panel.getAgent();
	}

	@Override
	public dtVO getVO() {
		return (dtVO) getAgent().getVOClone();
	}

	/**
	 * Receives events from the jobs agent it is registered on in init; the body reacts to none of
	 * them.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	private StdResourceBasedButton applyButton;
	private StdResourceBasedButton cancelButton;
	private javax.swing.JLabel currencyLabel;
	private javax.swing.JTextField discountTextField;
	private thSearchPanel executorsPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JTextField jobPriceTextField;
	private nsNameStub jobStub;
	private StdResourceBasedButton okButton;
	private dtPanel<thWOrderJobsAgent> panel;
	private javax.swing.JTextField quantityTextField;

	
	/**
	 * Runs only when the picked job has a key; with no key the price field keeps its current
	 * state. The field is editable and enabled when changeableOutPrice parses as an integer above
	 * 0, so null, "0" or non-numeric text lock it.
	 */
	public void initChangeableOutPrice() {
		boolean ischanageable = false;
		if (jobStub.getThAgent().getVOClone().getPrimaryKey() != null) {
			try {
				Object val = jobStub.getThAgent().getVOClone()
						.getProp(new dtVOPropAlias("changeableOutPrice"));
				try {
					if (val != null && Integer.parseInt(val.toString()) > 0) {
						ischanageable = true;
					}
				} catch (NumberFormatException e) {
				}

			} catch (dtPropertyAccessException e) {
				Messenger.ShowError(e);
			}
			jobPriceTextField.setEditable(ischanageable);
			jobPriceTextField.setEnabled(ischanageable);
		}
	}

	/**
	 * True when the job picker's current job has type id 1; a property access error counts as
	 * false. In init it is read after initByKey has loaded the item.
	 */
	private boolean isJobStorageOfDetail() {
		try {
			Integer jobType = (Integer) jobStub.getThAgent().getVOClone()
					.getProp(JobEntity.FLD_JOB_TYPE_ID);
			return (jobType != null
				   && jobType == 1);
		} catch (dtPropertyAccessException ex) {
			return false;
		}
	}
}
