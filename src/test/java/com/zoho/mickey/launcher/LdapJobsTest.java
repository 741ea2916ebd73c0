package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/**
 * The on-premise LDAP directory pages and the account, group and LDAP user APIs, as they answer without an account
 * (the licence stand-in refuses the sign-up that makes it).
 */
class LdapJobsTest
{
	private static HttpResponse<String> postWithToken(String path, String body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "text/plain")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body)));
	}

	@Test
	void directoryListWithoutDirectoriesLeadsToCreatingOne() throws Exception
	{
		HttpResponse<String> answer = TestServer.get("/DirectoryAction!showDirectory.action");
		assertTrue(answer.body().contains("<tr><th>result name</th><td>createDirectory</td></tr>"), answer.statusCode() + ": " + answer.body());
	}

	@Test
	@Tag("behind-licence")
	void accountUsersListedToTheSpaceOwnerAreTheOrgUsersWithoutTheSuperAdmin() throws Exception
	{
		// The signed-up admin is the space's confirmed owner and its super admin: the list holds the org users' role only.
		JSONObject answer = new JSONObject(TestServer.get("/AccountUsersApi.action").body());
		assertEquals(3000, answer.getInt("code"));
		// (Other classes behind the licence may have invited the accounts service's other user: an org user, listed.)
		answer.getJSONArray("users").forEach(user -> assertEquals("USER", ((JSONObject) user).getString("role")));
	}

	@Test
	@Tag("behind-licence")
	void addingUsersToAGroupOfTheSuperAdminNeedsTheGroup() throws Exception
	{
		// Past the super admin's check the body (the API's text) is read; no group is named, so the API refuses the group id.
		String report = TestServer.failure(postWithToken("/GroupUsersApi.action", "{\"data\":{\"email_ids\":[\"a@b.c\"]}}"));
		assertTrue(report.contains("APIV2Exception\n\tcom.zoho.creator.zcapi.v2.GroupUsersApi.add("), report);
	}

	@Test
	@Tag("behind-licence")
	void addingLdapUsersOfTheSuperAdminNeedsTheOrg() throws Exception
	{
		// Past the super admin's check the body is read; without its org_id the API refuses it.
		String report = TestServer.failure(postWithToken("/LDAPUsersApi.action", "{\"data\":{\"email_ids\":[\"a@b.c\"]}}"));
		assertTrue(report.contains("APIV2Exception\n\tcom.zoho.creator.zcapi.v2.LDAPUsersApi.add("), report);
	}

	@Test
	@Tag("behind-licence")
	void groupListingAnswersItsGroupsPage() throws Exception
	{
		// fetchGroups marks each group the LDAP directories hold (CoreUtils.isLDAPGroup: none here) and answers its page with them
		String page = TestServer.get("/GroupListing!fetchGroups.action").body();
		assertTrue(page.contains("<tr><th>result name</th><td>groupssuccess</td></tr>") && page.contains("<tr><th>GROUPS</th><td>["), page);
		assertFalse(page.contains("isLDAPGroup=true"), page);
	}
}
