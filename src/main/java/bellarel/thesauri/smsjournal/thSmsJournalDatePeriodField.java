/*
 * Date period filter for the SMS journal. Both ends start at the current moment, and the filter
 * applies to the smsDate field through the inherited getFilter.
 */
package bellarel.thesauri.smsjournal;

import itd.th.gui.thDatePeriod;
import itd.th.locate.thLocateOptionsSet;

import java.util.Calendar;
import java.util.Date;

import bellarel.ejb3.entity.SmsJournalEntity;

public class thSmsJournalDatePeriodField extends thDatePeriod {

    public thSmsJournalDatePeriodField() {
        final Date today = Calendar.getInstance().getTime();
        datePeriod.setPeriod(today, today);
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        return getFilter(SmsJournalEntity.FLD_SMS_DATE);
    }
}
