/*
 * A filter panel that wraps one manufacturer stub. The constructor passes the filter key
 * "manufacturerId" to the superclass, then adds the stub so that it fills the panel.
 */
package itd.storacc.gui.thesauri.catnumbers;

import itd.storacc.gui.thesauri.manufacturers.thManufacturerVerticalStub;
import itd.storacc.gui.thesauri.thStubFilter;

import java.awt.GridBagConstraints;

/**
 * Поле фильтра по заводу-изготовителю.
 */
public class thManufacturerField extends thStubFilter
{
    /**
     * Final, so getFieldStub gives callers the very stub that was added to the panel.
     */
    private final thManufacturerVerticalStub fieldStub;

    public thManufacturerField()
    {
        super("manufacturerId");
        fieldStub = new thManufacturerVerticalStub();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // BOTH fill with weights of 1.0 lets the stub grow in both directions when the panel is
        // resized.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(fieldStub, gridBagConstraints);
    }

    @Override
    public thManufacturerVerticalStub getFieldStub()
    {
        return fieldStub;
    }
}
