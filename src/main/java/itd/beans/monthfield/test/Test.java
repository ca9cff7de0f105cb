/*
 * Builds a calendar set to December 2004 and prints that month's last day, then its first. Each
 * getter makes a fresh calendar, so the time of day comes from the current clock.
 */
package itd.beans.monthfield.test;

import java.util.Calendar;
import java.util.Date;

/**
 * Prints the last and the first day of December 2004.
 */

public class Test {

    public Test() {
    }

    public static void main(String[] args) {
        Test t = new Test();
        System.out.println(t.getToDate());
        System.out.println(t.getFromDate());
    }

    public Date getToDate() {
        Calendar cal = makeCalendar();
        if (cal!=null) {
            // For December, getActualMaximum gives 31, which moves the date to the month's end.
            cal.set( Calendar.DATE, cal.getActualMaximum(Calendar.DATE) );
            return cal.getTime();
        }
        return null;
    }

    public Date getFromDate() {
        Calendar cal = makeCalendar();
        if (cal!=null) {
            cal.set( Calendar.DATE, cal.getActualMinimum(Calendar.DATE) );
            return cal.getTime();
        }
        return null;
    }

    private Calendar makeCalendar() {
        Calendar cal = null;
            cal = Calendar.getInstance();
            // Calendar months count from zero, so 11 selects December.
            cal.set(Calendar.MONTH, 11);
            cal.set(Calendar.YEAR, 2004);
        return cal;
    }

} // Test
