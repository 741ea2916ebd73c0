/*
 * Drives the connector-configuration actions of the built_in connector type through a running
 * TestServer and checks their JSON bodies, status codes, logged exceptions and stored rows.
 * loggedCause and postConnector are the shared helpers. loggedCause runs a call while a named
 * logger's records are collected, then returns the cause of the record with a given message.
 * postConnector wraps connector JSON as the value of "connector" and posts it to the internal
 * connector action. Error-path tests write the response into a one-element array, because a lambda
 * cannot assign a local variable. The script test depends on its first POST being stored before
 * its second.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.LogRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.metaobject.MissingMetaObjectException;

/**
 * The connector-configuration jobs of the integration engine from the program's start.
 */
class ConnectorConfigurationJobsTest
{
	/** The cause of the record of that message the logger writes while the call runs. */
	private static Throwable loggedCause(String loggerName, String message, Callable<?> call) throws Exception
	{
		// A fresh list for each call, passed to TestServer.logged as the sink, so records from
		// earlier calls cannot match the message searched for below.
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(loggerName, records::add, call);
		// The logged throwable is a wrapper and the tests assert on its cause; a matching record
		// logged without a throwable would make getThrown() null and throw NullPointerException
		// here.
		return TestServer.record(records, message).getThrown().getCause();
	}

	@Test
	void theAllowedOperatorsOfEachFieldTypeAreListed() throws Exception
	{
		JSONObject body = new JSONObject(TestServer.get("/AllowedFieldOperatorsAction.action?connectorType=built_in").body());
		assertEquals("success", body.getString("result"), body.toString());
		JSONObject fieldOperators = body.getJSONObject("field_operators");
		// Field type "1" must map to operator ids 1 to 4, compared as JSON text, so both the
		// values and their order are fixed.
		assertEquals(new JSONArray("[1,2,3,4]").toString(), fieldOperators.getJSONArray("1").toString());
		assertFalse(fieldOperators.has("18"), body.toString());
		// Index 1 of allowed_operators must be "starts_with", so this also pins the order of that
		// list.
		assertEquals("starts_with", body.getJSONArray("allowed_operators").getJSONObject(1).getString("name"));
	}

	@Test
	void theFieldOperatorsOfAnUnknownConnectorAreAnError() throws Exception
	{
		// A one-element array is used because the lambda passed to loggedCause can only write to a
		// variable through an effectively final reference.
		String[] body = new String[1];
		Throwable cause = loggedCause("com.zoho.creator.ipaas.connector.resources.FieldOperatorsAction", "Error occured while fetching field operators",
				() -> body[0] = TestServer.get("/FieldOperatorsAction.action?connectorType=built_in&connectorLinkName=stock_feed").body());
		// The answer is compared as an exact string while the cause comes from the log, so both
		// the HTTP reply and the logging of the failure are pinned.
		assertEquals("{\"result\":\"errornull\"}", body[0]);
		assertInstanceOf(MissingMetaObjectException.class, cause, String.valueOf(cause));
	}

	@Test
	void theScriptsOfAnApiAreStoredWithTheirScriptContext() throws Exception
	{
		// A data-source script of another response code keeps its context when the deluge scripts are saved.
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ApiScriptAction2.action?connectorType=built_in&apiId=7301")),
				"POST", "{\"context\":1,\"script\":{\"post_process_scripts\":[{\"response_code\":404,\"post_process_script\":\"return {};\"}]}}"));
		// Context 2 carries a pre-process script and a post-process script for code 200, unlike
		// the context 1 request above it, which has only a 404 script.
		String scripts = "{\"context\":2,\"script\":{\"pre_process_script\":\"return input;\",\"post_process_scripts\":[{\"response_code\":200,\"post_process_script\":\"return response;\"}]}}";
		assertEquals("{}", TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ApiScriptAction2.action?connectorType=built_in&apiId=7301")),
				"POST", scripts)).body());
		// The pre-process script goes to the request-transformer table and the post-process script
		// to the response-transformer table, both keyed by API id and context.
		assertEquals(List.of("return input;"), TestServer.sql("SELECT PRE_PROCESS_SCRIPT FROM Service_Version_Api_Request_Transformer WHERE API_ID = ? AND CONTEXT = 2", 7301L));
		assertEquals(List.of("return response;"), TestServer.sql("SELECT POST_PROCESS_SCRIPT FROM Service_Version_Api_Response_Transformer WHERE API_ID = ? AND RESPONSE_CODE = 200 AND CONTEXT = 2", 7301L));
		// The 404 row stored by the first POST still has context 1, so saving context 2 does not
		// rewrite the rows of other response codes.
		assertEquals(List.of(1), TestServer.sql("SELECT CONTEXT FROM Service_Version_Api_Response_Transformer WHERE API_ID = ? AND RESPONSE_CODE = 404", 7301L));
	}

	@Test
	void theConfigurationParamsOfAnUnknownConnectorAreNoContent() throws Exception
	{
		int[] status = new int[1];
		Throwable cause = loggedCause("com.zoho.creator.ipaas.connector.resources.ConfigurationParameterAction", "Error occurred while fetching configuration params",
				() -> status[0] = TestServer.get("/ConfigurationParameterAction2.action?connectorType=built_in&connectorLinkName=stock_feed").statusCode());
		// Despite the logged failure, the action answers 204 with no body rather than an error
		// status.
		assertEquals(204, status[0]);
		assertInstanceOf(MissingMetaObjectException.class, cause, String.valueOf(cause));
	}

	@Test
	void theClientConfigurationsOfAConnectorAreListedForTheAdmin() throws Exception
	{
		assertEquals("{\"clientconfiguration\":[]}", TestServer.get("/ClientConfigurationAction.action?connectorLinkName=stock_feed").body());
	}

	@Test
	void theClientConfigurationsOfAConnectedServiceAreListed() throws Exception
	{
		assertEquals("{\"clientconfiguration\":[]}", TestServer.get("/api/v1/orgs/123/connector/stock_feed/clientconfiguration").body());
	}

	private static JSONObject postConnector(String connector) throws Exception
	{
		// The connector text is spliced in unescaped, so callers must pass a complete JSON object.
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base()
				+ "/ConnectorInternalAction.action?connectorType=built_in")), "POST", "{\"connector\":" + connector + "}")).body());
	}

	@Test
	void theInternalConnectorJobNeedsALinkNameAndStoresNoConnectorWithoutAnAccount() throws Exception
	{
		JSONObject unnamed = postConnector("{\"display_name\":\"Stock Feed\",\"connector_name\":\"Stock Feed\"}");
		assertEquals("Connector link name (link_name) is missing", unnamed.getString("message"), unnamed.toString());
		JSONObject named = postConnector("{\"display_name\":\"Stock Feed\",\"connector_name\":\"Stock Feed\",\"link_name\":\"stock_feed\"}");
		// With a link name, validation passes and the job fails on the account lookup instead; the
		// count below shows no Integration_Service row was left.
		assertEquals("No ZC_Account row", named.getString("message"), named.toString());
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Integration_Service"));
	}

	@Test
	void theOptionsOfAConfigurationParamAreReadFromTheConnectorOfThatLinkName() throws Exception
	{
		// TestServer.failure yields the error page text. The checks look for frame names in it,
		// showing the request reached both isInvalidConfigurationParamIdentifier and the
		// ZCPublicConnector constructor.
		String page = TestServer.failure(TestServer.get("/ConfigParamOptionAction.action?connectorType=built_in&connectorLinkName=stock_feed&paramId=1"));
		assertTrue(page.contains("ConfigParamOptionAction.isInvalidConfigurationParamIdentifier"), page);
		assertTrue(page.contains("ZCPublicConnector.<init>"), page);
	}

	@Test
	void theAuthenticationOfABuiltInConnectorIsReadFromTheConnectorOfThatLinkName() throws Exception
	{
		// The same steps as loggedCause, written inline so that the assertion message can show the
		// whole thrown wrapper and not only its cause.
		List<LogRecord> records = new ArrayList<>();
		String[] body = new String[1];
		TestServer.logged("com.zoho.creator.ipaas.connector.resources.AuthenticationAction", records::add,
				() -> body[0] = TestServer.get("/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=stock_feed").body());
		assertEquals("{}", body[0]);
		Throwable thrown = TestServer.record(records, "Error occurred while fetching service meta details").getThrown();
		assertInstanceOf(MissingMetaObjectException.class, thrown.getCause(), thrown.toString());
	}
}
