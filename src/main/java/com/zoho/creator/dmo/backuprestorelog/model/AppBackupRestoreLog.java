/*
 * Holds one backup or restore job log entry, filled in through chained setters that each return
 * the same instance. The stage, repeat frequency and job type enums are kept as their integer
 * codes, and the *Enum getters turn them back through fromCode. Additional info is kept as JSON
 * text and parsed again on each read. The creator space id is resolved once, at construction, from
 * the current space, so building an instance can throw.
 */
package com.zoho.creator.dmo.backuprestorelog.model;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.backuprestorelog.constants.JobType;
import com.zoho.creator.dmo.backuprestorelog.constants.RepeatFrequency;
import com.zoho.creator.dmo.backuprestorelog.constants.Stage;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.UUID;

import org.json.JSONObject;

public class AppBackupRestoreLog {

	private final Long creatorSpaceId;
	/**
	 * Time-based UUID that the converter fills from the legacy exec time, so it stays null when
	 * that time is absent.
	 */
	private UUID time;

	private final Long jobId;
	private final Integer jobType;
	private Long applicationId;

	private String applicationName;
	private Integer stage; // Stage
	private Integer repeatFrequency; // RepeatFrequency.

	private Integer progressPercentage;
	private String errorMessage;
	private String stackTrace;
	private String additionalInfo;

	/**
	 * Private so that instances come from of(), which passes the JobType's code. The space id
	 * comes from AppCreatorUtil's current space id, mapped through the public user metadata
	 * lookup, so construction depends on that context and may throw.
	 */
	private AppBackupRestoreLog(Long jobId, Integer jobType) throws Exception {
		this.creatorSpaceId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());

		this.jobId = jobId;
		this.jobType = jobType;
	}

	public static AppBackupRestoreLog of(Long jobId, JobType jobType) throws Exception {
		return new AppBackupRestoreLog(jobId, jobType.getCode());
	}

	public AppBackupRestoreLog time(UUID time) {
		this.time = time;
		return this;
	}

	public AppBackupRestoreLog applicationId(Long applicationId) {
		this.applicationId = applicationId;
		return this;
	}

	public AppBackupRestoreLog applicationName(String applicationName) {
		this.applicationName = applicationName;
		return this;
	}

	public AppBackupRestoreLog stage(Stage stage) {
		// A null stage clears the stored code rather than failing; repeatFrequency below does the
		// same.
		this.stage = stage != null ? stage.getCode() : null;
		return this;
	}

	public AppBackupRestoreLog repeatFrequency(RepeatFrequency repeatFrequency) {
		this.repeatFrequency = repeatFrequency != null ? repeatFrequency.getCode() : null;
		return this;
	}

	public AppBackupRestoreLog progressPercentage(Integer progressPercentage) {
		this.progressPercentage = progressPercentage;
		return this;
	}

	public AppBackupRestoreLog errorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}

	public AppBackupRestoreLog stackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
		return this;
	}

	public AppBackupRestoreLog additionalInfo(JSONObject additionalInfo) {
		// Stored as its string form. getAdditionalInfoJSON parses that text into a new object on
		// each call, so changes made to a returned object are not kept in this log.
		this.additionalInfo = additionalInfo != null ? additionalInfo.toString() : null;
		return this;
	}

	public Long getCreatorSpaceId() {
		return creatorSpaceId;
	}

	public UUID getTime() {
		return time;
	}

	public Long getJobId() {
		return jobId;
	}

	public Integer getJobTypeCode() {
		return jobType;
	}

	public JobType getJobTypeEnum() {
		return jobType != null ? JobType.fromCode(jobType) : null;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public Integer getStageCode() {
		return stage;
	}

	public Stage getStageEnum() {
		return stage != null ? Stage.fromCode(stage) : null;
	}

	public Integer getRepeatFrequencyCode() {
		return repeatFrequency;
	}

	public RepeatFrequency getRepeatFrequencyEnum() {
		return repeatFrequency != null ? RepeatFrequency.fromCode(repeatFrequency) : null;
	}

	public Integer getProgressPercentage() {
		return progressPercentage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public JSONObject getAdditionalInfoJSON() {
		return additionalInfo != null ? new JSONObject(additionalInfo) : null;
	}
}
