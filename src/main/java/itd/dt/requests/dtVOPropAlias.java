/*
 * Names a VO property by a text alias; two alias properties match when their aliases are equal
 * ignoring case.
 */
package itd.dt.requests;

import java.io.Serializable;

public class dtVOPropAlias<T> extends dtVOProp<T> implements Serializable
{
    private final String _alias;

    
    public dtVOPropAlias( String pAlias )
    {
        this._alias = pAlias;
    }


    public String getAlias()
    {
        return _alias;
    }


    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "( alias = '" + getAlias() + "' )";
    }


    @Override
    public boolean isMatchedTo( dtVOProp otherProperty )
    {
        // Matches only other alias properties, so an alias never matches a property of another
        // kind.
        return ( ( otherProperty instanceof dtVOPropAlias ) &&
                 getAlias().equalsIgnoreCase( ( (dtVOPropAlias) otherProperty ).getAlias() ) );
    }
}
