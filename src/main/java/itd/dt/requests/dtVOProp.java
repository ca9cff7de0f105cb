package itd.dt.requests;

import itd.dt.dtPropertyAccessException;

public abstract class dtVOProp<T>
{
    /**
     * Failures surface as dtPropertyAccessException; a null return is a valid property value.
     */
    public T get( dtVO<?, ?> pVO )
            throws dtPropertyAccessException
    {
        return pVO.getProp( this );
    }

    /**
     * Checks if this property instance represents the same property to be applied to another VO class.
     *
     * @param otherProperty Another propery instance to check
     * @return <code>true</code> if properties matches, <code>false</code> otherwise
     */
    public abstract boolean isMatchedTo( dtVOProp otherProperty );
}
