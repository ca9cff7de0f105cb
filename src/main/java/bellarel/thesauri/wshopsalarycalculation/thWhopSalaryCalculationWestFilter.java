/*
 * West-side search panel for workshop salary calculations: it stacks state, period, employee and
 * division filters above clear and search buttons, followed by a summary panel with the count and
 * summed totals of selected rows. setThAgent hands the agent to each child filter and registers
 * this panel on it as its filter, so the agent must be a thBellarelSalaryCalculationAgent. Search
 * options are the union of the four child filters' options, and table selection events refresh the
 * summary panel, which stays hidden while nothing is selected.
 */
package bellarel.thesauri.wshopsalarycalculation;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.th.SelectedVOEvent;
import itd.th.SelectedVOListener;
import itd.th.gui.filters.thComboBoxPropAliasFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import bellarel.beans.buttons.stdButtonClear;
import bellarel.beans.titledPane;
import bellarel.thesauri.employeedivision.thEmployeeDivisionAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.worders.thWOrdersCloseOpenDatePeriodField;
import bellarel.thesauri.worders.thWOrdersOnDelayField;
import bellarel.util.texts;

public class thWhopSalaryCalculationWestFilter extends thComponent implements SelectedVOListener {

    /**
     * Creates new form thWhopSalaryCalculationWestFilter
     */
    public thWhopSalaryCalculationWestFilter() {
        super();
        initComponents();
        setCanActivateSearching(true);
        // The summary starts hidden and appears once a selection event reports at least one row.
        setVisibleForSelectedPanel(false);
    }

    /**
     * Final because the constructor calls it, so subclasses cannot change its behaviour while the
     * object is still being built.
     */
    public final void setVisibleForSelectedPanel(boolean visible) {
        selectedPanel.setVisible(visible);
    }

    /**
     * Passes the agent to the child filters, then registers this panel with it; getAgent() must
     * return a thBellarelSalaryCalculationAgent or the cast throws ClassCastException. The
     * employee filter additionally gets a new employees agent set to local-only, and the division
     * filter a new division agent.
     */
    @Override
    public void setThAgent(thAgent pAgent) {
        super.setThAgent(pAgent);
        datePeriodField.setThAgent(pAgent);
        stateField.setThAgent(pAgent);
        thEmployeesAgent employeesAgent = new thEmployeesAgent();
        employeesAgent.setLocalOnly(true);
        employeeFilter.setThAgent(pAgent, employeesAgent);
        thEmployeeDivisionAgent employeeDivisionAgent = new thEmployeeDivisionAgent();
        divisionFilter.setThAgent(pAgent, employeeDivisionAgent);

        ((thBellarelSalaryCalculationAgent) getAgent()).setFilter(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        thWOrdersOnDelayField1 = new thWOrdersOnDelayField();
        statePanel = new javax.swing.JPanel();
        stateField = new thSalaryCalculationStateField();
        periodPanel = new titledPane();
        datePeriodField = new thWOrdersCloseOpenDatePeriodField();
        employeePanel = new titledPane();
        employeeFilter = new thComboBoxPropAliasFilter();
        onDelayPanel = new javax.swing.JPanel();
        divisionFilter = new thComboBoxPropAliasFilter();
        buttonsPanel = new javax.swing.JPanel();
        stdButtonClear1 = new stdButtonClear();
        jButton1 = new javax.swing.JButton();
        selectedPanel = new JPanel();
        selectedLabel = new JLabel();
        selectedLabelValue = new JLabel();
        salarySumLabel = new JLabel();
        salarySumTextField = new JLabel();

        // The preferred height of 502 equals the vertical group's total: panels 61+85+63+63+26+50
        // = 348, gaps 50+5*5 = 75, bottom gap 79.
        setMinimumSize(new java.awt.Dimension(205, 492));
        setPreferredSize(new java.awt.Dimension(205, 502));

        // Font style 0 is Font.PLAIN; the border title comes through texts.
        statePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, texts.getString("bellarel.worders.stateField.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Sans", 0, 10))); // NOI18N
        statePanel.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        // Equal minimum and preferred heights of 61 keep the state panel at one height in the
        // vertical group.
        statePanel.setMinimumSize(new java.awt.Dimension(205, 61));
        statePanel.setPreferredSize(new java.awt.Dimension(205, 61));
        statePanel.setLayout(new java.awt.BorderLayout());

        // Fixed at 180x24 so the combo keeps one width inside the 205-wide panel.
        stateField.setMaximumSize(new java.awt.Dimension(180, 24));
        stateField.setMinimumSize(new java.awt.Dimension(180, 24));
        stateField.setPreferredSize(new java.awt.Dimension(180, 24));
        statePanel.add(stateField, java.awt.BorderLayout.PAGE_START);

        periodPanel.setMinimumSize(new java.awt.Dimension(205, 85));
        periodPanel.setPreferredSize(new java.awt.Dimension(205, 85));
        periodPanel.setTitle(texts.getString("bellarel.field.period"));

        // Only a preferred size is given here; the period panel around it is set to 85 high.
        datePeriodField.setPreferredSize(new java.awt.Dimension(180, 65));
        periodPanel.add(datePeriodField, java.awt.BorderLayout.PAGE_START);

        employeePanel.setMinimumSize(new java.awt.Dimension(205, 63));
        employeePanel.setName(""); // NOI18N
        employeePanel.setPreferredSize(new java.awt.Dimension(205, 63));
        employeePanel.setRequestFocusEnabled(false);
        employeePanel.setTitle(texts.getString("th.employees.ItemName"));

        employeeFilter.setDtName("employeeId");
        employeeFilter.setMaximumSize(new java.awt.Dimension(180, 24));
        employeeFilter.setMinimumSize(new java.awt.Dimension(180, 24));
        employeeFilter.setName(""); // NOI18N
        employeeFilter.setPreferredSize(new java.awt.Dimension(180, 24));
        employeePanel.add(employeeFilter, java.awt.BorderLayout.PAGE_START);
        // From here some texts come from the bellarel-texts bundle directly instead of through
        // texts; getBundle throws MissingResourceException if the bundle cannot be found.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("bellarel-texts");

        // onDelayPanel holds the division filter, titled with the divisionField.title key.
        onDelayPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, bundle.getString("bellarel.worders.divisionField.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10))); // NOI18N
        onDelayPanel.setMinimumSize(new java.awt.Dimension(205, 61));
        onDelayPanel.setPreferredSize(new java.awt.Dimension(205, 63));
        onDelayPanel.setRequestFocusEnabled(false);
        onDelayPanel.setLayout(new java.awt.BorderLayout());

        divisionFilter.setDtName("division");
        divisionFilter.setMaximumSize(new java.awt.Dimension(180, 24));
        divisionFilter.setMinimumSize(new java.awt.Dimension(180, 24));
        divisionFilter.setPreferredSize(new java.awt.Dimension(180, 24));
        onDelayPanel.add(divisionFilter, java.awt.BorderLayout.PAGE_START);

        // Clear button fixed at 55 wide on the west, search button filling the centre.
        buttonsPanel.setPreferredSize(new java.awt.Dimension(205, 26));
        buttonsPanel.setLayout(new java.awt.BorderLayout());

        stdButtonClear1.setText("stdButtonClear1");
        stdButtonClear1.setPreferredSize(new java.awt.Dimension(55, 26));
        // Clear runs clear(), which resets period, employee and division but leaves the state
        // combo as it is.
        stdButtonClear1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdButtonClear1ActionPerformed(evt);
            }
        });
        buttonsPanel.add(stdButtonClear1, java.awt.BorderLayout.WEST);

        // The icon is loaded from the classpath; getResource returns null when the image is
        // absent, and the ImageIcon constructor then throws NullPointerException.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/search.png"))); // NOI18N
        jButton1.setText(texts.getString("thSearch.button.search"));
        jButton1.setMaximumSize(new java.awt.Dimension(190, 26));
        jButton1.setMinimumSize(new java.awt.Dimension(155, 26));
        jButton1.setName(""); // NOI18N
        jButton1.setPreferredSize(new java.awt.Dimension(150, 26));
        // Search runs locate() with the options gathered by getLocateOptions.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        buttonsPanel.add(jButton1, java.awt.BorderLayout.CENTER);

        // Two-row grid: captions in column 0, values right-aligned in column 1 with a 5 px right
        // inset.
        selectedPanel.setMinimumSize(new Dimension(205, 50));
        selectedPanel.setPreferredSize(new java.awt.Dimension(205, 50));
        selectedPanel.setLayout(new GridBagLayout());

        selectedLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        selectedLabel.setHorizontalAlignment(SwingConstants.LEFT);
        selectedLabel.setText(bundle.getString("bellarel.worders.selectedLabel"));
        selectedLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        selectedLabel.setPreferredSize(new java.awt.Dimension(105, 15));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        selectedPanel.add(selectedLabel, gridBagConstraints);

        selectedLabelValue.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        selectedLabelValue.setHorizontalAlignment(SwingConstants.RIGHT);
        selectedLabelValue.setHorizontalTextPosition(SwingConstants.RIGHT);
        selectedLabelValue.setPreferredSize(new java.awt.Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        selectedPanel.add(selectedLabelValue, gridBagConstraints);

        salarySumLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        salarySumLabel.setHorizontalAlignment(SwingConstants.LEFT);
        salarySumLabel.setText(bundle.getString("bellarel.BellarelSalaryCalculationEditor.salarySum"));
        salarySumLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        salarySumLabel.setPreferredSize(new java.awt.Dimension(105, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        selectedPanel.add(salarySumLabel, gridBagConstraints);

        salarySumTextField.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        salarySumTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        salarySumTextField.setHorizontalTextPosition(SwingConstants.RIGHT);
        salarySumTextField.setPreferredSize(new java.awt.Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        selectedPanel.add(salarySumTextField, gridBagConstraints);

        // Horizontally each panel sits left-aligned at its preferred size; vertically they stack
        // with a 50 px top gap, 5 px between panels and a bottom gap of at least 79 that may grow
        // up to Short.MAX_VALUE.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(statePanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(periodPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(employeePanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(onDelayPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(buttonsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(selectedPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(50, 50, 50)
                        .addComponent(statePanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(periodPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(employeePanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(onDelayPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(buttonsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(selectedPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(79, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void stdButtonClear1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stdButtonClear1ActionPerformed
        clear();
    }//GEN-LAST:event_stdButtonClear1ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        locate();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The panel itself is the component handed out.
     */
    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        // Options of the state, period, employee and division filters in one set; each child
        // decides what it contributes.
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        optionsSet.add(stateField.getLocateOptions());
        optionsSet.add(datePeriodField.getLocateOptions());
        optionsSet.add(employeeFilter.getLocateOptions());
        optionsSet.add(divisionFilter.getLocateOptions());
        return optionsSet;
    }

    @Override
    public void clear() {
        // The state combo is not reset here.
        datePeriodField.clear();
        employeeFilter.clear();
        divisionFilter.clear();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private thSalaryCalculationStateField stateField;
    /**
     * Shows how many rows are selected.
     */
    private javax.swing.JLabel selectedLabelValue;
    /**
     * Shows the summed totals of the selected rows with two decimals.
     */
    private javax.swing.JLabel salarySumTextField;
    private thWOrdersOnDelayField thWOrdersOnDelayField1;
    private titledPane employeePanel;
    private thComboBoxPropAliasFilter employeeFilter;
    private stdButtonClear stdButtonClear1;
    /**
     * Panel that holds the division filter.
     */
    private javax.swing.JPanel onDelayPanel;
    private thComboBoxPropAliasFilter divisionFilter;
    private titledPane periodPanel;
    private javax.swing.JPanel statePanel, buttonsPanel;
    private thWOrdersCloseOpenDatePeriodField datePeriodField;
    private javax.swing.JButton jButton1;
    /**
     * Summary panel, hidden while the selection is empty.
     */
    private JPanel selectedPanel;
    private JLabel selectedLabel;
    private JLabel salarySumLabel;
    // End of variables declaration//GEN-END:variables

    @Override
    public void dtVOArraySelected(SelectedVOEvent e) {
        // The count goes to the summary label and the panel is shown only when it is above zero;
        // then each selected VO's total property is read as a Double and added, and a row whose
        // total cannot be read is logged and left out of the sum.
        selectedLabelValue.setText("" + e.getSelectedVOArray().size());
        setVisibleForSelectedPanel(e.getSelectedVOArray().size() > 0);
        double salarySum = 0;
        for (int i = 0; i < e.getSelectedVOArray().size(); i++) {
            dtVO vo = e.getSelectedVOArray().get(i);
            try {
                salarySum += (Double) vo.getProp(new dtVOPropAlias<Double>("total"));
            } catch (dtPropertyAccessException ex) {
                Logger.getLogger(thWhopSalaryCalculationWestFilter.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        // Example: totals 10.5 and 2.25 give count 2 and sum 12.75; String.format uses the default
        // locale, so the decimal separator may be a comma.
        salarySumTextField.setText(String.format("%.2f", salarySum));
    }
}
