/*
 * Edits a work item on three tabs: the main fields with detail, group, category, job type and pay
 * coefficient combo boxes, a list of its operations, and a list of its tags. Choosing a detail
 * narrows the group combo box to that detail's groups while trying to keep the selected group.
 * Switching to the operations or tags tab needs the item's primary key, so a local item is
 * committed first, and the user is sent back to the main tab if that fails. The list agents are
 * then given the item's key and reloaded only when it has changed. Two settings decide whether the
 * job type and pay coefficient selectors are shown.
 */
package bellarel.forms;

import com.configuration.availableProperties.Property;
import com.configuration.services.Services;
import com.configuration.services.ServicesImpl;

import itd.dt.dtPrimaryKeyChanged;
import itd.resources.appprop.AppProperty;
import itd.resources.appprop.AppPropertyException;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.gui.thItemEditDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import org.peltalia.misha.Messenger;

import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.thesauri.details.thDetailsAgent;
import bellarel.thesauri.entitytags.thEntityTagsAgent;
import bellarel.thesauri.jobtypes.thJobTypesAgent;
import bellarel.thesauri.operations.thOperationsAgent;
import bellarel.thesauri.salaryworkcoef.thSalaryWorkCoefAgent;
import bellarel.thesauri.workitemcategories.thWorkitemCategoriesAgent;
import bellarel.thesauri.workitemsgroup.thWorkItemsGroupAgent;
import bellarel.util.texts;

/**
 * Редактор работы (заказы нового образца): вузол, группа, категория и операции, из норм которых складывается норма работы.
 */
public class WorkItemEditor extends thItemEditDialog {

    /**
     * Its work item id is set only from tabbedPaneStateChanged, when the operations tab is opened.
     */
    private final thOperationsAgent _operationsAgent = new thOperationsAgent();
    private final thEntityTagsAgent _entityTagsAgent = new thEntityTagsAgent();
    /**
     * Shared with the group combo box, so setting its detail id changes the groups the combo box
     * offers.
     */
    private final thWorkItemsGroupAgent _groupAgent = new thWorkItemsGroupAgent();

    private JTabbedPane tabbedPane;
    private JPanel mainPanel;
    private JTextField dt_alias;
    private JTextField dt_name;
    private JTextField dt_ekka;
    private JTextField dt_code1c;
    private thComboBoxPropAliasStub detailComboBox;
    private thComboBoxPropAliasStub groupComboBox;
    private thComboBoxPropAliasStub categoryComboBox;
    private JLabel jobTypeLabel;
    private thComboBoxPropAliasStub jobTypeComboBox;
    private JLabel coefPayLabel;
    private thComboBoxPropAliasStub coefPayComboBox;
    private thSearchPanel operationsList;
    private thSearchPanel tagsList;

    public WorkItemEditor() {
        initComponents();
        detailComboBox.setThAgent(new thDetailsAgent());
        groupComboBox.setThAgent(_groupAgent);
        categoryComboBox.setThAgent(new thWorkitemCategoriesAgent());
        jobTypeComboBox.setThAgent(new thJobTypesAgent());
        coefPayComboBox.setThAgent(new thSalaryWorkCoefAgent());
        // группы работ - только выбранного вузла
        detailComboBox.addDtEventListener(evt -> {
            // The current group key is read before reload because reloading replaces the list;
            // setItem then tries to select the same group among the groups of the new detail.
            if (evt instanceof dtPrimaryKeyChanged) {
                Object group = groupComboBox.getThAgent().getVOPrimaryKey();
                _groupAgent.setDetailId((Integer) ((dtPrimaryKeyChanged) evt).getNewPK());
                groupComboBox.reload();
                groupComboBox.setItem(group);
            }
        });

        // The north-class filter is cleared here, and the work item id is given to the agent only
        // when the operations tab is opened.
        _operationsAgent.setFilterNorthClass(null);
        operationsList.init(_operationsAgent);
        operationsList.setCloseAfterCreate(false);
        operationsList.setSelectItemCommit(false);
        operationsList.setCloseItemEnabled(false);
        operationsList.setDeleteItemEnabled(true);

        // подготовка тега
        _entityTagsAgent.setFilterNorthClass(null);
        tagsList.init(_entityTagsAgent);
        tagsList.setCloseAfterCreate(false);
        tagsList.setSelectItemCommit(false);
        tagsList.setCloseItemEnabled(false);

        // Starts as true, so if reading the setting throws, the error is shown and the selector
        // stays visible; a setting whose value is null hides it.
        boolean showJobTypeSelector = true;
        try {
            AppProperty prop = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_SHOW_SPECIAL_JOB_TYPE_SELECTOR);
            showJobTypeSelector = (prop.getValue() != null && prop.getBooleanValue());
        } catch (AppPropertyException ex) {
            Messenger.ShowError(ex);
        }
        jobTypeLabel.setVisible(showJobTypeSelector);
        jobTypeComboBox.setVisible(showJobTypeSelector);

        Services services = new ServicesImpl();
        // The pay coefficient selector stays visible only when the CONFIGURE_SALARY property is
        // exactly the string "true"; a missing value or any other text, such as "TRUE", hides it.
        if (services.getProperty(Property.CONFIGURE_SALARY) == null || !services.getProperty(Property.CONFIGURE_SALARY).equals("true")) {
            coefPayLabel.setVisible(false);
            coefPayComboBox.setVisible(false);
        }
    }

    /**
     * Only an empty alias or name text is rejected, and a category must be chosen. Each check
     * shows its own message, and checking stops at the first failure.
     */
    @Override
    protected boolean validateFields() {
        if (dt_alias.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }
        if (dt_name.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }
        // без категории норму работы не оценить (BellarelRatioCalculatorsLoader.getPricingRatio)
        if (categoryComboBox.getVO() == null) {
            Messenger.ShowMessage(texts.getString("bellarel.WorkItemEditor.NoCategory"));
            return false;
        }
        return true;
    }

    /**
     * Index 0 is the main tab, 1 is operations and 2 is tags, following the order of the addTab
     * calls in initComponents. Leaving the main tab while isVOLocal() reports true commits the
     * item first. If the commit fails, the selection goes back to 0, which fires this listener
     * again but does nothing, since index 0 is ignored.
     */
    private void tabbedPaneStateChanged(ChangeEvent evt) {
        if (tabbedPane.getSelectedIndex() != 0) {
            if (isVOLocal() && !commit()) {
                tabbedPane.setSelectedIndex(0);
            } else if (tabbedPane.getSelectedIndex() == 1) {
                // The item's key must be present here, since equals is called on it. The list is
                // relocated only when this key differs from the one the agent already holds, so
                // returning to the tab keeps the current list.
                if (!getVO().getPrimaryKey().equals(_operationsAgent.getWorkitemId())) {
                    _operationsAgent.setWorkitemId((Integer) getVO().getPrimaryKey());
                    operationsList.locate();
                }
            } else {
                // The entity type is taken from this editor's agent once, the first time the tags
                // tab is opened.
                if (_entityTagsAgent.getEntityTypeId() == null) {
                    _entityTagsAgent.setEntityTypeByThAgent(this.getAgent());
                }
                if (!getVO().getPrimaryKey().equals(_entityTagsAgent.getEntityId())) {
                    _entityTagsAgent.setEntityId((Integer) getVO().getPrimaryKey());
                    tagsList.locate();
                }
            }
        }
    }

    private void initComponents() {
        tabbedPane = new JTabbedPane();
        mainPanel = new JPanel();
        dt_alias = new JTextField();
        dt_name = new JTextField();
        dt_ekka = new JTextField();
        dt_code1c = new JTextField();
        detailComboBox = new thComboBoxPropAliasStub();
        groupComboBox = new thComboBoxPropAliasStub();
        categoryComboBox = new thComboBoxPropAliasStub();
        jobTypeLabel = new JLabel(texts.getString("bellarel.JobEditor.JobType"));
        jobTypeComboBox = new thComboBoxPropAliasStub();
        coefPayLabel = new JLabel(texts.getString("bellarel.admin.bellarelCustomizationForm.salary.coefPay"));
        coefPayComboBox = new thComboBoxPropAliasStub();
        operationsList = new thSearchPanel();
        tagsList = new thSearchPanel();

        this.setName("editor"); // NOI18N
        this.setPreferredSize(new Dimension(640, 560));

        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tabbedPane.setPreferredSize(new Dimension(600, 450));
        // The tab indexes checked in the listener depend on the order of the addTab calls below.
        tabbedPane.addChangeListener(this::tabbedPaneStateChanged);

        mainPanel.setLayout(new GridBagLayout());

        // The gridy values 10, 20 and so on give each label and field its own row, in call order.
        // The gaps between the numbers add no space, because GridBagLayout gives rows without
        // components no height.
        addField(new JLabel(texts.getString("bellarel.ItemEditor.Alias")), 10);
        dt_alias.setName("dt_alias"); // NOI18N
        addField(dt_alias, 20);
        addField(new JLabel(texts.getString("bellarel.ItemEditor.Name")), 30);
        dt_name.setName("dt_name"); // NOI18N
        addField(dt_name, 40);
        addField(new JLabel(texts.getString("bellarel.WorkItemEditor.labelEkka")), 50);
        dt_ekka.setName("dt_ekka"); // NOI18N
        addField(dt_ekka, 60);
        addField(new JLabel(texts.getString("bellarel.WorkItemEditor.label1C")), 70);
        dt_code1c.setName("dt_code1c"); // NOI18N
        addField(dt_code1c, 80);

        addField(new JLabel(texts.getString("bellarel.WOrderEditor.detail")), 90);
        // Each combo box gets a dt name such as detailId and shows the property aliased "name" of
        // its choices.
        detailComboBox.setDtName("detailId");
        detailComboBox.setPropertyAlias("name");
        addField(detailComboBox, 100);
        addField(new JLabel(texts.getString("bellarel.WOrderEditor.workGroup")), 110);
        groupComboBox.setDtName("workItemGroupId");
        groupComboBox.setPropertyAlias("name");
        addField(groupComboBox, 120);
        addField(new JLabel(texts.getString("bellarel.WorkItemEditor.labelCategory")), 130);
        categoryComboBox.setDtName("categoryId");
        categoryComboBox.setPropertyAlias("name");
        addField(categoryComboBox, 140);
        // The job type and pay coefficient labels are kept in fields so that the constructor can
        // hide each label together with its combo box.
        addField(jobTypeLabel, 150);
        jobTypeComboBox.setDtName("jobTypeId");
        jobTypeComboBox.setPropertyAlias("name");
        addField(jobTypeComboBox, 160);
        addField(coefPayLabel, 170);
        coefPayComboBox.setDtName("coefPayId");
        coefPayComboBox.setPropertyAlias("name");
        addField(coefPayComboBox, 180);

        tabbedPane.addTab(texts.getString("bellarel.ItemEditor.MainTab"), mainPanel);
        tabbedPane.addTab(texts.getString("th.bellarel_common.operations.Name"), operationsList);
        tabbedPane.addTab(texts.getString("bellarel.WorkItemEditor.TagsTab"), tagsList);

        this.getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Labels get plain 12-point Lucida Sans, and other components get bold 12-point Dialog, with
     * text fields given a 400 by 22 preferred size. Labels keep their own width while other
     * components stretch across their cell; every component is anchored west with 3 pixels of
     * space below.
     */
    private void addField(JComponent component, int gridy) {
        boolean label = component instanceof JLabel;
        component.setFont(new Font(label ? "Lucida Sans" : "Dialog", label ? 0 : 1, 12)); // NOI18N
        if (component instanceof JTextField) {
            component.setPreferredSize(new Dimension(400, 22));
        }
        mainPanel.add(component, new GridBagConstraints(GridBagConstraints.RELATIVE, gridy, 1, 1, 0, 0,
                GridBagConstraints.WEST, label ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 0), 0, 0));
    }
}
