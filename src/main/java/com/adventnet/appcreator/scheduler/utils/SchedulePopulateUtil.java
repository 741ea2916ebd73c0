/*
 * Copies parsed schedule settings onto custom and form event objects, with every flag and count
 * passed as a string. The weekday method always writes all seven weekday flags, so exactly one is
 * "true" when the name matches and all are "false" otherwise. The two periodic methods set the
 * repeat mode and the matching count for an hours, minutes or seconds unit, ignoring case; an
 * unknown unit sets nothing new. Only the form variant first blanks all three counts, so a custom
 * event keeps counts left over from an earlier setting.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.adventnet.appcreator.scheduler.populate.CustomEventObj;
import com.adventnet.appcreator.scheduler.populate.FormEventObj;

/**
 * This class contains utility methods for populating schedule objects. 
 */

public class SchedulePopulateUtil {

    /**
     * A common place to set weekday.
     * @param dayOfWeek
     * @param customEvent
     */
    public static void setCustomEventWeekDay(String dayOfWeek, CustomEventObj customEvent)
    {
        // Every flag is rewritten on each call, so a previous weekday choice is cleared; a null
        // dayOfWeek throws a NullPointerException.
        String dayValue = (dayOfWeek.equalsIgnoreCase("sunday")) ? "true" : "false";
        customEvent.setWeeklySunday(dayValue);
        dayValue = (dayOfWeek.equalsIgnoreCase("monday")) ? "true" : "false";
        customEvent.setWeeklyMonday(dayValue);
        dayValue = (dayOfWeek.equalsIgnoreCase("thursday")) ? "true" : "false";
        customEvent.setWeeklyThursday(dayValue);
        dayValue = (dayOfWeek.equalsIgnoreCase("wednesday")) ? "true" : "false";
        customEvent.setWeeklyWednesday(dayValue);
        dayValue = (dayOfWeek.equalsIgnoreCase("tuesday")) ? "true" : "false";
        customEvent.setWeeklyTuesday(dayValue);
        dayValue = (dayOfWeek.equalsIgnoreCase("friday")) ? "true" : "false";
        customEvent.setWeeklyFriday(dayValue);
        dayValue = (dayOfWeek.equalsIgnoreCase("saturday")) ? "true" : "false";
        customEvent.setWeeklySaturday(dayValue);
    }

    /**
     * A common place to set periodic schedule.
     * @param timeUnit
     * @param timeCount
     * @param customEvent
     */
    public static void setCustomEventPeriodicSchedule(String timeUnit, String timeCount, CustomEventObj customEvent)
    {
        // An unrecognised unit leaves the event untouched, and the other two counts are not
        // cleared here.
        if(timeUnit.equalsIgnoreCase("hours"))
        {
            customEvent.setRepeatConf("hours");
            customEvent.setHoursCount(timeCount);
        }
        else if(timeUnit.equalsIgnoreCase("minutes"))
        {
            customEvent.setRepeatConf("minutes");
            customEvent.setMinutesCount(timeCount);
        }
        else if(timeUnit.equalsIgnoreCase("seconds"))
        {
            customEvent.setRepeatConf("seconds");
            customEvent.setSecondsCount(timeCount);
        }
    }

    /**
     * A common place to set periodic schedule.
     * @param timeUnit
     * @param timeCount
     * @param formEvent
     */
    public static void setFormEventPeriodicSchedule(String timeUnit, String timeCount, FormEventObj formEvent)
    {
        // Blanking all three counts first leaves only the chosen unit's count set, e.g. switching
        // from hours to minutes clears the old hours count; an unknown unit leaves all three blank
        // with the repeat mode unchanged.
        formEvent.setHoursCount("");
        formEvent.setMinutesCount("");
        formEvent.setSecondsCount("");
        if(timeUnit.equalsIgnoreCase("hours"))
        {
            formEvent.setRepeatConf("hours");
            formEvent.setHoursCount(timeCount);
        }
        else if(timeUnit.equalsIgnoreCase("minutes"))
        {
            formEvent.setRepeatConf("minutes");
            formEvent.setMinutesCount(timeCount);
        }
        else if(timeUnit.equalsIgnoreCase("seconds"))
        {
            formEvent.setRepeatConf("seconds");
            formEvent.setSecondsCount(timeCount);
        }
    }
}
