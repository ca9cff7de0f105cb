/*
 * Edits a job record in a dialog with two tabs: a main form of text fields, a checkbox and two
 * lookup combo boxes, and a tags tab backed by a search panel. The constructor calls
 * initComponents first, then attaches lookup agents to the combo boxes, binds the tags panel to a
 * tags agent, and hides the job-type and pay-coefficient selectors according to two application
 * settings. validateFields checks the form in a fixed order and reports only the first problem.
 * Selecting a tab other than the first runs tabbedPaneStateChanged, which points the shared tags
 * agent at the current record's key, committing an unsaved record first and going back to the
 * first tab if that commit fails.
 */
package bellarel.forms;

import com.configuration.availableProperties.Property;
import com.configuration.services.Services;
import com.configuration.services.ServicesImpl;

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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.peltalia.misha.Messenger;

import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.thesauri.entitytags.thEntityTagsAgent;
import bellarel.thesauri.jobtypes.thJobTypesAgent;
import bellarel.thesauri.salaryworkcoef.thSalaryWorkCoefAgent;
import bellarel.util.texts;

/**
 * Редактор для работы.
 */
public class JobEditor extends thItemEditDialog {

    /**
     * Widgets are created in initComponents, so it must run before any line below that touches
     * jobTypeComboBox, tagsList or the labels; until then those fields are null.
     */
    public JobEditor(){
        initComponents();
        jobTypeComboBox.setThAgent(new thJobTypesAgent());
        coefPayComboBox.setThAgent(new thSalaryWorkCoefAgent());
        // подготовка тега
        _entityTagsAgent = new thEntityTagsAgent();
        _entityTagsAgent.setFilterNorthClass(null);
        // tagsList is bound to the same agent object that tabbedPaneStateChanged later gives an
        // entity type and id, so both must keep sharing this one instance.
        tagsList.init(_entityTagsAgent);
        tagsList.setCloseAfterCreate(false);
        tagsList.setSelectItemCommit(false);
        tagsList.setCloseItemEnabled(false);
        // Default true means a failure to read the setting leaves the selector visible after the
        // error is shown, while a property that exists but has no value hides it.
        boolean showJobTypeSelector = true;
        try {
            AppProperty prop = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_SHOW_SPECIAL_JOB_TYPE_SELECTOR);
            // The null check short-circuits, so getBooleanValue is only called when a value is
            // present.
            showJobTypeSelector = (prop.getValue() != null && prop.getBooleanValue());
        } catch (AppPropertyException ex) {
            Messenger.ShowError(ex);
        }
        jobTypeLabel.setVisible(showJobTypeSelector);
        jobTypeComboBox.setVisible(showJobTypeSelector);

        Services services = new ServicesImpl();
        // The coefficient selector stays visible only when the setting is exactly the string
        // "true"; null, "TRUE", "1" or any other text hides both the label and the combo box.
        if (services.getProperty(Property.CONFIGURE_SALARY) == null || !services.getProperty(Property.CONFIGURE_SALARY).equals("true")) {
            coefPayLabel.setVisible(false);
            coefPayComboBox.setVisible(false);
        }
    }

    /**
     * @return true, если данные редактирования в полях формы верны и соответствуют
     * ограничениям БД для данного типа объекта
     */
    @Override
    protected boolean validateFields() {
        // Checks run in order and stop at the first failure with one message. Only a zero-length
        // string fails here, so an alias of a single space passes.
        if (dt_alias.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.JobEditor.NoAlias"));
            return false;
        }
        if (dt_name.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.JobEditor.NoName"));
            return false;
        }
        try {
            // The parsed value is discarded; this only tests the format. "12.5" and " 12.5 " pass
            // (surrounding whitespace is ignored), "1e3" and "NaN" also pass, while "12,5" and an
            // empty field fail.
            Double.parseDouble(dt_outPrice.getText());
        } catch (NumberFormatException nfe) {
            Messenger.ShowMessage(texts.getString("bellarel.JobEditor.OutPriceShouldBeDouble"));
            return false;
        }
        if( this.dt_jobEkka.getText().length()==0){
            Messenger.ShowMessage(texts.getString("bellarel.JobEditor.EkkaRequired"));
            return false;
        }
        if( this.dt_jobCode1C.getText().length()==0){
            Messenger.ShowMessage(texts.getString("bellarel.JobEditor.Code1cRequired"));
            return false;
        }
        return true;
    }

    /**
     * Fires on every selection change, including the programmatic switch back to index 0 below and
     * the automatic selection of the first tab during initComponents. Both arrive with index 0 and
     * do nothing, which also keeps this handler from touching _entityTagsAgent before the
     * constructor has created it.
     */
    private void tabbedPaneStateChanged(ChangeEvent evt) {
        if (tabbedPane.getSelectedIndex() != 0) {
            // The entity type is taken from this dialog's own agent once, on the first visit to a
            // non-main tab, and kept afterwards.
            if( _entityTagsAgent.getEntityTypeId() == null){
                _entityTagsAgent.setEntityTypeByThAgent(this.getAgent());
            }
            if (!this.isVOLocal()) {
                Object pk = this.getVO().getPrimaryKey();
                // The tags list is reloaded only when the key differs from the one already set, so
                // flipping between tabs on the same record does not query again.
                if (!pk.equals(this._entityTagsAgent.getEntityId())) {
                    this._entityTagsAgent.setEntityId((Integer)pk);
                    tagsList.locate();
                }
            } else {
                // An unsaved record is committed before its tags can be shown. If the commit
                // fails, the pane returns to the main tab, and that selection change re-enters
                // this method with index 0 and does nothing.
                if( ! this.commit()){
                    tabbedPane.setSelectedIndex(0);
                }
            }
        }
    }
    private JTextField dt_alias;
    private JCheckBox dt_changeableOutPrice;
    private JTextField dt_jobCode1C;
    private JTextField dt_jobEkka;
    private JTextField dt_name;
    private JTextField dt_outPrice;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;

    private JPanel mainPanel;
    private JTabbedPane tabbedPane;

    private thComboBoxPropAliasStub jobTypeComboBox;

    private JLabel jobTypeLabel;
    private JLabel coefPayLabel;
    private thComboBoxPropAliasStub coefPayComboBox;
    /**
     * Created in the constructor and shared between tagsList and the tab handler; its entity type
     * is set lazily and its entity id changes with the edited record.
     */
    private thEntityTagsAgent  _entityTagsAgent;
    private thSearchPanel tagsList;
    private JPanel tagsPanel;

    private JLabel jLabel6;

    private JTextField dt_ratio;

    /**
     * Lays mainPanel out as a single GridBagLayout column. Rows are ordered by gridy, not by the
     * order of the add calls, and unused row numbers take no space. The visual order is therefore
     * alias 10/20, name 30/40, out price 44/45, ratio 47/48, EKKA 50/60, 1C code 70/80, job type
     * 100/110, pay coefficient 120/130 and the checkbox 140.
     */
    private void initComponents() {

        tabbedPane = new JTabbedPane();
        mainPanel = new JPanel();
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_name = new JTextField();
        jLabel4 = new JLabel();
        dt_jobEkka = new JTextField();

        jLabel5=new JLabel();
        dt_jobCode1C=new JTextField();

        jLabel3 = new JLabel();
        dt_outPrice = new JTextField();
        jobTypeLabel = new JLabel();
        jobTypeComboBox = new thComboBoxPropAliasStub();
        dt_changeableOutPrice = new JCheckBox();

        jLabel6=new JLabel();
        dt_ratio=new JTextField();

        coefPayLabel = new JLabel();
        coefPayComboBox = new thComboBoxPropAliasStub();
        tagsPanel = new JPanel();
        tagsList = new thSearchPanel();

        this.setName("editor"); // NOI18N
        this.setPreferredSize(new Dimension(465, 500));

        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tabbedPane.setPreferredSize(new Dimension(600, 450));
        // The listener is registered before any tab is added, so the first addTab already triggers
        // it; see the index guard in tabbedPaneStateChanged.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });

        mainPanel.setLayout(new GridBagLayout());

        // Style 0 is Font.PLAIN and style 1, used for the input fields, is Font.BOLD.
        jLabel1.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(jLabel1, gridBagConstraints);

        // Minimum and preferred widths of 400 make this field set the column width, which the
        // HORIZONTAL-filled fields below stretch to.
        dt_alias.setFont(new Font("Dialog", 1, 12)); // NOI18N
        dt_alias.setMinimumSize(new Dimension(400, 22));
        dt_alias.setName("dt_alias"); // NOI18N
        dt_alias.setPreferredSize(new Dimension(400, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(jLabel2, gridBagConstraints);

        dt_name.setFont(new Font("Dialog", 1, 12)); // NOI18N
        dt_name.setMinimumSize(new Dimension(400, 22));
        dt_name.setName("dt_name"); // NOI18N
        dt_name.setPreferredSize(new Dimension(400, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(dt_name, gridBagConstraints);

///ekka

        jLabel4.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel4.setText(texts.getString("bellarel.WorkItemEditor.labelEkka"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 50;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(jLabel4, gridBagConstraints);

        dt_jobEkka.setFont(new Font("Dialog", 1, 12)); // NOI18N
        dt_jobEkka.setMinimumSize(new Dimension(400, 22));
        dt_jobEkka.setName("dt_ekka"); // NOI18N
        dt_jobEkka.setPreferredSize(new Dimension(400, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 60;
        // Unlike alias and name, this field has no WEST anchor and fills horizontally, so it spans
        // the full column width instead of sitting at its preferred size.
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(dt_jobEkka, gridBagConstraints);

///1c code
        jLabel5.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel5.setText(texts.getString("bellarel.WorkItemEditor.label1C"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 70;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(jLabel5, gridBagConstraints);

        dt_jobCode1C.setFont(new Font("Dialog", 1, 12)); // NOI18N
        dt_jobCode1C.setMinimumSize(new Dimension(400, 22));
        dt_jobCode1C.setName("dt_code1c"); // NOI18N
        dt_jobCode1C.setPreferredSize(new Dimension(400, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 80;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(dt_jobCode1C, gridBagConstraints);


        jLabel3.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel3.setText(texts.getString("bellarel.JobEditor.OutPrice"));
        gridBagConstraints = new GridBagConstraints();
        // gridy 44 places the price label between name (40) and EKKA (50), even though it is added
        // after the 1C code rows.
        gridBagConstraints.gridy = 44;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(jLabel3, gridBagConstraints);

        dt_outPrice.setFont(new Font("Dialog", 1, 12)); // NOI18N
        dt_outPrice.setMinimumSize(new Dimension(400, 22));
        dt_outPrice.setName("dt_outPrice"); // NOI18N
        dt_outPrice.setPreferredSize(new Dimension(400, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 45;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(dt_outPrice, gridBagConstraints);

        jobTypeLabel.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jobTypeLabel.setText(texts.getString("bellarel.JobEditor.JobType"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 100;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(jobTypeLabel, gridBagConstraints);

        jobTypeComboBox.setDtName("jobTypeId");
        jobTypeComboBox.setPropertyAlias("name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 110;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(jobTypeComboBox, gridBagConstraints);

        dt_changeableOutPrice.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        dt_changeableOutPrice.setLabel(texts.getString("bellarel.JobEditor.ChangeablePrice"));
        dt_changeableOutPrice.setMaximumSize(new Dimension(400, 18));
        dt_changeableOutPrice.setMinimumSize(new Dimension(400, 18));
        dt_changeableOutPrice.setName("dt_changeableOutPrice"); // NOI18N
        dt_changeableOutPrice.setPreferredSize(new Dimension(400, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 140;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(dt_changeableOutPrice, gridBagConstraints);


        //коэффициент

        jLabel6.setFont(new Font("Dialog", 0, 12)); // NOI18N
        jLabel6.setText(texts.getString("bellarel.JobEditor.Ratio"));
        gridBagConstraints = new GridBagConstraints();
        // gridy 47/48 puts the ratio field right after the out price rows. No check in
        // validateFields covers it.
        gridBagConstraints.gridy = 47;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(jLabel6, gridBagConstraints);

        dt_ratio.setFont(new Font("Dialog", 1, 12)); // NOI18N
        dt_ratio.setMinimumSize(new Dimension(400, 22));
        dt_ratio.setName("dt_ratio"); // NOI18N
        dt_ratio.setPreferredSize(new Dimension(400, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 48;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(dt_ratio, gridBagConstraints);

        coefPayLabel.setFont(new Font("Dialog", 0, 12));
        coefPayLabel.setText(texts.getString("bellarel.admin.bellarelCustomizationForm.salary.coefPay"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 120;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(coefPayLabel, gridBagConstraints);
        coefPayComboBox.setDtName("coefPayId");
        coefPayComboBox.setPropertyAlias("name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 130;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        mainPanel.add(coefPayComboBox, gridBagConstraints);

        // The main form must stay the first tab added, because tabbedPaneStateChanged treats index
        // 0 as the main tab and any other index as the tags tab.
        tabbedPane.addTab(texts.getString("bellarel.ItemEditor.MainTab"), mainPanel);

        tagsPanel.setLayout(new BorderLayout());
        tagsPanel.add(tagsList, BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.WorkItemEditor.TagsTab"), tagsPanel);

        // The tabbed pane fills the centre of the content pane supplied by the base dialog.
        this.getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);
    }
}
