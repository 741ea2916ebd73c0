package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * adds and saves between two of them, the first the start stage; a record added to the form starts its job there, and its transition moves the job on.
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

	@Test
	void aRecordAddedToTheFormStartsItsJobAtTheStartStageAndItsTransitionCompletesIt() throws Exception
	{
		String app = "/appbuilder/admin_localhost/door-gate/";
		TestServer.get("/HomePage!CreateApplication.action?appName=Door+Gate&createType=addForm&appAccess=private&formOption=scratch&formName=Passes");
		TestServer.get("/admin_localhost/door-gate/FieldOperations!addField.action?componentLinkName=Passes&componentType=1&displayName=Holder&labelName=Holder&sequenceNumber=1");
		String blueprintId = new JSONObject(post(app + "BlueprintEdit!create.action", "blueprintName=Entry&formLinkName=Passes").body()).getString("blueprintId");
		JSONObject stages = new JSONObject();
		for(Object stage : new JSONObject(post(app + "BlueprintEdit!addStage.action", "blueprintId=" + blueprintId + "&stageNames=Review,Granted").body()).getJSONArray("addedStages"))
		{
			stages.put(((JSONObject) stage).getString("optionValue"), ((JSONObject) stage).getString("optionId"));
		}
		String transitionId = new JSONObject(post(app + "BlueprintEdit!addTransition.action", "blueprintId=" + blueprintId + "&displayName=Grant").body()).getString("transition_Id");
		post(app + "BlueprintEdit!saveBlueprint.action", "blueprintId=" + blueprintId + "&graphData=" + java.net.URLEncoder.encode("{\"nodeDataArray\":[{\"status_Id\":\"" + stages.get("Review")
				+ "\",\"isStartStatus\":true},{\"status_Id\":\"" + stages.get("Granted") + "\",\"isStartStatus\":false}],\"linkDataArray\":[{\"transition_Id\":\"" + transitionId
				+ "\",\"status_From\":\"" + stages.get("Review") + "\",\"status_To\":\"" + stages.get("Granted") + "\"}]}", java.nio.charset.StandardCharsets.UTF_8));

		String added = post("/admin_localhost/door-gate/Passes/RecordOperation!add.action", "formLinkName=Passes&Holder=Ann").body();
		assertTrue(added.contains("Data added successfully."), added);
		// the job form's row: its blueprint, its status option and its stage, joined to the record it follows
		String fields = " FROM Form_Component fc JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = fc.FORM_ID WHERE pc.COMPONENT_NAME = 'Passes_BlueprintJob'";
		List<Object> columns = TestServer.sql("SELECT fc.COLUMN_NAME" + fields + " AND fc.LABEL_NAME IN ('Name', 'Status', 'Current_Stage') ORDER BY fc.SEQUENCE_NUMBER");
		String table = "SELECT f.TABLE_NAME FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID WHERE pc.COMPONENT_NAME = ?";
		Object job = TestServer.sql(table, "Passes_BlueprintJob").get(0), record = TestServer.sql(table, "Passes").get(0);
		Object holder = TestServer.sql("SELECT fc.COLUMN_NAME" + fields.replace("_BlueprintJob", "") + " AND fc.LABEL_NAME = 'Holder'").get(0);
		Object link = TestServer.sql("SELECT o.TABLE_NAME FROM Form_Select_Option o JOIN Form_Component fc ON fc.FORM_COMPONENT_ID = o.FORM_COMPONENT_ID JOIN Page_Component pc"
				+ " ON pc.PAGE_COMPONENT_ID = fc.FORM_ID WHERE pc.COMPONENT_NAME = 'Passes_BlueprintJob' AND fc.LABEL_NAME = 'MainForm_Record'").get(0);
		String jobRow = "SELECT b.DISPLAY_NAME || ' ' || s.OPTION_VALUE || ' ' || c.OPTION_VALUE || ' ' || r." + holder
				+ " FROM " + job + " j JOIN Blueprint b ON b.BLUEPRINT_ID = j." + columns.get(0) + " JOIN Form_Picklist_Option s ON s.OPTION_ID = j." + columns.get(1)
				+ " JOIN Form_Picklist_Option c ON c.OPTION_ID = j." + columns.get(2) + " JOIN " + link + " l ON l." + job + "_PK = j." + job + "_PK JOIN " + record + " r ON r." + record + "_PK = l." + record + "_PK";
		assertEquals(List.of("Entry Active Review Ann"), TestServer.sql(jobRow));

		// the record's transition, from its report, moves its job to the last stage, which completes it
		assertEquals("[]", post("/admin_localhost/door-gate/Passes/BlueprintExecutor!triggerTransition.action", "appLinkName=door-gate&blueprintLinkName=Entry&transitionLinkName=Grant&recLinkId=1&relatedViewId="
				+ TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE COMPONENT_NAME = 'Passes_View'").get(0)).body());
		assertEquals(List.of("Entry Completed Granted Ann"), TestServer.sql(jobRow));
	}
}
