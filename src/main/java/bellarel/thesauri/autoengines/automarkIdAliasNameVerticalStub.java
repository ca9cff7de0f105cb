/*
 * A compact Swing panel for picking an automark. It holds an id field and a name field bound to
 * one thAutomarksAgent, plus buttons for extended search, opening the editor and clearing. The
 * constructor builds the components, widens the id label to fit its text, and creates the agent
 * before handing it to both fields. The button handlers delegate straight to that agent.
 */
package bellarel.thesauri.autoengines;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.th.gui.thGeneralId;
import itd.th.gui.thGeneralName;
import itd.th.gui.thStub;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.automarks.thAutomarksAgent;
import bellarel.util.texts;

public class automarkIdAliasNameVerticalStub extends  thStub {
   /**
    * Both fields are public and receive the same agent instance in the constructor.
    */
   public thGeneralName alias;
    public thGeneralId id;
    /**
     * Find and editor buttons are public; the clear button stays private below.
     */
    public JButton jButton1;
    public JButton jButton2;

    public automarkIdAliasNameVerticalStub() {
        super();
        initComponents();
        // Replaces the fixed 50-pixel width set in initComponents with the label text's measured
        // width plus left and right insets, so a longer translated label is not cut off; e.g. text
        // 30 px wide with 2-px insets gives 34.
        int labelIdPreferredWidth=labelId.getFontMetrics(labelId.getFont()).stringWidth(labelId.getText())
                +labelId.getInsets().left+labelId.getInsets().right;
        labelId.setPreferredSize(new Dimension(labelIdPreferredWidth,labelId.getPreferredSize().height));
        // Set before binding the fields below, which receive it through getThAgent.
        setThAgent(new thAutomarksAgent());
        try {
            // Sets the mapper prefix to dt_; a property access failure is shown to the user, and
            // construction continues.
            getAgent().getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }
        alias.setThAgent(getThAgent());
        id.setThAgent(getThAgent());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
      // Builds a titled pane 68 px high: row 1 holds the id label, the id field and the button
      // strip, and row 3 holds the name field across all three columns.
      titledPane1 = new bellarel.beans.titledPane();
      labelId = new javax.swing.JLabel();
      id = new itd.th.gui.thGeneralId();
      alias = new itd.th.gui.thGeneralName();
      jPanel2 = new javax.swing.JPanel();
      jButton1 = new javax.swing.JButton();
      jButton2 = new javax.swing.JButton();
      jButton3 = new javax.swing.JButton();

      setMaximumSize(new java.awt.Dimension(10000, 68));
      setMinimumSize(new java.awt.Dimension(190, 68));
      setPreferredSize(new java.awt.Dimension(241, 68));
      titledPane1.setTitle(texts.getString("bellarel.stubs.automarkAliasNameStub.title"));
      titledPane1.setLayout(new java.awt.GridBagLayout());

      labelId.setFont(new java.awt.Font("Lucida Sans", 0, 12));
      labelId.setText(texts.getString("thLabel.Id"));
      labelId.setPreferredSize(new java.awt.Dimension(50, 15));
      java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
      titledPane1.add(labelId, gridBagConstraints1);

      id.setMaximumSize(new java.awt.Dimension(100, 22));
      id.setMinimumSize(new java.awt.Dimension(10, 22));
      id.setPreferredSize(new java.awt.Dimension(60, 22));
      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
      // The large weight gives the id field nearly all spare width in row 1.
      gridBagConstraints1.weightx = 10000.0;
      titledPane1.add(id, gridBagConstraints1);

      alias.setMaximumSize(new java.awt.Dimension(10000, 22));
      alias.setMinimumSize(new java.awt.Dimension(50, 22));
      alias.setPreferredSize(new java.awt.Dimension(120, 22));
      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 3;
      gridBagConstraints1.gridwidth = 3;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
      titledPane1.add(alias, gridBagConstraints1);

      jPanel2.setMaximumSize(new java.awt.Dimension(66, 22));
      jPanel2.setMinimumSize(new java.awt.Dimension(66, 22));
      // Right-aligned flow with zero gaps packs the three buttons edge to edge at the right end.
      jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

      // Find icon opens the extended search.
      jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png")));
      jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
      jButton1.setMaximumSize(new java.awt.Dimension(25, 21));
      jButton1.setMinimumSize(new java.awt.Dimension(21, 21));
      jButton1.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            extendedSearchAutomarkActionPerformed(evt);
         }
      });

      jPanel2.add(jButton1);

      // New-window icon opens the agent's editor.
      jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png")));
      jButton2.setMargin(new java.awt.Insets(2, 2, 2, 2));
      jButton2.setMaximumSize(new java.awt.Dimension(22, 22));
      jButton2.setMinimumSize(new java.awt.Dimension(22, 22));
      jButton2.setPreferredSize(new java.awt.Dimension(22, 22));
      jButton2.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            createAutomarkActionPerformed(evt);
         }
      });

      jPanel2.add(jButton2);

      // Close icon runs the clear handler.
      jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png")));
      jButton3.setMaximumSize(new java.awt.Dimension(22, 22));
      jButton3.setMinimumSize(new java.awt.Dimension(22, 22));
      jButton3.setPreferredSize(new java.awt.Dimension(22, 22));
      jButton3.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            clearActionPerformed(evt);
         }
      });

      jPanel2.add(jButton3);

      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 2;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
      titledPane1.add(jPanel2, gridBagConstraints1);

      add(titledPane1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

  /**
   * Asks the agent to initialise from a null key.
   */
  private void clearActionPerformed(ActionEvent evt) {
      try {
          getThAgent().initByKey(null);
      } catch (dtException e) {
          // clearing ignores failures
      }
  }

  private void createAutomarkActionPerformed(ActionEvent evt) {
      // The editor is given the enclosing window as owner only when that window is a Dialog; under
      // a Frame, or before the panel is in any window, the owner is null.
      Container topAncestor = getTopLevelAncestor();
      Dialog owner = topAncestor instanceof Dialog ? (Dialog) topAncestor : null;
      getThAgent().openEditor(owner,null);
  }

  private void extendedSearchAutomarkActionPerformed(ActionEvent evt) {
      // The top-level ancestor is passed as is, and it is null while the panel sits in no window.
      getThAgent().openFormSearch(getTopLevelAncestor());
  }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButton3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel labelId;
    private bellarel.beans.titledPane titledPane1;
    // End of variables declaration//GEN-END:variables
}
