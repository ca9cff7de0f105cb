/*
 * Turns a document's numeric status into a localized label: 2 gives the "closed" text, 1 gives the
 * "draft" text, and any other value, a null, or the absence of a source field gives an empty
 * string.
 */
package itd.storacc.gui.thesauri.deliveries;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;
import itd.storacc.StoraccPackageManager;

import java.util.Iterator;

/**
 * Calculated field for a document status
 */
public class dtDocumentStatusCalcField extends dtCalcField {

    public dtDocumentStatusCalcField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }



    @Override
    public Object calculateValue() {
        Object value = null;

        // Only the first added field is read; thDeliveryDocumentsAgent adds the document's
        // "status" field.
        Iterator it = getFieldsIterator();
        if (it.hasNext()) {
            value = getFieldValue((dtField) it.next());
        }

        if (new Integer(2).equals(value)) {
            return StoraccPackageManager.getTextBundle().getString("storacc.DeliveryDocumentForm.statusClosed");
        }

        if (new Integer(1).equals(value)) {
            return StoraccPackageManager.getTextBundle().getString("storacc.DeliveryDocumentForm.statusDraft");
        }

        return "";
    }

}
