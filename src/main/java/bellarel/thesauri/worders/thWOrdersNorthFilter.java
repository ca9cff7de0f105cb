/*
 * Search bar that merges three filter fields, for payment state, open-date period and customer,
 * into one option set and runs it through the shared agent. setThAgent must come before locate: it
 * hands the same agent to all three fields, and locate calls getThAgent().locate with this stub as
 * the second argument. The layout is a left-aligned row of two panels: a bordered grid with the
 * payment and date controls, and a panel holding the customer field and the search button.
 */
package bellarel.thesauri.worders;

import itd.th.gui.thStub;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import bellarel.util.texts;

public class thWOrdersNorthFilter extends thStub {

    private thWOrdersCustomerField customerField;
    private thWOrdersDatePeriodField datePeriodField;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private thWOrdersPayedField payedField;

    public thWOrdersNorthFilter() {
        super();
        initComponents();
    }

    @Override
    public void setThAgent(thAgent pAgent) {
        // Each child field gets the same agent as this stub.
        super.setThAgent(pAgent);
        payedField.setThAgent(pAgent);
        datePeriodField.setThAgent(pAgent);
        customerField.setThAgent(pAgent);
    }

    private void initComponents()
    {
        jPanel2 = new JPanel();
        this.jLabel2 = new JLabel();
        this.datePeriodField = new thWOrdersDatePeriodField();
        this.jLabel1 = new JLabel();
        this.payedField = new thWOrdersPayedField();
        jPanel3 = new JPanel();
        this.customerField = new thWOrdersCustomerField();
        this.jButton1 = new JButton();

        this.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel2.setLayout(new GridBagLayout());

        // An empty title draws only the border line around the payment and date controls.
        jPanel2.setBorder(new TitledBorder(""));
        jLabel2.setText(texts.getString("thWOrders.NorthFilter.date_period"));
        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();
        // Grid columns: 0 payed label, 1 payed combo, 2 date label, 3 date period. Only the date
        // period has weightx, so it takes any extra width.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The larger left inset separates the date group from the payment combo.
        gridBagConstraints.insets = new Insets(2, 5, 2, 2);
        jPanel2.add(jLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(datePeriodField, gridBagConstraints);

        jLabel1.setText(texts.getString("thWOrders.NorthFilter.payed_orders"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(payedField, gridBagConstraints);

        this.add(jPanel2);

        // jPanel3 keeps its default FlowLayout, so the customer field and the button sit side by
        // side.
        jPanel3.add(customerField);

        jButton1.setText(texts.getString("thSearch.button.search"));
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton1);

        this.add(jPanel3);

    }

    private void jButton1ActionPerformed(ActionEvent evt)
    {
        // The button only triggers locate, which can also be called directly.
        locate();
    }

    public void locate() {
        // The payment choice "all" and an unset customer each add an empty set, so only active
        // criteria narrow the search. The date period always adds its filter.
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        optionsSet.add(payedField.getLocateOptions());
        optionsSet.add(datePeriodField.getLocateOptions());
        optionsSet.add(customerField.getLocateOptions());

        getThAgent().locate(optionsSet, this);
    }
}
