/*
 * Provides two script-callable operations that move one record through a blueprint: a direct
 * change to a target stage, and a run of a manual transition. Both methods pass the same sequence
 * of gates on the context's shared resultant: a depth limit, a statement-count limit, whether the
 * form has a blueprint, whether the blueprint is enabled, and whether the record has an active job
 * in that blueprint. Only then do they record the previous stage name, perform the move and return
 * a map of stage names and the record id. Failures are caught, recorded on the resultant as
 * execution errors, and end in a null result.
 */
package com.zoho.creator.live.blueprint.execution;

import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.live.blueprint.operation.BlueprintJob;
import com.zoho.creator.live.blueprint.operation.ManualTransition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.error.ExecutionException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless apart from its two fields; getInstance builds a new object for each context, so
 * nothing is carried between contexts.
 */
public class BlueprintDelugeTask {

	/**
	 * Supplies the form, blueprint, record, target stage or transition ids, the script line number
	 * for errors, and the resultant that holds the shared counters and the error state.
	 */
	BlueprintContext blueprintContext;
	/**
	 * Loaded again by each public call from the context's blueprint id, so it holds whichever
	 * blueprint the last call used.
	 */
	ZCBlueprint blueprint;

	private BlueprintDelugeTask(BlueprintContext context) {
		blueprintContext = context;	
	}

	private static final Logger LOGGER = Logger.getLogger(BlueprintDelugeTask.class.getName());

	/**
	 * Returns a fresh instance each time; instances are not cached or reused.
	 */
	public static BlueprintDelugeTask getInstance(BlueprintContext context) {
		return new BlueprintDelugeTask(context);
	}

	/*DELUGE FUNCTION*/
	public Map<String, Object> changeStage() throws Exception {

		try {

			// This method only reads the depth counter and never changes it. A depth of 1 passes
			// and a depth of 2 fails, with the function name passed as the message argument.
			if (blueprintContext.getResultant().getBlueprintFuncDepthCount()>= 2) {
				ExecutionException ex = ExecutionException.getInstance(134, "blueprintRecursiveLimit", "blueprintRecursiveLimit", new String[]{"changeStage"}, blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// The count is raised before the later checks run, so a call that fails further down
			// still uses up one slot. Starting from 0, counts 0 through 50 pass, which allows 51
			// calls; the next call sees 51 and is rejected.
			if (blueprintContext.getResultant().getBlueprintFunctionStatementCount() > 50) {
				ExecutionException ex = ExecutionException.getInstance(134, "blueprintTaskLimit", "blueprintTaskLimit", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			} else {
				blueprintContext.getResultant().setBlueprintFunctionStatementCount(blueprintContext.getResultant().getBlueprintFunctionStatementCount()+1);
			}

			// Every check below reports through setExecException and fileError on the shared
			// resultant, and a failed check then returns null without changing the stage.
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(blueprintContext.getFormId());

			if (!form.getFormBlueprintDetails().hasBlueprint()) {
				ExecutionException ex = ExecutionException.getInstance(134, "blueprintTaskError", "blueprintTaskError", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// The blueprint comes from the context's id, not from the form, so the next checks
			// confirm it is enabled and contains the target stage.
			blueprint = ZCBlueprint.getInstance(blueprintContext.getBlueprintId());

			// A status of Boolean.FALSE rejects the call; any other value lets it continue.
			if (blueprint.getStatus().equals(Boolean.FALSE)) {
				ExecutionException ex = ExecutionException.getInstance(134, "blueprintTaskError", "blueprintTaskError", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			} else if (!blueprint.getBlueprintMeta().isStagePresent(blueprintContext.getTargetStageId())) {
				ExecutionException ex = ExecutionException.getInstance(134, "invalidBlueprintStage", "invalidBlueprintStage", new String[]{blueprintContext.getTargetStageId().toString(),blueprint.getLinkName()}, blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// Looks up the job that ties this record to the form's blueprint machinery.
			BlueprintJob bpJob = BlueprintJob.getInstance(form, blueprintContext.getRecordLinkId());

			if (!bpJob.hasActiveJob()) {
				ExecutionException ex = ExecutionException.getInstance(134, "recordNtInBlueprint", "recordNtInBlueprint", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// A record whose active job belongs to another blueprint gets the same error key as a
			// record with no job.
			if (!bpJob.getActiveBlueprint().equals(blueprintContext.getBlueprintId())) {
				ExecutionException ex = ExecutionException.getInstance(134, "recordNtInBlueprint", "recordNtInBlueprint", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			Map<String, Object> returnMap = new HashMap<String, Object>();
			// Read from the job before the move, so it names the stage the record is leaving.
			returnMap.put("previous_stage", blueprint.getStageMetaFromPicklist(bpJob.getCurrentOptionId()).getStageName());

			// The job performs the actual stage change, using the target stage id carried by the
			// context.
			bpJob.changeStage(blueprintContext);

			// Derived from the context's target stage id rather than by reading the job again.
			returnMap.put("current_stage", blueprint.getStageMeta(blueprintContext.getTargetStageId()).getStageName());
			returnMap.put("record_id", blueprintContext.getRecordLinkId());
			return returnMap;
		} catch (ExecutionException ex) {
			// The caught error is filed, and the generic failure error is attached to it as its
			// root exception.
			ExecutionException ex1 = ExecutionException.getInstance(134, "unableToChangeBPStage", "unableToChangeBPStage", blueprintContext.getLineno());
			ex.setRootExcep(ex1);
			blueprintContext.getResultant().setExecException(ex);
			blueprintContext.getResultant().fileError(ex);
		} catch (Exception ex) {
			// Non-execution failures are logged with their stack trace and replaced by the generic
			// error, so the resultant never sees the original.
			LOGGER.log(Level.SEVERE, "Exception in change stage failure", ex);
			ExecutionException ex1 = ExecutionException.getInstance(134, "unableToChangeBPStage", "unableToChangeBPStage", blueprintContext.getLineno());
			blueprintContext.getResultant().setExecException(ex1);
			blueprintContext.getResultant().fileError(ex1);
		}
		// Reached only after one of the catch blocks has recorded an error.
		return null;
	}

	/*DELUGE FUNCTION*/
	public Map<String, Object> executeTransition() throws Exception {

		try {

			if (blueprintContext.getResultant().getBlueprintFuncDepthCount()>= 2) {
				// Uses the same depth gate as changeStage, but names this function in the message.
				ExecutionException ex = ExecutionException.getInstance(134, "blueprintRecursiveLimit", "blueprintRecursiveLimit", new String[]{"executeTransition"}, blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			// Shares one counter with changeStage, so calls to both functions draw from the same
			// 51-call budget.
			if (blueprintContext.getResultant().getBlueprintFunctionStatementCount() > 50)    {
				ExecutionException ex = ExecutionException.getInstance(134, "blueprintTaskLimit", "blueprintTaskLimit", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			} else {
				blueprintContext.getResultant().setBlueprintFunctionStatementCount(blueprintContext.getResultant().getBlueprintFunctionStatementCount()+1);
			}

			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(blueprintContext.getFormId());
			if (!form.getFormBlueprintDetails().hasBlueprint()) {
				ExecutionException ex = ExecutionException.getInstance(134, "blueprintTaskError", "blueprintTaskError", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			blueprint = ZCBlueprint.getInstance(blueprintContext.getBlueprintId());

			// Unlike changeStage, there is no stage-presence check here; the transition id in the
			// context decides the move.
			if (blueprint.getStatus().equals(Boolean.FALSE)) {
				ExecutionException ex = ExecutionException.getInstance(134, "blueprintTaskError", "blueprintTaskError", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			BlueprintJob bpJob = BlueprintJob.getInstance(form, blueprintContext.getRecordLinkId());
			if (!bpJob.hasActiveJob()) {
				ExecutionException ex = ExecutionException.getInstance(134, "recordNtInBlueprint", "recordNtInBlueprint", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			if (!bpJob.getActiveBlueprint().equals(blueprintContext.getBlueprintId())) {
				ExecutionException ex = ExecutionException.getInstance(134, "recordNtInBlueprint", "recordNtInBlueprint", blueprintContext.getLineno());
				blueprintContext.getResultant().setExecException(ex);
				blueprintContext.getResultant().fileError(ex);
				return null;
			}

			Map<String, Object> returnMap = new HashMap<String, Object>();
			returnMap.put("previous_stage", blueprint.getStageMetaFromPicklist(bpJob.getCurrentOptionId()).getStageName());

			// The transition can report failure on the resultant instead of throwing, which the
			// check below handles.
			ManualTransition.getInstance().executeTransitionAsDelugeTask(blueprintContext);

			// Read again from the same job object after the transition has run, unlike
			// changeStage, which uses the target id.
			returnMap.put("current_stage", blueprint.getStageMetaFromPicklist(bpJob.getCurrentOptionId()).getStageName());
			// Reports the transition's link name, looked up from the context's transition id.
			returnMap.put("transition_name", blueprint.getTransitionMeta(blueprintContext.getTransitionId()).getLinkName());
			returnMap.put("record_id", blueprintContext.getRecordLinkId());

			// On a reported failure the map is still returned, but the resultant's error is
			// wrapped in a transition-failure error whose root is the earlier one.
			if (blueprintContext.getResultant().isFailure()) {
				ExecutionException ex1 = ExecutionException.getInstance(134, "unableToPerformBPTransition", "unableToPerformBPTransition", blueprintContext.getLineno());
				ex1.setRootExcep(blueprintContext.getResultant().getExecException());
				blueprintContext.getResultant().setExecException(ex1);
				blueprintContext.getResultant().fileError(ex1);
			}
			return returnMap;
		} catch (ExecutionException ex) {
			// Logs the transition and record ids before the generic error is attached as root and
			// the caught error is filed.
			LOGGER.log(Level.SEVERE, "Execute transition failed for the transition : {0} for the record : {1} ",new Object[]{blueprintContext.getTransitionId().toString(),blueprintContext.getRecordLinkId().toString()});
			LOGGER.log(Level.SEVERE, "Exception in execute transition failure", ex);
			ExecutionException ex1 = ExecutionException.getInstance(134, "unableToPerformBPTransition", "unableToPerformBPTransition", blueprintContext.getLineno());
			ex.setRootExcep(ex1);
			blueprintContext.getResultant().setExecException(ex);
			blueprintContext.getResultant().fileError(ex);
		} catch (Exception ex) {
			// Same logging as above, but here the original exception is replaced by the generic
			// error.
			LOGGER.log(Level.SEVERE, "Execute transition failed for the transition : {0} for the record : {1} ",new Object[]{blueprintContext.getTransitionId().toString(),blueprintContext.getRecordLinkId().toString()});
			LOGGER.log(Level.SEVERE, "Exception in execute transition failure", ex);
			ExecutionException ex1 = ExecutionException.getInstance(134, "unableToPerformBPTransition", "unableToPerformBPTransition", blueprintContext.getLineno());
			blueprintContext.getResultant().setExecException(ex1);
			blueprintContext.getResultant().fileError(ex1);
		}
		return null;
	}
}
