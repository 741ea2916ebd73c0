/*
 * Extends the split-job status with three string lists a deletion job can carry: rel table names,
 * composite field details and form names. Setters store the caller's list reference as given,
 * getters return that same reference, and each list stays null until set.
 */
package com.zoho.creator.dmo.delete;

import com.zoho.creator.dmo.job.SplitJobStatus;

import java.util.List;

public class AccountDeletionJobStatus extends SplitJobStatus {
	private List<String> relTableNames;
	private List<String> compositeFieldDetails;
	private List<String> formNames;

	public List<String> getRelTableNames() {
		return relTableNames;
	}

	public void setRelTableNames(List<String> relTableNames) {
		this.relTableNames = relTableNames;
	}

	public List<String> getCompositeFieldDetails() {
		return compositeFieldDetails;
	}

	public void setCompositeFieldDetails(List<String> compositeFieldDetails) {
		this.compositeFieldDetails = compositeFieldDetails;
	}

	public List<String> getFormNames() {
		return formNames;
	}

	public void setFormNames(List<String> formNames) {
		this.formNames = formNames;
	}
}
