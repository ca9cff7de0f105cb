/*
 * Calculated field that reports whether an order is closed: the localized "no" text by default, or
 * the "yes" text once any source field holds a Date.
 */
package bellarel.thesauri.worders;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.util.Date;
import java.util.Iterator;

import bellarel.util.texts;

public class dtWOrdersCloseCalcField extends dtCalcField {

    public dtWOrdersCloseCalcField(dtClass pDeclaringClass,
                                   String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    @Override
    public Object calculateValue() {

        String value = texts.getString("thWOrders.orderClosed.no");

        Iterator it = getFieldsIterator();
        while (it.hasNext()) {
            dtField f = (dtField) it.next();
            Object fVal = getFieldValue(f);
            // A null value is never an instance of Date, so null fields keep the "no" text.
            if (fVal instanceof Date && fVal != null) {
                value = texts.getString("thWOrders.orderClosed.yes");
                // The first Date found decides the result; later fields are not read.
                break;
            }
        }

        return value;
    }
}
