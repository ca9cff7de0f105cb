/*
 * Computed field that formats the first Date value among its source fields as day.month.year
 * hours:minutes:seconds. Source values that are not Dates are skipped, and if none is a Date an
 * empty string is returned.
 */
package bellarel.thesauri.smsjournal;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class dtStatusDateField extends dtCalcField {

    public dtStatusDateField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    @Override
    public Object calculateValue() {
      
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        String value = "";

        for (Iterator it = getFieldsIterator(); it.hasNext();) {
            final dtField f = (dtField) it.next();
            final Object fVal = getFieldValue(f);
            if (fVal instanceof Date) {
                value = format.format(fVal);  
                // Stops at the first Date, so when several source fields hold dates, only the one
                // added first is shown.
                break;          
            }
        }

        return value;
    }
}
