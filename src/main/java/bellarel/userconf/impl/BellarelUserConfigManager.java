/*
 * Builds one shared instance on demand. It prepares a per-user settings folder and hands out the
 * two file-backed managers. The constructor forms the folder path from the user's home directory
 * and the "company" application property, and creates the folder and both properties files if they
 * are absent. It then builds a column-width manager and a dialog-size manager over those files. If
 * any I/O step fails, the error is only logged, and any manager not yet built stays null.
 */
package bellarel.userconf.impl;

import itd.resources.ApplicationProperties;
import itd.resources.userconf.ColumnWidthManager;
import itd.resources.userconf.SearchDialogSizeManager;
import itd.resources.userconf.UserConfigManager;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Реализация сохранения пользовательских настроек. Singleton
 *
 */
public class BellarelUserConfigManager implements UserConfigManager {
  private static final Logger LOG = Logger.getLogger(BellarelUserConfigManager.class.getName());
  
  private String userConfigDirectory; // dir to keep all stuff
  private static BellarelUserConfigManager manager;
  private Path userConfigDirectoryPath;
  private Path columnPreferencesPath;
  private Path dialogSizePreferencesPath;
  private ColumnWidthManager columnWidthManager;
  private SearchDialogSizeManager searchDialogSizeManager;

  private BellarelUserConfigManager() {
    try {
      // With home /home/u and company X this gives /home/u/.bellarel-X.
      userConfigDirectory = System.getProperty("user.home") + FileSystems.getDefault().getSeparator() + ".bellarel-" + ApplicationProperties.getApplicationProperty("company");
      userConfigDirectoryPath = Paths.get(userConfigDirectory);
      // createDirectories also creates any missing parent folders.
      if (! Files.exists(userConfigDirectoryPath))
        Files.createDirectories(userConfigDirectoryPath);
      // Column files are set up before dialog files, so an IOException in the first step skips the
      // second and leaves searchDialogSizeManager null.
      loadColumnProperties();
      loadDialogSizeProperties();
    } catch (IOException ex) {
      LOG.log(Level.SEVERE, "exception during initialization of user configs", ex);
    }

  }

  @Override
  public SearchDialogSizeManager getSearchDialogSizeManager() {
    return searchDialogSizeManager;
  }

  /**
   * Builds the instance on the first call and returns the same one afterwards.
   */
  public static BellarelUserConfigManager getInstance() {
    if (manager == null)
      manager = new BellarelUserConfigManager();
    return manager;
  }

  private void loadColumnProperties() throws IOException {
    columnPreferencesPath = Paths.get(userConfigDirectory, "column-preferences.properties");
    // The file is created empty so that the manager's FileInputStream finds it; an empty file
    // loads as no stored widths.
    if (! Files.exists(columnPreferencesPath))
      Files.createFile(columnPreferencesPath);
    columnWidthManager = new BellarelColumnWidthManager(columnPreferencesPath.toString());
  }
  
  private void loadDialogSizeProperties() throws IOException {
    dialogSizePreferencesPath = Paths.get(userConfigDirectory, "dialog-size-preferences.properties");
    // Same pattern as for columns: an empty file means no saved dialog sizes.
    if (! Files.exists(dialogSizePreferencesPath))
      Files.createFile(dialogSizePreferencesPath);
    searchDialogSizeManager = new BellarelSearchDialogSizeManager(dialogSizePreferencesPath.toString());
  }

  @Override
  public ColumnWidthManager getColumnWidthManager() {
    return columnWidthManager; 
  }
}
