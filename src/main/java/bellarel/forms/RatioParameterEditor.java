/*
 * Edit dialog for one ratio parameter record. The user picks a parameter type in a combo box, and
 * a card panel then shows the lookup stub for that type: detail parameter, calculator (also used
 * for evaluators), constant or machine parameter. When the dialog raises a dt event,
 * formDtEventHappened loads the stored type and parameter id back into the matching stub and
 * clears the other stubs. validateFields rejects a missing type or an empty selection.
 * commitUserData copies the chosen record's key and name into hidden fields, and copies its alias
 * too when the alias field is blank. openThrowable passes the edited record's detail id to the
 * detail-parameter lookup before the base dialog opens.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.dtHiddenCarryingComponent;
import itd.dt.dtIntegerComponent;
import itd.dt.dtStringComponent;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEnumComboBox;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVOPropAlias;
import itd.th.gui.thItemEditDialog;
import itd.th.gui.thStub;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.ns.nsNameStub;
import bellarel.thesauri.absconst.thAbsConstAgent;
import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.paramsmachine.thParamsmachineAgent;
import bellarel.thesauri.ratiocalculators.thRatioCalculatorsAgent;
import bellarel.thesauri.ratioparameters.thRatioParametersAgent;
import bellarel.util.texts;

public class RatioParameterEditor extends thItemEditDialog<thRatioParametersAgent> {
    private static final dtVOPropAlias ratioCalculatorIdAlias = new dtVOPropAlias<Integer>("ratioCalculatorId");
    /**
     * Hidden carriers created in the constructor under the names dt_parameterId and dt_name; they
     * are set only in commitUserData, from whichever stub the type selects.
     */
    private dtHiddenCarryingComponent parameterId;
    private dtHiddenCarryingComponent name;
    private JTextField alias;
    /**
     * One stub serves both the calculator and the evaluator types; isCalculatorOrEvaluator routes
     * both to it.
     */
    private nsNameStub calculatorId;
    private nsNameStub constid;
    private nsNameStub detailParamId;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private nsNameStub machineparamid;
    private JLabel paramLabel;
    private JLabel paramLabel1;
    private JLabel paramLabel2;
    private JPanel parameterIdPanel;
    private dtEnumComboBox parameterTypeId;
    /**
     * Read-only display of the owning calculator; it is filled in formDtEventHappened only when
     * the edited record has no primary key yet.
     */
    private nsNameStub ratioCalculatorStub;

    public RatioParameterEditor()
    {
        // Must run first, because it creates every stub, the combo box and the card panel that the
        // following lines use.
        initComponents();
        // Until a type is chosen, the parameter area shows the blank card.
        showParameterIdPanelCard("Empty");
        parameterId = addHiddenComponent(new dtIntegerComponent("dt_parameterId"));
        name = addHiddenComponent(new dtStringComponent("dt_name"));
        ratioCalculatorStub.setThAgent(new thRatioCalculatorsAgent());
        ratioCalculatorStub.setEditable(false);
        // The first entry has value 0 and an empty label, so an unselected type can be shown;
        // validateFields reports any value that matches none of the type constants as "no
        // parameter type".
        parameterTypeId.setModel(new dtEnumComboBox.dtEnumComboBoxModel(new dtEnumComboBox.dtEnumComboBoxItem[] {
                new dtEnumComboBox.dtEnumComboBoxItem(0, ""),
                new dtEnumComboBox.dtEnumComboBoxItem(thRatioParametersAgent.RATIO_PARAMETER_DETAIL_PARAM, texts.getString("bellarel.thRatioParameters.DetailParam")),
                new dtEnumComboBox.dtEnumComboBoxItem(thRatioParametersAgent.RATIO_PARAMETER_CALCULATOR, texts.getString("bellarel.thRatioParameters.Calculator")),
                new dtEnumComboBox.dtEnumComboBoxItem(thRatioParametersAgent.RATIO_PARAMETER_EVALUATOR, texts.getString("bellarel.thRatioParameters.Evaluator")),
                new dtEnumComboBox.dtEnumComboBoxItem(thRatioParametersAgent.RATIO_PARAMETER_CONST_PARAM ,texts.getString("bellarel.thRatioParameters.ConstParam")),
                new dtEnumComboBox.dtEnumComboBoxItem(thRatioParametersAgent.RATIO_PARAMETER_MACHINE_PARAM, texts.getString("bellarel.thRatioParameters.MachineParam"))
        }));
        // Each stub gets its own lookup agent; the detail-parameter agent is later given a detail
        // id in openThrowable.
        detailParamId.setThAgent(new thDetailParamsAgent());
        calculatorId.setThAgent(new thRatioCalculatorsAgent());
        constid.setThAgent(new thAbsConstAgent());
        machineparamid.setThAgent(new thParamsmachineAgent());

    }

    /**
     * The constant is on the left of equals, so a null value returns false and never throws.
     */
    private boolean isCalculatorOrEvaluator(Integer parameterTypeIdValue)
    {
        return thRatioParametersAgent.RATIO_PARAMETER_CALCULATOR.equals(parameterTypeIdValue) || thRatioParametersAgent.RATIO_PARAMETER_EVALUATOR.equals(parameterTypeIdValue);
    }

    /**
     * The detail id is handed to the detail-parameter lookup agent before super.openThrowable, so
     * that agent already holds it when the base dialog loads the record.
     */
    public void openThrowable(thRatioParametersAgent agent, Window parentWindow, Object key) throws dtException {
        ((thDetailParamsAgent) detailParamId.getThAgent()).setDetailId(agent.getDetailId());
        super.openThrowable(agent, parentWindow, key);
    }

    /**
     * Branches in the same order as commitUserData and parameterTypeIdActionPerformed. For the
     * chosen type, the matching stub must hold a primary key, or a message is shown and false is
     * returned. The constant and machine branches reuse the "NoCalculator" message text.
     */
    protected boolean validateFields() {
        Integer parameterTypeIdValue = (Integer)parameterTypeId.getValue();
        if (thRatioParametersAgent.RATIO_PARAMETER_DETAIL_PARAM.equals(parameterTypeIdValue)) {
            if (detailParamId.getThAgent().getVOPrimaryKey() == null) {
                Messenger.ShowMessage(texts.getString("bellarel.RatioParameterEditor.NoDetailParam"));
                return false;
            }
        }
        else if (isCalculatorOrEvaluator(parameterTypeIdValue))
        {
            if (calculatorId.getThAgent().getVOPrimaryKey() == null) {
                Messenger.ShowMessage(texts.getString("bellarel.RatioParameterEditor.NoCalculator"));
                return false;
            }
        }
        else if (thRatioParametersAgent.RATIO_PARAMETER_CONST_PARAM.equals(parameterTypeIdValue))
        {
            if (constid.getThAgent().getVOPrimaryKey() == null) {
                Messenger.ShowMessage(texts.getString("bellarel.RatioParameterEditor.NoCalculator"));
                return false;
            }
        }
        else if (thRatioParametersAgent.RATIO_PARAMETER_MACHINE_PARAM.equals(parameterTypeIdValue))
        {
            if (machineparamid.getThAgent().getVOPrimaryKey() == null) {
                Messenger.ShowMessage(texts.getString("bellarel.RatioParameterEditor.NoCalculator"));
                return false;
            }
        }
        else
        {
            Messenger.ShowMessage(texts.getString("bellarel.RatioParameterEditor.NoParameterType"));
            return false;
        }
        return true;
    }

    /**
     * Picks the stub for the current type and copies its key into the hidden parameterId. It fills
     * the alias from that record only if the user left the alias empty, and always overwrites the
     * hidden name. Example: for a constant parameter with a blank alias field, alias and name both
     * come from the selected constant's record.
     */
    protected boolean commitUserData()
    {
        thStub parameterStub;
        Integer parameterTypeIdValue = (Integer)parameterTypeId.getValue();
        if (thRatioParametersAgent.RATIO_PARAMETER_DETAIL_PARAM.equals(parameterTypeIdValue)) {
            parameterStub = detailParamId;
        }
        else if (isCalculatorOrEvaluator(parameterTypeIdValue))
        {
            parameterStub = calculatorId;
        }
        else if (thRatioParametersAgent.RATIO_PARAMETER_CONST_PARAM.equals(parameterTypeIdValue))
        {
            parameterStub = constid;
        }
        else if (thRatioParametersAgent.RATIO_PARAMETER_MACHINE_PARAM.equals(parameterTypeIdValue))
        {
            parameterStub = machineparamid;
        }
        else
        {
            // This message is a literal string rather than one looked up through texts.
            Messenger.ShowMessage("Uknown type parameterTypeId!");
            return false;
        }

        // Set before the try block, so the key is already stored even when reading the alias or
        // name fails and false is returned.
        parameterId.setValue(parameterStub.getThAgent().getVOPrimaryKey());
        try {
            if (alias.getText().length() == 0) {
                alias.setText((String)parameterStub.getThAgent().getVOProperty(ThClass.FLD_ALIAS));
            }
            name.setValue(parameterStub.getThAgent().getVOProperty(ThClass.FLD_NAME));
            return true;
        }
        catch(dtException e)
        {
            Messenger.ShowError(e);
            return false;
        }
    }

    /**
     * The cast relies on the CardLayout set in initComponents, and cardName must match one of the
     * names used there when the cards were added.
     */
    private void showParameterIdPanelCard(String cardName) {
        ((CardLayout)parameterIdPanel.getLayout()).show(parameterIdPanel, cardName);
    }

    /**
     * Builds the form with the alias row, type row and parameter row below the calculator stub.
     * The parameter row is a card panel keyed "DetailParameters", "Constants", "Machines",
     * "Calculators" and "Empty".
     */
    private void initComponents() {
        jPanel10 = new JPanel();
        machineparamid = new nsNameStub();
        ratioCalculatorStub = new nsNameStub();
        jPanel6 = new JPanel();
        paramLabel2 = new JLabel();
        alias = new JTextField();
        jPanel2 = new JPanel();
        paramLabel1 = new JLabel();
        parameterTypeId = new dtEnumComboBox();
        jPanel1 = new JPanel();
        paramLabel = new JLabel();
        parameterIdPanel = new JPanel();
        jPanel4 = new JPanel();
        detailParamId = new nsNameStub();
        jPanel7 = new JPanel();
        constid = new nsNameStub();
        jPanel5 = new JPanel();
        calculatorId = new nsNameStub();
        jPanel3 = new JPanel();
        // Routes the dialog's dt events to formDtEventHappened, which syncs the stubs with the
        // loaded record.
        this.addDtEventListener(new DtEventListener() {
            @Override
            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });

        ratioCalculatorStub.setName("dt_ratioCalculatorId");
        ratioCalculatorStub.setPreferredSize(new Dimension(706, 50));
        ratioCalculatorStub.setToolTipText("123");
        jPanel6.setPreferredSize(new Dimension(400, 24));
        jPanel6.setLayout(new BorderLayout(8, 0));

        paramLabel2.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        paramLabel2.setText(texts.getString("bellarel.OperParamEditor.parameterAlias")); // NOI18N
        jPanel6.add(paramLabel2, BorderLayout.WEST);

        alias.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        alias.setMargin(new Insets(0, 2, 0, 2));
        alias.setName("dt_alias"); // NOI18N
        jPanel6.add(alias, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(400, 24));
        jPanel2.setLayout(new BorderLayout(8, 0));

        paramLabel1.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        paramLabel1.setText(texts.getString("bellarel.OperParamEditor.parameterType")); // NOI18N
        jPanel2.add(paramLabel1, BorderLayout.WEST);

        parameterTypeId.setName("dt_parameterTypeId"); // NOI18N
        // A change of selection swaps the visible lookup card through
        // parameterTypeIdActionPerformed.
        parameterTypeId.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                parameterTypeIdActionPerformed(evt);
            }
        });
        jPanel2.add(parameterTypeId, BorderLayout.CENTER);

        jPanel1.setPreferredSize(new Dimension(400, 50));
        jPanel1.setLayout(new BorderLayout(8, 0));

        paramLabel.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        paramLabel.setText(texts.getString("bellarel.OperParamEditor.parameter")); // NOI18N
        jPanel1.add(paramLabel, BorderLayout.WEST);

        // Each card wraps one stub in the center of a BorderLayout; jPanel3 stays empty and backs
        // the "Empty" card.
        parameterIdPanel.setLayout(new CardLayout());

        jPanel4.setLayout(new BorderLayout());
        jPanel4.add(detailParamId, BorderLayout.CENTER);

        parameterIdPanel.add(jPanel4, "DetailParameters");

        jPanel7.setLayout(new BorderLayout());
        jPanel7.add(constid, BorderLayout.CENTER);

        parameterIdPanel.add(jPanel7, "Constants");

        jPanel10.setLayout(new BorderLayout());
        jPanel10.add(machineparamid, BorderLayout.CENTER);

        parameterIdPanel.add(jPanel10, "Machines");

        jPanel5.setLayout(new BorderLayout());
        jPanel5.add(calculatorId, BorderLayout.CENTER);

        parameterIdPanel.add(jPanel5, "Calculators");
        parameterIdPanel.add(jPanel3, "Empty");

        jPanel1.add(parameterIdPanel, BorderLayout.CENTER);

        // A single left-aligned column with a 5px left gap; the three rows are fixed at 706px
        // wide. Vertically there is 20px above the calculator stub and 5px between rows. The -2,
        // -1, -2 arguments are GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE and PREFERRED_SIZE, which
        // keeps the stub at its preferred height.
        GroupLayout layout = new GroupLayout(getItemEditContentPane());
        getItemEditContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(ratioCalculatorStub, -2, -1, -2)
                                        .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 706, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 706, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 706, GroupLayout.PREFERRED_SIZE))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(ratioCalculatorStub, -2, -1, -2)
                                .addGap(5, 5, 5)
                                .addComponent(jPanel6, -2, -1, -2)
                                .addGap(5, 5, 5)
                                .addComponent(jPanel2, -2, -1, -2)
                                .addGap(5, 5, 5)
                                .addComponent(jPanel1, -2, -1, -2))
        );
    }

    /**
     * For a new record (no primary key), shows the owning calculator from the agent's ratio
     * calculator id. If a parameter type is stored, exactly one stub is initialised with the
     * stored parameterId and the other three with null. With a null type, the stubs are left as
     * they are. Any dtException is shown to the user and swallowed.
     */
    private void formDtEventHappened(dtEvent evt) {
        try {
            if (getAgent().getVOPrimaryKey() == null) {
                ratioCalculatorStub.getAgent().initByKey(getAgent().getRatioCalculatorId());
            }
            Integer parameterTypeIdValue = (Integer)getAgent().getVOProperty(new dtVOPropAlias<Integer>("parameterTypeId"));
            if (parameterTypeIdValue != null)
            {
                Integer parameterIdValue = (Integer)getAgent().getVOProperty(new dtVOPropAlias<Integer>("parameterId"));
                if (thRatioParametersAgent.RATIO_PARAMETER_DETAIL_PARAM.equals(parameterTypeIdValue))
                {
                    detailParamId.getThAgent().initByKey(parameterIdValue);
                    calculatorId.getThAgent().initByKey(null);
                    constid.getThAgent().initByKey(null);
                    machineparamid.getAgent().initByKey(null);
                }
                else if (isCalculatorOrEvaluator(parameterTypeIdValue))
                {
                    detailParamId.getThAgent().initByKey(null);
                    calculatorId.getThAgent().initByKey(parameterIdValue);
                    constid.getThAgent().initByKey(null);
                    machineparamid.getAgent().initByKey(null);
                }
                else if (thRatioParametersAgent.RATIO_PARAMETER_CONST_PARAM.equals(parameterTypeIdValue))
                {
                    detailParamId.getThAgent().initByKey(null);
                    calculatorId.getThAgent().initByKey(null);
                    constid.getThAgent().initByKey(parameterIdValue);
                    machineparamid.getAgent().initByKey(null);
                }
                else if (thRatioParametersAgent.RATIO_PARAMETER_MACHINE_PARAM.equals(parameterTypeIdValue))
                {
                    detailParamId.getThAgent().initByKey(null);
                    calculatorId.getThAgent().initByKey(null);
                    constid.getThAgent().initByKey(null);
                    machineparamid.getAgent().initByKey(parameterIdValue);
                }
            }
        }
        catch(dtException e)
        {
            Messenger.ShowError(e);
        }

    }

    /**
     * Maps the selected type to a card name. Calculator and evaluator share "Calculators", and a
     * null or unknown value falls back to "Empty".
     */
    private void parameterTypeIdActionPerformed(ActionEvent evt) {
        Integer parameterTypeIdValue = (Integer)parameterTypeId.getValue();
        String cardName = "Empty";
        if (thRatioParametersAgent.RATIO_PARAMETER_DETAIL_PARAM.equals(parameterTypeIdValue)) {
            cardName = "DetailParameters";
        }
        else if (isCalculatorOrEvaluator(parameterTypeIdValue))
        {
            cardName = "Calculators";
        }
        else if (thRatioParametersAgent.RATIO_PARAMETER_CONST_PARAM.equals(parameterTypeIdValue))
        {
            cardName = "Constants";
        }
        else if (thRatioParametersAgent.RATIO_PARAMETER_MACHINE_PARAM.equals(parameterTypeIdValue))
        {
            cardName = "Machines";
        }
        showParameterIdPanelCard(cardName);
    }


}
