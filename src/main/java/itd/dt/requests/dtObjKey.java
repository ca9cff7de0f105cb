/*
 * A search key holding one plain value such as a number or text.
 */
package itd.dt.requests;

import java.io.Serializable;

/**
 * Поиск по простому значению (число, текст)
 */
public class dtObjKey extends dtKey implements Serializable {

    private Object _key; // Значение поля

    /**
     * Leaves the key null until setKey is called.
     */
    public dtObjKey() {
        super();
    }

    public dtObjKey(Object pKey) {
        super();
        setKey(pKey);
    }

    public Object getKey() {
        return _key;
    }

    public void setKey(Object pKey) {
        _key = pKey;
    }

}
