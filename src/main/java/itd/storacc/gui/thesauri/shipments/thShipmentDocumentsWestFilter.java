/*
 * Reuses the delivery-documents west filter panel unchanged for shipment documents.
 */
package itd.storacc.gui.thesauri.shipments;

import itd.storacc.gui.thesauri.deliveries.thDeliveryDocumentsWestFilter;

public class thShipmentDocumentsWestFilter extends thDeliveryDocumentsWestFilter 
{
}
