/*
 * Side panel for searching auto engines by mark, model, year and name, stacked top to bottom in
 * that order above the search and clear buttons. The search button, or Enter in the year or name
 * field, calls the inherited locate(). getLocateOptions gathers the conditions: the mark and model
 * sub-fields' own option sets, a year equality when the year text parses as an integer, and a
 * refined like on the name text. When given a thAutoEnginesAgent, the panel registers itself with
 * that agent as its filter.
 */
package bellarel.thesauri.autoengines;

import itd.beans.buttons.StdResourceBasedButton;
import itd.th.gui.thComponent;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.bool.thBooleanRefinedLike;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import javax.swing.JComponent;

import bellarel.beans.buttons.stdButtonClear;
import bellarel.beans.titledPane;
import bellarel.thesauri.automodels.thAutoModelsAgent;
import bellarel.thesauri.autoyears.thAutoYearsAgent;
import bellarel.util.texts;

/** Форма за филтрориране и локация на автодвигатели по автомарка, модел и година.
 */
public class thAutoEngineWestFilter extends thComponent {
    /**
     * Property compared with the parsed year text; the condition is built on autoModelField's
     * agent.
     */
    private static final String YEAR_FIELD = "year";

    /** Creates new form thAutoEngineWestFilter */
    public thAutoEngineWestFilter() {
        initComponents();
        setCanActivateSearching(true);
        // These set new agents on the two sub-fields after each sub-field's constructor set one
        // taken from its inner stub. autoModelField gets an auto years agent, which the year
        // condition in getLocateOptions goes through, and automarkField gets an auto models agent.
        this.autoModelField.setThAgent(new thAutoYearsAgent());
        this.automarkField.setThAgent(new thAutoModelsAgent());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {

        buttonsPanel = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        stdButtonClear1 = new stdButtonClear();
        yearPanel = new titledPane();
        yearField = new javax.swing.JTextField();
        stdResourceBasedButton1 = new StdResourceBasedButton();
        automarkField = new thAutoEngineAutomarkField();
        autoModelField = new thAutoEngineAutoModelField();
        namePanel = new titledPane();
        nameField = new javax.swing.JTextField();
        stdResourceBasedButton2 = new StdResourceBasedButton();

        setMinimumSize(new java.awt.Dimension(195, 270));
        setPreferredSize(new java.awt.Dimension(195, 270));
        setLayout(new java.awt.GridBagLayout());

        buttonsPanel.setPreferredSize(new java.awt.Dimension(187, 26));
        buttonsPanel.setLayout(new java.awt.BorderLayout());

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/search.png")));
        jButton1.setText(texts.getString("thSearch.button.search"));
        jButton1.setMaximumSize(new java.awt.Dimension(190, 26));
        jButton1.setMinimumSize(new java.awt.Dimension(76, 26));
        jButton1.setPreferredSize(new java.awt.Dimension(100, 26));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        buttonsPanel.add(jButton1, java.awt.BorderLayout.CENTER);

        stdButtonClear1.setText("stdButtonClear1");
        stdButtonClear1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdButtonClear1ActionPerformed(evt);
            }
        });

        buttonsPanel.add(stdButtonClear1, java.awt.BorderLayout.WEST);

        // Grid rows fix the vertical order: mark in row 1, model 2, year 3, name 4 and buttons 5.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 1, 0, 0);
        add(buttonsPanel, gridBagConstraints);

        yearPanel.setMinimumSize(new java.awt.Dimension(190, 46));
        yearPanel.setPreferredSize(new java.awt.Dimension(190, 44));
        yearPanel.setTitle(texts.getString("bellarel.AutoEngineWestFilter.autoYear"));
        yearField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yearFieldActionPerformed(evt);
            }
        });

        yearPanel.add(yearField, java.awt.BorderLayout.CENTER);

        stdResourceBasedButton1.setPredefinedLook(1);
        stdResourceBasedButton1.setSuffix("CLEAR");
        stdResourceBasedButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdResourceBasedButton1ActionPerformed(evt);
            }
        });

        yearPanel.add(stdResourceBasedButton1, java.awt.BorderLayout.LINE_END);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(yearPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(automarkField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(autoModelField, gridBagConstraints);

        namePanel.setMinimumSize(new java.awt.Dimension(190, 46));
        namePanel.setPreferredSize(new java.awt.Dimension(190, 44));
        namePanel.setTitle(texts.getString("bellarel.AutoEngineWestFilter.autoName"));
        nameField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameFieldActionPerformed(evt);
            }
        });

        namePanel.add(nameField, java.awt.BorderLayout.CENTER);

        stdResourceBasedButton2.setPredefinedLook(1);
        stdResourceBasedButton2.setSuffix("CLEAR");
        stdResourceBasedButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdResourceBasedButton2ActionPerformed(evt);
            }
        });

        namePanel.add(stdResourceBasedButton2, java.awt.BorderLayout.LINE_END);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(namePanel, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Returns the live text field that getLocateOptions reads and clear empties.
     */
    public javax.swing.JTextField geYearField() {
        return yearField;
    }

    public void setYearField(javax.swing.JTextField yearField) {
        // Only the reference changes: the field already placed in yearPanel stays on screen, while
        // getLocateOptions and clear use the new one.
        this.yearField = yearField;
    }

    @Override
    public void setThAgent(thAgent pAgent) {
        super.setThAgent(pAgent);

        // After the base setter runs, a thAutoEnginesAgent also receives this panel as its filter;
        // other agent types are only passed to the base setter.
        if (pAgent instanceof thAutoEnginesAgent) {
            ((thAutoEnginesAgent) pAgent).setFilter(this);
        }
    }

    private void stdButtonClear1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_stdButtonClear1ActionPerformed
    {//GEN-HEADEREND:event_stdButtonClear1ActionPerformed
        // Clears every criterion without running a search.
        clear();
    }//GEN-LAST:event_stdButtonClear1ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        locate();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void stdResourceBasedButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_stdResourceBasedButton1ActionPerformed
    {//GEN-HEADEREND:event_stdResourceBasedButton1ActionPerformed
        // Empties only the year text; no search is run.
        yearField.setText("");
    }//GEN-LAST:event_stdResourceBasedButton1ActionPerformed

    private void yearFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_yearFieldActionPerformed
    {//GEN-HEADEREND:event_yearFieldActionPerformed
        // A JTextField fires its action on Enter, so pressing Enter in the year field starts a
        // search.
        locate();
    }//GEN-LAST:event_yearFieldActionPerformed

    private void nameFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_nameFieldActionPerformed
    {//GEN-HEADEREND:event_nameFieldActionPerformed
        // Pressing Enter in the name field starts a search the same way.
        locate();
    }//GEN-LAST:event_nameFieldActionPerformed

    private void stdResourceBasedButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_stdResourceBasedButton2ActionPerformed
    {//GEN-HEADEREND:event_stdResourceBasedButton2ActionPerformed
        // Empties only the name text; no search is run.
        nameField.setText("");
    }//GEN-LAST:event_stdResourceBasedButton2ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private thAutoEngineAutoModelField autoModelField;
    private javax.swing.JPanel buttonsPanel;
    private javax.swing.JButton jButton1;
    private javax.swing.JTextField nameField;
    private titledPane namePanel;
    private stdButtonClear stdButtonClear1;
    private StdResourceBasedButton stdResourceBasedButton1;
    private StdResourceBasedButton stdResourceBasedButton2;
    private javax.swing.JTextField yearField;
    private titledPane yearPanel;
    private thAutoEngineAutomarkField automarkField;
    // End of variables declaration//GEN-END:variables

    public JComponent getComponent() {
        // Returns the panel itself, whereas the sub-fields return their inner stubs.
        return this;
    }

    public thLocateOptionsSet getLocateOptions() {
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();

        // The sub-fields' option sets are nested whole; each is empty unless its stub holds a
        // numeric key.
        optionsSet.add(this.automarkField.getLocateOptions());
        optionsSet.add(this.autoModelField.getLocateOptions());

        try {
            // parseInt does not trim, so "2005" gives year = 2005, while empty text, " 2005" or
            // "abc" throw NumberFormatException. That exception is swallowed, so no year condition
            // is added.
            optionsSet.add(new thBooleanEqual(autoModelField.getAgent(), YEAR_FIELD, Integer.parseInt(yearField.getText())));
        } catch (NumberFormatException ex) {
        }

        // The name text is passed as it is, even when empty, and whatever the helper returns is
        // added to the set.
        optionsSet.add(thBooleanRefinedLike.getInstanceIfExists(getAgent(), nameField.getText()));

        return optionsSet;
    }

    @Override
    public void clear() {
        // Resets mark and model by loading null keys into their stubs' agents, then empties both
        // text fields. No search is run.
        automarkField.clear();
        autoModelField.clear();
        yearField.setText("");
        nameField.setText("");
    }
}
