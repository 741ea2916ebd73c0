// Stand-in for the script/workflow engine: TaskEngineService (plain replacement written from its callers).
package com.adventnet.taskengine.internal;


public class TaskEngineService {
	public static final RefreshController refreshController = new RefreshController();
}
