package org.peltalia.misha;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public class ArrayTableModel extends AbstractTableModel {
	Table content=null; // store rows
	SimpleRow curRow=null; // actual "simple" row
	ColumnsSet columns=null; //store columns data
	
	public ArrayTableModel() {
		content=new Table(); 
		columns=new ColumnsSet();
	}
	
	public ColumnsSet getColumns() {
		return columns;
	}
	
/* AbstractTableModel implementation */	
	
	@Override
	public Object getValueAt(int rowNo, int columnNo) {
		ArrayTableRow.Cell curCell=content.getCell(rowNo, columnNo);
		if (curCell!=null)
			return curCell.content;
		else 
			return null;
	}

	@Override
	public int getRowCount() {
		return content.size();
	}

	@Override
	public int getColumnCount() {
		// Column count is the widest row seen so far, not the number of defined columns; cells
		// past a shorter row's end read as null.
		return content.getColumnsQuant();
	}
	
	@Override
	public String getColumnName(int colNo)
	{
		return columns.getColumnName(colNo);
	}

	@Override
	public Class getColumnClass(int colNo)
	{
		return columns.getColumnClass(colNo);
	}

	/* 
	 * ArrayTableModel-specific 
	 * */

	public SimpleRow newRow() {
		// The row joins the table while still empty, so cells appended later widen the table
		// through the row's parent link.
		curRow=new SimpleRow();
		addRow(curRow);
		return curRow;
	}
	
	public void addRow(ArrayTableRow newRow) {
		content.add(newRow);
	}

	/** Add cell to current row. If there is no current row, create one.
	 * 
	 * @param cellContent content for new cell
	 * @return cell in current row that contains cellContent
	 */
	public ArrayTableRow.Cell addToCurRow(Object cellContent) {
		// Only rows made by newRow become current; rows passed to addRow directly never receive
		// cells here.
		if (curRow==null) {
			newRow();
		}
		ArrayTableRow.Cell curCell=curRow.createCell(cellContent);
		curRow.add(curCell);
		return curCell;
	}
	
	/************************************/
	
	/**
	 * Row, that's(may be) not based on other storage. So, for example, it stores
	 * something like 'unsorted' rows, that have unified structure 
	 *
	 */
	class SimpleRow extends ArrayTableRow {
		ArrayList content=null;
		
		public SimpleRow() {
			content=new ArrayList();
			// The parent stays null until Table.add sets it; cells added before that do not widen
			// the table.
			parent=null; // simple rows can be added to table
		}
		
		public void add(ArrayTableRow.Cell newCell) {
			content.add(newCell);
			if (parent!=null){
				parent.updateColumnsQuant(size());
			}
		}
		
		@Override
		public ArrayTableRow.Cell getCell(int no) {
			if (no<size())
				return (Cell)content.get(no);
			else
				return null;
		}
		
		@Override
		public int size() {
			return content.size();
		}
	}
	
	/**
	 * Consists of rows...
	 *
	 */
	class Table {
		ArrayList content=null;
		int columnsQuant=0;
		
		public Table() {
			content=new ArrayList();
		}
		
		/**
		 * The width only grows: rows of 3, 5 and 2 cells leave it at 5.
		 */
		public void updateColumnsQuant(int newRowColumnsQuant){
			if (columnsQuant<newRowColumnsQuant)
				columnsQuant=newRowColumnsQuant;
		}
		
		public void add(ArrayTableRow newRow) {
			content.add(newRow);
			// The parent must be set so cells added to this row later can raise columnsQuant.
			newRow.setParent(this);
			updateColumnsQuant(newRow.size());
		}
		
		public ArrayTableRow get(int no) {
			if (no<size())
				return (ArrayTableRow)content.get(no);
			else
				return null;
		}
		
		/** Convenience method
		 * 
		 * @param rowNo row number
		 * @param columnNo column number
		 * @return null if no such row
		 */
		public ArrayTableRow.Cell getCell(int rowNo, int columnNo) {
			ArrayTableRow curRow=get(rowNo);
			if (curRow!=null)
				return curRow.getCell(columnNo);
			else
				return null;
		}
		
		
		int size() {
			return content.size();
		}
		
		int getColumnsQuant() {
			return columnsQuant;
		}
	}
	
	
	
	/* 
	 * Used to store information about columns
	 * 
	 */
	class Column {
		public int no;
		public String name;
		public Class type;
		
		public Column(int colNo) {
			defineColumn(colNo,"",Object.class);
		}
		
		public Column(int colNo, String colName) {
			defineColumn(colNo,colName,Object.class);
		}
		
		public Column(int colNo, String colName, Class colType) {
			defineColumn(colNo,colName,colType);
		}
		
		public void defineColumn(int colNo, String colName, Class colType) {
			no=colNo;
			name=colName;
			type=colType;
		}
	}
	
	/*
	 * Provide simple access to named columns by their indexes
	 * 
	 */
	public class ColumnsSet {
		/**
		 * Keyed by Integer column number, independent of how many cells the rows hold.
		 */
		HashMap columns=new HashMap();
		
		ColumnsSet() {
		}
		
		/**
		 * Creates the column if it is not defined yet, then sets its name and type.
		 */
		public Column defineColumn(int colNo, String colName, Class colType) {
			Column col=setColumnName(colNo, colName);
			col.type=colType;
			return col;
		}
		
		/*
		 * Get column by No, null if there is no such column
		 * 
		 */
		public Column getColumn(int colNo) {
			return (Column)columns.get(new Integer(colNo));
		}

		/*
		 * Will create column with colNo No and add it to set, if there was no such column
		 * 
		 */
		public Column obtainColumn(int colNo) {
			Column col=(Column)columns.get(new Integer(colNo));
			if (col==null) {
				col=new Column(colNo);
				columns.put(new Integer(colNo), col);
			}
			return col;
		}

		public Column setColumnName(int colNo, String colName) {
			Column col=obtainColumn(colNo);
			col.name=colName;
			return col;
		}

		/**
		 * Columns never defined get an empty header.
		 */
		public String getColumnName(int colNo) {
			Column col=getColumn(colNo);
			if (col==null)
				return "";
			return col.name;
		}
		
		public Column setColumnClass(int colNo, Class colType) {
			Column col=obtainColumn(colNo);
			col.type=colType;
			return col;
		}
		
		/**
		 * Columns never defined report Object, the same type a new Column gets.
		 */
		public Class getColumnClass(int colNo) {
			Column col=getColumn(colNo);
			if (col==null)
				return Object.class;
			return col.type;
		}
	}	
}
