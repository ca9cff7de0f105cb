/*
 * Drives the client's remote connector through a full round trip with the resource-types agent.
 * Rows are created with an update set, read back by key with a request set and found by a name
 * filter. They are then changed and deleted. Each request added to a request set yields a tally,
 * and the result for that request is taken from the returned result set by that tally. Names carry
 * a nanoTime tag, so a run's filter sees only its own rows.
 */
package elma.dt.ejb3.session;

import bellarel.Application;
import bellarel.TestSupport;
import bellarel.thesauri.resourcetypes.thResourceTypesAgent;
import itd.dt.dtConnector;
import itd.dt.requests.*;
import itd.th.locate.bool.thBooleanLikeWithPercents;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;
import java.util.HashSet;
import java.util.Set;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The client's own connector (Application.getRemoteConnector()) reaching DtFacadeEjb in the container, on MariaDB. */
public class DtFacadeEjbTest {

    /**
     * Shared by all tests and set once in start(), after the admin start-up, which has to run
     * first.
     */
    private static dtConnector connector;
    private final thResourceTypesAgent agent = new thResourceTypesAgent();

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
        connector = Application.getRemoteConnector();
    }

    /**
     * Saves one new row with the given name and returns the first VO the update set hands back,
     * which carries the new key and the SAVED status.
     */
    private dtVO create(String name) throws Exception {
        dtVO vo = agent.createEmptyVOClone();
        vo.setProp(ThClass.FLD_NAME, name);
        dtUpdateSet set = new dtUpdateSet();
        set.createEntity(vo);
        return (dtVO) connector.handleUpdateSet(set).iterator().next();
    }

    /**
     * Reads one row by primary key; callers cast the general result to dtVO.
     */
    private dtGeneralResult read(Object id) throws Exception {
        dtRequestSet set = new dtRequestSet();
        dtRequestTally tally = set.add(new dtVORequest(new dtObjKey(id), agent.getVOClass()));
        return connector.handleRequestSet(set).get(tally);
    }

    @Test
    public void aListRequestSetReturnsTheInsertedRows() throws Exception {
        String tag = "list-" + System.nanoTime();
        Set<String> expected = new HashSet<>();
        for (String name : new String[]{tag + "-a", tag + "-b"}) {
            create(name);
            expected.add(name);
        }
        dtRequestSet set = new dtRequestSet();
        // Filters on the run's tag, so rows from earlier runs or other tests cannot match and the
        // found names equal exactly the two just created.
        dtRequestTally tally = set.add(agent.getQueryRequest(new thLocateOptionsSet(new thBooleanLikeWithPercents(agent, "name", tag))));
        dtGeneralResult result = connector.handleRequestSet(set).get(tally);
        assertTrue(String.valueOf(result), result instanceof dtVOArray);
        Set<String> names = new HashSet<>();
        for (dtVO row : ((dtVOArray) result).getArray()) {
            names.add((String) row.getProp(ThClass.FLD_NAME));
        }
        assertEquals(expected, names);
    }

    @Test
    public void anUpdateSetCreatesChangesAndDeletesARow() throws Exception {
        String name = "upd-" + System.nanoTime();
        dtVO created = create(name);
        Object id = created.getPrimaryKey();
        assertNotNull(id);
        assertEquals(dtVO.Status.SAVED, created.getStatus());
        assertEquals(name, ((dtVO) read(id)).getProp(ThClass.FLD_NAME));

        created.setProp(ThClass.FLD_NAME, name + "-changed");
        dtUpdateSet update = new dtUpdateSet();
        // The VO returned by create, already holding its key, goes back as an update rather than a
        // create.
        update.updateEntity(created);
        assertEquals(name + "-changed", ((dtVO) connector.handleUpdateSet(update).iterator().next()).getProp(ThClass.FLD_NAME));
        assertEquals(name + "-changed", ((dtVO) read(id)).getProp(ThClass.FLD_NAME));

        dtUpdateSet delete = new dtUpdateSet();
        // Deletes the VO as freshly read, not the one returned by the update.
        delete.deleteEntity((dtVO) read(id));
        connector.handleUpdateSet(delete);
        assertNull(((dtVO) read(id)).getPrimaryKey()); // the row is gone (only its hidden copy stays)
    }
}
