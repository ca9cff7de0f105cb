/*
 * After the admin start-up, the connector the application holds and the one dtPackageManager hands
 * out are the same object. The executor behind a new agent is the instance dtExecutor keeps for
 * that connector.
 */
package itd.dt;

import bellarel.Application;
import bellarel.TestSupport;
import bellarel.thesauri.resourcetypes.thResourceTypesAgent;
import org.junit.Test;

import static org.junit.Assert.*;

public class dtPackageManagerTest {

    @Test
    public void theConnectorApplicationStartSetsIsTheOneEveryAgentsExecutorUses() throws Exception {
        TestSupport.startAsAdmin();
        assertNotNull(Application.getRemoteConnector());
        assertSame(Application.getRemoteConnector(), dtPackageManager.getConnector());
        assertSame(dtExecutor.getInstance(Application.getRemoteConnector()), new thResourceTypesAgent().getExecutor());
    }
}
