/*
 * Holds the progress of one app restore as a Gson-serialisable record that extends
 * BRICJobExecutionStatus. constructExecutionStatus parses a stored JSON string back into an
 * instance, and toJson writes one out. Both register LastWriteDetails.ComponentDetailsAdapter for
 * ComponentDetails values, so the same adapter governs reading and writing of the last-write
 * details.
 */
package com.zoho.creator.dmo.restore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AppRestoreJobExecutionStatus extends BRICJobExecutionStatus
{
	@SerializedName("appId")
	private Long appId;
	
	@SerializedName("contentType")
	private AppBackupRestoreEnums.ContentType contentType;
	
	/**
	 * Nested ComponentDetails values inside this object are read and written through
	 * ComponentDetailsAdapter rather than Gson's default field reflection.
	 */
	@SerializedName("lastWriteDetails")
	private LastWriteDetails lastWriteDetails;
	
	/**
	 * Integer wrapper, so it stays null when the JSON has no currentDeltaVersion key.
	 */
	@SerializedName("currentDeltaVersion")
	private Integer currentDeltaVersion;
	
	@SerializedName("deltaRestorePhase")
	private AppBackupRestoreEnums.DeltaType deltaRestorePhase;
	
	/**
	 * Primitive flag, so a JSON string without this key leaves it false.
	 */
	@SerializedName("basicFieldsRestoreCompleted")
	private boolean basicFieldsRestoreCompleted;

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

	public Integer getCurrentDeltaVersion() {
		return currentDeltaVersion;
	}

	public void setCurrentDeltaVersion(Integer currentDeltaVersion) {
		this.currentDeltaVersion = currentDeltaVersion;
	}

	public AppBackupRestoreEnums.DeltaType getDeltaRestorePhase() {
		return deltaRestorePhase;
	}

	public void setDeltaRestorePhase(AppBackupRestoreEnums.DeltaType deltaRestorePhase) {
		this.deltaRestorePhase = deltaRestorePhase;
	}
	
	public boolean isBasicFieldsRestoreCompleted() {
		return basicFieldsRestoreCompleted;
	}

	public void setBasicFieldsRestoreCompleted(boolean basicFieldsRestoreCompleted) {
		this.basicFieldsRestoreCompleted = basicFieldsRestoreCompleted;
	}

	/**
	 * Declared to return the base type, so callers that need the app restore fields must cast.
	 * AppRestoreJobExecutionStatus.class is passed as the target type, together with the
	 * ComponentDetails adapter.
	 */
	public static SplitJobExecutionStatus constructExecutionStatus(String executionStatusString)
	{
		return JsonSerializable.fillFromJson(executionStatusString, AppRestoreJobExecutionStatus.class,
				LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter());
	}
	
	/**
	 * Delegates to toJson, so the status string and the JSON form are the same text.
	 */
	@Override
	public String getAsString()
	{
		return toJson();
	}
	
	@Override
	public String toJson()
	{
		// A new Gson is built on each call. It registers the same adapter as
		// constructExecutionStatus, so a written string can be parsed back into an equal set of
		// fields.
		Gson gson = new GsonBuilder().registerTypeAdapter(LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter()).create();
		return gson.toJson(this);
	}

}
