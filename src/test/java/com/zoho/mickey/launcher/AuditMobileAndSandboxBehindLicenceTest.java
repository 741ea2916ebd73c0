package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the builder's record audit pages, the mobile pages (the signed apps' page, an SDK app's Android push
 * notification), the sandbox link and the custom messages' workbook check, on an application the home page makes.
 */
@Tag("behind-licence")
class AuditMobileAndSandboxBehindLicenceTest
{
	private static final String APP = "/appbuilder/admin_localhost/agent-desk/";

	private static Object appId;

	@BeforeAll
	static void application() throws Exception
	{
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=Agent+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body().contains("<appname>agent-desk</appname>"));
		appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'agent-desk'").get(0);
		assertEquals(200, TestServer.get("/admin_localhost/agent-desk/FieldOperations!addField.action?componentLinkName=Tickets&componentType=1&displayName=Subject&labelName=Subject&sequenceNumber=1").statusCode());
		assertTrue(post("/admin_localhost/agent-desk/Tickets/RecordOperation!add.action", "formLinkName=Tickets&Subject=Printer").contains("Data added successfully."));
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body().trim();
	}

	private static String row(String name, String value)
	{
		return "<tr><th>" + name + "</th><td>" + value + "</td></tr>";
	}

	@Test
	void theRecordHistoryPageOffersTheApplicationsForms() throws Exception
	{
		String page = post(APP + "RecordAuditAction!showHistory.action", "");
		assertTrue(page.contains(row("FORM", "{Tickets=Tickets}")) && page.contains(row("appLinkName", "agent-desk")), page);
	}

	@Test
	void theRecordsPageFirstListsEveryOperationOfTheForm() throws Exception
	{
		// The application is not of the version that writes the record audit store: no change is listed.
		String first = post(APP + "RecordAuditAction!showRecords.action", "componentLinkName=Tickets");
		for(String shown : List.of(row("FIRSTLOAD", "true"), row("ALLRECORDS", "true"), row("VALUELIST", "[]"), row("FORM", "{Tickets=Tickets}"), row("ISREADFROMOLDMODEL", "false")))
		{
			assertTrue(first.contains(shown), shown + ": " + first);
		}
		// The updates asked for: their report, not a first load.
		String updates = post(APP + "RecordAuditAction!showRecords.action", "componentLinkName=Tickets&operation=update");
		assertTrue(updates.contains(row("UPDATEREPORT", "true")) && updates.contains(row("VALUELIST", "[]")), updates);
		assertFalse(updates.contains("<th>FIRSTLOAD</th>") || updates.contains("<th>ALLRECORDS</th>"), updates);
	}

	@Test
	void anSdkAppsAndroidPushNotificationIsEnabledAndRemoved() throws Exception
	{
		String sdkApp = "SELECT SDKAPP_TYPE || ' ' || SDKAPP_PLATFORM || ' ' || PACKAGE_NAME || ' ' || PUSHNOTIFICATION_STATUS FROM Sdk_App WHERE APPLICATION_ID = ?";
		assertEquals("success", post(APP + "MobileSDKSettings!enableAndroidPushNotification.action", "fcmKey=agent-key&packageName=com.example.agentdesk&appType=3"));
		assertEquals(List.of("3 2 com.example.agentdesk true"), TestServer.sql(sdkApp, appId));
		assertEquals("{\"pnStatus\":false,\"packageName\":\"\"}", post(APP + "MobileSDKSettings!deletePushNotification.action", "platform=2&appType=3"));
		assertEquals(List.of("3 2  false"), TestServer.sql(sdkApp, appId));
	}

	@Test
	void theMobileAppsPageShowsNoSignedAppAndTheSpacesUsersFromItsAdmin() throws Exception
	{
		String page = post(APP + "MobileDownloadSettings!showCustomizePage.action", "");
		String quote = "&quot;";
		for(String shown : List.of(row("jsonString", "{" + quote + "custiOS" + quote + ":{" + quote + "status" + quote + ":0}," + quote + "custAndroid" + quote + ":{" + quote + "status" + quote
				+ ":0}," + quote + "empAndroid" + quote + ":{" + quote + "status" + quote + ":0}," + quote + "apnsDetails" + quote + ":" + quote + quote + "," + quote + "empiOS" + quote + ":{"
				+ quote + "status" + quote + ":0}}"),
				row("oauthDetails", "{" + quote + "platformApp" + quote + ":" + quote + quote + "," + quote + "empApp" + quote + ":" + quote + quote + "," + quote + "custApp" + quote + ":" + quote + quote + "}"),
				"<tr><th>usersString</th><td>[{" + quote + "id" + quote + ":" + quote + BehindLicence.ADMIN + quote + "," + quote + "text" + quote + ":" + quote + BehindLicence.ADMIN + quote + "}",
				row("iconType", "3"), row("iconName", "AD"), row("isCustomerPortalEnabled", "false"), row("page", "MobileDownloadSettings")))
		{
			assertTrue(page.contains(shown), shown + ": " + page);
		}
	}

	@Test
	void theSandboxBeingMadeIsLinkedFromItsApplication() throws Exception
	{
		assertEquals("success", post(APP + "SandboxAction2!createSandbox.action", ""));
		String page = post(APP + "PackageManagement!showSandbox.action", "");
		assertEquals(List.of("Agent Desk - Sandbox " + appId + " Creating"), TestServer.sql("SELECT NAME || ' ' || SANDBOX_APPLICATION_ID || ' ' || STATUS FROM Sandbox WHERE APPLICATION_ID = ?", appId));
		// Until its copy is made, the sandbox's row names the application itself.
		assertTrue(page.contains(row("REDIRECT_LINK", "/appbuilder/admin_localhost/agent-desk/edit")), page);
	}

	@Test
	void aCustomMessagesWorkbookOfTheTemplatesKeysWithACustomTextPasses() throws Exception
	{
		// The template's keys and default texts, read (not changed), with a custom text for its first key.
		ByteArrayOutputStream workbook = new ByteArrayOutputStream();
		try(InputStream template = new FileInputStream("conf/appcreator/customMessages/DefaultMessages.xlsx"); Workbook book = WorkbookFactory.create(template))
		{
			book.getSheetAt(0).getRow(1).createCell(2).setCellValue("Add a ticket");
			book.write(workbook);
		}
		String boundary = "AgentDeskBoundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"messages.xlsx\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(workbook.toByteArray());
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		assertEquals("success", TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "WorksheetValidation!validateWorkbook.action"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body().trim());
	}

	@Test
	void aCustomMessagesWorkbookWithABlankRowBeforeANoteAfterTheTemplatesRowsPasses() throws Exception
	{
		// The template's rows, then one blank row, then a row with only a note beside the key column.
		ByteArrayOutputStream workbook = new ByteArrayOutputStream();
		try(InputStream template = new FileInputStream("conf/appcreator/customMessages/DefaultMessages.xlsx"); Workbook book = WorkbookFactory.create(template))
		{
			book.getSheetAt(0).createRow(book.getSheetAt(0).getLastRowNum() + 2).createCell(2).setCellValue("note");
			book.write(workbook);
		}
		String boundary = "AgentDeskBoundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"messages.xlsx\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(workbook.toByteArray());
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		assertEquals("success", TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "WorksheetValidation!validateWorkbook.action"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body().trim());
	}
}
