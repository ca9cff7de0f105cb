/*
 * Provides the same manufacturer picker as thManufacturerStub in a two-row grid layout. The first
 * row holds the id caption, the id field, and find, new and clear buttons. The alias field sits
 * alone on the second row. This variant has no edit button and no full-name display. The picker
 * creates its own manufacturersAgent and shares it with the id and alias fields, and each button
 * forwards to an inherited stub action.
 */
package itd.storacc.gui.thesauri.manufacturers;

import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.thStoraccStub;
import itd.th.gui.thGeneralId;
import itd.th.gui.thGeneralName;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class thManufacturerVerticalStub extends thStoraccStub<thManufacturersAgent>
{
    
    /** Creates new form thManufacturerVerticalStub */
    public thManufacturerVerticalStub()
    {
        // initComponents has to come first, so that alias and id exist before the agent is passed
        // to them.
        super();
        initComponents();
        setThAgent(new thManufacturersAgent());
        alias.setThAgent(getThAgent());
        id.setThAgent(getThAgent());
    }
    
   private void initComponents()
    {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        id = new thGeneralId();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        alias = new thGeneralName();

        // The outer panel is a two-row grid. The height limit of 65 matches the horizontal stub,
        // so both rows and the titled border have to fit inside it.
        setLayout(new GridBagLayout());

        setBorder(new TitledBorder(StoraccPackageManager.getTextBundle().getString("storacc.thManufacturerStub.border.title")));
        setMaximumSize(new Dimension(10000, 65));
        setMinimumSize(new Dimension(300, 65));
        setPreferredSize(new Dimension(300, 65));
        jPanel1.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Dialog", 0, 12));
        jLabel1.setText(StoraccPackageManager.getTextBundle().getString("thLabel.Id"));
        // The Id caption takes column 0 of the inner row. It has no weight, so it keeps its
        // preferred width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jLabel1, gridBagConstraints);

        id.setMaximumSize(new Dimension(100, 22));
        id.setMinimumSize(new Dimension(10, 22));
        id.setPreferredSize(new Dimension(60, 22));
        gridBagConstraints = new GridBagConstraints();
        // The id field is the only inner cell with weightx set, so when the panel widens, the id
        // field grows and the buttons in columns 2 to 4 keep their size.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(id, gridBagConstraints);

        // The find icon is loaded from the classpath when the stub is built. The button runs the
        // extended search action.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png")));
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        jButton1.setMaximumSize(new Dimension(25, 21));
        jButton1.setMinimumSize(new Dimension(21, 21));
        jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                extendedSearchCustomerActionPerformed(evt);
            }
        });

        // The three buttons fill columns 2, 3 and 4 in that order, placing find, new and clear to
        // the right of the id field.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jButton1, gridBagConstraints);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png")));
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.setMaximumSize(new Dimension(22, 22));
        jButton2.setMinimumSize(new Dimension(22, 22));
        jButton2.setPreferredSize(new Dimension(22, 22));
        jButton2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                createCustomerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jButton2, gridBagConstraints);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png")));
        jButton3.setMaximumSize(new Dimension(22, 22));
        jButton3.setMinimumSize(new Dimension(22, 22));
        jButton3.setPreferredSize(new Dimension(22, 22));
        jButton3.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                clearActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jButton3, gridBagConstraints);

        // The inner row goes into row 0 with weightx 1.0 and fill BOTH, so it takes all the extra
        // width of the stub.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(jPanel1, gridBagConstraints);

        alias.setMaximumSize(new Dimension(10000, 22));
        alias.setMinimumSize(new Dimension(50, 22));
        alias.setPreferredSize(new Dimension(120, 22));
        // The alias field sits in row 1 with horizontal fill but no weight. It spans only its own
        // cell, and its width comes from the widest item in that column.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(alias, gridBagConstraints);

    }

    /**
     * The handlers below only forward to the inherited clear, create and extended search actions.
     */
    private void clearActionPerformed(ActionEvent evt)//GEN-FIRST:event_clearActionPerformed
    {//GEN-HEADEREND:event_clearActionPerformed
       clearAction();
    }//GEN-LAST:event_clearActionPerformed

    private void createCustomerActionPerformed(ActionEvent evt)//GEN-FIRST:event_createCustomerActionPerformed
    {//GEN-HEADEREND:event_createCustomerActionPerformed
        createAction();
    }//GEN-LAST:event_createCustomerActionPerformed

    private void extendedSearchCustomerActionPerformed(ActionEvent evt)//GEN-FIRST:event_extendedSearchCustomerActionPerformed
    {//GEN-HEADEREND:event_extendedSearchCustomerActionPerformed
       extendedSearchAction();
    }//GEN-LAST:event_extendedSearchCustomerActionPerformed



    public thGeneralName alias;
    public thGeneralId id;
    public JButton jButton1;
    public JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JPanel jPanel1;

}
