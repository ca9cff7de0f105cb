/*
 * Lets the user pick a tag in two steps, first a tag group in one combo and then a tag of that
 * group in a second combo, and keeps both combos in step with the tag held by this stub's own
 * agent. Choosing a group stores its id on the tag combo's agent, reloads the tag list and shows
 * the tag combo only while a group is chosen. Choosing a tag copies it into the stub's agent. A
 * tag seeded into the stub from outside is pushed down into both combos. The two internal flags
 * stop these three event handlers from firing one another in a loop.
 */
package bellarel.thesauri.tags;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVO;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.gui.thStub;
import itd.util.ItdObjects;

import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.TagEntity;
import bellarel.thesauri.taggroups.thTagGroupsAgent;
import bellarel.util.texts;

/**
 * A tag stub.
 *
 */
public class TagStub extends thStub<thTagsAgent> {

    /**
     * Each combo gets its own agent. The group combo gets a group agent and is reloaded at once so
     * its list is filled. The tag combo gets a tags agent whose additional properties include the
     * tag group id, so the tag VOs it seeds carry the group key that formDtEventHappened reads.
     * The stub itself then gets a third, separate tags agent, which holds the selected tag.
     */
    public TagStub() {
        initComponents();

        tagGroupStub.setThAgent(new thTagGroupsAgent());
        tagGroupStub.reload();
        
        thTagsAgent ta = new thTagsAgent();
        tagStub.setThAgent(ta);
        
        tagStub.setAdditionalProperties(ta.getDefaultQueryProperies());

        setThAgent(new thTagsAgent());
    }

    /**
     * Sets the prefix to all entity properties.
     *
     * @param pAgent
     */
    @Override
    public void setThAgent(thTagsAgent pAgent) {
        // Runs after super so the prefix applies to the agent just stored; if the mapper cannot be
        // reached, the error is shown to the user and the agent stays set.
        super.setThAgent(pAgent);

        try {
            getThAgent().getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }
    }

    private void initComponents() {

        tagStub = new thComboBoxPropAliasStub<thTagsAgent>();
        tagGroupStub = new thComboBoxPropAliasStub();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        addDtEventListener(new DtEventListener() {

            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });

        tagStub.setPropertyAlias("name");
        tagStub.addDtEventListener(new DtEventListener() {

            public void dtEventHappened(dtEvent evt) {
                tagStubDtEventHappened(evt);
            }
        });

        tagGroupStub.setPropertyAlias("name");
        tagGroupStub.addDtEventListener(new DtEventListener() {

            public void dtEventHappened(dtEvent evt) {
                tagGroupStubDtEventHappened(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.TagStub.tagGroupLabel"));

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.TagStub.tagLabel"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both labels share one trailing-aligned column and both combos stretch to any width; the
        // tag combo prefers 331 pixels.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tagStub, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE).addComponent(tagGroupStub, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // The group row sits above the tag row, each combo is held at its preferred height of 21,
        // and the closing gap absorbs any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tagGroupStub, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tagStub, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }
    /**
     * it is used for loop protection at tagGroupStubDtEventHappened.
     */
    private boolean internalTadGroupChange = false;

    /**
     * Reacts only to seeding events from the group combo. A non-null group key that differs from
     * the tag agent's current group is stored on that agent, so the key must be an Integer for the
     * cast. The tag list is then reloaded, unless formDtEventHappened caused the change, because
     * in that case a tag has just been seeded into the tag combo.
     */
    private void tagGroupStubDtEventHappened(dtEvent evt) {

        ItdObjects.castTo(evt, dtSeedingPerformed.class).ifPresent(event -> {
            dtVO tagGroupVO = event.getVO();
            Object tagGroupId = tagGroupVO == null ? null : tagGroupVO.getPrimaryKey();
             boolean tagGroupIdIsNotNull = tagGroupId != null;
            if (tagGroupIdIsNotNull && !tagGroupId.equals(tagStub.getThAgent().getTagGroupId())) {
                tagStub.getThAgent().setTagGroupId((Integer) tagGroupId);
                if (!internalTadGroupChange) {
                    tagStub.reload();
                }
            }
            // The tag combo is shown only while a group is chosen; a null VO or a null key hides
            // it.
            tagStub.setVisible(tagGroupIdIsNotNull);
        });
    }
    
    /**
     * it is used for loop protection at tagStubDtEventHappened.
     */
    private boolean internalTadChange = false;

    /**
     * Handles a tag picked in the tag combo by copying its VO into this stub's own agent when the
     * keys differ, for example tag key 7 over a stub that holds 4. Objects.equals also counts two
     * nulls as equal, so nothing is copied then. internalTadChange stays true around the copy so
     * that formDtEventHappened ignores any seeding the copy causes and does not write back into
     * the tag combo.
     */
    private void tagStubDtEventHappened(dtEvent evt) {
        
        ItdObjects.castTo(evt, dtSeedingPerformed.class).ifPresent(event -> {
            internalTadChange= true;
            dtVO nVO = event.getVO();
            
            Object nTagId = nVO == null ? null : nVO.getPrimaryKey();
            Object tId = ((thTagsAgent) getThAgent()).getVOPrimaryKey();
            
            if (!Objects.equals(tId, nTagId)) {
                try {
                    ((thTagsAgent) getThAgent()).initByVO(event.getVO());
                } catch (dtException e) {
                    Messenger.ShowError(e);
                }
            }
            internalTadChange= false;
        });
    }

    /**
     * Handles a VO seeded into the stub from outside. Unless the tag combo caused it, a differing
     * key is pushed into both combos: the tag agent takes the VO and the group agent takes the
     * VO's group id, and null is passed to both when the VO is null. For example, seeding tag 5 of
     * group 3 sets the group combo to 3. Its seeding event then stores group 3 on the tag agent
     * but skips the reload, because internalTadGroupChange is true.
     */
    private void formDtEventHappened(dtEvent evt) {
        
        ItdObjects.castTo(evt, dtSeedingPerformed.class).ifPresent(event -> {
            if (!internalTadChange) {
              dtVO nVO = event.getVO();
                Object nTagId = nVO == null ? null : nVO.getPrimaryKey();
                Object tId =  tagStub.getThAgent().getVOPrimaryKey();
                if (!Objects.equals(tId, nTagId)) {
                    internalTadGroupChange = true;
                    try {   
                        tagStub.getThAgent().initByVO(nVO);
                        tagGroupStub.getThAgent().initByKey(nVO == null ? null : nVO.getProp(TagEntity.FLD_TAG_GROUP_ID));
                    } catch (dtException ex) {
                        Messenger.ShowError(ex);
                    }
                    internalTadGroupChange = false;
                }
            }
        });
    }
    private JLabel jLabel1;
    private JLabel jLabel2;
    private thComboBoxPropAliasStub tagGroupStub;
    private thComboBoxPropAliasStub<thTagsAgent> tagStub;
}
