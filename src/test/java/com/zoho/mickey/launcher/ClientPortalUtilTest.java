package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zoho.creator.edit.util.ClientPortalUtil;

/** The merge fields a portal's email template must carry (ClientPortalUtil). */
class ClientPortalUtilTest
{
	@BeforeAll
	static void startTheProgram() throws Exception
	{
		// ClientPortalUtil reads the program's service settings when it loads.
		TestServer.base();
	}

	@Test
	void aChangeEmailNotifyTemplateWithoutItsConfirmLinkIsRefused() throws Exception
	{
		assertEquals("CHANGE_EMAIL_CONFIRM Merge Field is mandatory",
				ClientPortalUtil.validateRichText("<div>Hi ${User.FULL_NAME}, your email address was changed.</div>", ClientPortalUtil.TEMPLATE_UPDATE_EMAIL_NOTIFY));
	}
}
