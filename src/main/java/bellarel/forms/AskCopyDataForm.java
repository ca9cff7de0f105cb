/*
 * Asks which parts of a work order to copy. If the detail is not copied, it also asks how the new
 * order's detail is entered, and it leaves every answer in the static fields. The constructor
 * loads the last stored answers into the controls. OK writes the controls back and clears cancel,
 * while Cancel or closing the window leaves cancel set. Because the fields are static, they carry
 * over from one opening to the next and are shared by every instance.
 */
package bellarel.forms;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;
import bellarel.util.texts;

/**
 * Питання при копіюванні заказ-наряду: що копіювати (клієнта, дані автомобіля, деталь з роботами)
 * і, якщо деталь не копіюється, як задається деталь нового наряду (1 - з довідника, 2 - текстом).
 * Результат - у статичних полях.
 */
public class AskCopyDataForm extends JDialog {

    /**
     * Set back to true by every new dialog, so only OK leaves it false.
     */
    public static boolean cancel = true;
    public static boolean customer = true;
    public static boolean autoData = true;
    public static boolean detail = true;
    /**
     * 1 means the detail is chosen from the reference list and 2 means it is typed as text. It
     * only matters when detail is false.
     */
    public static int detailType = 1;

    private JCheckBox customerCheckBox;
    private JCheckBox autoDataCheckBox;
    private JCheckBox detailCheckBox;
    private JRadioButton detailType1Radio;
    private JRadioButton detailType2Radio;
    private stdButtonOk okButton;
    private stdButtonCancel cancelButton;

    public AskCopyDataForm(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // An earlier OK must not count for this opening, so cancel starts as true again.
        cancel = true;
        customerCheckBox.setSelected(customer);
        autoDataCheckBox.setSelected(autoData);
        detailCheckBox.setSelected(detail);
        (detailType == 2 ? detailType2Radio : detailType1Radio).setSelected(true);
        // setSelected fires no action event, so the radio enabled state is synced by hand with the
        // restored checkbox. With detail true, both radios start disabled.
        detailCheckBoxActionPerformed(null);
    }

    private void initComponents() {
        customerCheckBox = new JCheckBox(texts.getString("bellarel.AskCopyDataForm.customer"));
        autoDataCheckBox = new JCheckBox(texts.getString("bellarel.AskCopyDataForm.autoData"));
        detailCheckBox = new JCheckBox(texts.getString("bellarel.AskCopyDataForm.detail"));
        detailType1Radio = new JRadioButton(texts.getString("bellarel.askDetail1"));
        detailType2Radio = new JRadioButton(texts.getString("bellarel.askDetail2"));
        okButton = new stdButtonOk();
        cancelButton = new stdButtonCancel();
        // The group makes the two radios exclusive, and the constructor always selects one of
        // them.
        ButtonGroup detailTypeGroup = new ButtonGroup();
        detailTypeGroup.add(detailType1Radio);
        detailTypeGroup.add(detailType2Radio);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(texts.getString("bellarel.AskCopyDataForm.title"));
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // Closing from the title bar counts as cancel, and the stored answers stay as they
                // were.
                cancel = true;
            }
        });

        JPanel checkPanel = new JPanel(new GridLayout(0, 1));
        checkPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        checkPanel.add(customerCheckBox);
        checkPanel.add(autoDataCheckBox);
        checkPanel.add(detailCheckBox);
        detailCheckBox.addActionListener(this::detailCheckBoxActionPerformed);
        checkPanel.add(new JLabel(texts.getString("bellarel.askDetail.label")));
        checkPanel.add(detailType1Radio);
        checkPanel.add(detailType2Radio);
        getContentPane().add(checkPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        okButton.addActionListener(this::okButtonActionPerformed);
        cancelButton.addActionListener(this::cancelButtonActionPerformed);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
    }

    private void detailCheckBoxActionPerformed(ActionEvent evt) {
        // The detail type is only asked when the detail itself is not copied, so the radios are
        // enabled exactly when the checkbox is clear.
        detailType1Radio.setEnabled(!detailCheckBox.isSelected());
        detailType2Radio.setEnabled(!detailCheckBox.isSelected());
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        customer = customerCheckBox.isSelected();
        autoData = autoDataCheckBox.isSelected();
        detail = detailCheckBox.isSelected();
        // Stored even while the radios are disabled, so the last choice is kept for the next
        // opening.
        detailType = detailType2Radio.isSelected() ? 2 : 1;
        cancel = false;
        dispose();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // The stored answers are left untouched.
        cancel = true;
        dispose();
    }
}
