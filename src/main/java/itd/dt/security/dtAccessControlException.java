package itd.dt.security;

import itd.dt.dtException;

/**
 * Signals an access-control failure; every constructor only forwards to the matching dtException
 * constructor.
 */
public class dtAccessControlException extends dtException {

    /**
     * Creates a new instance of <code>dtAccessControlException</code> without detail message.
     */
    public dtAccessControlException() {
    }

    /**
     * Constructs an instance of <code>dtAccessControlException</code> with the specified detail message.
     *
     * @param msg the detail message.
     */
    public dtAccessControlException(String msg) {
        super(msg);
    }

    public dtAccessControlException(String message, Throwable cause) {
        super(message, cause);
    }

    public dtAccessControlException(Throwable cause) {
        super(cause);
    }
}
