/*
 * A JAXB-bound bean holding one app's backup schedule. The getters marked @XmlElement are written
 * under the hyphenated names in the constants, in propOrder order. The @XmlTransient ones (ids,
 * app names, status, time string, task name and the computed calendar) stay out of the XML.
 * getCalendar turns the stored time fields into a Calendar in the schedule's time zone, and
 * getContentTypesSet decodes the integer content-type field through ContentType.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TimeZone;

@XmlType(propOrder = { "repeatFrequency", "contentTypes", "timeOfDay", "dayOfWeek", "dayOfMonth", "monthOfYear", "timeZone", "retentionPeriodInDays", "incrementalBackup", "incrementalInterval" })
public class BackupSchedule {

	// XML element names used in the @XmlElement annotations below.
	private static final String REPEAT_FREQUENCY = "repeat-frequency";
	private static final String CONTENT_TYPES = "content-types";
	private static final String TIME_OF_DAY = "time-of-day";
	private static final String DAY_OF_WEEK = "day-of-week";
	private static final String DAY_OF_MONTH = "day-of-month";
	private static final String MONTH_OF_YEAR = "month-of-year";
	private static final String TIME_ZONE = "time-zone";
	private static final String RETENTION_PERIOD = "retention-period";
	private static final String IS_INCREMENTAL_BACKUP = "is-incremental-backup";
	private static final String INCREMENTAL_INTERVAL = "incremental-interval";

	private Long scheduleId;
	private String appLinkName;
	private String appDisplayName;
	private BackupRepeatFrequency repeatFrequency;
	// Seconds since midnight, as getCalendar splits it into hours and minutes.
	private Long timeOfDay;
	// Compared with Calendar.DAY_OF_WEEK in getCalendar, so it uses Calendar numbering (SUNDAY is
	// 1).
	private Integer dayOfWeek;
	private Long dayOfMonth;
	// Passed straight to Calendar.MONTH, so it is zero-based (January is 0).
	private Long monthOfYear;
	private String timeZone;
	private Boolean isStatusEnabled;
	private String timeString;
	private Long retentionPeriodInDays;
	private Integer contentTypes;
	private String taskName;
	// Primitives, so an unset schedule reads as false and 0 rather than null.
	private boolean isIncrementalBackup;
	private int incrementalInterval;
	
	@XmlTransient
	public Long getScheduleId() {
		return scheduleId;
	}
	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}
	@XmlTransient
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	@XmlTransient
	public String getAppDisplayName() {
		return appDisplayName;
	}
	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}
	@XmlElement(name = REPEAT_FREQUENCY)
	public BackupRepeatFrequency getRepeatFrequency() {
		return repeatFrequency;
	}
	public void setRepeatFrequency(BackupRepeatFrequency repeatFrequency) {
		this.repeatFrequency = repeatFrequency;
	}
	@XmlElement(name = TIME_OF_DAY)
	public Long getTimeOfDay() {
		return timeOfDay;
	}
	public void setTimeOfDay(Long timeOfDay) {
		this.timeOfDay = timeOfDay;
	}
	@XmlElement(name = DAY_OF_MONTH)
	public Long getDayOfMonth() {
		return dayOfMonth;
	}
	public void setDayOfMonth(Long dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
	@XmlElement(name = MONTH_OF_YEAR)
	public Long getMonthOfYear() {
		return monthOfYear;
	}
	public void setMonthOfYear(Long monthOfYear) {
		this.monthOfYear = monthOfYear;
	}
	@XmlElement(name = TIME_ZONE)
	public String getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	@XmlElement(name = DAY_OF_WEEK)
	public Integer getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(Integer dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	@XmlTransient
	public Boolean isStatusEnabled() {
		return isStatusEnabled;
	}
	public void setStatusEnabled(Boolean isEnabled) {
		this.isStatusEnabled = isEnabled;
	}
	@XmlTransient
	public String getTimeString() {
		return timeString;
	}
	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}
	@XmlElement(name = RETENTION_PERIOD)
	public Long getRetentionPeriodInDays() {
		return retentionPeriodInDays;
	}
	public void setRetentionPeriodInDays(Long retentionPeriodInDays) {
		this.retentionPeriodInDays = retentionPeriodInDays;
	}
	
	@XmlElement(name = CONTENT_TYPES)
	public Integer getContentTypes() {
		return contentTypes;
	}
	// Decodes the stored integer into a set through ContentType.getContentTypesSet.
	public Set<ContentType> getContentTypesSet(){
		return ContentType.getContentTypesSet(contentTypes);
	}
	public void setContentTypes(Integer contentTypes) {
		this.contentTypes = contentTypes;
	}
	@XmlTransient
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	@XmlElement(name = IS_INCREMENTAL_BACKUP)
	public boolean isIncrementalBackup() {
		return isIncrementalBackup;
	}
	public void setIncrementalBackup(boolean isIncrementalBackup) {
		this.isIncrementalBackup = isIncrementalBackup;
	}
	@XmlElement(name = INCREMENTAL_INTERVAL)
	public int getIncrementalInterval() {
		return incrementalInterval;
	}
	public void setIncrementalInterval(int incrementalInterval) {
		this.incrementalInterval = incrementalInterval;
	}
	
	@XmlTransient
	public Calendar getCalendar(){
		// TimeZone.getTimeZone falls back to GMT for an unrecognised ID.
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
		// Starting from the current instant supplies the year and any fields not set below.
		calendar.setTime(new Date());
		// Both Long fields are unboxed here, so null dayOfMonth or monthOfYear throws
		// NullPointerException, even for weekly schedules.
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth.intValue());
		calendar.set(Calendar.MONTH, monthOfYear.intValue());
		// For example, 37800 seconds gives hour 10 and (37800 % 3600) / 60 = 30 minutes, so 10:30.
		calendar.set(Calendar.HOUR_OF_DAY, (int)(timeOfDay / 3600));
		calendar.set(Calendar.MINUTE, (int)(timeOfDay % 3600) / 60);
		calendar.set(Calendar.SECOND, 0);
		// For weekly schedules, moves forward to the next matching weekday on or after the date
		// set above.
		if(repeatFrequency == BackupRepeatFrequency.WEEKLY) {
			// Example: target 2 (Monday) from a Thursday (5) gives (7 + 2 - 5) % 7 = 4 days ahead.
			// On the same weekday 0 is added, and a lenient calendar rolls past month end.
			calendar.add(Calendar.DAY_OF_MONTH, ((7 + dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK)) % 7));
		}
		return calendar;
	}
	
}
