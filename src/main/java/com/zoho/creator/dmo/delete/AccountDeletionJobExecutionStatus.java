/*
 * Execution status of an account deletion split job. It extends the common BRIC status with the
 * app currently being deleted and that app's relation tables, composite field details and form
 * names, and is rebuilt from JSON through constructExecutionStatus.
 */
package com.zoho.creator.dmo.delete;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.JsonSerializable;

import java.util.List;
import java.util.Set;

public class AccountDeletionJobExecutionStatus extends BRICJobExecutionStatus {
	
	/**
	 * The SerializedName keys fix the JSON property names, so renaming these Java fields leaves
	 * the stored format unchanged.
	 */
	@SerializedName("currentAppId")
	private Long currentAppId;
	
	@SerializedName("relTableNames")
	private Set<String> relTableNames;
	
	@SerializedName("compositeFieldDetails")
	private List<String> compositeFieldDetails;

	@SerializedName("formNames")
	private Set<String> formNames;

	public Long getCurrentAppId() {
		return currentAppId;
	}

	public void setCurrentAppId(Long currentAppId) {
		this.currentAppId = currentAppId;
	}

	public Set<String> getRelTableNames() {
		return relTableNames;
	}

	public void setRelTableNames(Set<String> relTableNames) {
		this.relTableNames = relTableNames;
	}

	public List<String> getCompositeFieldDetails() {
		return compositeFieldDetails;
	}

	public void setCompositeFieldDetails(List<String> compositeFieldDetails) {
		this.compositeFieldDetails = compositeFieldDetails;
	}

	public Set<String> getFormNames() {
		return formNames;
	}

	public void setFormNames(Set<String> formNames) {
		this.formNames = formNames;
	}
	
	/**
	 * Parses the argument as JSON into an AccountDeletionJobExecutionStatus and returns it under
	 * the general SplitJobExecutionStatus type, so a cast is needed to reach the app-specific
	 * getters.
	 */
	public static SplitJobExecutionStatus constructExecutionStatus(String cutoffDate) {
		return JsonSerializable.fillFromJson(cutoffDate, AccountDeletionJobExecutionStatus.class);
	}
}
