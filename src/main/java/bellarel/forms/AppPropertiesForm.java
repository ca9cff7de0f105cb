/*
 * Shows a modal dialog for editing the application's stored properties: number, city, address,
 * postal index, phone, email, the chief's three name parts, contact persons, pricing, a till
 * number, and a country and language choice. Each constructor runs init, which builds the Swing
 * layout and fills the country and language combo boxes from the JVM's available locales, filtered
 * to fixed code lists. It then fills the text fields through the manager from
 * dtAppPropertiesManagerFactory. OK passes through validateFields, and saveAppProps then writes
 * field values back through the same manager, applies the chosen locale and reloads application
 * properties before the dialog closes. Cancel and the window close box only hide and dispose the
 * dialog.
 */
package bellarel.forms;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtStringComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.resources.appprop.AppPropertiesManager;
import itd.resources.appprop.AppPropertyException;
import itd.th.thItemDialog;
import itd.th.thItemResult;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;
import bellarel.util.texts;

/**
 * All visible content sits on the dtPanel in the content pane's center, and the thItemResult
 * methods read from that panel's agent. Callers normally get instances through tryToOpen, which
 * constructs and shows a modal copy.
 */
public class AppPropertiesForm extends thItemDialog implements thItemResult {

    /**
     * Holds no text from initComponents; init fills it with the translated VAT caption and the
     * rate from Application.getVAT().
     */
    private JLabel VAT;
    /**
     * Its model holds Country wrappers, so selections are cast back to Country in loadAppProps and
     * saveAppProps.
     */
    private JComboBox countries;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    /**
     * Its model holds Language wrappers, cast back to Language when selected or saved.
     */
    private JComboBox languages;
    /**
     * Root container laid out with GridBagLayout; getAgent and getVO both go through it.
     */
    private dtPanel panel;
    private stdButtonCancel stdButtonCancel1;
    private stdButtonOk stdButtonOk1;
    /**
     * Loaded from its stored property but made non-editable, and saveAppProps does not write it
     * back.
     */
    private JTextField bellarelAccount1C;
    private JTextField bellarelAddress;
    private JTextField bellarelCheckTillNo;
    private JTextField bellarelChiefName;
    private JTextField bellarelChiefPatronomic;
    private JTextField bellarelChiefSurname;
    private JTextField bellarelCity;
    /**
     * Multi-line field shown inside jScrollPane1; its whole text, line breaks included, is stored
     * as one property value.
     */
    private JTextArea bellarelContactPersons;
    private JTextField bellarelEmail;
    /** Alias */
    private JTextField bellarelNumber;
    private JTextField bellarelPhone;
    private JTextField bellarelPostIndex;
    private JLabel bellarelPostIndexLable;
    /**
     * Non-editable in the form, yet saveAppProps writes its text back, so the loaded value is
     * stored again unchanged.
     */
    private JTextField bellarelPricing;
    private dtStringComponent dt_name;
    


    /**
     * Builds no components and leaves every field null; tryToOpen still works on such an instance
     * because it constructs a fresh, fully initialised dialog.
     */
    public AppPropertiesForm() {
        

        
    }

    /** Creates new form customerEditor */
    public AppPropertiesForm(Frame parent, boolean modal) throws dtException {
        // The superclass must be set up with the parent and modality before init adds components
        // to this dialog.
        super(parent,modal);
        
        // Any dtException from init propagates, so a failed build produces no dialog object for
        // the caller.
        init();
        
    }
    
    /** Creates new form customerEditor */
    public AppPropertiesForm(Dialog parent, boolean modal) throws dtException {
        super(parent,modal);
        
        init();
        
    }

    
    /**
     * The order matters: initComponents must run first because VAT, countries and languages are
     * created there, and loadAppProps must run last because it selects entries from the combo
     * models built just before it.
     */
    private void init() throws dtException {
        initComponents();
        // Keyed by code, so several locales with the same country or language contribute one
        // entry, the first one returned by getAvailableLocales; for example en_US and es_US both
        // have country "US", and only the earlier one is kept.
        HashMap<String, Country> countriesHash = new HashMap();
        HashMap<String, Language> languagesHash = new HashMap();
        // Locales with no country or no language give empty codes, which match none of the listed
        // codes and are skipped.
        for (Locale locale : Locale.getAvailableLocales()) {
            String countryId = locale.getCountry();
            String languageId = locale.getLanguage();
            // Only the six listed country codes can become combo entries; the containsKey check
            // stops later locales from replacing an entry already stored.
            if (("UA".equals(countryId) || "RU".equals(countryId) || "LT".equals(countryId)
                    || "US".equals(countryId) || "BY".equals(countryId) || "PL".equals(countryId))
                    && !countriesHash.containsKey(countryId)) {
                countriesHash.put(countryId, new Country(locale));
            }
            // Only the five listed language codes are accepted; a locale can add both a country
            // and a language entry on the same pass.
            if (("uk".equals(languageId) || "ru".equals(languageId) || "lt".equals(languageId)
                    || "en".equals(languageId) || "pl".equals(languageId))
                    && !languagesHash.containsKey(languageId)) {
                languagesHash.put(languageId, new Language(locale));
            }
            // Builds the caption as translated text, a colon, the rate and a percent sign; a rate
            // of 20 gives the caption followed by ": 20%".
            VAT.setText(texts.getString("VAT") + ": " + Application.getVAT() + "%");
        }
        // HashMap values come out in no defined order, so the combo entries are not sorted by code
        // or display name; DefaultComboBoxModel selects the first array element when the array is
        // not empty.
        countries.setModel(new DefaultComboBoxModel(countriesHash.values().toArray()));
        languages.setModel(new DefaultComboBoxModel(languagesHash.values().toArray()));
        loadAppProps();
    }
    
    /**
     * The key argument is ignored; a new modal dialog is built, and setVisible(true) on a modal
     * dialog blocks until it is hidden, so the returned object has already been closed and
     * disposed but still holds its field state.
     */
    @Override
    public AppPropertiesForm tryToOpen(Dialog parent, Object key) throws dtException {
        
        AppPropertiesForm obj = new AppPropertiesForm(parent,true);

        obj.setVisible(true);

        return obj;
        
    }

    /**
     * Same as the Dialog variant, but with a Frame as owner.
     */
    @Override
    public AppPropertiesForm tryToOpen(Frame parent, Object key) throws dtException {
        
        AppPropertiesForm obj = new AppPropertiesForm(parent,true);

        obj.setVisible(true);

        return obj;
        
    }

    /**
     * Places the left column as label/field row pairs: number 0–1, city 2–3, address 4–5, phone
     * 6–7, email 8–9, postal index 10–11, the account field 12–13, pricing 14–15 and till number
     * 16–17. The right column (gridx 2) holds the chief panel, the contact persons area and the
     * country/language panel, and the buttons go in row 220. GridBagLayout uses grid numbers only
     * for relative order, so unused rows take no space.
     */
    private void initComponents() {

        panel = new dtPanel<>();
        jLabel2 = new JLabel();
        bellarelNumber = new JTextField();
        jLabel3 = new JLabel();
        bellarelCity = new JTextField();
        jPanel1 = new JPanel();
        stdButtonOk1 = new stdButtonOk();
        stdButtonCancel1 = new stdButtonCancel();
        jLabel1 = new JLabel();
        bellarelAddress = new JTextField();
        bellarelPostIndexLable = new JLabel();
        bellarelPhone = new JTextField();
        bellarelPostIndex = new JTextField();
        jLabel8 = new JLabel();
        jPanel2 = new JPanel();
        bellarelChiefSurname = new JTextField();
        bellarelChiefPatronomic = new JTextField();
        bellarelChiefName = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel10 = new JLabel();
        jLabel7 = new JLabel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        bellarelContactPersons = new JTextArea();
        jLabel6 = new JLabel();
        bellarelPricing = new JTextField();
        jLabel9 = new JLabel();
        bellarelAccount1C = new JTextField();
        VAT = new JLabel();
        jPanel4 = new JPanel();
        jLabel11 = new JLabel();
        countries = new JComboBox();
        jLabel12 = new JLabel();
        languages = new JComboBox();
        jLabel13 = new JLabel();
        bellarelCheckTillNo = new JTextField();
        bellarelEmail = new JTextField();
        jLabel14 = new JLabel();

        setTitle(texts.getString("bellarel.AppPropertiesForm.title")); // NOI18N
        setName("customerEditor"); // NOI18N
        // Routes the window close box through closeDialog to closeWindow, so closing the window
        // behaves exactly like Cancel and never saves.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panel.setLayout(new GridBagLayout());

        jLabel2.setText(texts.getString("bellarel.AppPropertiesForm.bellarelNumber")); // NOI18N
        // A fresh GridBagConstraints is created for every component so settings such as gridwidth
        // or fill from one component never carry over to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel2, gridBagConstraints);

        // Style 1 is Font.BOLD, so the number field shows bold 14-point text, larger than the
        // 12-point plain labels.
        bellarelNumber.setFont(new Font("Lucida Sans", 1, 14)); // NOI18N
        bellarelNumber.setMargin(new Insets(0, 2, 0, 2));
        bellarelNumber.setMinimumSize(new Dimension(200, 24));
        bellarelNumber.setName("dt_alias"); // NOI18N
        bellarelNumber.setPreferredSize(new Dimension(200, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(bellarelNumber, gridBagConstraints);

        jLabel3.setFont(new Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.AppPropertiesForm.bellarelCity")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel3, gridBagConstraints);

        bellarelCity.setMargin(new Insets(0, 1, 0, 1));
        bellarelCity.setMinimumSize(new Dimension(310, 19));
        bellarelCity.setName("dt_lastName"); // NOI18N
        bellarelCity.setPreferredSize(new Dimension(310, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(bellarelCity, gridBagConstraints);

        stdButtonOk1.setPredefinedLook(3);
        stdButtonOk1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdButtonOk1ActionPerformed(evt);
            }
        });
        jPanel1.add(stdButtonOk1);

        stdButtonCancel1.setPredefinedLook(3);
        stdButtonCancel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdButtonCancel1ActionPerformed(evt);
            }
        });
        jPanel1.add(stdButtonCancel1);

        // Row 220 is below every other row, and gridwidth 3 lets the OK/Cancel panel span both the
        // left columns and the right column.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 220;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 5, 0);
        panel.add(jPanel1, gridBagConstraints);

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.AppPropertiesForm.bellarelAddress")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel1, gridBagConstraints);

        bellarelAddress.setMinimumSize(new Dimension(310, 19));
        bellarelAddress.setName("dt_firstName"); // NOI18N
        bellarelAddress.setPreferredSize(new Dimension(310, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(bellarelAddress, gridBagConstraints);

        bellarelPostIndexLable.setFont(new Font("Lucida Sans", 0, 12));
        bellarelPostIndexLable.setText(texts.getString("bellarel.AppPropertiesForm.bellarelPostIndex")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(bellarelPostIndexLable, gridBagConstraints);

        bellarelPhone.setMinimumSize(new Dimension(310, 19));
        bellarelPhone.setName("dt_secondName"); // NOI18N
        bellarelPhone.setPreferredSize(new Dimension(310, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(bellarelPhone, gridBagConstraints);

        bellarelPostIndex.setMinimumSize(new Dimension(310, 19));
        bellarelPostIndex.setName("dt_secondName"); // NOI18N
        bellarelPostIndex.setPreferredSize(new Dimension(310, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(bellarelPostIndex, gridBagConstraints);

        jLabel8.setFont(new Font("Lucida Sans", 0, 12));
        jLabel8.setText(texts.getString("bellarel.AppPropertiesForm.bellarelPhone")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel8, gridBagConstraints);

        // Surname, name and patronymic sit in rows 0, 1 and 2, with labels in column 0 and fields
        // in column 1. weightx on the surname field gives column 1 the spare width, and all three
        // fields fill it horizontally.
        jPanel2.setBorder(BorderFactory.createTitledBorder(texts.getString("bellarel.AppPropertiesForm.bellarelChief"))); // NOI18N
        jPanel2.setPreferredSize(new Dimension(400, 96));
        jPanel2.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 0, 5);
        jPanel2.add(bellarelChiefSurname, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 0, 5);
        jPanel2.add(bellarelChiefPatronomic, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 0, 5);
        jPanel2.add(bellarelChiefName, gridBagConstraints);

        jLabel4.setFont(new Font("Lucida Sans", 0, 12));
        jLabel4.setText(texts.getString("bellarel.AppPropertiesForm.bellarelChiefSurname")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel2.add(jLabel4, gridBagConstraints);

        jLabel5.setFont(new Font("Lucida Sans", 0, 12));
        jLabel5.setText(texts.getString("bellarel.AppPropertiesForm.bellarelChiefName")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel2.add(jLabel5, gridBagConstraints);

        jLabel10.setFont(new Font("Lucida Sans", 0, 12));
        jLabel10.setText(texts.getString("bellarel.AppPropertiesForm.bellarelChiefPatronomic")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel2.add(jLabel10, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // A gridwidth of -1 is GridBagConstraints.RELATIVE, and gridheight 6 makes the chief panel
        // span rows 0–5, beside the number, city and address pairs.
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.insets = new Insets(5, 10, 0, 10);
        panel.add(jPanel2, gridBagConstraints);

        jLabel7.setFont(new Font("Lucida Sans", 0, 12));
        jLabel7.setText(texts.getString("bellarel.AppPropertiesForm.bellarelContactPersons")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel7, gridBagConstraints);

        // The preferred size is fixed on the text area itself, so the scroll pane sizes its
        // viewport from 394×150.
        bellarelContactPersons.setPreferredSize(new Dimension(394, 150));
        jScrollPane1.setViewportView(bellarelContactPersons);

        jPanel3.add(jScrollPane1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        // Spanning rows 7–15 keeps the contact area beside the phone through pricing rows of the
        // left column.
        gridBagConstraints.gridheight = 9;
        panel.add(jPanel3, gridBagConstraints);

        jLabel6.setFont(new Font("Lucida Sans", 0, 12));
        jLabel6.setText(texts.getString("bellarel.AppPropertiesForm.pricing")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel6, gridBagConstraints);

        bellarelPricing.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(bellarelPricing, gridBagConstraints);

        jLabel9.setFont(new Font("Lucida Sans", 0, 12));
        jLabel9.setText(texts.getString("bellarel.AppPropertiesForm.bellarelAccount1C")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel9, gridBagConstraints);

        bellarelAccount1C.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(bellarelAccount1C, gridBagConstraints);

        // Column 1, row 13 puts the VAT caption to the right of the account field.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(VAT, gridBagConstraints);

        // Labels go in row 10 and combos in row 20 of this inner grid, with the country at column
        // 10 and the language at column 20; the numbers only set relative order.
        jPanel4.setPreferredSize(new Dimension(394, 40));
        jPanel4.setLayout(new GridBagLayout());

        jLabel11.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel11.setText(texts.getString("bellarel.AppPropertiesForm.country")); // NOI18N
        jLabel11.setPreferredSize(new Dimension(197, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(jLabel11, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        jPanel4.add(countries, gridBagConstraints);

        jLabel12.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel12.setText(texts.getString("bellarel.AppPropertiesForm.language")); // NOI18N
        jLabel12.setPreferredSize(new Dimension(197, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(jLabel12, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(languages, gridBagConstraints);

        // Row 16 of column 2 places the country/language panel below the contact persons area,
        // level with the till-number label.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 16;
        panel.add(jPanel4, gridBagConstraints);

        jLabel13.setFont(new Font("Lucida Sans", 0, 12));
        jLabel13.setText(texts.getString("bellarel.AppPropertiesForm.checkTillNo")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // A negative top inset pulls the till-number label upward, toward the row above; its field
        // below uses -15 for the same effect.
        gridBagConstraints.insets = new Insets(-10, 10, 0, 0);
        panel.add(jLabel13, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(-15, 10, 0, 10);
        panel.add(bellarelCheckTillNo, gridBagConstraints);

        bellarelEmail.setMinimumSize(new Dimension(310, 19));
        bellarelEmail.setName("dt_secondName"); // NOI18N
        bellarelEmail.setPreferredSize(new Dimension(310, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panel.add(bellarelEmail, gridBagConstraints);

        jLabel14.setFont(new Font("Lucida Sans", 0, 12));
        jLabel14.setText(texts.getString("bellarel.AppPropertiesForm.bellarelEmail")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panel.add(jLabel14, gridBagConstraints);

        // The panel goes to the center of the content pane's BorderLayout, so it takes all space
        // inside the dialog.
        getContentPane().add(panel, BorderLayout.CENTER);

        // Fixed 800×494 size; a null argument to setLocationRelativeTo centers the dialog on the
        // screen.
        setSize(new Dimension(800, 494));
        setLocationRelativeTo(null);
    }

    /**
     * Saves and closes only when validateFields returns true. saveAppProps catches its own
     * exceptions, so the dialog closes even after a failed save has shown its error.
     */
    private void stdButtonOk1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stdButtonOk1ActionPerformed
              
        if (validateFields()) {
            saveAppProps();
            closeWindow();
        }
    }//GEN-LAST:event_stdButtonOk1ActionPerformed

    /**
     * Closes without writing anything, so edits made in the form are dropped.
     */
    private void stdButtonCancel1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stdButtonCancel1ActionPerformed
              
        closeWindow();
    }//GEN-LAST:event_stdButtonCancel1ActionPerformed

    /**
     * Acts as the gate for the OK path: a false result keeps the dialog open with nothing saved.
     */
    private boolean validateFields() {
        boolean result = true;
        //TODO validate
        return result;
    }
    
      /**
       * Fills thirteen text fields from their stored properties, each value cast to String.
       * Country and language are then selected to match the JVM default locale, not a stored
       * value. If the default country, for example "DE", matches no entry, the combo keeps the
       * first element selected by its model.
       */
      private void loadAppProps() {
        try {
            // One manager instance serves all the reads in this call; saveAppProps asks the
            // factory again.
            AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
            bellarelNumber.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_NUMBER).getValue());
            bellarelCity.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_CITY).getValue());
            bellarelAddress.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_ADDRESS).getValue());
            bellarelPostIndex.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_POST_INDEX).getValue());
            bellarelPhone.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_PHONE).getValue());
            bellarelEmail.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_EMAIL).getValue());
            bellarelChiefName.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_CHIEF_NAME).getValue());
            bellarelChiefSurname.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_CHIEF_SURNAME).getValue());
            bellarelChiefPatronomic.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_CHIEF_PATRONOMIC).getValue());
            bellarelContactPersons.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_CONTANCT_PERSONS).getValue());
            bellarelAccount1C.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_ACCOUNT_1C).getValue());
            bellarelPricing.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_PRICING).getValue());
            bellarelCheckTillNo.setText((String) appPropManager.getProperty(BellaRelProps.BELLAREL_CHECK_TILL_NO).getValue());
            // The comparison uses the default locale's codes, such as "US" and "en" for en_US,
            // against the same codes stored in each wrapper.
            String countryId = Locale.getDefault().getCountry();
            String languageId = Locale.getDefault().getLanguage();
            // The loop does not stop at a match, but map keys make codes unique, so at most one
            // entry matches.
            for (int i = 0; i < countries.getModel().getSize(); i++) {
                Country object = (Country) countries.getModel().getElementAt(i);
                if (object.getId().equals(countryId)) {
                    countries.getModel().setSelectedItem(object);
                }
            }
            for (int i = 0; i < languages.getModel().getSize(); i++) {
                Language object = (Language) languages.getModel().getElementAt(i);
                if(object.getId().equals(languageId)) {
                    languages.getModel().setSelectedItem(object);
                }
            }
        } catch (AppPropertyException ex) {
            // An AppPropertyException stops loading at the failing property; fields already set
            // keep their values, later fields stay empty, and the dialog still opens after the
            // error is shown.
            Messenger.ShowError(ex);
        }
    }

    /**
     * Writes each value under the name and path of its BellaRelProps constant. Only the number is
     * trimmed, so "  12 " is stored as "12" while other fields keep their spaces. Country and
     * language codes are written last, then Workshop.setLocale gets the language and country, and
     * Application.loadAppProperties runs after all writes.
     */
    private void saveAppProps() {
        try {
            // A fresh manager from the factory is used for this whole batch of writes.
            AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
            appPropManager.setProperty(BellaRelProps.BELLAREL_NUMBER.getName(), BellaRelProps.BELLAREL_NUMBER.getPath(), bellarelNumber.getText().trim());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CITY.getName(), BellaRelProps.BELLAREL_CITY.getPath(), bellarelCity.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_ADDRESS.getName(), BellaRelProps.BELLAREL_ADDRESS.getPath(), bellarelAddress.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_POST_INDEX.getName(), BellaRelProps.BELLAREL_POST_INDEX.getPath(), bellarelPostIndex.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_PHONE.getName(), BellaRelProps.BELLAREL_PHONE.getPath(), bellarelPhone.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_EMAIL.getName(), BellaRelProps.BELLAREL_EMAIL.getPath(), bellarelEmail.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CHIEF_NAME.getName(), BellaRelProps.BELLAREL_CHIEF_NAME.getPath(), bellarelChiefName.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CHIEF_SURNAME.getName(), BellaRelProps.BELLAREL_CHIEF_SURNAME.getPath(), bellarelChiefSurname.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CHIEF_PATRONOMIC.getName(), BellaRelProps.BELLAREL_CHIEF_PATRONOMIC.getPath(), bellarelChiefPatronomic.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CONTANCT_PERSONS.getName(), BellaRelProps.BELLAREL_CONTANCT_PERSONS.getPath(), bellarelContactPersons.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_PRICING.getName(), BellaRelProps.BELLAREL_PRICING.getPath(), bellarelPricing.getText());
            appPropManager.setProperty(BellaRelProps.BELLAREL_CHECK_TILL_NO.getName(), BellaRelProps.BELLAREL_CHECK_TILL_NO.getPath(), bellarelCheckTillNo.getText());
            // Codes come from the Country and Language wrappers, such as "PL" and "pl", not from
            // their display text.
            String countryId = ((Country) countries.getSelectedItem()).getId();
            String languageId = ((Language) languages.getSelectedItem()).getId();
            appPropManager.setProperty(BellaRelProps.BELLAREL_COUNTRY.getName(), BellaRelProps.BELLAREL_COUNTRY.getPath(), countryId);
            appPropManager.setProperty(BellaRelProps.BELLAREL_LANGUAGE.getName(), BellaRelProps.BELLAREL_LANGUAGE.getPath(), languageId);
            // Arguments go in language-then-country order, the reverse of the order they were read
            // in.
            Workshop.setLocale(languageId, countryId);
            Application.loadAppProperties();
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
    }
    
    /**
     * Handles the window close box the same way as Cancel.
     */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        closeWindow();
    }//GEN-LAST:event_closeDialog

    /**
     * Hides the dialog first, which releases a caller blocked in tryToOpen, then frees its native
     * window resources; the object and its field values remain readable.
     */
    private void closeWindow() {
        setVisible(false);
        dispose();
    }


    @Override
    public int getResult() {
        return 2;
        
    }

   
    /**
     * Delegates to the dtPanel holding the form, so callers see that panel's agent.
     */
    @Override
    public dtAgent getAgent() {

        return panel.getAgent();
        
    }

    
    /**
     * Returns the value object produced by getVOClone on the agent from getAgent.
     */
    @Override
    public dtVO getVO() {
        
        return this.getAgent().getVOClone();
        
    }

    /**
     * Wraps a Locale so the country combo can show a readable name while saveAppProps stores the
     * code. getId returns the country code, and toString gives the country name in the default
     * locale's language; a "PL" locale shows as "Poland" under an English default.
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
            return locale.getDisplayCountry(Locale.getDefault());
        }
    }
    
    /**
     * Language counterpart of Country: getId returns the language code, and toString gives its
     * display name in the default locale's language; "uk" shows as "Ukrainian" under an English
     * default.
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
            return locale.getDisplayLanguage(Locale.getDefault());
        }
    }

    
}
