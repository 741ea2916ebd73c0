/*
 * Hands one asynchronous task's result to a waiting thread. Each listener registers itself under a
 * random id in a shared map, and taskFinished stores the result and then wakes every thread
 * waiting on the listener's monitor.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.async.listener;

import com.zoho.creator.dmo.unittest.backuprestore.common.async.result.TaskResult;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.UUID;

public class TaskListener {
	
	private TaskResult taskResult;
	private String listenerId;

	public TaskListener(){
		listenerId = UUID.randomUUID().toString();
		BRTestConstants.listenerMap.put(this.listenerId, this);
	}

	public void setTaskResult(TaskResult taskResult) {
		this.taskResult = taskResult;
	}
	
	public void taskFinished(TaskResult taskResult){
		// The result is stored before notifyAll, so a woken waiter can read it through
		// getTaskResult.
		this.taskResult = taskResult;
		synchronized (this) {
			notifyAll();
		}
	}
	
	public TaskResult getTaskResult(){
		return taskResult;
	}
	
	public String getListenerId(){
		return listenerId;
	}
	
}
