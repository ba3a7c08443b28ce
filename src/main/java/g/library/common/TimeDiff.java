/*
 * Splits the absolute gap between two dates into days, hours, minutes, seconds and milliseconds,
 * in a five-slot array whose order matches TimeField's declaration order. The single-field
 * overload computes the whole array and picks one slot by ordinal. main prints a sample result.
 */
package g.library.common;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeDiff {

	/**
	 * Constant order must match the slots filled in getTimeDifference, because field.ordinal() is
	 * the array index.
	 */
	public enum TimeField {
		DAY, HOUR, MINUTE, SECOND, MILLISECOND;
	}

	/**
	 * Gets the difference of 2 dates in the required field
	 * 
	 * @param min
	 * @param max
	 * @param field
	 * @return
	 */
	public static long getTimeDifference(Date min, Date max, TimeField field) {
		return getTimeDifference(min, max)[field.ordinal()];
	}

	/**
	 * Gets the difference of 2 dates
	 * 
	 * @param min
	 * @param max
	 * @return
	 */
	public static long[] getTimeDifference(Date min, Date max) {
		final long[] diffs = new long[5];

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

		calendar.setTime(min);
		final long minTime = calendar.getTimeInMillis();

		calendar.setTime(max);
		final long maxTime = calendar.getTimeInMillis();
		// Math.abs gives the same breakdown when min and max are swapped.
		final long diff = Math.abs(maxTime - minTime);

		final long milliseconds = 1;
		final long seconds = milliseconds * 1000;	// 1000
		final long minutes = seconds * 60;		// 60000
		final long hours = minutes * 60;		// 3600000
		final long days = hours * 24;		// 86400000

		final long d = diff / (days);
		// Each unit is taken from the remainder left by the larger ones: 90061001 ms gives 1 day,
		// then 3661001 ms gives 1 h, 1 min, 1 s and 1 ms.
		final long h = diff % days / (hours);
		final long m = diff % days % hours / (minutes);
		final long s = diff % days % hours % minutes / (seconds);
		final long ms = diff % days % hours % minutes % seconds / milliseconds;

		diffs[0] = d;
		diffs[1] = h;
		diffs[2] = m;
		diffs[3] = s;
		diffs[4] = ms;

		return diffs;
	}

	/**
	 * Main program, just for test purpose
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		Date dateTest = new Date();
		try {
			Thread.sleep(750);
		} catch (InterruptedException e) {
		}

		// dateTest2 is taken about 750 ms after dateTest, so the printout is roughly 2 days, 23 h,
		// 59 min, 59 s and 250 ms.
		Date dateTest2 = new Date(System.currentTimeMillis() - (3 * 24 * 60 * 60 * 1000));
		final long[] result = TimeDiff.getTimeDifference(dateTest2, dateTest);

		System.out.printf("Time difference is %d day(s), %d hour(s), %d minute(s), %d second(s) and %d millisecond(s)\n", result[0],
				result[1], result[2], result[3], result[4]);
		System.out.printf("Just the number of days = %d\n", TimeDiff.getTimeDifference(dateTest2, dateTest, TimeField.DAY));
	}
}
