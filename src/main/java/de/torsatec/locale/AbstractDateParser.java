package de.torsatec.locale;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rules of the appointment parser, the same for every language. A bundle gives its language's
 * words in its constructor; each word entry is a regular expression, its variants joined by "|".
 */
public abstract class AbstractDateParser implements AppointmentFormatter {

    private static final long serialVersionUID = 3265309264861427339L;

    /** No letter or digit before / after: the edges of a word, also for letters such as "ü". */
    private static final String B = "(?<![\\p{L}\\p{N}])";
    private static final String E = "(?![\\p{L}\\p{N}])";

    /** Monday to Sunday. */
    protected String[] weekdays;
    /** January to December. */
    protected String[] months;
    /** Number words, the index being the value (zero to twelve). */
    protected String[] numbers;
    /** Today, tomorrow, the day after tomorrow: the index is the number of days ahead. */
    protected String[] relativeDays;
    /** Before or after a weekday: the coming one; this week's one. */
    protected String next, thisWeek;
    /** Before a date; between day and month or month and year ("of", "de"), may be null. */
    protected String dateMarker, monthOf;
    /** Before a time of day; after its hour ("o'clock"); after it, for the morning / afternoon. */
    protected String timeMarker, clock, am, pm;
    /** A range of time: "from" 10 "to" 12. */
    protected String from, to;
    /** A duration: "for" 2 hours; its units. */
    protected String forWord, minutes, hours, days;
    /** Before the place, before the description. */
    protected String place, description;
    /** Numeric dates give the month first (1/31). */
    protected boolean monthFirst;
    /** The pattern of a numeric date, and of a date read aloud. */
    protected String datePattern, spokenDatePattern;

    private Locale locale = Locale.getDefault();
    private int flags;

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    @Override
    public Appointment parse(String text, Date reference) {
        if (text == null) {
            return null;
        }
        StringBuilder rest = new StringBuilder(text.trim().replaceAll("\\s+", " "));
        Calendar ref = Calendar.getInstance(locale);
        ref.setTime(reference != null ? reference : new Date());
        Appointment a = new Appointment();

        String notes = null;
        Matcher m = find(rest, word(description) + "\\s*:?\\s*(?<d>.*)");
        if (m != null) {
            notes = clean(m.group("d"));
            cut(rest, m);
        }

        // Times first, so that a word such as "mañana" after a time is read as the morning.
        int[] startTime = null;
        int[] endTime = null;
        m = find(rest, "(?:(?<f>" + word(from) + "|" + word(timeMarker) + ")\\s+)?" + time("1")
                + "\\s*(?:" + word(to) + "|-)\\s*" + time("2"));
        if (m != null) {
            startTime = readTime(m, "1");
            endTime = readTime(m, "2");
            if (startTime == null || endTime == null
                    || m.group("f") == null && startTime[2] + endTime[2] == 0) {
                startTime = endTime = null;
            } else {
                if (m.group("a1") == null && m.group("p1") == null && m.group("p2") != null
                        && startTime[0] + 12 <= endTime[0]) {
                    startTime[0] += 12;
                }
                cut(rest, m);
            }
        }
        int durationField = 0;
        int duration = 0;
        m = find(rest, word(forWord) + "\\s+(?:(?<n>" + number() + ")\\s+)?(?:(?<min>" + word(minutes)
                + ")|(?<h>" + word(hours) + ")|" + word(days) + ")");
        if (m != null) {
            duration = m.group("n") != null ? toNumber(m.group("n")) : 1;
            durationField = m.group("min") != null ? Calendar.MINUTE
                    : m.group("h") != null ? Calendar.HOUR_OF_DAY : Calendar.DAY_OF_YEAR;
            cut(rest, m);
        }
        if (startTime == null) {
            m = Pattern.compile("(?:(?<f>" + word(timeMarker) + ")\\s+)?" + time(""),
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(rest);
            while (startTime == null && m.find()) {
                startTime = readTime(m, "");
                if (startTime != null && m.group("f") == null && startTime[2] == 0) {
                    startTime = null;
                }
            }
            if (startTime != null) {
                cut(rest, m);
            }
        }

        Calendar day = null;
        for (int i = relativeDays.length - 1; i >= 0 && day == null; i--) {
            m = find(rest, word(relativeDays[i]));
            if (m != null) {
                day = startOfDay(ref);
                day.add(Calendar.DAY_OF_YEAR, i);
                cut(rest, m);
            }
        }
        for (int i = 0; i < weekdays.length; i++) {
            m = find(rest, "(?:" + word(dateMarker) + "\\s+)?(?:(?<t>" + word(thisWeek) + ")\\s+|"
                    + word(next) + "\\s+)?" + word(weekdays[i]) + "(?:\\s+(?<t2>" + word(thisWeek)
                    + ")|\\s+" + word(next) + ")?");
            if (m != null) {
                day = startOfDay(ref);
                // The reference day counted from Monday = 0, as the weekdays are.
                int ahead = (i - (ref.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 7) % 7;
                boolean thisOne = m.group("t") != null || m.group("t2") != null;
                day.add(Calendar.DAY_OF_YEAR, ahead == 0 && !thisOne ? 7 : ahead);
                cut(rest, m);
                break;
            }
        }
        m = find(rest, "(?:" + word(dateMarker) + "\\s+)?" + B + "(?<a>\\d{1,2})(?:\\.(?<b>\\d{1,2})\\.|/(?<c>\\d{1,2})/?)"
                + "(?<y>\\d{4}|\\d{2})?" + E);
        if (m != null) {
            int first = Integer.parseInt(m.group("a"));
            int second = Integer.parseInt(m.group("b") != null ? m.group("b") : m.group("c"));
            day = date(ref, monthFirst ? second : first, (monthFirst ? first : second) - 1, m.group("y"));
            cut(rest, m);
        }
        String of = monthOf == null ? "" : "(?:" + word(monthOf) + "\\s+)?";
        for (int i = 0; i < months.length; i++) {
            m = find(rest, "(?:" + word(dateMarker) + "\\s+)?(?:" + B + "(?<d>\\d{1,2})(?:\\.|st|nd|rd|th|º)?\\s+" + of
                    + word(months[i]) + "|" + word(months[i]) + "\\s+(?<d2>\\d{1,2})(?:st|nd|rd|th)?" + E
                    + ")(?:,?\\s+" + of + "(?<y>\\d{4})" + E + ")?");
            if (m != null) {
                day = date(ref, Integer.parseInt(m.group("d") != null ? m.group("d") : m.group("d2")), i,
                        m.group("y"));
                cut(rest, m);
                break;
            }
        }

        a.timing.dateSet = day != null;
        a.timing.timeSet = startTime != null;
        if (day == null) {
            day = startOfDay(ref);
        }
        Calendar start = (Calendar) day.clone();
        if (startTime != null) {
            start.set(Calendar.HOUR_OF_DAY, startTime[0]);
            start.set(Calendar.MINUTE, startTime[1]);
        }
        a.start = start.getTime();
        a.allDay = startTime == null;
        if (endTime != null) {
            Calendar end = (Calendar) day.clone();
            end.set(Calendar.HOUR_OF_DAY, endTime[0]);
            end.set(Calendar.MINUTE, endTime[1]);
            if (!end.after(start)) {
                end.add(Calendar.DAY_OF_YEAR, 1);
            }
            a.end = end.getTime();
        } else if (durationField != 0) {
            start.add(durationField, duration);
            a.end = start.getTime();
        }

        String said = clean(rest.toString());
        m = find(rest, word(place) + "\\s+(?<p>\\S+(?: \\S+)*)");
        if (m != null) {
            a.location = new ActionResult(clean(m.group("p")));
            cut(rest, m);
        }
        a.title = clean(rest.toString());
        a.description = notes != null ? notes : said;
        a.confidence = ((a.timing.dateSet ? 1 : 0) + (a.timing.timeSet ? 1 : 0) + (a.title.length() > 0 ? 1 : 0)) / 3.0;
        return a;
    }

    @Override
    public Appointment parseAppointment(String text, Date reference) {
        return parse(text, reference);
    }

    @Override
    public Appointment process(String text, Date reference) {
        return parse(text, reference);
    }

    /**
     * The regular expression of a time of day; its groups end in the given suffix: h hour,
     * m minutes after a colon, c the clock word, n minutes after it, a am, p pm. A date such as
     * 18.12.2026 or 18.12. is none.
     */
    private String time(String s) {
        return B + "(?<h" + s + ">" + number() + ")(?:[:.](?<m" + s + ">\\d{2}))?(?:\\s*(?<c" + s + ">"
                + word(clock) + ")(?:\\s+(?<n" + s + ">\\d{1,2}))?)?(?:\\s*(?<a" + s + ">" + word(am)
                + ")|\\s*(?<p" + s + ">" + word(pm) + "))?" + E + "(?![./]\\d|(?<=\\d\\.(?:0[1-9]|1[0-2]))\\.)";
    }

    /**
     * @return hour, minute, and 1 if the text was surely a time (minutes, clock word, am or pm),
     *         else 0; null if it is no time of day
     */
    private int[] readTime(Matcher m, String s) {
        int hour = toNumber(m.group("h" + s));
        String minute = m.group("m" + s) != null ? m.group("m" + s) : m.group("n" + s);
        int[] result = {hour, minute != null ? Integer.parseInt(minute) : 0,
            minute != null || m.group("c" + s) != null || m.group("a" + s) != null || m.group("p" + s) != null ? 1 : 0};
        if (m.group("a" + s) != null && hour == 12) {
            result[0] = 0;
        } else if (m.group("p" + s) != null && hour < 12) {
            result[0] += 12;
        }
        return hour < 24 && result[1] < 60 ? result : null;
    }

    private String number() {
        StringBuilder b = new StringBuilder("\\d{1,2}");
        for (String n : numbers) {
            b.append('|').append(n);
        }
        return b.toString();
    }

    private int toNumber(String text) {
        for (int i = 0; i < numbers.length; i++) {
            if (text.matches("(?iu)" + numbers[i])) {
                return i;
            }
        }
        return Integer.parseInt(text);
    }

    private static String word(String words) {
        return B + "(?:" + words.replace(" ", "\\s+") + ")" + E;
    }

    private static Matcher find(CharSequence text, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
        return m.find() ? m : null;
    }

    /** Blanks out a match, so that the words around it stay where they are. */
    private static void cut(StringBuilder text, Matcher m) {
        for (int i = m.start(); i < m.end(); i++) {
            text.setCharAt(i, ' ');
        }
    }

    /** The words that are left, without stray punctuation at the ends. */
    private static String clean(String text) {
        return text.replaceAll("(?<=\\s|^)\\p{P}+(?=\\s|$)", " ").replaceAll("\\s+", " ")
                .replaceAll("^[\\s\\p{P}]+|[\\s\\p{P}]+$", "");
    }

    private static Calendar startOfDay(Calendar ref) {
        Calendar day = (Calendar) ref.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** A date; without a year the next one from the reference day on. */
    private static Calendar date(Calendar ref, int dayOfMonth, int month, String year) {
        Calendar day = startOfDay(ref);
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.MONTH, month);
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (year != null) {
            day.set(Calendar.YEAR, Integer.parseInt(year) + (year.length() == 2 ? 2000 : 0));
        } else if (day.before(startOfDay(ref))) {
            day.add(Calendar.YEAR, 1);
        }
        return day;
    }

    @Override
    public String format(Appointment appointment) {
        String text = formatDate(appointment.getStart());
        if (appointment.isAllDay()) {
            return text;
        }
        String start = formatTime(text, appointment.getStart());
        if (appointment.getEnd() == null || !appointment.getEnd().after(appointment.getStart())) {
            return text + " " + firstWord(timeMarker) + " " + start;
        }
        return text + " " + firstWord(from) + " " + start + " " + firstWord(to) + " "
                + formatTime(text, appointment.getEnd());
    }

    private static String firstWord(String words) {
        return words.split("\\|")[0];
    }

    @Override
    public String formatAppointment(Appointment appointment) {
        return format(appointment);
    }

    @Override
    public String formatEvent(Appointment appointment) {
        return format(appointment);
    }

    @Override
    public String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    @Override
    public String getTimePattern(Date date) {
        return is24HourFormat() ? "HH:mm" : "h:mm a";
    }

    @Override
    public String formatTimeRange(Date start, Date end) {
        return format(getTimePattern(start), start) + " - " + format(getTimePattern(end), end);
    }

    @Override
    public String formatRange(Date start, Date end) {
        return formatTimeRange(start, end);
    }

    @Override
    public String formatDate(Date date) {
        return format(spokenDatePattern, date);
    }

    @Override
    public String formatTime(String dateText, Date date) {
        return format(getTimePattern(date), date);
    }

    @Override
    public boolean is24HourFormat() {
        return !((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, locale)).toPattern().contains("a");
    }

    @Override
    public String extractLocation(String sentence) {
        if (sentence == null) {
            return null;
        }
        Matcher m = find(sentence, word(place) + "\\s+(?<p>.+)");
        return clean(m != null ? m.group("p") : sentence);
    }

    @Override
    public String getDateFormatPattern() {
        return datePattern;
    }

    @Override
    public String getDateFormat() {
        return getDateFormatPattern();
    }
}
