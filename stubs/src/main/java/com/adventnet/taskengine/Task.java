// Stand-in for the task engine: Task, the program's scheduled work; the Scheduler creates the class and runs it.
package com.adventnet.taskengine;


public interface Task {
	void executeTask(TaskContext paramTaskContext) throws TaskExecutionException;

	void stopTask() throws TaskExecutionException;
}
