// Stand-in for the script/workflow engine: Task (plain replacement written from its callers).
package com.adventnet.taskengine;


public interface Task {
	default void executeTask(TaskContext paramTaskContext) throws TaskExecutionException {
		throw new UnsupportedOperationException("executeTask is not provided by the stand-in engine");
	}

	default void stopTask() throws TaskExecutionException {
		throw new UnsupportedOperationException("stopTask is not provided by the stand-in engine");
	}
}
