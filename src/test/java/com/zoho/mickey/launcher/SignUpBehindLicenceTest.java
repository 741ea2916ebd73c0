package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): a user's first request makes the account's space and user rows,
 * through the join-or-create page (the admin, at the start); the sign-in's own hook hands a further user to the same
 * sign-up, which makes no second space of an installation; the sign-up's check of the portal name answers its message.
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
	void aUserOfAnotherOrganisationSigningInIsHandedToTheSignUpWhichMakesNoSecondSpace() throws Exception
	{
		// The sign-in hands the user to the program's hook (CreatorOPIAMHandler), whose sign-up makes the installation's
		// one space only while there is none (AppCreatorUtil.getZohoSpaceId): here a further user joins that space (by an
		// invitation), and is given no space of his own.
		String credentials = Base64.getEncoder().encodeToString((BehindLicence.SIGNED_IN + ":").getBytes(StandardCharsets.UTF_8));
		List<LogRecord> records = new ArrayList<>();
		TestServer.base();
		TestServer.logged("com.zoho.creator.authz.internal.iam.CreatorOPIAMHandler", records::add,
				() -> TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/JoinOrCreate.do")).header("Authorization", "Basic " + credentials)));
		assertEquals("2", String.valueOf(TestServer.record(records, "Creator On-Premise sign up for zohoUserId : {0}").getParameters()[0]));
		assertEquals(List.of(), spaceOf(2));
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Spaceids"));
	}

	@Test
	void theSignUpsCheckOfThePortalNameAnswersItsMessage() throws Exception
	{
		// As the accounts service asks the program's sign-up hook: too short, then a name with a reserved word.
		com.zoho.creator.signup.CreatorCSHandler handler = new com.zoho.creator.signup.CreatorCSHandler();
		org.json.JSONObject shortName = new org.json.JSONObject().put("validate", "x_portal").put("params", new org.json.JSONObject().put("x_portal", "shop").put("language", "fr"));
		assertEquals("{\"error\":{\"x_portal\":\"The portal name must be 6 to 30 characters long.\"}}", handler.validateFields("ZohoCreator", shortName).toString());
		org.json.JSONObject reserved = new org.json.JSONObject().put("validate", "x_portal").put("params", new org.json.JSONObject().put("x_portal", "myyahooshop"));
		assertEquals("{\"error\":{\"x_portal\":\"This portal name is unavailable.\"}}", handler.validateFields("ZohoCreator", reserved).toString());
	}
}
