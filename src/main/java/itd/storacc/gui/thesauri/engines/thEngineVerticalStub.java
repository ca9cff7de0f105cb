/*
 * Vertical engine picker. The first row holds a label, the id input and search, create and clear
 * buttons, and the alias input sits on the row below. As in the horizontal stub, the constructor
 * builds the widgets before creating its own thEnginesAgent. It then hands that same instance to
 * the id and alias inputs. Each button only forwards to an action inherited from thStoraccStub.
 */
package itd.storacc.gui.thesauri.engines;

import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.thStoraccStub;
import itd.th.gui.thGeneralId;
import itd.th.gui.thGeneralName;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Класс визуализации информации о машине.
 */
public class thEngineVerticalStub extends thStoraccStub<thEnginesAgent>
{
    public thGeneralName alias;
    public thGeneralId id;
    public JButton jButton1;
    public JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JPanel jPanel1;

    public thEngineVerticalStub()
    {
        initComponents();
        setThAgent(new thEnginesAgent());
        alias.setThAgent(getThAgent());
        id.setThAgent(getThAgent());
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        id = new thGeneralId();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        alias = new thGeneralName();

        // The visible border title uses a bellarel key, while the accessible name set below uses a
        // storacc key.
        setBorder(javax.swing.BorderFactory.createTitledBorder(StoraccPackageManager.getTextBundle().getString("bellarel.thEngineVerticalStub.border.title")));
        // Minimum, preferred and maximum heights are all 65, so the height stays fixed while the
        // width can range from 300 to 10000.
        setMaximumSize(new java.awt.Dimension(10000, 65));
        setMinimumSize(new java.awt.Dimension(300, 65));
        setPreferredSize(new java.awt.Dimension(300, 65));
        getAccessibleContext().setAccessibleName(StoraccPackageManager.getTextBundle().getString("storacc.thEngineVerticalStub.border.title"));

        // The inner panel lays out the first row in its own grid, columns 0 to 4.
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jLabel1, gridBagConstraints);

        // The id input prefers 60 pixels, but with fill HORIZONTAL and weightx 1.0 it takes all
        // spare width in the row.
        id.setMaximumSize(new java.awt.Dimension(100, 22));
        id.setMinimumSize(new java.awt.Dimension(10, 22));
        id.setPreferredSize(new java.awt.Dimension(60, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(id, gridBagConstraints);

        // The icon is looked up on the classpath through this class, and the zero margin lets it
        // fit into a button as small as 21 by 21.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png"))); // NOI18N
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton1.setMaximumSize(new java.awt.Dimension(25, 21));
        jButton1.setMinimumSize(new java.awt.Dimension(21, 21));
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                extendedSearchCustomerActionPerformed(evt);
            }
        });
        // The buttons at columns 2, 3 and 4 have no weight or fill, so they stay at their
        // preferred sizes to the right of the id input.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jButton1, gridBagConstraints);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png"))); // NOI18N
        jButton2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton2.setMaximumSize(new java.awt.Dimension(22, 22));
        jButton2.setMinimumSize(new java.awt.Dimension(22, 22));
        jButton2.setPreferredSize(new java.awt.Dimension(22, 22));
        jButton2.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                createCustomerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jButton2, gridBagConstraints);

        // No margin is set for this button, so it keeps the look-and-feel default inside its fixed
        // 22 by 22 size.
        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png"))); // NOI18N
        jButton3.setMaximumSize(new java.awt.Dimension(22, 22));
        jButton3.setMinimumSize(new java.awt.Dimension(22, 22));
        jButton3.setPreferredSize(new java.awt.Dimension(22, 22));
        jButton3.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                clearActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jButton3, gridBagConstraints);

        // The first-row panel fills cell (0,0), and its weightx of 1.0 widens column 0 across the
        // stub.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(jPanel1, gridBagConstraints);

        alias.setMaximumSize(new java.awt.Dimension(10000, 22));
        alias.setMinimumSize(new java.awt.Dimension(50, 22));
        alias.setPreferredSize(new java.awt.Dimension(120, 22));
        // The alias input in row 1 has no weight, but fill HORIZONTAL stretches it to the width of
        // column 0, which the panel above already widens.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(alias, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * These handlers only route button events to the inherited clear, create and extended-search
     * actions.
     */
    private void clearActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_clearActionPerformed
    {//GEN-HEADEREND:event_clearActionPerformed
        clearAction();
    }//GEN-LAST:event_clearActionPerformed

    private void createCustomerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_createCustomerActionPerformed
    {//GEN-HEADEREND:event_createCustomerActionPerformed
        createAction();
    }//GEN-LAST:event_createCustomerActionPerformed

    private void extendedSearchCustomerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_extendedSearchCustomerActionPerformed
    {//GEN-HEADEREND:event_extendedSearchCustomerActionPerformed
        extendedSearchAction();
    }//GEN-LAST:event_extendedSearchCustomerActionPerformed
}
