package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Behind the licence (BehindLicence gives the plan): Struts 1 actions on an application made by the home
 * page with a form, a field and two records added through the live form: the integrations' application info, the script
 * builder's lists of the application's forms, reports and fields; and the mobile SDK's property file of the application (REST).
 */
@Tag("behind-licence")
class ApplicationListingsBehindLicenceTest
{
	private static Object app;

	private static Object form;

	private static Object view;

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>left-jobs</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Left+Jobs&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body());
		assertEquals(200, TestServer.get("/admin_localhost/left-jobs/FieldOperations!addField.action?componentLinkName=Items&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1").statusCode());
		for(String label : new String[] {"Bolts", "Nuts"})
		{
			assertTrue(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/left-jobs/Items/RecordOperation!add.action"))
					.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
					.POST(HttpRequest.BodyPublishers.ofString("formLinkName=Items&Label=" + label))).body().contains("Data added successfully."));
		}
		app = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", "left-jobs").get(0);
		form = TestServer.sql("SELECT f.FORM_ID FROM Form f JOIN Page_Component p ON p.PAGE_COMPONENT_ID = f.FORM_ID JOIN Application_Page a ON a.PAGE_ID = p.PAGE_ID "
				+ "JOIN Tab_Layout t ON t.PAGE_ID = a.PAGE_ID JOIN WebApplication w ON w.LAYOUT_ID = t.LAYOUT_ID WHERE w.APPLICATION_ID = ?", app).get(0);
		view = TestServer.sql("SELECT VIEW_ID FROM Sub_View WHERE FORM_ID = ?", form).get(0);
	}

	private static String appInfo(Object appId) throws Exception
	{
		String xml = "<ZOHOAppIntegration><Application id=\"" + appId + "\"/><Component id=\"" + form + "\"/></ZOHOAppIntegration>";
		return TestServer.get("/TPIAppInfo.do?xmlString=" + URLEncoder.encode(xml, StandardCharsets.UTF_8)).body().trim();
	}

	@Test
	void theIntegrationsAskTheApplicationsFormsAndTheirReports() throws Exception
	{
		assertEquals("<Response error=\"no\"><Application id=\"" + app + "\" name=\"left-jobs\" displayname=\"Left Jobs\" developer=\"" + BehindLicence.ADMIN + "\"/><FormDetails>"
				+ "<Form id=\"" + form + "\" name=\"Items\" displayname=\"Items\"><ViewDetails><View id=\"" + view + "\" name=\"Items_View\" displayname=\"Items View\"><Users></Users></View>"
				+ "</ViewDetails></Form></FormDetails></Response>", appInfo(app));
		// An application of no one's: named as absent.
		assertEquals("<Response error=\"yes\"><Error><Code>1005</Code><Message>application provided not present</Message></Error></Response>", appInfo(42));
	}

	@Test
	void theScriptBuilderListsTheApplicationsFormsReportsAndFields() throws Exception
	{
		String script = "/GenerateScriptUINew.do?appid=" + app + "&fetch=";
		String forms = "[{\"name\":\"Items\",\"id\":\"" + form + "\",\"type\":1,\"linkName\":\"Items\"}]";
		String views = "[{\"formName\":\"Items\",\"name\":\"Items View\",\"id\":\"" + view + "\",\"type\":\"view\",\"linkName\":\"Items_View\"}]";
		assertEquals(new JSONObject("{\"forms\":" + forms + ",\"views\":" + views + "}").toString(), new JSONObject(TestServer.get(script + "formView").body()).toString());
		// The form's fields with their columns and script types: the field added, and the form's own ID (a number of its own).
		JSONObject fields = new JSONObject(TestServer.get(script + "formFields&formid=" + form).body());
		Map<String, String> types = new TreeMap<>();
		for(Object field : fields.getJSONArray("fields"))
		{
			types.put(((JSONObject) field).getString("fieldLinkName"), ((JSONObject) field).getString("colName") + " " + ((JSONObject) field).getString("type"));
		}
		assertEquals("ADDED_USER_ID string", types.get("Added_User"));
		assertEquals("RECORD_LINK_ID long", types.get("ID"));
		assertTrue(types.get("Label").matches("Label_\\d+ string"), types.toString());
		// All the space's applications, the asked one with its forms and reports.
		JSONObject asked = null;
		for(Object each : new JSONObject(TestServer.get(script + "all").body()).getJSONArray("apps"))
		{
			asked = app.toString().equals(((JSONObject) each).getString("appId")) ? (JSONObject) each : asked;
		}
		assertEquals("left-jobs", asked.getString("appLinkName"));
		assertEquals(new JSONArray(forms).toString(), asked.getJSONArray("forms").toString());
		assertEquals(new JSONArray(views).toString(), asked.getJSONArray("views").toString());
	}

	@Test
	void theMobileClientsReadTheFormsAndReportsMetaAndCountInTheSpaceNamed() throws Exception
	{
		String meta = "&sharedBy=admin_localhost&applinkname=left-jobs&type=json";
		JSONObject field = new JSONObject(TestServer.get("/GetFormMetaApi.do?formlinkname=Items" + meta).body()).getJSONObject("response").getJSONArray("fields").getJSONObject(0);
		assertEquals("Label Label 1", field.getString("fieldname") + " " + field.getString("displayname") + " " + field.getInt("type"));
		JSONObject report = new JSONObject(TestServer.get("/GetViewMetaApi.do?viewlinkname=Items_View" + meta).body()).getJSONObject("response");
		assertEquals("Items_View Items Label", report.getString("linkname") + " " + report.getJSONObject("baseform").getString("linkname") + " "
				+ report.getJSONArray("columns").getJSONObject(0).getString("labelname"));
		assertEquals("2", new JSONObject(TestServer.get("/GetCountApi.do?operation=VIEWREC&viewlinkname=Items_View" + meta).body())
				.getJSONObject("response").getJSONObject("application").getJSONObject("view").getString("recordcount"));
		// A form the application lacks: named as such.
		assertEquals(2893, new JSONObject(TestServer.get("/GetFormMetaApi.do?formlinkname=Nope" + meta).body()).getInt("code"));
	}

	@Test
	void theSpacesApplicationsAreListedAtTheRoot() throws Exception
	{
		JSONObject list = new JSONObject(TestServer.get("/GetAppListAction.do?sharedBy=admin_localhost&type=json&method=allapplications").body()).getJSONObject("result");
		assertEquals("admin_localhost", list.getString("application_owner"));
		assertTrue(list.getJSONObject("application_list").getJSONArray("applications").getJSONObject(0).getJSONArray("application").toString().contains("\"link_name\":\"left-jobs\""), list.toString());
		// The new dashboard asks without a response type.
		JSONArray dashboard = new JSONObject(TestServer.get("/GetAppListAction.do?sharedBy=admin_localhost&isnewdashboard=true&method=allapplications").body()).getJSONArray("applications");
		assertTrue(dashboard.toString().contains("\"link_name\":\"left-jobs\""), dashboard.toString());
		// As XML, a name with the characters XML escapes reads back as it was given.
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=" + URLEncoder.encode("R&D <Tools>", StandardCharsets.UTF_8)
				+ "&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body().contains("<appname>rd-tools</appname>"));
		String xml = TestServer.get("/GetAppListAction.do?sharedBy=admin_localhost&type=xml&method=allapplications").body();
		NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getElementsByTagName("application_name");
		List<String> listed = new ArrayList<>();
		for(int i = 0; i < names.getLength(); i++)
		{
			listed.add(names.item(i).getTextContent());
		}
		assertTrue(listed.contains("R&D <Tools>"), xml);
	}

	@Test
	void theMobileSdkGetsTheApplicationsPropertyFileAndPlist() throws Exception
	{
		// The accounts server the installation names, which the SDK signs in at.
		String accounts = com.adventnet.iam.IAMProxy.getIAMServerURL().replaceFirst("^https?://", "");
		// The SDK app's identifier: the platform (2 Android, 1 iOS), the app type, the application's id.
		HttpResponse<String> android = TestServer.get("/adminapi/v1/orgs/1001/sdkapps/21" + app + "/sdkpropertyfile");
		assertEquals("attachment; filename=\"zcapp_info.properties\"", android.headers().firstValue("Content-Disposition").orElse(""));
		assertEquals("AccountsDomain=" + accounts + "\nCreatorDomain=localhost\nAppLinkName=left-jobs\nAppOwnerName=admin_localhost\n", android.body());
		String plist = TestServer.get("/adminapi/v1/orgs/1001/sdkapps/11" + app + "/sdkpropertyfile").body();
		assertTrue(plist.replaceAll("\\s", "").contains("<dict><key>AccountsDomain</key><string>" + accounts + "</string><key>CreatorDomain</key><string>localhost</string>"
				+ "<key>AppOwnerName</key><string>admin_localhost</string><key>AppLinkName</key><string>left-jobs</string></dict>"), plist);
		// An application of none: no file.
		assertEquals("{}", TestServer.get("/adminapi/v1/orgs/1001/sdkapps/2142/sdkpropertyfile").body());
	}
}
