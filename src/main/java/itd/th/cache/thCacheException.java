/*
 * Checked exception that thCache uses to report load and agent-creation failures.
 */
package itd.th.cache;

public class thCacheException extends Exception {

    public thCacheException(Throwable cause) {
        super(cause);
    }

    public thCacheException(String message, Throwable cause) {
        super(message, cause);
    }

    public thCacheException(String message) {
        super(message);
    }
}
