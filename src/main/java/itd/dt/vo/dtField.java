package itd.dt.vo;

import itd.dt.requests.dtClass;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;

public class dtField<C extends dtClass, T> extends dtUniversalField<T> {

    private final C _declaringClass;

    public dtField(C pDeclaringClass, dtVOPropAlias pAlias, Class<T> pType) {

        this(pDeclaringClass, pAlias.getAlias(), pType);
    }

    public dtField(C pDeclaringClass, String pName, Class<T> pType) {

        super(pName, pType);
        _declaringClass = pDeclaringClass;
    }

    public dtField(C pDeclaringClass, dtUniversalField<? extends dtEntityClass> pEntityField) {

        this(pDeclaringClass, pEntityField, (Class) pEntityField.getType());
    }

    public C getDeclaringClass() {
        return _declaringClass;
    }

    @Override
    public boolean isMatchedTo(dtVOProp otherProperty) {

        boolean matched = super.isMatchedTo(otherProperty);
        if (matched && otherProperty instanceof dtField) {
            matched = getDeclaringClass().equals(((dtField) otherProperty).getDeclaringClass());
        }

        return matched;
    }
}
