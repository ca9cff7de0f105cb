/*
 * Gives access to the column-width and search-dialog-size managers of the user configuration.
 */
package itd.resources.userconf;

public interface UserConfigManager {
    public ColumnWidthManager getColumnWidthManager();
    public SearchDialogSizeManager getSearchDialogSizeManager();
}
