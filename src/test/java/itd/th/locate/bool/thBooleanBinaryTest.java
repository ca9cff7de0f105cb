/*
 * Checks the binary condition classes two ways: first by rendering their SQL text against an
 * order-parameters agent without reading data, then by passing them to locateThesauri over
 * resource types created in the database. Admin login runs once before the tests. The where helper
 * renders an agent's final locate filter with no parameters and turns any exception into an
 * assertion failure.
 */
package itd.th.locate.bool;

import bellarel.TestSupport;
import bellarel.thesauri.resourcetypes.thResourceTypesAgent;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;
import itd.dt.requests.dtVO;
import itd.mq.sql.mqSQLBoolean;
import itd.mq.sql.param.mqSQLParam;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.vo.ThClass;
import java.util.Arrays;
import java.util.Collections;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The "field operator value" conditions (thBooleanBinary subclasses) that the list filters add to a thesaurus query. */
public class thBooleanBinaryTest {

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
    }

    private static String where(thAgent agent) {
        try {
            // With NO_PARAMS, columns are qualified by the agent's table name, as in
            // worderparams.worderId below.
            return thAgent.getFinalLocateFilter(agent, null).getSql(mqSQLParam.NO_PARAMS);
        } catch (Exception e) {
            // Wrapping the exception lets where be called inside assert expressions without a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void filtersRenderOnTheAgentsTableAndFoldTheirEdgeCases() throws Exception {
        thWOrderParamsAgent params = new thWOrderParamsAgent();
        assertEquals("FALSE", where(params)); // an order's parameters without an order: mandatory filter matches nothing
        params.setWorderId(7);
        params.setDetailParamId(3);
        String where = where(params);
        // Each id that is set adds its own parenthesised equality. contains is used so that the
        // order of the conditions and how they are joined do not matter.
        assertTrue(where, where.contains("(worderparams.worderId = 7)"));
        assertTrue(where, where.contains("(worderparams.detailParamId = 3)"));

        // A mqSQLParam mapping worderparams to wp makes the column take the alias prefix instead
        // of the table name.
        assertEquals("wp.worderId = 7", new thBooleanEqual(params, "worderId", 7).getSql(new mqSQLParam("worderparams", "wp")));
        // A null list gives NONE, meaning no condition, unless the extra true flag asks for FALSE.
        assertSame(mqSQLBoolean.NONE, thBooleanIn.getInstanceIfExists(params, "id", null));
        assertSame(mqSQLBoolean.FALSE, thBooleanIn.getInstanceIfExists(params, "id", null, true));
        // An empty list gives FALSE, one value folds to "=", and two values give IN (5,6).
        assertSame(mqSQLBoolean.FALSE, thBooleanIn.getInstanceIfExists(params, "id", Collections.emptyList()));
        assertEquals("worderparams.id = 5", thBooleanIn.getInstanceIfExists(params, "id", Arrays.asList(5)).getSql(mqSQLParam.NO_PARAMS));
        assertEquals("worderparams.id IN (5,6)", thBooleanIn.getInstanceIfExists(params, "id", Arrays.asList(5, 6)).getSql(mqSQLParam.NO_PARAMS));
        // The value is wrapped in percent signs, and its apostrophe is doubled for SQL quoting.
        assertEquals("worderparams.name LIKE '%O''Neil%'", new thBooleanLikeWithPercents(params, "name", "O'Neil").getSql(mqSQLParam.NO_PARAMS));
    }

    @Test
    public void likeInAndNotEqualFindTheRightRowsInTheDatabase() throws Exception {
        thResourceTypesAgent agent = new thResourceTypesAgent();
        // The nanoTime suffix keeps names unique across runs, so rows left by earlier runs don't
        // change the counts.
        String tag = "bin-" + System.nanoTime();
        Integer quoted = TestSupport.create(agent, ThClass.FLD_NAME, "O'" + tag), plain = TestSupport.create(agent, ThClass.FLD_NAME, "P" + tag);

        // Only the "O'" row matches, because "P" + tag has no apostrophe.
        assertEquals(1, agent.locateThesauri(ThClass.FLD_NAME,
                new thLocateOptionsSet(new thBooleanLikeWithPercents(agent, "name", "O'" + tag))).size());
        assertEquals(2, agent.locateThesauri(ThClass.FLD_NAME,
                new thLocateOptionsSet(thBooleanIn.getInstanceIfExists(agent, "id", Arrays.asList(quoted, plain)))).size());
        // The bare tag matches both rows, and the not-equal on quoted's id leaves only plain.
        thLocateOptionsSet notQuoted = new thLocateOptionsSet(thBooleanLikeWithPercents.getInstanceIfExists(agent, "name", tag));
        notQuoted.add(new thBooleanNotEqual(agent, "id", quoted));
        dtVO only = agent.locateThesauri(ThClass.FLD_NAME, notQuoted).get(0);
        assertEquals(plain, only.getPrimaryKey());
        assertEquals(1, agent.locateThesauri(ThClass.FLD_NAME, notQuoted).size());
    }
}
