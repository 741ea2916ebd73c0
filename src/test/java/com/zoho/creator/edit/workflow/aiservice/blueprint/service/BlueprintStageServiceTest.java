package com.zoho.creator.edit.workflow.aiservice.blueprint.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Removing a stage repoints every reference to it at the replacement stage. */
class BlueprintStageServiceTest
{
	@Test
	void transitionFromAStageBackToItselfIsRepointedAtBothEnds() throws Exception
	{
		JSONObject transition = new JSONObject().put("from_stage", "Review").put("to_stage", "Review");
		JSONObject blueprint = new JSONObject()
				.put("start_stage", "Draft")
				.put("stage_map", new JSONObject().put("Draft", new JSONObject()).put("Review", new JSONObject()))
				.put("transition_list", new JSONObject().put("recheck", transition));

		new BlueprintStageService("app", "form", "bp").removeStageFromBlueprint(blueprint, "Review", "Draft");

		assertEquals("Draft", transition.getString("from_stage"));
		assertEquals("Draft", transition.getString("to_stage"));
	}
}
