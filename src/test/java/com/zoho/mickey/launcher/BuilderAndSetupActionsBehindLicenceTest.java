package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): Struts 2 actions checked by their result: the builder's application
 * menus (ApplicationEdit), a form shared with an address (ApplicationEditBean!shareComponent), a report's custom sorting (CustomSorting), the sender addresses
 * (ApplicationEditBean!addVerifyEmailAddress, EmailManagement), the set-up screen (PersonalDetails), the advanced-metrics
 * check (ServiceAPI) and a connection's client configurations (ClientConfigurationAction), on an application, forms,
 * records and a connection made through the program's own jobs.
 */
@Tag("behind-licence")
class BuilderAndSetupActionsBehindLicenceTest
{
	private static final String APP = "/admin_localhost/f6-ledger/";

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>f6-ledger</appname><formname>Chores</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=F6+Ledger&createType=addForm&appAccess=private&formOption=scratch&formName=Chores").body());
		assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Chores&componentType=1&displayName=Title&labelName=Title&sequenceNumber=1").statusCode());
		assertEquals("/appbuilder/admin_localhost/f6-ledger/form/Errands/edit",
				TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Errands&formLinkName=Errands&pageLinkName=chores").body().trim());
		for(String title : new String[] {"Sweep", "Dust", "Sweep", "Mop"})
		{
			assertTrue(post(APP + "Chores/RecordOperation!add.action", "formLinkName=Chores&Title=" + title).contains("Data added successfully."));
		}
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	private static String encoded(String value)
	{
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	@Test
	void theBuilderListsTheApplicationsFormsAndReports() throws Exception
	{
		// The builder's page: the application's sections and, under each, its components by link and display name.
		String page = TestServer.get(APP + "ApplicationEdit!editApp.action").body();
		assertTrue(page.contains("<tr><th>PAGES</th><td>{chores=Chores}</td></tr>"), page);
		assertTrue(page.contains("<tr><th>COMPONENTS</th><td>{chores={Chores=Chores, Chores_View=Chores View, Errands=Errands, Errands_Report=Errands Report}}</td></tr>"), page);
		// Its menu: both forms, both reports, each report under its form.
		JSONObject menu = new JSONObject(TestServer.get(APP + "ApplicationEdit!fetchAccordian.action").body());
		assertEquals(List.of("Chores", "Errands"), names(menu.getJSONArray("forms")));
		assertEquals(List.of("Chores_View", "Errands_Report"), names(menu.getJSONArray("reports")));
		assertEquals("{\"Chores\":[\"Chores_View\"],\"Errands\":[\"Errands_Report\"]}", menu.getJSONObject("formToReport").toString());
	}

	private static List<Object> names(JSONArray components)
	{
		List<Object> names = new java.util.ArrayList<>();
		components.forEach(component -> names.add(((JSONObject) component).getString("cn")));
		names.sort(null);
		return names;
	}

	@Test
	void aFormIsSharedWithAnAddress() throws Exception
	{
		// The address becomes a user of the space (a user's role) and the form is shared with that user.
		assertEquals("success", post(APP + "ApplicationEditBean!shareComponent.action", "componentLinkName=Chores&users=" + encoded("f6friend@example.com")));
		assertEquals(List.of("Chores"), TestServer.sql("SELECT pc.COMPONENT_NAME FROM My_Shared_Components s JOIN MyUsers u ON u.USER_ID = s.USER_ID"
				+ " JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = s.PAGE_COMPONENT_ID WHERE u.EMAIL_ID = ? AND u.ROLE = 4", "f6friend@example.com"));
		// A form the application lacks is refused before any user is added.
		assertEquals("error", post(APP + "ApplicationEditBean!shareComponent.action", "componentLinkName=Nope&users=" + encoded("f6other@example.com")));
		assertEquals(List.of(), TestServer.sql("SELECT USER_ID FROM MyUsers WHERE EMAIL_ID = ?", "f6other@example.com"));
	}

	@Test
	void aReportsFieldIsGivenItsOwnSortOrder() throws Exception
	{
		Object titleColumn = TestServer.sql("SELECT MIN(vc.VIEW_COMPONENT_ID) FROM View_Component vc JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = vc.VIEW_ID"
				+ " JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'f6-ledger' AND pc.COMPONENT_NAME = 'Chores_View' AND vc.DISPLAY_NAME = 'Title'").get(0);
		String field = "viewLinkName=Chores_View&viewCompId=" + titleColumn;
		// The sorting pop-up reads the field's distinct values from the form's records (its page, not "error").
		String shown = TestServer.get(APP + "CustomSorting!showCustomSorting.action?" + field + "&isAdd=true").body();
		assertTrue(shown.contains("<tr><th>appLinkName</th><td>f6-ledger</td></tr>"), shown);
		// The order given is stored with the field's sorting.
		assertEquals("success", post(APP + "CustomSorting!saveCustomSorting.action", field + "&customSortingArray=" + encoded("[\"Mop\",\"Sweep\",\"Dust\"]")));
		assertEquals(List.of("[\"Mop\",\"Sweep\",\"Dust\"]"), TestServer.sql("SELECT CUSTOM_SORTING_CONF FROM View_Sorting WHERE VIEW_COMPONENT_ID = ?", titleColumn));
		// A column that is not the report's is refused, nothing stored.
		assertEquals("error", post(APP + "CustomSorting!saveCustomSorting.action", "viewLinkName=Chores_View&viewCompId=1&customSortingArray=" + encoded("[\"Dust\"]")));
		assertEquals(List.of("[\"Mop\",\"Sweep\",\"Dust\"]"), TestServer.sql("SELECT CUSTOM_SORTING_CONF FROM View_Sorting WHERE VIEW_COMPONENT_ID = ?", titleColumn));
	}

	@Test
	void aSenderAddressIsVerifiedSwitchedOffAndRemoved() throws Exception
	{
		String address = "f6sender@example.com";
		String verify = APP + "ApplicationEditBean!addVerifyEmailAddress.action";
		// Added from the builder: stored pending with its code, before the mail (its template is in no part) fails.
		JSONObject added = new JSONObject(post(verify, "verificationType=email&emailId=" + encoded(address)));
		String id = added.getString("sender_email_id");
		String row = "SELECT STATUS || ' ' || ATTEMPT_COUNT FROM Verified_Email_Address WHERE VERIFIED_EMAIL_ADDRESS_ID = ?";
		assertEquals(List.of("0 0"), TestServer.sql(row, Long.valueOf(id)));
		// A pending address cannot be switched on from the sender list.
		assertEquals("failure", new JSONObject(post("/EmailManagement!updateEmailStatus.action", "sender_email_id=" + id + "&status=1")).getString("status"));
		// A wrong code counts an attempt, and so does the code the mail would carry, which verifies it.
		assertEquals("failure", new JSONObject(post(verify, "verificationType=otp&sender_email_id=" + id + "&verifyKey=1")).getString("result"));
		Object code = TestServer.sql("SELECT CONFIRMATION_KEY FROM Verified_Email_Address WHERE VERIFIED_EMAIL_ADDRESS_ID = ?", Long.valueOf(id)).get(0);
		assertEquals("success", new JSONObject(post(verify, "verificationType=otp&sender_email_id=" + id + "&verifyKey=" + code)).getString("result"));
		assertEquals(List.of("1 2"), TestServer.sql(row, Long.valueOf(id)));
		// The sender list switches it off and on again; only an active address counts as used.
		JSONObject off = new JSONObject(post("/EmailManagement!updateEmailStatus.action", "sender_email_id=" + id + "&status=3"));
		assertEquals(address, off.getString("sender_email"), off.toString());
		assertEquals(List.of("3 2"), TestServer.sql(row, Long.valueOf(id)));
		JSONObject on = new JSONObject(post("/EmailManagement!updateEmailStatus.action", "sender_email_id=" + id + "&status=1"));
		assertEquals("success", on.getString("status"), on.toString());
		assertEquals(off.getInt("used_verified_emails") + 1, on.getInt("used_verified_emails"), on.toString());
		assertEquals(List.of("1 2"), TestServer.sql(row, Long.valueOf(id)));
		// Removed from the list.
		assertEquals("success", new JSONObject(post("/EmailManagement!domainAuthentication.action", "zcaction=removeEmail&sender_email_id=" + id)).getString("status"));
		assertEquals(List.of(), TestServer.sql(row, Long.valueOf(id)));
	}

	@Test
	void theSetupScreenStoresTheCompanyAndRefusesABadSpaceName() throws Exception
	{
		// The space keeps its name; the company name is stored in the space's settings.
		assertEquals("success", post("/PersonalDetails!setupAccount.action", "spaceName=admin_localhost&companyName=F6+Works"));
		assertTrue(TestServer.sql("SELECT COMPANY_NAME FROM UserSettings").contains("F6 Works"));
		// A space name that is no portal name is refused before anything is stored.
		assertEquals("invalidSpaceName", post("/PersonalDetails!setupAccount.action", "spaceName=" + encoded("f6 bad name") + "&companyName=F6+Other").trim());
		assertFalse(TestServer.sql("SELECT COMPANY_NAME FROM UserSettings").contains("F6 Other"));
	}

	@Test
	void theAdvancedMetricsCheckPermitsTheSuperAdmin() throws Exception
	{
		// The signed-up admin is the space's super admin: permitted.
		JSONObject answer = new JSONObject(TestServer.get("/ServiceAPI!validateUser.action?action=advanced_metrics").body());
		assertEquals(3000, answer.getInt("code"), answer.toString());
		assertTrue(answer.getBoolean("is_permitted"), answer.toString());
		// Any other check is refused by name.
		String report = TestServer.failure(TestServer.get("/ServiceAPI!validateUser.action?action=f6_other"));
		assertTrue(report.contains("APIV2Exception") && report.contains("ServiceAPI.validateUser"), report);
		// The cloud check: the admin maintains the application named; with none named, no one is permitted.
		assertEquals("{\"code\":3000,\"isPermitted\":true}", TestServer.get("/ServiceAPI!cloudvalidation.action?appLinkName=f6-ledger").body());
		assertEquals("{\"code\":3000,\"isPermitted\":false}", TestServer.get("/ServiceAPI!cloudvalidation.action").body());
	}

	private static String json(String method, String path, String body, boolean deluge) throws Exception
	{
		HttpRequest.Builder request = TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body);
		if(deluge)
		{
			request.header("AGENT-TYPE", "ZohoDeluge");
		}
		return TestServer.send(request).body();
	}

	@Test
	void aConnectionsClientConfigurationIsStoredListedAndChanged() throws Exception
	{
		// A built-in connector of API-key authentication made by the admin tools' jobs, and the admin's connection on it.
		assertEquals("success", new JSONObject(json("POST", "/ConnectorInternalAction.action?connectorType=built_in",
				"{\"connector\":{\"display_name\":\"f6_feed\",\"connector_name\":\"f6_feed\",\"link_name\":\"f6_feed\",\"auth_type\":24,\"category\":[1]}}", false)).getString("result"));
		json("POST", "/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=f6_feed", "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}", false);
		JSONObject connection = new JSONObject(json("POST", "/AccountConnectionAPI.action", "{\"data\":{\"connector_link_name\":\"f6_feed\",\"is_user_based\":false,\"connection_name\":\"F6 Feed Link\"}}", true));
		assertEquals("f6_feed_link", connection.getJSONObject("data").getString("link_name"), connection.toString());
		String rows = "SELECT cc.PARAMS || ' ' || COALESCE(CAST(cc.MODIFIED_BY AS VARCHAR), '-') FROM Connector_Custom_Client_Configuration cc JOIN Connector_Base_Configuration b"
				+ " ON b.CONNECTED_SERVICE_ID = cc.CONNECTED_SERVICE_ID JOIN Connection_Details cd ON cd.CONNECTOR_CONFIG_ID = b.CONNECTOR_BASE_CONFIG_ID WHERE cd.LINK_NAME = 'f6_feed_link' ORDER BY cc.CONNECTOR_BASE_CONFIG_ID";
		// The connection's own client: its key stored encrypted, listed for the connector by its name.
		assertEquals("{\"status\":\"success\"}", post("/ClientConfigurationAction!create.action", "connection_link_name=f6_feed_link&configuration_param=" + encoded("{\"api_key\":\"f6-key-one\"}")));
		List<Object> stored = TestServer.sql(rows);
		assertEquals(1, stored.size(), stored.toString());
		assertTrue(stored.get(0).toString().startsWith("{\"api_key\":\"") && !stored.get(0).toString().contains("f6-key-one"), stored.toString());
		JSONArray listed = new JSONObject(TestServer.get("/ClientConfigurationAction!fetchAll.action?connectorLinkName=f6_feed").body()).getJSONArray("clientconfiguration");
		assertEquals("f6_feed Configuration", listed.getJSONObject(0).getString("configuration_name"), listed.toString());
		long id = listed.getJSONObject(0).getLong("client_configuration_id");
		// The single fetch lists the same clients for the admin.
		assertEquals(listed.toString(), new JSONObject(TestServer.get("/ClientConfigurationAction!fetch.action?connectorLinkName=f6_feed").body()).getJSONArray("clientconfiguration").toString());
		// The same key again is refused as a duplicate of that client, nothing added.
		JSONObject duplicate = new JSONObject(post("/ClientConfigurationAction!create.action", "connection_link_name=f6_feed_link&configuration_param=" + encoded("{\"api_key\":\"f6-key-one\"}")));
		assertEquals("Duplicate Credential Detected", duplicate.getString("ADD_CONNECTION_ERROR"), duplicate.toString());
		assertEquals(String.valueOf(id), duplicate.getString("client_config_id"));
		assertEquals(stored, TestServer.sql(rows));
		// Its key changed: stored anew, by the admin.
		post("/ClientConfigurationAction!edit.action", "connection_link_name=f6_feed_link&client_configuration_id=" + id + "&configuration_param=" + encoded("{\"api_key\":\"f6-key-two\"}"));
		List<Object> changed = TestServer.sql(rows);
		assertEquals(1, changed.size(), changed.toString());
		assertFalse(changed.equals(stored), changed.toString());
		assertEquals(TestServer.sql("SELECT CAST(USER_ID AS VARCHAR) FROM MyUsers WHERE ZUID = 1").get(0), changed.get(0).toString().substring(changed.get(0).toString().lastIndexOf(' ') + 1));
	}

	@Test
	void aProfileIsAddedAndTheTermsAreAccepted() throws Exception
	{
		// A users' profile added to the application: its id answered, its row stored as a custom profile.
		String id = post(APP + "ServiceAction!addProfile.action", "profileName=F8+Agents&description=Desk&profileType=users").trim();
		assertEquals(List.of("F8 Agents 1 Desk"), TestServer.sql("SELECT NAME || ' ' || TYPE || ' ' || CONVERT_FROM(DESCRIPTION, 'UTF8') FROM Profiles WHERE PROFILE_ID = ?", Long.valueOf(id)));
		// The same name again, in other case, is refused: nothing added.
		assertEquals("exists", post(APP + "ServiceAction!addProfile.action", "profileName=f8+agents&description=Again&profileType=users").trim());
		assertEquals(List.of(id), TestServer.sql("SELECT CAST(PROFILE_ID AS VARCHAR) FROM Profiles WHERE LOWER(NAME) = 'f8 agents'"));
		// The service's terms accepted: stored as the account's property 101.
		assertEquals("success", post(APP + "ServiceAction!termsAndConditions.action", "").trim());
		assertEquals(List.of("true"), TestServer.sql("SELECT VALUE FROM ZCP_Account_Properties WHERE PROPERTY = '101'"));
	}

	@Test
	void aDomainOfAVerifiedSenderIsRefusedByTheLicencesDomainLimit() throws Exception
	{
		// A sender address of the domain, verified by the code its mail would carry.
		String verify = APP + "ApplicationEditBean!addVerifyEmailAddress.action";
		String sender = new JSONObject(post(verify, "verificationType=email&emailId=" + encoded("f8sender@f8mail.example"))).getString("sender_email_id");
		Object code = TestServer.sql("SELECT CONFIRMATION_KEY FROM Verified_Email_Address WHERE VERIFIED_EMAIL_ADDRESS_ID = ?", Long.valueOf(sender)).get(0);
		assertEquals("success", new JSONObject(post(verify, "verificationType=otp&sender_email_id=" + sender + "&verifyKey=" + code)).getString("result"));
		// The licence's limits name no authenticated domain (0 allowed): the domain's DKIM record is refused, nothing stored.
		JSONObject record = new JSONObject(post("/EmailManagement!domainAuthentication.action", "zcaction=authenticationRecord&domain_name=f8mail.example"));
		assertEquals("LIMIT_EXCEED", record.getString("result"), record.toString());
		assertEquals(List.of(), TestServer.sql("SELECT DOMAIN_ID FROM DKIM_Configuration WHERE DOMAIN_NAME = ?", "f8mail.example"));
		// Publishing a domain is refused by the same limit, with the plan to upgrade; the usage answers none available.
		JSONObject published = new JSONObject(post("/EmailManagement!updateDomainStatus.action", "domain_id=1&status=2"));
		assertEquals("true", published.getString("isLimitExceed"), published.toString());
		assertEquals("0", published.getString("available_domains"), published.toString());
		// The sender removed again (PortalServiceBehindLicenceTest reads the table empty).
		assertEquals("success", new JSONObject(post("/EmailManagement!domainAuthentication.action", "zcaction=removeEmail&sender_email_id=" + sender)).getString("status"));
	}

	@Test
	void screensWithoutAPageOfTheirOwnShowTheirModelAndARedirectGoesWhereItsActionSaid() throws Exception
	{
		// Each result name that struts.xml maps to no page of its own shows the plainest page: the model its action filled.
		String field = TestServer.get(APP + "FieldOperations!getField.action?componentLinkName=Chores&labelName=Title").body();
		assertTrue(field.contains("<tr><th>ZCFIELD</th><td>com.zoho.creator.metaobject.instance.ZCSimpleTextField@"), field);
		for(String panel : new String[] {"showPermissions", "showGroupAndSort"})
		{
			String report = TestServer.get(APP + "ReportEdit!" + panel + ".action?viewLinkName=Chores_View").body();
			assertTrue(report.contains("<tr><th>ZCVIEW</th><td>com.zoho.creator.metaobject.impl.ZCViewImpl@"), report);
		}
		String fields = TestServer.get(APP + "FormEdit!duplicateForm.action?componentLinkName=Chores&formDisplayName=Chores+Copy&toShowFieldList=true").body();
		assertTrue(fields.contains("<tr><th>FieldsList</th>"), fields);
		String home = TestServer.get("/HomePage!dashboard.action").body();
		assertTrue(home.contains("<tr><th>LOGIN_USER_EMAIL</th><td>" + BehindLicence.ADMIN + "</td></tr>"), home);
		// A record template added the older way goes on to its edit page, the place the action set.
		HttpResponse<String> added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder" + APP + "RecordSummaryEdit!addOldTemplate.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("formLinkName=Chores&viewLinkName=Chores_View&displayName=Chore+Sheet&isViewTemplate=true")));
		assertEquals(302, added.statusCode());
		assertTrue(added.headers().firstValue("Location").orElse("").contains("/appbuilder" + APP + "form/Chores/summary/Chore_Sheet/edit"), added.headers().toString());
	}

	@Test
	void theCompanyLogoIsUploadedThenDeleted() throws Exception
	{
		// The rebranding page's upload: a form upload of the logo, its stored name on the space's settings row.
		String boundary = "CompanyLogoBoundary";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"logo.png\"\r\nContent-Type: image/png\r\n\r\nlogo\r\n--" + boundary + "--\r\n";
		TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/CompanyDetails!saveLogo.action")).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body)));
		List<Object> logo = TestServer.sql("SELECT LOGO FROM UserSettings WHERE USER_ID <> -1");
		assertTrue(logo.size() == 1 && String.valueOf(logo.get(0)).endsWith(".png"), logo.toString());
		// Deleted: the row keeps no logo.
		assertEquals("success", post("/CompanyDetails!deleteLogo.action", "").trim());
		assertEquals(List.of(), TestServer.sql("SELECT LOGO FROM UserSettings WHERE USER_ID <> -1 AND LOGO IS NOT NULL"));
	}
}
