/*
 * Dialog for editing one operation-to-resource link: it shows the owning operation at the top,
 * then a combo box for choosing an abstract resource and a quantity field. The constructor builds
 * the widgets, lines up the operation stub with the resource label and binds the combo box to its
 * own abstract-resources agent. When the dialog raises its dt event for a local record, the
 * operation stub is loaded from the operation id held by the dialog's agent. validateFields
 * refuses to save until a resource is picked.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.gui.thItemEditDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.abstractresources.thAbstractResourcesAgent;
import bellarel.thesauri.operations.OperationStub;
import bellarel.thesauri.operresources.thOperResourcesAgent;
import bellarel.util.texts;

/**
 * Редактор связи Операция - ресурс.
 */
public class OperResourceEditor
    extends thItemEditDialog
{
    /**
     * Agent behind the resource combo box; it is created once in the constructor and handed to
     * abstractResourceId, so validateFields reads the selected key back through the combo box.
     */
    thAbstractResourcesAgent _abstractResourcesAgent;

    private thComboBoxPropAliasStub abstractResourceId;
    private JLabel jLabel1;
    private JTextField jTextField1;
    private OperationStub operationStub;
    private JLabel paramLabel;

    public OperResourceEditor()
    {
        initComponents();

        // Must run after initComponents, which creates both components; the stub's left column
        // gets the resource label's preferred width.
        operationStub.setLeftColumnWidth(paramLabel.getPreferredSize().width);

        _abstractResourcesAgent = new thAbstractResourcesAgent();
        abstractResourceId.setThAgent(_abstractResourcesAgent);
    }

    @Override
    protected boolean validateFields()
    {
        // A null primary key means no resource has been chosen in the combo box; the message is
        // shown and returning false stops the save.
        if (abstractResourceId.getThAgent().getVOPrimaryKey() == null)
        {
            Messenger.ShowMessage(texts.getString("bellarel.OperResourceEditor.NoResource"));
            return false;
        }
        return true;
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        paramLabel = new JLabel();
        operationStub = new OperationStub();
        abstractResourceId = new thComboBoxPropAliasStub();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();

        setPreferredSize(new Dimension(450, 218));
        addDtEventListener(new DtEventListener()
        {
            public void dtEventHappened(dtEvent evt)
            {
                formDtEventHappened(evt);
            }
        });

        getItemEditContentPane().setLayout(new GridBagLayout());

        paramLabel.setFont(new Font("Lucida Sans", 0, 12));
        paramLabel.setText(texts.getString("bellarel.OperResourceEditor.abstractResource"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Rows follow gridy, not the order in which components are added: the operation stub (row
        // 5) sits above this label and combo box (row 10), and the quantity pair uses row 20.
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 3, 0);
        getItemEditContentPane().add(paramLabel, gridBagConstraints1);

        operationStub.setName("dt_operationId");
        operationStub.setPreferredSize(new Dimension(400, 30));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridy = 5;
        // REMAINDER lets the stub span the whole row above the two-column label/value grid.
        gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
        getItemEditContentPane().add(operationStub, gridBagConstraints4);

        abstractResourceId.setDtName("abstractResourceId");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 0, 2, 0);
        getItemEditContentPane().add(abstractResourceId, gridBagConstraints1);

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.OperResourceEditor.quantity"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 20;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        getItemEditContentPane().add(jLabel1, gridBagConstraints1);

        jTextField1.setFont(new Font("SansSerif", 1, 12));
        jTextField1.setName("dt_quantity");
        jTextField1.setPreferredSize(new Dimension(50, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 20;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        getItemEditContentPane().add(jTextField1, gridBagConstraints1);

    } //GEN-END:initComponents

    private void formDtEventHappened(dtEvent evt)//GEN-FIRST:event_formDtEventHappened
    {//GEN-HEADEREND:event_formDtEventHappened
        // The operation stub is filled from the agent only for a local record; getAgent() is cast
        // to thOperResourcesAgent, so this dialog must be opened with that agent type or the cast
        // throws.
        if (isVOLocal())
        {
            try
            {
                operationStub.getThAgent().initByKey(((thOperResourcesAgent) getAgent()).getOperationId());
            } catch (dtException e)
            {
                // A failed lookup is shown to the user rather than thrown out of the event
                // listener.
                Messenger.ShowError(e);
            }
        }
    }//GEN-LAST:event_formDtEventHappened

}
