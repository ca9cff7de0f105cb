/*
 * Checks how a salary calculation pays an employee for finished work-order jobs. The test builds
 * two employees, one order and two jobs, then gives each job executor intervals in November 2026.
 * The bonus agent's makeDtVOArray returns one row per job, carrying the net unit price, the
 * employee's share and the minutes worked. After setWshopsalarycalculationId binds a calculation
 * to employee a, a's jobs no longer show up as payable. The other employee's row on the shared job
 * is left in place.
 */
package bellarel.thesauri.wshopsalarycalculation;

import static bellarel.TestSupport.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

import bellarel.TestSupport;
import bellarel.ejb3.entity.BellarelSalaryCalculationBonusEntity;
import bellarel.ejb3.entity.BellarelSalaryCalculationEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ejb3.entity.WorderExecutorEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.worderexecutors.thWorderExecutorsAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

/** The jobs a salary calculation pays (BellarelSalaryCalculationEditor's "Calculate" through
 *  thBellarelSalaryCalculationBonusAgent): each job's net unit price and the employee's share of it. */
public class SalaryJobsTest {

    /**
     * Covers all of November 2026, so every executor interval the test creates falls inside the
     * period; these strings go to the agent with seconds, while date() parses the test's own times
     * to the minute.
     */
    private static final String FROM = "2026-11-01 00:00:00", TILL = "2026-11-30 23:59:59";

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
    }

    @Test
    public void employeeIsPaidHisShareOfEachNetJobPriceUntilACalculationTakesTheJobs() throws Exception {
        // The nanoTime suffix keeps employee names apart between runs, so each run works with new
        // employee records.
        Integer a = create(new thEmployeesAgent(), ThClass.FLD_NAME, "Salary A " + System.nanoTime());
        Integer b = create(new thEmployeesAgent(), ThClass.FLD_NAME, "Salary B " + System.nanoTime());
        Integer order = create(new thWOrdersAgent(), WorkOrderEntity.FLD_OPEN_DATE, date("2026-11-02 08:00"));
        // Quantity 1 at 1000 with no discount gives a net unit price of 1000; a works 09:00–11:00
        // (120 minutes) and b 11:00–12:00 (60 minutes), yet each gets a share of 0.5 in the
        // expected rows, so the minutes do not weight the share.
        Integer shared = job(order, 1, 1000d, 0d);
        // Net unit price is (2 × 600 − 100) / 2 = 550; a is the only executor, so a's share is the
        // whole quantity, 2.0, over 10:00–13:00, which is 180 minutes.
        Integer own = job(order, 2, 600d, 100d); // 2 × 600 less a 100 discount
        executor(shared, a, "2026-11-02 09:00", "2026-11-02 11:00");
        executor(shared, b, "2026-11-02 11:00", "2026-11-02 12:00");
        executor(own, a, "2026-11-03 10:00", "2026-11-03 13:00");
        thBellarelSalaryCalculationBonusAgent agent = new thBellarelSalaryCalculationBonusAgent();
        // price × share = jobs sum: 1000 × 0.5 = 500 and 550 × 2 = 1100; minutes worked 120 and 180
        assertEquals("{1000.0=0.5/120.0, 550.0=2.0/180.0}", rows(agent.makeDtVOArray(a, FROM, TILL)).toString());
        // b's only row is the shared job: the same net price and half share, with its own 60
        // minutes.
        assertEquals("{1000.0=0.5/60.0}", rows(agent.makeDtVOArray(b, FROM, TILL)).toString());
        // A calculation document for a alone; setWshopsalarycalculationId then stamps its id onto
        // a's executor rows in the period.
        Integer calculation = create(new thBellarelSalaryCalculationAgent(), BellarelSalaryCalculationEntity.FLD_EMPLOYEE_ID, a);
        agent.setWshopsalarycalculationId(calculation, a, FROM, TILL); // closing the calculation takes a's jobs
        // Jobs taken by a calculation drop out of makeDtVOArray, while
        // checkJobsIfPresentInAnotherDocuments, given null as the current document, returns those
        // rows carrying the calculation id.
        assertTrue(agent.makeDtVOArray(a, FROM, TILL).isEmpty());
        assertEquals(calculation, agent.checkJobsIfPresentInAnotherDocuments(a, null, FROM, TILL).get(0)
                .getProp(WorderExecutorEntity.FLD_SALARY_CALCULATION_ID));
        // Taking a's jobs leaves b's executor row on the shared job untouched, so b still has one
        // row.
        assertEquals(1, agent.makeDtVOArray(b, FROM, TILL).size());
    }

    /**
     * Keys rows by net job price in descending order (the comparator compares y with x), so
     * toString is fixed: 1000.0 before 550.0, each value being share/minutes; two rows with the
     * same price would keep only the last one put.
     */
    private static Map<Double, String> rows(ArrayList<dtVO> rows) throws Exception {
        Map<Double, String> m = new TreeMap<>((x, y) -> Double.compare(y, x));
        for (dtVO r : rows) {
            m.put((Double) r.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOB_PRICE),
                    r.getProp(BellarelSalaryCalculationBonusEntity.FLD_JOBS_NUMBER) + "/"
                    + r.getProp(BellarelSalaryCalculationBonusEntity.FLD_TIME_FACT));
        }
        return m;
    }

    /**
     * A finished job line; the discount is a sum over the whole line, not per unit, as the 550
     * example shows.
     */
    private static Integer job(Integer order, int quantity, double price, double discount) throws Exception {
        return create(new thWOrderJobsAgent(), WOrderJobEntity.FLD_WORDER_ID, order, WOrderJobEntity.FLD_QUANTITY, quantity,
                WOrderJobEntity.FLD_JOB_PRICE, price, WOrderJobEntity.FLD_DISCOUNT_SUM, discount, WOrderJobEntity.FLD_FINISHED, 1);
    }

    private static void executor(Integer job, Integer employee, String begin, String end) throws Exception {
        create(new thWorderExecutorsAgent(), WorderExecutorEntity.FLD_WORDER_JOB_ID, job, WorderExecutorEntity.FLD_EMPLOYEE_ID,
                employee, WorderExecutorEntity.FLD_BEGIN_TIME, date(begin), WorderExecutorEntity.FLD_END_TIME, date(end));
    }

    /**
     * A new SimpleDateFormat per call, since the class is not thread-safe to share; parsing uses
     * the default time zone.
     */
    private static Date date(String s) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s);
    }
}
