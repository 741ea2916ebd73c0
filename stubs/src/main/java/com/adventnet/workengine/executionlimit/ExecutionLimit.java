// Stand-in for the script/workflow engine: ExecutionLimit (plain replacement written from its callers).
package com.adventnet.workengine.executionlimit;

import com.zoho.deluge.limitation.UserExecutionDetails;

public class ExecutionLimit {
	private Object[] ctorArgs;

	public boolean checkAndIncrementTaskLimit(UserExecutionDetails details, com.adventnet.workengine.util.WorkEngineUtil.ResettingLimit limit) {
		throw new UnsupportedOperationException("checkAndIncrementTaskLimit needs the usage store, which is not part of the stand-in");
	}

	public TaskDetails getTaskDetails(UserExecutionDetails details, com.adventnet.workengine.util.WorkEngineUtil.ResettingLimit limit) {
		throw new UnsupportedOperationException("getTaskDetails needs the usage store, which is not part of the stand-in");
	}

	public TaskDetails getTaskDetails(UserExecutionDetails details, int limitID) {
		throw new UnsupportedOperationException("getTaskDetails needs the usage store, which is not part of the stand-in");
	}

	public boolean checkAndIncrementTaskLimit(UserExecutionDetails details, int limitID) {
		throw new UnsupportedOperationException("checkAndIncrementTaskLimit needs the usage store, which is not part of the stand-in");
	}

	public boolean checkAndIncrementTaskLimit(UserExecutionDetails details, int limitID, int count) {
		throw new UnsupportedOperationException("checkAndIncrementTaskLimit needs the usage store, which is not part of the stand-in");
	}

	public ExecutionLimit() throws com.adventnet.persistence.DataAccessException {
	}

	public ExecutionLimit(Integer a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public Object persistTaskExecLimit() {
		throw new UnsupportedOperationException("persistTaskExecLimit is not provided by the stand-in engine");
	}

	public int getMaximumWorkflowAllowed(Object a0) {
		throw new UnsupportedOperationException("getMaximumWorkflowAllowed is not provided by the stand-in engine");
	}
}
