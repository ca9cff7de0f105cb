/*
 * Uses the delivery-documents west filter for shipment documents, pointing the contractor field
 * stub at the customers agent over the application's remote connector.
 */
package bellarel.thesauri.storacc.shipments;

import itd.storacc.gui.thesauri.deliveries.thDeliveryDocumentsWestFilter;

import bellarel.Application;
import bellarel.thesauri.customers.thCustomersAgent;

/**
 * Результирубщий фильтр Расходных документов
 */
public class thShipmentDocumentsWestFilter extends thDeliveryDocumentsWestFilter {

    public thShipmentDocumentsWestFilter() {
        getContractorField().getFieldStub().init(new thCustomersAgent<>(), Application.getRemoteConnector());
    }
}
