/*
 * Opens a small frame that holds a label, a DateFieldPanel, a DatePeriodPanel and a button so the
 * period field can be tried by hand. main builds the frame and shows it, and closing the window
 * exits the program.
 */
package itd.beans.dateperiod;

import itd.beans.BeansPackageManager;
import itd.beans.datefield.DateFieldPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class TestFrame extends JFrame {
    private DateFieldPanel dateFieldPanel1;
    private DatePeriodPanel datePeriodPanel1;
    private JButton jButton1;
    private JLabel jLabel1;
    
    
    
    /** Creates new form TestFrame */
    public TestFrame() {
        initComponents();
        
        // Runs after initComponents, so every component already exists when the resource name is
        // set.
        BeansPackageManager.setResource("texts");
    }
    
    
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        dateFieldPanel1 = new DateFieldPanel();
        datePeriodPanel1 = new DatePeriodPanel();
        jButton1 = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        jLabel1.setText("jLabel1");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // With no gridx or gridy set, the label and the date field fall into successive cells of
        // the first row. The period panel and the button are placed below them in column 0.
        getContentPane().add(jLabel1, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        getContentPane().add(dateFieldPanel1, gridBagConstraints2);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        getContentPane().add(datePeriodPanel1, gridBagConstraints3);

        jButton1.setText("jButton1");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        getContentPane().add(jButton1, gridBagConstraints4);

        // Sizes the frame to its components' preferred sizes.
        pack();
    }//GEN-END:initComponents
    
    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        // Closing the window ends the whole JVM, not just this frame.
        System.exit(0);
    }//GEN-LAST:event_exitForm
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        new TestFrame().show();
    }
    
}
