/*
 * Turns a JSON list of workflow definitions into Workflow beans and generates a script for each
 * one in parallel on the LLM executor. The workflows whose scripts succeeded are registered on a
 * WorkflowDSMeta as form workflows or schedules, and all of them are imported into the application
 * in one populateWorkflowsFromAI call. The import result becomes success and failure counts,
 * success names and failure reasons, and failures from the script and add steps are merged into
 * the same lists. execute wraps that summary, or any thrown error, in a ToolResponse.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.async.AsyncExecutorRegistry;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.AIWorkflowUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.ziabot.bean.DRERequestContext;
import com.zoho.creator.edit.workflow.ds.PatchWorkflowDS;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.workflow.AppWorkflowBean;
import com.zoho.workengine.parser.exception.PopulateException;

import freemarker.core.NonSequenceOrCollectionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.antlr.runtime.NoViableAltException;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddWorkflowsExecutor extends JavaTool
{
	private static final Logger LOGGER = Logger.getLogger(AddWorkflowsExecutor.class.getName());
	@Override
	public boolean validateArgs(JSONObject args)
	{
		// Only the workflows key is checked; appLinkName is read later with getString, so a
		// missing one throws inside execute and comes back as an error response.
		return args != null && args.has("workflows") && !args.isNull("workflows");
	}

	@Override
	public ToolResponse execute(JSONObject args)
	{
		try
		{
			String appLinkName = args.getString("appLinkName");
			// The application is looked up by link name only to get its numeric id, which the DS
			// import needs.
			ZCApplication appMeta = ComponentDraftUtil.getApp(appLinkName);
			Long appId = appMeta.getApplicationId();
			JSONArray workflowArray = args.getJSONArray("workflows");
			List<Workflow> workflows = getWorkFlows(workflowArray);


			JSONObject workflowResult = updateWorkflowDS(appLinkName, appId,workflows);


			return ToolResponse.success(AddWorkflowsExecutor.class.getName(), workflowResult.toString());


		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error in AddWorkflowsExecutor execution", e);
			// Parsing errors, lookup errors and a rethrown import failure all end here, so the
			// tool reports an error response instead of throwing.
			return ToolResponse.error(AddWorkflowsExecutor.class.getName(), e.hashCode(), e.getMessage(), null,null);
		}
	}


	private List<Workflow> getWorkFlows(JSONArray workflowArray)
	{
		List<Workflow> workflows = new ArrayList<>();
		for (int i = 0; i < workflowArray.length(); i++)
		{
			// Each element must be a JSON object; any other element fails the cast, and the whole
			// call returns an error before any script is generated.
			JSONObject json = (JSONObject) workflowArray.get(i);
			workflows.add(Workflow.fromJSON(json));
		}
		return workflows;
	}

	/**
	 * Workflows that fail script generation or cannot be added are reported among the failures. A
	 * DS import failure is rethrown; other failures are logged and the returned object can be empty.
	 */
	private static JSONObject updateWorkflowDS(String appName, Long appId, List<Workflow> workflows)
	{
		JSONObject workFlowsResp = new JSONObject();
		Exception importFailure = null;
		try
		{
			WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
			DRERequestContext dreRequestContext = DRERequestContext.capture(appName);
			// The returned list holds the same Workflow instances that were passed in, so contains
			// below finds them; any workflow missing from it failed or did not finish before the
			// timeout.
			List<Workflow> succeededWorkflows = generateWorkflowScriptsAsync(appName, workflows, dreRequestContext);
			JSONArray localFailures = new JSONArray();
			for (Workflow workflow : workflows)
			{
				if (!succeededWorkflows.contains(workflow))
				{
					localFailures.put(new JSONObject().put("reason", "Script generation failed or timed out for: " + workflow.getWorkflowType()));
				}
			}
			for(Workflow workflow : succeededWorkflows)
			{
				try
				{
					// Only the exact type Form Workflow goes to addFormWorkflow, and every other
					// type string is added as a schedule; a null type throws here and is recorded
					// as an add failure.
					if (workflow.getWorkflowType().equals("Form Workflow"))
					{
						workflowDSMeta.addFormWorkflow(workflow.getWorkflowBean());
					}
					else
					{
						workflowDSMeta.addSchedule(workflow.getWorkflowBean());
					}
				}
				catch (Exception e)
				{
					// A workflow that fails to add is recorded, and the remaining workflows and
					// the import still go ahead.
					LOGGER.log(Level.SEVERE, "Workflow Generetion Failed.", e);
					localFailures.put(new JSONObject().put("reason", "Adding workflow failed for: " + workflow.getWorkflowType() + ": " + e.getMessage()));
				}
			}
			try
			{
				// All added workflows are imported together in one call, after every add attempt
				// has been made.
				HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId, AppDSOperations.DSAction.IMPORTDS, false);
				analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp);
				// Local failures are merged only after analyseWorkflowResults has created the
				// failures array and failureCount, because before that getJSONArray and getInt
				// would throw. For example, 2 import failures and 1 timed-out script give a
				// failureCount of 3.
				for (int i = 0; i < localFailures.length(); i++)
				{
					workFlowsResp.getJSONArray("failures").put(localFailures.get(i));
				}
				workFlowsResp.put("failureCount", workFlowsResp.getInt("failureCount") + localFailures.length());
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
				// The failure is kept instead of thrown here, because the enclosing catch would
				// otherwise swallow it and return an empty result.
				importFailure = e;
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
		}
		if (importFailure != null)
		{
			throw new RuntimeException(importFailure.getMessage(), importFailure);
		}
		return workFlowsResp;
	}
	private static List<Workflow> generateWorkflowScriptsAsync(String appName, List<Workflow> workflows,DRERequestContext dreRequestContext)
	{
		List<Workflow> succeededWorkflows = new ArrayList<>();
		// With no workflows, nothing is submitted and an empty list is returned.
		if (!workflows.isEmpty())
		{
			try
			{
				// Use a CompletableFuture to handle the asynchronous processing of workflows
				List<CompletableFuture<Workflow>> futures = new ArrayList<>(workflows.size());
				for (Workflow workflow : workflows)
				{
					// Start an asynchronous task for each workflow using a dedicated executor
					CompletableFuture<Workflow> future = CompletableFuture.supplyAsync(
							() -> {
								try
								{
									// Each task catches its own failure and yields null, so one
									// bad workflow completes its future normally and does not fail
									// allOf early.
									AIWorkflowUtil.setWorkflowAction(appName, workflow, dreRequestContext);
									return workflow;
								}
								catch (Exception e)
								{
									LOGGER.log(Level.SEVERE, "Workflow script generation failed for: " + workflow.getWorkflowType(), e);
									return null;
								}
							},
							AsyncExecutorRegistry.LLM_EXECUTOR); // Use an ExecutorService (e.g., thread pool)
					futures.add(future);
				}
				// If the combined wait passes 60 seconds, join throws and the catch logs it. The
				// individual tasks are not cancelled, and those still running are left out of the
				// result.
				try
				{
					// Wait for all futures to complete with a timeout of 60 seconds
					CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).orTimeout(60, TimeUnit.SECONDS).join();
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Timeout occurred while waiting for workflow script generation: {0}", e);
				}
				// Only finished futures are read, using getNow so nothing blocks, and nulls from
				// failed tasks are dropped. For example, with 3 workflows where one threw and one
				// was still running at 60 seconds, one workflow is returned.
				succeededWorkflows = futures.stream()
						.filter(CompletableFuture::isDone)
						.map(future -> {
							try
							{
								return future.getNow(null);
							}
							catch (CompletionException e)
							{
								return null;
							}
						})
						.filter(Objects::nonNull)
						.collect(Collectors.toList());
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Error in async workflow script generation: {0}", e.getMessage());
			}
		}
		return succeededWorkflows;
	}

	/**
	 * Expects a "succeededWorkflows" list of AppWorkflowBean and a "failedWorkflows" map whose
	 * values are exceptions. A missing key throws, and the caller reports it as a failed import.
	 */
	private static void analyseWorkflowResults(HashMap workflowsAndBlueprint, JSONObject workFlowsResp)
	{
		// Succeeded entries are cast to AppWorkflowBean to get their display names, so any other
		// element type throws, and the caller treats that as an import failure.
		List succeededWorkflows = (List) workflowsAndBlueprint.get("succeededWorkflows");
		HashMap failureMap = (HashMap) workflowsAndBlueprint.get("failedWorkflows");
		// At this point failureCount counts only import failures; the caller adds the local
		// failures afterwards.
		workFlowsResp.put("successCount", succeededWorkflows.size());
		workFlowsResp.put("failureCount", failureMap.size());
		JSONArray failureReasons = getFailureReasons(failureMap);
		workFlowsResp.put("failures", failureReasons);
		JSONArray successNames = new JSONArray();
		Iterator iterator = succeededWorkflows.iterator();
		while (iterator.hasNext())
		{
			successNames.put(((AppWorkflowBean) iterator.next()).getWorkflowDisplayName());
		}
		workFlowsResp.put("success", successNames);
	}

	private static JSONArray getFailureReasons(HashMap failureMap)
	{
		JSONArray failureReasons = new JSONArray();
		// Only the map values are used and the keys are ignored, so the order of reasons follows
		// HashMap iteration, which is not fixed.
		Iterator failuresIterator = failureMap.values().iterator();
		while (failuresIterator.hasNext())
		{
			Exception exception = (Exception) failuresIterator.next();
			LOGGER.log(Level.SEVERE, "Exception in workflow/blueprint generation", exception);
			JSONObject failureDetail = new JSONObject();
			// A NoViableAltException also reports the unparsed input under ds, with the grammar
			// decision description as the reason; every other exception gives only its message.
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
