package com.zoho.creator.packages.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AppUpdateManagerTest
{
	@Test
	void aModifiedComponentReplacedByANewOneIsRepointedToTheNewId()
	{
		Long[] passedNewId = new Long[1];
		String[] passedStatus = new String[1];
		AppUpdateManager manager = new AppUpdateManager(100L, false, true, false) {
			@Override
			public void updateModifiedTime(PackageConstants.PackageComponentType packageComponentType, Long componentId, String status, Long newComponentId, String moreInfo)
			{
				passedStatus[0] = status;
				passedNewId[0] = newComponentId;
			}
		};

		manager.updateModifiedTime(PackageConstants.PackageComponentType.FORMFIELD.getIntValue(), 11L, true, 22L);

		assertEquals("Modified", passedStatus[0]);
		assertEquals(Long.valueOf(22L), passedNewId[0]);
	}
}
