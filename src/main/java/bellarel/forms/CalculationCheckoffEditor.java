/*
 * Edit dialog that links a salary calculation to a salary checkoff code: a name stub selects the
 * checkoff, and a label shows the name of the agent's currency. The constructor builds the
 * components and then hands the stub a salary checkoff agent. openThrowable fills the currency
 * label before the base open runs. A form dt event registers a vetoable listener on the stub,
 * which writes the calculation editor's id into the VO when the stub receives a non-null primary
 * key. validateFields accepts any entry.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.th.gui.thItemEditDialog;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.CalculationCheCkoffEntity;
import bellarel.ns.nsNameStub;
import bellarel.thesauri.salarycheckoff.thCalculationCheckOffAgent;
import bellarel.thesauri.salarycheckoff.thSalaryCheckOffAgent;

public class CalculationCheckoffEditor
        extends thItemEditDialog<thCalculationCheckOffAgent> {

    private static final Logger LOG = Logger.getLogger(CalculationCheckoffEditor.class);

    private JPanel contentPanel;
    private JLabel currencyLabel;
    private JPanel jPanel2;
    private nsNameStub workItemStub;

    /**
     * Creates new form CalculationCheckoffEditor
     */
    public CalculationCheckoffEditor() {
        // initComponents creates workItemStub, so it has to run before the stub gets its agent.
        initComponents();
        thSalaryCheckOffAgent salaryCheckOffAgent = new thSalaryCheckOffAgent();
        workItemStub.setThAgent(salaryCheckOffAgent);
    }

    /**
     * A null VO gives an empty label. A failed property read shows the error and leaves the label
     * text as it was.
     */
    private void setCurrencyLabel(dtVO currencyVO) {
        try {
            currencyLabel.setText(currencyVO == null ? "" : (String) currencyVO.getProp(ThClass.FLD_NAME));
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }
    }

    @Override
    public void openThrowable(thCalculationCheckOffAgent agent, Window parentWindow, Object key) throws dtException {
        // The currency label is filled from the agent before the base open, so it is visible as
        // soon as the dialog opens. A null agent would fail here.
        setCurrencyLabel(agent.getCurrencyVO());
        super.openThrowable(agent, parentWindow, key);
    }

    /**
     * Returning true unconditionally means no input is checked before saving.
     */
    @Override
    protected boolean validateFields() {
        return true;
    }

    /**
     * Goes through getAgent(), so it needs the dialog to hold an agent when called.
     */
    private BellarelSalaryCalculationEditor getBellarelSalaryCalculationEditor() {

        return getAgent().getBellarelSalaryCalculationEditor();

    }

    private void initComponents() {


        contentPanel = new JPanel();
        jPanel2 = new JPanel();
        workItemStub = new nsNameStub();
        currencyLabel = new JLabel();

        setPreferredSize(new Dimension(500, 160));
        addDtEventListener(new itd.dt.gui.DtEventListener() {
            public void dtEventHappened(itd.dt.gui.dtEvent evt) {
                formDtEventHappened(evt);
            }
        });

        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.setLayout(new BorderLayout());

        jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        jPanel2.setLayout(new GridBagLayout());

        workItemStub.setName("dt_salaryCheckOffId"); // NOI18N
        workItemStub.addDtEventListener(new itd.dt.gui.DtEventListener() {
            public void dtEventHappened(itd.dt.gui.dtEvent evt) {
                workItemStubDtEventHappened(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The stub occupies columns 0 to 4 of row 40 and grows horizontally with weightx 1. The
        // currency label below it, at column 4 of row 50, lines up with the stub's right edge.
        gridBagConstraints.gridy = 40;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel2.add(workItemStub, gridBagConstraints);

        currencyLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 50;
        gridBagConstraints.insets = new Insets(5, 0, 0, 2);
        jPanel2.add(currencyLabel, gridBagConstraints);

        contentPanel.add(jPanel2, BorderLayout.PAGE_START);

        getItemEditContentPane().add(contentPanel, BorderLayout.CENTER);



    }

    /**
     * Each form dt event adds a vetoable listener to the stub.
     */
    private void formDtEventHappened(itd.dt.gui.dtEvent evt) {
        workItemStub.addVetoableChangeListener(new VetoableChangeListener() {
            @Override
            public void vetoableChange(PropertyChangeEvent evt) {
                // The VO is updated only when dtPrimaryKey changes to a non-null value. A cleared
                // selection does not reset the stored calculation id.
                if (evt.getPropertyName().equals("dtPrimaryKey") & evt.getNewValue() != null) {
                    try {
                        // Stores the id of the calculation editor obtained through the agent on
                        // the VO, linking the selected checkoff to that calculation.
                        getAgent().setVOProperty(CalculationCheCkoffEntity.FLD_BELLAREL_SALARY_CALCULATION_ID, getBellarelSalaryCalculationEditor().getId());
                    } catch (itd.dt.dtException ex) {
                        // The exception is logged at SEVERE via java.util.logging and swallowed,
                        // so the key change is not vetoed even though the id was not written.
                        java.util.logging.Logger.getLogger(CalculationCheckoffEditor.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
    }

    private void workItemStubDtEventHappened(itd.dt.gui.dtEvent evt) {
        if (evt instanceof dtPrimaryKeyChanged) {
        }
    }
}
