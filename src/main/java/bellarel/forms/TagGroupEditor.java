/*
 * Provides a two-tab dialog for a tag group: the first tab edits its alias and name, and the
 * second lists tags through a search panel driven by its own thTagsAgent. Leaving the first tab
 * while isVOLocal holds first commits, and snaps back to the first tab if the commit fails.
 * Otherwise the tags agent is pointed at the group's primary key and the list is located again,
 * but only when that key differs from the one it already holds. The constructor builds the
 * components before it initialises the search panel with the agent.
 */
package bellarel.forms;

import itd.th.forms.thSearchPanel;
import itd.th.gui.thItemEditDialog;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.tags.thTagsAgent;
import bellarel.util.texts;

public class TagGroupEditor extends thItemEditDialog {


    /**
     * Shared by the search panel and the tab handler; its tag group id records which group the
     * list was last located for, so a reload happens only when the key changes.
     */
    private thTagsAgent _tagsParamsAgent;

    public TagGroupEditor() {
        initComponents();
        _tagsParamsAgent = new thTagsAgent();
        _tagsParamsAgent.setFilterNorthClass(null); 
        parametersList.init(_tagsParamsAgent);
        parametersList.setCloseAfterCreate(false);
        parametersList.setSelectItemCommit(false);
        parametersList.setCloseItemEnabled(false);
    }



    protected boolean validateFields() {
        // Only the length is checked, so spaces alone pass; the alias is tested first, and the
        // first empty field stops validation with its own message.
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

    private void initComponents() {//GEN-BEGIN:initComponents
        tabbedPane = new JTabbedPane();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        dt_alias = new javax.swing.JTextField();
        jLabel2 = new JLabel();
        dt_name = new javax.swing.JTextField();
        jPanel1 = new JPanel();
        parametersList = new thSearchPanel();

        setName("customerEditor");
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tabbedPane.setPreferredSize(new java.awt.Dimension(600, 450));
        // The listener is added before the tabs exist, so adding the first tab, which selects
        // index 0, already fires it; the handler ignores index 0.
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });

        jPanel2.setLayout(new java.awt.GridBagLayout());
        jLabel1.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias"));
        jPanel2.add(jLabel1, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 10, 1, 1, 0, 0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 3, 0), 0, 0));
        dt_alias.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new java.awt.Dimension(400, 19));
        jPanel2.add(dt_alias, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 20, 1, 1, 0, 0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 3, 0), 0, 0));
        jLabel2.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));
        jPanel2.add(jLabel2, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 30, 1, 1, 0, 0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 3, 0), 0, 0));
        dt_name.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        dt_name.setName("dt_name");
        dt_name.setPreferredSize(new java.awt.Dimension(400, 19));
        jPanel2.add(dt_name, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 40, 1, 1, 0, 0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 3, 0), 0, 0));



        // Index 0 is the main tab; tabbedPaneStateChanged treats every other index as the tags
        // tab.
        tabbedPane.addTab(texts.getString("bellarel.ItemEditor.MainTab"), jPanel2);
        jPanel1.setLayout(new java.awt.BorderLayout());


        jPanel1.add(parametersList, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.TagGroupEditor.TagsTab"), jPanel1);

        getItemEditContentPane().add(tabbedPane, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void tabbedPaneStateChanged(ChangeEvent evt) {//GEN-FIRST:event_tabbedPaneStateChanged

            if (tabbedPane.getSelectedIndex() != 0) {
                // When isVOLocal holds and commit fails, selection returns to index 0, which fires
                // this handler again but is ignored there; a successful commit falls into the
                // else, where isVOLocal is evaluated again.
                if ( isVOLocal() && !commit())
                    tabbedPane.setSelectedIndex(0);
                else
                    if (!isVOLocal() && !getVO().getPrimaryKey().equals(_tagsParamsAgent.getTagGroupId())) {
                        // Example: on the first visit to the tags tab for group 7, the agent's id
                        // differs, so it is set to 7 and the list located; a later visit with key
                        // 7 skips the reload. The cast requires an Integer primary key.
                        _tagsParamsAgent.setTagGroupId((Integer) getVO().getPrimaryKey());
                        parametersList.locate();
                    }
            }


    }//GEN-LAST:event_tabbedPaneStateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTabbedPane tabbedPane;
    private JPanel jPanel2;
    private JLabel jLabel1;
    private javax.swing.JTextField dt_alias;
    private JLabel jLabel2;
    private javax.swing.JTextField dt_name;
    private thSearchPanel parametersList;
    private JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
