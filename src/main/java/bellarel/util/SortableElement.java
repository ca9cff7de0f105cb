/*
 * Pairs an element with a second object, with getters and setters for both. The fields have
 * package access, so classes in bellarel.util can also read them directly.
 */
package bellarel.util;

public class SortableElement {
    Object iElement;
    Object iValue;

    public SortableElement(Object pElement, Object pValue) {
        iElement = pElement;
        iValue   = pValue;
    }

    public void setElement (Object pElement) {
        iElement = pElement;
    }

    public Object getElement() {
        return iElement;
    }

    public void setValue(Object pValue) {
        iValue = pValue;
    }

     public Object getValue() {
        return iValue;
    }
}
