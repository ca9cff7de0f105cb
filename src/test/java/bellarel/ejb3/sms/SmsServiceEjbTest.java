package bellarel.ejb3.sms;

import static org.junit.Assert.*;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import itd.dt.dtUtil;

import java.io.File;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bellarel.TestSupport;
import bellarel.ejb.remote.SmsService;
import bellarel.sms.SmsContact;
import bellarel.sms.SmsException;
import bellarel.sms.SmsRequestSendMessages;
import bellarel.sms.SmsResponseSendMessages;

/** SmsService (SmsServiceEjb + SmsProvider_AlphaSMS) against the AlphaSMS stand-in of profiles.xml (127.0.0.1:8899):
 *  started here unless scripts/sms-stub.sh already runs it. */
public class SmsServiceEjbTest {

    /**
     * Null when an already running stub was found, which keeps stopStandIn from touching it.
     */
    private static Process stub;

    @BeforeClass
    public static void startStandIn() throws Exception {
        if (!listening()) {
            // Output and errors go to one log file in the temp directory.
            stub = new ProcessBuilder("python3", "stubs/alphasms/alphasms_stub.py", "8899", "--step", "3600")
                    .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "alphasms-stub-test.log")).redirectErrorStream(true).start();
            // Polls every 100 ms for at most 50 tries, about five seconds, and carries on even if
            // the port never opens.
            for (int i = 0; i < 50 && !listening(); i++) {
                Thread.sleep(100);
            }
        }
        TestSupport.startAsAdmin();
    }

    @AfterClass
    public static void stopStandIn() {
        if (stub != null) {
            stub.destroy();
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket("127.0.0.1", 8899)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each phone is parsed with UA as the default region, so a number without a leading + is read
     * as Ukrainian.
     */
    private static SmsRequestSendMessages request(String text, int customerId, String... phones) throws Exception {
        ArrayList<SmsContact> contacts = new ArrayList<>();
        for (String p : phones) {
            contacts.add(new SmsContact(PhoneNumberUtil.getInstance().parse(p, "UA")));
        }
        SmsRequestSendMessages request = new SmsRequestSendMessages();
        request.setContacts(contacts);
        request.setMessageTemplate(text);
        request.setCustomerId(customerId);
        // The order id is always customerId + 1, e.g. 7001 gives 7002, which the expected journal
        // lines depend on.
        request.setWorderId(customerId + 1);
        return request;
    }

    /** phone -> statusId/successful/finished/messageId/customerId/worderId/errorText of the journal rows of text */
    private static String journal(String text) throws Exception {
        // Builds one line per journal row, sorted by phone; messageId is reduced to whether it is
        // set, a null errorText prints as null, and rows with a non-null originalId are left out.
        StringBuilder sb = new StringBuilder();
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/bellarel", "bellarel", "bellarel");
             ResultSet rs = c.createStatement().executeQuery("SELECT phone, statusId, successful, finished, messageId,"
                     + " customerId, worderId, errorText FROM smsjournal WHERE originalId IS NULL"
                     + " AND messageText = '" + text + "' ORDER BY phone")) {
            while (rs.next()) {
                sb.append(rs.getString(1)).append(' ').append(rs.getInt(2)).append(' ').append(rs.getInt(3)).append(' ')
                  .append(rs.getInt(4)).append(' ').append(rs.getString(5) != null).append(' ').append(rs.getInt(6))
                  .append(' ').append(rs.getInt(7)).append(' ').append(rs.getString(8)).append('\n');
            }
        }
        return sb.toString();
    }

    @Test
    public void sendingWritesAJournalRowPerPhoneAndThePollMovesTheirStatusToDelivered() throws Exception {
        SmsService sms = dtUtil.lookupJNDI(SmsService.JNDI_NAME);
        assertTrue(sms.isProviderAvailable());
        // n falls in 10000000..19999999, and dropping its leading 1 leaves seven digits, e.g.
        // n=12345678 gives a=380672345678 and b=380632345678.
        long n = System.nanoTime() % 10000000L + 10000000L;
        String a = "38067" + String.valueOf(n).substring(1), b = "38063" + String.valueOf(n).substring(1);
        String text = "H12 SMS " + n;
        // b is passed first and the response statuses keep that order; the journal, sorted by
        // phone, also lists b first because 38063 sorts before 38067.
        SmsResponseSendMessages response = sms.sendMessages(request(text, 7001, "+" + b, "+" + a));
        assertEquals(2, response.getStatuses().size());
        assertEquals(b, response.getStatuses().get(0).getPhone());
        assertNotNull(response.getStatuses().get(0).getId());
        // the stand-in answers "sending" (1) to the first status query made right after the send
        assertEquals(b + " 1 0 0 true 7001 7002 null\n" + a + " 1 0 0 true 7001 7002 null\n", journal(text));
        // The first poll is expected to move both rows to status 2 with successful set while
        // finished stays 0.
        sms.updateSmsStatuses();   // what JobScheduler.smsUpdateJob does every 5 minutes
        assertEquals(b + " 2 1 0 true 7001 7002 null\n" + a + " 2 1 0 true 7001 7002 null\n", journal(text));
        // The second poll is expected to move them to status 3 with finished set as well.
        sms.updateSmsStatuses();
        assertEquals(b + " 3 1 1 true 7001 7002 null\n" + a + " 3 1 1 true 7001 7002 null\n", journal(text));
    }

    @Test
    public void aNumberTheGatewayRefusesThrowsAndIsJournalledAsFailed() throws Exception {
        SmsService sms = dtUtil.lookupJNDI(SmsService.JNDI_NAME);
        String text = "H12 SMS bad " + System.nanoTime();
        // Country code 380 with national number 12 formats as 38012, which the gateway refuses.
        Phonenumber.PhoneNumber tooShort = new Phonenumber.PhoneNumber().setCountryCode(380).setNationalNumber(12);
        // Built with no phones; its contact list is replaced on the next line.
        SmsRequestSendMessages request = request(text, 7001);
        request.setContacts(new ArrayList<>(Arrays.asList(new SmsContact(tooShort))));
        try {
            sms.sendMessages(request);
            fail("sent to " + tooShort);
        } catch (SmsException e) {
            assertEquals("wrong recipient number phone=38012 message=" + text, e.getMessage());
        }
        // The refused number is still journalled, with status 404, no message id and the same
        // error text the exception carries.
        assertEquals("38012 404 0 0 false 7001 7002 wrong recipient number\n", journal(text));
    }
}
