package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the form and page builder's screens whose result names have no page of their own, on an application,
 * forms, fields, records, a page and a record template made by the program's own jobs; each screen's model as the plainest
 * page lists it (result.jsp).
 */
@Tag("behind-licence")
class FormAndPageBuilderScreensBehindLicenceTest
{
	private static final String APP = "/admin_localhost/builder-screens/";

	private static Object appId;

	private static Object ordersId;

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>builder-screens</appname><formname>Customers</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Builder+Screens&createType=addForm&appAccess=private&formOption=scratch&formName=Customers").body());
		appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'builder-screens'").get(0);
		TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Orders&formLinkName=Orders&pageLinkName=customers");
		TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Orders&componentType=1&displayName=Item&labelName=Item&sequenceNumber=1");
		String added = TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v2/admin_localhost/builder-screens/form/Orders")), "POST",
				"{\"data\":[{\"Item\":\"Tea\"},{\"Item\":\"Cake\"}]}")).body();
		assertEquals(3000, new JSONObject(added).getInt("code"), added);
		ordersId = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Orders'", appId).get(0);
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body().trim();
	}

	/** The keys and values the plainest page lists for the screen (a key listed twice keeps its last value). */
	private static Map<String, String> model(String page)
	{
		Map<String, String> model = new HashMap<>();
		Matcher row = Pattern.compile("<tr><th>(.*?)</th><td>(.*?)</td></tr>", Pattern.DOTALL).matcher(page);
		while(row.find())
		{
			model.put(row.group(1), row.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		return model;
	}

	private static Map<String, String> screen(String path) throws Exception
	{
		return model(TestServer.get(APP + path).body());
	}

	/** The image sent as the record template builder sends it (field "file"), with the form's parameters. */
	private static Map<String, String> upload(String fileName, byte[] content) throws Exception
	{
		String boundary = "TemplateImageBoundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"formLinkName\"\r\n\r\nOrders\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return model(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "RecordSummaryEdit!uploadImage.action"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body());
	}

	@Test
	void aUsersFieldListsTheApplicationsUsersAndRolesAndANewRuleItsTaskTypes() throws Exception
	{
		assertTrue(TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Orders&componentType=30&displayName=Owner&labelName=Owner&sequenceNumber=2").body()
				.contains("<th>ZCFIELD</th><td>com.zoho.creator.metaobject.instance.ZCUserField@"));
		Map<String, String> users = screen("FieldOperations!getUsersInfo.action?componentLinkName=Orders&labelName=Owner");
		// None is selected on the new field: every user and role of the application is available.
		assertTrue(users.get("AvailableUsers").contains("userName=admin_localhost"), users.toString());
		for(Object role : TestServer.sql("SELECT NAME FROM Roles WHERE APPLICATION_ID = ?", appId))
		{
			assertTrue(users.get("AvailableRoles").contains("NAME=" + role + ","), users.toString());
		}
		Map<String, String> rule = screen("FieldOperations!newRule.action?componentLinkName=Orders");
		assertTrue(rule.get("ZCFORM").startsWith("com.zoho.creator.metaobject.instance.ZCForm@"), rule.toString());
		assertTrue(rule.get("TASKTYPE").startsWith("{1=Hide Fields, 2=Disable Fields"), rule.toString());
	}

	@Test
	void aFormsStatelessCopyShowsItsFieldsAndTheFormEditorItsModel() throws Exception
	{
		Map<String, String> fields = screen("FormEdit!addTemplateForm.action?formTempSel=" + ordersId + "&isStatelessForm=true&formDisplayName=Orders+Copy");
		assertEquals(String.valueOf(ordersId), fields.get("FormId"));
		assertEquals("Orders Copy", fields.get("formDispName"));
		Object linkId = TestServer.sql("SELECT FORM_LINK_ID FROM Form WHERE FORM_ID = ?", ordersId).get(0);
		assertEquals(String.valueOf(linkId), fields.get("FormLinkId"));
		Map<String, String> editor = screen("FormEdit!editForm.action?componentLinkName=Orders");
		assertEquals("Orders", editor.get("compLinkName"));
		assertEquals("[Customers, Orders]", editor.get("fnameList"));
		assertEquals("admin_localhost-" + linkId + "@localhost", editor.get("formemailaddr"));
		assertEquals("formbuilder", editor.get("modulename"));
	}

	@Test
	void aPageIsShownInItsAppearanceEditorAndPublished() throws Exception
	{
		assertEquals("/appbuilder/admin_localhost/builder-screens/page/Board/edit", post("HtmlPageEdit!addPage.action", "viewName=Board&pageName=Board&pageLinkName=&isPopup=false"));
		Map<String, String> appearance = screen("HtmlPageEdit!generateContent.action?htmlPageLinkName=Board");
		assertEquals("Board", appearance.get("compDispName"));
		assertEquals("web-pageappearance", appearance.get("modulename"));
		assertTrue(appearance.get("mobileContent").contains("\"componentType\":\"page\""), appearance.toString());
		// A page made by the page builder is no HTML page: the old editor shows its restriction.
		assertEquals("zc-c4-noedit-pagebuilder-icon", screen("HtmlPageEdit!generateOldContent.action?htmlPageLinkName=Board").get("iconClass"));
		JSONObject published = new JSONObject(TestServer.get(APP + "HtmlPageEdit!publishPage.action?htmlPageLinkName=Board").body());
		assertEquals(List.of(published.getString("PUBLISH_KEY")), TestServer.sql("SELECT l.LINK FROM Page_Component_Link l JOIN Page_Component c ON c.PAGE_COMPONENT_ID = l.PAGE_COMPONENT_ID"
				+ " WHERE c.APPLICATION_ID = ? AND c.COMPONENT_NAME = 'Board'", appId));
	}

	@Test
	void theNewPageEditorListsThePagesModel() throws Exception
	{
		post("HtmlPageEdit!addPage.action", "viewName=Lobby&pageName=Lobby&pageLinkName=&isPopup=false");
		Map<String, String> editor = screen("HtmlPageEdit!showPageEdit.action?htmlPageLinkName=Lobby");
		assertEquals("Lobby", editor.get("pageDisplayName"));
		assertEquals("/appbuilder/admin_localhost/builder-screens/Lobby/updateTemplateContent", editor.get("updateUrl"));
		assertEquals(TestServer.sql("SELECT FORM_ID FROM Form f JOIN Page_Component c ON c.PAGE_COMPONENT_ID = f.FORM_ID WHERE c.APPLICATION_ID = ? ORDER BY FORM_ID", appId).toString(),
				editor.get("Forms"));
	}

	@Test
	void aRecordTemplatesContentIsSavedAndAnImageUploaded() throws Exception
	{
		String link = new JSONObject(post("RecordSummaryEdit!addTemplate.action", "formLinkName=Orders&displayName=Order+Card&isViewTemplate=false")).getString("templateName");
		Object templateId = TestServer.sql("SELECT t.TEMPLATE_ID FROM Template_Config t JOIN Page_Component c ON c.PAGE_COMPONENT_ID = t.FORM_ID WHERE c.APPLICATION_ID = ?", appId).get(0);
		String content = "{\"layout\":2,\"html\":\"<b>${Item}<\\/b>\"}";
		assertEquals("Saved", model(post("RecordSummaryEdit!updateTemplateContent.action", "formLinkName=Orders&templateLinkName=" + link + "&pageContent="
				+ java.net.URLEncoder.encode(content, StandardCharsets.UTF_8))).get("result"));
		assertEquals(List.of(content), TestServer.sql("SELECT CONTENT FROM Template_Content WHERE TEMPLATE_ID = ?", templateId));
		assertEquals(List.of(2), TestServer.sql("SELECT LAYOUT_TYPE FROM Template_Config WHERE TEMPLATE_ID = ?", templateId));
		// Content without its layout is refused and the stored content kept.
		assertEquals("not Saved", model(post("RecordSummaryEdit!updateTemplateContent.action", "formLinkName=Orders&templateLinkName=" + link + "&pageContent=%7B%7D")).get("result"));
		assertEquals(List.of(content), TestServer.sql("SELECT CONTENT FROM Template_Content WHERE TEMPLATE_ID = ?", templateId));
		Map<String, String> image = upload("card logo.png", new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		assertEquals("card_logo.png", image.get("imageName"));
		assertTrue(image.get("imgURL").endsWith("/appbuilder/admin_localhost/builder-screens/downLoadImage?imgFileId=" + image.get("fileId") + "&imgFileName=" + image.get("fileName")), image.toString());
		assertEquals(List.of(image.get("fileName")), TestServer.sql("SELECT FILE_PATH FROM Upload_Images WHERE CAST(FILE_ID AS VARCHAR) = ?", image.get("fileId")));
		// An empty file is refused by its size: nothing kept.
		long kept = (Long) TestServer.sql("SELECT COUNT(*) FROM Upload_Images").get(0);
		assertEquals(null, upload("empty.png", new byte[0]).get("imgURL"));
		assertEquals(List.of(kept), TestServer.sql("SELECT COUNT(*) FROM Upload_Images"));
	}

	@Test
	void aConnectionsAuthenticationIsOpenedUnderItsApplication() throws Exception
	{
		// Under the application's names the live stack gives the action its space: a resume without its state is refused.
		assertEquals("invalid resume url", TestServer.get(APP + "ConnectionsAction!authenticateConnections.action").body().trim());
		String built = TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorInternalAction.action?connectorType=built_in")), "POST",
				"{\"connector\":{\"display_name\":\"Screen Key\",\"connector_name\":\"screen_key\",\"link_name\":\"screen_key\",\"auth_type\":24,\"category\":[1]}}")).body();
		assertEquals("success", new JSONObject(built).getString("result"), built);
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=screen_key")), "POST",
				"{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}"));
		Object version = TestServer.sql("SELECT MAX(VERSION_ID) FROM Service_Meta_Details").get(0);
		String connection = new JSONObject(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectionAction2.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("connectionName=Screen+Key&connectorId=" + version))).body()).getString("connectionId");
		// A connector of API-key authentication has no authorisation server to send the user to.
		assertEquals("service does not exists", TestServer.get(APP + "ConnectionsAction!authenticateConnections.action?state=zc__screen__" + connection).body().trim());
	}
}
