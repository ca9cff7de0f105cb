/*
 * Creates two employees marked for the timesheet and one that is not, then checks which of them
 * the day's list offers for adding. After rows are saved for the two marked employees, the one
 * whose row has an act date drops off the list and is reported by checkIfTimesheetExist. The one
 * without an act date stays on the list, and its hours can be read through getEmployeeData.
 */
package bellarel.thesauri.timesheet;

import static bellarel.TestSupport.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import bellarel.TestSupport;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.ejb3.entity.TimesheetEntity;
import bellarel.thesauri.employees.thEmployeesAgent;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

/** A day of the timesheet for several employees (TimesheetAddMultipleEmployeesEditor through thTimesheetAgent). */
public class TimesheetTest {

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
    }

    @Test
    public void dayListsTimesheetEmployeesUntilTheirDayIsClosed() throws Exception {
        String day = "2026-11-16";
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
        // A timesheet flag of 1 puts an employee on the timesheet; null leaves it off, which the
        // first listing checks.
        Integer a = employee(1), b = employee(1), notOnTimesheet = employee(null);
        thTimesheetAgent timesheet = new thTimesheetAgent();
        Set<Object> listed = ids(timesheet.getEmployeeList(day)); // "Add employees"
        assertTrue(listed.contains(a) && listed.contains(b));
        assertFalse(listed.contains(notOnTimesheet));
        // OK with hours filled in: a's day closed, b's left open
        create(new thTimesheetAgent(), TimesheetEntity.FLD_TIMESHEET_DATE, date, TimesheetEntity.FLD_EMPLOYEE_ID, a,
                TimesheetEntity.FLD_NORM, 8d, TimesheetEntity.FLD_AFTER_NORM, 2d, TimesheetEntity.FLD_ACT_DATE, new Date());
        // This row has no act date, so b's day stays open.
        create(new thTimesheetAgent(), TimesheetEntity.FLD_TIMESHEET_DATE, date, TimesheetEntity.FLD_EMPLOYEE_ID, b,
                TimesheetEntity.FLD_NORM, 6d, TimesheetEntity.FLD_AFTER_NORM, 0d);
        // The list is queried again after the saves; the act date on a's row is what takes a off
        // it.
        listed = ids(timesheet.getEmployeeList(day));
        assertFalse(listed.contains(a));
        assertTrue(listed.contains(b));
        // b's only row for the day comes back first and carries its norm of 6 hours.
        assertEquals(6d, (Double) timesheet.getEmployeeData(b, day).get(0).getProp(TimesheetEntity.FLD_NORM), 0.001);
        assertEquals(1, timesheet.checkIfTimesheetExist(a, day).size()); // closing a's day again is refused
        assertTrue(timesheet.checkIfTimesheetExist(b, day).isEmpty());
    }

    private static Integer employee(Integer onTimesheet) throws Exception {
        return create(new thEmployeesAgent(), ThClass.FLD_NAME, "Timesheet " + System.nanoTime(), EmployeeEntity.FLD_TIMESHEET, onTimesheet);
    }

    /**
     * The primary keys are collected into a set so membership can be checked whatever the list's
     * order and whatever rows other employees add.
     */
    private static Set<Object> ids(ArrayList<dtVO> employees) {
        Set<Object> ids = new HashSet<>();
        for (dtVO e : employees) {
            ids.add(e.getPrimaryKey());
        }
        return ids;
    }
}
