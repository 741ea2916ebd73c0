// Stand-in for the script/workflow engine: TaskExecutionException (plain replacement written from its callers).
package com.adventnet.taskengine;


public class TaskExecutionException extends Exception {
	public TaskExecutionException() {
		super();
	}

	public TaskExecutionException(String message) {
		super(message);
	}

	public TaskExecutionException(String message, Throwable cause) {
		super(message, cause);
	}

	public TaskExecutionException(Throwable cause) {
		super(cause);
	}
}
