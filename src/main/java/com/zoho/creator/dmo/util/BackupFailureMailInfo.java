/*
 * Immutable record of a failed backup: the app, owner, initiator, type, frequency, content type,
 * start time, incremental settings and the exception. Callers chain the Builder's setters in any
 * order and then call build(), which copies the builder's current values into final fields. Fields
 * never set stay null, or false for incrementalBackup. Neither the builder nor the constructor
 * validates anything, so a record may lack any field.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupContentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupType;

public class BackupFailureMailInfo
{
	private final String                      appOwner;
	private final String                      backupInitiator;
	private final String                      appName;
	private final BackupType                  backupType;
	private final BackupRepeatFrequency       frequency;
	/**
	 * The start time is kept as a String rather than a timestamp, so its format is whatever the
	 * caller supplies.
	 */
	private final String                      initiatedTime;
	private final BackupContentType           backupContentType;
	private final boolean                     incrementalBackup;
	private final Integer 					  intervalInMinutes;
	/**
	 * Holds the exception by reference, as the same instance that was passed to the builder.
	 */
	private final Exception                   exception;

	/**
	 * The constructor is private, so the Builder is the only way to create an instance. Every
	 * field is final, so the values are fixed once built.
	 */
	private BackupFailureMailInfo(Builder builder)
	{
		this.appOwner = builder.appOwner;
		this.backupInitiator = builder.backupInitiator;
		this.appName = builder.appName;
		this.backupType = builder.backupType;
		this.frequency = builder.frequency;
		this.backupContentType = builder.backupContentType;
		this.initiatedTime = builder.initiatedTime;
		this.incrementalBackup = builder.incrementalBackup;
		this.intervalInMinutes = builder.intervalInMinutes;
		this.exception = builder.exception;
	}

	public String getAppOwner() {
		return appOwner;
	}

	public String getBackupInitiator() {
		return backupInitiator;
	}

	public String getAppName() {
		return appName;
	}

	public BackupType getBackupType() {
		return backupType;
	}

	public BackupRepeatFrequency getFrequency() {
		return frequency;
	}

	public BackupContentType getBackupContentType() {
		return backupContentType;
	}

	public String getInitiatedTime() {
		return initiatedTime;
	}
	
	public Exception getException() 
	{
		return exception;
	}

	public boolean isIncrementalBackup()
	{
	    return incrementalBackup;
	}

	public Integer getIntervalInMinutes()
	{
	    return intervalInMinutes;
	}

	/**
	 * The builder is mutable and reusable. Each build() takes a snapshot of its fields, so
	 * changing the builder afterwards does not alter objects already built.
	 */
	public static class Builder
	{
		private String                      appOwner;
		private String                      backupInitiator;
		private String                      appName;
		private BackupType                  backupType;
		private BackupRepeatFrequency       frequency;
		private BackupContentType           backupContentType;
		private String                      initiatedTime;
		private boolean                     incrementalBackup;
		private Integer 					intervalInMinutes;
		private Exception                   exception;

		public Builder appOwner(String appOwner)
		{
			this.appOwner = appOwner;
			return this;
		}

		/**
		 * The argument is stored as backupInitiator despite its parameter name.
		 */
		public Builder backupInitiator(String adminUser)
		{
			this.backupInitiator = adminUser;
			return this;
		}

		public Builder appName(String appName)
		{
			this.appName = appName;
			return this;
		}

		public Builder backupType(BackupType backupType)
		{
			this.backupType = backupType;
			return this;
		}

		public Builder frequency(BackupRepeatFrequency frequency)
		{
			this.frequency = frequency;
			return this;
		}

		public Builder backupContentType(BackupContentType backupContentType)
		{
			this.backupContentType = backupContentType;
			return this;
		}

		public Builder initiatedTime(String initiatedTime)
		{
			this.initiatedTime = initiatedTime;
			return this;
		}

		public Builder incrementalBackup(boolean incrementalBackup)
        {
            this.incrementalBackup = incrementalBackup;
            return this;
        }
		
		public Builder intervalInMinutes(Integer intervalInMinutes)
        {
            this.intervalInMinutes = intervalInMinutes;
            return this;
        }

		public Builder exception(Exception exception)
		{
			this.exception = exception;
			return this;
		}

		/**
		 * Can be called repeatedly, and each call returns a new instance. No field is required, so
		 * an empty builder still builds.
		 */
		public BackupFailureMailInfo build()
		{
			return new BackupFailureMailInfo(this);
		}
	}
}
