/*
 * Contract for the proxy setting objects that NotificationProxySource fills: application id,
 * ProxyOption, disabled flag and a Long proxy value.
 */
package com.zoho.creator.packages.v2.notificationproxy;

import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource.ProxyOption;

public interface NotificationTaskProxy 
{
	public Long getApplicationId();
	public void setApplicationId(Long applicationId);
	public ProxyOption getProxyOption();
	public void setProxyOption(ProxyOption proxyOption);
	public boolean isDisabled();
	public void setDisabled(boolean disabled);
	public void setProxyValue(Long proxyValue);
	public Long getProxyValue();
}
