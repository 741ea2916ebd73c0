/*
 * Drives the builder's settings, publishing, report, message, edit-support and icon actions over
 * HTTP against TestServer, then checks their effects with direct SQL on the database. Each test
 * first makes its own application through application(), which asserts the home page's answer and
 * returns the new APPLICATION_ID. post() then sends form posts under that application's builder
 * path, and id() looks up a profile or role by name. Every test uses its own display name and link
 * name, and later queries filter by that application's id or link.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the builder's application settings and publishing at /appbuilder/<space>/<app>/<Action> on an
 * application the home page makes (its ownership handed to an invited administrator, a sharing rule between its roles,
 * a report renamed, deleted and published, its icons saved, a form's custom messages uploaded, edit access given to the support), the home page's list of the space's applications, and the v2 API's errors, which the program's dispatcher error handler answers with their codes.
 */
@Tag("behind-licence")
class Struts2BehindLicenceTest
{
	/**
	 * Makes a private application with one scratch form named Tickets. The answer's appname is the
	 * link name the server derives from the display name, so Hand+Over must come back as hand-over
	 * or the assertion fails.
	 */
	private static Object application(String name, String link) throws Exception
	{
		// The name is sent already form-encoded, with '+' for a space, so callers pass it in that
		// form.
		assertEquals("<result><appname>" + link + "</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body());
		// get(0) takes the first row, which is the single application with that link name, for use
		// in later queries and form fields.
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", link).get(0);
	}

	/**
	 * Posts a url-encoded form to an action of the given application in the admin_localhost space.
	 * The same token goes in the zccpn_cookie cookie and the X-ZCSRF-TOKEN header. The body is
	 * trimmed so callers can compare bare words such as success.
	 */
	private static String post(String link, String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder/admin_localhost/" + link + "/" + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body().trim();
	}

	/**
	 * The table name also gives the column stem: Profile reads PROFILE_ID from Profiles, and Role
	 * reads ROLE_ID from Roles. get(0) throws if no row in that application has the name.
	 */
	private static Object id(Object appId, String table, String name) throws Exception
	{
		return TestServer.sql("SELECT " + table.toUpperCase() + "_ID FROM " + table + "s WHERE APPLICATION_ID = ? AND NAME = ?", appId, name).get(0);
	}

	@Test
	void theOwnerHandsTheApplicationToAnInvitedAdministratorAndThenMayNotTakeItBack() throws Exception
	{
		Object appId = application("Hand+Over", "hand-over");
		// The user is first made one of another application's (his row in the space stands), then refused this one:
		// he is none of its administrators, and that is cached.
		Object side = application("Side+Desk", "side-desk");
		// The profile and role ids are side's own, because this invitation is to side-desk.
		assertEquals("success", post("side-desk", "ApplicationSettings!inviteUsers.action", "emails=" + BehindLicence.SIGNED_IN + "&profileId=" + id(side, "Profile", "Administrator")
				+ "&roleId=" + id(side, "Role", "CEO")));
		// ops is the invited user's id, used for both the refused and the accepted handover.
		Object ops = TestServer.sql("SELECT USER_ID FROM MyUsers WHERE EMAIL_ID = ?", BehindLicence.SIGNED_IN).get(0);
		assertEquals("{\"STATUS\":\"error\"}", post("hand-over", "ApplicationSettings!changeAppAdmin.action", "userId=" + ops));
		// His invitation's write drops that (the program's DataModificationTrackerInterceptor, in the persistence chain).
		assertEquals("success", post("hand-over", "ApplicationSettings!inviteUsers.action", "emails=" + BehindLicence.SIGNED_IN + "&profileId=" + id(appId, "Profile", "Administrator")
				+ "&roleId=" + id(appId, "Role", "CEO")));
		// The current owner's id is read now so the reverse handover can be tried at the end.
		Object admin = TestServer.sql("SELECT USER_ID FROM MyUsers WHERE EMAIL_ID = ?", BehindLicence.ADMIN).get(0);
		// On success the answer names the new administrator by email under NEWADMINNAME.
		assertEquals("{\"NEWADMINNAME\":\"" + BehindLicence.SIGNED_IN + "\",\"STATUS\":\"success\"}", post("hand-over", "ApplicationSettings!changeAppAdmin.action", "userId=" + ops));
		// Application_Owner now holds a single row, the invited user.
		assertEquals(List.of(ops), TestServer.sql("SELECT USER_ID FROM Application_Owner WHERE APPLICATION_ID = ?", appId));
		// Lists each member as 'email profile', ordered by MYAPPUSER_ID, so the former owner's
		// older row comes before the invited user's.
		String profiles = "SELECT u.EMAIL_ID || ' ' || p.NAME FROM MyAppUsers m JOIN MyUsers u ON u.USER_ID = m.USER_ID JOIN Profiles p ON p.PROFILE_ID = m.PROFILE_ID"
				+ " WHERE m.APPLICATION_ID = ? ORDER BY m.MYAPPUSER_ID";
		// The handover swaps profiles: the former owner stays on as Developer and the new owner is
		// Administrator.
		assertEquals(List.of(BehindLicence.ADMIN + " Developer", BehindLicence.SIGNED_IN + " Administrator"), TestServer.sql(profiles, appId));
		// Only the application's owner hands it over: the former owner, a developer now, is refused and nothing changes.
		assertEquals("{\"STATUS\":\"error\"}", post("hand-over", "ApplicationSettings!changeAppAdmin.action", "userId=" + admin));
		// The owner row is unchanged after the refused call.
		assertEquals(List.of(ops), TestServer.sql("SELECT USER_ID FROM Application_Owner WHERE APPLICATION_ID = ?", appId));
	}

	@Test
	void aSharingRuleGivesOneRolesRecordsToAnotherAndIsDeleted() throws Exception
	{
		Object appId = application("Sharing+Desk", "sharing-desk");
		Object ceo = id(appId, "Role", "CEO");
		// createRole answers with the new role's id as its whole body, and the tests use that body
		// directly as a role id.
		String manager = post("sharing-desk", "ApplicationSettings!createRole.action", "parentRoleId=" + ceo + "&name=Manager");
		// The form's id is its Page_Component row named Tickets, which application() made.
		Object form = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Tickets'", appId).get(0);
		// The same rule fields are reused for both attempts. levelOfAccess=1 shows up as
		// PERMISSION_TYPE 1 in the assertion below.
		String rule = "appId=" + appId + "&formId=" + form + "&ruleType=1&sharedFromType=2&sharedToType=2&levelOfAccess=1&ruleName=Managers+to+CEO";
		// The rule names its roles through their resources.
		String rules = "SELECT s.RULE_NAME || ' ' || f.ROLE_ID || ' ' || t.ROLE_ID || ' ' || s.PERMISSION_TYPE FROM Sharing_Rules s JOIN Unique_Resources f ON f.RESOURCE_ID = s.SHARE_FROM_ID"
				+ " JOIN Unique_Resources t ON t.RESOURCE_ID = s.SHARE_TO_ID WHERE s.PAGE_COMPONENT_ID = ?";
		// A role's records shared with the same role: the rule's own check refuses it, nothing stored.
		post("sharing-desk", "ApplicationSettings!createSharingRule.action", rule + "&sharedFromRole=" + manager + "&sharedToRole=" + manager);
		assertEquals(List.of(), TestServer.sql(rules, form));
		post("sharing-desk", "ApplicationSettings!createSharingRule.action", rule + "&sharedFromRole=" + manager + "&sharedToRole=" + ceo);
		// One row, from Manager to CEO with permission 1. Each role is reached through its
		// Unique_Resources row.
		assertEquals(List.of("Managers to CEO " + manager + " " + ceo + " 1"), TestServer.sql(rules, form));
		// The rule's id is read back because deleteSharingRule needs it together with the
		// application and form ids.
		Object ruleId = TestServer.sql("SELECT SHARING_RULE_ID FROM Sharing_Rules WHERE PAGE_COMPONENT_ID = ?", form).get(0);
		assertEquals("success", post("sharing-desk", "ApplicationSettings!deleteSharingRule.action", "ruleId=" + ruleId + "&appId=" + appId + "&formId=" + form));
		assertEquals(List.of(), TestServer.sql(rules, form));
	}

	@Test
	void aReportIsPublishedItsKeyChangedAndUnpublished() throws Exception
	{
		Object appId = application("Notice+Board", "notice-board");
		// Tickets_View is the report that application() made alongside the Tickets form.
		Object report = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Tickets_View'", appId).get(0);
		// reportConfig is an empty JSON object. The answer is JSON with the private key under
		// PUBLISH_KEY.
		JSONObject published = new JSONObject(post("notice-board", "Publish!publishComponent.action", "pageCompId=" + report + "&compType=report&reportConfig={}"));
		String link = "SELECT LINK FROM Page_Component_Link WHERE PAGE_COMPONENT_ID = ?";
		String key = published.getJSONObject("PUBLISH_KEY").getString("privateKey");
		// Publishing stores that private key as the component's single link row.
		assertEquals(List.of(key), TestServer.sql(link, report));
		assertEquals("success", post("notice-board", "Publish!changePublishKey.action", "pageCompId=" + report));
		// Changing the key replaces the link in place: there is still one row, but its value
		// differs from the first key.
		List<Object> changed = TestServer.sql(link, report);
		assertEquals(1, changed.size());
		assertEquals(false, key.equals(changed.get(0)));
		assertEquals("{\"status\":\"success\"}", post("notice-board", "Publish!unpublishComponent.action", "pageCompId=" + report + "&compType=report"));
		// Unpublishing removes the link row.
		assertEquals(List.of(), TestServer.sql(link, report));
	}

	@Test
	void aReportIsRenamedRelinkedAndDeleted() throws Exception
	{
		Object appId = application("Report+Desk", "report-desk");
		// Lists every component except the form as 'link-name display-name', so only the report is
		// seen.
		String reports = "SELECT COMPONENT_NAME || ' ' || DISPLAY_NAME FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME <> 'Tickets'";
		// renameView answers with the new display name; renameViewLink answers with the new link
		// name.
		assertEquals("Open Tickets", post("report-desk", "ReportEdit!renameView.action", "viewLinkName=Tickets_View&viewDisplayName=Open+Tickets"));
		// The link is renamed by its old name, Tickets_View, and both names end up on the same
		// row.
		assertEquals("Open_Tickets", post("report-desk", "ReportEdit!renameViewLink.action", "viewLinkName=Tickets_View&newViewLinkName=Open_Tickets&isZohoReport=false"));
		assertEquals(List.of("Open_Tickets Open Tickets"), TestServer.sql(reports, appId));
		// The report is deleted by its new link name.
		assertEquals("success", post("report-desk", "ReportEdit!deleteReport.action", "viewLinkName=Open_Tickets&isZohoReport=false"));
		assertEquals(List.of(), TestServer.sql(reports, appId));
	}

	@Test
	void aFormsCustomMessagesAreUploadedAsAWorkbookAndDeleted() throws Exception
	{
		Object appId = application("Message+Desk", "message-desk");
		// The builder's workbook of messages: a key, its default text, the custom text.
		java.io.ByteArrayOutputStream workbook = new java.io.ByteArrayOutputStream();
		// Builds a one-sheet xlsx in memory with Apache POI. Row 0 is the header and row 1 the
		// single message.
		try(org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook())
		{
			org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet("Messages");
			String[][] rows = { { "Key", "Default", "Custom" }, { "zc.form.success", "Data Added Successfully", "Ticket saved" } };
			for(int i = 0; i < rows.length; i++)
			{
				// Column 0 creates the row and later columns fetch it, so each row is made once
				// before its three cells are set.
				for(int j = 0; j < 3; j++)
				{
					(j == 0 ? sheet.createRow(i) : sheet.getRow(i)).createCell(j).setCellValue(rows[i][j]);
				}
			}
			book.write(workbook);
		}
		// The multipart body is built by hand. The form part names Tickets, the report part is
		// allReports, and the file part carries the workbook bytes. The closing boundary ends with
		// '--'.
		String boundary = "b0undary", head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		body.write((head + "form\"\r\n\r\nTickets\r\n" + head + "report\"\r\n\r\nallReports\r\n" + head + "file\"; filename=\"messages.xlsx\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(workbook.toByteArray());
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		// This request is sent without post() because its body is binary multipart, not a form
		// string.
		assertEquals("success", TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder/admin_localhost/message-desk/CustomMessages!customMessagesAction.action"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body().trim());
		// Reads each stored message as 'locale content' for this application's forms, joined
		// through the form id.
		String messages = "SELECT c.LOCALE || ' ' || c.MESSAGE_CONTENT FROM Custom_Messages m JOIN Custom_Message_Content c ON c.MESSAGE_ID = m.MESSAGE_ID JOIN Page_Component p"
				+ " ON p.PAGE_COMPONENT_ID = m.FORM_ID WHERE p.APPLICATION_ID = ?";
		// Only the custom text is stored, as one JSON object keyed by the message key, under
		// locale en.
		assertEquals(List.of("en {\"zc.form.success\":\"Ticket saved\"}"), TestServer.sql(messages, appId));
		Object message = TestServer.sql("SELECT m.MESSAGE_ID FROM Custom_Messages m JOIN Page_Component p ON p.PAGE_COMPONENT_ID = m.FORM_ID WHERE p.APPLICATION_ID = ?", appId).get(0);
		// The message is deleted by the MESSAGE_ID read from its form's row.
		assertEquals("success", post("message-desk", "CustomMessages!deleteMessages.action", "messageId=" + message));
		assertEquals(List.of(), TestServer.sql(messages, appId));
	}

	@Test
	void theSupportIsGivenEditAccessForThirtyDaysAndItIsRevoked() throws Exception
	{
		Object appId = application("Support+Desk", "support-desk");
		// Gives the access length in whole days. The difference of the two datetimes is divided by
		// 86400000, so a 30-day span of 2592000000 becomes 30.
		String support = "SELECT (EXPIRY_DATETIME - CREATED_DATETIME) / 86400000 FROM Edit_Support_Application WHERE APPLICATION_ID = ?";
		// Both enable and revoke answer with the text true.
		assertEquals("true", post("support-desk", "ApplicationEditSupport!appEditSupportBuilder.action", "appId=" + appId + "&editSupportAction=enable"));
		assertEquals(List.of(30L), TestServer.sql(support, appId));
		assertEquals("true", post("support-desk", "ApplicationEditSupport!appEditSupportBuilder.action", "appId=" + appId + "&editSupportAction=revoke"));
		// Revoking deletes the application's edit-support row.
		assertEquals(List.of(), TestServer.sql(support, appId));
	}

	@Test
	void theApplicationsIconsAreSavedAndLoadedBack() throws Exception
	{
		application("Icon+Shop", "icon-shop");
		// The same deviceType=1 is used to load and to save.
		String load = "/appbuilder/admin_localhost/icon-shop/ApplicationThemeSetting!loadIcons.action?deviceType=1";
		JSONObject icons = new JSONObject(TestServer.get(load).body());
		JSONObject config = icons.getJSONObject("config");
		// Only the second ICONS entry is changed. The second components name is the report that
		// the save answer and the reload key by.
		config.getJSONArray("ICONS").getJSONObject(1).put("icon", "shopping-cart");
		String report = icons.getJSONArray("components").getString(1);
		// The edited config goes back url-encoded with the themeId from the load. The answer's
		// second object maps the report name to its icon.
		assertEquals("shopping-cart", new JSONArray(post("icon-shop", "ApplicationThemeSetting!saveIcons.action", "themeId=" + icons.getString("themeId") + "&deviceType=1&config="
				+ java.net.URLEncoder.encode(config.toString(), "UTF-8"))).getJSONObject(1).getString(report));
		// Loaded back: the report's icon is the one saved.
		JSONObject loaded = new JSONObject(TestServer.get(load).body()).getJSONObject("config").getJSONArray("ICONS").getJSONObject(1);
		assertEquals(report + " shopping-cart", loaded.getString("id") + " " + loaded.getString("icon"));
	}

	@Test
	void theHomePageListsTheSpacesApplications() throws Exception
	{
		Object appId = application("Shelf+List", "shelf-list");
		// dashboardApps is a JSON array held as a string inside the answer object, so it is parsed
		// twice.
		JSONArray apps = new JSONArray(new JSONObject(TestServer.get("/Dashboard!listApps.action").body()).getString("dashboardApps"));
		List<String> listed = new ArrayList<>();
		for(int i = 0; i < apps.length(); i++)
		{
			// Each application becomes 'name link id', with the display name's '+' now a space.
			listed.add(apps.getJSONObject(i).getString("appName") + " " + apps.getJSONObject(i).getString("appLinkName") + " " + apps.getJSONObject(i).getLong("appId"));
		}
		// The check uses contains rather than equals because the space also lists other
		// applications. The whole list is printed on failure.
		assertTrue(listed.contains("Shelf List shelf-list " + appId), listed.toString());
	}

	@Test
	void theV2ApisErrorsAnswerTheirCodes() throws Exception
	{
		application("Api+Errors", "api-errors");
		// A missing report in an existing application and a missing application each answer 404,
		// with their own code and description.
		HttpResponse<String> report = TestServer.get("/api/v2/admin_localhost/api-errors/report/Nope");
		assertEquals("404 {\"code\":2894,\"description\":\"No report named Nope found. Please check and try again.\"}", report.statusCode() + " " + report.body());
		HttpResponse<String> app = TestServer.get("/api/v2/admin_localhost/no-such-app/report/Tickets_View");
		assertEquals("404 {\"code\":2892,\"description\":\"No application named no-such-app found. Please check and try again.\"}", app.statusCode() + " " + app.body());
	}
}
