/*
 * A value object whose property reads and writes go directly to one wrapped backing object, routed
 * through its ThClass's backend. Its primary key is read from that object and cast to Integer.
 */
package itd.th.vo;

import itd.dt.dtException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;

import java.io.Serializable;

public class ThVO<C extends ThClass> extends dtVO<Integer, C> implements Serializable {
 private final Object obj;

    public ThVO(Object pObj, C pVOClass ) {
        super(pVOClass);
        this.obj = pObj;
    }

    public Object getObject() {
        return obj;
    }

    @Override
    protected <PT, VT extends PT> void setPropImplementation(dtVOProp<PT> property, VT value) throws dtException {
        getVOClass().getEntityDTClass().objectSetProperty(getObject(), property, value);
    }

    @Override
    protected <PT> PT getPropImplementation(dtVOProp<PT> property) throws dtException {
        return (PT) getVOClass().getEntityDTClass().objectGetProperty(getObject(), property);
    }

    @Override
    protected Integer getPrimaryKeyImplementation() throws dtException {
        // A backend key that is not an Integer makes this cast throw ClassCastException.
        return (Integer) getVOClass().getEntityDTClass().objectGetPrimaryKey(getObject());
    }
}
