/*
 * Adds to a universal field the dtClass that declares it, so that two such fields match only when
 * their names, types and declaring classes agree.
 */
package itd.dt.vo;

import itd.dt.requests.dtClass;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;

public class dtField<T> extends dtUniversalField<T> {

    private final dtClass _declaringClass;

    public dtField(dtClass pDeclaringClass, dtVOPropAlias pAlias, Class<T> pType) {

        this(pDeclaringClass, pAlias.getAlias(), pType);
    }

    public dtField(dtClass pDeclaringClass, String pName, Class<T> pType) {

        super(pName, pType);
        _declaringClass = pDeclaringClass;
    }

    /**
     * Calls the alias constructor, since a dtUniversalField is a dtVOPropAlias: the new field
     * takes the entity field's alias as its name and its type.
     */
    public dtField(dtClass pDeclaringClass, dtUniversalField<? extends dtEntityClass> pEntityField) {

        this(pDeclaringClass, pEntityField, (Class) pEntityField.getType());
    }

    public dtClass getDeclaringClass() {
        return _declaringClass;
    }

    @Override
    public boolean isMatchedTo(dtVOProp otherProperty) {

        boolean matched = super.isMatchedTo(otherProperty);
        // The declaring class is compared only when the inherited match succeeded and the other
        // property is also a dtField; other property kinds keep the inherited result.
        if (matched && otherProperty instanceof dtField) {
            matched = getDeclaringClass().equals(((dtField) otherProperty).getDeclaringClass());
        }

        return matched;
    }
}
