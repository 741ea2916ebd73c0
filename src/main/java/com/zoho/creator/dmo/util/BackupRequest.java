/*
 * Mutable holder for a backup request: application link name, content types, retention period and
 * requesting user ID. The public constructor sets only the link name and the user, so content
 * types and retention period stay null until their setters are called. The protected no-argument
 * constructor lets subclasses start with every field unset.
 */
package com.zoho.creator.dmo.util;

import java.util.Set;

public class BackupRequest
{
	protected BackupRequest()
	{
	}

	public BackupRequest(String appLinkName, Long requestedUserId)
	{
		this.appLinkName = appLinkName;
		this.requestedUserId = requestedUserId;
	}

	private String appLinkName;
	
	private Set<AppBackupRestoreEnums.ContentType> contentTypes;
	
	private Integer retentionPeriod;
	
	private Long requestedUserId;
	
	public String getAppLinkName()
	{
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName)
	{
		this.appLinkName = appLinkName;
	}
	
	public Set<AppBackupRestoreEnums.ContentType> getContentTypes()
	{
		return contentTypes;
	}

	public void setContentTypes(Set<AppBackupRestoreEnums.ContentType> contentTypes)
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
}
