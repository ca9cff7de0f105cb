/*
 * Integration tests of work orders run as admin through the thesaurus agents and the remote
 * services. They create orders with jobs, executors and parts, list them through the orders
 * filter, and run the list popup's copy and group items. They also close and reopen an order's
 * stock document, archive an order, and call editor and admin-form handlers without their windows.
 * deliver and order build data the way the editor's first save does, and rows and listed query
 * directly. popup and pick catch the popup menu instead of showing it. form, press and set build
 * forms without constructors and reach their private members by reflection. Names made from
 * System.nanoTime keep each test's rows apart.
 */
package bellarel.thesauri.worders;

import static bellarel.TestSupport.call;
import static bellarel.TestSupport.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;

import org.junit.BeforeClass;
import org.peltalia.misha.report.draft.DraftReportData;
import org.junit.Test;

import bellarel.BellaRelProps;
import bellarel.TestSupport;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb3.entity.BellarelStockDefEntity;
import bellarel.ejb3.entity.CurrencyEntity;
import bellarel.ejb3.entity.JobEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ejb3.entity.WorderExecutorEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.forms.AppPropertiesForm2;
import bellarel.forms.ArchiveOrderForm;
import bellarel.forms.BellaRelShipmentDocumentForm;
import bellarel.forms.WOrderEditor;
import bellarel.forms.WOrderUnconfirm;
import bellarel.ns.nsNameStub;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.jobs.thJobsAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.storacc.shipments.BellarelShipmentDocumentsAgent;
import bellarel.thesauri.worderexecutors.thWorderExecutorsAgent;
import bellarel.thesauri.worderstockdefs.thWorderStockDefAgent;
import bellarel.util.texts;
import elma.storacc.ejb3.entity.DocumentEntity;
import elma.storacc.ejb3.entity.StockDefEntity;
import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtIntegerComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.mq.sql.mqSQLQuery;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentManager;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.th.PopupTriggerEvent;
import itd.th.forms.thSearchPanel;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;
import sun.misc.Unsafe;

/** Work-order jobs through thWOrdersAgent, its list filter and popup, the stock manager and the admin forms' logic. */
public class WOrdersTest {

    /**
     * The default stock id, set once in start. deliver and the shipment-document test place their
     * documents on this stock.
     */
    private static Integer stockId;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
        stockId = thWOrdersAgent.getDefaultStockId(); // the workshop's stock that sql/shop.sql seeds
    }

    /** A part delivered to the workshop's stock (closed delivery document); returns its delivery stock line. */
    private static Integer deliver(Integer catNumber, int amount) throws Exception {
        Integer doc = create(new thShipmentDocumentsAgent(), ThClass.FLD_NAME, "in", DocumentEntity.FLD_TYPE, 1,
                DocumentEntity.FLD_STATUS, 2, DocumentEntity.FLD_STOCK_ID, stockId, DocumentEntity.FLD_OPEN_DOCUMENT_DATE, new Date());
        // The rest amount starts equal to the delivered amount. The close test checks that it
        // drops by the order's usage and comes back.
        return create(new thStocksDefAgent(), StockDefEntity.FLD_DOCUMENT_ID, doc, StockDefEntity.FLD_CAT_NUMBER_ID, catNumber,
                StockDefEntity.FLD_AMOUNT, amount, StockDefEntity.FLD_REST_AMOUNT, amount, StockDefEntity.FLD_PRICE, 50d);
    }

    /** An order as the editor's first save makes it: stock document, order, its name; then two jobs with one executor each and one part. */
    static thWOrdersAgent order(Integer customer, Integer catNumber) throws Exception {
        thWOrdersAgent orders = new thWOrdersAgent();
        // The order row is created first, because its shipment document and its name both need its
        // primary key. The jobs sum of 400 equals the two jobs at 200 added below.
        create(orders, WorkOrderEntity.FLD_CUSTOMER_ID, customer, WorkOrderEntity.FLD_OPEN_DATE, new Date(),
                WorkOrderEntity.FLD_OPEN_EMPLOYEE_ID, 1, WorkOrderEntity.FLD_JOBS_SUM, 400d, WorkOrderEntity.FLD_COMPONENTS_SUM, 50d);
        dtVO doc = thWOrdersAgent.createWOrderShipmentDocument(orders.getVOPrimaryKey(), customer, new Date());
        orders.setVOProperty(WorkOrderEntity.FLD_STOCK_DOCUMENT_ID, doc.getPrimaryKey());
        orders.setVOProperty(ThClass.FLD_NAME, WOrderEditor.createOrderName(orders.getVOPrimaryKey()));
        // save stores the document id and the name set after creation.
        orders.save();
        // Each job has quantity 1 and price 200 and gets one executor, so getListOfExecutors finds
        // two for the order.
        for (int i = 0; i < 2; i++) {
            Integer job = create(new thWOrderJobsAgent(), WOrderJobEntity.FLD_WORDER_ID, orders.getVOPrimaryKey(),
                    WOrderJobEntity.FLD_QUANTITY, 1, WOrderJobEntity.FLD_JOB_PRICE, 200d, WOrderJobEntity.FLD_RATIO, 1800);
            create(new thWorderExecutorsAgent(), WorderExecutorEntity.FLD_WORDER_JOB_ID, job, WorderExecutorEntity.FLD_EMPLOYEE_ID, 1);
        }
        // The part line sits on the order's own shipment document and takes 2 units. Closing that
        // document writes those 2 units off the stock.
        create(new thWorderStockDefAgent(), BellarelStockDefEntity.FLD_DOCUMENT_ID, doc.getPrimaryKey(),
                BellarelStockDefEntity.FLD_CAT_NUMBER_ID, catNumber, BellarelStockDefEntity.FLD_AMOUNT, 2,
                BellarelStockDefEntity.FLD_REST_AMOUNT, 2, BellarelStockDefEntity.FLD_PRICE, 50d);
        return orders;
    }

    /**
     * Runs raw SQL as a single meta-query request and maps the rows to the agent's VO class.
     * Callers build the SQL from ids only.
     */
    static ArrayList<dtVO> rows(String sql, itd.dt.dtAgent agent) throws Exception {
        dtRequestSet set = new dtRequestSet();
        dtRequestTally tally = set.add(new dtMetaQueryRequest(new mqSQLQuery(sql), agent.getVOClass()));
        return ((dtVOArray) dtExecutor.getInstance().handleRequestSet(set).get(tally)).getArray();
    }

    /**
     * Runs the agent's query built from the filter's current locate options, that is, what the
     * list would show, and returns the primary keys in the order received.
     */
    private static ArrayList<Integer> listed(thWOrdersWestFilter filter, thWOrdersAgent agent) throws Exception {
        ArrayList<Integer> ids = new ArrayList<>();
        dtRequestSet set = new dtRequestSet();
        dtRequestTally tally = set.add(new dtMetaQueryRequest(agent.getQuery(filter.getLocateOptions()), agent.getVOClass()));
        for (dtVO vo : ((dtVOArray) dtExecutor.getInstance().handleRequestSet(set).get(tally)).getArray()) {
            ids.add((Integer) vo.getPrimaryKey());
        }
        return ids;
    }

    /**
     * Reloads the stock line by key, so the value reflects the latest writes.
     */
    private static Integer restAmount(Integer stockDef) throws Exception {
        thStocksDefAgent agent = new thStocksDefAgent();
        agent.initByKey(stockDef);
        return agent.getVOProperty(StockDefEntity.FLD_REST_AMOUNT);
    }

    @Test
    public void ordersWithJobsExecutorsAndPartsAreListedByCustomerAndPeriod() throws Exception {
        String n = "c" + System.nanoTime();
        Integer petrenko = create(new thCustomersAgent(), ThClass.FLD_NAME, "Petrenko " + n);
        Integer kovalenko = create(new thCustomersAgent(), ThClass.FLD_NAME, "Kovalenko " + n);
        Integer part = create(new thCatNumbersAgent(), ThClass.FLD_NAME, n, ThClass.FLD_ALIAS, n);
        deliver(part, 10);
        thWOrdersAgent first = order(petrenko, part);
        thWOrdersAgent second = order(kovalenko, part);
        // createOrderName(0) without its first character is the part that follows the id. The
        // expected name is therefore the order's id followed by that suffix.
        assertEquals(first.getVOPrimaryKey() + WOrderEditor.createOrderName(0).substring(1), first.getVOProperty(ThClass.FLD_NAME));
        assertEquals(2, new thWOrdersAgent().getListOfExecutors(first.getVOPrimaryKey()).size());

        thWOrdersAgent agent = new thWOrdersAgent();
        thWOrdersWestFilter filter = new thWOrdersWestFilter(); // the list's filter: period "today" by open date
        filter.setThAgent(agent);
        // Reaches the filter's customer field through TestSupport.call. Choosing a customer in its
        // stub narrows the list.
        thWOrdersCustomerField customerField = (thWOrdersCustomerField) call(filter, "customerField");
        ((itd.th.gui.thStub<?>) customerField.getComponent()).getThAgent().initByKey(kovalenko);
        // With the second order's customer chosen, only the second order is listed. Clearing the
        // choice lists both, since both were opened today.
        assertEquals(java.util.Collections.singletonList(second.getVOPrimaryKey()), listed(filter, agent));
        ((itd.th.gui.thStub<?>) customerField.getComponent()).getThAgent().initByKey(null);
        assertTrue(listed(filter, agent).containsAll(java.util.Arrays.asList(first.getVOPrimaryKey(), second.getVOPrimaryKey())));
    }

    /** Right-click in the list: the popup's items run as the user picks them (the popup is caught instead of shown). */
    static JPopupMenu popup(thWOrdersAgent agent, Integer... orders) throws Exception {
        // The selected rows are loaded by key, and the first of them is passed as the row the
        // click was on.
        dtVOArray selected = new dtVOArray();
        for (Integer id : orders) {
            selected.add(agent.getVOClass().findByPrimaryKey(new itd.dt.requests.dtObjKey(id)));
        }
        JPopupMenu[] menu = new JPopupMenu[1];
        // Replaces the shared PopupFactory so the popup's contents are captured and a Popup whose
        // show and hide do nothing is returned. The old factory is restored in finally, even if
        // the trigger throws.
        PopupFactory old = PopupFactory.getSharedInstance();
        PopupFactory.setSharedInstance(new PopupFactory() {
            @Override
            public Popup getPopup(Component owner, Component contents, int x, int y) {
                menu[0] = (JPopupMenu) contents;
                return new Popup() {
                    @Override
                    public void show() {
                    }

                    @Override
                    public void hide() {
                    }
                };
            }
        });
        try {
            // The panel is never shown, and getLocationOnScreen on a component that is not showing
            // throws. The override returns the origin instead.
            agent.onPopupTriggerEvent(new PopupTriggerEvent(selected, selected.getArray().get(0), new JPanel() {
                @Override
                public Point getLocationOnScreen() {
                    return new Point();
                }
            }, new Point()));
        } finally {
            PopupFactory.setSharedInstance(old);
        }
        // Null if the agent asked for no popup.
        return menu[0];
    }

    /** Runs a popup item; what it opens at the end (the new order's editor) needs a screen. */
    private static void pick(JPopupMenu menu, int item) {
        // Any exception other than HeadlessException propagates and fails the test.
        try {
            ((JMenuItem) menu.getComponent(item)).getAction().actionPerformed(null);
        } catch (HeadlessException e) {
            // copy blank opens the new order in WOrderEditor after the data are saved
        }
    }

    @Test
    public void copyBlankGroupAndUngroupFromTheListPopup() throws Exception {
        String n = "c" + System.nanoTime();
        Integer customer = create(new thCustomersAgent(), ThClass.FLD_NAME, n);
        Integer part = create(new thCatNumbersAgent(), ThClass.FLD_NAME, n, ThClass.FLD_ALIAS, n);
        deliver(part, 10);
        Integer a = order(customer, part).getVOPrimaryKey();
        Integer b = order(customer, part).getVOPrimaryKey();
        thWOrdersAgent agent = new thWOrdersAgent();
        thWOrdersWestFilter filter = new thWOrdersWestFilter();
        filter.setThAgent(agent);
        agent.setFilter(filter);

        pick(popup(agent, a), 1); // copy blank
        // The copy is the row with no originalId, for this customer, created after b.
        ArrayList<dtVO> copies = rows("SELECT * FROM worders WHERE originalId IS NULL AND customerId=" + customer + " AND id>" + b, agent);
        assertEquals(1, copies.size());
        dtVO copy = copies.get(0);
        // A blank copy has a jobs sum of 0 and no jobs. It does have its own stock document and a
        // name made from its own id.
        assertEquals(0d, copy.getProp(WorkOrderEntity.FLD_JOBS_SUM));
        assertNotNull(copy.getProp(WorkOrderEntity.FLD_STOCK_DOCUMENT_ID));
        assertEquals(WOrderEditor.createOrderName((Integer) copy.getPrimaryKey()), copy.getProp(ThClass.FLD_NAME));
        assertEquals(0, rows("SELECT * FROM worderjobs WHERE originalId IS NULL AND worderId=" + copy.getPrimaryKey(), agent).size());

        JPopupMenu menu = popup(agent, a, b);
        // For two ungrouped orders, item 2 (create group) is enabled and item 3 (remove from
        // group) is disabled. After grouping, the two swap.
        assertTrue(menu.getComponent(2).isEnabled() && !menu.getComponent(3).isEnabled());
        pick(menu, 2); // create group
        thWOrdersAgent check = new thWOrdersAgent();
        check.initByKey(a);
        // Both orders must carry the same non-null group id after grouping.
        Integer group = check.getVOProperty(WorkOrderEntity.FLD_WORDER_GROUP_ID);
        check.initByKey(b);
        assertNotNull(group);
        assertEquals(group, check.getVOProperty(WorkOrderEntity.FLD_WORDER_GROUP_ID));

        menu = popup(agent, a, b);
        assertTrue(!menu.getComponent(2).isEnabled() && menu.getComponent(3).isEnabled());
        pick(menu, 3); // remove from group
        check.initByKey(a);
        assertNull(check.getVOProperty(WorkOrderEntity.FLD_WORDER_GROUP_ID));
    }

    /** A form without its window: the admin dialogs' own handlers run on a text field set as the user types. */
    private static <T> T form(Class<T> type, String field, Object text) throws Exception {
        // Unsafe.allocateInstance makes the object without running any constructor, so no window
        // or components are built and every field keeps its default null, zero or false. Only the
        // named field is then filled.
        java.lang.reflect.Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        T form = type.cast(((Unsafe) f.get(null)).allocateInstance(type));
        // The text is the value's string form, as if typed; for example, an order id of 42 becomes
        // "42".
        if (field != null) {
            set(form, type, field, new JTextField(String.valueOf(text)));
        }
        return form;
    }

    private static void press(Object form, String handler) throws Exception {
        // The handler must be declared on the form's own class and take one ActionEvent. It is
        // called with a null event. Any failure other than a HeadlessException is rethrown.
        java.lang.reflect.Method m = form.getClass().getDeclaredMethod(handler, java.awt.event.ActionEvent.class);
        m.setAccessible(true);
        try {
            m.invoke(form, (Object) null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (!(e.getCause() instanceof HeadlessException)) { // the closing "done" message needs a screen
                throw e;
            }
        }
    }

    @Test
    public void closingWritesPartsOffTheStockUnconfirmRestoresThemAndArchiveMovesTheOrder() throws Exception {
        String n = "c" + System.nanoTime();
        Integer customer = create(new thCustomersAgent(), ThClass.FLD_NAME, n);
        Integer part = create(new thCatNumbersAgent(), ThClass.FLD_NAME, n, ThClass.FLD_ALIAS, n);
        // Delivers 5 units, and the order's part line takes 2 of them.
        Integer delivered = deliver(part, 5);
        thWOrdersAgent orders = order(customer, part);
        Integer id = orders.getVOPrimaryKey();

        // WOrderEditor.closeStockDocument, then the order's act date
        thShipmentDocumentsAgent docs = new thShipmentDocumentsAgent();
        docs.initByKey(orders.getVOProperty(WorkOrderEntity.FLD_STOCK_DOCUMENT_ID));
        dtVO doc = docs.getVOClone();
        doc.setProp(DocumentEntity.FLD_CLOSE_DOCUMENT_DATE, new Date());
        // Closing the order's shipment document with a close date writes its part lines off the
        // stock.
        assertNotNull(new ShipmentDocumentManager(docs).closeDocument(doc, new HashSet(), (ThClass) new thWorderStockDefAgent().getVOClass()));
        orders.setVOProperty(WorkOrderEntity.FLD_ACT_DATE, new Date());
        orders.commit();
        // 5 delivered minus the 2 used leaves 3. With the act date set, the order counts as
        // closed.
        assertEquals(Integer.valueOf(3), restAmount(delivered));
        assertTrue(!thWOrdersAgent.checkIfWorderIsOpen(id));

        // The unconfirm handler gets the order id as its typed text. It puts the 2 units back on
        // the stock, reopens the order and sets the document's status back to 1.
        press(form(WOrderUnconfirm.class, "wOrderName", id), "wOrderNameActionPerformed"); // Admin → Unconfirm order
        assertEquals(Integer.valueOf(5), restAmount(delivered));
        assertTrue(thWOrdersAgent.checkIfWorderIsOpen(id));
        docs.initByKey(doc.getPrimaryKey());
        assertEquals(Integer.valueOf(1), docs.getVOProperty(DocumentEntity.FLD_STATUS));

        String number = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_NUMBER).getStringValue();
        Integer workshop = create(new thCustomersAgent(), ThClass.FLD_NAME, "Workshop " + n);
        // Points BELLAREL_NUMBER at a new customer for the archive run. The old value is restored
        // in finally, so the other tests see it unchanged.
        dtAppPropertiesManagerFactory.getManager().setProperty(BellaRelProps.BELLAREL_NUMBER.getName(), BellaRelProps.BELLAREL_NUMBER.getPath(), "" + workshop);
        try {
            press(form(ArchiveOrderForm.class, "orderNumber", id), "stdButtonOk1ActionPerformed"); // Admin → Archive
        } finally {
            dtAppPropertiesManagerFactory.getManager().setProperty(BellaRelProps.BELLAREL_NUMBER.getName(), BellaRelProps.BELLAREL_NUMBER.getPath(), number);
        }
        orders = new thWOrdersAgent();
        orders.initByKey(id);
        // Archiving moves the order to that customer and keeps its act date. Its comment keeps the
        // original customer's name, which is n.
        assertEquals(workshop, orders.getVOProperty(WorkOrderEntity.FLD_CUSTOMER_ID));
        assertNotNull(orders.getVOProperty(WorkOrderEntity.FLD_ACT_DATE));
        assertTrue(((String) orders.getVOProperty(WorkOrderEntity.FLD_COMMENT)).contains(n));
    }

    @Test(expected = HeadlessException.class)
    public void savingWithoutCustomerShowsTheEditorsMessage() throws Exception {
        // Checks that the message text exists before the message box is taken as the refusal.
        assertTrue(texts.getString("OrderEditorNoCustomer").length() > 0);
        // No constructor runs, so the customer stub is set by hand with nothing chosen.
        // validateFields then refuses by showing a message, which throws the expected
        // HeadlessException when there is no screen.
        WOrderEditor editor = form(WOrderEditor.class, null, null); // no window
        java.lang.reflect.Field f = WOrderEditor.class.getDeclaredField("nsCustomer");
        f.setAccessible(true);
        nsNameStub customer = new nsNameStub();
        customer.setThAgent(new thCustomersAgent());
        f.set(editor, customer);
        call(editor, "validateFields"); // the message box (no screen here) is the refusal
    }

    /**
     * The declaring class is passed in, so a field inherited from a superclass can be set. The
     * shipment-document test sets ShipmentDocumentForm's dt_subtype this way.
     */
    private static void set(Object o, Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** A fresh shop: a new order takes the seeded base currency (WOrderEditor.init) and stock, and its currency prints. */
    @Test
    public void aNewOrderTakesTheSeededCurrencyAndStockAndPrintsItsCurrency() throws Exception {
        // The default currency must have rate 1. The order copies its id and rate, as a new order
        // does.
        dtVO currency = thCurrenciesAgent.getDefaultCurrency();
        assertEquals(Double.valueOf(1), currency.getProp(CurrencyEntity.FLD_RATE));
        Integer customer = create(new thCustomersAgent(), ThClass.FLD_NAME, "c" + System.nanoTime());
        thWOrdersAgent orders = new thWOrdersAgent();
        create(orders, WorkOrderEntity.FLD_CUSTOMER_ID, customer, WorkOrderEntity.FLD_OPEN_DATE, new Date(),
                WorkOrderEntity.FLD_CURRENCY_ID, currency.getPrimaryKey(), WorkOrderEntity.FLD_CURRENCY_RATE, currency.getProp(CurrencyEntity.FLD_RATE));
        // The shipment document must point at an existing stock.
        dtVO doc = thWOrdersAgent.createWOrderShipmentDocument(orders.getVOPrimaryKey(), customer, new Date()); // commitStock
        thStockAgent stock = new thStockAgent();
        stock.initByKey(doc.getProp(DocumentEntity.FLD_STOCK_ID));
        assertNotNull(stock.getVOPrimaryKey());

        DraftReportData data = new DraftReportData(); // printData's currency section
        // The editor's private appendInnerEntityToXML is called on an editor made without a
        // constructor. It writes the currency section, which must contain UAH.
        java.lang.reflect.Method append = WOrderEditor.class.getDeclaredMethod("appendInnerEntityToXML", DraftReportData.class, String.class, dtVO.class);
        append.setAccessible(true);
        append.invoke(form(WOrderEditor.class, null, null), data, "Currency", currency);
        assertTrue(data.toXML(), data.toXML().contains("UAH"));
    }

    @Test
    public void anOrderNumberThatIsNotThereIsNotFoundAsTheOpenAndArchiveFormsAsk() throws Exception {
        try {
            // No order has the largest int as its key. The lookup throws a dtException whose root
            // cause is ObjectNotFoundException. fail throws an AssertionError, which the catch
            // does not take.
            new thWOrdersAgent().initByKey(Integer.MAX_VALUE);
            fail();
        } catch (dtException e) {
            assertTrue(e.getRootCause() instanceof javax.ejb.ObjectNotFoundException);
        }
    }

    /** Склад → Видаткові документи: the list hands its edit.subtype to the form, and lists what the form saves. */
    @Test
    public void aShipmentDocumentMadeFromTheWorkshopsListIsListedWithItsCustomer() throws Exception {
        BellarelShipmentDocumentsAgent list = new BellarelShipmentDocumentsAgent();
        // The form is made without a constructor, so its dt_subtype component is supplied first
        // for setEditFormProperties to fill.
        BellaRelShipmentDocumentForm form = form(BellaRelShipmentDocumentForm.class, null, null);
        set(form, itd.storacc.gui.forms.ShipmentDocumentForm.class, "dt_subtype", new dtIntegerComponent("dt_subtype"));
        // Called with null properties, the list's setEditFormProperties hands its subtype to the
        // form. The document below is saved with that subtype.
        java.lang.reflect.Method props = itd.th.thAgent.class.getDeclaredMethod("setEditFormProperties", Object.class, java.util.Properties.class);
        props.setAccessible(true);
        props.invoke(list, form, null);
        Integer customer = create(new thCustomersAgent(), ThClass.FLD_NAME, "c" + System.nanoTime());
        Integer doc = create(new thShipmentDocumentsAgent(), ThClass.FLD_NAME, "out", DocumentEntity.FLD_TYPE, 2,
                DocumentEntity.FLD_SUB_TYPE, form.getSubtype().getValue(), DocumentEntity.FLD_CONTRACTOR_ID, customer,
                DocumentEntity.FLD_STOCK_ID, stockId, DocumentEntity.FLD_OPEN_DOCUMENT_DATE, new Date());
        // Looking the document up by id through the list must find exactly one row, with the
        // customer as contractor.
        dtVOArray listed = list.locateThesauri(DocumentEntity.FLD_CONTRACTOR_ID, new thLocateOptionsSet(new thBooleanEqual(list, "id", doc)));
        assertEquals(1, listed.size());
        assertEquals(customer, listed.get(0).getProp(DocumentEntity.FLD_CONTRACTOR_ID));
    }

    /** "SMS: готово" on an order of the jobs catalogue: the diagnostics text only when all its jobs are test works, else the address saved in Дані майстерні. */
    @Test
    public void aCatalogueOrderIsOfTestWorksOnlyWhenAllItsJobsAre() throws Exception {
        String n = "c" + System.nanoTime();
        WOrderEditor editor = form(WOrderEditor.class, null, null);
        set(editor, WOrderEditor.class, "version", 3000);
        // The overridden jobs panel returns this array, so the loop's additions are the order's
        // jobs.
        dtVOArray jobs = new dtVOArray();
        set(editor, WOrderEditor.class, "jobsPanel", new thSearchPanel() {
            @Override
            public dtVOArray getVOArray() {
                return jobs;
            }
        });
        for (Integer jobType : new Integer[] {2, null}) { // 2 = test works (WOrderEditor.TESTING_WORK_ID)
            thWOrderJobsAgent job = new thWOrderJobsAgent();
            job.initByKey(null);
            job.setVOProperty(WOrderJobEntity.FLD_JOB_ID, create(new thJobsAgent(), ThClass.FLD_NAME, n, JobEntity.FLD_JOB_TYPE_ID, jobType));
            jobs.add(job.getVOClone());
            // The first pass adds a job of type 2, so the order has only test works and the result
            // is true. The second pass adds a job with no type, so the result is false.
            assertEquals(jobType != null, call(editor, "orderHasOnlyTestWorks"));
        }
        AppPropertiesForm2 shop = form(AppPropertiesForm2.class, null, null); // Дані майстерні, its fields as the window makes them
        // Every component field and employeesAgent get a fresh no-argument instance, so init and
        // saveAppProps can run without the window.
        for (java.lang.reflect.Field f : AppPropertiesForm2.class.getDeclaredFields()) {
            if (JComponent.class.isAssignableFrom(f.getType()) || f.getName().equals("employeesAgent")) {
                f.setAccessible(true);
                f.set(shop, f.getType().getDeclaredConstructor().newInstance());
            }
        }
        call(shop, "init");
        // Field-name and text pairs. Each field is fetched through TestSupport.call and filled as
        // if typed.
        String[] address = {"factIndexTextField", "01001", "factLocalityTextField", "Київ", "factStreetTypeTextField", "вул.", "factStreetTextField", n, "phoneTextField", "0441234567"};
        for (int i = 0; i < address.length; i += 2) {
            ((JTextField) call(shop, address[i])).setText(address[i + 1]);
        }
        call(shop, "saveAppProps");
        thWOrdersAgent order = new thWOrdersAgent();
        create(order, WorkOrderEntity.FLD_CUSTOMER_ID, create(new thCustomersAgent(), ThClass.FLD_NAME, n), WorkOrderEntity.FLD_OPEN_DATE, new Date());
        dtPanel panel = new dtPanel();
        panel.setAgent(order);
        set(editor, WOrderEditor.class, "panel", panel);
        String message = (String) call(editor, "getReadyMessage");
        // The ready message must contain the locality, the street type and the street saved above,
        // joined as "Київ, вул. " + n + ".".
        assertTrue(message, message.contains("Київ, вул. " + n + "."));
    }
}
