package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OnpremiseIAMProxy;

/**
 * Behind the licence: the builder's settings of an application the home page makes (its audit, pages, portal sign-in,
 * schema, report and users, its users held to the plan's limit), the payment settings' upgrade page, the home page's
 * checks and the account's company name, the on-premise mail server's removal and a connection's edit.
 */
@Tag("behind-licence")
class BuilderSettingsBehindLicenceTest
{
	private static final String APP = "/appbuilder/admin_localhost/f7-depot/";

	private static Object appId;

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>f7-depot</appname><formname>Bins</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=F7+Depot&createType=addForm&appAccess=private&formOption=scratch&formName=Bins").body());
		appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'f7-depot'").get(0);
		for(String field : new String[] {"componentType=1&displayName=Label&labelName=Label&sequenceNumber=1", "componentType=5&displayName=Pieces&labelName=Pieces&sequenceNumber=2&maxLength=10"})
		{
			assertEquals(200, TestServer.get("/admin_localhost/f7-depot/FieldOperations!addField.action?componentLinkName=Bins&" + field).statusCode());
		}
		for(String record : new String[] {"Label=Bolts&Pieces=12", "Label=Nuts&Pieces=7"})
		{
			assertTrue(send("/admin_localhost/f7-depot/Bins/RecordOperation!add.action", "application/x-www-form-urlencoded", "formLinkName=Bins&" + record).contains("Data added successfully."));
		}
	}

	private static String send(String path, String contentType, String body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", contentType)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body))).body().trim();
	}

	private static String post(String path, String form) throws Exception
	{
		return send(path, "application/x-www-form-urlencoded", form);
	}

	@Test
	void theAuditSettingIsStoredAndReadBackAndTheDomainRestrictionCheckPasses() throws Exception
	{
		String captureIp = "/api/v1/orgs/1001/audittrailproperties/" + appId;
		assertEquals("success", post(APP + "ApplicationSettings!saveAuditSettings.action", "captureIP=true"));
		assertEquals(List.of("true"), TestServer.sql("SELECT VALUE FROM Application_Properties WHERE APPLICATION_ID = ? AND PROPERTY = 757", appId));
		assertTrue(new JSONObject(TestServer.get(captureIp).body()).getJSONObject("audittrailproperties").getBoolean("capture_ip"));
		assertEquals("success", post(APP + "ApplicationSettings!saveAuditSettings.action", "captureIP=false"));
		assertEquals("{\"audittrailproperties\":{\"capture_ip\":false}}", TestServer.get(captureIp).body());
		// The application's users are all of the administrator's domain: the restriction may be switched on.
		assertEquals("{\"status\":\"success\"}", post(APP + "ApplicationSettings!checkToEnableDomainRestriction.action", ""));
	}

	@Test
	void pagesAreReorderedAndAPageIsHiddenWithItsSection() throws Exception
	{
		assertEquals("success", post(APP + "ApplicationSettings!addSection.action", "pageName=Yard&pageLinkName=Yard&deviceType=1"));
		String pages = "SELECT p.PAGE_NAME || ' ' || t.SEQUENCE_NUMBER || ' ' || p.IS_HIDDEN FROM Application_Page p JOIN Tab_Layout t ON t.PAGE_ID = p.PAGE_ID"
				+ " JOIN WebApplication w ON w.LAYOUT_ID = t.LAYOUT_ID WHERE w.APPLICATION_ID = ? ORDER BY t.SEQUENCE_NUMBER";
		assertEquals(List.of("Bins 1 false", "Yard 2 false"), TestServer.sql(pages, appId));
		Object bins = TestServer.sql("SELECT p.PAGE_ID FROM Application_Page p JOIN Tab_Layout t ON t.PAGE_ID = p.PAGE_ID JOIN WebApplication w ON w.LAYOUT_ID = t.LAYOUT_ID"
				+ " WHERE w.APPLICATION_ID = ? AND p.PAGE_NAME = 'Bins'", appId).get(0);
		Object yard = TestServer.sql("SELECT p.PAGE_ID FROM Application_Page p JOIN Tab_Layout t ON t.PAGE_ID = p.PAGE_ID JOIN WebApplication w ON w.LAYOUT_ID = t.LAYOUT_ID"
				+ " WHERE w.APPLICATION_ID = ? AND p.PAGE_NAME = 'Yard'", appId).get(0);
		assertEquals("success", post(APP + "ApplicationSettings!savePagesOrder.action", "pageIdVsSeqNo(" + bins + ")=2&pageIdVsSeqNo(" + yard + ")=1"));
		assertEquals("success", post(APP + "ApplicationSettings!showHidePage.action", "pageId=" + bins + "&show=false"));
		assertEquals(List.of("Yard 1 false", "Bins 2 true"), TestServer.sql(pages, appId));
		// The web sections follow their pages.
		assertEquals(List.of("Yard 1 false", "Bins 2 true"), TestServer.sql("SELECT s.SECTION_NAME || ' ' || s.SEQUENCE_NUMBER || ' ' || s.IS_HIDDEN FROM Application_Section s"
				+ " JOIN App_Device_Config d ON d.APP_DEVICE_CONFIG_ID = s.APP_DEVICE_CONFIG_ID WHERE d.APPLICATION_ID = ? AND d.DEVICE_TYPE = 1 ORDER BY s.SEQUENCE_NUMBER", appId));
		assertEquals("success", post(APP + "ApplicationSettings!savePagesOrder.action", "pageIdVsSeqNo(" + bins + ")=1&pageIdVsSeqNo(" + yard + ")=2"));
		assertEquals("success", post(APP + "ApplicationSettings!showHidePage.action", "pageId=" + bins + "&show=true"));
		assertEquals(List.of("Bins 1 false", "Yard 2 false"), TestServer.sql(pages, appId));
	}

	@Test
	void thePortalsSignInByGoogleAndSamlAreSwitchedOffInTheAccountsService() throws Exception
	{
		Object customer = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Customer'", appId).get(0);
		assertEquals("{\"portals\":{\"id\":\"" + appId + "\"}}", send("/api/v1/orgs/1001/portals", "application/json",
				"{\"portalName\":\"f7-depot\",\"portalType\":\"public\",\"status\":true,\"defaultPermission\":\"" + customer + "\"}"));
		String zaid = TestServer.sql("SELECT IAM_PORTAL_ID FROM Customer_Portals WHERE APPLICATION_ID = ?", appId).get(0).toString();
		var portal = IAMProxy.getInstance().getClientPortalAPI(zaid);
		assertEquals("success", post(APP + "ApplicationSettings!enableFederatedLogin.action", "config={\"google\":{\"clientId\":\"f7-client\",\"clientSecret\":\"f7-secret\"}}"));
		assertEquals(1, portal.getEnabledFederatedIDPs(0, zaid).size());
		assertEquals("success", post(APP + "ApplicationSettings!deleteFederatedLogin.action", "fedType=google"));
		assertEquals(List.of(), portal.getEnabledFederatedIDPs(0, zaid));

		String saml = "SELECT VALUE FROM Application_Properties WHERE APPLICATION_ID = ? AND PROPERTY = 603";
		assertEquals("success", post(APP + "ApplicationSettings!updatePortalSAMLStatus.action", "status=true"));
		assertEquals(List.of("true"), TestServer.sql(saml, appId));
		assertEquals("success", post(APP + "ApplicationSettings!deletePortalSAML.action", ""));
		assertEquals(List.of(), TestServer.sql(saml, appId));
	}

	@Test
	void theSchemaBuilderDrawsTheApplicationsFormsAndFields() throws Exception
	{
		TestServer.get("/admin_localhost/f7-depot/FormEdit!addForm.action?formDisplayName=Shelves&formLinkName=Shelves&pageLinkName=bins");
		JSONObject graph = new JSONObject(post(APP + "SchemaBuilder!drawGraph.action", ""));
		assertEquals("F7 Depot", graph.getJSONObject("apps").getJSONObject(appId.toString()).getString("appName"));
		assertEquals(2, graph.getJSONObject("appToForms").getJSONArray(appId.toString()).length());
		JSONObject forms = graph.getJSONObject("forms");
		Object bins = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Bins'", appId).get(0);
		JSONObject form = forms.getJSONObject(bins.toString());
		assertEquals("Bins", form.getString("formName"));
		StringBuilder fields = new StringBuilder();
		for(String id : form.getJSONObject("fields").keySet())
		{
			JSONObject field = form.getJSONObject("fields").getJSONObject(id);
			fields.append(field.getBoolean("systemField") ? "" : field.getString("fieldName") + " " + field.getInt("type") + ";");
		}
		assertTrue(fields.toString().contains("Label 1;") && fields.toString().contains("Pieces 5;") && fields.length() == "Label 1;Pieces 5;".length(), fields.toString());
	}

	@Test
	void aReportLetsItsRecordsBeEditedOnlyInTheFieldsItShows() throws Exception
	{
		Object view = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Bins_View'", appId).get(0);
		String property = "SELECT VALUE FROM View_Properties WHERE VIEW_ID = ? AND PROPERTY = 15";
		assertEquals("success", post(APP + "ReportEdit!updateEditOnlyVisibleFields.action", "viewLinkName=Bins_View&allowToEditOnlyVisibleFields=true"));
		assertEquals(List.of("true"), TestServer.sql(property, view));
		assertEquals("success", post(APP + "ReportEdit!updateEditOnlyVisibleFields.action", "viewLinkName=Bins_View&allowToEditOnlyVisibleFields=false"));
		assertEquals(List.of("false"), TestServer.sql(property, view));
	}

	@Test
	void anInvitedUserIsSwitchedOffAndOnByThePermissionPage() throws Exception
	{
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", appId).get(0);
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", appId).get(0);
		assertEquals("success", post(APP + "ApplicationSettings!inviteUsers.action", "emails=" + BehindLicence.SIGNED_IN + "&profileId=" + write + "&roleId=" + ceo));
		String status = "SELECT u.EMAIL_ID || ' ' || m.STATUS FROM MyAppUsers m JOIN MyUsers u ON u.USER_ID = m.USER_ID WHERE m.APPLICATION_ID = ? ORDER BY m.MYAPPUSER_ID";
		assertEquals("{\"emailIds\":\"" + BehindLicence.SIGNED_IN + "\"}", post(APP + "PermissionAction!updateStatus.action", "emailIds=" + BehindLicence.SIGNED_IN + "&status=InActive"));
		assertEquals(List.of(BehindLicence.ADMIN + " Active", BehindLicence.SIGNED_IN + " InActive"), TestServer.sql(status, appId));
		// No address given: no one changes.
		assertEquals("{\"emailIds\":\"\"}", post(APP + "PermissionAction!updateStatus.action", "emailIds=&status=Active"));
		assertEquals(List.of(BehindLicence.ADMIN + " Active", BehindLicence.SIGNED_IN + " InActive"), TestServer.sql(status, appId));
		post(APP + "PermissionAction!updateStatus.action", "emailIds=" + BehindLicence.SIGNED_IN + "&status=Active");
		assertEquals(List.of(BehindLicence.ADMIN + " Active", BehindLicence.SIGNED_IN + " Active"), TestServer.sql(status, appId));
	}

	@Test
	void usersPastThePlansLimitAreRefusedWithItsUpgradePageAndNotAdded() throws Exception
	{
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=F7+Crew&createType=addForm&appAccess=private&formOption=scratch&formName=Shifts").body().contains("<appname>f7-crew</appname>"));
		Object crew = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'f7-crew'").get(0);
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", crew).get(0);
		String users = "SELECT u.EMAIL_ID FROM MyAppUsers m JOIN MyUsers u ON u.USER_ID = m.USER_ID WHERE m.APPLICATION_ID = ? ORDER BY m.MYAPPUSER_ID";
		String add = "permissionSetName=Write&profileId=" + write + "&userType=1&actionStatus=ADD&emailIds=";
		// The plan allows 100 users: a hundred new ones besides the admin are refused with the plan's upgrade page (422), none added.
		HttpResponse<String> refused = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/f7-crew/updatePermissionSet")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(add + IntStream.rangeClosed(1, 100).mapToObj(i -> "f7-crew" + i + "@example.com").collect(Collectors.joining(",")))));
		assertEquals(422, refused.statusCode());
		assertTrue(refused.body().contains("data-type=\"ZC_LIMIT\" data-name=\"USERS\"") && refused.body().contains("zc.upgrade.users.content"), refused.body());
		assertEquals(List.of(BehindLicence.ADMIN), TestServer.sql(users, crew));
		// One within it is added.
		assertEquals("{\"profileName\":\"Write\",\"profileID\":\"" + write + "\"}", post("/admin_localhost/f7-crew/updatePermissionSet", add + "f7-crew@example.com"));
		assertEquals(List.of(BehindLicence.ADMIN, "f7-crew@example.com"), TestServer.sql(users, crew));
	}

	@Test
	void thePaymentSettingsShowThePlansUpgradePageForTheCheckoutItLacks() throws Exception
	{
		String page = TestServer.get("/PaymentGatewayAction!showPaymentInfo.action").body();
		assertTrue(page.contains("<tr><th>show_upgrade</th><td>true</td></tr>") && page.contains("data-type=&quot;ZC_FEATURE&quot; data-name=&quot;PAYMENT_GATEWAY&quot;"), page);
	}

	@Test
	void theHomePageChecksNamesAndTheAccountsCompanyNameIsSavedByEachPage() throws Exception
	{
		assertEquals("<success error=\"There is already an application with name F7 Depot\"><![CDATA[F7 Depot]]></success>", post("/HomePage!CheckApplication.action", "appName=F7+Depot"));
		assertEquals("<failure><![CDATA[F7 Annex]]></failure>", post("/HomePage!CheckApplication.action", "appName=F7+Annex"));
		// A space name taken (the admin's own), one free, one the accounts service refuses.
		assertEquals("true", post("/HomePage!IsSpaceNameAvailable.action", "spaceName=admin_localhost"));
		assertEquals("false", post("/HomePage!IsSpaceNameAvailable.action", "spaceName=f7space"));
		assertEquals("invalidSpaceName", post("/HomePage!IsSpaceNameAvailable.action", "spaceName=f7+space!"));
		assertEquals("{\"result\":\"success\",\"error_code\":[]}", post("/AccountSetup3!validateOrg.action", ""));

		// The company name, from the setup page (the space keeps its name), the builder's rebranding and the service's account page.
		String company = "SELECT COMPANY_NAME FROM UserSettings WHERE USER_ID <> -1";
		assertEquals("success", post("/HomePage!setupAccount.action", "spaceName=admin_localhost&isSetup=true&companyName=F7+Setup"));
		assertEquals(List.of("F7 Setup"), TestServer.sql(company));
		assertEquals(List.of("admin_localhost"), TestServer.sql("SELECT USER_NAME FROM MyUsers WHERE EMAIL_ID = ?", BehindLicence.ADMIN));
		assertEquals("success", post(APP + "ApplicationSettings!updateRebranding.action", "companyName=F7+Traders"));
		assertEquals(List.of("F7 Traders"), TestServer.sql(company));
		assertEquals("{&quot;status&quot;:&quot;success&quot;}", post("/admin_localhost/f7-depot/ServiceLiveAction!updateAccountDetails.action", "companyName=F7+Co"));
		assertEquals(List.of("F7 Co"), TestServer.sql(company));
	}

	@Test
	void theMailServerIsRemovedFromTheStoreAndTheAccountsService() throws Exception
	{
		send("/api/v1/onpremise/1/setup/1/mailserver", "application/json", "{\"mailserver\":{\"primary_mailServerSettingsId\":\"1\",\"primary_serverAddress\":\"localhost\","
				+ "\"primary_portNumber\":2525,\"primary_timeout\":30,\"primary_fromEmailAddress\":\"f7@example.com\",\"primary_toEmailAddress\":\"ops@example.com\","
				+ "\"primary_username\":\"f7\",\"primary_secureConnectionProtocol\":\"NONE\"}}");
		String saved = "SELECT SERVER_ADDRESS FROM Mail_Server_Settings WHERE FROM_EMAIL_ADDRESS = 'f7@example.com'";
		assertEquals(List.of("localhost"), TestServer.sql(saved));
		assertEquals("success", post("/AccountSetup!isSmtpConfigured.action", ""));
		assertEquals("success", post("/AccountSetup!deleteMailServerSettings.action", ""));
		assertEquals(List.of(), TestServer.sql(saved));
		assertTrue(OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getMailSystemConfigurations().isEmpty());
		// The setup page's check: no mail server now.
		assertEquals("2", post("/AccountSetup!isSmtpConfigured.action", ""));
	}

	@Test
	void aConnectionIsRenamedAndSwitchedOffButNotAsAPaymentGateway() throws Exception
	{
		String connector = send("/ConnectorInternalAction.action?connectorType=built_in", "application/json",
				"{\"connector\":{\"display_name\":\"f7_api\",\"connector_name\":\"f7_api\",\"link_name\":\"f7_api\",\"auth_type\":24,\"category\":[1]}}");
		assertEquals("success", new JSONObject(connector).getString("result"), connector);
		send("/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=f7_api", "application/json", "{\"authentication\":{\"auth_type\":24,\"oauth_configuration\":{\"client_config_type\":0}}}");
		assertEquals("f7_books", new JSONObject(post("/ConnectionAction.action", "link_name=f7_api&connection_name=F7+Books")).getJSONObject("connection").getString("link_name"));

		assertEquals("{\"connected\":false,\"display_name\":\"F7 Ledger\",\"link_name\":\"f7_ledger\",\"status\":\"success\"}",
				post("/ConnectionAction!edit.action", "entityReference=f7_books&connection_name=F7+Ledger&link_name=f7_ledger"));
		assertEquals("{\"status\":true}", post("/ConnectionAction!edit.action", "entityReference=f7_ledger&is_enabled=false"));
		String connection = "SELECT CONNECTION_NAME || ' ' || STATUS FROM Connection_Details WHERE LINK_NAME LIKE 'f7%'";
		assertEquals(List.of("F7 Ledger 0"), TestServer.sql(connection));
		JSONObject listed = new JSONObject(TestServer.get("/ConnectionAction.action?filter_type_grouping=true&filter_connector=f7_api").body()).getJSONArray("connections").getJSONObject(0);
		assertEquals("f7_ledger false", listed.getString("link_name") + " " + listed.getBoolean("is_enabled"));
		// Not a payment connector's connection (nor connected): the payment gateway is not switched on.
		assertEquals("{\"status\":false}", post("/ConnectionAction!enablePaymentGateway.action", "connectionLinkName=f7_ledger"));
		assertEquals(List.of("F7 Ledger 0"), TestServer.sql(connection));
	}
}
