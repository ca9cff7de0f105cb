/*
 * Static helpers that turn month numbers and dates into text, taking month names from the beans
 * text bundle and general patterns from SimpleDateFormat.
 */
package itd.formatting;

import itd.beans.BeansPackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {

    public static String getMonthString(int pMonthNo)
    {
    	// Months outside 1..12 give an empty string instead of looking up a key.
    	if(pMonthNo >= 1 && pMonthNo <= 12)
            return BeansPackageManager.getTextBundle().getString("itd.beans.MonthFieldPane.month"+Integer.toString(pMonthNo));
        else
            return "";
    }
    
    public static String getDateExtended(Calendar pDate)
    {
    	String day = Integer.toString(pDate.get(Calendar.DAY_OF_MONTH));
    	// Zero-pads the day to two digits, so 5 becomes "05".
    	if(day.length() == 1) day = "0"+day;

        // Calendar.MONTH counts from zero, hence the +1 to match the 1..12 bundle keys; the result
        // is day, inclined month name, year, then "року".
        return day
                + " "
                + BeansPackageManager.getTextBundle().getString("itd.beans.MonthFieldPane.monthInclined"+Integer.toString(pDate.get(Calendar.MONTH)+1))
                + " "
                + Integer.toString(pDate.get(Calendar.YEAR)) + " року";
    }

    public static String date2String(Date pDate, String pPattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pPattern);
        return formatter.format(pDate);
    }
}
