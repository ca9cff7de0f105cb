/*
 * Builds the west-side filter panel for the SMS journal: a date period, a worderId text field, a
 * customer field, search and clear buttons, and a button that refreshes SMS statuses on the
 * server. When an agent is attached, the panel registers itself with a thSmsJournalAgent and
 * passes the agent on to its date and customer sub-fields. A search comes from the search button,
 * from Enter in the worderId field, or from a finished status update, and each calls locate(). The
 * inherited search then reads the criteria that getLocateOptions() builds from the period and
 * customer fields.
 */
package bellarel.thesauri.smsjournal;

import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtUtil;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import bellarel.beans.buttons.stdButtonClear;
import bellarel.beans.titledPane;
import bellarel.ejb.remote.SmsService;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.util.texts;

/**
 * Панель фильтра журнала смс сообщений
 */
public class thSmsJournalWestFilter extends thComponent {

    /**
     * Gives outside code direct access to the worderId text field, which the panel itself only
     * reads for Enter and empties with its own clear button.
     */
    public JTextField getWorderIdField() {
        return worderIdField;
    }

    public void setWorderIdField(JTextField worderIdField) {
        this.worderIdField = worderIdField;
    }

    /**
     * Creates new form thSmsJournalWestFilter
     */
    public thSmsJournalWestFilter() {
        // The components must exist before setThAgent runs, because that method forwards the agent
        // to datePeriodField and customerField.
        initComponents();
        setCanActivateSearching(true);
    }

    @Override
    public void setThAgent(thAgent pAgent) {
        // The superclass is set up first, and then the filter is handed back to the journal agent
        // so the agent can reach this panel; other agent types skip that step.
        super.setThAgent(pAgent);
        if (pAgent instanceof thSmsJournalAgent) {
            ((thSmsJournalAgent) pAgent).setFilter(this);
        }
        // Both sub-fields receive the same agent, so their locate options and clearing act on the
        // journal the panel serves.
        datePeriodField.setThAgent(pAgent);
        customerField.setThAgent(pAgent);
        thEmployeesAgent employeesAgent = new thEmployeesAgent();
        employeesAgent.setLocalOnly(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        periodPanel = new titledPane();
        datePeriodField = new thSmsJournalDatePeriodField();
        buttonsPanel = new JPanel();
        jButton1 = new JButton();
        stdButtonClear1 = new stdButtonClear();
        customerField = new thSmsJournalCustomerField();
        periodPanel1 = new titledPane();
        worderIdField = new JTextField();
        stdResourceBasedButton1 = new StdResourceBasedButton();
        jButton2 = new JButton();

        // Minimum and preferred size are both fixed at 195x243, and the 190-wide children are laid
        // out inside it.
        setMinimumSize(new Dimension(195, 243));
        setPreferredSize(new Dimension(195, 243));
        setLayout(new GridBagLayout());

        periodPanel.setMinimumSize(new Dimension(190, 46));
        periodPanel.setPreferredSize(new Dimension(190, 46));
        periodPanel.setTitle(texts.getString("bellarel.field.period"));
        periodPanel.add(datePeriodField, BorderLayout.PAGE_START);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Rows follow gridy, not the order of add calls: period 1, worderId pane 2, customer 3,
        // buttons 5, status update 6. GridBagLayout gives the empty rows 0 and 4 no height.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(periodPanel, gridBagConstraints);

        buttonsPanel.setPreferredSize(new Dimension(187, 26));
        buttonsPanel.setLayout(new BorderLayout());

        // The icon must be on the classpath, because ImageIcon cannot be built from a null URL and
        // initComponents would fail.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/search.png"))); // NOI18N
        jButton1.setText(texts.getString("thSearch.button.search"));
        jButton1.setMaximumSize(new Dimension(190, 26));
        jButton1.setMinimumSize(new Dimension(76, 26));
        jButton1.setPreferredSize(new Dimension(100, 26));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        buttonsPanel.add(jButton1, BorderLayout.CENTER);

        stdButtonClear1.setText("stdButtonClear1");
        stdButtonClear1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdButtonClear1ActionPerformed(evt);
            }
        });
        buttonsPanel.add(stdButtonClear1, BorderLayout.WEST);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(3, 1, 0, 0);
        add(buttonsPanel, gridBagConstraints);

        customerField.setPreferredSize(new Dimension(190, 68));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(customerField, gridBagConstraints);

        periodPanel1.setMinimumSize(new Dimension(190, 46));
        periodPanel1.setPreferredSize(new Dimension(190, 44));
        periodPanel1.setTitle(texts.getString("bellarel.field.worderId"));

        // Pressing Enter in the field starts the same search as the search button.
        worderIdField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                worderIdFieldActionPerformed(evt);
            }
        });
        periodPanel1.add(worderIdField, BorderLayout.CENTER);

        // This button empties only worderIdField (see its handler); clear() does not touch that
        // field.
        stdResourceBasedButton1.setPredefinedLook(1);
        stdResourceBasedButton1.setSuffix("CLEAR");
        stdResourceBasedButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdResourceBasedButton1ActionPerformed(evt);
            }
        });
        periodPanel1.add(stdResourceBasedButton1, BorderLayout.LINE_END);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(periodPanel1, gridBagConstraints);

        // The status-update caption comes straight from the bellarel-texts bundle rather than
        // through texts; a missing key throws MissingResourceException while the form is built.
        ResourceBundle bundle = ResourceBundle.getBundle("bellarel-texts"); // NOI18N
        jButton2.setText(bundle.getString("thSmsJournalWestFilter.button.updateSmsStatuses")); // NOI18N
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        // The 25-pixel top inset sets the status-update button apart from the search buttons.
        gridBagConstraints.insets = new Insets(25, 0, 0, 0);
        add(jButton2, gridBagConstraints);
    }// </editor-fold>

    /**
     * Resets the period and customer fields through clear().
     */
    private void stdButtonClear1ActionPerformed(ActionEvent evt) {
        clear();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        locate();
    }

    private void stdResourceBasedButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // This is the only place the panel empties worderIdField.
        worderIdField.setText("");
    }

    private void worderIdFieldActionPerformed(java.awt.event.ActionEvent evt) {
        locate();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        updateSmsStatuses();
    }
    // Variables declaration - do not modify
    private JPanel buttonsPanel;
    private thSmsJournalCustomerField customerField;
    private thSmsJournalDatePeriodField datePeriodField;
    private JButton jButton1;
    private JButton jButton2;
    private titledPane periodPanel;
    private titledPane periodPanel1;
    private stdButtonClear stdButtonClear1;
    private StdResourceBasedButton stdResourceBasedButton1;
    private JTextField worderIdField;
    // End of variables declaration

    @Override
    public JComponent getComponent() {
        // The panel itself is the component that the framework places in the west slot.
        return this;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        // Each search gets a fresh set holding the current period options and then the customer
        // options.
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        optionsSet.add(datePeriodField.getLocateOptions());
        optionsSet.add(customerField.getLocateOptions());
        return optionsSet;
    }

    @Override
    public void clear() {
        // Only the two sub-fields are reset, so worderIdField keeps its text.
        datePeriodField.clear();
        customerField.clear();
    }

    private void updateSmsStatuses() {
        // The remote SmsService is looked up by its JNDI name on every click and asked to update
        // statuses. The journal is then searched again so the table shows the new statuses. On a
        // NamingException the error is logged at SEVERE and no search runs; other exceptions from
        // the remote call reach the button handler.
        try {
            ((SmsService) dtUtil.remoteLookupJNDI(SmsService.JNDI_NAME)).updateSmsStatuses();
            locate();
        } catch (NamingException ex) {
            Logger.getLogger(thSmsJournalWestFilter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
