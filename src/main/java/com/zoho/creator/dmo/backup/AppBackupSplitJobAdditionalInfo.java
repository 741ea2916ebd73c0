/*
 * Extra data for an app backup split job, built through Builder and also readable from JSON via
 * fromJson. backupModifiedBy can only be set through the builder, while fullBackupId can still be
 * changed after construction.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.JsonSerializable;

public class AppBackupSplitJobAdditionalInfo implements JsonSerializable {

	private final Long backupModifiedBy;
	private Long fullBackupId;

	private AppBackupSplitJobAdditionalInfo(Builder builder) {
		this.backupModifiedBy = builder.backupModifiedBy;
		this.fullBackupId = builder.fullBackupId;
	}

	public Long getBackupModifiedBy() {
		return backupModifiedBy;
	}

	public Long getFullBackupId() {
		return fullBackupId;
	}
	
	public void setFullBackupId(Long fullBackupId) {
		this.fullBackupId = fullBackupId;
	}

	public static Builder builder() {
		return new Builder();
	}
	/**
	 * Builder values that are never set pass through to the instance as null.
	 */
	public static class Builder {

		private Long backupModifiedBy;
		private Long fullBackupId;

		private Builder() {
		}

		public Builder backupModifiedBy(Long backupModifiedBy) {
			this.backupModifiedBy = backupModifiedBy;
			return this;
		}

		public Builder fullBackupId(Long fullBackupId) {
			this.fullBackupId = fullBackupId;
			return this;
		}

		public AppBackupSplitJobAdditionalInfo build() {
			return new AppBackupSplitJobAdditionalInfo(this);
		}
	}
	
	/**
	 * Builds an instance from JSON through JsonSerializable.fillFromJson rather than through
	 * Builder.
	 */
	public static AppBackupSplitJobAdditionalInfo fromJson(String json) {
		return JsonSerializable.fillFromJson(json, AppBackupSplitJobAdditionalInfo.class);
	}
}
