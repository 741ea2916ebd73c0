package com.zoho.creator.scheduler.configuration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JobConfigurationTest
{
	@Test
	void configurationWithoutExecutionTimeCanBeLogged()
	{
		JobConfiguration jobConfig = new JobConfiguration();
		jobConfig.setJobDetail(42L);
		jobConfig.setStatus(false);
		String text = jobConfig.toString();
		assertTrue(text.startsWith("SCHEDULE_ID :: 42, SCHEDULED AT :: null, TimeZone :: "), text);
	}
}
