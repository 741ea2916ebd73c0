package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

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
}
