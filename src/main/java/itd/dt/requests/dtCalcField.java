/*
 * A field whose value is computed from other fields. Callers register source fields, push their
 * values in, then call the subclass's calculateValue, which reads them back through getFieldValue.
 */
package itd.dt.requests;

import itd.dt.vo.dtField;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Вычисляемое поле: значение рассчитывается по значениям
 * зарегистрированных в нём полей.
 */
public abstract class dtCalcField extends dtField {

    /**
     * Keys are the registered fields and values their latest values. HashMap iteration order is
     * unspecified.
     */
    private final HashMap<dtField, Object> iFieldsHash = new HashMap<dtField, Object>();

    public dtCalcField(dtClass pDeclaringClass, String pName, Class pType) {
        super(pDeclaringClass, pName, pType);
    }

    /**
     * Stores null, so registering a field again resets its value.
     */
    public void addField(dtField pField) {
        iFieldsHash.put(pField, null);
    }

    public Iterator<dtField> getFieldsIterator() {
        return iFieldsHash.keySet().iterator();
    }

    /**
     * Unregistered fields are silently ignored.
     */
    public void setFieldValue(dtField pField, Object pValue) {
        if (iFieldsHash.containsKey(pField)) iFieldsHash.put(pField, pValue);
    }

    protected Object getFieldValue(dtField pField) {
        return iFieldsHash.get(pField);
    }

    public abstract Object calculateValue();
}
