/*
 * A filter panel that holds one engine stub. The constructor creates the stub once and stretches
 * it over all the space the panel gives it.
 */
package itd.storacc.gui.thesauri.catnumbers;

import itd.storacc.gui.thesauri.engines.thEngineVerticalStub;
import itd.storacc.gui.thesauri.thStubFilter;

import java.awt.GridBagConstraints;

/**
 * Поле фильтра по двигателю.
 */
public class thEngineField extends thStubFilter
{
    /**
     * Set only in the constructor, so getFieldStub always returns this same instance.
     */
    private final thEngineVerticalStub fieldStub;

    public thEngineField()
    {
        super("engineId");
        fieldStub = new thEngineVerticalStub();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Weights of 1.0 with BOTH fill make the stub take any extra width and height.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(fieldStub, gridBagConstraints);
    }

    /**
     * The covariant return type lets callers use the engine stub without a cast.
     */
    @Override
    public thEngineVerticalStub getFieldStub()
    {
        return fieldStub;
    }
}
