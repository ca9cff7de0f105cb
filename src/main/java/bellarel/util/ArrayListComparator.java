/*
 * Gives GenericComparator the element at a fixed index of an ArrayList, so lists can be ordered by
 * one position.
 */
package bellarel.util;

import java.util.ArrayList;

public class ArrayListComparator extends GenericComparator {
	private int iPosition;
	
	public ArrayListComparator(int pPosition) {
		iPosition = pPosition;
	}
	
	@Override
	public Comparable getComparableValue(Object pObj) {
            // Objects that are not an ArrayList, and lists with no element at iPosition, give
            // null; for example, position 2 on a two-element list gives null.
            return  pObj instanceof ArrayList ? (((ArrayList)pObj).size() > iPosition ? (Comparable) ((ArrayList)pObj).get(iPosition) : null) : null;
	}	
}
