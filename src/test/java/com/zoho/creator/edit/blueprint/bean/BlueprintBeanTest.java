package com.zoho.creator.edit.blueprint.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The editor chart built from a blueprint's start data, stages and transitions. */
class BlueprintBeanTest
{
	@Test
	void chartOfBlueprintWithStagesButNoTransitionsHasStartLinkOnly()
	{
		BlueprintBean blueprint = new BlueprintBean();
		StageBean stage = new StageBean();
		stage.setStageName("Open");
		stage.setStagePosition("100 50");
		stage.setOptionId(7L);
		blueprint.addStage(stage);
		blueprint.setStartStage("Open");
		blueprint.setStartChartData(new JSONObject().put("position", "0 0").put("fromPort", "R").put("toPort", "L").put("path", new JSONArray()));

		JSONObject chart = blueprint.getChartData();

		assertEquals(2, chart.getJSONArray("nodeDataArray").length(), "the start node and the one stage");
		assertEquals(1, chart.getJSONArray("linkDataArray").length(), "only the link from start");
		assertEquals("7", chart.getJSONArray("linkDataArray").getJSONObject(0).getString("status_To"));
	}
}
