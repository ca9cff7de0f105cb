/*
 * Calculated field that adds up its numeric source field values into a Double, starting from zero.
 */
package bellarel.thesauri.worders;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.math.BigDecimal;
import java.util.Iterator;

public class dtWOrdersTotalSumCalcField extends dtCalcField {

    public dtWOrdersTotalSumCalcField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    @Override
    public Object calculateValue() {

        Double value = new Double(0.00);

        Iterator it = getFieldsIterator();
        while (it.hasNext()) {
            dtField f = (dtField) it.next();
            Object fVal = getFieldValue(f);
            // BigDecimal is converted to double so both numeric types are added; null and other
            // types are skipped.
            if (fVal instanceof BigDecimal) {
                fVal = ((BigDecimal) fVal).doubleValue();
            }
            if (fVal instanceof Double) {
                // For example, BigDecimal 10.50 and Double 2.25 give 12.75; with no numeric fields
                // the result is 0.0.
                value = new Double(value.doubleValue() + ((Double) fVal).doubleValue());
            }
        }

        return value;
    }
}
