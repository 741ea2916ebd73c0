// Stand-in for the task engine's refresh controller (plain: the stand-in scheduler keeps no cached task
// configuration, so a refresh only records when it was asked for).
package com.adventnet.taskengine.internal;

public class RefreshController {
	private volatile long lastRefreshTime;

	public void refresh() {
		lastRefreshTime = System.currentTimeMillis();
	}

	/** When refresh was last asked for; 0 if never. */
	public long getLastRefreshTime() {
		return lastRefreshTime;
	}
}
