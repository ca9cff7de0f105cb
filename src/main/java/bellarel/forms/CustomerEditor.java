/*
 * Edits one customer in a six-tab dialog: main data, requisites and documents, bank details,
 * addresses, contacts and e-mails. initComponents builds the tabs with the small helpers field,
 * date, stub, row, grid and top. The constructor then binds the two list tabs to their agents and
 * hides the discount and answer rows according to application properties. Opening the contacts or
 * e-mails tab first saves the customer if needed, then points both list agents at its primary key.
 * Before saving, validateFields checks the name and the discount numbers, and commitUserData fills
 * an empty alias from the name.
 */
package bellarel.forms;

import itd.beans.datefield.DateFieldPanel;
import itd.dt.dtException;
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
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.thesauri.answers.thAnswersAgent;
import bellarel.thesauri.customercategories.thCustomerCategoriesAgent;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.util.texts;

/**
 * Редактор клиента.
 */
public class CustomerEditor extends thItemEditDialog<thCustomersAgent> {
    private JTabbedPane tabbedPane;
    private JTextField dt_alias;
    private JTextField dt_name;
    private JTextField dt_jobsDiscountPercent;
    private JTextField dt_componentDiscountPercent;
    /**
     * The discount and answer labels are kept as fields only so the constructor can hide them
     * together with their inputs.
     */
    private JLabel jobsDiscountLabel;
    private JLabel componentDiscountLabel;
    private JLabel answerLabel;
    private thComboBoxPropAliasStub<thAnswersAgent> answerComboBox;
    /**
     * One agent per list, used by the list panels. tabbedPaneStateChanged sets the customer id on
     * both.
     */
    private final thCustomerContactsAgent contactsAgent = new thCustomerContactsAgent();
    private final thCustomerEmailsAgent emailsAgent = new thCustomerEmailsAgent();
    private thSearchPanel contactsList;
    private thSearchPanel emailsList;

    public CustomerEditor() {
        // Must run first, since every component used below is created there.
        initComponents();
        contactsList.init(contactsAgent);
        emailsList.init(emailsAgent);
        for (thSearchPanel list : new thSearchPanel[]{contactsList, emailsList}) {
            // Both list tabs get the same settings: they stay open after an item is created,
            // selecting an item commits nothing, and closing is disabled.
            list.setCloseAfterCreate(false);
            list.setSelectItemCommit(false);
            list.setCloseItemEnabled(false);
        }
        // These defaults apply if reading the properties fails: discounts hidden and answer row
        // hidden. If only the second read fails, discounts keeps the value already read.
        boolean discounts = false;
        boolean omitAnswer = true;
        try {
            // Boolean.TRUE.equals makes a null value count as false, so discounts show only when
            // the property is explicitly true.
            discounts = Boolean.TRUE.equals(getProperty(BellaRelProps.BELLAREL_VISIBLE_CUSTOMER_DISCOUNTS).getBooleanValue());
            AppProperty prop = getProperty(BellaRelProps.BELLAREL_OMIT_CUSTOMER_ANSWER_QUESTION);
            // An unset property means omit, so the answer question shows only when the property
            // has a value and that value is false.
            omitAnswer = prop.getValue() == null || prop.getBooleanValue();
        } catch (AppPropertyException ex) {
            Messenger.ShowError(ex);
        }
        for (JComponent c : new JComponent[]{jobsDiscountLabel, dt_jobsDiscountPercent, componentDiscountLabel, dt_componentDiscountPercent})
            c.setVisible(discounts);
        answerLabel.setVisible(!omitAnswer);
        answerComboBox.setVisible(!omitAnswer);
    }

    private static AppProperty getProperty(AppProperty property) throws AppPropertyException {
        return dtAppPropertiesManagerFactory.getManager().getProperty(property);
    }

    public void open(final Window parentWindow, final Object key) {
        try {
            openThrowable(new thCustomersAgent<>(), parentWindow, key);
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    @Override
    protected boolean validateFields() {
        if (dt_name.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }
        // Discounts may be left empty, but typed text must parse as a Java double: "12.5" passes,
        // while "12,5" or "12%" stops saving with a message. The check runs even while the fields
        // are hidden.
        for (JTextField field : new JTextField[]{dt_jobsDiscountPercent, dt_componentDiscountPercent}) {
            if (!field.getText().isEmpty()) {
                try {
                    Double.parseDouble(field.getText());
                } catch (NumberFormatException ex) {
                    Messenger.ShowMessage(texts.getString("bellarel.CustomerEditor.NumberFormatException.discount"));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected boolean commitUserData() {
        // A blank alias, empty or only spaces, is replaced by the name. For example, alias "  "
        // with name "North Garage" saves alias "North Garage".
        if (dt_alias.getText().trim().isEmpty())
            dt_alias.setText(dt_name.getText());
        return true;
    }

    private void tabbedPaneStateChanged() {
        // Runs on every tab change. Only the contacts and e-mails tabs need work; any other tab
        // returns at once.
        JComponent tab = (JComponent) tabbedPane.getSelectedComponent();
        thSearchPanel list = tab == contactsList ? contactsList : tab == emailsList ? emailsList : null;
        if (list == null)
            return;
        // The lists need a stored customer id, so while isVOLocal() is true the customer is
        // committed first. If that fails, the first tab is selected again, which re-enters this
        // method, finds no list and returns.
        if (isVOLocal() && !commit()) {
            tabbedPane.setSelectedIndex(0);
            return;
        }
        Integer customerId = (Integer) getVO().getPrimaryKey();
        // Without a primary key there is nothing to filter by, so the list is left unloaded.
        if (customerId == null)
            return;
        // Both agents get the id, not just the selected one, so a later switch to the other list
        // tab uses the same customer.
        contactsAgent.setCustomerId(customerId);
        emailsAgent.setCustomerId(customerId);
        // Reloads only the list on the selected tab.
        list.locate();
    }

    /**
     * Each text input is named "dt_" plus its key, in the same way as the hand-built type combo
     * box and note area.
     */
    private static JTextField field(String dtName) {
        JTextField field = new JTextField();
        field.setFont(new Font("DejaVu Sans", 1, 12));
        field.setName("dt_" + dtName);
        field.setPreferredSize(new Dimension(300, 22));
        return field;
    }

    private static DateFieldPanel date(String dtName) {
        DateFieldPanel field = new DateFieldPanel();
        field.setFont(new Font("DejaVu Sans", 1, 12));
        field.setName("dt_" + dtName);
        field.setPreferredSize(new Dimension(180, 24));
        return field;
    }

    /**
     * Adds one label-and-input row, with the label in column 0 and the input in column 1 taking
     * all extra width. gridy stays RELATIVE, so rows stack in call order. The input is returned so
     * callers can keep it in a field.
     */
    private static <C extends JComponent> C row(JPanel panel, JLabel label, C component) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 12, 0, 6);
        // The label font is set here and replaces any font the caller gave the label.
        label.setFont(new Font("Lucida Sans", 0, 12));
        panel.add(label, c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(4, 0, 0, 12);
        panel.add(component, c);
        return component;
    }

    private static <C extends JComponent> C row(JPanel panel, String key, C component) {
        return row(panel, new JLabel(texts.getString(key)), component);
    }

    private static JPanel grid() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        return panel;
    }

    private static JPanel top(JPanel panel) {
        JPanel wrapper = new JPanel(new BorderLayout());
        // Pinned to PAGE_START so the rows keep their preferred height at the top of the tab
        // instead of being stretched to fill it.
        wrapper.add(panel, BorderLayout.PAGE_START);
        return wrapper;
    }

    /**
     * Builds a lookup combo box for the given property that lists records of agentClass by their
     * "name" property.
     */
    private static thComboBoxPropAliasStub stub(String dtName, Class agentClass) {
        thComboBoxPropAliasStub stub = new thComboBoxPropAliasStub();
        stub.setDtName(dtName);
        stub.setFont(new Font("DejaVu Sans", 1, 12));
        stub.setPreferredSize(new Dimension(300, 22));
        stub.setPropertyAlias("name");
        stub.setThAgentClass(agentClass);
        return stub;
    }

    private void initComponents() {
        // Minimum and preferred sizes match, so the dialog opens at 760x560 and cannot be shrunk
        // below that.
        setMinimumSize(new Dimension(760, 560));
        setPreferredSize(new Dimension(760, 560));
        setName("customerEditor"); // NOI18N
        tabbedPane = new JTabbedPane();
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // основное
        JPanel mainPanel = grid();
        dt_alias = row(mainPanel, "bellarel.ItemEditor.Alias", field("alias"));
        dt_name = row(mainPanel, "bellarel.ItemEditor.Name", field("name"));
        JComboBox<String> typeComboBox = new JComboBox<>(new DefaultComboBoxModel<>(new String[]{
            texts.getString("bellarel.CustomerEditor.Type.Person"),
            texts.getString("bellarel.CustomerEditor.Type.Company")}));
        typeComboBox.setName("dt_type"); // NOI18N
        row(mainPanel, "bellarel.CustomerEditor.type", typeComboBox);
        row(mainPanel, "bellarel.CustomerEditor.category", stub("categoryId", thCustomerCategoriesAgent.class));
        row(mainPanel, "bellarel.CustomerContactEditor.labelPhone", field("tel"));
        row(mainPanel, "bellarel.CustomerContacts2Editor.labelPerson", field("contact"));
        jobsDiscountLabel = new JLabel(texts.getString("bellarel.CustomerEditor.jobsDiscountPercent"));
        dt_jobsDiscountPercent = row(mainPanel, jobsDiscountLabel, field("jobsDiscountPercent"));
        componentDiscountLabel = new JLabel(texts.getString("bellarel.CustomerEditor.componentDiscountPercent"));
        dt_componentDiscountPercent = row(mainPanel, componentDiscountLabel, field("componentDiscountPercent"));
        answerLabel = new JLabel(texts.getString("bellarel.CustomerEditor.questionAnswer"));
        answerComboBox = row(mainPanel, answerLabel, stub("questionAnswerId", thAnswersAgent.class));
        JTextArea note = new JTextArea(4, 20);
        note.setName("dt_note"); // NOI18N
        note.setLineWrap(true);
        note.setWrapStyleWord(true);
        row(mainPanel, "bellarel.CustomerEditor.note", new JScrollPane(note));
        // The main tab is index 0, the tab tabbedPaneStateChanged returns to when saving fails.
        tabbedPane.addTab(texts.getString("bellarel.EmployeeEditor.Tab.Main"), top(mainPanel));

        // реквизиты и документы
        JPanel requisitesPanel = grid();
        row(requisitesPanel, "bellarel.thCustomerParamsNorthFilter.edrpou", field("codeEDRPOU"));
        row(requisitesPanel, "bellarel.CustomerEditor.inn", field("inn"));
        row(requisitesPanel, "bellarel.CustomerEditor.vatCertNo", field("vatCertNo"));
        row(requisitesPanel, "bellarel.CustomerEditor.idCode", field("idCode"));
        row(requisitesPanel, "bellarel.CustomerEditor.passportSerie", field("passportSerie"));
        row(requisitesPanel, "bellarel.CustomerEditor.passportNumber", field("passportNumber"));
        row(requisitesPanel, "bellarel.CustomerEditor.passportIssueDate", date("passportIssueDate"));
        row(requisitesPanel, "bellarel.CustomerEditor.passportIssuer", field("passportIssuer"));
        row(requisitesPanel, "bellarel.CustomerEditor.contractNo", field("contractNo"));
        row(requisitesPanel, "bellarel.CustomerEditor.contractDate", date("contractDate"));
        tabbedPane.addTab(texts.getString("bellarel.EmployeeEditor.Tab.MainPlus"), top(requisitesPanel));

        // банк
        JPanel bankPanel = grid();
        row(bankPanel, "bellarel.CustomerEditor.agreementAccountName", field("agreementAccountName"));
        row(bankPanel, "bellarel.Preferences.AppProperties.bank.accountName", field("agreementAccount"));
        row(bankPanel, "bellarel.Preferences.AppProperties.bank.bankName", field("agreementBankName"));
        row(bankPanel, "bellarel.CustomerEditor.agreementCodeName", field("agreementCodeName"));
        row(bankPanel, "bellarel.Preferences.AppProperties.bank.codeName", field("agreementCode"));
        tabbedPane.addTab(texts.getString("bellarel.Preferences.AppProperties.bank"), top(bankPanel));

        tabbedPane.addTab(texts.getString("bellarel.Preferences.AppProperties.addresses"), new AddressesPanel());

        contactsList = new thSearchPanel();
        tabbedPane.addTab(texts.getString("bellarel.CustomerEditor.Contacts"), contactsList);
        emailsList = new thSearchPanel();
        tabbedPane.addTab(texts.getString("thFork.TableCaption.Email"), emailsList);
        // Registered after every tab is added, so building the tabs does not run
        // tabbedPaneStateChanged.
        tabbedPane.addChangeListener(evt -> tabbedPaneStateChanged());

        getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);
    }
}
