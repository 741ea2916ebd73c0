/*
 * Holds the settings of one scheduled backup as a plain mutable bean. It stores an id, the
 * application's link and display names, a repeat frequency, time-of-day, day and month values, a
 * time zone, an enabled flag, a time string, a retention period and a backup type. Every field is
 * a boxed type with no initializer, so each getter returns null until its setter runs. Nothing
 * here checks ranges or ties one field to another.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;

public class ScheduleBackupDetails {

    private Long scheduleId;

    private String appLinkName;

    private String appDisplayName;

    private BackupRepeatFrequency repeatFrequency;

    private Long timeOfDay;

    private Long dayOfMonth;

    private Long monthOfYear;

    private String timeZone;

    /**
     * Unlike the Long day and month fields, the weekday is an Integer, so code that moves values
     * between these fields must convert types explicitly.
     */
    private Integer dayOfWeek;

    private Boolean isStatusEnabled;

    private String timeString;

    private Long retentionPeriodInDays;

    private Integer backupType;

    public Long getScheduleId() {
        return this.scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getAppLinkName() {
        return this.appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public String getAppDisplayName() {
        return this.appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public BackupRepeatFrequency getRepeatFrequency() {
        return this.repeatFrequency;
    }

    public void setRepeatFrequency(BackupRepeatFrequency repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }

    public Long getTimeOfDay() {
        return this.timeOfDay;
    }

    public void setTimeOfDay(Long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public Long getDayOfMonth() {
        return this.dayOfMonth;
    }

    public void setDayOfMonth(Long dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public Long getMonthOfYear() {
        return this.monthOfYear;
    }

    public void setMonthOfYear(Long monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getDayOfWeek() {
        return this.dayOfWeek;
    }

    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * Returns the boxed flag as stored. It is null if setStatusEnabled was never called, so
     * unboxing it into a boolean would throw a NullPointerException.
     */
    public Boolean isStatusEnabled() {
        return this.isStatusEnabled;
    }

    /**
     * Assigns the field without a this. prefix, which works because the parameter is named
     * statusEnabled and does not shadow the field.
     */
    public void setStatusEnabled(Boolean statusEnabled) {
        isStatusEnabled = statusEnabled;
    }

    public String getTimeString() {
        return this.timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public Long getRetentionPeriodInDays() {
        return this.retentionPeriodInDays;
    }

    public void setRetentionPeriodInDays(Long retentionPeriodInDays) {
        this.retentionPeriodInDays = retentionPeriodInDays;
    }

    public Integer getBackupType() {
        return this.backupType;
    }

    public void setBackupType(Integer backupType) {
        this.backupType = backupType;
    }
}
