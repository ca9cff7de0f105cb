/*
 * Keeps table column widths in a properties map that is loaded once from the file at the given
 * path. Lookups are answered from memory. Each width change updates the map and rewrites the whole
 * file straight away, so no separate save call is needed.
 */
package itd.storacc.userconf.impl;

import itd.resources.userconf.ColumnWidthManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StoraccColumnWidthManager implements ColumnWidthManager
{

    private static final Logger LOG = Logger.getLogger(StoraccColumnWidthManager.class.getName());

    private Properties columnProperties = new Properties();
    private String propertiesPath;

    /**
     * Package-private. A missing or unreadable file is only logged, so a missing file leaves the
     * map empty and every lookup returns null until widths are set.
     */
    StoraccColumnWidthManager(String propertiesPath)
    {
        this.propertiesPath = propertiesPath;
        try
        {
            try (InputStream is = new FileInputStream(propertiesPath))
            {
                columnProperties.load(is);
            }
        }
        catch (IOException ex)
        {
            LOG.log(Level.SEVERE, "error loading column properties", ex);
        }
    }

    @Override
    public Integer getWidth(String colName)
    {
        String colWidth = columnProperties.getProperty(colName);
        try
        {
            // A missing key and a value that is not a plain decimal int, such as "12px", both give
            // null, so callers get no width rather than an exception.
            if (colWidth == null)
            {
                return null;
            }
            return Integer.parseInt(colWidth);
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }

    @Override
    public void setWidth(String colName, int width)
    {
        try
        {
            // Opening the stream truncates the file before the new value is set. store then writes
            // back every entry in the map, not only this column, so earlier widths survive the
            // rewrite.
            try (OutputStream os = new FileOutputStream(propertiesPath))
            {
                LOG.log(Level.INFO, "setting width {0} for {1}", new Object[]
                {
                    width, colName
                });
                columnProperties.setProperty(colName, String.valueOf(width));
                columnProperties.store(os, null);
            }
        }
        catch (IOException ex)
        {
            LOG.log(Level.SEVERE, "error saving column properties", ex);
        }
    }

}
