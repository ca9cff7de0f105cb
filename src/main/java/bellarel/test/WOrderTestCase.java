/*
 * Runs one JUnit 3 scenario against the storage back end. It creates reference records, receives
 * stock through a delivery document, ties a second document's stock line to a work order, and
 * checks that closing, unconfirming and deleting these records moves stock amounts and yields the
 * expected delete error codes. Every record is created, saved and deleted through helpers that
 * build a thAgent from a class, attach a connector chosen by an int flag, and log the primary key.
 * The order of steps matters: each stock check and delete attempt depends on document state set by
 * earlier steps, and reference data is removed last, dependents before the records they point to.
 */
package bellarel.test;

import itd.dt.dtDeleteException;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.storacc.dtStoraccConnectorFactory;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.contractors.thContractorsAgent;
import itd.storacc.gui.thesauri.deliveries.DeliveryDocumentManager;
import itd.storacc.gui.thesauri.deliveries.thDeliveryDocumentsAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentManager;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.stocksdef.StockDefContentManager;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.th.thAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.ejb.ObjectNotFoundException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import bellarel.Application;
import bellarel.thesauri.worders.thWOrdersAgent;

public class WOrderTestCase extends TestCase {

    /**
     * These lists are filled by createStockDuites, read at index 0 by testOrder and emptied from
     * storage by deleteStockDuites. JUnit 3 builds a new instance for each test method, so they
     * start empty on every run.
     */
    ArrayList measunitsVO = new ArrayList();
    ArrayList manufacturersVO = new ArrayList();
    ArrayList catnamesVO = new ArrayList();
    ArrayList catnumbersVO = new ArrayList();
    ArrayList stocksVO = new ArrayList();
    ArrayList contractorsVO = new ArrayList();

    public WOrderTestCase(String testName) {
        super(testName);
    }

    /**
     * Builds the suite by reflection from the class, picking up each public test* method; here
     * that is only testOrder.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(WOrderTestCase.class);

        return suite;
    }

    public void testOrder() {
        // Delivered and shipped amounts for the single catalogue number. The stock checks below
        // expect 5 after the delivery, 5 - 3 = 2 after the order's document is closed, and 5 again
        // after it is unconfirmed.
        Integer deliveryCatnumberStockAmount1 = new Integer(5);
        Integer shipmentCatnumberStockAmount1 = new Integer(3);
        try {
            try {
                // Setup failures are only printed here, but the get(0) calls below then throw
                // IndexOutOfBoundsException on any empty list, which reaches the outer catch and
                // fails the test.
                createStockDuites();
            } catch (Exception ex) {   ex.printStackTrace(); }

            // Only the first record of each list is used; createStockDuites adds one per list.
            dtVO stockVO = (dtVO)stocksVO.get(0);
            dtVO contractorVO = (dtVO)contractorsVO.get(0);
            dtVO catnumberVO1 = (dtVO)catnumbersVO.get(0);

            dtVO deliveryDocumentVO = null;
            dtVO deliveryStockDefCatnumber1 = null;
            dtVO shipmentStockDefCatnumber1 = null;
	    dtVO orderVO = null;

            dtVO orderDocumentVO = null;

            try {
                Hashtable props = new Hashtable();
                props.put("alias", "DOC_ALIAS");
                props.put("name", "DOC_NAME");
                props.put("type", new Integer(1));
                props.put("stockId", stockVO.getPrimaryKey());
                props.put("contractorId", contractorVO.getPrimaryKey());
                props.put("comment", "DOCUMENT_COMMENT");
                props.put("externalDocumentNo", "DOCUMENT_EXTERNALDOCNO");
                props.put("status", new Integer(1));
                props.put("openDocumentDate", new Date());
                props.put("subtype", new Integer(0));
                // Connector type 2 selects the storacc connector in these helpers. The document
                // stores the stock and contractor keys that the later stock checks query.
                deliveryDocumentVO = createVO(thDeliveryDocumentsAgent.class, 2, props);

            } catch (Exception ex) {  ex.printStackTrace(); }

// creating deliveryStockDefs
            try {
                Hashtable props = new Hashtable();
                props.put("price", new Double(12.3));
                props.put("amount", deliveryCatnumberStockAmount1);
                props.put("restAmount", deliveryCatnumberStockAmount1);
                // Links this 5-unit stock line to the delivery document created above, so it needs
                // that step to have set deliveryDocumentVO.
                props.put("documentId", deliveryDocumentVO.getPrimaryKey());
                props.put("discount", new Double(0));
                props.put("catNumberId", catnumberVO1.getPrimaryKey());
                deliveryStockDefCatnumber1 = createVO(thStocksDefAgent.class, 2, props);

            } catch (Exception ex) {  ex.printStackTrace(); }

            try {
                // Sets status to 2 and saves. updateVO returns a fresh clone, so the variable is
                // reassigned to keep later updates and deletes working on the saved state.
                deliveryDocumentVO.setProp(new dtVOPropAlias("status"), new Integer(2));
                deliveryDocumentVO = updateVO(thDeliveryDocumentsAgent.class, 2, deliveryDocumentVO);
            } catch (Exception ex) {   ex.printStackTrace(); }

            try { 
                // A failed assertEquals throws JUnit's AssertionFailedError, an Error rather than
                // an Exception, so this catch does not trap it and the test fails; only exceptions
                // from the stock lookup are printed and passed over.
                assertEquals(deliveryCatnumberStockAmount1, 
                    StockDefContentManager.checkStockContentByCatnumber((Integer)stockVO.getPrimaryKey(), (Integer)catnumberVO1.getPrimaryKey()));
            } catch (Exception ex) {  ex.printStackTrace(); }

            try {
                Hashtable props = new Hashtable();
                        props.put("alias", "DOC_ALIAS");
                        props.put("name", "DOC_NAME");
                        props.put("type", new Integer(2));
                        props.put("stockId", stockVO.getPrimaryKey());
                        props.put("contractorId", contractorVO.getPrimaryKey());
                        props.put("comment", "DOCUMENT_COMMENT");
                        props.put("externalDocumentNo", "DOCUMENT_EXTERNALDOCNO");
                        props.put("status", new Integer(1));
                        props.put("openDocumentDate", new Date());
                        props.put("subtype", new Integer(0));
                        // Second document, type 2, created through the delivery documents agent.
                        // Its key becomes the order's stockDocumentId, and the shipment document
                        // manager later closes and unconfirms it.
                        orderDocumentVO = createVO(thDeliveryDocumentsAgent.class, 2, props);

            } catch (Exception ex) {   ex.printStackTrace(); }

// creating shipmentStockDefs
            try {
                Hashtable props = new Hashtable();
                props.put("price", new Double(12.3));
                props.put("amount", shipmentCatnumberStockAmount1);
                props.put("restAmount", shipmentCatnumberStockAmount1);
                // A 3-unit stock line on the order's document for the same catalogue number. It
                // has to be deleted before the order delete is expected to succeed.
                props.put("documentId", orderDocumentVO.getPrimaryKey());
                props.put("catNumberId", catnumberVO1.getPrimaryKey());
                props.put("discount", new Double(0));
                shipmentStockDefCatnumber1 = createVO(thStocksDefAgent.class, 2, props);

            } catch (Exception ex) {  ex.printStackTrace(); }

// creating order
            try  {
               Hashtable props = new Hashtable();
                props.put("alias", "ORDER_ALIAS");
                props.put("name", "ORDER_NAME");
                props.put("detail", "DETAIL");
                props.put("customerId", new Integer(1));
                props.put("autoModel",  "AYTOMODEL");
                props.put("autoYear", new Integer(2000));
                props.put("autoEngine",  "-");
                props.put("autoFuel", new Integer(1));
                props.put("autoVolume", new Double(1.3));
                props.put("autoCyl", new Integer(4));
                props.put("autoCylR", new Integer(3));
                props.put("autoValves", new Integer(5));
                props.put("payed", new Double(0.0));
                props.put("currency", new Integer(1));
                props.put("componentsSum", new Double(0.0));
                props.put("openDate", new Date());
                props.put("jobsSum", new Double(0.0));
                props.put("stockDocumentId",  orderDocumentVO.getPrimaryKey());
                // The order uses connector type 1, the remote connector, unlike the storacc
                // records. customerId and the auto fields are fixed values not tied to any record
                // created here.
                orderVO = createVO(thWOrdersAgent.class, 1, props);

            } catch (Exception ex) {   ex.printStackTrace(); }

        System.out.println(" close order " );

        System.out.println(" try close order shipment document " );
        try {

            ShipmentDocumentManager shipmentDocMan = 
                        new ShipmentDocumentManager(makeAgent(thShipmentDocumentsAgent.class, 2));
            // The assertion after the actDate update expects content 5 - 3 = 2 once this document
            // is closed.
            shipmentDocMan.closeDocument(orderDocumentVO);

            System.out.println(" order shipment document closed!");
        } catch (Exception ex) {    ex.printStackTrace(); }

        try {
            // With actDate set, the following delete attempt expects the error code
            // WORDER_ACTDATE_NOT_NULL_DELETE.
            orderVO.setProp(new dtVOPropAlias("actDate"), new Date());
            orderVO = updateVO(thWOrdersAgent.class, 1, orderVO);

        } catch (Exception ex) {    ex.printStackTrace(); }

        try {
            assertEquals(new Integer(deliveryCatnumberStockAmount1.intValue() - shipmentCatnumberStockAmount1.intValue()), 
                StockDefContentManager.checkStockContentByCatnumber((Integer)stockVO.getPrimaryKey(), (Integer)catnumberVO1.getPrimaryKey()));
        } catch (Exception ex) { ex.printStackTrace(); }

        System.out.println(" try delete closed order " );
        try {

            deleteVO(thWOrdersAgent.class, 1, orderVO);

        } catch (Exception ex) {
            // Only a dtRemoteException whose root cause is a dtDeleteException is checked for the
            // expected code; any other exception is printed and the test continues.
            if (ex instanceof dtRemoteException) {
                dtRemoteException re = (dtRemoteException)ex;
                if (re.getRootCause() instanceof dtDeleteException) {
                    assertEquals("WORDER_ACTDATE_NOT_NULL_DELETE", 
                        ((dtDeleteException)re.getRootCause()).getErrorCode());
                } else ex.printStackTrace();
            } else  ex.printStackTrace();
        }

        try {
             ShipmentDocumentManager shipmentDocManager = 
                new ShipmentDocumentManager(makeAgent(thShipmentDocumentsAgent.class, 1));
             // This manager's agent uses connector type 1, whereas the close above used type 2.
             // The next check expects content back at the delivered 5.
             shipmentDocManager.unconfirmDocument(orderDocumentVO);

        } catch (Exception ex) {    ex.printStackTrace(); }

        try {
            assertEquals(deliveryCatnumberStockAmount1, 
                StockDefContentManager.checkStockContentByCatnumber((Integer)stockVO.getPrimaryKey(), (Integer)catnumberVO1.getPrimaryKey()));
        } catch (Exception ex) { ex.printStackTrace(); }

        // Runs outside an inner try, so a failure here reaches the outer catch and fails the test.
        // The null is set through setProp directly, because a Hashtable like the one createVO
        // takes rejects null values.
        orderVO.setProp(new dtVOPropAlias("actDate"), null);
        orderVO = updateVO(thWOrdersAgent.class, 1, orderVO);

        System.out.println(" try delete order " );
        try {

            // With actDate cleared, the expected rejection is DOCUMENT_NOT_EMPTY_DELETE, because
            // the 3-unit stock line is only removed in the next step.
            deleteVO(thWOrdersAgent.class, 1, orderVO);

        } catch (Exception ex) {
            if (ex instanceof dtRemoteException) {
                dtRemoteException re = (dtRemoteException)ex;
                if (re.getRootCause() instanceof dtDeleteException) {
                    assertEquals("DOCUMENT_NOT_EMPTY_DELETE", 
                        ((dtDeleteException)re.getRootCause()).getErrorCode());
                } else ex.printStackTrace();
            } else  ex.printStackTrace();
        }


			System.out.println(" delete stockdef position from order shipment document");
            try {
                deleteVO(thStocksDefAgent.class, 2, shipmentStockDefCatnumber1);
            } catch (Exception ex) { ex.printStackTrace(); }

		System.out.println("  delete order ");
			try {
				// With the stock line gone, this delete is expected to go through; errors are only
				// printed.
				deleteVO(thWOrdersAgent.class, 1, orderVO);
			} catch (Exception ex) {   ex.printStackTrace(); }

			System.out.println(" try to delete order shipment document " );
			try {
				deleteVO(thShipmentDocumentsAgent.class, 2, orderDocumentVO);
			} catch (Exception ex) { 
                        if (ex instanceof dtRemoteException) {
                            dtRemoteException re = (dtRemoteException)ex;
                            // An ObjectNotFoundException root cause is taken to mean the document
                            // went with the order, and it is logged rather than failed.
                            if (re.getRootCause() instanceof ObjectNotFoundException) {
                                System.out.println("Shipment Document record was deleted during deleting order! " + 
                                   showVOProp(orderVO) ) ;
                            } else ex.printStackTrace();
                        } else  ex.printStackTrace();
                    }


            System.out.println(" try to delete closed delivery document " );
            try {
                // The delivery document was saved with status 2, and this attempt expects
                // DOCUMENT_STATUS_CLOSED_DELETE.
                deleteVO(thDeliveryDocumentsAgent.class, 2, deliveryDocumentVO);
            } catch (Exception ex) { 
                if (ex instanceof dtRemoteException) {
                    dtRemoteException re = (dtRemoteException)ex;
                    if (re.getRootCause() instanceof dtDeleteException) {
                        assertEquals("DOCUMENT_STATUS_CLOSED_DELETE", 
                            ((dtDeleteException)re.getRootCause()).getErrorCode());
                    } else ex.printStackTrace();
                } else  ex.printStackTrace();
            }

            System.out.println(" unconfirm delivery document " );
            try {
                DeliveryDocumentManager deliveryDocMan = 
                    new DeliveryDocumentManager(makeAgent(thDeliveryDocumentsAgent.class, 2));
                // Unconfirming lets the next delete get past the status check. That delete then
                // expects DOCUMENT_NOT_EMPTY_DELETE because the 5-unit stock line still exists.
                deliveryDocMan.unconfirmDocument(deliveryDocumentVO);

                System.out.println(" delivery document unconfirmed!");
            } catch (Exception ex) {    ex.printStackTrace(); }

            System.out.println(" try delete not empty delivery document " );
            try {
                deleteVO(thDeliveryDocumentsAgent.class, 2, deliveryDocumentVO);

            } catch (Exception ex) { 
                if (ex instanceof dtRemoteException) {
                    dtRemoteException re = (dtRemoteException)ex;
                    if (re.getRootCause() instanceof dtDeleteException) {
                        assertEquals("DOCUMENT_NOT_EMPTY_DELETE", 
                            ((dtDeleteException)re.getRootCause()).getErrorCode());
                    } else ex.printStackTrace();
                } else  ex.printStackTrace();
            }

            System.out.println(" try delete stockdef for delivery document " );
            try {
                // Removes the delivery stock line. An ObjectNotFoundException root cause is logged
                // as the line having been removed together with the document.
                deleteVO(thStocksDefAgent.class, 2, deliveryStockDefCatnumber1);

            } catch (Exception ex) { 
                if (ex instanceof dtRemoteException) {
                    dtRemoteException re = (dtRemoteException)ex;
                    if (re.getRootCause() instanceof ObjectNotFoundException) {
                             System.out.println("Delivery StockDef record was deleted during deleting delivery document! " + 
                                   showVOProp(deliveryStockDefCatnumber1) ) ;
                    } else ex.printStackTrace();
                } else  ex.printStackTrace();
            }

            System.out.println(" try delete empty delivery document " );
            try {
                // Second delete of the delivery document, now without its stock line. If it still
                // fails with a dtDeleteException, the code must again be
                // DOCUMENT_NOT_EMPTY_DELETE.
                deleteVO(thDeliveryDocumentsAgent.class, 2, deliveryDocumentVO);

            } catch (Exception ex) { 
                if (ex instanceof dtRemoteException) {
                    dtRemoteException re = (dtRemoteException)ex;
                    if (re.getRootCause() instanceof dtDeleteException) {
                        assertEquals("DOCUMENT_NOT_EMPTY_DELETE", 
                            ((dtDeleteException)re.getRootCause()).getErrorCode());
                    } else ex.printStackTrace();
                } else  ex.printStackTrace();
            }

            // Reference data goes last because the documents and stock lines point at the stock,
            // contractor and catalogue number. Any exception here falls through to the outer
            // catch.
            deleteStockDuites();
            assertTrue("TestExample", true);

        } catch (Exception e) {
            // Any exception that reaches here fails the test with its text, for example from
            // get(0), the actDate reset or teardown.
            e.printStackTrace();
            fail(e.toString());
        }
    }

    private void createDeliveryDocument() {
    }

    /**
     * Creates one record per reference type: measurement unit, manufacturer and catalogue name
     * first, because the catalogue number stores their primary keys, then stock and contractor.
     * Each record is appended to its list. An exception stops creation midway and leaves the later
     * lists empty.
     */
    private void createStockDuites() throws Exception {
            Hashtable voHash = new Hashtable();
            voHash.put("alias", "MEASUNIT_ALIAS");
            voHash.put("name", "MEASUNIT_NAME");
            dtVO measunitVO = createVO(thMeasUnitsAgent.class, 2, voHash);
            measunitsVO.add(measunitVO);
            voHash = new Hashtable();
            voHash.put("alias", "MAN_ALIAS");
            voHash.put("name", "MAN_NAME");
            dtVO manufacturerVO = createVO(thManufacturersAgent.class, 2, voHash);
            manufacturersVO.add(manufacturerVO);
            voHash = new Hashtable();
            voHash.put("alias", "CATNAME_ALIAS");
            voHash.put("name", "CATNAME_NAME");
            dtVO catnameVO = createVO(thCatNamesAgent.class, 2, voHash);
            catnamesVO.add(catnameVO);
            voHash = new Hashtable();
            voHash.put("alias", "CATNUMB_ALIAS");
            voHash.put("name", "CATNUMBER_NAME");
            voHash.put("manufacturerId", manufacturerVO.getPrimaryKey());
            voHash.put("catNameId", catnameVO.getPrimaryKey());
            voHash.put("measUnitId", measunitVO.getPrimaryKey());
            voHash.put("comment", "CATNUMBER_COMMENT");
            voHash.put("type", new Integer(1));
            dtVO catnumberVO = createVO(thCatNumbersAgent.class, 2, voHash);
            catnumbersVO.add(catnumberVO);
            voHash = new Hashtable();
            voHash.put("alias", "STOCK_ALIAS");
            voHash.put("name", "STOCK_NAME");
            dtVO stockVO = createVO(thStockAgent.class, 2, voHash);
            stocksVO.add(stockVO);
            voHash = new Hashtable();
            voHash.put("alias", "CONTR_ALIAS");
            voHash.put("name", "CONTR_NAME");
            contractorsVO.add(createVO(thContractorsAgent.class, 2, voHash));
    }

    /**
     * Deletes every collected record, dependents first: contractors and stocks, then catalogue
     * numbers, then the catalogue names, manufacturers and units that catalogue numbers reference.
     * The first exception stops the loops and propagates, so the remaining records stay in
     * storage.
     */
    private void deleteStockDuites() throws Exception{
            Iterator it = contractorsVO.iterator();
            while (it.hasNext()) {
                deleteVO(thContractorsAgent.class, 2, (dtVO)it.next());
            }
            Iterator it1 = stocksVO.iterator();
            while (it1.hasNext()) {
                deleteVO(thStockAgent.class, 2, (dtVO)it1.next());
            }
            Iterator it2 = catnumbersVO.iterator();
            while (it2.hasNext()) {
                deleteVO(thCatNumbersAgent.class, 2, (dtVO)it2.next());
            }
            Iterator it3 = catnamesVO.iterator();
            while (it3.hasNext()) {
                deleteVO(thCatNamesAgent.class, 2, (dtVO)it3.next());
            }
            Iterator it4 = manufacturersVO.iterator();
            while (it4.hasNext()) {
                deleteVO(thManufacturersAgent.class, 2, (dtVO)it4.next());
            }
            Iterator it5 = measunitsVO.iterator();
            while (it5.hasNext()) {
                deleteVO(thMeasUnitsAgent.class, 2, (dtVO)it5.next());
            }
    }

	/**
	 * Builds a fresh agent and deletes vo. The log line is printed only when delete returned
	 * normally. The catch rethrows unchanged so callers can inspect dtRemoteException root causes.
	 */
	private void deleteVO(Class thAgentClass, int connectorType, dtVO vo) throws Exception {
		try {
 			thAgent agent = (thAgent)thAgentClass.newInstance();
            // connector type 1 uses the remote connector, any other the storacc one
            agent.setConnector(connectorType == 1 ? 
                Application.getRemoteConnector() : dtStoraccConnectorFactory.getConnector());
            agent.delete(vo);

		} catch (Exception ex) {
            throw ex;
       }
		System.out.println("delete VO : " + vo.getVOClass() + showVOProp(vo) );
	
	}


    /**
     * Builds a fresh agent with the chosen connector, takes an empty VO clone from it and sets
     * each map entry as a property under an alias of the key's string form. It then saves and
     * returns the agent's clone, which callers read primary keys from. Hashtable iteration order
     * is unspecified, so properties are set in no fixed order.
     */
    private dtVO createVO(Class thAgentClass, int connectorType, Hashtable values) throws Exception {
        thAgent agent = (thAgent)thAgentClass.newInstance();
        agent.setConnector(connectorType == 1 ? 
                Application.getRemoteConnector() : dtStoraccConnectorFactory.getConnector());
        dtVO vo = agent.createEmptyVOClone();

        Iterator it = values.keySet().iterator();
        while(it.hasNext()) {
            Object key = it.next();
            vo.setProp(new dtVOPropAlias(key.toString()), values.get(key));
        }
        agent.save(vo);
        vo = agent.getVOClone();
        System.out.println("create VO : " + vo.getVOClass() +  showVOProp(vo));
        return vo;
    }

	/**
	 * Saves an existing VO through a new agent and returns the agent's clone after saving. Callers
	 * replace their reference with the returned value. Exceptions propagate unchanged.
	 */
	private dtVO updateVO(Class thAgentClass, int connectorType, dtVO vo) throws Exception {
		try {
 			thAgent agent = makeAgent(thAgentClass, connectorType );
            agent.save(vo);
            System.out.println("save VO : " + vo.getVOClass() + showVOProp(vo) );
            return agent.getVOClone();
		} catch (Exception ex) {
            throw ex;
       }
    }

	/**
	 * Same connector rule as createVO and deleteVO: 1 picks the remote connector, anything else
	 * the storacc factory's. It supplies agents to the document managers.
	 */
	private thAgent makeAgent(Class thAgentClass, int connectorType) throws Exception {
    	thAgent agent = (thAgent)thAgentClass.newInstance();
        agent.setConnector(connectorType == 1 ? 
                Application.getRemoteConnector() : dtStoraccConnectorFactory.getConnector());
        return agent;

    }

	/**
	 * Log suffix holding only the primary key; vo must be non-null.
	 */
	private String showVOProp(dtVO vo) {
		return " id = " + vo.getPrimaryKey();
	}
}
