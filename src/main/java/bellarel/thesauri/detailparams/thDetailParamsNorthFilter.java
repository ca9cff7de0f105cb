/*
 * Search panel above the detail parameter list, with three filters stacked as rows (parameter
 * name, detail, work group), a show-hidden toggle and a search button. setThAgent hands one agent,
 * a thDetailParamsAgent or a thWorkItemsAgent, to all four filters. When that agent already
 * carries a detail id, setThAgent preselects the detail and narrows the work group choices to it.
 * getLocateOptions gathers the four filters' options into one set for a search, which the search
 * button and the name and group clear buttons start through locate. clear and setLocateProcessor
 * cover only the name, detail and work group filters.
 */
package bellarel.thesauri.detailparams;

import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtException;
import itd.th.gui.filters.thComboBoxPropAliasFilter;
import itd.th.gui.filters.thShowHiddenFilter;
import itd.th.gui.thComponent;
import itd.th.gui.thGeneralName;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thLocateProcessor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.details.thDetailsAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.thesauri.workitemsgroup.thWorkItemsGroupAgent;
import bellarel.util.texts;

public class thDetailParamsNorthFilter extends thComponent {
    /**
     * Set only by init2, once a detail id is known; it becomes the agent behind the work group
     * combo.
     */
    private thWorkItemsGroupAgent groupAgent;
    private StdResourceBasedButton clearDetailButton;

    private StdResourceBasedButton clearGroupButton;
    private StdResourceBasedButton clearNameButton;
    /**
     * Combo over details bound to detailId; setThAgent selects its entry by key.
     */
    private thComboBoxPropAliasFilter detailFilter;
    
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private thGeneralName nameFilter;
    private StdResourceBasedButton okButton;
    private thShowHiddenFilter showHidden;
    /**
     * Combo over work item groups bound to workItemGroupId; init2 swaps its agent.
     */
    private thComboBoxPropAliasFilter workGroupFilter;
    
    public thDetailParamsNorthFilter() {
        super();
        this.initComponents();
        
        this.setCanActivateSearching(true);
    }
    
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        this.nameFilter = new thGeneralName();
        clearNameButton = new StdResourceBasedButton();
        
        workGroupFilter = new thComboBoxPropAliasFilter();
        this.workGroupFilter.setCanActivateSearching(true);
        // Starts with a work item group agent that has no detail id set; init2 may later replace
        // it with one limited to a detail.
        this.workGroupFilter.setComboBoxThAgentNomClass(new thWorkItemsGroupAgent());
        workGroupFilter.setDtName("workItemGroupId");
        workGroupFilter.setPreferredSize(new Dimension(200, 22));
        showHidden = new thShowHiddenFilter();
        jLabel3 = new JLabel();
        clearGroupButton = new StdResourceBasedButton();
        clearDetailButton = new StdResourceBasedButton();
        detailFilter = new thComboBoxPropAliasFilter();
        okButton = new StdResourceBasedButton();

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setPreferredSize(new Dimension(890, 88));

        jPanel1.setMinimumSize(new Dimension(455, 10));

        // jLabel1 captions the name row, jLabel2 the detail row and jLabel3 the work group row.
        jLabel1.setText(texts.getString("bellarel.OperParamEditor.parameterAlias")); // NOI18N

        jLabel2.setText(texts.getString("bellarel.WOrderEditor.detail")); // NOI18N

        nameFilter.setPreferredSize(new Dimension(100, 22));

        clearNameButton.setPredefinedLook(1);
        clearNameButton.setSuffix("CLEAR"); // NOI18N
        clearNameButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clearNameButtonActionPerformed(evt);
            }
        });

        workGroupFilter.setPreferredSize(new Dimension(100, 22));

        showHidden.setPreferredSize(new Dimension(22, 22));

        jLabel3.setText(texts.getString("bellarel.WOrderEditor.workGroup")); // NOI18N

        clearGroupButton.setPredefinedLook(1);
        clearGroupButton.setSuffix("CLEAR"); // NOI18N
        clearGroupButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clearGroupButtonActionPerformed(evt);
            }
        });

        clearGroupButton.setPredefinedLook(1);
        clearGroupButton.setSuffix("CLEAR"); // NOI18N
        clearGroupButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clearGroupButtonActionPerformed(evt);
            }
        });

        clearDetailButton.setPredefinedLook(1);
        clearDetailButton.setSuffix("CLEAR"); // NOI18N
        clearDetailButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clearDetailButtonActionPerformed(evt);
            }
        });

        detailFilter.setCanActivateSearching(true);
        // The detail combo gets an agent class, while the work group combo gets an agent instance,
        // which lets init2 hand it an agent that already holds a detail id.
        detailFilter.setComboBoxThAgentClass(thDetailsAgent.class);
        detailFilter.setDtName("detailId");
        detailFilter.setPreferredSize(new Dimension(100, 22));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally there are three columns. The first holds the captions. The second is a
        // stretching column of filters, with clearDetailButton directly beside the detail combo
        // and no gap. The third holds clearNameButton, showHidden and clearGroupButton.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(workGroupFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(nameFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addComponent(detailFilter, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(clearDetailButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(clearNameButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(showHidden, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(clearGroupButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
        );
        // Vertically there are three 22-pixel rows, 3 pixels apart: name, then detail with
        // showHidden and clearDetailButton, then work group with clearGroupButton, followed by 179
        // pixels of fixed space.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(clearNameButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(nameFilter, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
                .addGap(3, 3, 3)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, 
                    		jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    	.addComponent(showHidden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    	.addComponent(clearDetailButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    	.addComponent(detailFilter, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    )
                    .addComponent(jLabel2, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(clearGroupButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(workGroupFilter, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addGap(179, 179, 179))
        );

        jLabel2.getAccessibleContext().setAccessibleName("");

        okButton.setSuffix("SEARCH"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The filter panel keeps its preferred width, and the search button takes the rest, with a
        // preferred width of 352 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE))
        );
        // The search button is fixed at 72 pixels high, while the filter panel stretches to the
        // panel height less a 2-pixel gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(2, 2, 2))
            .addGroup(layout.createSequentialGroup()
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Runs a search with the current values of all four filters.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        this.locate();

    }

    /**
     * Only empties the detail combo; unlike the name and group clear buttons it starts no search,
     * so the list changes on the next search.
     */
    private void clearDetailButtonActionPerformed(ActionEvent evt) {
        this.detailFilter.clear();
    }

    /**
     * Clears the work group and searches again at once.
     */
    private void clearGroupButtonActionPerformed(ActionEvent evt) {
        this.workGroupFilter.clear();
        this.locate();
    }

    private void clearNameButtonActionPerformed(ActionEvent evt) {
        this.nameFilter.clear();
        this.locate();
    }

    @Override
    public void setThAgent(thAgent pAgent) {
        // Any other agent type is rejected with a message and forwarded to nothing; both accepted
        // types provide getDetailId, which is read below.
        if ((pAgent instanceof thDetailParamsAgent) || (pAgent instanceof thWorkItemsAgent)) {
            this.nameFilter.setThAgent(pAgent);
            this.showHidden.setThAgent(pAgent);
            this.detailFilter.setThAgent(pAgent);
            this.workGroupFilter.setThAgent(pAgent);            
            super.setThAgent(pAgent);
            Integer detailId;
            
            if(pAgent instanceof thDetailParamsAgent){
                detailId = ((thDetailParamsAgent)pAgent).getDetailId();
            } else {
                 detailId = ((thWorkItemsAgent)pAgent).getDetailId();
            }
            
            // With no detail id, the detail combo is not preselected and the work group combo
            // keeps its current agent.
            if(detailId != null){
                try {
                    // Selects the detail in the combo through the combo's own agent before init2
                    // narrows the groups; if initByKey throws, the error is shown and init2 is
                    // skipped, so the group combo keeps its current agent.
                    detailFilter.getComponent().getThAgent().initByKey(detailId);
                    this.init2(detailId); 
                } catch (dtException ex) {                        
                    Messenger.ShowError(ex);
                }
            }
            
        } else {
            Messenger.ShowError("Illegal thAgent!", null);
        }
    }
    
    @Override
    public JComponent getComponent() {
        return this;
    }
     
       
    // limits the work group choice to the groups of the given detail
    private void init2(Integer detailId) {
        // A fresh agent on each call, so a later detail id replaces the earlier restriction rather
        // than adding to it.
        this.groupAgent = new thWorkItemsGroupAgent();
        groupAgent.setDetailId(detailId);
        this.workGroupFilter.setComboBoxThAgentNomClass(groupAgent);
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        // Each filter contributes its own options, so a search combines name, detail, show-hidden
        // and work group.
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        optionsSet.add(this.nameFilter.getLocateOptions());
        optionsSet.add(this.detailFilter.getLocateOptions());
        optionsSet.add(this.showHidden.getLocateOptions());
        optionsSet.add(this.workGroupFilter.getLocateOptions());
        
        return optionsSet;
    }

    @Override
    public void clear() {
        this.nameFilter.clear();
        this.workGroupFilter.clear();    
        this.detailFilter.clear(); 
        
    }
 
    @Override
    public void setLocateProcessor(thLocateProcessor parentStub) {
        this.nameFilter.setLocateProcessor(parentStub);
        this.detailFilter.setLocateProcessor(parentStub);
        this.workGroupFilter.setLocateProcessor(parentStub);
    }    
}
