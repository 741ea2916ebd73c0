package com.zoho.creator.deluge.ziabot.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** A failure while reading the application's forms leaves the calling thread usable. */
class CreatorMetaTest
{
	@Test
	void unknownApplicationDoesNotInterruptTheCaller() throws Exception
	{
		CreatorMeta creatorMeta = new CreatorMeta(1);
		creatorMeta.setAppLinkName("no-such-application");
		assertEquals("", creatorMeta.constructApplicationMeta());
		assertFalse(Thread.interrupted(), "the calling thread was left interrupted");
	}
}
