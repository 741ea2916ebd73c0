package com.zoho.creator.live.blueprint.operation;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

/**
 * One record's blueprint job, covering its current stage, option, active transitions and history.
 * It also covers the history of blueprints it ran through before.
 */
public interface BlueprintJob {
	
	/**
	 * Creates a job for an initial stage of a blueprint based on blueprint id passed.
	 * @param blueprintId
	 * @throws Exception
	 */
	public void createJob(Long blueprintId) throws Exception;
	

	/**
	 * Updates a job record based on the stages executed.
	 * @throws Exception
	 */
	public void updateJob() throws Exception;

	
	/**
	 * Exits a job based on blueprint id and a transition id.
	 * @param blueprintId
	 * @param exitTransId
	 * @throws Exception
	 */
	public void exitJob(Long blueprintId , Long exitTransId) throws Exception;


	/**
	 * Switches to next stage of a blueprint based on blueprint context details provided.
	 * @param blueprintContext
	 * @throws Exception
	 */
	public void switchStage(BlueprintContext blueprintContext) throws Exception;
	
	
	/**
	 * Returns the active transitions of job
	 * @throws Exception
	 */
	public List<Long> getActiveTransitions() throws Exception;
	
	
	/**
	 * Returns the ID of last executed blueprint of the job
	 */
	public Long getLastExecutedBlueprint();

	
	/**
	 * Returns the Ids of completed blueprints of the job
	 */
	public List<Long> getCompletedBlueprints();

	
	/**
	 * Returns the Ids of executed transitions of the job
	 */
	public List<Long> getExecutedTransitions();
	
	
	/**
	 * Returns true if it has active blueprint
	 */
	public boolean hasActiveJob();
	
	
	/**
	 * Returns the blueprint Id of a specific blueprint that is active.
	 */
	public Long getActiveBlueprint();


	/**
	 * Returns the record id of the blueprint record which is linked to the job.
	 */
	public Long getRecordLinkID();
	
	
	/**
	 * Returns the option Id of the job
	 */
	public Long getCurrentOptionId();

	
	/**
	 * Returns the current transitions state of the job
	 * @throws Exception
	 */
	public List<Long> getCurrentTransitions() throws Exception;


	/**
	 * Returns the job Id of the job based on the blueprint record
	 */
	public Long getJobId();


	/**
	 * Returns the main blueprint's form of which the job belongs to
	 */
	public ZCForm getMainForm();
	
}
