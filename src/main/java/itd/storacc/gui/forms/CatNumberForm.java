/*
 * Dialog that edits one catalog-number record through a thCatNumbersAgent attached to a dtPanel,
 * with two more tabs that list the record's suite entries and its engines. Construction builds the
 * Swing layout, adds two hidden fields (alias and type), loads the record by key and then wires up
 * the tabs. OK validates the required fields, fills in the hidden values, commits through the
 * agent and reloads the engines tab. The suite and engines tabs need a saved record, so leaving
 * the first tab on a new record commits it first and lets the switch happen only if that commit
 * succeeds. getResult reports 1 once any commit has succeeded while the dialog was open, and 2
 * otherwise.
 */
package itd.storacc.gui.forms;

import itd.dt.dtAgent;
import itd.dt.dtCreateException;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtStringComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.resources.appprop.AppPropertyException;
import itd.storacc.StoraccPackageManager;
import itd.storacc.appprop.impl.AppPropManagerFactory;
import itd.storacc.appprop.impl.StoraccProps;
import itd.storacc.gui.thesauri.catnames.thCatNameStub;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatnumberEnginesAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturerStub;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitStub;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.suites.thSuitesAgent;
import itd.th.forms.thSearchPanel;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import itd.th.thPackageManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;

public class CatNumberForm extends thItemDialog implements thItemResult{
    /**
     * Result code read through getResult: it starts at 2 and updateVO sets it to 1 after a
     * successful commit. A commit can also come from a tab switch, so Cancel after such a switch
     * still leaves 1.
     */
    private int iResult = 2;
    private thCatNameStub catNameStub;
    private JTextField dt_code1c;
    private JTextArea dt_comment;
    private JTextField dt_ekka;
    private JLabel dt_id;
    private JTextField dt_number;
    /**
     * List on the third tab (index 2), filled by activateEnginesPanel with the engines of the
     * saved record.
     */
    private thSearchPanel enginesSearchPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JTabbedPane jTabbedPane1;
    private thManufacturerStub manufacturerStub;
    private thMeasUnitStub measUnitStub;
    private dtPanel panel;
    private stdButtonCancel stdButtonCancel1;
    private stdButtonOk stdButtonOk1;
    /**
     * List on the second tab (index 1), filled by activateSuitePanel. postInit disables this tab,
     * and only activateSuitePanel enables it again.
     */
    private thSearchPanel thSearchPanel1;
    private JRadioButton typeRadioButton;
    /**
     * Hidden components created in addHiddenComponents rather than initComponents. Before each
     * commit, setHiddenComponentsValues copies the number text into dt_alias and sets dt_type to 2
     * (suite) or 1 (plain).
     */
    private dtStringComponent dt_alias;
    private dtIntegerComponent dt_type;
    public CatNumberForm() {
        // This constructor has no parent window and opens a new record (null key). Errors are
        // shown to the user instead of being thrown, so the caller can get a form whose agent
        // never finished loading.
        try {
            init(null);
        } catch (dtException e) {
            Messenger.ShowError(e);
        };
    }
    
    public CatNumberForm(java.awt.Frame parent, boolean modal, Integer key) throws dtException{
        super(parent, modal);
        init(key);
    }

    public CatNumberForm(java.awt.Dialog parent, boolean modal, Integer key) throws dtException {
        super(parent, modal);
        init(key);
    }
    
    /**
     * The order matters: the hidden components must exist before the key is loaded, and postInit
     * reads dt_type after initByKey, so it sees the stored type rather than an empty value.
     */
    private void init(Integer key) throws dtException {
        initComponents();
        addHiddenComponents();
        panel.setAgent(new thCatNumbersAgent());
        // The bound components are named with this same "dt_" prefix (dt_id, dt_comment,
        // dt_code1c, dt_ekka, dt_manufacturerId and so on).
        panel.getAgent().getMapper().setPrefix("dt_");
        panel.getAgent().initByKey(key);
        postInit();
    }
    
    /**
     * The calling instance only acts as a factory: a new modal form is built for the key and
     * returned. Because the dialog is modal, show() blocks until closeWindow hides it, so the
     * caller can read getResult from the returned form right away. A key that is not an Integer
     * fails the cast with ClassCastException.
     */
    public CatNumberForm tryToOpen(Dialog parent, Object key) throws dtException{
        CatNumberForm obj  = new CatNumberForm(parent, true, (Integer)key);
        obj.show();
        return obj;
    }

    public CatNumberForm tryToOpen(Frame parent, Object key) throws dtException{
        CatNumberForm obj  = new CatNumberForm(parent, true, (Integer)key);
        obj.show();
        return obj;
    }

    /**
     * Layout of the first tab in panel, by grid row: number field (rows 0-1) with the id box
     * beside it, the suite radio button (2), the manufacturer, name and unit pickers (5-7), the
     * code1c/ekka sub-panel (8), an empty jPanel4 (9), the comment (11-13) and the buttons (18).
     * The tab order (common, suite, engines) fixes the indices 1 and 2 used by postInit and
     * tabbedPaneSelected.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        this.jTabbedPane1 = new javax.swing.JTabbedPane();
        this.panel = new itd.dt.gui.dtPanel();
        this.jLabel2 = new javax.swing.JLabel();
        this.dt_number = new javax.swing.JTextField();
        this.jPanel1 = new javax.swing.JPanel();
        this.stdButtonOk1 = new bellarel.beans.buttons.stdButtonOk();
        this.stdButtonCancel1 = new bellarel.beans.buttons.stdButtonCancel();
        this.jPanel2 = new javax.swing.JPanel();
        this.dt_id = new javax.swing.JLabel();
        this.jLabel1 = new javax.swing.JLabel();
        this.dt_comment = new javax.swing.JTextArea();
        this.manufacturerStub = new itd.storacc.gui.thesauri.manufacturers.thManufacturerStub();
        this.catNameStub = new itd.storacc.gui.thesauri.catnames.thCatNameStub();
        this.measUnitStub = new itd.storacc.gui.thesauri.measunits.thMeasUnitStub();
        this.typeRadioButton = new javax.swing.JRadioButton();
        this.jPanel3 = new javax.swing.JPanel();
        this.jLabel3 = new javax.swing.JLabel();
        this.dt_code1c = new javax.swing.JTextField();
        this.jLabel4 = new javax.swing.JLabel();
        this.dt_ekka = new javax.swing.JTextField();
        this.jPanel4 = new javax.swing.JPanel();
        this.thSearchPanel1 = new itd.th.forms.thSearchPanel();
        this.enginesSearchPanel = new itd.th.forms.thSearchPanel();

        setTitle(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.title"));
        setName("catNameForm");
        // The zero size here is replaced by the final setSize(442, 584) at the end of this method.
        setSize(new java.awt.Dimension(0, 0));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        getContentPane().setLayout(new java.awt.GridBagLayout());

        this.jTabbedPane1.setMinimumSize(new java.awt.Dimension(570, 455));
        this.jTabbedPane1.setPreferredSize(new java.awt.Dimension(570, 460));
        this.panel.setMinimumSize(new java.awt.Dimension(560, 392));
        this.panel.setPreferredSize(new java.awt.Dimension(560, 397));
        this.panel.setLayout(new java.awt.GridBagLayout());

        this.jLabel2.setText(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.number"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 0);
        this.panel.add(this.jLabel2, gridBagConstraints1);

        // Font style 1 is Font.BOLD; the id label below uses the same bold 14-point font.
        this.dt_number.setFont(new java.awt.Font("Dialog", 1, 14));
        this.dt_number.setMargin(new java.awt.Insets(0, 2, 0, 2));
        this.dt_number.setMinimumSize(new java.awt.Dimension(250, 21));
        this.dt_number.setName("dt_name");
        this.dt_number.setPreferredSize(new java.awt.Dimension(250, 24));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 10);
        this.panel.add(this.dt_number, gridBagConstraints1);

        this.stdButtonOk1.setPredefinedLook(3);
        this.stdButtonOk1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdButtonOk1ActionPerformed(evt);
            }
        });

        this.jPanel1.add(this.stdButtonOk1);

        this.stdButtonCancel1.setPredefinedLook(3);
        this.stdButtonCancel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdButtonCancel1ActionPerformed(evt);
            }
        });

        this.jPanel1.add(this.stdButtonCancel1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 18;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        this.panel.add(this.jPanel1, gridBagConstraints1);

        this.jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        this.jPanel2.setMinimumSize(new java.awt.Dimension(90, 40));
        this.jPanel2.setPreferredSize(new java.awt.Dimension(90, 40));
        this.jPanel2.setLayout(new java.awt.BorderLayout());

        this.dt_id.setFont(new java.awt.Font("Dialog", 1, 14));
        this.dt_id.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.dt_id.setName("dt_id");
        this.jPanel2.add(this.dt_id, java.awt.BorderLayout.CENTER);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        // The id box spans rows 0 and 1 in column 1, so it sits beside both the number label and
        // the number field.
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 10);
        this.panel.add(this.jPanel2, gridBagConstraints1);

        this.jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        this.jLabel1.setText(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.comment"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 0);
        this.panel.add(this.jLabel1, gridBagConstraints1);

        this.dt_comment.setName("dt_comment");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.gridwidth = 2;
        // A gridheight of -1 is GridBagConstraints.RELATIVE. The comment area is the only
        // component here with weightx and weighty set, so it takes any extra space when the dialog
        // is resized.
        gridBagConstraints1.gridheight = -1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 10);
        this.panel.add(this.dt_comment, gridBagConstraints1);

        this.manufacturerStub.setName("dt_manufacturerId");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 10);
        this.panel.add(this.manufacturerStub, gridBagConstraints1);

        this.catNameStub.setName("dt_catNameId");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 10);
        this.panel.add(this.catNameStub, gridBagConstraints1);

        this.measUnitStub.setName("dt_measUnitId");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 10);
        this.panel.add(this.measUnitStub, gridBagConstraints1);

        this.typeRadioButton.setText(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.suite"));
        this.typeRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeRadioButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        this.panel.add(this.typeRadioButton, gridBagConstraints1);

        this.jPanel3.setLayout(new java.awt.GridBagLayout());

        this.jLabel3.setText(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.code1c"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 0);
        this.jPanel3.add(this.jLabel3, gridBagConstraints1);

        this.dt_code1c.setName("dt_code1c");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 10);
        this.jPanel3.add(this.dt_code1c, gridBagConstraints1);

        this.jLabel4.setText(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.ekka"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 0);
        this.jPanel3.add(this.jLabel4, gridBagConstraints1);

        this.dt_ekka.setName("dt_ekka");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 10);
        this.jPanel3.add(this.dt_ekka, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 10);
        this.panel.add(this.jPanel3, gridBagConstraints1);

        this.jPanel4.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 10);
        this.panel.add(this.jPanel4, gridBagConstraints1);

        this.jTabbedPane1.addTab(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.tabCaption.commonData"), this.panel);

        this.jTabbedPane1.addTab(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.tabCaption.suiteData"), this.thSearchPanel1);

        this.jTabbedPane1.addTab(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.tabCaption.enginesData"), this.enginesSearchPanel);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(this.jTabbedPane1, gridBagConstraints1);

        setSize(new java.awt.Dimension(442, 584));
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
    }//GEN-END:initComponents
/**
 * The radio button is hidden in postInit, so this handler runs only if the button is shown or
 * clicked from code.
 */
private void typeRadioButtonActionPerformed(ActionEvent evt){
        activateSuitePanel();
}

private void stdButtonOk1ActionPerformed(java.awt.event.ActionEvent evt) {         
    // The dialog closes only when validation and commit both succeed. Otherwise it stays open with
    // the message already shown by updateVO.
    if(updateVO())
        closeWindow();
}

/**
 * This is the single commit path, shared by OK, tab switching and the suite button. It returns
 * true only after a successful commit; a failed validation or a dtException leaves iResult
 * unchanged.
 */
private boolean updateVO() {
    if(validateFields()) {
        try {
            // The hidden values must be filled in before commit, or the record would be saved with
            // a stale alias and type.
            setHiddenComponentsValues();
            panel.getAgent().commit();
            iResult = 1;
            // After every commit the engines tab is rebuilt, so a record that has just been
            // created gets its engines list straight away.
            activateEnginesPanel();
            return true;
        } catch (dtException e) {
            Throwable root = e.getRootCause();
            // When the root cause is a dtCreateException, its error code picks a specific message:
            // code 5, for example, reads the key "th.createError.5" from the th bundle. Any other
            // failure shows the generic ServerError text together with the exception.
            if (root instanceof dtCreateException) {
                dtCreateException ce = (dtCreateException)root;
                Messenger.ShowMessage(thPackageManager.getTextBundle().getString("th.createError." + ce.getErrorCode()));
            } else {
                Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"), e);
            };
        };
    };
    return false;
}

private void setHiddenComponentsValues(){
    dt_alias.setValue(dt_number.getText());
    dt_type.setValue(typeRadioButton.isSelected()?Integer.valueOf(2):Integer.valueOf(1));
}
/**
 * These components are added to panel but are not placed in the layout grid. postInit,
 * setHiddenComponentsValues and activateSuitePanel all use dt_type without a null check, so this
 * must run before them.
 */
private void addHiddenComponents(){
    panel.add(dt_alias = new dtStringComponent("dt_alias"));
    panel.add(dt_type = new dtIntegerComponent("dt_type"));        
}

private void postInit(){
    // A null type, as on a new record, leaves the radio button in its default unselected state.
    // Only the value 2 selects it.
    if(dt_type.getValue()!=null){
        typeRadioButton.setSelected(new Integer(2).equals(dt_type.getValue()));
    }
    // The listener is added after the initial loading, so the initial setup does not trigger tab
    // switching or commits.
    jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                int sel = ((javax.swing.JTabbedPane)evt.getSource()).getSelectedIndex();
                tabbedPaneSelected(sel);
            }
        });
    
    typeRadioButton.setVisible(false);
    // The suite tab stays disabled until activateSuitePanel runs with the button selected. For an
    // existing record the engines tab is filled now, and for a new record activateEnginesPanel
    // does nothing.
    jTabbedPane1.setEnabledAt(1, false);
    activateEnginesPanel();
    
    
}
/**
 * When the button is selected, a record that has never been saved (no primary key) is committed
 * first. Because of the short-circuit, a record that already has a key skips updateVO. If that
 * commit fails, the selection is undone.
 */
private void activateSuitePanel(){
    if(typeRadioButton.isSelected()){
        try {
            if(getVO().getPrimaryKey()==null && !updateVO()){
                typeRadioButton.setSelected(false);
            }else{
                // When this branch is reached, the button is still selected, so this always
                // enables the suite tab.
                jTabbedPane1.setEnabledAt(1, typeRadioButton.isSelected());
                thSuitesAgent suiteAgent = new thSuitesAgent();
                // dt_id must hold the saved record's integer id by this point, because its label
                // text is parsed with new Integer. The same holds in activateEnginesPanel.
                suiteAgent.setSuiteCatNumberIdFilter(new Integer(dt_id.getText()));
                // The list agent reuses the form agent's connector, so suite lookups go through
                // the same connection as the record itself.
                suiteAgent.setConnector(panel.getAgent().getConnector());
                thSearchPanel1.init(suiteAgent);
                thSearchPanel1.setCloseAfterCreate(false);
                thSearchPanel1.setSelectItemCommit(false);
                // The empty options set applies no extra criteria beyond the catalog-number
                // filter, and this form is passed as the thItemResult.
                thSearchPanel1.getAgent().locate(new thLocateOptionsSet(), this);
            }
        } catch (dtException e) {
            Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"), e);
        };
    }else{
        // Deselecting is reverted when the stored type is 2. For example, a record saved as a
        // suite (type 2) turns the button back on, while type 1 or null leaves it off.
        typeRadioButton.setSelected(new Integer(2).equals(dt_type.getValue()));
    };
}

/**
 * Rebuilds the engines list with a new agent each time it is called. Create, edit and delete are
 * enabled, and the panel stays open after a create.
 */
private void activateEnginesPanel() {
    try {
        // For a new record the engines tab is left as it is, because there is no catalog-number id
        // to filter on yet.
        if (!isNewRecord()) {
            thCatnumberEnginesAgent agent = new thCatnumberEnginesAgent();
            agent.setCatnumberId(new Integer(dt_id.getText()));
            agent.setConnector(panel.getAgent().getConnector());
            enginesSearchPanel.init(agent);
            enginesSearchPanel.setCreateItemEnabled(true);
            enginesSearchPanel.setDeleteItemEnabled(true);
            enginesSearchPanel.setEditItemEnabled(true);
            enginesSearchPanel.setCloseAfterCreate(false);
            enginesSearchPanel.setSelectItemCommit(false);
            enginesSearchPanel.locate();
        };
    } catch (dtException e) {
        Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"), e);
    };
};


/**
 * Trace for a new record when the user clicks tab 2: the selection is forced back to 0, which runs
 * this handler again with index 0 and does nothing. updateVO then commits, and if it succeeds, tab
 * 2 is selected again. That selection re-enters here and does nothing once the record is no longer
 * local.
 */
private void tabbedPaneSelected(int pIndex) {
    try {
        // Existing records can move freely between tabs. Index 0 never triggers a commit.
        if (isNewRecord() && pIndex > 0) {
            jTabbedPane1.setSelectedIndex(0);
            if(updateVO())
                jTabbedPane1.setSelectedIndex(pIndex);
        };
    } catch (Exception ex) {
        Messenger.ShowError(ex);
    };
};

/**
 * Checks stop at the first failure, so the user sees one message at a time. Text fields count as
 * empty only when their length is zero, so a value made only of spaces passes.
 */
private boolean validateFields(){
    if (dt_number.getText().length() == 0) {
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.catNumberRequired"));
        return false;
    }
    // Each picker is required: a null primary key on its agent means no manufacturer, name or unit
    // has been chosen.
    if(((thManufacturersAgent)manufacturerStub.getAgent()).getVOPrimaryKey()==null){
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.manufacturerRequired"));
        return false;
    }
    if(((thCatNamesAgent)catNameStub.getAgent()).getVOPrimaryKey()==null){
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.catNameRequired"));
        return false;
    }
    if(((thMeasUnitsAgent)measUnitStub.getAgent()).getVOPrimaryKey()==null){
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.measUnitRequired"));
        return false;
    }
    // The ekka and 1C code fields are required unless the skip property is set. Ekka is checked
    // before the 1C code.
    if(!canSkip1cEkka()){
        if(dt_ekka.getText().length()==0){
            Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.EkkaRequired"));
            return false;
        }
        if(dt_code1c.getText().length()==0){
            Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.Code1cRequired"));
            return false;
        }
    };
    return true;
}

/**
 * A record counts as new while the agent's VO is still local, which means it has not been saved
 * through commit.
 */
private boolean isNewRecord() {
    return getVO().isLocal();
};

private void stdButtonCancel1ActionPerformed(java.awt.event.ActionEvent evt) {         
    closeWindow();
}

private void closeDialog(java.awt.event.WindowEvent evt) {         
    // Closing with the window button works like Cancel: nothing is committed, and iResult keeps
    // whatever value it already had.
    closeWindow();}

private void closeWindow(){
    // Hiding the dialog ends the blocking show() of a modal dialog, and dispose then releases its
    // window resources.
    setVisible(false);
    dispose();
}

/**
 * Returns 1 if a commit succeeded while the dialog was open, and 2 otherwise.
 */
public int getResult(){
    return iResult;
}

public dtAgent getAgent() {
    return panel.getAgent();
}
    
public dtVO getVO() {
    // Returns the agent's getVOClone(). isNewRecord and activateSuitePanel read the record's local
    // flag and primary key through this method.
    return getAgent().getVOClone();
};

/**
 * Any non-null integer value of SKIP_1C_EKKA, including 0, turns the check off. If the property
 * cannot be read, AppPropertyException gives false, so both fields stay required.
 */
private boolean canSkip1cEkka() {
    try {
        return AppPropManagerFactory.getManager()
            .getProperty(StoraccProps.SKIP_1C_EKKA).getIntValue() != null;
    } catch (AppPropertyException ex) {
        return false;
    }
}
 
}
