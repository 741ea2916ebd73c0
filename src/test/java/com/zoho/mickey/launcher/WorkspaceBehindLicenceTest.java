package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the Struts 1 jobs that resolve the owner to his default workspace
 * (SpaceUtil.getDefaultWorkspace), called on their .do paths on an application the home page made. No filter of a .do
 * path sets the space (sharedBy, sharedByDisp, loginUser), so each stops where it first reads it; the admin's workspaces
 * as the account setup lists them (no data space reserved by the on-premise sign-up); the mails made from the program's
 * templates (a sender address's verification, the application's link to build on).
 */
@Tag("behind-licence")
class WorkspaceBehindLicenceTest
{
	@BeforeAll
	static void application() throws Exception
	{
		String made = TestServer.get("/HomePage!CreateApplication.action?appName=Work+Space+Jobs&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body();
		assertTrue(made.contains("<appname>work-space-jobs</appname>"), made);
		assertEquals(200, TestServer.get("/admin_localhost/work-space-jobs/FieldOperations!addField.action?componentLinkName=Items&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1").statusCode());
	}

	private static Object form(String column) throws Exception
	{
		return TestServer.sql("SELECT f." + column + " FROM Form f JOIN Page_Component c ON c.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication a ON a.APPLICATION_ID = c.APPLICATION_ID"
				+ " WHERE a.LINK_NAME = 'work-space-jobs'").get(0);
	}

	private static String xmlRpc(String application, String add) throws Exception
	{
		String xml = "<ZohoCreator><applicationlist><application name=\"" + application + "\"><formlist><form name=\"Items\"><add>" + add + "</add></form></formlist></application></applicationlist></ZohoCreator>";
		return TestServer.get("/XMLRPCApiAction.do?XMLString=" + URLEncoder.encode(xml, StandardCharsets.UTF_8)).body();
	}

	/** What the named logger logs with a thrown exception while the request runs: each exception's stack as text. */
	private static String thrown(String logger, String path) throws Exception
	{
		StringBuilder stacks = new StringBuilder();
		TestServer.logged(logger, record -> {
			if(record.getThrown() != null)
			{
				stacks.append(record.getThrown()).append(java.util.Arrays.toString(record.getThrown().getStackTrace()));
			}
		}, () -> TestServer.get(path));
		return stacks.toString();
	}

	@Test
	void theXmlApiAddsARecordToTheSpacesApplication() throws Exception
	{
		// With no space named, the request's space is the signed-in admin's: the space's application and form are found and
		// the record is added and stored.
		String xml = "<ZohoCreator><applicationlist><application name=\"work-space-jobs\"><formlist><form name=\"Items\"><add><field name=\"Label\" value=\"Crate\"/></add></form></formlist></application></applicationlist></ZohoCreator>";
		String path = "/XMLRPCApiAction.do?XMLString=" + URLEncoder.encode(xml, StandardCharsets.UTF_8);
		assertTrue(TestServer.get(path).body().contains("<field name=\"Label\" value=\"Crate\"/><field name=\"ID\"><value>1</value></field>"));
		Object table = form("TABLE_NAME");
		Object column = TestServer.sql("SELECT fc.COLUMN_NAME FROM Form_Component fc JOIN Form f ON f.FORM_ID = fc.FORM_ID WHERE f.TABLE_NAME = ? AND fc.LABEL_NAME = 'Label'", table).get(0);
		assertEquals(List.of("Crate"), TestServer.sql("SELECT " + column + " FROM " + table));
		// A mistake the API checks: an application of no such name.
		assertEquals("<response><errorlist><error><code>2892</code><message><![CDATA[Specified application name is not valid.Provide a correct one.]]></message></error></errorlist></response>",
				TestServer.get("/XMLRPCApiAction.do?XMLString=" + URLEncoder.encode(xml.replace("work-space-jobs", "no-such-application"), StandardCharsets.UTF_8)).body().trim());
	}

	@Test
	void theApplicationDetailsOfAForm() throws Exception
	{
		// The integrations' listing of the form's application in the request's space (the admin's): its forms and limits.
		String ids = "/TPIGetAppDetails.do?xmlString=" + URLEncoder.encode("<ZOHOAppIntegration><Form><Id>" + form("FORM_ID") + "</Id></Form></ZOHOAppIntegration>", StandardCharsets.UTF_8);
		String answer = TestServer.get(ids).body();
		assertTrue(answer.contains("<LinkName>work-space-jobs</LinkName><Status>Active</Status>") && answer.contains("<LinkName>Items</LinkName>"), answer);
		// A mistake it checks: no form id.
		assertEquals("<Response error=\"yes\"><Error><Code>1032</Code><Message>Please provide form id</Message></Error></Response>",
				TestServer.get("/TPIGetAppDetails.do?xmlString=" + URLEncoder.encode("<ZOHOAppIntegration><Form></Form></ZOHOAppIntegration>", StandardCharsets.UTF_8)).body().trim());
	}

	@Test
	void theUsersConfirmationSendsOnToTheProgramsOwnPagesOnly() throws Exception
	{
		// In the request's space (an organisation's user's confirmation checked), then to the address asked for on this
		// server, else home.
		String dashboard = TestServer.base() + "/userhome/dashboard";
		java.net.http.HttpResponse<String> confirmed = TestServer.get("/ConfirmUser.do?redirectUrl=" + URLEncoder.encode(dashboard, StandardCharsets.UTF_8));
		assertEquals(302, confirmed.statusCode());
		assertEquals(dashboard, confirmed.headers().firstValue("Location").orElse(""));
		assertEquals("/", TestServer.get("/ConfirmUser.do?redirectUrl=" + URLEncoder.encode("http://elsewhere.example/", StandardCharsets.UTF_8)).headers().firstValue("Location").orElse(""));
	}

	@Test
	void theAccountSetupListsNoWorkspaceAsTheOnPremiseSignUpReservesNoDataSpace() throws Exception
	{
		// The admin's default workspace is his own space (the home's listing shows it) ...
		assertEquals("{\"myworkspaces\":[{\"is_own_space\":\"true\",\"is_default\":\"true\",\"workspace_name\":\"admin_localhost\",\"url\":\"\\/userhome\\/admin_localhost\\/admindashboard\"}]}",
				TestServer.get("/Workspace!listWorkspaces.action").body());
		// ... but the account setup lists only workspaces whose data space is reserved, which the on-premise sign-up does not do.
		assertEquals("{\"list\":[],\"hasManageOption\":\"true\"}", TestServer.get("/AccountSetup2!getWorkspaces.action?isZohoOne=true").body());
		// The workspace listing of the Struts 1 path stops at the signed-in user's number (loginUser), which only the
		// filters of the space's pages set: nothing listed.
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.action.PortalListing", records::add, () -> TestServer.get("/PortalListing.do?action=listPortals"));
		assertEquals("Cannot parse null string", TestServer.record(records, "Cannot parse null string").getMessage());
	}

	/** A post with the CSRF cookie and token: a multipart one of the named fields and one file part when a file is given. */
	private static java.net.http.HttpResponse<String> post(String path, String file, String text, String... fields) throws Exception
	{
		String boundary = "WorkspaceBoundary", part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < fields.length; i += 2)
		{
			body.append(file == null ? (i == 0 ? "" : "&") + fields[i] + "=" + URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8) : part + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n");
		}
		if(file != null)
		{
			body.append(part).append(file).append("\r\nContent-Type: application/octet-stream\r\n\r\n").append(text).append("\r\n--").append(boundary).append("--\r\n");
		}
		return TestServer.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(TestServer.base() + path)).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.header("Content-Type", file == null ? "application/x-www-form-urlencoded" : "multipart/form-data; boundary=" + boundary).POST(java.net.http.HttpRequest.BodyPublishers.ofString(body.toString())));
	}

	@Test
	void theSpacesLogoIsDownloaded() throws Exception
	{
		// The rebranding's logo, kept in the space's settings (ChangeUserSettings), is sent back as the file it is.
		assertEquals(302, post("/ChangeUserSettings.do?sharedBy=admin_localhost", "logo\"; filename=\"brand.png\"", "BRAND-PNG").statusCode());
		Object logo = TestServer.sql("SELECT LOGO FROM UserSettings WHERE USER_ID <> -1").get(0);
		java.net.http.HttpResponse<String> sent = TestServer.get("/DownloadLogo.do?sharedBy=admin_localhost&filepath=/" + logo);
		assertEquals("BRAND-PNG", sent.body());
		assertEquals("attachment;filename=" + logo.toString().substring(logo.toString().indexOf('_') + 1), sent.headers().firstValue("Content-disposition").orElse(null));
		// A file that is no logo of the settings: nothing sent.
		assertEquals("", TestServer.get("/DownloadLogo.do?sharedBy=admin_localhost&filepath=/1_other.png").body());
	}

	@Test
	void aPageIsRenamed() throws Exception
	{
		// A page of the builder (HtmlPageEdit!addPage) renamed by its id and the application's: its new link and display name stored.
		assertEquals("/appbuilder/admin_localhost/work-space-jobs/page/Board/edit", post("/appbuilder/admin_localhost/work-space-jobs/HtmlPageEdit!addPage.action", null, null,
				"viewName", "Board", "pageName", "Board", "pageLinkName", "", "isPopup", "false").body().trim());
		Object app = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'work-space-jobs'").get(0);
		Object page = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Board'", app).get(0);
		String rename = "/RenameHtmlView.do?sharedBy=admin_localhost&appID=" + app + "&viewID=" + page;
		assertEquals("<editname><url><![CDATA[/appbuilder/admin_localhost/work-space-jobs/page/Board_Room/edit]]></url></editname>", TestServer.get(rename + "&viewName=Board+Room&viewLinkName=Board_Room").body());
		String pages = "SELECT COMPONENT_NAME || ' ' || DISPLAY_NAME FROM Page_Component WHERE PAGE_COMPONENT_ID = ?";
		assertEquals(List.of("Board_Room Board Room"), TestServer.sql(pages, page));
		// A link name with other characters than letters, digits and '_' is refused: nothing stored.
		assertTrue(TestServer.get(rename + "&viewName=Hall&viewLinkName=Hall+Way").body().startsWith("<editname><errormsg>"));
		assertEquals(List.of("Board_Room Board Room"), TestServer.sql(pages, page));
	}

	@Test
	void aRecordTemplatesImageIsDownloaded() throws Exception
	{
		// The form's record template (RecordSummaryEdit!addTemplate), an image uploaded for it and named in its content.
		String edit = "/appbuilder/admin_localhost/work-space-jobs/RecordSummaryEdit!";
		String template = new org.json.JSONObject(post(edit + "addTemplate.action", null, null, "formLinkName", "Items", "displayName", "Item Card", "isViewTemplate", "false").body()).getString("templateName");
		assertEquals(200, post(edit + "uploadImage.action", "file\"; filename=\"seal.png\"", "SEAL-PNG", "formLinkName", "Items", "templateLinkName", template).statusCode());
		Object image = TestServer.sql("SELECT FILE_PATH FROM Upload_Images WHERE FILE_PATH LIKE '%_seal.png'").get(0);
		post(edit + "updateTemplateContent.action", null, null, "formLinkName", "Items", "templateLinkName", template, "pageContent", "{\"layout\":1,\"html\":\"<img src='downLoadImage?imgFileName=" + image + "'/>\"}");
		// The image the template names is sent as it was uploaded.
		String download = "/DownloadImage.do?sharedBy=admin_localhost&appLinkName=work-space-jobs&formLinkName=Items&templateLinkName=" + template + "&imageName=";
		java.net.http.HttpResponse<String> sent = TestServer.get(download + image);
		assertEquals("SEAL-PNG", sent.body());
		assertEquals("image/png;charset=UTF-8", sent.headers().firstValue("Content-Type").orElse(null));
		// An image the template does not name: nothing sent.
		assertEquals("", TestServer.get(download + "1_other.png").body());
	}

	/** The lines a loopback mail server, stored as the installation's mail server through the set-up API, takes while the job runs. */
	private static String mailed(Callable<?> job) throws Exception
	{
		java.net.URI api = java.net.URI.create(TestServer.base() + "/api/v1/onpremise/1/setup/1/mailserver");
		try(java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()))
		{
			CompletableFuture<List<String>> session = Struts2OnGoodInputTest.mailServer(server);
			TestServer.send(TestServer.json(java.net.http.HttpRequest.newBuilder(api), "POST", "{\"mailserver\":{\"primary_mailServerSettingsId\":\"1\",\"primary_serverAddress\":\"127.0.0.1\","
					+ "\"primary_portNumber\":" + server.getLocalPort() + ",\"primary_timeout\":10,\"primary_fromEmailAddress\":\"admin@example.com\","
					+ "\"primary_toEmailAddress\":\"ops@example.com\",\"primary_secureConnectionProtocol\":\"NONE\"}}"));
			job.call();
			return String.join("\n", session.get(30, TimeUnit.SECONDS));
		}
		finally
		{
			TestServer.send(java.net.http.HttpRequest.newBuilder(api).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").DELETE());
		}
	}

	@Test
	void aSenderAddressIsMailedItsCodeAndTheApplicationsLinkIsMailed() throws Exception
	{
		// The builder's sender address: stored pending, then mailed the verification template with the address and its code.
		String verify = "/admin_localhost/work-space-jobs/ApplicationEditBean!addVerifyEmailAddress.action";
		String[] answer = new String[1];
		String mail = mailed(() -> answer[0] = post(verify, null, null, "verificationType", "email", "emailId", "mailer@example.com").body());
		org.json.JSONObject added = new org.json.JSONObject(answer[0]);
		assertEquals("success", added.getString("result"), answer[0]);
		Object code = TestServer.sql("SELECT CONFIRMATION_KEY FROM Verified_Email_Address WHERE VERIFIED_EMAIL_ADDRESS_ID = ?", Long.valueOf(added.getString("sender_email_id"))).get(0);
		assertTrue(mail.contains("RCPT TO:<mailer@example.com>") && mail.contains("mailer@example.com has been added as a sender email address") && mail.contains("<b>" + code + "</b>"), mail);
		// The application's link to build on, mailed to the address asked for.
		mail = mailed(() -> TestServer.get("/admin_localhost/work-space-jobs/Application!sendOnboardAppLinkMail.action?sendMailId=builder%40example.com"));
		assertTrue(mail.contains("RCPT TO:<builder@example.com>") && mail.contains("/appbuilder/admin_localhost/work-space-jobs/edit"), mail);
	}

	@Test
	void theFormsAuditPageAndItsUsageAnswerAfterItsRecordsAreEdited() throws Exception
	{
		// Two records added and one edited through the form's own actions.
		String items = "/admin_localhost/work-space-jobs/Items/";
		for(String label : List.of("Bin", "Box"))
		{
			assertTrue(post(items + "RecordOperation!add.action", null, null, "formLinkName", "Items", "Label", label).body().contains("Data added successfully."));
		}
		Object table = form("TABLE_NAME");
		Object column = TestServer.sql("SELECT fc.COLUMN_NAME FROM Form_Component fc JOIN Form f ON f.FORM_ID = fc.FORM_ID WHERE f.TABLE_NAME = ? AND fc.LABEL_NAME = 'Label'", table).get(0);
		Object bin = TestServer.sql("SELECT RECORD_LINK_ID FROM " + table + " WHERE " + column + " = 'Bin'").get(0);
		assertTrue(post(items + "RecordOperation!edit.action", null, null, "formLinkName", "Items", "viewLinkName", "Items_View", "formid", String.valueOf(form("FORM_ID")),
				"pkValue", String.valueOf(bin), "Label", "Bin Large").body().contains("Record updated successfully."));
		assertEquals(List.of("Bin Large"), TestServer.sql("SELECT " + column + " FROM " + table + " WHERE RECORD_LINK_ID = ?", bin));
		// The audit page of the form's records' changes reads the record audit store; only the new edition's applications
		// (ZohoCreatorUtil.isCreator5App) write their changes there, which this set-up's are not: no entries.
		org.json.JSONObject audit = new org.json.JSONObject(TestServer.get("/admin_localhost/work-space-jobs/AuditTrial!access.action?componentLinkName=Items&auditType=1").body());
		assertEquals("{\"Items\":\"Items\"}", audit.getJSONObject("MODEL").getJSONObject("FORMS").toString());
		assertEquals("<div class=\"audit\" data-form=\"Items\" data-type=\"1\">\n<p>No entries.</p>\n\n</div>\n", audit.getString("HTML"));
		// The account set-up's usage: the form's records counted, and each script task's usage of the day.
		assertTrue(TestServer.get("/AccountSetup3!searchFormDetails.action?appLinkName=work-space-jobs&formLinkName=Items").body()
				.contains("{&amp;quot;frmRecordCount&amp;quot;:" + TestServer.sql("SELECT COUNT(*) FROM " + table).get(0) + ","));
		String usage = TestServer.get("/AccountSetup3!usagelimitdetails.action").body();
		assertTrue(usage.contains("&lt;div class=&quot;usagelimit&quot; data-load=&quot;Dashboard&quot;&gt;") && usage.contains("&amp;quot;taskName&amp;quot;:&amp;quot;Dev Api&amp;quot;"), usage);
	}
}
