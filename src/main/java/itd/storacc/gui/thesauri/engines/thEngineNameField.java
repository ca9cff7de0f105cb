/*
 * Filter field for engine names: a text box under a titled border with a clear button beside it.
 * clear empties the box, and getLocateOptions passes the text exactly as typed, untrimmed, to
 * thBooleanRefinedLike.getInstanceIfExists together with this field's agent. The result becomes
 * the field's single search condition.
 */
package itd.storacc.gui.thesauri.engines;

import itd.beans.buttons.StdResourceBasedButton;
import itd.storacc.StoraccPackageManager;
import itd.th.gui.thComponent;
import itd.th.locate.bool.thBooleanRefinedLike;
import itd.th.locate.thLocateOptionsSet;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class thEngineNameField extends thComponent
{
    private StdResourceBasedButton clearButton;
    private JTextField nameField;

    /** Creates new form thEngineNameField */
    public thEngineNameField()
    {
        initComponents();
    }

    private void initComponents()
    {
        nameField = new JTextField();
        clearButton = new StdResourceBasedButton();

        setLayout(new java.awt.GridBagLayout());

        // The border title is read from the package text bundle.
        setBorder(BorderFactory.createTitledBorder(StoraccPackageManager.getTextBundle().getString("bellarel.thEngineNameField.name")));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // With weightx 1.0 in column 0, the text box takes all spare width, while the button in
        // column 1 keeps its preferred size.
        add(nameField, gridBagConstraints);

        clearButton.setPredefinedLook(1);
        clearButton.setSuffix("CLEAR");
        clearButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                thEngineNameField.this.clearButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        add(clearButton, gridBagConstraints);
    }

    private void clearButtonActionPerformed(ActionEvent evt)
    {
        clear();
    }

    @Override
    public void clear()
    {
        nameField.setText("");
    }

    @Override
    public JComponent getComponent()
    {
        // Returns the inner text box rather than this panel.
        return nameField;
    }

    @Override
    public thLocateOptionsSet getLocateOptions()
    {
        // Surrounding spaces in the text are kept, since nothing trims it before it is passed on.
        return new thLocateOptionsSet(thBooleanRefinedLike.getInstanceIfExists(getAgent(), nameField.getText()));
    }
}
