package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The connector resource actions of the integration engine, called over HTTP from the program's start. */
class DataAndIntegrationJobsTest
{
	@Test
	void aResourceActionWithoutTheConnectorTypeAnswersTheMissingParameter() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ConnectorAction.action?connectorLinkName=stock_feed").body());
		assertEquals("error", answer.getString("status"));
		assertEquals("ProvisionType Param Missing", answer.getString("message"));
	}
}
