/*
 * Computed column that turns a numeric fuel code, read from its first source field, into localized
 * text from the texts bundle: 0 is petrol, 1 gas oil, 2 gas and 3 hybrid.
 */
package bellarel.thesauri.autoengines;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;
import itd.util.ItdObjects;

import java.math.BigDecimal;

import bellarel.util.texts;

public class dtAutoEnginesFuelCalcField extends dtCalcField {

    /**
     * Creates a new instance of dtAutoEnginesFuelCalcField
     */
    public dtAutoEnginesFuelCalcField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    @Override
    public Object calculateValue()
    {
        // Only the first source field is read; with no source field, next() throws
        // NoSuchElementException.
        dtField field = (dtField) this.getFieldsIterator().next();
        // A value that is null or not a BigDecimal yields an empty string.
        return ItdObjects.castTo(getFieldValue(field), BigDecimal.class)
                .map(val -> {
                    // intValue drops any fraction, so 1.7 maps to the gas oil text. Codes outside
                    // 0 to 3 give an empty string.
                    switch (val.intValue()) {
                        case 0:
                            return texts.getString("AutoFuelPetrol");
                        case 1:
                            return texts.getString("AutoFuelGasoil");
                        case 2:
                            return texts.getString("AutoFuelGas");
                        case 3:
                            return texts.getString("AutoFuelHybrid");
                        default:
                            return "";
                    }
                })
                .orElse("");
    }
}
