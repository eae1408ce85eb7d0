package unnamed;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Date.UTC(year, month, day, hours, minutes, seconds, ms) in milliseconds. Missing fields are 0,
 * except the day, which is 1.
 */
final class DateFunctions {
    private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

    static long evaluate(String name, Vector params) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        for (int i = 0; i < FIELDS.length; i++) {
            int v = i == 2 ? 1 : 0;
            if (params != null && i < params.size()) {
                v = (int) ((JsValue) params.elementAt(i)).toNumber().getNumber();
            }
            cal.set(FIELDS[i], v);
        }
        return cal.getTime().getTime();
    }
}
