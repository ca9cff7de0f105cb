/*
 * Builds an employee's combined text by joining the string values of this calculated field's
 * source fields, in iterator order, with no separator.
 */
package bellarel.thesauri.employees;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.util.Iterator;

/**
 * Calculated field that concatenates the string values of its fields.
 */
public class dtEmployeeFIOCalcField extends dtCalcField {

    public dtEmployeeFIOCalcField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    @Override
    public Object calculateValue() {
        StringBuffer value = new StringBuffer(0);
        Iterator it = this.getFieldsIterator();
        while(it.hasNext()) {
            dtField f = (dtField)it.next();
            Object fVal = this.getFieldValue(f);
            // Non-String values, null included, are skipped: fields "A", null and "B" give "AB",
            // and a field set with no strings gives the empty string.
            if(fVal instanceof String)
                value.append((String)fVal);
        }
        return value.toString();
    }

}
