package com.adventnet.appcreator.scheduler.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;

class ScheduleGenerationUtilTest {

    @Test
    void afternoonAndMidnightTimesUseTwentyFourHourClock() {
        Calendar cal = new GregorianCalendar(2024, Calendar.MARCH, 5, 15, 30);
        assertEquals("15:30", ScheduleGenerationUtil.getTimeString(cal.getTime()));
        cal = new GregorianCalendar(2024, Calendar.MARCH, 5, 0, 0);
        assertEquals("00:00", ScheduleGenerationUtil.getTimeString(cal.getTime()));
    }
}
