/*
 * Runs the stock program's work against its own connector. Thesaurus records are created, searched
 * and renamed, and part numbers are found through the manufacturer and engine filters. Deliveries
 * add to a stock only once closed, while shipments take from the oldest deliveries first. A
 * shipment asking for more than is in stock is refused, and unconfirming one gives the stock back.
 * The class setup installs a policy granting every permission, the bellarel text bundle and the
 * stock connector. The teardown puts the earlier connector and policy back. Records get run-unique
 * codes from unique(), and filters work on keys of records the test itself created.
 */
package itd.storacc;

import static bellarel.TestSupport.call;
import static bellarel.TestSupport.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elma.storacc.ejb3.entity.CatNumberEntity;
import elma.storacc.ejb3.entity.CatnumberEngineEntity;
import elma.storacc.ejb3.entity.DocumentEntity;
import elma.storacc.ejb3.entity.EngineEntity;
import elma.storacc.ejb3.entity.StockDefEntity;
import elma.storacc.ejb3.session.StoraccFacade;
import itd.dt.dtConnector;
import itd.dt.dtPackageManager;
import itd.dt.dtUtil;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.resources.TextBundleFactory;
import itd.storacc.dt.CloseShipmentDocumentExceptionResult;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatnumberEnginesAgent;
import itd.storacc.gui.thesauri.catnumbers.thManufacturerField;
import itd.storacc.gui.thesauri.contractors.thContractorsAgent;
import itd.storacc.gui.thesauri.deliveries.DeliveryDocumentManager;
import itd.storacc.gui.thesauri.deliveries.thDeliveryDocumentsAgent;
import itd.storacc.gui.thesauri.deliveries.thDeliveryDocumentsWestFilter;
import itd.storacc.gui.thesauri.engines.thEnginesAgent;
import itd.storacc.gui.thesauri.engines.thEnginesWestFilter;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentManager;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsWestFilter;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.stocksdef.StockDefContentManager;
import itd.storacc.gui.thesauri.stocksdef.thDeliveryStocksDefAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefContentsAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefContentsWestFilter;
import itd.th.gui.thComponent;
import itd.th.gui.thGeneralId;
import itd.th.gui.thStub;
import itd.th.locate.bool.thBooleanRefinedLike;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thLocateProcessor;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.awt.Container;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.Date;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-alone stock program's jobs through the agents, list filters and managers its forms use. */
public class StoraccJobsTest {

    /**
     * The connector and policy in force before this class ran, put back by restoreWorkshop so
     * later test classes run against the workshop again.
     */
    private static dtConnector workshopConnector;
    private static Policy workshopPolicy;
    /**
     * Run suffix: nanoTime in base 36, upper-cased; together with the counter n it keeps codes and
     * names unique across runs and across calls.
     */
    private static final String U = Long.toString(System.nanoTime(), 36).toUpperCase();
    private static int n;

    @BeforeClass
    public static void startAsGuiRunner() {
        workshopPolicy = Policy.getPolicy();
        workshopConnector = dtPackageManager.getConnector();
        // A policy whose implies() answers true for any permission, replacing the saved one for
        // the whole class.
        Policy.setPolicy(new Policy() {
            @Override
            public boolean implies(ProtectionDomain domain, Permission permission) {
                return true;
            }
        });
        TextBundleFactory.setDefaultResourceName("bellarel-texts");
        // From here dtPackageManager hands out the stock program's connector; agents built in the
        // tests also get it set through a().
        dtPackageManager.setConnector(dtStoraccConnectorFactory.getConnector());
    }

    @AfterClass
    public static void restoreWorkshop() {
        dtPackageManager.setConnector(workshopConnector);
        Policy.setPolicy(workshopPolicy);
    }

    /** Two records, the first found by the list's code/name search, renamed, and found once under the new name
     *  (the copy of the old version that an edit keeps is not listed). */
    private static void createListEdit(thAgent agent) throws Exception {
        String name = unique(agent.getClass().getSimpleName());
        Integer first = thesaurus(agent, name + " A");
        thesaurus(agent, name + " B");
        // The search on name is expected to match both A and B, which share it as a prefix.
        assertEquals(2, rows(agent, new thLocateOptionsSet(thBooleanRefinedLike.getInstanceIfExists(agent, name))).size());
        agent.initByKey(first);
        agent.setVOProperty(ThClass.FLD_NAME, name + " C");
        // Saving the edit keeps a copy of record A's old version.
        agent.save();
        dtVOArray found = rows(agent, new thLocateOptionsSet(thBooleanRefinedLike.getInstanceIfExists(agent, name + " C")));
        assertEquals(1, found.size());
        assertEquals(first, found.get(0).getPrimaryKey());
        // Still 2, not 3: the renamed A (whose new name also starts with name) and B, without the
        // kept copy.
        assertEquals(2, rows(agent, new thLocateOptionsSet(thBooleanRefinedLike.getInstanceIfExists(agent, name))).size());
    }

    @Test
    public void itemNamesAreCreatedSearchedAndEdited() throws Exception {
        // Each of these tests runs the same create, search and rename steps on one thesaurus
        // through the stock connector.
        createListEdit(a(new thCatNamesAgent()));
    }

    @Test
    public void manufacturersAreCreatedListedAndEdited() throws Exception {
        createListEdit(a(new thManufacturersAgent()));
    }

    @Test
    public void measureUnitsAreCreatedListedAndEdited() throws Exception {
        createListEdit(a(new thMeasUnitsAgent()));
    }

    @Test
    public void stocksAreCreatedListedAndEdited() throws Exception {
        createListEdit(a(new thStockAgent()));
    }

    @Test
    public void suppliersAreCreatedListedAndEdited() throws Exception {
        createListEdit(a(new thContractorsAgent()));
    }

    @Test
    public void partNumbersWithEnginesAreFoundByNameManufacturerAndEngine() throws Exception {
        // Every thesaurus() call makes a new record, so this manufacturer and every key filtered
        // on below belong to this test alone.
        Integer maker = thesaurus(new thManufacturersAgent(), "Sachs");
        Integer part = partNumber(maker, "Амортизатор");
        Integer other = partNumber(thesaurus(new thManufacturersAgent(), "GKN"), "ШРУС");
        Integer engine = thesaurus(new thEnginesAgent(), "K9K", EngineEntity.FLD_MANUFACTURER_ID, maker, EngineEntity.FLD_VOLUME, 1461);
        thCatnumberEnginesAgent links = a(new thCatnumberEnginesAgent());
        // Scopes the link agent to the part, so the Engines tab query further down lists only this
        // part's links.
        links.setCatnumberId(part);
        create(links, CatnumberEngineEntity.FLD_ENGINE_ID, engine, CatnumberEngineEntity.FLD_CAT_NUMBER_ID, part);

        thCatNumbersAgent parts = a(new thCatNumbersAgent());
        // Reads back the code partNumber() generated, so the code/name search is given exactly
        // that value.
        String code = (String) read(new thCatNumbersAgent(), part).getProp(ThClass.FLD_ALIAS);
        dtVOArray byName = rows(parts, new thLocateOptionsSet(thBooleanRefinedLike.getInstanceIfExists(parts, code)));
        assertEquals(1, byName.size());
        assertEquals(part, byName.get(0).getPrimaryKey());

        thManufacturerField byMaker = new thManufacturerField(); // the stock contents' manufacturer filter
        byMaker.setThAgent(parts);
        pick(byMaker.getFieldStub(), maker);
        // Only part is made by maker; other belongs to the separate GKN record.
        dtVOArray made = rows(parts, byMaker.getLocateOptions());
        assertEquals(1, made.size());
        assertEquals(part, made.get(0).getPrimaryKey());

        dtVOArray engines = rows(links, null); // the part number's Engines tab
        assertEquals(1, engines.size());
        assertEquals(engine, engines.get(0).getProp(CatnumberEngineEntity.FLD_ENGINE_ID));

        thEnginesWestFilter engineFilter = new thEnginesWestFilter(); // engines list, filtered by manufacturer
        engineFilter.setThAgent(a(new thEnginesAgent()));
        pick(stub(engineFilter, "manufacturerField"), maker);
        // The engine list filtered by maker holds only the engine created above.
        dtVOArray makersEngines = search(engineFilter);
        assertEquals(1, makersEngines.size());
        assertEquals(engine, makersEngines.get(0).getPrimaryKey());

        parts.initByKey(other);
        parts.setVOProperty(CatNumberEntity.FLD_MANUFACTURER_ID, maker);
        parts.save();
        // Moving other to maker brings the manufacturer filter to 2 rows.
        assertEquals(2, rows(parts, byMaker.getLocateOptions()).size());
    }

    @Test
    public void stockContentsCountClosedDeliveriesAndFilterByStockPartNameManufacturerAndEngine() throws Exception {
        Integer stock = thesaurus(new thStockAgent(), "Склад");
        Integer supplier = thesaurus(new thContractorsAgent(), "Постачальник");
        Integer maker = thesaurus(new thManufacturersAgent(), "Sachs");
        Integer part = partNumber(maker, "Амортизатор");
        Integer other = partNumber(thesaurus(new thManufacturersAgent(), "GKN"), "ШРУС");
        Integer engine = thesaurus(new thEnginesAgent(), "K9K", EngineEntity.FLD_MANUFACTURER_ID, maker);
        create(a(new thCatnumberEnginesAgent()), CatnumberEngineEntity.FLD_ENGINE_ID, engine, CatnumberEngineEntity.FLD_CAT_NUMBER_ID, part);
        Integer another = thesaurus(new thEnginesAgent(), "F4R", EngineEntity.FLD_MANUFACTURER_ID, maker);
        create(a(new thCatnumberEnginesAgent()), CatnumberEngineEntity.FLD_ENGINE_ID, another, CatnumberEngineEntity.FLD_CAT_NUMBER_ID, part); // counted once
        deliver(stock, supplier, part, 5, new Date(), true);
        deliver(stock, supplier, other, 4, new Date(), true);
        deliver(stock, supplier, part, 100, new Date(), false); // a draft does not count
        deliver(thesaurus(new thStockAgent(), "Інший"), supplier, part, 7, new Date(), true); // another stock

        thStocksDefContentsWestFilter filter = new thStocksDefContentsWestFilter();
        filter.setThAgent(a(new thStocksDefContentsAgent()));
        pick(stub(filter, "stockField"), stock);
        // Filtered by stock alone: part and other, one row each; the draft and the delivery to the
        // other stock stay out.
        dtVOArray all = search(filter);
        assertEquals(2, all.size());
        // Rest amounts 5 + 4 = 9; neither the draft's 100 nor the 7 in the other stock are
        // counted.
        assertEquals(9, (int) all.get(0).getProp(StockDefEntity.FLD_REST_AMOUNT) + (int) all.get(1).getProp(StockDefEntity.FLD_REST_AMOUNT));
        assertEquals(5, inStock(stock, part));

        // Each field is tried on its own together with the stock filter, and each must narrow the
        // list to part with its 5 pieces.
        for (String field : new String[] {"catNumberField", "manufacturerField", "engineField", "catNameField"}) {
            thStub s = stub(filter, field);
            // catNumberField takes part's key itself; for catNameField the key is replaced below
            // by the item name record partNumber() made for part, which other does not share.
            Integer key = field.equals("engineField") ? engine : field.equals("manufacturerField") ? maker : part;
            if (field.equals("catNameField")) {
                key = (Integer) read(new thCatNumbersAgent(), part).getProp(CatNumberEntity.FLD_CAT_NAME_ID);
            }
            pick(s, key);
            dtVOArray one = search(filter);
            assertEquals(field, 1, one.size());
            assertEquals(field, part, one.get(0).getProp(StockDefEntity.FLD_CAT_NUMBER_ID));
            assertEquals(field, 5, (int) one.get(0).getProp(StockDefEntity.FLD_REST_AMOUNT));
            // Clears this field's choice so the next pass filters by its own field only.
            s.getThAgent().initByKey(null);
        }
    }

    @Test
    public void deliveryDocumentFillsTheStockOnlyWhenClosedIsListedByPeriodAndSupplierAndReopens() throws Exception {
        Integer stock = thesaurus(new thStockAgent(), "Склад");
        Integer supplier = thesaurus(new thContractorsAgent(), "Постачальник");
        Integer part = partNumber(thesaurus(new thManufacturersAgent(), "Sachs"), "Амортизатор");
        // Deprecated Date constructor: year 1900 + 126 = 2026 and month index 11 = December, so
        // this is 10 December 2026.
        Date day = new Date(126, 11, 10);
        dtVO draft = deliver(stock, supplier, part, 10, day, false);
        Integer id = (Integer) draft.getPrimaryKey();
        // A second line of 2 at 850.5 on the same draft; while the document is a draft, the stock
        // holds none of the part.
        line(new thDeliveryStocksDefAgent(), id, part, 2, 850.5);
        assertEquals(0, inStock(stock, part));

        draft.setProp(DocumentEntity.FLD_STATUS, thDeliveryDocumentsAgent.CLOSED_STATUS);
        // Closing through the manager adds both lines: 10 + 2 = 12.
        new DeliveryDocumentManager(a(new thDeliveryDocumentsAgent())).updateDocument(draft);
        assertEquals(12, inStock(stock, part));
        // Same stock and day but another contractor, which the contractor filter must leave out.
        deliver(stock, thesaurus(new thContractorsAgent(), "Інший"), part, 1, day, true);
        thDeliveryDocumentsWestFilter filter = new thDeliveryDocumentsWestFilter();
        filter.setThAgent(a(new thDeliveryDocumentsAgent()));
        pick(stub(filter, "stockField"), stock);
        pick(stub(filter, "contractorField"), supplier);
        itd.beans.dateperiod.DatePeriodPanel period = (itd.beans.dateperiod.DatePeriodPanel) call(call(filter, "deliveryDatePeriodField"), "datePeriodField");
        // December covers the day, so only the first delivery matches; November (month index 10)
        // then matches none.
        period.setPeriod(new Date(126, 11, 1), new Date(126, 11, 31));
        dtVOArray found = search(filter);
        assertEquals(1, found.size());
        assertEquals(id, found.get(0).getPrimaryKey());
        period.setPeriod(new Date(126, 10, 1), new Date(126, 10, 30));
        assertEquals(0, search(filter).size());

        // The closed status is stored, and the document still lists both of its lines.
        assertEquals(thDeliveryDocumentsAgent.CLOSED_STATUS, read(new thDeliveryDocumentsAgent(), id).getProp(DocumentEntity.FLD_STATUS));
        thDeliveryStocksDefAgent lines = a(new thDeliveryStocksDefAgent());
        lines.setDocumnetIdFilter(id);
        assertEquals(2, rows(lines, null).size());
    }

    @Test
    public void shipmentDocumentTakesFromOldestDeliveriesRefusesMoreThanInStockAndUnconfirms() throws Exception {
        Integer stock = thesaurus(new thStockAgent(), "Склад");
        Integer supplier = thesaurus(new thContractorsAgent(), "Покупець");
        Integer part = partNumber(thesaurus(new thManufacturersAgent(), "Sachs"), "Амортизатор");
        // Deliveries of 10 on 1 December and 4 on 5 December, giving 14 in stock.
        deliver(stock, supplier, part, 10, new Date(126, 11, 1), true);
        Integer newer = (Integer) deliver(stock, supplier, part, 4, new Date(126, 11, 5), true).getPrimaryKey();
        thShipmentDocumentsAgent docs = a(new thShipmentDocumentsAgent());
        ShipmentDocumentManager manager = new ShipmentDocumentManager(docs);
        dtVO shipment = document(2, stock, supplier, new Date(126, 11, 10));
        // One shipment line asks for 15, one more than the 14 in stock.
        Integer shipped = line(new thStocksDefAgent(), (Integer) shipment.getPrimaryKey(), part, 15, 1100.0);

        StoraccFacade facade = (StoraccFacade) dtUtil.lookupJNDI(StoraccFacade.JNDI_NAME);
        // Closing through the facade returns a refusal whose first entry reports the shortfall of
        // 1, and the stock stays at 14.
        Object refused = facade.closeShipmentDocument(shipment, new HashSet(), (ThClass) new thStocksDefAgent().getVOClass()).iterator().next();
        assertTrue(refused instanceof CloseShipmentDocumentExceptionResult);
        assertEquals(1, (int) ((CloseShipmentDocumentExceptionResult.CloseShipmentDocumentExceptionBean)
                ((CloseShipmentDocumentExceptionResult) refused).getBeanList().get(0)).getAmount());
        assertEquals(14, inStock(stock, part));

        thStocksDefAgent lines = a(new thStocksDefAgent());
        lines.initByKey(shipped);
        // Lowering the line to 12, amount and rest alike, lets the close go through and leaves 14
        // − 12 = 2.
        lines.setVOProperty(StockDefEntity.FLD_AMOUNT, 12);
        lines.setVOProperty(StockDefEntity.FLD_REST_AMOUNT, 12);
        lines.save();
        dtVO closed = manager.closeDocument(shipment);
        assertEquals(thShipmentDocumentsAgent.CLOSED_STATUS, closed.getProp(DocumentEntity.FLD_STATUS));
        assertEquals(2, inStock(stock, part));
        // The older delivery's 10 go first and 2 more come from the newer one, leaving it 4 − 2 =
        // 2.
        thDeliveryStocksDefAgent newerLines = a(new thDeliveryStocksDefAgent());
        newerLines.setDocumnetIdFilter(newer);
        Object newerLine = rows(newerLines, null).get(0).getPrimaryKey();
        assertEquals(2, (int) read(newerLines, newerLine).getProp(StockDefEntity.FLD_REST_AMOUNT)); // the older one went first

        // A shipment on the same stock for another contractor, which the contractor filter must
        // leave out.
        document(2, stock, thesaurus(new thContractorsAgent(), "Інший"), new Date());
        thShipmentDocumentsWestFilter filter = new thShipmentDocumentsWestFilter();
        filter.setThAgent(docs);
        pick(stub(filter, "stockField"), stock);
        pick(stub(filter, "contractorField"), supplier);
        dtVOArray found = search(filter);
        assertEquals(1, found.size());
        assertEquals(shipment.getPrimaryKey(), found.get(0).getPrimaryKey());

        // Unconfirming puts the document back to draft and returns the 12 to the stock.
        dtVO reopened = manager.unconfirmDocument(closed);
        assertEquals(thShipmentDocumentsAgent.DRAFT_STATUS, reopened.getProp(DocumentEntity.FLD_STATUS));
        assertEquals(14, inStock(stock, part));

        line(new thStocksDefAgent(), (Integer) shipment.getPrimaryKey(), part, 3, 1100.0); // two lines of one part: 15 in all
        // 12 + 3 = 15 against 14 in stock, so the close is refused again and nothing leaves the
        // stock.
        assertTrue(facade.closeShipmentDocument(reopened, new HashSet(), (ThClass) new thStocksDefAgent().getVOClass()).iterator().next()
                instanceof CloseShipmentDocumentExceptionResult);
        assertEquals(14, inStock(stock, part));
    }

    // ---- helpers ----

    private static <A extends thAgent> A a(A agent) {
        // Points the agent at the stock program's connector and returns it typed as passed in, so
        // calls on its own class can be chained.
        agent.setConnector(dtStoraccConnectorFactory.getConnector());
        return agent;
    }

    private static String unique(String s) {
        // For example, two calls of unique("PN-") in a row give "PN-" + U + k and "PN-" + U + (k +
        // 1).
        return s + U + (++n);
    }

    /** A simple thesaurus record as its editor's OK saves it: code and name. */
    private static Integer thesaurus(thAgent agent, String name, Object... more) throws Exception {
        // Property/value pairs: code and name first, then the extra pairs as given; name needs at
        // least two characters for the code prefix.
        Object[] pv = new Object[4 + more.length];
        pv[0] = ThClass.FLD_ALIAS;
        // The code is the name's first two characters plus the unique suffix, so names reused by
        // several tests still get distinct codes.
        pv[1] = unique(name.substring(0, 2));
        pv[2] = ThClass.FLD_NAME;
        pv[3] = name;
        System.arraycopy(more, 0, pv, 4, more.length);
        return create(a(agent), pv);
    }

    /** What a list window shows for the filter: the agent's query with its mandatory options (thAgent.locate). */
    private static dtVOArray rows(thAgent agent, thLocateOptionsSet filter) throws Exception {
        dtRequestSet set = new dtRequestSet();
        dtRequestTally tally = set.add(agent.getQueryRequest(filter));
        // Reference requests go into the same set, so referenced records come back in the same
        // round trip as the list.
        agent.makeRefRequests(set, tally, null);
        return agent.locateThesauriFromResultSet(agent.getExecutor().handleRequestSet(set), tally);
    }

    /** Types the key into the ID field of a stub and presses Enter, as the user does. */
    private static void pick(thStub stub, Integer key) throws Exception {
        thGeneralId id = (thGeneralId) call(stub, "id");
        id.setText(String.valueOf(key));
        id.locate();
        // Fails unless the typed key located that record through the stub's agent.
        assertEquals(key, stub.getThAgent().getVOPrimaryKey());
    }

    /** The stub inside a filter field of a west filter panel (field names as the panel declares them). */
    private static thStub stub(thStub filter, String field) throws Exception {
        return (thStub) ((thComponent) call(filter, field)).getComponent();
    }

    /** Presses the west filter's Search button; returns the rows the list receives. */
    private static dtVOArray search(thStub filter) throws Exception {
        // A one-element array lets the anonymous processor hand the rows back; it stays null if
        // the processor is never called.
        final dtVOArray[] found = new dtVOArray[1];
        filter.getThAgent().setLocateProcessor(new thLocateProcessor() {
            public void processFindedData(Container c, thAgent ag, thLocateOptionsSet f, dtResultSet r, dtRequestTally t) {
                found[0] = (dtVOArray) r.get(t);
            }

            public void locate(thLocateOptionsSet f, Container c) {
            }
        });
        // The agent's own processor has been replaced, so later searches on this agent also land
        // here.
        call(filter, "locate");
        return found[0];
    }

    /** A record as its editor opens it. */
    private static dtVO read(thAgent agent, Object key) throws Exception {
        a(agent).initByKey(key);
        return agent.getVOClone();
    }

    private static Integer partNumber(Integer manufacturer, String name) throws Exception {
        // Each call creates its own item name and unit records; code and name come from separate
        // unique() calls, so they differ.
        return create(a(new thCatNumbersAgent()), ThClass.FLD_ALIAS, unique("PN-"), ThClass.FLD_NAME, unique("PN-"),
                CatNumberEntity.FLD_TYPE, 1, CatNumberEntity.FLD_MANUFACTURER_ID, manufacturer,
                CatNumberEntity.FLD_CAT_NAME_ID, thesaurus(new thCatNamesAgent(), name),
                CatNumberEntity.FLD_MEAS_UNIT_ID, thesaurus(new thMeasUnitsAgent(), "штука"),
                CatNumberEntity.FLD_CODE_1C, "1C", CatNumberEntity.FLD_EKKA, "1");
    }

    private static Integer line(thAgent agent, Integer document, Integer partNumber, int amount, double price) throws Exception {
        // The rest amount starts equal to the amount; shipments then lower it, as the shipment
        // test shows.
        return create(a(agent), StockDefEntity.FLD_DOCUMENT_ID, document, StockDefEntity.FLD_CAT_NUMBER_ID, partNumber,
                StockDefEntity.FLD_AMOUNT, amount, StockDefEntity.FLD_PRICE, price, StockDefEntity.FLD_REST_AMOUNT, amount);
    }

    /** A document header saved as the form's OK does through the manager; type 1 delivery, 2 shipment. */
    private static dtVO document(int type, Integer stock, Integer contractor, Date date) throws Exception {
        thAgent agent = a(type == 1 ? new thDeliveryDocumentsAgent() : new thShipmentDocumentsAgent());
        // initByKey(null) starts a new record in the agent before its fields are set.
        agent.initByKey(null);
        String no = unique(type == 1 ? "PN-" : "VN-");
        agent.setVOProperty(ThClass.FLD_ALIAS, no);
        agent.setVOProperty(ThClass.FLD_NAME, no);
        agent.setVOProperty(DocumentEntity.FLD_TYPE, type);
        agent.setVOProperty(DocumentEntity.FLD_STATUS, 1);
        agent.setVOProperty(DocumentEntity.FLD_STOCK_ID, stock);
        agent.setVOProperty(DocumentEntity.FLD_CONTRACTOR_ID, contractor);
        agent.setVOProperty(DocumentEntity.FLD_EXTERNAL_DOCUMENT_NO, "EXT-" + no);
        agent.setVOProperty(DocumentEntity.FLD_OPEN_DOCUMENT_DATE, date);
        // Saved through the manager for the document's type; the returned VO carries the new key.
        return type == 1 ? new DeliveryDocumentManager(agent).updateDocument(agent.getVOClone())
                : new ShipmentDocumentManager(agent).updateDocument(agent.getVOClone());
    }

    /** A delivery with one line, closed ("Закрити документ" + OK) when asked. */
    private static dtVO deliver(Integer stock, Integer contractor, Integer partNumber, int amount, Date date, boolean close) throws Exception {
        dtVO doc = document(1, stock, contractor, date);
        // The line is saved before closing, since closing is what counts the document's lines into
        // the stock.
        line(new thDeliveryStocksDefAgent(), (Integer) doc.getPrimaryKey(), partNumber, amount, 10.0);
        if (close) {
            // Closing is a second save of the header with the closed status.
            doc.setProp(DocumentEntity.FLD_STATUS, thDeliveryDocumentsAgent.CLOSED_STATUS);
            thAgent agent = a(new thDeliveryDocumentsAgent());
            doc = new DeliveryDocumentManager(agent).updateDocument(doc);
        }
        return doc;
    }

    private static int inStock(Integer stock, Integer partNumber) throws Exception {
        // The tests show drafts do not add to this count, while closed deliveries add and closed
        // shipments subtract.
        return StockDefContentManager.checkStockContentByCatnumber(stock, partNumber);
    }
}
