/*
 * Shows application settings as check boxes and value fields, reads their current values when the
 * dialog is built and writes them all back on OK. Check boxes are registered in two maps according
 * to how their setting is stored: as a true/false value, or by whether any value is present. OK
 * first checks that both salary fields parse as numbers, then saves every setting, reloads the
 * application properties and closes. Any save error is shown and the dialog stays open.
 */
package bellarel.forms;

import itd.resources.appprop.AppPropertiesManager;
import itd.resources.appprop.AppProperty;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.th.gui.thComboBoxPropAliasStub;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.util.texts;

/**
 * Администрирование: включение/выключение возможностей программы (настроечные свойства приложения).
 */
public class bellarelCustomizationForm extends JDialog {
    /**
     * Shared start of the text keys for this form's labels and messages.
     */
    private static final String PREFIX = "bellarel.admin.bellarelCustomizationForm.";
    /** флажки, которые читаются как true/false */
    private final Map<AppProperty, JCheckBox> booleanFlags = new LinkedHashMap<>();
    /** флажки, которые читаются по наличию значения (null - выключено) */
    private final Map<AppProperty, JCheckBox> presenceFlags = new LinkedHashMap<>();
    private JPanel flagsPanel;
    private JPanel valuesPanel;
    private thComboBoxPropAliasStub stockComboBox;
    private JTextField pointCostTextField;
    private JTextField coefPointTextField;

    public bellarelCustomizationForm(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Loading runs after initComponents because the flag maps and fields it fills are created
        // there.
        loadAppProps();
    }

    /**
     * Creates a check box labelled by PREFIX plus key, records it in the given map and adds it at
     * column 0. With gridy left at RELATIVE, each new box goes below the previous one in call
     * order.
     */
    private JCheckBox flag(Map<AppProperty, JCheckBox> flags, AppProperty property, String key) {
        JCheckBox checkBox = new JCheckBox(texts.getString(PREFIX + key));
        checkBox.setFont(new Font("Dialog", 0, 12));
        flags.put(property, checkBox);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 12, 2, 12);
        flagsPanel.add(checkBox, c);
        return checkBox;
    }

    /**
     * Puts a label for the text key in column 0 and the component in column 1. Both use gridy
     * RELATIVE, so each lands under the previous entry of its column and the pair forms one row.
     * Only the component column takes extra width.
     */
    private <C extends JComponent> C value(String key, C component) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 12, 0, 6);
        JLabel label = new JLabel(texts.getString(key));
        label.setFont(new Font("Lucida Sans", 0, 12));
        valuesPanel.add(label, c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(4, 0, 0, 12);
        component.setPreferredSize(new Dimension(240, 24));
        valuesPanel.add(component, c);
        return component;
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(texts.getString("workshop.admin.customization"));
        getContentPane().setLayout(new BorderLayout());

        flagsPanel = new JPanel(new GridBagLayout());
        flagsPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        // The map each setting is put into decides how it is read and saved, so moving a setting
        // from one map to the other changes its stored form.
        flag(presenceFlags, BellaRelProps.BELLAREL_PHOTO_GALLERY, "photoGallery");
        flag(booleanFlags, BellaRelProps.BELLAREL_EMAIL_AVAILABLE, "emailAvailable");
        flag(booleanFlags, BellaRelProps.BELLAREL_OMIT_CUSTOMER_ANSWER_QUESTION, "omitCustomerAnswerQuestion");
        flag(booleanFlags, BellaRelProps.BELLAREL_VISIBLE_CUSTOMER_DISCOUNTS, "visibleCustomerDiscounts");
        flag(booleanFlags, BellaRelProps.BELLAREL_STATUS_CHANGE_CLIENT, "statusChangeClient");
        flag(booleanFlags, BellaRelProps.BELLAREL_STATUS_RECOUNT_DISCOUNT, "statusRecountDiscount");
        flag(booleanFlags, BellaRelProps.BELLAREL_SHOW_SPECIAL_JOB_TYPE_SELECTOR, "showSpecialJobTypeSelector");
        flag(presenceFlags, BellaRelProps.BELLAREL_ENGINES_VISIBLE_OLD_STYLE, "enginesVisibleOldStyle");
        getContentPane().add(flagsPanel, BorderLayout.PAGE_START);

        valuesPanel = new JPanel(new GridBagLayout());
        valuesPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        stockComboBox = new thComboBoxPropAliasStub();
        stockComboBox.setFont(new Font("Dialog", 1, 12));
        stockComboBox.setPropertyAlias("name");
        // The combo box is given an agent class rather than an agent instance, and it shows each
        // stock's name.
        stockComboBox.setThAgentClass(thStockAgent.class);
        value(PREFIX + "stock", stockComboBox);
        pointCostTextField = value(PREFIX + "salary.pointCost", new JTextField());
        coefPointTextField = value(PREFIX + "salary.coefPay", new JTextField());
        getContentPane().add(valuesPanel, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.setBorder(BorderFactory.createEtchedBorder());
        JButton okButton = new JButton("OK", new ImageIcon(getClass().getResource("/button_ok.png")));
        okButton.setContentAreaFilled(false);
        okButton.addActionListener(evt -> okButtonActionPerformed());
        buttonsPanel.add(okButton);
        JButton cancelButton = new JButton(texts.getString("bellarel.buttons.stdButtonCancel.text"),
            new ImageIcon(getClass().getResource("/button_cancel.png")));
        cancelButton.setContentAreaFilled(false);
        cancelButton.addActionListener(evt -> closeWindow());
        buttonsPanel.add(cancelButton);
        getContentPane().add(buttonsPanel, BorderLayout.PAGE_END);

        pack();
        setLocationRelativeTo(null);
    }

    /**
     * A boolean flag is ticked only when getBooleanValue returns Boolean.TRUE, so a missing value
     * leaves it clear; a presence flag is ticked when any value exists. Because one try block
     * covers everything, an exception stops loading at that point, leaving the later controls
     * unset, and the error is shown.
     */
    private void loadAppProps() {
        try {
            AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
            for (Map.Entry<AppProperty, JCheckBox> e : booleanFlags.entrySet())
                e.getValue().setSelected(Boolean.TRUE.equals(appPropManager.getProperty(e.getKey()).getBooleanValue()));
            for (Map.Entry<AppProperty, JCheckBox> e : presenceFlags.entrySet())
                e.getValue().setSelected(appPropManager.getProperty(e.getKey()).getValue() != null);
            stockComboBox.setItem(appPropManager.getProperty(BellaRelProps.BELLAREL_STOCK_ID).getIntValue());
            pointCostTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_SALARY_POINT_COST).getStringValue());
            coefPointTextField.setText(appPropManager.getProperty(BellaRelProps.BELLAREL_SALARY_COEF_POINT).getStringValue());
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
    }

    /**
     * Blank text counts as 0.0; other text goes through Double.valueOf, so " 2.5 " gives 2.5 and
     * "2,5" throws NumberFormatException.
     */
    private static Double parseDouble(JTextField field) {
        return field.getText().trim().isEmpty() ? 0.0 : Double.valueOf(field.getText().trim());
    }

    /**
     * Writes every boolean flag in insertion order, then every presence flag, then the stock, the
     * point cost and the pay coefficient. A boolean flag stores its checked state, a presence flag
     * stores Boolean.TRUE or null, and an unchosen stock stores null.
     * Application.loadAppProperties runs last so the new values are read back. If a write throws,
     * the settings written before it stay changed.
     */
    private void saveAppProps() throws Exception {
        AppPropertiesManager appPropManager = dtAppPropertiesManagerFactory.getManager();
        for (Map.Entry<AppProperty, JCheckBox> e : booleanFlags.entrySet())
            appPropManager.setProperty(e.getKey().getName(), e.getKey().getPath(), e.getValue().isSelected());
        for (Map.Entry<AppProperty, JCheckBox> e : presenceFlags.entrySet())
            appPropManager.setProperty(e.getKey().getName(), e.getKey().getPath(), e.getValue().isSelected() ? Boolean.TRUE : null);
        appPropManager.setProperty(BellaRelProps.BELLAREL_STOCK_ID.getName(), BellaRelProps.BELLAREL_STOCK_ID.getPath(),
            stockComboBox.getVO() == null ? null : stockComboBox.getVO().getPrimaryKey());
        appPropManager.setProperty(BellaRelProps.BELLAREL_SALARY_POINT_COST.getName(), BellaRelProps.BELLAREL_SALARY_POINT_COST.getPath(),
            parseDouble(pointCostTextField));
        appPropManager.setProperty(BellaRelProps.BELLAREL_SALARY_COEF_POINT.getName(), BellaRelProps.BELLAREL_SALARY_COEF_POINT.getPath(),
            parseDouble(coefPointTextField));
        Application.loadAppProperties();
    }

    /**
     * Both numbers are parsed before anything is written, so a bad salary value shows the
     * not-a-number message and nothing is saved. The parsed values are discarded here and parsed
     * again in saveAppProps.
     */
    private void okButtonActionPerformed() {
        try {
            parseDouble(pointCostTextField);
            parseDouble(coefPointTextField);
        } catch (NumberFormatException ex) {
            Messenger.ShowMessage(texts.getString(PREFIX + "salary.notNumber"));
            return;
        }
        try {
            saveAppProps();
            closeWindow();
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
    }

    /**
     * Used by OK after a successful save and by Cancel, which closes without writing anything.
     */
    private void closeWindow() {
        setVisible(false);
        dispose();
    }
}
