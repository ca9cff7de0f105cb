package bellarel.forms;

import bellarel.TestSupport;
import org.junit.Test;

public class LoginWindowTest {
    @Test
    public void startsAsAdmin() throws Exception {
        TestSupport.startAsAdmin();
    }
}
