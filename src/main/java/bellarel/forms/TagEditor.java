/*
 * Provides a dialog for editing a tag: an alias, a name and a tag group chosen in a combo-box stub
 * that is bound under tagGroupId with the property alias name. The constructor builds the
 * components and then gives the stub its own tag-groups agent. When the dialog's data event
 * reports seeding, that agent is loaded with the tag's current group id, or the stub is made
 * non-editable. validateFields rejects the edit until both text fields hold text.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.gui.thItemEditDialog;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.taggroups.thTagGroupsAgent;
import bellarel.thesauri.tags.thTagsAgent;
import bellarel.util.texts;

public class TagEditor extends thItemEditDialog {

    /**
     * Agent that feeds the tag-group stub; it is created in the constructor and reloaded on
     * seeding in formDtEventHappened.
     */
    private thTagGroupsAgent _tagGroupsAgent;

    public TagEditor() {
        initComponents();
        // Runs after initComponents because tagGroupStub is null until then; the same agent
        // instance is kept in _tagGroupsAgent so the seeding handler can reload what the stub
        // shows.
        tagGroupStub.setThAgent(_tagGroupsAgent = new thTagGroupsAgent());
    }

    @Override
    protected boolean validateFields() {
        // Only the length is checked, so a field holding just spaces passes; the alias is checked
        // first, and the first empty field stops validation with its own message.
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

    private void initComponents() {
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_name = new javax.swing.JTextField();
        tagGroupStub = new thComboBoxPropAliasStub();
        jLabel3 = new javax.swing.JLabel();     

        setPreferredSize(new java.awt.Dimension(450, 235));
        // Routes the dialog's data events to formDtEventHappened, which reacts only to seeding.
        addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });
        getItemEditContentPane().setLayout(new java.awt.GridBagLayout());
        jLabel1.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias"));
        getItemEditContentPane().add(jLabel1, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 10, 1, 1, 0, 0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 3, 0), 0, 0));
        dt_alias.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new java.awt.Dimension(400, 19));
        getItemEditContentPane().add(dt_alias, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 20, 1, 1, 0, 0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 0), 0, 0));
        jLabel2.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));
        getItemEditContentPane().add(jLabel2, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 30, 1, 1, 0, 0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 3, 0), 0, 0));
        dt_name.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        dt_name.setName("dt_name");
        dt_name.setPreferredSize(new java.awt.Dimension(400, 19));
        getItemEditContentPane().add(dt_name, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 40, 1, 1, 0, 0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 0), 0, 0));
        tagGroupStub.setDtName("tagGroupId");
        tagGroupStub.setPropertyAlias("name");
        // gridy 4 and 5 place the group label and stub above the alias and name rows at 10 to 40;
        // GridBagLayout orders rows by gridy and gives unused row numbers no height, so the gaps
        // add no space.
        getItemEditContentPane().add(tagGroupStub, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 5, 1, 1, 0, 0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));
        jLabel3.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.TagGroupStub.JobLabel"));
        getItemEditContentPane().add(jLabel3, new java.awt.GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, 4, 1, 1, 0, 0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 3, 0), 0, 0));        
      }

    private void formDtEventHappened(dtEvent evt) {
        // Other event types are ignored. The else belongs to the isVOLocal test, so when that test
        // is false the group stub is made non-editable instead of being loaded.
        if (evt instanceof dtSeedingPerformed) {
            if (isVOLocal())
                try {
                    // Takes the group id from the dialog's agent, which must be a thTagsAgent or
                    // the cast throws; a dtException from the load is shown to the user and not
                    // rethrown.
                    _tagGroupsAgent.initByKey(((thTagsAgent) getAgent()).getTagGroupId());
                } catch (dtException e) {
                    Messenger.ShowError(e);
                }
            else
                tagGroupStub.setEditable(false);

        }
    }      

    private JLabel jLabel1;
    private JTextField dt_alias;
    private JLabel jLabel2;
    private javax.swing.JTextField dt_name;
    private thComboBoxPropAliasStub tagGroupStub;
    private javax.swing.JLabel jLabel3;
}
