package itd.th.forms;

import javax.swing.JDialog;

public abstract class thFork extends JDialog {
    
    /**
     * Dialog results. FORK_0 is 0x110 and FORK_N is 0x111, so SEARCH (0x112) continues the FORK
     * series.
     */
    public static final int CANCEL  = 0x0;
    public static final int OK      = 0x1;         // continue current operation
    public static final int RETRY   = 0x2;         // retry operation that was appended
    public static final int NEW_ITEM= 0x3;         // create new item
    public static final int FORK    = 0x100;
    public static final int FORK_0  = FORK | 0x10; // not found
    public static final int FORK_N  = FORK | 0x11; // conflict
    public static final int SEARCH  = 0x112;       // open search form
    
    protected int _retValue = CANCEL;
    
    /** Creates new form thFork */
    public thFork(java.awt.Frame parent) {
        super(parent, true);
        initComponents();
    }
    
    /** Creates new form thFork */
    public thFork(java.awt.Dialog parent) {
        super(parent, true);
        initComponents();
    }

    private void initComponents() {
    }
    
    public int getValue() {
        // The dialog is modal, so this blocks until it is hidden. Closing the window leaves the
        // CANCEL default.
        setVisible(true);
        return _retValue;
    }
}
