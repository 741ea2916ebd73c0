package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the builder's workflow dashboard of a form's batch workflows (WorkflowDashboardEdit, type 14) on
 * batch workflows the builder makes (BatchProcessBuilder!createBatchProcess), and the prompt action's lists of the
 * application's forms and a form's fields (PromptActionEdit), on the builder URL (/appbuilder/<space>/<app>/<Action>!method.action).
 * A batch workflow made with a criteria stores it, checked against its form.
 */
@Tag("behind-licence")
class WorkflowDashboardAndPromptActionBehindLicenceTest
{
	private static final String APP = "/appbuilder/admin_localhost/filter-desk/";

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>filter-desk</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Filter%20Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body());
		assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Tickets&componentType=1&displayName=Title&labelName=Title&sequenceNumber=1").statusCode());
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	private static void form(String name) throws Exception
	{
		assertEquals("/appbuilder/admin_localhost/filter-desk/form/" + name + "/edit",
				TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=" + name + "&formLinkName=" + name + "&pageLinkName=tickets").body().trim());
	}

	/** The builder's batch workflow of the form: on import (trigger 1), or daily on a schedule (trigger 2) from 12 Dec 2030 at 10:00. */
	private static String batchWorkflow(String form, String name, boolean scheduled) throws Exception
	{
		String made = post("BatchProcessBuilder!createBatchProcess.action", "formLinkName=" + form + "&displayName=" + name
				+ (scheduled ? "&batchTriggerType=2&repeat=1&scheduleDate=12-Dec-2030&scheduleTime=10:00:00" : "&batchTriggerType=1&repeat=0"));
		return new JSONObject(made).getString("batchprocessLinkName");
	}

	private static List<Object> batchRows(String form) throws Exception
	{
		return TestServer.sql("SELECT b.LINK_NAME || ' ' || b.STATUS FROM Batch_Process b JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = b.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'filter-desk' AND pc.COMPONENT_NAME = ? ORDER BY b.SEQUENCE_NUMBER", form);
	}

	@Test
	void theDashboardSortsTheFormsByWhetherTheyHaveABatchWorkflow() throws Exception
	{
		form("Archive");
		batchWorkflow("Tickets", "Import%20Tidy", false);
		JSONObject answer = new JSONObject(TestServer.get(APP + "WorkflowDashboardEdit!getForms.action?workflowType=14").body());
		assertEquals("success", answer.getString("status"), answer.toString());
		JSONObject forms = answer.getJSONObject("formsData");
		assertTrue(forms.getJSONArray("FORMS_WITH_WORKFLOWS").toList().contains(Map.of("formDisplayName", "Tickets", "formLinkName", "Tickets")), answer.toString());
		assertTrue(forms.getJSONArray("FORMS_WITHOUT_WORKFLOWS").toList().contains(Map.of("formDisplayName", "Archive", "formLinkName", "Archive")), answer.toString());
		assertTrue(!forms.getJSONArray("FORMS_WITHOUT_WORKFLOWS").toList().contains(Map.of("formDisplayName", "Tickets", "formLinkName", "Tickets")), answer.toString());
	}

	@Test
	void theDashboardListsAFormsBatchWorkflowsInTheirOrderWithWhenTheyRun() throws Exception
	{
		form("Requests");
		batchWorkflow("Requests", "Import%20Sweep", false);
		batchWorkflow("Requests", "Nightly%20Sweep", true);
		JSONObject answer = new JSONObject(TestServer.get(APP + "WorkflowDashboardEdit!getWorkflows.action?workflowType=14&formLinkName=Requests").body());
		assertEquals("success", answer.getString("status"), answer.toString());
		JSONArray workflows = answer.getJSONArray("workflowData");
		assertEquals(2, workflows.length(), answer.toString());
		List<Object> ids = TestServer.sql("SELECT CAST(b.BATCH_PROCESS_ID AS TEXT) FROM Batch_Process b JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = b.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'filter-desk' AND pc.COMPONENT_NAME = 'Requests' ORDER BY b.SEQUENCE_NUMBER");
		// on import: the builder's message for it; on a schedule: its first run in the application's date format
		List<List<Object>> expected = List.of(List.of(ids.get(0), "Import Sweep", "Import_Sweep", "Name status"), List.of(ids.get(1), "Nightly Sweep", "Nightly_Sweep", "12-Dec-2030 10:00:00"));
		for(int i = 0; i < 2; i++)
		{
			JSONObject workflow = workflows.getJSONObject(i);
			assertEquals(expected.get(i), List.of(workflow.getString("workflowId"), workflow.getString("workflowName"), workflow.getString("workflowLinkName"), workflow.getString("when")), answer.toString());
			assertEquals("Requests", workflow.getString("formLinkName"));
			assertEquals(1, workflow.getInt("status"));
			assertEquals(14, workflow.getInt("workflowType"));
		}
	}

	@Test
	void aBatchWorkflowMadeWithACriteriaStoresItAndOneNamingAFieldTheFormLacksIsRefused() throws Exception
	{
		form("Queue");
		assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Queue&componentType=5&displayName=Waiting&labelName=Waiting&sequenceNumber=1&maxLength=10").statusCode());
		// the criteria builder's condition: Waiting greater than (12) 5
		String made = post("BatchProcessBuilder!createBatchProcess.action", "formLinkName=Queue&displayName=Rush&batchTriggerType=1&repeat=0"
				+ "&conditionMap(c1).criteriaField=Waiting&conditionMap(c1).relOperator=12&conditionMap(c1).inputValue=5");
		assertEquals("Rush", new JSONObject(made).getString("batchprocessLinkName"), made);
		assertEquals(List.of("Waiting > 5"), TestServer.sql("SELECT w.CONTENT FROM Batch_Process_Criteria c JOIN Batch_Process b ON b.BATCH_PROCESS_ID = c.BATCH_PROCESS_ID"
				+ " JOIN Workflow_Files w ON w.WORKFLOW_ID = c.CRITERIA_ID WHERE b.LINK_NAME = 'Rush'"));
		made = post("BatchProcessBuilder!createBatchProcess.action", "formLinkName=Queue&displayName=Slow&batchTriggerType=1&repeat=0"
				+ "&conditionMap(c1).criteriaField=Pot&conditionMap(c1).relOperator=12&conditionMap(c1).inputValue=5");
		assertEquals("{\"CRITERIA_ERROR\":\"Line 1: invalidCriteriaDet Pot\"}", made);
		assertEquals(List.of("Rush 1"), batchRows("Queue"));
	}

	@Test
	void aScheduledBatchWorkflowIsSwitchedOffWithItsScheduleAndOnAgainWithANewOne() throws Exception
	{
		form("Alerts");
		String link = batchWorkflow("Alerts", "Nightly%20Check", true);
		String schedules = "SELECT n.SCHEDULE_NAME FROM Batch_Process_Schedule s JOIN Batch_Process b ON b.BATCH_PROCESS_ID = s.BATCH_PROCESS_ID"
				+ " JOIN Schedule n ON n.SCHEDULE_NAME = s.BATCH_PROCESS_ID || '_' || s.SCHEDULE_ID || '_UserSchedule' WHERE b.LINK_NAME = ?";
		assertEquals(1, TestServer.sql(schedules, link).size());

		assertEquals("{\"status\":\"success\"}", post("WorkflowDashboardEdit!enableDisableWorkflow.action", "workflowType=14&status=false&formLinkName=Alerts&workflowLinkName=" + link));
		assertEquals(List.of("Nightly_Check 0"), batchRows("Alerts"));
		assertEquals(List.of(), TestServer.sql(schedules, link));

		assertEquals("{\"status\":\"success\"}", post("WorkflowDashboardEdit!enableDisableWorkflow.action", "workflowType=14&status=true&formLinkName=Alerts&workflowLinkName=" + link));
		assertEquals(List.of("Nightly_Check 1"), batchRows("Alerts"));
		assertEquals(1, TestServer.sql(schedules, link).size());
	}

	@Test
	void aBatchWorkflowIsDeletedFromItsForm() throws Exception
	{
		form("Drafts");
		String purge = batchWorkflow("Drafts", "Import%20Purge", false);
		batchWorkflow("Drafts", "Import%20Keep", false);
		assertEquals(List.of("Import_Purge 1", "Import_Keep 1"), batchRows("Drafts"));
		assertEquals("{\"status\":\"success\"}", post("WorkflowDashboardEdit!deleteWorkflow.action", "workflowType=14&formLinkName=Drafts&workflowLinkName=" + purge));
		assertEquals(List.of("Import_Keep 1"), batchRows("Drafts"));
	}

	@Test
	void thePromptActionListsTheApplicationsForms() throws Exception
	{
		form("Notes");
		JSONObject answer = new JSONObject(TestServer.get(APP + "PromptActionEdit!getForms.action").body());
		assertEquals("success", answer.getString("status"), answer.toString());
		List<Object> forms = answer.getJSONArray("forms").toList();
		assertTrue(forms.contains(Map.of("id", "Tickets", "text", "Tickets")) && forms.contains(Map.of("id", "Notes", "text", "Notes")), answer.toString());
		assertEquals(TestServer.sql("SELECT pc.COMPONENT_NAME FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'filter-desk' ORDER BY pc.COMPONENT_NAME"), forms.stream().map(f -> ((Map<?, ?>) f).get("id")).sorted().toList());
	}

	@Test
	void thePromptActionListsAFormsFieldsWithTheSystemFields() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get(APP + "PromptActionEdit!getFormFields.action?formLinkName=Tickets").body());
		assertEquals("success", answer.getString("status"), answer.toString());
		JSONArray fields = answer.getJSONArray("formFields");
		List<String> formFields = new java.util.ArrayList<>();
		List<String> systemFields = new java.util.ArrayList<>();
		for(int i = 0; i < fields.length(); i++)
		{
			JSONObject field = fields.getJSONObject(i);
			(field.getString("category").equals("Form Fields") ? formFields : systemFields).add(field.getString("linkName") + " " + field.getString("dispName") + " " + field.getInt("compType") + " " + field.getString("dataType"));
		}
		assertEquals(List.of("Title Title 1 STRING"), formFields);
		assertTrue(systemFields.contains("ID ID 5 BIGINT") && systemFields.contains("Added_Time Added Time 22 TIMESTAMP"), answer.toString());
	}
}
