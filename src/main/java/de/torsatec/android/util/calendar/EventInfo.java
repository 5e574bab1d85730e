/*
 * Mutable holder for one calendar event's fields. Each setter stores its argument as given, with
 * no checks or conversion, and each getter returns the stored value unchanged. Fields that were
 * never set keep the Java defaults: null, 0 or false. The exception is id, which starts at -1.
 */
package de.torsatec.android.util.calendar;

/**
 * One row of the events table as CalendarManager.getEvent reads it.
 */
public class EventInfo {

	/**
	 * Stays -1 until setId is called, so a caller can test for -1 to see that no id was assigned.
	 */
	private long id = -1L;
	private String calendarId;
	private String uid;
	private String title;
	private String description;
	private String location;
	private String timezone;
	private String rrule;
	private String duration;
	/**
	 * Start and end are plain longs; nothing here relates them to each other, to duration or to
	 * timezone.
	 */
	private long start;
	private long end;
	/**
	 * Public as well as reached through isAllDay and setAllDay; both paths read and write this one
	 * field.
	 */
	public boolean allDay;
	private boolean hasAlarm;
	/**
	 * setReminders stores the caller's array reference, so later changes to that array show here
	 * too.
	 */
	private int[] reminders;
	private int selfAttendeeStatus;
	private int eventStatus;
	private int accessLevel;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCalendarId() {
		return calendarId;
	}

	public void setCalendarId(String calendarId) {
		this.calendarId = calendarId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * The getter is spelled getTimeZone and the setter setTimezone; both use the timezone field.
	 */
	public String getTimeZone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getRrule() {
		return rrule;
	}

	public void setRrule(String rrule) {
		this.rrule = rrule;
	}

	/**
	 * The RFC 2445 duration the provider keeps for a repeating event instead of its end.
	 */
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public boolean hasAlarm() {
		return hasAlarm;
	}

	public void setHasAlarm(boolean hasAlarm) {
		this.hasAlarm = hasAlarm;
	}

	public void setReminders(int[] reminders) {
		this.reminders = reminders;
	}

	public void setSelfAttendeeStatus(int selfAttendeeStatus) {
		this.selfAttendeeStatus = selfAttendeeStatus;
	}

	public void setEventStatus(int eventStatus) {
		this.eventStatus = eventStatus;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}
}
