/*
 * Holds the fields shared by every log level: app, category, type, details, status, message, debug
 * info and login user. The enum and JSON fields each have a string getter that returns null while
 * the field is unset. Otherwise it returns the stored string code or JSON text, so writers can
 * store them as plain strings. Subclasses add component and element ids.
 */
package com.adventnet.appcreator.applogs;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppLogs {
    private Long appId = null;
    private AppLogsEnums.LogCategory logCategory = null;
    private AppLogsEnums.LogType logType = null;
    private JSONObject logDetails = null;
    private AppLogsEnums.Status status = null;
    private String logMessage = null;
    /**
     * Starts as an empty string rather than null, unlike the other fields.
     */
    private String debugInfo = "";
    private Long loginUserId = null;
    private static final Logger LOGGER = Logger.getLogger(AppLogs.class.getName());

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public AppLogsEnums.LogCategory getLogCategory() {
        return logCategory;
    }

    public void setLogCategory(AppLogsEnums.LogCategory logCategory) {
        this.logCategory = logCategory;
    }

    /*
     * Method to get the corresponding String Value
     */
    public String getLogCategoryString() {
        // Returns the code, e.g. "user" for USER, or null when no category is set.
        return logCategory == null ? null : logCategory.getStringValue();
    }

    public AppLogsEnums.LogType getLogType() {
        return logType;
    }

    public void setLogType(AppLogsEnums.LogType logType) {
        this.logType = logType;
    }

    /*
     * Method to get the corresponding String Value
     */
    public String getLogTypeString() {
        return logType == null ? null : logType.getStringValue();
    }

    public JSONObject getLogDetails() {
        return logDetails;
    }

    public void setLogDetails(JSONObject logDetails) {
        this.logDetails = logDetails;
    }

    /*
     * Method to get the corresponding String Value
     */
    public String getLogDetailsString() {
        return logDetails == null ? null : logDetails.toString();
    }

    public AppLogsEnums.Status getStatus() {
        return status;
    }

    public void setStatus(AppLogsEnums.Status status) {
        this.status = status;
    }

    /*
     * Method to get the corresponding String Value
     */
    public String getStatusString() {
        // Returns "success" or "failure", or null while the status is unset.
        return status == null ? null : status.getStringValue();
    }

    public String getLogMessage() {
        return logMessage;
    }

    public void setLogMessage(String logMessage) {
    	// A message over 10000 characters only triggers a severe log of its length; the full
    	// message is still stored, not cut.
    	if(logMessage != null && logMessage.length() > 10000) {
    		LOGGER.log(Level.SEVERE, "Log Message Size stat ::: {0}", logMessage.length());
		}
        this.logMessage = logMessage;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    public Long getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(Long loginUserId) {
        this.loginUserId = loginUserId;
    }
}
