package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): jobs that stopped at the account's super admin or space (README,
 * "With the account row"): the builder's permission page on an application with an invited user, the organisation's
 * usage alerts, domains and marketplace details, and an application's push notifications for its Android SDK app.
 */
@Tag("behind-licence")
class AccountRowBehindLicenceTest
{
	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body().trim();
	}

	@Test
	void thePermissionPageMakesARoleAndListsTheRolesAndTheInvitedUser() throws Exception
	{
		String made = TestServer.get("/HomePage!CreateApplication.action?appName=Account+Row+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body();
		assertTrue(made.contains("<appname>account-row-desk</appname>"), made);
		String app = "/appbuilder/admin_localhost/account-row-desk/";
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'account-row-desk'").get(0);
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", appId).get(0);
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", appId).get(0);
		assertEquals("success", post(app + "ApplicationSettings!inviteUsers.action", "emails=" + BehindLicence.SIGNED_IN + "&profileId=" + write + "&roleId=" + ceo));
		// A role under the CEO, stored with the application's roles.
		post(app + "PermissionAction!createRole.action", "appLinkName=account-row-desk&roleName=Clerk&description=Counts&parentRoleId=" + ceo);
		Object clerk = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'Clerk'", appId).get(0);
		// The page's lists: the application's roles, and the space's users with the invited one.
		String list = app + "PermissionAction!userDataJson.action?appLinkName=account-row-desk&startingIndex=0&filterString=&filterTable=";
		assertEquals("[{\"hasMore\":false},{\"id\":\"" + ceo + "\",\"text\":\"CEO\",\"element\":\"Roles CEO\"},{\"id\":\"" + clerk + "\",\"text\":\"Clerk\",\"element\":\"Roles Clerk\"}]",
				TestServer.get(list + "Roles").body());
		String users = TestServer.get(list + "Users").body();
		assertTrue(users.contains("\"text\":\"" + BehindLicence.ADMIN + "\"") && users.contains("\"text\":\"" + BehindLicence.SIGNED_IN + "\""), users);
	}

	@Test
	void theOrganisationsUsageAlertsDomainAndMarketplaceNameAnswerItsSuperAdmin() throws Exception
	{
		// The records limit the plan gives (the sign-up writes it as the account's usage), with its four alert levels.
		JSONObject alerts = new JSONObject(TestServer.get("/api/v1/orgs/1001/alertconfigurations").body()).getJSONArray("alertconfigurations").getJSONObject(0);
		assertTrue(alerts.getBoolean("has_configurations"));
		JSONObject records = alerts.getJSONObject("configurations").getJSONObject(TestServer.sql("SELECT USAGE_ID FROM ZCUsage_Limit WHERE USAGE_BUCKET = 1 AND LIMIT_KEY = 2001").get(0).toString());
		assertEquals("zc.c6.billing.records", records.getString("module_name"));
		assertEquals(List.of(80, 90, 95, 100), records.getJSONObject("configurations").toMap().values().stream().map(level -> ((java.util.Map<?, ?>) level).get("percentage")).sorted().toList());
		// The super admin's mail domain.
		assertEquals("{\"orgdomains\":[{\"domain\":\"localhost.localdomain\"}]}", TestServer.get("/api/v1/orgs/1001/orgdomains").body());
		// The developer zone's company name of the super admin; another user's is refused.
		assertEquals("{\"marketplace\":{\"company_name\":\"Example Corporation\"}}", TestServer.get("/api/v1/orgs/1001/marketplace/1").body());
		HttpResponse<String> other = TestServer.get("/api/v1/orgs/1001/marketplace/2");
		assertEquals(401, other.statusCode(), other.body());
	}

	@Test
	void theAndroidSdkAppsPushNotificationsAreSwitchedOnAndOff() throws Exception
	{
		String made = TestServer.get("/HomePage!CreateApplication.action?appName=Account+Row+Mobile&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body();
		assertTrue(made.contains("<appname>account-row-mobile</appname>"), made);
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'account-row-mobile'").get(0);
		String sdkApp = "SELECT PUSHNOTIFICATION_STATUS || ' ' || COALESCE(NULLIF(PACKAGE_NAME, ''), '-') FROM Sdk_App WHERE APPLICATION_ID = ?";
		URI push = URI.create(TestServer.base() + "/api/v1/orgs/1001/pushnotification");
		// Without the application named, nothing is stored.
		assertEquals("{}", TestServer.send(TestServer.json(HttpRequest.newBuilder(push), "POST", "{\"pushnotification\":{\"sdk_app_type\":\"1\",\"platform\":\"2\",\"fcm_key\":\"k1\"}}")).body());
		assertEquals(List.of(), TestServer.sql(sdkApp, appId));
		// The app's Firebase key and package (the message service that receives the key is another system).
		assertEquals("{\"pushnotification\":{\"data\":{\"returnMsg\":\"success\",\"pnStatus\":true,\"packageName\":\"com.example.mobile\"}}}",
				TestServer.send(TestServer.json(HttpRequest.newBuilder(push), "POST", "{\"pushnotification\":{\"sdk_app_type\":\"1\",\"platform\":\"2\",\"app_id\":" + appId
						+ ",\"fcm_key\":\"k1\",\"package_name\":\"com.example.mobile\"}}")).body());
		assertEquals(List.of("true com.example.mobile"), TestServer.sql(sdkApp, appId));
		Object sdkAppId = TestServer.sql("SELECT SDKAPP_ID FROM Sdk_App WHERE APPLICATION_ID = ?", appId).get(0);
		assertEquals("{\"deleted\":true}", TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(push + "/" + sdkAppId)), "DELETE", "")).body());
		assertEquals(List.of("false -"), TestServer.sql(sdkApp, appId));
	}
}
