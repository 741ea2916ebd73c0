package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the builder's application settings and sharing screens, whose result
 * names have no page of their own, show the model their actions fill (the plainest page): the data sharing and its rules,
 * roles, profiles and users (ApplicationSettings, PermissionAction, ServiceAction), the portal's home page, a component's
 * appearance, themes and sections (ApplicationEdit, ApplicationThemeSetting, SandboxAction2), and a form's workflow saved
 * and opened (WorkflowBuilder, FormSettings), on an application, forms and records made through the program's own jobs.
 */
@Tag("behind-licence")
class ApplicationSettingsScreensBehindLicenceTest
{
	private static final String APP = "/admin_localhost/s9-teahouse/";

	private static Object appId;

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>s9-teahouse</appname><formname>Guests</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=S9+Teahouse&createType=addForm&appAccess=private&formOption=scratch&formName=Guests").body());
		appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 's9-teahouse'").get(0);
		assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Guests&componentType=1&displayName=Name&labelName=Name&sequenceNumber=1").statusCode());
		assertEquals("/appbuilder/admin_localhost/s9-teahouse/form/Tabs/edit", TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Tabs&formLinkName=Tabs&pageLinkName=guests").body().trim());
		for(String name : new String[] {"Ada", "Ben"})
		{
			assertTrue(post(APP + "Guests/RecordOperation!add.action", "formLinkName=Guests&Name=" + name).contains("Data added successfully."));
		}
	}

	private static HttpResponse<String> send(String path, String contentType, String body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", contentType)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body)));
	}

	private static String post(String path, String form) throws Exception
	{
		return send(path, "application/x-www-form-urlencoded", form).body();
	}

	/** The screen's page: the model its action filled, a row a key. */
	private static String screen(String action) throws Exception
	{
		HttpResponse<String> page = TestServer.get(APP + action);
		assertEquals(200, page.statusCode(), page.body());
		return page.body();
	}

	private static void shows(String page, String key, String value)
	{
		assertTrue(page.contains("<tr><th>" + key + "</th><td>" + value), key + " " + value + "\n" + page);
	}

	@Test
	void aSharingRuleIsMadeBetweenTwoRolesAndTheFormsDataSharingListsIt() throws Exception
	{
		Object form = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Guests'", appId).get(0);
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", appId).get(0);
		String host = post(APP + "ApplicationSettings!createRole.action", "parentRoleId=" + ceo + "&name=Host&description=Seats+guests").trim();
		String shared = screen("ApplicationSettings!showDataSharing.action");
		shows(shared, "DATASHARINGLIST", "[{formId=" + form + ", recordOwner=Added User, roleHierarchy=true, formName=Guests, formLinkName=Guests, defaultAccess=Private, rules=[]");
		String rule = screen("ApplicationSettings!showNewSharingRule.action?appId=" + appId + "&formId=" + form);
		shows(rule, "displayName", "Guests");
		shows(rule, "hm", "{Name=[Name, 1]}");
		assertTrue(rule.contains("NAME=Host,"), rule);
		String sharing = "appId=" + appId + "&formId=" + form + "&ruleType=1&sharedFromType=2&sharedToType=2&levelOfAccess=1&sharedToRole=" + ceo + "&ruleName=";
		// A rule that shares a role's records with the same role is refused: none is stored.
		post(APP + "ApplicationSettings!createSharingRule.action", sharing + "Self&sharedFromRole=" + ceo);
		String made = post(APP + "ApplicationSettings!createSharingRule.action", sharing + "Hosts+to+CEO&sharedFromRole=" + host);
		assertTrue(made.contains("rules=[{permissionType=Read Only, sharedFromName=R:Host, name=Hosts to CEO, sharedToName=R:CEO"), made);
		assertEquals(List.of("Hosts to CEO 1"), TestServer.sql("SELECT RULE_NAME || ' ' || PERMISSION_TYPE FROM Sharing_Rules WHERE PAGE_COMPONENT_ID = ?", form));
		String fields = screen("ApplicationSettings!showFieldPermissions.action");
		assertTrue(fields.contains("{fieldName=Name, isDownloadable=false, fieldLinkName=Name, viChecked=checked, roChecked=,"), fields);
	}

	@Test
	void theRolesProfilesAndUsersScreensShowTheApplicationsOwnerAndRoles() throws Exception
	{
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", appId).get(0);
		assertTrue(screen("ApplicationSettings!showRolesList.action").contains("<tr><th>ROLESLIST</th><td>[Roles={ROLE_ID=" + ceo + ","));
		String summary = screen("ApplicationSettings!showRoleSummary.action?roleId=" + ceo);
		shows(summary, "ROLENAME", "CEO");
		shows(summary, "ASSOCIATEDUSERS", "[{emailId=" + BehindLicence.ADMIN + ", userName=admin_localhost,");
		shows(screen("ApplicationSettings!showEditRole.action?roleId=" + ceo), "ROLEID", String.valueOf(ceo));
		shows(screen("ApplicationSettings!showProfilesList.action"), "profilesList", "[{profileName=Administrator,");
		String users = screen("ApplicationSettings!showUsers.action");
		shows(users, "APPOWNEREMAIL", BehindLicence.ADMIN);
		shows(users, "APPOWNERROLE", "CEO");
		shows(users, "APPOWNERPROFILE", "Administrator");
		String settings = screen("ApplicationSettings!showSettings.action");
		shows(settings, "modulename", "appsettings");
		shows(settings, "isAppDeveloperEditAllowed", "false");
		// The older share screen goes on to the users' page.
		HttpResponse<String> share = TestServer.get(APP + "ApplicationSettings!showShare.action");
		assertEquals(302, share.statusCode());
		assertEquals("/appbuilder" + APP + "users/edit", share.headers().firstValue("Location").orElse(""));
	}

	@Test
	void theUsersPermissionScreensListTheProfilesTheDeveloperAmongThem() throws Exception
	{
		String set = screen("PermissionAction!showPermissionSet.action?userType=1");
		shows(set, "totalUsersCount", "1");
		assertTrue(set.contains("NAME=CEO,"), set);
		String meta = screen("PermissionAction!getViewMeta.action");
		shows(meta, "viewMetaFromPermissionSet", "true");
		assertTrue(meta.contains("&quot;DISPLAY_NAME&quot;:&quot;Tabs Report&quot;"), meta);
		// The developer's profile is written without permissions: it stands as a default profile, predefined.
		assertEquals(List.of("1"), TestServer.sql("SELECT PERMISSIONS FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Developer'", appId));
		String add = screen("PermissionAction!showAddUsers.action?userType=1");
		shows(add, "PROFILENAMES", "[&quot;ADMINISTRATOR&quot;,&quot;READ&quot;,&quot;WRITE&quot;,&quot;DEVELOPER&quot;]");
		shows(add, "CP_PROFILES", "[{isPredefined=true,");
		assertTrue(add.contains("name=Read,"), add);
		shows(screen("ServiceAction!showPermissions.action"), "PROFILETYPE", "1");
		String customers = screen("ServiceAction!showPermissions.action?type=customers");
		shows(customers, "ISCUSTOMERPORTAL", "true");
		shows(customers, "PROFILES", "[{isPredefined=true,");
	}

	@Test
	void theApplicationsPortalHomePageIsOpenedForEditing() throws Exception
	{
		Object customer = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Customer'", appId).get(0);
		assertEquals("{\"portals\":{\"id\":\"" + appId + "\"}}", send("/api/v1/orgs/1001/portals", "application/json",
				"{\"portalName\":\"s9-teahouse\",\"portalType\":\"public\",\"status\":true,\"defaultPermission\":\"" + customer + "\"}").body().trim());
		String home = screen("ApplicationSettings!editPortalHomePage.action?type=3");
		shows(home, "isCustomerPortal", "true");
		shows(home, "TemDisplayName", "Sign in");
		shows(home, "modulename", "templatebuilder");
		shows(home, "updateUrl", "/appbuilder/admin_localhost/s9-teahouse/updatePageContent");
		assertTrue(home.contains("<tr><th>HtmlTemplate</th><td>&lt;div id=&quot;zppages&quot;"), home);
	}

	@Test
	void aComponentsAppearanceTheThemesAndTheSectionsAreShown() throws Exception
	{
		String form = screen("ApplicationEdit!getAppearance.action?compType=1&compLinkName=Guests");
		shows(form, "compTypeName", "form");
		shows(form, "colLayout", "1");
		shows(form, "labelAlignment", "1");
		String report = screen("ApplicationEdit!getAppearance.action?compType=2&compLinkName=Guests_View");
		shows(report, "reportType", "1");
		post(APP + "HtmlPageEdit!addPage.action", "viewName=Menu&pageName=Menu&pageLinkName=&isPopup=false");
		String page = screen("ApplicationEdit!getAppearance.action?compType=3&compLinkName=Menu");
		shows(page, "compTypeName", "page");
		shows(page, "design", "fluid");
		shows(screen("ApplicationEdit!c5WorkflowRestriction.action?isCloudFunction=true"), "infoMsg", "zc.workflow.c4restriction.faasfunction");
		for(String device : new String[] {"1", "2"})
		{
			String themes = screen("ApplicationThemeSetting!getThemes.action?deviceType=" + device);
			shows(themes, "deviceType", device);
			shows(themes, "APPTHEME", "1");
			String sections = screen("ApplicationThemeSetting!getSections.action?deviceType=" + device);
			shows(sections, "ApplicationSectionInfo", "{isHiddenPresent=false, appSectionInfo=[{section_linkname=guests, sequence=1, section_components=[{sequence=1, comp_link_name=Guests,");
		}
		assertTrue(screen("SandboxAction2!appLock.action").contains("<tr><th>ZCAPP</th><td>com.zoho.creator.metaobject.impl.ZCApplicationImpl@"));
	}

	@Test
	void aFormsWorkflowIsSavedListedAndOpened() throws Exception
	{
		String workflows = "SELECT w.NAME || ' ' || w.STATUS || ' ' || e.EVENT_TYPE FROM App_Workflows w JOIN App_Workflow_Events e ON e.WORKFLOW_ID = w.WORKFLOW_ID WHERE w.APPLICATION_ID = ? ORDER BY w.WORKFLOW_ID";
		String saved = post(APP + "WorkflowBuilder!saveWorkflow.action", "componentLinkName=Guests&name=Greet&groups=%5B%5D&executeon=1&status=true");
		assertTrue(saved.contains("ruleLinkName=Greet, formLinkName=Guests, groupList=[], eventType=1,"), saved);
		// Saved switched off, on a record's edit: its status, the builder's flag, is stored as 0.
		post(APP + "WorkflowBuilder!saveWorkflow.action", "componentLinkName=Guests&name=Quiet&groups=%5B%5D&executeon=2&status=false");
		assertEquals(List.of("Greet 1 1", "Quiet 0 2"), TestServer.sql(workflows, appId));
		Object greet = TestServer.sql("SELECT WORKFLOW_ID FROM App_Workflows WHERE APPLICATION_ID = ? AND LINK_NAME = 'Greet'", appId).get(0);
		String rule = screen("FormSettings!editRule.action?componentLinkName=Guests&ruleId=" + greet);
		shows(rule, "RULENAME", "Greet");
		shows(rule, "SWITCH", "true");
	}
}
