package bellarel.gui;

import itd.beans.datefield.DateFieldPanel;
import itd.th.forms.thTableCellRenderer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

/**
 * Стандартний відмальовувач таблиць Bellarel: до поведінки {@link thTableCellRenderer}
 * ("приховані" рядки) додає форматування дробових чисел заданим {@link DecimalFormat}
 * та дат у форматі {@link DateFieldPanel}.
 */
public class BellarelDefaultTableCellRenderer extends thTableCellRenderer {

    private DecimalFormat decimalFormat;

    public BellarelDefaultTableCellRenderer() {
        this(null);
    }

    public BellarelDefaultTableCellRenderer(DecimalFormat decimalFormat) {
        super();
        this.decimalFormat = decimalFormat;
    }

    /**
     * Створює формат з десятковим роздільником '.' і без групування розрядів.
     * @param pattern шаблон {@link DecimalFormat}
     */
    public static DecimalFormat createDecimalFormat(String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat(pattern, symbols);
        format.setGroupingUsed(false);
        return format;
    }

    public void setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    @Override
    protected void setValue(Object value) {
        if (decimalFormat != null && (value instanceof Double || value instanceof Float || value instanceof BigDecimal)) {
            super.setValue(decimalFormat.format(value));
        } else if (value instanceof Date) {
            super.setValue(DateFieldPanel.toString((Date) value));
        } else {
            super.setValue(value);
        }
    }
}
