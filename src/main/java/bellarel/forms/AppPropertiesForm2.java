/*
 * A dialog that loads company, bank, address and contact settings from an application properties
 * manager into four tabs of widgets, and writes them back when OK is pressed. The constructor runs
 * setPropertyLocaleCode, initComponents and init in that order, then shows the dialog; init fills
 * the country and language pickers from the JVM's locales, binds the employee picker to a shared
 * agent and calls loadAppProps. OK first mirrors the legal address into the fact address if the
 * match box is ticked, then calls saveAppProps, then closes; Cancel and the window's close button
 * close without saving. Clicking the match box runs copyAddress, which stashes and restores the
 * fact address in eleven String fields, and disableFields, which makes those fact text fields
 * read-only or editable.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.requests.dtVOProp;
import itd.resources.appprop.AppPropertiesManager;
import itd.th.gui.thComboBoxPropAliasStub;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.peltalia.misha.Messenger;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.thesauri.employeedivision.thEmployeeDivisionAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.util.texts;

/**
 * Holds every widget as a field so that initComponents can create them, loadAppProps and
 * saveAppProps can read and write them, and the match-address handlers can copy between the legal
 * and fact address groups. Apart from the widgets, the only state is the eleven fact-address stash
 * strings, the two label key strings and the shared employees agent, all set up before the dialog
 * becomes visible.
 */
public class AppPropertiesForm2 extends JDialog {

    /**
     * Stash of the fact address texts, one string per fact text field, taken by copyAddress at the
     * moment the match box is ticked so that unticking can put the user's own fact address back.
     * They start as empty strings, never null, and isEmptyFactAddressFields reads all eleven of
     * them to decide whether a restore happens at all.
     */
    String factCountry = "";
    String factIndex = "";
    String factScope = "";
    String factRegion = "";
    String factLocalityType = "";
    String factLocality = "";
    String factStreetType = "";
    String factStreet = "";
    String factHouseNumber = "";
    String factRoomType = "";
    String factRoomNumber = "";
    /**
     * Resource key for the company code label, built by setPropertyLocaleCode from the default
     * locale's country; for a default country of UA it is the main.code key ending in .UA. It must
     * be set before initComponents reads it for codeLabel, which is why the constructor calls
     * setPropertyLocaleCode first.
     */
    String propertyCode = "";
    /**
     * Resource key for the VAT code label, built the same way as propertyCode from the same
     * country suffix and read by initComponents for codeVATLabel.
     */
    String propertyCodeVAT = "";
    /**
     * One agent instance shared by three places: init binds personList to it, loadAppProps
     * positions it on the stored responsible person key with initByKey, and saveAppProps reads the
     * employee id back from it with getVOProperty. Because personList is bound to this exact
     * object, replacing the field after init would leave the picker and the load and save code
     * working on different agents.
     */
    private final thEmployeesAgent employeesAgent = new thEmployeesAgent();
    /**
     * A JPanel, not a button, that frames OKjButton in the bottom bar; the cancel panel beside it
     * frames canceljButton the same way, both with the grey background and etched border.
     */
    private JPanel OK;
    private JButton OKjButton;
    private JLabel accountNameLabel;
    private JTextField accountNameTextField;
    private JPanel addressesPanel;
    private JLabel bankNameLabel;
    private JTextField bankNameTextField;
    private JPanel bankPanel;
    private JPanel cancel;
    private JButton canceljButton;
    private JLabel code1CLabel;
    private JTextField code1CTextField;
    private JLabel codeLabel;
    private JLabel codeNameLabel;
    private JTextField codeNameTextField;
    private JTextField codeTextField;
    private JLabel codeVATLabel;
    private JTextField codeVATTextField;
    private JPanel contactsPanel;
    /**
     * Country picker. initComponents disables it, so the user never changes its selection;
     * loadAppProps sets it from the default locale, and saveAppProps reads it back only to pass
     * the country code to Workshop.setLocale.
     */
    private JComboBox countries;
    private JLabel countriesLabel;
    private JLabel currencyLabel;
    private JTextField currencyTextField;
    private JLabel docIndexLabel;
    private JTextField docIndexTextField;
    private JLabel emailLabel;
    private JTextField emailTextField;
    private JPanel factAddressPanel;
    private JLabel factCountryLabel;
    private JTextField factCountryTextField;
    private JLabel factHouseNumberLabel;
    private JTextField factHouseNumberTextField;
    private JLabel factIndexLabel;
    private JTextField factIndexTextField;
    private JLabel factLocalityLabel;
    private JTextField factLocalityTextField;
    private JLabel factLocalityTypeLabel;
    private JTextField factLocalityTypeTextField;
    private JLabel factRegionLabel;
    private JTextField factRegionTextField;
    private JLabel factRoomNumberLabel;
    private JTextField factRoomNumberTextField;
    private JLabel factRoomTypeLabel;
    private JTextField factRoomTypeTextField;
    private JLabel factScopeLabel;
    private JTextField factScopeTextField;
    private JLabel factStreetLabel;
    private JTextField factStreetTextField;
    private JLabel factStreetTypeLabel;
    private JTextField factStreetTypeTextField;
    private JLabel firstNameLabel;
    private JTextField firstNameTextField;
    private JLabel fullOrganizationNameLabel;
    private JTextField fullOrganizationNameTextField;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane6;
    private JLabel languageLabel;
    /**
     * Language picker whose selected Language id is stored as the language property and passed
     * with the country to Workshop.setLocale on OK. loadAppProps preselects the default locale's
     * language, not the stored property value.
     */
    private JComboBox languages;
    private JLabel lastNameLabel;
    private JTextField lastNameTextField;
    private JPanel legalAddressPanel;
    private JLabel legalCountryLabel;
    private JTextField legalCountryTextField;
    private JLabel legalHouseNumberLabel;
    private JTextField legalHouseNumberTextField;
    private JLabel legalIndexLabel;
    private JTextField legalIndexTextField;
    private JLabel legalLocalityLabel;
    private JTextField legalLocalityTextField;
    private JLabel legalLocalityTypeLabel;
    private JTextField legalLocalityTypeTextField;
    private JLabel legalRegionLabe;
    private JTextField legalRegionTextField;
    private JLabel legalRoomNumberLabel;
    private JTextField legalRoomNumberTextField;
    private JLabel legalRoomTypeLabel;
    private JTextField legalRoomTypeTextField;
    private JLabel legalScopeLabel;
    private JTextField legalScopeTextField;
    private JLabel legalStreetLabel;
    private JTextField legalStreetTextField;
    private JLabel legalStreetTypeLabel;
    private JTextField legalStreetTypeTextField;
    private JPanel mainPanel;
    private JLabel managerLabel;
    /**
     * Tick box that ties the fact address to the legal one. Its stored state is loaded by
     * loadAppProps, clicking it runs copyAddress and disableFields, and copyAddressesIfChanged
     * reads it again on OK to decide whether to mirror the legal fields before saving.
     */
    private JCheckBox matchAddress;
    private JLabel patronymicLabel;
    private JTextField patronymicTextField;
    private JLabel personLabel;
    /**
     * Employee picker shown on the contacts tab; initComponents only sets its data name, and it
     * receives its property list and agent later in init.
     */
    private thComboBoxPropAliasStub personList;
    private JLabel phoneLabel;
    private JTextField phoneTextField;
    private JLabel positionLabel;
    private JTextField positionTextField;
    private JLabel pricingLabel;
    private JTextField pricingTextField;
    private JLabel rateLabel;
    private JTextField rateTextField;
    private JLabel shortOrganizationNameLabel;
    private JTextField shortOrganizationNameTextField;
    private JLabel toAgreementBaseLabel;
    private JTextField toAgreementBaseTextField;
    private JLabel toAgreementLabel;
    private JLabel toAgreementPersonLabel;
    private JTextField toAgreementPersonTextField;
    private JLabel toAgreementPositionLabel;
    private JTextField toAgreementPositionTextField;
    private JLabel workShopNameLabel;
    /**
     * Division picker on the main tab. saveAppProps stores the primary key of its current value
     * object, or null when none is chosen, and loadAppProps reselects an item from the stored
     * integer key.
     */
    private thComboBoxPropAliasStub workshopNameComboBox;

    /**
     * Builds, fills and shows the dialog in a fixed order. The label keys must exist before
     * initComponents reads them, and init must follow initComponents because it sets models on and
     * writes text into the widgets created there; swapping either pair would read empty keys or
     * touch null fields.
     */
    public AppPropertiesForm2(Frame parent, boolean modal) {
        super(parent, modal);
        setPropertyLocaleCode();
        initComponents();
        init();
        // Shown last, once all stored values are in place, so the user never sees a half-filled
        // form. When modal is true, Swing blocks this call until the dialog is hidden, so the
        // constructor returns only after OK, Cancel or the close button.
        setVisible(true);
    }

    /**
     * Fills the two locale pickers, binds personList to employeesAgent, loads the stored settings
     * and then applies the display rules that depend on them. A failure while giving personList
     * its property list is reported but does not stop the remaining setup.
     */
    private void init() {
        // Keyed by country or language code so that each code appears only once in its picker,
        // even though many available locales share the same code.
        HashMap<String, Country> countriesHash = new HashMap<>();
        HashMap<String, Language> languagesHash = new HashMap<>();
        // Walks every locale the JVM reports. For example, if both en and en_US are present, each
        // yields the language en, but only the first one reached is stored; since Language shows
        // only the language name, either locale gives the same entry.
        for (Locale locale : Locale.getAvailableLocales()) {
            String languageId = locale.getLanguage();
            String countryId = locale.getCountry();
            // Only these six country codes are offered; locales with any other country, or with no
            // country at all, add nothing to the country map.
            if ("UA".equals(countryId) || "RU".equals(countryId) || "LT".equals(countryId) || "US".equals(countryId) || "BY".equals(countryId)
                    || "PL".equals(countryId)) {
                // The first locale found for a country wins and later ones with the same country
                // but another language are skipped. Country.toString uses only the country part,
                // so which locale is kept does not change the name shown.
                if (!countriesHash.containsKey(countryId)) {
                    countriesHash.put(countryId, new Country(locale));
                }
            }
            // Five language codes are accepted. This test is independent of the country test
            // above, so one locale can add a language, a country, both or neither.
            if ("uk".equals(languageId) || "ru".equals(languageId) || "lt".equals(languageId) || "en".equals(languageId) || "pl".equals(languageId)) {
                // As with countries, the first locale seen for a language code is kept and
                // duplicates are ignored.
                if (!languagesHash.containsKey(languageId)) {
                    languagesHash.put(languageId, new Language(locale));
                }
            }
        }
        // The combo order follows HashMap iteration, not the order of the locales or of the code
        // lists above. DefaultComboBoxModel built from a non-empty array selects its first
        // element, and that element stays selected whenever loadAppProps finds no match.
        countries.setModel(new DefaultComboBoxModel(countriesHash.values().toArray()));
        languages.setModel(new DefaultComboBoxModel(languagesHash.values().toArray()));

        try {
            // The cast through the raw List changes only the static type; generics are erased, so
            // no element is checked at this point and the list is handed to personList as the
            // agent returned it.
            personList.setAdditionalProperties((List<dtVOProp>) (List) employeesAgent.getVOClass().getPersistentFields());
        } catch (dtException ex) {
            // The error is shown to the user and setup continues, so personList still gets its
            // agent below and the stored values still load.
            Messenger.ShowError(ex);
        }
        // Binds the picker to the same agent that loadAppProps and saveAppProps use for the
        // responsible person, which is what links the picker to the stored employee id.
        personList.setThAgent(employeesAgent);

        // Must run before disableFields below, because it sets matchAddress from the stored flag
        // that decides whether the fact fields start out read-only.
        loadAppProps();
        disableFields(matchAddress.isSelected());
        // When the default locale's country is UA, the bank tab's code name field and its label
        // are hidden. The field is still filled by loadAppProps and still written by saveAppProps,
        // so a stored value passes through unchanged.
        if (Locale.getDefault().getCountry().equals("UA")) {
            codeNameTextField.setVisible(false);
            codeNameLabel.setVisible(false);
        }
        // Read-only display of the application VAT rate with a percent suffix; for a rate of 20 it
        // shows 20 %. saveAppProps never writes this field back.
        rateTextField.setText(Application.getVAT() + " %");
        // Moves the caret to the start so a long full name shows from its first character after
        // loadAppProps filled the field; the Enter handler on the same field does the same.
        fullOrganizationNameTextField.setCaretPosition(0);
    }

    /**
     * Picks label keys per default-locale country so each country can have its own wording for the
     * code and VAT code labels. It runs once, before initComponents; a later change of the default
     * locale does not relabel a dialog that is already built.
     */
    private void setPropertyLocaleCode() {
        propertyCode = "bellarel.Preferences.AppProperties.main.code." + Locale.getDefault().getCountry();
        propertyCodeVAT = "bellarel.Preferences.AppProperties.main.codeVAT." + Locale.getDefault().getCountry();
    }

    /**
     * Makes the eleven fact address text fields read-only when flag is true and editable when it
     * is false. Only the editable state changes: the fields stay enabled, their text can still be
     * selected and copied, and code can still replace it with setText, as copyAddress and
     * copyAddressesIfChanged do.
     */
    private void disableFields(boolean flag) {
        // The same eleven fields, in the same order, that copyAddress stashes and
        // copyAddressesIfChanged overwrites; a new fact address field has to be added to all three
        // lists and to loadAppProps and saveAppProps.
        JTextField[] fields = {factCountryTextField, factIndexTextField,
            factScopeTextField, factRegionTextField, factLocalityTypeTextField, factLocalityTextField, factStreetTypeTextField,
            factStreetTextField, factHouseNumberTextField, factRoomTypeTextField, factRoomNumberTextField};
        Arrays.stream(fields).forEach((e) -> {
            e.setEditable(!flag);
        });
    }

    /**
     * Writes every editable value to the properties manager as a name, a path and a value, then
     * applies the chosen locale and reloads the application properties. All steps share one try
     * block: the first exception stops the remaining writes, is shown through Messenger and is not
     * rethrown, and nothing here undoes the writes that already went through. The OK handler
     * closes the dialog afterwards either way.
     */
    private void saveAppProps() {
        try {
            // The manager is fetched from the factory on every save; loadAppProps fetches its own
            // the same way.
            AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
            // Stores the primary key of the selected division, or null when the combo holds no
            // value object; getVO is called twice, once for the null test and once for the key.
            appPropManager.setProperty(BellaRelProps.BELLAREL_NAME.getName(), BellaRelProps.BELLAREL_NAME.getPath(), workshopNameComboBox.getVO() == null ? null : workshopNameComboBox.getVO().getPrimaryKey());
            appPropManager.setProperty(BellaRelProps.BELLAREL_COMPANY_SHORT_NAME.getName(), BellaRelProps.BELLAREL_COMPANY_SHORT_NAME.getPath(), shortOrganizationNameTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_COMPANY_FULL_NAME.getName(), BellaRelProps.BELLAREL_COMPANY_FULL_NAME.getPath(), fullOrganizationNameTextField.getText());
            // The code and VAT code values go to the same two properties whichever
            // country-specific labels initComponents gave these fields.
            appPropManager.setProperty(BellaRelProps.BELLAREL_COMPANY_CODE.getName(), BellaRelProps.BELLAREL_COMPANY_CODE.getPath(), codeTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_COMPANY_CODE_VAT.getName(), BellaRelProps.BELLAREL_COMPANY_CODE_VAT.getPath(), codeVATTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_COMPANY_CURRENCY.getName(), BellaRelProps.BELLAREL_COMPANY_CURRENCY.getPath(), currencyTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CODE_1C.getName(), BellaRelProps.BELLAREL_CODE_1C.getPath(), code1CTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_NUMBER.getName(), BellaRelProps.BELLAREL_NUMBER.getPath(), docIndexTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_COMPANY_ACCOUNT.getName(), BellaRelProps.BELLAREL_COMPANY_ACCOUNT.getPath(), accountNameTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_COMPANY_BANK_NAME.getName(), BellaRelProps.BELLAREL_COMPANY_BANK_NAME.getPath(), bankNameTextField.getText());
            // Written even when init hid this field for a UA locale; in that case it writes back
            // the text loadAppProps put there.
            appPropManager.setProperty(BellaRelProps.BELLAREL_COMPANY_CODE_NAME.getName(), BellaRelProps.BELLAREL_COMPANY_CODE_NAME.getPath(), codeNameTextField.getText());
            // The chief's surname, first name and patronymic are stored as three separate
            // properties, each straight from its text field.
            appPropManager.setProperty(BellaRelProps.BELLAREL_CHIEF_SURNAME.getName(), BellaRelProps.BELLAREL_CHIEF_SURNAME.getPath(), lastNameTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CHIEF_NAME.getName(), BellaRelProps.BELLAREL_CHIEF_NAME.getPath(), firstNameTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CHIEF_PATRONOMIC.getName(), BellaRelProps.BELLAREL_CHIEF_PATRONOMIC.getPath(), patronymicTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_PHONE.getName(), BellaRelProps.BELLAREL_PHONE.getPath(), phoneTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_EMAIL.getName(), BellaRelProps.BELLAREL_EMAIL.getPath(), emailTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_RESPONSIBLE_POSITION.getName(), BellaRelProps.BELLAREL_RESPONSIBLE_POSITION.getPath(), positionTextField.getText());
            // The responsible person is not read from a widget but from employeesAgent, the agent
            // personList was bound to in init and that loadAppProps positioned with initByKey;
            // whatever FLD_ID the agent holds now becomes the stored value.
            appPropManager.setProperty(BellaRelProps.BELLAREL_RESPONSIBLE_PERSON.getName(), BellaRelProps.BELLAREL_RESPONSIBLE_PERSON.getPath(), employeesAgent.getVOProperty(EmployeeEntity.FLD_ID));
            appPropManager.setProperty(BellaRelProps.BELLAREL_AGREEMENT_PERSON.getName(), BellaRelProps.BELLAREL_AGREEMENT_PERSON.getPath(), toAgreementPersonTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_AGREEMENT_POSITION.getName(), BellaRelProps.BELLAREL_AGREEMENT_POSITION.getPath(), toAgreementPositionTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_AGREEMENT_BASE.getName(), BellaRelProps.BELLAREL_AGREEMENT_BASE.getPath(), toAgreementBaseTextField.getText());
            // The eleven legal address parts, one property each, in the same order as the legal
            // text fields appear on their tab.
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_COUNTRY.getName(), BellaRelProps.BELLAREL_LEGAL_COUNTRY.getPath(), legalCountryTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_INDEX.getName(), BellaRelProps.BELLAREL_LEGAL_INDEX.getPath(), legalIndexTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_SCOPE.getName(), BellaRelProps.BELLAREL_LEGAL_SCOPE.getPath(), legalScopeTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_REGION.getName(), BellaRelProps.BELLAREL_LEGAL_REGION.getPath(), legalRegionTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_LOCALITY_TYPE.getName(), BellaRelProps.BELLAREL_LEGAL_LOCALITY_TYPE.getPath(), legalLocalityTypeTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_LOCALITY.getName(), BellaRelProps.BELLAREL_LEGAL_LOCALITY.getPath(), legalLocalityTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_STREET_TYPE.getName(), BellaRelProps.BELLAREL_LEGAL_STREET_TYPE.getPath(), legalStreetTypeTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_STREET.getName(), BellaRelProps.BELLAREL_LEGAL_STREET.getPath(), legalStreetTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_HOUSE_NUMBER.getName(), BellaRelProps.BELLAREL_LEGAL_HOUSE_NUMBER.getPath(), legalHouseNumberTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_ROOM_TYPE.getName(), BellaRelProps.BELLAREL_LEGAL_ROOM_TYPE.getPath(), legalRoomTypeTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_LEGAL_ROOM_NUMBER.getName(), BellaRelProps.BELLAREL_LEGAL_ROOM_NUMBER.getPath(), legalRoomNumberTextField.getText());
            // Fact address parts are read from their text fields as they stand; when the match box
            // is ticked, the OK handler has already filled them from the legal fields through
            // copyAddressesIfChanged before this method runs.
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_COUNTRY.getName(), BellaRelProps.BELLAREL_FACT_COUNTRY.getPath(), factCountryTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_INDEX.getName(), BellaRelProps.BELLAREL_FACT_INDEX.getPath(), factIndexTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_SCOPE.getName(), BellaRelProps.BELLAREL_FACT_SCOPE.getPath(), factScopeTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_REGION.getName(), BellaRelProps.BELLAREL_FACT_REGION.getPath(), factRegionTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_LOCALITY_TYPE.getName(), BellaRelProps.BELLAREL_FACT_LOCALITY_TYPE.getPath(), factLocalityTypeTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_LOCALITY.getName(), BellaRelProps.BELLAREL_FACT_LOCALITY.getPath(), factLocalityTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_STREET_TYPE.getName(), BellaRelProps.BELLAREL_FACT_STREET_TYPE.getPath(), factStreetTypeTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_STREET.getName(), BellaRelProps.BELLAREL_FACT_STREET.getPath(), factStreetTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_HOUSE_NUMBER.getName(), BellaRelProps.BELLAREL_FACT_HOUSE_NUMBER.getPath(), factHouseNumberTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_ROOM_TYPE.getName(), BellaRelProps.BELLAREL_FACT_ROOM_TYPE.getPath(), factRoomTypeTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_FACT_ROOM_NUMBER.getName(), BellaRelProps.BELLAREL_FACT_ROOM_NUMBER.getPath(), factRoomNumberTextField.getText());
            // The post index and city properties are not edited on their own: they are taken here
            // from the fact index and fact locality fields, so each save writes the same text
            // under both names.
            appPropManager.setProperty(BellaRelProps.BELLAREL_POST_INDEX.getName(), BellaRelProps.BELLAREL_POST_INDEX.getPath(), factIndexTextField.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CITY.getName(), BellaRelProps.BELLAREL_CITY.getPath(), factLocalityTextField.getText());
            // Builds a one-line address from five fact parts: each text is tested after trimming,
            // blank ones are dropped, and the rest are joined untrimmed with single spaces. For
            // street type st., street Main, house 5, an empty room type and room 12 the stored
            // value is st. Main 5 12; if all five are blank it is the empty string.
            appPropManager.setProperty(BellaRelProps.BELLAREL_ADDRESS.getName(), BellaRelProps.BELLAREL_ADDRESS.getPath(), Arrays.stream(new JTextField[] {factStreetTypeTextField, factStreetTextField,
                factHouseNumberTextField, factRoomTypeTextField, factRoomNumberTextField}).map(JTextField::getText).filter(t -> !t.trim().isEmpty()).collect(Collectors.joining(" ")));
            // Stored as a boolean and read back by loadAppProps with getBooleanValue.
            appPropManager.setProperty(BellaRelProps.BELLAREL_MATCH_ADDRESS.getName(), BellaRelProps.BELLAREL_MATCH_ADDRESS.getPath(), matchAddress.isSelected());
            // Both ids come from the wrapper objects in the pickers. Only the language is stored
            // as a property; the country code is used solely for the setLocale call below.
            String languageId = ((Language) languages.getSelectedItem()).getId();
            String countryId = ((Country) countries.getSelectedItem()).getId();
            appPropManager.setProperty(BellaRelProps.BELLAREL_LANGUAGE.getName(), BellaRelProps.BELLAREL_LANGUAGE.getPath(), languageId);
            // Applies the language and country pair to the running program before the reload; the
            // country is whatever loadAppProps preselected, since the country combo is disabled.
            Workshop.setLocale(languageId, countryId);
            // Reloads the application properties after all writes so that the rest of the program
            // reads the new values; it is reached only if every step above succeeded.
            Application.loadAppProperties();
        } catch (Exception ex) {
            // Any exception from the manager, the casts or the locale calls ends here and is only
            // shown; the caller still closes the dialog afterwards.
            Messenger.ShowError(ex);
        }
    }

    /**
     * Reads each stored setting through getProperty and puts it into its widget, then preselects
     * the two locale pickers from the JVM default locale. One try block covers everything, so if a
     * read fails, every widget after it keeps whatever it held, the pickers keep their current
     * selection, and the error is shown.
     */
    private void loadAppProps() {
        try {
            AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
            // The division combo is positioned from the integer key that saveAppProps stored as
            // the primary key of its value object.
            workshopNameComboBox.setItem(appPropManager.getProperty(BellaRelProps.BELLAREL_NAME).getIntValue());
            shortOrganizationNameTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_COMPANY_SHORT_NAME).getStringValue());
            fullOrganizationNameTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_COMPANY_FULL_NAME).getStringValue());
            codeTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_COMPANY_CODE).getStringValue());
            codeVATTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_COMPANY_CODE_VAT).getStringValue());
            currencyTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_COMPANY_CURRENCY).getStringValue());
            code1CTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_CODE_1C).getStringValue());
            docIndexTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_NUMBER).getStringValue());
            accountNameTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_COMPANY_ACCOUNT).getStringValue());
            bankNameTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_COMPANY_BANK_NAME).getStringValue());
            codeNameTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_COMPANY_CODE_NAME).getStringValue());
            lastNameTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_CHIEF_SURNAME).getStringValue());
            firstNameTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_CHIEF_NAME).getStringValue());
            patronymicTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_CHIEF_PATRONOMIC).getStringValue());
            phoneTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_PHONE).getStringValue());
            emailTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_EMAIL).getStringValue());
            positionTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_RESPONSIBLE_POSITION).getStringValue());
            toAgreementPersonTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_AGREEMENT_PERSON).getStringValue());
            toAgreementPositionTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_AGREEMENT_POSITION).getStringValue());
            toAgreementBaseTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_AGREEMENT_BASE).getStringValue());
            // Pricing is loaded here into a read-only field, but saveAppProps never writes it, so
            // this dialog only displays it.
            pricingTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_PRICING).getStringValue());
            // Positions the shared agent on the stored responsible person key; saveAppProps later
            // reads FLD_ID from this same agent when it stores the responsible person.
            employeesAgent.initByKey(appPropManager.getProperty(BellaRelProps.BELLAREL_RESPONSIBLE_PERSON).getIntValue());
            legalCountryTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_COUNTRY).getStringValue());
            legalIndexTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_INDEX).getStringValue());
            legalScopeTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_SCOPE).getStringValue());
            legalRegionTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_REGION).getStringValue());
            legalLocalityTypeTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_LOCALITY_TYPE).getStringValue());
            legalLocalityTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_LOCALITY).getStringValue());
            legalStreetTypeTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_STREET_TYPE).getStringValue());
            legalStreetTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_STREET).getStringValue());
            legalHouseNumberTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_HOUSE_NUMBER).getStringValue());
            legalRoomTypeTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_ROOM_TYPE).getStringValue());
            legalRoomNumberTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_LEGAL_ROOM_NUMBER).getStringValue());
            // Fact fields are loaded from their own stored values even when the match box is
            // stored as ticked; they are overwritten from the legal fields only by copyAddress
            // when the box is clicked, or on OK.
            factCountryTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_COUNTRY).getStringValue());
            factIndexTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_INDEX).getStringValue());
            factScopeTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_SCOPE).getStringValue());
            factRegionTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_REGION).getStringValue());
            factLocalityTypeTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_LOCALITY_TYPE).getStringValue());
            factLocalityTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_LOCALITY).getStringValue());
            factStreetTypeTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_STREET_TYPE).getStringValue());
            factStreetTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_STREET).getStringValue());
            factHouseNumberTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_HOUSE_NUMBER).getStringValue());
            factRoomTypeTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_ROOM_TYPE).getStringValue());
            factRoomNumberTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_FACT_ROOM_NUMBER).getStringValue());
            // setSelected does not notify the box's action listeners, so copyAddress does not run
            // during loading; init then makes the fact fields read-only or editable through
            // disableFields according to this state.
            matchAddress.setSelected(appPropManager.getProperty(BellaRelProps.BELLAREL_MATCH_ADDRESS).getBooleanValue());
            // The pickers follow the JVM default locale, not the stored language property, so the
            // language saved last time is shown only when it matches the current default locale.
            String countryId = Locale.getDefault().getCountry();
            String languageId = Locale.getDefault().getLanguage();
            // Linear scan of the country model comparing codes; for a default country of PL it
            // selects the PL entry. If nothing matches, for example when the default country is
            // outside the six offered codes, the selection set by the model stays in place.
            for (int i = 0; i < countries.getModel().getSize(); i++) {
                Country object = (Country) countries.getModel().getElementAt(i);
                if (object.getId().equals(countryId)) {
                    countries.getModel().setSelectedItem(object);
                }
            }
            // Same scan for the language picker, comparing language codes.
            for (int i = 0; i < languages.getModel().getSize(); i++) {
                Language object = (Language) languages.getModel().getElementAt(i);
                if (object.getId().equals(languageId)) {
                    languages.getModel().setSelectedItem(object);
                }
            }
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
    }


    /**
     * Creates and lays out all widgets with GroupLayout: four tabs in jTabbedPane6, the addresses
     * tab holding a nested tab pane for the legal and fact address, plus a bottom bar with a
     * filler panel and the OK and cancel panels. It builds the view and wires the action listeners
     * only; no stored values are read here, apart from the two label keys that
     * setPropertyLocaleCode prepared.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jTabbedPane6 = new JTabbedPane();
        mainPanel = new JPanel();
        shortOrganizationNameLabel = new JLabel();
        shortOrganizationNameTextField = new JTextField();
        fullOrganizationNameLabel = new JLabel();
        codeLabel = new JLabel();
        codeVATLabel = new JLabel();
        languageLabel = new JLabel();
        currencyLabel = new JLabel();
        fullOrganizationNameTextField = new JTextField();
        codeTextField = new JTextField();
        codeVATTextField = new JTextField();
        currencyTextField = new JTextField();
        languages = new JComboBox();
        workShopNameLabel = new JLabel();
        code1CLabel = new JLabel();
        docIndexLabel = new JLabel();
        code1CTextField = new JTextField();
        docIndexTextField = new JTextField();
        countriesLabel = new JLabel();
        countries = new JComboBox();
        pricingLabel = new JLabel();
        pricingTextField = new JTextField();
        rateLabel = new JLabel();
        rateTextField = new JTextField();
        workshopNameComboBox = new thComboBoxPropAliasStub();
        bankPanel = new JPanel();
        accountNameLabel = new JLabel();
        bankNameLabel = new JLabel();
        accountNameTextField = new JTextField();
        bankNameTextField = new JTextField();
        codeNameTextField = new JTextField();
        codeNameLabel = new JLabel();
        addressesPanel = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        legalAddressPanel = new JPanel();
        legalCountryLabel = new JLabel();
        legalIndexLabel = new JLabel();
        legalScopeLabel = new JLabel();
        legalRegionLabe = new JLabel();
        legalLocalityTypeLabel = new JLabel();
        legalRoomTypeLabel = new JLabel();
        legalHouseNumberLabel = new JLabel();
        legalStreetLabel = new JLabel();
        legalStreetTypeLabel = new JLabel();
        legalLocalityLabel = new JLabel();
        legalRoomNumberLabel = new JLabel();
        legalCountryTextField = new JTextField();
        legalIndexTextField = new JTextField();
        legalScopeTextField = new JTextField();
        legalRegionTextField = new JTextField();
        legalLocalityTypeTextField = new JTextField();
        legalLocalityTextField = new JTextField();
        legalStreetTypeTextField = new JTextField();
        legalStreetTextField = new JTextField();
        legalHouseNumberTextField = new JTextField();
        legalRoomTypeTextField = new JTextField();
        legalRoomNumberTextField = new JTextField();
        factAddressPanel = new JPanel();
        factCountryLabel = new JLabel();
        factCountryTextField = new JTextField();
        factIndexTextField = new JTextField();
        factIndexLabel = new JLabel();
        factScopeLabel = new JLabel();
        factRegionLabel = new JLabel();
        factScopeTextField = new JTextField();
        factRegionTextField = new JTextField();
        factLocalityTypeLabel = new JLabel();
        factLocalityLabel = new JLabel();
        factLocalityTypeTextField = new JTextField();
        factLocalityTextField = new JTextField();
        factStreetTypeLabel = new JLabel();
        factStreetLabel = new JLabel();
        factStreetTypeTextField = new JTextField();
        factStreetTextField = new JTextField();
        factHouseNumberLabel = new JLabel();
        factHouseNumberTextField = new JTextField();
        factRoomTypeLabel = new JLabel();
        factRoomTypeTextField = new JTextField();
        factRoomNumberLabel = new JLabel();
        factRoomNumberTextField = new JTextField();
        matchAddress = new JCheckBox();
        contactsPanel = new JPanel();
        managerLabel = new JLabel();
        lastNameLabel = new JLabel();
        firstNameLabel = new JLabel();
        patronymicLabel = new JLabel();
        phoneLabel = new JLabel();
        emailLabel = new JLabel();
        positionLabel = new JLabel();
        personLabel = new JLabel();
        toAgreementLabel = new JLabel();
        toAgreementPersonLabel = new JLabel();
        toAgreementPositionLabel = new JLabel();
        toAgreementBaseLabel = new JLabel();
        lastNameTextField = new JTextField();
        firstNameTextField = new JTextField();
        patronymicTextField = new JTextField();
        phoneTextField = new JTextField();
        emailTextField = new JTextField();
        positionTextField = new JTextField();
        toAgreementPersonTextField = new JTextField();
        toAgreementPositionTextField = new JTextField();
        toAgreementBaseTextField = new JTextField();
        personList = new thComboBoxPropAliasStub();
        jPanel3 = new JPanel();
        OK = new JPanel();
        OKjButton = new JButton();
        cancel = new JPanel();
        canceljButton = new JButton();

        // Closing the window disposes the dialog without calling saveAppProps, which has the same
        // effect as Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Visible strings come from the texts lookup by resource key; the OK button caption is the
        // only literal text shown.
        setTitle(texts.getString("bellarel.Preferences.AppProperties"));
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // Light grey panel with an etched border; the filler and button panels in the bottom bar
        // use the same colour and border.
        jPanel2.setBackground(new Color(204, 204, 204));
        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        // Preferred size for the outer tab pane; jPanel2's layout later fixes its height at 457
        // pixels.
        jTabbedPane6.setPreferredSize(new Dimension(542, 455));

        // Style 0 is Font.PLAIN and style 1 is Font.BOLD: labels throughout are plain 12-point
        // Dialog and input widgets bold, with labels mostly 142 pixels wide and fields 360 wide so
        // the columns line up across the tabs.
        shortOrganizationNameLabel.setFont(new Font("Dialog", 0, 12));
        shortOrganizationNameLabel.setText(texts.getString("bellarel.Preferences.AppProperties.main.organizationName"));
        shortOrganizationNameLabel.setPreferredSize(new Dimension(142, 15));

        shortOrganizationNameTextField.setFont(new Font("Dialog", 1, 12));
        shortOrganizationNameTextField.setPreferredSize(new Dimension(360, 24));

        fullOrganizationNameLabel.setFont(new Font("Dialog", 0, 12));
        fullOrganizationNameLabel.setText(texts.getString("bellarel.Preferences.AppProperties.main.fullName"));
        fullOrganizationNameLabel.setPreferredSize(new Dimension(142, 15));

        codeLabel.setFont(new Font("Dialog", 0, 12));
        // The key comes from propertyCode, so setPropertyLocaleCode must have run already; the
        // constructor calls it before this method.
        codeLabel.setText(texts.getString(propertyCode));
        codeLabel.setMaximumSize(new Dimension(142, 15));
        codeLabel.setMinimumSize(new Dimension(142, 15));
        codeLabel.setPreferredSize(new Dimension(142, 15));

        codeVATLabel.setFont(new Font("Dialog", 0, 12));
        // Same rule for the VAT code label, whose key comes from propertyCodeVAT.
        codeVATLabel.setText(texts.getString(propertyCodeVAT));
        codeVATLabel.setMaximumSize(new Dimension(142, 15));
        codeVATLabel.setMinimumSize(new Dimension(142, 15));
        codeVATLabel.setPreferredSize(new Dimension(142, 15));

        languageLabel.setFont(new Font("Dialog", 0, 12));
        // languageLabel gets the country text and sits beside the countries combo in the vertical
        // layout, while countriesLabel gets the language text and sits beside languages, so each
        // label matches the combo next to it despite the field names.
        languageLabel.setText(texts.getString("bellarel.Preferences.AppProperties.main.country"));
        languageLabel.setPreferredSize(new Dimension(142, 15));

        currencyLabel.setFont(new Font("Dialog", 0, 12));
        currencyLabel.setText(texts.getString("bellarel.Preferences.AppProperties.main.currency"));
        currencyLabel.setMaximumSize(new Dimension(142, 15));
        currencyLabel.setMinimumSize(new Dimension(142, 15));
        currencyLabel.setPreferredSize(new Dimension(142, 15));

        fullOrganizationNameTextField.setFont(new Font("Dialog", 1, 12));
        fullOrganizationNameTextField.setPreferredSize(new Dimension(360, 24));
        fullOrganizationNameTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fullOrganizationNameTextFieldActionPerformed(evt);
            }
        });

        codeTextField.setFont(new Font("Dialog", 1, 12));
        codeTextField.setPreferredSize(new Dimension(360, 24));

        codeVATTextField.setFont(new Font("Dialog", 1, 12));
        codeVATTextField.setPreferredSize(new Dimension(360, 24));

        currencyTextField.setFont(new Font("Dialog", 1, 12));
        currencyTextField.setPreferredSize(new Dimension(360, 24));

        languages.setFont(new Font("Dialog", 1, 12));
        languages.setMinimumSize(new Dimension(34, 24));
        languages.setPreferredSize(new Dimension(360, 25));

        workShopNameLabel.setFont(new Font("Dialog", 0, 12));
        workShopNameLabel.setText(texts.getString("bellarel.Preferences.AppProperties.main.workShopName"));
        workShopNameLabel.setPreferredSize(new Dimension(142, 24));

        code1CLabel.setFont(new Font("Dialog", 0, 12));
        code1CLabel.setText(texts.getString("bellarel.Preferences.AppProperties.main.code1C"));
        code1CLabel.setPreferredSize(new Dimension(142, 15));

        docIndexLabel.setFont(new Font("Dialog", 0, 12));
        docIndexLabel.setText(texts.getString("bellarel.Preferences.AppProperties.main.docIndex"));
        docIndexLabel.setPreferredSize(new Dimension(142, 15));

        code1CTextField.setFont(new Font("Dialog", 1, 12));
        code1CTextField.setPreferredSize(new Dimension(360, 24));

        docIndexTextField.setFont(new Font("Dialog", 1, 12));
        docIndexTextField.setPreferredSize(new Dimension(360, 24));

        countriesLabel.setFont(new Font("Dialog", 0, 12));
        countriesLabel.setText(texts.getString("bellarel.Preferences.AppProperties.main.language"));
        countriesLabel.setPreferredSize(new Dimension(142, 15));

        countries.setFont(new Font("Dialog", 1, 12));
        // Disabled, so the user cannot change the country; only loadAppProps sets its selection.
        countries.setEnabled(false);
        countries.setPreferredSize(new Dimension(360, 24));

        pricingLabel.setFont(new Font("Dialog", 0, 12));
        pricingLabel.setText(texts.getString("bellarel.AppPropertiesForm.pricing"));

        // Pricing and rate are display-only fields; neither is written by saveAppProps.
        pricingTextField.setEditable(false);
        pricingTextField.setFont(new Font("Dialog", 1, 12));
        pricingTextField.setPreferredSize(new Dimension(360, 24));

        rateLabel.setFont(new Font("Dialog", 0, 12));
        rateLabel.setText(texts.getString("bellarel.customizationForm.rateLabel"));
        rateLabel.setPreferredSize(new Dimension(142, 15));

        // The rate field is filled by init from the application VAT rate, not from the stored
        // properties.
        rateTextField.setEditable(false);
        rateTextField.setFont(new Font("Dialog", 1, 12));
        rateTextField.setPreferredSize(new Dimension(360, 24));

        // Configured through setters with a data name, a property alias and the
        // thEmployeeDivisionAgent class; no agent object is handed to it here, unlike personList,
        // which receives employeesAgent in init.
        workshopNameComboBox.setDtName("divisionNameId");
        workshopNameComboBox.setFont(new Font("Dialog", 1, 12));
        workshopNameComboBox.setPreferredSize(new Dimension(360, 24));
        workshopNameComboBox.setPropertyAlias("alias");
        workshopNameComboBox.setThAgentClass(thEmployeeDivisionAgent.class);

        // Main tab: a label column and a field column with 22-pixel side gaps. Rows from top to
        // bottom are division, short name, full name, code, VAT code, currency, code1C, document
        // index, pricing, rate, country and language.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Parallel groups created with false are not resizable, so the label and field columns
        // stay at their preferred widths instead of stretching with the dialog.
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addComponent(code1CLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(code1CTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(fullOrganizationNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(codeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(currencyLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(codeVATLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(shortOrganizationNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(workShopNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(shortOrganizationNameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(fullOrganizationNameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(codeTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(currencyTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(codeVATTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(workshopNameComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(docIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(languageLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(countriesLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(docIndexTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(countries, 0, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(languages, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addComponent(pricingLabel, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(pricingTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addComponent(rateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(rateTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(22, 22, 22))
        );
        // The vertical order does not follow the horizontal grouping: code1C, which has a row
        // group of its own horizontally, sits between currency and document index here. BASELINE
        // groups align the label text with the field text in each row.
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(workShopNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(workshopNameComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(shortOrganizationNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(shortOrganizationNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(fullOrganizationNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(fullOrganizationNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(codeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(codeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(codeVATTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(codeVATLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(currencyTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(currencyLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(code1CTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(code1CLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(docIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(docIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(pricingLabel)
                                .addComponent(pricingTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(rateTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(rateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(countries, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(languageLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(countriesLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(languages, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(32, 32, 32))
        );

        // Tab order in the outer pane follows the addTab calls: main, bank, addresses and
        // contacts.
        jTabbedPane6.addTab(texts.getString("bellarel.Preferences.AppProperties.main"), mainPanel);

        accountNameLabel.setFont(new Font("Dialog", 0, 12));
        accountNameLabel.setText(texts.getString("bellarel.Preferences.AppProperties.bank.accountName"));
        accountNameLabel.setPreferredSize(new Dimension(142, 15));

        bankNameLabel.setFont(new Font("Dialog", 0, 12));
        bankNameLabel.setText(texts.getString("bellarel.Preferences.AppProperties.bank.bankName"));
        bankNameLabel.setPreferredSize(new Dimension(142, 15));

        accountNameTextField.setFont(new Font("Dialog", 1, 12));
        accountNameTextField.setPreferredSize(new Dimension(360, 24));

        bankNameTextField.setFont(new Font("Dialog", 1, 12));
        bankNameTextField.setPreferredSize(new Dimension(360, 24));

        // The code name field lives on the bank tab; this is the field and label pair that init
        // hides for a UA locale.
        codeNameTextField.setFont(new Font("Dialog", 1, 12));
        codeNameTextField.setPreferredSize(new Dimension(360, 24));

        codeNameLabel.setFont(new Font("Dialog", 0, 12));
        codeNameLabel.setText(texts.getString("bellarel.Preferences.AppProperties.bank.codeName"));
        codeNameLabel.setPreferredSize(new Dimension(142, 15));

        GroupLayout bankPanelLayout = new GroupLayout(bankPanel);
        bankPanel.setLayout(bankPanelLayout);
        bankPanelLayout.setHorizontalGroup(bankPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(bankPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(bankPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(bankPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(accountNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(bankNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(codeNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(bankPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(codeNameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(accountNameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bankNameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(22, 22, 22))
        );
        // The trailing container gap of at least 314 pixels keeps the three bank rows packed at
        // the top of the tab.
        bankPanelLayout.setVerticalGroup(bankPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(bankPanelLayout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addGroup(bankPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(accountNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(accountNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(bankPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(bankNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bankNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(bankPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(codeNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(codeNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(314, Short.MAX_VALUE))
        );

        // Bank tab added second, after the main tab.
        jTabbedPane6.addTab(texts.getString("bellarel.Preferences.AppProperties.bank"), bankPanel);

        legalCountryLabel.setFont(new Font("Dialog", 0, 12));
        legalCountryLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.country"));
        legalCountryLabel.setPreferredSize(new Dimension(142, 15));

        legalIndexLabel.setFont(new Font("Dialog", 0, 12));
        legalIndexLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.index"));
        legalIndexLabel.setPreferredSize(new Dimension(142, 15));

        legalScopeLabel.setFont(new Font("Dialog", 0, 12));
        legalScopeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.scope"));
        legalScopeLabel.setPreferredSize(new Dimension(142, 15));

        legalRegionLabe.setFont(new Font("Dialog", 0, 12));
        legalRegionLabe.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.region"));
        legalRegionLabe.setPreferredSize(new Dimension(142, 15));

        legalLocalityTypeLabel.setFont(new Font("Dialog", 0, 12));
        legalLocalityTypeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.localityType"));
        legalLocalityTypeLabel.setPreferredSize(new Dimension(142, 15));

        legalRoomTypeLabel.setFont(new Font("Dialog", 0, 12));
        legalRoomTypeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.roomType"));
        legalRoomTypeLabel.setPreferredSize(new Dimension(142, 15));

        legalHouseNumberLabel.setFont(new Font("Dialog", 0, 12));
        legalHouseNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.houseNumber"));
        legalHouseNumberLabel.setPreferredSize(new Dimension(142, 15));

        legalStreetLabel.setFont(new Font("Dialog", 0, 12));
        legalStreetLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.street"));
        legalStreetLabel.setPreferredSize(new Dimension(142, 15));

        legalStreetTypeLabel.setFont(new Font("Dialog", 0, 12));
        legalStreetTypeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.streetType"));
        legalStreetTypeLabel.setPreferredSize(new Dimension(142, 15));

        legalLocalityLabel.setFont(new Font("Dialog", 0, 12));
        legalLocalityLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.locality"));
        legalLocalityLabel.setPreferredSize(new Dimension(142, 15));

        legalRoomNumberLabel.setFont(new Font("Dialog", 0, 12));
        legalRoomNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.roomNumber"));
        legalRoomNumberLabel.setPreferredSize(new Dimension(142, 15));

        legalCountryTextField.setFont(new Font("Dialog", 1, 12));
        legalCountryTextField.setPreferredSize(new Dimension(360, 24));

        legalIndexTextField.setFont(new Font("Dialog", 1, 12));
        legalIndexTextField.setPreferredSize(new Dimension(360, 24));

        legalScopeTextField.setFont(new Font("Dialog", 1, 12));
        legalScopeTextField.setPreferredSize(new Dimension(360, 24));

        legalRegionTextField.setFont(new Font("Dialog", 1, 12));
        legalRegionTextField.setPreferredSize(new Dimension(360, 24));

        legalLocalityTypeTextField.setFont(new Font("Dialog", 1, 12));
        legalLocalityTypeTextField.setPreferredSize(new Dimension(360, 24));

        legalLocalityTextField.setFont(new Font("Dialog", 1, 12));
        legalLocalityTextField.setPreferredSize(new Dimension(360, 24));

        legalStreetTypeTextField.setFont(new Font("Dialog", 1, 12));
        legalStreetTypeTextField.setPreferredSize(new Dimension(360, 24));

        legalStreetTextField.setFont(new Font("Dialog", 1, 12));
        legalStreetTextField.setPreferredSize(new Dimension(360, 24));

        legalHouseNumberTextField.setFont(new Font("Dialog", 1, 12));
        legalHouseNumberTextField.setPreferredSize(new Dimension(360, 24));

        legalRoomTypeTextField.setFont(new Font("Dialog", 1, 12));
        legalRoomTypeTextField.setPreferredSize(new Dimension(360, 24));

        legalRoomNumberTextField.setFont(new Font("Dialog", 1, 12));
        legalRoomNumberTextField.setPreferredSize(new Dimension(360, 24));

        // Legal address tab: eleven label and field rows in the same order as saveAppProps writes
        // the legal properties.
        GroupLayout legalAddressPanelLayout = new GroupLayout(legalAddressPanel);
        legalAddressPanel.setLayout(legalAddressPanelLayout);
        legalAddressPanelLayout.setHorizontalGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(legalAddressPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(legalRoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(legalCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(legalIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(legalScopeLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(legalRegionLabe, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(legalLocalityTypeLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(legalRoomTypeLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(legalHouseNumberLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(legalStreetLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(legalStreetTypeLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(legalLocalityLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(legalCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalLocalityTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalStreetTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalRoomTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(22, 22, 22))
        );
        // A fixed 22-pixel gap above the first row and a container gap of at least 30 below the
        // last keep the rows at the top of the tab.
        legalAddressPanelLayout.setVerticalGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(legalAddressPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalScopeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalRegionLabe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalLocalityTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalLocalityTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalLocalityLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalStreetTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalStreetTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalStreetLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalHouseNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalRoomTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalRoomTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(legalRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(legalRoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(30, Short.MAX_VALUE))
        );

        // Legal is added first, so it is the tab shown when the addresses tab is opened.
        jTabbedPane1.addTab(texts.getString("bellarel.Preferences.AppProperties.addresses.legalAddress"), legalAddressPanel);

        factCountryLabel.setFont(new Font("Dialog", 0, 12));
        factCountryLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.country"));
        factCountryLabel.setPreferredSize(new Dimension(142, 15));

        factCountryTextField.setFont(new Font("Dialog", 1, 12));
        factCountryTextField.setPreferredSize(new Dimension(360, 24));

        factIndexTextField.setFont(new Font("Dialog", 1, 12));
        factIndexTextField.setPreferredSize(new Dimension(360, 24));

        factIndexLabel.setFont(new Font("Dialog", 0, 12));
        factIndexLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.index"));
        factIndexLabel.setPreferredSize(new Dimension(142, 15));

        factScopeLabel.setFont(new Font("Dialog", 0, 12));
        factScopeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.scope"));
        factScopeLabel.setPreferredSize(new Dimension(142, 15));

        factRegionLabel.setFont(new Font("Dialog", 0, 12));
        factRegionLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.region"));
        factRegionLabel.setPreferredSize(new Dimension(142, 15));

        factScopeTextField.setFont(new Font("Dialog", 1, 12));
        factScopeTextField.setPreferredSize(new Dimension(360, 24));

        factRegionTextField.setFont(new Font("Dialog", 1, 12));
        factRegionTextField.setPreferredSize(new Dimension(360, 24));

        factLocalityTypeLabel.setFont(new Font("Dialog", 0, 12));
        factLocalityTypeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.localityType"));
        factLocalityTypeLabel.setPreferredSize(new Dimension(142, 15));

        factLocalityLabel.setFont(new Font("Dialog", 0, 12));
        factLocalityLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.locality"));
        factLocalityLabel.setPreferredSize(new Dimension(142, 15));

        factLocalityTypeTextField.setFont(new Font("Dialog", 1, 12));
        factLocalityTypeTextField.setPreferredSize(new Dimension(360, 24));

        factLocalityTextField.setFont(new Font("Dialog", 1, 12));
        factLocalityTextField.setPreferredSize(new Dimension(360, 24));

        factStreetTypeLabel.setFont(new Font("Dialog", 0, 12));
        factStreetTypeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.streetType"));
        factStreetTypeLabel.setPreferredSize(new Dimension(142, 15));

        factStreetLabel.setFont(new Font("Dialog", 0, 12));
        factStreetLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.street"));
        factStreetLabel.setPreferredSize(new Dimension(142, 15));

        factStreetTypeTextField.setFont(new Font("Dialog", 1, 12));
        factStreetTypeTextField.setPreferredSize(new Dimension(360, 24));

        factStreetTextField.setFont(new Font("Dialog", 1, 12));
        factStreetTextField.setPreferredSize(new Dimension(360, 24));

        factHouseNumberLabel.setFont(new Font("Dialog", 0, 12));
        factHouseNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.houseNumber"));
        factHouseNumberLabel.setPreferredSize(new Dimension(142, 15));

        factHouseNumberTextField.setFont(new Font("Dialog", 1, 12));
        factHouseNumberTextField.setPreferredSize(new Dimension(360, 24));

        factRoomTypeLabel.setFont(new Font("Dialog", 0, 12));
        factRoomTypeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.roomType"));
        factRoomTypeLabel.setPreferredSize(new Dimension(142, 15));

        factRoomTypeTextField.setFont(new Font("Dialog", 1, 12));
        factRoomTypeTextField.setPreferredSize(new Dimension(360, 24));

        factRoomNumberLabel.setFont(new Font("Dialog", 0, 12));
        factRoomNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.roomNumber"));
        factRoomNumberLabel.setPreferredSize(new Dimension(142, 15));

        factRoomNumberTextField.setFont(new Font("Dialog", 1, 12));
        factRoomNumberTextField.setPreferredSize(new Dimension(360, 24));

        matchAddress.setFont(new Font("Dialog", 0, 12));
        matchAddress.setText(texts.getString("bellarel.CustomerAgreement.AddressMatchFact"));
        // Clicking the box runs matchAddressActionPerformed; the setSelected call in loadAppProps
        // does not reach this listener.
        matchAddress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                matchAddressActionPerformed(evt);
            }
        });

        GroupLayout factAddressPanelLayout = new GroupLayout(factAddressPanel);
        factAddressPanel.setLayout(factAddressPanelLayout);
        // Fact address tab: the same label and field rows as the legal tab, with the match box
        // placed under the last row.
        factAddressPanelLayout.setHorizontalGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(factAddressPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(matchAddress)
                                .addGroup(factAddressPanelLayout.createSequentialGroup()
                                        .addComponent(factCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(factCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(factAddressPanelLayout.createSequentialGroup()
                                        .addComponent(factIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(factIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(factAddressPanelLayout.createSequentialGroup()
                                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(factScopeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factRegionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factLocalityTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factLocalityLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factStreetTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factStreetLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factHouseNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factRoomTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factRoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(factScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factLocalityTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factStreetTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factRoomTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(factRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addGap(22, 22, 22))
        );
        factAddressPanelLayout.setVerticalGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(factAddressPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factScopeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factRegionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factLocalityTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factLocalityTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factLocalityLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factStreetTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factStreetTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factStreetLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factHouseNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factRoomTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factRoomTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(factRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(factRoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(matchAddress)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Fact address is the second tab of the nested pane.
        jTabbedPane1.addTab(texts.getString("bellarel.Preferences.AppProperties.addresses.factAddress"), factAddressPanel);

        // The addresses tab holds only the nested tab pane, which fills it in both directions.
        GroupLayout addressesPanelLayout = new GroupLayout(addressesPanel);
        addressesPanel.setLayout(addressesPanelLayout);
        addressesPanelLayout.setHorizontalGroup(addressesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPane1));
        addressesPanelLayout.setVerticalGroup(addressesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPane1));

        // Addresses added third in the outer tab pane.
        jTabbedPane6.addTab(texts.getString("bellarel.Preferences.AppProperties.addresses"), addressesPanel);

        managerLabel.setFont(new Font("Dialog", 0, 12));
        managerLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.manager"));
        managerLabel.setPreferredSize(new Dimension(142, 15));

        lastNameLabel.setFont(new Font("Dialog", 0, 12));
        lastNameLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.lastName"));
        // The chief name labels are 110 pixels wide and indented 50 pixels under the manager
        // heading, while the other contact labels start at 22 pixels.
        lastNameLabel.setPreferredSize(new Dimension(110, 15));

        firstNameLabel.setFont(new Font("Dialog", 0, 12));
        firstNameLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.firstName"));
        firstNameLabel.setPreferredSize(new Dimension(110, 15));

        patronymicLabel.setFont(new Font("Dialog", 0, 12));
        patronymicLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.patronymic"));
        patronymicLabel.setPreferredSize(new Dimension(110, 15));

        phoneLabel.setFont(new Font("Dialog", 0, 12));
        phoneLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.phone"));
        phoneLabel.setPreferredSize(new Dimension(142, 15));

        emailLabel.setFont(new Font("Dialog", 0, 12));
        emailLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.email"));
        emailLabel.setPreferredSize(new Dimension(142, 15));

        positionLabel.setFont(new Font("Dialog", 0, 12));
        positionLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.position"));

        personLabel.setFont(new Font("Dialog", 0, 12));
        personLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.person"));
        personLabel.setPreferredSize(new Dimension(142, 23));

        toAgreementLabel.setFont(new Font("Dialog", 0, 12));
        toAgreementLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.toAgreement"));
        toAgreementLabel.setPreferredSize(new Dimension(142, 15));

        toAgreementPersonLabel.setFont(new Font("Dialog", 0, 12));
        toAgreementPersonLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.toAgreement.person"));
        toAgreementPersonLabel.setPreferredSize(new Dimension(110, 15));

        toAgreementPositionLabel.setFont(new Font("Dialog", 0, 12));
        toAgreementPositionLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.toAgreement.position"));
        toAgreementPositionLabel.setPreferredSize(new Dimension(110, 15));

        toAgreementBaseLabel.setFont(new Font("Dialog", 0, 12));
        toAgreementBaseLabel.setText(texts.getString("bellarel.Preferences.AppProperties.contacts.toAgreement.base"));
        toAgreementBaseLabel.setPreferredSize(new Dimension(110, 15));

        lastNameTextField.setFont(new Font("Dialog", 1, 12));
        lastNameTextField.setPreferredSize(new Dimension(360, 24));

        firstNameTextField.setFont(new Font("Dialog", 1, 12));
        firstNameTextField.setPreferredSize(new Dimension(360, 24));

        patronymicTextField.setFont(new Font("Dialog", 1, 12));
        patronymicTextField.setPreferredSize(new Dimension(360, 24));

        phoneTextField.setFont(new Font("Dialog", 1, 12));
        phoneTextField.setPreferredSize(new Dimension(360, 24));

        emailTextField.setFont(new Font("Dialog", 1, 12));
        emailTextField.setPreferredSize(new Dimension(360, 24));

        positionTextField.setFont(new Font("Dialog", 1, 12));
        positionTextField.setPreferredSize(new Dimension(360, 24));

        toAgreementPersonTextField.setFont(new Font("Dialog", 1, 12));
        toAgreementPersonTextField.setPreferredSize(new Dimension(360, 24));

        toAgreementPositionTextField.setFont(new Font("Dialog", 1, 12));
        toAgreementPositionTextField.setPreferredSize(new Dimension(360, 24));

        toAgreementBaseTextField.setFont(new Font("Dialog", 1, 12));
        toAgreementBaseTextField.setPreferredSize(new Dimension(360, 24));

        // Only the data name is set here; the property list and agent come later in init.
        personList.setDtName("name");
        personList.setFont(new Font("Dialog", 1, 12));

        GroupLayout contactsPanelLayout = new GroupLayout(contactsPanel);
        contactsPanel.setLayout(contactsPanelLayout);
        contactsPanelLayout.setHorizontalGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contactsPanelLayout.createSequentialGroup()
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(contactsPanelLayout.createSequentialGroup()
                                        .addGap(22, 22, 22)
                                        .addComponent(managerLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(contactsPanelLayout.createSequentialGroup()
                                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(contactsPanelLayout.createSequentialGroup()
                                                        .addGap(50, 50, 50)
                                                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addComponent(lastNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(firstNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(patronymicLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                                .addGroup(contactsPanelLayout.createSequentialGroup()
                                                        .addGap(22, 22, 22)
                                                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addComponent(positionLabel)
                                                                .addComponent(personLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(emailLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(phoneLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                                .addGroup(contactsPanelLayout.createSequentialGroup()
                                                        .addGap(22, 22, 22)
                                                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                .addComponent(toAgreementLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(toAgreementPositionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(toAgreementBaseLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(toAgreementPersonLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(lastNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(firstNameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(patronymicTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(phoneTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(emailTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(positionTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(toAgreementPersonTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(toAgreementPositionTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(toAgreementBaseTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(personList, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))))
                        .addGap(22, 22, 22))
        );
        // The personList row uses LEADING rather than BASELINE alignment and gives the combo a
        // fixed height of 24 pixels.
        contactsPanelLayout.setVerticalGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contactsPanelLayout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addComponent(managerLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lastNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(lastNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(firstNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(firstNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(patronymicTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(patronymicLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(phoneTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(phoneLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(emailTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(emailLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(positionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(positionLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(personList, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addComponent(personLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(toAgreementLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(toAgreementPersonTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toAgreementPersonLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(toAgreementPositionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toAgreementPositionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contactsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(toAgreementBaseTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toAgreementBaseLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );

        // Contacts is the last tab of the outer pane.
        jTabbedPane6.addTab(texts.getString("bellarel.Preferences.AppProperties.contacts"), contactsPanel);

        // jPanel2 wraps the outer tab pane; its vertical group gives the pane a fixed height of
        // 457 pixels under a gap that absorbs any extra space.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPane6, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jTabbedPane6, GroupLayout.PREFERRED_SIZE, 457, GroupLayout.PREFERRED_SIZE))
        );

        // jPanel3 is an empty filler that takes the bottom bar to the left of the buttons; nothing
        // is added to it.
        jPanel3.setBackground(new Color(204, 204, 204));
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setPreferredSize(new Dimension(4, 30));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 366, Short.MAX_VALUE));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 26, Short.MAX_VALUE));

        OK.setBackground(new Color(204, 204, 204));
        OK.setBorder(BorderFactory.createEtchedBorder());
        OK.setPreferredSize(new Dimension(66, 30));

        OKjButton.setBackground(new Color(204, 204, 204));
        // Icons are loaded from the classpath root, so button_ok.png and button_cancel.png have to
        // be packaged there.
        OKjButton.setIcon(new ImageIcon(getClass().getResource("/button_ok.png")));
        OKjButton.setText("OK");
        OKjButton.setContentAreaFilled(false);
        // Negative margins pull the border in around the icon and text so that both fit the
        // 65-pixel and 116-pixel preferred widths.
        OKjButton.setMargin(new Insets(-1, -5, -1, -5));
        OKjButton.setMaximumSize(new Dimension(64, 27));
        OKjButton.setMinimumSize(new Dimension(64, 27));
        OKjButton.setName("");
        OKjButton.setPreferredSize(new Dimension(65, 27));
        // Clicking does not move focus to the button, and setVerifyInputWhenFocusTarget false
        // skips the focused field's input verifier before the click is handled.
        OKjButton.setRequestFocusEnabled(false);
        OKjButton.setRolloverEnabled(false);
        OKjButton.setVerifyInputWhenFocusTarget(false);
        OKjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OKjButtonActionPerformed(evt);
            }
        });

        // The OK panel keeps the button at its left edge and pushes it to the bottom with a
        // flexible gap above.
        GroupLayout OKLayout = new GroupLayout(OK);
        OK.setLayout(OKLayout);
        OKLayout.setHorizontalGroup(OKLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(OKLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(OKjButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        OKLayout.setVerticalGroup(OKLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, OKLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(OKjButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The cancel panel is 120 pixels wide to fit the translated cancel caption and its icon.
        cancel.setBackground(new Color(204, 204, 204));
        cancel.setBorder(BorderFactory.createEtchedBorder());
        cancel.setPreferredSize(new Dimension(120, 30));
        cancel.setRequestFocusEnabled(false);
        cancel.setVerifyInputWhenFocusTarget(false);

        canceljButton.setIcon(new ImageIcon(getClass().getResource("/button_cancel.png")));
        canceljButton.setText(texts.getString("bellarel.buttons.stdButtonCancel.text"));
        canceljButton.setContentAreaFilled(false);
        canceljButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        canceljButton.setMargin(new Insets(-1, -5, -1, -5));
        canceljButton.setPreferredSize(new Dimension(116, 27));
        canceljButton.setRequestFocusEnabled(false);
        canceljButton.setRolloverEnabled(false);
        canceljButton.setVerifyInputWhenFocusTarget(false);
        canceljButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                canceljButtonActionPerformed(evt);
            }
        });

        GroupLayout cancelLayout = new GroupLayout(cancel);
        cancel.setLayout(cancelLayout);
        cancelLayout.setHorizontalGroup(cancelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(canceljButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        cancelLayout.setVerticalGroup(cancelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, cancelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(canceljButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Content pane: jPanel2 on top across the full width, then the bottom bar as a 370-pixel
        // filler followed by the OK and cancel panels with no gaps between them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 370, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(OK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(cancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(OK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, 0))
        );

        jPanel3.getAccessibleContext().setAccessibleName("");

        // pack sizes the dialog from the preferred sizes set above, and a null relative component
        // centres it on the screen; init then fills the data while the dialog is still hidden.
        pack();
        setLocationRelativeTo(null);
        }

    /**
     * Closes without saving, so every edit made in the dialog is discarded.
     */
    private void canceljButtonActionPerformed(ActionEvent evt) {
        closeWindow();
    }

    /**
     * The order matters: the fact fields are refreshed from the legal ones first so that
     * saveAppProps stores the mirrored address, and the dialog closes even when saveAppProps
     * reported an error, since that method catches its own exceptions.
     */
    private void OKjButtonActionPerformed(ActionEvent evt) {
    copyAddressesIfChanged();
    saveAppProps();
    closeWindow();
    }

    /**
     * Runs after Swing has toggled the box, so copyAddress sees the new state; disableFields then
     * makes the fact fields read-only when the box is ticked and editable when it is not.
     */
    private void matchAddressActionPerformed(ActionEvent evt) {
        copyAddress();
        disableFields(matchAddress.isSelected());
    }

    /**
     * Pressing Enter in the full name field returns the caret to the start so the beginning of a
     * long name stays visible.
     */
    private void fullOrganizationNameTextFieldActionPerformed(ActionEvent evt) {
        fullOrganizationNameTextField.setCaretPosition(0);
    }

    /**
     * Copies all eleven legal parts into the fact fields whenever the box is ticked, without
     * comparing values, so legal edits made after ticking still reach the fact fields before
     * saving. The stash strings are left alone, and nothing happens when the box is not ticked.
     */
    private void copyAddressesIfChanged(){
        if (matchAddress.isSelected()) {
            factCountryTextField.setText(legalCountryTextField.getText());
            factIndexTextField.setText(legalIndexTextField.getText());
            factScopeTextField.setText(legalScopeTextField.getText());
            factRegionTextField.setText(legalRegionTextField.getText());
            factLocalityTypeTextField.setText(legalLocalityTypeTextField.getText());
            factLocalityTextField.setText(legalLocalityTextField.getText());
            factStreetTypeTextField.setText(legalStreetTypeTextField.getText());
            factStreetTextField.setText(legalStreetTextField.getText());
            factHouseNumberTextField.setText(legalHouseNumberTextField.getText());
            factRoomTypeTextField.setText(legalRoomTypeTextField.getText());
            factRoomNumberTextField.setText(legalRoomNumberTextField.getText());
        }
    }

    /**
     * Returns false when all eleven stash strings are empty and true as soon as any one holds
     * text; copyAddress uses a true result to decide that there is a stashed fact address worth
     * restoring.
     */
    private boolean isEmptyFactAddressFields() {
        if(factCountry.isEmpty() && factIndex.isEmpty() && factScope.isEmpty() && factRegion.isEmpty() && factLocalityType.isEmpty() && factLocality.isEmpty() &&
        factStreetType.isEmpty() && factStreet.isEmpty() && factHouseNumber.isEmpty() && factRoomType.isEmpty() && factRoomNumber.isEmpty()) {
            return false;
        }
        return true;
    }

 /**
  * Ticked: saves the current fact texts into the stash, then copies the legal texts over them.
  * Unticked: writes the stash back into the fact fields, but only if some stash string holds text.
  * For example, with fact city A and the box unticked at load, ticking stashes A and shows the
  * legal city, and unticking shows A again. If the box was ticked at load, the stash is still
  * empty on the first untick, so the fact fields keep the copied legal values.
  */
 private void copyAddress() {
        if (matchAddress.isSelected()) {
            // The stash is taken before the overwrite below; reversing the two blocks would stash
            // the legal values and lose the user's own fact address.
            factCountry = factCountryTextField.getText();
            factIndex = factIndexTextField.getText();
            factScope = factScopeTextField.getText();
            factRegion = factRegionTextField.getText();
            factLocalityType = factLocalityTypeTextField.getText();
            factLocality = factLocalityTextField.getText();
            factStreetType = factStreetTypeTextField.getText();
            factStreet = factStreetTextField.getText();
            factHouseNumber = factHouseNumberTextField.getText();
            factRoomType = factRoomTypeTextField.getText();
            factRoomNumber = factRoomNumberTextField.getText();
            // Mirrors the legal fields into the fact fields; the handler calls disableFields next,
            // which then makes them read-only.
            factCountryTextField.setText(legalCountryTextField.getText());
            factIndexTextField.setText(legalIndexTextField.getText());
            factScopeTextField.setText(legalScopeTextField.getText());
            factRegionTextField.setText(legalRegionTextField.getText());
            factLocalityTypeTextField.setText(legalLocalityTypeTextField.getText());
            factLocalityTextField.setText(legalLocalityTextField.getText());
            factStreetTypeTextField.setText(legalStreetTypeTextField.getText());
            factStreetTextField.setText(legalStreetTextField.getText());
            factHouseNumberTextField.setText(legalHouseNumberTextField.getText());
            factRoomTypeTextField.setText(legalRoomTypeTextField.getText());
            factRoomNumberTextField.setText(legalRoomNumberTextField.getText());
        } else if (isEmptyFactAddressFields()) {
            // Restores the texts saved at the last tick. The stash is never cleared, so it stays
            // in place across later toggles until the next tick replaces it.
            factCountryTextField.setText(factCountry);
            factIndexTextField.setText(factIndex);
            factScopeTextField.setText(factScope);
            factRegionTextField.setText(factRegion);
            factLocalityTypeTextField.setText(factLocalityType);
            factLocalityTextField.setText(factLocality);
            factStreetTypeTextField.setText(factStreetType);
            factStreetTextField.setText(factStreet);
            factHouseNumberTextField.setText(factHouseNumber);
            factRoomTypeTextField.setText(factRoomType);
            factRoomNumberTextField.setText(factRoomNumber);
        }
    }

 /**
  * Hiding the dialog ends the blocking setVisible(true) call in the constructor for a modal
  * dialog, and dispose then releases its window resources.
  */
 private void closeWindow() {
     setVisible(false);
     dispose();
     }



    /**
     * Wrapper that lets the language combo show a localised language name through toString while
     * saveAppProps and loadAppProps work with the language code through getId.
     */
    private class Language {

        private final Locale locale;

        public Language(Locale locale) {
            this.locale = locale;
        }

        public String getId() {
            return locale.getLanguage();
        }

        @Override
        public String toString() {
            // The name is rendered in the default locale's language; for example the pl locale
            // shows as Polish under an English default locale.
            return locale.getDisplayLanguage(Locale.getDefault());
        }
    }

    /**
     * The same wrapper for countries: getId gives the country code used for matching in
     * loadAppProps and for Workshop.setLocale, and toString gives the name shown in the combo.
     */
    private class Country {

        private final Locale locale;

        public Country(Locale locale) {
            this.locale = locale;
        }

        public String getId() {
            return locale.getCountry();
        }

        @Override
        public String toString() {
            // Rendered in the default locale's language; for example the UA country shows as
            // Ukraine under an English default locale.
            return locale.getDisplayCountry(Locale.getDefault());
        }
    }
}
