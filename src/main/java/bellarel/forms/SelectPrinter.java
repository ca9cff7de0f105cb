/*
 * A modal dialog that lists the print services known to PrinterJob and lets the user store one of
 * them, per host, through the application properties manager. Static helpers read the stored name
 * back and resolve it to a PrintService or a configured PrinterJob. Init snapshots the service
 * names before initComponents builds the list from them, so list indices match array indices.
 * Enter or a double-click writes the chosen name, then the label is refreshed from the stored
 * value rather than from the selection. Name lookups ignore case, and when
 * OrderPrintDialog.TwoSidedPrinting is true they are limited to services accepting duplex pageable
 * jobs.
 */
package bellarel.forms;

import itd.resources.appprop.AppPropertiesManager;
import itd.resources.appprop.AppPropertyException;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Sides;

import org.apache.log4j.Logger;

import bellarel.Application;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;

public class SelectPrinter extends javax.swing.JDialog {
    
    /** Creates new form SelectPrinter */
    public SelectPrinter(java.awt.Frame parent) {
        super(parent, true);
        // Both constructors pass true to make the dialog modal and share Init, so any setup change
        // belongs there rather than in either constructor.
        Init();
    }

    public SelectPrinter(java.awt.Dialog parent) {
        super(parent, true);
        Init();
    }
    /**
     * Name of the property under which each host's choice is stored; the host-specific key comes
     * from getPrinterPropertyKey.
     */
    public static final String SELECTED_PRINTER_PROPERTY_NAME = "SelectedPrinter";
    private static Logger _logger = Logger.getLogger(SelectPrinter.class);

    
    /**
     * Names must be collected before initComponents because the JList is built directly from
     * prServiceNames. refreshSelectedPrintService must come last because it writes into
     * selectedPrintServiceLabel, which initComponents creates.
     */
    private void Init(){
        PrintService [] prServices = PrinterJob.lookupPrintServices();
        prServiceNames = new String[prServices.length];

        // This cached host id is only used for the label that initComponents fills in; the key
        // helpers call Application.getHostId() again instead of reading this field.
        hostId = Application.getHostId();

        for (int i=0; i<prServices.length; i++){
            prServiceNames[i] = prServices[i].getName();
        }

        initComponents();
        refreshSelectedPrintService();
    }

    /**
     * Stores the name at the selected list index; the index lines up with prServiceNames because
     * the list model was built from that array. A storing failure is only logged at debug level,
     * and the label is refreshed anyway, so it keeps showing whatever the store already held.
     */
    private void servicesListActionPerformed() {
        AppPropertiesManager appPropManager = null;
        try{
            appPropManager = dtAppPropertiesManagerFactory.getManager();
            appPropManager.setProperty(SELECTED_PRINTER_PROPERTY_NAME, getPrinterPropertyKey(), prServiceNames[printServicesList.getSelectedIndex()]);
        } catch (AppPropertyException ex){
            if (_logger.isDebugEnabled()) _logger.debug(appPropManager, ex);
        }
        refreshSelectedPrintService();
    }

    private void refreshSelectedPrintService(){
        String selectedPrintService = getSelectedPrintServiceName();
        // With no stored value the label is set to empty text instead of null.
        selectedPrintServiceLabel.setText( selectedPrintService == null ? "" : selectedPrintService );
    }
    
    /**
     * Returns the stored name for the current host, or null when the manager raises
     * AppPropertyException.
     */
    public static String getSelectedPrintServiceName(){
        AppPropertiesManager appPropManager = null;
        try{
            appPropManager = dtAppPropertiesManagerFactory.getManager();
            return appPropManager.getProperty(SELECTED_PRINTER_PROPERTY_NAME, getPrinterPropertyKey()).getStringValue();
        } catch (AppPropertyException ex){
            if (_logger.isDebugEnabled()) _logger.debug(appPropManager, ex);
            return null;
        }
    }
    
    /**
     * The key combines the host id with a fixed suffix, e.g. host "PC1" gives
     * "PC1:selectedPrintService", so each host keeps its own printer under the same property name.
     */
    public static String getPrinterPropertyKey(){
        return Application.getHostId() + ":selectedPrintService";
    }

    /**
     * Looks up the live services on every call, so a stored printer that is no longer reported
     * resolves to null, as does having nothing stored.
     */
    public static PrintService getSelectedPrintService() {
        String selectedPrintServiceName = getSelectedPrintServiceName();

        if (selectedPrintServiceName != null) {
            PrintService[] prServices;
            System.out.println("OrderPrintDialog.TwoSidedPrinting --- " + OrderPrintDialog.TwoSidedPrinting);
            // In two-sided mode only services that PrintServiceLookup reports as accepting a
            // pageable service-formatted document with Sides.DUPLEX are searched, so a stored
            // printer without duplex support resolves to null here.
            if (OrderPrintDialog.TwoSidedPrinting) {
                PrintRequestAttributeSet patts = new HashPrintRequestAttributeSet();
                DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
                patts.add(Sides.DUPLEX);

                prServices = PrintServiceLookup.lookupPrintServices(flavor, patts);
            } else {
                prServices = PrinterJob.lookupPrintServices();
            }

            for (int i = 0; i < prServices.length; i++) {
                // A case-insensitive match, so a stored "Office" matches a service named "OFFICE";
                // the first match wins.
                if (selectedPrintServiceName.compareToIgnoreCase(prServices[i].getName()) == 0) {
                    return prServices[i];
                }
            }
        }
        return null;
    }
    
    /**
     * Always returns a fresh job. If no stored service resolves, or setPrintService throws a
     * PrinterException (which is swallowed), the job keeps its default service.
     */
    public static PrinterJob getPrinterJob(){
        PrintService selectedPrintService = getSelectedPrintService();
        PrinterJob prJob = PrinterJob.getPrinterJob();
        if (selectedPrintService != null) try{prJob.setPrintService(selectedPrintService);}catch (PrinterException e){}
        return prJob;
    }

    /**
     * Holds the service names in lookup order, parallel to the entries of printServicesList.
     */
    String [] prServiceNames;
    String hostId;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        selectedPrintServiceLabel = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        printServicesList = new javax.swing.JList(prServiceNames);

        setTitle(bellarel.util.texts.getString("bellarel.SelectPrinter.Title"));
        // The window close button both hides and disposes the dialog through closeDialog.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel2.setText(bellarel.util.texts.getString("bellarel.SelectPrinter.ID"));
        jPanel4.add(jLabel2);

        jLabel3.setText(hostId);
        jPanel4.add(jLabel3);

        jPanel2.add(jPanel4);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel4.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel4.setText(bellarel.util.texts.getString("bellarel.SelectPrinter.currentPrinter"));
        jPanel5.add(jLabel4);

        jPanel5.add(selectedPrintServiceLabel);

        jPanel2.add(jPanel5);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel1.setText(bellarel.util.texts.getString("bellarel.SelectPrinter.selectPrinter"));
        jPanel3.add(jLabel1);

        jPanel2.add(jPanel3);

        getContentPane().add(jPanel2, "North");

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 5, 5)));
        // Single selection keeps getSelectedIndex pointing at exactly one stored name.
        printServicesList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        printServicesList.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                printServicesListKeyReleased(evt);
            }
        });
        printServicesList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                printServicesListMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(printServicesList);

        jPanel1.add(jScrollPane1, "Center");

        getContentPane().add(jPanel1, "Center");

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 600x200 dialog; on a 1920x1080 screen, x = (1920-600)/2 = 660 and y =
        // (1080-200)/2 = 440.
        setBounds((screenSize.width-600)/2, (screenSize.height-200)/2, 600, 200);
    }

private void printServicesListKeyReleased(java.awt.event.KeyEvent evt) {
    // Enter is handled on key release and stores the current selection.
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) servicesListActionPerformed();
}

private void printServicesListMouseClicked(java.awt.event.MouseEvent evt) {
    // Only a double-click stores the selection; a single click just moves the highlight.
    if (evt.getClickCount() == 2) servicesListActionPerformed();
}

/** Closes the dialog */
private void closeDialog(java.awt.event.WindowEvent evt) {
    setVisible(false);
    dispose();
}
    
    
    // Variables declaration
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JList printServicesList;
    private javax.swing.JLabel selectedPrintServiceLabel;
    
}
