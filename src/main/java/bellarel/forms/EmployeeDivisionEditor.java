/*
 * Edits an item with a short alias, a full name and free-form notes inside a thItemEditDialog. The
 * constructor builds the controls in a GridBagLayout, and validateFields applies five rules in
 * fixed order, returning at the first one broken so the user sees a single message at a time.
 * Layout, label texts and rules are the same as in EmployeePositionEditor.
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

public class EmployeeDivisionEditor extends thItemEditDialog {

    /**
     * Constructor for EmployeeDivisionEditor
     */
    public EmployeeDivisionEditor() {
        super();
        initComponents();
    }

    /**
     * Emptiness is tested before length, and alias before name, so an empty alias is reported even
     * when the name is also empty. Lengths count Java chars. Example: a filled name with an alias
     * of 129 characters passes rules 1 and 2, then fails rule 3. Notes may be empty; only their
     * 256-character limit is checked.
     */
    protected boolean validateFields() {
        //      Pravilo 1    - alias ne dolzhen byt pustym
        if (dt_alias.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }
        //      Pravilo 2    - name ne dolzhen byt' pustym
        if (dt_name.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }
        //      Pravilo 3    - alias ne dolzhen byt bolshe 128-i simvolov
        if (dt_alias.getText().length() > 128) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.ToLongText128Alias"));
            return false;
        }
        //      Pravilo 4    - name ne dolzhen byt bolshe 128-i simvolov
        if (dt_name.getText().length() > 128) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.ToLongText128Name"));
            return false;
        }

        //      Pravilo 5    - notes ne dolzhny byt bolshe 256-i simvolov
        if (dt_notes.getText().length() > 256) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.ToLongText256Notes"));
            return false;
        }

        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * If you modify this code from the Form Editor, it may become unusable.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_name = new JTextField();
        notesLabel = new JLabel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        dt_notes = new JTextArea();

        setEnabled(false);
        // Minimum and preferred sizes are equal, so the layout asks for a fixed 350 by 290 area.
        setMinimumSize(new Dimension(350, 290));
        setPreferredSize(new Dimension(350, 290));
        getItemEditContentPane().setLayout(new GridBagLayout());

        // Font style 0 is plain and 1 is bold: labels plain, entry fields bold.
        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.menuThesauruses.cadryMenu.employeequalification.shortNameLabel"));
        jLabel1.setMaximumSize(new Dimension(300, 15));
        jLabel1.setMinimumSize(new Dimension(300, 15));
        jLabel1.setPreferredSize(new Dimension(300, 15));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Rows are numbered 10, 20, 30, 40, 70, 80; GridBagLayout gives unused row indices no
        // height, so only their order matters and rows can be added between them without
        // renumbering.
        gridBagConstraints.gridy = 10;
        // Anchor 12 is GridBagConstraints.NORTHEAST, placing each label at the upper right of its
        // cell.
        gridBagConstraints.anchor = 12;
        getItemEditContentPane().add(jLabel1, gridBagConstraints);

        dt_alias.setFont(new Font("Lucida Sans", 1, 12));
        dt_alias.setMinimumSize(new Dimension(300, 27));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new Dimension(300, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        // Anchor 17 is WEST, left-aligning the field; the 5-pixel bottom inset separates it from
        // the next label.
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        getItemEditContentPane().add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.menuThesauruses.cadryMenu.employeequalification.fullNameLabel"));
        jLabel2.setMaximumSize(new Dimension(300, 15));
        jLabel2.setMinimumSize(new Dimension(300, 15));
        jLabel2.setPreferredSize(new Dimension(300, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = 12;
        getItemEditContentPane().add(jLabel2, gridBagConstraints);

        dt_name.setFont(new Font("Lucida Sans", 1, 12));
        dt_name.setName("dt_name");
        dt_name.setPreferredSize(new Dimension(300, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        getItemEditContentPane().add(dt_name, gridBagConstraints);

        notesLabel.setFont(new Font("Lucida Sans", 0, 12));
        notesLabel.setText(texts.getString("bellarel.menuThesauruses.cadryMenu.employeequalification.notes"));
        notesLabel.setMaximumSize(new Dimension(300, 15));
        notesLabel.setMinimumSize(new Dimension(300, 15));
        notesLabel.setPreferredSize(new Dimension(300, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 70;
        gridBagConstraints.anchor = 12;
        getItemEditContentPane().add(notesLabel, gridBagConstraints);

        // A grey 300 by 80 panel holds the notes scroll pane, which is 296 pixels wide.
        jPanel1.setBackground(new Color(204, 204, 204));
        jPanel1.setMinimumSize(new Dimension(300, 80));
        jPanel1.setPreferredSize(new Dimension(300, 80));

        dt_notes.setFont(new Font("DejaVu Sans", 1, 12));
        // Long lines wrap at the view's width instead of widening the text area.
        dt_notes.setLineWrap(true);
        dt_notes.setName("dt_notes");
        jScrollPane1.setPreferredSize(new Dimension(296, 80));
        jScrollPane1.setViewportView(dt_notes);

        jPanel1.add(jScrollPane1);

        gridBagConstraints = new GridBagConstraints();
        // No anchor is set, so the notes panel takes the default CENTER position in its row.
        gridBagConstraints.gridy = 80;
        getItemEditContentPane().add(jPanel1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField dt_alias;
    private JTextField dt_name;
    private JTextArea dt_notes;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel notesLabel;
    // End of variables declaration//GEN-END:variables
}
