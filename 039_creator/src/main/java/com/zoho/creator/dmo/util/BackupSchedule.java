/*
 * Describes a recurring backup schedule and binds it to XML with JAXB. Each annotated getter
 * becomes an element named by one of the hyphenated constants, written in the order fixed by
 * propOrder. Identifiers, display name, status, time string and task name are marked transient and
 * left out of the XML. Content types are kept as one Integer and expanded into a set of
 * ContentType on request. getCalendar turns the stored day, month, time and zone into a concrete
 * time.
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

/**
 * Entries here are Java property names, not element names. JAXB rejects any entry that is not a
 * mapped property, so adding or renaming an element getter means updating this list.
 */
@XmlType(propOrder = {"repeatFrequency", "contentTypes", "timeOfDay", "dayOfWeek", "dayOfMonth", "monthOfYear", "timeZone", "retentionPeriodInDays"})
public class BackupSchedule {

    // These strings are the XML element names, so changing one changes the format used both when
    // writing and when reading.
    private static final String REPEAT_FREQUENCY = "repeat-frequency";
    private static final String CONTENT_TYPES = "content-types";
    private static final String TIME_OF_DAY = "time-of-day";
    private static final String DAY_OF_WEEK = "day-of-week";
    private static final String DAY_OF_MONTH = "day-of-month";
    private static final String MONTH_OF_YEAR = "month-of-year";
    private static final String TIME_ZONE = "time-zone";
    private static final String RETENTION_PERIOD = "retention-period";

    private Long scheduleId;
    private String appLinkName;
    private String appDisplayName;
    private BackupRepeatFrequency repeatFrequency;
    // Seconds since midnight, as getCalendar decodes it: 37800 becomes hour 10, minute 30.
    private Long timeOfDay;
    // Compared against Calendar.DAY_OF_WEEK, so 1 is Sunday and 7 is Saturday.
    private Integer dayOfWeek;
    private Long dayOfMonth;
    // Passed straight to Calendar.MONTH, which counts from zero, so 0 means January.
    private Long monthOfYear;
    private String timeZone;
    private Boolean isStatusEnabled;
    private String timeString;
    private Long retentionPeriodInDays;
    private Integer contentTypes;
    private String taskName;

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

    @XmlElement(name=REPEAT_FREQUENCY)
    public BackupRepeatFrequency getRepeatFrequency() {
        return repeatFrequency;
    }

    public void setRepeatFrequency(BackupRepeatFrequency repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }

    @XmlElement(name=TIME_OF_DAY)
    public Long getTimeOfDay() {
        return timeOfDay;
    }

    public void setTimeOfDay(Long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    @XmlElement(name=DAY_OF_MONTH)
    public Long getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(Long dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    @XmlElement(name=MONTH_OF_YEAR)
    public Long getMonthOfYear() {
        return monthOfYear;
    }

    public void setMonthOfYear(Long monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    @XmlElement(name=TIME_ZONE)
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @XmlElement(name=DAY_OF_WEEK)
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
    
    public void setStatusEnabled(Boolean statusEnabled) {
        isStatusEnabled = statusEnabled;
    }
    
    @XmlTransient
    public String getTimeString() {
        return timeString;
    }
    
    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    @XmlElement(name=RETENTION_PERIOD)
    public Long getRetentionPeriodInDays() {
        return retentionPeriodInDays;
    }
    
    public void setRetentionPeriodInDays(Long retentionPeriodInDays) {
        this.retentionPeriodInDays = retentionPeriodInDays;
    }

    @XmlElement(name=CONTENT_TYPES)
    public Integer getContentTypes() {
        return contentTypes;
    }

    // Decodes the single Integer into individual ContentType values through
    // ContentType.getContentTypesSet.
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
    
    @XmlTransient
    public Calendar getCalendar(){
        
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a misspelt
        // zone gives GMT times silently.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(timeZone)); 
        // Starts from the current instant, so the year comes from now. dayOfMonth, monthOfYear and
        // timeOfDay are unboxed below for every frequency and must be non-null.
        calendar.setTime(new Date());
        // The calendar is lenient, so the fields are resolved together later: day 31 with month 1
        // in a non-leap year rolls over to 3 March.
        calendar.set(Calendar.DATE, dayOfMonth.intValue());
        calendar.set(Calendar.MONTH, monthOfYear.intValue());
        // Hour is timeOfDay / 3600, and minute is the leftover seconds divided by 60. Seconds are
        // zeroed.
        calendar.set(Calendar.HOUR_OF_DAY,(int) (timeOfDay / 3600));
        calendar.set(Calendar.MINUTE, (int)(timeOfDay%3600)/60);
        calendar.set(Calendar.SECOND, 0);
        // Weekly schedules move forward to the next matching weekday, between 0 and 6 days ahead.
        // From a Wednesday (4) toward Monday (2): (7 + 2 - 4) % 7 = 5 days. The same weekday gives
        // 0. dayOfWeek must be non-null here.
        if(repeatFrequency == BackupRepeatFrequency.WEEKLY){
            calendar.add(Calendar.DATE,(7 + dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK)) % 7);
        }
        
         // Beyond the weekly shift, nothing moves the result forward, so it can lie before the
         // current time.
         return calendar;
    }
}
