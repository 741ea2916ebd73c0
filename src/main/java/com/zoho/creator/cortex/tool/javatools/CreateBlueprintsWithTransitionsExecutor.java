/*
 * Turns a JSON list of blueprint definitions into BlueprintStateMachine objects made of stages and
 * transitions. Each blueprint is created with its stage names on its related form, and its
 * generated bean is added to a WorkflowDSMeta. All blueprints are then imported into the
 * application in one populateWorkflowsFromAI call, and the result is summarized as success and
 * failure counts, blueprint display names and failure reasons. Any failure aborts the whole call,
 * and execute returns an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.workflow.ds.PatchWorkflowDS;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BlueprintBean;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.blueprint.Stage;
import com.zoho.llm_interface.bean.blueprint.Transition;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import freemarker.core.NonSequenceOrCollectionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.NoViableAltException;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreateBlueprintsWithTransitionsExecutor extends JavaTool
{
	private static final Logger LOGGER = Logger.getLogger(CreateBlueprintsWithTransitionsExecutor.class.getName());

	@Override
	public boolean validateArgs(JSONObject args)
	{
		// Only blueprints is checked; appLinkName and each blueprint's fields are read with
		// throwing getters, so a missing field surfaces as an error response from execute.
		return args != null && args.has("blueprints") && !args.isNull("blueprints");
	}

	@Override
	public ToolResponse execute(JSONObject args)
	{
		try
		{
			String appLinkName = args.getString("appLinkName");
			ZCApplication appMeta = ComponentDraftUtil.getApp(appLinkName);
			Long appId = appMeta.getApplicationId();
			JSONArray blueprintArray = args.getJSONArray("blueprints");
			List<BlueprintStateMachine> bluePrintProcess = getBlueprints(blueprintArray);

			JSONObject blueprintResult = updateBluePrintDS(appLinkName, appId,bluePrintProcess);

			return ToolResponse.success(CreateBlueprintsWithTransitionsExecutor.class.getName(), blueprintResult.toString());

		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error in CreateBlueprintsWithTransitionsExecutor execution", e);
			return ToolResponse.error(CreateBlueprintsWithTransitionsExecutor.class.getName(), e.hashCode(), e.getMessage(), null,null);
		}
	}

	private List<BlueprintStateMachine> getBlueprints(JSONArray blueprintArray)
	{
		List<BlueprintStateMachine> bluePrintProcess = new ArrayList<>();
		BlueprintStateMachine blueprintStateMachine = null;
		for (int i = 0; i < blueprintArray.length(); i++)
		{
			// Each blueprint needs link_name, title, description, related_form and state_machine,
			// and each state entry needs state and transitions; otherwise a JSONException ends the
			// whole call.
			JSONObject json = (JSONObject) blueprintArray.get(i);
			String blueprintLinkName = json.getString("link_name");
			String blueprintTitle = json.getString("title");
			// The description value is discarded, but reading it still makes the key mandatory.
			json.getString("description");
			String formLinkName = json.getString("related_form");
			blueprintStateMachine = new BlueprintStateMachine(blueprintLinkName, blueprintTitle, formLinkName);

			JSONArray stateMachine = json.getJSONArray("state_machine");

			for (int j = 0; j < stateMachine.length(); j++)
			{
				JSONObject stateMachineJson = (JSONObject) stateMachine.get(j);
				Stage stage = new Stage(stateMachineJson.getString("state"));
				// Stages are kept unique by name, so a state that is listed twice or reached by
				// several transitions is added once.
				if (!blueprintStateMachine.hasStage(stage.getName()))
				{
					blueprintStateMachine.addStage(stage);
				}
				JSONArray transitionsJSON = stateMachineJson.getJSONArray("transitions");

				for (int transitionIndex = 0; transitionIndex < transitionsJSON.length(); transitionIndex++)
				{
					JSONObject transitionJSON = transitionsJSON.getJSONObject(transitionIndex);
					Stage toStage = new Stage(transitionJSON.getString("to_state"));
					// A to_state that never appears as its own state entry is still added, as a
					// stage with no outgoing transitions.
					if (!blueprintStateMachine.hasStage(toStage.getName()))
					{
						blueprintStateMachine.addStage(toStage);
					}
					// The transition name is passed as both of the first two arguments, and every
					// transition has type NORMAL.
					Transition transition = new Transition(transitionJSON.getString("name"),
							transitionJSON.getString("name"),
							WorkflowConstants.TransitionType.NORMAL,
							stage,
							toStage);
					// Transitions are unique by name across the whole blueprint, not per stage.
					// For example, if A has approve to B and B also has approve to C, only A to B
					// is kept.
					if (!blueprintStateMachine.hasTransition(transition.getName()))
					{
						blueprintStateMachine.addTransitions(transition);
					}

				}
			}
			bluePrintProcess.add(blueprintStateMachine);
		}
		return bluePrintProcess;
	}

	private static JSONObject updateBluePrintDS(String appName, Long appId, List<BlueprintStateMachine> bluePrints)
	{
		JSONObject workFlowsResp = new JSONObject();
		try
		{
			WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
			for (BlueprintStateMachine bluePrint : bluePrints)
			{
				// The form is looked up by the blueprint's related_form name in the current space,
				// and the blueprint is created with its stage names on that form before its bean
				// is added. A failure for any one blueprint stops the loop, and no import happens.
				FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId().toString(), appName, bluePrint.getFormName(), null, true);
				BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
				blueprintBuilder.createBlueprintWithStages(formBean, bluePrint.getStageNames());
				workflowDSMeta.addBlueprint(bluePrint.generateBluePrintBean());
			}
			try
			{
				// The import runs once, after every blueprint in the list has been added.
				HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId, AppDSOperations.DSAction.IMPORTDS, false);
				analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
			// Runtime exceptions, including the wrapped import failure, pass through unchanged so
			// they are not wrapped twice; checked exceptions are wrapped, and execute turns either
			// kind into an error response.
			throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e.getMessage(), e);
		}
		return workFlowsResp;
	}

	private static void analyseWorkflowResults(HashMap workflowsAndBlueprint, JSONObject workFlowsResp)
	{
		// Expects a succeededWorkflows list of BlueprintBean and a failedWorkflows map of
		// exceptions; a missing key or another element type throws, and updateBluePrintDS rethrows
		// that as a failure.
		List succeededWorkflows = (List) workflowsAndBlueprint.get("succeededWorkflows");
		HashMap failureMap = (HashMap) workflowsAndBlueprint.get("failedWorkflows");
		workFlowsResp.put("successCount", succeededWorkflows.size());
		workFlowsResp.put("failureCount", failureMap.size());
		JSONArray failureReasons = getFailureReasons(failureMap);
		workFlowsResp.put("failures", failureReasons);
		JSONArray successNames = new JSONArray();
		Iterator iterator = succeededWorkflows.iterator();
		while (iterator.hasNext())
		{
			successNames.put(((BlueprintBean) iterator.next()).getBlueprintDisplayName());
		}
		workFlowsResp.put("success", successNames);
	}

	private static JSONArray getFailureReasons(HashMap failureMap)
	{
		JSONArray failureReasons = new JSONArray();
		Iterator failuresIterator = failureMap.values().iterator();
		while (failuresIterator.hasNext())
		{
			Exception exception = (Exception) failuresIterator.next();
			LOGGER.log(Level.SEVERE, "Exception in workflow/blueprint generation", exception);
			JSONObject failureDetail = new JSONObject();
			// Reasons follow HashMap value order. A NoViableAltException also reports its unparsed
			// input under ds, with the grammar decision description as the reason, and every other
			// exception gives its message.
			if (exception instanceof NoViableAltException)
			{
				failureDetail.put("ds", ((NoViableAltException) exception).input);
				failureDetail.put("reason", ((NoViableAltException) exception).grammarDecisionDescription);
			}
			else if (exception instanceof NonSequenceOrCollectionException)
			{
				failureDetail.put("reason", ((NonSequenceOrCollectionException) exception).getMessage());
			}
			else if (exception instanceof PopulateException)
			{
				failureDetail.put("reason", ((PopulateException) exception).getMessage());
			}
			else
			{
				failureDetail.put("reason", exception.getMessage());
			}
			failureReasons.put(failureDetail);
		}
		return failureReasons;
	}
}
