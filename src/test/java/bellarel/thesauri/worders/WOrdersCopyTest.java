/*
 * Copies two orders of different customers at once through the orders list popup and checks that
 * one new order appears for each customer. A background thread keeps disposing the editor dialogs
 * the copy opens, so the test does not wait on them.
 */
package bellarel.thesauri.worders;

import static bellarel.TestSupport.create;
import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.thesauri.customers.thCustomersAgent;
import itd.dt.requests.dtVO;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.th.vo.ThClass;

/** The list popup's copies of several orders: each copy opens in WOrderEditor, which needs a screen (Xvfb). */
public class WOrdersCopyTest {

    @Test
    public void copyBlankOfTwoOrdersMakesOneNewOrderForEach() throws Exception {
        WOrdersTest.start();
        // A unique name per run keeps this run's customers and part apart from rows left by
        // earlier runs.
        String n = "c" + System.nanoTime();
        Integer part = create(new thCatNumbersAgent(), ThClass.FLD_NAME, n, ThClass.FLD_ALIAS, n);
        Integer first = create(new thCustomersAgent(), ThClass.FLD_NAME, n + "a");
        Integer second = create(new thCustomersAgent(), ThClass.FLD_NAME, n + "b");
        Integer a = WOrdersTest.order(first, part).getVOPrimaryKey();
        Integer b = WOrdersTest.order(second, part).getVOPrimaryKey();
        thWOrdersAgent agent = new thWOrdersAgent();
        thWOrdersWestFilter filter = new thWOrdersWestFilter();
        filter.setThAgent(agent);
        agent.setFilter(filter);

        Thread closer = new Thread(() -> { // the user closes each new order's editor and what it shows
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isVisible()) {
                        // Disposal is posted to the event thread, as Swing requires.
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the closer cannot keep the JVM alive. Interrupting it in finally ends it:
        // sleep throws at once, even if the flag was set while the thread was not sleeping.
        closer.setDaemon(true);
        closer.start();
        try {
            ((JMenuItem) WOrdersTest.popup(agent, a, b).getComponent(1)).getAction().actionPerformed(null); // copy blank
        } finally {
            closer.interrupt();
        }
        // Copies are the rows with no originalId, created after b and belonging to one of the two
        // customers. Ordering by id puts the copy of the first customer's order first.
        ArrayList<dtVO> copies = WOrdersTest.rows("SELECT * FROM worders WHERE originalId IS NULL AND id>" + b
                + " AND customerId IN (" + first + "," + second + ") ORDER BY id", agent);
        assertEquals(2, copies.size());
        assertEquals(first, copies.get(0).getProp(WorkOrderEntity.FLD_CUSTOMER_ID));
        assertEquals(second, copies.get(1).getProp(WorkOrderEntity.FLD_CUSTOMER_ID));
    }
}
