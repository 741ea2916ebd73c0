/*
 * Split-job input that carries the ordered app ids for a pre-production metadata deletion. It is
 * built through the Builder and serialized to JSON for the job framework.
 */
package com.zoho.creator.bric.deletion.preproduction.util;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.util.JsonSerializable;

import java.util.List;

public class PreProdAppsMetaDeletionInput implements SplitJobInput, JsonSerializable {
	
	/**
	 * Stored under the JSON key "ordered-app-ids"; the list reference from the builder is kept as
	 * is and not copied.
	 */
	@SerializedName("ordered-app-ids")
	private final List<Long> orderedAppIDs;
	
	public List<Long> getOrderedAppIDs() {
		return orderedAppIDs;
	}
	
	private PreProdAppsMetaDeletionInput(Builder builder) {
		orderedAppIDs = builder.orderedAppIDs;
	}

	

	/**
	 * The job framework gets this input as JSON through toJson.
	 */
	@Override
	public String getAsString() {
		return toJson();
	}



	public static class Builder {

		private List<Long> orderedAppIDs;

		public Builder withAppIDs(List<Long> appIDs) {
			this.orderedAppIDs = appIDs;
			return this;
		}

		public PreProdAppsMetaDeletionInput build() {
			return new PreProdAppsMetaDeletionInput(this);
		}
	}

	public static Builder builder() {
		return new Builder();
	}
}
