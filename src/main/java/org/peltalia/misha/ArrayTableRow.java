package org.peltalia.misha;

/**
 * Base type for rows of ArrayTableModel.
 *
 */
public abstract class ArrayTableRow {
	
	ArrayTableModel.Table parent;
	
	/** Returns the cell with the given number, null if it is out of limits
	 * 
	 * @param no cell no (number) in row
	 * @return cell 
	 */
	public abstract Cell getCell(int no);
	
	public abstract int size();
	
	public void setParent(ArrayTableModel.Table parentTable) {
		parent=parentTable;
	}

	/**
	 * Cell is a non-static inner class, so it needs an enclosing row; the new cell is bound to
	 * this row.
	 */
	public Cell createCell(Object cellContent) {
		return new Cell(cellContent);
	}
	
	/** Basic type for a cell
	 * 
	 *
	 */
	public class Cell {
		public Object content=null; // cell's content
		
		public Cell() {
			
		}
		
		public Cell(Object newContent) {
			content=newContent;
		}
	}
}
