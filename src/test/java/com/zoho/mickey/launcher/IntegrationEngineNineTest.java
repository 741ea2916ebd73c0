package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.metaobject.MissingMetaObjectException;

/**
 * The integration engine's jobs brought in this session (issue 23), from the program's start.
 */
class IntegrationEngineNineTest
{
	private static JSONObject postConnector(String connector) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base()
				+ "/ConnectorInternalAction.action?connectorType=built_in")), "POST", "{\"connector\":" + connector + "}")).body());
	}

	@Test
	void theInternalConnectorJobNeedsALinkNameAndStoresNoConnectorWithoutAnAccount() throws Exception
	{
		JSONObject unnamed = postConnector("{\"display_name\":\"Stock Feed\",\"connector_name\":\"Stock Feed\"}");
		assertEquals("Connector link name (link_name) is missing", unnamed.getString("message"), unnamed.toString());
		JSONObject named = postConnector("{\"display_name\":\"Stock Feed\",\"connector_name\":\"Stock Feed\",\"link_name\":\"stock_feed\"}");
		assertEquals("No ZC_Account row", named.getString("message"), named.toString());
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Integration_Service"));
	}

	@Test
	void theOptionsOfAConfigurationParamAreReadFromTheConnectorOfThatLinkName() throws Exception
	{
		String page = TestServer.failure(TestServer.get("/ConfigParamOptionAction.action?connectorType=built_in&connectorLinkName=stock_feed&paramId=1"));
		assertTrue(page.contains("ConfigParamOptionAction.isInvalidConfigurationParamIdentifier"), page);
		assertTrue(page.contains("ZCPublicConnector.<init>"), page);
	}

	@Test
	void theAuthenticationOfABuiltInConnectorIsReadFromTheConnectorOfThatLinkName() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		String[] body = new String[1];
		TestServer.logged("com.zoho.creator.ipaas.connector.resources.AuthenticationAction", records::add,
				() -> body[0] = TestServer.get("/AuthenticationAction2.action?connectorType=built_in&connectorLinkName=stock_feed").body());
		assertEquals("{}", body[0]);
		Throwable thrown = TestServer.record(records, "Error occurred while fetching service meta details").getThrown();
		assertInstanceOf(MissingMetaObjectException.class, thrown.getCause(), thrown.toString());
	}
}
