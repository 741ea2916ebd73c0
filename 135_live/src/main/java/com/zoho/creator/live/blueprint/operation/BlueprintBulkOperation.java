package com.zoho.creator.live.blueprint.operation;

import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

/**
 * Bulk job operations for one blueprint or one form. The factory chosen decides which state the
 * implementation holds, and so which methods have what they read.
 */
public interface BlueprintBulkOperation {

	/**
	 * Creates instance of BlueprintBulkOperation with associated blueprint
	 * @param blueprint
	 * @throws Exception
	 */
	public static BlueprintBulkOperation getInstance(ZCBlueprint blueprint) throws Exception{
		// The implementation keeps the blueprint and caches its id. Methods that query by
		// blueprint id need this factory.
		BlueprintBulkOperation blueprintBulkOperation = new BlueprintBulkOperationImpl(blueprint);
		return blueprintBulkOperation;
	}
	
	
	/**
	 * Creates instance of BlueprintBulkOperation with associated form
	 * @param form
	 * @throws Exception
	 */
	public static BlueprintBulkOperation getInstance(ZCForm form) throws Exception{
		// A form-backed instance holds no blueprint. Only dropJobs and dropAllJobs(Long) work from
		// the form alone.
		BlueprintBulkOperation blueprintBulkOperation = new BlueprintBulkOperationImpl(form);
		return blueprintBulkOperation;
	}
	

	/**
	 * Creates jobs each representing a blueprint instance in job form for every record Ids
	 * @param recordIds
	 * @throws Exception
	 */
	public void createJobs(List<Long> recordIds) throws Exception;

	
	/**
	 * Suspends all the active jobs in the blueprint
	 * @throws Exception
	 */
	public void suspendAllJobs() throws Exception;


	/**
	 * Exits the jobs returned based on stage id provided
	 * @param stageId
	 * @throws Exception
	 */
	public void exitJobs(Long stageId) throws Exception;
	
	
	/**
	 * Exits the jobs returned based on list of stage ids provided
	 * @param stageIds
	 * @throws Exception
	 */
	public void exitJobs(List<Long> stageIds) throws Exception;


	/**
	 * Suspends the active jobs based on StageOptionIds or suspend all jobs when stageOptionIds are null
	 * @throws Exception
	 */
	public void suspendJobs(List<Long> stageOptionIds) throws Exception;


	/**
	 * Deletes all the job records
	 * @throws Exception
	 */
	public void dropAllJobs() throws Exception;


	/**	
	 * Deletes the jobs of the deleted blueprint
	 * @param deletedBlueprintId
	 * @throws Exception
	 */
	public void dropAllJobs(Long deletedBlueprintId) throws Exception;


	/**
	 * Deletes the jobs of the passed recordIds
	 * @param recordIds
	 * @throws Exception
	 */
	public void dropJobs(List<Long> recordIds) throws Exception;


	/**
	 * Deletes the executed transitions of a job based on group transition id
	 * @param groupTransitionIds
	 * @throws Exception
	 */
	public void dropExecutedTransitions(List<Long> groupTransitionIds) throws Exception;


	/**
	 * Drops transition log based on passed transitionIds
	 * @param transitionIds
	 * @throws Exception
	 */
	public void dropTransitionLogs(List<Long> transitionIds) throws Exception;
	 
	
}
