/*
 * Yields its single item once, then hasNext turns false; remove always throws.
 */
package itd.dt.requests;

import java.util.Iterator;

public final class dtDummyIterator implements Iterator {
    private boolean iHasNext = true;
    private final Object item;

    public dtDummyIterator(Object pItem) {
        item = pItem;
    }

    public boolean hasNext() { return iHasNext; }
    public Object next() { iHasNext = false; return item; }
    public void remove() throws UnsupportedOperationException { throw new UnsupportedOperationException(); }
}
