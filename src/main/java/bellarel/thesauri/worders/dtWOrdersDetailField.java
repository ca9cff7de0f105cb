/*
 * Calculated field that returns the last non-null source field value as a String, or an empty
 * string when every value is null or there are no fields.
 */
package bellarel.thesauri.worders;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.util.Iterator;

public class dtWOrdersDetailField extends dtCalcField {

    public dtWOrdersDetailField(dtClass pDeclaringClass,
                                String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    @Override
    public Object calculateValue() {

        String value = "";

        Iterator it = getFieldsIterator();
        while (it.hasNext()) {
            dtField f = (dtField) it.next();
            Object fVal = getFieldValue(f);
            // Later non-null values overwrite earlier ones.
            if (fVal != null) {
                // A non-null value that is not a String throws ClassCastException here.
                value = (String) fVal;
            }
        }

        return value;
    }
}
