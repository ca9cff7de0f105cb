/*
 * Serves employees, can narrow the list by two independent flags, and guards deletion. Each
 * getMandatoryOptions call extends the base filters. With localOnly set, it keeps ids at or above
 * getIdOffset() and also id 0. With withPasswordOnly set, it keeps only rows whose password and
 * salt are both present. delete asks its own thTimesheetAgent for entries under the employee's key
 * and removes the employee only when that list is empty.
 */
package bellarel.thesauri.employees;

import itd.dt.dtException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.bool.thBooleanGreaterOrEqualThan;
import itd.th.locate.bool.thBooleanIsNotNull;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import java.util.ArrayList;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.thesauri.thBellarelAgent;
import bellarel.thesauri.timesheet.thTimesheetAgent;
import bellarel.util.texts;

public class thEmployeesAgent extends thBellarelAgent<ThClass<EmployeeEntity>> {

    /**
     * False by default; when true, it restricts results to local ids plus id 0.
     */
    private boolean localOnly = false;

    private boolean withPasswordOnly = false;

    /**
     * Each employees agent owns its own timesheet agent, and only delete uses it.
     */
    private thTimesheetAgent timesheetAgent = new thTimesheetAgent();

    public boolean isLocalOnly() { return localOnly; }

    public void setLocalOnly(boolean localOnly) { this.localOnly = localOnly; }

    public boolean isWithPasswordOnly() { return withPasswordOnly; }

    public void setWithPasswordOnly(boolean withPasswordOnly) { this.withPasswordOnly = withPasswordOnly; }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        // With an id offset of 1000, ids 0, 1000 and 1500 pass, while 5 and 999 do not.
        if(this.localOnly)
            optionsSet.add(new thBooleanGreaterOrEqualThan(this, ThClass.FLD_ID.getAlias(), Long.toString(this.getIdOffset())).or(new thBooleanEqual(this, ThClass.FLD_ID.getAlias(), Integer.valueOf(0))));
        // Both not-null conditions are joined into one filter, so a row with a password but no
        // salt is excluded.
        if (this.withPasswordOnly)
            optionsSet.add(createNotNullFilter(EmployeeEntity.FLD_PASSWORD).and(createNotNullFilter(EmployeeEntity.FLD_SALT)));
        return optionsSet;
    }

    @Override
    public boolean delete(dtVO pVO) throws dtException {
        // The primary key is cast to Integer, so the value object's key must be an Integer.
        ArrayList<dtVO> employeeList = this.timesheetAgent.getEmployee((Integer) pVO.getPrimaryKey());
        if (employeeList.isEmpty())
            getExecutor().delete(pVO);
        else {
            // A blocked delete shows a message and returns false instead of throwing.
            Messenger.ShowMessage(texts.getString("bellarel.timesheet.cannotDelete.employeeExistsMessage"));
            return false;
        }
        return true;
    }

    /**
     * Builds a not-null filter on the given entity property's alias, bound to this agent.
     */
    private thBooleanIsNotNull createNotNullFilter(dtVOPropAlias propAlias) {
        return new thBooleanIsNotNull(this, propAlias.getAlias());
    }

}
