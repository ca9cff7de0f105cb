/*
 * Search panel for the tag thesaurus. It holds a name filter with a clear button, a tag group
 * combo with a clear button, a show-hidden toggle, and a search button that runs locate. Once
 * setThAgent binds a tags agent to the three filters, getLocateOptions merges their options into
 * one set for the search, and the group combo is preset to the group the agent already holds.
 * clear and setLocateProcessor pass on to the name and group filters.
 */
package bellarel.thesauri.tags;

import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtException;
import itd.th.gui.filters.thComboBoxPropAliasFilter;
import itd.th.gui.filters.thShowHiddenFilter;
import itd.th.gui.thComponent;
import itd.th.gui.thGeneralName;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thLocateProcessor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.taggroups.thTagGroupsAgent;
import bellarel.util.texts;

/**
 * Tag Thesaurus north filter.
 *
 */
public class thTagsNorthFilter extends thComponent {

    public thTagsNorthFilter() {
        initComponents();
        // Lets this panel start a search itself, as the search and clear-name buttons do through
        // locate.
        setCanActivateSearching(true);
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        nameFilter = new thGeneralName();
        clearNameButton = new StdResourceBasedButton();
        jPanel2 = new JPanel();
        tagGroupFilter = new thComboBoxPropAliasFilter();
        clearGroupButton = new StdResourceBasedButton();
        showHidden = new thShowHiddenFilter();
        okButton = new StdResourceBasedButton();

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new BorderLayout(1, 0));

        jPanel1.setMinimumSize(new Dimension(455, 10));
        jPanel1.setLayout(new GridBagLayout());

        jLabel1.setText(texts.getString("bellarel.OperParamEditor.parameterAlias"));// NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // GridBagLayout treats gridx and gridy as cell indices, and a column or row with no
        // components takes no space, so 10, 20 and 30 act like 0, 1 and 2 and leave room to add
        // cells between them.
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel2.setText(texts.getString("bellarel.WOrderEditor.tagGroup"));// NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 5);
        jPanel1.add(jLabel2, gridBagConstraints);

        nameFilter.setPreferredSize(new Dimension(400, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(nameFilter, gridBagConstraints);

        clearNameButton.setPredefinedLook(1);
        clearNameButton.setSuffix("CLEAR");// NOI18N
        clearNameButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                clearNameButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 30;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        jPanel1.add(clearNameButton, gridBagConstraints);

        jPanel2.setLayout(new BorderLayout());

        tagGroupFilter.setCanActivateSearching(true);
        // The combo lists groups through its own thTagGroupsAgent. Its dt name tagGroupId matches
        // the property that thTagsAgent constrains in its mandatory options.
        tagGroupFilter.setComboBoxThAgentClass(thTagGroupsAgent.class);
        tagGroupFilter.setDtName("tagGroupId");
        tagGroupFilter.setPreferredSize(new Dimension(200, 22));
        jPanel2.add(tagGroupFilter, BorderLayout.CENTER);

        clearGroupButton.setPredefinedLook(1);
        clearGroupButton.setSuffix("CLEAR");// NOI18N
        clearGroupButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                clearGroupButtonActionPerformed(evt);
            }
        });
        jPanel2.add(clearGroupButton, BorderLayout.EAST);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 20;
        // The group panel fills its cell horizontally, so the 200-pixel combo and its clear button
        // stretch to the column width set by the 400-pixel name field above.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 0, 0, 0);
        jPanel1.add(jPanel2, gridBagConstraints);

        showHidden.setPreferredSize(new Dimension(22, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 30;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel1.add(showHidden, gridBagConstraints);

        // The filter grid sits in the west at its preferred width, and the search button in the
        // center takes the remaining space.
        add(jPanel1, BorderLayout.WEST);

        okButton.setSuffix("SEARCH");// NOI18N
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        add(okButton, BorderLayout.CENTER);

    }

    private void okButtonActionPerformed(ActionEvent evt) {
        locate();
    }

    /**
     * Only the combo is cleared; unlike the name clear, locate is not called here.
     */
    private void clearGroupButtonActionPerformed(ActionEvent evt) {
        tagGroupFilter.clear();
    }

    /**
     * Clears the name and searches again at once, so the result list follows the wider filter.
     */
    private void clearNameButtonActionPerformed(ActionEvent evt) {
        nameFilter.clear();
        locate();
    }

    @Override
    public void setThAgent(thAgent pAgent) {
        // Only a thTagsAgent is accepted, because its group id is read below; any other agent is
        // reported as an error and nothing is bound.
        if (pAgent instanceof thTagsAgent) {
            nameFilter.setThAgent(pAgent);
            showHidden.setThAgent(pAgent);
            tagGroupFilter.setThAgent(pAgent);

            super.setThAgent(pAgent);

            // Presets the combo to the agent's current group so the filter shows the same group
            // that the mandatory condition applies; with no group set, the combo is left as it is.
            Integer tagGroupId = ((thTagsAgent) pAgent).getTagGroupId();
            if (tagGroupId != null) {
                try {
                    tagGroupFilter.getComponent().getThAgent().initByKey(tagGroupId);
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

    @Override
    public thLocateOptionsSet getLocateOptions() {
        // Builds a new set on each call from the name, group and show-hidden filters, in that
        // order.
        thLocateOptionsSet o = new thLocateOptionsSet();

        o.add(nameFilter.getLocateOptions());
        o.add(tagGroupFilter.getLocateOptions());
        o.add(showHidden.getLocateOptions());
        return o;
    }

    /**
     * Clears all the filters.
     */
    public void clear() {
        // The show-hidden toggle keeps its state.
        nameFilter.clear();
        tagGroupFilter.clear();
    }

    public void setLocateProcessor(thLocateProcessor parentStub) {
        nameFilter.setLocateProcessor(parentStub);
        tagGroupFilter.setLocateProcessor(parentStub);
    }
    private StdResourceBasedButton clearGroupButton;
    private StdResourceBasedButton clearNameButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private thGeneralName nameFilter;
    private StdResourceBasedButton okButton;
    private thShowHiddenFilter showHidden;
    private thComboBoxPropAliasFilter tagGroupFilter;
}
