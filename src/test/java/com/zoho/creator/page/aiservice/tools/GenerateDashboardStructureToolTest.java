package com.zoho.creator.page.aiservice.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class GenerateDashboardStructureToolTest
{
	@Test
	void dashboardPropertiesGivenAsAStringAreReturnedAsAnObject() throws Exception
	{
		JSONObject args = new JSONObject().put("dashboardPropObj", "{\"name\":\"Sales\"}");
		JSONObject result = new GenerateDashboardStructureTool().execute(args);
		assertEquals("Sales", result.getJSONObject("dashboardPropObj").getString("name"));
	}
}
