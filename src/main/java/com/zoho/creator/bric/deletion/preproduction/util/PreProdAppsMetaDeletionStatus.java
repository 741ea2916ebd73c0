/*
 * Execution status of a pre-production metadata deletion job, holding the id of the last app
 * deleted and serialized to JSON.
 */
package com.zoho.creator.bric.deletion.preproduction.util;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.JsonSerializable;

public class PreProdAppsMetaDeletionStatus implements SplitJobExecutionStatus, JsonSerializable {
	
	/**
	 * Saved under "last-deleted-app-id"; it stays null until a setter call stores an id.
	 */
	@SerializedName( "last-deleted-app-id" )
	private Long lastDeletedAppId;
	
	public void setLastDeletedAppId(Long lastDeletedAppId) {
		this.lastDeletedAppId = lastDeletedAppId;
	}
	
	public Long getLastDeletedAppId() {
		return lastDeletedAppId;
	}

	@Override
	public String getAsString() {
		return toJson();
	}

}
