/*
 * Carries one log entry about an async function run: the app and function ids, the tag name, the
 * triggering form and workflow, and the status and trace. AsyncFunctionExecutionHelper.buildLog
 * fills it from a queue payload and hands it to AsyncFunctionLoggerImpl. All fields start null,
 * and each setter simply replaces the stored value.
 */
package com.zoho.creator.async.function.logger;

import com.zoho.creator.async.function.util.AsyncFunctionEnums;

public class AsyncFunctionLog {

    private Long appId;
    private Long functionId;
    private String asyncFunctionTagName;
    /**
     * Copied from the payload's trigger source, which is filled from the trigger meta info's
     * record link id when that is not null.
     */
    private Long recordLinkId;
    private String baseFormName;
    private String baseWorkflowName;
    /**
     * Holds the readable name of the trigger source's type code, mapped through the package
     * component-type enum in buildLog.
     */
    private String baseWorkflowType;
    /**
     * Taken from the trigger source's sub component, which the payload builder fills from the
     * trigger's parent component display name.
     */
    private String subComponentName;
    /**
     * Set only on the helper's FAILED paths, from the function details' workflowName entry; it
     * stays null on every other entry.
     */
    private String fullyQualifiedWorkflowName;
    private AsyncFunctionEnums.ExecutionStatus executionStatus;
    /**
     * buildLog fills this only for NOT_SCHEDULED, FAILED and COMPLETED statuses, so SCHEDULED and
     * STARTED entries keep it null.
     */
    private String executionTrace;
    /**
     * Copied from the payload's execution id, a time-based UUID string made when the payload is
     * built; the SCHEDULED, STARTED and final entries of one run share it.
     */
    private String uniqueExecutionId;

    public Long getAppId() {
        return appId;
    }
    public void setAppId(Long appId) {
        this.appId = appId;
    }
    public Long getFunctionId() {
        return functionId;
    }
    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }
    public String getAsyncFunctionTagName() {
        return asyncFunctionTagName;
    }
    public void setAsyncFunctionTagName(String asyncFunctionTagName) {
        this.asyncFunctionTagName = asyncFunctionTagName;
    }
    public Long getRecordLinkId() {
        return recordLinkId;
    }
    public void setRecordLinkId(Long recordLinkId) {
        this.recordLinkId = recordLinkId;
    }
    public String getBaseFormName() {
        return baseFormName;
    }
    public void setBaseFormName(String baseFormName) {
        this.baseFormName = baseFormName;
    }
    public String getBaseWorkflowName() {
        return baseWorkflowName;
    }
    public void setBaseWorkflowName(String baseWorkflowName) {
        this.baseWorkflowName = baseWorkflowName;
    }
    public String getBaseWorkflowType() {
        return baseWorkflowType;
    }
    public void setBaseWorkflowType(String baseWorkflowType) {
        this.baseWorkflowType = baseWorkflowType;
    }
    public String getSubComponentName() {
        return subComponentName;
    }
    public void setSubComponentName(String subComponentName) {
        this.subComponentName = subComponentName;
    }
    public String getFullyQualifiedWorkflowName() {
        return fullyQualifiedWorkflowName;
    }
    public void setFullyQualifiedWorkflowName(String fullyQualifiedWorkflowName) {
        this.fullyQualifiedWorkflowName = fullyQualifiedWorkflowName;
    }
    public AsyncFunctionEnums.ExecutionStatus getExecutionStatus() {
        return executionStatus;
    }
    public void setExecutionStatus(AsyncFunctionEnums.ExecutionStatus executionStatus) {
        this.executionStatus = executionStatus;
    }
    public String getExecutionTrace() {
        return executionTrace;
    }
    public void setExecutionTrace(String executionTrace) {
        this.executionTrace = executionTrace;
    }
    public String getUniqueExecutionId() {
        return uniqueExecutionId;
    }
    public void setUniqueExecutionId(String uniqueExecutionId) {
        this.uniqueExecutionId = uniqueExecutionId;
    }
}
