// Stand-in for the script/workflow engine: TaskDetails (plain replacement written from its callers).
package com.adventnet.workengine.executionlimit;


public class TaskDetails {
	private Integer curCount;
	private Integer maxCount;
	private Integer ovrCount;

	public Integer getCurCount() {
		return curCount;
	}

	public Integer getOvrCount() {
		return ovrCount;
	}

	public Integer getMaxCount() {
		return maxCount;
	}
}
