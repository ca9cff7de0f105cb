/*
 * Shipment document form that registers write-offs using work-order stock definitions and picks
 * the contractor from customers. `postInit` sets the stock-definition class before the inherited
 * initialization runs. `beforeInitAgentAction` binds the contractor field to a customer agent
 * through the application's remote connector. Both `tryToOpen` overloads open a modal copy of this
 * same class for a key and pass on the current subtype.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.storacc.gui.forms.ShipmentDocumentForm;
import itd.th.vo.ThClass;

import java.awt.Dialog;
import java.awt.Frame;

import bellarel.Application;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.worderstockdefs.thWorderStockDefAgent;

/**
 * Документ для регистрации списаний
 * 
 */
public class BellaRelShipmentDocumentForm extends ShipmentDocumentForm {

    public BellaRelShipmentDocumentForm() {
    }

    public BellaRelShipmentDocumentForm(Frame parent, boolean modal, Integer key) throws dtException {
        super(parent, modal, key);
    }

    public BellaRelShipmentDocumentForm(java.awt.Dialog parent, boolean modal, Integer key) throws dtException {
        super(parent, modal, key);
    }

    @Override
    protected void postInit() {
        // Set before `super.postInit()` so the value is already in place when the inherited
        // initialization runs.
        setStockDefValueClass((ThClass)new thWorderStockDefAgent().getVOClass());
        super.postInit();
    }

    @Override
    public void beforeInitAgentAction() {
        getContractorVerticalStub().init(new thCustomersAgent<>(), Application.getRemoteConnector());
    }
    


    @Override
    public BellaRelShipmentDocumentForm tryToOpen(Dialog parent, Object key) throws dtException {
        // The key is cast to `Integer`, so any other key type fails here with a
        // `ClassCastException`.
        BellaRelShipmentDocumentForm obj = new BellaRelShipmentDocumentForm(parent, true, (Integer) key);
        // The subtype is copied only when one is selected, so the new form keeps its own default
        // otherwise.
        if (getSubtype().getValue() != null) {
            obj.setSubtype(getSubtype().getValue());
        }
        obj.setVisible(true);
        return obj;
    }

    @Override
    public BellaRelShipmentDocumentForm tryToOpen(Frame parent, Object key) throws dtException {
        BellaRelShipmentDocumentForm obj = new BellaRelShipmentDocumentForm(parent, true, (Integer) key);
        if (getSubtype().getValue() != null) {
            obj.setSubtype(getSubtype().getValue());
        }
        obj.setVisible(true);
        return obj;
    }
}
