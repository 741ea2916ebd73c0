/*
 * Supplies configuration to the integration engine: server properties, rebranded values, feature
 * flags, configuration directories and service URLs. URL methods choose between the HTTP and HTTPS
 * forms of a service URL depending on the key and the deployment setup name in
 * DataModelConstants.ZC_SETUPNAME. getServiceUrl also remaps some domain keys on the dev setup
 * before reading the configuration value.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.conf.Configuration;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.List;

public class IEClientPropertiesImpl implements IEClientProperties {

	public String getRebrandValForKey(String key) {
		return BusinessUtil.getRebrandValForKey(key);
	}

	@Override
	public String getServerProperty(String key) {
		return ServerSettings.getProperty(key);
	}

	public String getIntegrationServerProperty(String serviceName, String key) {
		//TODO serviceName related changes to be done, right now considered same service.
		return ServerSettings.getProperty(key);
	}

	public boolean isFeatureEnabled(int featureId) {
		return FeatureUtil.isFeatureEnabled(featureId);
	}

	/**
	 * Resolves an integration service URL in this order: the CRM key may return the HTTP form,
	 * then listed keys return the HTTPS form, then the Zoho API key returns a fixed constant, and
	 * any other key falls back to its rebranded value.
	 */
	@Override
	public String getIntegrationUrl(String key) {
		List<String> keyList = new ArrayList<String>();
		keyList.add("integrationCRMUrl");
		keyList.add("integrationPlatformUrl");
		List<String> httpUrl =  new ArrayList<String>();
		httpUrl.add("integrationCRMUrl");
		// The CRM URL uses the HTTP service URL on every setup except local, sa and ca. On those
		// three setups it drops through to the list below and gets the HTTPS form.
		if(!"local".equals(DataModelConstants.ZC_SETUPNAME) && httpUrl.contains(key) && !"sa".equals(DataModelConstants.ZC_SETUPNAME) && !"ca".equals(DataModelConstants.ZC_SETUPNAME)) {
			return PropertiesUtil.ZCProperties.getHttpServiceUrl(key);
		}
		List<String> newpropertiesList = new ArrayList<String>();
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
		// Example: "integrationBooksUrl" is in this list, so it resolves through
		// getHttpsServiceUrl on every setup.
		if(newpropertiesList.contains(key)) {
			return PropertiesUtil.ZCProperties.getHttpsServiceUrl(key);
		}
		if(key.equals("integrationZohoAPIUrl")) {
			return DataModelConstants.IntegrationUrls.INTEGRTATIONZOHOAPIURL;
		}
		return BusinessUtil.getRebrandValForKey(key);
	}

	public String getConfigDirPath() {
		return ConfigUtil.getConfigDirPath();
	}

	public String getCreatorConfDir() {
		return ConfigUtil.getCreatorConfDir();
	}

	/**
	 * Despite the method name, the CRM key gets the HTTP form on any setup other than local and
	 * dev; every other key, and the CRM key on local or dev, gets the HTTPS form.
	 */
	public String getHttpsServiceUrl(String key) {
		if(!"local".equals(DataModelConstants.ZC_SETUPNAME) && !"dev".equals(DataModelConstants.ZC_SETUPNAME) && "integrationCRMUrl".equals(key)) {
			return PropertiesUtil.ZCProperties.getHttpServiceUrl(key);
		}
		return PropertiesUtil.ZCProperties.getHttpsServiceUrl(key);
	}

	public String getServiceUrl(String key) {	
			if("dev".equals(DataModelConstants.ZC_SETUPNAME)){
				CEDomain domain = CEDomain.getDomainFromKey(key);
				switch(domain) {
					case FLOWDOMAIN:
							key = CEDomain.FLOWAPIDOMAIN.getDomainKey();
							break;
					case APPTICS_INTERNAL_DOMAIN:	
							key = CEDomain.APPTICS_CSEZ_INTERNAL_DOMAIN.getDomainKey();
							break;
					case QNTRL_BRIDGE_INTERNAL_DOMAIN:	
					case QNTRL_BRIDGE_EXTERNAL_DOMAIN: 
						return "https://qntrl-integ.example:15025";
				}
			}
			
			return "https://"+Configuration.getString(key);
	}

	public String getQualifiedDomainName(String key) {
		return PropertiesUtil.ZCProperties.getQualifiedDomainName(key);
	}

	/**
	 * Beta connectors are allowed only when feature id 617 is enabled for the account.
	 */
	public boolean allowBetaConnectors() {
		return FeatureUtil.isFeatureEnabled(617);
	}
	
	public String getOPServerHome() {
		return PropertiesUtil.getContextHome();
	}
}
