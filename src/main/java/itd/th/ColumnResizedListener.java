/*
 * Callback that receives a ColumnResizedEvent with the resized column's name and width.
 */
package itd.th;

public interface ColumnResizedListener {
    public void onColumnResized(ColumnResizedEvent event);
}
