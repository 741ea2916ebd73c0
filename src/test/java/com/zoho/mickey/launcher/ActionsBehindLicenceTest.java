package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the builder's actions at /appbuilder/<space>/<app>/<Action> on an application the home page makes:
 * a page, its markup and its live page, the application's settings, a form's workflow, approval and publication, its roles, profiles and users.
 */
@Tag("behind-licence")
class ActionsBehindLicenceTest
{
	private static final String APP = "/appbuilder/admin_localhost/actions-desk/";

	private static Object appId;

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>actions-desk</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Actions+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body());
		appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'actions-desk'").get(0);
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body().trim();
	}

	/** The builder's new page (HtmlPageEdit!addPage): its edit link. */
	private static String addPage(String name) throws Exception
	{
		return post("HtmlPageEdit!addPage.action", "viewName=" + name + "&pageName=" + name + "&pageLinkName=&isPopup=false");
	}

	/** A page job of the builder (PagesEdit) with its parameters, the last one a markup: its answer, the plainest page. */
	private static String pages(String job, String parameters, String markup) throws Exception
	{
		return post("PagesEdit!" + job + ".action", parameters + URLEncoder.encode(markup, StandardCharsets.UTF_8));
	}

	private static Object id(String table, String name) throws Exception
	{
		return TestServer.sql("SELECT " + table.toUpperCase() + "_ID FROM " + table + "s WHERE APPLICATION_ID = ? AND NAME = ?", appId, name).get(0);
	}

	@Test
	void theBuilderAddsAFieldToAnApplicationNamedWithASpace() throws Exception
	{
		// "Actions Desk" is linked as actions-desk: the builder looks an application up with '-' for '_'.
		TestServer.get("/admin_localhost/actions-desk/FormEdit!addForm.action?formDisplayName=Notes&formLinkName=Notes&pageLinkName=tickets");
		TestServer.get("/admin_localhost/actions-desk/FieldOperations!addField.action?componentLinkName=Notes&componentType=1&displayName=Body&labelName=Body&sequenceNumber=1");
		assertEquals(List.of("Body"), TestServer.sql("SELECT fc.LABEL_NAME FROM Form_Component fc JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = fc.FORM_ID"
				+ " WHERE pc.APPLICATION_ID = ? AND pc.COMPONENT_NAME = 'Notes' AND fc.SEQUENCE_NUMBER > 0", appId));
	}

	@Test
	void aPageASectionALanguageAndTheDateSettingsAreMadeInTheBuilder() throws Exception
	{
		// The page builder's new page: its edit link, its component and its page row (a page of markup, type 1).
		assertEquals(APP + "page/Dashboard/edit", addPage("Dashboard"));
		assertEquals(List.of("Dashboard 1"), TestServer.sql("SELECT c.DISPLAY_NAME || ' ' || p.COMPONENT_TYPE FROM Page_Component c JOIN ZCPages p ON p.ZCPAGES_ID = c.PAGE_COMPONENT_ID"
				+ " WHERE c.APPLICATION_ID = ? AND c.COMPONENT_NAME = 'Dashboard'", appId));

		// A section of the application's menu, added, renamed and deleted.
		String sections = " FROM Application_Section s JOIN App_Device_Config d ON d.APP_DEVICE_CONFIG_ID = s.APP_DEVICE_CONFIG_ID"
				+ " WHERE d.APPLICATION_ID = ? AND s.SECTION_LINK_NAME LIKE 'St%'";
		assertEquals("success", post("ApplicationSettings!addSection.action", "pageName=Stock+Room&pageLinkName=Stock_Room&deviceType=1"));
		Object section = TestServer.sql("SELECT s.SECTION_ID" + sections, appId).get(0);
		assertTrue(post("ApplicationSettings!updateSection.action", "pageId=" + section + "&pageName=Store+Room&pageLinkName=Store_Room&oldPageLinkName=Stock_Room&deviceType=1")
				.contains("\"pageLinkName\":\"Store_Room\""));
		assertEquals(List.of("Store Room"), TestServer.sql("SELECT s.SECTION_NAME" + sections, appId));
		assertEquals("success", post("ApplicationSettings!deleteSection.action", "pageId=" + section));
		assertEquals(List.of(), TestServer.sql("SELECT s.SECTION_NAME" + sections, appId));

		assertEquals("DisplayTimeZone:IST;DateFormat:dd-MMM-yyyy;is24HrFormat:true", post("ApplicationSettings!saveDateTimeSettings.action", "timeZone=Asia/Kolkata&dateFormat=dd-MMM-yyyy&is24HrFormat=1"));
		assertEquals(List.of("Asia/Kolkata dd-MMM-yyyy"), TestServer.sql("SELECT TIME_ZONE || ' ' || DATE_FORMAT FROM WebApplication WHERE APPLICATION_ID = ?", appId));

		// A language of the application, added, switched off and deleted.
		String languages = "SELECT LANGUAGE || ' ' || STATUS FROM Application_Languages WHERE APPLICATION_ID = ?";
		assertEquals("success", post("LanguageSettings!addLanguage.action", "chosenLanguage=fr&autoTranslate=false"));
		assertEquals("success", post("LanguageSettings!changeLanguageStatus.action", "language=fr&status=false"));
		assertEquals(List.of("fr false"), TestServer.sql(languages, appId));
		assertEquals("success", post("LanguageSettings!deleteLanguage.action", "language=fr"));
		assertEquals(List.of(), TestServer.sql(languages, appId));
	}

	@Test
	void aFormsWorkflowAndApprovalAreMadeListedSwitchedOffAndDeleted() throws Exception
	{
		String workflow = "SELECT NAME || ' ' || STATUS FROM App_Workflows WHERE APPLICATION_ID = ? AND LINK_NAME = 'On_Add'";
		assertEquals("{\"workflowDispName\":\"On Add\",\"formLinkName\":\"Tickets\",\"workflowLinkName\":\"On_Add\"}",
				post("WorkflowBuilder!createNewWorkflow.action", "workflowName=On+Add&formlinkname=Tickets&wfType=1&eventType=1"));
		assertEquals(List.of("On Add 1"), TestServer.sql(workflow, appId));
		// The form's events: the record's addition (event 1) now has a workflow.
		assertTrue(post("WorkflowBuilder!getWorkflowList.action", "formLinkName=Tickets").contains("\"EventType\":\"1\",\"isExist\":\"1\""));
		assertEquals("{\"status\":\"success\"}", post("WorkflowBuilder!enableDisableWf.action", "workflowName=On_Add&status=false"));
		assertEquals(List.of("On Add 0"), TestServer.sql(workflow, appId));
		assertEquals("{\"validation\":true}", post("WorkflowBuilder!deleteWorkflows.action", "workflowObj={\"type\":1,\"linkname\":\"On_Add\"}"));
		assertEquals(List.of(), TestServer.sql(workflow, appId));

		// An approval of the form's records: made active, then deleted through the workflows' list.
		String approval = "SELECT a.DISPLAY_NAME || ' ' || a.IS_ACTIVE FROM Approval a JOIN Page_Component c ON c.PAGE_COMPONENT_ID = a.FORM_ID WHERE c.APPLICATION_ID = ?";
		assertEquals("{\"approvalLinkName\":\"Ticket_Review\",\"formLinkName\":\"Tickets\"}",
				post("ApprovalWorkFlowBuilder!createApproval.action", "componentLinkName=Tickets&approvalDisplayName=Ticket+Review&approvalType=1"));
		assertEquals(List.of("Ticket Review true"), TestServer.sql(approval, appId));
		assertEquals("{\"validation\":true}", post("WorkflowBuilder!deleteWorkflows.action", "workflowObj={\"type\":2,\"linkname\":\"Ticket_Review\",\"formlinkname\":\"Tickets\"}"));
		assertEquals(List.of(), TestServer.sql(approval, appId));
	}

	@Test
	void anApprovalsStepIsSavedAndARecordAddedToItsFormAwaitsApproval() throws Exception
	{
		// A form with an approval whose first step the builder's process page saves: its approver the admin, its two buttons.
		TestServer.get("/admin_localhost/actions-desk/FormEdit!addForm.action?formDisplayName=Orders&formLinkName=Orders&pageLinkName=tickets");
		TestServer.get("/admin_localhost/actions-desk/FieldOperations!addField.action?componentLinkName=Orders&componentType=1&displayName=Item&labelName=Item&sequenceNumber=1");
		post("ApprovalWorkFlowBuilder!createApproval.action", "componentLinkName=Orders&approvalDisplayName=Order+Review&approvalType=1");
		Object admin = TestServer.sql("SELECT USER_ID FROM MyUsers WHERE USER_NAME = 'admin_localhost'").get(0);
		String step = "{\"1\":{\"approverType\":4,\"approverId\":\"[" + admin + "]\",\"approveLabel\":\"Approve\",\"denialLabel\":\"Reject\",\"stepTask\":\"[]\"}}";
		JSONObject saved = new JSONObject(post("ApprovalWorkFlowBuilder!saveProcess.action", "componentLinkName=Orders&approvalLinkName=Order_Review&approvalDisplayName=Order+Review"
				+ "&isNew=false&isNewStep=true&approvalCondition=0&approvalComps={}&approvalSteps=" + URLEncoder.encode(step, StandardCharsets.UTF_8)));
		assertEquals(1, saved.getInt("STEPCOUNT"));
		assertEquals(List.of("Approve", "Reject"), TestServer.sql("SELECT BUTTON_NAME FROM Approval_Step_Action WHERE STEP_ID = ? ORDER BY ACTION_TYPE", Long.valueOf(saved.getString("STEP_ID"))));
		// Saved again as the builder does when the step is edited: the same step, its buttons renamed.
		post("ApprovalWorkFlowBuilder!saveProcess.action", "componentLinkName=Orders&approvalLinkName=Order_Review&approvalDisplayName=Order+Review&isNew=false&isNewStep=false&approvalCondition=0&approvalComps={}&approvalSteps="
				+ URLEncoder.encode(step.replace("\"Approve\"", "\"Accept\"").replace("\"Reject\"", "\"Decline\""), StandardCharsets.UTF_8));
		assertEquals(List.of("Accept", "Decline"), TestServer.sql("SELECT BUTTON_NAME FROM Approval_Step_Action WHERE STEP_ID = ? ORDER BY ACTION_TYPE", Long.valueOf(saved.getString("STEP_ID"))));
		// A record added through the form's live submit awaits approval at that step (status 1, pending).
		String added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/actions-desk/Orders/RecordOperation!add.action")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("formLinkName=Orders&Item=Pens"))).body();
		assertTrue(added.contains("Data added successfully"), added);
		Object form = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Orders'", appId).get(0);
		assertEquals(List.of(saved.getString("STEP_ID") + " 1"), TestServer.sql("SELECT STEP_ID || ' ' || STATUS FROM A_" + form));
	}

	@Test
	void aFormIsPublishedUnderItsPrivateKeyAndUnpublished() throws Exception
	{
		// The licence's published components allow it: the form's private link is stored with its key.
		JSONObject published = new JSONObject(post("FormSettings!publishForm.action", "componentLinkName=Tickets&config={}"));
		assertTrue(published.getBoolean("isPublishAllowed"), published.toString());
		String link = "SELECT l.LINK FROM Page_Component_Link l JOIN Page_Component c ON c.PAGE_COMPONENT_ID = l.PAGE_COMPONENT_ID WHERE c.APPLICATION_ID = ?";
		assertEquals(List.of(published.getJSONObject("PUBLISH_KEY").getString("privateKey")), TestServer.sql(link, appId));
		assertEquals("", post("FormSettings!unpublishForm.action", "componentLinkName=Tickets"));
		assertEquals(List.of(), TestServer.sql(link, appId));
	}

	@Test
	void rolesAndProfilesAreAddedRenamedAndDeleted() throws Exception
	{
		Object ceo = id("Role", "CEO");
		String lead = post("ApplicationSettings!createRole.action", "parentRoleId=" + ceo + "&name=Manager&description=Runs+the+desk");
		assertEquals(List.of(Long.valueOf(lead)), List.of(id("Role", "Manager")));
		assertEquals("error", post("ApplicationSettings!createRole.action", "name=Orphan"));
		String clerk = post("ApplicationSettings!createRole.action", "parentRoleId=" + lead + "&name=Clerk&description=Counts");
		assertEquals("", post("ApplicationSettings!updateRole.action", "roleId=" + lead + "&name=Lead&description=Leads&parentRoleId=" + ceo));
		assertEquals("rolenameexists", post("ApplicationSettings!updateRole.action", "roleId=" + clerk + "&name=lead&parentRoleId=" + lead));
		assertEquals("success", post("ApplicationSettings!deleteRole.action", "roleId=" + clerk + "&transferToRoleId=" + lead));
		assertEquals(List.of("CEO 1", "Lead 1|1"), TestServer.sql("SELECT NAME || ' ' || LEVEL FROM Roles WHERE APPLICATION_ID = ? ORDER BY ROLE_ID", appId));

		String auditor = post("ApplicationSettings!createProfile.action", "type=1&cloneProfileId=&name=Auditor&description=Reads+all");
		assertEquals("profilenameexists", post("ApplicationSettings!createProfile.action", "type=1&cloneProfileId=&name=auditor&description=again"));
		assertEquals(List.of("Auditor 1 Active"), TestServer.sql("SELECT NAME || ' ' || TYPE || ' ' || STATUS FROM Profiles WHERE PROFILE_ID = ?", Long.valueOf(auditor)));
		assertEquals("success", post("ApplicationSettings!deleteProfile.action", "profileId=" + auditor + "&transferToProfileId=" + id("Profile", "Read")));
		assertEquals(List.of(), TestServer.sql("SELECT NAME FROM Profiles WHERE PROFILE_ID = ?", Long.valueOf(auditor)));
		// A profile switched off; the administrator's stays on (the status update leaves it out).
		assertEquals("success", post("ApplicationSettings!changeProfileStatus.action", "profileId=" + id("Profile", "Read") + "&status=InActive"));
		assertEquals("success", post("ApplicationSettings!changeProfileStatus.action", "profileId=" + id("Profile", "Administrator") + "&status=InActive"));
		assertEquals(List.of("Administrator Active", "Read InActive"), TestServer.sql("SELECT NAME || ' ' || STATUS FROM Profiles WHERE APPLICATION_ID = ? AND NAME IN ('Administrator', 'Read') ORDER BY NAME", appId));
	}

	@Test
	void aUserIsInvitedGivenARoleAndRemovedButNotTheOwner() throws Exception
	{
		String users = "SELECT u.EMAIL_ID || ' ' || p.NAME || ' ' || r.NAME FROM MyAppUsers m JOIN MyUsers u ON u.USER_ID = m.USER_ID JOIN Profiles p ON p.PROFILE_ID = m.PROFILE_ID"
				+ " JOIN Roles r ON r.ROLE_ID = m.ROLE_ID WHERE m.APPLICATION_ID = ? ORDER BY m.MYAPPUSER_ID";
		Object ceo = id("Role", "CEO");
		assertEquals("success", post("ApplicationSettings!inviteUsers.action", "emails=" + BehindLicence.SIGNED_IN + "&profileId=" + id("Profile", "Write") + "&roleId=" + ceo));
		Object ops = TestServer.sql("SELECT USER_ID FROM MyUsers WHERE EMAIL_ID = ?", BehindLicence.SIGNED_IN).get(0);
		String deputy = post("ApplicationSettings!createRole.action", "parentRoleId=" + ceo + "&name=Deputy");
		assertEquals("success", post("ApplicationSettings!updateUserRole.action", "userId=" + ops + "&roleId=" + deputy + "&appId=" + appId));
		assertEquals(List.of(BehindLicence.ADMIN + " Administrator CEO", BehindLicence.SIGNED_IN + " Write Deputy"), TestServer.sql(users, appId));
		// The user switched off in the application, then on again.
		String status = "SELECT m.STATUS FROM MyAppUsers m WHERE m.APPLICATION_ID = ? AND m.USER_ID = ?";
		assertEquals("success", post("ApplicationSettings!updateStatus.action", "emails=" + BehindLicence.SIGNED_IN + "&status=InActive"));
		assertEquals(List.of("InActive"), TestServer.sql(status, appId, ops));
		assertEquals("success", post("ApplicationSettings!updateStatus.action", "emails=" + BehindLicence.SIGNED_IN + "&status=Active"));
		assertEquals(List.of("Active"), TestServer.sql(status, appId, ops));

		// The owner is not removed from the application; the invited user is.
		assertEquals("error", post("ApplicationSettings!deleteUsers.action", "emails=" + BehindLicence.ADMIN));
		assertEquals("success", post("ApplicationSettings!deleteUsers.action", "emails=" + BehindLicence.SIGNED_IN));
		assertEquals(List.of(BehindLicence.ADMIN + " Administrator CEO"), TestServer.sql(users, appId));
	}

	@Test
	void aPagesMarkupIsSavedAndShownInTheBuilder() throws Exception
	{
		assertEquals(APP + "page/Menu/edit", addPage("Menu"));
		String content = "SELECT p.CONTENT FROM ZCPages p JOIN Page_Component c ON c.PAGE_COMPONENT_ID = p.ZCPAGES_ID WHERE c.APPLICATION_ID = ? AND c.COMPONENT_NAME = 'Menu'";
		assertTrue(pages("updatePageContent", "pageLinkName=Menu&pageContent=", "<ZML><panel id=\"p1\"><text>Hello tea</text></panel></ZML>").contains("&quot;status&quot;:&quot;Saved&quot;"));
		assertTrue(TestServer.sql(content, appId).get(0).toString().contains("<text>Hello tea</text>"));
		// Saved with its builder page, and an element's builder page: the page element engine's stand-in gives the markup back.
		String saved = pages("saveAndGetHtml", "pageLinkName=Menu&pageContent=", "<ZML><panel id=\"p1\"><text>Green tea</text></panel></ZML>");
		assertTrue(saved.contains("&quot;isValid&quot;:true") && saved.contains("&lt;text&gt;Green tea&lt;\\/text&gt;"), saved);
		assertTrue(pages("getHtmlForZml", "pageLinkName=Menu&zmlContent=", "<panel><text>Chai</text></panel>").contains("<th>response</th><td>&lt;panel&gt;&lt;text&gt;Chai&lt;/text&gt;&lt;/panel&gt;</td>"));
		// An element the page lacks is not updated: the builder answers it failed and the content stays.
		assertTrue(pages("updatePageContent", "pageLinkName=Menu&isElementUpdate=true&pageContent=", "<panel id=\"p9\"/>").contains("&quot;status&quot;:&quot;Failed!&quot;"));
		assertTrue(TestServer.sql(content, appId).get(0).toString().contains("<text>Green tea</text>"));
	}

	@Test
	void aPageTheBuilderMakesOpensLiveAndOnTheMobile() throws Exception
	{
		assertEquals(APP + "page/Specials/edit", addPage("Specials"));
		assertTrue(pages("updatePageContent", "pageLinkName=Specials&pageContent=", "<ZML><panel><text>Hello tea</text></panel></ZML>").contains("Saved"));
		// The live page: its outer HTML with its script, and its model (the page's link and display name).
		HttpResponse<String> live = TestServer.get("/admin_localhost/actions-desk/Specials/Page!access.action?pageLinkName=Specials");
		assertEquals(200, live.statusCode(), live.body());
		JSONObject model = new JSONObject(StringEscapeUtils.unescapeHtml4(live.body().replaceAll("(?s).*pageModel='([^']*)'.*", "$1")));
		assertTrue(live.body().startsWith("<div id='zcPageOuterHtml'>") && live.body().contains("<script>" + model.getString("generatedJS") + "</script>"), live.body());
		assertEquals("Specials Specials", model.getString("PAGELINKNAME") + " " + model.getString("PAGEDISPLAYNAME"));
		// The mobile page: its markup.
		HttpResponse<String> mobile = TestServer.get("/admin_localhost/actions-desk/Specials/Page!getMobileZml.action?pageLinkName=Specials");
		assertTrue(mobile.statusCode() == 200 && mobile.body().contains("<th>xml</th><td>&lt;ZML&gt;") && mobile.body().contains("Hello tea"), mobile.body());
	}
}
