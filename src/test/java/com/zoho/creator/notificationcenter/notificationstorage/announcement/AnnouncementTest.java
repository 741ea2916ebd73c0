package com.zoho.creator.notificationcenter.notificationstorage.announcement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.YearMonth;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class AnnouncementTest
{
	@Test
	void yearMonthIsTakenFromTheGivenTime()
	{
		Calendar time = Calendar.getInstance(TimeZone.getDefault());
		time.clear();
		time.set(2020, Calendar.MARCH, 15, 12, 0);

		Announcement announcement = new Announcement.AnnouncementBuilder().withYearMonth(time.getTimeInMillis()).build();

		assertEquals(YearMonth.of(2020, 3), announcement.getYyyyMm());
	}
}
