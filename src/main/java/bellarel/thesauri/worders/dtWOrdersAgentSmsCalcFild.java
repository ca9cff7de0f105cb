/*
 * Calculated field that returns a localized SMS-status caption when any of its source field values
 * is in the set of order IDs given at construction, and null otherwise.
 */
package bellarel.thesauri.worders;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.util.Iterator;
import java.util.Set;

import bellarel.util.texts;

public class dtWOrdersAgentSmsCalcFild extends dtCalcField {

    Set<Integer> wordersWithNotGoodStatusSMS;

    public dtWOrdersAgentSmsCalcFild(dtClass pDeclaringClass, String pName, Class pType, Set<Integer> wordersWithNotGoodStatusSMS) {
        super(pDeclaringClass, pName, pType);

        this.wordersWithNotGoodStatusSMS = wordersWithNotGoodStatusSMS;
    }

    @Override
    public Object calculateValue() {

        Iterator it = getFieldsIterator();
        while (it.hasNext()) {
            dtField f = (dtField) it.next();
            Object fVal = getFieldValue(f);
            // Set.contains compares with equals, so a value matches only as an Integer; a Long
            // holding the same number does not match.
            if (wordersWithNotGoodStatusSMS.contains(fVal)) {
                    return texts.getString("thWOrders.TableCaption.SmsStatus.value");
                }
        }
        return null;
    }
}
