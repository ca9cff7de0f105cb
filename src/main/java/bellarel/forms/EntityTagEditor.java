/*
 * Edit dialog that links a tag to an entity: the user picks a tag in tagStub, and the entity id
 * and entity type id come from the dialog's thEntityTagsAgent. validateFields blocks saving until
 * the tag stub's agent holds a key. commitUserData then copies the two ids into the integer
 * components named dt_entityId and dt_entityTypeId and always reports success.
 */
package bellarel.forms;

import itd.dt.dtIntegerComponent;
import itd.th.gui.thItemEditDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.entitytags.thEntityTagsAgent;
import bellarel.thesauri.tags.TagStub;
import bellarel.thesauri.tags.thTagsAgent;
import bellarel.util.texts;

public class EntityTagEditor extends thItemEditDialog {

    private final dtIntegerComponent entityId;
    private final dtIntegerComponent entityTypeId;
    private TagStub tagStub;

    /**
     * Creates new form EntityTagEditor
     */
    public EntityTagEditor() {
        initComponents();

        entityId = new dtIntegerComponent("dt_entityId");
        entityTypeId = new dtIntegerComponent("dt_entityTypeId");
        getItemEditContentPane().add(entityId, BorderLayout.SOUTH);
        getItemEditContentPane().add(entityTypeId, BorderLayout.SOUTH);
    }

    /**
     * The stub's agent is cast to thTagsAgent; a null primary key means no tag has been chosen
     * yet.
     */
    @Override
    protected boolean validateFields() {
        if (((thTagsAgent) tagStub.getThAgent()).getVOPrimaryKey() == null) {
            Messenger.ShowMessage(texts.getString("bellarel.EntityTagEditor.NoTag"));
            return false;
        }

        return true;
    }

    @Override
    protected boolean commitUserData() {
        entityId.setValue(((thEntityTagsAgent) getAgent()).getEntityId());
        entityTypeId.setValue(((thEntityTagsAgent) getAgent()).getEntityTypeId());
        return true;
    }

    private void initComponents() {
        tagStub = new TagStub();

        setPreferredSize(new Dimension(450, 137));

        tagStub.setBorder(null);
        tagStub.setName("dt_tagId"); // NOI18N

        getItemEditContentPane().add(tagStub, BorderLayout.CENTER);
    }
}
