/*
 * Date helpers that check whether a date falls on today and that pull a day, month and year out of
 * text with a regex. Both work in the given time zone, or in the default one when it is null.
 */
package g.library;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTimeFuncs {
    private final static String TAG = DateTimeFuncs.class.getName();

    public static boolean isToday(Date date) {
        return isToday(date, null);
    }

    /**
     * date must not be null. Year and day are read in timeZone, or the default time zone when it
     * is null.
     */
    public static boolean isToday(Date date, TimeZone timeZone) {
        Calendar today = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
        // Cloning keeps today's time zone, so both calendars read their fields in the same zone.
        Calendar day = (Calendar) today.clone();
        day.setTime(date);

        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    public static Date parseDate(String strDate, String strPattern) {
        return parseDate(strDate, strPattern, null);
    }

    /**
     * strPattern must capture day, month and year as groups 1, 2 and 3. An invalid pattern throws
     * from compile, because that call sits outside the try.
     */
    public static Date parseDate(String strDate, String strPattern, TimeZone timeZone) {
        Date dtResult = null;

        Pattern pattern = Pattern.compile(strPattern);

        Matcher matcher = pattern.matcher(strDate);

        try{
            // Only the first match is used. No match returns null, and so does a group that is
            // missing or not a number, which is logged.
            if(matcher.find()) {
                int day = Integer.parseInt(matcher.group(1));
                // The month in the text is 1-based, while Calendar's is 0-based, so a month group
                // of 12 becomes index 11.
                int month = Integer.parseInt(matcher.group(2)) - 1;
                int year = Integer.parseInt(matcher.group(3));

                Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
                // set changes only the year, month and day, so the time of day stays at the moment
                // of the call.
                calendar.set(year, month, day);

                dtResult = calendar.getTime();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        return dtResult;
    }
}
