/*
 * A Swing table column that also carries the dtField it displays, flags for always being shown and
 * for being the default sort column, and optional alias and header id strings. Each new column
 * receives the renderer held in a static field shared by all instances, so a change through
 * setDefaultCellRenderer reaches only columns built afterwards.
 */
package itd.th;

import itd.dt.vo.dtField;
import itd.th.forms.thTableCellRenderer;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class thVOArrayColumnInfo extends TableColumn {

    private final dtField _field;
    private boolean       _showAlways;
    private boolean       _defaultSorting;
    private static TableCellRenderer defaultCellRenderer = new thTableCellRenderer();

    private String alias = null;
    private String columnHeaderId = null;

    public thVOArrayColumnInfo(String pHeader, dtField pField, int pModelIndex, int pMinWidth, int pWidth, int pMaxWidth, boolean pShowAlways) {
        // The superclass sets the model index and preferred width; header, minimum and maximum
        // widths are applied after it.
        super(pModelIndex, pWidth);
        _field = pField;
        setShowAlways(pShowAlways);
        setHeaderValue(pHeader);
        setMinWidth(pMinWidth);
        setMaxWidth(pMaxWidth);
        if(getDefaultCellRenderer() != null) setCellRenderer(getDefaultCellRenderer());
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getColumnHeaderId() {
        return columnHeaderId;
    }

    public void setColumnHeaderId(String columnHeaderId) {
        this.columnHeaderId = columnHeaderId;
    }

    public static TableCellRenderer getDefaultCellRenderer() {
        return defaultCellRenderer;
    }

    public static void setDefaultCellRenderer(TableCellRenderer defaultCellRenderer) {
        thVOArrayColumnInfo.defaultCellRenderer = defaultCellRenderer;
    }

    public boolean isShowAlways() {
        return _showAlways;
    }

    /**
     * Being final, the call from the constructor always runs this body rather than a subclass
     * override.
     */
    public final void setShowAlways(boolean showAlways) {
        this._showAlways = showAlways;
    }

    public boolean isDefaultSorting() {
        return _defaultSorting;
    }

    public void setDefaultSorting(boolean _defaultSorting) {
        this._defaultSorting = _defaultSorting;
    }

    public dtField getField() {
        return _field;
    }

    /**
     * Always false here; thVOTableModel.isCellEditable delegates to this for each column.
     */
    public boolean isCellEditable(int rowIndex) {
        return false;
    }
}
