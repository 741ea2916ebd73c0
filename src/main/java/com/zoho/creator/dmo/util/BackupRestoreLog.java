/*
 * Log entry for one backup or restore task. Its setters return this, so calls can be chained in
 * one expression. The constructor fixes the task name, and setStatus keeps the status and its
 * numeric code together. The nested RestoreSuccessLogMessage turns an application's id and link
 * name into a JSON string with Gson.
 */
package com.zoho.creator.dmo.util;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.backuprestorelog.constants.RepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupLogStatus;

public class BackupRestoreLog
{
	private Long execTime;
	private Long instanceId;
	private Long appId;
	private String appDispName;
	private String taskName;
	private Long backupId;
	private BackupLogStatus status;
	private Integer statusCode;
	private String message;
	private String errorTrace;
	private RepeatFrequency repeatFrequency;

	/**
	 * Defaults backupId to 0 and message and errorTrace to empty strings, so those fields read as
	 * non-null before any setter runs. taskName has no setter.
	 */
	public BackupRestoreLog(String taskName) {
		this.taskName = taskName;
		this.backupId = 0L;
		this.message = "";
		this.errorTrace = "";
	}

	public Long getExecTime() {
		return this.execTime;
	}

	public BackupRestoreLog setExecTime(Long execTime) {
		this.execTime = execTime;
		return this;
	}

	public Long getInstanceId() {
		return this.instanceId;
	}

	public BackupRestoreLog setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
		return this;
	}

	public String getAppDispName() {
		return this.appDispName;
	}

	public BackupRestoreLog setAppDispName(String appDispName) {
		this.appDispName = appDispName;
		return this;
	}

	public String getTaskName() {
		return this.taskName;
	}

	public Long getBackupId() {
		return this.backupId;
	}

	public BackupRestoreLog setBackupId(Long backupId) {
		this.backupId = backupId;
		return this;
	}

	public BackupLogStatus getStatus() {
		return this.status;
	}

	/**
	 * Keeps statusCode in step with status by reading the code from the constant. A null status
	 * also clears the code to null.
	 */
	public BackupRestoreLog setStatus(BackupLogStatus status) {
		this.status = status;
		this.statusCode = status != null ? status.getStatusCode() : null;
		return this;
	}

	public Integer getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Sets the code directly (1 started, 2 completed, 3 failed), for callers whose status constant
	 * carries no code; a later setStatus replaces it again.
	 */
	public BackupRestoreLog setStatusCode(int statusCode) {
		this.statusCode = statusCode;
		return this;
	}

	public String getMessage() {
		return this.message;
	}

	public BackupRestoreLog setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getErrorTrace() {
		return this.errorTrace;
	}

	public BackupRestoreLog setErrorTrace(String errorTrace) {
		this.errorTrace = errorTrace;
		return this;
	}

	public Long getAppId() {
		return this.appId;
	}

	public BackupRestoreLog setAppId(Long appId) {
		this.appId = appId;
		return this;
	}

	public RepeatFrequency getRepeatFrequency() {
		return this.repeatFrequency;
	}

	public BackupRestoreLog setRepeatFrequency(RepeatFrequency repeatFrequency) {
		this.repeatFrequency = repeatFrequency;
		return this;
	}

	public static class RestoreSuccessLogMessage
	{
		private static final String APP_ID = "appId";
		private static final String APP_LINK_NAME = "appLinkName";

		@SerializedName(APP_ID)
		private final Long appId;

		@SerializedName(APP_LINK_NAME)
		private final String appLinkName;

		public RestoreSuccessLogMessage(Long appId, String appLinkName)
		{
			this.appId = appId;
			this.appLinkName = appLinkName;
		}

		public Long getAppId() {
			return this.appId;
		}

		public String getAppLinkName() {
			return this.appLinkName;
		}

		public String toJson()
		{
			// Creates a new Gson per call with default settings, so null fields are left out. For
			// example, id 5 with link name "orders" gives {"appId":5,"appLinkName":"orders"}.
			return (new Gson()).toJson(this);
		}
	}
}
