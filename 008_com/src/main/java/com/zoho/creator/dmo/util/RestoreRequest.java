/*
 * Holds the three inputs of a restore request (backup ID, new app display name and requesting user
 * ID) and has no setters.
 */
package com.zoho.creator.dmo.util;

import com.google.common.base.Preconditions;

public class RestoreRequest
{
	private Long backupId;
	
	private String newAppDispName;
	
	private Long requestedUserId;
	
	/**
	 * Each argument goes through checkNotNull, so a null value throws NullPointerException and no
	 * instance is created.
	 */
	public RestoreRequest(Long backupId, String newAppDispName, Long requestedUserId)
	{
		this.backupId = Preconditions.checkNotNull(backupId);
		this.newAppDispName = Preconditions.checkNotNull(newAppDispName);
		this.requestedUserId = Preconditions.checkNotNull(requestedUserId);
	}

	public Long getBackupId()
	{
		return backupId;
	}

	public String getNewAppDispName()
	{
		return newAppDispName;
	}

	public Long getRequestedUserId()
	{
		return requestedUserId;
	}
}
