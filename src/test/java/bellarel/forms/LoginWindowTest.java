/*
 * Checks the login window against the administrator account. A wrong password raises
 * HeadlessException from the refusal dialog, leaves no user and clears the field, while the right
 * password sets the user with primary key 1.
 */
package bellarel.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.awt.HeadlessException;

import javax.swing.JPasswordField;

import org.junit.Test;

import bellarel.Application;
import bellarel.TestSupport;
import bellarel.thesauri.employees.thEmployeesAgent;

public class LoginWindowTest {

    @Test
    public void loginRefusesWrongPasswordAndAcceptsTheRightOne() throws Exception {
        TestSupport.startAsAdmin();
        LoginWindow window = new LoginWindow();
        ((thEmployeesAgent) TestSupport.call(window, "employeesAgent")).initByKey(1); // admin picked in the list
        JPasswordField password = (JPasswordField) TestSupport.call(window, "fieldPassword");
        // Clears any current user, so the null check after the failed login can only pass if login
        // set none.
        Application.setUser(null);

        password.setText("wrong");
        assertThrows(HeadlessException.class, () -> TestSupport.call(window, "login")); // "Невірний пароль."
        assertNull(Application.getUser());
        assertEquals("", new String(password.getPassword()));

        password.setText("bellarel");
        TestSupport.call(window, "login");
        assertEquals(1, Application.getUser().getPrimaryKey());
    }
}
