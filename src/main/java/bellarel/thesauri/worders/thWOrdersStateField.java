/*
 * Offers a drop-down for filtering work orders by state and turns the chosen entry into locate
 * options that hold an SQL condition. Combo index 0 applies no condition, and indexes 1 to 3 go
 * through getFilter for unclosed, finished and closed. A new field starts on unclosed, while clear
 * switches to all.
 */
package bellarel.thesauri.worders;

import itd.mq.sql.mqSQLFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import bellarel.util.texts;

public class thWOrdersStateField extends thComponent
{
    /**
     * Ordered to match combo indexes 1 to 3; index 0 has no state.
     */
    public enum State {UNCLOSED, FINISHED, CLOSED}
    
    private JComboBox comboBox;
    
    public thWOrdersStateField()
    {
        // Must run first because it creates the combo box that the next statement fills.
        initComponents();
        
        // Replaces the placeholder entries set in initComponents; the order of these four texts
        // fixes the index mapping used in getLocateOptions.
        comboBox.setModel(new DefaultComboBoxModel<String>(new String[] {
            texts.getString("bellarel.worders.stateField.all"), 
            texts.getString("bellarel.worders.stateField.unclose"),
            texts.getString("bellarel.worders.stateField.finished"),
            texts.getString("bellarel.worders.stateField.close"),
        } ) );
        comboBox.setSelectedIndex(1);
        
    }

    private void initComponents()
    {
    comboBox = new JComboBox<>();

    setLayout(new GridBagLayout());

    comboBox.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2" }));
    comboBox.setMinimumSize(new Dimension(40, 22));
    comboBox.setPreferredSize(new Dimension(100, 22));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // The large weight gives the combo box the spare horizontal space in the grid.
    gridBagConstraints.weightx = 10000.0;
    add(comboBox, gridBagConstraints);
  }

    @Override
    public JComponent getComponent()
    {
        return comboBox;
    }

    @Override
    public thLocateOptionsSet getLocateOptions()
    {
        thLocateOptionsSet tLOS;
        // For example, index 2 yields the condition finished IS NOT NULL AND finished>0, while
        // index 0 or -1 (no selection) falls to default and returns an empty options set.
        switch(comboBox.getSelectedIndex())
        {
            case 1:
                tLOS = getFilter(State.UNCLOSED);
                break;
            case 2:
                tLOS = getFilter(State.FINISHED);
                break;
            case 3:
                tLOS = getFilter(State.CLOSED);
                break;
            default:
               tLOS = new thLocateOptionsSet();  
        }
        return tLOS;
    }

    public static thLocateOptionsSet getFilter(State state)
    {
    String mSQL = null;
    // Closed state is read only from actDate, null or not, while finished is checked separately,
    // so one record can match both FINISHED and CLOSED.
    switch (state) {
      case UNCLOSED:
        mSQL = " actDate is NULL ";
        break;
      case FINISHED:
        mSQL = " finished IS NOT NULL AND finished>0 ";
        break;
      case CLOSED:
        mSQL = " actDate is not NULL ";
    }
    return new thLocateOptionsSet(new mqSQLFilter(mSQL));
    }
    
    
    @Override
    public void clear()
    {
        // Index 0 is the all entry, not the unclosed entry the constructor selects.
        comboBox.setSelectedIndex(0);
    }

}
