/*
 * Modal dialog that reassigns a work order, entered by number, to the customer whose id comes from
 * the BELLAREL_NUMBER application property. The Ok handler parses the number, loads the order
 * through thWOrdersAgent and reads that property through getBellarelNumber. It refuses orders
 * already assigned to that customer. Otherwise it records the previous customer in the comment
 * through getCommentMessage, copies the open date into the act date, fills in the closing employee
 * if it is missing, swaps the customer and saves. Errors are reported through Messenger and leave
 * the dialog open.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.resources.appprop.AppPropertyException;
import itd.th.vo.ThClass;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ejb.ObjectNotFoundException;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.util.texts;

public class ArchiveOrderForm extends JDialog {
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Holds the work order number the user types; it is parsed as an Integer when Ok is pressed.
     */
    private JTextField orderNumber;
    private stdButtonCancel stdButtonCancel1;
    private stdButtonOk stdButtonOk1;

    /** Creates new form ArchiveOrderForm */
    public ArchiveOrderForm(Frame parent, boolean modal) {
        // initComponents runs after super, and its setModal(true) makes the dialog modal whatever
        // modal value is passed in.
        super(parent, modal);
        initComponents();
    }

                        
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        orderNumber = new JTextField();
        jPanel2 = new JPanel();
        stdButtonCancel1 = new stdButtonCancel();
        stdButtonOk1 = new stdButtonOk();

        // Closing the window disposes the dialog, whereas Cancel and a successful Ok only hide it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(texts.getString("bellarel.Workshop.menu.archive"));
        setModal(true);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setMinimumSize(new Dimension(125, 51));
        jPanel1.setName("");
        jPanel1.setPreferredSize(new Dimension(360, 46));

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ArchiveOrderForm.labelText"));
        jLabel1.setToolTipText("");

        orderNumber.setFont(new Font("DejaVu Sans", 1, 12));
        orderNumber.setPreferredSize(new Dimension(120, 19));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addGap(5, 5, 5)
                .addComponent(orderNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(orderNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        // jPanel2 holds no components; it is a bordered 260 px spacer to the left of the two
        // buttons.
        jPanel2.setPreferredSize(new Dimension(260, 26));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 256, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 22, Short.MAX_VALUE)
        );

        stdButtonCancel1.setText("stdButtonCancel1");
        stdButtonCancel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdButtonCancel1ActionPerformed(evt);
            }
        });

        stdButtonOk1.setText("stdButtonOk1");
        stdButtonOk1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdButtonOk1ActionPerformed(evt);
            }
        });

        // The top row is jPanel1, stretched to the width of the button row. The bottom row places
        // jPanel2, Cancel and Ok edge to edge with zero gaps, aligned on their bottoms.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(stdButtonCancel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(stdButtonOk1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(stdButtonCancel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(stdButtonOk1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        // pack runs first so the dialog has its final size when setLocationRelativeTo(null)
        // centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    private void stdButtonCancel1ActionPerformed(ActionEvent evt) {
        // Only hides the dialog; nothing is saved, and the typed number stays in the field.
        setVisible(false);
    }

    private void stdButtonOk1ActionPerformed(ActionEvent evt) {
        try {
            // new Integer throws NumberFormatException for empty or non-numeric text, which the
            // catch below handles. For example, " 42" with a leading space shows the number-format
            // message.
            Integer id = new Integer(orderNumber.getText());
            // Negative ids are rejected up front with the not-found message, without any lookup.
            if (id >= 0) {
                thWOrdersAgent wordersAgent = new thWOrdersAgent();
                // If loading throws a dtException whose root cause is ObjectNotFoundException, the
                // catch below shows the not-found message.
                wordersAgent.initByKey(id);
                // Read after the order loads. A null result means the property is unset or holds
                // no digits, and nothing is changed. A match with the order's current customer id
                // means the order was archived already, so a second run reports that instead of
                // rewriting the comment.
                Integer bellarelNumber = getBellarelNumber();
                if (bellarelNumber == null) {
                    Messenger.ShowMessage(texts.getString("bellarel.ArchiveOrder.bellarelNumberNotFound"));
                } else if (bellarelNumber.equals(wordersAgent.getVOProperty(WorkOrderEntity.FLD_CUSTOMER_ID))) {
                    Messenger.ShowMessage(String.format((texts.getString("bellarel.ArchiveOrder.ArchiveOrderAlreadyChanged")), id));
                } else {
                    // A null primary key after initByKey is treated as not found as well.
                    if (wordersAgent.getVOPrimaryKey() == null) {
                        Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.ObjectNotFoundException"));
                    } else {
                        wordersAgent.setVOProperty(WorkOrderEntity.FLD_ACT_DATE, wordersAgent.getVOProperty(WorkOrderEntity.FLD_OPEN_DATE));
                        // This must come before the customer id is replaced with bellarelNumber,
                        // because getCommentMessage reads the customer id still on the order.
                        String commentMessage = getCommentMessage(wordersAgent);
                        // If the comment cannot be built, the handler returns before save, nothing
                        // is saved and the dialog stays open.
                        if (commentMessage == null) return;
                        wordersAgent.setVOProperty(WorkOrderEntity.FLD_COMMENT, commentMessage);
                        // An existing closing employee is kept; only an empty one is filled with
                        // the current Application user's key.
                        if (wordersAgent.getVOProperty(WorkOrderEntity.FLD_CLOSE_EMPLOYEE_ID) == null) {
                            wordersAgent.setVOProperty(WorkOrderEntity.FLD_CLOSE_EMPLOYEE_ID, Application.getUser().getPrimaryKey());
                        }
                        wordersAgent.setVOProperty(WorkOrderEntity.FLD_CUSTOMER_ID, bellarelNumber);
                        wordersAgent.save();
                        Messenger.ShowMessage(String.format((texts.getString("bellarel.ArchiveOrder.ArchiveOrderSuccessful")), id));
                        setVisible(false);
                    }
                }
            } else {
                Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.ObjectNotFoundException"));
            }
        } catch (NumberFormatException e) {
            Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.NumberFormatException"));
        } catch (dtException e) {
            // An ObjectNotFoundException root cause shows the not-found message; any other
            // dtException shows the full error.
            if (e.getRootCause() instanceof ObjectNotFoundException) {
                Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.ObjectNotFoundException"));
            } else Messenger.ShowError(e);
        }
    }

    /**
     * Takes the BELLAREL_NUMBER property and strips every run of non-digits, so "BR-0042" becomes
     * "0042" and then 42. Returns null when the value is null, when no digits remain, or after
     * showing an AppPropertyException.
     */
    private Integer getBellarelNumber() {
        Integer bellarelNumber = null;
        try {
            String bellarelNumberString = dtAppPropertiesManagerFactory.getManager()
                    .getProperty(BellaRelProps.BELLAREL_NUMBER).getStringValue();
            if (bellarelNumberString != null) {
                bellarelNumberString = bellarelNumberString.replaceAll("\\D+", "");
                // A digit run beyond int range makes new Integer throw NumberFormatException,
                // which reaches the caller and shows its number-format message.
                if (bellarelNumberString.length() > 0)
                    bellarelNumber = new Integer(bellarelNumberString);
            }
        } catch (AppPropertyException e) {
            Messenger.ShowError(e);
        }
        return bellarelNumber;
    }

    /**
     * Builds the archive comment from the texts format string with three arguments: the current
     * customer's name, that customer's id and today's date as dd.MM.yyyy.
     */
    private String getCommentMessage(thWOrdersAgent wordersAgent) {
        String commentMessage = "";
        try {
            thCustomersAgent customersAgent = new thCustomersAgent();
            customersAgent.initByKey(wordersAgent.getVOProperty(WorkOrderEntity.FLD_CUSTOMER_ID));
            commentMessage = String.format(texts.getString("bellarel.ArchiveOrder.comment"),
                    customersAgent.getVOProperty(ThClass.FLD_NAME),
                    wordersAgent.getVOProperty(WorkOrderEntity.FLD_CUSTOMER_ID),
                    new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
        } catch (dtException e) {
            Messenger.ShowError(e);
            // A null result tells the caller to stop before saving.
            commentMessage = null;
        }
        return commentMessage;
    }

}
