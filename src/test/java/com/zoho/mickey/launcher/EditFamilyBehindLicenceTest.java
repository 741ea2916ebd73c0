/*
 * Creates the Family Desk application with one form, Tickets, once, and keeps its id from
 * WebApplication. It then drives builder actions of several packages under its /appbuilder URL. A
 * page is added and renamed, and its arguments are added, refused as duplicates and renamed. A
 * record template of the form is added and renamed. The CRM profiles, the sandbox version and the
 * package publish status are read. Every change is checked in the database by joining through
 * Page_Component on the application id, so rows of other applications never match.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the builder's actions of other packages that extend its ApplicationEditBean (pages, record templates,
 * packages, the script and criteria helpers) at /appbuilder/<space>/<app>/<Action>, through the edit stack.
 */
@Tag("behind-licence")
class EditFamilyBehindLicenceTest
{
	/**
	 * The hyphenated link name that the create answer reports for the display name Family Desk.
	 */
	private static final String APP = "/appbuilder/admin_localhost/family-desk/";

	/**
	 * Set once in application() and shared by every check; it scopes their SQL to this
	 * application.
	 */
	private static Object appId;

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>family-desk</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Family+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body());
		appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'family-desk'").get(0);
	}

	private static String post(String path, String form) throws Exception
	{
		// Trimmed, since several answers are compared whole against exact JSON or words.
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body().trim();
	}

	@Test
	void aPageIsRenamedAndItsArgumentsAreAddedAndRenamed() throws Exception
	{
		// The page's link name is sent empty; the rename below addresses the page as Dashboard.
		post("HtmlPageEdit!addPage.action", "viewName=Dashboard&pageName=Dashboard&pageLinkName=&isPopup=false");
		post("PagesEdit!renamePage.action", "pageLinkName=Dashboard&linkName=Board&displayName=Board+Room");
		// One row holding the new link name and then the display name: the rename changes both.
		assertEquals(List.of("Board Board Room"), TestServer.sql("SELECT c.COMPONENT_NAME || ' ' || c.DISPLAY_NAME FROM Page_Component c JOIN ZCPages p ON p.ZCPAGES_ID = c.PAGE_COMPONENT_ID WHERE c.APPLICATION_ID = ?", appId));
		JSONObject added = new JSONObject(post("PageArgsEdit!addArg.action", "pageLinkName=Board&argName=ticketId&paramType=1"));
		// paramType=1 comes back as the type Text.
		assertEquals("ticketId Text", added.getJSONArray("params").getJSONObject(0).getString("paramName") + " " + added.getJSONArray("params").getJSONObject(0).getString("type"));
		// A second argument of the same name is the page's own check: refused, nothing stored.
		assertEquals("{\"statusMessage\":\"zcpage.builder.editor.tab.variables.name.exists\",\"status\":false}", post("PageArgsEdit!addArg.action", "pageLinkName=Board&argName=ticketId&paramType=1"));
		// The id from the first add's answer, so the rename targets that argument.
		String paramId = added.getJSONArray("params").getJSONObject(0).getString("paramId");
		assertTrue(new JSONObject(post("PageArgsEdit!renameArg.action", "pageLinkName=Board&argName=caseId&paramType=1&paramId=" + paramId)).getBoolean("status"));
		// Still one argument, now named caseId; the refused duplicate added nothing.
		assertEquals(List.of("caseId"), TestServer.sql("SELECT a.PARAM_NAME FROM Page_Params a JOIN Page_Component c ON c.PAGE_COMPONENT_ID = a.ZCPAGES_ID WHERE c.APPLICATION_ID = ?", appId));
	}

	@Test
	void aFormsRecordTemplateIsAddedAndRenamed() throws Exception
	{
		JSONObject template = new JSONObject(post("RecordSummaryEdit!addTemplate.action", "formLinkName=Tickets&displayName=Ticket+Card&isViewTemplate=false"));
		// The link name is made by the server, so later checks build their expected rows from it.
		String link = template.getString("templateName");
		String templates = "SELECT t.LINK_NAME || ' ' || t.DISPLAY_NAME FROM Template_Config t JOIN Page_Component c ON c.PAGE_COMPONENT_ID = t.FORM_ID WHERE c.APPLICATION_ID = ?";
		assertEquals(List.of(link + " Ticket Card"), TestServer.sql(templates, appId));
		// A template without a display name is the action's own check: refused, nothing changed.
		post("RecordSummaryEdit!renameRecordSummary.action", "formLinkName=Tickets&templateLinkName=" + link + "&displayName=");
		// Unchanged after the rename with an empty display name.
		assertEquals(List.of(link + " Ticket Card"), TestServer.sql(templates, appId));
		post("RecordSummaryEdit!renameRecordSummary.action", "formLinkName=Tickets&templateLinkName=" + link + "&displayName=Ticket+Sheet");
		assertEquals(List.of(link + " Ticket Sheet"), TestServer.sql(templates, appId));
		// renameTemplate changes the link name, while renameRecordSummary above changes the
		// display name.
		JSONObject renamed = new JSONObject(post("RecordSummaryEdit!renameTemplate.action", "formLinkName=Tickets&templateLinkName=" + link + "&linkName=Ticket_Sheet"));
		assertEquals("success", renamed.getString("result"));
		// The expected link name is read from the answer rather than taken from the requested
		// Ticket_Sheet.
		assertEquals(List.of(renamed.getString("linkName") + " Ticket Sheet"), TestServer.sql(templates, appId));
	}

	@Test
	void theCrmSyncListsTheApplicationsProfiles() throws Exception
	{
		// appLinkNames is the URL-encoded JSON array ["family-desk"].
		JSONObject answer = new JSONObject(post("CRMPlatformAction!ZIProfile.action", "appLinkNames=%5B%22family-desk%22%5D"));
		List<String> profiles = new ArrayList<>();
		answer.getJSONArray("profiles").forEach(p -> profiles.add(((JSONObject) p).getString("application_link_name") + " " + ((JSONObject) p).getString("name")));
		// The answer's profiles must equal the stored ones in PROFILE_ID order, each prefixed with
		// the application's link name.
		assertEquals(TestServer.sql("SELECT 'family-desk ' || NAME FROM Profiles WHERE APPLICATION_ID = ? ORDER BY PROFILE_ID", appId), profiles);
	}

	@Test
	void theSandboxVersionIsScheduledAndTheApplicationHasNoPackagePublishStatus() throws Exception
	{
		// An empty body: the application comes from the URL.
		assertEquals("scheduled", post("SandboxAction!createNewVersion.action", ""));
		// No package of the application was published: its publish status (application property 606) is not stored.
		assertEquals("null", post("PackageAction!getPackagePublishStatus.action", ""));
	}
}
