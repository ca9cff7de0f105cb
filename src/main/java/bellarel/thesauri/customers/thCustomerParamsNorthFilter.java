/*
 * Builds the customer search filter panel: a three-row grid of text fields for name, phone, edrpou
 * and e-mail, each with its own clear button, plus a show-hidden toggle and a search button that
 * calls locate(). When setThAgent receives a thCustomersAgent, each field is wired to that agent,
 * and the panel registers itself with the agent through setFilter. The agent then reads the
 * contact, e-mail and edrpou text through the getters below. This panel's own getLocateOptions
 * only contributes the name and show-hidden options. Until that registration happens, the agent
 * holds no reference to the panel and adds no conditions for those three fields.
 */
package bellarel.thesauri.customers;

import itd.beans.buttons.StdResourceBasedButton;
import itd.th.gui.filters.thShowHiddenFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thLocateProcessor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

public class thCustomerParamsNorthFilter extends thComponent {

    /**
     * The contact, e-mail and edrpou fields reach the query only through the public getters used
     * by thCustomersAgent.getMandatoryOptions, not through getLocateOptions.
     */
    private thCustomerFilterField contactField;
    private thCustomerFilterField emailField;
    private thCustomerGeneralName nameFilter;
    private thCustomerFilterField edrpouFilter;
    private StdResourceBasedButton jButton1;
    private StdResourceBasedButton jButton3;
    private StdResourceBasedButton jButton7;
    private StdResourceBasedButton jButton8;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private thShowHiddenFilter showHidden;
    private StdResourceBasedButton okButton;

    /** Creates new form thCustomerParamsNorthFilter */
    public thCustomerParamsNorthFilter() {
        initComponents();
        setCanActivateSearching(true);
    }

    /**
     * Lays jPanel1 out as a GridBag with columns 0 to 5. Row 0 holds the label, the name filter
     * spanning columns 1-4 and a clear button in column 5. Row 1 holds the phone label, the
     * contact field, its clear button, the edrpou label, the edrpou field and its clear button.
     * Row 2 holds the e-mail label, the e-mail panel spanning columns 1-4 and the show-hidden
     * toggle in column 5.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jButton1 = new StdResourceBasedButton();
        showHidden = new thShowHiddenFilter();
        jPanel3 = new JPanel();
        jButton7 = new StdResourceBasedButton();
        emailField = new thCustomerFilterField();
        jLabel3 = new JLabel();
        contactField = new thCustomerFilterField();
        jButton8 = new StdResourceBasedButton();
        nameFilter = new thCustomerGeneralName();
        jLabel4 = new JLabel();
        edrpouFilter = new thCustomerFilterField();
        jButton3 = new StdResourceBasedButton();

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setMinimumSize(new Dimension(540, 77));
        // The outer layout has a 1-pixel horizontal gap. The field grid goes WEST at its preferred
        // width, and the search button goes CENTER, taking the remaining width.
        setLayout(new BorderLayout(1, 0));
        this.jPanel1.setMinimumSize(new Dimension(455, 10));
        this.jPanel1.setLayout(new GridBagLayout());
        this.jLabel1.setText(texts.getString("bellarel.OperParamEditor.parameterAlias"));
        // A fresh GridBagConstraints is created for every component so that gridwidth, fill,
        // weightx and insets set for one cell do not carry over to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        this.jPanel1.add(this.jLabel1, gridBagConstraints);
        this.jLabel2.setText(texts.getString("bellarel.thCustomerParamsNorthFilter.phone"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 5);
        this.jPanel1.add(this.jLabel2, gridBagConstraints);
        this.jButton1.setPredefinedLook(1);
        this.jButton1.setSuffix("CLEAR");
        // Clears only the name filter in row 0.
        this.jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        this.jPanel1.add(this.jButton1, gridBagConstraints);
        // Fixes the toggle at 22x22 in column 5, the same column that holds the clear buttons of
        // rows 0 and 1.
        this.showHidden.setPreferredSize(new Dimension(22, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        this.jPanel1.add(this.showHidden, gridBagConstraints);
        // The e-mail field and its clear button share one sub-panel: the field in CENTER stretches
        // and the button sits at EAST. Row 2 therefore fills columns 1-4 as a single cell instead
        // of giving the button its own grid column as in row 1.
        this.jPanel3.setLayout(new BorderLayout());
        this.jButton7.setPredefinedLook(1);
        this.jButton7.setSuffix("CLEAR");
        this.jButton7.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        this.jPanel3.add(this.jButton7, BorderLayout.EAST);
        this.jPanel3.add(this.emailField, BorderLayout.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // Spanning four columns matches the name filter's span in row 0, so both rows line up
        // under columns 1-4.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.jPanel1.add(this.jPanel3, gridBagConstraints);
        this.jLabel3.setText("E-mail:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        this.jPanel1.add(this.jLabel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The contact field and the edrpou field both carry weightx 1.0, so extra width in jPanel1
        // is split equally between columns 1 and 4. The other columns stay at their preferred
        // widths.
        gridBagConstraints.weightx = 1.0;
        this.jPanel1.add(this.contactField, gridBagConstraints);
        this.jButton8.setPredefinedLook(1);
        this.jButton8.setSuffix("CLEAR");
        this.jButton8.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        this.jPanel1.add(this.jButton8, gridBagConstraints);
        // This 400-pixel preferred width largely sets how wide columns 1-4 become, and with them
        // the e-mail row below.
        this.nameFilter.setPreferredSize(new Dimension(400, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.jPanel1.add(this.nameFilter, gridBagConstraints);
        this.jLabel4.setText(texts.getString("bellarel.thCustomerParamsNorthFilter.edrpou"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 5);
        this.jPanel1.add(this.jLabel4, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        this.jPanel1.add(this.edrpouFilter, gridBagConstraints);
        this.jButton3.setPredefinedLook(1);
        this.jButton3.setSuffix("CLEAR");
        this.jButton3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        this.jPanel1.add(this.jButton3, gridBagConstraints);
        add(this.jPanel1, BorderLayout.WEST);
        // The search button is created outside the grid and added last, so it fills the CENTER
        // region beside jPanel1.
        this.okButton = new StdResourceBasedButton();
        this.okButton.setSuffix("SEARCH");
        this.okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        add(okButton, BorderLayout.CENTER);

    }

    private void okButtonActionPerformed(ActionEvent evt) {
        locate();
    }

    private void jButtonActionPerformed(ActionEvent evt) {
        nameFilter.clear();
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        edrpouFilter.clear();
    }

    private void jButton7ActionPerformed(ActionEvent evt) {
        emailField.clear();
    }

    private void jButton8ActionPerformed(ActionEvent evt) {
        contactField.clear();
    }
    /**
     * Only a thCustomersAgent is accepted. Each field gets the agent and this panel as its parent,
     * the agent is given this panel as its filter, and only then does super.setThAgent run. For
     * any other agent an error message is shown, nothing is wired and super.setThAgent is not
     * called.
     */
    @Override
    public void setThAgent(thAgent pAgent) {
        if (pAgent instanceof thCustomersAgent) {
            nameFilter.setThAgent(pAgent);
            nameFilter.setParentComponent(this);
            showHidden.setThAgent(pAgent);
            contactField.setThAgent(pAgent);
            contactField.setParentComponent(this);
            emailField.setThAgent(pAgent);
            emailField.setParentComponent(this);
            edrpouFilter.setThAgent(pAgent);
            edrpouFilter.setParentComponent(this);
            ((thCustomersAgent) pAgent).setFilter(this);
            super.setThAgent(pAgent);
        } else {
            Messenger.ShowError("Illegal thAgent!", null);
        }
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        // Combines only the name filter and show-hidden options. Phone, e-mail and edrpou
        // conditions are added by the agent's getMandatoryOptions.
        thLocateOptionsSet result = new thLocateOptionsSet();
        result.add(nameFilter.getLocateOptions());
        result.add(showHidden.getLocateOptions());

        return result;

    }

    /**
     * Resets only the name filter. The other fields are cleared through their own clear buttons.
     */
    @Override
    public void clear() {
        nameFilter.clear();
    }

    /**
     * Only the name filter receives the locate processor; the other fields are not given one here.
     */
    @Override
    public void setLocateProcessor(thLocateProcessor parentStub) {
        nameFilter.setLocateProcessor(parentStub);
    }

    /**
     * @return the contactField
     */
    public thCustomerFilterField getContactField() {
        return contactField;
    }

    /**
     * @return the edrpouField
     */
    public thCustomerFilterField getEdrpouField() {
        return edrpouFilter;
    }

    /**
     * @return the emailField
     */
    public thCustomerFilterField getEmailField() {
        return emailField;
    }

    /**
     * @return the nameFilter
     */
    public thCustomerGeneralName getNameFilter() {
        return nameFilter;
    }
}
