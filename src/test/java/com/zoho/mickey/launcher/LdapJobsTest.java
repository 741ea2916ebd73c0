package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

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
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body)));
	}

	@Test
	void directoryListWithoutDirectoriesLeadsToCreatingOne() throws Exception
	{
		HttpResponse<String> answer = TestServer.get("/DirectoryAction!showDirectory.action");
		assertTrue(answer.body().contains("createDirectory"), answer.statusCode() + ": " + answer.body());
	}

	@Test
	@Tag("behind-licence")
	void accountUsersAreNotListedWithoutTheSpaceOwner() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/AccountUsersApi.action"));
		assertTrue(report.contains("Unable to read the owner of the space"), report);
	}

	@Test
	@Tag("behind-licence")
	void addingUsersToAGroupStopsWithoutTheAccountSuperAdmin() throws Exception
	{
		String report = TestServer.failure(postWithToken("/GroupUsersApi.action", "{\"data\":{\"email_ids\":[\"a@b.c\"]}}"));
		assertTrue(report.contains("\"superAdminEntity\" is null"), report);
	}

	@Test
	@Tag("behind-licence")
	void addingLdapUsersStopsWithoutTheAccountSuperAdmin() throws Exception
	{
		String report = TestServer.failure(postWithToken("/LDAPUsersApi.action", "{\"data\":{\"email_ids\":[\"a@b.c\"]}}"));
		assertTrue(report.contains("\"superAdminEntity\" is null"), report);
	}

	@Test
	@Tag("behind-licence")
	void groupListingStopsWithoutTheSpaceOwner() throws Exception
	{
		// fetchGroups marks each group the LDAP directories hold (CoreUtils.isLDAPGroup); first it reads the space's owner
		String report = TestServer.failure(TestServer.get("/GroupListing!fetchGroups.action"));
		assertTrue(report.contains("owner"), report);
	}
}
