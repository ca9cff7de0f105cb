package itd.th.forms;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.th.thVOTableModel;
import itd.th.vo.ThClass;

import java.awt.Color;
import java.awt.Component;

import javax.annotation.Nullable;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Отрисовщик таблицы. Учитывает настройку {@link ThClass#FLD_HIDDEN}, т.е. в
 * случае если объект, строка которого отображается в таблице, имеет положительное
 * значение этой настройки, то эта строка выводится цветом фона {@link #VO_HIDDEN_BACKGROUND}
 * и соответствующим цветом шрифта (см. {@link #VO_HIDDEN_FOREGROUND}).
 * 
 */
public class thTableCellRenderer extends DefaultTableCellRenderer {
    /**
     * Цвет шрифта строки в таблице, если объект, записанный в данной строке, является "скрытым"
     * ({@link ThClass#FLD_HIDDEN}).
     */
    public static final Color VO_HIDDEN_FOREGROUND = Color.GRAY;
    
    /**
     * Цвет фона строки в таблице, если объект, записанный в данной строке, является
     * "скрытым" ({@link ThClass#FLD_HIDDEN}).
     */
    public static final Color VO_HIDDEN_BACKGROUND = new Color(0xeaeaea);
    
    /**
     * Логгер.
     */
    private static final Logger LOG = Logger.getLogger(thTableCellRenderer.class);
    
    /**
     * Стандартный отрисовщик.
     */
    private static final DefaultTableCellRenderer DEFAULT_RENDERER = new DefaultTableCellRenderer();
    
    
    /**
     * Возвращает имеющийся в строке объект, если модель таблицы является
     * {@link thVOTableModel}.
     * @param table Таблица
     * @param row Индекс строки в таблице
     * @return Объект или null, если модель таблицы не {@link thVOTableModel} или объекта в строке нет
     */
    protected @Nullable dtVO getVO(JTable table, int row) {
        final TableModel model = table.getModel();

        if (model instanceof thVOTableModel) {
            // The row passed in is a view index. It is converted so that sorted or filtered tables
            // still read the object of the displayed row.
            return ((thVOTableModel) model).getRowSourceVO(table.convertRowIndexToModel(row));
        }

        return null;
    }
    
    /**
     * Проверяет, что указанная строка является "скрытой".
     * @param table Таблица.
     * @param row Индекс "видовой" строки.
     * @return true, если такая строка есть и объект, лежащий в ней, - "скрытый" ({@link ThClass#FLD_HIDDEN}).
     */
    protected boolean isRowHidden(JTable table, int row) {
        final dtVO vo = getVO(table, row);
        
        if (vo != null) {
            try {
                final Object hidden = vo.getProp(ThClass.FLD_HIDDEN);
                
                // Only a Number whose int value is above zero counts. 1 marks the row hidden,
                // while 0, 0.5 (truncated to 0), a string or null do not.
                return hidden != null && hidden instanceof Number && ((Number) hidden).intValue() > 0;
            }
            catch (dtPropertyAccessException e) {
                // A failure to read the property is logged, and the row is drawn as visible.
                LOG.error(e);
            }
        }
        
        return false;
    }

    /**
     * Возвращает отрисовщик для указанной ячейки (см. описание
     * {@link javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)}).
     * <br/>
     * Дополнительно к стандартному поведению проверяет, является ли объект строки "скрытым" ({@link #isRowHidden(JTable, int)}),
     * и если да, корректирует цвет фона ({@link #VO_HIDDEN_BACKGROUND}) и шрифта ({@link #VO_HIDDEN_FOREGROUND}).
     * 
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        // A separate renderer supplies the standard colours. DefaultTableCellRenderer remembers
        // colours set through setForeground and setBackground as its unselected colours. Without
        // the copy, grey from a hidden row would carry over to later rows.
        final Component defaultComponent = DEFAULT_RENDERER.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
        final Component thisComponent = super.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
        
        // Selected rows keep the selection colours even when hidden.
        if (!isSelected && isRowHidden(table, row)) {
            thisComponent.setForeground(VO_HIDDEN_FOREGROUND);
            thisComponent.setBackground(VO_HIDDEN_BACKGROUND);
        }
        else {
            thisComponent.setForeground(defaultComponent.getForeground());
            thisComponent.setBackground(defaultComponent.getBackground());
        }
        
        return thisComponent;
    }
}
