/*
 * Keeps search dialog sizes in a Properties map under two keys per dialog id, loaded from a file
 * when the object is built. setSize changes only the map in memory. Nothing reaches the file until
 * storeData writes the whole map, so callers must call storeData to keep their changes.
 */
package bellarel.userconf.impl;

import itd.resources.userconf.DialogSize;
import itd.resources.userconf.SearchDialogSizeManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BellarelSearchDialogSizeManager implements SearchDialogSizeManager {
  /**
   * Records go to the logger named after BellarelColumnWidthManager, so both classes log under one
   * name.
   */
  private static final Logger LOG = Logger.getLogger(BellarelColumnWidthManager.class.getName());
  
  private Properties dialogSizeProperties = new Properties();
  private String propertiesPath;
  
  public BellarelSearchDialogSizeManager(String pPropertiesPath) {
    propertiesPath = pPropertiesPath;
    try (InputStream is = new FileInputStream(pPropertiesPath)) {
      dialogSizeProperties.load(is);
    } catch (IOException ex) {
      LOG.log(Level.SEVERE, "error loading column properties", ex);
    }
  }
  
  @Override
  public void setSize(String searchDialogId, DialogSize dialogSize) {
    // For id "search" and a size of 800 by 600, this stores search.width=800 and
    // search.height=600.
    dialogSizeProperties.setProperty(searchDialogId + ".width", String.valueOf(dialogSize.getWidth()));
    dialogSizeProperties.setProperty(searchDialogId + ".height", String.valueOf(dialogSize.getHeight()));
  }

  @Override
  public DialogSize getSize(String searchDialogId) {
    String width = dialogSizeProperties.getProperty(searchDialogId + ".width");
    String height = dialogSizeProperties.getProperty(searchDialogId + ".height");
    // Both keys must be present; if only one was stored, the saved size is ignored and null is
    // returned.
    if (width != null && height != null) {
      // Unlike the column width manager, a non-numeric stored value throws NumberFormatException
      // here.
      return new DialogSize(Integer.parseInt(width), Integer.parseInt(height));
    } else {
      return null;
    }
  }

  @Override
  public void storeData() {
    // Opening the stream empties the file first, then every entry in the map is written back.
    try (OutputStream os = new FileOutputStream(propertiesPath)) {
      dialogSizeProperties.store(os, null);
    } catch (IOException ex) {
      LOG.log(Level.SEVERE, "error saving dialogSize properties", ex);
    }
  }
  
}
