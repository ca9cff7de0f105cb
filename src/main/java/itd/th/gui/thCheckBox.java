/*
 * Wraps one Swing check box in a border-layout panel, forwarding text and selection calls to it
 * and calling the inherited locate() each time the user toggles it.
 */
package itd.th.gui;

import itd.th.locate.thLocateOptionsSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class thCheckBox extends thComponent 
{
    protected JCheckBox checkBox;
    
    public thCheckBox() {
        initComponents();
    }
    
    private void initComponents() {
        checkBox = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        checkBox.setText("jCheckBox1");
        // Runs locate() on every user click, whether the box ends up ticked or unticked.
        checkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxActionPerformed(evt);
            }
        });
        add(checkBox, java.awt.BorderLayout.NORTH);
    }
    
    private void checkBoxActionPerformed(java.awt.event.ActionEvent evt) {
        locate();
    }
    
    public JComponent getComponent() {
        return checkBox;
    }
    
    public thLocateOptionsSet getLocateOptions() {
        return null;
    }
    
    public void setText(String pText) {
        checkBox.setText(pText);
    }
    
    public void setSelected(boolean pState) {
        checkBox.setSelected(pState);
    }
    
    public boolean isSelected() {
        return checkBox.isSelected();
    }
    
    /**
     * Setting the selection in code fires no action event, so clearing does not run locate().
     */
    public void clear() {
        setSelected(false);
    }
}
