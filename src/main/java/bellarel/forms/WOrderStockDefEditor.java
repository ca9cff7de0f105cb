/*
 * Edits one spare-part line of a work order: catalogue number, amount, price and discount fields,
 * plus a combo box choosing which job of the order the part belongs to. The job list is rebuilt
 * after each dtSeedingPerformed event from the jobs of the WOrderEditor reachable through the
 * agent, and the stored job key selects the matching entry. validateFields checks amount, price,
 * catalogue number and that the order is open, in that order. commitUserData then copies the
 * chosen job, the document id and the amount into hidden integer components before the base dialog
 * commits.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVO;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.catnumbers.thCatNumberStub;
import itd.th.gui.thItemEditDialog;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.BellarelStockDefEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.thesauri.jobs.thJobsAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.thesauri.worderstockdefs.thWorderStockDefAgent;
import bellarel.util.texts;

/**
 * Редактор запчастини заказ-наряду (позиції складського документа наряду, BellarelStockDefEntity):
 * каталожний номер, кількість, ціна, знижка (%) та робота наряду, до якої відноситься запчастина.
 */
public class WOrderStockDefEditor extends thItemEditDialog<thWorderStockDefAgent> {

    /**
     * Key of the order job this part is tied to; it is read to preselect the combo box and written
     * from the combo box on commit.
     */
    private final dtIntegerComponent dt_worderJobId;
    private final dtIntegerComponent dt_documentId;
    /**
     * Filled on commit with the same number as the amount field, so an amount of 5 gives 5.
     */
    private final dtIntegerComponent dt_restAmount;
    private thCatNumberStub catNumberStub;
    private JTextField amountTextField;
    private JTextField priceTextField;
    private JTextField discountTextField;
    private JComboBox<JobItem> worderJobComboBox;

    /** Робота наряду у списку вибору */
    private static class JobItem {
        /**
         * Primary key of the order job, or null for the blank entry that means no job is chosen.
         */
        final Object key;
        final String name;

        JobItem(Object key, String name) {
            this.key = key;
            this.name = name;
        }

        /**
         * The combo box renders entries through toString, so only the job name is shown.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    public WOrderStockDefEditor() {
        initComponents();
        // The hidden components are added after initComponents has built the visible fields, and
        // their dt_ names follow the same scheme as the visible inputs.
        dt_worderJobId = addHiddenComponent(new dtIntegerComponent("dt_worderJobId"));
        dt_documentId = addHiddenComponent(new dtIntegerComponent("dt_documentId"));
        dt_restAmount = addHiddenComponent(new dtIntegerComponent("dt_restAmount"));
        addDtEventListener(this::formDtEventHappened);
    }

    private void initComponents() {
        catNumberStub = new thCatNumberStub();
        amountTextField = new JTextField();
        priceTextField = new JTextField();
        discountTextField = new JTextField();
        worderJobComboBox = new JComboBox<>();
        JPanel fieldsPanel = new JPanel(new GridBagLayout());
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setPreferredSize(new Dimension(450, 250));

        catNumberStub.setName("dt_catNumberId");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        fieldsPanel.add(catNumberStub, gridBagConstraints);

        amountTextField.setName("dt_amount");
        addRow(fieldsPanel, 1, StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.amount"), amountTextField);
        priceTextField.setName("dt_price");
        addRow(fieldsPanel, 2, StoraccPackageManager.getTextBundle().getString("storacc.thStocksDef.TableCaption.price"), priceTextField);
        discountTextField.setName("dt_discount");
        addRow(fieldsPanel, 3, texts.getString("bellarel.WOrderStockDefEditor.discountLabel"), discountTextField);
        addRow(fieldsPanel, 4, texts.getString("bellarel.WOrderStockDefEditor.worderJob"), worderJobComboBox);

        getItemEditContentPane().add(fieldsPanel, BorderLayout.CENTER);
    }

    private void addRow(JPanel fieldsPanel, int row, String labelText, java.awt.Component field) {
        JLabel label = new JLabel(labelText);
        label.setFont(new Font("Lucida Sans", 0, 12));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        fieldsPanel.add(label, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        fieldsPanel.add(field, gridBagConstraints);
    }

    /**
     * Only seeding events rebuild the job list, so the combo box reflects the data just loaded
     * into the hidden components.
     */
    private void formDtEventHappened(dtEvent evt) {
        if (evt instanceof dtSeedingPerformed) {
            fillWorderJobs();
        }
    }

    /** Заповнює список робіт наряду і вибирає роботу поточної запчастини */
    private void fillWorderJobs() {
        // Cleared first so that repeated seeding does not pile up entries; the blank item with a
        // null key always sits at index 0.
        worderJobComboBox.removeAllItems();
        worderJobComboBox.addItem(new JobItem(null, ""));
        thWOrderJobsAgent worderJobsAgent = getAgent().getWorderJobsAgent();
        Integer worderJobId = dt_worderJobId.getValue();
        if (worderJobsAgent != null && worderJobsAgent.getWorderEditor() != null) {
            WOrderEditor worderEditor = worderJobsAgent.getWorderEditor();
            // The agent used to look up job names depends on the editor version: thJobsAgent below
            // 4000, thWorkItemsAgent otherwise.
            thAgent<?, ?> jobsAgent = worderEditor.getVersion() < 4000 ? new thJobsAgent() : new thWorkItemsAgent();
            try {
                for (dtVO worderJob : worderEditor.getWorderJobs().getArray()) {
                    // Each order job stores a job id; initByKey loads that job so its name can be
                    // read as the entry's label.
                    jobsAgent.initByKey(worderJob.getProp(WOrderJobEntity.FLD_JOB_ID));
                    JobItem item = new JobItem(worderJob.getPrimaryKey(), jobsAgent.getVOProperty(ThClass.FLD_NAME));
                    worderJobComboBox.addItem(item);
                    // item.key is the order job's primary key, compared with the stored job key to
                    // restore the previous choice.
                    if (item.key.equals(worderJobId)) {
                        worderJobComboBox.setSelectedItem(item);
                    }
                }
            } catch (dtException e) {
                Messenger.ShowError(e);
            }
        } else if (worderJobId != null) {
            worderJobComboBox.addItem(new JobItem(worderJobId, worderJobId.toString()));
            worderJobComboBox.setSelectedIndex(1);
        }
    }

    /**
     * Stops at the first failing check and shows only that message. The amount must parse as an
     * int above zero: "3" passes, while "0", "-2" and "2.5" fail. The price must parse as a double
     * above zero: "12.50" passes and "0" fails. A catalogue number must be chosen, and the order
     * must be open. A non-positive value is turned into a NumberFormatException so it shares the
     * parse-failure message.
     */
    @Override
    protected boolean validateFields() {
        try {
            if (Integer.parseInt(amountTextField.getText().trim()) <= 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.amountRequired"));
            return false;
        }
        try {
            if (Double.parseDouble(priceTextField.getText().trim()) <= 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.priceRequired"));
            return false;
        }
        if (catNumberStub.getThAgent().getVOPrimaryKey() == null) {
            Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.catNumberRequired"));
            return false;
        }
        try {
            thWOrderJobsAgent worderJobsAgent = getAgent().getWorderJobsAgent();
            // When no order jobs agent is present, null is passed as the order id to the open
            // check.
            if (!thWOrdersAgent.checkIfWorderIsOpen(worderJobsAgent == null ? null : worderJobsAgent.getWorderId())) {
                Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.worderMustBeOpen"));
                return false;
            }
        } catch (dtException e) {
            Messenger.ShowError(e);
            return false;
        }
        return true;
    }

    /**
     * The selected entry's key becomes the job key, so the blank entry stores null. For a local
     * item that has no document yet, the document id is taken from the agent. Integer.valueOf
     * would throw on amount text that validateFields rejects.
     */
    @Override
    protected boolean commitUserData() {
        JobItem item = (JobItem) worderJobComboBox.getSelectedItem();
        dt_worderJobId.setValue(item == null ? null : item.key);
        if (isVOLocal() && dt_documentId.getValue() == null) {
            dt_documentId.setValue(getAgent().getDocumentId().intValue());
        }
        dt_restAmount.setValue(Integer.valueOf(amountTextField.getText().trim()));
        return super.commitUserData();
    }
}
