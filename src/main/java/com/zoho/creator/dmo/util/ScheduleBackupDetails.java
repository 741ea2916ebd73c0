/*
 * Mutable holder for one scheduled backup's settings: which app, how often it repeats, when it
 * runs, in what time zone, how many days copies are kept and which content types are included.
 * Each field has a plain getter and setter and is a boxed type, so anything not set reads back as
 * null. The fields are independent, and nothing here checks that the time parts agree with the
 * repeat frequency.
 */
package com.zoho.creator.dmo.util;

public class ScheduleBackupDetails {

	private Long scheduleId;
	private String appLinkName;
	private String appDisplayName;
	private AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency;
	private Long timeOfDay;
	private Long dayOfMonth;
	private Long monthOfYear;
	private String timeZone;
	/**
	 * Integer, unlike the Long used for timeOfDay, dayOfMonth and monthOfYear, so callers moving
	 * these values between fields must convert between the two types.
	 */
	private Integer dayOfWeek;
	private Boolean isStatusEnabled;
	/**
	 * Held separately from timeOfDay; nothing in this class keeps the two in step.
	 */
	private String timeString;
	private Long retentionPeriodInDays;
	/**
	 * Same Integer type as BackupDetails.contentTypes, so a value can be copied straight across.
	 */
	private Integer contentTypes;

	public Long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getAppDisplayName() {
		return appDisplayName;
	}

	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}

	public AppBackupRestoreEnums.BackupRepeatFrequency getRepeatFrequency() {
		return repeatFrequency;
	}

	public void setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) {
		this.repeatFrequency = repeatFrequency;
	}

	public Long getTimeOfDay() {
		return timeOfDay;
	}

	public void setTimeOfDay(Long timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public Long getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(Long dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public Long getMonthOfYear() {
		return monthOfYear;
	}

	public void setMonthOfYear(Long monthOfYear) {
		this.monthOfYear = monthOfYear;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public Integer getDayOfWeek() {
		return dayOfWeek;
	}


	public void setDayOfWeek(Integer dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	/**
	 * Returns the stored Boolean wrapper, which is null if setStatusEnabled was never called;
	 * using that value directly in a condition would then throw on unboxing.
	 */
	public Boolean isStatusEnabled() {
		return isStatusEnabled;
	}

	public void setStatusEnabled(Boolean enabled) {
		isStatusEnabled = enabled;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public Long getRetentionPeriodInDays() {
		return retentionPeriodInDays;
	}

	public void setRetentionPeriodInDays(Long retentionPeriodInDays) {
		this.retentionPeriodInDays = retentionPeriodInDays;
	}

	public Integer getContentTypes() {
		return contentTypes;
	}

	public void setContentTypes(Integer contentTypes) {
		this.contentTypes = contentTypes;
	}
}
