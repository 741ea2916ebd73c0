/*
 * Identifies one application by space id and app id and acts as an APP-type NotificationFilter.
 * NotificationApi also takes it in markAllRead and returns it from getNotifiedApplications.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.notificationcenter.NotificationConstants;

// Filters notifications by application; the filter value is "spaceId:appId"
public class CreatorApp implements NotificationFilter
{
	private final Long creatorSpaceId;
	private final Long appId;
	private final String filterValue;

	public CreatorApp(Long creatorSpaceId, Long appId)
	{
		this.creatorSpaceId = creatorSpaceId;
		this.appId = appId;
		// Computed once by string concatenation: space 12 and app 34 give "12:34", and a null id
		// appears as "null".
		this.filterValue = creatorSpaceId+":"+appId;
	}

	@Override
	public NotificationConstants.FilterType getType()
	{
		return NotificationConstants.FilterType.APP;
	}

	@Override
	public String getFilterValue()
	{
		return filterValue;
	}

	public Long getCreatorSpaceId()
	{
		return creatorSpaceId;
	}

	public Long getAppId()
	{
		return appId;
	}
}
