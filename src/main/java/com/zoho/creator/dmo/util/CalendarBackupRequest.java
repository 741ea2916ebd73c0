/*
 * Describes a scheduled backup request on top of BackupRequest, holding the schedule id, repeat
 * frequency, calendar, day of week and incremental-backup settings as plain mutable fields. It is
 * built either from an app link name or from a schedule id; the schedule-id form looks the app
 * link name up through BackupUtil.
 */
package com.zoho.creator.dmo.util;

import java.util.Calendar;

public class CalendarBackupRequest extends BackupRequest{

	private Long scheduleId;
	private AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency;
	private Calendar calendar;
	private Integer dayOfWeek;
	/**
	 * Incremental backup is off by default, and incrementalInterval stays 0 until it is set. No
	 * setter here checks the interval against the frequency.
	 */
	private boolean isIncrementalBackup = false;
	private int incrementalInterval;
	
	/**
	 * This form leaves scheduleId null.
	 */
	public CalendarBackupRequest(String appLinkName, Long requestedUserId) {
		super(appLinkName, requestedUserId);
	}
	
	/**
	 * The lookup through BackupUtil.getAppLinkName may throw. If it does, construction fails and
	 * no request object is produced.
	 */
	public CalendarBackupRequest(Long scheduleId, Long requestedUserId) throws Exception {
		this.scheduleId = scheduleId;
		setRequestedUserId(requestedUserId);
		setAppLinkName(BackupUtil.getAppLinkName(scheduleId));
	}
	
	public Long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public AppBackupRestoreEnums.BackupRepeatFrequency getRepeatFrequency() {
		return repeatFrequency;
	}

	public void setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) {
		this.repeatFrequency = repeatFrequency;
	}

	public Integer getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(Integer dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}
	
	public boolean isIncrementalBackup() {
		return isIncrementalBackup;
	}

	public void setIncrementalBackup(boolean isIncrementalBackup) {
		this.isIncrementalBackup = isIncrementalBackup;
	}

	public int getIncrementalInterval() {
		return incrementalInterval;
	}

	public void setIncrementalInterval(int incrementalInterval) {
		this.incrementalInterval = incrementalInterval;
	}

}
