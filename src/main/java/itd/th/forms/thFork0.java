/*
 * Modal dialog that reports that no items were found and lets the user choose what to do next.
 * Each of its four buttons stores a choice code in _retValue and closes the dialog. getValue,
 * inherited from thFork, shows the dialog and returns that code once it closes. The new-item
 * choice is enabled only when the caller passes write access.
 */
package itd.th.forms;

import itd.th.thPackageManager;

public class thFork0 extends thFork {
    
    /** Creates new form thFork0 */
    public thFork0(java.awt.Frame parent, Boolean writeAccess) {
        super(parent);
        init(writeAccess);
    }
    
    /** Creates new form thFork0 */
    public thFork0(java.awt.Dialog parent, Boolean writeAccess) {
        super(parent);
        init(writeAccess);
    }

    /**
     * writeAccess is unboxed when enabling the button, so it must not be null. thFork's
     * constructor has already run its own private initComponents, which is a separate method and
     * does not touch these components.
     */
    private void init(Boolean writeAccess){
        initComponents();
        newItemButton.setEnabled(writeAccess);
    }
    
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        newItemButton = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();

        setTitle(thPackageManager.getTextBundle().getString("thFork.Title"));
        // Closing through the window frame stores no code, so getValue returns CANCEL, the
        // default, because any button press closes the dialog at once.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The label text, title and tooltips all come from the package text bundle by key.
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText(thPackageManager.getTextBundle().getString("thFork.NoItemsFound"));
        jLabel1.setMaximumSize(new java.awt.Dimension(10000, 25));
        jLabel1.setMinimumSize(new java.awt.Dimension(400, 25));
        jLabel1.setPreferredSize(new java.awt.Dimension(400, 25));
        getContentPane().add(jLabel1, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Left-hand group with new item and search; jPanel3 below holds retry and cancel on the
        // right, both packed without gaps.
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        newItemButton.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        newItemButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png")));
        newItemButton.setToolTipText(thPackageManager.getTextBundle().getString("thFork.NewItem"));
        newItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NewItemActionPerformed(evt);
            }
        });
        jPanel2.add(newItemButton);

        jButton3.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png")));
        jButton3.setToolTipText(thPackageManager.getTextBundle().getString("thFork.OpenSearchForm"));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpenSearchFormActionPerformed(evt);
            }
        });
        jPanel2.add(jButton3);

        jPanel1.add(jPanel2, java.awt.BorderLayout.WEST);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        jButton2.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/reload.png")));
        jButton2.setToolTipText(thPackageManager.getTextBundle().getString("thFork.Retry"));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RetryActionPerformed(evt);
            }
        });
        jPanel3.add(jButton2);

        jButton1.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/cancel.png")));
        jButton1.setToolTipText(thPackageManager.getTextBundle().getString("thFork.Cancel"));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);

        jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

        // Disabled, unfocusable button that fills the centre of the bottom bar between the two
        // groups and takes no clicks or focus.
        jButton5.setFocusPainted(false);
        jButton5.setFocusable(false);
        jButton5.setRequestFocusEnabled(false);
        jButton5.setEnabled(false);
        jPanel1.add(jButton5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 435 by 90 window with integer division: on a 1920 by 1080 screen x is
        // (1920-435)/2 = 742 and y is (1080-90)/2 = 495.
        setBounds((screenSize.width-435)/2, (screenSize.height-90)/2, 435, 90);
    }
    
    /**
     * The four handlers differ only in the code they store. closeDialog hides the dialog, which
     * lets the modal getValue call return, and then disposes it.
     */
    private void NewItemActionPerformed(java.awt.event.ActionEvent evt) {
        _retValue = NEW_ITEM;
        closeDialog(null);
    }
    
    private void OpenSearchFormActionPerformed(java.awt.event.ActionEvent evt) {
        _retValue = SEARCH;
        closeDialog(null);
    }
    
    private void RetryActionPerformed(java.awt.event.ActionEvent evt) {
        _retValue=RETRY;
        closeDialog(null);
    }
    
    private void CancelActionPerformed(java.awt.event.ActionEvent evt) {
        _retValue=CANCEL;
        closeDialog(null);
    }
    
    /**
     * Takes the event only to suit the window listener; the button handlers pass null.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Button roles: jButton1 cancel, jButton2 retry, jButton3 search, jButton5 the centre filler.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JButton newItemButton;
}
