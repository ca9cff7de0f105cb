/*
 * Provides a one-line manufacturer picker, bound to a manufacturersAgent that the picker creates
 * itself. The top row holds an id field and an alias field, followed by find, new, edit and clear
 * buttons. Below that row, a caption and a label show the full name. Each button only calls an
 * action inherited from thStoraccStub, so the lookup, create, edit and clear behaviour lives in
 * the superclass. The id and alias fields are given the same agent as the stub, which ties all
 * three to one data source.
 */
package itd.storacc.gui.thesauri.manufacturers;

import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.thStoraccStub;
import itd.th.gui.thGeneralId;
import itd.th.gui.thGeneralName;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class thManufacturerStub extends thStoraccStub<thManufacturersAgent>
{
    
    /** Creates new form thManufacturerStub */
    public thManufacturerStub()
    {
        // The order matters. initComponents must run before the two setThAgent calls, because
        // alias and id are null until it creates them. The stub's own agent must also be set
        // first, so that getThAgent returns it when it is handed to the fields.
        super();
        initComponents();
        setThAgent(new thManufacturersAgent());
        alias.setThAgent(getThAgent());
        id.setThAgent(getThAgent());
    }

    /**
     * Always reports true, whatever the stub's state.
     */
    public boolean isCreateItemProperty()
    {
        return true;
    }
    
    // <editor-fold defaultstate="" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        fullName = new JLabel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        id = new thGeneralId();
        jLabel2 = new JLabel();
        alias = new thGeneralName();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton4 = new JButton();
        jButton3 = new JButton();
        jLabel3 = new JLabel();

        // The border title comes from the package text bundle. The height is fixed at 65, while
        // the width can grow from 300 up to 10000.
        setBorder(javax.swing.BorderFactory.createTitledBorder(StoraccPackageManager.getTextBundle().getString("storacc.thManufacturerStub.border.title")));
        setMaximumSize(new java.awt.Dimension(10000, 65));
        setMinimumSize(new java.awt.Dimension(300, 65));
        setPreferredSize(new java.awt.Dimension(300, 65));
        setLayout(new java.awt.BorderLayout(3, 3));

        // fullName takes the CENTER area, so it gets whatever width is left beside the caption
        // label. It is top-aligned so its text lines up with the caption.
        fullName.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        fullName.setMaximumSize(new java.awt.Dimension(10000, 21));
        fullName.setMinimumSize(new java.awt.Dimension(50, 21));
        // The component name is set to "dt_name" so the label can be found by that name rather
        // than by its field reference.
        fullName.setName("dt_name"); // NOI18N
        fullName.setPreferredSize(new java.awt.Dimension(200, 21));
        add(fullName, java.awt.BorderLayout.CENTER);

        // The north row is a left-aligned flow with a 3 pixel horizontal gap and no vertical gap,
        // so it fits in the 65 pixel height.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 3, 0));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText(StoraccPackageManager.getTextBundle().getString("thLabel.Id"));
        jPanel1.add(jLabel1);

        id.setMaximumSize(new java.awt.Dimension(100, 22));
        id.setMinimumSize(new java.awt.Dimension(10, 22));
        id.setPreferredSize(new java.awt.Dimension(60, 22));
        jPanel1.add(id);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText(StoraccPackageManager.getTextBundle().getString("thLabel.Alias"));
        jPanel1.add(jLabel2);

        alias.setMaximumSize(new java.awt.Dimension(10000, 22));
        alias.setMinimumSize(new java.awt.Dimension(50, 22));
        alias.setPreferredSize(new java.awt.Dimension(120, 22));
        jPanel1.add(alias);

        // The icon is loaded from the classpath when the stub is built, so the image resource has
        // to be present at that point. This button starts the extended search action.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png")));
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton1.setMaximumSize(new java.awt.Dimension(25, 21));
        jButton1.setMinimumSize(new java.awt.Dimension(21, 21));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                extendedSearchCustomerActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        // This button calls createAction, which the superclass defines.
        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png")));
        jButton2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton2.setMaximumSize(new java.awt.Dimension(22, 22));
        jButton2.setMinimumSize(new java.awt.Dimension(22, 22));
        jButton2.setPreferredSize(new java.awt.Dimension(22, 22));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createCustomerActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);

        // This button calls editAction. The vertical stub has no counterpart to it.
        jButton4.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/edit.png")));
        jButton4.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton4.setMaximumSize(new java.awt.Dimension(22, 22));
        jButton4.setMinimumSize(new java.awt.Dimension(22, 22));
        jButton4.setPreferredSize(new java.awt.Dimension(22, 22));
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editActionPerformed(evt);
            }
        });
        jPanel1.add(jButton4);

        // This button calls clearAction. It keeps the button's default margin, unlike the other
        // three buttons.
        jButton3.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png")));
        jButton3.setMaximumSize(new java.awt.Dimension(22, 22));
        jButton3.setMinimumSize(new java.awt.Dimension(22, 22));
        jButton3.setPreferredSize(new java.awt.Dimension(22, 22));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearActionPerformed(evt);
            }
        });
        jPanel1.add(jButton3);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        // The caption in the WEST area uses the same plain 12 point Dialog font as the id and
        // alias captions. Its small left padding keeps the text off the border.
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setText(StoraccPackageManager.getTextBundle().getString("thLabel.FullName"));
        jLabel3.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 3, 0, 0));
        add(jLabel3, java.awt.BorderLayout.WEST);

    }//GEN-END:initComponents

    /**
     * Each handler below only forwards to the matching inherited action and does not use the
     * event.
     */
    private void clearActionPerformed(ActionEvent evt)//GEN-FIRST:event_clearActionPerformed
    {//GEN-HEADEREND:event_clearActionPerformed
       clearAction();
    }//GEN-LAST:event_clearActionPerformed

    private void createCustomerActionPerformed(ActionEvent evt)//GEN-FIRST:event_createCustomerActionPerformed
    {//GEN-HEADEREND:event_createCustomerActionPerformed
        createAction();
    }//GEN-LAST:event_createCustomerActionPerformed

    private void extendedSearchCustomerActionPerformed(ActionEvent evt)//GEN-FIRST:event_extendedSearchCustomerActionPerformed
    {//GEN-HEADEREND:event_extendedSearchCustomerActionPerformed
       extendedSearchAction();
    }//GEN-LAST:event_extendedSearchCustomerActionPerformed

    private void editActionPerformed(ActionEvent evt)//GEN-FIRST:event_editActionPerformed
    {//GEN-HEADEREND:event_editActionPerformed
       editAction();
    }//GEN-LAST:event_editActionPerformed



    /**
     * These fields are public, so outside code can reach the id and alias fields and the find, new
     * and edit buttons directly. The clear button and the labels stay private.
     */
    public thGeneralName alias;
    public thGeneralId id;
    public JButton jButton1;
    public JButton jButton2;
    private JButton jButton3;
    public JButton jButton4;
    private JLabel fullName;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
    
}
