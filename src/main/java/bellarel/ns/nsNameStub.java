/*
 * Provides a Swing stub for picking a single record through a thesaurus agent, with a numeric id
 * field, a name field, search/create/edit/clear buttons and a header showing the item name.
 * setThAgent must be called before the stub is used, because the button logic and the id sizing
 * read the bound agent. Changes to the bound agent arrive as dt events and are handled in
 * handleDtEvent, which refreshes the header and the edit button. When the agent reserves an id
 * range below its offset, a toggle switches a card panel from the free name field to a combo box
 * limited to that range. The combo box and the bound agent then keep each other's primary key in
 * step.
 */
package bellarel.ns;

import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtVOPropAlias;
import itd.mq.sql.mqSQLBoolean;
import itd.th.gui.thGeneralName;
import itd.th.gui.thStub;
import itd.th.locate.bool.thBooleanLessThan;
import itd.th.locate.thLocateFilter;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.util.Properties;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.thesauri.thBellarelAgent;
import bellarel.util.texts;

/**
 * stub for name and number related Bean
 */
public class nsNameStub extends thStub<thAgent<Integer, ?>> {

    /**
     * Header label text; while empty, setThAgent looks it up from the texts resources under the
     * key th.<table>.ItemName.
     */
    private String itemName = "";
    /**
     * Mirrors the visibility of internalThToggle. While false, handleDtEvent leaves the combo box
     * and the toggle alone.
     */
    private boolean internalThAvailable = false;
    /**
     * Property alias whose value on the current VO is shown in the header after the item name.
     */
    private String propAlias = "name";
    Logger log = Logger.getLogger(nsNameStub.class);
    /**
     * Pixels kept free inside stubTitle when setHeaderText checks whether the text fits.
     */
    private final static int PADDING = 10;
    /**
     * Appended to header text that had to be shortened in setHeaderText.
     */
    private final static String SUFFIX = "...";

    /**
     * Creates new form nsNameStub
     */
    public nsNameStub() {
        initComponents();
        // The internal range toggle stays hidden until setInternalThAvailable(true) is called.
        internalThToggle.setVisible(false);
    }

    public String getPropAlias() {
        return propAlias;
    }

    public void setPropAlias(String propAlias) {
        this.propAlias = propAlias;
    }

    @Override
    public void setThAgent(thAgent pAgent) {
        // The alias and id fields get the agent before super.setThAgent and refreshButtons, which
        // reads its write access.
        this.alias.setThAgent(pAgent);
        this.id.setThAgent(pAgent);
        super.setThAgent(pAgent);
        refreshButtons();

        /*
         * Set header text
         */
        dtClass voClass = pAgent.getVOClass();
        if (voClass != null) {
            // With no item name set, the header first shows the VO class and is then overwritten
            // by setItemName when a resource text is found.
            if (itemName.length() == 0) {
                header.setText(voClass.toString());
                if (voClass instanceof ThClass) {
                    try {
                        setItemName(texts.getString("th." + ((ThClass) voClass).getTableName() + ".ItemName"));
                    } catch (dtException e) {
                        Messenger.ShowError(e);
                    }
                }
            } else {
                header.setText(itemName);
            }
        }
        // Sizes the id field for one digit more than the agent's id size: with getIdSize() 8 the
        // pattern is %09d, giving 000000008, whose pixel width plus this stub's left and right
        // insets becomes the preferred width.
        int width = id.getFontMetrics(getFont()).stringWidth(String.format("%0" + (getIdSize() + 1) + "d", 8)) + this.getInsets().left + this.getInsets().right;
        this.id.setPreferredSize(new Dimension(width, id.getPreferredSize().height));

        /*
         * if internal thesauri entries are available, init the internal combo box
         */
        initInternalThComboBox(pAgent);
        // A failure to set the mapper prefix is shown to the user and does not undo the steps
        // above.
        try {
            pAgent.getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The button states depend on isEnabled(), so they are recomputed after the change.
        super.setEnabled(enabled);
        refreshButtons();
    }

    @Override
    public void setEditable(boolean editable) {
        // The id and alias fields follow editable directly, while the buttons are worked out in
        // refreshButtons.
        super.setEditable(editable);
        this.id.setEnabled(editable);
        this.alias.setEnabled(editable);
        refreshButtons();
    }

    public boolean isInternalThAvailable() {
        return internalThAvailable;
    }

    public void setInternalThAvailable(boolean internalThAvailable) {
        this.internalThAvailable = internalThAvailable;
        internalThToggle.setVisible(internalThAvailable);
    }

    /**
     * @return the itemName
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * @param name the itemName to set
     */
    public void setItemName(String name) {
        this.itemName = name;
        this.header.setText(itemName);
    }

    /**
     * Sets up the combo box for the internal range, which is the ids below the agent's offset. It
     * only ever clears internalThAvailable and never sets it to true. The flag is cleared when the
     * agent is not a thBellarelAgent, when the offset is 0 or less, or when the filtered list is
     * empty.
     */
    private void initInternalThComboBox(thAgent pAgent) {
        if (pAgent instanceof thBellarelAgent) {
            long idOffset = ((thBellarelAgent) pAgent).getIdOffset();
            if (idOffset > 0) {
                // Filters on id < idOffset. With an offset of 1000 the combo box lists only
                // records with ids 0 to 999.
                mqSQLBoolean sqlBoolean = new thBooleanLessThan(pAgent,
                        pAgent.getTableFieldName("id"),
                        Long.toString(idOffset));
                internalThComboBox.setFilter(new thLocateOptionsSet(new thLocateFilter(sqlBoolean)));
                // The combo box works on a clone, so choosing an entry does not move the bound
                // agent by itself. internalThComboBoxDtEventHappened passes the choice on.
                internalThComboBox.setThAgent(pAgent.cloneAgent());
                if (!internalThComboBox.isEmpty()) {
                    return;
                }
            }
        }
        this.setInternalThAvailable(false);
    }

    /**
     * True only for numeric keys below getIdOffset(). With offset 1000, key 42 qualifies and 1500
     * does not. With offset 0, which is the value for agents other than thBellarelAgent, no
     * non-negative key qualifies.
     */
    private boolean isPKFromItnernalTh(Object pk) {
        return pk instanceof Number
                && ((Number) pk).longValue() < getIdOffset();
    }

    /**
     * enable/disable buttons according to access rights and curent state
     */
    private void refreshButtons() {

        /*
         * set suffix according to access rights
         */
        String editButtonSuffix = getThAgent().hasWriteAccess() && isEditable() ? "EDIT" : "VIEW";
        // The suffix is written only when it differs from the current one.
        if (!editButtonSuffix.equals(editButton.getSuffix())) {
            editButton.setSuffix(editButtonSuffix);
        }

        /*
         * enable/disable buttons
         */
        searchButton.setEnabled(isEnabled() && isEditable() && !internalThToggle.isSelected());
        createButton.setEnabled(isEnabled() && isEditable() && !internalThToggle.isSelected());
        // Edit does not need editable, because without write access or editability it opens in
        // VIEW mode.
        editButton.setEnabled(isEnabled() && !internalThToggle.isSelected());
        clearButton.setEnabled(isEnabled() && isEditable());
        internalThToggle.setEnabled(isEnabled() && isEditable());

        /*
         * write protected mode. we hide 'Create' button if no write access
         */
        createButton.setVisible(getThAgent().hasWriteAccess());
    }

    /**
     * Falls back to 8 digits for agents that are not thBellarelAgent.
     */
    private int getIdSize() {
        return getThAgent() instanceof thBellarelAgent ? ((thBellarelAgent) getThAgent()).getIdSize() : 8;
    }

    /**
     * Falls back to 0 for agents that are not thBellarelAgent, which leaves the internal range
     * empty.
     */
    private long getIdOffset() {
        return getThAgent() instanceof thBellarelAgent ? ((thBellarelAgent) getThAgent()).getIdOffset() : 0;
    }

    /**
     * setSelected on a Swing toggle does not fire an ActionEvent, so the handler is called by hand
     * with a null event to switch the card and refresh the buttons. Nothing happens when the state
     * is already as requested.
     */
    private void toggleInternalThToggle(boolean selected) {
        if (this.internalThToggle.isSelected() != selected) {
            this.internalThToggle.setSelected(selected);
            internalThToggleActionPerformed(null);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the FormEditor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel4 = new javax.swing.JPanel();
        stubTitle = new javax.swing.JPanel();
        header = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        searchButton = new javax.swing.JButton();
        createButton = new javax.swing.JButton();
        editButton = new StdResourceBasedButton();
        clearButton = new javax.swing.JButton();
        id = new itd.th.gui.thGeneralId();
        jPanel2 = new javax.swing.JPanel();
        internalThToggle = new javax.swing.JToggleButton();
        cardLayoutPanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        alias = new thGeneralName();
        jPanel7 = new javax.swing.JPanel();
        internalThComboBox = new itd.th.gui.thComboBoxPropAliasStub();

        setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        setMaximumSize(new java.awt.Dimension(10000, 50));
        setMinimumSize(new java.awt.Dimension(200, 50));
        setPreferredSize(new java.awt.Dimension(300, 50));
        // Dt events raised on this stub are routed to handleDtEvent.
        addDtEventListener(new itd.dt.gui.DtEventListener() {
            public void dtEventHappened(itd.dt.gui.dtEvent evt) {
                formDtEventHappened(evt);
            }
        });

        jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 0, 0));
        jPanel4.setMaximumSize(new java.awt.Dimension(10000, 43));
        jPanel4.setMinimumSize(new java.awt.Dimension(300, 43));
        jPanel4.setPreferredSize(new java.awt.Dimension(300, 43));
        jPanel4.setLayout(new java.awt.BorderLayout());

        stubTitle.setBackground(new java.awt.Color(223, 223, 223));
        stubTitle.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        stubTitle.setPreferredSize(new java.awt.Dimension(100, 21));
        stubTitle.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 2, 2));

        header.setFont(new java.awt.Font("Lucida Sans", 0, 10)); // NOI18N
        header.setText("ItemName");
        stubTitle.add(header);

        jPanel4.add(stubTitle, java.awt.BorderLayout.NORTH);

        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        searchButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png"))); // NOI18N
        searchButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        searchButton.setMaximumSize(new java.awt.Dimension(25, 21));
        searchButton.setMinimumSize(new java.awt.Dimension(21, 21));
        searchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                extendedSearchActionPerformed(evt);
            }
        });
        jPanel1.add(searchButton);

        createButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png"))); // NOI18N
        createButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        createButton.setMaximumSize(new java.awt.Dimension(22, 22));
        createButton.setMinimumSize(new java.awt.Dimension(22, 22));
        createButton.setPreferredSize(new java.awt.Dimension(22, 22));
        createButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newActionPerformed(evt);
            }
        });
        jPanel1.add(createButton);

        editButton.setPredefinedLook(1);
        editButton.setSuffix("VIEW");
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editActionPerformed(evt);
            }
        });
        jPanel1.add(editButton);

        clearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png"))); // NOI18N
        clearButton.setMaximumSize(new java.awt.Dimension(22, 22));
        clearButton.setMinimumSize(new java.awt.Dimension(22, 22));
        clearButton.setPreferredSize(new java.awt.Dimension(22, 22));
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearActionPerformed(evt);
            }
        });
        jPanel1.add(clearButton);

        jPanel6.add(jPanel1, java.awt.BorderLayout.EAST);

        id.setToolTipText(texts.getString("thLabel.Id"));
        id.setMaximumSize(new java.awt.Dimension(60, 22));
        id.setMinimumSize(new java.awt.Dimension(40, 22));
        id.setPreferredSize(new java.awt.Dimension(60, 22));
        jPanel6.add(id, java.awt.BorderLayout.WEST);

        jPanel2.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 22));
        jPanel2.setLayout(new java.awt.BorderLayout());

        internalThToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/link.png"))); // NOI18N
        internalThToggle.setPreferredSize(new java.awt.Dimension(22, 22));
        internalThToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                internalThToggleActionPerformed(evt);
            }
        });
        jPanel2.add(internalThToggle, java.awt.BorderLayout.WEST);

        cardLayoutPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 22));
        cardLayoutPanel.setMinimumSize(new java.awt.Dimension(10, 22));
        cardLayoutPanel.setPreferredSize(new java.awt.Dimension(120, 22));
        cardLayoutPanel.setLayout(new java.awt.CardLayout());

        jPanel5.setMaximumSize(new java.awt.Dimension(32767, 22));
        jPanel5.setMinimumSize(new java.awt.Dimension(10, 22));
        jPanel5.setPreferredSize(new java.awt.Dimension(120, 22));
        jPanel5.setLayout(new java.awt.BorderLayout());

        alias.setToolTipText(texts.getString("thLabel.Alias"));
        alias.setMaximumSize(new java.awt.Dimension(10000, 22));
        alias.setMinimumSize(new java.awt.Dimension(120, 22));
        alias.setPreferredSize(new java.awt.Dimension(120, 22));
        jPanel5.add(alias, java.awt.BorderLayout.CENTER);

        // The card names "alias" and "list" must match the names shown in
        // internalThToggleActionPerformed.
        cardLayoutPanel.add(jPanel5, "alias");

        jPanel7.setMaximumSize(new java.awt.Dimension(32767, 22));
        jPanel7.setMinimumSize(new java.awt.Dimension(10, 22));
        jPanel7.setPreferredSize(new java.awt.Dimension(120, 22));
        jPanel7.setLayout(new java.awt.BorderLayout());

        internalThComboBox.addDtEventListener(new itd.dt.gui.DtEventListener() {
            public void dtEventHappened(itd.dt.gui.dtEvent evt) {
                internalThComboBoxDtEventHappened(evt);
            }
        });
        jPanel7.add(internalThComboBox, java.awt.BorderLayout.CENTER);

        cardLayoutPanel.add(jPanel7, "list");

        jPanel2.add(cardLayoutPanel, java.awt.BorderLayout.CENTER);

        jPanel6.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel6, java.awt.BorderLayout.CENTER);

        add(jPanel4, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void clearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearActionPerformed
        try {
            // A null key empties the bound agent.
            getThAgent().initByKey(null);
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }//GEN-LAST:event_clearActionPerformed

    /**
     * open item in full VO editor window
     *
     * @param key primaryKey for VO to open
     */
    @Override
    protected void openEditor(Object key) {
        // The editor works on a clone, so the bound agent changes only if openEditor returns true.
        // In that case the clone's state is copied back with initByAgent. A null key, as sent by
        // the create button, opens the editor for a new item.
        thAgent agentClone = getThAgent().cloneAgent(false);
        // The editor is owned by the enclosing dialog when there is one, otherwise it has no
        // owner.
        Dialog owner = getTopLevelAncestor() instanceof Dialog ? (Dialog) getTopLevelAncestor() : null;
        if (agentClone.openEditor(owner, key)) {
            try {
                getThAgent().initByAgent(agentClone);
            } catch (dtException e) {
                // Failures to copy the edited state back are only logged and not shown to the
                // user.
                log.error(e);
            }
        }
    }

    private void newActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newActionPerformed
        openEditor(null);
    }//GEN-LAST:event_newActionPerformed

    private void extendedSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_extendedSearchActionPerformed
        Properties props = new Properties();
        // Passed to the search form on the clone. The result is read from the clone's primary key
        // once openFormSearch returns.
        props.setProperty("selectItemCommit", "true");
        thAgent cloneAgent = getThAgent().cloneAgent(false);
        cloneAgent.openFormSearch(getTopLevelAncestor(), props);
        try {
            // A search that ends without a selection leaves the clone's key null, and the current
            // record is kept.
            if (cloneAgent.getVOPrimaryKey() != null) {
                getAgent().initByKey(cloneAgent.getVOPrimaryKey());
            }
        } catch (dtException ex) {
            java.util.logging.Logger.getLogger(nsNameStub.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_extendedSearchActionPerformed

    /**
     * Set text to header text label. Ensures the text fits
     *
     * @param text text to show, shortened with a suffix if too wide
     */
    protected void setHeaderText(String text) {
        // Shortening happens only when the title is wider than the suffix alone. Otherwise the
        // text is set unchanged, for example before layout, when the width is 0.
        int stubTitleWidth = stubTitle.getWidth() - PADDING;
        FontMetrics fontMetrics = getFontMetrics(header.getFont());
        if (stubTitleWidth > fontMetrics.stringWidth(SUFFIX)) {
            // Each pass drops the last four characters and appends "...", so after the first pass
            // the text gets one character shorter per pass. "Publisher" becomes "Publi..." and
            // then "Publ..." until it fits. The loop stops at three characters.
            while ((fontMetrics.stringWidth(text) > stubTitleWidth)
                    && (text.length() > SUFFIX.length())) {
                text = text.substring(0, text.length()
                        - SUFFIX.length() - 1) + SUFFIX;
            }
        }
        header.setText(text);
    }

    private void formDtEventHappened(itd.dt.gui.dtEvent evt) {//GEN-FIRST:event_formDtEventHappened
        handleDtEvent(evt);
    }//GEN-LAST:event_formDtEventHappened

    protected void handleDtEvent(final dtEvent evt) {
        // A null key means the agent holds no record. The header then shows only the item name,
        // edit is hidden and the internal combo box is emptied.
        Object curVOPrimaryKey = getThAgent().getVOPrimaryKey();
        if (curVOPrimaryKey == null) {
            setHeaderText(itemName);
            header.setToolTipText(itemName);
            header.getFontMetrics(header.getFont()).stringWidth(itemName);
            editButton.setVisible(false);
            if (isInternalThAvailable()) {
                try {
                    internalThComboBox.getThAgent().initByKey(null);
                } catch (dtException ex) {
                    Messenger.ShowError(ex);
                }
            }
        } else {
            try {
                // A null property value gives an empty name. For example, item name "Publisher"
                // and name "Acme" show "Publisher: Acme", shortened by setHeaderText if needed.
                String voName = getThAgent().getVOProperty(new dtVOPropAlias(propAlias)) == null
                        ? "" : getThAgent().getVOProperty(new dtVOPropAlias(propAlias)).toString();
                setHeaderText(itemName + ": " + voName);
                header.setToolTipText(voName);
                if (isInternalThAvailable()) {
                    /**
                     * if pk is from internalThRange then its especially for this bean
                     */
                    if (isPKFromItnernalTh(curVOPrimaryKey)) {
                        try {
                            // The combo box is reloaded only when its key differs. This, together
                            // with the equality check in internalThComboBoxDtEventHappened, keeps
                            // the two agents from re-initialising each other endlessly.
                            if (!curVOPrimaryKey.equals(internalThComboBox.getThAgent().getVOPrimaryKey())) {
                                internalThComboBox.getThAgent().initByKey(curVOPrimaryKey);
                            }
                            // A key in the internal range switches the card panel to the list.
                            toggleInternalThToggle(true);
                        } catch (dtException ex) {
                            Messenger.ShowError(ex);
                        }
                    } else {
                        /*
                         * pk outside the internal range: clear the internal selection
                         */
                        try {
                            // A key outside the internal range clears the combo box and shows the
                            // name field again.
                            internalThComboBox.getThAgent().initByKey(null);
                        } catch (dtException ex) {
                            Messenger.ShowError(ex);
                        }
                        toggleInternalThToggle(false);
                    }
                }
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
            }
            // Reached also after a property access error, so edit stays available for any loaded
            // record.
            editButton.setVisible(true);
        }
    }
    private void editActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editActionPerformed

        this.openEditor(getThAgent().getVOPrimaryKey());
    }//GEN-LAST:event_editActionPerformed

    private void internalThToggleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_internalThToggleActionPerformed
        // The buttons are refreshed first because search, create and edit depend on the toggle
        // state.
        refreshButtons();
        ((CardLayout) cardLayoutPanel.getLayout()).show(
                cardLayoutPanel,
                internalThToggle.isSelected() ? "list" : "alias");
    }//GEN-LAST:event_internalThToggleActionPerformed

    private void internalThComboBoxDtEventHappened(itd.dt.gui.dtEvent evt) {//GEN-FIRST:event_internalThComboBoxDtEventHappened
        try {
            Object newPK = internalThComboBox.getThAgent().getVOPrimaryKey();
            // Null keys and the key the bound agent already holds are ignored. This covers the
            // combo box being cleared or re-synced by handleDtEvent.
            if (newPK != null
                    && !newPK.equals(getThAgent().getVOPrimaryKey())) {
                getThAgent().initByKey(newPK);
            }
        } catch (dtException ex) {
            Messenger.ShowError(ex);
        }
    }//GEN-LAST:event_internalThComboBoxDtEventHappened
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public thGeneralName alias;
    private javax.swing.JPanel cardLayoutPanel;
    private javax.swing.JButton clearButton;
    private javax.swing.JButton createButton;
    private StdResourceBasedButton editButton;
    private javax.swing.JLabel header;
    public itd.th.gui.thGeneralId id;
    /**
     * Holds a clone of the bound agent, filtered to the internal id range by
     * initInternalThComboBox.
     */
    private itd.th.gui.thComboBoxPropAliasStub internalThComboBox;
    private javax.swing.JToggleButton internalThToggle;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JButton searchButton;
    private javax.swing.JPanel stubTitle;
    // End of variables declaration//GEN-END:variables
}
