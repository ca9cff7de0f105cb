/*
 * A Swing main window whose menu bar is the entry point to the stock-accounting screens: each menu
 * item either opens a fresh editing form for a new record or a search window for an existing list.
 * The constructor calls preInit, initComponents and postInit in that order, so the global
 * application object and the thesaurus resource file are set before any menu handler can run. Each
 * list opener follows the same path: it creates a thesaurus agent, gives it a connector from
 * dtStoraccConnectorFactory, and calls openFormSearch with this frame as owner and a Properties
 * set of options. Closing the window ends the whole JVM.
 */
package itd.storacc.gui.forms;

import itd.dt.dtApplication;
import itd.dt.dtMain;
import itd.storacc.StoraccPackageManager;
import itd.storacc.dtStoraccConnectorFactory;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.contractors.thContractorsAgent;
import itd.storacc.gui.thesauri.deliveries.thDeliveryDocumentsAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefContentsAgent;
import itd.th.thPackageManager;

import java.util.Properties;

/**
 * Top-level frame that owns the whole menu tree; it keeps no data state besides the menu
 * components, and every action creates its forms and agents anew.
 */
public class StoraccForm extends javax.swing.JFrame 
{
    /** Creates new form StoraccForm */
    public StoraccForm() 
    {
        // Runs before initComponents, so dtMain and thPackageManager are configured before any
        // menu item exists or can be clicked.
        this.preInit();
        this.initComponents();
        // Empty hook that runs after the components are built; code placed there can rely on every
        // menu field being non-null.
        this.postInit();
    }
    
    /**
     * Builds a two-level menu bar: a thesaurus menu with six submenus (catalogue names,
     * manufacturers, measurement units, catalogue numbers, stocks, contractors), each holding a
     * create item and a list item, and a documents menu with one stock-contents item plus delivery
     * and shipment submenus. Every label comes from StoraccPackageManager.getTextBundle() by key,
     * so changing text means editing the bundle, not this code.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jMenuBar1 = new javax.swing.JMenuBar();
        iThesaurusMenu = new javax.swing.JMenu();
        iCatNamesMenu = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem4 = new javax.swing.JMenuItem();
        iManufacturersMenu = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        iMeasUnitsMenu = new javax.swing.JMenu();
        jMenuItem5 = new javax.swing.JMenuItem();
        jMenuItem6 = new javax.swing.JMenuItem();
        iCatNumbersMenu = new javax.swing.JMenu();
        jMenuItem7 = new javax.swing.JMenuItem();
        jMenuItem8 = new javax.swing.JMenuItem();
        iStocksMenu = new javax.swing.JMenu();
        jMenuItem9 = new javax.swing.JMenuItem();
        jMenuItem10 = new javax.swing.JMenuItem();
        iContractorsMenu = new javax.swing.JMenu();
        jMenuItem16 = new javax.swing.JMenuItem();
        jMenuItem17 = new javax.swing.JMenuItem();
        iDocuments = new javax.swing.JMenu();
        jMenuItem13 = new javax.swing.JMenuItem();
        iDeliveryDocumentsMenu = new javax.swing.JMenu();
        jMenuItem11 = new javax.swing.JMenuItem();
        jMenuItem12 = new javax.swing.JMenuItem();
        iShipmentDocumentsMenu = new javax.swing.JMenu();
        jMenuItem14 = new javax.swing.JMenuItem();
        jMenuItem15 = new javax.swing.JMenuItem();

        setTitle(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.title"));
        // A JFrame hides itself on close by default; this listener turns a window close into
        // exitForm, which ends the process.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        iThesaurusMenu.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.thesaurus"));
        iCatNamesMenu.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.catNames"));
        jMenuItem3.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.catNames.createCatName"));
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });

        iCatNamesMenu.add(jMenuItem3);

        jMenuItem4.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.catNames.listCatNames"));
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });

        iCatNamesMenu.add(jMenuItem4);

        iThesaurusMenu.add(iCatNamesMenu);

        // The manufacturers submenu and its list item take their labels from keys outside the
        // storacc.StoraccForm.menu.* pattern used by the other submenus, so the bundle must
        // contain both naming styles.
        iManufacturersMenu.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.manufacturerMenu"));
        iManufacturersMenu.setActionCommand(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.manufacturers"));
        jMenuItem1.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.manufacturers.createManufacturer"));
        jMenuItem1.setActionCommand(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.manufacturers.createManufacturer"));
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });

        iManufacturersMenu.add(jMenuItem1);

        jMenuItem2.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.listManufacturersMenu"));
        jMenuItem2.setActionCommand(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.manufacturers.listManufacturers"));
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });

        iManufacturersMenu.add(jMenuItem2);

        iThesaurusMenu.add(iManufacturersMenu);

        iMeasUnitsMenu.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.MeasUnits"));
        jMenuItem5.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.measUnits.createMeasUnit"));
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });

        iMeasUnitsMenu.add(jMenuItem5);

        jMenuItem6.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.measUnits.listMeasUnits"));
        jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });

        iMeasUnitsMenu.add(jMenuItem6);

        iThesaurusMenu.add(iMeasUnitsMenu);

        iCatNumbersMenu.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.catNumbers"));
        jMenuItem7.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.catNumbers.createCatNumber"));
        jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });

        iCatNumbersMenu.add(jMenuItem7);

        jMenuItem8.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.catNumbers.listCatNumbers"));
        jMenuItem8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem8ActionPerformed(evt);
            }
        });

        iCatNumbersMenu.add(jMenuItem8);

        iThesaurusMenu.add(iCatNumbersMenu);

        iStocksMenu.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.stocks"));
        jMenuItem9.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.stocks.createStock"));
        jMenuItem9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem9ActionPerformed(evt);
            }
        });

        iStocksMenu.add(jMenuItem9);

        jMenuItem10.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.stocks.listStocks"));
        jMenuItem10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem10ActionPerformed(evt);
            }
        });

        iStocksMenu.add(jMenuItem10);

        iThesaurusMenu.add(iStocksMenu);

        iContractorsMenu.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.contractors"));
        jMenuItem16.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.contractors.createContractor"));
        jMenuItem16.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem16ActionPerformed(evt);
            }
        });

        iContractorsMenu.add(jMenuItem16);

        jMenuItem17.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.contractors.listContractors"));
        jMenuItem17.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem17ActionPerformed(evt);
            }
        });

        iContractorsMenu.add(jMenuItem17);

        iThesaurusMenu.add(iContractorsMenu);

        // The thesaurus menu is added to the bar only after all six submenus are attached, so it
        // always appears complete and to the left of the documents menu.
        jMenuBar1.add(iThesaurusMenu);

        // The documents menu takes its label from the menu.stock key, and its first entry is a
        // single item rather than a create/list pair.
        iDocuments.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.stock"));
        jMenuItem13.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.stockContents"));
        jMenuItem13.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem13ActionPerformed(evt);
            }
        });

        iDocuments.add(jMenuItem13);

        iDeliveryDocumentsMenu.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.documents.delivery"));
        // The delivery and shipment create items share the menu.create key, and their list items
        // share menu.list, so these items have identical labels and are told apart only by their
        // parent submenu.
        jMenuItem11.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.create"));
        jMenuItem11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem11ActionPerformed(evt);
            }
        });

        iDeliveryDocumentsMenu.add(jMenuItem11);

        jMenuItem12.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.list"));
        jMenuItem12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem12ActionPerformed(evt);
            }
        });

        iDeliveryDocumentsMenu.add(jMenuItem12);

        iDocuments.add(iDeliveryDocumentsMenu);

        iShipmentDocumentsMenu.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.documents.shipment"));
        jMenuItem14.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.create"));
        jMenuItem14.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem14ActionPerformed(evt);
            }
        });

        iShipmentDocumentsMenu.add(jMenuItem14);

        jMenuItem15.setText(StoraccPackageManager.getTextBundle().getString("storacc.StoraccForm.menu.list"));
        jMenuItem15.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem15ActionPerformed(evt);
            }
        });

        iShipmentDocumentsMenu.add(jMenuItem15);

        iDocuments.add(iShipmentDocumentsMenu);

        jMenuBar1.add(iDocuments);

        // Installing the menu bar after the whole tree is assembled means the frame never shows a
        // partly built bar.
        setJMenuBar(jMenuBar1);

        // Centres a fixed 432 by 326 window: on a 1920 by 1080 screen x = (1920-432)/2 = 744 and y
        // = (1080-326)/2 = 377. On a screen smaller than the window the subtraction goes negative
        // and the window starts off-screen.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-432)/2, (screenSize.height-326)/2, 432, 326);
    }//GEN-END:initComponents

    /**
     * Contractors list item; like every list handler it ignores the event and delegates to the
     * matching public opener, so the same window can also be opened from outside the menu.
     */
    private void jMenuItem17ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem17ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem17ActionPerformed
        this.openContractorsList();
    }//GEN-LAST:event_jMenuItem17ActionPerformed

    /**
     * Contractors create item: each click builds a new ContractorForm and opens it with this frame
     * as the first argument and null as the second, so repeated clicks give separate form
     * instances.
     */
    private void jMenuItem16ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem16ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem16ActionPerformed
        new ContractorForm().open(this, null);
    }//GEN-LAST:event_jMenuItem16ActionPerformed

    /**
     * Shipment documents list item.
     */
    private void jMenuItem15ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem15ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem15ActionPerformed
        this.openShipmentDocumentsList();
    }//GEN-LAST:event_jMenuItem15ActionPerformed

    /**
     * Shipment documents create item; same new-instance pattern with a null second argument as the
     * other create handlers.
     */
    private void jMenuItem14ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem14ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem14ActionPerformed
        new ShipmentDocumentForm().open(this, null);
    }//GEN-LAST:event_jMenuItem14ActionPerformed

    /**
     * Stock contents item, the only documents entry without a create companion; its opener also
     * switches off creating and editing.
     */
    private void jMenuItem13ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem13ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem13ActionPerformed
        this.openStockContents();
    }//GEN-LAST:event_jMenuItem13ActionPerformed

    /**
     * Delivery documents list item.
     */
    private void jMenuItem12ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem12ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem12ActionPerformed
        this.openDeliveryDocumentsList();
    }//GEN-LAST:event_jMenuItem12ActionPerformed

    /**
     * Delivery documents create item.
     */
    private void jMenuItem11ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem11ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem11ActionPerformed
        new DeliveryDocumentForm().open(this, null);
    }//GEN-LAST:event_jMenuItem11ActionPerformed

    /**
     * Stocks list item.
     */
    private void jMenuItem10ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem10ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem10ActionPerformed
        this.openStocksList();
    }//GEN-LAST:event_jMenuItem10ActionPerformed

    /**
     * Stocks create item.
     */
    private void jMenuItem9ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem9ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem9ActionPerformed
        new StockForm().open(this, null);
    }//GEN-LAST:event_jMenuItem9ActionPerformed

    /**
     * Catalogue numbers list item.
     */
    private void jMenuItem8ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem8ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem8ActionPerformed
        this.openCatNumbersList();
    }//GEN-LAST:event_jMenuItem8ActionPerformed

    /**
     * Catalogue numbers create item.
     */
    private void jMenuItem7ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem7ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem7ActionPerformed
        new CatNumberForm().open(this, null);
    }//GEN-LAST:event_jMenuItem7ActionPerformed

    /**
     * Measurement units list item.
     */
    private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem6ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem6ActionPerformed
        this.openMeasUnitsList();
    }//GEN-LAST:event_jMenuItem6ActionPerformed

    /**
     * Measurement units create item.
     */
    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem5ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem5ActionPerformed
        new MeasUnitForm().open(this, null);
    }//GEN-LAST:event_jMenuItem5ActionPerformed

    /**
     * Catalogue names list item.
     */
    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem4ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem4ActionPerformed
        this.openCatNamesList();
    }//GEN-LAST:event_jMenuItem4ActionPerformed

    /**
     * Catalogue names create item.
     */
    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem3ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem3ActionPerformed
        new CatNameForm().open(this, null);
    }//GEN-LAST:event_jMenuItem3ActionPerformed

    /**
     * Manufacturers list item.
     */
    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem2ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem2ActionPerformed
        this.openManufacturersList();
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    /**
     * Manufacturers create item.
     */
    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem1ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem1ActionPerformed
        new ManufacturerForm().open(this, null);
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt)//GEN-FIRST:event_exitForm
    {//GEN-HEADEREND:event_exitForm
        // Ends the JVM with status 0, closing every other form and search window this frame
        // opened.
        System.exit(0);
    }//GEN-LAST:event_exitForm
    
	/**
	 * Both calls set process-wide static state shared by every form and agent, so calling this
	 * again replaces the earlier settings for all of them.
	 */
	private void preInit() 
	{
		// set application interface
		dtMain.setApplication(new LocalDtApplication());
		
		// set resource file for th-forms
		thPackageManager.setResourceFile("itd.storacc.resources");
	}

	private void postInit() 
	{
	}

	/**
	 * Each call builds a new agent and fetches a connector from the factory at call time, so
	 * nothing is cached between openings. Both option values are strings, not booleans;
	 * Properties.getProperty returns only String values, so put must keep passing String values.
	 */
	public void openManufacturersList()
	{
		thManufacturersAgent tmpAgent = new thManufacturersAgent();
		tmpAgent.setConnector(dtStoraccConnectorFactory.getConnector());

		Properties tmpProperties = new Properties();
		tmpProperties.put("closeAfterCreate", "false");
		tmpProperties.put("selectItemCommit", "false");

		tmpAgent.openFormSearch(this, tmpProperties);
	}
        
	/**
	 * Same agent, connector and options sequence as openManufacturersList, applied to catalogue
	 * names.
	 */
	public void openCatNamesList() 
	{
		thCatNamesAgent tmpAgent = new thCatNamesAgent();
		tmpAgent.setConnector(dtStoraccConnectorFactory.getConnector());

		Properties tmpProperties = new Properties();
		tmpProperties.put("closeAfterCreate", "false");
		tmpProperties.put("selectItemCommit", "false");

		tmpAgent.openFormSearch(this, tmpProperties);
	}
        
	/**
	 * Same sequence for measurement units; the two options are the same as in the other list
	 * openers.
	 */
	public void openMeasUnitsList()
	{
		thMeasUnitsAgent tmpAgent = new thMeasUnitsAgent();
		tmpAgent.setConnector(dtStoraccConnectorFactory.getConnector());

		Properties tmpProperties = new Properties();
		tmpProperties.put("closeAfterCreate", "false");
		tmpProperties.put("selectItemCommit", "false");

		tmpAgent.openFormSearch(this, tmpProperties);
	}
        
	/**
	 * Same sequence for catalogue numbers.
	 */
	public void openCatNumbersList() 
	{
		thCatNumbersAgent tmpAgent = new thCatNumbersAgent();
		tmpAgent.setConnector(dtStoraccConnectorFactory.getConnector());

		Properties tmpProperties = new Properties();
		tmpProperties.put("closeAfterCreate", "false");
		tmpProperties.put("selectItemCommit", "false");

		tmpAgent.openFormSearch(this, tmpProperties);
	}

	/**
	 * Same sequence for stocks.
	 */
	public void openStocksList()
	{
		thStockAgent tmpAgent = new thStockAgent();
		tmpAgent.setConnector(dtStoraccConnectorFactory.getConnector());

		Properties tmpProperties = new Properties();
		tmpProperties.put("closeAfterCreate", "false");
		tmpProperties.put("selectItemCommit", "false");

		tmpAgent.openFormSearch(this, tmpProperties);
	}
        
	/**
	 * Same sequence for delivery documents; the delivery create form is opened separately by its
	 * own menu handler.
	 */
	public void openDeliveryDocumentsList()
	{
		thDeliveryDocumentsAgent tmpAgent = new thDeliveryDocumentsAgent();
		tmpAgent.setConnector(dtStoraccConnectorFactory.getConnector());

		Properties tmpProperties = new Properties();
		tmpProperties.put("closeAfterCreate", "false");
		tmpProperties.put("selectItemCommit", "false");

		tmpAgent.openFormSearch(this, tmpProperties);
	}
        
    /**
     * The only opener of the nine that passes more than the two common options: it adds createItem
     * and editItem set to false and closeSearch set to true, in addition to closeAfterCreate and
     * selectItemCommit.
     */
    public void openStockContents()
	{
		thStocksDefContentsAgent tmpAgent = new thStocksDefContentsAgent();
		tmpAgent.setConnector(dtStoraccConnectorFactory.getConnector());

		Properties tmpProperties = new Properties();
		tmpProperties.put("closeAfterCreate", "false");
		tmpProperties.put("selectItemCommit", "false");
		tmpProperties.put("createItem", "false");
		tmpProperties.put("editItem", "false");
                // Unlike the other options this one is "true"; like them it is stored as a String.
                tmpProperties.put("closeSearch", "true");

		tmpAgent.openFormSearch(this, tmpProperties);
	}
        
	/**
	 * Same sequence for shipment documents.
	 */
	public void openShipmentDocumentsList()
	{
		thShipmentDocumentsAgent tmpAgent = new thShipmentDocumentsAgent();
		tmpAgent.setConnector(dtStoraccConnectorFactory.getConnector());

		Properties tmpProperties = new Properties();
		tmpProperties.put("closeAfterCreate", "false");
		tmpProperties.put("selectItemCommit", "false");

		tmpAgent.openFormSearch(this, tmpProperties);
	}
        
	/**
	 * Same sequence for contractors, the last of the list openers.
	 */
	public void openContractorsList()
	{
		thContractorsAgent tmpAgent = new thContractorsAgent();
		tmpAgent.setConnector(dtStoraccConnectorFactory.getConnector());

		Properties tmpProperties = new Properties();
		tmpProperties.put("closeAfterCreate", "false");
		tmpProperties.put("selectItemCommit", "false");

		tmpAgent.openFormSearch(this, tmpProperties);
	}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenu iCatNamesMenu;
    /**
     * Every menu field is assigned only in initComponents and never reassigned. The jMenuItem
     * numbers do not follow menu order: 16 and 17 belong to contractors, 13 is stock contents, and
     * 1 and 2 are manufacturers.
     */
    private javax.swing.JMenu iCatNumbersMenu;
    private javax.swing.JMenu iContractorsMenu;
    private javax.swing.JMenu iDeliveryDocumentsMenu;
    private javax.swing.JMenu iDocuments;
    private javax.swing.JMenu iManufacturersMenu;
    private javax.swing.JMenu iMeasUnitsMenu;
    private javax.swing.JMenu iShipmentDocumentsMenu;
    private javax.swing.JMenu iStocksMenu;
    private javax.swing.JMenu iThesaurusMenu;
    /**
     * The single menu bar, holding the thesaurus and documents menus.
     */
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem10;
    private javax.swing.JMenuItem jMenuItem11;
    private javax.swing.JMenuItem jMenuItem12;
    private javax.swing.JMenuItem jMenuItem13;
    private javax.swing.JMenuItem jMenuItem14;
    private javax.swing.JMenuItem jMenuItem15;
    private javax.swing.JMenuItem jMenuItem16;
    private javax.swing.JMenuItem jMenuItem17;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JMenuItem jMenuItem7;
    private javax.swing.JMenuItem jMenuItem8;
    private javax.swing.JMenuItem jMenuItem9;
    // End of variables declaration//GEN-END:variables
    
    private class LocalDtApplication implements dtApplication
    {
        /**
         * Ignores aTheName and returns the same fixed string for every name, so any lookup through
         * dtMain's application gives identical text whatever key is asked for.
         */
        public String getResource(String aTheName)
        {
            return "???";
        }
    }
}
