/*
 * Builds a Swing panel with three tabs, legal, fact and mail, each holding eight labelled text
 * fields for the parts of one address. The constructor lays out every component in initComponents
 * and then, in postInit, gathers each tab's fields into index-aligned arrays that the event
 * handlers share. Ticking the checkbox on the fact or mail tab saves that tab's own values in a
 * scratch array, copies the legal values in by position and locks the fields; unticking puts the
 * saved values back and unlocks them. Showing any tab moves its carets to position 0, and showing
 * the fact or mail tab also re-applies editability from its checkbox.
 */
package bellarel.forms;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import bellarel.util.texts;

/**
 * Address values are held only in the text fields and in the two scratch arrays. The preferred
 * size of 726 by 406 set in initComponents is about one row wide: 100 + 142 + related gap + 378 +
 * 100.
 */
public class AddressesPanel extends JPanel {
    /**
     * Legal fields in the order country, index, scope, region, locality, street, house number,
     * room number. This array's length is the bound of every copy and restore loop, so the fact,
     * mail and scratch arrays must be at least this long and keep the same order.
     */
    private JTextField[] legalTextFields;
    /**
     * Mail values saved when the mail checkbox is ticked, one per slot of mailTextFields. All null
     * until the first save, and not cleared on untick, so the next tick simply overwrites them.
     */
    private String[] tempMail;
    /**
     * Fact values saved when the fact checkbox is ticked, one per slot of factTextFields, with the
     * same all-null start and the same overwrite-on-next-tick rule as tempMail.
     */
    private String[] tempFact;
    /**
     * Mail fields in the same field order as legalTextFields; slot i here receives the text of
     * legalTextFields[i] when the mail checkbox is ticked.
     */
    private JTextField[] mailTextFields;
    /**
     * Fact fields in the same field order as legalTextFields; slot i here receives the text of
     * legalTextFields[i] when the fact checkbox is ticked.
     */
    private JTextField[] factTextFields;
    /**
     * Room-number label shown on the fact tab, paired in that tab's last row with
     * factRoomNumberTextField in both layout axes.
     */
    private JLabel RoomNumberLabel;
    private JPanel factAddressPanel;
    private JLabel factCountryLabel;
    private JTextField factCountryTextField;
    private JLabel factHouseNumberLabel;
    private JTextField factHouseNumberTextField;
    private JLabel factIndexLabel;
    private JTextField factIndexTextField;
    private JLabel factLocalityLabel;
    private JTextField factLocalityTextField;
    private JLabel factRegionLabel;
    private JTextField factRegionTextField;
    private JTextField factRoomNumberTextField;
    private JLabel factScopeLabel;
    private JTextField factScopeTextField;
    private JLabel factStreetLabel;
    private JTextField factStreetTextField;
    private JPanel legalAddressPanel;
    private JLabel legalCountryLabel;
    private JTextField legalCountryTextField;
    private JLabel legalHouseNumberLabel;
    private JTextField legalHouseNumberTextField;
    private JLabel legalIndexLabel;
    private JTextField legalIndexTextField;
    private JLabel legalLocalityLabel;
    private JTextField legalLocalityTextField;
    private JLabel legalRegionLabel;
    private JTextField legalRegionTextField;
    private JLabel legalRoomNumberLabel;
    private JTextField legalRoomNumberTextField;
    private JLabel legalScopeLabel;
    private JTextField legalScopeTextField;
    private JLabel legalStreetLabel;
    private JTextField legalStreetTextField;
    private JPanel mailAddressPanel;
    private JLabel mailCountryLabel;
    private JTextField mailCountryTextField;
    private JLabel mailHouseNumberLabel;
    private JTextField mailHouseNumberTextField;
    private JLabel mailIndexLabel;
    private JTextField mailIndexTextField;
    private JLabel mailLocalityLabel;
    private JTextField mailLocalityTextField;
    private JLabel mailRegionLabel;
    private JTextField mailRegionTextField;
    private JLabel mailRoomNumberLabel;
    private JTextField mailRoomNumberTextField;
    private JLabel mailScopeLabel;
    private JTextField mailScopeTextField;
    private JLabel mailStreetLabel;
    private JTextField mailStreetTextField;
    /**
     * Holds the three address panels as tabs in the order legal, fact, mail, and is the only child
     * placed in this panel's own layout.
     */
    private JTabbedPane mainTabbedPane1;
    /**
     * While selected, the fact fields hold a copy of the legal fields and are read-only; its state
     * is read again each time the fact tab is shown.
     */
    private JCheckBox matchWithLegalAddressFactCheckBox;
    /**
     * While selected, the mail fields hold a copy of the legal fields and are read-only; its state
     * is read again each time the mail tab is shown.
     */
    private JCheckBox matchWithLegalAddressMailCheckBox;

    /**
     * Builds a complete panel but fills no field: every JTextField starts empty and both JCheckBox
     * instances start unselected, so the first tick saves empty strings.
     */
    public AddressesPanel() {
        initComponents();
        // Must follow initComponents: postInit copies the field references into arrays, and run
        // earlier it would store nulls, making the checkbox and show handlers throw
        // NullPointerException.
        postInit();
    }

    /**
     * Builds the field arrays and scratch arrays used by fileAndSetEditableTextFields and the
     * three show handlers. It reads the field references once, so it is meant to run a single
     * time, after every field exists.
     */
    private void postInit() {
        // Массивы для упрощения методов
        legalTextFields = new JTextField[]{legalCountryTextField, legalIndexTextField, legalScopeTextField,
                legalRegionTextField, legalLocalityTextField, legalStreetTextField, legalHouseNumberTextField,
                legalRoomNumberTextField};
        // Same eight-slot order as the legal array, so for example slot 5 (street) takes the legal
        // street text when copying.
        mailTextFields = new JTextField[]{mailCountryTextField, mailIndexTextField, mailScopeTextField,
                mailRegionTextField, mailLocalityTextField, mailStreetTextField, mailHouseNumberTextField,
                mailRoomNumberTextField};
        // Same eight-slot order as the legal array; slot 0 (country) takes legalCountryTextField's
        // text, slot 7 (room number) takes legalRoomNumberTextField's.
        factTextFields = new JTextField[]{factCountryTextField, factIndexTextField, factScopeTextField,
                factRegionTextField, factLocalityTextField, factStreetTextField, factHouseNumberTextField,
                factRoomNumberTextField};
        // Sized from the legal array, eight slots, because the copy loop indexes the scratch array
        // with that same bound. Elements start null, which ifDoesntEmptyStringArray reads as
        // nothing saved.
        tempMail = new String[legalTextFields.length];
        // Fact counterpart of tempMail, with the same eight slots and the same all-null start.
        tempFact = new String[legalTextFields.length];
    }

    /**
     * Creates every component, sets fonts, preferred sizes, names and localized texts, wires the
     * listeners to the handler methods below, and lays out the three tabs with GroupLayout. It
     * sets no field values.
     */
    private void initComponents() {

        // Every component is created before any is configured because each tab's layout block
        // refers to all of that tab's labels, fields and checkbox at once.
        mainTabbedPane1 = new JTabbedPane();
        legalAddressPanel = new JPanel();
        legalCountryLabel = new JLabel();
        legalCountryTextField = new JTextField();
        legalIndexLabel = new JLabel();
        legalScopeLabel = new JLabel();
        legalRegionLabel = new JLabel();
        legalLocalityLabel = new JLabel();
        legalStreetLabel = new JLabel();
        legalHouseNumberLabel = new JLabel();
        legalRoomNumberLabel = new JLabel();
        legalIndexTextField = new JTextField();
        legalScopeTextField = new JTextField();
        legalRegionTextField = new JTextField();
        legalLocalityTextField = new JTextField();
        legalStreetTextField = new JTextField();
        legalHouseNumberTextField = new JTextField();
        legalRoomNumberTextField = new JTextField();
        factAddressPanel = new JPanel();
        factCountryLabel = new JLabel();
        factCountryTextField = new JTextField();
        factIndexLabel = new JLabel();
        factScopeLabel = new JLabel();
        factRegionLabel = new JLabel();
        factLocalityLabel = new JLabel();
        factStreetLabel = new JLabel();
        factHouseNumberLabel = new JLabel();
        RoomNumberLabel = new JLabel();
        factIndexTextField = new JTextField();
        factScopeTextField = new JTextField();
        factRegionTextField = new JTextField();
        factLocalityTextField = new JTextField();
        factStreetTextField = new JTextField();
        factHouseNumberTextField = new JTextField();
        factRoomNumberTextField = new JTextField();
        matchWithLegalAddressFactCheckBox = new JCheckBox();
        mailAddressPanel = new JPanel();
        mailCountryLabel = new JLabel();
        mailCountryTextField = new JTextField();
        mailIndexLabel = new JLabel();
        mailScopeLabel = new JLabel();
        mailRegionLabel = new JLabel();
        mailLocalityLabel = new JLabel();
        mailStreetLabel = new JLabel();
        mailHouseNumberLabel = new JLabel();
        mailRoomNumberLabel = new JLabel();
        mailIndexTextField = new JTextField();
        mailScopeTextField = new JTextField();
        mailRegionTextField = new JTextField();
        mailLocalityTextField = new JTextField();
        mailStreetTextField = new JTextField();
        mailHouseNumberTextField = new JTextField();
        mailRoomNumberTextField = new JTextField();
        matchWithLegalAddressMailCheckBox = new JCheckBox();


        //======== this ========
        setPreferredSize(new Dimension(726, 406));

        //======== legalAddressPanel ========
        {
            // componentShown fires when the panel is made visible, as happens when a JTabbedPane
            // selects its tab; the handler moves the legal carets back to the start.
            legalAddressPanel.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    legalAddressPanelComponentShown(e);
                }
            });

            //---- legalCountryLabel ----
            legalCountryLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            // Label text is looked up by key through texts.getString; the fact and mail tabs reuse
            // the same eight keys, so a row carries the same caption on all three tabs.
            legalCountryLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.country"));
            // Every label asks for 142 by 15 and every field for 378 by 24. The layout pins
            // components at their preferred size, so these numbers fix the label column, the field
            // column and each row's height on all three tabs.
            legalCountryLabel.setPreferredSize(new Dimension(142, 15));

            //---- legalCountryTextField ----
            legalCountryTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            legalCountryTextField.setMinimumSize(new Dimension(300, 22));
            // Sets the component name returned by getName; it is not shown on screen and is
            // separate from the label text.
            legalCountryTextField.setName("dt_legalCountry");
            legalCountryTextField.setPreferredSize(new Dimension(378, 24));

            //---- legalIndexLabel ----
            legalIndexLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            legalIndexLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.index"));
            legalIndexLabel.setPreferredSize(new Dimension(142, 15));

            //---- legalScopeLabel ----
            legalScopeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            legalScopeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.scope"));
            legalScopeLabel.setPreferredSize(new Dimension(142, 15));

            //---- legalRegionLabel ----
            legalRegionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            legalRegionLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.region"));
            legalRegionLabel.setPreferredSize(new Dimension(142, 15));

            //---- legalLocalityLabel ----
            legalLocalityLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            legalLocalityLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.locality"));
            legalLocalityLabel.setPreferredSize(new Dimension(142, 15));

            //---- legalStreetLabel ----
            legalStreetLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            legalStreetLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.street"));
            legalStreetLabel.setPreferredSize(new Dimension(142, 15));

            //---- legalHouseNumberLabel ----
            legalHouseNumberLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            legalHouseNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.houseNumber"));
            legalHouseNumberLabel.setPreferredSize(new Dimension(142, 15));

            //---- legalRoomNumberLabel ----
            legalRoomNumberLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            legalRoomNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.roomNumber"));
            legalRoomNumberLabel.setPreferredSize(new Dimension(142, 15));

            //---- legalIndexTextField ----
            legalIndexTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            legalIndexTextField.setMinimumSize(new Dimension(300, 22));
            legalIndexTextField.setName("dt_legalIndex");
            legalIndexTextField.setPreferredSize(new Dimension(378, 24));

            //---- legalScopeTextField ----
            legalScopeTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            legalScopeTextField.setMinimumSize(new Dimension(300, 22));
            legalScopeTextField.setName("dt_legalScope");
            legalScopeTextField.setPreferredSize(new Dimension(378, 24));

            //---- legalRegionTextField ----
            legalRegionTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            legalRegionTextField.setMinimumSize(new Dimension(300, 22));
            legalRegionTextField.setName("dt_legalRegion");
            legalRegionTextField.setPreferredSize(new Dimension(378, 24));

            //---- legalLocalityTextField ----
            legalLocalityTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            legalLocalityTextField.setMinimumSize(new Dimension(300, 22));
            legalLocalityTextField.setName("dt_city");
            legalLocalityTextField.setPreferredSize(new Dimension(378, 24));

            //---- legalStreetTextField ----
            legalStreetTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            legalStreetTextField.setMinimumSize(new Dimension(300, 22));
            legalStreetTextField.setName("dt_address");
            legalStreetTextField.setPreferredSize(new Dimension(378, 24));
            // Pressing Enter in the legal street field fires this action; it is the only legal
            // field with an action listener.
            legalStreetTextField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Hands the event to legalStreetTextFieldActionPerformed, which only moves the
                    // caret.
                    legalStreetTextFieldActionPerformed(e);
                }
            });

            //---- legalHouseNumberTextField ----
            legalHouseNumberTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            legalHouseNumberTextField.setMinimumSize(new Dimension(300, 22));
            legalHouseNumberTextField.setName("dt_legalHouseNumber");
            legalHouseNumberTextField.setPreferredSize(new Dimension(378, 24));

            //---- legalRoomNumberTextField ----
            legalRoomNumberTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            legalRoomNumberTextField.setMinimumSize(new Dimension(300, 22));
            legalRoomNumberTextField.setName("dt_legalRoomNumber");
            legalRoomNumberTextField.setPreferredSize(new Dimension(378, 24));

            // GroupLayout needs a horizontal and a vertical group, and every component added must
            // appear in both, otherwise layout throws at display time.
            GroupLayout legalAddressPanelLayout = new GroupLayout(legalAddressPanel);
            legalAddressPanel.setLayout(legalAddressPanelLayout);
            // Horizontally: a fixed 100 px margin each side around one column of rows, each row a
            // label, the look-and-feel's related gap, then its field. PREFERRED_SIZE as min and
            // max pins each component at its preferred width, so rows do not stretch when the
            // panel widens; the row is 142 + gap + 378 px wide.
            legalAddressPanelLayout.setHorizontalGroup(
                    legalAddressPanelLayout.createParallelGroup()
                            .addGroup(GroupLayout.Alignment.LEADING, legalAddressPanelLayout.createSequentialGroup()
                                    .addGap(100, 100, 100)
                                    .addGroup(legalAddressPanelLayout.createParallelGroup()
                                            .addGroup(legalAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(legalCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(legalCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(legalAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(legalIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(legalIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(legalAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(legalScopeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(legalScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(legalAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(legalRegionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(legalRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(legalAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(legalLocalityLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(legalLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(legalAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(legalStreetLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(legalStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(legalAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(legalHouseNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(legalHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(legalAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(legalRoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(legalRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                    .addGap(100, 100, 100))
            );
            // Vertically: 30 px top margin, eight baseline-aligned rows 18 px apart, 30 px bottom
            // margin. With 24 px fields that totals 30 + 8 x 24 + 7 x 18 + 30 = 378 px below the
            // tab header; baseline alignment lines the 15 px label's text up with the field's
            // text.
            legalAddressPanelLayout.setVerticalGroup(
                    legalAddressPanelLayout.createParallelGroup()
                            .addGroup(legalAddressPanelLayout.createSequentialGroup()
                                    .addGap(30, 30, 30)
                                    .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(legalCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(legalCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(legalIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(legalIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(legalScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(legalScopeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(legalRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(legalRegionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(legalLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(legalLocalityLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(legalStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(legalStreetLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(legalHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(legalHouseNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(legalAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(legalRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(legalRoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(30, 30, 30))
            );
        }
        // The legal tab is added first, so it is index 0 and is the tab selected when the pane
        // first shows.
        mainTabbedPane1.addTab(texts.getString("bellarel.Preferences.AppProperties.addresses.legalAddress"), legalAddressPanel);

        //======== factAddressPanel ========
        {
            // Showing the fact tab resets its carets and re-applies editability from its checkbox,
            // keeping the lock in step with the box even when the box was changed in code, since
            // setSelected fires no action event.
            factAddressPanel.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    factAddressPanelComponentShown(e);
                }
            });

            //---- factCountryLabel ----
            factCountryLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            factCountryLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.country"));
            factCountryLabel.setPreferredSize(new Dimension(142, 15));

            //---- factCountryTextField ----
            factCountryTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            factCountryTextField.setName("dt_factCountry");
            factCountryTextField.setPreferredSize(new Dimension(378, 24));

            //---- factIndexLabel ----
            factIndexLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            factIndexLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.index"));
            factIndexLabel.setPreferredSize(new Dimension(142, 15));

            //---- factScopeLabel ----
            factScopeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            factScopeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.scope"));
            factScopeLabel.setPreferredSize(new Dimension(142, 15));

            //---- factRegionLabel ----
            factRegionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            factRegionLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.region"));
            factRegionLabel.setPreferredSize(new Dimension(142, 15));

            //---- factLocalityLabel ----
            factLocalityLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            factLocalityLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.locality"));
            factLocalityLabel.setPreferredSize(new Dimension(142, 15));

            //---- factStreetLabel ----
            factStreetLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            factStreetLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.street"));
            factStreetLabel.setPreferredSize(new Dimension(142, 15));

            //---- factHouseNumberLabel ----
            factHouseNumberLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            factHouseNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.houseNumber"));
            factHouseNumberLabel.setPreferredSize(new Dimension(142, 15));

            //---- RoomNumberLabel ----
            RoomNumberLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            RoomNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.roomNumber"));
            RoomNumberLabel.setPreferredSize(new Dimension(142, 15));

            //---- factIndexTextField ----
            factIndexTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            factIndexTextField.setName("dt_factIndex");
            factIndexTextField.setPreferredSize(new Dimension(378, 24));

            //---- factScopeTextField ----
            factScopeTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            factScopeTextField.setName("dt_factScope");
            factScopeTextField.setPreferredSize(new Dimension(378, 24));

            //---- factRegionTextField ----
            factRegionTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            factRegionTextField.setName("dt_factRegion");
            factRegionTextField.setPreferredSize(new Dimension(378, 24));

            //---- factLocalityTextField ----
            factLocalityTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            factLocalityTextField.setName("dt_factLocality");
            factLocalityTextField.setPreferredSize(new Dimension(378, 24));

            //---- factStreetTextField ----
            factStreetTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            factStreetTextField.setName("dt_factStreet");
            factStreetTextField.setPreferredSize(new Dimension(378, 24));

            //---- factHouseNumberTextField ----
            factHouseNumberTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            factHouseNumberTextField.setName("dt_factHouseNumber");
            factHouseNumberTextField.setPreferredSize(new Dimension(378, 24));

            //---- factRoomNumberTextField ----
            factRoomNumberTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            factRoomNumberTextField.setName("dt_factRoomNumber");
            factRoomNumberTextField.setPreferredSize(new Dimension(378, 24));

            //---- matchWithLegalAddressFactCheckBox ----
            matchWithLegalAddressFactCheckBox.setFont(new Font("Dialog", Font.PLAIN, 12));
            // Checkbox caption comes from texts.getString like the labels; the box is placed below
            // the last fact row.
            matchWithLegalAddressFactCheckBox.setText(texts.getString("bellarel.CustomerAgreement.AddressMatchFact"));
            matchWithLegalAddressFactCheckBox.setName("dt_matchWithLegalAddressFactAddress");
            // A user click toggles the box first and then fires this action, so the handler sees
            // the new state.
            matchWithLegalAddressFactCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    matchWithLegalAddressFactCheckBoxActionPerformed(e);
                }
            });

            // The fact tab lays out in columns rather than in one group per row: country on its
            // own row, then the remaining seven labels in one trailing-aligned column and their
            // fields in a second column.
            GroupLayout factAddressPanelLayout = new GroupLayout(factAddressPanel);
            factAddressPanel.setLayout(factAddressPanelLayout);
            // The checkbox shares the 100 px left indent with the rows; label and field widths are
            // pinned at 142 and 378 px exactly as on the legal tab.
            factAddressPanelLayout.setHorizontalGroup(
                    factAddressPanelLayout.createParallelGroup()
                            .addGroup(GroupLayout.Alignment.LEADING, factAddressPanelLayout.createSequentialGroup()
                                    .addGap(100, 100, 100)
                                    .addGroup(factAddressPanelLayout.createParallelGroup()
                                            .addComponent(matchWithLegalAddressFactCheckBox)
                                            .addGroup(factAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(factCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(factCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(factAddressPanelLayout.createSequentialGroup()
                                                    .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                            .addComponent(factIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factScopeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factRegionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factLocalityLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factStreetLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factHouseNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(RoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addGroup(factAddressPanelLayout.createParallelGroup()
                                                            .addComponent(factIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(factRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                    .addGap(100, 100, 100))
            );
            // Same 30 px top margin and 18 px row spacing as the legal tab, then a related gap and
            // the checkbox. The closing container gap may grow to Short.MAX_VALUE, so extra height
            // collects below the checkbox and the rows stay at the top.
            factAddressPanelLayout.setVerticalGroup(
                    factAddressPanelLayout.createParallelGroup()
                            .addGroup(factAddressPanelLayout.createSequentialGroup()
                                    .addGap(30, 30, 30)
                                    .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(factCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(factCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(factIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(factIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(factScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(factScopeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(factRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(factRegionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(factLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(factLocalityLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(factStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(factStreetLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(factHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(factHouseNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(factAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(factRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(RoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(matchWithLegalAddressFactCheckBox)
                                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        }
        // Second tab, index 1; its panel listener fires when this tab is selected.
        mainTabbedPane1.addTab(texts.getString("bellarel.Preferences.AppProperties.addresses.factAddress"), factAddressPanel);

        //======== mailAddressPanel ========
        {
            // Showing the mail tab resets the mail carets and re-applies editability from the mail
            // checkbox, mirroring the fact tab.
            mailAddressPanel.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    mailAddressPanelComponentShown(e);
                }
            });

            //---- mailCountryLabel ----
            mailCountryLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            mailCountryLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.country"));
            mailCountryLabel.setPreferredSize(new Dimension(142, 15));

            //---- mailCountryTextField ----
            mailCountryTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            mailCountryTextField.setName("dt_mailCountry");
            mailCountryTextField.setPreferredSize(new Dimension(378, 24));

            //---- mailIndexLabel ----
            mailIndexLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            mailIndexLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.index"));
            mailIndexLabel.setPreferredSize(new Dimension(142, 15));

            //---- mailScopeLabel ----
            mailScopeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            mailScopeLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.scope"));
            mailScopeLabel.setPreferredSize(new Dimension(142, 15));

            //---- mailRegionLabel ----
            mailRegionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            mailRegionLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.region"));
            mailRegionLabel.setPreferredSize(new Dimension(142, 15));

            //---- mailLocalityLabel ----
            mailLocalityLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            mailLocalityLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.locality"));
            mailLocalityLabel.setPreferredSize(new Dimension(142, 15));

            //---- mailStreetLabel ----
            mailStreetLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            mailStreetLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.street"));
            mailStreetLabel.setPreferredSize(new Dimension(142, 15));

            //---- mailHouseNumberLabel ----
            mailHouseNumberLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            mailHouseNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.houseNumber"));
            mailHouseNumberLabel.setPreferredSize(new Dimension(142, 15));

            //---- mailRoomNumberLabel ----
            mailRoomNumberLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            mailRoomNumberLabel.setText(texts.getString("bellarel.Preferences.AppProperties.addresses.roomNumber"));
            mailRoomNumberLabel.setPreferredSize(new Dimension(142, 15));

            //---- mailIndexTextField ----
            mailIndexTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            mailIndexTextField.setName("dt_mailIndex");
            mailIndexTextField.setPreferredSize(new Dimension(378, 24));

            //---- mailScopeTextField ----
            mailScopeTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            mailScopeTextField.setName("dt_mailScope");
            mailScopeTextField.setPreferredSize(new Dimension(378, 24));

            //---- mailRegionTextField ----
            mailRegionTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            mailRegionTextField.setName("dt_mailRegion");
            mailRegionTextField.setPreferredSize(new Dimension(378, 24));

            //---- mailLocalityTextField ----
            mailLocalityTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            mailLocalityTextField.setName("dt_mailLocality");
            mailLocalityTextField.setPreferredSize(new Dimension(378, 24));

            //---- mailStreetTextField ----
            mailStreetTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            mailStreetTextField.setName("dt_mailStreet");
            mailStreetTextField.setPreferredSize(new Dimension(378, 24));

            //---- mailHouseNumberTextField ----
            mailHouseNumberTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            mailHouseNumberTextField.setName("dt_mailHouseNumber");
            mailHouseNumberTextField.setPreferredSize(new Dimension(378, 24));

            //---- mailRoomNumberTextField ----
            mailRoomNumberTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            mailRoomNumberTextField.setName("dt_mailRoomNumber");
            mailRoomNumberTextField.setPreferredSize(new Dimension(378, 24));

            //---- matchWithLegalAddressMailCheckBox ----
            matchWithLegalAddressMailCheckBox.setFont(new Font("Dialog", Font.PLAIN, 12));
            // Uses the same text key as the fact checkbox, so both tabs show the same caption.
            matchWithLegalAddressMailCheckBox.setText(texts.getString("bellarel.CustomerAgreement.AddressMatchFact"));
            matchWithLegalAddressMailCheckBox.setName("dt_matchWithLegalAddressMailAddress");
            // Like the fact checkbox, the action fires only on a user toggle, after the state has
            // changed.
            matchWithLegalAddressMailCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    matchWithLegalAddressMailCheckBoxActionPerformed(e);
                }
            });

            // The mail tab splits its columns differently from the fact tab: country and index
            // each get their own row group, and only the last six labels share the
            // trailing-aligned label column.
            GroupLayout mailAddressPanelLayout = new GroupLayout(mailAddressPanel);
            mailAddressPanel.setLayout(mailAddressPanelLayout);
            mailAddressPanelLayout.setHorizontalGroup(
                    mailAddressPanelLayout.createParallelGroup()
                            .addGroup(GroupLayout.Alignment.LEADING, mailAddressPanelLayout.createSequentialGroup()
                                    .addGap(100, 100, 100)
                                    .addGroup(mailAddressPanelLayout.createParallelGroup()
                                            .addComponent(matchWithLegalAddressMailCheckBox)
                                            .addGroup(mailAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(mailCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(mailCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(mailAddressPanelLayout.createSequentialGroup()
                                                    .addComponent(mailIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(mailIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(mailAddressPanelLayout.createSequentialGroup()
                                                    .addGroup(mailAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                            .addComponent(mailScopeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailRegionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailLocalityLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailStreetLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailHouseNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailRoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addGroup(mailAddressPanelLayout.createParallelGroup()
                                                            .addComponent(mailScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(mailRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                    .addGap(100, 100, 100))
            );
            // Vertical order and spacing match the fact tab, but the closing addContainerGap uses
            // default sizes, so unlike the fact tab it has no gap that stretches to take extra
            // height.
            mailAddressPanelLayout.setVerticalGroup(
                    mailAddressPanelLayout.createParallelGroup()
                            .addGroup(mailAddressPanelLayout.createSequentialGroup()
                                    .addGap(30, 30, 30)
                                    .addGroup(mailAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(mailCountryLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(mailCountryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(mailAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(mailIndexTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(mailIndexLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(mailAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(mailScopeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(mailScopeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(mailAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(mailRegionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(mailRegionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(mailAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(mailLocalityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(mailLocalityLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(mailAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(mailStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(mailStreetLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(mailAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(mailHouseNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(mailHouseNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(mailAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(mailRoomNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(mailRoomNumberLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(matchWithLegalAddressMailCheckBox)
                                    .addContainerGap())
            );
        }
        // Third tab, index 2.
        mainTabbedPane1.addTab(texts.getString("bellarel.Preferences.AppProperties.addresses.mailAddress"), mailAddressPanel);

        // This panel's own layout holds only the tabbed pane, with zero-size gaps before it on
        // both axes so it starts at the panel's top-left corner.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(mainTabbedPane1))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(mainTabbedPane1))
        );
    }

    /**
     * Runs on each user toggle of the mail checkbox; the box's new state decides in
     * fileAndSetEditableTextFields whether mail values are saved and replaced, or restored.
     */
    private void matchWithLegalAddressMailCheckBoxActionPerformed(ActionEvent e)
    {
        // Passes the mail checkbox, the mail scratch array and the mail fields, which must share
        // the slot order of legalTextFields.
        fileAndSetEditableTextFields(matchWithLegalAddressMailCheckBox, tempMail, mailTextFields);
    }

    /**
     * Runs on each user toggle of the fact checkbox; same flow as the mail handler, with the fact
     * scratch array and fields.
     */
    private void matchWithLegalAddressFactCheckBoxActionPerformed(ActionEvent e)
    {
        // Passes the fact checkbox, the fact scratch array and the fact fields, which must share
        // the slot order of legalTextFields.
        fileAndSetEditableTextFields(matchWithLegalAddressFactCheckBox, tempFact, factTextFields);
    }

    /**
     * Called when the fact tab becomes visible; makes two passes over factTextFields, one for the
     * caret and one for editability.
     */
    private void factAddressPanelComponentShown(ComponentEvent e)
    {
        // Caret at 0 makes a long value show from its first character rather than from wherever
        // the caret last was.
        Arrays.stream(factTextFields).forEach(e1 -> e1.setCaretPosition(0));
        // Ticked box gives read-only fields, unticked gives editable ones. Re-applying this on
        // every show keeps the lock in step with the box however the box reached its state.
        Arrays.stream(factTextFields).forEach(e1 -> e1.setEditable(!matchWithLegalAddressFactCheckBox.isSelected()));
    }

    /**
     * Called when the mail tab becomes visible; same two passes as the fact handler, over
     * mailTextFields.
     */
    private void mailAddressPanelComponentShown(ComponentEvent e)
    {
        // Caret at 0 so each mail value shows from its first character.
        Arrays.stream(mailTextFields).forEach(e1 -> e1.setCaretPosition(0));
        // Ticked mail box gives read-only mail fields, unticked gives editable ones, re-applied on
        // every show.
        Arrays.stream(mailTextFields).forEach(e1 -> e1.setEditable(!matchWithLegalAddressMailCheckBox.isSelected()));
    }

    /**
     * Enter in the legal street field moves its caret to 0 so the start of the text is visible;
     * the text itself is unchanged.
     */
    private void legalStreetTextFieldActionPerformed(ActionEvent e)
    {
        legalStreetTextField.setCaretPosition(0);
    }

    /**
     * The legal tab only resets carets: this class never locks the legal fields, so there is no
     * editability to re-apply.
     */
    private void legalAddressPanelComponentShown(ComponentEvent e)
    {
        // Caret at 0 for each of the eight legal fields.
        Arrays.stream(legalTextFields).forEach(e1 -> e1.setCaretPosition(0));
    }

    /**
     * Returns true when at least one element of arr is non-null, that is when something was saved.
     * Only nulls count as nothing: an array of "" values returns true, and an empty array returns
     * false because allMatch is true on it.
     */
    private boolean ifDoesntEmptyStringArray(String[] arr)
    {
        // For a fresh new String[8] every element is null, so allMatch is true and the result is
        // false; once any slot holds a String, even "", the result is true.
        return !Arrays.stream(arr).allMatch(Objects::isNull);
    }

    /**
     * Мы при каждом изменении состояния JCheckBox передаем данные из legalTextField в Fact/Mail а затем устанавливаем false на их эдиты сохраняя данные которые там уже были в массив,
     * а если она становится false, то мы возвращаем данные из массива на место (если они были сохранены) и ставим эдиты true
     */
    private void fileAndSetEditableTextFields(JCheckBox checkBox, String[] strings, JTextField[] textFields)
    {
        // Ticked: save, copy, lock. Worked: mail street holds "A" and legal street "B"; after this
        // branch tempMail[5] is "A" and the mail street shows "B" and cannot be edited.
        if (checkBox.isSelected())
        {
            // The bound is the legal array's length, eight, so strings and textFields must have at
            // least eight slots in the same field order; a shorter array would throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < legalTextFields.length; i++)
            {
                // Saving must come before setText; in the other order the tab's own value would be
                // lost and the legal text saved in its place.
                strings[i] = textFields[i].getText();
                // Copies a snapshot: later edits on the legal tab do not reach this field until
                // the box is unticked and ticked again.
                textFields[i].setText(legalTextFields[i].getText());
                // Locks the copy so it cannot be edited while the box stays ticked; the show
                // handler applies the same lock whenever the tab is shown.
                textFields[i].setEditable(false);
            }
        }
        else
        {
            // Checks once, before the loop, whether anything was saved. It is false only while
            // every slot is still null, for example when the box was set in code with setSelected,
            // which skips the save, and then unticked by the user.
            boolean flag = ifDoesntEmptyStringArray(strings);
            // Restore walks the same eight slots as the copy loop.
            for (int i = 0; i < legalTextFields.length; i++)
            {
                // When nothing was saved the fields keep the copied legal text instead of being
                // set to null; when something was saved every slot is restored, including "" for
                // fields that were empty before the tick.
                if (flag)
                    textFields[i].setText(strings[i]);
                // Unlocks the field whether or not text was restored. The scratch array keeps its
                // values afterwards; they are replaced on the next tick.
                textFields[i].setEditable(true);
            }
        }
    }
}
