package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the stages the builder adds to a blueprint of an application the home page makes; under the
 * installation's blueprint model they are options of the job form's current stage field, and a transition the builder
 * adds and saves between two of them, the first the start stage.
 */
@Tag("behind-licence")
class BlueprintStagesBehindLicenceTest
{
	private static final String APP = "/appbuilder/admin_localhost/flow-gate/";

	private static HttpResponse<String> post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form)));
	}

	@Test
	void theStagesAddedToABlueprintAreTheJobFormsStageOptionsAndATransitionJoinsThem() throws Exception
	{
		assertEquals("<result><appname>flow-gate</appname><formname>Permits</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Flow+Gate&createType=addForm&appAccess=private&formOption=scratch&formName=Permits").body());
		assertEquals(200, TestServer.get("/admin_localhost/flow-gate/FieldOperations!addField.action?componentLinkName=Permits&componentType=1&displayName=Holder&labelName=Holder&sequenceNumber=1").statusCode());
		JSONObject made = new JSONObject(post(APP + "BlueprintEdit!create.action", "blueprintName=Approval&formLinkName=Permits").body());
		String blueprintId = made.getString("blueprintId");

		JSONObject added = new JSONObject(post(APP + "BlueprintEdit!addStage.action", "blueprintId=" + blueprintId + "&stageNames=Review,Granted").body());
		assertEquals("success", added.getString("status"), added.toString());
		List<Object> stored = TestServer.sql("SELECT o.OPTION_VALUE || ' ' || o.OPTION_ID FROM Form_Picklist_Option o JOIN Form_Component fc ON fc.FORM_COMPONENT_ID = o.FORM_COMPONENT_ID"
				+ " JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = fc.FORM_ID WHERE pc.COMPONENT_NAME = 'Permits_BlueprintJob' AND fc.LABEL_NAME = 'Current_Stage'"
				+ " AND o.SEQUENCE_NUMBER > 0 AND o.OPTION_VALUE IN ('Review', 'Granted') ORDER BY o.OPTION_VALUE");
		JSONObject ids = new JSONObject();
		for(Object stage : added.getJSONArray("addedStages"))
		{
			ids.put(((JSONObject) stage).getString("optionValue"), ((JSONObject) stage).getString("optionId"));
		}
		String review = ids.getString("Review"), granted = ids.getString("Granted");
		assertEquals(List.of("Granted " + granted, "Review " + review), stored);

		String transition = post(APP + "BlueprintEdit!addTransition.action", "blueprintId=" + blueprintId + "&displayName=Grant").body();
		String transitionId = new JSONObject(transition).getString("transition_Id");
		String graph = "{\"nodeDataArray\":[{\"status_Id\":\"" + review + "\",\"isStartStatus\":true},{\"status_Id\":\"" + granted + "\",\"isStartStatus\":false}],"
				+ "\"linkDataArray\":[{\"transition_Id\":\"" + transitionId + "\",\"status_From\":\"" + review + "\",\"status_To\":\"" + granted + "\"}]}";
		String saved = post(APP + "BlueprintEdit!saveBlueprint.action", "blueprintId=" + blueprintId + "&graphData=" + java.net.URLEncoder.encode(graph, java.nio.charset.StandardCharsets.UTF_8)).body();
		assertEquals("{\"status_To\":\"" + granted + "\",\"transition_Name\":\"Grant\",\"status_From\":\"" + review + "\",\"transition_Id\":\"" + transitionId + "\"}",
				new JSONObject(saved).getJSONArray("transitionDetails").getJSONObject(0).toString(), saved);
		assertEquals(List.of("Grant " + review + " " + granted), TestServer.sql("SELECT t.DISPLAY_NAME || ' ' || s.PICKLIST_ID || ' ' || d.PICKLIST_ID FROM Transition t"
				+ " JOIN Transition_Source ts ON ts.TRANSITION_ID = t.TRANSITION_ID JOIN Blueprint_Stage s ON s.STAGE_ID = ts.SOURCE_STAGE_ID"
				+ " JOIN Transition_Destination td ON td.TRANSITION_ID = t.TRANSITION_ID JOIN Blueprint_Stage d ON d.STAGE_ID = td.DESTINATION_STAGE_ID WHERE t.TRANSITION_ID = ?", Long.valueOf(transitionId)));
	}
}
