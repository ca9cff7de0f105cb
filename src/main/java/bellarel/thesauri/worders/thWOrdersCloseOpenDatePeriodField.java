/*
 * Date-period filter control that lets the user choose whether the period applies to the work
 * order open date or its act date. The constructor presets the inherited period to the current
 * moment, builds the layout and defaults the chosen field to the open date. The two radio handlers
 * switch chosenDateType and keep the buttons exclusive by hand, because no ButtonGroup links them.
 * getLocateOptions then calls this object's inherited getFilter with whichever field was chosen
 * last.
 */
package bellarel.thesauri.worders;

import itd.dt.requests.dtVOPropAlias;
import itd.th.gui.thDatePeriod;
import itd.th.locate.thLocateOptionsSet;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import bellarel.ejb3.entity.WorkOrderEntity;

public class thWOrdersCloseOpenDatePeriodField extends thDatePeriod {

    /**
     * Entity field the period filter applies to; it changes only through the two radio handlers.
     */
    private dtVOPropAlias chosenDateType;
    private JRadioButton actDateRadio;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JRadioButton openDateRadio;
    /**
     * Nested period component placed at the top of the layout; getLocateOptions calls this
     * object's own getFilter, not this component's.
     */
    private thDatePeriod thDatePeriod1;

    public thWOrdersCloseOpenDatePeriodField() {
        super();

        Date today = Calendar.getInstance().getTime();
        // Start and end are both the current moment.
        datePeriod.setPeriod(today, today);
        initComponents();

        // Matches openDateRadio, which initComponents leaves selected.
        chosenDateType = WorkOrderEntity.FLD_OPEN_DATE;
    }

    private void initComponents()
    {
        thDatePeriod1 = new thDatePeriod();
        this.jLabel1 = new JLabel();
        this.jPanel1 = new JPanel();
        this.openDateRadio = new JRadioButton();
        this.actDateRadio = new JRadioButton();

        this.setMinimumSize(new Dimension(179, 65));
        this.setPreferredSize(new Dimension(179, 65));
        // One column with three rows: the nested period at row 0, the label at row 1 and the radio
        // panel at row 2, each stretched horizontally.
        this.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.add(thDatePeriod1, gridBagConstraints);

        // Style 0 is Font.PLAIN.
        jLabel1.setFont(new Font("Dialog", 0, 12));
        // Texts come from the bellarel-texts bundle; a missing bundle or key throws
        // MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("bellarel-texts");
        jLabel1.setText(bundle.getString("thWOrdersCloseOpenDatePeriodField.date"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        this.add(jLabel1, gridBagConstraints);

        // One row with any number of columns puts the two radios side by side.
        jPanel1.setLayout(new GridLayout(1, 0));

        openDateRadio.setFont(new Font("Dialog", 0, 12));
        // Selected from the start so the buttons agree with the default chosenDateType.
        openDateRadio.setSelected(true);
        openDateRadio.setText(bundle.getString("thWOrdersCloseOpenDatePeriodField.openDate"));
        openDateRadio.setMaximumSize(new Dimension(65, 23));
        openDateRadio.setMinimumSize(new Dimension(60, 20));
        openDateRadio.setPreferredSize(new Dimension(70, 20));
        openDateRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                openDateRadioActionPerformed(evt);
            }
        });

        jPanel1.add(openDateRadio);

        actDateRadio.setFont(new Font("Dialog", 0, 12));
        actDateRadio.setText(bundle.getString("thWOrdersCloseOpenDatePeriodField.actDate"));
        actDateRadio.setMaximumSize(new Dimension(65, 23));
        actDateRadio.setMinimumSize(new Dimension(70, 20));
        actDateRadio.setPreferredSize(new Dimension(70, 20));
        actDateRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                actDateRadioActionPerformed(evt);
            }
        });

        jPanel1.add(actDateRadio);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        this.add(jPanel1, gridBagConstraints);

    }

    private void openDateRadioActionPerformed(ActionEvent evt)
    {
        // The other radio is cleared explicitly since the buttons are not grouped.
        chosenDateType = WorkOrderEntity.FLD_OPEN_DATE;
        openDateRadio.setSelected(true);
        actDateRadio.setSelected(false);
    }

    private void actDateRadioActionPerformed(ActionEvent evt)
    {
        // Mirrors openDateRadioActionPerformed with the act date field.
        chosenDateType = WorkOrderEntity.FLD_ACT_DATE;
        openDateRadio.setSelected(false);
        actDateRadio.setSelected(true);
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        return getFilter(chosenDateType);
    }
}
