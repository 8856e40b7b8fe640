/*
 * Formats and normalizes date text with US-locale SimpleDateFormat, so month names and digits do
 * not follow the device language.
 */
package app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Takes yyyy-MMM-dd (2024-Mar-05) or yyyy-MM-dd and gives yyyy-MM-dd. Text in neither form is
     * returned as it came.
     */
    public static String convertDate(String date) {
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // The month-name form is tried first; parse does not need to use the whole text, so
            // trailing text after the day is ignored.
            return output.format(new SimpleDateFormat("yyyy-MMM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            try {
                // Text already in yyyy-MM-dd takes this second parse and comes back in the same
                // layout.
                return output.format(output.parse(date));
            } catch (ParseException ex) {
                return date;
            }
        }
    }
}
