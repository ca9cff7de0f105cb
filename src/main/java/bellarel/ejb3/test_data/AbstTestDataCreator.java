/*
 * Base for test data creators, giving dates shifted by whole days.
 */
package bellarel.ejb3.test_data;

import java.util.Calendar;
import java.util.Date;

public abstract class AbstTestDataCreator implements TestDataCreator {

   /** @param days days from today (negative: in the past) */
   protected Date getNewPastDate(int days) {
      return addDaysToDate(new Date(), days);
   }

   /**
    * Null days returns an equal new Date; days = -3 gives three calendar days earlier at the same
    * time of day.
    */
   protected Date addDaysToDate(Date date, Integer days) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      if (days != null) {
         calendar.add(Calendar.DATE, days);
      }
      return calendar.getTime();
   }
}
