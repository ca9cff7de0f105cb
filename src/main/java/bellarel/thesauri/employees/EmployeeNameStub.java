/*
 * Shows one employee as an id field and a name field in a titled panel, with find, new and clear
 * buttons at the right. The constructor builds the widgets and creates its own thEmployeesAgent.
 * It then sets that agent's mapper prefix to dt_ and binds both fields to it, so the fields and
 * all three buttons act through one agent. Each button hands its action to that agent: the find
 * button opens the search form, the new button opens the editor with no record, and the clear
 * button resets the agent to no key.
 */
package bellarel.thesauri.employees;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.th.gui.thGeneralId;
import itd.th.gui.thGeneralName;
import itd.th.gui.thStub;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

public class EmployeeNameStub extends thStub {

    /**
     * Order matters: initComponents must create id and alias before they can be bound, and the
     * agent must exist before its mapper prefix is set.
     */
    public EmployeeNameStub() {
        super();
        initComponents();
        this.setThAgent(new thEmployeesAgent());
        try {
            this.getAgent().getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException ex) {
            // A failure to set the prefix is only reported; construction goes on and both fields
            // are still bound.
            Messenger.ShowError(ex);
        }
        // Both fields get the same agent the buttons use, so they read and write one shared
        // record.
        alias.setThAgent(this.getThAgent());
        id.setThAgent(this.getThAgent());
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
private void initComponents() {//GEN-BEGIN:initComponents
jPanel1 = new JPanel();
jButton1 = new JButton();
jButton2 = new JButton();
jButton3 = new JButton();
jPanel2 = new JPanel();
jLabel1 = new JLabel();
id = new thGeneralId();
jPanel3 = new JPanel();
jLabel2 = new JLabel();
alias = new thGeneralName();

// The title text comes from a resource key, and the title font is fixed at 10-point Lucida Sans.
setBorder(BorderFactory.createTitledBorder(null, texts.getString("bellarel.stubs.EmployeeNameStub.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Sans", Font.PLAIN, 10)));
// The maximum, minimum and preferred heights are all 48, which keeps the stub one row tall while
// its width ranges from 300 up to 10000.
setMaximumSize(new Dimension(10000, 48));
setMinimumSize(new Dimension(300, 48));
setPreferredSize(new Dimension(470, 48));
jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 3));
// Icons load as classpath resources; if one is missing, getResource returns null and the ImageIcon
// constructor throws, so the stub cannot be built.
jButton1.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png")));
jButton1.setMargin(new Insets(0, 0, 0, 0));
jButton1.setMaximumSize(new Dimension(25, 21));
jButton1.setMinimumSize(new Dimension(21, 21));
// The find button opens the agent's search form over this stub's window.
jButton1.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent evt) {
extendedSearchCustomerActionPerformed(evt);
}
});

jPanel1.add(jButton1);

jButton2.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png")));
jButton2.setMargin(new Insets(2, 2, 2, 2));
jButton2.setMaximumSize(new Dimension(22, 22));
jButton2.setMinimumSize(new Dimension(22, 22));
jButton2.setPreferredSize(new Dimension(22, 22));
jButton2.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent evt) {
createCustomerActionPerformed(evt);
}
});

jPanel1.add(jButton2);

jButton3.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png")));
jButton3.setMaximumSize(new Dimension(22, 22));
jButton3.setMinimumSize(new Dimension(22, 22));
jButton3.setPreferredSize(new Dimension(22, 22));
jButton3.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent evt) {
clearActionPerformed(evt);
}
});

jPanel1.add(jButton3);

// The buttons go east and the id block goes west; the name field takes the remaining width in the
// center.
add(jPanel1, BorderLayout.EAST);

// A 3-pixel horizontal gap separates the Id label from the id field.
jPanel2.setLayout(new BorderLayout(3, 0));

jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 0));
jPanel2.setMaximumSize(new Dimension(140, 22));
jPanel2.setMinimumSize(new Dimension(77, 22));
jPanel2.setPreferredSize(new Dimension(140, 22));
jLabel1.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
jLabel1.setText(texts.getString("thLabel.Id"));
jPanel2.add(jLabel1, BorderLayout.WEST);

// The id field is held at 40 pixels wide inside a block of at most 140.
id.setMaximumSize(new Dimension(40, 22));
id.setMinimumSize(new Dimension(40, 22));
id.setPreferredSize(new Dimension(40, 22));
jPanel2.add(id, BorderLayout.CENTER);

add(jPanel2, BorderLayout.WEST);

jPanel3.setLayout(new BorderLayout());

jPanel3.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 0));
jLabel2.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
jLabel2.setText(texts.getString("thLabel.Alias"));
jPanel3.add(jLabel2, BorderLayout.WEST);

alias.setMaximumSize(new Dimension(10000, 22));
alias.setMinimumSize(new Dimension(50, 22));
alias.setPreferredSize(new Dimension(120, 22));
jPanel3.add(alias, BorderLayout.CENTER);

add(jPanel3, BorderLayout.CENTER);

}//GEN-END:initComponents

    private void clearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearActionPerformed
        try {
            // Passing null clears the current record. A dtException is caught and dropped, so no
            // message appears if clearing fails.
            this.getThAgent().initByKey(null);
        } catch (dtException e) {
        }
    }//GEN-LAST:event_clearActionPerformed

    private void createCustomerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createCustomerActionPerformed
        // The cast requires the stub to sit inside a Dialog; under a Frame it throws
        // ClassCastException. Before the stub is placed in a window, the ancestor is null, and
        // null is passed on as the owner.
        Container container = this.getTopLevelAncestor();
        this.getThAgent().openEditor((Dialog)container, null);
    }//GEN-LAST:event_createCustomerActionPerformed

    private void extendedSearchCustomerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_extendedSearchCustomerActionPerformed
        // The top-level ancestor becomes the search form's owner; it is null while the stub is not
        // yet inside a window.
        this.getThAgent().openFormSearch(this.getTopLevelAncestor());
    }//GEN-LAST:event_extendedSearchCustomerActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    public thGeneralName alias;
    /**
     * The field is public, as are the find and new buttons, so callers can reach them directly.
     */
    public thGeneralId id;
    public JButton jButton1;
    public JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    // End of variables declaration//GEN-END:variables


}
