/*
 * Looks up the key allocator bean by JNDI after an admin start-up and draws keys for one table of
 * each database. Normal keys rise by one per call, and hidden keys are negative and fall by one
 * per call.
 */
package elma.th.ejb3.session;

import bellarel.TestSupport;
import itd.dt.dtUtil;
import itd.th.vo.ejb3.session.ThKeyAllocator;
import org.junit.Test;

import static org.junit.Assert.*;

public class ThKeyAllocatorEjbTest {

    @Test
    public void handsOutSuccessiveIdsAndHiddenIdsPerTableInBothDatabases() throws Exception {
        TestSupport.startAsAdmin();
        ThKeyAllocator allocator = (ThKeyAllocator) dtUtil.lookupJNDI(ThKeyAllocator.JNDI_NAME);
        for (boolean common : new boolean[]{false, true}) {
            String table = common ? "tags" : "resourcetypes";
            int id = allocator.allocateThKey(table, common);
            // Table names are matched regardless of case: if the first call returned 41, the
            // upper-case name gets 42.
            assertEquals(id + 1, (int) allocator.allocateThKey(table.toUpperCase(), common));
            int hidden = allocator.allocateThHiddenKey(table, common);
            assertTrue(hidden < 0);
            assertEquals(hidden - 1, (int) allocator.allocateThHiddenKey(table, common));
        }
    }
}
