/*
 * Search bar for directory entries, built from a label, an alias field, a clear button, a
 * show-hidden filter and a search button. setThAgent passes the agent on to the alias field and
 * the filter, so it must be set before a search. getLocateOptions merges the filter's conditions
 * with the alias conditions. The search button calls locate, and the clear button empties only the
 * alias text.
 */
package itd.th.gui;

import itd.beans.buttons.StdResourceBasedButton;
import itd.th.gui.filters.thShowHiddenFilter;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thPackageManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * Поле для введення назви елемента довідника загального призначення
 */
public class thGeneralNameStub extends thComponent {
    public thGeneralNameStub() {
        initComponents();
        setCanActivateSearching(true);
    }
    
    @Override
    public void setThAgent(thAgent pAgent) {
        super.setThAgent(pAgent);
        alias.setThAgent(pAgent);
        showHiddenFilter.setThAgent(pAgent);
    }
    
    private void initComponents(){
        jLabel2 = new JLabel();
        alias = new thGeneralName();
        jPanel1 = new JPanel();
        clearButton = new StdResourceBasedButton();
        showHiddenFilter = new thShowHiddenFilter();
        searchButton = new StdResourceBasedButton();

        // The width may grow to 10000 while the height stays near one row; the preferred height of
        // 22 is below the minimum of 26.
        setMaximumSize(new Dimension(10000, 26));
        setMinimumSize(new Dimension(300, 26));
        setPreferredSize(new Dimension(300, 22));

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        // The label text comes from the package text bundle under the key thLabel.Alias.
        jLabel2.setText(thPackageManager.getTextBundle().getString("thLabel.Alias"));
        add(jLabel2, BorderLayout.WEST);

        alias.setPreferredSize(new Dimension(120, 22));
        add(alias, BorderLayout.CENTER);

        // Zero gaps keep the clear button, the filter and the search button packed together at the
        // east edge.
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        clearButton.setPredefinedLook(1);
        clearButton.setSuffix("CLEAR");
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt){
                clearButtonActionPerformed(evt);
            }
        });

        jPanel1.add(clearButton);

        showHiddenFilter.setPreferredSize(new Dimension(22, 22));
        jPanel1.add(showHiddenFilter);

        searchButton.setPredefinedLook(1);
        searchButton.setSuffix("SEARCH");
        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt){
                searchButtonActionPerformed(evt);
            }
        });

        jPanel1.add(searchButton);

        add(jPanel1, BorderLayout.EAST);
    }
    
    private void searchButtonActionPerformed(ActionEvent evt){
        locate();
    }
    
    private void clearButtonActionPerformed(ActionEvent evt){
        clear();
    }
    
    @Override
    public void setEnabled(boolean condition){
        alias.setEnabled(condition);
        clearButton.setEnabled(condition);
        showHiddenFilter.setEnabled(condition);
    }
    
    @Override
    public JComponent getComponent(){
        return this;
    }
    
    @Override
    public thLocateOptionsSet getLocateOptions() {
        // The filter's conditions are added before the alias conditions.
        thLocateOptionsSet los = new thLocateOptionsSet();
        los.add(showHiddenFilter.getLocateOptions());
        los.add(alias.getLocateOptions());
        return los;
    }
    
    @Override
    public void clear(){
        // Only the alias text is reset; the show-hidden filter keeps its current setting.
        alias.setText(null);
    }
    
    
    
    public thGeneralName alias;
    private StdResourceBasedButton clearButton;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private StdResourceBasedButton searchButton;
    private thShowHiddenFilter showHiddenFilter;
    
}
