// Stand-in for the script/workflow engine: Task (plain replacement written from its callers).
package com.adventnet.workengine.task;

import com.adventnet.workengine.task.internal.TaskContext;
import java.util.Hashtable;

public interface Task {
	default void executeTask(TaskContext taskContext, Hashtable valueHash) {
		throw new UnsupportedOperationException("executeTask is not provided by the stand-in engine");
	}

	default void stopTask() {
		throw new UnsupportedOperationException("stopTask is not provided by the stand-in engine");
	}
}
