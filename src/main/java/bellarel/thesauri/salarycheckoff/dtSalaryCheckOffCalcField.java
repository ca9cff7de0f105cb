/*
 * Computes a per-row amount for the check-off table by multiplying the row's pointsNumber by a
 * coefficient. The coefficient is parsed from the bonus-cost text that the agent reads from the
 * salary editor. setCalculationCheckOffAgent must be called before calculateValue, because the
 * coefficient comes only from that agent.
 */
package bellarel.thesauri.salarycheckoff;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.util.Iterator;

import bellarel.thesauri.jobs.dtWOrderJobTotalSumCalcField;

/**
 * Вычисляемое поле в салае выбранных работ, например "сумма
 * работы", "стоимость работы"
 *
 */
public class dtSalaryCheckOffCalcField extends dtCalcField {

    //получение стоимости для вычесления
    thCalculationCheckOffAgent calculationCheckoffAgent;

    public void setCalculationCheckOffAgent(thCalculationCheckOffAgent calculationCheckoffAgent) {
        this.calculationCheckoffAgent = calculationCheckoffAgent;
    }

    public dtSalaryCheckOffCalcField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    @Override
    public Object calculateValue() {
        double coef;
        try {
            // Empty or non-numeric text throws NumberFormatException and the method returns null,
            // which JobPriceCellRenderer shows as a red short message.
            coef = new Double(calculationCheckoffAgent.getBonusCostTextField());
        } catch (NumberFormatException e) {
            return null;
        }
        double result = 0;
        // Only a source field named pointsNumber sets the result, so with none the product is 0.
        // For example, 12 points with coefficient 1.5 gives 18.0.
        for (Iterator it = getFieldsIterator(); it.hasNext();) {
            final dtField field = (dtField) it.next();
            if ("pointsNumber".equals(field.getName())) {
                result = dtWOrderJobTotalSumCalcField.parseDouble(getFieldValue(field));
            }
        }
        return result * coef;
    }
}
