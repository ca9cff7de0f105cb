/*
 * A field that points to another dtField it refers to, kept in iRefField.
 */
package itd.dt.requests;

import itd.dt.vo.dtField;

public class dtRefField<T> extends dtField {

    private dtField iRefField;        

    public dtRefField(dtClass pDeclaringClass, String pName, Class pType,
                      dtField pRefField) {
        super(pDeclaringClass, pName, pType);
        iRefField = pRefField;
    }
    
    public dtField getRefField() {
        return iRefField;
    }
}
