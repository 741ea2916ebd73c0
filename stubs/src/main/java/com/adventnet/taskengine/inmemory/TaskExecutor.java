// Stand-in for the script/workflow engine: TaskExecutor (plain replacement written from its callers).
package com.adventnet.taskengine.inmemory;


public class TaskExecutor {
	public static Object executeAction(Object a0, Object a1) {
		throw new UnsupportedOperationException("executeAction is not provided by the stand-in engine");
	}

	public static void getExecutor(String a0) {
		throw new UnsupportedOperationException("getExecutor is not provided by the stand-in engine");
	}
}
