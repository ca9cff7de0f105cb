/*
 * Thrown when a dtRefKey has no value to follow, so the referenced object cannot be fetched.
 */
package itd.dt.requests;

/**
 * Исключение: ссылочный ключ равен NULL, и связанный объект получить нельзя
 */
public class dtNullReferenceKey extends dtBadRequestParameter {

    public dtNullReferenceKey(dtRefKey refKey) {
        // refKey must be non-null, and its toString needs both the property and the tally.
        super("Can't obtain referenced object because of NULL reference key < "
                + refKey.toString() + " >");
    }

    public dtNullReferenceKey(String msg) {
        super(msg);
    }

    public dtNullReferenceKey(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtNullReferenceKey(Throwable cause) {
        super(cause);
    }

}
