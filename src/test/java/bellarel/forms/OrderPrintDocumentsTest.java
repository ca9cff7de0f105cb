/*
 * Renders a sample order's report data through each configured print document's XSLT and FOP, both
 * to PDF and to plain text, and checks the rendered output. orderData builds the report tree with
 * row. text renders to plain text so the tests can search it for the order number, the amounts and
 * the spelled total. A second test renders a one-employee timesheet through the first configured
 * document. A third checks that an order profile reads its payment-time limit.
 */
package bellarel.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.peltalia.misha.report.draft.DraftReportData;
import org.peltalia.report.ReportRenderer;
import org.peltalia.report.model.ReportElement;

import bellarel.conf.BellarelI18nXML;
import bellarel.conf.DocumentProfile;
import bellarel.conf.OrderProfile;

/** Each document of i18n.xml renders the order's report XML (as WOrderEditor.printData builds it) through FOP. */
public class OrderPrintDocumentsTest {

    /**
     * Runs once before the tests. The expected strings, the spelled total among them, are
     * Ukrainian, so the locale is set before anything is rendered.
     */
    @BeforeClass
    public static void ukrainianLocaleAsWorkshopSetsIt() {
        Workshop.setLocale(null, null);
    }

    /**
     * Takes kv as alternating name and value pairs, each becoming a child element. For example,
     * row("Currency", "alias", "UAH") gives Currency with the child alias = UAH. An odd-length kv
     * makes kv[i + 1] run past the end of the array, and a non-String name fails the cast.
     */
    private static ReportElement row(String name, Object... kv) {
        ReportElement r = new ReportElement(name);
        for (int i = 0; i < kv.length; i += 2) {
            r.addValue(new ReportElement((String) kv[i], kv[i + 1]));
        }
        return r;
    }

    /** The order: two jobs, a stock component and a customer's part; element names as in WOrderEditor.printData. */
    private static DraftReportData orderData() {
        DraftReportData data = new DraftReportData();
        data.addValue(row("WorkOrder", "name", "14-7731", "openDate", "01.12.26", "invoiceNo", "4411", "autoModel", "Passat"));
        data.addValue(row("Customer", "id", 5, "name", "Петренко Іван"));
        data.addValue(row("Currency", "alias", "UAH"));
        ReportElement jobs = new ReportElement("Jobs");
        // The gross line totals are 350.00 and 2 × 125.00 = 250.00. The price_w_VAT columns hold
        // them divided by 1.2, for example 250.00 / 1.2 = 208.3333, matching the VAT of 20 added
        // below.
        jobs.addValue(row("ObjArrTableModelRow", "Робота", "Заміна мастила", "шт_", 1, "ціна_зі_знижкою", "350.00", "разом", "350.00",
                "price_w_VAT", "291.6667", "resultPrice_w_VAT", "291.6667"));
        jobs.addValue(row("ObjArrTableModelRow", "Робота", "Діагностика ходової", "шт_", 2, "ціна_зі_знижкою", "125.00", "разом", "250.00",
                "price_w_VAT", "104.1667", "resultPrice_w_VAT", "208.3333"));
        data.addValue(jobs);
        ReportElement comps = new ReportElement("StockComponents");
        comps.addValue(row("ObjArrTableModelRow", "Комплектующие_full", "Фільтр OC-90", "К-во", 1, "Цена", "180.00", "Сумма", "180.00",
                "price_w_VAT", "150.0000", "resultPrice_w_VAT", "150.0000"));
        data.addValue(comps);
        ReportElement parts = new ReportElement("Parts");
        // The customer's own part has a name and a quantity but no price.
        parts.addValue(row("ObjArrTableModelRow", "Запчасти", "Колодки клієнта", "К-во", 4));
        data.addValue(parts);
        // 780.00 is 350.00 + 250.00 + 180.00, and 650.00 is 780.00 / 1.2.
        data.addValue(new ReportElement("TotalValue_w_VAT", "650.00"));
        data.addValue(new ReportElement("TotalValue", "780.00"));
        // The spelled total comes from the UAH currency's own spelling. Every document check below
        // expects this text to read as the Ukrainian phrase listed there.
        data.addValue(new ReportElement("TotalValueString", BellarelI18nXML.getIntance().getCurrency("UAH").spell(780.0)));
        data.addValue(new ReportElement("VAT", 20.0));
        // The templates also read the bundle's texts from the data, so they are appended last, as
        // the editor does.
        WOrderEditor.appendTextsFromTextBundle(data, "i18n", "bellarel-print");
        return data;
    }

    /**
     * Runs the XSLT template into FOP's plain-text renderer, configured from /fop/userconfig.xml,
     * and decodes the output as UTF-8. The result can then be searched for values without parsing
     * PDF.
     */
    private static String text(DraftReportData data, String xsl) throws Exception {
        FopFactory fopFactory = FopFactory.newInstance();
        fopFactory.setUserConfig(OrderPrintDocumentsTest.class.getResource("/fop/userconfig.xml").toExternalForm());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance()
                .newTransformer(new StreamSource(OrderPrintDocumentsTest.class.getResource(xsl).toString()))
                .transform(new StreamSource(new StringReader(data.toXML())),
                        new SAXResult(fopFactory.newFop(MimeConstants.MIME_PLAIN_TEXT, out).getDefaultHandler()));
        return out.toString("UTF-8");
    }

    @Test
    public void everyOrderDocumentRendersToPdfWithTheOrdersNumbersAndTotals() throws Exception {
        DraftReportData data = orderData();
        int n = 0;
        for (DocumentProfile doc : BellarelI18nXML.getIntance().getDocuments()) {
            // Skips documents that are not printable, and documents of print type "0", such as the
            // timesheet rendered in the next test.
            if (!doc.isPrintable() || "0".equals(doc.getTypeDocForPrint())) {
                continue;
            }
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            ReportRenderer.toPDF(data, doc.getXSLTemplate(), pdf, "/fop/userconfig.xml");
            // Reading the bytes as ISO-8859-1 maps each byte to one character, so the %PDF header
            // and the embedded font name can be searched as text.
            assertTrue(doc.getAlias(), pdf.toString("ISO-8859-1").startsWith("%PDF")
                    && pdf.toString("ISO-8859-1").contains("DejaVuSans")); // the Cyrillic font of fop/userconfig.xml
            String txt = text(data, doc.getXSLTemplate());
            // Invoice documents must show the invoice number 4411 and the divided prices, for
            // example 208.3333 for the two diagnostics jobs. The other documents must show the
            // order name 14-7731 and the gross 250.00 and 180.00. All of them must show the total
            // 780.00 and its spelled form.
            boolean invoice = DocumentProfile.Numeration.INVOICE.equals(doc.getNumeration()); // numbered and priced without VAT
            for (String s : new String[] {invoice ? "4411" : "14-7731", invoice ? "208.3333" : "250.00", invoice ? "150.0000" : "180.00", "780.00",
                    "Сімсот вісімдесят грн. 00 коп."}) {
                assertTrue(doc.getAlias() + " lacks " + s, txt.contains(s));
            }
            n++;
        }
        // At least three documents must have been checked, so an empty or fully skipped document
        // list cannot pass.
        assertTrue(n >= 3);
    }

    @Test
    public void monthTimesheetRendersWithItsShiftsAndTotals() throws Exception {
        // the section thTimesheetWestFilter.printData builds: header, one <date> a day, a row an employee
        ReportElement sheet = row("TimeSheet", "header", "Табель з 01.12.2026 по 02.12.2026", "numberOfDateColumns", 2);
        // Two dates match numberOfDateColumns = 2. Each day also gets one shiftElement in the
        // employee row, and the second day's half-shift value is empty.
        sheet.addValue(row("date", "день", "1.12"));
        sheet.addValue(row("date", "день", "2.12"));
        ReportElement emp = row("ObjArrTableModelRow", "Посада", "Слюсар", "ПІП", "Коваль Петро", "ДатаПрийому", "01.03.2020", "СтажРоботи", 6);
        emp.addValue(row("shiftElement", "зм", "1", "пзм", "0.5"));
        emp.addValue(row("shiftElement", "зм", "1", "пзм", ""));
        emp.addValue(new ReportElement("змВсього", "2"));
        emp.addValue(new ReportElement("пзмВсього", "0.5"));
        emp.addValue(new ReportElement("ВідпрацьованоДнів", 2));
        sheet.addValue(emp);
        DraftReportData data = new DraftReportData();
        data.addValue(sheet);
        WOrderEditor.appendTextsFromTextBundle(data, "i18n", "bellarel-print");
        DocumentProfile doc = BellarelI18nXML.getIntance().getDocuments().get(0); // OrderPrintDialog's typeDetail 0 takes the first
        // The first document must be of print type "0", the type the previous test skips.
        assertTrue("0".equals(doc.getTypeDocForPrint()));
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        ReportRenderer.toPDF(data, doc.getXSLTemplate(), pdf, "/fop/userconfig.xml");
        assertTrue(pdf.toString("ISO-8859-1").startsWith("%PDF"));
        String txt = text(data, doc.getXSLTemplate());
        for (String s : new String[] {"Табель з 01.12.2026 по 02.12.2026", "Коваль", "Слюсар", "0.5", "1.12"}) {
            assertTrue("timesheet lacks " + s, txt.contains(s));
        }
    }

    /**
     * The order profile reads the limit from its payment-time-limit attribute as an integer, so
     * "14" gives 14.
     */
    @Test
    public void theInvoicesLastPaymentDayIsTheProfilesPaymentTimeLimitAfterItsDate() {
        // WOrderEditor.printData adds getOrderPaymentTimeLimit days to the invoice date for "invoiceLastDate"
        assertEquals(14, new OrderProfile(new Element("order").setAttribute("style", "new").setAttribute("payment-time-limit", "14"))
                .getPaymentTimeLimit());
    }
}
