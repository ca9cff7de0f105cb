/*
 * Edits the value of one detail parameter for one worderId. It shows a combo box of predefined
 * values when thParamValuesAgent supplies any, and a right-aligned numeric text field otherwise.
 * The constructor wires both editors, then loads the existing thWOrderParamsAgent record for that
 * pair; if none exists it seeds one from autoEngineParamVO or starts empty. Typed numbers are
 * written to the agent's VO only when no listener vetoes PARAMETER_VALUE. Combo selections are
 * offered to listeners as PARAMETER_VALUE_PK and written when the combo reports a primary-key
 * change. Each real write fires ParamValueChanged, and commit() later stores the VO, or deletes
 * the record when the editor is empty.
 */
package bellarel.thesauri.worderparams;

import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtDefaultFarmer;
import itd.dt.dtException;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.dtPropertyAccessException;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.AutoEngineParamEntity;
import bellarel.ejb3.entity.DetailParamEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.thesauri.paramvalues.thParamValuesAgent;

public class WOrderParamEditorPanel extends dtPanel<thWOrderParamsAgent> {

    /**
     * Property names used with fireVetoableChange: PARAMETER_VALUE_PK for combo selections and
     * PARAMETER_VALUE for typed numbers. In both cases listeners receive a ParamValueMetadata as
     * the old and the new value.
     */
    public static final String PARAMETER_VALUE_PK = "paramValuePK";
    public static final String PARAMETER_VALUE    = "paramValue";
    /**
     * Display text for an absent value, returned by getValueAsString and toString.
     */
    public static final String NULL_VALUE_AS_STRING = "-";

    /**
     * Aliases used to read and write the agent VO's properties by name.
     */
    private static final dtVOPropAlias worderIdAlias      = new dtVOPropAlias("worderId");
    private static final dtVOPropAlias detailParamIdAlias = new dtVOPropAlias("detailParamId");
    private static final dtVOPropAlias paramValueIdAlias  = new dtVOPropAlias("paramValueId");
    private static final dtVOPropAlias valueAlias          = new dtVOPropAlias("value");

    /**
     * Built lazily and shared by every panel; see getDecimalFormat.
     */
    private static DecimalFormat decimalFormat  = null;
    private         thWOrderParamsAgent worderParamsAgent;
    /**
     * The detail parameter this panel edits, kept for callers and copied into every
     * ParamValueMetadata.
     */
    private dtVO<Integer, ThClass<DetailParamEntity>> _detailParamVO;
    private Logger log = Logger.getLogger(WOrderParamEditorPanel.class);

    /**
     * The primary key of detailParamVO scopes both the list of predefined values and the record
     * lookup. autoEngineParamVO may be null; its values are used only when no stored record
     * exists.
     */
    public WOrderParamEditorPanel(Integer worderId, dtVO detailParamVO, dtVO autoEngineParamVO) {
        // Must run first, because paramValue, value and cardPanel are created here and used below.
        initComponents();

        _detailParamVO = detailParamVO;
        Integer detailParamId = (Integer)detailParamVO.getPrimaryKey();

        // init combobox
        thParamValuesAgent paramValuesAgent = new thParamValuesAgent();
        paramValuesAgent.setDetailParamId(detailParamId);
        paramValue.setThAgent(paramValuesAgent);
        // With no predefined values the text card is shown instead; a CardLayout otherwise shows
        // its first added card, the combo.
        if (!isComboBox()) {
            ((CardLayout)cardPanel.getLayout()).show(cardPanel, "textPanel");
        }

        // init agent
        worderParamsAgent = new thWOrderParamsAgent();
        // Both ids feed the agent's mandatory locate options, which limit
        // locateThesauriAllParameters below to this pair.
        worderParamsAgent.setWorderId(worderId);
        worderParamsAgent.setDetailParamId(detailParamId);
        setAgent(worderParamsAgent);

        // init locator by agent
        try {
            getAgent().getMapper().setPrefix("dt_"); // component names carry the "dt_" prefix
            dtVOArray wordersParams = worderParamsAgent.locateThesauriAllParameters();
            // Zero rows leads to a new, unstored record; more than one row gives a warning, and
            // the first row is edited.
            if (wordersParams.size() == 0) {
                // replace null by autoEngineVO
                if (autoEngineParamVO != null) {
                    System.out.println(autoEngineParamVO);
                    // A fresh VO takes the value id and the number from the auto engine defaults,
                    // while the worderId comes from this panel.
                    dtVO worderParam = worderParamsAgent.createEmptyVOClone();
                    worderParam.setProp(WOrderParamEntity.FLD_WORDER_ID, worderId);
                    worderParam.setProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID, autoEngineParamVO.getProp(AutoEngineParamEntity.FLD_DETAIL_PARAM_ID));
                    worderParam.setProp(WOrderParamEntity.FLD_PARAM_VALUE_ID, autoEngineParamVO.getProp(AutoEngineParamEntity.FLD_PARAM_VALUE_ID));
                    worderParam.setProp(WOrderParamEntity.FLD_VALUE, autoEngineParamVO.getProp(AutoEngineParamEntity.FLD_VALUE));
                    worderParamsAgent.seed(worderParam);
                } else {
                    worderParamsAgent.initByKey(null);
                }
            } else {
                if (wordersParams.size() > 1) {
                    Messenger.ShowMessage("Duplicated worder detail parameters!");
                }
                worderParamsAgent.initByVO(wordersParams.get(0));
            }
        } catch (dtException e) {
            // Load failures are shown to the user rather than thrown, so construction still
            // completes.
            Messenger.ShowError(e);
        }
    }

    /**
     * Builds the format on the first call and reuses it afterwards. The decimal separator is
     * always '.', whatever the locale, while grouping and pattern follow the default locale; for
     * example, 2.50 formats as 2.5.
     */
    public static DecimalFormat getDecimalFormat() {
    	if (decimalFormat == null) {
    		decimalFormat = new DecimalFormat();
    		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
    		decimalFormatSymbols.setDecimalSeparator('.');
    		decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    	}
    	return decimalFormat;
    }

    /**
     * Formats a number for display, with null giving NULL_VALUE_AS_STRING. val must be a Number,
     * because DecimalFormat throws IllegalArgumentException for other types.
     */
    public static String toString(Object val) {
    	return val == null ? NULL_VALUE_AS_STRING : getDecimalFormat().format(val);
    }

    /**
     * Depends on whether the combo's agent holds any values for this detail parameter, and decides
     * which editor is live everywhere in the panel.
     */
    private boolean isComboBox() { return !paramValue.isEmpty(); }

    /**
     * Writes both scope ids into the VO before saving, so a seeded or empty VO is stored under
     * this pair. An empty editor deletes the record instead and returns the result of delete();
     * otherwise the method returns true when commit() yields a non-null result.
     */
    public boolean commit() throws dtException {
        worderParamsAgent.setVOProperty(worderIdAlias, worderParamsAgent.getWorderId());
        worderParamsAgent.setVOProperty(detailParamIdAlias, worderParamsAgent.getDetailParamId());
        if(isNull()) { // if current value comes to nil we should delete this record at all
        	return getAgent().delete();        	
        } else {
            return getAgent().commit() != null;
        }
    }

    public dtVO<Integer, ThClass<DetailParamEntity>> getDetailParamVO() {
       return _detailParamVO;
    }

    public dtVO getWOrderParamVO() {
       return worderParamsAgent.getVOClone();
    }

    /**
     * In combo mode this returns the selected entry's alias. In text mode it returns the VO's
     * number formatted with a '.' decimal separator.
     */
    public String getValueAsString() throws dtPropertyAccessException {
        if(isNull()) return NULL_VALUE_AS_STRING;
        if(isComboBox()) {
            return paramValue.getThAgent().getVOProperty(ThClass.FLD_ALIAS).toString();
        } else {
            return toString(worderParamsAgent.getVOProperty(WOrderParamEntity.FLD_VALUE));
        }
    }

    /**
     * Hides the clear button when read-only, so the editor cannot be emptied through it.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        clearButton.setVisible(editable);
        value.setEditable(editable);
    }

    /**
     * In combo mode, empty means no selected key; in text mode it means empty text. The text field
     * is checked rather than the VO, and commit() relies on this test to choose delete.
     */
    public boolean isNull() { return isComboBox() ? paramValue.getThAgent().getVOPrimaryKey() == null : value.getText().length() == 0; }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        value.setToolTipText(text);
        paramValue.setToolTipText(text);
    }

    /**
     * Common write path for both editors. It changes the VO and fires ParamValueChanged only when
     * the value differs, so pressing Enter again or leaving the field with the same number raises
     * no event; Objects.equals treats two nulls as equal.
     */
    private void generalValueActionPerformed(dtVOPropAlias propAlias, Object newValue) throws dtException {
        Object voValue = ((thWOrderParamsAgent)getAgent()).getVOProperty(propAlias);
        if (!Objects.equals(voValue, newValue)) {
            getAgent().setVOProperty(propAlias, newValue);
            fireDtEvent(new ParamValueChanged(this));
        }
    }

    /**
     * Sent to DtEventListeners after each real change to the VO's number or value id.
     */
    public class ParamValueChanged extends dtEvent {
        public ParamValueChanged(Object source) {
            super(source);
        }
    }

    /**
     * Parses the text as a Double and compares it with the VO's number. A change is first offered
     * to vetoable listeners and applied only if none objects. On a veto the field is reset from
     * the VO: for example, with 3.0 stored, typing 5 and being vetoed shows "3.0" again.
     */
    private void valueFieldActionPerformed() {
        try {
            Object newValue = dtDefaultFarmer.reapValue(value, Double.class);
            // Both outcomes are treated as "no number", and the field is emptied to match.
            if(newValue == null || newValue.getClass().equals(Object.class)) {
                newValue = null;
                value.setText(null);
            }
            Double voValue = (Double)((thWOrderParamsAgent)getAgent()).getVOProperty(valueAlias);
            if (!Objects.equals(voValue, newValue)) {
                try {
                    // The old metadata carries the stored number and the new metadata the typed
                    // one, both with the VO's current value id.
                    fireVetoableChange(PARAMETER_VALUE, new ParamValueMetadata(voValue), new ParamValueMetadata((Double)newValue));
                    generalValueActionPerformed(valueAlias, newValue);
                } catch (PropertyVetoException e) {
                    value.setText(voValue == null ? null : voValue.toString());
                }
            }
        } catch (dtException e){
            Messenger.ShowError(e);
        }
    }

    /**
     * Snapshot handed to vetoable listeners. It pairs the proposed value id and number with the
     * ones the VO holds before the change, together with the detail parameter.
     */
    public class ParamValueMetadata {
        /**
         * Taken from the enclosing panel when the snapshot is created.
         */
        private dtVO<Integer, ThClass<DetailParamEntity>> detailParamVO = _detailParamVO;
        private Integer paramValueId;
        private Integer currentParamValueId;
        private Double value;

        private Double currentValue;

        /**
         * For combo changes, paramValueId is the proposed entry's key, or null when none is
         * selected. value and currentValue both come from the VO, so only the id can differ.
         */
        public ParamValueMetadata(dtVO paramValueVO) {
            paramValueId = paramValueVO == null ? null : (Integer)paramValueVO.getPrimaryKey();
            try {
                currentParamValueId = (Integer)((thWOrderParamsAgent)getAgent()).getVOProperty(paramValueIdAlias);
                // If a read fails, the fields not yet set stay null.
                currentValue = value = (Double)((thWOrderParamsAgent)getAgent()).getVOProperty(valueAlias);
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
            }
        }

        /**
         * For typed changes, both ids come from the VO, so only the number can differ.
         */
        public ParamValueMetadata(Double value) {
            this.value = value;
            try {
                currentParamValueId = paramValueId = (Integer)((thWOrderParamsAgent)getAgent()).getVOProperty(paramValueIdAlias);
                currentValue = (Double)((thWOrderParamsAgent)getAgent()).getVOProperty(valueAlias);
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
            }
        }

        public dtVO<Integer, ThClass<DetailParamEntity>> getDetailParamVO() { return detailParamVO; }
        private Integer getParamValueId() { return paramValueId; }
        private Integer getCurrentParamValueId() { return currentParamValueId; }

        /**
         * True when the id or the number differs from the VO's. For example, the same id with 3.0
         * proposed and 3.0 current gives false.
         */
        public boolean isReallyNew() {
            return !Objects.equals(getCurrentParamValueId(), getParamValueId()) || !Objects.equals(value, currentValue);
        }
    }
    
    /*--------------------------------------------- GUI Stuff ----------------------------------------------*/
    private JPanel cardPanel;

    private JPanel cardPanel1;
    private StdResourceBasedButton clearButton;
    private JPanel comboBoxPanel;
    /**
     * Combo of predefined values. Its agent is set in the constructor, and its selected key is
     * copied into the VO's paramValueId.
     */
    private thComboBoxPropAliasStub paramValue;
    /**
     * Numeric editor; its name "dt_value" matches the "dt_" mapper prefix set in the constructor.
     */
    private JTextField value;

    /**
     * Places the combo card and the text card in cardPanel, puts the clear button at the line end
     * beside them, and connects every listener to the handlers below.
     */
    private void initComponents() {
        cardPanel1 = new JPanel();
        comboBoxPanel = new JPanel();
        clearButton = new StdResourceBasedButton();
        cardPanel = new JPanel();
        paramValue = new thComboBoxPropAliasStub<>();
        value = new JTextField();

        // GUI design stuff
        cardPanel1.setLayout(new CardLayout());
        comboBoxPanel.setLayout(new BorderLayout());
        clearButton.setPredefinedLook(1);
        clearButton.setSuffix("CLEAR");
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });
        comboBoxPanel.add(clearButton, BorderLayout.LINE_END);        
        // end GUI design stuff

        cardPanel.setLayout(new CardLayout());

        // Work with paramValue property
        paramValue.setDtName("paramValueId");
        // A primary-key change in the combo is copied into the VO's paramValueId.
        paramValue.addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                paramValueDtEventHappened(evt);
            }
        });
        // Forwarded as PARAMETER_VALUE_PK, so this panel's listeners can veto a selection.
        paramValue.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                paramValueVetoableChange(evt);
            }
        });
        cardPanel.add(paramValue, "card2");
        // End of work with paramValue property

        // GUI design stuff
        value.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        value.setHorizontalAlignment(SwingConstants.RIGHT);
        value.setMargin(new Insets(0, 2, 0, 2));
        value.setName("dt_value");
        value.setPreferredSize(new Dimension(100, 19));
        // Pressing Enter and losing focus both apply the typed text.
        value.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                valueActionPerformed(evt);
            }
        });
        // Gaining focus selects all the text so it can be overwritten; losing focus applies it and
        // clears the selection.
        value.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                valueFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                valueFocusLost(evt);
            }
        });
        cardPanel.add(value, "textPanel");

        comboBoxPanel.add(cardPanel, BorderLayout.CENTER);
        cardPanel1.add(comboBoxPanel, "card2");
        add(cardPanel1, BorderLayout.PAGE_START);
        // End of GUI design stuff
    }

    /**
     * In combo mode the combo agent is reset to no key, and the change reaches the VO through the
     * combo's own events. In text mode the field is emptied and applied at once, passing through
     * the veto, and focus moves to the component before the button.
     */
    private void clearButtonActionPerformed(ActionEvent evt) {
        try {
            if(isComboBox()) {
                paramValue.getThAgent().initByKey(null);
            } else {
                value.setText(null);
                valueFieldActionPerformed();
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent(clearButton);
            }
        } catch(dtException e) {
            Messenger.ShowError(e);
        }
    }

    /**
     * Only primary-key changes are handled; the new key becomes the VO's paramValueId and may be
     * null after a clear.
     */
    private void paramValueDtEventHappened(dtEvent evt) {
        if(evt instanceof dtPrimaryKeyChanged) {
            try {
                generalValueActionPerformed(paramValueIdAlias, ((dtPrimaryKeyChanged)evt).getNewPK());
            } catch (dtException e) {
                Messenger.ShowError(e);
            }
        }
    }

    /**
     * The combo's old and new VOs are turned into metadata, and a veto thrown by a listener
     * propagates back to the combo.
     */
    private void paramValueVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        if(evt.getPropertyName().equals("dtPrimaryKey")) {
            fireVetoableChange(PARAMETER_VALUE_PK, new ParamValueMetadata((dtVO)evt.getOldValue()), new ParamValueMetadata((dtVO)evt.getNewValue()));
        }
    }

    /**
     * Applies the text, then moves focus past the clear button, so Enter advances to the next
     * field.
     */
    private void valueActionPerformed(ActionEvent evt) {
        valueFieldActionPerformed();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(clearButton);
    }

    /**
     * Clears the selection so the field does not stay highlighted.
     */
    private void valueFocusLost(FocusEvent evt) {
        valueFieldActionPerformed();
        value.setSelectionStart(0);
        value.setSelectionEnd(0);
    }

    private void valueFocusGained(FocusEvent evt) {
        value.setSelectionStart(0);
        value.setSelectionEnd(value.getText().length());
    }
}
