/*
 * Provides a filter field on the "catNameId" property whose input is a thCatNameStub. The stub
 * fills the whole grid cell.
 */
package itd.storacc.gui.thesauri.catnumbers;

import itd.storacc.gui.thesauri.catnames.thCatNameStub;
import itd.storacc.gui.thesauri.thStubFilter;

import java.awt.GridBagConstraints;

/**
 * Поле фильтра по наименованию детали.
 */
public class thCatNameField extends thStubFilter
{
    private final thCatNameStub fieldStub;

    public thCatNameField()
    {
        super("catNameId");
        fieldStub = new thCatNameStub();
        // BOTH fill with weights of 1.0 lets the stub stretch over all the space the filter panel
        // gives it.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(fieldStub, gridBagConstraints);
    }

    @Override
    public thCatNameStub getFieldStub()
    {
        return fieldStub;
    }
}
