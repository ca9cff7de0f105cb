/*
 * Combo box filter on calculation state: the selected index becomes an SQL condition on actDate,
 * "is NULL" for unclosed and "is not NULL" for closed, while the first entry leaves the condition
 * text null. The constructor swaps the placeholder items for three localized labels and preselects
 * the unclosed entry.
 */
package bellarel.thesauri.wshopsalarycalculation;

import itd.mq.sql.mqSQLFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import bellarel.util.texts;

public class thSalaryCalculationStateField extends thComponent {

	private JComboBox comboBox;

	public thSalaryCalculationStateField() {
		initComponents();
		// The order of these items fixes the indexes getLocateOptions tests: 0 all, 1 unclosed, 2
		// closed.
		comboBox.setModel(
				new javax.swing.DefaultComboBoxModel<>(
						new String[] { texts.getString("bellarel.worders.stateField.all"),
								texts.getString("bellarel.worders.stateField.unclose"),
								texts.getString("bellarel.worders.stateField.close") }));
		// A fresh field therefore limits results to rows with no actDate.
		comboBox.setSelectedIndex(1);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		comboBox = new JComboBox<>();

		setLayout(new java.awt.GridBagLayout());

		comboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1", "2" }));
		comboBox.setMinimumSize(new java.awt.Dimension(40, 22));
		comboBox.setPreferredSize(new java.awt.Dimension(100, 22));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		// The large weightx gives the combo all spare width in the grid.
		gridBagConstraints.weightx = 10000.0;
		add(comboBox, gridBagConstraints);

	}// </editor-fold>//GEN-END:initComponents

	@Override
	public JComponent getComponent() {
		return comboBox;
	}

	@Override
	public thLocateOptionsSet getLocateOptions() {

		// Index 0, or no selection at all (-1), leaves mSQL null.
		String mSQL = null;
		if (comboBox.getSelectedIndex() == 1) {
			mSQL = " actDate is NULL ";
		} else if (comboBox.getSelectedIndex() == 2) {
			mSQL = " actDate is not NULL ";
		}
		return new thLocateOptionsSet(new mqSQLFilter(mSQL));

	}

	@Override
	public void clear() {
		// Clearing selects the first entry, not the unclosed entry the constructor starts with.
		comboBox.setSelectedIndex(0);
	}

}
