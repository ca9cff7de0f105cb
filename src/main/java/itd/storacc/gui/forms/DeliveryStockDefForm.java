/*
 * Modal dialog that edits one stock definition record: a catalog number picker, an amount field
 * and a price field, all placed in a dtPanel driven by a thStocksDefAgent that is initialised from
 * a key. Every constructor builds the layout, adds two hidden integer components, then attaches
 * and initialises the agent. On OK the inputs are checked, the optional document id and the amount
 * are copied into the hidden components, and the agent commits. The outcome is read back through
 * getResult, getAgent and getVO.
 */
package itd.storacc.gui.forms;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.catnumbers.thCatNumberStub;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.th.thItemDialog;
import itd.th.thItemResult;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;

public class DeliveryStockDefForm extends thItemDialog implements thItemResult {

    /**
     * Starts at 2 and becomes 1 only after a successful commit, so Cancel, closing the window or a
     * failed commit all leave it at 2.
     */
    private int iResult = 2;
    /**
     * Optional document id; when it is null the hidden dt_documentId component is left as the
     * agent loaded it.
     */
    public Integer iDocuemntId;
    private JTextField amountTextField;
    private thCatNumberStub catNumberStub;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private dtPanel panel;
    private JTextField priceTextField;
    private stdButtonCancel stdButtonCancel1;
    private stdButtonOk stdButtonOk1;
    /**
     * Hidden fields filled just before commit; their names carry the same "dt_" prefix as the
     * visible inputs.
     */
    private dtIntegerComponent dt_documentId;
    private dtIntegerComponent dt_restAmount;

    /**
     * Builds the dialog without a parent for a null key; any dtException is shown to the user
     * instead of being thrown.
     */
    public DeliveryStockDefForm() {
        try {
            init(null);
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    public DeliveryStockDefForm(Frame parent, boolean modal, Integer key) throws dtException {
        super(parent, modal);
        init(key);
    }

    public DeliveryStockDefForm(java.awt.Dialog parent, boolean modal, Integer key) throws dtException {
        super(parent, modal);
        init(key);
    }

    /**
     * panel is created in initComponents, so that call must come first or setAgent would hit a
     * null panel. The hidden components are added before initByKey, so they are already in the
     * panel when the agent is initialised. The "dt_" prefix matches the names given to every input
     * component.
     */
    private void init(Integer key) throws dtException {
        initComponents();
        addHiddenComponents();
        panel.setAgent(new thStocksDefAgent());
        panel.getAgent().getMapper().setPrefix("dt_");
        panel.getAgent().initByKey(key);
    }

    /**
     * key is cast to Integer, so any other type throws ClassCastException. Because the dialog is
     * modal, show blocks until it closes, and the returned dialog already holds its result.
     */
    public DeliveryStockDefForm tryToOpen(java.awt.Dialog parent, Object key) throws dtException {
        DeliveryStockDefForm obj = new DeliveryStockDefForm(parent, true, (Integer) key);
        obj.show();
        return obj;
    }

    public DeliveryStockDefForm tryToOpen(java.awt.Frame parent, Object key) throws dtException {
        DeliveryStockDefForm obj = new DeliveryStockDefForm(parent, true, (Integer) key);
        obj.show();
        return obj;
    }

    /**
     * Same as tryToOpen but sets the document id after construction and before show, so it is in
     * place when OK saves.
     */
    public Object tryToOpen1(java.awt.Frame parent, Object key, Integer docId) throws dtException {
        DeliveryStockDefForm obj = new DeliveryStockDefForm(parent, true, (Integer) key);
        obj.setDocumentId(docId);
        obj.show();
        return obj;
    }

    public Object tryToOpen1(java.awt.Dialog parent, Object key, Integer docId) throws dtException {
        DeliveryStockDefForm obj = new DeliveryStockDefForm(parent, true, (Integer) key);
        obj.setDocumentId(docId);
        obj.show();
        return obj;
    }

    /**
     * Grid layout: row 0 holds the catalog number picker across both columns, rows 1 and 2 pair a
     * label with a field, and row 3 holds the buttons.
     */
    private void initComponents() {
        panel = new dtPanel();
        jPanel1 = new JPanel();
        stdButtonOk1 = new stdButtonOk();
        stdButtonCancel1 = new stdButtonCancel();
        jLabel1 = new JLabel();
        amountTextField = new JTextField();
        jLabel3 = new JLabel();
        priceTextField = new JTextField();
        catNumberStub = new thCatNumberStub();
        GridBagConstraints gridBagConstraints;

        setTitle(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.title"));
        setName("catNameForm");
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panel.setLayout(new GridBagLayout());
        stdButtonOk1.setPredefinedLook(3);
        stdButtonOk1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                stdButtonOk1ActionPerformed(evt);
            }});

        jPanel1.add(stdButtonOk1);
        stdButtonCancel1.setPredefinedLook(3);
        stdButtonCancel1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                stdButtonCancel1ActionPerformed(evt);
            }});

        jPanel1.add(stdButtonCancel1);
        // The button row gets all the weight, so it takes up any extra height and width when the
        // dialog is resized.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel.add(jPanel1, gridBagConstraints);

        jLabel1.setText(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.amount"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(jLabel1, gridBagConstraints);

        amountTextField.setName("dt_amount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 10);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(amountTextField, gridBagConstraints);

        jLabel3.setText(StoraccPackageManager.getTextBundle().getString("storacc.thStocksDef.TableCaption.price"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(jLabel3, gridBagConstraints);

        priceTextField.setName("dt_price");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 10);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(priceTextField, gridBagConstraints);

        catNumberStub.setName("dt_catNumberId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 0, 10);
        panel.add(catNumberStub, gridBagConstraints);

        getContentPane().add(panel, BorderLayout.CENTER);
        // Centres a 407 by 198 dialog; on a 1280 by 1024 screen the origin is ((1280-407)/2,
        // (1024-198)/2) = (436, 413).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 407) / 2, (screenSize.height - 198) / 2, 407, 198);
    }

    /**
     * If validation fails, a message has already been shown and the dialog stays open. If commit
     * throws, the error is shown and the method returns before closeWindow, so the user can retry
     * and iResult stays 2.
     */
    private void stdButtonOk1ActionPerformed(ActionEvent evt) {
        if (validateFields()) {
            try {
                // Hidden values must be in place before commit so that they are part of what the
                // agent saves.
                setHideComponentsValues();
                panel.getAgent().commit();
                iResult = 1;
            } catch (dtException e) {
                Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"), e);
                return;
            }
            closeWindow();
        }
    }

    private void setHideComponentsValues() {
        if (iDocuemntId != null) {
            dt_documentId.setValue(iDocuemntId);
        }
        // The remaining amount starts equal to the entered amount; validateFields has already
        // ensured the text is a positive integer.
        dt_restAmount.setValue(amountTextField.getText());
    }

    private void addHiddenComponents() {
        this.panel.add(dt_documentId = new dtIntegerComponent("dt_documentId"));
        this.panel.add(dt_restAmount = new dtIntegerComponent("dt_restAmount"));
}
    
    /**
     * Accepts only strings that parse as an int greater than zero: "12" passes, while "0", "-3",
     * "1.5", "" and " 12" fail, because parseInt does not trim.
     */
    private boolean validateInt(Object pObj) {
            try {
                int i = Integer.parseInt(pObj.toString());
                return i > 0;
            } catch (NumberFormatException ex) {
                return false;
            }                
    }

    /**
     * Accepts any string that parses as a double greater than zero: "12.5" passes, "0" and "-1"
     * fail, and "NaN" fails because NaN > 0 is false. Double.parseDouble trims surrounding
     * whitespace.
     */
    private boolean validateDouble(Object pObj) {
            try {
                double d = Double.parseDouble(pObj.toString());
                return d > 0;
            } catch (NumberFormatException ex) {
                return false;
            }                
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees only one message
     * at a time: amount, then price, then catalog number.
     */
    private boolean validateFields() {
        if(!validateInt(amountTextField.getText())) {
            Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.amountRequired"));
            return false;
        } else if(!validateDouble(priceTextField.getText())) {
            Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.priceRequired"));
            return false;
        } else if(((thCatNumbersAgent)catNumberStub.getAgent()).getVOPrimaryKey() == null) {
            Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.catNumberRequired"));
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Can be called before show so the id is used on save; it has no effect after OK has
     * committed.
     */
    public void setDocumentId(Integer pInteger) {
        iDocuemntId = pInteger;
    }
    
    private void stdButtonCancel1ActionPerformed(ActionEvent evt) {
        closeWindow();
    }

    private void closeDialog(WindowEvent evt) {
        closeWindow();
    }

    /**
     * Shared by OK, Cancel and the window close button; dispose releases the native window while
     * the object's fields stay readable.
     */
    private void closeWindow() {
        setVisible(false);
        dispose();
    }

    public int getResult() {
        return iResult;
    }

    public dtAgent getAgent() {
        return panel.getAgent();
    }

    /**
     * Returns a clone from the agent, so changes made by the caller do not reach the agent's own
     * data.
     */
    public dtVO getVO() {
        return getAgent().getVOClone();
    }
}
