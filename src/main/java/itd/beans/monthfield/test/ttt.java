package itd.beans.monthfield.test;

import javax.swing.JPanel;

public class ttt extends JPanel {
    /**
     * The form has no child components, so this panel stays empty.
     */
    public ttt() {
        super();
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
    }

}
