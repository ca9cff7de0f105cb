/*
 * Edit dialog for a work-order group, with required alias and name fields on the first tab and the
 * group's work orders listed in a search panel on the second. commitUserData records whether the
 * group was still local, and the commit listener uses that flag to assign the agent's selected
 * work orders to the newly saved group. After every commit the listener asks the agent's locate
 * component to refresh. Opening the work-orders tab commits a new group first, then points the
 * shared simplified agent at the group id and reloads the list. Deleting from the list only clears
 * each work order's group id.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.events.dtCommitPerformed;
import itd.dt.gui.CommitEventListener;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thItemEditDialog;
import itd.th.thPackageManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.thesauri.wordergroups.thSimplifiedWOrdersAgent;
import bellarel.thesauri.wordergroups.thWOrderGroupsAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.util.texts;

public class WOrderGroupEditor extends thItemEditDialog {
    private final thSimplifiedWOrdersAgent simplifiedWOrdersAgent;
    /**
     * Set in commitUserData before delegating to the superclass and read by the commit listener.
     * Only a commit that began on a local group links the selected work orders.
     */
    private boolean isStatusLocalOnPreCommit = false;
    private JTextField dt_alias;
    private JTextField dt_name;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private thSearchPanel parametersList;
    private JTabbedPane tabbedPane;

    /** Creates new form WOrderGroupEditor */
    public WOrderGroupEditor() {
        initComponents();

        // The panel and tabbedPaneStateChanged share this agent, so changing its group id changes
        // what the panel's locate returns.
        simplifiedWOrdersAgent = new thSimplifiedWOrdersAgent();
        parametersList.init(simplifiedWOrdersAgent);
        // The list is restricted so that work orders are not created, edited or closed from it;
        // only locating and the overridden delete remain.
        parametersList.setCloseAfterCreate(false);
        parametersList.setSelectItemCommit(false);
        parametersList.setCloseItemEnabled(false);
        parametersList.setEditItemEnabled(false);
        parametersList.setCreateItemEnabled(false);
        
        addCommitEventListener(new CommitEventListener() {

            @Override
            public void dtCommitPerformed(dtCommitPerformed event) {
                // Linking happens only for a group that was local when the commit started, so
                // re-saving an existing group leaves its work orders untouched.
                if (isStatusLocalOnPreCommit) {
                    dtVOArray selctedWOrders = ((thWOrderGroupsAgent) getAgent()).getSelectedWOrders();
                    if (selctedWOrders != null) {
                        thWOrdersAgent thWOrdersAgent = new thWOrdersAgent();
                        for (dtVO worderVO : selctedWOrders.getArray()) {
						    // Each work order has its own try, so a failed save is logged and
						    // reported, and the loop still goes on to the remaining orders.
						    try {
							    thWOrdersAgent.initByKey(worderVO.getPrimaryKey());
							    // getVO() now holds the committed group, and its primary key
							    // becomes the work order's group id.
							    thWOrdersAgent.setVOProperty(WorkOrderEntity.FLD_WORDER_GROUP_ID, getVO().getPrimaryKey());
							    thWOrdersAgent.save();
						    } catch (dtException ex) {
							    Logger.getLogger(WOrderGroupEditor.class.getName()).log(Level.SEVERE, null, ex);
							    Messenger.ShowError(ex);
						    }
					    }
                    }
                }
                // Runs after every commit, whether the group was new or not, when the agent has a
                // locate component to refresh.
                if (((thWOrderGroupsAgent) getAgent()).getLocateComponent() != null) {
                    ((thWOrderGroupsAgent) getAgent()).getLocateComponent().locate();
                }
            }
        });
    }

    /**
     * Method for validation of user data
     */
    @Override
    protected boolean validateFields() {

        // Only length is checked, so a whitespace-only value such as " " (length 1) passes
        // validation.
        if (dt_alias.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }

        if (dt_name.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }

        return true;
    }

    @Override
    protected boolean commitUserData() {
        // Captured before the superclass commit runs, because the listener needs the state the
        // group had when the commit began.
        isStatusLocalOnPreCommit = isVOLocal();
        return super.commitUserData();
    }

    private void initComponents() {
        tabbedPane = new JTabbedPane();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_name = new JTextField();
        jPanel1 = new JPanel();
        parametersList = new thSearchPanel() {
            @Override
            protected void deleteItems() {
                // If the user declines the confirmation, nothing is changed.
                if (Messenger.ShowConfirmMessage(thPackageManager.getTextBundle().getString("th.ConfirmMessage.DELETE_RECORDS"))) {
                    try {
                        thWOrdersAgent worderAgent = new thWOrdersAgent();

                        // The first failed save jumps to the catch. Orders saved before it keep
                        // their cleared group id, and locate and fireChangeItemsEvent are skipped.
                        for (dtVO vo : getSelectedItems().getArray()) {
                            worderAgent.initByKey(vo.getPrimaryKey());
                            // Null detaches the work order from this group without deleting the
                            // work order record.
                            worderAgent.setVOProperty(WorkOrderEntity.FLD_WORDER_GROUP_ID, null);
                            worderAgent.save();
                        }
                        System.out.println("Removed group!");

                        // Reloads the list first, so listeners notified by fireChangeItemsEvent
                        // see the list without the detached orders.
                        locate();
                        fireChangeItemsEvent();
                    } catch (dtException ex) {
                        Messenger.ShowError(ex);
                    }
                }
            }
        };

        setBackground(SystemColor.activeCaptionBorder);
        setName("customerEditor");
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tabbedPane.setPreferredSize(new Dimension(600, 450));
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });

        jPanel2.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Rows 10, 20, 30 and 40 only fix the top-to-bottom order; GridBagLayout gives the unused
        // rows between them no height.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel1, gridBagConstraints);

        dt_alias.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel2, gridBagConstraints);

        dt_name.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        dt_name.setName("dt_name");
        dt_name.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(dt_name, gridBagConstraints);

        tabbedPane.addTab(texts.getString("bellarel.ItemEditor.MainTab"), jPanel2);

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(parametersList, BorderLayout.CENTER);
        tabbedPane.addTab(texts.getString("bellarel.WOrderGroupEditor.WordersTab"), jPanel1);

        getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);

    }

    private void tabbedPaneStateChanged(ChangeEvent evt) {

        // Index 0 is the main tab; selecting any other tab runs the checks below.
        if (tabbedPane.getSelectedIndex() != 0) {
            // a new group must be committed before its work orders can be shown
            if (isVOLocal() && !commit()) {
                // When commit fails, the user goes back to the main tab. The nested stateChanged
                // call sees index 0 and does nothing.
                tabbedPane.setSelectedIndex(0);
            } else if (!isVOLocal() && !getVO().getPrimaryKey().equals(simplifiedWOrdersAgent.getWorderGroupId())) {
                simplifiedWOrdersAgent.setWorderGroupId((Integer) getVO().getPrimaryKey());
                parametersList.locate();
            }
        }
    }

}
