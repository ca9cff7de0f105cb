/*
 * Builds a modal dialog for printing the documents of one work order, and for exporting or
 * emailing them as PDF. Each printable document profile that fits the order gets a row with a
 * copies combo box and a PDF button. Print renders every row whose copy count is 1 to 5 through
 * ReportRenderer on the chosen printer job. Email renders the same rows to PDF bytes and hands
 * them to the customer email form. Before any invoice-numbered document is output, checkInvoiceNo
 * may reserve one sequential invoice number and write it into the shared report data, so every
 * later output carries the same number.
 */
package bellarel.forms;

import itd.beans.buttons.StdResourceBasedButton;
import itd.resources.appprop.AppPropertyException;
import itd.util.FileChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.print.attribute.standard.Sides;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;
import org.peltalia.misha.report.draft.DraftReportData;
import org.peltalia.report.ReportRenderer;
import org.peltalia.report.exception.ReportException;
import org.peltalia.report.model.ReportElement;

import bellarel.Application;
import bellarel.BellaRelProps;
import bellarel.BellaRelUtils;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.conf.DocumentProfile;
import bellarel.conf.BellarelI18nXML;
import bellarel.conf.BellarelProfileXML;
import bellarel.email.EmailAttachment;
import bellarel.email.PdfAttachment;
import bellarel.util.texts;

public class OrderPrintDialog extends javax.swing.JDialog {

    /**
     * The combo box index is the copy count, so with 5 the model has six entries: index 0 means do
     * not print, and indices 1 to 5 mean that many copies.
     */
    public static int MAX_PAGES_QUANT_TO_PRINT = 5;
    /**
     * Static, so it is shared by every dialog instance; each constructor resets it to false and
     * the duplex checkbox handler sets it.
     */
    public static boolean TwoSidedPrinting = false;
    private static final Logger log = Logger.getLogger(OrderPrintDialog.class);

    /**
     * Used as the client property key under which each copies combo box stores the DocumentProfile
     * of its row.
     */
    private enum DocProperties {

        DOCUMENT;
    }

    /**
     * Report model shared by all renderers here; checkInvoiceNo writes the reserved invoice number
     * into it, so later prints and PDFs see that number.
     */
    private final DraftReportData data;

    private final String worderName;
    /**
     * When true, profiles marked closed-order-only are also offered.
     */
    private final boolean closed;
    /**
     * When true, checkInvoiceNo never reserves a number.
     */
    private final boolean invoiceNoAssigned;
    /**
     * Stays null until a number is reserved; once it is set, checkInvoiceNo's first condition
     * blocks any second reservation for this dialog.
     */
    private Integer invoiceNo = null;

    /**
     * Comes from SelectPrinter and may be null; it is refreshed after each printer selection and
     * each duplex checkbox change.
     */
    private PrinterJob _printerJob = null;

    /**
     * One combo box per document row, in row order; print, clear and email all walk this list.
     */
    private final ArrayList<JComboBox> quantities = new ArrayList<>();
    private final BellarelProfileXML.NumerationType invoiceNumeration;

    /**
     * May be null; getTypeDocByDetail maps it to a document type code, and the value 0 also
     * removes the email button.
     */
    private final Integer typeDetail;

    /**
     * Creates new form OrderPrintDialog
     */
    public OrderPrintDialog(DraftReportData data, String worderName, boolean closed, boolean invoiceNoAssigned, Integer typeDetail) {
        super(Application.mainFrame, true);
        this.data = data;
        this.worderName = worderName;
        this.closed = closed;
        this.invoiceNoAssigned = invoiceNoAssigned;
        this.typeDetail = typeDetail;

        // These properties are JVM-wide, so they select the XSLT and SAX factory implementations
        // for all later rendering in the process, not only for this dialog.
        System.setProperty("javax.xml.transform.TransformerFactory",
                "org.apache.xalan.processor.TransformerFactoryImpl");
        System.setProperty("javax.xml.parsers.SAXParserFactory",
                "org.apache.xerces.jaxp.SAXParserFactoryImpl");

        // Order matters: initComponents creates the panels and buttons that fitToAppProps and
        // initDocComponents remove, move or add to, and refreshSelectedPrintServiceName needs the
        // label and checkbox to exist.
        initComponents();
        fitToAppProps();
        initDocComponents();
        refreshSelectedPrintServiceName();
        showCard("CONTROLS");
        // Read only inside checkInvoiceNo, which runs from button handlers after the constructor
        // has returned.
        invoiceNumeration = BellarelProfileXML.getIntance().getInvoiceNumerationType();

        TwoSidedPrinting = false;

    }

    /**
     * Adds document rows starting at grid row 10, which sits between the printer controls (rows 3
     * to 6) and the button panels (rows 100 and 101). A profile gets a row when it is printable,
     * is not closed-only unless the order is closed, and either matches the type code for
     * typeDetail or has no type code.
     */
    private void initDocComponents() {
        int y = 10;
        for (DocumentProfile document : BellarelI18nXML.getIntance().getDocuments()) {
            final DocumentProfile doc = document;
            if (doc.isPrintable() && (!doc.isClosedOrderOnly() || closed)) {
                // Example: typeDetail 7 maps to "3", so only profiles whose print type is "3" or
                // null get a row.
                if (getTypeDocByDetail(typeDetail).equals(doc.getTypeDocForPrint()) || doc.getTypeDocForPrint() == null) {
                    JLabel label = new JLabel();
                    label.setFont(new Font("Lucida Sans", 0, 12));
                    label.setHorizontalAlignment(SwingConstants.RIGHT);
                    label.setText(texts.getString(doc.getTitleKey()));
                    GridBagConstraints gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = y;
                    gridBagConstraints.insets = new Insets(5, 5, 0, 10);
                    mainPanel.add(label, gridBagConstraints);
                    JComboBox quant = new JComboBox();
                    quant.putClientProperty(DocProperties.DOCUMENT, doc);
                    quant.setModel(createQuantComboBoxModel());
                    gridBagConstraints = new GridBagConstraints();
                    // The default copy count is used as the combo index; a value outside
                    // 0..MAX_PAGES_QUANT_TO_PRINT makes setSelectedIndex throw
                    // IllegalArgumentException.
                    quant.setSelectedIndex(doc.getDefaultCopiesQuantity());
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = y;
                    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
                    gridBagConstraints.insets = new Insets(5, 0, 0, 5);
                    mainPanel.add(quant, gridBagConstraints);
                    quantities.add(quant);
                    StdResourceBasedButton pdf = new StdResourceBasedButton();
                    pdf.setSuffix("TOPDF");
                    pdf.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            // Reserving first puts the invoice number into the data before the PDF
                            // is rendered from it.
                            checkInvoiceNo(doc);
                            /* вывод в PDF файл */
                            toPDF(doc.getXSLTemplate(), texts.getString(doc.getTitleKey()));
                        }
                    });
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 2;
                    gridBagConstraints.gridy = y;
                    gridBagConstraints.insets = new Insets(5, 0, 0, 5);
                    mainPanel.add(pdf, gridBagConstraints);
                    ++y;
                }
            }
            // The check sits inside the loop, so when typeDetail is 0 the loop stops after the
            // first profile; only that profile can get a row, and the email button is removed.
            if (typeDetail != null && typeDetail.equals(0)) {
                buttonsPanel.remove(sendEmailButton);
                clearButton.setPreferredSize(new Dimension(160, 27));
                printButton.setPreferredSize(new Dimension(166, 27));
                break;
            }
        }
        pack();
        // Height grows by 31 pixels per row; for example, three rows leave y at 13, giving 230 + 3
        // * 31 = 323.
        setSize(new Dimension(400, (230 + (y - 10) * 31)));
        setLocationRelativeTo(null);
    }

    /**
     * Maps detail codes to document type codes: null gives "99"; 0 gives "0"; 7 gives "3"; 8 gives
     * "4"; 9 and 10 give "10"; 13 gives "2". The codes 1, 6, 11, 12 and every other value give
     * "1".
     */
    private String getTypeDocByDetail(Integer typeDetail) {
        String docTypeTimesheet = "0";
        String docTypeMain = "1";
        String docTypeTurbo = "2";
        String docTypeBC = "3";
        String docTypeKV = "4";
        String docTypeS = "10";
        String docTypeRV = "99";

        if(typeDetail == null) return docTypeRV;

        switch (typeDetail) {
            case 0:
                return docTypeTimesheet;
            case 1:
            case 6:
                return docTypeMain;
            case 7:
                return docTypeBC;
            case 8:
                return docTypeKV;
            case 9:
            case 10:
                return docTypeS;
            case 11:
            case 12:
                return docTypeMain;
            case 13:
                return docTypeTurbo;
            default:
                return docTypeMain;
        }
    }

    /**
     * When the email property is false, the email button is removed and cancel moves from the
     * bottom panel into the main button row. If the property cannot be read, an error is shown and
     * all buttons stay in place.
     */
    private void fitToAppProps() {
        try {
            boolean emailServiceAvailable = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_EMAIL_AVAILABLE).getBooleanValue();

            if (!emailServiceAvailable) {
                buttonsPanel.remove(sendEmailButton);
                bottomButtonsPanel.remove(cancelButton);
                buttonsPanel.add(cancelButton);
            }
        } catch (AppPropertyException ex) {
            Messenger.ShowError(ex);
        }
    }

    /**
     * Each non-null source is printed to standard output and also written to a temp file with the
     * prefix worderLast.
     */
    private void debugSrc(String xslSrc, String xmlSrc) {

        if (xslSrc != null) {
            System.out.println(xslSrc);
            writeToTmp("worderLast", "xsl", xslSrc);
        }

        if (xmlSrc != null) {
            System.out.println(xmlSrc);
            writeToTmp("worderLast", "xml", xmlSrc);
        }

    }

    /**
     * The file is written as UTF-8 and deleted when the JVM exits. IOException is swallowed, but a
     * prefix shorter than three characters makes createTempFile throw IllegalArgumentException,
     * which still reaches the caller.
     */
    public static void writeToTmp(String fileName, String suffix, String src) {
        try {
            File f = File.createTempFile(fileName, "." + suffix);
            f.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(src.getBytes("utf-8"));
            fos.close();
        } catch (IOException e) {
        }
    }

    /**
     * The selected index is the copy count, and counts outside 1 to 5 print nothing. A
     * ReportException is shown to the user, so doPrint goes on to the next row.
     */
    private void print(String xslFile, JComboBox quantObj) {
        int quant = quantObj.getSelectedIndex();
        if (quant > 0 && quant <= 5) {
            try {
                ReportRenderer.print(data, xslFile, _printerJob, quant, "/fop/userconfig.xml");
            } catch (ReportException ex) {
                Messenger.ShowError(ex);
            }
        }
    }

    /**
     * The suggested file name is the title, plus " - " and the order name when that is not empty.
     * A null file means the chooser was cancelled, and any exception is shown to the user.
     */
    private void toPDF(String xslFile, String pdfName) {
        try {
            File f = FileChooser.chooseFile(this, pdfName + (worderName != null && worderName.length() > 0 ? " - " + worderName : ""), ".pdf");
            if (f != null) {

                FileOutputStream fileOut = new FileOutputStream(f);
                ReportRenderer.toPDF(data, xslFile, fileOut, "/fop/userconfig.xml");
                fileOut.close();

            }
        } catch (Exception e) {

            Messenger.ShowError(e);
        }
    }

    /**
     * A number is reserved only when none has been reserved yet, none was assigned before the
     * dialog opened, the profile uses sequential invoice numeration, and the document uses invoice
     * numeration.
     */
    private void checkInvoiceNo(DocumentProfile doc) {
        // если требуется сквозная нумерация для счетов и номер счета еще не присвоен
        if (invoiceNo == null && !invoiceNoAssigned && BellarelProfileXML.NumerationType.SEQUENTIALLY.equals(invoiceNumeration) && DocumentProfile.Numeration.INVOICE.equals(doc.getNumeration())) {
            if (invoiceNo == null) {
                //засечка номер для счета
                invoiceNo = BellaRelUtils.reserveDocumentNo(BellaRelUtils.DocumentsFamily.INVOICE);
            }

            if (invoiceNo != null) {

                // The number is written to WorkOrder/invoiceNo as a one-value vector; if either
                // element is missing, the reserved number is kept but not shown in the output.
                ReportElement orderElement = data.getElementByName("WorkOrder");
                if (orderElement != null) {
                    ReportElement invoiceElement = orderElement.getElementByName("invoiceNo");
                    if (invoiceElement != null) {
                        Vector v = new Vector();
                        v.add(invoiceNo);
                        invoiceElement.setValues(v);
                    }
                }
            }

        }
    }

    /**
     * Writes the report XML out through debugSrc, then for each row reserves an invoice number
     * only when that row will print, before printing it. Any Throwable is shown and turned into
     * false, so the caller returns to the controls card.
     */
    boolean doPrint() {

        try {
            debugSrc(null, data.toXML());
            for (JComboBox quant : quantities) {
                DocumentProfile doc = (DocumentProfile) quant.getClientProperty(DocProperties.DOCUMENT);
                if (quant.getSelectedIndex() > 0 && quant.getSelectedIndex() <= 5) {
                    checkInvoiceNo(doc);
                }
                print(doc.getXSLTemplate(), quant);
            }
            return true;
        } catch (Throwable e) {
            Messenger.ShowError(e);
            return false;
        }
    }

    /**
     * Relies on the CardLayout set in initComponents; the names must match those used when the
     * cards were added.
     */
    private void showCard(final String cardName) {
        ((java.awt.CardLayout) getContentPane().getLayout()).show(getContentPane(), cardName);
    }

    /**
     * Builds MAX + 1 entries; with 5 these are the do-not-print text, then "1 " through "5 "
     * followed by the print text.
     */
    private ComboBoxModel createQuantComboBoxModel() {
        String[] quantList = new String[MAX_PAGES_QUANT_TO_PRINT + 1];
        for (int i = 0; i <= MAX_PAGES_QUANT_TO_PRINT; i++) {
            quantList[i] = i == 0 ? texts.getString("bellarel.WOrderPrint.comboBoxDontPrint") : (Integer.toString(i) + " " + texts.getString("bellarel.WOrderPrint.comboBoxPrint"));
        }
        return new javax.swing.DefaultComboBoxModel(quantList);
    }

    /**
     * The duplex checkbox is shown only when the selected service supports Sides.DUPLEX; with no
     * job or no service, it is hidden and the label is left unchanged.
     */
    private void refreshSelectedPrintServiceName() {
        _printerJob = SelectPrinter.getPrinterJob();
        if (_printerJob != null && _printerJob.getPrintService() != null) {
            selectedPrintServiceNameLabel.setText(_printerJob.getPrintService().getName());

            jCheckBoxTwoSidedPrinting.setVisible(_printerJob.getPrintService().isAttributeValueSupported(Sides.DUPLEX, null, null));
            System.out.println("isAttributeValueSupported(Sides.DUPLEX) --- " + _printerJob.getPrintService().isAttributeValueSupported(Sides.DUPLEX, null, null));

        } else {
            jCheckBoxTwoSidedPrinting.setVisible(false);
            System.out.println("--- jCheckBoxTwoSidedPrinting.setVisible(false); ---");

        }
    }

    /**
     * Null unless this dialog reserved a number.
     */
    public Integer getInvoiceNo() {
        return invoiceNo;
    }

    /**
     * Takes the first value of Customer/id; a missing element throws, and the email handler's
     * catch reports it.
     */
    private Integer getCustomerId() {
        return (Integer) data.getElementByName("Customer").getElementByName("id").getValues().get(0);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Grid rows used here: 3 for the current printer caption, 4 for the service name, 5 for
        // the select printer button, 6 for duplex, 100 for the button row and 101 for cancel. Two
        // cards are added: CONTROLS and STATUS.
        mainPanel = new javax.swing.JPanel();
        selectPrinterButton = new javax.swing.JButton();
        selectedPrinterLbel = new javax.swing.JLabel();
        selectedPrintServiceNameLabel = new javax.swing.JLabel();
        bottomButtonsPanel = new javax.swing.JPanel();
        cancelButton = new javax.swing.JButton();
        buttonsPanel = new javax.swing.JPanel();
        clearButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        sendEmailButton = new javax.swing.JButton();
        jCheckBoxTwoSidedPrinting = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        status0 = new javax.swing.JLabel();
        status1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(texts.getString("bellarel.WOrderPrint.title"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        getContentPane().setLayout(new java.awt.CardLayout());

        mainPanel.setLayout(new java.awt.GridBagLayout());

        selectPrinterButton.setText(texts.getString("bellarel.WOrderPrint.selectPrinter"));
        selectPrinterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectPrinterButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        mainPanel.add(selectPrinterButton, gridBagConstraints);

        selectedPrinterLbel.setFont(new Font("Lucida Sans", 0, 12));
        selectedPrinterLbel.setText(texts.getString("bellarel.WOrderPrint.currentPrinter"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        mainPanel.add(selectedPrinterLbel, gridBagConstraints);

        selectedPrintServiceNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selectedPrintServiceNameLabel.setMaximumSize(new java.awt.Dimension(500, 25));
        selectedPrintServiceNameLabel.setMinimumSize(new java.awt.Dimension(200, 25));
        selectedPrintServiceNameLabel.setPreferredSize(new java.awt.Dimension(200, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        mainPanel.add(selectedPrintServiceNameLabel, gridBagConstraints);

        bottomButtonsPanel.setMinimumSize(new java.awt.Dimension(321, 41));
        bottomButtonsPanel.setPreferredSize(new java.awt.Dimension(321, 41));
        // FlowLayout alignment 2 is FlowLayout.RIGHT, so cancel sits at the right edge.
        bottomButtonsPanel.setLayout(new java.awt.FlowLayout(2));

        cancelButton.setText(texts.getString("bellarel.buttons.stdButtonCancel.text"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        bottomButtonsPanel.add(cancelButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 101;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(bottomButtonsPanel, gridBagConstraints);

        clearButton.setText(texts.getString("bellarel.WOrderPrint.buttonClear"));
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(clearButton);

        printButton.setText(texts.getString("bellarel.buttons.stdButtonPrint.text"));
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(printButton);

        sendEmailButton.setText(texts.getString("bellarel.WOrderPrint.sendEmail"));
        sendEmailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendEmailButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(sendEmailButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 100;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        mainPanel.add(buttonsPanel, gridBagConstraints);

        jCheckBoxTwoSidedPrinting.setText(texts.getString("bellarel.WOrderPrint.checkBox"));
        jCheckBoxTwoSidedPrinting.setHorizontalAlignment(SwingConstants.CENTER);
        jCheckBoxTwoSidedPrinting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxTwoSidedPrintingActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        mainPanel.add(jCheckBoxTwoSidedPrinting, gridBagConstraints);

        // The card names added here are the ones showCard switches between.
        getContentPane().add(mainPanel, "CONTROLS");

        jPanel2.setLayout(new BorderLayout());

        jPanel4.setLayout(new GridLayout(0, 1));

        status0.setHorizontalAlignment(SwingConstants.CENTER);
        // Shown on the STATUS card while printing runs.
        status0.setText("Подготовка к печати");
        status0.setVerticalAlignment(SwingConstants.BOTTOM);
        jPanel4.add(status0);

        status1.setFont(new Font("Lucida Sans", 0, 12));
        status1.setHorizontalAlignment(SwingConstants.CENTER);
        status1.setText(". . .");
        status1.setVerticalAlignment(SwingConstants.TOP);
        jPanel4.add(status1);

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, "STATUS");

        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>                        

    /**
     * Index 0 is the do-not-print entry, so this deselects every document.
     */
    private void clearButtonActionPerformed(ActionEvent evt) {
        for (JComboBox quant : quantities) {
            quant.setSelectedIndex(0);
        }
    }

    /**
     * Re-reads the printer job afterwards so the service label and duplex checkbox match the
     * current selection.
     */
    private void selectPrinterButtonActionPerformed(ActionEvent evt) {
        new SelectPrinter(this).setVisible(true);
        refreshSelectedPrintServiceName();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        closeDialog(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Switches to STATUS while printing; on success the dialog closes, and on failure the controls
     * come back so the user can retry.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        if (data != null) {
            showCard("STATUS");
            if (doPrint()) {
                closeDialog(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            } else {
                showCard("CONTROLS");
            }
        }
    }

    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * For each row with 1 to 5 copies, reserves an invoice number if needed, then renders one PDF
     * to a temp file, reads its bytes and deletes the file. The copy count only decides whether a
     * row is included. The customer email form opens only when at least one attachment was made,
     * and any exception is shown to the user.
     */
    private void sendEmailButtonActionPerformed(ActionEvent evt) {
        try {
            List<EmailAttachment> attachments = new ArrayList();
            /* имитация печати в PDF */
            for (JComboBox quant : quantities) {
                if (quant.getSelectedIndex() > 0 && quant.getSelectedIndex() <= 5) {
                    DocumentProfile doc = (DocumentProfile) quant.getClientProperty(DocProperties.DOCUMENT);
                    checkInvoiceNo(doc);
                    String pdfName = texts.getString(doc.getTitleKey());
                    pdfName = pdfName + (worderName != null && worderName.length() > 0 ? " - " + worderName : "");
                    // The title is used as the temp file prefix; a title shorter than three
                    // characters makes createTempFile throw IllegalArgumentException, which the
                    // catch below reports.
                    File f = File.createTempFile(pdfName, ".pdf");
                    FileOutputStream fileOut = new FileOutputStream(f);
                    ReportRenderer.toPDF(data, doc.getXSLTemplate(), fileOut, "/fop/userconfig.xml");
                    fileOut.close();
                    byte[] fileContent = Files.readAllBytes(Paths.get(f.toURI()));
                    f.delete();
                    attachments.add(new PdfAttachment(pdfName + ".pdf", fileContent));
                }
            }
            if (!attachments.isEmpty()) {
                (new CustomerSendEmail()).open(this, this.getCustomerId(), attachments);
            }

        } catch (Exception e) {
            Messenger.ShowError(e);
        }

    }

    /**
     * Stores the checkbox state in the shared static flag, then re-reads the printer job and
     * duplex support.
     */
    private void jCheckBoxTwoSidedPrintingActionPerformed(ActionEvent evt) {
        TwoSidedPrinting = jCheckBoxTwoSidedPrinting.isSelected();
        refreshSelectedPrintServiceName();
    }

    // Variables declaration - do not modify                     
    private javax.swing.JPanel bottomButtonsPanel;
    /**
     * Holds clear, print and email, and also cancel when fitToAppProps has moved it here.
     */
    private javax.swing.JPanel buttonsPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton clearButton;
    private javax.swing.JCheckBox jCheckBoxTwoSidedPrinting;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton printButton;
    private javax.swing.JButton selectPrinterButton;
    private javax.swing.JLabel selectedPrintServiceNameLabel;
    private javax.swing.JLabel selectedPrinterLbel;
    private javax.swing.JButton sendEmailButton;
    private javax.swing.JLabel status0;
    private javax.swing.JLabel status1;
    // End of variables declaration                   
}
