/*
 * Describes one table column: a name, plus flags for whether its cells are editable and whether it
 * is shown. The no-argument form gives an unnamed, read-only, visible column, and ObjRow uses the
 * flags to order and count columns.
 */
package org.peltalia.misha;

public class ObjColumn {
    String colName = "";
    boolean isEditable = false;
    boolean isVisible = true;
    
    public ObjColumn() {
        init("", false, true);
    }

    public ObjColumn(String columnName, boolean columnIsEditable) {
        init(columnName, columnIsEditable, true);
    }

    public ObjColumn(String columnName, boolean columnIsEditable, boolean columnIsVisible) {
        init(columnName, columnIsEditable, columnIsVisible);
    }
    
    public void init(String columnName, boolean editable, boolean visible) {
        colName = columnName;
        isEditable = editable;
        isVisible = visible;
    }
    
    public String getColumnName() {
        return colName;
    }
    
    public boolean isCellEditable() {
        return isEditable;
    }
    
    public boolean isCellVisible() {
        return isVisible;
    }
}
