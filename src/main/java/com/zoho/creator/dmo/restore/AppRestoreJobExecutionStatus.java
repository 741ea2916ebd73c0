/*
 * JSON-backed execution status for restoring a single app, adding the app id, content type and
 * last-write details to BRICJobExecutionStatus. Reading goes through constructExecutionStatus and
 * writing through toJson, with getAsString delegating to toJson. Both directions register the
 * ComponentDetails adapter, so nested last-write component data round-trips the same way.
 */
package com.zoho.creator.dmo.restore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AppRestoreJobExecutionStatus extends BRICJobExecutionStatus {
	
	@SerializedName("appId")
	private Long appId;
	@SerializedName("contentType")
	private AppBackupRestoreEnums.ContentType contentType;
	@SerializedName("lastWriteDetails")
	private LastWriteDetails lastWriteDetails;
	
	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public AppBackupRestoreEnums.ContentType getContentType() {
		return contentType;
	}

	public void setContentType(AppBackupRestoreEnums.ContentType contentType) {
		this.contentType = contentType;
	}
	
	public LastWriteDetails getLastWriteDetails() {
		return lastWriteDetails;
	}

	public void setLastWriteDetails(LastWriteDetails lastWriteDetails) {
		this.lastWriteDetails = lastWriteDetails;
	}
	
	/**
	 * Passes this class as the target type together with the ComponentDetails adapter, and returns
	 * the parsed status as its base type.
	 */
	public static SplitJobExecutionStatus constructExecutionStatus(String executionStatusString) {
		return JsonSerializable.fillFromJson(executionStatusString, AppRestoreJobExecutionStatus.class, LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter());
	}

	@Override
	public String getAsString() {
		return toJson();
	}
	
	@Override
	public String toJson() {
		// Without the registered adapter, ComponentDetails values inside lastWriteDetails would
		// fall back to Gson's default reflective mapping.
		Gson gson = new GsonBuilder().registerTypeAdapter(LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter()).create();
		return gson.toJson(this);
	}
}
