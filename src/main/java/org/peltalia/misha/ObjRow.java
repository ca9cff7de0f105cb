/*
 * One table row: column descriptions plus a parallel array of values, read by ObjArrTableModel.
 * setColumns orders the columns with all visible ones first and maps each name to its position in
 * that order; name-based getters then use that position to index values directly. A value that is
 * a Method is invoked on the row with no arguments on each read, giving a computed column that
 * cannot be written. Zero Integer and Double values read as null, and the typed getters turn null
 * back into zero.
 */
package org.peltalia.misha;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ObjRow {
    protected ObjColumn[] columns = null;
    protected Object[] values = null;
    /**
     * Maps each column name to its visible-first position; visibleColumnsQuant is what the table
     * shows, and totalColumnsQuant also counts hidden columns.
     */
    protected HashMap columnsMap = null;
    protected int visibleColumnsQuant = 0;
    protected int totalColumnsQuant = 0;
    
    /**
     * A null column array becomes one visible column with an empty name; values are stored as
     * given and may be null.
     */
    public ObjRow(ObjColumn[] cols, Object[] vals) {
        setColumns((cols==null)?new ObjColumn[] {new ObjColumn()}:cols);
        values = vals;
    }
    
    /**
     * Visible columns get positions first, then hidden ones, each group in array order: columns a
     * (visible), b (hidden), c (visible) map to a=0, c=1, b=2, with two visible and three in
     * total.
     */
    public void setColumns(ObjColumn[] cols) {
        columns = cols;
        columnsMap = new HashMap();
        totalColumnsQuant = 0;
        for (int i=0; i<columns.length; i++) {
            if (columns[i].isCellVisible()) {
                columnsMap.put(columns[i].getColumnName(), new Integer(totalColumnsQuant));
                totalColumnsQuant++;
            }
        }
        visibleColumnsQuant = totalColumnsQuant;
        for (int i=0; i<columns.length; i++) {
            if (!columns[i].isCellVisible()) {
                // On duplicate names the later put wins, so a hidden column replaces a visible one
                // with the same name.
                columnsMap.put(columns[i].getColumnName(), new Integer(totalColumnsQuant));
                totalColumnsQuant++;
            }
        }
    }
    
    public void setValues(Object[] vals) {
        values = vals;
    }
    
    public Object[] getValues() {
        return values;
    }
    
    public boolean isEmpty() {
        return ((values==null)||(values.length==0));
    }
            
    public int getTotalColumnCount() {
        return totalColumnsQuant;
    }
    
    public int getColumnCount() {
        int rv;
        rv = visibleColumnsQuant;
        return rv;
    }
    
    public String getColumnName(int colNo) {
        ObjColumn col = columnAt(colNo);
        if (col!=null) return col.getColumnName();
        else return "";
    }
    
    /**
     * Walks the columns in the same visible-first order as setColumns; a position at or beyond the
     * total count gives null.
     */
    private ObjColumn columnAt(int colNo) {
        int k = 0;
        for (int pass=0; pass<2; pass++) {
            for (int i=0; i<columns.length; i++) {
                if (columns[i].isCellVisible()==(pass==0)) {
                    if (k==colNo) return columns[i];
                    k++;
                }
            }
        }
        return null;
    }
    
    /**
     * A computed column reports its method's return type, e.g. int.class for a method returning
     * int; a missing or null value gives Object.class.
     */
    public Class getColumnClass(int colNo) {
        if ((isEmpty())||(colNo>=values.length)||(values[colNo]==null)) return Object.class;
        else {
            Object val = values[colNo];
            if (val instanceof Method) return ((Method) val).getReturnType();
            else return val.getClass();
        }
    }
    
    public boolean isCellEditable(int colNo) {
        ObjColumn col = columnAt(colNo);
        if (col!=null) return col.isCellEditable();
        else return false;
    }
    
    public Object getValueAt(int colNo) {
        if ((isEmpty())||(colNo>=values.length)) return null;
        else {
            Object val = values[colNo];
            if (val instanceof Method) {
                try {
                    // A null argument array calls a no-argument method on this row; if access is
                    // refused or the method throws, the cell reads as null.
                    val = ((Method) val).invoke(this, null);
                }
                catch (IllegalAccessException e) {
                    return null;
                }
                catch (InvocationTargetException  e) {
                    return null;
                }
            }
            // Zero values come back as null: an Integer 0 or a Double 0.0 reads as an empty cell.
            if ((val instanceof Integer)&&(((Integer) val).intValue()==0)) return null;
            else if ((val instanceof Double)&&(((Double) val).doubleValue()==0.0)) return null;
            else return val;
        }
    }
    
    public void setValueAt(Object newValue, int colNo) {
        // Writes to an empty row, to a position past the values, or to a computed column are
        // ignored.
        if (!isEmpty()&&(colNo<values.length)&&!(values[colNo] instanceof Method)) {
            values[colNo] = newValue;
        }
    }
    
    /**
     * Finds a public no-argument method on the row's runtime class, returning null if it is absent
     * or refused by the security manager.
     */
    public Method getMethod(String methodName) {
        try {
            return this.getClass().getMethod(methodName, null);
        }
        catch (NoSuchMethodException  e) {
            return null;
        }
        catch (SecurityException  e) {
            return null;
        }
    }
    
    /**
     * A Double is truncated, so 2.9 gives 2; null, zero and non-numeric values give 0.
     */
    public int getIntValueAt(int colNo)  {
        Object val = getValueAt(colNo);
        if (val!=null) {
            if (val instanceof Integer) return ((Integer) val).intValue();
            else if (val instanceof Double) return ((Double) val).intValue();
        }
        return 0;
    }
    
    public double getDoubleValueAt(int colNo)  {
        Object val = getValueAt(colNo);
        if (val!=null) {
            if (val instanceof Integer) return ((Integer) val).doubleValue();
            else if (val instanceof Double) return ((Double) val).doubleValue();
        }
        return 0.0;
    }
    
    public int getIntValue(String colName) {
        // An unknown name gives 0; a known name's position is unboxed and used as the index into
        // values.
        Integer colNo = (Integer) columnsMap.get(colName);
        if (colNo==null) return 0;
        else return getIntValueAt(colNo);
    }
    
    
    public double getDoubleValue(String colName) {
        Integer colNo = (Integer) columnsMap.get(colName);
        if (colNo==null) return 0.0;
        else return getDoubleValueAt(colNo);
    }

    
    public Object getObject(String colName) {
        Integer colNo = (Integer) columnsMap.get(colName);
        if (colNo==null) return null;
        else return getValueAt(colNo);
    }
    
    /**
     * Non-string values are converted with toString, and null stays null.
     */
    public String getStringObject(String colName) {
        Object val = getObject(colName);
        if (val instanceof String) {
            return (String) val;
        }
        else if (val==null) {
            return null;
        }
        else {
            return val.toString();
        }
    }

    /**
     * Null and non-numeric values give Integer 0, and a Double is truncated.
     */
    public Integer getIntegerObject(String colName) {
        Object val = getObject(colName);
        if (val instanceof Integer) {
            return (Integer) val;
        }
        else if (val instanceof Double) {
            return new Integer(((Double) val).intValue());
        }
        else {
            return new Integer(0);
        }
    }


    /**
     * Null and non-numeric values give Double 0.0, and an Integer is widened.
     */
    public Double getDoubleObject(String colName) {
        Object val = getObject(colName);
        if (val instanceof Double) return (Double) val;
        else if (val instanceof Integer) return new Double(((Integer) val).doubleValue());
        else return new Double(0.0);
    }
}
