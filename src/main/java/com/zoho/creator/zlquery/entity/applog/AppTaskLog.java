/*
 * Extends AppLog with the task fields of one record. The constructor passes the identifying values
 * (access-log id, sequence number, record type, timestamp) to AppLog, and every other field is
 * filled through setters afterwards. Getters return the stored references unchanged, so the
 * details JSONObject is the caller's own object and later edits to it show up in the record.
 */
package com.zoho.creator.zlquery.entity.applog;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Task record (debug output, external calls, mails) of a script run: app, component, workflow,
 * service and error code of the task. All stay null until set.
 */
public class AppTaskLog extends AppLog {

	private Long appId;
	private Long componentId;
	private Long workflowId;
	/**
	 * This is a boxed Integer, so an unset workflow type reads as null rather than 0.
	 */
	private Integer workflowType;
	private String serviceName;
	/**
	 * This is held as a String here, unlike AccessLog, whose error code is an int.
	 */
	private String errorCode;
	private JSONObject details;

	public AppTaskLog(UUID accessLogId, Integer seqNo, AppLog.RecordType recordType, Long timestamp) {
		super(accessLogId, seqNo, recordType, timestamp);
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

	public Long getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}

	public Integer getWorkflowType() {
		return workflowType;
	}

	public void setWorkflowType(Integer workflowType) {
		this.workflowType = workflowType;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public JSONObject getDetails() {
		return details;
	}

	public void setDetails(JSONObject details) {
		this.details = details;
	}
}
