/*
 * Carries a remote exception together with the key of the object whose loading failed.
 */
package itd.dt.requests;

import java.io.Serializable;

public class dtVOExceptionResult extends dtExceptionResult implements Serializable, dtGeneralVOResult
{
    dtObjKey _key = null;

    public dtVOExceptionResult ( dtRemoteException pException, dtObjKey pKey)
    {
        super(pException);
        _key = pKey;
    }

    @Override
    public Object getPrimaryKey()
    {
        // Returns the raw key held inside the stored key object.
        return _key.getKey();
    }
}
