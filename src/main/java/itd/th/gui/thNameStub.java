/*
 * Swing panel that shows one record of a th agent as an id field, an alias or name field, a title
 * row, and search, create, edit and clear buttons. setThAgent must be called before the panel is
 * used: it hands the agent to the id and alias fields, sizes the id field, and prepares an
 * optional combo box listing records whose numeric key lies below the agent's id offset. Changes
 * to the agent's current record arrive through formDtEventHappened, which updates the title and
 * keeps the combo box and toggle in step, while a choice in the combo box flows back through
 * internalThComboBoxDtEventHappened. refreshButtons recomputes the button states after every
 * change of agent, enabled state, editable state or toggle.
 */
package itd.th.gui;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtClass;
import itd.mq.sql.mqSQLBoolean;
import itd.th.locate.bool.thBooleanLessThan;
import itd.th.locate.thLocateFilter;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thResourceBasedAgent;
import itd.th.vo.ThClass;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Properties;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

/**
 * Control to show fields with alias, name and id in one row. Supports local
 * table (id in arbitrary range) on exact Th.
 * 
 */
public class thNameStub extends thStub {

    /**
     * ALIAS and NAME both hide the title row and differ only in which property the text field is
     * bound to; BOTH shows the title row above the alias field.
     */
    public static enum ShowFields {

        ALIAS, NAME, BOTH
    };
    /**
     * Text for the title row; when it is null or empty at setThAgent time, it is looked up in the
     * text resources by table name.
     */
    private String itemName = null;
    /**
     * Mirrors the visibility of internalThToggle; formDtEventHappened syncs the combo box only
     * while this is true.
     */
    private boolean internalThAvailable = false;
    private ShowFields showFields = ShowFields.BOTH;
    /**
     * Pixels kept free in the title row when setHeaderText shortens the text.
     */
    private static final int PADDING = 10;

    /**
     * Appended to shortened title text; the title row must be wider than this suffix before any
     * shortening happens.
     */
    private static final String SUFFIX = "...";

    /**
     * Creates new form thNameStub
     */
    public thNameStub() {
        initComponents();
        // The toggle stays hidden until setInternalThAvailable(true) is called.
        internalThToggle.setVisible(false);
    }

    @Override
    public void setThAgent(thAgent pAgent) {
        // The id and alias fields get the same agent as the stub; refreshButtons runs only after
        // super.setThAgent because it reads write access from getThAgent().
        alias.setThAgent(pAgent);
        id.setThAgent(pAgent);
        super.setThAgent(pAgent);
        refreshButtons();

        // The class's toString serves as a first title; for a ThClass with no item name yet, the
        // resource key "th.<table name>.ItemName" replaces it.
        dtClass voClass = pAgent.getVOClass();
        header.setText(voClass.toString());
        if ((itemName == null || itemName.length() == 0)
                && (voClass instanceof ThClass)) {
            try {
                setItemName(texts.getString(
                        "th." + ((ThClass) voClass).getTableName() + ".ItemName"));
            } catch (dtException e) {
                Messenger.ShowError(e);
            }
        }

        // Measures idSize+1 zero-padded digits: with the default size 8 the format is "%09d",
        // giving "000000008", nine digits wide, plus the left and right insets; only the width
        // changes, and the height is kept.
        int width = id.getFontMetrics(getFont()).stringWidth(String.format(
                "%0" + (getIdSize() + 1) + "d", 8)) + getInsets().left + getInsets().right;
        id.setPreferredSize(new Dimension(width, id.getPreferredSize().height));
        initInternalThComboBox(pAgent);
        try {
            // The "dt_" prefix matches the prefix that setShowFields passes to the alias field.
            pAgent.getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Button states depend on isEnabled, so they are recomputed after every change.
        refreshButtons();
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // In read-only mode the id and alias fields are disabled along with the buttons.
        id.setEnabled(editable);
        alias.setEnabled(editable);
        refreshButtons();
    }

    public boolean isInternalThAvailable() {
        return internalThAvailable;
    }

    public void setInternalThAvailable(boolean internalThAvailable) {
        this.internalThAvailable = internalThAvailable;
        // Hiding the toggle does not change its selection; selection changes only through the user
        // or toggleInternalThToggle.
        internalThToggle.setVisible(internalThAvailable);
    }

    public ShowFields getShowFields() {
        return showFields;
    }

    public void setShowFields(ShowFields showFields) {
        this.showFields = showFields;
        stubTitle.setVisible(showFields == ShowFields.BOTH);
        // Showing the title row needs the extra height: 50 pixels with it and 29 without, and the
        // preferred width is reset to 300.
        int minHeight = showFields == ShowFields.BOTH ? 50 : 29;
        setMinimumSize(new Dimension(getMinimumSize().width, minHeight));
        setPreferredSize(new Dimension(300, minHeight));
        // NAME binds the field to "dt_" plus "name", and the other two modes bind it to "dt_" plus
        // "alias".
        alias.setPrefixedName("dt_", showFields == ShowFields.NAME ? "name" : "alias");
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String name) {
        this.itemName = name;
        // Sets the full text directly; shortening to the title width happens only in setHeaderText
        // when the record changes.
        header.setText(itemName);
    }

    /**
     * Only a resource-based agent with a positive id offset gets a combo box. The box is filtered
     * to ids below the offset and given a clone of the agent, so its current record is separate
     * from the stub's, and the dt event handlers keep the two in step. If the list is empty, or
     * the agent does not qualify, the feature is switched off; a non-empty list leaves the
     * availability flag as it was.
     */
    private void initInternalThComboBox(thAgent pAgent) {
        if (pAgent instanceof thResourceBasedAgent) {
            long idOffset = ((thResourceBasedAgent) pAgent).getIdOffset();
            if (idOffset > 0) {
                mqSQLBoolean sqlBoolean = new thBooleanLessThan(
                        pAgent, pAgent.getTableFieldName("id"), Long.toString(idOffset));
                internalThComboBox.setFilter(
                        new thLocateOptionsSet(
                        new thLocateFilter(sqlBoolean)));
                internalThComboBox.setThAgent(pAgent.cloneAgent());
                if (!internalThComboBox.isEmpty()) {
                    return;
                }
            }
        }
        setInternalThAvailable(false);
    }

    /**
     * With an offset of 1000, key 42 counts as internal and key 1500 does not; non-numeric keys
     * never count, and with the offset 0 of other agents no non-negative key does.
     */
    private boolean isPKFromItnernalTh(Object pk) {
        return pk instanceof Number && ((Number) pk).longValue() < getIdOffset();
    }

    /**
     * The edit button reads EDIT only when the agent has write access and the stub is editable,
     * otherwise VIEW, and its suffix is set only when it changes. While the internal list is
     * selected, search, create and edit are all disabled.
     */
    private void refreshButtons() {
        String editButtonSuffix =
                getThAgent().hasWriteAccess() && isEditable() ? "EDIT" : "VIEW";
        if (!editButtonSuffix.equals(editButton.getSuffix())) {
            editButton.setSuffix(editButtonSuffix);
        }
        searchButton.setEnabled(isEnabled() && isEditable() && !internalThToggle.isSelected());
        createButton.setEnabled(isEnabled() && isEditable() && !internalThToggle.isSelected());
        editButton.setEnabled(isEnabled() && !internalThToggle.isSelected());
        clearButton.setEnabled(isEnabled() && isEditable());
        internalThToggle.setEnabled(isEnabled() && isEditable());
    }

    /**
     * Sizes the id field; agents that are not resource based default to 8 digits.
     */
    private int getIdSize() {
        return (getThAgent() instanceof thResourceBasedAgent)
                ? ((thResourceBasedAgent) getThAgent()).getIdSize() : 8;
    }

    private long getIdOffset() {
        return (getThAgent() instanceof thResourceBasedAgent)
                ? ((thResourceBasedAgent) getThAgent()).getIdOffset() : 0;
    }

    /**
     * JToggleButton.setSelected fires no action event, so the handler is called by hand to switch
     * the card and refresh the buttons; nothing happens if the state already matches.
     */
    private void toggleInternalThToggle(boolean selected) {
        if (internalThToggle.isSelected() != selected) {
            internalThToggle.setSelected(selected);
            internalThToggleActionPerformed(null);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        jPanel4 = new javax.swing.JPanel();
        stubTitle = new javax.swing.JPanel();
        header = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        searchButton = new javax.swing.JButton();
        createButton = new javax.swing.JButton();
        editButton = new itd.beans.buttons.StdResourceBasedButton();
        clearButton = new javax.swing.JButton();
        id = new thGeneralId();
        jPanel2 = new javax.swing.JPanel();
        internalThToggle = new javax.swing.JToggleButton();
        cardLayoutPanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        alias = new thGeneralName();
        jPanel7 = new javax.swing.JPanel();
        internalThComboBox = new thComboBoxPropAliasStub();

        setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        setMaximumSize(new java.awt.Dimension(10000, 50));
        setMinimumSize(new java.awt.Dimension(200, 50));
        setPreferredSize(new java.awt.Dimension(300, 50));
        // Dt events fired on the stub go to formDtEventHappened, which refreshes the title and the
        // internal list.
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
        stubTitle.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 2));

        header.setFont(new java.awt.Font("Lucida Sans", 0, 10));
        header.setText("ItemName");
        stubTitle.add(header);

        jPanel4.add(stubTitle, java.awt.BorderLayout.NORTH);

        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        searchButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png")));
        searchButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        searchButton.setMaximumSize(new java.awt.Dimension(25, 21));
        searchButton.setMinimumSize(new java.awt.Dimension(21, 21));
        searchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                extendedSearchActionPerformed(evt);
            }
        });
        jPanel1.add(searchButton);

        createButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png")));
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

        clearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png")));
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

        internalThToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/link.png")));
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
        // The card names "alias" and "list" added below are the two that
        // internalThToggleActionPerformed switches between.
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

        cardLayoutPanel.add(jPanel5, "alias");

        jPanel7.setMaximumSize(new java.awt.Dimension(32767, 22));
        jPanel7.setMinimumSize(new java.awt.Dimension(10, 22));
        jPanel7.setPreferredSize(new java.awt.Dimension(120, 22));
        jPanel7.setLayout(new java.awt.BorderLayout());

        // Selections in the internal list reach the stub's own agent through this listener.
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

    }//GEN-END:initComponents


    private void clearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearActionPerformed
        try {
            // A null key loads no record and leaves the stub empty.
            getThAgent().initByKey(null);
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }//GEN-LAST:event_clearActionPerformed


    private void newActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newActionPerformed
        // A null key opens the editor for a new record.
        openEditor(null);
    }//GEN-LAST:event_newActionPerformed

    private void extendedSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_extendedSearchActionPerformed
        Properties props = new Properties();
        // The "selectItemCommit" property is handed to the search form, which opens with the
        // stub's top-level window as its parent.
        props.setProperty("selectItemCommit", "true");
        getThAgent().openFormSearch(getTopLevelAncestor(), props);
    }//GEN-LAST:event_extendedSearchActionPerformed

    /**
     * Shortens text wider than the title row minus PADDING. Each pass drops SUFFIX.length()+1
     * characters and appends SUFFIX, so the length falls by one: "Customer order" (14 characters)
     * becomes "Customer o..." (13), then "Customer ..." (12), and so on until the text fits or
     * only 3 characters are left. A null text clears the label.
     */
    private void setHeaderText(String text) {
        if (text != null) {
            int stubTitleWidth = stubTitle.getWidth() - PADDING;
            FontMetrics fontMetrics = getFontMetrics(header.getFont());
            // shorten the text until it fits, ending it with the suffix
            if (stubTitleWidth > fontMetrics.stringWidth(SUFFIX)) {
                while ((fontMetrics.stringWidth(text) > stubTitleWidth)
                        && (text.length() > SUFFIX.length())) {
                    text = text.substring(0, text.length() - SUFFIX.length() - 1) + SUFFIX;
                }
            }
            header.setText(text);
        } else {
            header.setText("");
        }
    }

    /**
     * With no current record, the title shows only the item name, the edit button is hidden and
     * the internal list is cleared. Otherwise the title shows "item name: alias"; if the key is
     * internal, the list is moved to the same key and shown, and if not, the list is cleared and
     * the alias field shown.
     */
    private void formDtEventHappened(itd.dt.gui.dtEvent evt) {//GEN-FIRST:event_formDtEventHappened
        Object curVOPrimaryKey = getThAgent().getVOPrimaryKey();
        if (curVOPrimaryKey == null) {
            setHeaderText(itemName);
            if (itemName != null) {
                header.setToolTipText(itemName);
                header.getFontMetrics(header.getFont()).stringWidth(itemName);
            }
            editButton.setVisible(false);

            if (isInternalThAvailable()) {
                try {
                    // Clearing the list does not clear the stub, because
                    // internalThComboBoxDtEventHappened ignores a null key.
                    internalThComboBox.getThAgent().initByKey(null);
                } catch (dtException ex) {
                    Messenger.ShowError(ex);
                }
            }
        } else {
            try {
                Object voAlias = getThAgent().getVOProperty(ThClass.FLD_ALIAS);
                String voName = voAlias == null ? "" : voAlias.toString();
                // A null itemName passes null, which empties the title rather than showing ":
                // alias".
                setHeaderText(itemName == null ? null : itemName + ": " + voName);
                header.setToolTipText(voName);

                if (isInternalThAvailable()) {
                    if (isPKFromItnernalTh(curVOPrimaryKey)) {
                        try {
                            // Re-initialising only when the keys differ stops the list's own dt
                            // event from bouncing the same key back and forth with
                            // internalThComboBoxDtEventHappened.
                            if (!curVOPrimaryKey.equals(internalThComboBox.getThAgent().getVOPrimaryKey())) {
                                internalThComboBox.getThAgent().initByKey(curVOPrimaryKey);
                            }
                            toggleInternalThToggle(true);
                        } catch (dtException ex) {
                            Messenger.ShowError(ex);
                        }
                    } else {
                        try {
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
            // Edit is offered only while a record is loaded.
            editButton.setVisible(true);
        }
    }//GEN-LAST:event_formDtEventHappened

    private void editActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editActionPerformed
        // Opens the editor on the current record; the button shows VIEW or EDIT as set by
        // refreshButtons.
        openEditor(getThAgent().getVOPrimaryKey());
    }//GEN-LAST:event_editActionPerformed

    /**
     * Also called through toggleInternalThToggle with a null event.
     */
    private void internalThToggleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_internalThToggleActionPerformed
        refreshButtons();
        ((CardLayout) cardLayoutPanel.getLayout()).show(
                cardLayoutPanel, internalThToggle.isSelected() ? "list" : "alias");
    }//GEN-LAST:event_internalThToggleActionPerformed

    /**
     * A null selection is ignored and an unchanged key is not reloaded, which keeps the two agents
     * from re-triggering each other.
     */
    private void internalThComboBoxDtEventHappened(itd.dt.gui.dtEvent evt) {//GEN-FIRST:event_internalThComboBoxDtEventHappened
        try {
            Object newPK = internalThComboBox.getThAgent().getVOPrimaryKey();
            if ((newPK != null) && (!newPK.equals(getThAgent().getVOPrimaryKey()))) {
                getThAgent().initByKey(newPK);
            }
        } catch (dtException ex) {
            Messenger.ShowError(ex);
        }
    }//GEN-LAST:event_internalThComboBoxDtEventHappened
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public itd.th.gui.thGeneralName alias;
    private javax.swing.JPanel cardLayoutPanel;
    private javax.swing.JButton clearButton;
    private javax.swing.JButton createButton;
    private itd.beans.buttons.StdResourceBasedButton editButton;
    private javax.swing.JLabel header;
    /**
     * Public, like alias, so code outside the stub can reach the id field directly.
     */
    public itd.th.gui.thGeneralId id;
    /**
     * Lists the records below the id offset; its agent is the clone set in initInternalThComboBox.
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
