/*
 * Read-only event that carries the name of a resized column and its new width.
 */
package itd.th;

public class ColumnResizedEvent {

    private String colName;
    private int width;

    public ColumnResizedEvent(String colName, int width) {
        this.colName = colName;
        this.width = width;
    }

    public String getColName() {
        return colName;
    }

    public int getWidth() {
        return width;
    }
}
