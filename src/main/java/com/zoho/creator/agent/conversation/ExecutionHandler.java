package com.zoho.creator.agent.conversation;

import com.zoho.creator.agent.conversation.pojo.AgentExecutionStep;

import java.util.List;

/**
 * Instances come from ConversationHandlerImpl.getExecutionHandler, which binds one conversation id
 * and one execution id. Every method here acts on that single execution's steps.
 */
public interface ExecutionHandler
{
	/**
	 * Adds an execution step.
	 * @param step The step to add
	 * @throws Exception if an error occurs
	 */
	void addStep(AgentExecutionStep step) throws Exception;
	
	/**
	 * Fetches steps for this execution.
	 * 
	 * @return List of execution steps
	 * @throws Exception if an error occurs
	 */
	List<AgentExecutionStep> fetchSteps() throws Exception;
	
	/**
	 * Fetches a step by ID.
	 * @param stepId The step ID
	 * @return The step or null if not found
	 * @throws Exception if an error occurs
	 */
	AgentExecutionStep fetchStep(long stepId) throws Exception;
	
	/**
	 * Updates an execution step.
	 * @param step The step to update
	 * @throws Exception if an error occurs
	 */
	void updateStep(AgentExecutionStep step) throws Exception;
	
	/**
	 * Deletes a step by ID.
	 * @param stepId The step ID
	 * @throws Exception if an error occurs
	 */
	void deleteStep(long stepId) throws Exception;
	
	/**
	 * Deletes the steps of this execution.
	 * 
	 * @throws Exception if an error occurs
	 */
	void deleteSteps() throws Exception;
}
