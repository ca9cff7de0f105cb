package itd.th.forms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Reports to the search panel the width of a column resized by the user,
 * once the mouse is released on the table header.
 */
public class thTableColumnModelListener extends MouseAdapter implements TableColumnModelListener {

    private final thSearchPanel searchPanel;
    private JTableHeader header = null;
    private TableColumn resizedColumn = null;

    public thTableColumnModelListener(thSearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
        // only a column dragged by the user on the header is remembered
        if (header != null && resizedColumn == null) {
            resizedColumn = header.getResizingColumn();
        }
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        header = (JTableHeader) e.getSource();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        header = null;
        if (resizedColumn != null) {
            searchPanel.columnResized(resizedColumn, resizedColumn.getWidth());
            resizedColumn = null;
        }
    }
}
