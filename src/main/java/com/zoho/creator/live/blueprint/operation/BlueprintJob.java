/*
 * Declares the operations on a record's blueprint job, such as creating, updating and exiting it,
 * moving between stages and reading its blueprint, stage and transition state, behind one
 * interface with a static factory.
 */
package com.zoho.creator.live.blueprint.operation;

import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

public interface BlueprintJob 
{
	
	/**
	 * Builds a new BlueprintJobImpl for the given form and record link id on every call, so
	 * callers never share job instances through this factory.
	 */
	static BlueprintJob getInstance(ZCForm form, Long recordLinkId) throws Exception
	{
		return new BlueprintJobImpl(form, recordLinkId);
	}
	
	public void createJob(Long blueprintID) throws Exception;
	public void updateJob() throws Exception;
	public void exitJob(Long transitionID, Long stageID) throws Exception;

	public void switchStage(BlueprintContext context, boolean isConsiderAsCompleted) throws Exception;
	public void changeStage(BlueprintContext context) throws Exception;

	public List<Long> getActiveTransitions() throws Exception;
	public List<Long> getCompletedBlueprints();
	public List<Long> getExecutedTransitions();
	
	public boolean hasActiveJob();
	public Long getActiveBlueprint();
	public ZCBlueprint getCurrentBlueprint() throws Exception;
	public Long getRecordLinkID();
	
	public Long getCurrentOptionId();
	public List<Long> getCurrentTransitions() throws Exception;
	public Long getJobId();

	public ZCForm getMainForm();
}
