/*
 * Provides a modal dialog that loads one tax bill entity by its Integer key, shows its number,
 * draw-up and shipment dates and employee, and saves it through the agent of its dtPanel. init
 * builds the components, adds a hidden name component, gives the agent the entity class and the
 * dt_ prefix shared by the component names, then loads the key. OK validates, copies the number
 * into the hidden name, commits and records a result of 1; Cancel and closing the window leave the
 * result at its initial 2. tryToOpen shows a new dialog and returns it once it closes, so callers
 * can read getResult and getVO.
 */
package bellarel.forms;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtStringComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import itd.th.vo.ThRealClassPool;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.employees.thEmployeesComboBoxStub;
import bellarel.util.texts;

public class TaxBillEditor extends thItemDialog implements thItemResult {

    /**
     * Result reported by getResult: it starts at 2 and becomes 1 only after a successful commit in
     * OKActionPerformed; nothing sets it back.
     */
    private int iResult = 2;

    /**
     * Builds nothing; init(key) must run before the components or the agent are used.
     */
    public TaxBillEditor() {
    }

    public TaxBillEditor(Frame parent, boolean modal, Integer key) throws dtException {
        super(parent, modal);
        init(key);
    }

    public TaxBillEditor(Dialog parent, boolean modal, Integer key) throws dtException {
        super(parent, modal);
        init(key);
    }

    /**
     * Order matters: initComponents creates panel, so the agent calls come after it, and the
     * hidden dt_name is added and the VO class and dt_ prefix are set before initByKey receives
     * the key. A dtException from any step propagates to the caller.
     */
    public void init(Integer key) throws dtException {
        initComponents();
        addHideComponents();
        panel.getAgent().setVOClass(ThRealClassPool.getInternal(bellarel.ejb3.entity.TaxBillEntity.class));
        panel.getAgent().getMapper().setPrefix("dt_");
        panel.getAgent().initByKey(key);
    }

    /**
     * The key must be an Integer or the cast throws ClassCastException. Because the dialog is
     * modal, show blocks until it closes, so the returned editor already holds its result.
     */
    public TaxBillEditor tryToOpen(Dialog parent, Object key) throws dtException {
        TaxBillEditor obj = new TaxBillEditor(parent,true,(Integer) key);
        obj.show();
        return obj;
    }
    /**
     * Same as the Dialog overload, but the new dialog is owned by a Frame.
     */
    public TaxBillEditor tryToOpen(Frame parent, Object key) throws dtException {
        TaxBillEditor obj = new TaxBillEditor(parent,true,(Integer) key);
        obj.show();
        return obj;
    }
    private void initComponents() {//GEN-BEGIN:initComponents
        panel = new dtPanel();
        jLabel2 = new javax.swing.JLabel();
        dt_alias = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        OK = new javax.swing.JButton();
        Cancel = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        dt_drawupDate = new itd.beans.datefield.DateFieldPanel();
        dt_shipmentDate = new itd.beans.datefield.DateFieldPanel();
        dt_employeeId = new thEmployeesComboBoxStub();
        setTitle(texts.getString("bellarel.TaxBillEditor.Title"));
        setName("customerEditor");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panel.setLayout(new java.awt.GridBagLayout());

        jLabel2.setText(texts.getString("bellarel.TaxBillEditor.Number"));
        // Rows run from 0 to 9: number label and field, draw-up label and date, shipment label and
        // date, the employee stub at 6, buttons at 8 and the empty jPanel3 at 9; row 7 is unused.
        panel.add(jLabel2, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 10, 0, 0), 0, 0));

        dt_alias.setFont(new java.awt.Font("Lucida Sans", 1, 14));
        dt_alias.setMargin(new java.awt.Insets(0, 2, 0, 2));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new java.awt.Dimension(200, 24));
        panel.add(dt_alias, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 10, 0, 10), 0, 0));

        jLabel3.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.TaxBillEditor.DrawUpDate"));
        panel.add(jLabel3, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 10, 0, 0), 0, 0));

        OK.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        OK.setText("OK");
        OK.setPreferredSize(new java.awt.Dimension(90, 24));
        OK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKActionPerformed(evt);
            }
        });

        jPanel1.add(OK);

        Cancel.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        Cancel.setText("Відмінити");
        Cancel.setPreferredSize(new java.awt.Dimension(100, 24));
        Cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelActionPerformed(evt);
            }
        });

        jPanel1.add(Cancel);

        panel.add(jPanel1, new java.awt.GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.TaxBillEditor.ShipmentDate"));
        panel.add(jLabel1, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 10, 0, 0), 0, 0));

        // jPanel3 is the only cell with weight 1.0, so it takes all extra space and keeps the
        // fields packed at the top.
        panel.add(jPanel3, new java.awt.GridBagConstraints(0, 9, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        dt_drawupDate.setName("dt_drawupDate");
        panel.add(dt_drawupDate, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 0, 10), 0, 0));

        dt_shipmentDate.setName("dt_shipmentDate");
        panel.add(dt_shipmentDate, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 0, 10), 0, 0));

        dt_employeeId.setName("dt_employeeId");
        panel.add(dt_employeeId, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        getContentPane().add(panel, java.awt.BorderLayout.CENTER);

        pack();
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension dialogSize = getSize();
        // Centres the dialog after pack so getSize is the packed size; e.g. a 1920x1080 screen and
        // a 400x300 dialog give (760, 390), with integer division dropping any half pixel.
        setLocation((screenSize.width-dialogSize.width)/2, (screenSize.height-dialogSize.height)/2);
    }//GEN-END:initComponents

    private void CancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelActionPerformed
        closeWindow();
    }//GEN-LAST:event_CancelActionPerformed

    private void OKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OKActionPerformed

        // Invalid input leaves the dialog open; validateFields has already shown the reason.
        if (validateFields()) {
            try {
                // The hidden name is filled just before commit so the value committed under
                // dt_name equals the entered number.
                setHideComponentsValues();
                panel.getAgent().commit();
                iResult = 1;
            }
            catch(dtException e) {
                // A failed commit keeps the dialog open with iResult unchanged, so the user can
                // retry or cancel.
                Messenger.ShowError(texts.getString("ServerError"), e);
                return;
            }
            closeWindow();
        }
    }//GEN-LAST:event_OKActionPerformed
    private void setHideComponentsValues() {
        dt_name.setValue(dt_alias.getText());
    }

    private void addHideComponents() {
        // Created in init after initComponents, so dt_name stays null until init runs;
        // setHideComponentsValues relies on it.
        dt_name = new dtStringComponent("dt_name");
        panel.add(dt_name);
    }

    private boolean validateFields() {
        // Checks stop at the first failure, in this order: number present, number a whole number,
        // draw-up date set, shipment date set.
        if( dt_alias.getText().length() == 0 ) {
            Messenger.ShowMessage(texts.getString("bellarel.TaxBillEditor.TaxBillNumberRequired"));
            return false;
        }
        try {
            // Accepts any value in long range, including a leading minus sign, so -5 passes; 12a,
            // 3.5, a value padded with spaces or one above 9223372036854775807 fails.
            Long.parseLong(dt_alias.getText());
        } catch (NumberFormatException nfe) {
            Messenger.ShowMessage(texts.getString("bellarel.TaxBillEditor.TaxBillNumberShouldBeInteger"));
            return false;
        }
        if( dt_drawupDate.getDate() == null ) {
            Messenger.ShowMessage(texts.getString("bellarel.TaxBillEditor.DrawUpDateRequired"));
            return false;
        }
        if( dt_shipmentDate.getDate() == null ) {
            Messenger.ShowMessage(texts.getString("bellarel.TaxBillEditor.ShipmentDateRequired"));
            return false;
        }

        return true;
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        closeWindow();
    }//GEN-LAST:event_closeDialog

    /**
     * Shared by Cancel, window closing and a successful OK; hiding and then disposing releases the
     * window, and for a modal dialog returns control to tryToOpen.
     */
    private void closeWindow() {
        setVisible(false);
        dispose();
    }

    public int getResult() {
        return iResult;
    }

    /**
     * Exposes the panel's agent, which holds the loaded tax bill and performs the commit.
     */
    public dtAgent getAgent() {
        return panel.getAgent();
    }

    public dtVO getVO() {
        // Returns the agent's getVOClone result, so callers can read the edited bill after
        // tryToOpen returns.
        return getAgent().getVOClone();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton OK;
    /**
     * Data panel whose agent loads and commits the entity; every dt_ component, including the
     * hidden name, is added to it.
     */
    private dtPanel panel;
    private javax.swing.JButton Cancel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField dt_alias;
    private itd.beans.datefield.DateFieldPanel dt_drawupDate;
    private javax.swing.JLabel jLabel3;
    private itd.beans.datefield.DateFieldPanel dt_shipmentDate;
    private bellarel.thesauri.employees.thEmployeesComboBoxStub dt_employeeId;
    /**
     * Hidden name component, filled from the number text on OK.
     */
    private dtStringComponent dt_name;
    // End of variables declaration//GEN-END:variables

}
