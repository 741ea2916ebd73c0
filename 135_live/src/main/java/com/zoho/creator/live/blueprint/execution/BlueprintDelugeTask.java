/*
 * Carries out two blueprint actions for a Deluge statement: moving a record straight to a stage,
 * and running a transition on it. Both methods pass the same gates before acting: call depth, a
 * per-resultant statement limit, whether the form has a blueprint, whether the blueprint is
 * enabled, and whether the record has an active job in that blueprint. Failures are filed on the
 * context's resultant as ExecutionException and the method returns null. On success each returns a
 * map with the previous and current stage names and the record id. Instances come only from
 * getInstance and wrap one context.
 */
package com.zoho.creator.live.blueprint.execution;

import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.live.blueprint.operation.BlueprintJob;
import com.zoho.creator.live.blueprint.operation.ManualTransition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlueprintDelugeTask {
	BlueprintContext blueprintContext;
	/**
	 * Loaded from the context's blueprint id part way through either method, after the form check,
	 * and read by every later step of that call; it stays null until a call reaches that point.
	 */
	ZCBlueprint blueprint;

	/**
	 * Private so that getInstance is the only way to build one.
	 */
	private BlueprintDelugeTask(BlueprintContext context) {
		this.blueprintContext = context;
	}

	private static final Logger LOGGER = Logger.getLogger(BlueprintDelugeTask.class.getName());

	public static BlueprintDelugeTask getInstance(BlueprintContext context) {
		return new BlueprintDelugeTask(context);
	}

	/**
	 * Resolves the target stage, runs the gates, records the record's current stage name, moves
	 * the record through BlueprintJob.changeStage and reports the target stage name; returns null
	 * whenever an error was filed.
	 */
	public Map<String, Object> changeStage() throws Exception {
		try {
			ZCForm form;

			// Each of these checks sets and files the error on the resultant and then returns
			// null.
			if (blueprintContext.getResultant().getBlueprintFuncDepthCount() >= 2) {
				// Depth 0 or 1 is allowed, so a call at depth 2 or more is refused with the method
				// name as the message argument.
				ExecutionException ex = ExecutionException.getInstance(134,
						"blueprintRecursiveLimit", "blueprintRecursiveLimit", new String[] { "changeStage" },
						blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// If blueprintFunctionStatementCount is more than 50 then file an error
			if (blueprintContext.getResultant().getBlueprintFunctionStatementCount() > 50) {
				// The check uses "greater than", so a count of 50 still passes and becomes 51, and
				// every call after that is refused.
				ExecutionException ex = ExecutionException.getInstance(134,
						"blueprintTaskLimit", "blueprintTaskLimit", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			} else {
				// The count is raised before the form and blueprint checks, so calls that fail
				// later still use up the limit.
				blueprintContext.getResultant().setBlueprintFunctionStatementCount(
						blueprintContext.getResultant().getBlueprintFunctionStatementCount() + 1);
			}

			// Get the form
			form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(blueprintContext.getFormId());

			// A form with no blueprint at all gets the same generic task error as a disabled
			// blueprint.
			if (!form.getFormBlueprintDetails().hasBlueprint()) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"blueprintTaskError", "blueprintTaskError", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}
			// Get the blueprint metadata
			blueprint = ZCBlueprint.getInstance(blueprintContext.getBlueprintId());

			// Verify the Stage ID's, also if it is string then find the id
			if (blueprintContext.getTargetStageId() instanceof String) {
				Long option_id = null;
				// A String target is treated as a picklist option value of the blueprint's stage
				// field; any lookup failure is turned into an invalid stage name error carrying
				// the blueprint's display name.
				try {
					option_id = blueprint.getStageField()
							.getOptionIdFromOptionValue((String) blueprintContext.getTargetStageId());
				} catch (Exception e) {
					throw new PopulateException("invalidStageName", new String[] { blueprint.getDisplayName() },
							blueprintContext.getLineno());
				}
				// The name is replaced in the context by the numeric stage id, which the Long
				// casts below and the job's changeStage then rely on; Long targets skip this
				// block.
				blueprintContext.setTargetStageId(blueprint.getStageMetaFromPicklist(option_id).getBlueprintStage()
						.getStageId());
			}

			// Blueprint status
			if (blueprint.getStatus().equals(Boolean.FALSE)) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"blueprintTaskError", "blueprintTaskError", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}
			// Check Stage valid or not
			else if (!blueprint.getBlueprintMeta().isStagePresent((Long) blueprintContext.getTargetStageId())) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"invalidBlueprintStage", "invalidBlueprintStage", new String[] {
								blueprintContext.getTargetStageId().toString(), blueprint.getLinkName() },
						blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// Check record is associated to given active blueprint
			BlueprintJob bpJob = BlueprintJob.getInstance(form, blueprintContext.getRecordLinkId());
			// Both this check and the next use the same error, so a record with no active job and
			// one held by another blueprint look alike to the script.
			if (bpJob.hasActiveJob() == false) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"recordNtInBlueprint", "recordNtInBlueprint", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}
			if (bpJob.getActiveBlueprint().equals(blueprintContext.getBlueprintId()) == false) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"recordNtInBlueprint", "recordNtInBlueprint", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// previous_stage is read from the job's current option before the move, so it names
			// the stage the record is leaving.
			Map<String, Object> returnMap = new HashMap<String, Object>();

			// Fill the return details
			returnMap.put("previous_stage",
					blueprint.getStageMetaFromPicklist(bpJob.getCurrentOptionId()).getStageName());

			// Move the record to the target stage
			bpJob.changeStage(blueprintContext);

			// Re-fill again to get the details with current stage
			returnMap.put("current_stage", blueprint.getStageMeta((Long) blueprintContext.getTargetStageId()).getStageName());
			// current_stage comes from the target id rather than from the job, so it names the
			// stage that was asked for.
			returnMap.put("record_id", blueprintContext.getRecordLinkId());

			return returnMap;
		} catch (ExecutionException ex) {
			// If any execute exception occurs
			ExecutionException ex1 = ExecutionException.getInstance(134,
					"unableToChangeBPStage", "unableToChangeBPStage", blueprintContext.getLineno());
			// The original error stays the filed exception and the generic stage change error is
			// attached as its root.
			ex.setRootExcep(ex1);
			blueprintContext.getResultant().setExecException(ex);
			blueprintContext.getResultant().fileError(ex);
		} catch (Exception ex) {
			// Any other failure, including the invalid stage name error raised above, is wrapped
			// as the cause of a new stage change error.
			ExecutionException ex1 = ExecutionException.getInstance(134,
					"unableToChangeBPStage", "unableToChangeBPStage", blueprintContext.getLineno(), ex);
			blueprintContext.getResultant().setExecException(ex1);
			blueprintContext.getResultant().fileError(ex1);
		}
		// Reached only after one of the handlers has filed an error.
		return null;
	}

	/**
	 * Follows the same gates as changeStage but with no stage check; it resolves the transition,
	 * runs it through ManualTransition and reads the new stage back from the job.
	 */
	public Map<String, Object> executeTransition() throws Exception {
		try {
			ZCForm form;

			// As in changeStage, each limit check files the error and then returns null.
			if (blueprintContext.getResultant().getBlueprintFuncDepthCount() >= 2) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"blueprintRecursiveLimit", "blueprintRecursiveLimit",
						new String[] { "executeTransition" }, blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// If blueprintFunctionStatementCount is more than 50 then file an error
			if (blueprintContext.getResultant().getBlueprintFunctionStatementCount() > 50) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"blueprintTaskLimit", "blueprintTaskLimit", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			} else {
				// Shares the statement counter with changeStage, so calls to both methods count
				// toward one limit.
				blueprintContext.getResultant().setBlueprintFunctionStatementCount(
						blueprintContext.getResultant().getBlueprintFunctionStatementCount() + 1);
			}

			// Get the form
			form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(blueprintContext.getFormId());

			if (!form.getFormBlueprintDetails().hasBlueprint()) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"blueprintTaskError", "blueprintTaskError", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// Get the blueprint metadata
			blueprint = ZCBlueprint.getInstance(blueprintContext.getBlueprintId());

			// Blueprint status
			if (blueprint.getStatus().equals(Boolean.FALSE)) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"blueprintTaskError", "blueprintTaskError", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// Check transition ID or name
			if (blueprintContext.getTransitionId() instanceof String) {
				// A String is taken as a transition name and looked up in the blueprint; a null
				// result raises an invalid transition name error.
				Object transition = blueprintContext.getTransitionId();
				ZCTransition zcTransition = blueprint.getTransitionMeta((String) transition);
				if (zcTransition == null) {
					throw new PopulateException("invalidTransitionName", new String[] { blueprint.getDisplayName() },
							blueprintContext.getLineno());
				}
				// The numeric id is stored back so the Long cast for transition_name below works;
				// ids given as Long are used as they are.
				blueprintContext.setTransitionId(zcTransition.getTransitionId());
			}

			// Check record is associated to given active blueprint
			BlueprintJob bpJob = BlueprintJob.getInstance(form, blueprintContext.getRecordLinkId());
			if (bpJob.hasActiveJob() == false) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"recordNtInBlueprint", "recordNtInBlueprint", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}
			if (bpJob.getActiveBlueprint().equals(blueprintContext.getBlueprintId()) == false) {
				ExecutionException ex = ExecutionException.getInstance(134,
						"recordNtInBlueprint", "recordNtInBlueprint", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// As in changeStage, previous_stage is taken before the transition runs.
			Map<String, Object> returnMap = new HashMap<String, Object>();

			// Fill the return details
			returnMap.put("previous_stage",
					blueprint.getStageMetaFromPicklist(bpJob.getCurrentOptionId()).getStageName());

			// Execute the transition
			ManualTransition.getInstance().executeTransitionAsDelugeTask(blueprintContext);

			// Re-fill again to get the details with current stage
			returnMap.put("current_stage", blueprint.getStageMetaFromPicklist(bpJob.getCurrentOptionId()).getStageName());
			// current_stage above is read again from the same job object after the transition, not
			// from a target id, since the transition decides the stage.
			returnMap.put("transition_name", blueprint.getTransitionMeta(((Long) blueprintContext.getTransitionId())).getLinkName());
			returnMap.put("record_id", blueprintContext.getRecordLinkId());

			// The transition can mark the resultant as failed without throwing; the map is still
			// returned, with the earlier exception set as the root of a transition error.
			if (blueprintContext.getResultant().isFailure()) {
				ExecutionException ex1 = ExecutionException.getInstance(134,
						"unableToPerformBPTransition", "unableToPerformBPTransition", blueprintContext.getLineno());
				ex1.setRootExcep(blueprintContext.getResultant().getExecException());
				blueprintContext.getResultant().setExecException(ex1);
				blueprintContext.getResultant().fileError(ex1);
			}

			return returnMap;
		} catch (ExecutionException ex) {
			// If any execute exception occurs
			LOGGER.log(Level.SEVERE, "Execute transition failed for the transition : {0} for the record : {1} ",
					new Object[] { blueprintContext.getTransitionId().toString(),
							blueprintContext.getRecordLinkId().toString() });
			// Both handlers log the transition id and record id first, then the exception with its
			// stack trace.
			LOGGER.log(Level.SEVERE, "Exception in execute transition failure", ex);
			ExecutionException ex1 = ExecutionException.getInstance(134,
					"unableToPerformBPTransition", "unableToPerformBPTransition", blueprintContext.getLineno());
			// As in changeStage, the caught error stays the filed one and the generic transition
			// error becomes its root.
			ex.setRootExcep(ex1);
			blueprintContext.getResultant().setExecException(ex);
			blueprintContext.getResultant().fileError(ex);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Execute transition failed for the transition : {0} for the record : {1} ",
					new Object[] { blueprintContext.getTransitionId().toString(),
							blueprintContext.getRecordLinkId().toString() });
			LOGGER.log(Level.SEVERE, "Exception in execute transition failure", ex);
			// Other exceptions, such as the invalid transition name error, become the cause of a
			// new transition error.
			ExecutionException ex1 = ExecutionException.getInstance(134,
					"unableToPerformBPTransition", "unableToPerformBPTransition", blueprintContext.getLineno(), ex);
			blueprintContext.getResultant().setExecException(ex1);
			blueprintContext.getResultant().fileError(ex1);
		}
		// Only the exception handlers fall through to here, so the caller gets null with the error
		// on the resultant.
		return null;
	}
}
