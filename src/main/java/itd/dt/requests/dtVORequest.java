/*
 * Describes a request for one VO by its key and DT class; both are set at construction and can be
 * changed later through setters.
 */
package itd.dt.requests;

public final class dtVORequest extends dtRequest
{
    //- ATTRIBUTES
    private dtKey _key;
    
    private dtClass _VOClass;


    //- CONSTRUCTORS
    public dtVORequest(dtKey pKey, dtClass pVOClass) {
        setKey(pKey);
        setVOClass(pVOClass);
    }


    //- MODIFIERS
    public dtKey getKey() {
        return _key;
    }


    public final void setKey(dtKey key) {
        _key = key;
    }


    public dtClass getVOClass() {
        return _VOClass;
    }


    public void setVOClass(dtClass VOClass) {
        this._VOClass = VOClass;
    }
}
