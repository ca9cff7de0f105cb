/*
 * Runs PredefinedPeriod through a series of integer period codes and prints the resulting from and
 * to dates for each. The main method prints a label and then passes the code that follows it to
 * testPeriod. testPeriod reuses the same PredefinedPeriod object for every code.
 */
package itd.beans.dateperiod.test;

import itd.beans.dateperiod.PredefinedPeriod;

public class Test {
	public static void main(String[] args) {		
		PredefinedPeriod pp = new PredefinedPeriod();
		System.out.println("-->YESTERDAY");
		// Each label printed just above states the period that the code passed here is expected to
		// produce.
		testPeriod(pp, 2);
		System.out.println("-->TODAY");
		testPeriod(pp, 1);
		System.out.println("-->CURRENT_MONTH");
		testPeriod(pp, 3);
		System.out.println("-->LAST_MONTH");
		testPeriod(pp, 4);
		System.out.println("-->CURRENT_WEEK");
		testPeriod(pp, 5);
		System.out.println("-->LAST_WEEK");
		testPeriod(pp, 6);
		System.out.println("-->LAST_7_DAYS");
		testPeriod(pp, 7);
		System.out.println("-->MONTH_FROM_CURRENT");
		testPeriod(pp, 8);
		System.out.println("-->CURRENT_YEARY");
		testPeriod(pp, 9);
		System.out.println("-->LAST_YEAR");
		testPeriod(pp, 10);
		System.out.println("-->YEAR_FROM_CURRENT");
		testPeriod(pp, 11);

	}
	
	
	public static void testPeriod(PredefinedPeriod pPeriod, int pType) {
		// setPeriod must run before the getters, because the from and to dates are read back from
		// the state it sets.
		pPeriod.setPeriod(pType);
		System.out.println("FromDate = "+pPeriod.getFromDate());
		System.out.println("ToDate = "+pPeriod.getToDate());
	}
}
