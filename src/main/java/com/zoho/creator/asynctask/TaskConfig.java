/*
 * Pairs an async task with the tasks it depends on.
 */
package com.zoho.creator.asynctask;

import com.zoho.creator.asynctask.AsyncTaskExecutor.Task;

import java.util.Collections;
import java.util.List;

class TaskConfig {

	private Task task;
	private List<Task> dependsOn;

	public TaskConfig(Task task) {
		this.task = task;
		// The single-task form stores an empty immutable list as the dependencies.
		this.dependsOn = Collections.emptyList();
	}

	public TaskConfig(Task task, List<Task> dependsOn) {
		this.task = task;
		this.dependsOn = dependsOn;
	}

	protected Task getTask() {
		return task;
	}

	protected List<Task> getDependsOn() {
		return dependsOn;
	}

}
