/*
 * Shows one employee as an id field and a name field below a colored title strip, with find, new
 * and clear buttons to their right. The constructor creates its own thEmployeesAgent, sets that
 * agent's mapper prefix to dt_, and binds both fields to it, so fields and buttons work on one
 * record. The buttons open the agent's search form, open its editor for a new record, or reset it
 * to no key. Tooltips take the place of visible Id and Name labels, which leaves the row more room
 * for the fields.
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
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

public class nsEmployeeNameStub extends thStub {

    /**
     * initComponents must run first so that id and alias exist before they are bound; the agent
     * must exist before its mapper prefix is set.
     */
    public nsEmployeeNameStub() {
        super();
        initComponents();
        this.setThAgent(new thEmployeesAgent());
        try {
            this.getAgent().getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException ex) {
            // A prefix failure is only shown to the user; the constructor still binds both fields.
            Messenger.ShowError(ex);
        }
        // Both fields share the stub's agent, which is also the one the buttons drive.
        alias.setThAgent(this.getThAgent());
        id.setThAgent(this.getThAgent());
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
private void initComponents() {//GEN-BEGIN:initComponents
jPanel4 = new JPanel();
jPanel5 = new JPanel();
jLabel3 = new JLabel();
jPanel6 = new JPanel();
jPanel1 = new JPanel();
jButton1 = new JButton();
jButton2 = new JButton();
jButton3 = new JButton();
id = new thGeneralId();
alias = new thGeneralName();

// A raised bevel frames the stub; the title appears in the strip built below rather than in the
// border.
setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
// The maximum, minimum and preferred heights are all 50, fixing the height while the width ranges
// from 200 to 10000.
setMaximumSize(new Dimension(10000, 50));
setMinimumSize(new Dimension(200, 50));
setPreferredSize(new Dimension(300, 50));
jPanel4.setLayout(new BorderLayout());

jPanel4.setBorder(BorderFactory.createEmptyBorder(1, 1, 0, 0));
// The inner panel is 43 pixels high, which holds the title strip above the field row.
jPanel4.setMaximumSize(new Dimension(10000, 43));
jPanel4.setMinimumSize(new Dimension(300, 43));
jPanel4.setPreferredSize(new Dimension(300, 43));
jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

// The strip uses the system info color with an etched edge and carries the title label; it is
// placed at the north of the inner panel.
jPanel5.setBackground(SystemColor.info);
jPanel5.setBorder(BorderFactory.createEtchedBorder());
jPanel5.setPreferredSize(new Dimension(100, 21));
jLabel3.setFont(new Font("Lucida Sans", Font.PLAIN, 10));
jLabel3.setText(texts.getString("bellarel.stubs.EmployeeNameStub.title"));
jPanel5.add(jLabel3);

jPanel4.add(jPanel5, BorderLayout.NORTH);

jPanel6.setLayout(new BorderLayout());

jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

// Icons load as classpath resources; a missing resource makes getResource return null, and the
// ImageIcon constructor then throws.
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

jPanel6.add(jPanel1, BorderLayout.EAST);

// The tooltip stands in for a visible label on the id field.
id.setToolTipText(texts.getString("thLabel.Id"));
// The id field may shrink from 60 to 40 pixels wide; the name field takes all the width left
// between it and the buttons.
id.setMaximumSize(new Dimension(60, 22));
id.setMinimumSize(new Dimension(40, 22));
id.setPreferredSize(new Dimension(60, 22));
jPanel6.add(id, BorderLayout.WEST);

alias.setToolTipText(texts.getString("thLabel.Alias"));
alias.setMaximumSize(new Dimension(10000, 22));
alias.setMinimumSize(new Dimension(120, 22));
alias.setPreferredSize(new Dimension(120, 22));
jPanel6.add(alias, BorderLayout.CENTER);

jPanel4.add(jPanel6, BorderLayout.CENTER);

add(jPanel4, BorderLayout.CENTER);

}//GEN-END:initComponents

    private void clearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearActionPerformed
        try {
            // Passing null clears the current record. A dtException is caught and ignored, so a
            // failed clear shows nothing.
            this.getThAgent().initByKey(null);
        } catch (dtException e) {
        }
    }//GEN-LAST:event_clearActionPerformed

    private void createCustomerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createCustomerActionPerformed
        // The cast requires the enclosing window to be a Dialog; under a Frame it throws
        // ClassCastException.
        Container container = this.getTopLevelAncestor();
        this.getThAgent().openEditor((Dialog)container, null);
    }//GEN-LAST:event_createCustomerActionPerformed

    private void extendedSearchCustomerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_extendedSearchCustomerActionPerformed
        // The top-level ancestor, which is null before the stub is in a window, becomes the search
        // form's owner.
        this.getThAgent().openFormSearch(this.getTopLevelAncestor());
    }//GEN-LAST:event_extendedSearchCustomerActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    public thGeneralName alias;
    /**
     * Public fields give callers direct access to the bound id field and to the find and new
     * buttons.
     */
    public thGeneralId id;
    public JButton jButton1;
    public JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    // End of variables declaration//GEN-END:variables


}
