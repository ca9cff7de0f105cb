/*
 * Checks a fixed list of entity classes against what the persistence manager reports as their
 * persistent fields. It then creates employee, timesheet and distribution payment rows through
 * their agents and confirms, by primary key, that the agents' own queries return them. An
 * administrator session is opened once before the tests.
 */
package bellarel.ejb3.entity;

import bellarel.TestSupport;
import bellarel.forms.DistributionPaymentForm;
import bellarel.thesauri.distributionpayments.thDistributionPaymentAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.timesheet.thTimesheetAgent;
import itd.dt.requests.*;
import itd.dt.vo.dtFieldsMap;
import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3PersistenceManager;
import itd.dt.vo.ejb3.ThEjb3PersistenceManagerImpl;
import itd.th.vo.ThClass;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The entities added to the first commit: in the persistence unit, and read by the code's own "SELECT *" mappings. */
public class EntitiesTest {

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
    }

    @Test
    public void everyAddedEntityIsInThePersistenceUnitWithTheFieldsItsConstantsName() throws Exception {
        ThEjb3PersistenceManager manager = ThEjb3PersistenceManagerImpl.lookup();
        // Every non-static field must be a persistent field of the same name; a static
        // dtUniversalField constant passes when its name is persistent or when no class in the
        // hierarchy declares a field with that name, so constants for columns without a Java field
        // are not flagged.
        for (Class c : new Class[]{EmployeeEntity.class, CustomerEntity.class, WOrderJobEntity.class, WOrderParamEntity.class,
                WorderExecutorEntity.class, SmsJournalEntity.class, SmsStatusEntry.class, TimesheetEntity.class,
                DistributionPaymentEntity.class, WOrderImageEntity.class, DetailParamEntity.class, DetailEntity.class,
                EmployeeDivisionEntity.class, EmployeePositionEntity.class, ResourceTypeEntity.class, SalaryBonusEntity.class,
                SalaryCheckOffEntity.class, SalaryWorkCoefEntity.class, TagEntity.class, TagGroupEntity.class,
                TaxBillEntity.class, WOrderGroupEntity.class}) {
            dtFieldsMap<dtUniversalField> fields = manager.getPersistentFields(c);
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    assertNotNull(c.getSimpleName() + "." + f.getName(), fields.get(f.getName()));
                } else if (f.getType() == dtUniversalField.class) { // a constant naming an entity field names it exactly
                    String name = ((dtUniversalField) f.get(null)).getName();
                    // E.g. a constant FLD_X whose getName() is "foo" fails only when some class up
                    // the hierarchy declares foo while the persistence unit has no foo.
                    assertTrue(c.getSimpleName() + "." + f.getName(), fields.get(name) != null || !hasField(c, name));
                }
            }
        }
    }

    private static boolean hasField(Class c, String name) {
        // Walks from the class up through every superclass, Object included, until getSuperclass
        // returns null.
        for (Class k = c; k != null; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<Object> ids(List<dtVO> rows) {
        List<Object> ids = new ArrayList<>();
        // Keys are collected in row order; the callers only test membership.
        rows.forEach(vo -> ids.add(vo.getPrimaryKey()));
        return ids;
    }

    @Test
    public void selectStarQueriesMapEveryColumnOntoTheEntitysVO() throws Exception {
        thTimesheetAgent timesheets = new thTimesheetAgent();
        // The nanoTime-based name keeps the employee unique across runs; it is created with its
        // timesheet field set to 1 and is expected among the employees listed for the given date.
        Integer employee = TestSupport.create(new thEmployeesAgent(), ThClass.FLD_NAME, "ent-" + System.nanoTime(),
                EmployeeEntity.FLD_TIMESHEET, 1);
        assertTrue(ids(timesheets.getEmployeeList("2001-01-01")).contains(employee)); // SELECT * FROM employees

        Integer sheet = TestSupport.create(new thTimesheetAgent(), TimesheetEntity.FLD_EMPLOYEE_ID, employee);
        // The timesheet row just created must be the first row returned for the employee.
        assertEquals(sheet, timesheets.getEmployee(employee).get(0).getPrimaryKey()); // SELECT * FROM timesheet

        // The payment id is taken from the clock so that it differs from rows left by earlier
        // runs.
        int paymentId = (int) (System.nanoTime() % 1000000000);
        thDistributionPaymentAgent payments = new thDistributionPaymentAgent();
        Integer payment = TestSupport.create(new thDistributionPaymentAgent(), DistributionPaymentEntity.FLD_PAYMENT_ID, paymentId);
        // The form's static payment id is set before the agent's query is built and run below.
        DistributionPaymentForm.setPaymentId(paymentId);
        dtRequestSet set = new dtRequestSet();
        // The tally returned by add is the key for picking this request's result out of the
        // executed set.
        dtRequestTally tally = set.add(new dtMetaQueryRequest(payments.getQuery(null), payments.getVOClass()));
        dtGeneralResult result = payments.getExecutor().handleRequestSet(set).get(tally); // SELECT * FROM distribution_payments
        // When the result is not a row array, the failure message shows its text.
        assertTrue(String.valueOf(result), result instanceof dtVOArray);
        assertEquals(payment, ((dtVOArray) result).get(0).getPrimaryKey());
    }
}
