/*
 * Shows a table cell as a centred date. The parent renderer first prepares the component and its
 * colours, and then the cell text is replaced with the value's date string.
 */
package bellarel.gui;

import itd.beans.datefield.DateFieldPanel;
import itd.th.forms.thTableCellRenderer;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;

/**
 * Відмальовувач дат: по центру, у форматі {@link DateFieldPanel}.
 */
public class BellarelDateCellRenderer extends thTableCellRenderer {

    public BellarelDateCellRenderer() {
        setHorizontalAlignment(CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component renderedComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The value is cast to Date. The text is set after the super call, so this text replaces
        // the one the parent renderer wrote.
        setValue(DateFieldPanel.toString((Date) value));
        return renderedComponent;
    }
}
