/*
 * Computes a row total as price times amount, less a percentage discount, from the fields
 * registered on this calc field, and returns it rounded to two decimals.
 */
package itd.storacc.gui.thesauri.stocksdef;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;

public class dtStockDefSumCalcField extends dtCalcField {

    public static String PRICE_FIELD_NAME = "price";
    public static String AMOUNT_FIELD_NAME = "amount";
    public static String DISCOUNT_FIELD_NAME="discount";

    public dtStockDefSumCalcField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    /* (non-Javadoc)
     * @see itd.dt.requests.dtCalcField#calculateValue()
     */
    @Override
    public Object calculateValue() {
        // The '.' separator matters because the formatted text is parsed back by new
        // Double(String), which needs a dot whatever the default locale uses.
        DecimalFormatSymbols decimalSymbols = DecimalFormatSymbols.getInstance();
        decimalSymbols.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat("0.00",decimalSymbols);

        double v1 = 0;
        double v2 = 0;
        double v3 = 0;
        Iterator it = this.getFieldsIterator();
        dtField field = null;
        // Unmatched names are ignored and absent ones stay 0; thDeliveryStocksDefAgent registers
        // only amount and price, so discount stays 0 there.
        while (it.hasNext()) {
           field = (dtField) it.next();
            if (PRICE_FIELD_NAME.equals(field.getName())) {
                v1 = parseDouble(getFieldValue(field));
            } else if (AMOUNT_FIELD_NAME.equals(field.getName())) {
                v2 = parseDouble(getFieldValue(field));
            } else if (DISCOUNT_FIELD_NAME.equals(field.getName())) {
                v3 = parseDouble(getFieldValue(field));
            }
        }
        v1 = v1 * v2;
        // Example: price 12.5, amount 3, discount 10 gives 37.5 - 3.75 = 33.75, returned as 33.75.
        return new Double(df.format((v1 -v1 * v3 / 100)));
    }

    private double parseDouble(Object pObj) {
        double result = 0;
        try {
            // A null or unparsable value throws here and the catch turns it into 0.
            result = Double.parseDouble(pObj.toString());
        } catch (Exception e) {}
        return result;
    }

}
