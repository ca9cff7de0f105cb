/*
 * Compares two strings by number when both have the same text before the first digit and both
 * parse as longs from that point on. Otherwise it falls back to plain string order. For example,
 * "item9" and "item10" share "item", parse to 9 and 10, and so sort 9 before 10 instead of by
 * characters.
 */
package bellarel.util;

import java.util.Comparator;

/** The comparator for the Strings which contain digits as possible prefix and/or postfix
 */
public class DigitalComparator  implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        try {
            Comparable value1 = null;
            Comparable value2 = null;
            String strVal1 =  (String)o1;
            String strVal2 =  (String)o2;

            String suffix =null;
            // suffixPos is the index of the first digit in the first string only; the second
            // string is cut at that same index.
            int suffixPos = -1;
            // trying to find the number
            for (int i=0; i< strVal1.length(); i++)
                if (Character.isDigit(strVal1.charAt(i))) {
                   suffixPos = i;
                   break;
               }
                Long longVal1 = null;
                Long longVal2 = null;
                if (suffixPos != -1)
                try {
                     longVal1 = new Long(Long.parseLong(strVal1.substring(suffixPos)));
                     longVal2 = new Long(Long.parseLong(strVal2.substring(suffixPos)));
                 } catch (NumberFormatException | IndexOutOfBoundsException e) {};
                // regionMatches requires the text before suffixPos to be equal, so "a5" and "b7"
                // are compared as strings.
                if (longVal1 != null && longVal2 != null && strVal1.regionMatches(0, strVal2, 0, suffixPos)) {
                value1 = longVal1;
                value2 = longVal2;
                } else {
                value1 = strVal1;
                value2 = strVal2;
               }



            if (value1 == null && value2 == null) return 0;
            if (value1 == null) return -1;
            if (value2 == null) return 1;

            if (value1 == null && value2 == null) return 0;
            if (value1 == null) return -1;
            if (value2 == null) return 1;

            return value1.compareTo(value2);
        }
        catch (Exception e ) {
            // Any failure, including a null or non-String argument, is reported as a
            // ClassCastException.
            throw new ClassCastException();
        }
    }
}
