/*
 * A filter panel holding one contractor stub. The stub is made in the constructor under the key
 * "contractorId" and laid out to occupy the whole panel.
 */
package itd.storacc.gui.thesauri.deliveries;

import itd.storacc.gui.thesauri.contractors.thContractorVerticalStub;
import itd.storacc.gui.thesauri.thStubFilter;

import java.awt.GridBagConstraints;

/**
 * Поле фильтра по контрагенту.
 */
public class thContractorField extends thStubFilter
{
    /**
     * Assigned once in the constructor, so later calls always see the same component that is on
     * screen.
     */
    private final thContractorVerticalStub fieldStub;

    public thContractorField()
    {
        super("contractorId");
        fieldStub = new thContractorVerticalStub();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // With BOTH fill and unit weights, all spare space in the cell goes to the stub.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(fieldStub, gridBagConstraints);
    }

    /**
     * Narrows the return type to thContractorVerticalStub.
     */
    @Override
    public thContractorVerticalStub getFieldStub()
    {
        return fieldStub;
    }
}
