package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): a user's first request makes the account's space and user rows,
 * through the join-or-create page and through the sign-in's own hook.
 */
class SignUpBehindLicenceTest
{
	/** The installation's account row, then the admin's sign-up through the join-or-create page, once. */
	static synchronized void signedUp() throws Exception
	{
		BehindLicence.base();
		if(TestServer.sql("SELECT COUNT(*) FROM Creator_Zids WHERE ZID = 1").equals(List.of(0L)))
		{
			assertEquals("success", TestServer.get("/SwitchToNewBuilder.do?enable=1").body());
			assertEquals("create", TestServer.get("/JoinOrCreate.do?value=create").body());
		}
	}

	/** The screen names of the spaces the user is mapped to (a space: its Creator_Zids, Spaceids and Account_Properties rows). */
	private static List<Object> spaceOf(long zuid) throws Exception
	{
		return TestServer.sql("SELECT n.SCREEN_NAME FROM Zuid_Spaceid_Mapping m JOIN Creator_Zids u ON u.CREATOR_USER_ID = m.ZUID_CREATOR_USER_ID"
				+ " JOIN Spaceids s ON s.CREATOR_USER_ID = m.SPACE_ID_CREATOR_USER_ID JOIN Account_Properties p ON p.SPACE_ID_CREATOR_USER_ID = s.CREATOR_USER_ID"
				+ " JOIN Creator_Zids z ON z.CREATOR_USER_ID = s.CREATOR_USER_ID JOIN Creator_ScreenNames n ON n.SCREEN_NAME_ID = z.SCREEN_NAME_ID WHERE u.ZID = ?", zuid);
	}

	@Test
	void theJoinOrCreatePageSignsUpTheAdminsSpace() throws Exception
	{
		signedUp();
		assertEquals(List.of("admin_localhost"), spaceOf(1));
		// Once signed up, the page makes nothing more.
		assertEquals("create", TestServer.get("/JoinOrCreate.do?value=create").body());
		assertEquals(List.of("admin_localhost"), spaceOf(1));
	}

	@Test
	void aUserSigningInWithoutASpaceIsSignedUpByTheSignInHook() throws Exception
	{
		signedUp();
		String credentials = Base64.getEncoder().encodeToString((BehindLicence.SIGNED_IN + ":").getBytes(StandardCharsets.UTF_8));
		TestServer.send(HttpRequest.newBuilder(URI.create(BehindLicence.base() + "/JoinOrCreate.do")).header("Authorization", "Basic " + credentials));
		assertEquals(List.of("ops_localhost"), spaceOf(2));
	}
}
