/*
 * Builds a Swing table model over a dtVOArray: each column's dtField is taken from the column
 * model, every cell value is computed once into a row-by-column cache, and getValueAt serves only
 * that cache. Values are resolved by field kind, following reference fields through the
 * dtResultSet and computing calculated fields from their component fields. The constructor also
 * derives a default sort key and a secondary key on the ThClass.FLD_SORTNO column, exposed through
 * getters. setValueAt and resetRow change only the cache; nothing is written back to the VOs.
 */
package itd.th;

import itd.dt.dtException;
import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.th.vo.ThClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class thVOTableModel extends AbstractTableModel {
    private static final Logger LOG = Logger.getLogger(thVOTableModel.class);

    private final thAgent                    _agent;           // ссылка на агента
    private final dtVOArray                  _VOArray;         // массив VO, по которому строится модель
    private final TableColumnModel           _TableColumnModel;// ссылка на модель колонок
    private final ArrayList<dtField>         _properties;      // свойства из модели колонок
    private final dtResultSet                _resultSet;       // источник VO для ссылочных полей
    private final Object                     _data[][];        // значения ячеек таблицы
    private final List<RowSorter.SortKey>    _secondarySortKeys;// сортировка по номеру 
    private final RowSorter.SortKey          _defaultSortKey; // сортировка по умолчанию

    public thVOTableModel(thAgent pAgent, dtVOArray pVOArray, TableColumnModel pTableColumnModel, dtResultSet pResultSet) {
        _agent = pAgent;
        _VOArray = pVOArray;
        _resultSet = pResultSet;
        _TableColumnModel = pTableColumnModel;
        _properties = new ArrayList<>();
        // заполняем _properties
        for (int i = 0; i < _TableColumnModel.getColumnCount(); i++) {
            // Every column must be a thVOArrayColumnInfo, since this cast fails otherwise, whereas
            // the sort scan below checks with instanceof.
            _properties.add(((thVOArrayColumnInfo)_TableColumnModel.getColumn(i)).getField());
        }
        // Sized from the column count at construction, while getColumnCount later reads the column
        // model on each call.
        _data = new Object[pVOArray.size()][_properties.size()];

        int sortNoColumnIndex = -1;
        int defaultSortColumnIndex = -1;
        // Stops as soon as both indices are set: columns [name marked default-sorting, sort
        // number] give defaultSortColumnIndex 0 and sortNoColumnIndex 1, ending the scan at index
        // 1.
        for(int colIndex = 0; 
                colIndex < pTableColumnModel.getColumnCount() 
                        && (sortNoColumnIndex < 0  ||  defaultSortColumnIndex < 0); 
                colIndex++) {
            TableColumn col = pTableColumnModel.getColumn(colIndex);
            if(col instanceof thVOArrayColumnInfo) {
                thVOArrayColumnInfo column = (thVOArrayColumnInfo)col;
                if(column.getField() != null && column.getField().isMatchedTo(ThClass.FLD_SORTNO)) {
                    sortNoColumnIndex = colIndex;
                } 
                if(column.isDefaultSorting()) {
                    defaultSortColumnIndex = colIndex;
                }
            }
        }
        // если колонка сортировки не указана - сортируем по стандартной колонке номера
        if(defaultSortColumnIndex == -1) defaultSortColumnIndex = sortNoColumnIndex;
        _secondarySortKeys = new ArrayList<>();
        // Without a sort number column this list stays empty, and with neither kind of column the
        // default key below is null.
        if(sortNoColumnIndex != -1) _secondarySortKeys.add(new RowSorter.SortKey(sortNoColumnIndex, SortOrder.ASCENDING));
        _defaultSortKey = defaultSortColumnIndex == -1 ? 
                null
                : new RowSorter.SortKey(defaultSortColumnIndex, SortOrder.ASCENDING);

        for (int rowIndex = 0; rowIndex < pVOArray.size(); rowIndex++) {
            resetRow(rowIndex);
        }
    }

    public List<RowSorter.SortKey> getSecondarySortKeys() {
        return _secondarySortKeys;
    }

    public RowSorter.SortKey getDefaultSortKey() {
        return _defaultSortKey;
    }
    
    /**
     * Возвращает VO (dtVO) - которое стоит на строке @param rowIndex 
     * (то есть эта VO используется для наполнения строки - setValue по этой VO)
     * @param rowIndex - номер строки таблицы
     * @return - dtVO - источник данных для строки таблицы.
     **/
    public dtVO getRowSourceVO(int rowIndex) throws IndexOutOfBoundsException {
        return getVOArray().get(rowIndex); 
    }

    /**
     * Recomputes the row's cells from its VO; a cell whose value can't be read becomes null
     * through getFieldValueOptional.
     */
    public final void resetRow(int rowIndex) throws IndexOutOfBoundsException {
        for (int colIndex = 0; colIndex < _properties.size(); colIndex++) {
            _data[rowIndex][colIndex] = getFieldValueOptional(getVOArray(), _properties.get(colIndex), rowIndex).orElse(null);
        }
    }

    public thAgent getAgent() {
        return _agent;
    }

    @Override
    public int getColumnCount() {
        return getTableColumnModel().getColumnCount();
    }

    @Override
    public int getRowCount() {
        return _data.length;
    }

    @Override
    public Class getColumnClass(int colNo) {
        return _properties.get(colNo).getType();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return _data[rowIndex][columnIndex];
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Writes the cache only, so a later resetRow for this row overwrites the value with the
        // VO's.
        _data[rowIndex][columnIndex] = aValue;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Column info comes from the agent's list indexed by column, not from the table column
        // model.
        thVOArrayColumnInfo colInfo = (thVOArrayColumnInfo)getAgent().getColumnsInfo().get(columnIndex);
        return colInfo.isCellEditable(rowIndex);
    }

    /**
     * Turns a dtException into an empty Optional after logging, so one unreadable field does not
     * stop the rest of the row from being filled.
     */
    public Optional<Object> getFieldValueOptional(dtVOArray pVOArray, dtField pField, int rowIndex) {
        try {
            return Optional.ofNullable(getFieldValue(pVOArray, pField, rowIndex));
        } catch (dtException e) {
            LOG.error("Can't reset table model row!", e);
            return Optional.empty();
        }
    }

    public Object getFieldValue(dtVOArray pVOArray, dtField pField, int rowIndex) throws dtException {
        // Resolves the referencing field first, recursively, then looks up the referenced VO in
        // the result set by that key and the declaring class and reads the property named like
        // this field; a null key or a missing VO gives null.
        if(pField instanceof dtRefField) {
            Object value = getFieldValue(pVOArray, ((dtRefField)pField).getRefField(), rowIndex);
            dtVO vo = value == null 
                    ? null 
                    : _resultSet.get(value, ((dtRefField)pField).getDeclaringClass());
            return vo == null ? null : vo.getProp(new dtVOPropAlias<>(pField.getName()));
        } else if(pField instanceof dtCalcField) {
            // Component values are stored on the dtCalcField itself just before calculateValue, so
            // each row's values replace those of the row computed before it.
            dtCalcField calcField = (dtCalcField)pField;
            Iterator it = calcField.getFieldsIterator();
            while(it.hasNext()) {
                dtField f = (dtField)it.next();
                calcField.setFieldValue(f, getFieldValue(pVOArray, f, rowIndex));
            }
            return calcField.calculateValue();
        } else {
            // A plain field is read from the row's VO by the field's name.
            return pVOArray.get(rowIndex).getProp(new dtVOPropAlias<>(pField.getName()));
        }
    }

    public dtVOArray getVOArray() {
        return _VOArray;
    }

    public dtResultSet getResultSet() {
        return _resultSet;
    }

    public TableColumnModel getTableColumnModel() {
        return _TableColumnModel;
    }
}
