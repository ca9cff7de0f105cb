/*
 * Computed column that multiplies a row's pointsNumber field by the bonus cost typed into the
 * salary calculation editor. It reads the cost through thCalculationBonusAgent each time it is
 * evaluated, so the agent must be set before calculateValue runs.
 */
package bellarel.thesauri.salarybonus;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.util.Iterator;

import bellarel.thesauri.jobs.dtWOrderJobTotalSumCalcField;

public class dtCalculationBonusCalcField extends dtCalcField {
    thCalculationBonusAgent calculationBonusAgent;

    public void setCalculationBonusAgent(thCalculationBonusAgent calculationBonusAgent) {
        this.calculationBonusAgent = calculationBonusAgent;
    }

    public dtCalculationBonusCalcField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    public Object calculateValue() {
        //todo: this needs "CalculationBonusEntity" field: pointsNumber (now this is a hardcode for fixed field name)
        double coef;
        // A cost text that is not a number yields null, which JobPriceCellRenderer shows as a
        // short red message instead of a value.
        try {
            coef = new Double(calculationBonusAgent.getBonusCostTextField());
        } catch (NumberFormatException e) {
            return null;
        }
        // Stays 0 when no pointsNumber field was added, so the result is then 0 rather than null.
        double result = 0;

        Iterator it = getFieldsIterator();
        while (it.hasNext()) {
            dtField field = (dtField) it.next();
            // Fields are matched by name; if several share it, the last one wins. Example:
            // pointsNumber 12 and cost text "2.5" give 12 * 2.5 = 30.0.
            if ("pointsNumber".equals(field.getName()))
                result = dtWOrderJobTotalSumCalcField.parseDouble(getFieldValue(field));
        }
        return result * coef;
    }
}
