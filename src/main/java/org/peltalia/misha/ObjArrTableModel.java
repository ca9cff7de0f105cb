/*
 * Adapts an array of ObjRow objects to a Swing table model, one array element per table row.
 * Column count, names, classes and editability all come from the first row, so every row is read
 * as sharing that row's column layout. Replacing the array fires a structure change so attached
 * tables rebuild their columns.
 */
package org.peltalia.misha;

import javax.swing.table.DefaultTableModel;

public class ObjArrTableModel extends DefaultTableModel {
    /**
     * Null until rows are set; isEmpty treats null and a zero-length array alike.
     */
    ObjRow[] rows = null;
    
    public ObjArrTableModel() {
    }
    
    public ObjArrTableModel(ObjRow[] newRows) {
        setRows(newRows);
    }
    
    public void setRows(ObjRow[] newRows) {
        rows = newRows;
        fireTableStructureChanged();
    }
    
    public ObjRow[] getRows() {
        return rows;
    }
    
    public boolean isEmpty() {
        return ((rows==null)||(rows.length==0));
    }
            
    public int getTotalColumnCount() {
        if (isEmpty()) return 0;
        else return rows[0].getTotalColumnCount();
    }
    
    public int getColumnCount() {
        if (isEmpty()) return 0;
        else return rows[0].getColumnCount();
    }
    
    public int getRowCount() {
        if (isEmpty()) return 0;
        else return rows.length;
    }
    
    public String getColumnName(int colNo) {
        if (isEmpty()) return "";
        else return rows[0].getColumnName(colNo);
    }
    
    /**
     * A row index at or past the array length yields null instead of an exception.
     */
    public Object getValueAt(int rowNo, int colNo) {
        if (rowNo<rows.length) return rows[rowNo].getValueAt(colNo);
        else return null;
    }
    
    public Class getColumnClass(int colNo) {
        if (isEmpty()) return Object.class;
        else return rows[0].getColumnClass(colNo);
    }
    
    /**
     * Editability depends only on the column, as reported by the first row; rowNo is ignored.
     */
    public boolean isCellEditable(int rowNo, int colNo) {
        if (isEmpty()) return false;
        else return rows[0].isCellEditable(colNo);
    }
    
    public void setValueAt(Object value, int rowNo, int colNo) {
        if (rowNo<rows.length) {
            rows[rowNo].setValueAt(value, colNo);
            // Listeners are told only about this cell, after the row has stored the value.
            fireTableCellUpdated(rowNo, colNo);
        }
    }
}
