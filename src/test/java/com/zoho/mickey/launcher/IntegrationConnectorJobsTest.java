package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import com.zoho.creator.metaobject.MissingMetaObjectException;

/**
 * The integration engine's connector jobs from the program's start: built-in connectors load by name
 * (ZCPublicConnector) and read the public connector catalogue.
 */
class IntegrationConnectorJobsTest
{
	private static final String CONNECTOR_ACTION = "com.zoho.creator.ipaas.connector.resources.ConnectorAction";

	@Test
	void aBuiltInConnectorLoadsByLinkNameAndLooksItselfUpInThePublicCatalogue() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		JSONObject[] answer = new JSONObject[1];
		TestServer.logged(CONNECTOR_ACTION, records::add, () -> answer[0] = new JSONObject(
				TestServer.get("/ConnectorAction.action?connectorType=built_in&connectorLinkName=stock_feed&entityReference=stock_feed").body()));
		assertEquals("error", answer[0].getString("result"));
		// the connector class is constructed (no longer missing); the empty catalogue has no such version
		Throwable thrown = TestServer.record(records, "Error occured while fetching connector details").getThrown();
		assertInstanceOf(InvocationTargetException.class, thrown);
		assertInstanceOf(MissingMetaObjectException.class, thrown.getCause());
		assertTrue(thrownIn(thrown.getCause(), "com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicConnector", "<init>"), thrown.getCause().toString());
	}

	@Test
	void customConnectorsAreListedFromTheUserConnectorStore() throws Exception
	{
		// the custom store (ZCUserConnectors) answers; a program without an account has no custom connector
		JSONObject answer = new JSONObject(TestServer.get("/ConnectorAction.action?connectorType=custom").body());
		assertEquals(0, answer.getJSONArray("connector").length(), answer.toString());
	}

	@Test
	void aConnectionIsLookedUpByLinkNameInTheUserMeta() throws Exception
	{
		String page = TestServer.failure(TestServer.get("/ConnectionAction.action?entityReference=myconn"));
		assertTrue(page.contains("ZCUserConnection.<init>"), page);
		assertTrue(page.contains("Connection Id cannot be null"), page);
	}

	@Test
	void authorizationsOfAConnectionLoadTheConnectionFirst() throws Exception
	{
		String page = TestServer.failure(TestServer.get("/AuthorizationAction.action?connectionLinkName=myconn"));
		assertTrue(page.contains("AuthorizationAction.fetchAll"), page);
		assertTrue(page.contains("ZCUserConnection.<init>"), page);
	}

	@Test
	void theAuthParamsOfABuiltInConnectorAreReadFromItsVersion() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.zoho.creator", records::add, () -> TestServer.get("/ServiceIntegration!showIntegratedServices.action?connectorId=123"));
		LogRecord record = records.stream().filter(r -> "com.zoho.creator.integration.action.ServiceIntegration".equals(r.getSourceClassName())).findFirst().orElseThrow();
		assertInstanceOf(MissingMetaObjectException.class, record.getThrown().getCause());
		assertTrue(thrownIn(record.getThrown().getCause(), "com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicConnector", "<init>"));
	}

	@Test
	void theConnectorListingAnswersAndMakingACustomConnectorNeedsAnAccountAdmin() throws Exception
	{
		JSONObject listed = new JSONObject(TestServer.get("/ConnectorAction2.action?connectorType=custom&filter_type=custom").body());
		assertEquals("success", listed.getString("result"));
		assertEquals(0, listed.getJSONArray("connectors").length());
		// without an account there is no administrator, so the write is refused with an empty answer and nothing is stored
		HttpResponse<String> made = TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ConnectorAction2.action?connectorType=custom")), "POST",
				"{\"connector\":{\"display_name\":\"Stock Feed\"}}"));
		assertEquals(200, made.statusCode());
		assertEquals("", made.body());
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM User_Connector"));
	}

	@Test
	void runningAConnectorApiOnAConnectionLoadsTheConnectionFirst() throws Exception
	{
		String page = TestServer.failure(TestServer.get("/ActionConfiguration!executeApi.action?connectionLinkName=myconn&apiId=5"));
		assertTrue(page.contains("ActionConfiguration.executeApi"), page);
		assertTrue(page.contains("Connection Id cannot be null"), page);
	}

	@Test
	void theAdminToolsListBuiltInConnectorsByStatus() throws Exception
	{
		JSONObject listed = new JSONObject(TestServer.get("/ConnectorAction3.action?status=10").body());
		assertEquals("success", listed.getString("result"));
		assertEquals(0, listed.getJSONArray("connectors").length());
	}

	/** The admin-tools actions on a built-in connector's parts each load the connector by link name first. */
	@ParameterizedTest
	@CsvSource({"Action2,Action", "ApiAction2,ApiAction", "ApiFieldAction2,ApiFieldAction", "ApiParamAction2,ApiParamAction",
			"ApiScriptAction,ApiScriptAction", "AuthParamAction3,AuthParamAction", "AuthenticationAction,AuthenticationAction",
			"FieldAction2,FieldAction", "FieldOptionAction2,FieldOptionAction", "GlobalParamAction2,GlobalParamAction", "OptionAction2,OptionAction",
			"ResourceAction2,ResourceAction", "ScopeAction3,ScopeAction"})
	void theAdminToolsPartsOfABuiltInConnectorReadTheConnector(String action, String className) throws Exception
	{
		String source = "com.zoho.creator.ipaas.builtin.admintools.connector." + className;
		List<LogRecord> records = new ArrayList<>();
		String[] body = new String[1];
		TestServer.logged("com.zoho.creator.ipaas.builtin.admintools.connector", records::add,
				() -> body[0] = TestServer.get("/" + action + ".action?connectorLinkName=stock_feed&apiId=1&resourceId=1&paramId=1&fieldId=1").body());
		assertEquals("{}", body[0]);
		LogRecord record = records.stream().filter(r -> source.equals(r.getSourceClassName())).findFirst().orElseThrow();
		assertInstanceOf(MissingMetaObjectException.class, record.getThrown().getCause());
		assertTrue(thrownIn(record.getThrown().getCause(), "com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicConnector", "<init>"));
	}

	@Test
	void theConnectorHandlerListsTheCatalogueOfTheFilterTypeAndRefusesFiltersThatTypeLacks() throws Exception
	{
		assertEquals(0, new JSONObject(TestServer.get("/api/v1/orgs/123/connector?filter_type=built_in").body()).getJSONArray("connector").length());
		assertEquals(0, new JSONObject(TestServer.get("/api/v1/orgs/123/connector?filter_type=built_in&filter_category_grouping=true").body()).getJSONArray("connector").length());
		JSONObject untyped = new JSONObject(TestServer.get("/api/v1/orgs/123/connector").body());
		assertEquals("ADDITIONAL_INFO_REQUIRED", untyped.getString("code"));
		JSONObject customByContext = new JSONObject(TestServer.get("/api/v1/orgs/123/connector?filter_type=custom&filter_context=1").body());
		assertEquals("'filter_context' is not supported for 'custom' connector 'filter_type'.", customByContext.getString("message"));
	}

	@Test
	void theAuthParamsOfAConnectorAreReadFromTheConnectorOfThatLinkName() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		String[] body = new String[1];
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.connector.AuthParamResource", records::add,
				() -> body[0] = TestServer.get("/api/v1/orgs/123/connector/stock_feed/authparam").body());
		assertEquals("GENERAL_ERROR", new JSONObject(body[0]).getString("code"));
		Throwable thrown = TestServer.record(records, "Error occured while fetching auth params").getThrown();
		assertTrue(thrownIn(thrown, "com.zoho.creator.iengine.dao.connector.ZCConnector", "getInstance"), thrown.toString());
	}

	@Test
	void theFieldsOfADatasourceAreReadFromTheDatasourceOfThatLinkName() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		String[] body = new String[1];
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.datasource.ReferencesResource", records::add,
				() -> body[0] = TestServer.get("/api/v1/orgs/123/datasource/stock_quotes/field").body());
		assertEquals("GENERAL_ERROR", new JSONObject(body[0]).getString("code"));
		// no datasource of that name: ZCDataSource.getInstance answers null
		Throwable thrown = TestServer.record(records, "Error occured while fetching fields").getThrown();
		assertTrue(thrown.getMessage().contains("\"datasource\" is null"), thrown.toString());
	}

	@Test
	void authorizingAndListingAuthorizationsOfAConnectionLoadTheConnectionFirst() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		String[] body = new String[2];
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.connection.AuthorizationResource", records::add, () -> {
			body[0] = TestServer.get("/api/v1/orgs/123/connection/myconn/authorization").body();
			TestServer.logged("com.zoho.creator.framework.handlers.orgs.connection.AuthenticateResource", records::add,
					() -> body[1] = TestServer.get("/api/v1/orgs/123/connection/myconn/authenticate").body());
			return null;
		});
		assertEquals("GENERAL_ERROR", new JSONObject(body[0]).getString("code"));
		assertTrue(new JSONObject(body[1]).getJSONObject("authenticate").getBoolean("error"), body[1]);
		for(String message : List.of("Error occured while fetching authorizations", " GET AUTHORIZE URL FAILED :: "))
		{
			Throwable thrown = TestServer.record(records, message).getThrown();
			assertTrue(thrownIn(thrown, "com.zoho.creator.iengine.dao.connection.ZCConnection", "getInstance"), thrown.toString());
		}
	}

	/** The v2 connection and authorisation APIs, called outside the API chain (no application, no API context), stop at their own checks (the admin passes the connection API's permission check, and in a version-6 space the application's authorisation API; they then look for the connection). */
	@ParameterizedTest
	@ValueSource(strings = {"AccountAuthorisationAPI:ApiUtil.zohoDelugeAgentValidation", "AppAuthorisationAPI:ApiUtil.getConnection",
			"AuthorisationActionAPI:ApiUtil.isAdminOrDeveloper", "ConnectionActionAPI:ConnectionActionAPI.getConnection"})
	@Tag("behind-licence")
	void theV2ConnectionApisCheckTheCallerFirst(String actionAndCheck) throws Exception
	{
		String action = actionAndCheck.split(":")[0];
		String page = TestServer.failure(TestServer.get("/" + action + ".action?connectionLinkName=myconn"));
		assertTrue(page.contains(actionAndCheck.split(":")[1]) && page.contains(action + ".get("), page);
	}

	/** Whether the method of that class is on the throwable's stack. */
	private static boolean thrownIn(Throwable thrown, String className, String method)
	{
		for(StackTraceElement element : thrown.getStackTrace())
		{
			if(element.getClassName().equals(className) && element.getMethodName().equals(method))
			{
				return true;
			}
		}
		return false;
	}
}
