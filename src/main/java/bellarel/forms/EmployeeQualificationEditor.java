/*
 * Adds a category label and a "dt_category" text field to the EmployeePositionEditor form, and
 * enlarges the dialog to 350x340 to fit them.
 */
package bellarel.forms;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import bellarel.util.texts;

/**
 * Редактор кваліфікації: поля посади (код, назва, примітка) та розряд.
 */
public class EmployeeQualificationEditor extends EmployeePositionEditor {

    public EmployeeQualificationEditor() {
        setMinimumSize(new Dimension(350, 340));
        setPreferredSize(new Dimension(350, 340));
        JLabel categoryLabel = new JLabel(texts.getString("bellarel.menuThesauruses.cadryMenu.employeequalification.category"));
        categoryLabel.setFont(new Font("Lucida Sans", 0, 12));
        categoryLabel.setPreferredSize(new Dimension(300, 15));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // gridy 50 and then 60 place the label, then the field, below every row with a smaller
        // index in the same grid.
        gridBagConstraints.gridy = 50;
        gridBagConstraints.anchor = 12;
        getItemEditContentPane().add(categoryLabel, gridBagConstraints);

        JTextField dt_category = new JTextField();
        dt_category.setFont(new Font("Lucida Sans", 1, 12));
        dt_category.setName("dt_category");
        dt_category.setPreferredSize(new Dimension(300, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 60;
        gridBagConstraints.anchor = 17;
        // The 5-pixel bottom inset leaves a gap under the field.
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        getItemEditContentPane().add(dt_category, gridBagConstraints);
    }
}
