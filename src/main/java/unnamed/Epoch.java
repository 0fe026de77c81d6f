package unnamed;

import java.util.Date;

/**
 * The festival's calendar: day numbers count from START.
 */
public final class Epoch {
	/**
	 * Midnight at the start of the first festival day, Friday 16 July 2027, in local time.
	 */
	public static final Date START = DateUtils.parse("2027-07-16T00:00:00");
}
