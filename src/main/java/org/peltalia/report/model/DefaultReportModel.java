/*
 * Holds the XML data and the XSL stylesheet for a report as StreamSources, set from strings,
 * files, streams, URLs or report elements and returned unchanged by the getters. Report elements
 * are turned into XML by ReportUtils.makeXML before being stored as a string source. Each setter
 * replaces the previous source of its kind.
 */
package org.peltalia.report.model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Vector;

import javax.xml.transform.stream.StreamSource;

import org.peltalia.report.util.ReportUtils;

public class DefaultReportModel extends ReportModel
{
    private StreamSource xmlSource;
    private StreamSource xslSource;
    private File xslFile;

    public DefaultReportModel()
    {}

    public void setXMLSource(String source)
    {
        try
        {
            // The XML text is stored as UTF-8 bytes; every Java platform supports that charset, so
            // the empty handler is not reached.
            xmlSource = new StreamSource(new ByteArrayInputStream(source.getBytes("utf-8")));
        }
        catch (UnsupportedEncodingException ex)
        {
        }
    }

    public void setXSLSource(String source)
    {
        // The stylesheet string is kept as characters through a reader, so no charset conversion
        // applies.
        xslSource = new StreamSource(new StringReader(source));
    }

    public void setXMLSource(File source)
    {
        xmlSource = new StreamSource(source);
    }

    public void setXSLSource(File source)
    {
        xslSource = new StreamSource(source);
    }


    public void setXSLSource(InputStream inputStream)
    {
        xslSource = new StreamSource(inputStream);
    }

    public void setXSLSource(InputStream inputStream, String URL)
    {
        xslSource = new StreamSource(inputStream, URL);
    }

    public void setXSLSource(URL url)
    {
        xslSource = new StreamSource(url.toString());
    }

    public void setXSLSourceURL(String URL)
    {
        xslSource = new StreamSource(URL);
    }

    public StreamSource getXSLSource()
    {
        return xslSource;
    }

    public StreamSource getXMLSource()
    {
        return xmlSource;
    }

    public void setXMLSource(Vector objects)
    {
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < objects.size(); i++ )
            sb.append(ReportUtils.makeXML((ReportElement)objects.elementAt(i)));
        // Elements are appended in order with nothing around them, so two elements give two
        // top-level XML fragments in one source.
        setXMLSource(sb.toString());
    }

    public void setXMLSource(ReportElement object)
    {
        setXMLSource(ReportUtils.makeXML(object));
    }

    /**
     * Получить файл XSL трансформации.
     * Если файл трансформации создан не был, метод вернет null.
     * @return File
     */
    public File getXSLFile()
    {
        return xslFile;
    }
}
