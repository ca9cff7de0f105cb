/*
 * Converts the last storage-calculation date to and from text in one fixed pattern, so a value
 * written by one method parses back with the other.
 */
package bellarel.ejb3.detailstorage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Запис і читання дати останнього розрахунку зберігання (властивість bellarelStorageDetailProcessedLastDate). */
public final class StorageUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private StorageUtils() {
    }

    public static String getStringFromLastStorageProcessDate(Date date) {
        return new SimpleDateFormat(FORMAT).format(date);
    }

    /**
     * Text that does not match the pattern becomes an unchecked IllegalArgumentException whose
     * message is the text itself.
     */
    public static Date getBellarelLastProcessedDateFromText(String text) {
        try {
            return new SimpleDateFormat(FORMAT).parse(text);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(text, ex);
        }
    }
}
