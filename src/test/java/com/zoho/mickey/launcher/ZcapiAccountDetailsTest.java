package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/**
 * The v2 API's actions (com.zoho.creator.zcapi), called at their mapped paths as their clients call them, with good input.
 */
class ZcapiAccountDetailsTest
{
	@Test
	@Tag("behind-licence")
	void theSignedInUsersDetailsAreAnsweredFromTheAccountService() throws Exception
	{
		JSONObject details = new JSONObject(TestServer.get("/ApiMetaUrlHandler!userInfo.action").body());
		assertEquals(3000, details.getInt("code"));
		JSONObject user = details.getJSONObject("details");
		assertEquals("1", user.getString("zuid"));
		assertEquals("admin@localhost.localdomain", user.getString("email_id"));
		assertEquals("admin", user.getString("display_name"));
		assertEquals("en", user.getString("locale_info"));
	}

	@Test
	@Tag("behind-licence")
	void anOnPremiseInstallationAnswersItsClientsTheAccountsServiceUrl() throws Exception
	{
		// The installation's sign-in service URL (its setup writes it into that service's settings).
		JSONObject details = new JSONObject(TestServer.get("/CreatorMetaProcessor!getOnPremiseClientDetails.action").body());
		assertEquals(3000, details.getInt("code"));
		assertEquals(com.adventnet.iam.IAMProxy.getIAMServerURL(), details.getString("accounts_url"));
	}

}
