/*
 * A filter panel around one catalogue-number stub, registered under "catNumberId". The constructor
 * builds the stub and adds it so that it stretches to fill the panel.
 */
package itd.storacc.gui.thesauri.stocksdef;

import itd.storacc.gui.thesauri.catnumbers.thCatNumberStub;
import itd.storacc.gui.thesauri.thStubFilter;

import java.awt.GridBagConstraints;

/**
 * Поле фильтра по каталожному номеру.
 */
public class thCatNumberField extends thStubFilter
{
    /**
     * Never reassigned, so each call to getFieldStub returns the stub that is shown.
     */
    private final thCatNumberStub fieldStub;

    public thCatNumberField()
    {
        super("catNumberId");
        fieldStub = new thCatNumberStub();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // BOTH fill with weights of 1.0 makes the stub absorb all extra width and height.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(fieldStub, gridBagConstraints);
    }

    @Override
    public thCatNumberStub getFieldStub()
    {
        return fieldStub;
    }
}
