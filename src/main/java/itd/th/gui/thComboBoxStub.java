/*
 * Shows records fetched through the stub's agent in a combo box, or as a read-only label when not
 * editable, using a CardLayout with the cards "comboBox" and "label". reload asks the agent's
 * locateThesauri for the records that match the filter. It fills the box with ComboBoxItem
 * wrappers (key, shown value, record) and widens the component to fit the longest item, unless a
 * preferred size was set explicitly. Selection and agent stay in step both ways: picking an item
 * reinitializes the agent, and a dtSeedingPerformed event selects the agent's current primary key.
 * Assigning an agent runs reload at once, so the filter and additional properties should be set
 * beforehand.
 */
package itd.th.gui;

import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtPropertyAccessException;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtUniformHashVOClass;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

/**
 * Subclasses supply the shown property through getVOProp; T is the agent type whose records are
 * listed.
 */
public abstract class thComboBoxStub<T extends thAgent> extends thStub<T> {

    private final Logger log = Logger.getLogger(thComboBoxStub.class);
    
	/**
	 * Cleared for good by an explicit setPreferredSize call; after that adjustWidth no longer
	 * resizes the component.
	 */
	private boolean variableWidth = true;

    /**
     * The property whose value is shown for each item; constructVOArray also queries it when the
     * buttons panel is hidden, and reload uses it as the error-message field on failure.
     */
    public abstract dtVOProp getVOProp();

    public thComboBoxStub() {
        initComponents();
        // With the buttons panel hidden, constructVOArray queries only the additional properties
        // plus getVOProp.
        setButtonsPanelVisible(false);
    }

    /**
     * On a dtException the items are replaced by a single placeholder record carrying an error
     * text, so the failure shows inside the box itself; adjustWidth is skipped on that path.
     */
    @Override
    public void reload() {
        try {
            setVOArray(constructVOArray());
            adjustWidth();
        } catch (dtException ex) {
            String errorMessage = "Can't read data from server!";
            log.error("Can't read data from server!", ex);
            dtVOArray errorResultErray = new dtVOArray();
            // The placeholder can only be built when the shown property is an alias, because
            // declareField takes the alias; otherwise the list ends up empty, or holds just the
            // blank item when not required.
            if (getVOProp() instanceof dtVOPropAlias) {
                dtUniformHashVOClass dummyVOClass = new dtUniformHashVOClass();
                dummyVOClass.declareField((dtVOPropAlias) getVOProp(), String.class);
                dummyVOClass.declareField("id", Integer.class, true);
                try {
                    dtVO errorMessageVO = dummyVOClass.newInstance();
                    errorMessageVO.setProp(getVOProp(), "Can't read data from server! Look in log file.");
                    errorResultErray.add(errorMessageVO);
                } catch (dtInstantiationException ex1) {
                    log.error("Can't create dummy object!", ex1);
                } catch (dtPropertyAccessException ex2) {
                    log.error("Can't set dummy object property!", ex2);
                }

            }
            // Runs even when building the placeholder failed, so stale items from an earlier load
            // are always removed.
            setVOArray(errorResultErray);
        }
    }


    public JLabel getLabel() {
        return label;
    }

    private JLabel label;

    /**
     * Non-editable mode copies the current selection into the label before switching cards, so the
     * label shows what the combo box held.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        String cardName = "comboBox";
        if (!editable) {
            cardName = "label";
            seedToLabel();
        }
        ((CardLayout) getLayout()).show(this, cardName);
    }

    /**
     * Uses ComboBoxItem.toString, which yields "" for a null value; no selection also gives an
     * empty label.
     */
    private void seedToLabel() {
        Object selectedItem = comboBox.getSelectedItem();
        label.setText(selectedItem == null ? "" : selectedItem.toString());
    }

    public final void setButtonsPanelVisible(boolean buttonsPanelVisible) {
        buttonsPanel.setVisible(buttonsPanelVisible);
    }

    public final boolean isButtonsPanelVisible() {
        return buttonsPanel.isVisible();
    }
    /**
     * getSubContentPane returns this same panel every time; it is not part of this component's own
     * layout.
     */
    private JPanel _dummyPanel = new JPanel();

    public JPanel getSubContentPane() {
        return _dummyPanel;
    }

    /**
     * Creates the agent through its no-arg constructor; if that fails the error is only logged,
     * and the current agent and items stay as they were.
     */
    public void setThAgentClass(Class<? extends T> thAgentClass) {
        try {
            setThAgent(thAgentClass.newInstance());
        } catch (InstantiationException e) {
            log.error("Illegal thAgent class!", e);
        } catch (IllegalAccessException e) {
            log.error("Illegal thAgent class!", e);
        }
    }
   
    public void setThAgentClass2(thAgent agent) {
         setThAgent((T)agent);
    }

    private List<dtVOProp> additionalProperties = null;

    /**
     * With the buttons panel visible, all persistent query properties of the agent are requested.
     * Otherwise a copy of the additional properties is used, with the shown property appended, so
     * the stored list is not changed. Example: additional [code] gives [code, getVOProp()].
     */
    protected dtVOArray constructVOArray() throws dtException {
        List<dtVOProp> propList;
        if (isButtonsPanelVisible()) {
            propList = getThAgent().getAllPersistantQueryProperies();
        } else {
            propList = new ArrayList<dtVOProp>(getAdditionalProperties());
            propList.add(getVOProp());
        }
        return getThAgent().locateThesauri(propList, getFilter());
    }

    @Override
    public void seed(Object val) throws dtException {
        // A key that is not among the current items is replaced by null, so the superclass seeds
        // an empty value rather than one the box cannot show.
        super.seed(doesKeyExistsInItemsList(val) ? val : null);
        seedToLabel();
    }
 
    /**
     * An explicit size turns off auto-width permanently; adjustWidth calls super directly so that
     * it does not clear the flag itself.
     */
    @Override
   public void setPreferredSize(Dimension preferredSize) {
        variableWidth = false;
        super.setPreferredSize(preferredSize);
    }

    /**
     * Tooltips are set on and read from the inner combo box, not on this panel.
     */
    @Override
      public void setToolTipText(String text) {
        comboBox.setToolTipText(text);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        return comboBox.getToolTipText(event);
    }

    /**
     * The width is the widest item text in pixels plus 28, and the current preferred height is
     * kept. Example: items 40 px and 95 px wide give a preferred width of 123.
     */
    private void adjustWidth() {
        if (variableWidth) {
            int width = 0;
            FontMetrics metrics = comboBox.getFontMetrics(comboBox.getFont());

            for (int i = 0; i < comboBox.getModel().getSize(); i++) {
                int itemWidth = metrics.stringWidth(comboBox.getModel().getElementAt(i).toString());

                if (width < itemWidth) {
                    width = itemWidth;
                }
            }
            width += 28;
            super.setPreferredSize(new Dimension(width, getPreferredSize().height));
        }
    }

    private JPanel comboBoxPanel;
    public JComboBox comboBox;
    private JPanel buttonsPanel;
    private StdResourceBasedButton editButton;
    private StdResourceBasedButton createButton;

    /**
     * Builds two CardLayout cards: the combo box with the edit and new buttons to its east, and a
     * plain label. The card names must match those used in setEditable.
     */
    private void initComponents() {
        comboBoxPanel = new JPanel();
        comboBox = new JComboBox<Object>();
        buttonsPanel = new JPanel();
        editButton = new StdResourceBasedButton();
        createButton = new StdResourceBasedButton();
        label = new JLabel();

        setMaximumSize(new Dimension(10000, 21));
        // Seeding events are routed to formDtEventHappened, which keeps the selection in step with
        // the agent.
        addDtEventListener(new DtEventListener() {
            @Override
            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });

        setLayout(new CardLayout());

        comboBoxPanel.setLayout(new BorderLayout());

        // Small fixed sizes for the inner box; the width that matters comes from adjustWidth on
        // the outer component, and BorderLayout.CENTER stretches the box to fill it.
        comboBox.setMinimumSize(new Dimension(32, 22));
        comboBox.setPreferredSize(new Dimension(32, 22));
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                comboBoxActionPerformed(evt);
            }
        });

        comboBoxPanel.add(comboBox, BorderLayout.CENTER);

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        editButton.setPredefinedLook(1);
        editButton.setSuffix("EDIT");
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        buttonsPanel.add(editButton);

        createButton.setPredefinedLook(1);
        createButton.setSuffix("NEW");
        createButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createButtonActionPerformed(evt);
            }
        });

        buttonsPanel.add(createButton);

        comboBoxPanel.add(buttonsPanel, BorderLayout.EAST);

        add(comboBoxPanel, "comboBox");
        add(label, "label");
    }

    /**
     * Passes the selection to the agent only when it differs from the agent's current key. This
     * avoids reinitializing the agent when the selection merely mirrors it, for example after
     * setKey in formDtEventHappened.
     */
    private void comboBoxActionPerformed(ActionEvent evt) {
        try {
            if (getLocalKey() == null) {
                if (getThAgent().getVOPrimaryKey() != null) {
                    // the empty item was chosen: reset the agent
                    getThAgent().initByKey(null);
                }
            } else {
                if (!getLocalKey().equals(getThAgent().getVOPrimaryKey())) {
                    // only reinitialize when the agent holds a different record
                    getThAgent().initByVO(((ComboBoxItem) comboBox.getSelectedItem()).getVO());
                }
            }
        } catch (dtException ex) {
            // Failures are shown to the user instead of being thrown, because this runs from a
            // Swing listener.
            Messenger.ShowError(ex);
        }
    }

    /**
     * After a seeding event, selects the item holding the agent's primary key when it differs from
     * the current selection; two nulls count as equal. If no item holds that key, setKey leaves
     * the selection unchanged.
     */
    private void formDtEventHappened(dtEvent evt) {
        if (evt instanceof dtSeedingPerformed) {
            Object newKey = getThAgent().getVOPrimaryKey();
            if ((newKey == null && getLocalKey() != null) || (newKey != null && !newKey.equals(getLocalKey()))) {
                setKey(newKey);
            }
        }
    }

    /**
     * Passes the agent's current key to openEditor; the create button passes null instead.
     */
    private void editButtonActionPerformed(ActionEvent evt) {
        openEditor(getThAgent().getVOPrimaryKey());
    }

    private void createButtonActionPerformed(ActionEvent evt) {
        openEditor(null);
    }

    public JComboBox getComponent() {
        return comboBox;
    }
    /**
     * Null by default; constructVOArray hands it unchanged to locateThesauri.
     */
    private thLocateOptionsSet filter = null;
    public void setFilter(thLocateOptionsSet filter) {
        this.filter = filter;
    }
    public thLocateOptionsSet getFilter() {
        return filter;
    }

    public thLocateOptionsSet getFilter(dtVOPropAlias property) {
        return getFilter(property.getAlias());
    }

    /**
     * Builds an equality condition between propertyName and the agent's current key as text.
     * Example: key 42 gives propertyName = "42". With no current record the returned set is empty.
     */
    public thLocateOptionsSet getFilter(String propertyName) {
        Object selectedId = getThAgent().getVOPrimaryKey();
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        if (selectedId != null) {
            optionsSet.add(new thBooleanEqual(getAgent(), propertyName, selectedId.toString()));
        }
        return optionsSet;
    }

    /**
     * Created lazily so that callers can add to the returned list directly. Setting null through
     * setAdditionalProperties brings the lazy creation back.
     */
    public List<dtVOProp> getAdditionalProperties() {
        if (additionalProperties == null) {
            additionalProperties = new ArrayList<dtVOProp>();
        }
        return additionalProperties;
    }

    public void setAdditionalProperties(List<dtVOProp> properties) {
        additionalProperties = properties;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so adding to the list returned by
     * getAdditionalProperties then throws UnsupportedOperationException.
     */
    public void setAdditionalProperties(dtVOProp[] properties) {
        setAdditionalProperties(Arrays.asList(properties));
    }

    /**
     * Only items with a non-null key count, so a box holding just the blank item is empty.
     */
    public boolean isEmpty() {
        for (int i = comboBox.getItemCount() - 1; i >= 0; i--) {
            Object item = comboBox.getItemAt(i);
            if (item instanceof ComboBoxItem) {
                if (((ComboBoxItem) item).getKey() != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the items from scratch. A blank null-keyed item goes first unless required, which
     * lets the user choose nothing. Each record becomes an item of its primary key, its
     * shown-property value and the record itself; a record whose property cannot be read is logged
     * and skipped. Adding the first item to an empty model selects it, which fires the action
     * listener and so comboBoxActionPerformed.
     */
    private void setVOArray(dtVOArray pValues) {
        comboBox.removeAllItems();
        if (!isRequired()) {
            comboBox.addItem(new ComboBoxItem(null, "", null));
        }
        if (pValues != null) {
            dtVOProp prop = getVOProp();
            for (Iterator it = pValues.iterator(); it.hasNext();) {
                dtVO vo = (dtVO) it.next();
                try {
                    Object value = vo.getProp(prop);
                    comboBox.addItem(new ComboBoxItem(vo.getPrimaryKey(), value, vo));
                } catch (dtPropertyAccessException ex) {
                    log.error("", ex);
                }
            }
        }

    }

    /**
     * A null key always counts as present.
     */
    private boolean doesKeyExistsInItemsList(Object pKey) {
        // Keys are compared with equals, so key types must match: Integer 5 does not match Long 5.
        if (pKey != null) {
            for (int i = 0; i < comboBox.getItemCount(); i++) {
                Object item = comboBox.getItemAt(i);
                if (item instanceof ComboBoxItem) {
                    if (pKey.equals(((ComboBoxItem) item).getKey())) {
                        return true;
                    }
                }

            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Selects the first item whose key equals pKey, with null matching the blank item; an unknown
     * key leaves the selection unchanged.
     */
    public void setItem(Object pKey) {
        setKey(pKey);
    }

    private void setKey(Object pKey) {
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            Object item = comboBox.getItemAt(i);
            if (item instanceof ComboBoxItem) {
                Object itemKey = ((ComboBoxItem) item).getKey();
                if ((itemKey == null && pKey == null)
                        || (itemKey != null && itemKey.equals(pKey))) {
                    comboBox.setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    /**
     * Null both when nothing is selected and when the blank item is selected.
     */
    private Object getLocalKey() {
        ComboBoxItem item = (ComboBoxItem) comboBox.getSelectedItem();
        if (item != null) {
            return item.getKey();
        }
        return null;
    }

    public dtVO getVO() {
        ComboBoxItem item = (ComboBoxItem) comboBox.getSelectedItem();
        if (item != null) {
            return item.getVO();
        }
        return null;
    }

    /**
     * Returns the selected record's primary key. With no record, because nothing or the blank item
     * is selected, the superclass value is returned instead.
     */
    @Override
    public Object reapValue() throws dtException {
        dtVO vo = getVO();
        return vo == null ? super.reapValue() : vo.getPrimaryKey();
    }

    public void clear() {
    }

    @Override
    public void setThAgent(T pAgent) {
        super.setThAgent(pAgent);
        // Assigning an agent queries it at once, so the filter, additional properties and required
        // flag should be set before this call.
        reload();
    }

    public int getItemCount() {
        return comboBox.getItemCount();
    }

    /**
     * Pairs a record key with its shown value and the record; the combo box displays toString, and
     * the blank item has all three null.
     */
    public static class ComboBoxItem {

        private final Object iKey;
        private final Object iValue;
        private final dtVO iVo;

        public ComboBoxItem(Object pKey, Object pValue, dtVO pVo) {
            iKey = pKey;
            iValue = pValue;
            iVo = pVo;
        }

        public Object getKey() {
            return iKey;
        }

        public Object getValue() {
            return iValue;
        }

        public dtVO getVO() {
            return iVo;
        }

        @Override
        public String toString() {
            if (iValue == null) {
                return "";
            } else if (iValue instanceof String) {
                return (String) iValue;
            } else {
                return iValue.toString();
            }
        }
    }

        /**
         * A name is applied only once both parts are non-null, so nothing is set until setDtName
         * gets a non-null name.
         */
        private String _dtPrefix = "dt_";
        private String _dtName = null;

        public String getDtPrefix() {
            return _dtPrefix;
        }

        /**
         * Passes the joined text to the superclass setName, for example prefix dt_ and name alias
         * give dt_alias; does nothing when either part is null.
         */
        public void setPrefixedName(String pPrefix, String pName) {
            if (pPrefix != null && pName != null) {
                super.setName(pPrefix + pName);
            }
        }

        public void setDtPrefix(String dtPrefix) {
            // A null prefix is stored as "", so the name then becomes the bare dtName.
            _dtPrefix = dtPrefix == null ? "" : dtPrefix;
            setPrefixedName(_dtPrefix, _dtName);
        }

        public String getDtName() {
            return _dtName;
        }

        public void setDtName(String dtName) {
            _dtName = dtName;
            setPrefixedName(_dtPrefix, _dtName);
        }

    /**
     * Read only while items are rebuilt, so a change takes effect on the next reload.
     */
    private boolean required = false;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

}
