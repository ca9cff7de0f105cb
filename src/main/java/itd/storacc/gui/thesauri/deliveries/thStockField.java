/*
 * Filter field that wraps a stock picker so that a surrounding filter panel can clear it and read
 * its condition. clear asks the picker's agent to initialize with a null key and ignores any
 * dtException, so clear returns normally even when that reset fails. getLocateOptions turns the
 * picker's selected primary key into an equality condition on stockId.
 */
package itd.storacc.gui.thesauri.deliveries;

import itd.dt.dtException;
import itd.storacc.gui.thesauri.stocks.thStockVerticalStub;
import itd.th.gui.thComponent;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;

import java.awt.GridBagConstraints;

import javax.swing.JComponent;

/**
 * Поле фильтра по складу.
 */
public class thStockField extends thComponent
{
    private thStockVerticalStub stockField;

    /** Creates new form thStockField */
    public thStockField()
    {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        stockField = new thStockVerticalStub();

        setLayout(new java.awt.GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(stockField, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void clear()
    {
        try
        {
            stockField.getAgent().initByKey(null);
        }
        catch(dtException e)
        {
        }
    }

    @Override
    public JComponent getComponent()
    {
        return stockField;
    }

    @Override
    public thLocateOptionsSet getLocateOptions()
    {
        // The condition is built with this field's own getAgent(), while the compared value is
        // read from the picker's getThAgent().
        return new thLocateOptionsSet(thBooleanEqual.getInstanceIfExists(getAgent(), "stockId", stockField.getThAgent().getVOPrimaryKey()));
    }
}
