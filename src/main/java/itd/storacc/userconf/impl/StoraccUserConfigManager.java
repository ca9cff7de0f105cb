/*
 * Creates, on first getInstance call, a single manager for per-user settings. Its constructor
 * makes a directory in the user's home, creates two empty properties files in it if they are
 * absent, and builds the column-width and dialog-size managers on those files. The getters return
 * those managers. An IOException during setup is logged, and any manager not yet built by then
 * stays null.
 */
package itd.storacc.userconf.impl;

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

public class StoraccUserConfigManager implements UserConfigManager
{

    private static final Logger LOG = Logger.getLogger(StoraccUserConfigManager.class.getName());

    private String userConfigDirectory;

    private static StoraccUserConfigManager manager;

    private Path userConfigDirectoryPath;
    private Path columnPreferencesPath;
    private Path dialogSizePreferencesPath;

    private ColumnWidthManager columnWidthManager;
    private SearchDialogSizeManager searchDialogSizeManager;

    private StoraccUserConfigManager()
    {
        try
        {
            // The directory name joins ".bellarel-" with the "company" application property. For
            // example, home /home/user and company "demo" give /home/user/.bellarel-demo.
            userConfigDirectory = System.getProperty("user.home") + FileSystems.getDefault().getSeparator() + ".bellarel-" + ApplicationProperties.getApplicationProperty("company");
            userConfigDirectoryPath = Paths.get(userConfigDirectory);

            if (!Files.exists(userConfigDirectoryPath))
            {
                Files.createDirectories(userConfigDirectoryPath);
            }

            // Column properties load first. If they throw, dialog-size loading is skipped and
            // getSearchDialogSizeManager returns null.
            loadColumnProperties();
            loadDialogSizeProperties();
        }
        catch (IOException ex)
        {
            LOG.log(Level.SEVERE, "exception during initialization of user configs", ex);
        }
    }

    /**
     * The first call runs the constructor, and every later call returns that same instance.
     */
    public static StoraccUserConfigManager getInstance()
    {
        if (manager == null)
        {
            manager = new StoraccUserConfigManager();
        }
        return manager;
    }

    private void loadColumnProperties() throws IOException
    {
        columnPreferencesPath = Paths.get(userConfigDirectory, "storacc-column-preferences.properties");

        // The empty file is created so that the manager's FileInputStream finds it on first run.
        if (!Files.exists(columnPreferencesPath))
        {
            Files.createFile(columnPreferencesPath);
        }

        columnWidthManager = new StoraccColumnWidthManager(columnPreferencesPath.toString());
    }

    @Override
    public ColumnWidthManager getColumnWidthManager()
    {
        return columnWidthManager;
    }

    @Override
    public SearchDialogSizeManager getSearchDialogSizeManager()
    {
        return searchDialogSizeManager;
    }

    private void loadDialogSizeProperties() throws IOException
    {
        dialogSizePreferencesPath = Paths.get(userConfigDirectory, "storacc-dialog-size-preferences.properties");

        if (!Files.exists(dialogSizePreferencesPath))
        {
            Files.createFile(dialogSizePreferencesPath);
        }

        searchDialogSizeManager = new StoraccSearchDialogSizeManager(dialogSizePreferencesPath.toString());
    }

}
