/*
 * Abstract holder of per-task-type counters that extends the workengine TaskDetails; subclasses
 * decide how limits are checked, incremented and persisted, while this class keeps the counts and
 * reports the effective maximum.
 */
package com.zoho.creator.executionlimit;

public abstract class TaskDetails extends com.adventnet.workengine.executionlimit.TaskDetails {

	protected Integer maxLimit = Integer.valueOf(0);
	protected Integer curCount = Integer.valueOf(0);
	protected Integer ovrCount = Integer.valueOf(0);
	protected Integer curOvrCount = Integer.valueOf(0);
	protected Integer instanceCount = Integer.valueOf(0);
	protected Integer notificationStatus = Integer.valueOf(0);
	protected int taskType;
	protected Integer maxCountOfTheDay = null;

	public void setMaxCountForTheDay(Integer count) {
		maxCountOfTheDay = count;
	}

	public Integer getMaxCount() {
		// The day's maximum replaces maxLimit only when it is set and larger: with maxLimit 100, a
		// day maximum of 150 gives 150, while 80 or null gives 100.
		return maxCountOfTheDay != null && maxCountOfTheDay > maxLimit ? maxCountOfTheDay : maxLimit;
	}

	public Integer getCurCount() {
		return curCount;
	}

	public Integer getOvrCount() {
		return ovrCount;
	}

	public Integer getInstanceCount() {
		return instanceCount;
	}

	public void incrementOvrCount(Integer count) {
		this.ovrCount = this.ovrCount + count;
	}

	public void incrementInstanceCount(Integer count) {
		this.instanceCount = this.instanceCount + count;
	}

	public abstract void incrementLimit();

	public abstract boolean  checkAndIncrementTaskLimit();
	
	public abstract boolean  checkAndIncrementTaskLimit(Integer instanceLimit);

	public abstract void persistData();
	
}
