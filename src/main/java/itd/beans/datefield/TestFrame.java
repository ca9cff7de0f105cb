/*
 * Shows a stand-alone window with a DateFieldPanel beside a plain button and a toggle button
 * spanning the row beneath, so the field's pop-up and focus hand-off can be tried by hand. main
 * builds and shows the frame, and closing it ends the JVM.
 */
package itd.beans.datefield;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToggleButton;

public class TestFrame extends JFrame
{

    private DateFieldPanel dateFieldPanel1;
    private JButton jButton1;
    private JToggleButton jToggleButton1;

    public TestFrame()
    {
        super();
        initComponents();
        postInit();
    }

    /**
     * Initializes the form. 
    */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jButton1 = new JButton();
        jToggleButton1 = new JToggleButton();
        dateFieldPanel1 = new DateFieldPanel();
        
        getContentPane().setLayout(new GridBagLayout());
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent evt)
            {
                exitForm(evt);
            }
        });

        jButton1.setText("jButton1");
        // Default constraints with relative placement put this first button at column 0, row 0.
        getContentPane().add(jButton1, new GridBagConstraints());
        jToggleButton1.setText("jToggleButton1");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // The toggle button fills all of row 1 across every column and takes the extra width.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jToggleButton1, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        
        // The date field takes column 1 of row 0, to the right of jButton1, and fills its cell.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(dateFieldPanel1, gridBagConstraints);
        // pack runs after all components are added so the frame fits their preferred sizes.
        pack();
    }//GEN-END:initComponents

    /**
     * Closing the window terminates the whole JVM, not just this frame.
     */
    private void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
    {//GEN-HEADEREND:event_exitForm
        System.exit(0);
    }

    public static void main(String[] args)
    {
        // show makes the packed frame visible; here it is called from the main thread.
        new TestFrame().show();
    }
        
    
    
    /**
     * Called by the constructor after initComponents; it does nothing.
     */
    private void postInit()
    {
        
    }
}
