/*
 * Extends AppLog with workflow, application and component identifiers, an invoker id and a details
 * JSON object, all null until set. ComponentType maps the integer codes 1 to 3 to FORM, REPORT and
 * PAGE.
 */
package com.zoho.creator.zlquery.entity.applog;

import java.util.UUID;

import org.json.JSONObject;

public class AppWorkflowLog extends AppLog {
    public enum ComponentType {
        FORM(1),
        REPORT(2),
        PAGE(3);
        
        private final int numValue;
        ComponentType(int numValue) {
            this.numValue = numValue;
        }

        public int getNumValue() {
            return numValue;
        }

        /**
         * fromNumValue(3) returns PAGE; any code outside 1 to 3 throws IllegalArgumentException.
         */
        public static ComponentType fromNumValue(int numValue) {
            for (ComponentType type : ComponentType.values()) {
                if (type.getNumValue() == numValue) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid numValue: " + numValue);
        }
    }

    private Long workflowId;
    private Long appId;
    private Long componentId;
    private String workflowInvokerId;
    private JSONObject details;

    /**
     * seqNo is a primitive int boxed into AppLog's Integer field, so a workflow entry always has a
     * sequence number, unlike the nullable base parameter.
     */
    public AppWorkflowLog(UUID accessLogId, int seqNo, AppLog.RecordType recordType, Long timestamp) {
        super(accessLogId, seqNo, recordType, timestamp);
    }

    public Long getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(Long workflowId) {
        this.workflowId = workflowId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getComponentId() {
        return componentId;
    }

    public void setComponentId(Long componentId) {
        this.componentId = componentId;
    }

    public String getWorkflowInvokerId() {
        return workflowInvokerId;
    }

    public void setWorkflowInvokerId(String workflowInvokerId) {
        this.workflowInvokerId = workflowInvokerId;
    }

    public JSONObject getDetails() {
        return details;
    }

    /**
     * Stores the caller's JSONObject itself, so later edits to it are visible through getDetails.
     */
    public void setDetails(JSONObject details) {
        this.details = details;
    }
}
