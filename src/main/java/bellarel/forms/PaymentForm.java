/*
 * Edits one payment document in a Swing dialog and spreads its sum over work orders. The header
 * fields are read from and written to the agent held by the inner panel, and a search panel lists
 * the distribution rows that link this payment to orders. The constructors run init, which builds
 * the widgets, either loads a stored record or fills in defaults, and then sets up the
 * distribution panel. Save and OK both go through commitAllData: it validates, commits the header
 * and, the first time a saved payment is closed, adds each row's sum to its order's paid amount.
 * The static documentType and the static setters on DistributionPaymentForm are shared by every
 * open instance, and they are reset when the window closes.
 */
package bellarel.forms;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.dtPropertyAccessException;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVO;
import itd.resources.appprop.AppProperty;
import itd.th.forms.thSearchPanel;
import itd.th.security.thAction;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import itd.th.vo.ThClass;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb3.entity.DistributionPaymentEntity;
import bellarel.ejb3.entity.PaymentEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.customers.thCustomerParamsNorthFilter;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.distributionpayments.DistributionPaymentOrderStub;
import bellarel.thesauri.distributionpayments.thDistributionPaymentAgent;
import bellarel.thesauri.employeedivision.thEmployeeDivisionAgent;
import bellarel.thesauri.payments.thPaymentAgent;
import bellarel.thesauri.payments.thPaymentModel;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.util.texts;

/**
 * Форма платежа.
 *
 */
public class PaymentForm extends thItemDialog implements thItemResult {

    /**
     * Index of the selected document type, shared by all instances because it is static.
     * setDocumentType writes it, init resets it to 0, and setPaymentSum and validateFields read
     * it. 0 keeps the sum positive, 1 makes it negative, and 2 forces it to zero and makes it
     * read-only.
     */
    protected static int documentType;
    /**
     * Result reported by getResult. It starts at 2 and becomes 1 after any successful
     * commitAllData, even if the dialog is then cancelled.
     */
    private int iResult = 2;
    /**
     * Agent for distribution rows. initDistributionPaymentDuties hands it to
     * distributionPaymentPanel, and initFromWorderEditor also uses it directly to create a row.
     */
    private thDistributionPaymentAgent distributionPaymentAgent = new thDistributionPaymentAgent();
    /**
     * Loads and updates work orders. The work-order constructor replaces it with the caller's
     * agent, and processDataFromDistributionPaymentPanel reuses it for each order in turn.
     */
    private thWOrdersAgent ordersAgent = new thWOrdersAgent();
    /**
     * Backs the customer lookup. initNsCustomer removes its modify right and gives it a filter
     * before attaching it.
     */
    private thCustomersAgent customersAgent = new thCustomersAgent();
    /**
     * A payment agent separate from the one installed on panel. It serves getSumOrderPart queries
     * and, in validateFields, reloads the stored record; commitAllData declares a local variable
     * with the same name that refers to the panel's agent instead.
     */
    private thPaymentAgent paymentAgent = new thPaymentAgent();

    /**
     * Конструктор по умолчанию.
     */
    public PaymentForm() {
    }

    /**
     * Конструктор для создания платежа по заказ-наряду.
     */
    public PaymentForm(Frame parent, boolean mode, Integer customerId, Integer orderId, thWOrdersAgent wOrdersAgent) {
        // The steps run in a required order: build a new payment, save it and add a row for the
        // order, then re-apply the document type so the title and the sign of the sum are set
        // before the dialog is shown.
        super(parent, mode);
        // Swapped in before init so that initFromWorderEditor reads the order through the caller's
        // agent.
        this.ordersAgent = wOrdersAgent;
        // A null key takes the new-payment branch of init.
        init(null);
        this.initFromWorderEditor(customerId, orderId);
        this.documentTypeComboBoxActionPerformed(null);
        setVisible(true);
    }

    /**
     * Конструктор для данного родителя и ключа.
     */
    public PaymentForm(Dialog parent, boolean mode, Integer key) {
        // Unlike the work-order constructor, this one does not show the dialog; tryToOpen calls
        // setVisible afterwards.
        super(parent, mode);
        init(key);
    }

    /**
     * Конструктор для данного родителя и ключа.
     */
    public PaymentForm(java.awt.Frame parent, boolean mode, Integer key) {
        // Same as the Dialog-parent constructor; the form stays hidden until setVisible is called.
        super(parent, mode);
        init(key);
    }

    /**
     * Инициализация компонентов формы при её открытии из окна заказ-наряда.
     */
    private void initFromWorderEditor(Integer customerId, Integer orderId) {
        // Selects the customer, saves the payment so it gets a key, then writes one distribution
        // row that ties the payment to the order.
        try {
            nsCustomer.getAgent().initByKey(customerId);
            commentTextArea.setText(texts.getString("bellarel.Workshop.worder.createPaymentFromOrder"));
            // Saving first is required because the row's payment id is taken from getPrimaryKey.
            // If validation fails, the key stays null and the row is written without a payment id.
            saveButtonActionPerformed(null);
            ordersAgent.initByKey(orderId);
            distributionPaymentAgent.setVOProperty(DistributionPaymentEntity.FLD_AUTHOR, getUser());
            distributionPaymentAgent.setVOProperty(DistributionPaymentEntity.FLD_ORDER_ID, orderId);
            distributionPaymentAgent.setVOProperty(DistributionPaymentEntity.FLD_ORDER_DATE, ordersAgent.getVOProperty(WorkOrderEntity.FLD_OPEN_DATE));
            // The order total is the components sum plus the jobs sum; for example 300.00 + 200.00
            // = 500.00. A null in either property throws on unboxing, and the catch below shows
            // the error.
            Double orderSum = (Double) ordersAgent.getVOProperty(WorkOrderEntity.FLD_COMPONENTS_SUM) + (Double) ordersAgent.getVOProperty(WorkOrderEntity.FLD_JOBS_SUM);
            distributionPaymentAgent.setVOProperty(DistributionPaymentEntity.FLD_ORDER_SUM, orderSum);
            // The outstanding debt is the total minus what getSumOrderPart reports as already paid
            // for the order. With a total of 500.00 and 350.00 paid, the row gets 150.00; with
            // 520.00 paid, the debt is -20.00 and the row is clamped to 0.0.
            double debtOrder = orderSum - paymentAgent.getSumOrderPart(orderId, null, null);
            distributionPaymentAgent.setVOProperty(DistributionPaymentEntity.FLD_PAYMENT_SUM, debtOrder <= 0.0 ? 0.0 : debtOrder);
            distributionPaymentAgent.setVOProperty(DistributionPaymentEntity.FLD_PAYMENT_ID, getPrimaryKey());
            // Writes the new row, and locate refreshes the panel so the row appears.
            distributionPaymentAgent.commit();
            distributionPaymentPanel.locate();
        } catch (Exception e) {
            // Any failure is shown to the user; steps already committed, such as the saved
            // payment, stay in place.
            Messenger.ShowError(e);
        }
    }

    /**
     * Инициализация компонентов формы при её открытии.
     */
    private void init(Integer key) {
        // Builds the widgets and fills them either with defaults (key is null) or from the stored
        // payment, then configures the distribution panel and the listeners.
        try {
            // Reset because the static value may still hold another form's document type.
            documentType = 0;
            // Must run before anything else here, since every widget field is null until it does.
            initComponents();
            // getAgent reads panel.getAgent, so this new agent carries every header read and write
            // for the lifetime of the form.
            panel.setAgent(new thPaymentAgent());
            initNsCustomer();
            if (key == null) {

                // Current date and time.
                Date date = getNewDate();
                paymentDate.setDate(date);
                paymentDate.setTime(date);
                paymentSumTextField.setText(roundUpDoubleToTextField(0d));
                // The default division comes from the BELLAREL_NAME application property and is
                // left unset when that property is missing.
                AppProperty appProperty = dtAppPropertiesManagerFactory.getManager()
                        .getProperty(BellaRelProps.BELLAREL_NAME);
                if (appProperty != null) {
                    divisionComboBox.setItem(appProperty.getIntValue());
                }
                setTitle(this.getDocumentTitle());
                // Publishes the title on the static DistributionPaymentForm.
                DistributionPaymentForm.setTitle(getDocumentTitle());
            } else {
                // Loads the stored record, after which each property is copied into its widget. A
                // null in any property cast to Integer fails on unboxing and ends up in the catch
                // below.
                getAgent().initByKey(key);
                thPaymentAgent agent = (thPaymentAgent) getAgent();
                paymentsNumber.setText(String.valueOf(agent.getVOPrimaryKey()));
                if (agent.getVOProperty(PaymentEntity.FLD_PAYED_DATE) != null) {
                    paymentDate.setDate((Date) agent.getVOProperty(PaymentEntity.FLD_PAYED_DATE));
                    paymentDate.setTime((Date) agent.getVOProperty(PaymentEntity.FLD_PAYED_DATE));
                }
                // The sum is written before the document type is selected, because selecting the
                // type reformats whatever text is already in the field.
                paymentSumTextField.setText(roundUpDoubleToTextField((Double) agent.getVOProperty(PaymentEntity.FLD_PAYMENT_SUM)));
                nsCustomer.getAgent().initByKey(agent.getVOProperty(PaymentEntity.FLD_CUSTOMER_ID));
                // The stored payment type is used directly as a combo index, which matches what
                // commitAllData saves.
                paymentTypeComboBox.setSelectedIndex((Integer) agent.getVOProperty(PaymentEntity.FLD_PAYMENT_TYPE));
                divisionComboBox.setItem(agent.getVOProperty(PaymentEntity.FLD_DIVISION_ID));
                // JComboBox.setSelectedIndex fires the action listener, so
                // documentTypeComboBoxActionPerformed runs here: it updates documentType and the
                // title and re-signs the sum.
                documentTypeComboBox.setSelectedIndex((Integer) agent.getVOProperty(PaymentEntity.FLD_DOCUMENT_TYPE));
                // The flags are stored as 1 or 0; any value other than 1 reads as unchecked.
                automaticDistributionCheckBox.setSelected((Integer) agent.getVOProperty(PaymentEntity.FLD_AUTOMATIC_DISTRIBUTION) == 1);
                commentTextArea.setText((String) agent.getVOProperty(PaymentEntity.FLD_COMMENT));
                closeCheckBox.setSelected((Integer) agent.getVOProperty(PaymentEntity.FLD_CLOSE) == 1);
                // Shows the document type followed by the numero sign and the payment key.
                setTitle(this.getDocumentTitle() + " \u2116" + this.paymentsNumber.getText());
            }
            // Blank when there is no default currency or it cannot be read.
            currency.setText(getCurrencyName());
            // The checkbox itself is disabled in initComponents, so it only reflects the stored
            // flag, and the button follows it.
            automaticDistributionButton.setEnabled(automaticDistributionCheckBox.isSelected());
            // Runs after the close flag is loaded so that a closed payment opens read-only.
            setEnabledElementsIfClosedDocument();
            // The agent has to be bound to the panel before initDistributionPaymentPanel sets the
            // panel's buttons and locates rows.
            initDistributionPaymentDuties();
            initDistributionPaymentPanel();
            // Only an event whose class is exactly dtPrimaryKeyChanged republishes the customer;
            // subclasses and all other dtEvents are ignored.
            nsCustomer.addDtEventListener((dtEvent e) -> {
                if (e.getClass().equals(dtPrimaryKeyChanged.class)) {
                    customerComboBoxEventHappened();
                }
            });
            // The flag stays true while this form is open. Both the windowClosing handler and
            // closeWindow set it back to false and clear the customer id.
            DistributionPaymentForm.setDatePeriodFieldClear(true);
            this.addWindowListener(new WindowAdapter() {

                // Covers closing from the title bar, which bypasses closeWindow; dispose alone
                // does not send windowClosing.
                public void windowClosing(WindowEvent windowEvent) {
                    DistributionPaymentForm.setCustomerId(null);
                    DistributionPaymentForm.setDatePeriodFieldClear(false);
                }
            });
        } catch (Exception e) {
            Messenger.ShowError(e);
        }
    }

    private void initNsCustomer() {
        // Turns off modification through the lookup and restricts it with the customer filter
        // before attaching the agent.
        customersAgent.setAccess(thAction.MODIFY_TH, false);
        customersAgent.setFilter(new thCustomerParamsNorthFilter());
        nsCustomer.setThAgent(customersAgent);
    }

    /**
     * Конфигурирование панели для работы с агентом "Распределение платежей".
     */
    private void initDistributionPaymentDuties() {
        // Clears any north filter class. For a saved payment, rows can be modified only while the
        // payment is not closed; a new payment keeps the agent's default access.
        distributionPaymentAgent.setFilterNorthClass(null);
        if (!isNew()) {
            distributionPaymentAgent.setAccess(thAction.MODIFY_TH, !closeCheckBox.isSelected());
        }
        // Binds the agent, then turns off closing after create, commit on item selection and the
        // close-item action.
        distributionPaymentPanel.init(distributionPaymentAgent);
        distributionPaymentPanel.setCloseAfterCreate(false);
        distributionPaymentPanel.setSelectItemCommit(false);
        distributionPaymentPanel.setCloseItemEnabled(false);
    }

    /**
     * Конфигурирование панели для работы с агентом "Распределение платежей" из окна платёжных документов.
     */
    private void initDistributionPaymentPanel() {
        try {
            // Only acts on a saved payment, since rows need a payment id. For a new payment the
            // panel stays empty until the first commitAllData calls this again.
            if (!isNew()) {
                // Published through the static setter together with the customer id.
                DistributionPaymentForm.setPaymentId((Integer) getPrimaryKey());
                customerComboBoxEventHappened();
                // Create, edit and delete stay enabled only while the payment is not closed.
                boolean closeCheckBoxFlag = !closeCheckBox.isSelected();
                distributionPaymentPanel.setCreateItemEnabled(closeCheckBoxFlag);
                distributionPaymentPanel.setEditItemEnabled(closeCheckBoxFlag);
                distributionPaymentPanel.setDeleteItemEnabled(closeCheckBoxFlag);
                // Reloads the rows shown in the panel.
                distributionPaymentPanel.locate();
            }
        } catch (Exception e) {
            Messenger.ShowError(e);
        }
    }

    /**
     * Обработка данных окна "Документы платежей" и передача их в окно "Оплаченные суммы".
     */
    private void processDataFromDistributionPaymentPanel() {
        // For each row with a nonzero sum, adds that sum to its order's paid amount and stamps the
        // paid date once the order is fully paid. Example: jobs 200 + components 300 = 500, paid
        // 350, row 150, so the order's paid amount becomes 500. An exception stops the loop, and
        // orders committed before it keep their changes.
        try {
            for (dtVO vo : distributionPaymentPanel.getVOArray().getArray()) {
                Integer orderId = (Integer) vo.getProp(DistributionPaymentEntity.FLD_ORDER_ID);
                Double paymentSum = (Double) vo.getProp(DistributionPaymentEntity.FLD_PAYMENT_SUM);
                // A null row sum fails on unboxing and goes to the catch.
                if (paymentSum != 0) {
                    ordersAgent.initByKey(orderId);
                    Double orderJobSum = (Double) ordersAgent.getVOProperty(WorkOrderEntity.FLD_JOBS_SUM);
                    Double orderComponentsSum = (Double) ordersAgent.getVOProperty(WorkOrderEntity.FLD_COMPONENTS_SUM);
                    Double orderSum = orderJobSum + orderComponentsSum;
                    Double orderPayedSum = (Double) ordersAgent.getVOProperty(WorkOrderEntity.FLD_PAYED);
                    Double result = orderPayedSum + paymentSum;
                    ordersAgent.setVOProperty(WorkOrderEntity.FLD_PAYED, result);
                    // The test uses getSumOrderPart, a query through the separate paymentAgent,
                    // not the FLD_PAYED value set just above. The paid date is set when that query
                    // reports at least the order total.
                    if (paymentAgent.getSumOrderPart(orderId, null, null) >= orderSum) {
                        ordersAgent.setVOProperty(WorkOrderEntity.FLD_PAYED_DATE, getNewDate());
                    }
                    ordersAgent.commit();
                }
            }
        } catch (Exception e) {
            Messenger.ShowError(e);
        }
    }

    /**
     * Дополнительное действие, выполняющееся при нажатии на кнопку создания строки.
     *
     * @return создание платежного документа, либо нет.
     */
    private boolean actionCreate() {
        // Called through the panel's additionalActionOnCreate hook before a row is created. A new
        // payment is saved first so the row can reference its key; the result of that save is
        // returned to the hook, and a payment that is already saved returns true.
        if (isNew()) {
            return commitAllData();
        }
        return true;
    }

    /**
     * Refreshes the title, adding the number only for a saved payment, and copies the combo index
     * into the static documentType that setPaymentSum reads.
     */
    private void setDocumentType() {
        String title = getDocumentTitle();
        if (isNew()) {
            setTitle(title);
        } else {
            setTitle(title + " \u2116" + this.paymentsNumber.getText());
        }
        DistributionPaymentForm.setTitle(title);
        documentType = documentTypeComboBox.getSelectedIndex();
    }

    /**
     * Indexes the same array that backs documentTypeComboBox, so the title matches the text shown
     * in the combo.
     */
    private String getDocumentTitle() {
        return thPaymentModel.documentTypeModel[documentTypeComboBox.getSelectedIndex()];
    }

    /**
     * Задание сумме платежа вида в зависимости от типа документа.
     */
    private void setPaymentSum(JTextField textField) {
        // Runs only while closeCheckBox is enabled, which setEnabledElementsIfClosedDocument turns
        // off once the payment is closed, so a closed sum is never rewritten.
        if (closeCheckBox.isEnabled()) {
            try {
                // An empty or non-numeric text throws NumberFormatException, which shows the
                // incorrect-sum message and leaves the text as it is.
                double paymentSum = new Double(textField.getText());
                switch (documentType) {
                    case 0:
                        // Type 0 forces a positive sum; "-150.5" becomes "150.50".
                        textField.setText(roundUpDoubleToTextField(Math.abs(paymentSum)));
                        textField.setEditable(true);
                        break;
                    case 1:
                        // Type 1 forces a negative sum; "150.5" becomes "-150.50". Zero is written
                        // as "0.00" so the field never shows "-0.00".
                        textField.setText(Math.abs(paymentSum) == 0 ? "0.00" : roundUpDoubleToTextField(-Math.abs(paymentSum)));
                        textField.setEditable(true);
                        break;
                    case 2:
                        // Type 2 always carries a zero sum and locks the field.
                        textField.setText("0.00");
                        textField.setEditable(false);
                        break;
                }
            } catch (NumberFormatException e) {
                Messenger.ShowMessage(texts.getString("bellarel.PaymentsForm.validate.incorrectPaymentSum"));
            } catch (Exception e) {
                Messenger.ShowError(e);
            }
        }
    }

    /**
     * Задание доступности компонентов при открытии платежа со статусом "Закрыт".
     */
    private void setEnabledElementsIfClosedDocument() {
        // Every header control is editable only while the payment is not closed. Type 2 keeps the
        // sum locked even when the payment is open.
        boolean closeCheckBoxFlag = !closeCheckBox.isSelected();
        closeCheckBox.setEnabled(closeCheckBoxFlag);
        paymentDate.setEnabled(closeCheckBoxFlag);
        nsCustomer.setEditable(closeCheckBoxFlag);
        paymentTypeComboBox.setEnabled(closeCheckBoxFlag);
        divisionComboBox.setEditable(closeCheckBoxFlag);
        documentTypeComboBox.setEnabled(closeCheckBoxFlag);
        if (documentTypeComboBox.getSelectedIndex() == 2) {
            paymentSumTextField.setEditable(false);
        } else {
            paymentSumTextField.setEditable(closeCheckBoxFlag);
        }
        // Only switches the status label to closed; it never switches back to open.
        if (closeCheckBox.isSelected()) {
            paymentStatus.setText(texts.getString("bellarel.paymentStatus.closed"));
        }
    }

    /**
     * Same static reset as the windowClosing handler, then hides and disposes the dialog.
     */
    private void closeWindow() {
        DistributionPaymentForm.setCustomerId(null);
        DistributionPaymentForm.setDatePeriodFieldClear(false);
        setVisible(false);
        this.dispose();
    }

    /**
     * Validates, copies the widgets into the panel's agent and commits, then sets the process
     * flags and refreshes the UI. Returns true only if every step succeeded; a dtException is
     * shown and false is returned.
     */
    private boolean commitAllData() {
        boolean result = false;
        try {
            if (validateFields()) {
                // Captured before commit, because the commit gives a new payment its key and isNew
                // would then return false.
                boolean isNew = isNew();
                // Local variable that hides the field of the same name; here it is the panel's
                // agent.
                thPaymentAgent paymentAgent = (thPaymentAgent) getAgent();
                paymentAgent.setVOProperty(PaymentEntity.FLD_PAYED_DATE, paymentDate.getTime());
                // Safe to parse here because validateFields has already parsed the same text.
                paymentAgent.setVOProperty(PaymentEntity.FLD_PAYMENT_SUM, new Double(paymentSumTextField.getText()));
                paymentAgent.setVOProperty(PaymentEntity.FLD_CUSTOMER_ID, nsCustomer.getAgent().getVOPrimaryKey());
                paymentAgent.setVOProperty(PaymentEntity.FLD_PAYMENT_TYPE, paymentTypeComboBox.getSelectedIndex());
                paymentAgent.setVOProperty(PaymentEntity.FLD_DIVISION_ID, divisionComboBox.getAgent().getVOPrimaryKey());
                paymentAgent.setVOProperty(PaymentEntity.FLD_DOCUMENT_TYPE, documentTypeComboBox.getSelectedIndex());
                paymentAgent.setVOProperty(PaymentEntity.FLD_AUTOMATIC_DISTRIBUTION, automaticDistributionCheckBox.isSelected() ? 1 : 0);
                paymentAgent.setVOProperty(PaymentEntity.FLD_CLOSE, closeCheckBox.isSelected() ? 1 : 0);
                paymentAgent.setVOProperty(PaymentEntity.FLD_COMMENT, commentTextArea.getText());
                paymentAgent.setVOProperty(PaymentEntity.FLD_AUTHOR, getUser());
                // The first commit stores the header and, for a new payment, creates the key used
                // below.
                paymentAgent.commit();
                if (isNew) {
                    // A newly created payment is marked unprocessed. Even if the close box was
                    // checked in this same save, its rows are applied to orders only on a later
                    // save.
                    paymentAgent.setVOProperty(PaymentEntity.FLD_PROCESS, 0);
                    paymentAgent.setVOProperty(PaymentEntity.FLD_UNPROCESS, 1);
                    paymentAgent.commit();
                } else if (closeCheckBox.isSelected()) {
                    // Orders are updated only once per payment: FLD_PROCESS is 0 before the first
                    // closing save and is set to 1 right after.
                    if ((Integer) paymentAgent.getVOProperty(PaymentEntity.FLD_PROCESS) == 0 ) {
                        processDataFromDistributionPaymentPanel();
                        paymentAgent.setVOProperty(PaymentEntity.FLD_PROCESS, 1);
                        paymentAgent.setVOProperty(PaymentEntity.FLD_UNPROCESS, 0);
                        paymentAgent.commit();
                    }
                }
                if (isNew) {
                    // Shows the newly assigned key as the payment number.
                    paymentsNumber.setText(String.valueOf(getAgent().getVOPrimaryKey()));
                }
                iResult = 1;
                result = true;
                setEnabledElementsIfClosedDocument();
                // After closing, the rows can no longer be modified, and
                // initDistributionPaymentPanel disables the panel's buttons to match.
                distributionPaymentAgent.setAccess(thAction.MODIFY_TH, !closeCheckBox.isSelected());
                initDistributionPaymentPanel();
            }
        } catch (dtException ex) {
            Messenger.ShowError(ex);
        }
        return result;
    }

    /**
     * Проверка полей окна на заполнение существующими значениями.
     */
    private boolean validateFields() {
        // Checks run in order, and the first failure shows its message and returns false: date,
        // customer, sum format and auto-fill, closed-sum match, sign, then the unpaid-part check.
        if (paymentDate.getTime() == null) {
            Messenger.ShowMessage(texts.getString("bellarel.PaymentsForm.validate.paymentDate"));
            return false;
        } else if (nsCustomer.getVO().getPrimaryKey() == null) {
            Messenger.ShowMessage(texts.getString("bellarel.PaymentsForm.validate.customer"));
            return false;
        }
        try {
            // Outside type 2, an empty or zero sum is replaced by the total of the rows; rows of
            // 100 and 50.25 give "150.25", and no rows give "0.00".
            if (documentType != 2 && (paymentSumTextField.getText().isEmpty() || Math.abs(new Double(paymentSumTextField.getText())) == 0)) {
                paymentSumTextField.setText(roundUpDoubleToTextField(getOrdersSumFromTable()));
            }
            boolean closeCheckBoxFlag = closeCheckBox.isSelected();
            // суммы сравниваются с точностью до копеек, как они показаны в поле
            if (closeCheckBoxFlag && !roundUpDoubleToTextField(getOrdersSumFromTable())
                    .equals(roundUpDoubleToTextField(new Double(paymentSumTextField.getText())))) {
                Messenger.ShowMessage(texts.getString("bellarel.PaymentsForm.validate.noEqualsPayedSumAndOrdersSum"));
                return false;
            }
            double paymentSum = new Double(paymentSumTextField.getText());
            // When closing, type 0 rejects a negative sum and type 1 rejects a positive one; a
            // zero sum passes both checks.
            if (closeCheckBoxFlag && documentType == 0 && paymentSum < 0) {
                Messenger.ShowMessage(texts.getString("bellarel.PaymentsForm.validate.incorrectPositivePaymentSum"));
                return false;
            } else if (closeCheckBoxFlag && documentType == 1 && paymentSum > 0) {
                Messenger.ShowMessage(texts.getString("bellarel.PaymentsForm.validate.incorrectNegativePaymentSum"));
                return false;
            }
        } catch (NumberFormatException e) {
            Messenger.ShowMessage(texts.getString("bellarel.PaymentsForm.validate.incorrectPaymentSum"));
            return false;
        }
        // For a saved payment, the stored record is reloaded into the separate paymentAgent to
        // read its process flag. Negative rows are checked only when a type other than 0 is being
        // closed and has not been processed yet.
        if (!isNew()) {
            try {
                paymentAgent.initByKey(getPrimaryKey());
                boolean canProcess = (Integer) paymentAgent.getVOProperty(PaymentEntity.FLD_PROCESS) == 0;
                if (closeCheckBox.isSelected() && documentType != 0 && canProcess) {
                    if (!checkUnpayedPart()) {
                        return false;
                    }
                }
            } catch (dtException e) {
                // A dtException here is shown, but validation still returns true.
                Messenger.ShowError(e);
            }
        }
        return true;
    }

    /**
     * A payment counts as new until its first commit gives the agent a primary key.
     */
    private boolean isNew() {
        return getPrimaryKey() == null;
    }

    private Integer getPrimaryKey() {
        return (Integer) getAgent().getVOPrimaryKey();
    }

    /**
     * Current date and time, used for a new payment's date and for an order's paid date.
     */
    private Date getNewDate() {
        return new Date();
    }

    /**
     * Получение названия валюты по умолчанию.
     *
     * @return название валюты по умолчанию.
     */
    private String getCurrencyName() {
        // Returns the name of the default currency, or "" when there is none or its name cannot be
        // read.
        try {
            dtVO currency = thCurrenciesAgent.getDefaultCurrency();
            if (currency == null) {
                return "";
            }
            return (String) currency.getProp(ThClass.FLD_NAME);
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
            return "";
        }
    }

    /**
     * Получение суммы распределённых платежей из панели распределения.
     *
     * @return сумма распределённых платежей.
     */
    private Double getOrdersSumFromTable() {
        // Adds up FLD_PAYMENT_SUM over the rows currently loaded in the panel. No rows give 0.0,
        // and if an error occurs the sum gathered so far is returned.
        Double sum = (double) 0;
        try {
            for (dtVO vo : distributionPaymentPanel.getVOArray().getArray()) {
                sum += (Double) vo.getProp(DistributionPaymentEntity.FLD_PAYMENT_SUM);
            }
        } catch (Exception e) {
            Messenger.ShowError(e);
        }
        return sum;
    }

    private void customerComboBoxEventHappened() {
        // Publishes the current customer key, which may be null, on the static
        // DistributionPaymentForm.
        DistributionPaymentForm.setCustomerId(nsCustomer.getAgent().getVOPrimaryKey());
    }

    /**
     * Проверка деталей платежа на отрицательную оплаченную часть заказа при записи новой строки или редактировании существующей.
     *
     * @return отрицательная оплаченная часть заказа отсутствует, либо нет.
     */
    private boolean checkUnpayedPart() {
        // For each row, asks getSumOrderPart for the order's paid part, passing the row's key and
        // the payment date formatted as a string. A negative row fails when it would push that
        // part below zero: a row of -80 against 50 gives -30 and shows the message with the order
        // id, while a row of -40 leaves 10 and passes. Positive rows always pass.
        try {
            for (dtVO vo : distributionPaymentPanel.getVOArray().getArray()) {
                Integer orderId = (Integer) vo.getProp(DistributionPaymentEntity.FLD_ORDER_ID);
                Integer paymentId = (Integer) vo.getPrimaryKey();
                Double paymentSum = (Double) vo.getProp(DistributionPaymentEntity.FLD_PAYMENT_SUM);
                double payedOrderPart = paymentAgent.getSumOrderPart(orderId, paymentId, getFormatDateString(paymentDate.getTime().getTime()));
                if (paymentSum < 0
                        && paymentSum + payedOrderPart < 0) {
                    Messenger.ShowMessage(String.format(texts.getString("bellarel.PaymentsForm.validate.bigPayedSum"), orderId));
                    return false;
                }
            }
        } catch (dtPropertyAccessException e) {
            // Only dtPropertyAccessException is caught; after showing it, the method returns true.
            Messenger.ShowError(e);
        }
        return true;
    }

    /**
     * Получение текущего пользователя сессии.
     *
     * @return идентификатор текущего пользователя сессии.
     */
    public static Integer getUser() {
        // Returns the key of the session user, or null when there is none; it is stored as the
        // author on payments and rows.
        dtVO employee = Application.getUser();
        if (employee != null) {
            return (Integer) employee.getPrimaryKey();
        }
        return null;
    }

    /**
     * Округление значения суммы до 2-х символов после точки.
     *
     * @param value
     *            значение суммы.
     * @return строка суммы.
     */
    public static String roundUpDoubleToTextField(Double value) {
        // Formats with two decimals, rounding half up, so 1234.5 becomes "1234.50". Locales that
        // use a decimal comma are turned back to a dot so that new Double can parse the result. A
        // null value formats as "null".
        return String.format("%.2f", (Object) value).replace(",", ".");
    }

    /**
     * Преобразование объекта даты в строку формата "yyyy-MM-dd HH:mm:ss".
     *
     * @param date
     *            объект даты.
     * @return строка даты.
     */
    public String getFormatDateString(Date date) {
        // Returns null for a null date, otherwise a string such as "2020-01-31 14:05:00".
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonsPanel;
    private itd.beans.buttons.StdResourceBasedButton cancelButton;
    private itd.beans.buttons.StdResourceBasedButton okButton;
    private itd.beans.buttons.StdResourceBasedButton saveButton;
    /**
     * Hosts the header widgets and holds the payment agent that getAgent returns.
     */
    private itd.dt.gui.dtPanel panel;
    private javax.swing.JPanel paymentsNumberPanel;
    private javax.swing.JLabel paymentsNumberLabel;
    /**
     * Shows the payment's primary key; it stays empty for a new payment.
     */
    private javax.swing.JLabel paymentsNumber;
    private javax.swing.JLabel paymentsDateLabel;
    private itd.beans.datetime.DateTimeFieldPanel paymentDate;
    private javax.swing.JLabel paymentSumLabel;
    private javax.swing.JTextField paymentSumTextField;
    private javax.swing.JLabel currency;
    private javax.swing.JLabel paymentsTypeLabel;
    private javax.swing.JComboBox<String> paymentTypeComboBox;
    private itd.th.gui.thComboBoxPropAliasStub divisionComboBox;
    private javax.swing.JLabel divisionLabel;
    private javax.swing.JLabel documentTypeLabel;
    private javax.swing.JCheckBox automaticDistributionCheckBox;
    private javax.swing.JButton automaticDistributionButton;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea commentTextArea;
    /**
     * The rows tying this payment to work orders; its sums feed getOrdersSumFromTable and the
     * order updates.
     */
    private itd.th.forms.thSearchPanel distributionPaymentPanel;
    private javax.swing.JComboBox<String> documentTypeComboBox;
    /**
     * Customer lookup; its agent's primary key becomes the payment's customer id.
     */
    private DistributionPaymentOrderStub nsCustomer;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel paymentStatus;
    /**
     * Once checked and saved, this locks the form and triggers processing of the rows.
     */
    private javax.swing.JCheckBox closeCheckBox;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {

        buttonsPanel = new javax.swing.JPanel();
        cancelButton = new itd.beans.buttons.StdResourceBasedButton();
        saveButton = new itd.beans.buttons.StdResourceBasedButton();
        okButton = new itd.beans.buttons.StdResourceBasedButton();
        panel = new itd.dt.gui.dtPanel();
        paymentsNumberPanel = new javax.swing.JPanel();
        paymentsNumberLabel = new javax.swing.JLabel();
        paymentsNumber = new javax.swing.JLabel();
        paymentsDateLabel = new javax.swing.JLabel();
        paymentDate = new itd.beans.datetime.DateTimeFieldPanel();
        paymentSumLabel = new javax.swing.JLabel();
        paymentSumTextField = new javax.swing.JTextField();
        currency = new javax.swing.JLabel();
        paymentsTypeLabel = new javax.swing.JLabel();
        paymentTypeComboBox = new javax.swing.JComboBox<>();
        divisionComboBox = new itd.th.gui.thComboBoxPropAliasStub();
        divisionLabel = new javax.swing.JLabel();
        documentTypeLabel = new javax.swing.JLabel();
        automaticDistributionCheckBox = new javax.swing.JCheckBox();
        automaticDistributionButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        commentTextArea = new javax.swing.JTextArea();

        // Subclass that routes the panel's create hook to actionCreate, so a new payment is saved
        // before its first row is created.
        distributionPaymentPanel = new thSearchPanel() {

            protected boolean additionalActionOnCreate() {
                return PaymentForm.this.actionCreate();
            }
        };

        documentTypeComboBox = new javax.swing.JComboBox<>();
        nsCustomer = new DistributionPaymentOrderStub();
        jPanel1 = new javax.swing.JPanel();
        paymentStatus = new javax.swing.JLabel();
        closeCheckBox = new javax.swing.JCheckBox();

        // The preferred sizes and GroupLayout groups below only set the layout; they have no
        // effect on data.
        buttonsPanel.setPreferredSize(new java.awt.Dimension(716, 40));

        cancelButton.setPredefinedLook(3);
        cancelButton.setPreferredSize(new java.awt.Dimension(105, 31));
        cancelButton.setSuffix("CANCEL");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        saveButton.setPredefinedLook(3);
        saveButton.setSuffix("APPLY");
        saveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        okButton.setPredefinedLook(3);
        okButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout buttonsPanelLayout = new javax.swing.GroupLayout(buttonsPanel);
        buttonsPanel.setLayout(buttonsPanelLayout);
        buttonsPanelLayout.setHorizontalGroup(buttonsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, buttonsPanelLayout.createSequentialGroup()
                        .addContainerGap(-1, Short.MAX_VALUE)
                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );
        buttonsPanelLayout.setVerticalGroup(buttonsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, buttonsPanelLayout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addGroup(buttonsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        paymentsNumberPanel.setBackground(java.awt.Color.lightGray);
        paymentsNumberPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        paymentsNumberPanel.setPreferredSize(new java.awt.Dimension(120, 80));

        paymentsNumberLabel.setFont(new java.awt.Font("Dialog", 0, 18));
        paymentsNumberLabel.setForeground(java.awt.Color.gray);
        paymentsNumberLabel.setText("\u2116");

        paymentsNumber.setFont(new java.awt.Font("Dialog", 1, 14));
        paymentsNumber.setName("dt_id");
        paymentsNumber.setPreferredSize(new java.awt.Dimension(80, 20));

        javax.swing.GroupLayout paymentsNumberPanelLayout = new javax.swing.GroupLayout(paymentsNumberPanel);
        paymentsNumberPanel.setLayout(paymentsNumberPanelLayout);
        paymentsNumberPanelLayout.setHorizontalGroup(paymentsNumberPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(paymentsNumberPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(paymentsNumberLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(paymentsNumber, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(-1, Short.MAX_VALUE))
        );
        paymentsNumberPanelLayout.setVerticalGroup(paymentsNumberPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(paymentsNumberPanelLayout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addGroup(paymentsNumberPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(paymentsNumberLabel)
                                .addComponent(paymentsNumber, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(26, Short.MAX_VALUE))
        );

        paymentsDateLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        paymentsDateLabel.setText(texts.getString("bellarel.WorkShop.PaymentsForm.paymentsDate")); // NOI18N
        paymentsDateLabel.setPreferredSize(new java.awt.Dimension(100, 22));

        paymentDate.setName("dt_openDate");
        paymentDate.setPreferredSize(new java.awt.Dimension(190, 24));

        paymentSumLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        paymentSumLabel.setText(texts.getString("bellarel.WorkShop.PaymentsForm.paymentsSum")); // NOI18N
        paymentSumLabel.setPreferredSize(new java.awt.Dimension(150, 15));

        paymentSumTextField.setFont(new java.awt.Font("Dialog", 1, 12));
        paymentSumTextField.setName("dt_paymentSum");
        paymentSumTextField.setPreferredSize(new java.awt.Dimension(140, 22));
        paymentSumTextField.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paymentSumTextFieldActionPerformed(evt);
            }
        });

        currency.setFont(new java.awt.Font("Dialog", 0, 12));
        currency.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        currency.setPreferredSize(new java.awt.Dimension(50, 22));

        paymentsTypeLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        paymentsTypeLabel.setText(texts.getString("bellarel.WorkShop.PaymentsForm.paymentsType")); // NOI18N
        paymentsTypeLabel.setPreferredSize(new java.awt.Dimension(150, 15));

        paymentTypeComboBox.setFont(new java.awt.Font("Dialog", 1, 12));
        // The selected index of this model is stored as the payment type.
        paymentTypeComboBox.setModel(new DefaultComboBoxModel<>(thPaymentModel.paymentTypeModel));
        paymentTypeComboBox.setName("dt_paymentType");
        paymentTypeComboBox.setPreferredSize(new java.awt.Dimension(190, 22));

        divisionComboBox.setDtName("divisionId");
        divisionComboBox.setFont(new java.awt.Font("Dialog", 1, 12));
        divisionComboBox.setPreferredSize(new java.awt.Dimension(190, 22));
        divisionComboBox.setPropertyAlias("alias");
        divisionComboBox.setThAgentClass(thEmployeeDivisionAgent.class);

        divisionLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        divisionLabel.setText(texts.getString("bellarel.EmployeeEditor.Tab.Main.division"));
        divisionLabel.setPreferredSize(new java.awt.Dimension(150, 22));

        documentTypeLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        documentTypeLabel.setText(texts.getString("bellarel.WorkShop.PaymentsForm.DocumentType")); // NOI18N
        documentTypeLabel.setPreferredSize(new java.awt.Dimension(150, 22));

        automaticDistributionCheckBox.setFont(new java.awt.Font("Dialog", 0, 12));
        automaticDistributionCheckBox.setText(texts.getString("bellarel.WorkShop.PaymentsForm.automaticDistribution")); // NOI18N
        // Disabled so the flag can only be shown, not changed by the user.
        automaticDistributionCheckBox.setEnabled(false);
        automaticDistributionCheckBox.setName("dt_automaticDistribution");

        automaticDistributionButton.setFont(new java.awt.Font("Dialog", 0, 12));
        automaticDistributionButton.setText(texts.getString("bellarel.WorkShop.PaymentsForm.automaticDistributionButton")); // NOI18N
        automaticDistributionButton.setPreferredSize(new java.awt.Dimension(114, 27));

        commentTextArea.setColumns(20);
        commentTextArea.setFont(new java.awt.Font("Dialog", 0, 12));
        commentTextArea.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), texts.getString("bellarel.WorkShop.PaymentsForm.comment"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 12)));
        commentTextArea.setName("dt_comment");
        jScrollPane1.setViewportView(commentTextArea);

        distributionPaymentPanel.setPreferredSize(new java.awt.Dimension(400, 400));

        documentTypeComboBox.setFont(new java.awt.Font("Dialog", 1, 12));
        // Same array that getDocumentTitle indexes, so index and title stay in step.
        documentTypeComboBox.setModel(new DefaultComboBoxModel<>(thPaymentModel.documentTypeModel));
        documentTypeComboBox.setName("dt_documentType");
        documentTypeComboBox.setPreferredSize(new java.awt.Dimension(190, 22));
        // Every selection change updates documentType and then re-signs the sum.
        documentTypeComboBox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                documentTypeComboBoxActionPerformed(evt);
            }
        });

        nsCustomer.setItemName(texts.getString("thFork.TableCaption.customer"));
        nsCustomer.setName("dt_customerId");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, texts.getString("th.SmsJournal.Status"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 12)));
        jPanel1.setPreferredSize(new java.awt.Dimension(340, 63));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        paymentStatus.setFont(new java.awt.Font("Dialog", 0, 12));
        // Initial status text; setEnabledElementsIfClosedDocument replaces it for closed payments.
        paymentStatus.setText(texts.getString("bellarel.paymentStatus.open")); // NOI18N
        paymentStatus.setMaximumSize(new java.awt.Dimension(70, 22));
        paymentStatus.setMinimumSize(new java.awt.Dimension(70, 22));
        paymentStatus.setPreferredSize(new java.awt.Dimension(80, 22));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel1.add(paymentStatus, gridBagConstraints);

        closeCheckBox.setFont(new java.awt.Font("Dialog", 0, 12));
        closeCheckBox.setText(texts.getString("bellarel.BellarelSalaryCalculationEditor.data.close")); // NOI18N
        closeCheckBox.setPreferredSize(new java.awt.Dimension(100, 22));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 22;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(closeCheckBox, gridBagConstraints);

        javax.swing.GroupLayout panelLayout = new javax.swing.GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(panelLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(panelLayout.createSequentialGroup()
                                        .addComponent(paymentsNumberPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(panelLayout.createSequentialGroup()
                                                        .addComponent(paymentsDateLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(paymentDate, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addComponent(nsCustomer, javax.swing.GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)))
                                .addGroup(panelLayout.createSequentialGroup()
                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(panelLayout.createSequentialGroup()
                                                        .addComponent(paymentSumLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(paymentSumTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(currency, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addComponent(documentTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGroup(panelLayout.createSequentialGroup()
                                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(paymentsTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(divisionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(divisionComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(paymentTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(documentTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelLayout.createSequentialGroup()
                                                        .addComponent(automaticDistributionCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(automaticDistributionButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jScrollPane1)))
                        .addGap(20, 20, 20))
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(distributionPaymentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addContainerGap())
        );
        panelLayout.setVerticalGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(panelLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addGroup(panelLayout.createSequentialGroup()
                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(paymentDate, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(paymentsDateLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                                        .addComponent(nsCustomer, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addComponent(paymentsNumberPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(8, 8, 8)
                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addGroup(panelLayout.createSequentialGroup()
                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(paymentSumTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(paymentSumLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addComponent(currency, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(paymentTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(paymentsTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                .addComponent(divisionComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(divisionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(documentTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(documentTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(automaticDistributionButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(automaticDistributionCheckBox))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addComponent(jScrollPane1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(distributionPaymentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(buttonsPanel, javax.swing.GroupLayout.Alignment.TRAILING, -1, 735, Short.MAX_VALUE)
                .addComponent(panel, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(panel, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(buttonsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the dialog to its preferred layout and centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // The dialog closes only if the commit succeeded; after a validation failure it stays
        // open.
        if (commitAllData()) {
            closeWindow();
        }
    }//GEN-LAST:event_okButtonActionPerformed

    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // After a successful save, re-applies the sign rule to the sum and puts the number into
        // the title.
        if (commitAllData()) {
            paymentSumTextFieldActionPerformed(null);
            String title = getDocumentTitle();
            setTitle(title + " \u2116" + this.paymentsNumber.getText());
            DistributionPaymentForm.setTitle(title);
        }
    }//GEN-LAST:event_saveButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Closes without committing; a payment or rows already saved through actionCreate stay
        // saved.
        closeWindow();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void paymentSumTextFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_paymentSumTextFieldActionPerformed
        // Pressing Enter in the sum field reformats it for the current document type.
        setPaymentSum(paymentSumTextField);
    }//GEN-LAST:event_paymentSumTextFieldActionPerformed

    private void documentTypeComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_documentTypeComboBoxActionPerformed
        // documentType has to be updated before setPaymentSum reads it.
        setDocumentType();
        setPaymentSum(paymentSumTextField);
    }//GEN-LAST:event_documentTypeComboBoxActionPerformed

    /**
     * Создание и открытие формы в клиентском приложении для указанного
     * родительского контейнера, Container parent и ключа key.
     *
     * @param parent
     *            родительский контейнер.
     * @param key
     *            объект заданного ключа.
     * @return форма, структуры которой подставлен объект со значением ключа
     *         key.
     * @throws itd.dt.dtException
     *             стандартное исключение, выбрасываемое элементами фреймворка.
     */
    public PaymentForm tryToOpen(Dialog parent, Object key) throws dtException {
        // Ignores the instance it is called on: it builds and shows a new form for the key and
        // returns it.
        PaymentForm obj = new PaymentForm(parent, true, (Integer) key);
        obj.setVisible(true);
        return obj;
    }

    /**
     * Создание и открытие формы в клиентском приложении для указанного
     * родительского контейнера, Container parent и ключа key.
     *
     * @param parent
     *            родительский контейнер.
     * @param key
     *            объект заданного ключа.
     * @return форма, структуры которой подставлен объект со значением ключа
     *         key.
     * @throws itd.dt.dtException
     *             стандартное исключение, выбрасываемое элементами фреймворка.
     */
    public PaymentForm tryToOpen(Frame parent, Object key) throws dtException {
        // Same as the Dialog overload, with a Frame as parent.
        PaymentForm obj = new PaymentForm(parent, true, (Integer) key);
        obj.setVisible(true);
        return obj;
    }

    public dtAgent getAgent() {
        // Delegates to panel, so it must not be called before initComponents.
        return panel.getAgent();
    }

    public int getResult() {
        // 2 until a commit succeeds, then 1.
        return iResult;
    }

    public dtVO getVO() {
        // Returns a clone of the agent's VO taken from the panel's agent.
        return getAgent().getVOClone();
    }
}
