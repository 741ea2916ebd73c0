/*
 * Contract for notification filters: a filter type plus a string value, which CreatorApp supplies
 * as APP with its space and app ids.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.notificationcenter.NotificationConstants;

public interface NotificationFilter
{
	public NotificationConstants.FilterType getType();
	
	public String getFilterValue();
}
