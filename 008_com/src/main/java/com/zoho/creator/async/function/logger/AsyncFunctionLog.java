/*
 * Mutable holder for one async function execution record, filled through its setters and passed to
 * AsyncFunctionLogger.logJob. It does no validation or derivation, so every field starts null and
 * each getter returns exactly what its setter last stored. A caller may set any subset of fields
 * in any order before logging, and nothing here enforces that a field was set.
 */
package com.zoho.creator.async.function.logger;

import com.zoho.creator.async.function.util.AsyncFunctionEnums.ExecutionStatus;

public class AsyncFunctionLog {
	/**
	 * Ids are boxed Longs, so an id that was never set reads back as null rather than zero.
	 */
	private Long appId;
	private Long asyncFunctionId;
	private String asyncFunctionTagName;
	private Long recordLinkId;
	private String baseFormName;
	private String baseWorkflowName;
	private String baseWorkflowType;
	private String subComponentName;
	private String fullyQualifiedWorkflowName;
	/**
	 * Lifecycle state of the run; the enum also carries a fixed int code through getIntValue, and
	 * fromIntValue maps a stored code back to a constant.
	 */
	private ExecutionStatus executionStatus;
	private String executionTrace;

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public Long getAsyncFunctionId() {
		return asyncFunctionId;
	}

	public void setAsyncFunctionId(Long asyncFunctionId) {
		this.asyncFunctionId = asyncFunctionId;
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

	public ExecutionStatus getExecutionStatus() {
		return executionStatus;
	}

	public void setExecutionStatus(ExecutionStatus executionStatus) {
		this.executionStatus = executionStatus;
	}

	public String getExecutionTrace() {
		return executionTrace;
	}

	public void setExecutionTrace(String executionTrace) {
		this.executionTrace = executionTrace;
	}
}
