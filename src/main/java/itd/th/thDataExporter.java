/*
 * Copies the rows of a Swing JTable into an Excel (HSSF) workbook and writes it to a file the user
 * picks. exportToSpreadsheet drives the flow. chooseFile builds a default name and asks for a
 * target, createWorkbook copies headers and cells column by column through processDataCell, and
 * saveWorkbookToFile writes the result. Each step is a protected method, so a subclass can replace
 * one step at a time. getInstance hands out one shared instance.
 */
package itd.th;

import itd.dt.dtException;
import itd.util.FileChooser;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.peltalia.misha.Messenger;

public class thDataExporter<T extends thAgent> {
    private static thDataExporter instance = null;
    /**
     * Creates the shared exporter on the first call, and later calls return that same object.
     */
    public static thDataExporter getInstance() {
        if(instance == null) {
            instance = new thDataExporter();
        }
        return instance;
    }
    protected thDataExporter() {
    }
    /**
     * Numbers become numeric cells so the sheet can calculate with them, and every other value
     * becomes text from toString. A null value leaves the cell blank and is returned as null.
     */
    protected Object processDataCell(HSSFCell cell, TableModel tableModel, int rowNo, int colNo) {
        Object cellValue = tableModel.getValueAt(rowNo, colNo);
        if (cellValue != null) {
            if (cellValue instanceof Number) {
                cell.setCellValue(((Number) cellValue).doubleValue());
            } else {
                cell.setCellValue(new HSSFRichTextString(cellValue.toString()));
            }
        }
        return cellValue;
    }
    protected HSSFWorkbook createWorkbook(T agent, JTable list) {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Sheet1");

        HSSFCellStyle headerStyle = wb.createCellStyle();
        // Header cells get a solid fill in the workbook palette colour with this index.
        headerStyle.setFillForegroundColor((short) 22);
        headerStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        HSSFRow row0 = sheet.createRow(0);
        TableColumnModel colModel = list.getTableHeader().getColumnModel();
        int columnsQuantity = 0;
        // The header row is filled during the pass over the first data row, so a table with no
        // rows yields an empty header row.
        for (int rowNo = 0; rowNo < list.getModel().getRowCount(); rowNo++) {
            HSSFRow row = sheet.createRow((short) rowNo + 1);
            int cellColNo = 0;
            for (int colNo = 0; colNo < list.getColumnModel().getColumnCount(); colNo++) {
                // Columns follow the view's display order. thVOArrayColumnInfo columns not marked
                // show-always are skipped, and cellColNo advances only for written columns, so the
                // sheet has no gaps. For example, view columns A, B (skipped) and C give A in
                // sheet column 0 and C in column 1.
                TableColumn column = list.getColumnModel().getColumn(colNo); // to check column visibility (some columns might be invisible);
                if (column instanceof thVOArrayColumnInfo) {
                    if (!((thVOArrayColumnInfo) column).isShowAlways()) {
                        continue;
                    }
                }
                if (rowNo == 0) { // header
                    HSSFCell cell = row0.createCell(cellColNo);
                    cell.setCellValue(new HSSFRichTextString(colModel.getColumn(colNo).getHeaderValue().toString()));
                    cell.setCellStyle(headerStyle);
                }
                // The view column is mapped to its model index, so reordered columns still read
                // the right model data.
                processDataCell(row.createCell(cellColNo), list.getModel(), rowNo, column.getModelIndex());
                cellColNo++;
            }
            // Keeps the widest written row so that only written columns are auto-sized.
            if(columnsQuantity < cellColNo) {
                columnsQuantity = cellColNo;
            }
        }
        for(int colNo=0; colNo<columnsQuantity; colNo++) {
            sheet.autoSizeColumn(colNo);
        }
        return wb;
    }
    /**
     * The default name is Export, then an underscore and the agent's table name when it can be
     * read, then today's date as _yyyy_MM_dd. A dtException from getTableName only drops the table
     * part.
     */
    protected File chooseFile(Component parent, T agent) {
        String defaultFileName = "Export";
        if(agent != null) {
            try {
                String tableName = agent.getTableName();
                if(tableName != null) {
                    defaultFileName += "_"+tableName;
                }
            } catch (dtException ex) { }
        }
        defaultFileName += new SimpleDateFormat("_yyyy_MM_dd").format(Calendar.getInstance().getTime());
        return FileChooser.chooseFile(parent, defaultFileName, ".xls");
    }
    /**
     * A null file returns false without writing. An IOException is shown to the user and also
     * returns false.
     */
    protected boolean saveWorkbookToFile(Component parent, File f, HSSFWorkbook wb) {
        if (f != null) {
            try {
                FileOutputStream fileOut = new FileOutputStream(f);
                wb.write(fileOut);
                fileOut.close();
                return true;
            } catch (IOException e) {
                Messenger.ShowError(e);
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * The workbook is built as an argument before saveWorkbookToFile checks the file, so it is
     * built even when chooseFile returns null. The file is returned only after a successful write,
     * and null otherwise.
     */
    public File exportToSpreadsheet(Component parent, T agent, JTable list) {
        File f = chooseFile(parent, agent);
        return saveWorkbookToFile(parent, f, createWorkbook(agent, list))?f:null;
    }
}
