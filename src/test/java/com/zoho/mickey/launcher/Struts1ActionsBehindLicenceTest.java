package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.iam.IAMProxy;

/**
 * Behind the licence (BehindLicence gives the plan): the Struts 1 actions on the admin's applications made by the home
 * page: the listing of their forms and reports, their status, their copy and their deletion; the integrations' list of the
 * signed-in user's applications, the applications he is invited to, the builder's edit of an application; an invitation accepted;
 * the admin's space reactivated, its branding saved, its workspaces and portal domains listed, a portal's details; the record API's add,
 * the mobile API's sections, signed-in user and form on-load, a field's lookup options past the form's permission check, the integrations'
 * applications and developer, the edit support's access to an application given and taken back, the rebranding's logo; the integrations'
 * form added to an application or made with a new one, a form's reports listed for them; the signed-in user's Java functions enabled and disabled;
 * a report's live page and a record's page, which show their model.
 */
@Tag("behind-licence")
class Struts1ActionsBehindLicenceTest
{
	private static List<Object> app(String column, String linkName) throws Exception
	{
		return TestServer.sql("SELECT " + column + " FROM WebApplication WHERE LINK_NAME = ?", linkName);
	}

	@Test
	void anApplicationsFormsAndReportsAreListedInTheSpaceNamed() throws Exception
	{
		TestServer.get("/HomePage!CreateApplication.action?appName=Struts+One+Lists&createType=addForm&appAccess=private&formOption=scratch&formName=Parcels");
		String app = "sharedBy=admin_localhost&applinkname=struts-one-lists";
		String forms = TestServer.get("/GetForms.do?" + app + "&type=xml").body();
		assertTrue(forms.contains("<application name = \"struts-one-lists\"><formlist><formcount>1</formcount><form><displayname><![CDATA[Parcels]]></displayname><componentname>Parcels</componentname>"), forms);
		// at the URI the program names for it (/getformsandviews.do): the forms and the reports
		String both = TestServer.get("/getformsandviews.do?" + app + "&type=json").body();
		assertTrue(both.contains("\"displayname\":\"Parcels View\",\"componentname\":\"Parcels_View\""), both);
		assertTrue(both.contains("\"formList\":[{\"formCount\":1},{"), both);
	}

	@Test
	void applicationsAreListedDisabledEnabledCopiedAndDeleted() throws Exception
	{
		for(String name : List.of("Struts+One+Parts", "Struts+One+Jobs"))
		{
			TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=Items");
		}
		// The applications of the space (its owner the request's sharedBy), each with its forms and reports, as the integrations read them.
		String list = TestServer.get("/GetApplicationListAction.do?method=allformsandviews&variable=apps").body();
		assertTrue(list.startsWith("var apps = {\"result\":{\"applicationonwner\":\"admin_localhost\",\"applications\":["), list);
		for(String name : List.of("Struts One Parts", "Struts One Jobs"))
		{
			assertTrue(list.contains("{\"appname\":\"" + name + "\",\"linkname\":\"" + name.toLowerCase().replace(' ', '-') + "\",\"forms\":[{\"displayname\":\"Items\",\"componentname\":\"Items\"}],"
					+ "\"views\":[{\"displayname\":\"Items View\",\"componentname\":\"Items_View\"}]}"), list);
		}

		// The home page disables an application and enables it again (the plan allows it).
		assertEquals("success", TestServer.get("/EnableApp.do?enableaction=disable&linkName=struts-one-parts").body());
		assertEquals(List.of(2), app("STATUS", "struts-one-parts"));
		assertEquals("success", TestServer.get("/EnableApp.do?linkName=struts-one-parts").body());
		assertEquals(List.of(1), app("STATUS", "struts-one-parts"));

		// The copy makes no copy: it stops at the application's script (appDefinition.ftl, which no file holds), and answers
		// the failure.
		assertEquals("[{\"failure\":\"Problem while duplicating the application. Try after some time.\"}]", TestServer.get("/CopyApplication.do?appname=struts-one-parts&newappName=Struts+One+Copy").body());
		assertEquals(List.of(), app("APPLICATION_ID", "struts-one-copy"));

		// The deletion on its class's path, in the request's space: the application is no longer active.
		Object appId = app("APPLICATION_ID", "struts-one-jobs").get(0);
		assertEquals("true", TestServer.get("/DeleteAppAction.do?appid=" + appId + "&linkname=struts-one-jobs").body());
		assertNotEquals(List.of(1), app("STATUS", "struts-one-jobs"));
	}

	/** An application of the admin's space with its form Items and two records, made by the home page, the builder and the form's live submit. */
	private static Object appWithRecords(String name) throws Exception
	{
		String link = name.toLowerCase().replace(' ', '-');
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=" + name.replace(' ', '+') + "&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body().contains("<appname>" + link + "</appname>"));
		assertEquals(200, TestServer.get("/admin_localhost/" + link + "/FieldOperations!addField.action?componentLinkName=Items&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1").statusCode());
		for(String label : List.of("Bolts", "Nuts"))
		{
			assertTrue(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/" + link + "/Items/RecordOperation!add.action")).header("Content-Type", "application/x-www-form-urlencoded")
					.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("formLinkName=Items&Label=" + label))).body().contains("Data added successfully."));
		}
		return app("APPLICATION_ID", link).get(0);
	}

	@Test
	void theSignedInUsersApplicationsAreListedForTheIntegrationsAndHisInvitationsRead() throws Exception
	{
		// ZuidFilter gives the root jobs the signed-in user (loginUser): the integrations' list of the space's applications, each with his edit right.
		Object app = appWithRecords("Struts One Listed");
		String listed = TestServer.get("/TPIGetApplications.do?appIds=" + app).body().trim();
		assertTrue(listed.startsWith("<Response error=\"no\"><Applications size=\"1\"><Application><appID>" + app + "</appID><appName> <![CDATA[Struts One Listed]]> </appName><createdTime>"), listed);
		assertTrue(listed.endsWith("</createdTime><linkName>struts-one-listed</linkName><isEnabled>true</isEnabled><allowEdit>true</allowEdit></Application></Applications></Response>"), listed);
		// The applications he is invited to are read for him: none, on the plainest page of its forward.
		List<LogRecord> invited = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.action.InvitedApplications", invited::add, () -> {
			assertTrue(TestServer.get("/InvitedApplications.do").body().contains("<tr><th>totalCount</th><td>0</td></tr>"));
			return null;
		});
		assertEquals(List.of(), invited);
	}

	@Test
	void aReportsLivePageAndARecordsPageShowTheirModel() throws Exception
	{
		// Their forwards show the plainest page: the report's records, newest first, and the record's values.
		appWithRecords("Struts One Pages");
		String report = TestServer.get("/liveViewHeader.do?sharedBy=admin_localhost&appLinkName=struts-one-pages&viewLinkName=Items_View").body();
		assertTrue(report.contains("<tr><th>masterList</th><td>[[Key, Label], [2, Nuts], [1, Bolts]]</td></tr>"), report);
		String record = TestServer.get("/FormRecord.do?sharedBy=admin_localhost&appLinkName=struts-one-pages&formLinkName=Items&recLinkID=1").body();
		assertTrue(record.contains("<tr><th>recordDetailsObj</th><td>[{displayName=Label, value=Bolts}]</td></tr>"), record);
		// A record the form does not have: no values.
		assertFalse(TestServer.get("/FormRecord.do?sharedBy=admin_localhost&appLinkName=struts-one-pages&formLinkName=Items&recLinkID=9").body().contains("recordDetailsObj"));
	}

	@Test
	void theBuildersEditOfAnApplicationOpensItsFirstForm() throws Exception
	{
		// The path the script editor sends to (/editapp.do, the space named): the edit page of the application's form.
		Object app = appWithRecords("Struts One Edited");
		Object form = TestServer.sql("SELECT f.FORM_LINK_ID FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID WHERE pc.APPLICATION_ID = ?", app).get(0);
		HttpResponse<String> edit = TestServer.get("/editapp.do?sharedBy=admin_localhost&applink=struts-one-edited");
		assertEquals(302, edit.statusCode());
		assertTrue(edit.headers().firstValue("Location").orElse("").startsWith(TestServer.base() + "/admin_localhost/form/" + form + "/edit/"), edit.headers().toString());
	}

	/** The request as the signed-in user of that address (the accounts service's user). */
	private static HttpResponse<String> as(String email, String path) throws Exception
	{
		String credentials = Base64.getEncoder().encodeToString((email + ":").getBytes(StandardCharsets.UTF_8));
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Authorization", "Basic " + credentials));
	}

	@Test
	void anInvitedUserAcceptsTheInvitationOfTheSharingMail() throws Exception
	{
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=Struts+One+Invites&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body().contains("<appname>struts-one-invites</appname>"));
		Object app = app("APPLICATION_ID", "struts-one-invites").get(0);
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", app).get(0);
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", app).get(0);
		assertEquals("success", TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder/admin_localhost/struts-one-invites/ApplicationSettings!inviteUsers.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("emails=" + BehindLicence.SIGNED_IN + "&profileId=" + write + "&roleId=" + ceo))).body().trim());
		String status = "SELECT CONFIRMATION_STATUS FROM MyUsers WHERE EMAIL_ID = ?";
		List<Object> invited = TestServer.sql(status, BehindLicence.SIGNED_IN);
		// The sharing mail's link (ShareComponentsNew): the address encrypted by the encryption agent (ear=1), back to the application.
		String link = "/AcceptInvite.do?sharedByDisp=admin_localhost&ear=1&email=" + URLEncoder.encode(CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, BehindLicence.SIGNED_IN, 1), StandardCharsets.UTF_8)
				+ "&redirectUrl=" + URLEncoder.encode("http://localhost/admin_localhost/struts-one-invites", StandardCharsets.UTF_8);
		// Followed by another signed-in user (the admin), it sends him to the sign-in with the link; nothing accepted.
		HttpResponse<String> other = TestServer.get(link);
		assertTrue(other.headers().firstValue("Location").orElse("").startsWith(IAMProxy.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl="), other.headers().toString());
		assertEquals(invited, TestServer.sql(status, BehindLicence.SIGNED_IN));
		// Followed by the invited user: the space's row of him accepted, and he is sent on to the application.
		HttpResponse<String> accepted = as(BehindLicence.SIGNED_IN, link);
		assertEquals("http://localhost/admin_localhost/struts-one-invites", accepted.headers().firstValue("Location").orElse(""));
		assertEquals(List.of("ACCEPTED"), TestServer.sql(status, BehindLicence.SIGNED_IN));
	}

	@Test
	void theAdminsSpaceIsReactivatedItsBrandingSavedAndItsWorkspacesAndPortalDomainsListed() throws Exception
	{
		// The sign-in's check marks the admin's space active again, with the time of the change.
		String space = "SELECT ACCESS_STATUS || ' ' || ACCESS_STATUS_MODIFIED_TIME FROM Spaceids";
		long before = System.currentTimeMillis();
		assertEquals(200, TestServer.get("/ValidateLogin.do").statusCode());
		String[] marked = TestServer.sql(space).get(0).toString().split(" ");
		assertEquals("1", marked[0]);
		assertTrue(Long.parseLong(marked[1]) >= before, marked[1]);
		// A user without a space of his own changes none.
		assertEquals(200, as(BehindLicence.SIGNED_IN, "/ValidateLogin.do").statusCode());
		assertEquals(List.of(String.join(" ", marked)), TestServer.sql(space));

		// The dashboard's rebranding tab: the bars, the sign-out page and the image link, kept in the admin's settings.
		String settings = "SELECT IS_BOTTOMBAR || ' ' || IS_TOPBAR || ' ' || SIGNOUT_URL || ' ' || IMAGE_URL FROM UserSettings WHERE USER_ID <> -1";
		HttpResponse<String> saved = TestServer.get("/SaveCustomDomainSettings.do?bottomBar=true&topBar=false&url=/goodbye&imgUrl=logo.png");
		assertTrue(saved.headers().firstValue("Location").orElse("").endsWith("#rebranding"), saved.headers().toString());
		assertEquals(List.of("true false /goodbye logo.png"), TestServer.sql(settings));
		// Saved again: the admin's row changed, the links trimmed.
		TestServer.get("/SaveCustomDomainSettings.do?bottomBar=false&topBar=true&url=+/farewell+&imgUrl=+logo.png");
		assertEquals(List.of("false true /farewell logo.png"), TestServer.sql(settings));

		// The admin's own space, the default one.
		assertEquals("{\"myworkspaces\":[{\"is_own_space\":\"true\",\"is_default\":\"true\",\"workspace_name\":\"admin_localhost\",\"url\":\"\\/userhome\\/admin_localhost\\/admindashboard\"}]}",
				TestServer.get("/Workspace!listWorkspaces.action").body());
		// A portal made for an application on a domain of its own: the domain is among the space's customer portal
		// domains, and the portal's details are found by it (as the mobile apps ask); an unknown domain is refused.
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=Struts+One+Portal&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body().contains("<appname>struts-one-portal</appname>"));
		Object app = app("APPLICATION_ID", "struts-one-portal").get(0);
		Object customer = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Customer'", app).get(0);
		assertEquals("{\"portals\":{\"id\":\"" + app + "\"}}", TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/orgs/1001/portals")), "POST",
				"{\"portalName\":\"struts-one-portal\",\"portalType\":\"private\",\"status\":true,\"domain\":\"struts-one.example.com\",\"defaultPermission\":\"" + customer + "\"}")).body());
		String domains = TestServer.get("/QuartzAction!getCustomerPortalAction.action?workspaceLinkName=admin_localhost").body();
		assertTrue(domains.contains("https:\\\\\\/\\\\\\/struts-one.example.com"), domains);
		JSONObject portal = new JSONObject(TestServer.get("/PortalDetail.do?id=struts-one.example.com&appLinkName=struts-one-portal").body());
		assertEquals("success", portal.getString("status"), portal.toString());
		assertEquals(List.of("struts-one-portal", "Struts One Portal", app.toString(), "https://struts-one.example.com", "admin_localhost"), List.of(portal.getJSONObject("data").getString("appLinkName"),
				portal.getJSONObject("data").getString("appDisplayName"), portal.getJSONObject("data").get("applicationId").toString(), portal.getJSONObject("data").getString("portalUrl"),
				portal.getJSONObject("data").getString("sharedBy")));
		assertEquals("{\"message\":\"Portal Id or Domain Name is not valid.\",\"status\":\"error\"}", TestServer.get("/PortalDetail.do?id=nowhere.example.com").body().trim());
	}

	/** The labels of the records of the application's form Items, oldest first. */
	private static List<Object> labels(Object app) throws Exception
	{
		String[] form = TestServer.sql("SELECT f.TABLE_NAME || ' ' || fc.COLUMN_NAME FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN Form_Component fc ON fc.FORM_ID = f.FORM_ID"
				+ " WHERE pc.APPLICATION_ID = ? AND pc.COMPONENT_NAME = 'Items' AND fc.LABEL_NAME = 'Label'", app).get(0).toString().split(" ");
		return TestServer.sql("SELECT " + form[1] + " FROM " + form[0] + " ORDER BY RECORD_LINK_ID");
	}

	@Test
	void theRecordApiAddsARecordAtThePathItsCodeNames() throws Exception
	{
		// Past the live filter (the signed-in user's number in the space, loginUserID) and ZuidFilter (his name), as the form's add chain reads them.
		Object app = appWithRecords("Struts One Rest");
		String add = "/restapiaction.do?sharedBy=admin_localhost&type=json&applinkname=struts-one-rest&formname=Items&operation=add&Label=Washers";
		// The version-1 API is retired for a new account: another caller than the version-1 mobile apps gets 1140, nothing stored.
		assertTrue(TestServer.get(add).body().contains("{\"error\":[1140,\"V1 APIs have been deprecated."), add);
		assertEquals(List.of("Bolts", "Nuts"), labels(app));
		String added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + add)).header("AGENT-TYPE", "CREATORMOBILEANDROID")).body().trim();
		assertTrue(added.startsWith("{\"formname\":[\"Items\",{\"operation\":[\"add\",{\"values\":{\"Label\":\"Washers\",\"ID\":"), added);
		assertTrue(added.endsWith("},\"status\":\"Success\"}]}]}"), added);
		assertEquals(List.of("Bolts", "Nuts", "Washers"), labels(app));
	}

	@Test
	void theMobileAppReadsTheApplicationsSectionsWithTheirFormsAndReports() throws Exception
	{
		// The live filter gives the mobile API the signed-in user's number in the space (loginUserID), under which it finds him active.
		appWithRecords("Struts One Mobile");
		String page = TestServer.get("/GetPageDetails.do?sharedBy=admin_localhost&applinkname=struts-one-mobile").body();
		assertTrue(page.startsWith("<Response Type=\"XML\" Success=\"yes\"><Sections><Section><Display_Name><![CDATA[Items]]></Display_Name>"), page);
		assertTrue(page.contains("<Component type=\"form\"><Display_Name><![CDATA[Items]]></Display_Name><Link_Name>Items</Link_Name>"), page);
		assertTrue(page.contains("<Component type=\"view\"><notification>false</notification><Display_Name><![CDATA[Items View]]></Display_Name><Link_Name>Items_View</Link_Name>"), page);
	}

	@Test
	void theMobileAppReadsTheSignedInUser() throws Exception
	{
		String user = TestServer.get("/GetUserDetails.do?sharedBy=admin_localhost&action=user&type=json").body();
		JSONObject result = new JSONObject(user).getJSONObject("result");
		assertEquals(List.of("admin", BehindLicence.ADMIN, "admin_localhost", "1"), List.of(result.getString("DISPLAY_NAME"), result.getString("EMAIL_ID"), result.getString("LOGIN_USERNAME"), result.get("ZUID").toString()), user);
	}

	@Test
	void theMobileAppIsToldWhenAFormHasNoOnLoadScript() throws Exception
	{
		// A form without an on-load script: the mobile app is told so.
		appWithRecords("Struts One Onload");
		assertEquals("<response><NoScript> There is no Script found </NoScript></response>",
				TestServer.get("/ExecuteMobileOnUser.do?sharedBy=admin_localhost&appLinkName=struts-one-onload&formName=Items").body().trim());
	}

	@Test
	void theLookupOptionsOfAFormFieldAreAskedPastThePermissionCheck() throws Exception
	{
		// At the path its code names, past the live filter: the admin may add to the form, and a field of text is no lookup.
		appWithRecords("Struts One Options");
		assertEquals("{\"code\":2936,\"message\":\"It is not a lookup field\"}",
				TestServer.get("/getoptionslist.do?sharedBy=admin_localhost&applinkname=struts-one-options&formlinkname=Items&fieldname=Label&type=json").body().trim());
	}

	@Test
	void theIntegrationsListTheSpacesApplicationsOfTheSignedInUser() throws Exception
	{
		// The signed-in admin's role (1) is among those that may list them.
		Object app = appWithRecords("Struts One Shared");
		String listed = TestServer.get("/TPISharedApp.do?sharedBy=admin_localhost").body();
		assertTrue(listed.startsWith("<Response error=\"no\"><Applications>"), listed);
		assertTrue(listed.contains("<Application id=\"" + app + "\" name=\"struts-one-shared\" displayname=\"Struts One Shared\"/>"), listed);
	}

	@Test
	void theEditSupportIsGivenAnApplicationAndTakenBack() throws Exception
	{
		Object app = appWithRecords("Struts One Support");
		String support = "SELECT COUNT(*) FROM Edit_Support_Application WHERE APPLICATION_ID = ?";
		assertEquals("true", TestServer.get("/SetAppEditPermission.do?sharedBy=admin_localhost&appid=" + app).body());
		assertEquals(List.of(1L), TestServer.sql(support, app));
		assertEquals(List.of(3), TestServer.sql("SELECT ROLE FROM MyUsers WHERE ZUID = -104"));
		assertEquals("true", TestServer.get("/RemoveAppEditPermission.do?sharedBy=admin_localhost&appid=" + app).body());
		assertEquals(List.of(0L), TestServer.sql(support, app));
	}

	@Test
	void theIntegrationsMakeAnAccountUserTheApplicationsDeveloper() throws Exception
	{
		// The integrations' XML names the application and the developer (here the admin): his row of the application takes its developer profile.
		Object app = appWithRecords("Struts One Developer");
		String xml = "<ZOHOAppIntegration><Applications id=\"" + app + "\"/><Developer><Add>" + BehindLicence.ADMIN + "</Add></Developer></ZOHOAppIntegration>";
		assertEquals("<Response error=\"no\"><App type=\"ZOHOCRM\" operation=\"developer\"/><SuccessMessage>Operation Succesfully Completed </SuccessMessage></Response>",
				TestServer.get("/TPIDeveloper.do?sharedBy=admin_localhost&xmlString=" + URLEncoder.encode(xml, StandardCharsets.UTF_8)).body().trim());
		assertEquals(List.of("Developer 3"), TestServer.sql("SELECT p.NAME || ' ' || p.TYPE FROM MyAppUsers m JOIN Profiles p ON p.PROFILE_ID = m.PROFILE_ID JOIN MyUsers u ON u.USER_ID = m.USER_ID"
				+ " WHERE m.APPLICATION_ID = ? AND u.EMAIL_ID = ?", app, BehindLicence.ADMIN));
	}

	@Test
	void theRebrandingsLogoIsUploadedAndKeptInTheSpacesSettings() throws Exception
	{
		String boundary = "----struts-one-logo";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"logo\"; filename=\"logo.png\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n--" + boundary + "--\r\n";
		HttpResponse<String> uploaded = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ChangeUserSettings.do?sharedBy=admin_localhost"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString(body)));
		assertTrue(uploaded.headers().firstValue("Location").orElse("").startsWith(TestServer.base() + "/rebranding/"), uploaded.headers().toString());
		List<Object> logo = TestServer.sql("SELECT LOGO FROM UserSettings WHERE USER_ID <> -1");
		assertEquals(1, logo.size());
		assertTrue(logo.get(0).toString().endsWith(".png"), logo.toString());
	}

	@Test
	void theIntegrationsAddAFormToAnApplicationOrMakeOneAndListAFormsReports() throws Exception
	{
		// At the path the program's API list names (/TPICreateForm.do), past ZuidFilter (the signed-in user): a form and its report added to an application with records.
		Object app = appWithRecords("Struts One Desk");
		String added = TestServer.get("/TPICreateForm.do?sharedBy=1001&fromService=SDPOnDemand&appName=Struts+One+Desk&formName=Visits&linkName=struts-one-desk").body();
		List<Object> visits = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME IN ('Visits', 'Visits_View') ORDER BY PAGE_COMPONENT_ID", app);
		assertEquals(2, visits.size());
		assertTrue(added.startsWith("<Response error=\"no\"><App type=\"SDPOnDemand\" operation=\"add\"/><Application name=\"Struts One Desk\" url=\"\" id=\"" + app + "\"/><Form name=\"Visits\" id=\"" + visits.get(0)
				+ "\"><EditURL>appbuilder/admin_localhost/struts-one-desk/form/Visits/edit</EditURL><LiveURL>admin_localhost/struts-one-desk</LiveURL>"), added);
		// Without the application: the application made, owned by the signed-in admin, marked as the service's, he its administrator.
		assertTrue(TestServer.get("/TPICreateForm.do?sharedBy=1001&fromService=SDPOnDemand&appName=Struts+One+Intake&formName=Tickets").body().contains("<Application name=\"Struts One Intake\""));
		Object intake = app("APPLICATION_ID", "struts-one-intake").get(0);
		assertEquals(List.of("Tickets", "Tickets_View"), TestServer.sql("SELECT COMPONENT_NAME FROM Page_Component WHERE APPLICATION_ID = ? ORDER BY PAGE_COMPONENT_ID", intake));
		assertEquals(List.of("SDPOnDemand"), TestServer.sql("SELECT VALUE FROM Application_Properties WHERE APPLICATION_ID = ? AND PROPERTY = 99", intake));
		assertEquals(List.of("Administrator " + BehindLicence.ADMIN), TestServer.sql("SELECT p.NAME || ' ' || u.EMAIL_ID FROM Application_Owner o JOIN MyUsers u ON u.USER_ID = o.USER_ID"
				+ " JOIN MyAppUsers m ON m.USER_ID = o.USER_ID AND m.APPLICATION_ID = o.APPLICATION_ID JOIN Profiles p ON p.PROFILE_ID = m.PROFILE_ID WHERE o.APPLICATION_ID = ?", intake));

		// The form's reports for the integrations, with their live links; without the form, 1008.
		String xml = "<ZOHOAppIntegration><Application id=\"" + app + "\"/><Component id=\"" + visits.get(0) + "\"/></ZOHOAppIntegration>";
		assertEquals("<Response error=\"no\"><App type=\"ZOHOCRM\" operation=\"view\"/><ViewDetails formid=\"" + visits.get(0) + "\"><View id=\"" + visits.get(1) + "\"  name=\"Visits_View\" displayname=\"Visits View\" url=\""
				+ TestServer.base() + "/admin_localhost/struts-one-desk/view-perma/Visits_View\"><Users></Users></View></ViewDetails></Response>",
				TestServer.get("/TPIView.do?sharedBy=1001&xmlString=" + URLEncoder.encode(xml, StandardCharsets.UTF_8)).body().trim());
		assertEquals("<Response error=\"yes\"><Error><Code>1008</Code><Message>please provide component id</Message></Error></Response>", TestServer.get("/TPIView.do?sharedBy=1001&xmlString="
				+ URLEncoder.encode("<ZOHOAppIntegration><Application id=\"" + app + "\"/></ZOHOAppIntegration>", StandardCharsets.UTF_8)).body().trim());
	}

	@Test
	void theSignedInUsersJavaFunctionsAreEnabledAndDisabled() throws Exception
	{
		// The server property of his account (ZUID 1).
		String enabled = "SELECT VALUE FROM Creator_Properties WHERE KEY = 'javaexecution.1'";
		assertEquals("success", TestServer.get("/ManageJavaExecution.do?sharedBy=admin_localhost&changeToStatus=Enable").body());
		assertEquals(List.of("true"), TestServer.sql(enabled));
		assertEquals("success", TestServer.get("/ManageJavaExecution.do?sharedBy=admin_localhost&changeToStatus=Disable").body());
		assertEquals(List.of("false"), TestServer.sql(enabled));
		// Without the status: the same answer, nothing changed.
		assertEquals("success", TestServer.get("/ManageJavaExecution.do?sharedBy=admin_localhost").body());
		assertEquals(List.of("false"), TestServer.sql(enabled));
	}

	/** The rebranding tab's save with the named image files uploaded (field name, then file name). */
	private static int rebrand(String... files) throws Exception
	{
		String boundary = "RebrandingBoundary";
		StringBuilder body = new StringBuilder();
		for(String[] field : new String[][] {{"bottomBar", "true"}, {"topBar", "false"}, {"url", "/goodbye"}, {"imgUrl", "logo.png"}})
		{
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field[0]).append("\"\r\n\r\n").append(field[1]).append("\r\n");
		}
		for(int i = 0; i < files.length; i += 2)
		{
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(files[i]).append("\"; filename=\"").append(files[i + 1])
					.append("\"\r\nContent-Type: image/png\r\n\r\n").append(files[i + 1]).append("\r\n");
		}
		body.append("--").append(boundary).append("--\r\n");
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/SaveCustomDomainSettings.do")).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body.toString()))).statusCode();
	}

	@Test
	void theRebrandingsUploadedLogoAndFaviconAreKeptAndAReplacedLogoIsReleased() throws Exception
	{
		String images = "SELECT LOGO || ' ' || FAV_ICON FROM UserSettings WHERE USER_ID <> -1";
		// A file of the store is live while its expiry (TTL) is -1.
		String expiry = "SELECT TTL FROM DFile_Path_Details WHERE FILE_PATH = ?";
		// A logo and a favicon uploaded together: both stored on the admin's settings row, both live in the file store.
		assertEquals(302, rebrand("uploadFile", "logo-one.png", "uploadFavIcon", "favicon-one.png"));
		String[] first = String.valueOf(TestServer.sql(images).get(0)).split(" ");
		assertTrue(first[0].endsWith("_uploadFile") && first[1].endsWith("_uploadFavIcon"), String.join(" ", first));
		assertEquals(List.of(-1L), TestServer.sql(expiry, "/" + first[0]));
		assertEquals(List.of(-1L), TestServer.sql(expiry, "/" + first[1]));
		// A new logo: stored, the logo it replaces released from the store, the favicon kept.
		assertEquals(302, rebrand("uploadFile", "logo-two.png"));
		String[] second = String.valueOf(TestServer.sql(images).get(0)).split(" ");
		assertNotEquals(first[0], second[0]);
		assertEquals(first[1], second[1]);
		assertEquals(List.of(-1L), TestServer.sql(expiry, "/" + second[0]));
		assertNotEquals(List.of(-1L), TestServer.sql(expiry, "/" + first[0]));
	}
}
