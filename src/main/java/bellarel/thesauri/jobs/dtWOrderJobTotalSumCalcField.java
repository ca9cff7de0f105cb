/*
 * Computes an order job's total as price times quantity minus discount, reading the three input
 * values from the calculation's fields, which it matches by name. A missing price yields null,
 * while a missing or unparsable quantity or discount counts as 0.
 */
package bellarel.thesauri.jobs;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.util.Iterator;

/**
 * a class for calculation: a price multiplied with quantity minus the discount value
 * 
 */
public class dtWOrderJobTotalSumCalcField extends dtCalcField 
{

    public static String PRICE_FIELD_NAME = "jobPrice";
    public static String AMOUNT_FIELD_NAME = "quantity";
    public static String DISCOUNT_FIELD_NAME = "discountSum";

    /** Creates a new field */
    public dtWOrderJobTotalSumCalcField(dtClass pDeclaringClass, String pName, Class pType) {

        super( pDeclaringClass, pName, pType );
    }

    /** Calculates value
     * @return new value
     */
    public Object calculateValue() {

        // Price is held as an object so a missing price can be told apart from zero, while
        // quantity and discount default to 0.
        Double oPrice = null;
        double dAmount = 0;
        double dDiscount = 0;
        Iterator itFields = getFieldsIterator();
        dtField field = null;
        
        while( itFields.hasNext() )
        {
            field = (dtField) itFields.next();

            if( PRICE_FIELD_NAME.equals( field.getName() ) )
            {
                // Price is cast directly to Double instead of being parsed like the other two
                // values.
                oPrice = (Double) getFieldValue( field );
            }
            else
            if( AMOUNT_FIELD_NAME.equals( field.getName() ) )
            {
                dAmount = parseDouble( getFieldValue( field ) );
            }
            else
            if( DISCOUNT_FIELD_NAME.equals( field.getName() ) )
            {
                dDiscount = parseDouble( getFieldValue( field ) );
            }
        }
        
        // Returns null rather than a total when no price field was found or its value is null.
        if( oPrice == null )
            return null;
        
        // E.g. price 12.5, quantity 4 and discount 5 give 12.5 * 4 - 5 = 45.0.
        return new Double( oPrice.doubleValue() * dAmount - dDiscount );
    }
    
    
    /**
     * Parses the value's string form, e.g. "3" gives 3.0, while "abc" or null gives 0.
     */
    static public double parseDouble(Object pObj) {
        
        double ret = 0;
        
        try { ret = Double.parseDouble( pObj.toString() ); } catch (Exception e) {
            // missing or non-numeric value counts as 0
        }
        
        return ret;
    }
}
