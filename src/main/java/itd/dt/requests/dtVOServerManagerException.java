/*
 * A server exception carrying an error code and message, with or without a cause; both
 * constructors pass straight to the parent.
 */
package itd.dt.requests;

public class dtVOServerManagerException
       extends dtMultipurposeServerException
{
    public dtVOServerManagerException( String errorCode, String msg, Throwable cause )
    {
        super( errorCode, msg, cause );
    }


    public dtVOServerManagerException( String errorCode, String msg )
    {
        super( errorCode, msg );
    }
}
