/*
 * When a ThreadPoolExecutor rejects a task, logs the task's class and then runs the task directly
 * on the thread that submitted it, so the task is not dropped.
 */
package com.zoho.creator.asynctask;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RejectedAsyncTasksHandler implements RejectedExecutionHandler
{
	private static Logger out=Logger.getLogger(RejectedAsyncTasksHandler.class.getName());
	
	public void rejectedExecution(Runnable task, ThreadPoolExecutor executor)
	{
		out.log(Level.SEVERE,"Executing "+task.getClass().getName()+"through RejectedAsyncTasksHandler");
		task.run();
	}
}
