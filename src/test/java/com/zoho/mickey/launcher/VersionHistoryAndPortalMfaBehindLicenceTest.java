package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's REST handlers on the admin's space (1001), with
 * applications made by the home page: an application's version history, and the MFA reset of a portal's users.
 */
@Tag("behind-licence")
class VersionHistoryAndPortalMfaBehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	private static HttpResponse<String> send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path)), method, body));
	}

	private static Object app(String name) throws Exception
	{
		String link = name.toLowerCase().replace(' ', '-');
		assertEquals("<result><appname>" + link + "</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name.replace(' ', '+') + "&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body());
		return TestServer.sql("SELECT application_id FROM WebApplication WHERE link_name = ?", link).get(0);
	}

	@Test
	void anApplicationsVersionHistoryIsAnsweredForTheAdmin() throws Exception
	{
		Object shop = app("History Shop");
		// No version published yet: the application, with none.
		assertEquals("{\"versionhistory\":{\"application_versions\":[],\"application_id\":\"" + shop + "\"}}",
				TestServer.get(ORG + "hybriddeployments/x/versionhistory/" + shop).body());
	}

	@Test
	void anApplicationsVersionsAreNotDownloadedForAUserWhoIsNoAdminOrDeveloperOfIt() throws Exception
	{
		Object shop = app("Download Shop");
		// Another user of the accounts service, made a Write user of the application: no admin, developer or maintainer of it.
		Object write = TestServer.sql("SELECT profile_id FROM Profiles WHERE application_id = ? AND name = 'Write'", shop).get(0);
		Object ceo = TestServer.sql("SELECT role_id FROM Roles WHERE application_id = ? AND name = 'CEO'", shop).get(0);
		assertEquals("success", TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder/admin_localhost/download-shop/ApplicationSettings!inviteUsers.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("emails=" + BehindLicence.SIGNED_IN + "&profileId=" + write + "&roleId=" + ceo))).body().trim());
		String credentials = Base64.getEncoder().encodeToString((BehindLicence.SIGNED_IN + ":").getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> other = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + "hybriddeployments/x/downloadversionhistory/" + shop + "?filter_version_id=1"))
				.header("Authorization", "Basic " + credentials));
		assertEquals("{\"code\":\"601\",\"message\":\"UnAuthorized to access this section!\"}", other.body());
	}

	@Test
	void aPortalEnforcingMfaIsMadeAndAResetOfOneWhoIsNoPortalUserIsRefused() throws Exception
	{
		Object shop = app("Mfa Shop");
		Object customer = TestServer.sql("SELECT profile_id FROM Profiles WHERE application_id = ? AND name = 'Customer'", shop).get(0);
		String portal = "{\"portalName\":\"mfa-shop\",\"portalType\":\"private\",\"status\":true,\"isMFAEnforced\":true,\"mfaTrustDays\":7,\"defaultPermission\":\"" + customer + "\"}";
		assertEquals("{\"portals\":{\"id\":\"" + shop + "\"}}", send("POST", "portals", portal).body());
		// The portal enforces MFA (its configurations' MFA bit).
		assertEquals(1, (Integer) TestServer.sql("SELECT configurations FROM Customer_Portals WHERE application_id = ?", shop).get(0) & 1);
		// The admin is no user of the portal: the whole batch is refused.
		Object admin = TestServer.sql("SELECT user_id FROM MyUsers WHERE email_id = ?", "admin@localhost.localdomain").get(0);
		assertEquals("{\"code\":\"UNSUPPORTED_OPERATION\",\"message\":\"UNSUPPORTED_OPERATION\"}",
				send("POST", "portals/" + shop + "/resetmfa", "[{\"customerId\":\"" + admin + "\"}]").body());
	}
}
