/*
 * Dialog for editing an operation: a main tab holds its work item, alias, name and a choice
 * between a constant ratio and a ratio calculator, and a second tab lists the operation's
 * resources. openThrowable scopes the calculator agent to the work item's detail before the base
 * dialog opens. Each dt event loads the work item label for a local record or, once the operation
 * has a key, points the resource list at it and unlocks its tab. It then sets the ratio radios
 * from the loaded values. validateFields demands exactly one ratio kind with its value, and
 * commitUserData clears a calculator that was not chosen.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVO;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thItemEditDialog;
import itd.th.gui.thLabelStub;
import itd.th.thAgent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.WorkItemEntity;
import bellarel.ns.nsNameStub;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.thesauri.operations.thOperationsAgent;
import bellarel.thesauri.operresources.thOperResourcesAgent;
import bellarel.thesauri.ratiocalculators.thRatioCalculatorsAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.util.texts;

/**
 * Редактор операции.
 */
public class OperationEditor
    extends thItemEditDialog
{
    /**
     * Resource agent shared with the resources tab's list; formDtEventHappened sets its operation
     * id before each locate.
     */
    private final thOperResourcesAgent _operResourcesAgent;

    private final Logger log = Logger.getLogger(OperationEditor.class.getName());
    private JTextField dt_alias;
    private JTextField dt_name;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private ButtonGroup ratioButtonGroup;
    private nsNameStub ratioCalculatorStub;
    private JTextField ratioConstantValue;
    private JRadioButton ratioTypeRadioCalc;
    private JRadioButton ratioTypeRadioConst;
    private thSearchPanel resourcesList;
    private JTabbedPane tabbedPane;
    private thLabelStub workItem;

    public OperationEditor()
    {
        initComponents();

        // Tab index 1 is the resources tab; it stays disabled until formDtEventHappened sees a
        // non-local operation with a key, because before that there is no operation id to filter
        // the list by.
        tabbedPane.setEnabledAt(1, false);

        thWorkItemsAgent workItemsAgent = new thWorkItemsAgent();
        workItem.setThAgent(workItemsAgent);

        _operResourcesAgent = new thOperResourcesAgent();
        _operResourcesAgent.setFilterNorthClass(null);
        resourcesList.init(_operResourcesAgent);
        // The list does not close after creating an item, selecting an item does not commit it,
        // closing is disabled and deleting is enabled, so resources are added and removed inside
        // this tab.
        resourcesList.setCloseAfterCreate(false);
        resourcesList.setSelectItemCommit(false);
        resourcesList.setCloseItemEnabled(false);
        resourcesList.setDeleteItemEnabled(true);

        // The cast in openThrowable relies on this concrete thRatioCalculatorsAgent type.
        ratioCalculatorStub.setThAgent(new thRatioCalculatorsAgent());
    }

    @Override
    public void openThrowable(thAgent agent, Window parentOwner, Object key)
        throws dtException
    {
        // Runs before super.openThrowable, so the calculator agent already has its detail id when
        // the base dialog loads the record. For example, a work item whose detail id is 7 passes 7
        // to setDetailId. A cache miss (null) leaves whatever detail id was set before.
        if( agent instanceof thOperationsAgent )
        {
            dtVO workitemVO = BellarelRatioCalculatorsLoader.getCachedWorkitem(((thOperationsAgent) agent).getWorkitemId());
            if( workitemVO != null )
            {
                ((thRatioCalculatorsAgent) ratioCalculatorStub.getThAgent()).
                    setDetailId((Integer) workitemVO.getProp(WorkItemEntity.FLD_DETAIL_ID));
            }
        }

        super.openThrowable(agent, parentOwner, key);
    }

    @Override
    protected boolean validateFields()
    {
        if (dt_alias.getText().length() == 0)
        {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }
        if (dt_name.getText().length() == 0)
        {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }

        // Both buttons share a ButtonGroup, so they cannot both be selected; equal states
        // therefore mean that neither ratio kind has been picked.
        if (ratioTypeRadioCalc.isSelected() == ratioTypeRadioConst.isSelected())
        {
            Messenger.ShowMessage(texts.getString("bellarel.OperationEditor.NoRatioType"));
            return false;
        }

        // The chosen kind must have a value: either a calculator key or non-empty constant text.
        // Only the presence of the text is checked here, not its format.
        if (ratioTypeRadioCalc.isSelected() && ratioCalculatorStub.getThAgent().getVOPrimaryKey() == null)
        {
            Messenger.ShowMessage(texts.getString("bellarel.OperationEditor.NoRatioCalc"));
            return false;
        }
        if (ratioTypeRadioConst.isSelected() && ratioConstantValue.getText().length() == 0)
        {
            Messenger.ShowMessage(texts.getString("bellarel.OperationEditor.NoRatioConst"));
            return false;
        }
        return true;
    }

    @Override
    protected boolean commitUserData()
    {
        // When the calculator kind is not chosen, its key is reset to null so that a calculator
        // picked earlier is not saved along with the constant. A failure is only logged, and the
        // commit still goes ahead because the method returns true.
        if (!ratioTypeRadioCalc.isSelected())
        {
            try
            {
                ratioCalculatorStub.getThAgent().initByKey(null);
            } catch (dtException ex)
            {
                log.error(ex);
            }
        }
        return true;
    }

    private Integer getOperationId()
    {
        // Null until a VO is loaded; otherwise it is the VO's primary key cast to Integer, which
        // may still be null.
        return getVO() != null ? (Integer) getVO().getPrimaryKey() : null;
    }

    private void initComponents()
    {
        ratioButtonGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_name = new JTextField();
        workItem = new thLabelStub();
        ratioCalculatorStub = new nsNameStub();
        ratioConstantValue = new JTextField();
        ratioTypeRadioCalc = new JRadioButton();
        ratioTypeRadioConst = new JRadioButton();
        jPanel4 = new JPanel();
        resourcesList = new thSearchPanel();

        setName("customerEditor"); // NOI18N
        setPreferredSize(new Dimension(680, 514));
        addDtEventListener(new DtEventListener()
        {
            public void dtEventHappened(dtEvent evt)
            {
                formDtEventHappened(evt);
            }
        });

        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tabbedPane.setPreferredSize(new Dimension(600, 450));
        tabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                tabbedPaneStateChanged(evt);
            }
        });

        jPanel2.setLayout(new GridBagLayout());

        jLabel3.setFont(new Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.OperationEditor.workitem")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Rows follow gridy: work item caption 3, work item 6, alias 10/20, name 30/40, constant
        // radio 50 with value 60, and calculator radio 70 with stub 80. So the constant option
        // appears above the calculator option whatever the order in which they are added.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel3, gridBagConstraints);

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel1, gridBagConstraints);

        dt_alias.setFont(new Font("Lucida Sans", 1, 12));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new Dimension(600, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel2, gridBagConstraints);

        dt_name.setFont(new Font("Lucida Sans", 1, 12));
        dt_name.setName("dt_name");
        dt_name.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(dt_name, gridBagConstraints);

        // The work item is only displayed here; formDtEventHappened loads its agent from the
        // operation's work item id.
        workItem.setName("dt_workitemId");
        workItem.setPreferredSize(new Dimension(400, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(workItem, gridBagConstraints);

        ratioCalculatorStub.setName("dt_ratioCalculatorId");
        ratioCalculatorStub.setPreferredSize(new Dimension(400, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 80;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel2.add(ratioCalculatorStub, gridBagConstraints);

        ratioConstantValue.setFont(new Font("Lucida Sans", 1, 12));
        ratioConstantValue.setHorizontalAlignment(SwingConstants.RIGHT);
        ratioConstantValue.setName("dt_ratioConstantValue");
        ratioConstantValue.setPreferredSize(new Dimension(80, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 60;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel2.add(ratioConstantValue, gridBagConstraints);

        // Both radios share one group and one handler, which switches which ratio input is
        // enabled.
        ratioButtonGroup.add(ratioTypeRadioCalc);
        ratioTypeRadioCalc.setText(texts.getString("bellarel.OperationEditor.ratioCalc")); // NOI18N
        ratioTypeRadioCalc.setPreferredSize(new Dimension(200, 23));
        ratioTypeRadioCalc.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                ratioTypeRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 70;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(ratioTypeRadioCalc, gridBagConstraints);

        ratioButtonGroup.add(ratioTypeRadioConst);
        ratioTypeRadioConst.setText(texts.getString("bellarel.OperationEditor.ratioConst")); // NOI18N
        ratioTypeRadioConst.setPreferredSize(new Dimension(200, 23));
        ratioTypeRadioConst.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                ratioTypeRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 50;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(ratioTypeRadioConst, gridBagConstraints);

        // Tab order matters: index 0 is this main panel and index 1 the resources panel, which are
        // the indexes used by the constructor, formDtEventHappened and tabbedPaneStateChanged.
        tabbedPane.addTab(texts.getString("bellarel.ItemEditor.MainTab"), jPanel2); // NOI18N

        jPanel4.setLayout(new BorderLayout());
        jPanel4.add(resourcesList, BorderLayout.CENTER);

        tabbedPane.addTab("Ресурси", jPanel4);

        getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    private void tabbedPaneStateChanged(ChangeEvent evt)
    {
        // Leaving the main tab while the record is local requires a successful commit. If the
        // commit fails, the selection is forced back to 0, and the change event that raises sees
        // index 0 and does nothing more.
        if (tabbedPane.getSelectedIndex() != 0 && isVOLocal() && !commit())
            tabbedPane.setSelectedIndex(0);
    }

    private void formDtEventHappened(dtEvent evt)
    {
        // A local record only gets its work item label loaded from the operations agent's work
        // item id. A record with a key instead gets the resource list filtered to it and
        // refreshed, and its tab enabled.
        if (isVOLocal())
        {
            try
            {
                workItem.getAgent().initByKey(((thOperationsAgent) getAgent()).getWorkitemId());
            } catch (dtException e)
            {
                Messenger.ShowError(e);
            }
        }
        else if (getOperationId() != null)
        {
            _operResourcesAgent.setOperationId(getOperationId());
            resourcesList.locate();
            tabbedPane.setEnabledAt(1, true);
        }

        // The radio is chosen from the loaded data, and a calculator key wins over constant text;
        // with neither, the group keeps whatever was selected before.
        if (ratioCalculatorStub.getThAgent().getVOPrimaryKey() != null)
        {
            ratioTypeRadioCalc.setSelected(true);
        }
        else if (ratioConstantValue.getText().length() != 0)
        {
            ratioTypeRadioConst.setSelected(true);
        }

        // Passing null works because the handler ignores its event; the call brings the enabled
        // inputs in line with the radio just set.
        ratioTypeRadioActionPerformed(null);
    }

    private void ratioTypeRadioActionPerformed(ActionEvent evt)
    {
        // Each input is enabled only while its radio is selected; with neither radio selected,
        // both inputs stay disabled.
        ratioConstantValue.setEnabled(ratioTypeRadioConst.isSelected());
        ratioCalculatorStub.setEnabled(ratioTypeRadioCalc.isSelected());
    }

}
