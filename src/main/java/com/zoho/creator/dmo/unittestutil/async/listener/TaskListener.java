/*
 * Lets a test wait on an async task. Each listener registers itself in BRTestConstants.listenerMap
 * under a random UUID, so a later callback can find it by id and store a TaskResult on it.
 * taskFinished also wakes threads waiting on the listener's monitor; setTaskResult does not.
 */
package com.zoho.creator.dmo.unittestutil.async.listener;

import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittestutil.async.result.TaskResult;

import java.util.UUID;

public class TaskListener {

	private String listenerId;
	
	private TaskResult taskResult;
	
	public TaskListener() {
		listenerId = UUID.randomUUID().toString();
		BRTestConstants.listenerMap.put(listenerId,this);
	}
	
	public void setTaskResult(TaskResult result) {
		this.taskResult = result;
	}
	
	public void taskFinished(TaskResult result) {
		this.taskResult = result;
		synchronized (this) {
			notifyAll();
		}
	}
	public TaskResult getTaskResult() {
		return taskResult;
	}
	
	public String getListenerId() {
		return this.listenerId;
	}
	
}
