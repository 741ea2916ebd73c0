/*
 * Answers configuration questions for the integration engine by forwarding to the platform's
 * settings, rebranding, feature and config-directory helpers. Most methods are one-line
 * delegations. The real logic is URL resolution, where the setup name in
 * DataModelConstants.ZC_SETUPNAME and the requested key choose between an HTTP service URL, an
 * HTTPS service URL, a fixed constant and a rebranded value. The class holds no state, so
 * instances are interchangeable.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.conf.Configuration;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.List;

public class IEClientPropertiesImpl implements IEClientProperties
{

	public String getRebrandValForKey(String key) {
		return BusinessUtil.getRebrandValForKey(key);
	}

	@Override
	public String getServerProperty(String key) {
		return ServerSettings.getProperty(key);
	}

	public String getIntegrationServerProperty(String serviceName, String key) {
		return ServerSettings.getCreatorProperty(key);
	}

	public boolean isFeatureEnabled(int featureId) {
		return FeatureUtil.isFeatureEnabled(featureId);
	}

	@Override
	public String getIntegrationUrl(String key) {
		List<String> keyList = new ArrayList<String>();
		keyList.add("integrationCRMUrl");
		keyList.add("integrationPlatformUrl");
		List<String> httpUrl = new ArrayList<>();
		httpUrl.add("integrationCRMUrl");
		// Only "integrationCRMUrl" takes this HTTP branch, and only when the setup is not "local".
		// On a local setup that key falls through to the HTTPS list below.
		if(!"local".equals(DataModelConstants.ZC_SETUPNAME) && httpUrl.contains(key)) {
			return PropertiesUtil.ZCProperties.getHttpServiceUrl(key);
		}
		List<String> newpropertiesList=new ArrayList<String>();
		newpropertiesList.add("integrationCRMUrl");
		newpropertiesList.add("integrationPlatformUrl");
		newpropertiesList.add("integrationInvoiceUrl");
		newpropertiesList.add("integrationCRMSandboxUrl");
		newpropertiesList.add("integrationSupportUrl");
		newpropertiesList.add("integrationBooksUrl");
		newpropertiesList.add("integrationConnectUrl");
		newpropertiesList.add("integrationDocsUrl");
		newpropertiesList.add("integrationSubscriptionsUrl");
		newpropertiesList.add("integrationInvoiceUrl");
		newpropertiesList.add("integrationRecruitUrl");
		newpropertiesList.add("integrationChatUrl");
		newpropertiesList.add("integrationInventoryUrl");
		newpropertiesList.add("integrationPeopleUrl");
		newpropertiesList.add("integrationProjectsUrl");
		newpropertiesList.add("integrationTransmailUrl");
		newpropertiesList.add("integrationCreatorUrl");
		newpropertiesList.add("integrationMailUrl");
		newpropertiesList.add("integrationZohoMapsUrl");
		newpropertiesList.add("integrationZohoSignUrl");
		newpropertiesList.add("integrationMLUrl");
		newpropertiesList.add("integrationCalendarUrl");
		newpropertiesList.add("integrationGadgetsUrl");
		newpropertiesList.add("integrationWorkDriveUrl");
		newpropertiesList.add("reportsUrl");
		newpropertiesList.add("integrationNotebookUrl");
		newpropertiesList.add("integrationWriterUrl");
		newpropertiesList.add("integrationSheetUrl");
		newpropertiesList.add("integrationDLUrl");

		// Keys in this list resolve to HTTPS service URLs on every setup. For example,
		// "integrationBooksUrl" returns getHttpsServiceUrl("integrationBooksUrl").
		if(newpropertiesList.contains(key)) {
			return PropertiesUtil.ZCProperties.getHttpsServiceUrl(key);
		}
		// This check comes after the list lookups, so key must not be null: a null key misses both
		// contains checks and then throws NullPointerException here.
		if(key.equals("integrationZohoAPIUrl")){
			return DataModelConstants.IntegrationUrls.INTEGRTATIONZOHOAPIURL;
		}
		// Any key not matched above falls back to the rebranded value, which is the same result
		// getRebrandValForKey gives.
		return BusinessUtil.getRebrandValForKey(key);
	}

	public String getConfigDirPath() {
		return ConfigUtil.getConfigDirPath();
	}

	public String getCreatorConfDir() {
		return ConfigUtil.getCreatorConfDir();
	}

	public String getHttpsServiceUrl(String key)
	{
		// Unlike getIntegrationUrl, both "local" and "dev" setups keep "integrationCRMUrl" on
		// HTTPS. On any other setup that key alone gets the HTTP URL, and every other key goes to
		// the HTTPS lookup.
		if(!"local".equals(DataModelConstants.ZC_SETUPNAME) && !"dev".equals(DataModelConstants.ZC_SETUPNAME))  {
			if("integrationCRMUrl".equals(key)) {
				return PropertiesUtil.ZCProperties.getHttpServiceUrl(key);
			}
		}
		return PropertiesUtil.ZCProperties.getHttpsServiceUrl(key);
	}

	public String getServiceUrl(String key)
	{
		// On the "dev" setup two keys are renamed before the lookup: "flow.internal.domain"
		// becomes "api.flow.internal.domain", and "keystore.encryption.internal.domain" becomes
		// "encryption.internal.domain". Other setups use the key unchanged.
		if ("flow.internal.domain".equals(key) && "dev".equals(DataModelConstants.ZC_SETUPNAME)) {
			key = "api.flow.internal.domain";
		}

		if ("keystore.encryption.internal.domain".equals(key) && "dev".equals(DataModelConstants.ZC_SETUPNAME)) {
			key = "encryption.internal.domain";
		}
		return "https://" + Configuration.getString(key);
	}

	public String getQualifiedDomainName(String key)
	{
		return PropertiesUtil.ZCProperties.getQualifiedDomainName(key);
	}
}
