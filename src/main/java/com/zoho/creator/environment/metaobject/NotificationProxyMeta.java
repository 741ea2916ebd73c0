/*
 * Gives per-application notification proxy settings: an option per notification type, plus a proxy
 * value for some types.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;

import java.util.Map;

public interface NotificationProxyMeta 
{
	public NotificationProxySource.ProxyOption getProxyOption(NotificationProxySource.NotificationType type);

	public Long getProxyValue(NotificationProxySource.NotificationType type) throws IllegalArgumentException;

	public Map<NotificationProxySource.NotificationType, NotificationProxySource.ProxyOption> getProxyMap();
}
