/*
 * Computed column that shows the year from its first source field, or blank when there is no
 * source field or the year is missing or zero.
 */
package bellarel.thesauri.autoengines;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.math.BigDecimal;
import java.util.Iterator;

public class dtAutoEnginesYearCalcField extends dtCalcField {

    /**
     * Creates a new instance of dtAutoEnginesYearCalcField
     */
    public dtAutoEnginesYearCalcField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    @Override
    public Object calculateValue()
    {
        Iterator fields = this.getFieldsIterator();
        if (fields.hasNext()) {
            dtField field = (dtField) fields.next();
            // The cast throws ClassCastException if the source value is not a BigDecimal.
            BigDecimal val = (BigDecimal) getFieldValue(field);
            // intValue truncates, so 0.5 also counts as zero and shows blank. Any other value is
            // returned as the BigDecimal itself, not as text.
            if (val == null || val.intValue() == 0) {
                return "";
            }
            return val;
        } else {
            return "";
        }
    }
}
