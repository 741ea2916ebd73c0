package com.zoho.creator.ml.consumer.predictionnew;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class PredictionUtilTest
{
	@Test
	void dateColumnValueBecomesThatDayAtMidnight() throws Exception
	{
		assertEquals(LocalDateTime.of(2024, 3, 10, 0, 0), PredictionUtil.getLocalDateTimeValue(Date.valueOf("2024-03-10"), "yyyy-MM-dd HH:mm:ss"));
	}
}
