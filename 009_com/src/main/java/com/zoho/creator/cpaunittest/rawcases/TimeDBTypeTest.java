/*
 * JUnit 4 tests for the Time value type. They cover building a Time from 24-hour integers, 12-hour
 * AM/PM integers, strings and java.sql.Time, plus formatting, millisecond conversion, and
 * hour/minute/second arithmetic. Each test assigns the shared field and then checks it, either
 * through testTimeObject or with a direct assertEquals. Out-of-range inputs are expected to raise
 * IllegalArgumentException, and so are arithmetic results that would land outside a single day, so
 * no operation is expected to wrap past midnight.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.zoho.creator.cda.dbtype.Time;

import org.junit.Assert;
import org.junit.Test;

public class TimeDBTypeTest {
	
	/**
	 * Holds the Time under test; every test assigns it before checking, and testTimeObject reads
	 * whatever value was assigned last.
	 */
	private Time time;

	/**
	 * Compares each getter against the expected part boxed with Integer.valueOf, so the check is
	 * made through equals on Integer objects.
	 */
	private void testTimeObject(int hour, int minute, int second) {
		Assert.assertEquals(time.getHour(), Integer.valueOf(hour));
		Assert.assertEquals(time.getMinute(), Integer.valueOf(minute));
		Assert.assertEquals(time.getSecond(), Integer.valueOf(second));
	}

	@Test
	public void fromIntegerTest(){
		this.time = Time.from(0, 0, 0);
		testTimeObject(0, 0, 0);
		
		//23.58.59         
		this.time = Time.from(23, 58, 59);
		testTimeObject(23, 58, 59);
		
		//12.30.31         
		this.time = Time.from(12, 30, 31);
		testTimeObject(12, 30, 31);
	}
	
	@Test
	public void fromAMTest() {
		// 12 AM maps to hour 0, so midnight is written as 12 in the 12-hour form.
		this.time = Time.fromAM(12, 17, 18);
		testTimeObject(0, 17, 18);
	}
	
	@Test
	public void fromPMTest() {
		// 12 PM stays at hour 12, while 1 PM becomes 13, so only hours 1 to 11 gain twelve.
		this.time = Time.fromPM(12, 17, 18);
		testTimeObject(12, 17, 18);
		this.time = Time.fromPM(1, 17, 18);
		testTimeObject(13, 17, 18);
	}
	
	@Test
	public void fromStringTest() {
		// The AM/PM suffix is matched in either case, with or without one space, and may follow a
		// bare hour, hh:mm or hh:mm:ss.
		this.time = Time.from("2pm");
		testTimeObject(14, 0, 0);
		this.time = Time.from("2PM");
		testTimeObject(14, 0, 0);
		this.time = Time.from("2 AM");
		testTimeObject(2, 0, 0);
		this.time = Time.from("2:20AM");
		testTimeObject(2, 20, 0);
		this.time = Time.from("2:20 PM");
		testTimeObject(14, 20, 0);
		// Without a suffix the hour is read as 24-hour, so "2:20" is 02:20 and not 14:20.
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
		// The deprecated java.sql.Time(hour, minute, second) constructor builds a local time, and
		// Time.from is expected to read back those same three parts.
		java.sql.Time sqlTime = new java.sql.Time(14, 15, 16);
		this.time = Time.from(sqlTime);
		testTimeObject(14, 15, 16);
	}
	
	@Test
	public void timeFormatHhMmSsTest() {
		this.time = Time.from(9, 30, 40);
		Assert.assertEquals(time.format(Time.TimeFormat.HH_MM_SS), "09:30:40");
	}
	
	@Test
	public void timeFormatHhMmTest() {
		this.time = Time.from(9, 30, 40);
		Assert.assertEquals(time.format(Time.TimeFormat.HH_MM), "09:30");
	}
	
	@Test
	public void timeFormatHhXmTest() {
		this.time = Time.from(9, 30, 40);
		// Minutes and seconds are dropped, not rounded: 9:30:40 gives "09 AM", with the hour
		// zero-padded, and 23 gives "11 PM".
		Assert.assertEquals(time.format(Time.TimeFormat.HH_XM), "09 AM");
		this.time = Time.from(23, 30, 40);
		Assert.assertEquals(time.format(Time.TimeFormat.HH_XM), "11 PM");
	}
	
	@Test
	public void timeFormatHhMmXmTest() {
		this.time = Time.from(9, 30, 40);
		Assert.assertEquals(time.format(Time.TimeFormat.HH_MM_XM), "09:30 AM");
		this.time = Time.from(23, 30, 40);
		Assert.assertEquals(time.format(Time.TimeFormat.HH_MM_XM), "11:30 PM");
	}
	
	@Test
	public void timeFormatHhMmSsXmTest() {
		this.time = Time.from(9, 30, 40);
		Assert.assertEquals(time.format(Time.TimeFormat.HH_MM_SS_XM), "09:30:40 AM");
		this.time = Time.from(23, 30, 40);
		Assert.assertEquals(time.format(Time.TimeFormat.HH_MM_SS_XM), "11:30:40 PM");
	}
	
	@Test
	public void getMillisTest() {
		this.time = Time.from(9, 30, 40);
		// The value is milliseconds since midnight: 9*3600 + 30*60 + 40 = 34240 seconds, which is
		// 34,240,000 ms.
		Assert.assertEquals(time.getMillis(), Long.valueOf(34240000l));
	}
	
	@Test
	public void toStringTest() {
		this.time = Time.from(13, 30, 40);
		// toString uses the 24-hour hh:mm:ss form, so hour 13 is not converted to PM.
		Assert.assertEquals(time.toString(), "13:30:40");
	}
	
	@Test
	public void getSqlTimeTest() {
		java.sql.Time SqlTime = new java.sql.Time(14, 15, 16);
		this.time = Time.from(14, 15, 16);
		// This equality holds only if getSQLTime yields the same underlying millisecond value that
		// the deprecated constructor produces in the default time zone.
		Assert.assertEquals(time.getSQLTime(), SqlTime);
	}
	
	@Test
	public void addHoursTest() {
		this.time = Time.from(13, 30, 40);
		this.time = this.time.addHours(2);
		testTimeObject(15, 30, 40);

		this.time = Time.from(13, 30, 40);
		this.time = this.time.addHours(-2);
		testTimeObject(11, 30, 40);
	}
	
	@Test
	public void addMinutesTest() {
		this.time = Time.from(13, 30, 40);
		this.time = this.time.addMinutes(30);
		// Minutes carry into the hour: 30 + 30 = 60 minutes, so 13:30:40 becomes 14:00:40.
		testTimeObject(14, 0, 40);
		
		this.time = Time.from(16, 30, 40);
		this.time = this.time.addMinutes(29);
		// 30 + 29 = 59 stays inside the hour, which checks that no carry happens below 60.
		testTimeObject(16, 59, 40); 
		
		this.time = Time.from(16, 30, 40);
		this.time = this.time.addMinutes(-60);
		testTimeObject(15, 30, 40);
	}

	@Test
	public void addSecondsTest() {
		this.time = Time.from(13, 59, 40);
		this.time = this.time.addSeconds(20);
		// 40 + 20 seconds carries through both minute and hour: 13:59:60 becomes 14:00:00.
		testTimeObject(14, 0, 0);
		
		this.time = Time.from(13, 59, 40);
		this.time = this.time.addSeconds(20);
		testTimeObject(14, 0, 0);
		
		this.time = Time.from(13, 0, 40);
		this.time = this.time.addSeconds(-45);
		// Negative seconds borrow across minute and hour: 13:00:40 minus 45 s gives 12:59:55.
		testTimeObject(12, 59, 55);
	}
	
	@Test
	public void subtractHoursTest() {
		this.time = Time.from(13, 59, 40);
		this.time = this.time.subtractHours(13);
		// Subtracting 13 hours from 13:59:40 reaches hour 0, the lowest allowed hour.
		testTimeObject(0, 59, 40);

		this.time = Time.from(13, 59, 40);
		this.time = this.time.subtractHours(-10);
		// A negative amount adds instead: 13 + 10 = 23, the highest allowed hour.
		testTimeObject(23, 59, 40);
	}
	
	@Test
	public void subtractMinutesTest() {
		this.time = Time.from(13, 30, 40);
		this.time = this.time.subtractMinutes(30);
		testTimeObject(13, 0, 40);
		
		this.time = Time.from(13, 30, 40);
		this.time = this.time.subtractMinutes(60);
		testTimeObject(12, 30, 40);
		
		this.time = Time.from(13, 30, 40);
		this.time = this.time.subtractMinutes(-60);
		testTimeObject(14, 30, 40);
	}
	
	@Test
	public void subtractSecondsTest() {
		this.time = Time.from(13, 30, 40);
		this.time = this.time.subtractSeconds(40);
		testTimeObject(13, 30, 0);
		
		this.time = Time.from(13, 1, 40);
		this.time = this.time.subtractSeconds(180);
		// 180 s is 3 minutes, so 13:01:40 borrows from the hour and becomes 12:58:40.
		testTimeObject(12, 58, 40);

		this.time = Time.from(13, 59, 40);
		this.time = this.time.subtractSeconds(-20);
		testTimeObject(14, 0, 0);

	}
	
	/**
	 * Hours given to the 24-hour factory must lie in 0 to 23.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void lowerBound24HrOutOfRangeExceptionTest() {
		this.time = Time.from(-1, 10, 20);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void upperBound24HrOutOfRangeExceptionTest() {
		this.time = Time.from(24, 10, 20);
	}
	
	/**
	 * The 12-hour factories accept only 1 to 12, so 0 AM and 13 PM are rejected.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void lowerBound12HrOutOfRangeExceptionTest() {
		this.time = Time.fromAM(0, 10, 20);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void upperBound12HrOutOfRangeExceptionTest() {
		this.time = Time.fromPM(13, 10, 20);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void minutesLowerBoundOutOfRangeExceptionTest() {
		// Minutes and seconds must both lie in 0 to 59, checked at each edge below.
		this.time = Time.from(10, -1, 20);
	}

	@Test(expected = IllegalArgumentException.class)
	public void minutesUpperBoundOutOfRangeExceptionTest() {
		this.time = Time.from(10, 60, 20);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void secondsLowerBoundOutOfRangeExceptionTest() {
		this.time = Time.from(10, 20, -1);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void secondsUpperBoundOutOfRangeExceptionTest() {
		this.time = Time.from(10, 20, 60);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void addHourLowerBoundOutOfRangeExceptionTest() {
		this.time = Time.from(10, 20, 40);
		// Arithmetic does not wrap past midnight: 10 - 11 = -1 is rejected.
		this.time = this.time.addHours(-11);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void addHourUpperBoundOutOfRangeExceptionTest() {
		this.time = Time.from(10, 20, 40);
		// 10 + 14 = 24 runs past the end of the day, so it is rejected as well.
		this.time = this.time.addHours(14);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void addMinutesLowerBoundOutOfRangeExceptionTest() {
		this.time = Time.from(10, 20, 40);
		// 10:20:40 is 620 minutes and 40 seconds after midnight, so subtracting 1000 minutes goes
		// below zero.
		this.time = this.time.addMinutes(-1000);
	}

	@Test(expected = IllegalArgumentException.class)
	public void addMinutesUpperBoundOutOfRangeExceptionTest() {
		this.time = Time.from(10, 20, 40);
		// 840 minutes is 14 hours, which would give 24:20:40.
		this.time = this.time.addMinutes(840);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void addSecondsLowerBoundOutOfRangeExceptionTest() {
		this.time = Time.from(10, 20, 40);
		// -60000 s is -16 h 40 min, which lands before midnight.
		this.time = this.time.addSeconds(-60000);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void addSecondsUpperBoundOutOfRangeExceptionTest() {
		this.time = Time.from(10, 20, 40);
		// 50400 s is exactly 14 hours, which again gives 24:20:40.
		this.time = this.time.addSeconds(50400);
	}
	
	@Test
	public void fromStringParseFormatExceptionTest() {
		
		// Each bad string sits in its own try block, so one missing exception does not hide the
		// others. Assert.fail throws AssertionError, which the IllegalArgumentException handler
		// does not catch, so the test fails.
		try {
			this.time = Time.from("20: 30");
			Assert.fail("Failed to throw IllegalArgumentException due to space after ':'");
		} catch(IllegalArgumentException ex) {
			this.time = null;
		}
		
		try {
			this.time = Time.from("20 :30");
			Assert.fail("Failed to throw IllegalArgumentException due to space before ':'");
		} catch(IllegalArgumentException ex) {
			this.time = null;
		}
		
		try {
			this.time = Time.from("10:30  AM");
			// Whitespace is strict: at most one space before the period, none around the colon,
			// and none trailing.
			Assert.fail("Failed to throw IllegalArgumentException more than one space before AM/PM");
		} catch(IllegalArgumentException ex) {
			this.time = null;
		}
		
		try {
			this.time = Time.from("20:30 ");
			Assert.fail("Failed to throw IllegalArgumentException due to space after Minutes in hh:mm<space> ");
		} catch(IllegalArgumentException ex) {
			this.time = null;
		}
		
		try {
			this.time = Time.from("20:30:40 ");
			Assert.fail("Failed to throw IllegalArgumentException due to space after Seconds in hh:mm:ss<space> ");
		} catch(IllegalArgumentException ex) {
			this.time = null;
		}
		
		try {
			this.time = Time.from("10:30 AM ");
			Assert.fail("Failed to throw IllegalArgumentException due to space after AM/PM");
		} catch(IllegalArgumentException ex) {
			this.time = null;
		}
		
		try {
			// At most three numeric segments are accepted.
			this.time = Time.from("20:30:40:50");
			Assert.fail("Failed to throw IllegalArgumentException due to more number of time segments in input string");
		} catch(IllegalArgumentException ex) {
			this.time = null;
		}
		
		try {
			// The period must be AM or PM; any other word is rejected.
			this.time = Time.from("20:30:40 DM");
			Assert.fail("Failed to throw IllegalArgumentException due to unknown period (period != AM/PM)");
		} catch(IllegalArgumentException ex) {
			this.time = null;
		}
		
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void timeAmRangeExceptionTest() {
		// With a period present, the parsed hour must lie in 1 to 12, the same rule fromAM
		// applies.
		this.time = Time.from("00:30:40 AM");
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void timePmRangeExceptionTest() {
		// 13 with PM fails the 1 to 12 rule, matching how fromPM rejects 13.
		this.time = Time.from("13:30:40 PM");
	}

}
