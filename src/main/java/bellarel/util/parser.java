/*
 * Turns text, typically from a text field, into a Date using the default SimpleDateFormat pattern.
 * On failure it shows a localized message naming the field and rethrows the ParseException.
 */
package bellarel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

public class parser {

    public static Date parseDate (JTextField fld) throws ParseException{
        // The field's tooltip text serves as the field name in the error message.
        return parseDate(fld.getText(), fld.getToolTipText());
    }

    //Returns date that was corrected by parser or valid one
    public static Date parseDate (String dateStr, String errorStr) throws ParseException {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat();
            dateFormat.setLenient(true);
            // Empty text means no date and returns null without showing a message.
            if (dateStr.length() == 0)
                return null;
            // " 0:00" is appended because the default pattern expects a time after the date.
            // Lenient mode lets out-of-range parts roll over into the next unit.
            return dateFormat.parse(dateStr + " 0:00");
        } catch (ParseException e) {
            Messenger.ShowMessage  (texts.getString("ParserBadField1") + errorStr + "\": \"" + dateStr + texts.getString("ParserBadField2"));
            throw e;
        }
   }
}
