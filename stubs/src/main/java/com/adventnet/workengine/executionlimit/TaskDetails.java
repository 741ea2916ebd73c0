// Stand-in for the script/workflow engine: TaskDetails (plain replacement written from its callers).
package com.adventnet.workengine.executionlimit;


public class TaskDetails {
	private Integer curCount;
	private Integer maxCount;
	private Integer ovrCount;

	public TaskDetails() {
	}

	public TaskDetails(Integer curCount, Integer maxCount, Integer ovrCount) {
		this.curCount = curCount;
		this.maxCount = maxCount;
		this.ovrCount = ovrCount;
	}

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
