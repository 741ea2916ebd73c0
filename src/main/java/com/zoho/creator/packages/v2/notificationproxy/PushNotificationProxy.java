/*
 * Holds one application's push notification proxy as a mutable bean behind NotificationTaskProxy,
 * with the same fields and behaviour as the email variant. The factory fixes the application id,
 * and callers complete the rest through the setters.
 */
package com.zoho.creator.packages.v2.notificationproxy;

import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource.ProxyOption;

/**
 * Sandbox proxy setting of an application for push notifications: the option and, for a user proxy, the proxy user.
 */
public class PushNotificationProxy implements NotificationTaskProxy
{
	private Long applicationId;
	private ProxyOption proxyOption;
	private boolean disabled;
	private Long proxyValue;

	/**
	 * Private constructor, so getInstance is the only way in. A fresh instance has a null option
	 * and a null proxy value, and is not disabled.
	 */
	private PushNotificationProxy(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public static PushNotificationProxy getInstance(Long applicationId)
	{
		return new PushNotificationProxy(applicationId);
	}

	@Override
	public Long getApplicationId()
	{
		return applicationId;
	}

	@Override
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	@Override
	public ProxyOption getProxyOption()
	{
		return proxyOption;
	}

	@Override
	public void setProxyOption(ProxyOption proxyOption)
	{
		this.proxyOption = proxyOption;
	}

	@Override
	public boolean isDisabled()
	{
		return disabled;
	}

	@Override
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}

	/**
	 * No validation happens here: a null or any id is kept as passed, whatever the current option
	 * is.
	 */
	@Override
	public void setProxyValue(Long proxyValue)
	{
		this.proxyValue = proxyValue;
	}

	@Override
	public Long getProxyValue()
	{
		return proxyValue;
	}
}
