/*
 * Builds a stock picker panel with the same fields and buttons as thStockStub but in a
 * GridBagLayout and without the full-name label, wired in the same order: components first, then
 * one shared thStockAgent for the panel, id and alias fields. The id label and id field come
 * first; the alias field is placed on its own row spanning five columns. The three buttons forward
 * to the inherited search, create and clear actions.
 */
package itd.storacc.gui.thesauri.stocks;

import itd.storacc.gui.thesauri.thStoraccStub;

public class thStockVerticalStub extends thStoraccStub<thStockAgent> 
{

    /**
     * Creates new form thStockVerticalStub
     */
    public thStockVerticalStub() 
    {
        // initComponents must precede setThAgent, since id and alias exist only after it runs.
        initComponents();
        this.setThAgent(new thStockAgent());
        alias.setThAgent(getThAgent());
        id.setThAgent(getThAgent());
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        id = new itd.th.gui.thGeneralId();
        alias = new itd.th.gui.thGeneralName();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();

        // GridBagLayout in place of the horizontal stub's BorderLayout; each component's cell
        // comes from the constraints passed with it.
        setLayout(new java.awt.GridBagLayout());

        setBorder(new javax.swing.border.TitledBorder(itd.storacc.StoraccPackageManager.getTextBundle().getString("storacc.thStockStub.border.title")));
        // Same size limits as the horizontal stub: fixed 65-pixel height, width between 300 and
        // 10000.
        setMaximumSize(new java.awt.Dimension(10000, 65));
        setMinimumSize(new java.awt.Dimension(300, 65));
        setPreferredSize(new java.awt.Dimension(300, 65));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText(itd.storacc.StoraccPackageManager.getTextBundle().getString("thLabel.Id"));
        // Default constraints with nothing added before put the id caption in row 0, column 0,
        // with no fill or weight.
        add(jLabel1, new java.awt.GridBagConstraints());

        id.setMaximumSize(new java.awt.Dimension(100, 22));
        id.setMinimumSize(new java.awt.Dimension(10, 22));
        id.setPreferredSize(new java.awt.Dimension(60, 22));

        // The id field alone in the first row gets horizontal fill and weight 1.0, so it takes any
        // extra width in that row.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(id, gridBagConstraints);

        alias.setMaximumSize(new java.awt.Dimension(10000, 22));
        alias.setMinimumSize(new java.awt.Dimension(50, 22));
        alias.setPreferredSize(new java.awt.Dimension(120, 22));

        // gridx 0, gridy 1 and gridwidth 5 place alias on the second row from the left edge,
        // spanning five columns; BOTH fill with weight 1.0 lets it grow.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(alias, gridBagConstraints);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png"))); // NOI18N
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton1.setMaximumSize(new java.awt.Dimension(25, 21));
        jButton1.setMinimumSize(new java.awt.Dimension(21, 21));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                extendedSearchCustomerActionPerformed(evt);
            }
        });
        // The buttons get default constraints, with no fill and zero weight, so they keep their
        // preferred size wherever the layout places them.
        add(jButton1, new java.awt.GridBagConstraints());

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png"))); // NOI18N
        jButton2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton2.setMaximumSize(new java.awt.Dimension(22, 22));
        jButton2.setMinimumSize(new java.awt.Dimension(22, 22));
        jButton2.setPreferredSize(new java.awt.Dimension(22, 22));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createCustomerActionPerformed(evt);
            }
        });
        add(jButton2, new java.awt.GridBagConstraints());

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png"))); // NOI18N
        jButton3.setMaximumSize(new java.awt.Dimension(22, 22));
        jButton3.setMinimumSize(new java.awt.Dimension(22, 22));
        jButton3.setPreferredSize(new java.awt.Dimension(22, 22));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearActionPerformed(evt);
            }
        });
        add(jButton3, new java.awt.GridBagConstraints());
    }

    /**
     * Each private handler forwards one button press to an inherited action and adds no logic.
     */
    private void clearActionPerformed(java.awt.event.ActionEvent evt) {
        clearAction();
    }

    private void createCustomerActionPerformed(java.awt.event.ActionEvent evt) {
        createAction();
    }

    private void extendedSearchCustomerActionPerformed(java.awt.event.ActionEvent evt) {
        extendedSearchAction();
    }

    /**
     * alias, id and the first two buttons are public for outside access; the clear button and
     * caption stay private.
     */
    public itd.th.gui.thGeneralName alias;
    public itd.th.gui.thGeneralId id;
    public javax.swing.JButton jButton1;
    public javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
}
