package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the v2 API actions of the zcapi stack on an application the home
 * page makes: its roles (one added in the builder), profiles and users (one invited in the builder) listed by AppRolesApi,
 * AppProfilesApi and ApplicationUsersApi, and its
 * forms (one added in the builder) listed by ZohoSitesIntegrationApi!getForms; the stored files that its and ViewActions'
 * downloads serve.
 */
@Tag("behind-licence")
class ZcapiRolesUsersAndFormsBehindLicenceTest
{
	private static Object application(String name, String link) throws Exception
	{
		assertEquals("<result><appname>" + link + "</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body());
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", link).get(0);
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body().trim();
	}

	@Test
	void theApplicationsRolesProfilesAndUsersAreListed() throws Exception
	{
		Object appId = application("Role+Desk", "role-desk");
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", appId).get(0);
		String manager = post("/appbuilder/admin_localhost/role-desk/ApplicationSettings!createRole.action", "parentRoleId=" + ceo + "&name=Manager");
		assertEquals(List.of(manager), TestServer.sql("SELECT CAST(ROLE_ID AS VARCHAR) FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'Manager'", appId));
		// The role made in the builder is listed by its name; it has no link name (createRole writes none).
		assertEquals("{\"code\":3000,\"roles\":[{\"link_name\":\"CEO\",\"display_name\":\"CEO\"},{\"display_name\":\"Manager\"}]}",
				TestServer.get("/AppRolesApi.action?appLinkName=role-desk").body());
		JSONObject profiles = new JSONObject(TestServer.get("/AppProfilesApi.action?appLinkName=role-desk").body());
		List<String> names = new java.util.ArrayList<>();
		for(int i = 0; i < profiles.getJSONArray("user_profiles").length(); i++)
		{
			names.add(profiles.getJSONArray("user_profiles").getJSONObject(i).getString("link_name"));
		}
		assertEquals("3000 [Administrator, Read, Write, Developer]", profiles.getInt("code") + " " + names);
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", appId).get(0);
		// A user of the accounts service invited to the role made above: the users API lists them with role and profile.
		assertEquals("success", post("/appbuilder/admin_localhost/role-desk/ApplicationSettings!inviteUsers.action", "emails=" + BehindLicence.SIGNED_IN + "&profileId=" + write + "&roleId=" + manager));
		assertEquals("{\"code\":3000,\"users\":[{\"email_id\":\"" + BehindLicence.SIGNED_IN + "\",\"role_name\":\"Manager\",\"profile_name\":\"Write\",\"display_name\":\""
				+ BehindLicence.SIGNED_IN + "\",\"zuid\":2,\"status\":\"Active\"}]}", TestServer.get("/ApplicationUsersApi.action?appLinkName=role-desk").body());
	}

	@Test
	void theInstallationsFormsAreListedForTheSitesIntegration() throws Exception
	{
		application("Site+Desk", "site-desk");
		assertEquals("/appbuilder/admin_localhost/site-desk/form/Visitors/edit",
				TestServer.get("/admin_localhost/site-desk/FormEdit!addForm.action?formDisplayName=Visitors&formLinkName=Visitors&pageLinkName=tickets").body().trim());
		String forms = TestServer.get("/ZohoSitesIntegrationApi!getForms.action").body();
		// Every application of the installation is listed (other tests' too); this one with both its forms, in the database's order.
		List<Object> siteForms = new JSONObject(forms).getJSONArray("site-desk").toList();
		assertEquals(2, siteForms.size());
		assertEquals(java.util.Set.of(java.util.Map.of("display_name", "Tickets", "link_name", "Tickets"), java.util.Map.of("display_name", "Visitors", "link_name", "Visitors")), java.util.Set.copyOf(siteForms));
	}

	@Test
	void storedFilesAreDownloadedFromTheUploadFolderOnly() throws Exception
	{
		// Uploads are kept as "/<time>_<name>"; the schedule log keeps its files in a folder of its own.
		TestServer.base();
		com.zoho.creator.file.CreatorFileAPI store = com.zoho.creator.file.CreatorFileAPI.getInstance("1");
		store.addFile("/1700000001_note.txt", "note".getBytes());
		store.addFile("/schedulelogging/1700000002_run.log", "run".getBytes());
		for(String download : List.of("/ViewActions!downloadFileWithFileName.action", "/ZohoSitesIntegrationApi!downloadFileFromZFS.action"))
		{
			assertEquals("note", TestServer.get(download + "?filepath=/1700000001_note.txt").body());
			assertEquals(3016, new JSONObject(TestServer.get(download + "?filepath=/schedulelogging/1700000002_run.log").body().replaceAll("^\\[|\\]$", "")).getInt("code"));
		}
	}
}
