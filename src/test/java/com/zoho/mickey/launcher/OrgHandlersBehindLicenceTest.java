package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's REST handlers on applications the home page makes:
 * their API access, domain restriction and support access, a form published, a one-time backup's logs, a sender address,
 * a form's mail alias, and the space's demo users and portal subdomain.
 */
@Tag("behind-licence")
class OrgHandlersBehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	private static JSONObject get(String path) throws Exception
	{
		return new JSONObject(TestServer.get(ORG + path).body());
	}

	private static JSONObject send(String method, String path, String body) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path)), method, body)).body());
	}

	/** The application made by the home page with its first form, Items; its id. */
	private static Object application(String name, String linkName) throws Exception
	{
		assertEquals("<result><appname>" + linkName + "</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body());
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", linkName).get(0);
	}

	@Test
	void anApplicationsApiAccessIsSwitchedOffAndOnAndListed() throws Exception
	{
		Object appId = application("F4+Api+Shop", "f4-api-shop");
		assertEquals("[{\"api_status\":true,\"link_name\":\"f4-api-shop\",\"display_name\":\"F4 Api Shop\"}]", get("apimanagement?search=F4+Api").getJSONArray("apimanagement").toString());
		assertEquals("{\"deleted\":true}", send("DELETE", "apimanagement/f4-api-shop", "").toString());
		assertEquals(List.of("false"), TestServer.sql("SELECT VALUE FROM Application_Properties WHERE APPLICATION_ID = ? AND PROPERTY = 150", appId));
		assertEquals(false, get("apimanagement?search=F4+Api").getJSONArray("apimanagement").getJSONObject(0).getBoolean("api_status"));
		assertEquals("f4-api-shop", send("POST", "apimanagement", "{\"link_name\":\"f4-api-shop\"}").getJSONObject("apimanagement").getString("link_name"));
		assertEquals(true, get("apimanagement?search=F4+Api").getJSONArray("apimanagement").getJSONObject(0).getBoolean("api_status"));
		// An application the space lacks.
		assertEquals("GENERAL_ERROR", send("DELETE", "apimanagement/f4-no-shop", "").getString("code"));
	}

	@Test
	void aDomainRestrictionIsRefusedWhileAUserOfAnotherDomainHasTheApplicationThenEnabledWithoutHim() throws Exception
	{
		Object appId = application("F4+Domain+Shop", "f4-domain-shop");
		// A user of another domain than the super admin's invited to the application (its invitation mail needs the accounts service).
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", appId).get(0);
		Object role = TestServer.sql("SELECT MIN(ROLE_ID) FROM Roles WHERE APPLICATION_ID = ?", appId).get(0);
		TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/f4-domain-shop/ApplicationSettings!inviteUsers.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("emails=f4guest@f4.example&profileId=" + write + "&roleId=" + role)));
		String users = "SELECT u.EMAIL_ID FROM MyAppUsers m JOIN MyUsers u ON u.USER_ID = m.USER_ID WHERE m.APPLICATION_ID = ? ORDER BY u.EMAIL_ID";
		assertEquals(List.of(BehindLicence.ADMIN, "f4guest@f4.example"), TestServer.sql(users, appId));
		// Refused, naming him; nothing stored.
		JSONObject refused = send("POST", "domainrestrictionapps", "{\"app_id\":\"" + appId + "\"}");
		assertEquals("[\"f4guest@f4.example\"]", refused.getJSONArray("emailids").toString(), refused.toString());
		assertEquals("[]", get("domainrestrictionapps?search=F4+Domain").getJSONArray("domainrestrictionapps").toString());
		// Enabled with the users of other domains removed from the application.
		assertEquals(true, send("PATCH", "domainrestrictionapps/" + appId, "{\"status\":true,\"remove_and_enable\":true}").getJSONObject("domainrestrictionapps").getBoolean("status"));
		assertEquals(List.of(BehindLicence.ADMIN), TestServer.sql(users, appId));
		assertEquals("[{\"app_name\":\"F4 Domain Shop\",\"domain\":\"localhost.localdomain\",\"app_id\":\"" + appId + "\",\"status\":\"true\"}]",
				get("domainrestrictionapps?search=F4+Domain").getJSONArray("domainrestrictionapps").toString());
		// Switched off it stays listed; removed, it is no more.
		send("PATCH", "domainrestrictionapps/" + appId, "{\"status\":false}");
		assertEquals("false", get("domainrestrictionapps?search=F4+Domain").getJSONArray("domainrestrictionapps").getJSONObject(0).getString("status"));
		assertEquals("{\"deleted\":true}", send("DELETE", "domainrestrictionapps/" + appId, "").toString());
		assertEquals(List.of(), TestServer.sql("SELECT VALUE FROM Application_Properties WHERE APPLICATION_ID = ? AND PROPERTY = 702", appId));
		assertEquals("UNSUPPORTED_OPERATION", get("domainrestrictionapps/" + appId).getString("code"));
	}

	@Test
	void supportAccessToAnApplicationIsGivenExtendedAndRevoked() throws Exception
	{
		Object appId = application("F4+Support+Shop", "f4-support-shop");
		assertEquals(true, send("POST", "editsupportapps", "{\"app_id\":\"" + appId + "\",\"revoke_days\":3}").getJSONObject("editsupportapps").getBoolean("status"));
		assertEquals(1, TestServer.sql("SELECT APPLICATION_ID FROM Edit_Support_Application WHERE APPLICATION_ID = ?", appId).size());
		JSONObject listed = get("editsupportapps?search=F4+Support").getJSONArray("editsupportapps").getJSONObject(0);
		assertEquals(appId.toString(), listed.getString("app_id"));
		assertEquals(BehindLicence.ADMIN, listed.getString("created_by_email"));
		assertEquals(3, listed.getInt("revoke_days"));
		// Given again while it holds: nothing changes.
		assertEquals("{}", send("POST", "editsupportapps", "{\"app_id\":\"" + appId + "\",\"revoke_days\":9}").toString());
		send("PUT", "editsupportapps/" + appId, "{\"revoke_days\":5}");
		assertEquals(5, get("editsupportapps?search=F4+Support").getJSONArray("editsupportapps").getJSONObject(0).getInt("revoke_days"));
		assertEquals("{\"deleted\":true}", send("DELETE", "editsupportapps/" + appId, "").toString());
		assertEquals("[]", get("editsupportapps?search=F4+Support").getJSONArray("editsupportapps").toString());
		assertEquals("{\"deleted\":false}", send("DELETE", "editsupportapps/" + appId, "").toString());
	}

	@Test
	void aFormIsPublishedListedGivenANewKeyAndUnpublished() throws Exception
	{
		application("F4+Publish+Shop", "f4-publish-shop");
		Object form = TestServer.sql("SELECT p.PAGE_COMPONENT_ID FROM Page_Component p JOIN WebApplication w ON w.APPLICATION_ID = p.APPLICATION_ID WHERE w.LINK_NAME = ? AND p.COMPONENT_NAME = 'Items'",
				"f4-publish-shop").get(0);
		JSONObject published = send("POST", "publishcomponents", "{\"page_comp_id\":" + form + ",\"comp_type\":\"form\",\"form_config\":{}}").getJSONObject("publishcomponents").getJSONObject("data");
		assertEquals("Form", published.getString("comp_type"));
		assertEquals("f4-publish-shop", published.getString("app_link_name"));
		String key = published.getString("private_key");
		JSONArray listed = get("publishcomponents?filter_app_link_name=f4-publish-shop").getJSONArray("publishcomponents");
		assertEquals(1, listed.length());
		assertEquals(form.toString(), listed.getJSONObject(0).getString("page_comp_id"));
		assertEquals(key, listed.getJSONObject(0).getString("private_key"));
		assertEquals("{\"form_config\":{}}", get("publishcomponents/" + form).getJSONObject("publishcomponents").toString());
		// Published again under a new key, which the list then gives.
		String renewed = send("PATCH", "publishcomponents/" + form, "{\"operation\":2}").getJSONObject("publishcomponents").getString("private_key");
		assertNotEquals(key, renewed);
		assertEquals(renewed, get("publishcomponents?filter_app_link_name=f4-publish-shop").getJSONArray("publishcomponents").getJSONObject(0).getString("private_key"));
		assertEquals("{\"deleted\":true}", send("DELETE", "publishcomponents/" + form, "").toString());
		assertEquals("[]", get("publishcomponents?filter_app_link_name=f4-publish-shop").getJSONArray("publishcomponents").toString());
	}

	@Test
	void aOneTimeBackupIsLoggedStartedAndFailedAndNamesNoBackedUpApplication() throws Exception
	{
		application("F4+Backup+Shop", "f4-backup-shop");
		String backup = "{\"appLinkName\":\"f4-backup-shop\",\"jobType\":\"OneTimeJob\",\"schema\":true,\"data\":true,\"files\":false,\"retentionPeriod\":";
		// A retention the one-time backup does not offer.
		assertEquals("707", send("POST", "backup", backup + "15}").getString("code"));
		assertEquals(List.of(), TestServer.sql("SELECT LOG_ID FROM Backup_Restore_Log WHERE APPNAME = 'F4 Backup Shop'"));
		assertEquals("{\"backup\":{}}", send("POST", "backup", backup + "30}").toString());
		// The scheduler runs the backup, which stops at the application's script template (appDefinition.ftl): its log says so.
		JSONObject failed = null;
		for(int wait = 0; wait < 120 && failed == null; wait++)
		{
			Thread.sleep(wait == 0 ? 0 : 1000);
			for(Object each : get("backuplogs").getJSONArray("backuplogs"))
			{
				JSONObject log = (JSONObject) each;
				failed = "F4 Backup Shop".equals(log.getString("appName")) && log.getInt("statusCode") == 3 ? log : failed;
			}
		}
		assertTrue(failed != null, get("backuplogs").toString());
		assertEquals("zc.backup.onetimefailed", failed.getString("status"));
		assertEquals("zc.backup.generalerror", failed.getString("message"));
		assertEquals(List.of("zc.backup.onetimestarted", "zc.backup.onetimefailed"),
				TestServer.sql("SELECT STATUS FROM Backup_Restore_Log WHERE APPNAME = 'F4 Backup Shop' ORDER BY LOG_ID"));
		assertTrue(get("backupappnames").getJSONArray("backupappnames").toList().stream().noneMatch("F4 Backup Shop"::equals));
	}

	@Test
	void aSenderAddressIsAddedPendingListedAndRemoved() throws Exception
	{
		// Stored pending, then mailed its code from the verification template (no mail server here: the mail is logged unsent).
		JSONObject added = send("POST", "senderemails", "{\"sender_email\":\"f4sender@f4.example\"}");
		assertEquals(0, added.getJSONObject("senderemails").getInt("status"), added.toString());
		JSONArray listed = get("senderemails?search=f4sender").getJSONArray("senderemails");
		assertEquals(1, listed.length());
		assertEquals("f4sender@f4.example", listed.getJSONObject(0).getString("sender_email"));
		assertEquals(0, listed.getJSONObject(0).getInt("status"));
		String id = listed.getJSONObject(0).getString("sender_email_id");
		assertEquals(1, get("senderemails?search=f4sender&count=true").getInt("count"));
		// Not an address: refused, nothing stored.
		assertEquals("Enter a valid email address.", send("POST", "senderemails", "{\"sender_email\":\"f4sender\"}").getJSONObject("senderemails").getString("message"));
		assertEquals(List.of("f4sender@f4.example"), TestServer.sql("SELECT EMAIL_ADDRESS FROM Verified_Email_Address WHERE EMAIL_ADDRESS LIKE 'f4sender%'"));
		assertEquals("{\"deleted\":true}", send("DELETE", "senderemails/" + id, "").toString());
		assertEquals("[]", get("senderemails?search=f4sender").getJSONArray("senderemails").toString());
		assertEquals("410", send("DELETE", "senderemails/" + id, "").getString("code"));
	}

	@Test
	void aFormsMailAliasIsOfferedFreeAndAnAdminOrMalformedOneRefused() throws Exception
	{
		// Checked against the space's aliases (adding one needs the mail service's connection, which the installation lacks).
		assertEquals("{\"is_unique\":true,\"alias_name\":\"f4-orders\"}", get("emaildata/uniquealias?alias_email_id=F4-Orders@f4.example").getJSONObject("emaildata").toString());
		assertEquals("1213", get("emaildata/uniquealias?alias_email_id=admin@f4.example").getString("code"));
		assertEquals("1208", get("emaildata/uniquealias?alias_email_id=f4@f4.example").getString("code"));
		assertEquals("GENERAL_ERROR", get("emaildata/uniquealias?alias_email_id=f4-orders").getString("code"));
	}

	@Test
	void theSpacesDemoUsersAndPortalSubdomainAreTheSignUpsOwn() throws Exception
	{
		// The demo users the sign-up makes, as the space's users list them.
		JSONArray listed = get("demousers").getJSONArray("demousers");
		List<Object> demo = TestServer.sql("SELECT EMAIL_ID FROM MyUsers WHERE EMAIL_ID LIKE 'demouser\\_%' ORDER BY USER_ID");
		assertTrue(demo.size() > 0);
		assertEquals(demo, listed.toList().stream().map(user -> ((java.util.Map<?, ?>) user).get("email_id")).toList());
		// The portal subdomain suggested from the space's screen name; another setting answers none.
		JSONObject subdomain = get("portalconfigdetails/subdomain").getJSONObject("portalconfigdetails");
		assertTrue(subdomain.getString("configValue").matches("adminlocalhost\\d*"), subdomain.toString());
		assertEquals("{}", get("portalconfigdetails/theme").getJSONObject("portalconfigdetails").toString());
	}
}
