// Stand-in for the script/workflow engine: DefaultTaskEngineService (plain replacement written from its callers).
package com.adventnet.taskengine.internal;


public class DefaultTaskEngineService {
	public static final RefreshController refreshController = new RefreshController();
}
