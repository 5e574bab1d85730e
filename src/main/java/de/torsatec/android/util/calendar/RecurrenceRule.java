package de.torsatec.android.util.calendar;

/**
 * An RFC 2445 RRULE as the editor builds and reads it: parse fills the fields from the text that
 * the provider keeps in its rrule column, toString writes them back. Weekdays are kept as day codes
 * (SU 0x10000 up to SA 0x400000), each with its ordinal in byDayNum (0 = every, -1 = last).
 */
public class RecurrenceRule {

	private static final String[] FREQS = { "", "SECONDLY", "MINUTELY", "HOURLY", "DAILY", "WEEKLY", "MONTHLY",
			"YEARLY" };

	private static final String[] DAYS = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };

	private static final int SU = 0x10000;

	/** 0 none, 4 daily, 5 weekly, 6 monthly, 7 yearly. */
	public int freq;

	/** End date, yyyyMMdd (or a full UTC time as the provider may keep it). */
	public String until;

	public int count;

	public int interval;

	public int weekStart;

	public int[] byDay;

	public int[] byDayNum;

	public int byDayCount;

	public int[] byMonthDay;

	public int byMonthDayCount;

	public void parse(String rrule) {
		freq = 0;
		until = null;
		count = 0;
		interval = 0;
		weekStart = 0;
		byDay = null;
		byDayNum = null;
		byDayCount = 0;
		byMonthDay = null;
		byMonthDayCount = 0;
		for (String part : rrule.toUpperCase().split(";")) {
			int eq = part.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 1).trim();
			if ("FREQ".equals(key)) {
				freq = indexOf(FREQS, value);
			} else if ("UNTIL".equals(key)) {
				until = value;
			} else if ("COUNT".equals(key)) {
				count = Integer.parseInt(value);
			} else if ("INTERVAL".equals(key)) {
				interval = Integer.parseInt(value);
			} else if ("WKST".equals(key)) {
				weekStart = dayCode(value);
			} else if ("BYDAY".equals(key)) {
				String[] days = value.split(",");
				byDay = new int[days.length];
				byDayNum = new int[days.length];
				byDayCount = days.length;
				for (int i = 0; i < days.length; i++) {
					String day = days[i].trim();
					int split = day.length() - 2;
					byDay[i] = dayCode(day.substring(split));
					byDayNum[i] = split > 0 ? Integer.parseInt(day.substring(0, split).replace("+", "")) : 0;
				}
			} else if ("BYMONTHDAY".equals(key)) {
				String[] days = value.split(",");
				byMonthDay = new int[days.length];
				byMonthDayCount = days.length;
				for (int i = 0; i < days.length; i++) {
					byMonthDay[i] = Integer.parseInt(days[i].trim());
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder rule = new StringBuilder("FREQ=").append(FREQS[freq]);
		if (until != null && until.trim().length() > 0) {
			rule.append(";UNTIL=").append(until.trim());
		}
		if (count > 0) {
			rule.append(";COUNT=").append(count);
		}
		if (interval > 1) {
			rule.append(";INTERVAL=").append(interval);
		}
		if (dayName(weekStart) != null) {
			rule.append(";WKST=").append(dayName(weekStart));
		}
		if (byDayCount > 0) {
			rule.append(";BYDAY=");
			for (int i = 0; i < byDayCount; i++) {
				if (byDayNum != null && byDayNum[i] != 0) {
					rule.append(byDayNum[i]);
				}
				rule.append(dayName(byDay[i])).append(i < byDayCount - 1 ? "," : "");
			}
		}
		if (byMonthDayCount > 0) {
			rule.append(";BYMONTHDAY=");
			for (int i = 0; i < byMonthDayCount; i++) {
				rule.append(byMonthDay[i]).append(i < byMonthDayCount - 1 ? "," : "");
			}
		}
		return rule.toString();
	}

	/**
	 * Every Monday to Friday and no other day.
	 */
	public boolean isWorkdays() {
		int days = 0;
		for (int i = 0; i < byDayCount; i++) {
			days |= byDay[i];
		}
		return byDayCount == 5 && days == (0x20000 | 0x40000 | 0x80000 | 0x100000 | 0x200000);
	}

	/**
	 * Monthly on one weekday of a week of the month (such as the second Tuesday).
	 */
	public boolean isMonthlyByWeekDay() {
		return freq == 6 && byDayCount == 1 && byMonthDayCount == 0;
	}

	/** Day code to java.util.Calendar's DAY_OF_WEEK (1 = Sunday). */
	public static int codeToCalendarDay(int code) {
		return Integer.numberOfTrailingZeros(code) - 15;
	}

	/** java.util.Calendar's DAY_OF_WEEK (1 = Sunday) to its day code. */
	public static int calendarDayToCode(int calendarDay) {
		return SU << (calendarDay - 1);
	}

	/** android.text.format.Time's weekDay (0 = Sunday) to its day code. */
	public static int timeWeekDayToCode(int weekDay) {
		return SU << weekDay;
	}

	private static int dayCode(String day) {
		return SU << indexOf(DAYS, day);
	}

	private static String dayName(int code) {
		int day = Integer.numberOfTrailingZeros(code) - 16;
		return day >= 0 && day < 7 && code == SU << day ? DAYS[day] : null;
	}

	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}
}
