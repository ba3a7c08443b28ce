/*
 * Computes a whole-hour offset between two time zones by reading the current hour of day in each.
 */
package g.library.common;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtil {
	/**
	 * Get the hour offset between 2 time zone
	 * 
	 * @param fromTimeZone
	 * @param toTimeZone
	 * @return
	 */
	public static float getHourOffset(String fromTimeZone, String toTimeZone) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone(fromTimeZone));
		int fromHour = calendar.get(Calendar.HOUR_OF_DAY);
		calendar.setTimeZone(TimeZone.getTimeZone(toTimeZone));
		int toHour = calendar.get(Calendar.HOUR_OF_DAY);
		// Results wrap into 0–23: from hour 22 to hour 3 gives 3 + (24 - 22) = 5.
		if (toHour >= fromHour) {
			return toHour - fromHour;
		} else {
			return toHour + (24 - fromHour);
		}
	}
}
