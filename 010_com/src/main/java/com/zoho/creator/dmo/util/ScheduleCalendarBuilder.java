/*
 * Builds the first run time of a repeating backup schedule as a Calendar. Callers set the time
 * parts, zone and frequency through chained withX calls, then call build(). build() starts from
 * the current moment in the resolved zone and sets the second, minute and hour. It then moves the
 * day forward to the requested weekday, or sets the day of month (and, for yearly, the month). If
 * no frequency was set, the switch on a null enum throws NullPointerException.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public class ScheduleCalendarBuilder {
	private int hour;
	private int minute;
	private String meridiem;
	private int dayOfWeek;
	private int date;
	private int month;
	private TimeZone timeZone;
	private AppBackupRestoreEnums.BackupRepeatFrequency frequency;

	private ScheduleCalendarBuilder() {
	}

	public static ScheduleCalendarBuilder builder() {
		return new ScheduleCalendarBuilder();
	}

	public ScheduleCalendarBuilder withHour(int hour) {
		this.hour = hour;
		return this;
	}

	public ScheduleCalendarBuilder withMinute(int minute) {
		this.minute = minute;
		return this;
	}

	public ScheduleCalendarBuilder withMeridiem(String meridiem) {
		this.meridiem = meridiem;
		return this;
	}

	public ScheduleCalendarBuilder withDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
		return this;
	}

	public ScheduleCalendarBuilder withDate(int date) {
		this.date = date;
		return this;
	}

	public ScheduleCalendarBuilder withMonth(int month) {
		// input month must be zero-based
		this.month = month;
		return this;
	}

	public ScheduleCalendarBuilder withTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
		return this;
	}

	public ScheduleCalendarBuilder withFrequency(AppBackupRestoreEnums.BackupRepeatFrequency frequency) {
		this.frequency = frequency;
		return this;

	}

	public Calendar build() {
		Calendar calendar = new GregorianCalendar(resolveTimeZone());
		if (meridiem != null) {
			// Converts a 12-hour clock to 24-hour only when a meridiem was given: "PM" keeps 12
			// and adds 12 to the rest (3 → 15), while any other value turns 12 into 0 and keeps
			// the rest (12 AM → 0, 9 AM → 9).
			hour = meridiem.equals("PM") ? hour == 12 ? hour : hour + 12 : hour == 12 ? 0 : hour;
		}
		calendar.set(Calendar.SECOND, 0); // schedule at the start of the minute
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		switch (frequency) {
		case DAILY:
			break;
		case WEEKLY:
			// Moves forward 0–6 days to reach dayOfWeek, which uses Calendar's 1–7 Sunday-based
			// numbering. Example: today is Wednesday (4) and the target is Monday (2), so (7 + 2 −
			// 4) % 7 = 5 days ahead. A matching weekday gives 0 and keeps today.
			calendar.add(Calendar.DATE, (7 + dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK)) % 7);
			break;
		case MONTHLY:
			calendar.set(Calendar.DAY_OF_MONTH, date);
			break;
		case YEARLY:
			calendar.set(Calendar.DAY_OF_MONTH, date);
			calendar.set(Calendar.MONTH, month);
			break;
		default:
			throw new IllegalArgumentException("Unsupported frequency: " + frequency);
		}
		return calendar;
	}

	/**
	 * Uses the explicit zone first. Otherwise it takes the current user's zone, or the platform
	 * default when that is blank. TimeZone.getTimeZone falls back to GMT for an unrecognised ID.
	 */
	private TimeZone resolveTimeZone() {
		if (Objects.nonNull(timeZone)) {
			return timeZone;
		}
		String timeZoneString = StringUtils
		    .isBlank(CreatorIAMUtil.getCurrentUser().getTimezone()) ? DataModelConstants.DEFAULTTIMEZONE
				    : CreatorIAMUtil.getCurrentUser().getTimezone();
		return TimeZone.getTimeZone(timeZoneString);
	}
}
