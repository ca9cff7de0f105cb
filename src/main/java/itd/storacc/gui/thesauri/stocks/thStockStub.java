/*
 * Builds a compact Swing panel for picking a stock: a top row with the id field, alias field and
 * three buttons, the stock's full name in the centre, and a caption on the left. The constructor
 * lays out the components first and only then creates one thStockAgent and hands it to the panel,
 * the id field and the alias field, so all three share one agent. The search, create and clear
 * buttons just forward to actions inherited from thStoraccStub.
 */
package itd.storacc.gui.thesauri.stocks;

import itd.storacc.gui.thesauri.thStoraccStub;

public class thStockStub extends thStoraccStub<thStockAgent> 
{

    /**
     * Creates new form thStockStub
     */
    public thStockStub() 
    {
        // Must run before the agent is assigned, because alias and id are null until
        // initComponents creates them.
        initComponents();
        // The same agent object is passed to both fields, so both work against one stock agent.
        this.setThAgent(new thStockAgent());
        alias.setThAgent(getThAgent());
        id.setThAgent(getThAgent());
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        fullName = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        id = new itd.th.gui.thGeneralId();
        jLabel2 = new javax.swing.JLabel();
        alias = new itd.th.gui.thGeneralName();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();

        // BorderLayout with 3-pixel gaps: the button row goes NORTH, the full-name label CENTER
        // and the caption WEST.
        setLayout(new java.awt.BorderLayout(3, 3));

        setBorder(new javax.swing.border.TitledBorder(itd.storacc.StoraccPackageManager.getTextBundle().getString("storacc.thStockStub.border.title")));
        // Equal minimum, preferred and maximum heights fix the panel at 65 pixels tall, while its
        // width may range from 300 to 10000.
        setMaximumSize(new java.awt.Dimension(10000, 65));
        setMinimumSize(new java.awt.Dimension(300, 65));
        setPreferredSize(new java.awt.Dimension(300, 65));

        fullName.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        fullName.setMaximumSize(new java.awt.Dimension(10000, 21));
        fullName.setMinimumSize(new java.awt.Dimension(50, 21));
        fullName.setName("dt_" + "name");
        fullName.setPreferredSize(new java.awt.Dimension(200, 21));
        add(fullName, java.awt.BorderLayout.CENTER);

        // Left-aligned flow with a 3-pixel horizontal and no vertical gap keeps the row's widgets
        // tight in one line.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 3, 0));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText(itd.storacc.StoraccPackageManager.getTextBundle().getString("thLabel.Id"));
        jPanel1.add(jLabel1);

        id.setMaximumSize(new java.awt.Dimension(100, 22));
        id.setMinimumSize(new java.awt.Dimension(10, 22));
        id.setPreferredSize(new java.awt.Dimension(60, 22));
        jPanel1.add(id);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText(itd.storacc.StoraccPackageManager.getTextBundle().getString("thLabel.Alias"));
        jPanel1.add(jLabel2);

        alias.setMaximumSize(new java.awt.Dimension(10000, 22));
        alias.setMinimumSize(new java.awt.Dimension(50, 22));
        alias.setPreferredSize(new java.awt.Dimension(120, 22));
        jPanel1.add(alias);

        // getResource returns null when the icon is missing from the classpath, and ImageIcon then
        // throws a NullPointerException, so form construction fails.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png"))); // NOI18N
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton1.setMaximumSize(new java.awt.Dimension(25, 21));
        jButton1.setMinimumSize(new java.awt.Dimension(21, 21));
        // Search button; runs the inherited extendedSearchAction.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                extendedSearchCustomerActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png"))); // NOI18N
        jButton2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton2.setMaximumSize(new java.awt.Dimension(22, 22));
        jButton2.setMinimumSize(new java.awt.Dimension(22, 22));
        jButton2.setPreferredSize(new java.awt.Dimension(22, 22));
        // Create button; runs the inherited createAction.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createCustomerActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png"))); // NOI18N
        jButton3.setMaximumSize(new java.awt.Dimension(22, 22));
        jButton3.setMinimumSize(new java.awt.Dimension(22, 22));
        jButton3.setPreferredSize(new java.awt.Dimension(22, 22));
        // Clear button; runs the inherited clearAction.
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearActionPerformed(evt);
            }
        });
        jPanel1.add(jButton3);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setText(itd.storacc.StoraccPackageManager.getTextBundle().getString("thLabel.FullName"));
        jLabel3.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel3.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 3, 0, 0)));
        // Caption sits on the left of the full-name label, pushed 3 pixels in from the edge by an
        // empty border.
        add(jLabel3, java.awt.BorderLayout.WEST);
    }

    /**
     * These three private handlers each forward one button press to an inherited action and add no
     * logic of their own.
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
     * alias, id and the first two buttons are public, so outside code can reach them directly,
     * while fullName, the clear button and the labels stay private.
     */
    public itd.th.gui.thGeneralName alias;
    private javax.swing.JLabel fullName;
    public itd.th.gui.thGeneralId id;
    public javax.swing.JButton jButton1;
    public javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
}
