/*
 * Immutable input for an app restore job. The restore initiator ZUID, backup id and delta flag are
 * fixed at construction through Builder, and build copies the builder's current values. Builder
 * fields that are never set leave the two Long values null and the flag false.
 */
package com.zoho.creator.dmo.restore;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.job.JobInput;

public class AppRestoreJobInput implements JobInput
{
	@SerializedName("restoreInitiatorZUID")
	private final Long restoreInitiatorZUID;
	
	@SerializedName("backupId")
	private final Long backupId;
	
	@SerializedName("isDeltaBackup")
	private final boolean isDeltaBackup;
	
	/**
	 * Private, so Builder.build is the only way to create an instance. Because values are copied
	 * into final fields, later calls on the same builder do not change objects already built.
	 */
	private AppRestoreJobInput(Builder builder)
	{
		this.restoreInitiatorZUID = builder.restoreInitiatorZUID;	
		this.backupId = builder.backupId;	
		this.isDeltaBackup = builder.isDeltaBackup;	
	}

	public Long getRestoreInitiatorZUID()
	{
		return restoreInitiatorZUID;
	}
	
	public Long getBackupId()
	{
		return backupId;
	}
	
	public boolean isDeltaBackup() {
		return isDeltaBackup;
	}
	
	public static Builder builder()
	{
		return new Builder();
	}
	
	/**
	 * Each with method returns the same builder, so calls can be chained before build. Calling one
	 * twice keeps the last value.
	 */
	public static class Builder
	{
		private Long restoreInitiatorZUID;
		private Long backupId;
		private boolean isDeltaBackup;
		
		public Builder withRestoreInitiatorZUID(Long restoreInitiatorZUID)
		{
			this.restoreInitiatorZUID = restoreInitiatorZUID;
			return this;
		}
		
		public Builder withBackupId(Long backupId)
		{
			this.backupId = backupId;
			return this;
		}
		
		public Builder withIsDeltaBackup(boolean isDeltaBackup)
		{
			this.isDeltaBackup = isDeltaBackup;
			return this;
		}
		
		public AppRestoreJobInput build()
		{
			return new AppRestoreJobInput(this);
		}
	}
}
