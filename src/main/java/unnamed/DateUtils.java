package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * The feed's one date format, "yyyy-MM-ddTHH:mm:ss" in local time (e.g. 2027-07-16T20:30:00), read
 * and written by hand since CLDC has no date formatter.
 */
public final class DateUtils {
	public static Date parse(String text) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(text.substring(0, 4)));
		cal.set(Calendar.MONTH, Integer.parseInt(text.substring(5, 7)) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text.substring(8, 10)));
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.substring(11, 13)));
		cal.set(Calendar.MINUTE, Integer.parseInt(text.substring(14, 16)));
		cal.set(Calendar.SECOND, Integer.parseInt(text.substring(17, 19)));
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * The inverse of parse, as sent in sincedate.
	 */
	public static String formatDate(long time) {
		Calendar cal = calendar(time);
		StringBuffer buf = new StringBuffer().append(cal.get(Calendar.YEAR));
		append(buf, '-', cal.get(Calendar.MONTH) + 1);
		append(buf, '-', cal.get(Calendar.DAY_OF_MONTH));
		append(buf, 'T', cal.get(Calendar.HOUR_OF_DAY));
		append(buf, ':', cal.get(Calendar.MINUTE));
		append(buf, ':', cal.get(Calendar.SECOND));
		return buf.toString();
	}

	/**
	 * Hours and minutes, "H:MM".
	 */
	public static String formatTime(long time) {
		Calendar cal = calendar(time);
		StringBuffer buf = new StringBuffer().append(cal.get(Calendar.HOUR_OF_DAY));
		append(buf, ':', cal.get(Calendar.MINUTE));
		return buf.toString();
	}

	private static Calendar calendar(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		return cal;
	}

	/**
	 * Appends the separator and the value in two digits.
	 */
	private static void append(StringBuffer buf, char separator, int value) {
		buf.append(separator);
		if (value < 10) {
			buf.append('0');
		}
		buf.append(value);
	}
}
