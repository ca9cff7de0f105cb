/*
 * Keeps column widths in a Properties map keyed by column name, loaded from a file when the object
 * is built. Each setWidth writes the whole map back to that same file at once. If loading fails,
 * the error is only logged and the map may stay empty, in which case getWidth returns null for
 * every column.
 */
package bellarel.userconf.impl;

import itd.resources.userconf.ColumnWidthManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Simple implementation of ColumnWidthManager */

public class BellarelColumnWidthManager implements ColumnWidthManager {

  private static final Logger LOG = Logger.getLogger(BellarelColumnWidthManager.class.getName());
  
  private Properties columnProperties = new Properties();
  private String propertiesPath;
  
  /**
   * The path is stored before loading, so setWidth can still create or overwrite the file even if
   * this load failed.
   */
  BellarelColumnWidthManager(String pPropertiesPath) {
    propertiesPath = pPropertiesPath;
    try (InputStream is = new FileInputStream(pPropertiesPath)) {
      columnProperties.load(is);
    } catch (IOException ex) {
      LOG.log(Level.SEVERE, "error loading column properties", ex);
    }
  }

  @Override
  public Integer getWidth(String colName) {
    String colWidth = columnProperties.getProperty(colName);
    try {
      // Null covers both an absent key and a value that is not a decimal integer, so "12px" gives
      // null instead of throwing.
      if (colWidth == null)
        return null; // no change
        else
      return Integer.parseInt(colWidth);
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  @Override
  public void setWidth(String colName, int width) {
    // If the file cannot be opened, the new width is not put in the map either, because
    // setProperty runs inside this try.
    try (OutputStream os = new FileOutputStream(propertiesPath)) {
      LOG.info("setting width " + width + " for " + colName);
      columnProperties.setProperty(colName, String.valueOf(width));
      columnProperties.store(os, null);
    } catch (IOException ex) {
      LOG.log(Level.SEVERE, "error saving column properties", ex);
    }
  }
  
}
