package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): a user's first request makes the account's space and user rows,
 * through the join-or-create page (the admin, at the start) and through the sign-in's own hook.
 */
@Tag("behind-licence")
class SignUpBehindLicenceTest
{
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
		// The start signed the admin up through the page (BehindLicence.signUp), without the sign-in's hook.
		TestServer.base();
		assertEquals(List.of("admin_localhost"), spaceOf(1));
		// Once signed up, the page makes nothing more.
		assertEquals("create", TestServer.get("/JoinOrCreate.do?value=create").body());
		assertEquals(List.of("admin_localhost"), spaceOf(1));
	}

	@Test
	void aUserSigningInWithoutASpaceIsSignedUpByTheSignInHook() throws Exception
	{
		String credentials = Base64.getEncoder().encodeToString((BehindLicence.SIGNED_IN + ":").getBytes(StandardCharsets.UTF_8));
		TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/JoinOrCreate.do")).header("Authorization", "Basic " + credentials));
		assertEquals(List.of("ops_localhost"), spaceOf(2));
	}
}
