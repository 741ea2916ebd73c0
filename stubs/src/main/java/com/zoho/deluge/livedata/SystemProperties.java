// Stand-in for the script/workflow engine: SystemProperties (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import com.zoho.deluge.limitation.UserExecutionDetails;

public interface SystemProperties {
	default Long getAdminZuID() {
		throw new UnsupportedOperationException("getAdminZuID is not provided by the stand-in engine");
	}

	default String getLoginName() {
		throw new UnsupportedOperationException("getLoginName is not provided by the stand-in engine");
	}

	default String getIPAddress() {
		throw new UnsupportedOperationException("getIPAddress is not provided by the stand-in engine");
	}

	default Long getAdminZUID() {
		throw new UnsupportedOperationException("getAdminZUID is not provided by the stand-in engine");
	}

	default String getAdminName() {
		throw new UnsupportedOperationException("getAdminName is not provided by the stand-in engine");
	}

	default Long getLoginZUID() {
		throw new UnsupportedOperationException("getLoginZUID is not provided by the stand-in engine");
	}

	default String getLoginMailID() {
		throw new UnsupportedOperationException("getLoginMailID is not provided by the stand-in engine");
	}

	default String getAdminMailID() {
		throw new UnsupportedOperationException("getAdminMailID is not provided by the stand-in engine");
	}

	default String getSystemVariableValue(String variableName, String subVariableName) throws Exception {
		throw new UnsupportedOperationException("getSystemVariableValue is not provided by the stand-in engine");
	}

	default boolean isClientBasedAction() {
		throw new UnsupportedOperationException("isClientBasedAction is not provided by the stand-in engine");
	}

	default UserExecutionDetails getUserExecutionDetails() {
		throw new UnsupportedOperationException("getUserExecutionDetails is not provided by the stand-in engine");
	}

	default int getActionType() {
		throw new UnsupportedOperationException("getActionType is not provided by the stand-in engine");
	}

	default boolean isValidationBasedAction() {
		throw new UnsupportedOperationException("isValidationBasedAction is not provided by the stand-in engine");
	}

	default String getLanguage() {
		throw new UnsupportedOperationException("getLanguage is not provided by the stand-in engine");
	}

	default int getMaxWorkflowStatementLimit() {
		throw new UnsupportedOperationException("getMaxWorkflowStatementLimit is not provided by the stand-in engine");
	}

	default boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement, Long formID) {
		throw new UnsupportedOperationException("checkAndUpdateTaskLimit is not provided by the stand-in engine");
	}

	default String getAppName() {
		throw new UnsupportedOperationException("getAppName is not provided by the stand-in engine");
	}

	default String getAppURI() {
		throw new UnsupportedOperationException("getAppURI is not provided by the stand-in engine");
	}
}
