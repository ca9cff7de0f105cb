/*
 * Reads and stores a column width keyed by a unique name.
 */
package itd.resources.userconf;

public interface ColumnWidthManager {
    Integer getWidth(String uniqueName);

    void setWidth(String uniqueName, int width);
}
