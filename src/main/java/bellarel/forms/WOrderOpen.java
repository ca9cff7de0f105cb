/*
 * Asks for a work order number in a small modal dialog and, when an order with that key exists,
 * closes itself and opens WOrderEditor for it. Enter in the number field and the OK button share
 * one listener. That listener parses the text and looks the key up through thWOrdersAgent; a bad
 * number or a missing order is reported with a message while the dialog stays open. The list
 * button instead records result 1 and closes. Cancel and the window close button leave result at
 * 0, so the caller reads getResult once the modal dialog has returned.
 */
package bellarel.forms;

import itd.dt.dtException;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.ejb.ObjectNotFoundException;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.util.texts;

/**
 * Відкриття робочого замовлення за номером. {@link #getResult()} повертає 1,
 * якщо користувач обрав перехід до списку замовлень.
 */
public class WOrderOpen extends JDialog {
    /**
     * Owner frame, kept so that the editor opened for a found order gets the same owner.
     */
    private final Frame parent;
    /**
     * Stays 0 unless the list button was pressed, which sets it to 1; the OK path that opens an
     * editor also leaves it at 0.
     */
    private int result = 0;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JTextField orderNumber;
    private JButton listButton;
    private stdButtonCancel stdButtonCancel1;
    private stdButtonOk stdButtonOk1;

    public WOrderOpen(Frame parent) {
        // Passing true makes the dialog modal, so a caller that shows it waits until the dialog is
        // hidden before reading getResult.
        super(parent, true);
        this.parent = parent;
        initComponents();
    }

    public int getResult() {
        return result;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        orderNumber = new JTextField();
        listButton = new JButton();
        stdButtonCancel1 = new stdButtonCancel();
        stdButtonOk1 = new stdButtonOk();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(texts.getString("bellarel.Workshop.menu.documents.openWorkOrder"));
        setModal(true);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ArchiveOrderForm.labelText"));

        orderNumber.setFont(new Font("DejaVu Sans", 1, 12));
        orderNumber.setPreferredSize(new Dimension(120, 19));
        // One listener serves both Enter in the number field and the OK button, so both run the
        // same lookup.
        ActionListener okListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdButtonOk1ActionPerformed(evt);
            }
        };
        orderNumber.addActionListener(okListener);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addGap(5, 5, 5)
                .addComponent(orderNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(orderNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
        );

        listButton.setText(texts.getString("bellarel.Workshop.menu.documents.workOrdersList"));
        listButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Set before closing so the value is already in place when the modal dialog
                // returns to its caller.
                result = 1;
                closeWindow();
            }
        });

        stdButtonCancel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeWindow();
            }
        });
        stdButtonOk1.addActionListener(okListener);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(listButton)
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(stdButtonCancel1)
                .addComponent(stdButtonOk1))
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(listButton)
                    .addComponent(stdButtonCancel1)
                    .addComponent(stdButtonOk1))
        );

        getRootPane().setDefaultButton(stdButtonOk1);
        pack();
        // A null argument centres the dialog on the screen rather than over the owner frame.
        setLocationRelativeTo(null);
    }

    /**
     * Hides and releases the dialog without touching result; the list button sets result before
     * calling it, while Cancel and a successful OK do not.
     */
    private void closeWindow() {
        setVisible(false);
        dispose();
    }

    /**
     * Parses the trimmed text as an Integer: "17" passes, while "", "17a" or "1.5" throw
     * NumberFormatException and show the format message. A negative number skips the lookup and is
     * reported as not found, and so is a key after which the agent holds no primary key. A
     * dtException whose root cause is ObjectNotFoundException gets the same not-found message, and
     * any other dtException goes to ShowError. In all of these cases the dialog stays open for
     * another try.
     */
    private void stdButtonOk1ActionPerformed(ActionEvent evt) {
        try {
            Integer id = new Integer(orderNumber.getText().trim());
            thWOrdersAgent wordersAgent = new thWOrdersAgent();
            // initByKey runs only for non-negative keys; for -5 the agent is never queried, and
            // the next check reports not found.
            if (id >= 0) {
                wordersAgent.initByKey(id);
            }
            if (id < 0 || wordersAgent.getVOPrimaryKey() == null) {
                Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.ObjectNotFoundException"));
            } else {
                // The dialog is disposed before WOrderEditor.open is called with the owner frame
                // and the parsed id.
                closeWindow();
                WOrderEditor.open(parent, id);
            }
        } catch (NumberFormatException e) {
            Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.NumberFormatException"));
        } catch (dtException e) {
            if (e.getRootCause() instanceof ObjectNotFoundException) {
                Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.ObjectNotFoundException"));
            } else Messenger.ShowError(e);
        }
    }
}
