/*
 * Drives the customer editors headless and checks what reaches the database and the customers
 * list. The first test saves a customer, then adds a phone contact and an e-mail through the
 * agents of the Contacts and E-mail tabs. It then finds the customer through each north-filter
 * field and renames it. The second test checks that invalid input is refused. Names carry
 * System.nanoTime, so each search matches the rows its own run created, and list follows the list
 * screen's query path: filter, request set, executor, then rows read back by tally.
 */
package bellarel.forms;

import static bellarel.TestSupport.call;
import static bellarel.TestSupport.commit;
import static bellarel.TestSupport.edit;
import static bellarel.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import bellarel.TestSupport;
import bellarel.ejb3.entity.CustomerContactEntity;
import bellarel.ejb3.entity.CustomerEmailEntity;
import bellarel.ejb3.entity.CustomerEntity;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.thesauri.customers.thCustomerParamsNorthFilter;
import bellarel.thesauri.customers.thCustomersAgent;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.th.vo.ThClass;

/** Customers → New customer / All customers: CustomerEditor with its contacts and e-mails tabs, the list's filter. */
public class CustomerEditorTest {

    /**
     * Runs once before the tests, because both tests work in a session logged in as administrator.
     */
    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
    }

    /** The customers list as Customers → All customers shows it for what is typed in its north filter. */
    private static dtVOArray list(String name, String phone, String email) throws Exception {
        thCustomersAgent<CustomerEntity> agent = new thCustomersAgent<>();
        thCustomerParamsNorthFilter filter = new thCustomerParamsNorthFilter();
        // The filter is bound to the agent whose query it builds, and only then are its fields
        // filled and its locate options read.
        filter.setThAgent(agent);
        filter.getNameFilter().setText(name);
        filter.getContactField().setText(phone);
        filter.getEmailField().setText(email);
        dtRequestSet set = new dtRequestSet();
        // The query travels inside a request set sent in one call. The tally marks where this
        // query's answer sits in the combined result, and locateThesauriFromResultSet uses it to
        // turn that part into rows.
        dtRequestTally tally = set.add(agent.getQueryRequest(filter.getLocateOptions()));
        return agent.locateThesauriFromResultSet(agent.getExecutor().handleRequestSet(set), tally);
    }

    @Test
    public void customerWithContactAndEmailIsFoundByNamePhoneAndEmailAndEditedInTheList() throws Exception {
        long n = System.nanoTime();
        // For example, n % 10000000 = 1234 gives the phone +380670001234. The same n also makes
        // the name and e-mail unique.
        String name = "Клієнт " + n, phone = String.format("+38067%07d", n % 10000000), email = "c" + n + "@example.com";
        CustomerEditor customer = edit(new CustomerEditor(), new thCustomersAgent<>(), null);
        type(customer, "dt_name", name);
        type(customer, "dt_jobsDiscountPercent", "5");
        type(customer, "dt_componentDiscountPercent", "2.5");
        assertTrue(commit(customer));
        // The commit sets the primary key on the editor's agent. The saved values are then reread
        // through a fresh agent, so they come from the database and not from the editor.
        Integer id = (Integer) customer.getAgent().getVOPrimaryKey();
        thCustomersAgent<CustomerEntity> saved = new thCustomersAgent<>();
        saved.initByKey(id);
        assertEquals(name, saved.getVOProperty(ThClass.FLD_ALIAS)); // an empty code takes the name
        // The discounts are typed as text and stored as doubles: "5" becomes 5.0 and "2.5" becomes
        // 2.5.
        assertEquals((Object) 5.0, saved.getVOProperty(CustomerEntity.FLD_JOBS_DISCOUNT_PERCENT));
        assertEquals((Object) 2.5, saved.getVOProperty(CustomerEntity.FLD_COMPONENT_DISCOUNT_PERCENT));

        // the Contacts and E-mail tabs: their agents carry the customer to the editors they open
        thCustomerContactsAgent contacts = new thCustomerContactsAgent();
        // Setting the customer id on the tab's agent is what ties the new contact to this
        // customer.
        contacts.setCustomerId(id);
        CustomerContactEditor contact = edit(new CustomerContactEditor(), contacts, null);
        ((JTextField) call(contact, "phoneString")).setText(phone);
        type(contact, "dt_contact", "Петро");
        assertTrue(commit(contact));
        thCustomerEmailsAgent emails = new thCustomerEmailsAgent();
        emails.setCustomerId(id);
        CustomerEmailEditor mail = edit(new CustomerEmailEditor(), emails, null);
        type(mail, "dt_email", email);
        assertTrue(commit(mail));
        // The customer is new, so its contact list and its e-mail list each hold only the one row
        // just saved.
        assertEquals(phone, contacts.locateThesauriAllParameters().get(0).getProp(CustomerContactEntity.FLD_PHONE));
        assertEquals(email, emails.locateThesauriAllParameters().get(0).getProp(CustomerEmailEntity.FLD_EMAIL));

        // Each field alone must find exactly this customer: the name, the phone without its "+38"
        // prefix (+380670001234 searched as 0670001234), and the e-mail. Every hit must carry the
        // phone and e-mail under the aliases the list shows.
        for (dtVOArray found : new dtVOArray[] {list(name, "", ""), list("", phone.substring(3), ""), list("", "", email)}) {
            assertEquals(1, found.size());
            assertEquals(id, found.get(0).getPrimaryKey());
            assertEquals(phone, found.get(0).getProp(new dtVOPropAlias("phone")));
            assertEquals(email, found.get(0).getProp(new dtVOPropAlias("email")));
        }

        // Reopening by primary key loads the saved name into the field. The rename is then checked
        // through the list, searched this time by the full phone.
        CustomerEditor again = edit(new CustomerEditor(), new thCustomersAgent<>(), id);
        assertEquals(name, ((JTextField) call(again, "dt_name")).getText());
        type(again, "dt_name", name + " ТОВ");
        assertTrue(commit(again));
        assertEquals(name + " ТОВ", list("", phone, "").get(0).getProp(ThClass.FLD_NAME));
    }

    @Test
    public void editorsRefuseAnEmptyNameANonNumericDiscountAndABadEmail() throws Exception {
        CustomerEditor customer = edit(new CustomerEditor(), new thCustomersAgent<>(), null);
        // The refusal shows a message dialog, and without a display Swing throws HeadlessException
        // instead, which is what each refused commit is expected to raise.
        assertThrows(HeadlessException.class, () -> commit(customer)); // "bellarel.ItemEditor.NoName"
        type(customer, "dt_name", "Клієнт " + System.nanoTime());
        // A decimal comma is not accepted as a number, so this commit is refused too.
        type(customer, "dt_jobsDiscountPercent", "8,5");
        assertThrows(HeadlessException.class, () -> commit(customer)); // "...NumberFormatException.discount"
        // The VO is still local, so neither refused commit saved the customer.
        assertTrue(customer.getVO().isLocal());
        CustomerEmailEditor mail = edit(new CustomerEmailEditor(), new thCustomerEmailsAgent(), null);
        // An address with no dot after the @ is refused by the e-mail editor.
        type(mail, "dt_email", "office@avtotrans");
        assertThrows(HeadlessException.class, () -> commit(mail)); // "bellarel.StaffEditor.incorrectEmail"
    }
}
