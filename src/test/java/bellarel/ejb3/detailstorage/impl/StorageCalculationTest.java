/*
 * Integration tests that call the storage calculation through the remote TestStorageService and
 * check the rows it writes. Before the class runs, the test logs in, sets three appproperties rows
 * (remembering the old values), makes sure a storage job exists, and reads its id and price. Each
 * test inserts its orders into both the real and the test_ tables through order and storageOrder,
 * and the @After method deletes every row with an id from N to N+9. The @AfterClass method
 * restores the remembered settings and removes the storage job if the test added it.
 */
package bellarel.ejb3.detailstorage.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bellarel.TestSupport;
import bellarel.ejb.remote.TestStorageService;
import bellarel.ejb3.detailstorage.StorageUtils;
import bellarel.ejb3.scheduled.JobScheduler;
import itd.dt.dtUtil;
import test.StorageTestReport;

/** The storage calculation and notification as the Preferences test menu runs them (TestStorageService, "test" mode:
 *  the finder reads test_worders/test_worderjobs/test_worderexecutors, the calculation writes the real tables). */
public class StorageCalculationTest {

    /** ids of this run's rows; customers above 100 are real customers, employees above 100 people */
    private static final int N = 1_000_000_000 + new Random().nextInt(100_000_000) * 10;
    /**
     * Maps each setting name to its previous value as an SQL literal, or to null when the row did
     * not exist; removeSettings replays this map.
     */
    private static final Map<String, String> oldProps = new HashMap<>();
    /**
     * True only when this class inserted the storage job, so that the job is deleted afterwards
     * only in that case.
     */
    private static boolean jobAdded;
    /**
     * The id and outPrice of the storage job, against which the written jobs and sums are
     * compared.
     */
    private static int storageJob;
    private static double price;
    private static TestStorageService service;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
        // The ids N, N+1 and N+2 are used only when a setting row has to be inserted.
        prop(N, "bellarelNumber", "1"); // the shop's number: the executor of storage periods
        prop(N + 1, "bellarelStorageStartDate", "2000-01-01");
        prop(N + 2, "bellarelStorageDetailProcessedLastDate", null); // written by the calculation
        // A storage job is inserted only when none matching this filter exists, so an existing one
        // is reused.
        jobAdded = !has("SELECT 1 FROM bellarel_common.jobs WHERE jobTypeId = 1 AND originalId IS NULL AND hidden IS NULL");
        if (jobAdded) { // the one fixed-price storage job
            sql("INSERT INTO bellarel_common.jobs (id, name, alias, outPrice, jobTypeId) VALUES (" + N + ", 'Storage " + N + "', 'S', 10, 1)");
        }
        try (Connection c = dtUtil.getLocalConnection(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(
                "SELECT id, outPrice FROM bellarel_common.jobs WHERE jobTypeId = 1 AND originalId IS NULL AND hidden IS NULL")) {
            // At this point a matching row exists, either found earlier or just inserted, so the
            // first row is read.
            r.next();
            storageJob = r.getInt(1);
            price = r.getDouble(2);
        }
        service = (TestStorageService) dtUtil.remoteLookupJNDI(TestStorageService.JNDI_NAME);
    }

    @Test
    public void newStorageGoesToOrdersPastTheirFreeDaysAndNotToAFreshOne() throws Exception {
        // The arguments are the id, the days since opening, finished, the customer, and the days
        // since the job began and since it ended.
        order(N, 100, null, null, 100, null);   // not finished, opened 100 days ago (over 90)
        order(N + 1, 10, null, null, 10, null); // opened 10 days ago
        order(N + 2, 100, 1, null, 62, 61);     // finished, last job ended 61 days ago (over 60)
        order(N + 8, 100, null, null, 100, null); // two jobs: found twice by the finder's join, charged once
        // A second job with jobId 0 on order N+8 makes the finder's join return this order twice.
        both("worderjobs (id, worderId, jobId, quantity, jobPrice, discountPercent, discountSum) VALUES (" + (N + 9) + ", " + (N + 8)
                + ", 0, 1, 100, 0, 0)");
        StorageTestReport report = service.runStorageCalculation();
        // The order appears exactly once among the new storage orders, and the count below checks
        // that it received a single storage executor.
        assertEquals(1, java.util.Collections.frequency(report.getNewWorders(), N + 8));
        assertEquals("1", value("SELECT COUNT(*) FROM worderexecutors e JOIN worderjobs j ON j.id = e.worderJobId WHERE j.worderId = "
                + (N + 8) + " AND j.jobId = " + storageJob + " AND j.originalId IS NULL AND e.originalId IS NULL"));
        assertTrue(report.getNewWorders().contains(N));
        assertTrue(report.getNewWorders().contains(N + 2));
        // Order N+1, opened only 10 days ago, must not be put on storage.
        assertFalse(report.getNewWorders().contains(N + 1));
        // one day of storage at the storage job's price, added to the order's jobs sum
        String[] job = value("SELECT CONCAT(jobPrice, '/', ratio) FROM worderjobs WHERE worderId = " + N
                + " AND jobId = " + storageJob + " AND originalId IS NULL").split("/");
        assertEquals(price, Double.parseDouble(job[0]), 0.001);
        assertEquals("1", job[1]);
        // order() writes jobsSum = 100, so after one day of storage the sum must be 100 + price.
        assertEquals(100 + price, Double.parseDouble(value("SELECT jobsSum FROM worders WHERE id = " + N)), 0.001);
        assertEquals("1", value("SELECT onSaving FROM worders WHERE id = " + N));
        assertNull(value("SELECT onSaving FROM worders WHERE id = " + (N + 1)));
    }

    @Test
    public void existingStorageRunsToTodayButAtMostTwoMonthsAPeriod() throws Exception {
        // Charged from 10 days ago through today, inclusive, is 11 days, so the expected jobPrice
        // is 11 * price.
        storageOrder(N + 3, 10, 5);  // charged from 10 to 5 days ago: now up to today, 11 days
        storageOrder(N + 4, 90, 1);  // a period begun 90 days ago ends two months after its start
        StorageTestReport report = service.runStorageCalculation();
        assertTrue(report.getExistentWorders().containsAll(java.util.Arrays.asList(N + 3, N + 4)));
        assertEquals(11 * price, Double.parseDouble(value("SELECT jobPrice FROM worderjobs WHERE id = " + (N + 3))), 0.001);
        DateTime begin = new DateTime().minusDays(90);
        // The day count includes both ends; for example, a period begun on 10 January ends on 10
        // March, which is 59 days apart plus 1, or 60 days in a non-leap year.
        int days = Days.daysBetween(begin.toLocalDate(), begin.plusMonths(2).toLocalDate()).getDays() + 1;
        assertEquals(String.valueOf(days), value("SELECT ratio FROM worderjobs WHERE id = " + (N + 4)));
        assertEquals(begin.plusMonths(2).toLocalDate().toString(), value("SELECT DATE(endTime) FROM worderexecutors WHERE id = " + (N + 4)));
    }

    @Test
    public void timedJobChargesWaitingOrdersOnceADay() throws Exception {
        JobScheduler timer = (JobScheduler) dtUtil.lookupJNDI("itd-dt-ejb3/JobScheduler");
        // Setting the last processed date to yesterday makes the first scheduler call below run
        // the calculation.
        prop(N + 2, "bellarelStorageDetailProcessedLastDate",
                StorageUtils.getStringFromLastStorageProcessDate(new DateTime().minusDays(1).toDate()));
        order(N + 6, 100, null, null, 100, null);
        timer.storageCalculateJob(); // last run yesterday: charges
        assertEquals("1", value("SELECT onSaving FROM worders WHERE id = " + (N + 6)));
        order(N + 7, 100, null, null, 100, null);
        // The second call on the same day must skip, so order N+7 stays off storage.
        timer.storageCalculateJob(); // already run today: waits for tomorrow
        assertNull(value("SELECT onSaving FROM worders WHERE id = " + (N + 7)));
    }

    @Test
    public void notificationTextsTheCustomerOfAnOrderDueForStorageInTwoDays() throws Exception {
        order(N + 5, 80, 1, N + 5, 59, 58); // finished, last job ended 58 days ago: storage in 2 days
        // A customer contact with sms = 1 for customer N+5, the customer of order N+5, gives the
        // notification a phone number to use.
        sql("INSERT INTO bellarel_common.customercontacts (id, customerId, phone, sms) VALUES (" + N + ", " + (N + 5) + ", '+380500000077', 1)");
        try {
            assertTrue(service.runStorageNotification().getNotifiedWorders().contains(N + 5));
            // The journal is queried by the number without its leading plus, and the text must
            // mention the order number.
            assertTrue(value("SELECT messageText FROM smsjournal WHERE phone = '380500000077' AND worderId = " + (N + 5)).contains("" + (N + 5)));
        } finally {
            // The contact and the journal rows are outside the @After range, so they are deleted
            // here even when an assertion fails.
            sql("DELETE FROM bellarel_common.customercontacts WHERE id = " + N, "DELETE FROM smsjournal WHERE worderId = " + (N + 5));
        }
    }

    @After
    public void removeOrders() throws Exception {
        // The range N..N+9 covers every order, job and executor id the tests create.
        String in = " BETWEEN " + N + " AND " + (N + 9);
        // Executors are deleted before their jobs and jobs before their orders; orders whose
        // originalId falls in the range are deleted too.
        sql("DELETE FROM worderexecutors WHERE worderJobId IN (SELECT id FROM worderjobs WHERE worderId" + in + ")",
                "DELETE FROM worderjobs WHERE worderId" + in, "DELETE FROM worders WHERE id" + in + " OR originalId" + in,
                "DELETE FROM test_worderexecutors WHERE id" + in, "DELETE FROM test_worderjobs WHERE id" + in,
                "DELETE FROM test_worders WHERE id" + in);
    }

    @AfterClass
    public static void removeSettings() throws Exception {
        for (Map.Entry<String, String> p : oldProps.entrySet()) {
            // A remembered null means the row was absent and is deleted. Otherwise the value is
            // already an SQL literal from QUOTE, or NULL, and is inserted unquoted.
            sql(p.getValue() == null ? "DELETE FROM appproperties WHERE name = '" + p.getKey() + "'"
                    : "UPDATE appproperties SET value = " + p.getValue() + " WHERE name = '" + p.getKey() + "' AND originalId IS NULL");
        }
        if (jobAdded) {
            sql("DELETE FROM bellarel_common.jobs WHERE id = " + N);
        }
    }

    /** An order of customer 901 (or customer) opened daysAgo with one job of employee 101 begun began days ago and
     *  ended ended days ago (null: still at work), in the real and the test tables. */
    private static void order(int id, int daysAgo, Integer finished, Integer customer, int began, Integer ended) throws Exception {
        // A null finished is concatenated as the text null, which the SQL reads as NULL; a null
        // customer becomes 901.
        both("worders (id, name, customerId, openDate, finished, jobsSum, componentsSum) VALUES (" + id + ", 'S" + id + "', "
                + (customer == null ? 901 : customer) + ", NOW() - INTERVAL " + daysAgo + " DAY, " + finished + ", 100, 0)");
        both("worderjobs (id, worderId, jobId, quantity, jobPrice, discountPercent, discountSum, finished) VALUES ("
                + id + ", " + id + ", 0, 1, 100, 0, 0, " + finished + ")");
        both("worderexecutors (id, worderJobId, employeeId, beginTime, endTime) VALUES (" + id + ", " + id + ", 101, NOW() - INTERVAL "
                + began + " DAY, " + (ended == null ? "NULL" : "NOW() - INTERVAL " + ended + " DAY") + ")");
    }

    /** An order already on storage (onSaving=1) whose only job is the storage job, charged from began to ended days ago. */
    private static void storageOrder(int id, int began, int ended) throws Exception {
        // The order was opened 200 days ago and is already marked onSaving = 1, so the calculation
        // treats it as an order already on storage.
        both("worders (id, name, customerId, openDate, onSaving, jobsSum, componentsSum) VALUES (" + id + ", 'S" + id
                + "', 901, NOW() - INTERVAL 200 DAY, 1, 0, 0)");
        both("worderjobs (id, worderId, jobId, quantity, jobPrice, discountPercent, discountSum, finished) VALUES ("
                + id + ", " + id + ", " + storageJob + ", 1, 0, 0, 0, 1)");
        both("worderexecutors (id, worderJobId, employeeId, beginTime, endTime) VALUES (" + id + ", " + id
                + ", 1, NOW() - INTERVAL " + began + " DAY, NOW() - INTERVAL " + ended + " DAY)");
    }

    private static void both(String insert) throws Exception {
        // The same row is written to the real table and to its test_ copy, which the finder reads
        // in test mode.
        sql("INSERT INTO " + insert, "INSERT INTO test_" + insert);
    }

    /** Sets a setting for the run (value null: only removed afterwards if it was not there). */
    private static void prop(int id, String name, String value) throws Exception {
        String where = " WHERE name = '" + name + "' AND originalId IS NULL";
        boolean there = has("SELECT 1 FROM appproperties" + where);
        // putIfAbsent keeps the first value seen, so when timedJobChargesWaitingOrdersOnceADay
        // sets bellarelStorageDetailProcessedLastDate again, the value restored at the end is
        // still the one found before the class ran.
        oldProps.putIfAbsent(name, there ? value("SELECT COALESCE(QUOTE(value), 'NULL') FROM appproperties" + where) : null);
        // A null value writes nothing; the call only records what to restore.
        if (value != null) {
            sql(there ? "UPDATE appproperties SET value = '" + value + "'" + where
                    : "INSERT INTO appproperties (id, name, value) VALUES (" + id + ", '" + name + "', '" + value + "')");
        }
    }

    /**
     * Returns true when the query yields at least one row.
     */
    private static boolean has(String query) throws Exception {
        try (Connection c = dtUtil.getLocalConnection(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(query)) {
            return r.next();
        }
    }

    private static String value(String query) throws Exception {
        try (Connection c = dtUtil.getLocalConnection(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(query)) {
            // Returns the first column of the first row as text, or null when there is no row.
            return r.next() ? r.getString(1) : null;
        }
    }

    private static void sql(String... statements) throws Exception {
        // The statements run in the given order on one connection, and the first failure stops the
        // rest.
        try (Connection c = dtUtil.getLocalConnection(); Statement s = c.createStatement()) {
            for (String st : statements) {
                s.executeUpdate(st);
            }
        }
    }
}
