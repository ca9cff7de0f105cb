/*
 * Edits one payment attached to a work order in a dialog built on thItemEditDialog. The static
 * fields are shared by every instance and pass values in from outside. setTitle must run before
 * the constructor, because postInit reads title only once, while paymentId is read only when
 * commitUserData runs. Choosing an order in nsOrder raises a primary-key event, and
 * orderComboBoxEventHappened then loads that order through ordersAgent and shows its open date and
 * its jobs-plus-components total. Pressing Enter in the payment sum re-signs it by
 * PaymentForm.documentType; validateFields then requires an order and a non-empty sum before
 * commitUserData fills the hidden author and payment id components.
 */
package bellarel.forms;

import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.gui.dtEvent;
import itd.th.gui.thItemEditDialog;
import itd.th.security.thAction;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.thesauri.distributionpayments.DistributionPaymentOrderStub;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.thesauri.worders.thWOrdersWestFilter;
import bellarel.util.texts;

/**
 * Platezh, propisyvaemyj k naradu
 */
public class DistributionPaymentForm extends thItemEditDialog {

    /**
     * Static, so all open forms share one value; commitUserData copies whatever it holds at commit
     * time, not the value present when the dialog was built.
     */
    private static Integer paymentId;
    private static Integer customerId;
    /**
     * Read only in postInit, so a later setTitle call does not retitle a dialog that already
     * exists.
     */
    private static String title;
    private static boolean datePeriodFieldClear;

    /**
     * Given to nsOrder as its lookup agent in postInit and reused by orderComboBoxEventHappened,
     * whose initByKey call loads the selected order into it before its properties are read.
     */
    private thWOrdersAgent ordersAgent = new thWOrdersAgent();

    /**
     * Must run after initComponents, because it dereferences nsOrder and the content panes that
     * exist only once the base dialog and initComponents have run.
     */
    private void postInit() {
        // Passes false for the MODIFY_TH action when configuring the order lookup's agent.
        ordersAgent.setAccess(thAction.MODIFY_TH, false);
        ordersAgent.setFilter(new thWOrdersWestFilter());
        nsOrder.setThAgent(ordersAgent);
        // The exact-class test means only dtPrimaryKeyChanged itself triggers a reload; other
        // event types, and any subclass of it, are ignored.
        nsOrder.addDtEventListener((dtEvent e) -> {
            if (e.getClass().equals(dtPrimaryKeyChanged.class)) {
                orderComboBoxEventHappened();
            }
        });
        // These components sit in the hidden pane, so the user never sees or edits them;
        // commitUserData fills both values.
        getHiddenContentPane().add(dt_author = new dtIntegerComponent("dt_author"));
        getHiddenContentPane().add(dt_paymentId = new dtIntegerComponent("dt_paymentId"));

        // The same text becomes the window title, the header and the title string.
        getDialog().setTitle(title);
        setHeaderString(title);
        setTitleString(title);
    }

    public DistributionPaymentForm() {
        // The order matters: postInit needs the components that initComponents creates.
        initComponents();
        postInit();
    }

    /**
     * Checks run in order and stop at the first failure, which shows a localized message and
     * returns false. Only emptiness of the payment sum is tested here; parsing happens in
     * setPaymentSum when Enter is pressed.
     */
    @Override
    public boolean validateFields() {
        // A null key means no order has been chosen in nsOrder.
        if (nsOrder.getAgent().getVOPrimaryKey() == null) {
            Messenger.ShowMessage(texts.getString("bellarel.DistributionPaymentForm.validate.noOrder"));
            return false;
        }

        if (paymentSumTextField.getText().isEmpty()) {
            Messenger.ShowMessage(texts.getString("bellarel.DistributionPaymentForm.validate.noPayedSum"));
            return false;
        }

        return true;
    }

    @Override
    public boolean commitUserData() {
        // The author comes from PaymentForm's user, not from anything entered on this form.
        dt_author.setValue(PaymentForm.getUser());
        // Uses the static paymentId as it stands now, so setPaymentId must be called before the
        // user commits.
        dt_paymentId.setValue(paymentId);
        
        // Always reports success; all checks live in validateFields.
        return true;
    }

    /**
     * Runs on each primary-key change of nsOrder. A non-null key loads the order and fills date
     * and sum; a null key clears both, so a deselected order's values do not linger on screen.
     */
    private void orderComboBoxEventHappened() {
        try {
            Integer key = nsOrder.getAgent().getVOPrimaryKey();
            if (key != null) {
                ordersAgent.initByKey(key);
                // The single open-date property feeds both the date part and the time part of the
                // panel.
                orderDate.setDate((ordersAgent.getVOProperty(WorkOrderEntity.FLD_OPEN_DATE)));
                orderDate.setTime(ordersAgent.getVOProperty(WorkOrderEntity.FLD_OPEN_DATE));

                Double jobsSum = ordersAgent.getVOProperty(WorkOrderEntity.FLD_JOBS_SUM);
                Double componentsSum = ordersAgent.getVOProperty(WorkOrderEntity.FLD_COMPONENTS_SUM);
                
                // Example: jobs 120.5 and components 30.25 give 150.75, which
                // roundUpDoubleToTextField then formats for the read-only sum field.
                Double orderSum = jobsSum + componentsSum;
                
                orderSumTextField.setText(PaymentForm.roundUpDoubleToTextField(orderSum)); 
                               
            } else {
                orderDate.clear();
                orderSumTextField.setText("");
            }
        } catch (dtException e) {
            Messenger.ShowMessage(e.getMessage());
        }
    }

    /**
     * Parses the field as a double and rewrites it by PaymentForm.documentType: 0 forces a
     * non-negative value (-50 becomes 50), 1 forces a non-positive value (50 becomes -50), 2 keeps
     * the sign. Any other type leaves the text as typed. Text that does not parse, an empty field
     * included, shows an error and also leaves the text unchanged.
     */
    private static void setPaymentSum(JTextField textField) {
        try {
            double paymentSum = new Double(textField.getText());
            
            // documentType is static state in PaymentForm, set outside this class and shared by
            // every form.
            switch (PaymentForm.documentType) {
            case 0: 
                textField.setText(PaymentForm.roundUpDoubleToTextField(paymentSum >= 0.0 ? paymentSum : -paymentSum)); 
                return;
            case 1: 
                textField.setText(PaymentForm.roundUpDoubleToTextField(paymentSum <=  0.0 ? paymentSum : -paymentSum)); 
                return;
            case 2: 
                textField.setText(PaymentForm.roundUpDoubleToTextField(paymentSum)); 
                return;
            } 
            
        } catch (NumberFormatException e) {
            Messenger.ShowMessage(texts.getString("bellarel.PaymentsForm.validate.incorrectPaymentSum"));
        }
    }

    /**
     * @param paymentId the paymentId to set
     */
    public static void setPaymentId(Integer paymentId) {
        // Read by commitUserData, so the value present at commit time is the one written to the
        // hidden component.
        DistributionPaymentForm.paymentId = paymentId;
    }

    /**
     * @return the paymentId
     */
    public static Integer getPaymentId() {
        return paymentId;
    }

    /**
     * @return the customerId
     */
    public static Integer getCustomerId() {
        return customerId;
    }

    /**
     * @param aCustomerId the customerId to set
     */
    public static void setCustomerId(Integer aCustomerId) {
        customerId = aCustomerId;
    }
    
   
    /**
     * @param aTitle the title to set
     */
    public static void setTitle(String aTitle) {
        // Affects only forms constructed after the call.
        title = aTitle;
    }    

    /**
     * @return the datePeriodFieldClear
     */
    public static boolean isDatePeriodFieldClear() {
        return datePeriodFieldClear;
    }

    /**
     * @param aDatePeriodFieldClear the datePeriodFieldClear to set
     */
    public static void setDatePeriodFieldClear(boolean aDatePeriodFieldClear) {
        datePeriodFieldClear = aDatePeriodFieldClear;
    }

    private dtIntegerComponent dt_author;
    private dtIntegerComponent dt_paymentId;
    /**
     * Disabled display of the chosen order's open date; only code fills it.
     */
    private DateTimeFieldPanel orderDate;
    /**
     * Order lookup whose primary-key changes drive the date and order sum fields.
     */
    private DistributionPaymentOrderStub nsOrder;
    private JLabel orderDateLabel;
    private JLabel orderSumLabel;
    /**
     * Read-only; filled from the order's jobs and components sums.
     */
    private JTextField orderSumTextField;
    private JLabel paymentSumLabel;
    /**
     * Entered by the user; pressing Enter normalizes its sign through setPaymentSum.
     */
    private JTextField paymentSumTextField;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")    
    private void initComponents() {

        paymentSumLabel = new JLabel();
        paymentSumTextField = new JTextField();
        orderDateLabel = new JLabel();
        orderSumLabel = new JLabel();
        orderSumTextField = new JTextField();
        orderDate = new DateTimeFieldPanel();
        nsOrder = new DistributionPaymentOrderStub();

        setPreferredSize(new Dimension(383, 240));


        // Font style 0 is plain and 1 is bold throughout this method: labels plain, values bold.
        paymentSumLabel.setFont(new Font("Dialog", 0, 12));
        paymentSumLabel.setText(texts.getString("thFork.TableCaption.orderSumPayed"));
        paymentSumLabel.setPreferredSize(new Dimension(150, 15));


        paymentSumTextField.setFont(new Font("Dialog", 1, 12));
        paymentSumTextField.setName("dt_paymentSum");
        paymentSumTextField.setPreferredSize(new Dimension(189, 22));
        // A JTextField fires its action event when Enter is pressed, which is what starts the sign
        // normalization.
        paymentSumTextField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                paymentSumTextFieldActionPerformed(evt);
            }
        });

        orderDateLabel.setFont(new Font("Dialog", 0, 12));
        orderDateLabel.setText(texts.getString("thFork.TableCaption.orderDate"));
        orderDateLabel.setPreferredSize(new Dimension(150, 24));


        orderSumLabel.setFont(new Font("Dialog", 0, 12));
        orderSumLabel.setText(texts.getString("thFork.TableCaption.orderSum"));
        orderSumLabel.setPreferredSize(new Dimension(150, 15));


        // Display only; its text comes from orderComboBoxEventHappened.
        orderSumTextField.setEditable(false);
        orderSumTextField.setFont(new Font("Dialog", 1, 12));
        orderSumTextField.setName("dt_orderSum");
        orderSumTextField.setPreferredSize(new Dimension(189, 22));


        // Disabled for the same reason; the date comes from the selected order.
        orderDate.setEnabled(false);
        orderDate.setName("dt_orderDate");


        nsOrder.setItemName(texts.getString("bellarel.WOrderEditor.title"));
        nsOrder.setName("dt_orderId");

        // Horizontal layout: 20-pixel margins on both sides, nsOrder spanning the full width, and
        // below it three rows where each label keeps its preferred width and its field stretches
        // to take the rest.
        GroupLayout layout = new GroupLayout(getItemEditContentPane());
        getItemEditContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(nsOrder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(orderSumLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(orderSumTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(orderDateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(orderDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(paymentSumLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(paymentSumTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(20, 20, 20))
                );
        // Vertical layout: nsOrder on top, then the date, order sum and payment sum rows separated
        // by related gaps; the date row aligns bottom edges, the sum rows align on text baseline,
        // and 20-pixel gaps frame top and bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(nsOrder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(orderDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(orderDateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(orderSumLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(orderSumTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(paymentSumLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(paymentSumTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
                );
    }// </editor-fold>//GEN-END:initComponents

    private void paymentSumTextFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_paymentSumTextFieldActionPerformed
     
        // Reformats the field in place; validateFields later checks only that it is not empty.
        setPaymentSum(paymentSumTextField);
        
    }//GEN-LAST:event_paymentSumTextFieldActionPerformed
}
