package com.zoho.creator.chain.edit.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Copying an application records each profile's name and id once, in the same order. */
class CreateProfilesProcessorTest
{
	@Test
	void copiedProfilesKeepNamesAlignedWithIds() throws Exception
	{
		ProfilesUpdateContext context = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		String data = "{\"profiles\":["
				+ "{\"profileName\":\"Sales\",\"profileId\":\"11\",\"description\":\"\",\"modulePermissions\":[]},"
				+ "{\"profileName\":\"Support\",\"profileId\":\"12\",\"description\":\"\",\"modulePermissions\":[]}"
				+ "]}";
		new CreateProfilesProcessor(context).processContextForCopyApp(data, "1", 5L);
		assertEquals(Arrays.asList("Sales", "Support"), context.getProfileNamesList());
		assertEquals(Arrays.asList(11L, 12L), context.getProfileIdsList());
	}
}
