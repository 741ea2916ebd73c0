package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the Struts 1 jobs that resolve the owner to his default workspace
 * (SpaceUtil.getDefaultWorkspace), called on their .do paths on an application the home page made. No filter of a .do
 * path sets the space (sharedBy, sharedByDisp, loginUser), so each stops where it first reads it; the admin's workspaces
 * as the account setup lists them (no data space reserved by the on-premise sign-up).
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
		assertTrue(TestServer.get(path).body().contains("<field name=\"Label\" value=\"Crate\" xmlns=\"\"/><field name=\"ID\"><value>1</value></field>"));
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
}
