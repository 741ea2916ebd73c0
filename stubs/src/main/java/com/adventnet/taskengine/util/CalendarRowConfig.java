// Stand-in for the task scheduler: CalendarRowConfig (when a schedule runs; written out as a Calendar row).
package com.adventnet.taskengine.util;

import com.adventnet.persistence.Row;
import java.util.Arrays;

public class CalendarRowConfig {
	private String scheduleType;
	private int hours = -1;
	private int minutes = -1;
	private int seconds = -1;
	private int startDate = -1;
	private int startMonth = -1;
	private int startYear = -1;
	private int skipFrequency;
	private String timeZone;
	private int[] daysOfWeek;
	private int[] dates;
	private int[] months;

	public void setScheduleType(String scheduleType) {
		this.scheduleType = scheduleType;
	}

	public void setExecutionTime(int hours, int minutes, int seconds) {
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	/** First day of the schedule; month is 0-based as in java.util.Calendar. */
	public void setStartDate(int date, int month, int year) {
		this.startDate = date;
		this.startMonth = month;
		this.startYear = year;
	}

	public void setStartDateForMonthlySchedule(int month, int year) {
		this.startMonth = month;
		this.startYear = year;
	}

	public void setStartDateForYearlySchedule(int year) {
		this.startYear = year;
	}

	public void setSkipFrequency(int skipFrequency) {
		this.skipFrequency = skipFrequency;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setDaysOfWeek(int[] daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}

	public void setDates(int[] dates) {
		this.dates = dates;
	}

	public void setMonths(int[] months) {
		this.months = months;
	}

	/** The Calendar row of this configuration (its schedule id is set by the caller). */
	public Row toCalendarRow() {
		Row row = new Row("Calendar");
		row.set("REPEAT_FREQUENCY", scheduleType);
		if (hours >= 0) {
			row.set("TIME_OF_DAY", hours * 3600 + Math.max(minutes, 0) * 60 + Math.max(seconds, 0));
		}
		row.set("DATE_OF_MONTH", startDate);
		row.set("MONTH_OF_YEAR", startMonth);
		row.set("YEAR_OF_DECADE", startYear);
		row.set("SKIP_FREQUENCY", skipFrequency);
		row.set("TZ", timeZone);
		row.set("DAY_OF_WEEK", join(daysOfWeek));
		row.set("DATES", join(dates));
		row.set("MONTHS", join(months));
		return row;
	}

	private static String join(int[] values) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int v : values) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(v);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return "CalendarRowConfig[" + scheduleType + " " + hours + ":" + minutes + ":" + seconds + " start " + startDate + "/" + startMonth + "/" + startYear
			+ " days " + Arrays.toString(daysOfWeek) + " dates " + Arrays.toString(dates) + " months " + Arrays.toString(months) + "]";
	}
}
