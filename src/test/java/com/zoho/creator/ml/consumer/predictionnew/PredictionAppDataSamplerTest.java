package com.zoho.creator.ml.consumer.predictionnew;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.MLDataType;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class PredictionAppDataSamplerTest
{
	@Test
	void dateTimeInUserZoneEncodesToItsInstantAndDecodesBack() throws Exception
	{
		LocalDateTime wallTime = LocalDateTime.of(2024, 3, 10, 9, 30);
		ZoneId kolkata = ZoneId.of("Asia/Kolkata");
		ZoneId userZone = kolkata.getRules().getOffset(wallTime).equals(ZoneId.systemDefault().getRules().getOffset(wallTime)) ? ZoneId.of("UTC") : kolkata;
		PredictionAppDataSampler sampler = PredictionAppDataSampler.getInstance(new JSONObject(), null, userZone);

		Object encoded = sampler.getTransformedValue(MLDataType.DATE_TIME, 0, "2024-03-10 09:30:00", "yyyy-MM-dd HH:mm:ss");

		assertEquals(ZonedDateTime.of(wallTime, userZone).toInstant().toEpochMilli(), encoded);
		assertEquals("2024-03-10 09:30:00", sampler.getActualValue(MLDataType.DATE_TIME, ((Long) encoded).doubleValue(), "yyyy-MM-dd HH:mm:ss"));
	}
}
