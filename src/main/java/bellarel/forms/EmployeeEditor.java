/*
 * Edits one employee record in a four-tab dialog: identity and organisation fields, password and
 * role, contact and pay fields, and an empty resources tab. open passes a new thEmployeesAgent and
 * a key to the base dialog. The overridden validateFields rejects missing or malformed input, and
 * commitUserData fills the hidden dt_name and dt_salt components. A seeding event stores the
 * password text in pass; at commit, text that differs from it is replaced by a Base64 salted SHA-1
 * digest computed 1001 times. Pressing Enter in the contact phone field reformats the number and
 * shows its type and country.
 */
package bellarel.forms;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import itd.beans.datefield.DateFieldPanel;
import itd.dt.dtException;
import itd.dt.dtStringComponent;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.gui.thItemEditDialog;
import itd.util.ItdObjects;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.validator.routines.EmailValidator;
import org.peltalia.misha.Messenger;

import bellarel.sms.EmployeeContactsPanel;
import bellarel.thesauri.employeedivision.thEmployeeDivisionAgent;
import bellarel.thesauri.employeeposition.thEmployeePositionAgent;
import bellarel.thesauri.employeequalification.thEmployeeQualificationAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.util.texts;

/**
 * The type parameter ties the dialog to thEmployeesAgent, the agent type that open hands to
 * openThrowable. Every widget field is created inside initComponents, so nothing may touch them
 * before the constructor has called it.
 */
public class EmployeeEditor extends thItemEditDialog<thEmployeesAgent> {
              /**
               * One shared libphonenumber instance, used by seedPhone for the number type, the
               * region code and the international formatting.
               */
              private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

              /**
               * Charset for turning the typed password into bytes before hashing. UTF-8 is a
               * charset every Java platform must support, so the UnsupportedEncodingException
               * declared on readPassword does not arise with this value. Changing it would change
               * the bytes, and so the digest, of any non-ASCII password, and digests stored under
               * the old charset would stop matching.
               */
              public static final String DEFAULT_CHARSET = "UTF-8";
              /**
               * Number of extra SHA-1 rounds getHash applies after the first salted digest, so
               * each hash costs 1001 digest computations. Any change alters every digest produced,
               * and digests stored with the old count would no longer match the same password.
               */
              private static final int ITERATION_NUMBER = 1000;

              /**
               * Copies the field's characters into a String and encodes them with DEFAULT_CHARSET.
               * ASCII letters give one byte each, while each Cyrillic letter gives two, so a
               * six-letter Cyrillic password becomes 12 bytes.
               */
              public static byte[] readPassword(JPasswordField passwordField) throws UnsupportedEncodingException {
                            return new String(passwordField.getPassword()).getBytes(DEFAULT_CHARSET);
              }

              /**
               * Computes SHA-1 over the salt followed by the password, then hashes that 20-byte
               * result again ITERATION_NUMBER times. The output is always 20 bytes, which Base64
               * turns into a 28-character string in commitUserData. The same password and salt
               * always give the same bytes, so the salt stored beside the digest is needed to
               * repeat the computation.
               */
              public static byte[] getHash(byte[] password, byte[] salt) throws NoSuchAlgorithmException {
                            MessageDigest digest = MessageDigest.getInstance("SHA-1");
                            digest.reset();
                            // The salt goes in first, and digest(password) then appends the
                            // password and completes the hash, so input is SHA-1 of the salt bytes
                            // followed by the password bytes. Swapping the order would give
                            // different digests.
                            digest.update(salt);
                            byte[] input = digest.digest(password);
                            // Each round hashes only the previous 20-byte output; the salt and
                            // password are not mixed in again after the first digest.
                            for (int i = 0; i < ITERATION_NUMBER; i++) {
                                          digest.reset();
                                          input = digest.digest(input);
                            }
                            return input;
              }

              /**
               * Hidden component that receives the full name which commitUserData builds from the
               * last, first and second name fields.
               */
              private final dtStringComponent dt_name;
              /**
               * Hidden component holding the Base64 salt of the current digest. commitUserData
               * writes it together with a new digest, or sets it to null when the password field
               * has been emptied.
               */
              private final dtStringComponent dt_salt;

              /**
               * initComponents runs first because comboBoxRole and every other widget field is
               * only created there and would still be null before it.
               */
              public EmployeeEditor() {
                            initComponents();

                            // Replaces the role combo's model with four localized labels in a
                            // fixed order: user, administrator, director, warehouse manager. The
                            // combo is named dt_roleId in initComponents, and each label keeps its
                            // position in this array as its index.
                            comboBoxRole.setModel(new DefaultComboBoxModel<>(new String[]{
                                          texts.getString("bellarel.EmployeeEditor.Role.User"),
                                          texts.getString("bellarel.EmployeeEditor.Role.Administrator"),
                                          texts.getString("bellarel.EmployeeEditor.Role.Director"),
                                          texts.getString("bellarel.EmployeeEditor.Role.WarehouseManager")
                            }));

                            // добавляем скрытые компоненты
                            dt_name = addHiddenComponent(new dtStringComponent("dt_name"));
                            // The final fields can only be assigned in the constructor. The values
                            // that addHiddenComponent returns are kept here so that commitUserData
                            // can set them later.
                            dt_salt = addHiddenComponent(new dtStringComponent("dt_salt"));
              }

              /**
               * Opens the dialog for the record identified by key, building a new thEmployeesAgent
               * on every call. A dtException is shown to the user through Messenger and is not
               * passed on, so the caller gets no return value or exception that signals the
               * failure.
               */
              public void open(final Window parentWindow, final Object key) {
                            try {
                                          openThrowable(new thEmployeesAgent(), parentWindow, key);
                            } catch (dtException e) {
                                          Messenger.ShowError(e);
                            }
              }

              /**
               * Checks the fields in a fixed order and stops at the first problem, showing one
               * message and returning false, so the user sees one complaint per attempt. Alias,
               * last name, first name, short name and password are required. Email and the three
               * money fields are optional but must be well formed when filled in.
               */
              @Override
              protected boolean validateFields() {
                            // isEmpty does not trim, so a field holding only a space passes. The
                            // same holds for the last name, first name and short name checks
                            // below.
                            if (shortNameTextField.getText().isEmpty()) {
                                          Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.NoAlias"));
                                          return false;
                            }

                            if (lastNameTextField.getText().isEmpty()) {
                                          Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.NoLastName"));
                                          return false;
                            }

                            if (firstNameTextField.getText().isEmpty()) {
                                          Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.NoFirstName"));
                                          return false;
                            }

                            if (fioTextField.getText().isEmpty()) {
                                          Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.NoFioName"));
                                          return false;
                            }

                            // The length is read from the char array, so the password is not
                            // turned into a String just for this check.
                            if (dt_password.getPassword().length == 0) {
                                          Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.NoPassword"));
                                          return false;
                            }

                            // Email is optional: an empty field skips validation, and a filled one
                            // must pass the Apache Commons EmailValidator.
                            if (!employeeEmailTextField.getText().isEmpty()) {
                                          EmailValidator val = EmailValidator.getInstance();
                                          if (!val.isValid(employeeEmailTextField.getText())) {
                                                        Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.incorrectEmail"));
                                                        return false;
                                          }
                            }

                            // зарплата
                            if (!salaryTextField.getText().isEmpty()) {
                                          // The parsed value is discarded; this only proves the
                                          // text is a number. Double.parseDouble trims surrounding
                                          // whitespace and accepts forms such as 1500, 1500.50,
                                          // 1.5e3 and NaN. It rejects 1500,50 with a decimal
                                          // comma, which leads to the salary message below.
                                          try {
                                                        Double.parseDouble(salaryTextField.getText());
                                          } catch (NumberFormatException ex) {
                                                        Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.NumberFormatException.salary"));
                                                        return false;
                                          }
                            }

                            // аванс
                            if (!prepaidExpenseTextField.getText().isEmpty()) {
                                          // Same number check as for salary, with its own message
                                          // for the prepaid amount.
                                          try {
                                                        Double.parseDouble(prepaidExpenseTextField.getText());
                                          } catch (NumberFormatException ex) {
                                                        Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.NumberFormatException.prepaidExpense"));
                                                        return false;
                                          }
                            }

                            // бонус
                            if (!bonusTextField.getText().isEmpty()) {
                                          // Same number check again, for the bonus field.
                                          try {
                                                        Double.parseDouble(bonusTextField.getText());
                                          } catch (NumberFormatException ex) {
                                                        Messenger.ShowMessage(texts.getString("bellarel.StaffEditor.NumberFormatException.bonus"));
                                                        return false;
                                          }
                            }

                            // Reached only when every check above has passed.
                            return true;
              }

              /**
               * Writes the derived values into the hidden components and handles the password. It
               * returns false only when hashing fails, and it shows the error before returning.
               */
              @Override
              protected boolean commitUserData() {
                            // Joins the three name parts with single spaces and no trimming. Last
                            // name Lee, first name Ann and an empty second name give "Lee Ann "
                            // with a trailing space.
                            dt_name.setValue(lastNameTextField.getText() + " " + firstNameTextField.getText() + " " + secondNameTextField.getText());

                            try {
                                          // pass holds the password text as it was at the last
                                          // seeding. When the field still shows that text, the
                                          // stored digest and salt are left as loaded, so an
                                          // unchanged digest is not hashed a second time. Only
                                          // text that differs from pass is treated as a new
                                          // password.
                                          if (!pass.equals(getPassword())) {
                                                        // An emptied field clears both the password text and
                                                        // the salt.
                                                        if (dt_password.getPassword().length == 0) {
                                                                      dt_password.setText(null);
                                                                      dt_salt.setValue(null);
                                                        } else {
                                                                      // A fresh salt is drawn for every changed password,
                                                                      // the password is hashed with it, and both results
                                                                      // are stored as Base64 text.
                                                                      byte[] providedPassword = readPassword(dt_password);
                                                                      byte[] bSalt = getSalt();
                                                                      byte[] bDigest = getHash(providedPassword, bSalt);
                                                                      // printBase64Binary produces padded standard Base64.
                                                                      // The 20-byte digest becomes 28 characters ending in
                                                                      // one "=", and the 8-byte salt becomes 12
                                                                      // characters, also ending in one "=".
                                                                      String sDigest = DatatypeConverter.printBase64Binary(bDigest);
                                                                      String sSalt = DatatypeConverter.printBase64Binary(bSalt);
                                                                      // The field's text becomes the digest, so the typed
                                                                      // password does not stay in the component after
                                                                      // commit.
                                                                      dt_password.setText(sDigest);
                                                                      dt_salt.setValue(sSalt);
                                                        }
                                          }
                            } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
                                          // Either failure aborts the commit after the message is
                                          // shown. dt_name has already been set by the time this
                                          // runs.
                                          Messenger.ShowError(ex);
                                          return false;
                            }

                            return true;
              }

              /**
               * Draws an 8-byte salt from a new SHA1PRNG SecureRandom instance on each call.
               */
              private byte[] getSalt() {
                            try {
                                          SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
                                          byte[] bSalt = new byte[8];
                                          random.nextBytes(bSalt);
                                          return bSalt;
                            } catch (NoSuchAlgorithmException ex) {
                                          Logger.getLogger(EmployeeEditor.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            return new byte[8];
              }

              /**
               * Password field text captured by formDtEventHappened when a seeding event arrives.
               * It starts empty, and commitUserData compares the field against it to detect a
               * changed password.
               */
              private String pass = "";

              /**
               * String.valueOf with a char array selects the char[] overload, so this returns the
               * typed characters as text rather than an object description.
               */
              private String getPassword() {
                            return String.valueOf(dt_password.getPassword());
              }

              /**
               * Creates every widget, sets fonts, sizes and component names, wires the three
               * listeners, and lays out four tabs in one JTabbedPane. All fields are instantiated
               * at the start, before any configuration, because the layouts below refer to every
               * one of them.
               */
              @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
              private void initComponents() {

                            tabbedPane = new JTabbedPane();
                            mainPanel = new JPanel();
                            shortNameLabel = new JLabel();
                            phoneLabel = new JLabel();
                            shortNameTextField = new JTextField();
                            phoneTextField = new JTextField();
                            lastNameLabel = new JLabel();
                            lastNameTextField = new JTextField();
                            firstNameLabel = new JLabel();
                            firstNameTextField = new JTextField();
                            secondNameLabel = new JLabel();
                            secondNameTextField = new JTextField();
                            fioLabel = new JLabel();
                            fioTextField = new JTextField();
                            divisionLabel = new JLabel();
                            jLabel7 = new JLabel();
                            jLabel8 = new JLabel();
                            startDateLabel = new JLabel();
                            startDateFieldPanel = new DateFieldPanel();
                            divisionComboBoxPropAliasStub = new thComboBoxPropAliasStub();
                            positionComboBoxPropAliasStub = new thComboBoxPropAliasStub();
                            qualificationComboBoxPropAliasStub = new thComboBoxPropAliasStub();
                            passwordPanel = new JPanel();
                            jLabel4 = new JLabel();
                            dt_password = new JPasswordField();
                            comboBoxRole = new JComboBox<>();
                            mainPlusPanel = new JPanel();
                            employeePhoneLabel = new JLabel();
                            employeeEmailLabel = new JLabel();
                            employeeEmailTextField = new JTextField();
                            birthdayDateLabel = new JLabel();
                            birthdayDateFieldPanel = new DateFieldPanel();
                            salaryLabel = new JLabel();
                            prepaidExpenseLabel = new JLabel();
                            bonusLabel = new JLabel();
                            bonusTextField = new JTextField();
                            prepaidExpenseTextField = new JTextField();
                            salaryTextField = new JTextField();
                            phoneString = new JTextField();
                            phoneType = new JLabel();
                            timesheetCheckBox = new JCheckBox();
                            resourcesPanel = new JPanel();

                            // Minimum and preferred size are equal, so the dialog starts at 440 by
                            // 538 pixels. That width fits the 390-pixel fields plus their 13-pixel
                            // side gaps inside the tab's 10-pixel border.
                            setMinimumSize(new Dimension(440, 538));
                            setName("customerEditor"); // NOI18N
                            setPreferredSize(new Dimension(440, 538));
                            // Every dt event raised on the dialog is routed to
                            // formDtEventHappened, which acts only on seeding events.
                            addDtEventListener(new DtEventListener() {
                                          public void dtEventHappened(dtEvent evt) {
                                                        formDtEventHappened(evt);
                                          }
                            });

                            tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

                            shortNameLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            shortNameLabel.setText(texts.getString("bellarel.EmployeeEditor.Alias")); // NOI18N
                            shortNameLabel.setMaximumSize(new Dimension(390, 15));
                            shortNameLabel.setMinimumSize(new Dimension(390, 15));
                            shortNameLabel.setPreferredSize(new Dimension(390, 15));

                            phoneLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            // This label's text is a fixed string, while the other labels take
                            // theirs from the texts bundle.
                            phoneLabel.setText("phone id"); // NOI18N
                            phoneLabel.setMaximumSize(new Dimension(180, 15));
                            phoneLabel.setMinimumSize(new Dimension(180, 15));
                            phoneLabel.setPreferredSize(new Dimension(180, 15));

                            shortNameTextField.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            shortNameTextField.setMargin(new Insets(0, 2, 0, 2));
                            shortNameTextField.setMinimumSize(new Dimension(390, 22));
                            shortNameTextField.setName("dt_alias");
                            shortNameTextField.setPreferredSize(new Dimension(390, 22));

                            phoneTextField.setName("phoneTextField"); // NOI18N
                            phoneTextField.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            phoneTextField.setMinimumSize(new Dimension(180, 24));
                            // setName is called twice on this field, and the later call wins, so
                            // the component's name ends up as dt_idteler.
                            phoneTextField.setName("dt_idteler");
                            phoneTextField.setPreferredSize(new Dimension(180, 24));

                            lastNameLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            lastNameLabel.setText(texts.getString("bellarel.StaffEditor.LastName")); // NOI18N
                            lastNameLabel.setMaximumSize(new Dimension(390, 15));
                            lastNameLabel.setMinimumSize(new Dimension(390, 15));
                            lastNameLabel.setPreferredSize(new Dimension(390, 15));

                            lastNameTextField.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            lastNameTextField.setMargin(new Insets(0, 1, 0, 1));
                            lastNameTextField.setMinimumSize(new Dimension(310, 22));
                            lastNameTextField.setName("dt_lastName");
                            lastNameTextField.setPreferredSize(new Dimension(390, 22));

                            firstNameLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            firstNameLabel.setText(texts.getString("bellarel.StaffEditor.FirstName")); // NOI18N
                            firstNameLabel.setMaximumSize(new Dimension(390, 15));
                            firstNameLabel.setMinimumSize(new Dimension(390, 15));
                            firstNameLabel.setPreferredSize(new Dimension(390, 15));

                            firstNameTextField.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            firstNameTextField.setMinimumSize(new Dimension(310, 22));
                            firstNameTextField.setName("dt_firstName");
                            firstNameTextField.setPreferredSize(new Dimension(390, 22));

                            secondNameLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            secondNameLabel.setText(texts.getString("bellarel.StaffEditor.SecondName")); // NOI18N
                            secondNameLabel.setMaximumSize(new Dimension(390, 15));
                            secondNameLabel.setMinimumSize(new Dimension(390, 15));
                            secondNameLabel.setPreferredSize(new Dimension(390, 15));

                            secondNameTextField.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            secondNameTextField.setMinimumSize(new Dimension(310, 22));
                            secondNameTextField.setName("dt_secondName");
                            secondNameTextField.setPreferredSize(new Dimension(390, 22));

                            fioLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            fioLabel.setText(texts.getString("bellarel.EmployeeEditor.Tab.Main.FIO")); // NOI18N
                            fioLabel.setPreferredSize(new Dimension(390, 15));

                            fioTextField.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            fioTextField.setMinimumSize(new Dimension(390, 22));
                            fioTextField.setName("dt_fio");
                            fioTextField.setPreferredSize(new Dimension(390, 22));
                            // Clicking the short-name field can fill it from the name fields; see
                            // fioTextFieldMouseClicked.
                            fioTextField.addMouseListener(new MouseAdapter() {
                                          public void mouseClicked(MouseEvent evt) {
                                                        fioTextFieldMouseClicked(evt);
                                          }
                            });

                            divisionLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            divisionLabel.setText(texts.getString("bellarel.EmployeeEditor.Tab.Main.division")); // NOI18N
                            divisionLabel.setMaximumSize(new Dimension(390, 15));
                            divisionLabel.setMinimumSize(new Dimension(390, 15));
                            divisionLabel.setPreferredSize(new Dimension(390, 15));

                            jLabel7.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            jLabel7.setText(texts.getString("bellarel.EmployeeEditor.Tab.Main.position")); // NOI18N
                            jLabel7.setMaximumSize(new Dimension(390, 15));
                            jLabel7.setMinimumSize(new Dimension(390, 15));
                            jLabel7.setPreferredSize(new Dimension(390, 15));

                            jLabel8.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            jLabel8.setText(texts.getString("bellarel.EmployeeEditor.Tab.Main.qualification")); // NOI18N
                            jLabel8.setMaximumSize(new Dimension(390, 15));
                            jLabel8.setMinimumSize(new Dimension(390, 15));
                            jLabel8.setPreferredSize(new Dimension(390, 15));

                            startDateLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            startDateLabel.setText(texts.getString("bellarel.EmployeeEditor.Tab.Main.startDate")); // NOI18N
                            startDateLabel.setMaximumSize(new Dimension(200, 15));
                            startDateLabel.setMinimumSize(new Dimension(200, 15));
                            startDateLabel.setPreferredSize(new Dimension(200, 15));

                            startDateFieldPanel.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            startDateFieldPanel.setMinimumSize(new Dimension(200, 24));
                            startDateFieldPanel.setName("dt_startdate");
                            startDateFieldPanel.setPreferredSize(new Dimension(200, 24));

                            // The three combo stubs for division, position and qualification are
                            // each set up with a dt name, the property alias "name" and an agent
                            // class.
                            divisionComboBoxPropAliasStub.setDtName("divisionId");

                            divisionComboBoxPropAliasStub.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            divisionComboBoxPropAliasStub.setPreferredSize(new Dimension(390, 22));
                            divisionComboBoxPropAliasStub.setPropertyAlias("name");
                            divisionComboBoxPropAliasStub.setThAgentClass(thEmployeeDivisionAgent.class);

                            positionComboBoxPropAliasStub.setDtName("positionId"); // NOI18N

                            positionComboBoxPropAliasStub.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            positionComboBoxPropAliasStub.setPreferredSize(new Dimension(390, 22));
                            positionComboBoxPropAliasStub.setPropertyAlias("name");
                            // Only this stub gets an explicit size. The layout below still sizes
                            // it from its preferred size, because its minimum and maximum there
                            // are PREFERRED_SIZE.
                            positionComboBoxPropAliasStub.setSize(new Dimension(390, 22));
                            positionComboBoxPropAliasStub.setThAgentClass(thEmployeePositionAgent.class);

                            qualificationComboBoxPropAliasStub.setDtName("qualificationId");

                            qualificationComboBoxPropAliasStub.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            qualificationComboBoxPropAliasStub.setMinimumSize(new Dimension(390, 22));
                            qualificationComboBoxPropAliasStub.setPreferredSize(new Dimension(390, 22));
                            qualificationComboBoxPropAliasStub.setPropertyAlias("name");
                            qualificationComboBoxPropAliasStub.setThAgentClass(thEmployeeQualificationAgent.class);

                            // Horizontal layout: one left-aligned column between 13-pixel gaps.
                            // Every component sits at its preferred width except the last, first
                            // and second name fields, which use their default size as minimum and
                            // can shrink from 390 down to their 310-pixel minimum. The start date
                            // and phone id pairs share the bottom rows side by side.
                            GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
                            mainPanel.setLayout(mainPanelLayout);
                            mainPanelLayout.setHorizontalGroup(
                                          mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addGroup(mainPanelLayout.createSequentialGroup()
                                          .addGap(13, 13, 13)
                                          .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addComponent(qualificationComboBoxPropAliasStub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(positionComboBoxPropAliasStub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(divisionComboBoxPropAliasStub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(divisionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(fioTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(lastNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(firstNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(secondNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(shortNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(shortNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(firstNameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(secondNameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(lastNameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(fioLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGroup(mainPanelLayout.createSequentialGroup()
                                                        .addComponent(startDateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(phoneLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                          .addGroup(mainPanelLayout.createSequentialGroup()
                                                        .addComponent(startDateFieldPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(phoneTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                          .addGap(13, 13, 13))
                            );
                            // Vertical layout: 25-pixel gaps at the top and bottom, each label
                            // directly above its field with no gap, and a 2-pixel gap above each
                            // combo stub. The start date and phone id labels are aligned on a
                            // common baseline.
                            mainPanelLayout.setVerticalGroup(
                                          mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addGroup(mainPanelLayout.createSequentialGroup()
                                          .addGap(25, 25, 25)
                                          .addComponent(shortNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(shortNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(lastNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(lastNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(firstNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(firstNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(secondNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(secondNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(fioLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(fioTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(divisionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(2, 2, 2)
                                          .addComponent(divisionComboBoxPropAliasStub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(2, 2, 2)
                                          .addComponent(positionComboBoxPropAliasStub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(2, 2, 2)
                                          .addComponent(qualificationComboBoxPropAliasStub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(startDateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(phoneLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                          .addGap(0, 0, 0)
                                          .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(startDateFieldPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(phoneTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                          .addGap(25, 25, 25))
                            );

                            // First tab, holding the identity and organisation fields.
                            tabbedPane.addTab(texts.getString("bellarel.EmployeeEditor.Tab.Main"), mainPanel); // NOI18N

                            // The permissions tab uses GridBagLayout with everything in column 0,
                            // so the label, the password field and the role combo stack
                            // vertically.
                            passwordPanel.setLayout(new GridBagLayout());

                            jLabel4.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            // This label's text comes directly from the bellarel-texts resource
                            // bundle for the default locale, while the other labels go through
                            // texts.getString.
                            ResourceBundle bundle = ResourceBundle.getBundle("bellarel-texts");
                            jLabel4.setText(bundle.getString("bellarel.StaffEditor.Password")); // NOI18N
                            GridBagConstraints gridBagConstraints = new GridBagConstraints();
                            gridBagConstraints.gridx = 0;
                            gridBagConstraints.gridy = 0;
                            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                            gridBagConstraints.insets = new Insets(0, 12, 6, 12);
                            passwordPanel.add(jLabel4, gridBagConstraints);

                            dt_password.setText("jPasswordField1");
                            // commitUserData overwrites this field's text with the Base64 digest,
                            // so it holds either a typed password or a stored digest.
                            dt_password.setName("dt_password");
                            dt_password.setPreferredSize(new Dimension(200, 21));
                            gridBagConstraints = new GridBagConstraints();
                            gridBagConstraints.gridx = 0;
                            gridBagConstraints.gridy = 1;
                            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                            gridBagConstraints.insets = new Insets(0, 12, 6, 12);
                            passwordPanel.add(dt_password, gridBagConstraints);

                            // gridy is left at its RELATIVE default, so the role combo goes on the
                            // row below the password field, with a 12-pixel inset above it.
                            comboBoxRole.setName("dt_roleId"); // NOI18N
                            gridBagConstraints = new GridBagConstraints();
                            gridBagConstraints.gridx = 0;
                            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                            gridBagConstraints.insets = new Insets(12, 12, 0, 12);
                            passwordPanel.add(comboBoxRole, gridBagConstraints);

                            tabbedPane.addTab(texts.getString("bellarel.EmployeeEditor.Tab.Permissions"), passwordPanel); // NOI18N

                            employeePhoneLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            employeePhoneLabel.setText(texts.getString("bellarel.CustomerContactEditor.labelPhone")); // NOI18N
                            employeePhoneLabel.setPreferredSize(new Dimension(390, 15));

                            employeeEmailLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            employeeEmailLabel.setText(texts.getString("bellarel.EmployeeEditor.Tab.MainPlus.email")); // NOI18N
                            employeeEmailLabel.setPreferredSize(new Dimension(390, 15));

                            employeeEmailTextField.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            employeeEmailTextField.setName("dt_employeeEmail"); // NOI18N
                            employeeEmailTextField.setPreferredSize(new Dimension(390, 22));

                            birthdayDateLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            birthdayDateLabel.setText(texts.getString("bellarel.EmployeeEditor.Tab.MainPlus.birthdayDate")); // NOI18N
                            birthdayDateLabel.setPreferredSize(new Dimension(390, 15));

                            birthdayDateFieldPanel.setFont(new java.awt.Font("DejaVu Sans", 1, 12)); // NOI18N
                            birthdayDateFieldPanel.setName("dt_birthdayDate"); // NOI18N
                            birthdayDateFieldPanel.setPreferredSize(new Dimension(180, 22));

                            salaryLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            salaryLabel.setText(texts.getString("bellarel.EmployeeEditor.Tab.MainPlus.salary")); // NOI18N
                            salaryLabel.setPreferredSize(new Dimension(390, 15));

                            prepaidExpenseLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            prepaidExpenseLabel.setText(texts.getString("bellarel.EmployeeEditor.Tab.MainPlus.prepaidExpense")); // NOI18N
                            prepaidExpenseLabel.setPreferredSize(new Dimension(390, 15));

                            bonusLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
                            bonusLabel.setText(texts.getString("bellarel.EmployeeEditor.Tab.MainPlus.bonus")); // NOI18N
                            bonusLabel.setPreferredSize(new Dimension(390, 15));

                            bonusTextField.setName("dt_bonus"); // NOI18N
                            bonusTextField.setPreferredSize(new Dimension(390, 22));

                            prepaidExpenseTextField.setName("dt_prepaidExpense"); // NOI18N
                            prepaidExpenseTextField.setPreferredSize(new Dimension(390, 22));

                            salaryTextField.setName("dt_salary"); // NOI18N
                            salaryTextField.setPreferredSize(new Dimension(390, 22));

                            // Contact phone entry. Pressing Enter here reformats the text through
                            // phoneStringKeyPressed.
                            phoneString.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
                            phoneString.setName("dt_employeePhone");
                            phoneString.setPreferredSize(new Dimension(390, 22));
                            phoneString.addKeyListener(new KeyAdapter() {
                                          public void keyPressed(KeyEvent evt) {
                                                        phoneStringKeyPressed(evt);
                                          }
                            });

                            // phoneType has no text of its own until seedPhone writes the detected
                            // type and country into it.
                            phoneType.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
                            phoneType.setPreferredSize(new Dimension(390, 15));

                            timesheetCheckBox.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
                            timesheetCheckBox.setText(texts.getString("bellarel.Workshop.EmployeeEditor.timesheet")); // NOI18N
                            timesheetCheckBox.setName("dt_timesheet"); // NOI18N

                            // Extra tab layout: one column with a 13-pixel left gap and the
                            // container gap on the right. Vertically, the phone type line comes
                            // first, above the phone label. A bottom gap of at least 137 pixels
                            // absorbs any extra height.
                            GroupLayout mainPlusPanelLayout = new GroupLayout(mainPlusPanel);
                            mainPlusPanel.setLayout(mainPlusPanelLayout);
                            mainPlusPanelLayout.setHorizontalGroup(
                                          mainPlusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addGroup(mainPlusPanelLayout.createSequentialGroup()
                                          .addGap(13, 13, 13)
                                          .addGroup(mainPlusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addComponent(timesheetCheckBox)
                                          .addComponent(phoneType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(employeePhoneLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(salaryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(prepaidExpenseTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(bonusTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(bonusLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(prepaidExpenseLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(salaryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(birthdayDateFieldPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(birthdayDateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(employeeEmailTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(employeeEmailLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(phoneString, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                          .addContainerGap())
                            );
                            mainPlusPanelLayout.setVerticalGroup(
                                          mainPlusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addGroup(mainPlusPanelLayout.createSequentialGroup()
                                          .addContainerGap()
                                          .addComponent(phoneType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(4, 4, 4)
                                          .addComponent(employeePhoneLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(1, 1, 1)
                                          .addComponent(phoneString, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(employeeEmailLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(employeeEmailTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(salaryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(salaryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(prepaidExpenseLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(prepaidExpenseTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(bonusLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(bonusTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(birthdayDateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addGap(0, 0, 0)
                                          .addComponent(birthdayDateFieldPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(timesheetCheckBox)
                                          .addContainerGap(137, Short.MAX_VALUE))
                            );

                            tabbedPane.addTab(texts.getString("bellarel.EmployeeEditor.Tab.MainPlus"), mainPlusPanel); // NOI18N

                            // The resources tab has no components. Its layout is only a gap, which
                            // gives a preferred size of 417 by 439 pixels that can grow without
                            // limit.
                            GroupLayout resourcesPanelLayout = new GroupLayout(resourcesPanel);
                            resourcesPanel.setLayout(resourcesPanelLayout);
                            resourcesPanelLayout.setHorizontalGroup(
                                          resourcesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addGap(0, 417, Short.MAX_VALUE)
                            );
                            resourcesPanelLayout.setVerticalGroup(
                                          resourcesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addGap(0, 439, Short.MAX_VALUE)
                            );

                            tabbedPane.addTab(texts.getString("bellarel.EmployeeEditor.Tab.resources"), resourcesPanel); // NOI18N

                            // The tabbed pane is placed at the top of the base dialog's content
                            // pane.
                            getItemEditContentPane().add(tabbedPane, BorderLayout.PAGE_START);
              }// </editor-fold>//GEN-END:initComponents

              /**
               * Only dtSeedingPerformed events matter here. Each one snapshots the current
               * password text into pass, which commitUserData later compares against, and other
               * event types are ignored.
               */
              private void formDtEventHappened(dtEvent evt) {//GEN-FIRST:event_formDtEventHappened
                            ItdObjects.castTo(evt, dtSeedingPerformed.class).ifPresent(e -> pass = getPassword());
              }//GEN-LAST:event_formDtEventHappened

              /**
               * On click, fills the short-name field as the last name followed by initials. It
               * does nothing when the short-name field already has non-blank text or when the last
               * name is blank.
               */
              @SuppressWarnings("Convert2Lambda")
              private void fioTextFieldMouseClicked(MouseEvent evt) {//GEN-FIRST:event_fioTextFieldMouseClicked
                            if (fioTextField.getText().trim().isEmpty()
                                          && !lastNameTextField.getText().trim().isEmpty()) {

                                          String lastName = lastNameTextField.getText();
                                          // Each initial is the first character of the untrimmed
                                          // text plus a dot, and a blank part becomes an empty
                                          // string. Lee, Ann and an empty second name give "Lee A.
                                          // " with a trailing space, while Lee, Ann and Marie give
                                          // "Lee A. M.".
                                          String firstName = firstNameTextField.getText().trim().isEmpty() ? "" : firstNameTextField.getText().charAt(0) + ".";
                                          String secondName = secondNameTextField.getText().trim().isEmpty() ? "" : secondNameTextField.getText().charAt(0) + ".";
                                          String fio = String.format("%s %s %s", lastName, firstName, secondName);
                                          fioTextField.setText(fio);
                            }
              }//GEN-LAST:event_fioTextFieldMouseClicked

              /**
               * Enter parses and reformats the phone text, then requests focus for the hidden
               * dt_name component. Other keys do nothing here.
               */
              private void phoneStringKeyPressed(KeyEvent evt) {//GEN-FIRST:event_phoneStringKeyPressed
                            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                                          // The whole field text is passed, so the number is
                                          // reformatted and typed at once.
                                          seedPhone(phoneString.getText());
                                          dt_name.requestFocus();
                            }
              }//GEN-LAST:event_phoneStringKeyPressed

              /**
               * Parses the text with EmployeeContactsPanel.getPhoneNumber, writes the number back
               * in international form, and puts a description of its type and country into
               * phoneType. The description starts as the localized unknown text and is replaced
               * only when parsing yields a number.
               */
              private void seedPhone(String phoneNumberString) {
                            String phoneInfo = texts.getString("bellarel.PhoneType.Unknown");
                            // Null input becomes an empty field with the unknown type, and no
                            // parse is attempted.
                            if (phoneNumberString == null) {
                                          phoneNumberString = "";
                            } else {
                                          Phonenumber.PhoneNumber phone = EmployeeContactsPanel.getPhoneNumber(phoneNumberString);
                                          // When getPhoneNumber returns null, the text is written
                                          // back exactly as given and the type stays unknown.
                                          if (phone != null) {
                                                        PhoneNumberUtil.PhoneNumberType numberType = phoneUtil.getNumberType(phone);
                                                        // Fixed-line and mobile numbers get localized names,
                                                        // and UNKNOWN keeps the localized unknown text. Any
                                                        // other libphonenumber type is shown by its enum
                                                        // name, for example "Type: TOLL_FREE" or "Type:
                                                        // FIXED_LINE_OR_MOBILE".
                                                        switch (numberType) {
                                                                      case FIXED_LINE:
                                                                                    phoneInfo = texts.getString("bellarel.PhoneType.Fixed");
                                                                                    break;
                                                                      case MOBILE:
                                                                                    phoneInfo = texts.getString("bellarel.PhoneType.Mobile");
                                                                                    break;
                                                                      case UNKNOWN:
                                                                                    break;
                                                                      default:
                                                                                    phoneInfo = "Type: " + numberType;
                                                                                    break;
                                                        }

                                                        // The country is appended after a comma only when a
                                                        // name is found. For example, a mobile number with
                                                        // region code DE under an English default locale
                                                        // gives "Mobile, Germany".
                                                        String regionName = getCountryName(phoneUtil.getRegionCodeForNumber(phone));
                                                        if (!regionName.isEmpty()) {
                                                                      phoneInfo += ", " + regionName;
                                                        }

                                                        // Replaces the typed text with libphonenumber's
                                                        // international form, which begins with + and the
                                                        // country code.
                                                        phoneNumberString = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                                          }
                            }

                            // Both widgets are written on every call, including the null and
                            // unparsed cases, so an old type line never stays beside a new number.
                            phoneString.setText(phoneNumberString);
                            phoneType.setText(phoneInfo);
              }

              /**
               * Turns a region code into a country name by scanning all available locales for one
               * whose country matches. Null or empty input gives an empty string, which seedPhone
               * then leaves out of the type line.
               */
              private String getCountryName(String regionId) {
                            if (regionId == null || regionId.isEmpty()) return "";

                            // The scan stops at the first match. getDisplayCountry renders the
                            // name in the default locale rather than in the matched locale's
                            // language, so any matching locale gives the same name.
                            for (Locale locale : Locale.getAvailableLocales()) {
                                          if (locale.getCountry().equals(regionId))
                                                        return locale.getDisplayCountry();
                            }

                            // Codes that no locale carries, such as libphonenumber's
                            // non-geographic 001, are returned upper-cased but otherwise
                            // unchanged.
                            return regionId.toUpperCase();
              }

    // Variables declaration - do not modify//GEN-BEGIN:variables
              private DateFieldPanel birthdayDateFieldPanel;
              private JLabel birthdayDateLabel;
              private JLabel bonusLabel;
              private JTextField bonusTextField;
              /**
               * Holds the four role labels set in the constructor; its component name is
               * dt_roleId.
               */
              private JComboBox<String> comboBoxRole;
              private thComboBoxPropAliasStub divisionComboBoxPropAliasStub;
              private JLabel divisionLabel;
              /**
               * Holds either typed text or, after commitUserData, the Base64 digest; pass is
               * compared against its text.
               */
              private JPasswordField dt_password;
              private JLabel employeeEmailLabel;
              private JTextField employeeEmailTextField;
              private JLabel employeePhoneLabel;
              private JLabel fioLabel;
              /**
               * Required short name, which can be filled from the name fields by a click.
               */
              private JTextField fioTextField;
              private JLabel firstNameLabel;
              private JTextField firstNameTextField;
              private JLabel jLabel4;
              private JLabel jLabel7;
              private JLabel jLabel8;
              private JLabel lastNameLabel;
              private JTextField lastNameTextField;
              private JPanel mainPanel;
              private JPanel mainPlusPanel;
              private JPanel passwordPanel;
              private JLabel phoneLabel;
              /**
               * Contact phone text, rewritten by seedPhone when Enter is pressed.
               */
              private JTextField phoneString;
              /**
               * Phone id field on the main tab beside the start date, named dt_idteler.
               */
              private JTextField phoneTextField;
              /**
               * Shows the type and country found by seedPhone; empty until the first Enter.
               */
              private JLabel phoneType;
              private thComboBoxPropAliasStub positionComboBoxPropAliasStub;
              private JLabel prepaidExpenseLabel;
              private JTextField prepaidExpenseTextField;
              private thComboBoxPropAliasStub qualificationComboBoxPropAliasStub;
              /**
               * Empty panel shown as the resources tab.
               */
              private JPanel resourcesPanel;
              private JLabel salaryLabel;
              private JTextField salaryTextField;
              private JLabel secondNameLabel;
              private JTextField secondNameTextField;
              private JLabel shortNameLabel;
              private JTextField shortNameTextField;
              private DateFieldPanel startDateFieldPanel;
              private JLabel startDateLabel;
              private JTabbedPane tabbedPane;
              private JCheckBox timesheetCheckBox;
    // End of variables declaration//GEN-END:variables
}
