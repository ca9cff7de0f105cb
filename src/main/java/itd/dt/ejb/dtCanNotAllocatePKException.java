/*
 * Exception signalling that a primary key could not be allocated; each constructor forwards its
 * message and cause unchanged.
 */
package itd.dt.ejb;

import itd.dt.requests.dtRemoteException;

public class dtCanNotAllocatePKException extends dtRemoteException {

    public dtCanNotAllocatePKException() {}
    public dtCanNotAllocatePKException(String msg) {super(msg);}
    public dtCanNotAllocatePKException(String msg, Throwable cause) {super(msg, cause);}
    public dtCanNotAllocatePKException(Throwable cause) {super(cause);}

}
