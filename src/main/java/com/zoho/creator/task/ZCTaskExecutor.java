/*
 * Adapts the task engine's Task interface to one abstract execute(Object) hook: executeTask passes
 * the TaskContext to it, rethrows TaskExecutionException unchanged and wraps any other Exception
 * in one.
 */
package com.zoho.creator.task;

import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCTaskExecutor implements Task {
	private static final Logger LOGGER = Logger.getLogger(ZCTaskExecutor.class.getName());

	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		LOGGER.log(Level.SEVERE, "[ZC_TASK_EXECUTOR] - Job Execution Started.");
		try {
			execute(taskContext);
		} catch (TaskExecutionException te) {
			throw te;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[ZCSystemTask] - Exception While Executing Task :: ", ex);
			throw new TaskExecutionException(ex);
		}
		// Logged only when execute returns normally; both catch branches leave by throwing.
		LOGGER.log(Level.SEVERE, "[ZC_TASK_EXECUTOR] - Job Execution Finished.");
	}

	public void stopTask() throws TaskExecutionException {
		LOGGER.log(Level.SEVERE, "[ZC_TASK_EXECUTOR] - Stop Task Method called.");
	}
	
	/**
	 * Subclasses receive the raw TaskContext as an Object.
	 */
	public abstract void execute(Object context) throws Exception;
}
