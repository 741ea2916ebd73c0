package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;

/** A custom connector's API params and resources read from the JSON its editor sends (ConnectorUtil). */
class ConnectorUtilTest
{
	@BeforeAll
	static void startTheProgram() throws Exception
	{
		// ConnectorUtil reads the default connector logo from the program's services when it loads.
		TestServer.base();
	}

	@Test
	void anApiParamWithASmallIdKeepsItsId()
	{
		// The parser keeps 42 as an Integer.
		ApiParamInfo param = ConnectorUtil.populateApiParamDto(new JSONObject("{\"display_name\":\"Page\",\"link_name\":\"page\",\"api_link_name\":\"page\",\"type\":2,\"value\":\"1\",\"param_id\":42}"));
		assertEquals(Long.valueOf(42), param.getParamId());
	}

	@Test
	void aResourceWithASmallIdKeepsItsId()
	{
		ResourceInfo resource = ConnectorUtil.populateResourceDto(new JSONObject("{\"display_name\":\"Orders\",\"link_name\":\"orders\",\"api_link_name\":\"orders\",\"resource_id\":7}"));
		assertEquals(Long.valueOf(7), resource.getResourceId());
	}
}
