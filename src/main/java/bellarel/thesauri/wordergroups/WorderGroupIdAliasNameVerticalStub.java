/*
 * Compact vertical picker of a work-order group: an id field with a row of buttons, and an alias
 * field on its own row, inside a titled pane. The constructor builds the components, then gives
 * one thWOrderGroupsAgent to both fields, so they always show the same record, and sets the agent
 * mapper's prefix to "dt_". All selection goes through that agent. initByPK and the clear button
 * call initByKey, the find button opens the agent's search form, and the create button opens the
 * agent's editor over the enclosing dialog.
 */
package bellarel.thesauri.wordergroups;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.th.gui.thGeneralId;
import itd.th.gui.thGeneralName;
import itd.th.gui.thStub;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.peltalia.misha.Messenger;

import bellarel.beans.titledPane;
import bellarel.util.texts;

/** Вертикальний вибір групи ремонтних робіт (код + назва) з кнопками пошуку, створення та очищення */
public class WorderGroupIdAliasNameVerticalStub extends thStub<thWOrderGroupsAgent> {
    /**
     * Public, so code outside the stub can reach the two fields and the three buttons.
     */
    public thGeneralName alias;
    public thGeneralId id;
    public JButton jButton1;
    public JButton jButton2;
    public JButton jButton3;
    private JPanel jPanel2;
    private JLabel labelId;
    private titledPane titledPane1;

    public WorderGroupIdAliasNameVerticalStub() {
        initComponents();
        // This replaces the fixed 50 px width set in initComponents with the real text width plus
        // the left and right insets. For example, 30 px of text with insets of 0 gives a 30 px
        // label.
        int labelIdPreferredWidth = labelId.getFontMetrics(labelId.getFont()).stringWidth(labelId.getText())
                + labelId.getInsets().left + labelId.getInsets().right;
        labelId.setPreferredSize(new Dimension(labelIdPreferredWidth, labelId.getPreferredSize().height));
        // The agent must exist before the mapper prefix is set and before the fields receive it,
        // because both steps read it back from the stub.
        setThAgent(new thWOrderGroupsAgent());
        try {
            // If the prefix cannot be set, the error is only shown to the user and construction
            // goes on.
            getAgent().getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }
        alias.setThAgent(getThAgent());
        id.setThAgent(getThAgent());
    }

    /** Встановлює групу за первинним ключем */
    public void initByPK(Object pk) {
        try {
            // Errors are shown in a message, not thrown to the caller. The clear button passes a
            // null key the same way.
            getThAgent().initByKey(pk);
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    private void initComponents() {
        GridBagConstraints gridBagConstraints;
        titledPane1 = new titledPane();
        labelId = new JLabel();
        id = new thGeneralId();
        alias = new thGeneralName();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();

        // The height is fixed at 68 px, since minimum and maximum are equal, while the width may
        // grow to 10000 px.
        setMaximumSize(new Dimension(10000, 68));
        setMinimumSize(new Dimension(190, 68));
        setPreferredSize(new Dimension(241, 68));
        titledPane1.setTitle(texts.getString("bellarel.stubs.worderGroupAliasNameStub.title"));
        titledPane1.setLayout(new GridBagLayout());

        labelId.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        labelId.setText(texts.getString("thLabel.Id"));
        labelId.setPreferredSize(new Dimension(50, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        titledPane1.add(labelId, gridBagConstraints);

        id.setMaximumSize(new Dimension(100, 22));
        id.setMinimumSize(new Dimension(10, 22));
        id.setPreferredSize(new Dimension(60, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // This huge weight gives the id column nearly all spare width, so the label and button
        // columns keep their preferred sizes.
        gridBagConstraints.weightx = 10000.0;
        titledPane1.add(id, gridBagConstraints);

        alias.setMaximumSize(new Dimension(10000, 22));
        alias.setMinimumSize(new Dimension(50, 22));
        alias.setPreferredSize(new Dimension(120, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // The alias takes row 3 across all three columns: label, id and buttons.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        titledPane1.add(alias, gridBagConstraints);

        jPanel2.setMaximumSize(new Dimension(66, 22));
        jPanel2.setMinimumSize(new Dimension(66, 22));
        // The buttons sit right-aligned with no gaps, in a strip 66 px wide.
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png")));
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        jButton1.setMaximumSize(new Dimension(25, 21));
        jButton1.setMinimumSize(new Dimension(21, 21));
        jButton1.addActionListener(this::extendedSearchActionPerformed);
        jPanel2.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png")));
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.setMaximumSize(new Dimension(22, 22));
        jButton2.setMinimumSize(new Dimension(22, 22));
        jButton2.setPreferredSize(new Dimension(22, 22));
        jButton2.addActionListener(this::createActionPerformed);
        jPanel2.add(jButton2);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png")));
        jButton3.setMaximumSize(new Dimension(22, 22));
        jButton3.setMinimumSize(new Dimension(22, 22));
        jButton3.setPreferredSize(new Dimension(22, 22));
        jButton3.addActionListener(this::clearActionPerformed);
        jPanel2.add(jButton3);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        // The button strip shares row 1 with the label and the id, in the third column.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        titledPane1.add(jPanel2, gridBagConstraints);

        add(titledPane1, BorderLayout.CENTER);
    }

    private void clearActionPerformed(ActionEvent evt) {
        try {
            // Clearing means loading the agent with a null key.
            getThAgent().initByKey(null);
        } catch (dtException e) {
            // clearing ignores failures
        }
    }

    private void createActionPerformed(ActionEvent evt) {
        // The top-level ancestor is cast to Dialog, so the stub must sit inside a dialog. Inside a
        // frame, the cast throws ClassCastException.
        Container topAncestor = getTopLevelAncestor();
        getThAgent().openEditor((Dialog) topAncestor, null);
    }

    private void extendedSearchActionPerformed(ActionEvent evt) {
        // Unlike create, search takes any top-level container without a cast.
        getThAgent().openFormSearch(getTopLevelAncestor());
    }
}
