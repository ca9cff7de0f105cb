/*
 * A dialog for editing one ratio calculator record: alias, name and type sit on the main tab, and
 * choosing a type adds a parameters tab plus either a ratio-table tab or a script tab. Two agents
 * back the parameter and ratio search panels; each is pointed at the edited record's key, the
 * parameter one after a dt event on a saved record and the ratio one when its tab is selected.
 * Leaving the main tab while the record is still local first forces a commit, so the lists always
 * have a key to filter by. Validation saves the ratio rows, each commit reloads the calculator in
 * the loader, and the script tab can run a test evaluation.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.events.dtCommitPerformed;
import itd.dt.gui.CommitEventListener;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVO;
import itd.resources.appprop.AppPropertyException;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thItemEditDialog;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.RatioCalculatorEntity;
import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.thesauri.operratios.thOperRatiosAgent;
import bellarel.thesauri.ratiocalculators.thRatioCalculatorsAgent;
import bellarel.thesauri.ratioparameters.thRatioParametersAgent;
import bellarel.util.texts;

public class RatioCalculatorEditor extends thItemEditDialog<thRatioCalculatorsAgent> {
    /**
     * Backs parametersList; it gets its detail id in openThrowable and its calculator id in
     * formDtEventHappened.
     */
    private final thRatioParametersAgent
            ratioParametersAgent;
    /**
     * Backs ratiosList; its calculator id is cleared on each dt event for a saved record and set
     * again when the ratios tab is selected, and its rows are saved in validateFields.
     */
    private final thOperRatiosAgent
            ratiosAgent;
    /**
     * Position of the ratios tab in tabbedPane, or null while that tab is not shown; recomputed by
     * typeIdActionPerformed and compared in tabbedPaneStateChanged.
     */
    private Integer
            ratiosTabIndex = null,
            scriptTabIndex = null;
    private JButton 
        createParentCalcButton;
    private JTextField 
        dt_alias,
        dt_name;
    private JLabel 
        jLabel1,
        jLabel2,
        jLabel3;
    private JPanel 
        jPanel1,
        jPanel2;
    private JScrollPane 
        jScrollPane1;
    private JTextArea 
        jTextArea1;
    private ButtonGroup
        methodButtonGroup;
    private thSearchPanel 
        parametersList,
        ratiosList;
    private JPanel 
        ratiosPanel,
        scriptPanel;
    private JTabbedPane 
        tabbedPane;
    private JButton
        testScriptButton;
    private JComboBox typeId;
    private JPanel utilsPanel;

    public RatioCalculatorEditor() {
        initComponents();
        // initComponents adds all five tabs, but only the main tab stays until a type is picked;
        // typeIdActionPerformed adds the parameters tab and the tab for the chosen type back.
        tabbedPane.remove (jPanel1);
        tabbedPane.remove (ratiosPanel);
        tabbedPane.remove (scriptPanel);
        tabbedPane.remove (utilsPanel);
        // Entry order matters: index 0 is the blank "no type" entry, and typeIdActionPerformed
        // compares the selected index, not the entry's type id, with the table constant.
        typeId.setModel (new DefaultComboBoxModel (new Object [] {
            new RatioCalculatorTypeId (Integer.valueOf(0), ""),
            new RatioCalculatorTypeId (thRatioCalculatorsAgent.RATIO_CALCULATOR_TABLE, 
                texts.getString("RatioCalculator.TypeId.RatioTable")),
            new RatioCalculatorTypeId (thRatioCalculatorsAgent.RATIO_CALCULATOR_SCRIPT, 
                texts.getString("RatioCalculator.TypeId.RatioScript"))
        }));
        
        ratioParametersAgent = new thRatioParametersAgent();
        ratioParametersAgent.setFilterNorthClass (null);
        parametersList.init(ratioParametersAgent);
        parametersList.setCloseAfterCreate(false);
        parametersList.setSelectItemCommit(false);
        parametersList.setCloseItemEnabled(false);
        parametersList.setDeleteItemEnabled(true);
        ratiosAgent = new thOperRatiosAgent();
        ratiosAgent.setFilterNorthClass (null);
        ratiosList.init(ratiosAgent);
        ratiosList.setCloseAfterCreate(false);
        ratiosList.setSelectItemCommit(false);
        ratiosList.setCloseItemEnabled(false);
        ratiosList.setDeleteItemEnabled(true);
    }
    
    @Override
    public void openThrowable (thRatioCalculatorsAgent agent, Window parentWindow, 
        Object key) throws dtException 
    {
        // Set before the base open runs, so the parameter agent already has the detail id when the
        // item is loaded.
        ratioParametersAgent.setDetailId (agent.getDetailId());
        super.openThrowable (agent, parentWindow, key);
    }
    
    @Override
    protected boolean validateFields() {
        // Only an empty string is rejected; text made of spaces passes this length check.
        if (dt_alias.getText().length() == 0) {
            Messenger.ShowMessage (texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }
        if (dt_name.getText().length() == 0) {
            Messenger.ShowMessage (texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }
        try {
            // Saving the ratio rows is part of validation, so a failed save shows the error and
            // returns false, which stops the commit.
            ratiosAgent.saveVOArray();
            return true;
        }
        catch (dtException e) {
            Messenger.ShowError (e);
            return false;
        }
    }
        
    private Integer getId() {
        // Null while no VO is loaded; otherwise the primary key is cast to Integer.
        return getVO() != null ? (Integer) getVO().getPrimaryKey() : null;
    }
    
    /**
     * Matches by identity against each tab's component; returns null when the panel is not
     * currently a tab, which callers use to tell whether a tab is shown.
     */
    private Integer getTabIndex (Object tabObject) {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            if (tabbedPane.getComponentAt(i) == tabObject) {
                return i;
            }
        }
        return null;
    }
        
    /**
     * Combo entry pairing a calculator type id with its display text; toString supplies the text
     * the combo box shows.
     */
    private class RatioCalculatorTypeId {

        private final Integer typeId;
        private final String text;

        public RatioCalculatorTypeId (Integer typeId, String text) {
            this.typeId = typeId;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        public Integer getTypeId () {
            return typeId;
        }
    }



    private void initComponents() {

        methodButtonGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_name = new JTextField();
        typeId = new JComboBox();
        jPanel1 = new JPanel();
        parametersList = new thSearchPanel();
        ratiosPanel = new JPanel();
        ratiosList = new thSearchPanel();
        scriptPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        testScriptButton = new JButton();
        utilsPanel = new JPanel();
        createParentCalcButton = new JButton();

        setName("customerEditor"); // NOI18N
        setPreferredSize(new Dimension(680, 514));
        addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });
        addCommitEventListener(new CommitEventListener() {
            public void dtCommitPerformed(dtCommitPerformed evt) {
                formDtCommitPerformed(evt);
            }
        });

        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tabbedPane.setPreferredSize(new Dimension(600, 450));
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });

        jPanel2.setLayout(new GridBagLayout());

        jLabel3.setFont(new Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.RatioCalculatorEditor.workitem"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // GridBagLayout only uses the relative order of gridy values, so the rows run workitem
        // label (3), type combo (6), alias label (10), alias (20), name label (30), name (40), and
        // the gaps leave room for new rows.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel3, gridBagConstraints);

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel1, gridBagConstraints);

        // Style 1 is bold for the editable fields; the labels use style 0, plain.
        dt_alias.setFont(new Font("Lucida Sans", 1, 12));
        dt_alias.setName("dt_alias"); // NOI18N
        dt_alias.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel2, gridBagConstraints);

        dt_name.setFont(new Font("Lucida Sans", 1, 12));
        dt_name.setName("dt_name"); // NOI18N
        dt_name.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(dt_name, gridBagConstraints);

        typeId.setName("dt_calculatorTypeId");
        typeId.setPreferredSize(new Dimension(600, 24));
        typeId.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                typeIdActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(typeId, gridBagConstraints);

        tabbedPane.addTab(texts.getString("bellarel.ItemEditor.MainTab"), jPanel2);

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(parametersList, BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.OperationEditor.ParametersTab"), jPanel1);

        ratiosPanel.setLayout(new BorderLayout());
        ratiosPanel.add(ratiosList, BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.OperationEditor.RationingTab"), ratiosPanel);

        scriptPanel.setLayout(new BorderLayout(0, 2));

        jTextArea1.setColumns(20);
        jTextArea1.setFont(new Font("Monospaced", 0, 10));
        jTextArea1.setRows(5);
        jTextArea1.setMargin(new Insets(5, 5, 5, 5));
        jTextArea1.setName("dt_code");
        jScrollPane1.setViewportView(jTextArea1);

        scriptPanel.add(jScrollPane1, BorderLayout.CENTER);

        testScriptButton.setText(texts.getString("bellarel.RatioCalculatorEditor.TestButton"));
        testScriptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testScriptButtonActionPerformed(evt);
            }
        });
        scriptPanel.add(testScriptButton, BorderLayout.PAGE_END);

        tabbedPane.addTab(texts.getString("bellarel.RatioCalculatorEditor.tabScript.Name"), scriptPanel);

        utilsPanel.setLayout(new GridBagLayout());

        createParentCalcButton.setFont(new Font("Lucida Sans", 0, 12));
        createParentCalcButton.setText(texts.getString("bellarel.RatioCalculatorEditor.tabUtils.CreateParentScriptButton"));
        createParentCalcButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createParentCalcButtonActionPerformed(evt);
            }
        });
        utilsPanel.add(createParentCalcButton, new GridBagConstraints());

        tabbedPane.addTab(texts.getString("bellarel.RatioCalculatorEditor.tabUtils.Name"), utilsPanel);

        getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    private void formDtEventHappened(dtEvent evt) {
        // Runs only for a saved record with a key: the parameters list is filtered by it at once,
        // while the ratio agent's id is cleared and is filled in later by tabbedPaneStateChanged
        // when the ratios tab is opened.
        if (!isVOLocal() && getId() != null) {
            ratioParametersAgent.setRatioCalculatorId (getId());
            parametersList.locate();
            ratiosAgent.setRatioCalculatorId (null);
        }
    }

    private void formDtCommitPerformed(dtCommitPerformed evt) {
        try {
            // Passes the key of the record just committed, so the loader works from the saved
            // state.
            BellarelRatioCalculatorsLoader.reloadRatioCalculator (getId());
        } catch (dtException | BellarelRatioFatalException e) {
            Messenger.ShowError(e);
        }        
    }

    private void tabbedPaneStateChanged(ChangeEvent evt) {
        // Short-circuit order means commit() is tried only when a non-main tab is chosen for a
        // local record. If that commit fails, selection returns to the main tab; if it succeeds,
        // the expression is false and the ratios check below still runs.
        if (tabbedPane.getSelectedIndex() > 0 && isVOLocal() && !commit()) {
            tabbedPane.setSelectedIndex(0);
        } else if (ratiosTabIndex != null && tabbedPane.getSelectedIndex() == ratiosTabIndex) {
            if (isVOLocal() && !commit()) {
                tabbedPane.setSelectedIndex(0);
            } else if (getId() != null || ratiosAgent.getRatioCalculatorId() == null) {
                ratiosAgent.setRatioCalculatorId (getId());
                ratiosList.locate();
            } 
        } 
    }

    private void createParentCalcButtonActionPerformed(ActionEvent evt) {
        try {
            //Create new script calculator
            dtVO newRatioCalc = createNewClone (getAgent().getVOClone());
            newRatioCalc.setProp(RatioCalculatorEntity.FLD_CALCULATOR_TYPE_ID, thRatioCalculatorsAgent.RATIO_CALCULATOR_SCRIPT);
            newRatioCalc = dtExecutor.getInstance().save (newRatioCalc);
            // The script is built alongside the parameter copies. For aliases a and b it ends up
            // as return RC.getRatio ( then RC.defineParam ( "a", a), then RC.defineParam ( "b", b)
            // on separate lines, then );. With no parameters it is just the opening line and );.
            String 
                script = "return RC.getRatio (\n";
            if (newRatioCalc != null) {
                //Create new parameters
                ArrayList<dtVO> 
                    voArray = ratioParametersAgent.locateThesauriAllParameters ().getArray();
                for (int i = 0; i < voArray.size(); i++) {
                    dtVO
                        ratioParamVO = voArray.get(i);
                    //reuse ratio parameter
                    dtVO newRatioParam = createNewClone (ratioParamVO);
                    newRatioParam.setProp (RatioParameterEntity.FLD_RATIO_CALCULATOR_ID, newRatioCalc.getPrimaryKey());
                    Object alias = newRatioParam.getProp(ThClass.FLD_ALIAS);
                    script += "   RC.defineParam ( \"" + alias +"\", " + alias + ")";
                    // A comma is added after every entry except the last, so the argument list
                    // stays well formed.
                    if (i < voArray.size() - 1) {
                        script += ",";
                    }
                    script += "\n";
                    dtExecutor.getInstance ().save(newRatioParam);
                }
                script += ");";
                // Adds the extra parameter with alias RC that the script calls. Its parameter id
                // is this calculator's key and its type is the evaluator type, so the new script
                // calculator gets its ratio through the one being edited.
                dtVO newRatioParam = ratioParametersAgent.createEmptyVOClone();
                newRatioParam.setProp (RatioParameterEntity.FLD_RATIO_CALCULATOR_ID, newRatioCalc.getPrimaryKey());
                newRatioParam.setProp (ThClass.FLD_ALIAS, "RC");
                newRatioParam.setProp (ThClass.FLD_NAME, ((thRatioCalculatorsAgent) getAgent()).getVOProperty (ThClass.FLD_NAME));
                newRatioParam.setProp (RatioParameterEntity.FLD_PARAMETER_ID, ((thRatioCalculatorsAgent) getAgent()).getVOPrimaryKey());
                newRatioParam.setProp (RatioParameterEntity.FLD_PARAMETER_TYPE_ID, thRatioParametersAgent.RATIO_PARAMETER_EVALUATOR);
                dtExecutor.getInstance ().save (newRatioParam);
                
                // The code is only known once every parameter has been appended, so the calculator
                // is saved a second time. The editor is then opened on the new key.
                newRatioCalc.setProp (RatioCalculatorEntity.FLD_CODE, script);
                dtExecutor.getInstance ().save (newRatioCalc);
                getAgent().openEditor(getDialog(), newRatioCalc.getPrimaryKey());
            }
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    private void testScriptButtonActionPerformed(ActionEvent evt) {
        try {
            // The commit result is not checked. The ratio is computed for the stored key, using
            // the loader's test rationing parameters for that same key.
            commit();
            Messenger.ShowMessage("OK! Ratio = " + 
                BellarelRatioCalculatorsLoader.getRatio ( 
                    getId(),
                    BellarelRatioCalculatorsLoader.getTestRationingParameters (getId())).
                        getRatio());
        } catch (dtException | AppPropertyException | BellarelRatioException | BellarelRatioFatalException e) {
            Messenger.ShowError(e);
        } 
    }

    private void typeIdActionPerformed(ActionEvent evt) {
        // The selected index is boxed and compared with the table constant, so the table entry's
        // position in the combo model has to equal that constant's value.
        boolean table = thRatioCalculatorsAgent.RATIO_CALCULATOR_TABLE.equals(typeId.getSelectedIndex());
        // Null for the blank entry (index 0) and for no selection (index -1).
        JPanel typePanel = typeId.getSelectedIndex() > 0 ? (table ? ratiosPanel : scriptPanel) : null;
        if (typePanel == null || getTabIndex (typePanel) == null) { // the tabs of the chosen type, kept while it is seeded again
            // Rebuilds the type tabs only when no type is chosen or the chosen type's tab is
            // missing; picking the type that is already shown leaves the tabs and their contents
            // alone. Tabs are appended after the main tab, so for the table type the order is main
            // 0, parameters 1, ratios 2.
            tabbedPane.remove (jPanel1);
            tabbedPane.remove (ratiosPanel);
            tabbedPane.remove (scriptPanel);
            if (typePanel != null) {
                tabbedPane.addTab(texts.getString("bellarel.OperationEditor.ParametersTab"), jPanel1);
                tabbedPane.addTab(texts.getString(table ? "bellarel.OperationEditor.RationingTab" : "bellarel.RatioCalculatorEditor.tabScript.Name"), typePanel);
            }
        }
        // Example: after choosing the table type this becomes 2; after choosing the script type or
        // the blank entry the ratios panel is not a tab and this becomes null.
        ratiosTabIndex = getTabIndex (ratiosPanel);
    }


    /**
     * Returns a copy of the given VO with its id cleared and its status set to LOCAL. Callers save
     * each copy and take the key from the VO the save returns.
     */
    private dtVO createNewClone (dtVO vo) throws dtException {
        dtVO newVO = vo.getClone();
        newVO.setProp(ThClass.FLD_ID, null);
        newVO.setStatus(dtVO.Status.LOCAL);
        return newVO;
    }
}
