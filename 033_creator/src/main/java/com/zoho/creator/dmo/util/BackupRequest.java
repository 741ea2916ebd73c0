/*
 * Carries the settings of one backup request: the app link name, the schedule job type and the
 * requesting user, plus optional content types, retention period and repeat frequency. It does no
 * checking or copying. Getters return the stored references exactly as they were set, and the
 * fields change only through the setters.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupScheduleJobType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;

import java.util.Set;

public class BackupRequest
{
	private String appLinkName;
	private BackupScheduleJobType scheduleJobType;
	private Set<ContentType> contentTypes;
	private Integer retentionPeriod;
	private Long requestedUserId;
	private BackupRepeatFrequency repeatFrequency;
	
	/**
	 * Only the three required values are set here. contentTypes, retentionPeriod and
	 * repeatFrequency stay null until their setters are called, so readers must allow for null.
	 */
	public BackupRequest(String appLinkName, BackupScheduleJobType scheduleJobType, Long requestedUserId)
	{
		this.appLinkName = appLinkName;
		this.scheduleJobType = scheduleJobType;
		this.requestedUserId = requestedUserId;
	}

	public String getAppLinkName()
	{
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName)
	{
		this.appLinkName = appLinkName;
	}

	public BackupScheduleJobType getScheduleJobType()
	{
		return scheduleJobType;
	}

	public void setScheduleJobType(BackupScheduleJobType scheduleJobType)
	{
		this.scheduleJobType = scheduleJobType;
	}

	public Set<ContentType> getContentTypes()
	{
		return contentTypes;
	}

	public void setContentTypes(Set<ContentType> contentTypes)
	{
		this.contentTypes = contentTypes;
	}

	public Integer getRetentionPeriod()
	{
		return retentionPeriod;
	}

	public void setRetentionPeriod(Integer retentionPeriod)
	{
		this.retentionPeriod = retentionPeriod;
	}

	public Long getRequestedUserId()
	{
		return requestedUserId;
	}

	public void setRequestedUserId(Long requestedUserId)
	{
		this.requestedUserId = requestedUserId;
	}

	public BackupRepeatFrequency getRepeatFrequency()
	{
		return repeatFrequency;
	}

	public void setRepeatFrequency(BackupRepeatFrequency repeatFrequency)
	{
		this.repeatFrequency = repeatFrequency;
	}
}
