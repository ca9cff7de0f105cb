/*
 * Formats doubles as fixed-precision text and spells money amounts out in words. toString drives
 * DecimalFormat with '.' as separator, and round reuses it by parsing that text back.
 * formatAsString splits the whole part into millions, thousands and units blocks, which
 * formatBlock spells from texts keys with noun forms from NUMBER_STRINGS, then appends the
 * hundredths as digits.
 */
package itd.formatting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import bellarel.util.texts;

/** Useful functions of work with floats presentation as strings.
 */
public class FloatFormatter {    

    public FloatFormatter() {}
    
    /** Rounds the value to the given number of fraction digits by formatting it
     * as a decimal string and parsing it back.
     */
    public static Double round(Double pDouble, int pPrecision) {
        // Null stays null; e.g. 1.2345 at precision 2 becomes "1.23" and then the Double 1.23.
        if (pDouble != null) return new Double(toString(pDouble.doubleValue(), pPrecision));
        return null;
    }

    /** Formats the value with exactly the given number of fraction digits,
     * '.' as decimal separator and no grouping.
     */
    public static String toString(double pDouble, int pPrecision) {
        DecimalFormatSymbols lDFS = new DecimalFormatSymbols();
        lDFS.setDecimalSeparator('.');
        lDFS.setGroupingSeparator('\'');

        DecimalFormat lDF = new DecimalFormat();

        lDF.setDecimalFormatSymbols(lDFS);
        lDF.setGroupingUsed(false);
        lDF.setMaximumFractionDigits(pPrecision);
        lDF.setMinimumFractionDigits(pPrecision);
        // Equal min and max fraction digits pad as well as cut, so 3.1 at precision 2 gives
        // "3.10".
        lDF.setMinimumIntegerDigits(1);

        return lDF.format(pDouble);
    }
    
    /**
     * Rows follow formatBlock's block number (millions, thousands, currency units); columns are
     * the noun forms used after a final 1, after 2 to 4, and otherwise.
     */
    public static String[][] NUMBER_STRINGS = {{texts.getString("NumberAsString1e6"),texts.getString("NumberAsString1e6a"),texts.getString("NumberAsString1e6b")}, // 1e6
                                                {texts.getString("NumberAsString1e3"),texts.getString("NumberAsString1e3a"),texts.getString("NumberAsString1e3b")}, // 1e3
                                                {texts.getString("NumberAsStringCurrency"),texts.getString("NumberAsStringCurrencyA"),texts.getString("NumberAsStringCurrencyB")} // 1
    };
    
    /**
     * NB: для русского и украинского языков, на других языках может не работать!
     * */
    public static String formatAsString(Double pValue)
    {
        String result = "";
        // Splits the whole and hundredths parts; e.g. 12.996 gives hrn 12 and kop round(99.6)=100,
        // which is carried to 13 and 0.
        int hrn = (int)Math.floor(pValue), kop = (int)Math.round((pValue-hrn)*100);
        if (kop == 100) { hrn++; kop = 0; }
        // Only values below one billion are spelled; a zero units block still writes the plain
        // currency noun, and hundredths below 10 get a leading zero, e.g. "05 коп.".
        result = formatBlock(hrn%1000000000/1000000, 0) + formatBlock(hrn%1000000/1000, 1) + ((hrn%1000 == 0)? NUMBER_STRINGS[2][2] + " " : formatBlock(hrn%1000, 2)) + ((kop < 10)? "0" : "") + kop + " коп.";
            
        return result;
    }
    
    private static String formatBlock(int pValue, int pBlockNum)
    {
        String result = "";
        if(pValue == 0) return "";
        int hungreds = pValue/100, tens = (pValue%100)/10, ones = pValue%10;
        
        if(hungreds > 0)
            result = texts.getString("NumberAsString"+hungreds+"00")+" ";

        if(tens == 1)
        {
            result += texts.getString("NumberAsString1"+ones)+" ";
            
        }
        else {
            if(tens > 1)
                result += texts.getString("NumberAsString"+tens+"0")+" ";
            if(ones > 0)
            {
                String key = "NumberAsString"+ones;
                // Ones of 1 or 2 use the "a" key form in the thousands and units blocks, not in
                // millions.
                if(ones <= 2 && pBlockNum != 0) key+="a";
                result += texts.getString(key)+" ";
            }
        }
        
        // Picks the noun form from the last digits: 21 takes column 0, 23 column 1, and 11, 15 or
        // 200 column 2.
        if(ones == 1 && tens != 1)
            result += NUMBER_STRINGS[pBlockNum][0];
        else if(ones > 1 && ones < 5 && tens != 1)
            result += NUMBER_STRINGS[pBlockNum][1];
        else if(result.length() > 0)
            result += NUMBER_STRINGS[pBlockNum][2];
        
        return result+" ";
    }
}
