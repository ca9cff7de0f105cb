/*
 * Shows an edit dialog for an entry with a name, a decimal coefficient and optional notes, and
 * blocks the entry until those values are valid. The constructor runs initComponents once to place
 * the inputs on the content pane from thItemEditDialog. The overriding validateFields then reads
 * the same text fields. It returns false at the first failure after showing a localized message
 * through Messenger, and returns true only when all checks pass.
 */
package bellarel.forms;

import itd.th.gui.thItemEditDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

public class SalaryWorkCoefEditor extends thItemEditDialog
{

    /**
     * Each field is assigned once, in initComponents, and stays null until the constructor calls
     * it.
     */
    private JLabel coefLabel;
    private JTextField coefTextField;
    /**
     * The notes text area is not placed on the content pane itself but inside jScrollPane1, which
     * sits in jPanel1.
     */
    private JTextArea dt_notes;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel nameLabel;
    private JTextField nameTextField;
    private JLabel notesLabel;    
    
    
    public SalaryWorkCoefEditor()
    {
        // Creating the components here means validateFields never reads an unset field.
        initComponents();
    }
    
    
    /**
     * The checks stop at the first failure. Both emptiness checks come first, then the
     * 128-character name limit, the number check and the 256-character notes limit. So an empty
     * coefficient with a 300-character name reports the missing coefficient. Notes may be empty.
     */
    @Override
    protected boolean validateFields()
    {
        // A name of only spaces is not empty here, since just zero characters counts as missing.
        if(nameTextField.getText().length()==0)
        {
            Messenger.ShowMessage(texts.getString("bellarel.salaryMenu.NoName"));
            return false;
        }
        
        if(coefTextField.getText().length()==0)
        {
            Messenger.ShowMessage(texts.getString("bellarel.salaryMenu.NoCoef"));
            return false;
        }

        // 128 characters are allowed and 129 are not.
        if(nameTextField.getText().length()>128)
        {
            Messenger.ShowMessage(texts.getString("bellarel.salaryMenu.ToLongText128Name"));
            return false;
        }
        
        // The parsed value is discarded; only whether it parses matters. Double.parseDouble
        // ignores surrounding whitespace and accepts 1.5, -0.25, 2e3, NaN and Infinity. It rejects
        // 1,5, because a comma is not a decimal point.
        try
        {
           Double.parseDouble(coefTextField.getText());
        }
        catch(NumberFormatException coefFormatException)
        {
            Messenger.ShowMessage(texts.getString("bellarel.salaryMenu.coefNoDouble"));
            return false;
        }

        // Notes may be left empty, but anything longer than 256 characters is refused.
        if(dt_notes.getText().length()>256)
        {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.ToLongText256Notes"));
            return false;
        }

        return true;
    }

    
    /**
     * Lays out a one-column GridBagLayout form in a 350 by 290 dialog. The gridy values 10, 20,
     * 30, 40, 70 and 80 stack name label, name field, coefficient label, coefficient field, notes
     * label and notes panel from top to bottom. The unused row numbers between them take no
     * height.
     */
    private void initComponents()
    {
        nameLabel = new JLabel();
        nameTextField = new JTextField();
        coefLabel = new JLabel();
        coefTextField = new JTextField();
        notesLabel = new JLabel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        dt_notes = new JTextArea();

        this.setEnabled(false);
        this.setMinimumSize(new Dimension(350, 290));
        this.setPreferredSize(new Dimension(350, 290));
        // Setting the layout first is required. The adds below pass GridBagConstraints, which only
        // GridBagLayout reads.
        this.getItemEditContentPane().setLayout(new GridBagLayout());

        // Style 0 is Font.PLAIN and 1 is Font.BOLD, so labels are plain and entries bold, both at
        // 12 points.
        nameLabel.setFont(new Font("Lucida Sans", 0, 12));
        nameLabel.setText(texts.getString("bellarel.menuThesauruses.salary.calculation.name"));
        nameLabel.setMaximumSize(new Dimension(300, 15));
        nameLabel.setMinimumSize(new Dimension(300, 15));
        nameLabel.setPreferredSize(new Dimension(300, 15));
        // Each component gets a new constraints object, so anchor and insets start at their
        // defaults rather than carrying over from the previous add.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        this.getItemEditContentPane().add(nameLabel, gridBagConstraints);

        nameTextField.setFont(new Font("Lucida Sans", 1, 12));
        nameTextField.setMinimumSize(new Dimension(300, 27));
        nameTextField.setName("dt_name");
        nameTextField.setPreferredSize(new Dimension(300, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.getItemEditContentPane().add(nameTextField, gridBagConstraints);

        coefLabel.setFont(new Font("Lucida Sans", 0, 12));
        coefLabel.setText(texts.getString("bellarel.menuThesauruses.salary.calculation.coef"));
        coefLabel.setMaximumSize(new Dimension(300, 15));
        coefLabel.setMinimumSize(new Dimension(300, 15));
        coefLabel.setPreferredSize(new Dimension(300, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        this.getItemEditContentPane().add(coefLabel, gridBagConstraints);

        coefTextField.setFont(new Font("Lucida Sans", 1, 12));
        // The component name dt_coef is what getName returns for this field.
        coefTextField.setName("dt_coef");
        coefTextField.setPreferredSize(new Dimension(300, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The 5-pixel bottom inset spaces the entry field from the label below it.
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.getItemEditContentPane().add(coefTextField, gridBagConstraints);

        notesLabel.setFont(new Font("Lucida Sans", 0, 12));
        notesLabel.setText(texts.getString("bellarel.menuThesauruses.cadryMenu.employeequalification.notes"));
        notesLabel.setMaximumSize(new Dimension(300, 15));
        notesLabel.setMinimumSize(new Dimension(300, 15));
        notesLabel.setPreferredSize(new Dimension(300, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 70;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        this.getItemEditContentPane().add(notesLabel, gridBagConstraints);

        jPanel1.setBackground(new Color(204, 204, 204));
        jPanel1.setMinimumSize(new Dimension(300, 80));
        jPanel1.setPreferredSize(new Dimension(300, 80));

        dt_notes.setFont(new Font("DejaVu Sans", 1, 12));
        // Line wrapping makes long notes grow downward inside the 296 by 80 scroll pane instead of
        // sideways.
        dt_notes.setLineWrap(true);
        dt_notes.setName("dt_notes");
        jScrollPane1.setPreferredSize(new Dimension(296, 80));
        jScrollPane1.setViewportView(dt_notes);

        jPanel1.add(jScrollPane1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 80;
        this.getItemEditContentPane().add(jPanel1, gridBagConstraints);

    }
      
}
