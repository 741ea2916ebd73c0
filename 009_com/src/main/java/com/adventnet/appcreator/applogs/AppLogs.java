/*
 * A plain mutable holder for one log entry, handed to AppLogsApiImpl.write, which reads it through
 * the getters. The write method fills the log id, scope, time and login user itself. The enum and
 * JSON fields also have string-form getters that turn them into the text written to CHAR columns.
 * Nothing here validates input.
 */
package com.adventnet.appcreator.applogs;

import com.adventnet.appcreator.applogs.AppLogsEnums.LogCategory;
import com.adventnet.appcreator.applogs.AppLogsEnums.LogType;
import com.adventnet.appcreator.applogs.AppLogsEnums.Status;

import org.json.JSONObject;

public class AppLogs {

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public LogCategory getLogCategory() {
        return logCategory;
    }

    public void setLogCategory(LogCategory logCategory) {
        this.logCategory = logCategory;
    }

    /**
     * Returns null for a null category instead of throwing, so an entry with no category is
     * written with a null LOG_CATEGORY.
     */
    public String getLogCategoryString() {
        return logCategory == null ? null : logCategory.getStringValue();
    }

    public LogType getLogType() {
        return logType;
    }

    public void setLogType(LogType logType) {
        this.logType = logType;
    }

    public String getLogTypeString() {
        return logType == null ? null : logType.getStringValue();
    }

    public JSONObject getLogDetails() {
        return logDetails;
    }

    public void setLogDetails(JSONObject logDetails) {
        this.logDetails = logDetails;
    }
    /**
     * Serializes the whole details object to one JSON string; the reader parses it back and lifts
     * its keys into each result row.
     */
    public String getLogDetailsString() {
        return logDetails == null ? null : logDetails.toString();
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
    
    public String getStatusString() {
        return status == null ? null : status.getStringValue();
    }
    
    public String getLogMessage() {
        return logMessage;
    }

    public void setLogMessage(String logMessage) {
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

    /**
     * Every field starts null and stays null until its setter is called.
     */
    private Long appId=null;

    private LogCategory logCategory = null;
    
    private LogType logType = null;
    
    private JSONObject logDetails = null;
    
    private Status status = null;

    private String logMessage = null;

    private String debugInfo = null;

    private Long loginUserId = null;
}
