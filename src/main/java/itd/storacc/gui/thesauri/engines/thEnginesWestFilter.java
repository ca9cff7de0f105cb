/*
 * Builds the search filter for engines: an engine name field and a manufacturer field stacked
 * above a row with clear and search buttons. The agent given to setThAgent is shared with both
 * fields, so they and the panel work against the same agent. The clear button empties both fields.
 * The search button collects each field's locate options into one set and hands it to the agent
 * together with this panel. An agent must be set before a search is run, because locate reads it
 * back through getThAgent.
 */
package itd.storacc.gui.thesauri.engines;

import itd.storacc.StoraccPackageManager;
import itd.th.gui.thStub;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import bellarel.beans.buttons.stdButtonClear;
import bellarel.beans.buttons.stdButtonSearch;

public class thEnginesWestFilter extends thStub 
{
    public thEnginesWestFilter()
    {
        initComponents();
    }

    /**
     * Passes the agent on to both child fields as well, so the engine name and manufacturer fields
     * use the same agent as the panel.
     */
    public void setThAgent(thAgent pAgent)
    {
        super.setThAgent(pAgent);
        engineNameField.setThAgent(pAgent);
        manufacturerField.setThAgent(pAgent);
    }

   private void initComponents()
    {
        jPanel2 = new JPanel();
        clearButton = new stdButtonClear();
        searchButton = new stdButtonSearch();
        engineNameField = new thEngineNameField();
        manufacturerField = new thManufacturerField();

        // The panel stretches up to 10000 by 10000, but it asks for and needs at least 200 by 157.
        setLayout(new GridBagLayout());

        setMaximumSize(new Dimension(10000, 10000));
        setMinimumSize(new Dimension(200, 157));
        setPreferredSize(new Dimension(200, 157));
        jPanel2.setDoubleBuffered(false);
        jPanel2.setMinimumSize(new Dimension(350, 36));
        jPanel2.setPreferredSize(new Dimension(350, 41));
        jPanel2.setRequestFocusEnabled(false);
        jPanel2.setVerifyInputWhenFocusTarget(false);
        clearButton.setPredefinedLook(3);
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                clearButtonActionPerformed(evt);
            }
        });

        jPanel2.add(clearButton);

        searchButton.setLabel(StoraccPackageManager.getTextBundle().getString("thSearch.button.search"));
        searchButton.setPredefinedLook(3);
        searchButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                searchButtonActionPerformed(evt);
            }
        });

        jPanel2.add(searchButton);

        // The button row sits in grid row 2. It is the only child with nonzero weights, so any
        // extra width or height goes to this row and not to the two fields.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel2, gridBagConstraints);

        // The engine name field gets the default grid position, with fill BOTH but no weight. It
        // fills its cell but never gains extra space.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(engineNameField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(manufacturerField, gridBagConstraints);

    }

    private void clearButtonActionPerformed(ActionEvent evt)
    {
       clear();
    }

    private void searchButtonActionPerformed(ActionEvent evt)
    {
       locate();
    }

    public void clear()
    {
        engineNameField.clear();
        manufacturerField.clear();
    }

    /**
     * Each search builds a fresh option set, so no criteria carry over from an earlier search.
     */
    public void locate()
    {
        // The manufacturer options are added before the engine name options. If the locate logic
        // depends on order, swapping these two lines changes what it sees.
        thLocateOptionsSet set = new thLocateOptionsSet();
        set.add(this.manufacturerField.getLocateOptions());
        set.add(this.engineNameField.getLocateOptions());
	getThAgent().locate(set,this);
    }

    private stdButtonClear clearButton;
    private thEngineNameField engineNameField;
    private JPanel jPanel2;
    private thManufacturerField manufacturerField;
    private stdButtonSearch searchButton;
}
