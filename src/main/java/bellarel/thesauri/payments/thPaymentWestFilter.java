/*
 * Builds the west-side search panel for payments. It stacks state, period, customer, document
 * type, payment type and division filters above a clear/search button row and a summary of the
 * current selection. setThAgent passes the agent to the child filters that take one and registers
 * the panel with the payment agent. getLocateOptions merges every child filter's options into one
 * set, and the search button starts locate. As a SelectedVOListener, dtVOArraySelected receives
 * the selected rows, shows their count and payment sum, and hides that summary when nothing is
 * selected.
 */
package bellarel.thesauri.payments;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.th.SelectedVOEvent;
import itd.th.SelectedVOListener;
import itd.th.gui.filters.thComboBoxPropAliasFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import bellarel.beans.buttons.stdButtonClear;
import bellarel.beans.titledPane;
import bellarel.thesauri.employeedivision.thEmployeeDivisionAgent;
import bellarel.thesauri.worders.thWOrdersCustomerField;
import bellarel.thesauri.worders.thWOrdersOnDelayField;
import bellarel.util.texts;

public class thPaymentWestFilter extends thComponent implements SelectedVOListener {

    private JPanel buttonsPanel;
    /**
     * Customer filter from the work-orders package, reused here. In the horizontal layout it
     * stretches across the full panel width.
     */
    private thWOrdersCustomerField customerFilter;
    private thPaymentDatePeriodField datePeriodFilter;
    /**
     * Division picker. setThAgent pairs it with its own local-only division agent.
     */
    private thComboBoxPropAliasFilter divisionFilter;
    private JPanel divisionPanel;
    private thPaymentDocumentTypeField documentTypeFilter;
    private JPanel documentTypePanel;
    private JButton jButton1;
    private thPaymentPaymentTypeField paymentTypeFilter;
    private JPanel paymentTypePanel;
    private titledPane periodPanel;
    /**
     * Caption for the total of paymentSum over the selected rows.
     */
    private JLabel salarySumLabel;
    /**
     * A JLabel, so the sum is display-only. dtVOArraySelected writes it with two decimals.
     */
    private JLabel salarySumTextField;
    private JLabel selectedLabel;
    /**
     * Shows how many rows are currently selected.
     */
    private JLabel selectedLabelValue;
    /**
     * Holds the count and sum rows. It is hidden from construction until a selection with at least
     * one row arrives.
     */
    private JPanel selectedPanel;
    private thPaymentStateField stateFilter;
    private JPanel statePanel;
    private stdButtonClear stdButtonClear1;
    private thWOrdersOnDelayField thWOrdersOnDelayField1;
    public thPaymentWestFilter() {
        initComponents();

        setCanActivateSearching(true);

        // No rows are selected yet, so the summary starts hidden. dtVOArraySelected shows it
        // later.
        setVisibleForSelectedPanel(false);
    }

    /**
     * Declared final, so the call from the constructor cannot reach an override.
     */
    public final void setVisibleForSelectedPanel(boolean visible) {
        selectedPanel.setVisible(visible);
    }

    @Override
    public void setThAgent(thAgent pAgent) {
        // super.setThAgent runs first because the cast at the end reads the agent back through
        // getAgent.
        super.setThAgent(pAgent);

        // The document type and payment type fields receive no agent here. They build their
        // conditions only from their own combo boxes.
        datePeriodFilter.setThAgent(pAgent);
        stateFilter.setThAgent(pAgent);
        customerFilter.setThAgent(pAgent);
        // Division choices come from a separate division agent limited to local data. It is passed
        // together with the payment agent.
        thEmployeeDivisionAgent divisionAgent = new thEmployeeDivisionAgent();
        divisionAgent.setLocalOnly(true);
        // Next, the agent from getAgent is cast to thPaymentAgent and given this panel as its
        // filter. Any other agent type throws ClassCastException there.
        divisionFilter.setThAgent(pAgent, divisionAgent);

        ((thPaymentAgent) getAgent()).setFilter(this);
    }


    /**
     * Creates every child, sizes and captions it, wires both buttons, and places everything with a
     * GroupLayout. Most panels share a 205 pixel width.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        
        
        
        thWOrdersOnDelayField1 = new thWOrdersOnDelayField();
        statePanel = new JPanel();
        stateFilter = new thPaymentStateField();
        periodPanel = new titledPane();
        datePeriodFilter = new thPaymentDatePeriodField();
        documentTypePanel = new JPanel();
        documentTypeFilter = new thPaymentDocumentTypeField();
        buttonsPanel = new JPanel();
        stdButtonClear1 = new stdButtonClear();
        jButton1 = new JButton();
        selectedPanel = new JPanel();
        selectedLabel = new JLabel();
        selectedLabelValue = new JLabel();
        salarySumLabel = new JLabel();
        salarySumTextField = new JLabel();
        paymentTypePanel = new JPanel();
        paymentTypeFilter = new thPaymentPaymentTypeField();
        divisionPanel = new JPanel();
        divisionFilter = new thComboBoxPropAliasFilter<>();
        customerFilter = new thWOrdersCustomerField();

        setMinimumSize(new java.awt.Dimension(205, 492));
        setPreferredSize(new java.awt.Dimension(205, 530));

        // Titled border in a small font. PAGE_START keeps the combo at the top at its own
        // preferred height instead of stretching it.
        statePanel.setBorder(BorderFactory.createTitledBorder(null, texts.getString("bellarel.worders.stateField.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Sans", Font.PLAIN, 10)));
        statePanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        statePanel.setMinimumSize(new java.awt.Dimension(205, 61));
        statePanel.setPreferredSize(new java.awt.Dimension(205, 61));
        statePanel.setLayout(new BorderLayout());
        statePanel.add(stateFilter, BorderLayout.PAGE_START);

        periodPanel.setMinimumSize(new java.awt.Dimension(205, 85));
        periodPanel.setPreferredSize(new java.awt.Dimension(205, 85));
        periodPanel.setTitle(texts.getString("bellarel.field.period"));
        periodPanel.add(datePeriodFilter, BorderLayout.CENTER);

        // ResourceBundle.getString throws MissingResourceException for an absent key, so every key
        // read through bundle below must exist in bellarel-texts.
        ResourceBundle bundle = ResourceBundle.getBundle("bellarel-texts");
        documentTypePanel.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("bellarel.PaymentsForm.westFilter.documentType"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
        documentTypePanel.setMinimumSize(new java.awt.Dimension(205, 61));
        documentTypePanel.setPreferredSize(new java.awt.Dimension(205, 63));
        documentTypePanel.setRequestFocusEnabled(false);
        documentTypePanel.setLayout(new BorderLayout());
        documentTypePanel.add(documentTypeFilter, BorderLayout.PAGE_START);

        buttonsPanel.setPreferredSize(new java.awt.Dimension(205, 26));
        buttonsPanel.setLayout(new BorderLayout());

        // The clear button resets the filters through clear().
        stdButtonClear1.setText("stdButtonClear1");
        stdButtonClear1.setPreferredSize(new java.awt.Dimension(55, 26));
        stdButtonClear1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdButtonClear1ActionPerformed(evt);
            }
        });
        // In the BorderLayout, the clear button takes the west edge and the search button fills
        // the rest.
        buttonsPanel.add(stdButtonClear1, BorderLayout.WEST);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/search.png"))); // NOI18N
        jButton1.setText(texts.getString("thSearch.button.search"));
        jButton1.setMaximumSize(new java.awt.Dimension(190, 26));
        jButton1.setMinimumSize(new java.awt.Dimension(155, 26));
        jButton1.setName(""); // NOI18N
        jButton1.setPreferredSize(new java.awt.Dimension(150, 26));
        // The search button calls the inherited locate().
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        buttonsPanel.add(jButton1, BorderLayout.CENTER);

        // A two-by-two grid. Captions sit in column 0, and values sit right-aligned in column 1
        // with a 5 pixel right inset.
        selectedPanel.setMinimumSize(new java.awt.Dimension(205, 50));
        selectedPanel.setPreferredSize(new java.awt.Dimension(205, 50));
        selectedPanel.setLayout(new GridBagLayout());

        selectedLabel.setFont(new Font("Dialog", 0, 12));
        selectedLabel.setHorizontalAlignment(SwingConstants.LEFT);
        selectedLabel.setText(bundle.getString("bellarel.worders.selectedLabel"));
        selectedLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        selectedLabel.setPreferredSize(new java.awt.Dimension(105, 15));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        selectedPanel.add(selectedLabel, gridBagConstraints);

        selectedLabelValue.setFont(new Font("Dialog", 0, 12));
        selectedLabelValue.setHorizontalAlignment(SwingConstants.RIGHT);
        selectedLabelValue.setHorizontalTextPosition(SwingConstants.RIGHT);
        selectedLabelValue.setPreferredSize(new java.awt.Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        selectedPanel.add(selectedLabelValue, gridBagConstraints);

        salarySumLabel.setFont(new Font("Dialog", 0, 12));
        salarySumLabel.setHorizontalAlignment(SwingConstants.LEFT);
        salarySumLabel.setText(bundle.getString("bellarel.PaymentsForm.westFilter.paymentsSum"));
        salarySumLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        salarySumLabel.setPreferredSize(new java.awt.Dimension(105, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        selectedPanel.add(salarySumLabel, gridBagConstraints);

        salarySumTextField.setFont(new Font("Dialog", 0, 12));
        salarySumTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        salarySumTextField.setHorizontalTextPosition(SwingConstants.RIGHT);
        salarySumTextField.setPreferredSize(new java.awt.Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        selectedPanel.add(salarySumTextField, gridBagConstraints);

        paymentTypePanel.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("bellarel.PaymentsForm.westFilter.paymentsType"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
        paymentTypePanel.setMinimumSize(new java.awt.Dimension(205, 61));
        paymentTypePanel.setPreferredSize(new java.awt.Dimension(205, 63));
        paymentTypePanel.setRequestFocusEnabled(false);
        paymentTypePanel.setLayout(new BorderLayout());
        paymentTypePanel.add(paymentTypeFilter, BorderLayout.PAGE_START);

        divisionPanel.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("bellarel.BellarelSalaryCalculationEditor.data.division"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
        divisionPanel.setMinimumSize(new java.awt.Dimension(205, 61));
        divisionPanel.setPreferredSize(new java.awt.Dimension(205, 63));
        divisionPanel.setRequestFocusEnabled(false);
        divisionPanel.setLayout(new BorderLayout());

        // The division filter gets the dt name divisionId.
        divisionFilter.setDtName("divisionId");
        divisionFilter.setPreferredSize(new java.awt.Dimension(180, 24));
        divisionPanel.add(divisionFilter, BorderLayout.PAGE_START);

        // The panels share one left-aligned column at their preferred widths, followed by a
        // flexible gap. The customer filter sits in its own sequential group with a maximum of
        // Short.MAX_VALUE, so it fills the width. GroupLayout needs every component in both the
        // horizontal and the vertical group, or it throws IllegalStateException during layout.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(periodPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(documentTypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(selectedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paymentTypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(divisionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(customerFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Top to bottom: state, period (default height 62), customer, document type, payment type,
        // division, buttons and summary. Gaps are mostly 5 pixels, with 10 pixel margins at the
        // top and bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(statePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(periodPanel, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customerFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(documentTypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(paymentTypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(divisionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(buttonsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(selectedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );
    }//GEN-END:initComponents

    private void stdButtonClear1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stdButtonClear1ActionPerformed
        // Resets the filters through clear().
        clear();
    }//GEN-LAST:event_stdButtonClear1ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Runs the inherited locate().
        locate();
    }//GEN-LAST:event_jButton1ActionPerformed
 
    @Override
    public JComponent getComponent() {
        // Unlike the field classes, this returns the whole panel.
        return this;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        // Each child adds its own set in the order state, period, customer, division, document
        // type, payment type. With the default choices, for example, the state field adds " close
        // = 0 ", while document type and payment type each add a filter built from null.
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        
        optionsSet.add(stateFilter.getLocateOptions());
        optionsSet.add(datePeriodFilter.getLocateOptions());
        optionsSet.add(customerFilter.getLocateOptions());
        optionsSet.add(divisionFilter.getLocateOptions());
        optionsSet.add(documentTypeFilter.getLocateOptions());
        optionsSet.add(paymentTypeFilter.getLocateOptions());
        
        return optionsSet;
    }

    @Override
    public void clear() {
        // Resets only the period, customer and division filters. The state, document type and
        // payment type combos keep their current choices.
        datePeriodFilter.clear();
        customerFilter.clear();
        divisionFilter.clear();
    }

    @Override
    public void dtVOArraySelected(SelectedVOEvent e) {
        // The count is written even for an empty selection, but the panel is shown only when the
        // size is above zero.
        selectedLabelValue.setText("" + e.getSelectedVOArray().size());
        setVisibleForSelectedPanel(e.getSelectedVOArray().size() > 0);

        // Sums paymentSum over every selected row. A row whose property cannot be read is logged
        // and left out of the total. For example, rows of 100.5, one failed row and 20 give
        // 120.50. The cast needs the property to hold a Double.
        double salarySum = 0.0;
        for (int i = 0; i<e.getSelectedVOArray().size();i++)
        {
            dtVO vo =e.getSelectedVOArray().get(i);
            
            try {
                salarySum += (Double) vo.getProp(new dtVOPropAlias("paymentSum"));
            } catch (dtPropertyAccessException ex) {
                Logger.getLogger(thPaymentWestFilter.class.getName()).log(Level.SEVERE, null, ex);
            }
        }       
        // %.2f uses the default locale, so the decimal separator may be a comma.
        salarySumTextField.setText(String.format("%.2f", salarySum));
    }    
}
