/*
 * A value-object property alias that also carries a name and a Java type; the given name serves as
 * both the alias and the name.
 */
package itd.dt.vo;

import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;

import java.io.Serializable;

public class dtUniversalField<PT> extends dtVOPropAlias<PT> implements Serializable {

    private final String _name;
    private final Class _type;

    public dtUniversalField(String pName, Class<PT> pType) {

        super(pName);

        _name = pName;
        _type = pType;
    }

    public Class<PT> getType() {
        return _type;
    }

    public String getName() {
        return _name;
    }

    @Override
    public boolean isMatchedTo(dtVOProp otherProperty) {

        boolean matched = super.isMatchedTo(otherProperty);
        if (matched && otherProperty instanceof dtUniversalField) {

            dtUniversalField otherField = (dtUniversalField) otherProperty;
            // Checked only when both sides are universal fields: names compare ignoring case and
            // types must be equal, so "Id"/Long matches "id"/Long but not "id"/Integer.
            matched = getName().equalsIgnoreCase(otherField.getName())
                    && getType().equals(otherField.getType());
        }

        return matched;
    }
}
