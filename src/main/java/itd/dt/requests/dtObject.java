/*
 * A result carrying any object, optionally with a result set.
 */
package itd.dt.requests;

import java.io.Serializable;

public class dtObject extends dtResult implements Serializable {

    private Object _object;

    public dtObject(Object pObject) {
        this(pObject, null);
    }

    public dtObject(Object pObject, dtResultSet resultSet) {
        super(resultSet);
        _object = pObject;
    }

    public Object getObject() {
        return _object;
    }
}
