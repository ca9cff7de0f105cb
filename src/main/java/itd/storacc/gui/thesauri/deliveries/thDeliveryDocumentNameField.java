/*
 * Name search field for delivery documents: a text field with a clear button inside a titled
 * panel. The agent's refined "like" condition is built from the typed text. The button only
 * empties the text; the search itself runs elsewhere.
 */
package itd.storacc.gui.thesauri.deliveries;

import itd.storacc.StoraccPackageManager;
import itd.th.gui.thComponent;
import itd.th.locate.bool.thBooleanRefinedLike;
import itd.th.locate.thLocateOptionsSet;

import javax.swing.JComponent;
import javax.swing.JTextField;

import bellarel.beans.buttons.stdButtonClear;

public class thDeliveryDocumentNameField extends thComponent {
    /**
     * Public name of the searched document field; the filter below uses the agent and the text
     * rather than this constant.
     */
    public static String FIELD_NAME = "name";

    private stdButtonClear clearButton;
    private JTextField nameTextField;

    public thDeliveryDocumentNameField() {
        initComponents();
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        nameTextField = new JTextField();
        clearButton = new stdButtonClear();

        setLayout(new java.awt.GridBagLayout());

        setBorder(new javax.swing.border.TitledBorder(StoraccPackageManager.getTextBundle().getString("storacc.DeliveryDocumentForm.documentName"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(nameTextField, gridBagConstraints);

        clearButton.setText("stdButtonClear1");
        clearButton.setPredefinedLook(1);
        // The listener routes the button click through clear(), so the button and an external
        // clear call reset the field in the same way.
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        add(clearButton, gridBagConstraints);
    }

    private void clearButtonActionPerformed(java.awt.event.ActionEvent evt) {
        clear();
    }

    @Override
    public void clear() {
        // Setting an empty string rather than null keeps getText non-null for the next
        // getLocateOptions call.
        nameTextField.setText("");
    }

    @Override
    public JComponent getComponent() {
        // Only the text field is returned, not the surrounding panel with the button.
        return nameTextField;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        // The text is read on every call, and the option set holds whatever
        // thBooleanRefinedLike.getInstanceIfExists returns for the agent and that text.
        return new thLocateOptionsSet(thBooleanRefinedLike.getInstanceIfExists(getAgent(), nameTextField.getText()));
    }

}
