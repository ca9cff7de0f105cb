/*
 * Renders report data with an XSLT stylesheet through Apache FOP, either to a caller's printer job
 * or as PDF into an output stream. The ReportElement overloads serialize the element with toXML,
 * resolve the stylesheet and optional FOP configuration as class-path resources, and delegate to
 * the Source overloads. Each call builds a fresh FopFactory and feeds the prepared sources to FOP
 * through ReportInputHandler. For printing, a PrinterJobRendererMaker registered on the user agent
 * makes FOP render with the given job wrapped in a logging proxy. I/O and SAX failures are
 * rethrown as ReportException with the original cause.
 */
package org.peltalia.report;

import java.awt.HeadlessException;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.cli.InputHandler;
import org.apache.fop.render.Renderer;
import org.apache.fop.render.print.PrintRenderer;
import org.apache.fop.render.print.PrintRendererMaker;
import org.apache.log4j.Logger;
import org.peltalia.report.exception.ReportException;
import org.peltalia.report.model.ReportElement;
import org.xml.sax.SAXException;

public class ReportRenderer
{
    private static final Logger LOG = Logger.getLogger(ReportRenderer.class);

    public static void print(ReportElement data, String xslResourceName, PrinterJob pj,
                             int quant, String configResourceName)
            throws ReportException
    {
        // Resource names go through Class.getResource on a class in this package, so a name
        // without a leading slash is looked up relative to org/peltalia/report. A null config name
        // leaves FOP on its defaults.
        print(new StreamSource(new StringReader(data.toXML())),
              new StreamSource(ReportInputHandler.class.getResource(xslResourceName).toString()),
              pj, quant,
              configResourceName != null ? ReportInputHandler.class.getResource(configResourceName).toExternalForm() : null);
    }

    public static void print(Source xmlSource, Source xslSource, PrinterJob pj,
                             int quant, String configURI)
            throws ReportException
    {
        try
        {
            // The copy count is set on the job before rendering and put back to 1 after a
            // successful render; if rendering throws, the job keeps the requested count.
            pj.setCopies(quant);

            // Create user agent and set the renderer bound to the printer job
            FopFactory fopFactory = FopFactory.newInstance();
            if (configURI != null)
            {
                // configURI is a URI string, such as the external form of a class-path URL, not a
                // plain file path.
                fopFactory.setUserConfig(configURI);
            }
            FOUserAgent userAgent = fopFactory.newFOUserAgent();

            PrintRendererMaker printRendererMaker = new PrinterJobRendererMaker(pj);
            // Registering this maker on the user agent makes the application/X-fop-print output
            // below go to the given job through the proxy.
            userAgent.getRendererFactory().addRendererMaker(printRendererMaker);

            // Prepare the transformation input
            ReportInputHandler handler = new ReportInputHandler(xmlSource, xslSource, null);

            // Transform and send the result to the printer
            handler.renderTo(userAgent, "application/X-fop-print", null);
            pj.setCopies(1);
        }
        catch (IOException | SAXException ex)
        {
            // The cause is kept so callers can inspect the underlying FOP or parser error.
            throw new ReportException("Can't print! " + ex.getMessage(), ex);
        }
    }

    public static void toPDF(ReportElement data, String xslResourceName, OutputStream out, String configResourceName)
            throws ReportException
    {
        toPDF(new StreamSource(new StringReader(data.toXML())),
              new StreamSource(ReportInputHandler.class.getResource(xslResourceName).toString()),
              out,
              configResourceName != null ? ReportInputHandler.class.getResource(configResourceName).toExternalForm() : null);
    }

    /**
    * Transforms the XML source with the XSL source and renders the result as PDF using FOP
    */
    public static void toPDF(Source xmlSource, Source xslSource, OutputStream out, String configURI) throws ReportException
    {
        try {
            // Construct a FopFactory, optionally with a configuration file
            FopFactory fopFactory = FopFactory.newInstance();
            if (configURI != null)
            {
                fopFactory.setUserConfig(configURI);
            }

            // No renderer maker is added here, so FOP uses its own PDF renderer writing to out.
            FOUserAgent userAgent = fopFactory.newFOUserAgent();

            // Prepare the transformation input
            InputHandler handler = new ReportInputHandler(xmlSource, xslSource, null);

            // Transform and write the PDF to the output stream
            handler.renderTo(userAgent, "application/pdf", out);
        }
        catch (IOException | SAXException e)
        {
            throw new ReportException("Can't create PDF document! " + e.getMessage(), e);
        }
    }

    /**
     * InputHandler that uses the given prepared XML and XSLT sources
     */
    private static class ReportInputHandler extends InputHandler
    {
        Source xmlSource;
        Source xslSource;

        public ReportInputHandler(Source xmlSource, Source xslSource, Vector params)
        {
            // No files are passed; createMainSource and createXSLTSource below hand FOP the
            // prepared sources instead.
            super(null, null, params);

            this.xmlSource = xmlSource;
            this.xslSource = xslSource;
        }

        protected Source createMainSource()
        {
            // The same Source object is returned every time, and a StreamSource over a reader or
            // stream can be read only once, so each handler serves one render.
            return xmlSource;
        }

        protected Source createXSLTSource()
        {
            return xslSource;
        }

    }

    /**
     * Proxy that logs print failures
     */
    private static class PrinterJobProxy extends PrinterJob
    {

        /**
         * Every method delegates to this job; only print adds behaviour.
         */
        private final PrinterJob printerJob;

        public PrinterJobProxy(PrinterJob printerJob)
        {
            this.printerJob = printerJob;
        }

        @Override
        public void setPrintable(Printable painter)
        {
            printerJob.setPrintable(painter);
        }

        @Override
        public void setPrintable(Printable painter, PageFormat format)
        {
            printerJob.setPrintable(painter, format);
        }

        @Override
        public void setPageable(Pageable document) throws NullPointerException
        {
            printerJob.setPageable(document);
        }

        @Override
        public boolean printDialog() throws HeadlessException
        {
            return printerJob.printDialog();
        }

        @Override
        public PageFormat pageDialog(PageFormat page) throws HeadlessException
        {
            return printerJob.pageDialog(page);
        }

        @Override
        public PageFormat defaultPage(PageFormat page)
        {
            return printerJob.defaultPage(page);
        }

        @Override
        public PageFormat validatePage(PageFormat page)
        {
            return printerJob.validatePage(page);
        }

        @Override
        public void print() throws PrinterException
        {
            try
            {
                printerJob.print();
            }
            catch (PrinterException e)
            {
                LOG.error("Can't print!", e);
                // Rethrown after logging so FOP and the caller still see the failure.
                throw e;
            }
        }

        @Override
        public void setCopies(int copies)
        {
            printerJob.setCopies(copies);
        }

        @Override
        public int getCopies()
        {
            return printerJob.getCopies();
        }

        @Override
        public String getUserName()
        {
            return printerJob.getUserName();
        }

        @Override
        public void setJobName(String jobName)
        {
            printerJob.setJobName(jobName);
        }

        @Override
        public String getJobName()
        {
            return printerJob.getJobName();
        }

        @Override
        public void cancel()
        {
            printerJob.cancel();
        }

        @Override
        public boolean isCancelled()
        {
            return printerJob.isCancelled();
        }
    }

    /**
     * Implementation of RendererMaker to create PrintRenderer provided by this application
     */
    private static class PrinterJobRendererMaker extends PrintRendererMaker
    {
        private final PrinterJob printerJob;

        public PrinterJobRendererMaker(PrinterJob printerJob)
        {
            // Wrapped once here, so every renderer this maker creates prints through the same
            // logging proxy.
            this.printerJob = new PrinterJobProxy(printerJob);
        }

        @Override
        public Renderer makeRenderer(FOUserAgent userAgent)
        {
            return new PrintRenderer(printerJob);
        }
    }

}
