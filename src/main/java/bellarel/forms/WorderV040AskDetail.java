/*
 * Modal two-button question about how to create a work order. The constructor shows the dialog at
 * once and blocks until it is hidden. Afterwards `getButtonNo` gives 1 for the first button or 2
 * for the second. If the dialog is closed from the title bar instead, it is disposed, `buttonNo`
 * keeps its default of 1, and the parent dialog is disposed too.
 */
package bellarel.forms;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import bellarel.util.texts;

public class WorderV040AskDetail extends JDialog {

    /**
     * The answer read by the caller: 1 by default or after the first button, 2 after the second.
     */
    private int buttonNo;
    private JLabel jLabel1;
    private JButton newButton;
    private JButton oldButton;

    /** Creates new form WorderV040AskDetail */
    public WorderV040AskDetail(JDialog parent) {
        super(parent, true);
        // Set before showing, because `setVisible(true)` below blocks and a title-bar close never
        // assigns a value.
        buttonNo = 1;
        initComponents();
        
        // Returns only after a button hides the dialog or the window is closed.
        setVisible(true);
    }

    /**
     * Hides rather than disposes, so `windowClosed` is not fired and the parent stays open.
     */
    private void close(int buttonNo) {
        setVisible(false);
        this.buttonNo = buttonNo;
    }

    /**
     * Возвращает номер нажатой кнопки. Нажатая кнопка зависит от условий создаваемого заказ-наряда.
     * @return  int номер нажатой кнопки. 1 - создание нового заказ-наряда, 2 - старый порядок создания
     */
    public int getButtonNo(){
        return this.buttonNo;
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        newButton = new JButton();
        oldButton = new JButton();
        jLabel1 = new JLabel();

        // Disposing on close fires `windowClosed`, which also disposes the parent; the button path
        // avoids this by only hiding.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(texts.getString("bellarel.worders.openNewOrderTitle"));
        setModal(true);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        newButton.setText(texts.getString("bellarel.askDetail1"));
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });

        oldButton.setText(texts.getString("bellarel.askDetail2"));
        oldButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                oldButtonActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(texts.getString("bellarel.askDetail.label"));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE)
                .addComponent(newButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(oldButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(oldButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        setSize(new Dimension(379, 129));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

	private void newButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
            close(1);
	}//GEN-LAST:event_newButtonActionPerformed

	private void oldButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_oldButtonActionPerformed
            close(2);
	}//GEN-LAST:event_oldButtonActionPerformed

	private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
            ((JDialog) this.getParent()).dispose();
	}//GEN-LAST:event_formWindowClosed
}
