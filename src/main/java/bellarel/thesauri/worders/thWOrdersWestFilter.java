/*
 * Builds a vertical panel of work-order search criteria (state, payed, on-saving, on-delay,
 * period, customer, employee) with search and clear buttons and a summary panel that shows totals
 * for the current selection. The constructor builds the layout. setThAgent then hands the agent to
 * the fields, puts one of the two customer fields into the customer slot and registers this panel
 * as the agent's filter. The search button calls locate, which gathers criteria through
 * getLocateOptions. DistributionPaymentForm's customer id decides, both at setup and at search
 * time, which customer field is shown and queried. As a SelectedVOListener the panel recomputes
 * the summary on every selection event.
 */
package bellarel.thesauri.worders;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.th.SelectedVOEvent;
import itd.th.SelectedVOListener;
import itd.th.gui.filters.thComboBoxPropAliasFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import bellarel.beans.buttons.stdButtonClear;
import bellarel.beans.titledPane;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.forms.DistributionPaymentForm;
import bellarel.thesauri.customers.custIdAliasNameVerticalStub;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.util.texts;

public class thWOrdersWestFilter extends thComponent implements SelectedVOListener {

	/**
	 * The summary panel stays hidden until a selection event reports at least one record. The date
	 * period field is cleared only when DistributionPaymentForm asks for it, so otherwise it keeps
	 * whatever value the field starts with.
	 */
	public thWOrdersWestFilter() {
		initComponents();
		setCanActivateSearching(true);
		setVisibleForSelectedPanel(false);
		if (DistributionPaymentForm.isDatePeriodFieldClear())
			datePeriodField.clear();
	}

	/**
	 * Final, so the constructor's call to it cannot be redirected by a subclass. It shows or hides
	 * only the summary panel, not the criteria fields.
	 */
	public final void setVisibleForSelectedPanel(boolean v) {
		selectedPanel.setVisible(v);
	}

	/**
	 * The same agent is shared by every criteria field. The employee filter also gets its own
	 * local-only employees agent to fill its choices. The agent must be a thWOrdersAgent, because
	 * the last step casts it before registering this panel as its filter.
	 */
	@Override
	public void setThAgent(thAgent pAgent) {
		super.setThAgent(pAgent);
		payedField.setThAgent(pAgent);
		datePeriodField.setThAgent(pAgent);
		customerField.setThAgent(pAgent);
		thWOrdersCustomerFieldForDistributionPayment1.setThAgent(pAgent);
		stateField.setThAgent(pAgent);
		// Each call creates a new employees agent, so calling setThAgent again replaces the
		// previous one.
		thEmployeesAgent ag = new thEmployeesAgent();
		ag.setLocalOnly(true);
		employeeFilter.setThAgent(pAgent, ag);
		// Must run after the customer fields have the agent, because it may load a customer
		// through the distribution-payment field.
		initCustomerAgent();
		((thWOrdersAgent) super.getAgent()).setFilter(this);
	}

	// With a preset customer, a locked customer field replaces the editable one.
	private void initCustomerAgent() {
		// getLocateOptions repeats this null test when a search runs, so the field placed here and
		// the field queried later agree only while this id stays the same.
		Integer id = DistributionPaymentForm.getCustomerId();

		try {
			// For example, with id 42 the editable field is removed, the distribution-payment
			// field takes row 5, its stub loads customer 42 and is then disabled.
			if (id != null) {
				removeCustomerField();
				addthWOrdersCustomerFieldForDistributionPayment1();
				custIdAliasNameVerticalStub stub = (custIdAliasNameVerticalStub) thWOrdersCustomerFieldForDistributionPayment1
						.getComponent();
				// If loading by key throws, the exception is printed and the method ends, so the
				// field stays in the layout but is never disabled.
				stub.getAgent().initByKey(id);
				stub.setEnabled(false);
			} else {
				removethWOrdersCustomerFieldForDistributionPayment1();
				addCustomerField();
			}
		} catch (dtException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Uses the same cell (column 0, row 5) and the same 190x68 size as addCustomerField, so
	 * swapping the two fields leaves the rows around them in place.
	 */
	private void addthWOrdersCustomerFieldForDistributionPayment1() {
		thWOrdersCustomerFieldForDistributionPayment1
				.setPreferredSize(new Dimension(190, 68));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(thWOrdersCustomerFieldForDistributionPayment1, gridBagConstraints);
	}

	/**
	 * Row 5 lies between the period panel (row 4) and the employee panel (row 6).
	 */
	private void addCustomerField() {
		customerField.setPreferredSize(new Dimension(190, 68));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(customerField, gridBagConstraints);
	}

	/**
	 * Container.remove does nothing when the component is not a child, so both remove helpers can
	 * be called without checking which field is present.
	 */
	private void removethWOrdersCustomerFieldForDistributionPayment1() {
		remove(thWOrdersCustomerFieldForDistributionPayment1);
	}

	private void removeCustomerField() {
		remove(customerField);
	}

	/**
	 * Creates every child and lays them out in one GridBagLayout column: row 0 state, 1 payed, 2
	 * on-saving, 3 on-delay, 4 period, 5 customer, 6 employee, 7 buttons, 8 summary. The
	 * distribution-payment customer field is first added at row 6. initCustomerAgent later takes
	 * out one of the two customer fields and places the other at row 5.
	 */
	private void initComponents() {
		thWOrdersOnDelayField1 = new thWOrdersOnDelayField();
		statePanel = new JPanel();
		stateField = new thWOrdersStateField();
		payedPanel = new JPanel();
		payedField = new thWOrdersPayedField();
		periodPanel = new titledPane();
		datePeriodField = new thWOrdersCloseOpenDatePeriodField();
		customerField = new thWOrdersCustomerField();
		employeePanel = new titledPane();
		employeeFilter = new thComboBoxPropAliasFilter();
		buttonsPanel = new JPanel();
		jButton1 = new JButton();
		stdButtonClear1 = new stdButtonClear();
		selectedPanel = new JPanel();
		selectedLabel = new JLabel();
		selectedLabelValue = new JLabel();
		jLabel1 = new JLabel();
		labelDetailValue = new JLabel();
		jLabel3 = new JLabel();
		labelJobValue = new JLabel();
		jLabel5 = new JLabel();
		labelTotalValue = new JLabel();
		jLabel6 = new JLabel();
		labelTotalDebt = new JLabel();
		onSavingPanel = new JPanel();
		onSavingField = new thWOrdersOnSavingField();
		onDelayPanel = new JPanel();
		onDelayField = new thWOrdersOnDelayField();
		thWOrdersCustomerFieldForDistributionPayment1 = new thWOrdersCustomerFieldForDistributionPayment();

		// The preferred height is 10 pixels larger than the minimum, so the column can shrink a
		// little before GridBagLayout falls back to minimum sizes.
		setMinimumSize(new Dimension(205, 492));
		setPreferredSize(new Dimension(205, 502));
		setLayout(new GridBagLayout());

		// A font style of 0 is Font.PLAIN. The titled panels share this small font for their
		// titles.
		statePanel.setBorder(BorderFactory.createTitledBorder(null,
				texts.getString("bellarel.worders.stateField.title"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Lucida Sans", 0, 10)));
		statePanel.setMinimumSize(new Dimension(110, 42));
		statePanel.setLayout(new BorderLayout());

		stateField.setMinimumSize(new Dimension(110, 22));
		stateField.setPreferredSize(new Dimension(180, 22));
		statePanel.add(stateField, BorderLayout.CENTER);

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Vertical fill lets the state panel stretch to its row's height. The other rows keep
		// their preferred sizes.
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(statePanel, gridBagConstraints);

		payedPanel
				.setBorder(BorderFactory.createTitledBorder(null, texts
						.getString("bellarel.worders.payedField.title"),
						TitledBorder.DEFAULT_JUSTIFICATION,
						TitledBorder.DEFAULT_POSITION, new Font(
								"Lucida Sans", 0, 10)));
		payedPanel.setPreferredSize(new Dimension(190, 46));
		payedPanel.setRequestFocusEnabled(false);
		payedPanel.setLayout(new BorderLayout());

		payedPanel.add(payedField, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(payedPanel, gridBagConstraints);

		periodPanel.setMinimumSize(new Dimension(190, 46));
		periodPanel.setPreferredSize(new Dimension(190, 85));
		periodPanel.setTitle(texts.getString("bellarel.field.period"));
		// periodPanel is a titledPane and takes a BorderLayout constraint here. The period field
		// sits at the top, so extra height from the 85-pixel preferred size stays below it.
		periodPanel.add(datePeriodField, BorderLayout.PAGE_START);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(periodPanel, gridBagConstraints);

		customerField.setPreferredSize(new Dimension(190, 68));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(customerField, gridBagConstraints);

		employeePanel.setTitle(texts
				.getString("bellarel.WordersWestFilter.employee"));

		// setDtName and the Swing setName set two different names. Only the first is given a value
		// here, the second is left empty.
		employeeFilter.setDtName("openEmployeeId");
		employeeFilter.setMinimumSize(new Dimension(110, 22));
		employeeFilter.setName("");
		employeeFilter.setPreferredSize(new Dimension(180, 24));
		employeePanel.add(employeeFilter, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(employeePanel, gridBagConstraints);

		buttonsPanel.setPreferredSize(new Dimension(187, 26));
		buttonsPanel.setLayout(new BorderLayout());

		// getResource returns null when the icon is missing from the classpath. ImageIcon then
		// cannot be built, and the whole panel fails to construct.
		jButton1.setIcon(new ImageIcon(getClass().getResource(
				"/com/everaldo/crystal/16x16/actions/search.png"))); // NOI18N
		jButton1.setText(texts.getString("thSearch.button.search"));
		jButton1.setMaximumSize(new Dimension(190, 26));
		jButton1.setMinimumSize(new Dimension(76, 26));
		jButton1.setPreferredSize(new Dimension(100, 26));
		// The search button calls jButton1ActionPerformed, which runs the inherited locate() with
		// the options from getLocateOptions.
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		buttonsPanel.add(jButton1, BorderLayout.CENTER);

		stdButtonClear1.setText("stdButtonClear1");
		stdButtonClear1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				stdButtonClear1ActionPerformed(evt);
			}
		});
		// The clear button sits to the left of the search button, and the search button takes the
		// rest of the row width.
		buttonsPanel.add(stdButtonClear1, BorderLayout.WEST);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// A 3-pixel top inset and a 1-pixel left inset separate the buttons from the employee
		// panel above them.
		gridBagConstraints.insets = new Insets(3, 1, 0, 0);
		add(buttonsPanel, gridBagConstraints);

		// Inside the summary panel, column 0 holds the captions and column 1 holds right-aligned
		// values, each with a 5-pixel right inset. Rows are 0 count, 1 components, 2 jobs, 3
		// payed, 4 total.
		selectedPanel.setPreferredSize(new Dimension(190, 80));
		selectedPanel.setLayout(new GridBagLayout());

		selectedLabel.setFont(new Font("Dialog", 0, 12));
		selectedLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// These captions come straight from the "bellarel-texts" bundle, while most panel titles
		// go through texts.getString. getBundle throws MissingResourceException if the bundle
		// cannot be found.
		ResourceBundle b = ResourceBundle.getBundle("bellarel-texts");
		selectedLabel.setText(b.getString("bellarel.worders.selectedLabel"));
		selectedLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		selectedLabel.setPreferredSize(new Dimension(105, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		selectedPanel.add(selectedLabel, gridBagConstraints);
		selectedLabelValue.setFont(new Font("Dialog", 0, 12));
		selectedLabelValue.setHorizontalAlignment(SwingConstants.RIGHT);
		selectedLabelValue.setHorizontalTextPosition(SwingConstants.RIGHT);
		selectedLabelValue.setPreferredSize(new Dimension(80, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		selectedPanel.add(selectedLabelValue, gridBagConstraints);

		jLabel1.setFont(new Font("Dialog", 0, 12));
		jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel1.setText(b.getString("bellarel.worders.selectedDetailLabel"));
		jLabel1.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel1.setPreferredSize(new Dimension(105, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		selectedPanel.add(jLabel1, gridBagConstraints);

		labelDetailValue.setFont(new Font("Dialog", 0, 12));
		labelDetailValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelDetailValue.setHorizontalTextPosition(SwingConstants.RIGHT);
		labelDetailValue.setPreferredSize(new Dimension(80, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		selectedPanel.add(labelDetailValue, gridBagConstraints);

		jLabel3.setFont(new Font("Dialog", 0, 12));
		jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel3.setText(b.getString("bellarel.worders.selectedJobLabel"));
		jLabel3.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel3.setPreferredSize(new Dimension(105, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		selectedPanel.add(jLabel3, gridBagConstraints);

		labelJobValue.setFont(new Font("Dialog", 0, 12));
		labelJobValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelJobValue.setHorizontalTextPosition(SwingConstants.RIGHT);
		labelJobValue.setPreferredSize(new Dimension(80, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		selectedPanel.add(labelJobValue, gridBagConstraints);

		jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel5.setText(b.getString("bellarel.worders.selectedTotalLabel"));
		jLabel5.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel5.setPreferredSize(new Dimension(105, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// The total caption and its value sit at row 4, below the row-3 pair that
		// dtVOArraySelected fills with the payed sum.
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		selectedPanel.add(jLabel5, gridBagConstraints);

		labelTotalValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTotalValue.setHorizontalTextPosition(SwingConstants.RIGHT);
		labelTotalValue.setPreferredSize(new Dimension(80, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		selectedPanel.add(labelTotalValue, gridBagConstraints);

		jLabel6.setFont(new Font("Dialog", 0, 12));
		jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel6.setText(b.getString("bellarel.worders.selectedTotalDebt"));
		jLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel6.setPreferredSize(new Dimension(105, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		selectedPanel.add(jLabel6, gridBagConstraints);

		labelTotalDebt.setFont(new Font("Dialog", 0, 12));
		labelTotalDebt.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTotalDebt.setHorizontalTextPosition(SwingConstants.RIGHT);
		labelTotalDebt.setPreferredSize(new Dimension(80, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		selectedPanel.add(labelTotalDebt, gridBagConstraints);

		// The summary spans two grid rows from row 8. weightx 1.0 gives it any extra width, and
		// ipady adds 10 pixels to its height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		add(selectedPanel, gridBagConstraints);

		onSavingPanel.setBorder(BorderFactory.createTitledBorder(null, texts
				.getString("bellarel.worders.onSavingField.title"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Lucida Sans", 0, 10)));
		onSavingPanel.setPreferredSize(new Dimension(190, 46));
		onSavingPanel.setRequestFocusEnabled(false);
		onSavingPanel.setLayout(new BorderLayout());

		onSavingPanel.add(onSavingField, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(onSavingPanel, gridBagConstraints);

		// Unlike the other titled borders, this title is read from the bundle b and uses the
		// Dialog font.
		onDelayPanel.setBorder(BorderFactory.createTitledBorder(null, b
				.getString("bellarel.worders.onDelayField.title"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 10)));
		onDelayPanel.setMinimumSize(new Dimension(50, 42));
		onDelayPanel.setPreferredSize(new Dimension(190, 46));
		onDelayPanel.setRequestFocusEnabled(false);
		onDelayPanel.setLayout(new BorderLayout());

		// PAGE_END places the field at the bottom of its panel, while the state and payed fields
		// fill their panels' centers.
		onDelayPanel.add(onDelayField, BorderLayout.PAGE_END);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(onDelayPanel, gridBagConstraints);

		// Shares row 6 with the employee panel until setThAgent runs initCustomerAgent, which
		// moves one customer field to row 5.
		thWOrdersCustomerFieldForDistributionPayment1
				.setPreferredSize(new Dimension(190, 68));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(thWOrdersCustomerFieldForDistributionPayment1, gridBagConstraints);
	}

	/**
	 * Resets the criteria fields but does not start a new search.
	 */
	private void stdButtonClear1ActionPerformed(ActionEvent evt) {
		clear();
	}

	/**
	 * Runs the inherited locate(), which collects the criteria through getLocateOptions.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		locate();
	}

	// Variables declaration - do not modify
	private thWOrdersOnDelayField thWOrdersOnDelayField1;
	private JPanel buttonsPanel;
	/**
	 * After setThAgent, only one of these two customer fields stays in the layout, depending on
	 * DistributionPaymentForm's customer id.
	 */
	private thWOrdersCustomerField customerField;
	private thWOrdersCustomerFieldForDistributionPayment thWOrdersCustomerFieldForDistributionPayment1;
	private thWOrdersCloseOpenDatePeriodField datePeriodField;
	private thComboBoxPropAliasFilter employeeFilter;
	private titledPane employeePanel;
	private JButton jButton1;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel labelDetailValue;
	private JLabel labelJobValue;
	private JLabel labelTotalDebt;
	private JLabel labelTotalValue;
	private thWOrdersOnDelayField onDelayField;
	private JPanel onDelayPanel;
	private thWOrdersOnSavingField onSavingField;
	private JPanel onSavingPanel;
	private thWOrdersPayedField payedField;
	private JPanel payedPanel;
	private titledPane periodPanel;
	private JLabel selectedLabel;
	private JLabel selectedLabelValue;
	private JPanel selectedPanel;
	private thWOrdersStateField stateField;
	private JPanel statePanel;
	private stdButtonClear stdButtonClear1;
	// End of variables declaration

	@Override
	public JComponent getComponent() {
		// The filter is itself the Swing component that the framework places on screen.
		return this;
	}

	/**
	 * Combines each criteria field's options into one set. The customer option comes from the
	 * distribution-payment field when a preset customer id exists, otherwise from the editable
	 * customer field. The employee option reads the employee filter, which setThAgent must already
	 * have prepared.
	 */
	@Override
	public thLocateOptionsSet getLocateOptions() {
		thLocateOptionsSet lctOptions = new thLocateOptionsSet();

		lctOptions.add(payedField.getLocateOptions());
		lctOptions.add(onSavingField.getLocateOptions());
		lctOptions.add(datePeriodField.getLocateOptions());
		// The customer id is read again at search time, not stored from setup.
		if (DistributionPaymentForm.getCustomerId() == null) {
			lctOptions.add(customerField.getLocateOptions());
		} else {
			lctOptions
					.add(thWOrdersCustomerFieldForDistributionPayment1
							.getLocateOptions());
		}
		lctOptions.add(stateField.getLocateOptions());
		lctOptions.add(employeeFilter.getLocateOptions());
		lctOptions.add(onDelayField.getLocateOptions());
		return lctOptions;
	}

	/**
	 * Resets each criteria field except the state field and the distribution-payment customer
	 * field, so those two keep their values across a clear.
	 */
	@Override
	public void clear() {
		payedField.clear();
		datePeriodField.clear();
		customerField.clear();
		employeeFilter.clear();
		onSavingField.clear();
		onDelayField.clear();

	}

	/**
	 * Treats a missing property as zero. A non-null value must already be a Double, otherwise the
	 * cast throws ClassCastException. For example, null gives 0.0 and 12.5 gives 12.5.
	 */
	private double getNullableDouble(Object o) {
		return o == null ? 0 : (Double) o;
	}

	/**
	 * Shows how many records are selected, shows the summary panel only when there is at least
	 * one, and sums the components, jobs and payed amounts over the selection. An empty selection
	 * hides the panel and leaves every value at 0.00.
	 */
	@Override
	public void dtVOArraySelected(SelectedVOEvent e) {
		selectedLabelValue.setText("" + e.getSelectedVOArray().size());
		if (e.getSelectedVOArray().size() > 0)
			setVisibleForSelectedPanel(true);
		else
			setVisibleForSelectedPanel(false);
		double components = 0D;
		double payed = 0D;

		double jobs = 0D;
		// If reading a property throws, the error is logged and the loop goes on to the next
		// record. The amounts already added for that record stay in the sums, so a failure on the
		// jobs sum still keeps that record's components.
		for (int i = 0; i < e.getSelectedVOArray().size(); i++) {
			dtVO vo = e.getSelectedVOArray().get(i);
			try {
				components += getNullableDouble(vo
						.getProp(WorkOrderEntity.FLD_COMPONENTS_SUM));
				jobs += getNullableDouble(vo
						.getProp(WorkOrderEntity.FLD_JOBS_SUM));
				payed += getNullableDouble(vo
						.getProp(WorkOrderEntity.FLD_PAYED));

			} catch (dtPropertyAccessException ex) {
				Logger.getLogger(thWOrdersWestFilter.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
		// Rounds to cents by scaling by 100, rounding to a long and dividing back. For example,
		// 10.126 becomes 1012.6, then 1013, then 10.13.
		components = (Math.round((components) * 100.0) / 100.0);
		jobs = Math.round(jobs * 100.0) / 100.0;
		// The total is built from the already-rounded parts. For example, components 10.13 and
		// jobs 5.20 give 15.33.
		double total = Math.round((components + jobs) * 100.0) / 100.0;
		payed = Math.round(payed * 100.0) / 100.0;

		// String.format uses the default locale, so the decimal separator may be a comma rather
		// than a point.
		labelDetailValue.setText(String.format("%.2f", components));
		labelJobValue.setText(String.format("%.2f", jobs));

		labelTotalValue.setText(String.format("%.2f", total));
		// The label named for debt shows the rounded sum of the payed property.
		labelTotalDebt.setText(String.format("%.2f", payed));
	}
}
