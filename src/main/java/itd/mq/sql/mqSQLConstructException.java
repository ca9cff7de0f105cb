package itd.mq.sql;

/**
 * Checked exception thrown from getSql when a condition cannot be rendered as SQL. Every caller of
 * getSql must declare or handle it. The constructors only pass message and cause on to Exception.
 */
public class mqSQLConstructException extends Exception {

    /**
     * Creates a new instance of <code>mqSQLConstructException</code> without
     * detail message.
     */
    public mqSQLConstructException() {
    }

    /**
     * Constructs an instance of <code>mqSQLConstructException</code> with the
     * specified detail message.
     *
     * @param msg the detail message.
     */
    public mqSQLConstructException(String msg) {
        super(msg);
    }

    /**
     * Constructs an instance of <code>mqSQLConstructException</code> with the
     * specified detail message and cause.
     *
     * @param msg the detail message.
     * @param cause the cause
     */
    public mqSQLConstructException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Constructs an instance of <code>mqSQLConstructException</code> with the
     * specified cause.
     *
     * @param cause the cause
     */
    public mqSQLConstructException(Throwable cause) {
        super(cause);
    }
}
