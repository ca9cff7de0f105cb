/*
 * Base checked exception; the EJB annotation asks a container to roll back the transaction when a
 * bean throws it.
 */
package itd.dt;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class dtException extends Exception
{
    public dtException() {
    }

    public dtException(String msg) {
        super(msg);
    }

    public dtException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtException(Throwable cause) {
        super(cause);
    }

	/**
	 * Walks getCause links to the innermost throwable, or returns this when there is no cause.
	 */
	public Throwable getRootCause() {
		Throwable e = this;
        while (e.getCause() != null)
        	e = e.getCause();
        return e;
	}
}
