/*
 * Date-period filter fixed on the work order open date. Both its start and its end are preset to
 * the current moment.
 */
package bellarel.thesauri.worders;

import itd.th.gui.thDatePeriod;
import itd.th.locate.thLocateOptionsSet;

import java.util.Calendar;
import java.util.Date;

import bellarel.ejb3.entity.WorkOrderEntity;

public class thWOrdersDatePeriodField extends thDatePeriod {

    public thWOrdersDatePeriodField() {
        super();

        Date today = Calendar.getInstance().getTime();
        datePeriod.setPeriod(today, today);
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        return getFilter(WorkOrderEntity.FLD_OPEN_DATE);
    }
}
