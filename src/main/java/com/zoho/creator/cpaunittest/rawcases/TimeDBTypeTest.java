/*
 * Unit tests for the Time value type: building from 24-hour parts, 12-hour AM and PM parts,
 * strings and java.sql.Time, formatting, millisecond and SQL conversion, and hour, minute and
 * second arithmetic. Each test assigns the instance field time, then checks it through
 * testTimeObject or a direct assertion. Arithmetic results are reassigned to the field, since the
 * checks read whatever Time the method returns. Parts out of range, arithmetic that would move
 * past either end of the day, and malformed strings are all expected to throw
 * IllegalArgumentException.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.zoho.commons.db.rdbms.datatype.Time;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class TimeDBTypeTest {

    /**
     * Time under test; each test sets it before testTimeObject reads it.
     */
    private Time time;

    /**
     * Compares all three parts of the current field with the given 24-hour values, boxed as
     * Integer for the comparison.
     */
    private void testTimeObject(int hours, int minutes, int seconds) {
        Assertions.assertEquals(time.getHour(), Integer.valueOf(hours));
        Assertions.assertEquals(time.getMinute(), Integer.valueOf(minutes));
        Assertions.assertEquals(time.getSecond(), Integer.valueOf(seconds));
    }

    @Test
    public void fromIntegerTest() {

        // Covers midnight, a late-evening value and midday.
        this.time = Time.from(0,0,0);
        testTimeObject(0,0,0);

        this.time = Time.from(23,58,59);
        testTimeObject(23,58,59);

        this.time = Time.from(12,30,31);
        testTimeObject(12,30,31);
    }

    @Test
    public void fromAMTest() {
        // 12 AM maps to hour 0.
        this.time = Time.fromAM(12,17,18);
        testTimeObject(0,17,18);
    }

    @Test
    public void fromPMTest() {
        // 12 PM stays hour 12, while 1 PM becomes 13, so 12 is the one PM hour not shifted by 12.
        this.time = Time.fromPM(12,17,18);
        testTimeObject(12,17,18);

        this.time = Time.fromPM(1,17,18);
        testTimeObject(13,17,18);
    }

    @Test
    public void fromStringTest() {
        // Period case does not matter and one space before it is allowed; missing minutes and
        // seconds become 0, and "2:20" with no period is read as hour 2.
        this.time = Time.from("2pm");
        testTimeObject(14,0,0);

        this.time = Time.from("2PM");
        testTimeObject(14,0,0);

        this.time = Time.from("2 AM");
        testTimeObject(2,0,0);

        this.time = Time.from("2:20AM");
        testTimeObject(2, 20, 0);

        this.time = Time.from("2:20 PM");
        testTimeObject(14, 20, 0);

        this.time = Time.from("2:20");
        testTimeObject(2, 20, 0);

        this.time = Time.from("14:20");
        testTimeObject(14, 20, 0);

        this.time = Time.from("14:20:30");
        testTimeObject(14, 20, 30);

        this.time = Time.from("2:20:30");
        testTimeObject(2, 20, 30);

        this.time = Time.from("2:20:30 PM");
        testTimeObject(14, 20, 30);

        this.time = Time.from("2:20:30AM");
        testTimeObject(2, 20, 30);
    }

    @Test
    public void fromJavaSqlTimeTest() {
        // This java.sql.Time constructor takes hour, minute and second directly.
        java.sql.Time sqlTime = new java.sql.Time(14,15,16);
        this.time = Time.from(sqlTime);
        this.testTimeObject(14,15,16);
    }

    @Test
    public void timeFormatHhMmSsTest() {
        this.time = Time.from(9, 30,40);
        // Hour 9 is zero-padded to two digits.
        Assertions.assertEquals(this.time.format(Time.TimeFormat.HH_MM_SS), "09:30:40");
    }

    @Test
    public void timeFormatHhMmTest() {
        this.time = Time.from(9, 30,40);
        Assertions.assertEquals(this.time.format(Time.TimeFormat.HH_MM), "09:30");
    }

    @Test
    public void timeFormatHhXmTest() {
        this.time = Time.from(9, 30,40);
        // Hour 23 formats as 11 PM; this format drops minutes and seconds.
        Assertions.assertEquals(this.time.format(Time.TimeFormat.HH_XM), "09 AM");

        this.time = Time.from(23, 30,40);
        Assertions.assertEquals(this.time.format(Time.TimeFormat.HH_XM), "11 PM");
    }

    @Test
    public void timeFormatHhMmXmTest() {
        this.time = Time.from(9, 30,40);
        Assertions.assertEquals(this.time.format(Time.TimeFormat.HH_MM_XM), "09:30 AM");

        this.time = Time.from(23, 30,40);
        Assertions.assertEquals(this.time.format(Time.TimeFormat.HH_MM_XM), "11:30 PM");
    }

    @Test
    public void timeFormatHhMmSsXmTest() {
        this.time = Time.from(9, 30,40);
        Assertions.assertEquals(this.time.format(Time.TimeFormat.HH_MM_SS_XM), "09:30:40 AM");

        this.time = Time.from(23, 30,40);
        Assertions.assertEquals(this.time.format(Time.TimeFormat.HH_MM_SS_XM), "11:30:40 PM");
    }

    @Test
    public void getMillisTest() {
        this.time = Time.from(9, 30,40);
        // Milliseconds since midnight: 9×3,600,000 + 30×60,000 + 40×1,000 = 32,400,000 + 1,800,000
        // + 40,000 = 34,240,000.
        Assertions.assertEquals(this.time.getMillis(), Long.valueOf(34240000L));
    }

    @Test
    public void toStringTest() {
        this.time = Time.from(13, 30,40);
        // toString gives 24-hour HH:mm:ss with no period.
        Assertions.assertEquals(this.time.toString(), "13:30:40");
    }

    @Test
    public void getSqlTimeTest() {
        java.sql.Time SqlTime = new java.sql.Time(14,15,16);
        this.time = Time.from(14, 15,16);
        // Equal to a java.sql.Time built from the same parts.
        Assertions.assertEquals(this.time.getSQLTime(), SqlTime);
    }

    @Test
    public void addHoursTest() {
        this.time = Time.from(13, 30,40);
        this.time = this.time.addHours(2);
        this.testTimeObject(15,30,40);

        this.time = Time.from(13, 30,40);
        // A negative argument moves the time back: 13 − 2 = 11.
        this.time = this.time.addHours(-2);
        this.testTimeObject(11,30,40);
    }

    @Test
    public void addMinutesTest() {
        this.time = Time.from(13, 30, 40);
        this.time = this.time.addMinutes(30);
        // Minutes carry into the hour: 30 + 30 = 60, so 13:30 becomes 14:00.
        this.testTimeObject(14,0, 40);

        this.time = Time.from(16, 30, 40);
        this.time = this.time.addMinutes(29);
        this.testTimeObject(16,59, 40);

        this.time = Time.from(16, 30, 40);
        this.time = this.time.addMinutes(-60);
        this.testTimeObject(15,30, 40);
    }

    @Test
    public void addSecondsTest() {
        this.time = Time.from(13, 59,40);
        this.time = this.time.addSeconds(20);
        // 40 + 20 = 60 seconds carries to minute 60, which carries again to hour 14.
        this.testTimeObject(14,0,0);

        this.time = Time.from(13, 59,40);
        this.time = this.time.addSeconds(20);
        this.testTimeObject(14,0,0);

        this.time = Time.from(13, 0, 40);
        this.time = this.time.addSeconds(-45);
        // Seconds borrow across two parts: 40 − 45 = −5 gives 55 seconds, minute 59 and hour 12.
        this.testTimeObject(12,59,55);
    }

    @Test
    public void subtractHoursTest() {
        this.time = Time.from(13, 59,40);
        this.time = this.time.subtractHours(13);
        // 13 − 13 = 0; subtracting −10 adds hours, 13 + 10 = 23, the last hour of the day.
        this.testTimeObject(0,59,40);

        this.time = Time.from(13, 59,40);
        this.time = this.time.subtractHours(-10);
        this.testTimeObject(23,59,40);
    }

    @Test
    public void subtractMinutesTest() {
        this.time = Time.from(13, 30, 40);
        this.time = this.time.subtractMinutes(30);
        this.testTimeObject(13,0,40);

        this.time = Time.from(13, 30, 40);
        this.time = this.time.subtractMinutes(60);
        this.testTimeObject(12,30,40);

        this.time = Time.from(13, 30, 40);
        this.time = this.time.subtractMinutes(-60);
        this.testTimeObject(14,30,40);
    }

    @Test
    public void subtractSecondsTest() {
        this.time = Time.from(13,30,40);
        this.time = this.time.subtractSeconds(40);
        testTimeObject(13,30,0);

        this.time = Time.from(13,1, 40);
        this.time = this.time.subtractSeconds(180);
        // 180 seconds is 3 minutes, so 13:01:40 becomes 12:58:40.
        this.testTimeObject(12,58,40);

        this.time = Time.from(13,59,40);
        this.time = this.time.subtractSeconds(-20);
        // Subtracting −20 seconds adds them and carries: 13:59:40 becomes 14:00:00.
        this.testTimeObject(14,0,0);
    }

    @Test
    public void lowerBound24HrOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(-1,10,20);
        });
    }

    @Test
    public void upperBound24HrOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(24,10,20);
        });
    }

    @Test
    public void lowerBound12HrOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.fromAM(0,10,20);
        });
    }

    @Test
    public void upperBound12HrOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.fromPM(13,10,20);
        });
    }

    @Test
    public void minutesLowerBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,-1,20);
        });
    }

    @Test
    public void minutesUpperBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,60,20);
        });
    }

    @Test
    public void secondsLowerBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,20,-1);
        });
    }

    @Test
    public void secondsUpperBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,20,60);
        });
    }

    @Test
    public void addHourLowerBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,20,30);
            this.time = this.time.addHours(-11);
        });
    }

    @Test
    public void addHourUpperBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,20,30);
            this.time = this.time.addHours(14);
        });
    }

    @Test
    public void addMinutesLowerBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,20,30);
            this.time = this.time.addMinutes(-1000);
        });
    }

    @Test
    public void addMinutesUpperBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,20,30);
            this.time = this.time.addMinutes(840);
        });
    }

    @Test
    public void addSecondsLowerBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,20,30);
            this.time = this.time.addSeconds(-60000);
        });
    }

    @Test
    public void addSecondsUpperBoundOutOfRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () -> {
            this.time =  Time.from(10,20,30);
            this.time = this.time.addSeconds(50400);
        });
    }

    @Test
    public void fromStringParseFormatExceptionTest() {

        try {
            this.time = Time.from("20: 30");
            Assertions.fail("Failed to throw IllegalArgumentException due to space after ':'");
        } catch (IllegalArgumentException illegalArgumentException) {
            this.time = null;
        }

        try {
            this.time = Time.from("20 :30");
            Assertions.fail("Failed to throw IllegalArgumentException due to space before ':'");
        } catch (IllegalArgumentException illegalArgumentException) {
            this.time = null;
        }

        try {
            this.time = Time.from("10:30  AM");
            Assertions.fail("Failed to throw IllegalArgumentException more than one space before AM/PM");
        } catch (IllegalArgumentException illegalArgumentException) {
            this.time = null;
        }

        try {
            this.time = Time.from("20:30 ");
            Assertions.fail("Failed to throw IllegalArgumentException due to space after Minutes in hh:mm<space> ");
        } catch (IllegalArgumentException illegalArgumentException) {
            this.time = null;
        }

        try {
            this.time = Time.from("20:30:40 ");
            Assertions.fail("Failed to throw IllegalArgumentException due to space after Seconds in hh:mm:ss<space> ");
        } catch (IllegalArgumentException illegalArgumentException) {
            this.time = null;
        }

        try {
            this.time = Time.from("10:30 AM ");
            Assertions.fail("Failed to throw IllegalArgumentException due to space after AM/PM");
        } catch (IllegalArgumentException illegalArgumentException) {
            this.time = null;
        }

        try {
            this.time = Time.from("20:30:40:50");
            Assertions.fail("Failed to throw IllegalArgumentException due to more number of time segments in input string");
        } catch (IllegalArgumentException illegalArgumentException) {
            this.time = null;
        }

        try {
            this.time = Time.from("20:30:40 DM");
            Assertions.fail("Failed to throw IllegalArgumentException due to unknown period (period != AM/PM)");
        } catch (IllegalArgumentException illegalArgumentException) {
            this.time = null;
        }
    }

    @Test
    public void timeAmRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () ->
                this.time = Time.from("00:30:40 AM"));
    }

    @Test
    public void timePmRangeExceptionTest() {
        Assertions.assertThrows(IllegalArgumentException.class, () ->
                this.time = Time.from("13:30:40 PM"));
    }
}
