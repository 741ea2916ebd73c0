/*
 * Declares String-keyed lookups of server, integration and rebrand properties, plus feature flags,
 * service URLs and configuration directory paths that the host supplies to the engine.
 */
package com.zoho.creator.iengine.client;

public interface IEClientProperties {
	public String getRebrandValForKey(String key);
	public String getServerProperty(String key);
	public String getIntegrationServerProperty(String key,String appName);
	public boolean isFeatureEnabled(int featureId);
	public String getIntegrationUrl(String keyName);
	public String getConfigDirPath();
	public String getCreatorConfDir();
	public String getHttpsServiceUrl(String keyName);
	public String getServiceUrl(String keyName);
	public String getQualifiedDomainName(String keyName);
	public String getOPServerHome();
}
