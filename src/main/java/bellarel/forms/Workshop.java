/*
 * Builds and runs the workshop's main window. The constructor configures logging, reads shop
 * number, city, language and country to set the locale and title, creates the menu tree, and then
 * fills it with catalogue entries by instantiating agent classes. List-opening actions give a
 * thesaurus agent either the remote or the stock connector, plus a Properties set of flags, and
 * ask it to open a search form. Permission and user-change listeners recompute which items show,
 * and updateMenu then hides every JMenu in the bar that has no visible plain item. main fixes the
 * startup order: start, construct, init, show, log in, load ratio calculators, and, with a user
 * set, open a work order.
 */
package bellarel.forms;

import com.configuration.availableProperties.Property;
import com.configuration.services.Services;
import com.configuration.services.ServicesImpl;

import itd.dt.dtApplication;
import itd.dt.dtMain;
import itd.dt.dtPropertyAccessException;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.resources.ApplicationProperties;
import itd.resources.TextBundleFactory;
import itd.resources.appprop.AppProperty;
import itd.resources.appprop.AppPropertyException;
import itd.storacc.dtStoraccConnectorFactory;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.contractors.thContractorsAgent;
import itd.storacc.gui.thesauri.deliveries.thDeliveryDocumentsAgent;
import itd.storacc.gui.thesauri.engines.thEnginesAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefContentsAgent;
import itd.storacc.userconf.impl.StoraccUserConfigManager;
import itd.th.security.thAction;
import itd.th.thAgent;
import itd.th.thPackageManager;
import itd.th.thVOArrayColumnInfo;
import itd.th.vo.ThClass;
import itd.util.ItdObjects;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.peltalia.misha.Messenger;

import test.StorageTest;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.BellaRelUtils;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.security.PolicyAction;
import bellarel.security.PolicyTargetDocument;
import bellarel.security.PolicyTargetReport;
import bellarel.security.BellarelPolicy;
import bellarel.thesauri.abstractresources.thAbstractResourcesAgent;
import bellarel.thesauri.autoengines.thAutoEnginesAgent;
import bellarel.thesauri.automarks.thAutomarksAgent;
import bellarel.thesauri.automodels.thAutoModelsAgent;
import bellarel.thesauri.autoyears.thAutoYearsAgent;
import bellarel.thesauri.availableresources.thAvailableResourcesAgent;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.customercategories.thCustomerCategoriesAgent;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.details.thDetailsAgent;
import bellarel.thesauri.employeedivision.thEmployeeDivisionAgent;
import bellarel.thesauri.employeeposition.thEmployeePositionAgent;
import bellarel.thesauri.employeequalification.thEmployeeQualificationAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.entitytypes.thEntityTypesAgent;
import bellarel.thesauri.jobs.thJobsAgent;
import bellarel.thesauri.payments.thPaymentAgent;
import bellarel.thesauri.resourcetypes.thResourceTypesAgent;
import bellarel.thesauri.salarybonus.thSalaryBonusAgent;
import bellarel.thesauri.salarycheckoff.thSalaryCheckOffAgent;
import bellarel.thesauri.salaryworkcoef.thSalaryWorkCoefAgent;
import bellarel.thesauri.smsjournal.thSmsJournalAgent;
import bellarel.thesauri.smsstatuses.thSmsStatusesAgent;
import bellarel.thesauri.storacc.shipments.BellarelShipmentDocumentsAgent;
import bellarel.thesauri.taggroups.thTagGroupsAgent;
import bellarel.thesauri.timesheet.thTimesheetAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.thesauri.workitemcategories.thWorkitemCategoriesAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.thesauri.wshopsalarycalculation.thBellarelSalaryCalculationAgent;
import bellarel.userconf.impl.BellarelUserConfigManager;
import bellarel.util.texts;

/**
 * Main application form
 *
 */
public class Workshop extends JFrame {
    /**
     * Assigned in the constructor only after initLog has configured log4j. appendThesausus logs
     * through it, so initMenu must keep running after that assignment.
     */
    Logger log;
    /**
     * Starts true and is cleared by the constructor when the CONFIGURE_SALARY service property is
     * not "true". permissionsChanged checks it, so a later permission change cannot put the
     * removed salary menu back into the bar.
     */
    private boolean salaryMenuEnabled = true;

    /**
     * Loads bellarel-log4j.properties through Application.findFileAsStream and rewrites the R
     * appender's file before handing the set to PropertyConfigurator. It runs before the
     * constructor fetches its logger, so that logger already sees the configuration.
     */
    public final void initLog() {
        try {
            Properties props = new Properties();
            props.load(Application.findFileAsStream("bellarel-log4j.properties", this));
            // Gives each host its own file name: a host id of ws7 gives log/bellarel.log.ws7, so
            // workstations with different host ids write to separate files.
            props.setProperty("log4j.appender.R.File", "log/bellarel.log." + Application.getHostId());
            PropertyConfigurator.configure(props);
        } catch (java.io.IOException ex) {
            // Printed to stderr because log4j is not configured at this point.
            // PropertyConfigurator is then not called, and startup goes on.
            ex.printStackTrace(System.err);
            // continue
        }
    }


    /**
     * Utility method for split application to modules.
     *
     * @param languageId language id
     * @param countryId country id
     */
    public static void setLocale(String languageId, String countryId) {
        // setup locale
        texts.setLocale(
                new Locale(
                        languageId == null ? "uk" : languageId,
                        countryId == null ? "UA" : countryId));
        // Installed together with the locale, so a module that calls only this static method to
        // set up its texts also gets the same table cell renderer as the main form.
        thVOArrayColumnInfo.setDefaultCellRenderer(new BellarelDefaultTableCellRenderer());
    }

    /**
     * Order matters here. The two user config singletons are created first, logging is configured
     * before the logger is taken, and the locale is set before initComponents looks up every menu
     * label through texts. initMenu runs after initComponents because it adds to menus created
     * there.
     */
    public Workshop() {
        BellarelUserConfigManager.getInstance();
        StoraccUserConfigManager.getInstance();
        initLog();
        log = Logger.getLogger(Workshop.class);
        TextBundleFactory.setDefaultResourceName("bellarel-texts");

        // Starts empty, so if the property lookup fails, the [bellarel-name] placeholder in the
        // title is replaced by an empty string.
        String shopName = "";
        try {
            // All four properties are requested in one getProperties call, and each value is then
            // read back from the returned map by the same BellaRelProps constant.
            ArrayList<AppProperty> propNames = new ArrayList<>();
            propNames.add(BellaRelProps.BELLAREL_NUMBER);
            propNames.add(BellaRelProps.BELLAREL_CITY);
            propNames.add(BellaRelProps.BELLAREL_COUNTRY);
            propNames.add(BellaRelProps.BELLAREL_LANGUAGE);

            HashMap<AppProperty, AppProperty> props = dtAppPropertiesManagerFactory.getManager().getProperties(propNames);
            // With number 3 and city Kyiv this yields " 3 Kyiv", leading space included, which
            // later replaces [bellarel-name] in the title text.
            shopName += " " + props.get(BellaRelProps.BELLAREL_NUMBER).getStringValue() + " " + props.get(BellaRelProps.BELLAREL_CITY).getStringValue();
            String languageId = props.get(BellaRelProps.BELLAREL_LANGUAGE).getStringValue();
            String countryId = props.get(BellaRelProps.BELLAREL_COUNTRY).getStringValue();


            // Null values from the store fall back to uk and UA inside setLocale. This call must
            // come before initComponents, which fetches its menu labels through texts.
            setLocale(languageId, countryId);

        } catch (AppPropertyException ex) {
            // On failure, neither the locale nor the default cell renderer is set by this
            // constructor, the title gets an empty shop name, and construction continues.
            ex.printStackTrace(System.err);
        }

        // initComponents creates every menu and field; initMenu appends agent items to those
        // menus, so the two must stay in this order.
        initComponents();
        initMenu();
        // Sms menu
        SendSms.setVisible(BellaRelUtils.isSmsProviderAvailable());

        // Title
        setTitle(texts.getString("bellarel.Workshop.title").replace("[bellarel-name]", shopName));

        // Application service
        dtMain.setApplication(new localDtApplication());
        // Points the th package at the same bellarel-texts resource name that was given to
        // TextBundleFactory above.
        thPackageManager.setResourceFile("bellarel-texts");

        // add listeners
        BellarelPolicy.getPolicy().addChangeListener(this::permissionsChanged);
        // Together with the policy listener just above, this keeps the menus in step: each policy
        // change reruns permissionsChanged, and each user change reruns userChanged.
        Application.addUserChangeListener(this::userChanged);

        // check permissions
        permissionsChanged(null);

        // permissionsChanged has already run once by this point with salaryMenuEnabled still true,
        // so it may have re-inserted the salary menu. The branch below decides the menu's final
        // state and records it in salaryMenuEnabled.
        Services services = new ServicesImpl();
        // Only a String equal to "true" enables salary; null, "false", "TRUE" or any other value
        // takes the else branch.
        if (services.getProperty(Property.CONFIGURE_SALARY) != null && services.getProperty(Property.CONFIGURE_SALARY).equals("true")) {
            // The three salary catalogue agents are appended to salaryMenu after
            // salaryCalculationMenuItem, which initComponents already placed there.
            appendThesausus(thSalaryCheckOffAgent.class, salaryMenu);
            appendThesausus(thSalaryBonusAgent.class, salaryMenu);
            appendThesausus(thSalaryWorkCoefAgent.class, salaryMenu);
        } else {
            // Cleared before the removal so later permissionsChanged calls keep the menu out.
            // Removing a menu that is not in the bar does nothing.
            salaryMenuEnabled = false;
            menuBar.remove(salaryMenu);
        }

        // hide unused menu items
        Preferences.remove(PerferencesMenu);
        // These items are detached from their menus rather than hidden, so updateMenu never sees
        // them. Calculations keeps only PaymentsMenuItem, and Preferences loses PerferencesMenu.
        Calculations.remove(BalanceMenuItem);
        Calculations.remove(CalculationsMenuItem);

    }

    /**
     * Adds the reflective catalogue entries to the menus built by initComponents and sets the
     * starting visibility of fixed items. Calls without a menu argument land at the end of
     * menuThesauruses, after its submenus and the suppliers item.
     */
    private void initMenu() {
        appendThesausus(thCustomersAgent.class);
        appendThesausus(thEmployeesAgent.class, cadryMenu);
        appendThesausus(thEmployeeQualificationAgent.class, cadryMenu);
        appendThesausus(thEmployeePositionAgent.class, cadryMenu);
        appendThesausus(thEmployeeDivisionAgent.class, Preferences);
        // In the mixed company version the details catalogue is added. The work-item agents and
        // the loadRatios item further down depend on the same check.
        if (BellaRelUtils.isMixedVersionOfCompany()) {
            appendThesausus(thDetailsAgent.class);
        }
        appendThesausus(thCurrenciesAgent.class);

        if (BellaRelUtils.isMixedVersionOfCompany()) {
            appendThesausus(thWorkItemsAgent.class, menuJobs);
            appendThesausus(thWorkitemCategoriesAgent.class, menuJobs);
        } else {
            // Outside the mixed version only the ratio-loading menu item is hidden; main still
            // runs the loader at startup.
            loadRatios.setVisible(false);
        }



        appendThesausus(thCustomerCategoriesAgent.class, menuJobs);
        appendThesausus(thJobsAgent.class, menuJobs);

        appendThesausus(thResourceTypesAgent.class, menuResources);
        appendThesausus(thAbstractResourcesAgent.class, menuResources);
        appendThesausus(thAvailableResourcesAgent.class, menuResources);

        appendThesausus(thTagGroupsAgent.class, menuTags);

        appendThesausus(thEntityTypesAgent.class, menuTags);

        appendThesausus(thAutomarksAgent.class, menuEngines);
        appendThesausus(thAutoModelsAgent.class, menuEngines);
        appendThesausus(thAutoYearsAgent.class, menuEngines);
        appendThesausus(thAutoEnginesAgent.class, menuEngines);

        // SMS journal and status catalogues are added only when an SMS provider is available, the
        // same check the constructor uses for the SendSms item.
        if (BellaRelUtils.isSmsProviderAvailable()) {
            appendThesausus(thSmsJournalAgent.class);
            appendThesausus(thSmsStatusesAgent.class);
        }

        // Visibility set on a JMenu here is provisional. permissionsChanged runs updateMenu, which
        // sets every JMenu visible exactly when it holds a visible plain item, so adminMenu and
        // employees reappear if any of their items stay visible. Hiding the items is what lasts.
        adminMenu.setVisible(false);

        employees.setVisible(false);
        // menuLogout starts hidden; userChanged swaps the login and logout items on each
        // user-change event.
        menuLogout.setVisible(false);

        menuItemJobsTh.setVisible(false);
        menuItemChangeComponents.setVisible(false);
        menuItemEngines.setVisible(false);
        menuItemAutoMarks.setVisible(false);

        // Both storage test items show only when isTestDistribution matches the database name;
        // otherwise updateMenu treats them as hidden items.
        calculateStorage.setVisible(isTestDistribution());
        notificateStorage.setVisible(isTestDistribution());

    }

    /**
     * Simple check for database name.
     * @return true if it is test database, otherwise false
     */
    private boolean isTestDistribution() {
        // Objects.equals makes a missing db.name property compare as false instead of throwing.
        return Objects.equals(ApplicationProperties.getApplicationProperty("db.name"), "bellarel_test");
    }


    /**
     * Utility method for generation catalogue menues.
     * @param agentClass agent class
     */
    private void appendThesausus(Class agentClass) {
        // Shortcut that places the entry directly in menuThesauruses.
        appendThesausus(agentClass, menuThesauruses);
    }

    /**
     * Utility method for generation catalogue menues.
     *
     * @param agentClass agent class
     * @param menu menu
     */
    private void appendThesausus(Class agentClass, JMenu menu) {
        // Callers must pass a thAgent subclass with an accessible no-argument constructor. If
        // instantiation fails, the error is logged and no item is added for that class.
        try {
            // One agent instance is created per menu entry at build time and captured by the
            // listener. Every click reuses that same agent, and the item label stays the name it
            // reported here.
            final thAgent agent = (thAgent)agentClass.newInstance();
            JMenuItem menuItem = new JMenuItem(agent.getAgentName());
            menuItem.addActionListener(evt -> openThesaurus(agent));
            menu.add(menuItem);
        } catch (InstantiationException | IllegalAccessException e) {
            log.error("Can't append menu item for " + agentClass.getName(), e);
        }
    }

    /**
     * @param agent agent instance
     */
    public void openThesaurus(thAgent agent) {
        // Opens the agent's search form with closeAfterCreate and selectItemCommit both "false".
        // Unlike the open* methods further down, no connector is set on the agent here.
        Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        agent.openFormSearch(this, props);
    }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the menu bar in this order: Documents, thesauri, Customers, Reports,
        // Calculations, Printing, employees, Stock, salary, Preferences, admin and user. That puts
        // salaryMenu at index 8, the slot where permissionsChanged later reinserts it.
        dtPanel = new dtPanel<>();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        ratioLoaderInfobar = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        labelUserName = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        Documents = new javax.swing.JMenu();
        NewWorkOrder = new javax.swing.JMenuItem();
        OpenWorkOrder = new javax.swing.JMenuItem();
        WorkOrders = new javax.swing.JMenuItem();
        menuThesauruses = new javax.swing.JMenu();
        menuJobs = new javax.swing.JMenu();
        menuTMC = new javax.swing.JMenu();
        jMenuItemItems = new javax.swing.JMenuItem();
        jMenuItemProducers = new javax.swing.JMenuItem();
        jMenuItemUnits = new javax.swing.JMenuItem();
        jMenuItemNumbers = new javax.swing.JMenuItem();
        menuResources = new javax.swing.JMenu();
        menuTags = new javax.swing.JMenu();
        menuEngines = new javax.swing.JMenu();
        cadryMenu = new javax.swing.JMenu();
        jMenuItemSuppliersMenu = new javax.swing.JMenuItem();
        Customers = new javax.swing.JMenu();
        AllCustomers = new javax.swing.JMenuItem();
        CreateNewCustomer = new javax.swing.JMenuItem();
        SendSms = new javax.swing.JMenuItem();
        Reports = new javax.swing.JMenu();
        menuItemSalesReport = new javax.swing.JMenuItem();
        Calculations = new javax.swing.JMenu();
        PaymentsMenuItem = new javax.swing.JMenuItem();
        BalanceMenuItem = new javax.swing.JMenuItem();
        CalculationsMenuItem = new javax.swing.JMenuItem();
        Printing = new javax.swing.JMenu();
        SelectPrinter = new javax.swing.JMenuItem();
        employees = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        menuItemListEmployees = new javax.swing.JMenuItem();
        menuItemCreateEmployee = new javax.swing.JMenuItem();
        Stock = new javax.swing.JMenu();
        StockContentsMenu = new javax.swing.JMenuItem();
        StockDeliveryDocumentsMenu = new javax.swing.JMenuItem();
        StockShipmentDocumentsMenu = new javax.swing.JMenuItem();
        jMenuItemWriteOff = new javax.swing.JMenuItem();
        salaryMenu = new javax.swing.JMenu();
        salaryCalculationMenuItem = new javax.swing.JMenuItem();
        Preferences = new javax.swing.JMenu();
        PerferencesMenu2 = new javax.swing.JMenuItem();
        PerferencesMenu = new javax.swing.JMenuItem();
        loadRatios = new javax.swing.JMenuItem();
        calculateStorage = new javax.swing.JMenuItem();
        notificateStorage = new javax.swing.JMenuItem();
        adminMenu = new javax.swing.JMenu();
        menuItemJobsTh = new javax.swing.JMenuItem();
        menuItemUnlockOrder = new javax.swing.JMenuItem();
        menuItemUnlockPayment = new javax.swing.JMenuItem();
        menuItemAutoMarks = new javax.swing.JMenuItem();
        menuItemEngines = new javax.swing.JMenuItem();
        menuItemChangeComponents = new javax.swing.JMenuItem();
        menuItemArchive = new javax.swing.JMenuItem();
        menuItemCustomization = new javax.swing.JMenuItem();
        menuUser = new javax.swing.JMenu();
        menuLogin = new javax.swing.JMenuItem();
        menuLogout = new javax.swing.JMenuItem();

        // Closing the main window ends the whole JVM through exitForm, whatever other windows are
        // open.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Font style 0 is Font.PLAIN.
        jLabel1.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.Workshop.downloadRatios")); // NOI18N
        jPanel1.add(jLabel1);

        // Initial progress text. The ratio loader is given this label, and loginWindowOpen treats
        // the exact text 100% as the sign that loading has finished, so the starting 0.00% never
        // matches.
        ratioLoaderInfobar.setText("0.00%"); // NOI18N
        jPanel1.add(ratioLoaderInfobar);

        // The ratio progress row goes at the bottom of dtPanel and the user-name row at the top,
        // with dtPanel filling the centre of the frame.
        dtPanel.add(jPanel1, java.awt.BorderLayout.SOUTH);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        labelUserName.setFont(new java.awt.Font("Dialog", 0, 12));
        jPanel3.add(labelUserName);

        dtPanel.add(jPanel3, java.awt.BorderLayout.NORTH);

        getContentPane().add(dtPanel, java.awt.BorderLayout.CENTER);

        menuBar.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        menuBar.setFocusTraversalPolicyProvider(true);
        Documents.setText(texts.getString("bellarel.Workshop.menu.documents")); // NOI18N
        NewWorkOrder.setText(texts.getString("bellarel.Workshop.menu.documents.newWorkOrder")); // NOI18N
        NewWorkOrder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NewWorkOrderActionPerformed(evt);
            }
        });

        Documents.add(NewWorkOrder);

        OpenWorkOrder.setText(texts.getString("bellarel.Workshop.menu.documents.openWorkOrder")); // NOI18N
        OpenWorkOrder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpenWorkOrderActionPerformed(evt);
            }
        });

        Documents.add(OpenWorkOrder);

        WorkOrders.setText(texts.getString("bellarel.Workshop.menu.documents.workOrdersList")); // NOI18N
        WorkOrders.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WorkOrdersActionPerformed(evt);
            }
        });

        Documents.add(WorkOrders);

        menuBar.add(Documents);

        menuThesauruses.setText(texts.getString("bellarel.Workshop.menu.thesauruses")); // NOI18N
        menuJobs.setText(texts.getString("bellarel.Workshop.menu.thesauruses.jobs")); // NOI18N
        menuThesauruses.add(menuJobs);

        menuTMC.setText(texts.getString("bellarel.Workshop.menu.thesauruses.tmc")); // NOI18N
        jMenuItemItems.setText(texts.getString("bellarel.Workshop.menu.thesauruses.tmc.items")); // NOI18N
        jMenuItemItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemItemsActionPerformed(evt);
            }
        });

        menuTMC.add(jMenuItemItems);

        jMenuItemProducers.setText(texts.getString("bellarel.Workshop.menu.thesauruses.tmc.producers")); // NOI18N
        jMenuItemProducers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemProducersActionPerformed(evt);
            }
        });

        menuTMC.add(jMenuItemProducers);

        jMenuItemUnits.setText(texts.getString("bellarel.Workshop.menu.thesauruses.tmc.units")); // NOI18N
        jMenuItemUnits.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemUnitsActionPerformed(evt);
            }
        });

        menuTMC.add(jMenuItemUnits);

        jMenuItemNumbers.setText(texts.getString("bellarel.Workshop.menu.thesauruses.tmc.numbers")); // NOI18N
        jMenuItemNumbers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemNumbersActionPerformed(evt);
            }
        });

        menuTMC.add(jMenuItemNumbers);

        // menuTMC becomes child 1 of menuThesauruses, right after menuJobs. permissionsChanged
        // removes it or re-adds it at that same index, depending on access to the manufacturers
        // catalogue.
        menuThesauruses.add(menuTMC);

        menuResources.setText(texts.getString("bellarel.Workshop.menu.thesauruses.resources")); // NOI18N
        menuThesauruses.add(menuResources);

        menuTags.setText(texts.getString("bellarel.Workshop.menu.thesauruses.tags")); // NOI18N
        menuThesauruses.add(menuTags);

        menuEngines.setText(texts.getString("bellarel.Workshop.menu.thesauruses.engines")); // NOI18N
        menuThesauruses.add(menuEngines);

        cadryMenu.setText(texts.getString("bellarel.Workshop.menu.thesauruses.cadry")); // NOI18N
        menuThesauruses.add(cadryMenu);

        jMenuItemSuppliersMenu.setText(texts.getString("bellarel.Workshop.menu.thesauruses.suppliersMenu")); // NOI18N
        jMenuItemSuppliersMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSuppliersMenuActionPerformed(evt);
            }
        });

        menuThesauruses.add(jMenuItemSuppliersMenu);

        menuBar.add(menuThesauruses);

        Customers.setText(texts.getString("bellarel.Workshop.menu.customers")); // NOI18N
        AllCustomers.setText(texts.getString("bellarel.Workshop.menu.customers.customersList")); // NOI18N
        AllCustomers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AllCustomersActionPerformed(evt);
            }
        });

        Customers.add(AllCustomers);

        CreateNewCustomer.setText(texts.getString("bellarel.Workshop.menu.customers.newCustomer")); // NOI18N
        CreateNewCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CreateNewCustomerActionPerformed(evt);
            }
        });

        Customers.add(CreateNewCustomer);

        // Reuses the label key of the customer contact editor's SMS button; the constructor hides
        // this item when no SMS provider is available.
        SendSms.setText(texts.getString("bellarel.CustomerContactEditor.buttonSms")); // NOI18N
        SendSms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SendSmsActionPerformed(evt);
            }
        });

        Customers.add(SendSms);

        menuBar.add(Customers);

        Reports.setText(texts.getString("bellarel.Workshop.menu.reports")); // NOI18N
        menuItemSalesReport.setText(texts.getString("bellarel.Workshop.menu.reports.salesReport")); // NOI18N
        menuItemSalesReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemSalesReportActionPerformed(evt);
            }
        });

        Reports.add(menuItemSalesReport);

        menuBar.add(Reports);

        // The key prefix here is bellarel.WorkShop with a capital S, unlike the neighbouring
        // bellarel.Workshop keys.
        Calculations.setText(texts.getString("bellarel.WorkShop.CalculationsMenu")); // NOI18N
        PaymentsMenuItem.setText(texts.getString("bellarel.WorkShop.CalculationsMenu.PaymentsMenuItem")); // NOI18N
        PaymentsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PaymentsMenuItemActionPerformed(evt);
            }
        });

        Calculations.add(PaymentsMenuItem);

        BalanceMenuItem.setText(texts.getString("bellarel.WorkShop.CalculationsMenu.BalanceMenuItem")); // NOI18N
        BalanceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BalanceMenuItemActionPerformed(evt);
            }
        });

        Calculations.add(BalanceMenuItem);

        CalculationsMenuItem.setText(texts.getString("bellarel.WorkShop.CalculationsMenu.CalculationsMenuItem")); // NOI18N
        CalculationsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CalculationsMenuItemActionPerformed(evt);
            }
        });

        Calculations.add(CalculationsMenuItem);

        menuBar.add(Calculations);

        Printing.setText(texts.getString("bellarel.Workshop.menu.printing")); // NOI18N
        SelectPrinter.setText(texts.getString("bellarel.Workshop.menu.printing.selectPrinter")); // NOI18N
        SelectPrinter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectPrinterActionPerformed(evt);
            }
        });

        Printing.add(SelectPrinter);

        menuBar.add(Printing);

        employees.setText(texts.getString("bellarel.Workshop.menu.employees")); // NOI18N
        // The timesheet item in the employees menu is not touched by any permission check, so it
        // can keep that menu visible even when both employee items are hidden.
        jMenuItem1.setText(texts.getString("bellarel.Workshop.Timesheet.label")); // NOI18N
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });

        employees.add(jMenuItem1);

        menuItemListEmployees.setText(texts.getString("bellarel.Workshop.menu.employees.list")); // NOI18N
        menuItemListEmployees.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemListEmployeesActionPerformed(evt);
            }
        });

        employees.add(menuItemListEmployees);

        menuItemCreateEmployee.setText(texts.getString("bellarel.Workshop.menu.employees.create")); // NOI18N
        menuItemCreateEmployee.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCreateEmployeeActionPerformed(evt);
            }
        });

        employees.add(menuItemCreateEmployee);

        menuBar.add(employees);

        Stock.setText(texts.getString("bellarel.Workshop.menu.stock")); // NOI18N
        StockContentsMenu.setText(texts.getString("bellarel.Workshop.menu.stock.stockContents")); // NOI18N
        StockContentsMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                StockContentsMenuActionPerformed(evt);
            }
        });

        Stock.add(StockContentsMenu);

        StockDeliveryDocumentsMenu.setText(texts.getString("bellarel.Workshop.menu.stock.deliveryDocuments")); // NOI18N
        StockDeliveryDocumentsMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                StockDeliveryDocumentsMenuActionPerformed(evt);
            }
        });

        Stock.add(StockDeliveryDocumentsMenu);

        StockShipmentDocumentsMenu.setText(texts.getString("bellarel.Workshop.menu.stock.shipmentDocuments")); // NOI18N
        StockShipmentDocumentsMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                StockShipmentDocumentsMenuActionPerformed(evt);
            }
        });

        Stock.add(StockShipmentDocumentsMenu);

        jMenuItemWriteOff.setText(texts.getString("bellarel.Workshop.menu.stock.WriteOff")); // NOI18N
        jMenuItemWriteOff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemWriteOffActionPerformed(evt);
            }
        });

        Stock.add(jMenuItemWriteOff);

        menuBar.add(Stock);

        // salaryMenu starts with just the calculation item; the constructor either adds three
        // catalogue agents to it or removes the whole menu from the bar.
        salaryMenu.setText(texts.getString("bellarel.menuThesauruses.salary")); // NOI18N
        salaryCalculationMenuItem.setText(texts.getString("bellarel.menuThesauruses.salary.salaryCalculation")); // NOI18N
        salaryCalculationMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salaryCalculationMenuItemActionPerformed(evt);
            }
        });

        salaryMenu.add(salaryCalculationMenuItem);

        menuBar.add(salaryMenu);

        Preferences.setText(texts.getString("bellarel.Workshop.menu.preferences")); // NOI18N
        PerferencesMenu2.setText(texts.getString("bellarel.Workshop.menu.preferences.bellarelInfo")); // NOI18N
        PerferencesMenu2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PerferencesMenu2ActionPerformed(evt);
            }
        });

        Preferences.add(PerferencesMenu2);

        // Same label key as PerferencesMenu2 above. The constructor detaches this item from
        // Preferences, leaving the entry that opens AppPropertiesForm2.
        PerferencesMenu.setText(texts.getString("bellarel.Workshop.menu.preferences.bellarelInfo")); // NOI18N
        PerferencesMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PerferencesMenuActionPerformed(evt);
            }
        });

        Preferences.add(PerferencesMenu);

        // This label is looked up directly through ResourceBundle with the JVM default locale, not
        // through texts like the other labels.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("bellarel-texts"); // NOI18N
        loadRatios.setText(bundle.getString("bellarel.Workshop.menu.preferences.loadRatios")); // NOI18N
        loadRatios.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadRatiosActionPerformed(evt);
            }
        });

        Preferences.add(loadRatios);

        // Literal labels rather than bundle keys. Both test items are shown only when db.name is
        // bellarel_test (see initMenu).
        calculateStorage.setText("Тест нарахування зберігання"); // NOI18N
        calculateStorage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calculateStorageActionPerformed(evt);
            }
        });

        Preferences.add(calculateStorage);

        notificateStorage.setText("Тест оповіщення про зберігання"); // NOI18N
        notificateStorage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                notificateStorageActionPerformed(evt);
            }
        });

        Preferences.add(notificateStorage);

        menuBar.add(Preferences);

        // adminMenu holds four items that permissionsChanged shows only with the work-order unlock
        // permission (unlock order, unlock payment, archive, customization). It also holds four
        // items that initMenu hides outright.
        adminMenu.setText(texts.getString("bellarel.Workshop.menu.etc")); // NOI18N
        menuItemJobsTh.setText(texts.getString("bellarel.Workshop.menu.jobsList")); // NOI18N
        menuItemJobsTh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemJobsThActionPerformed(evt);
            }
        });

        adminMenu.add(menuItemJobsTh);

        menuItemUnlockOrder.setText(texts.getString("bellarel.Workshop.menu.unconfirmOrder")); // NOI18N
        menuItemUnlockOrder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemUnlockOrderActionPerformed(evt);
            }
        });

        adminMenu.add(menuItemUnlockOrder);

        menuItemUnlockPayment.setText(texts.getString("bellarel.Workshop.adminMenu.menuItemUnlockPayment")); // NOI18N
        menuItemUnlockPayment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemUnlockPaymentActionPerformed(evt);
            }
        });

        adminMenu.add(menuItemUnlockPayment);

        menuItemAutoMarks.setText(texts.getString("bellarel.Workshop.menu.automarksList")); // NOI18N
        menuItemAutoMarks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemAutoMarksActionPerformed(evt);
            }
        });

        adminMenu.add(menuItemAutoMarks);

        menuItemEngines.setText(texts.getString("bellarel.Workshop.menu.enginesList")); // NOI18N
        menuItemEngines.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemEnginesActionPerformed(evt);
            }
        });

        adminMenu.add(menuItemEngines);

        menuItemChangeComponents.setText(texts.getString("bellarel.Workshop.menu.chengeMaterials")); // NOI18N
        menuItemChangeComponents.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemChangeComponentsActionPerformed(evt);
            }
        });

        adminMenu.add(menuItemChangeComponents);

        menuItemArchive.setText(texts.getString("bellarel.Workshop.menu.archive")); // NOI18N
        menuItemArchive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemArchiveActionPerformed(evt);
            }
        });

        adminMenu.add(menuItemArchive);

        menuItemCustomization.setText(texts.getString("workshop.admin.customization")); // NOI18N
        menuItemCustomization.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCustomizationActionPerformed(evt);
            }
        });

        adminMenu.add(menuItemCustomization);

        menuBar.add(adminMenu);

        // menuUser is left out of setEnableMenu's list, so its login item stays usable while no
        // user is signed in.
        menuUser.setText(texts.getString("bellarel.Workshop.menu.user")); // NOI18N
        menuLogin.setText(texts.getString("bellarel.Workshop.menu.user.login")); // NOI18N
        menuLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuLoginActionPerformed(evt);
            }
        });

        menuUser.add(menuLogin);

        menuLogout.setText(texts.getString("bellarel.Workshop.menu.user.logout")); // NOI18N
        menuLogout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuLogoutActionPerformed(evt);
            }
        });

        menuUser.add(menuLogout);

        menuBar.add(menuUser);

        setJMenuBar(menuBar);

        // Fixed starting size of 838 by 640; a null relative component centres the frame on the
        // screen.
        setSize(new java.awt.Dimension(838, 640));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

    private void menuItemEnginesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemEnginesActionPerformed
        openEnginesList();
    }//GEN-LAST:event_menuItemEnginesActionPerformed

    private void menuItemAutoMarksActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemAutoMarksActionPerformed
        openAutomarksList();
    }//GEN-LAST:event_menuItemAutoMarksActionPerformed

    private void menuItemUnlockOrderActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemUnlockOrderActionPerformed
        // Opens the order-unlock dialog owned by this frame. Its menu item is visible only while
        // the policy allows unlocking work orders.
        WOrderUnconfirm woo = new WOrderUnconfirm(this);
        woo.setVisible(true);
    }//GEN-LAST:event_menuItemUnlockOrderActionPerformed

    private void menuItemJobsThActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemJobsThActionPerformed
        openJobsList();
    }//GEN-LAST:event_menuItemJobsThActionPerformed

    private void StockShipmentDocumentsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_StockShipmentDocumentsMenuActionPerformed
        openStockShipmentDocumentsList();
    }//GEN-LAST:event_StockShipmentDocumentsMenuActionPerformed

    private void PerferencesMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PerferencesMenuActionPerformed
        new AppPropertiesForm().open(this, null);
    }//GEN-LAST:event_PerferencesMenuActionPerformed

    private void StockDeliveryDocumentsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_StockDeliveryDocumentsMenuActionPerformed
        openStockDeliveryDocumentsList();
    }//GEN-LAST:event_StockDeliveryDocumentsMenuActionPerformed

    private void StockContentsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_StockContentsMenuActionPerformed
        openStockContents();
    }//GEN-LAST:event_StockContentsMenuActionPerformed

    /**
     * Also called with a null event from main and loginWindowOpen; evt is never read, so null is
     * harmless.
     */
    private void OpenWorkOrderActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OpenWorkOrderActionPerformed
        WOrderOpen woo = new WOrderOpen(this);
        woo.setVisible(true);

        // getResult is read once setVisible(true) returns, which for a modal dialog means after it
        // closes. Only result 1 goes on to open the orders list.
        if (woo.getResult() == 1) {
            openOrdersList(this);
        }
    }//GEN-LAST:event_OpenWorkOrderActionPerformed

    private void menuItemCreateEmployeeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemCreateEmployeeActionPerformed
        new EmployeeEditor().open(this, null);
    }//GEN-LAST:event_menuItemCreateEmployeeActionPerformed

    private void menuItemListEmployeesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemListEmployeesActionPerformed
        openEmployeesList();
    }//GEN-LAST:event_menuItemListEmployeesActionPerformed

    private void SelectPrinterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SelectPrinterActionPerformed
        new SelectPrinter(this).setVisible(true);
    }//GEN-LAST:event_SelectPrinterActionPerformed

    private void menuItemSalesReportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemSalesReportActionPerformed
        // The menu item for this report is visible only when the policy grants VIEW on the
        // turnover report.
        new SalesReport(this, true).setVisible(true);
    }//GEN-LAST:event_menuItemSalesReportActionPerformed

    private void PrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PrintActionPerformed

    }//GEN-LAST:event_PrintActionPerformed

    private void CreateNewCustomerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CreateNewCustomerActionPerformed
        new CustomerEditor().open(this, null);
    }//GEN-LAST:event_CreateNewCustomerActionPerformed

    private void AllCustomersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AllCustomersActionPerformed
        openCustomersList();
    }//GEN-LAST:event_AllCustomersActionPerformed

    private void WorkOrdersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_WorkOrdersActionPerformed
        // Opens the same list as the Open dialog's result-1 path, with this frame as owner.
        openOrdersList(this);
    }//GEN-LAST:event_WorkOrdersActionPerformed

    private void NewWorkOrderActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_NewWorkOrderActionPerformed
        WOrderEditor.open(this, null);
    }//GEN-LAST:event_NewWorkOrderActionPerformed

    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        // Exits with status 0; this class does no further cleanup before exiting.
        System.exit(0);
    }//GEN-LAST:event_exitForm

    private void loadRatiosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadRatiosActionPerformed
        try {
            // Runs the ratio loader again on demand, reporting progress into the same label as the
            // startup load. A fatal loader error is shown to the user rather than propagated.
            loadRatioCalculators();
        } catch (BellarelRatioFatalException e) {
            Messenger.ShowError(e);
        }
    }//GEN-LAST:event_loadRatiosActionPerformed

    private void menuItemChangeComponentsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemChangeComponentsActionPerformed
        Messenger.ShowMessage("OK");
    }//GEN-LAST:event_menuItemChangeComponentsActionPerformed

    private void SendSmsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SendSmsActionPerformed
        new CustomerSendSms().open(this);
    }//GEN-LAST:event_SendSmsActionPerformed

    private void calculateStorageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_calculateStorageActionPerformed
        // Each storage test handler creates a fresh StorageTest owned by this frame. Their items
        // are visible only when db.name is bellarel_test.
        new StorageTest(this).testStorage();
    }//GEN-LAST:event_calculateStorageActionPerformed

    private void notificateStorageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_notificateStorageActionPerformed
        new StorageTest(this).testNotification();
    }//GEN-LAST:event_notificateStorageActionPerformed

    private void menuLoginActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuLoginActionPerformed
        loginWindowOpen();
    }//GEN-LAST:event_menuLoginActionPerformed

    /**
     * Opens the login dialog. After open returns with a user set, it opens the work-order dialog
     * only if the ratio label already reads 100%. At startup main calls this before loading
     * ratios, so the label still reads 0.00% and main opens the order dialog itself afterwards. A
     * later login, once loading has finished, opens it here.
     */
    private void loginWindowOpen() {
        new LoginWindow().open(this);
        if (Application.getUser() != null)  {
            if (ratioLoaderInfobar.getText().equals("100%")) {
                OpenWorkOrderActionPerformed(null);
            }
        }
    }

    private void menuLogoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuLogoutActionPerformed
        // Only a confirmed warning clears the current user; cancelling leaves everything as it is.
        if (Messenger.ShowConfirmWarning(
                texts.getString("bellarel.Workshop.logout.title"),
                texts.getString("bellarel.Workshop.logout.message")))
            Application.setUser(null);
    }//GEN-LAST:event_menuLogoutActionPerformed

    private void menuItemArchiveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemArchiveActionPerformed
        new ArchiveOrderForm(this, true).setVisible(true);
    }//GEN-LAST:event_menuItemArchiveActionPerformed

    private void menuItemCustomizationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemCustomizationActionPerformed
        new bellarelCustomizationForm(this, true).setVisible(true);
    }//GEN-LAST:event_menuItemCustomizationActionPerformed

    private void jMenuItemSuppliersMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSuppliersMenuActionPerformed
        // The supplier and stock catalogue items all go through openEditableMenu, so they share
        // the stock connector and get createItem and editItem set to "true".
        openEditableMenu(new thContractorsAgent());
    }//GEN-LAST:event_jMenuItemSuppliersMenuActionPerformed

    private void jMenuItemItemsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemItemsActionPerformed
        openEditableMenu(new thCatNamesAgent());
    }//GEN-LAST:event_jMenuItemItemsActionPerformed

    private void jMenuItemProducersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemProducersActionPerformed
        openEditableMenu(new thManufacturersAgent());
    }//GEN-LAST:event_jMenuItemProducersActionPerformed

    private void jMenuItemUnitsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemUnitsActionPerformed
        openEditableMenu(new thMeasUnitsAgent());
    }//GEN-LAST:event_jMenuItemUnitsActionPerformed

    private void jMenuItemNumbersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemNumbersActionPerformed
        openEditableMenu(new thCatNumbersAgent());
    }//GEN-LAST:event_jMenuItemNumbersActionPerformed

    private void jMenuItemWriteOffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemWriteOffActionPerformed
        openEditableMenu(new thShipmentDocumentsAgent());
    }//GEN-LAST:event_jMenuItemWriteOffActionPerformed

    private void PerferencesMenu2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PerferencesMenu2ActionPerformed
        new AppPropertiesForm2(this, true);
    }//GEN-LAST:event_PerferencesMenu2ActionPerformed

    private void salaryCalculationMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salaryCalculationMenuItemActionPerformed
        // Uses the remote connector, like the other bellarel lists, and opens the search form with
        // the same two "false" flags.
        final thBellarelSalaryCalculationAgent agent = new thBellarelSalaryCalculationAgent();
        agent.setConnector(Application.getRemoteConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        agent.openFormSearch(this, props);
    }//GEN-LAST:event_salaryCalculationMenuItemActionPerformed

    private void PaymentsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PaymentsMenuItemActionPerformed
        // Payments go through openEditableMenu and therefore get the stock connector, as does the
        // timesheet item below.
        openEditableMenu(new thPaymentAgent());
    }//GEN-LAST:event_PaymentsMenuItemActionPerformed

    private void BalanceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BalanceMenuItemActionPerformed

    }//GEN-LAST:event_BalanceMenuItemActionPerformed

    private void CalculationsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CalculationsMenuItemActionPerformed

    }//GEN-LAST:event_CalculationsMenuItemActionPerformed

    private void menuItemUnlockPaymentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemUnlockPaymentActionPerformed
        new PaymentUnconfirm(this).setVisible(true);
    }//GEN-LAST:event_menuItemUnlockPaymentActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        openEditableMenu(new thTimesheetAgent());
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    /**
     * Open an editable list with the stock connector.
     *
     * @param agent thesaurus agent
     */
    public void openEditableMenu(thAgent agent) {
        // Callers in this class pass the supplier, item name, manufacturer, unit, catalogue
        // number, write-off, payments and timesheet agents; all of them receive the stock
        // connector and have createItem and editItem set to "true".
        agent.setConnector(dtStoraccConnectorFactory.getConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        props.put("createItem", "true");
        props.put("editItem", "true");
        agent.openFormSearch(this, props);
    }

    /**
     * Open list of orders
     */
    public static void openOrdersList(Container pContainer) {
        // Static, so it can be called with any owner container. The Properties are built afresh on
        // each call, so each opened list gets its own flags.
        final thWOrdersAgent agent = new thWOrdersAgent();
        agent.setConnector(Application.getRemoteConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        try {
            // A role id equal to Integer 0 turns off deletion. equals(0) boxes the literal to
            // Integer, so only a role stored as an Integer with value 0 matches.
            // Application.getUser() must be non-null when this runs.
            if (Application.getUser().getProp(EmployeeEntity.FLD_ROLE_ID).equals(0)) {
                props.put("deleteItem", "false");
            }
        } catch (dtPropertyAccessException e) {
            // If the role cannot be read, the error is shown and the list still opens without the
            // deleteItem flag.
            Messenger.ShowError(e);
        }
        agent.openFormSearch(pContainer, props);
    }

    private void openCustomersList() {
        // The customers list uses the remote connector; initMenu also builds a catalogue entry
        // from the same agent class.
        final thCustomersAgent agent = new thCustomersAgent();
        agent.setConnector(Application.getRemoteConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        agent.openFormSearch(this, props);
    }

    private void openHelp() {
    }

    /**
     * open employee's editable list
     */
    public void openEmployeesList() {
        final thEmployeesAgent agent = new thEmployeesAgent();
        agent.setConnector(Application.getRemoteConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        // width and height are put as Integer objects, not strings like the flags.
        // Properties.getProperty returns null for non-String values, so these are reachable only
        // through get.
        props.put("width", 430);
        props.put("height", 500);
        agent.openFormSearch(this, props);
    }

    /**
     * open deliveries documents
     */
    public void openStockDeliveryDocumentsList() {
        final thDeliveryDocumentsAgent agent = new thDeliveryDocumentsAgent();
        agent.setConnector(dtStoraccConnectorFactory.getConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        // 750 by 500 is the size shared by the delivery, stock contents and shipment lists.
        props.put("width", 750);
        props.put("height", 500);
        agent.openFormSearch(this, props);
    }

    /**
     * open stock contents
     */
    public void openStockContents() {
        final thStocksDefContentsAgent agent = new thStocksDefContentsAgent();
        agent.setConnector(dtStoraccConnectorFactory.getConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        // A read-only view: the create, edit and delete flags are all "false", and this is the
        // only opener in this class that sets closeSearch.
        props.put("createItem", "false");
        props.put("editItem", "false");
        props.put("deleteItem", "false");
        props.put("closeSearch", "true");
        props.put("width", 750);
        props.put("height", 500);
        agent.openFormSearch(this, props);
    }

    /**
     * open shipment documents
     */
    public void openStockShipmentDocumentsList() {
        final BellarelShipmentDocumentsAgent agent = new BellarelShipmentDocumentsAgent();
        agent.setConnector(dtStoraccConnectorFactory.getConnector());
        final Properties props = new Properties();
        // The only opener in this class with closeAfterCreate set to "true".
        props.put("closeAfterCreate", "true");
        props.put("selectItemCommit", "false");
        props.put("width", 750);
        props.put("height", 500);
        agent.openFormSearch(this, props);
    }

    /**
     * open jobs list
     */
    public void openJobsList() {
        final thJobsAgent agent = new thJobsAgent();
        agent.setConnector(Application.getRemoteConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        agent.openFormSearch(this, props);
    }

    /**
     * open automarks list
     */
    public void openAutomarksList() {
        final thAutomarksAgent agent = new thAutomarksAgent();
        agent.setConnector(Application.getRemoteConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        agent.openFormSearch(this, props);
    }

    /**
     * open engines list
     */
    public void openEnginesList() {
        final thEnginesAgent agent = new thEnginesAgent();
        // Unlike openAutomarksList, the engines list uses the stock connector.
        agent.setConnector(dtStoraccConnectorFactory.getConnector());
        final Properties props = new Properties();
        props.put("closeAfterCreate", "false");
        props.put("selectItemCommit", "false");
        agent.openFormSearch(this, props);
    }

    /**
     * run ratio calculators
     *
     * @throws BellarelRatioFatalException if fatal error occurs
     */
    private void loadRatioCalculators() throws BellarelRatioFatalException {
        // The label is passed in so the loader can write its progress there; loginWindowOpen later
        // compares that text with 100%.
        BellarelRatioCalculatorsLoader.load(ratioLoaderInfobar);
    }

    /**
     * Update menu visibles status
     */
    private void updateMenu() {
        // Starts the walk at the menu bar, which is not a JMenu and so keeps its own visibility.
        updateMenu(menuBar);
    }

    /**
     * Return {@code true} if menu contains at least one visible menu item, otherwise {@code false}
     *
     * @param menuElement menu element
     * @return {@code true} or {@code false}
     */
    private boolean hasVisibleItems(MenuElement menuElement) {
        // Only objects whose class is exactly JMenuItem count as leaves. A JMenu, although a
        // JMenuItem subclass, recurses through its popup into its items, and a subclass such as a
        // check-box item with no sub-elements counts as false. Example: Calculations holds only
        // PaymentsMenuItem after the constructor's removals, so it shows exactly when that item is
        // visible; a menu with no items yields false.
        if (JMenuItem.class.equals(menuElement.getClass())) {
            return menuElement.getComponent().isVisible();
        } else {
            return Arrays
                    .stream(menuElement.getSubElements())
                    .anyMatch(this::hasVisibleItems);
        }
    }

    /**
     * Update menu item visibility
     *
     * @param menuElement menu element
     */
    private void updateMenu(MenuElement menuElement) {
        // Recurses through the sub-elements before setting this element's visibility, so the walk
        // also reaches nested menus such as menuJobs through the popup of menuThesauruses.
        MenuElement[] subElements = menuElement.getSubElements();

        Arrays.stream(subElements).forEach(this::updateMenu);
        // Only JMenus change here. Plain items keep the visibility set by initMenu and
        // permissionsChanged, and a JMenu is shown exactly when hasVisibleItems finds a visible
        // plain item beneath it.
        ItdObjects.castTo(menuElement, JMenu.class).ifPresent(m -> m.setVisible(hasVisibleItems(m)));
    }

    /**
     * This method will be called when application permission rules will be changed.
     *
     * @param e permissions changed event
     */
    private void permissionsChanged(BellarelPolicy.PermissionsChangedEvent e) {
        // The event argument is never read, which is why the constructor can pass null. Everything
        // is recomputed from the agents' access checks and the current policy.
        boolean canEditEmployeesTh = new thEmployeesAgent().hasAccess(thAction.MODIFY_TH);
        boolean canEditManufacturersTh = new thManufacturersAgent().hasAccess(thAction.MODIFY_TH);
        // The work-order UNLOCK permission gates the five items below: unlock order, unlock
        // payment, archive, customization and the stock write-off list.
        boolean closedForUsers = BellarelPolicy.getPolicy().implies(PolicyTargetDocument.WORDER, PolicyAction.UNLOCK);

        // enable/disable buttons
        setEnableMenu(Application.getUser() != null);

        // show/hide menu items
        menuItemListEmployees.setVisible(canEditEmployeesTh);
        // Both employee items follow the right to modify the employees catalogue, which also gates
        // the salary menu below.
        menuItemCreateEmployee.setVisible(canEditEmployeesTh);
        menuItemUnlockOrder.setVisible(closedForUsers);
        menuItemUnlockPayment.setVisible(closedForUsers);
        menuItemArchive.setVisible(closedForUsers);
        menuItemCustomization.setVisible(closedForUsers);
        jMenuItemWriteOff.setVisible(closedForUsers);

        // The sales report item follows the VIEW permission on the turnover report.
        menuItemSalesReport.setVisible(
                BellarelPolicy
                        .getPolicy()
                        .implies(
                                PolicyTargetReport.TURNOVER,
                                PolicyAction.VIEW));

        // show/hide menues
        if (canEditManufacturersTh) {
            // Re-adding menuTMC when it is already a child moves it rather than duplicating it,
            // because AWT removes a component from its old parent on add. Index 1 puts it right
            // after menuJobs.
            menuThesauruses.add(menuTMC, 1);
        } else {
            menuThesauruses.remove(menuTMC);
        }

        if (canEditEmployeesTh && salaryMenuEnabled) {
            // Index 8 is the salary menu's slot from initComponents, between Stock and
            // Preferences. With the menu absent the bar has 11 menus and index 8 is Preferences,
            // so the insertion lands just before it. Requiring salaryMenuEnabled keeps a
            // constructor-time removal in place.
            menuBar.add(salaryMenu, 8);
        } else {
            menuBar.remove(salaryMenu);
        }

        // Runs after all the item changes above so that menu visibility reflects them; the earlier
        // call inside setEnableMenu came before those changes.
        updateMenu();
    }

    private void setEnableMenu(boolean flag) {
        // Enables or disables the ten top menus in this list; menuUser and salaryMenu are not in
        // it, so they keep their state. Disabled menus stay visible, and updateMenu rechecks
        // visibility afterwards.
        List<JMenu> list = Arrays.asList(
                Documents, menuThesauruses, Customers, Reports,
                Printing, employees, Stock,
                Preferences, adminMenu, Calculations);

        list.forEach(e -> e.setEnabled(flag));

        updateMenu();
    }

    private void userChanged(Application.UserChangedEvent e) {
        // Reads the user again from Application rather than from the event, so the event's
        // contents do not affect the result.
        dtVO employee = Application.getUser();
        boolean userLoggedIn = employee != null;

        menuLogin.setVisible(!userLoggedIn);
        menuLogout.setVisible(userLoggedIn);

        try {
            // The name is read from FLD_NAME and cast to String. If reading fails, the label is
            // cleared and the error is shown.
            labelUserName.setText(userLoggedIn ? (String)employee.getProp(ThClass.FLD_NAME): "");
        } catch (dtPropertyAccessException ex) {
            labelUserName.setText("");
            Messenger.ShowError(ex);
        }

        // open loginWindow if user is null
        if (Application.getUser() == null) {
            // A null user reopens the login dialog at once, so signing out leads straight back to
            // the login prompt.
            loginWindowOpen();
        }
    }

    /**
     * @param args command line arguments
     */
    public static void main(String args[]) {
        // Order matters: Application.start receives the arguments before the form is built,
        // Application.init runs after construction, and the login dialog opens before ratio
        // loading starts.
        Application.start(args);
        Workshop workshop = new Workshop();
        Application.init();
        workshop.setVisible(true);

        // The ratio label still reads 0.00% here, so loginWindowOpen does not open the order
        // dialog; the last step of main does that instead.
        workshop.loginWindowOpen();

        try {
            // Loads ratio calculators, updating ratioLoaderInfobar as it goes. A fatal error is
            // shown and startup continues.
            workshop.loadRatioCalculators();
        } catch (BellarelRatioFatalException e) {
            Messenger.ShowError(e);
        }

        if (Application.getUser() != null) {
            // Skipped when login was cancelled or failed and no user is set.
            workshop.OpenWorkOrderActionPerformed(null);
        }
     }

  // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem AllCustomers;
    private javax.swing.JMenuItem BalanceMenuItem;
    /**
     * Left holding only PaymentsMenuItem after the constructor detaches the balance and
     * calculations items.
     */
    private javax.swing.JMenu Calculations;
    private javax.swing.JMenuItem CalculationsMenuItem;
    private javax.swing.JMenuItem CreateNewCustomer;
    private javax.swing.JMenu Customers;
    private javax.swing.JMenu Documents;
    private javax.swing.JMenuItem NewWorkOrder;
    private javax.swing.JMenuItem OpenWorkOrder;
    private javax.swing.JMenuItem PaymentsMenuItem;
    private javax.swing.JMenuItem PerferencesMenu;
    private javax.swing.JMenuItem PerferencesMenu2;
    private javax.swing.JMenu Preferences;
    private javax.swing.JMenu Printing;
    private javax.swing.JMenu Reports;
    private javax.swing.JMenuItem SelectPrinter;
    private javax.swing.JMenuItem SendSms;
    private javax.swing.JMenu Stock;
    private javax.swing.JMenuItem StockContentsMenu;
    private javax.swing.JMenuItem StockDeliveryDocumentsMenu;
    private javax.swing.JMenuItem StockShipmentDocumentsMenu;
    private javax.swing.JMenuItem WorkOrders;
    private javax.swing.JMenu adminMenu;
    private javax.swing.JMenu cadryMenu;
    private javax.swing.JMenuItem calculateStorage;
    private dtPanel dtPanel;
    private javax.swing.JMenu employees;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItemItems;
    private javax.swing.JMenuItem jMenuItemNumbers;
    private javax.swing.JMenuItem jMenuItemProducers;
    private javax.swing.JMenuItem jMenuItemSuppliersMenu;
    private javax.swing.JMenuItem jMenuItemUnits;
    private javax.swing.JMenuItem jMenuItemWriteOff;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel labelUserName;
    private javax.swing.JMenuItem loadRatios;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenu menuEngines;
    private javax.swing.JMenuItem menuItemArchive;
    private javax.swing.JMenuItem menuItemAutoMarks;
    private javax.swing.JMenuItem menuItemChangeComponents;
    private javax.swing.JMenuItem menuItemCreateEmployee;
    private javax.swing.JMenuItem menuItemCustomization;
    private javax.swing.JMenuItem menuItemEngines;
    private javax.swing.JMenuItem menuItemJobsTh;
    private javax.swing.JMenuItem menuItemListEmployees;
    private javax.swing.JMenuItem menuItemSalesReport;
    private javax.swing.JMenuItem menuItemUnlockOrder;
    private javax.swing.JMenuItem menuItemUnlockPayment;
    private javax.swing.JMenu menuJobs;
    private javax.swing.JMenuItem menuLogin;
    private javax.swing.JMenuItem menuLogout;
    private javax.swing.JMenu menuResources;
    /**
     * Child 1 of menuThesauruses while the current user may edit the manufacturers catalogue;
     * removed otherwise.
     */
    private javax.swing.JMenu menuTMC;
    private javax.swing.JMenu menuTags;
    private javax.swing.JMenu menuThesauruses;
    private javax.swing.JMenu menuUser;
    private javax.swing.JMenuItem notificateStorage;
    /**
     * Progress text for ratio loading; loginWindowOpen checks whether its exact text is 100%.
     */
    private javax.swing.JLabel ratioLoaderInfobar;
    private javax.swing.JMenuItem salaryCalculationMenuItem;
    private javax.swing.JMenu salaryMenu;
  // End of variables declaration//GEN-END:variables

    /**
     * Application helper class
     */
    private class localDtApplication implements dtApplication {
        /**
         * An instance is installed through dtMain.setApplication in the constructor, so errors and
         * messages raised inside the dt framework are displayed through Messenger.
         */
        public void ShowError(Throwable e) {
            Messenger.ShowError(e);
        }

        public void ShowError(Object Message, Throwable e) {
            Messenger.ShowError(Message, e);
        }

        public void ShowMessage(Object Message) {
            Messenger.ShowMessage(Message);
        }

        @Override
        public String getResource(String key) {
            // Resource lookups from the framework go through texts, so they use the locale set by
            // setLocale.
            return texts.getString(key);
        }
    }
}
