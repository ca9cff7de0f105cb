/*
 * Titled stub holding an alias picker with edit and new buttons for the agent passed to its
 * constructor. The constructor sets the title from a text key, binds the agent and sets its mapper
 * prefix to "dt_". setConnector then gives the agent its connector, loads the aliases and only
 * then registers the selection listener, so that first load does not reach
 * itemSelectedActionPerformed. Picking an item seeds the agent with the chosen record. The buttons
 * open the agent's editor on the selected alias key or on a new record.
 */
package itd.th.gui;

import itd.dt.dtConnector;
import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.util.texts;

public abstract class thGeneralComboBoxStub<AT extends thAgent> extends thStub<AT> {

    private static final Category LOG = Logger.getLogger(thGeneralComboBoxStub.class);

    public thGeneralComboBoxStub(AT agent, String stubTitleKey) {
        initComponents();
        setBorder(new TitledBorder(null, texts.getString(stubTitleKey), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Sans", Font.PLAIN, 12)));
        // The agent must be assigned here, before getAgent is used. A failure to set the mapper
        // prefix is shown to the user, but construction continues.
        setThAgent(agent);

        try {
            getAgent().getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }

        // The inner combo box shares this stub's agent, so reloadItems queries that same agent.
        alias_comboBox.setThAgent(getThAgent());
    }

    @Override
    public void setConnector(dtConnector pConnector) {
        getAgent().setConnector(pConnector);
        reloadItems();
        // Registered only after reloadItems has filled the box.
        alias_comboBox.addActionListener(evt -> itemSelectedActionPerformed(evt));
    }

    private thComboBox alias_comboBox;
    public JButton jButton1;
    public JButton jButton2;
    private JLabel jLabel2;
    private JPanel jPanel1;

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        alias_comboBox = new itd.th.gui.thComboBox();
        jButton1 = new JButton();
        jButton2 = new JButton();

        setLayout(new BorderLayout(3, 3));

        setMaximumSize(new Dimension(10000, 65));
        setMinimumSize(new Dimension(300, 65));
        setPreferredSize(new Dimension(300, 65));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));

        jLabel2.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        jLabel2.setText(texts.getString("thLabel.Alias")); // NOI18N
        jPanel1.add(jLabel2);

        jPanel1.add(alias_comboBox);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/edit.png"))); // NOI18N
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        jButton1.setMaximumSize(new Dimension(25, 21));
        jButton1.setMinimumSize(new Dimension(21, 21));

        jButton1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                extendedSearchCustomerActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png"))); // NOI18N
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.setMaximumSize(new Dimension(22, 22));
        jButton2.setMinimumSize(new Dimension(22, 22));
        jButton2.setPreferredSize(new Dimension(22, 22));

        jButton2.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                createCustomerActionPerformed(evt);
            }
        });

        jPanel1.add(jButton2);

        add(jPanel1, BorderLayout.NORTH);

    }

    /**
     * The top-level ancestor is cast to Dialog, so this works only when the stub sits inside a
     * dialog; elsewhere the cast throws ClassCastException.
     */
    private void createCustomerActionPerformed(ActionEvent evt) {
        Container topAncestor = getTopLevelAncestor();
        getThAgent().openEditor((Dialog) topAncestor, null);
    }

    /**
     * Does nothing when no alias with a key is selected.
     */
    private void extendedSearchCustomerActionPerformed(ActionEvent evt) {
        Object key = alias_comboBox.getKey();
        if (key != null) {
            Container topAncestor = getTopLevelAncestor();
            getThAgent().openEditor((Dialog) topAncestor, key);
        }
    }

    /**
     * Loads the FLD_ALIAS values of the agent's records into the box. On failure it only logs, and
     * the existing items stay as they were.
     */
    private void reloadItems() {
        try {

            alias_comboBox.setVOArray(alias_comboBox.getAgent().locateThesauri(ThClass.FLD_ALIAS));
        } catch (dtException ex) {
            LOG.error("Can't read data from server!", ex);
        }
    }



    /**
     * No selection, or a selection without a record, leaves the agent untouched; seeding errors
     * are shown to the user, not thrown.
     */
    public void itemSelectedActionPerformed(ActionEvent evt) {
        try {
            if (alias_comboBox.getVO() != null) {
                getThAgent().seed(
                        alias_comboBox.getVO());
            }
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    @Override
    public void reload() {
        reloadItems();
    }

}
