package bellarel.util;

import java.util.Comparator;

/** Comparator of objects by a comparable value taken from each of them (nulls first)
 */
public abstract class GenericComparator implements Comparator {

    public abstract Comparable getComparableValue(Object pObj);

    @Override
    public int compare(Object o1, Object o2) {
        Comparable value1 = getComparableValue(o1);
        Comparable value2 = getComparableValue(o2);

        if (value1 == null && value2 == null) return 0;
        if (value1 == null) return -1;
        if (value2 == null) return 1;

        return value1.compareTo(value2);
    }
}
