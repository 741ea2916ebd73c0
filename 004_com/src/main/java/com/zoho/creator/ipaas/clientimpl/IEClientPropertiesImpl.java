/*
 * Supplies configuration values to the integration engine client by handing each lookup to the
 * host application's server settings, property helpers, feature checks and config directory
 * helpers. No state is kept between calls, and most methods return the delegate's answer
 * unchanged. The URL methods are the exception, because they choose a lookup source from the key
 * and the current setup name. Outside a setup named "local", the key integrationCRMUrl resolves
 * through the HTTP service URL instead of the HTTPS one. On a "dev" setup, getServiceUrl renames
 * two internal domain keys before it prefixes the configured value with https.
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

public class IEClientPropertiesImpl implements IEClientProperties{

	@Override
	public String getRebrandValForKey(String rebrandKey) {
		String reabrandValue=BusinessUtil.getRebrandValForKey(rebrandKey);
		return reabrandValue;
	}

	@Override
	public String getServerProperty(String propertyName) {
		return ServerSettings.getProperty(propertyName);
	}

	@Override
	public String getIntegrationServerProperty(String serviceName, String property) {
		return ServerSettings.getIntegrationProperty(serviceName,property);
	}

    @Override
    public boolean isFeatureEnabled(int featureId) {
        return FeatureUtil.isFeatureEnabled(featureId);
    }


	@Override
	public String getIntegrationUrl(String propKey) {
    	 List<String> keyList = new ArrayList<String>();
    	 keyList.add("integrationCRMUrl");
         keyList.add("integrationPlatformUrl");		
		 List<String> httpUrl = new ArrayList<String>();
		 httpUrl.add("integrationCRMUrl");
		// This check runs before the HTTPS list below, which also holds integrationCRMUrl, so on
		// any setup other than "local" that key always gets the HTTP service URL; on "local" it
		// falls through to the HTTPS lookup.
		if(!"local".equals(com.adventnet.appcreator.util.DataModelConstants.ZC_SETUPNAME) && httpUrl.contains(propKey)) {
    			return PropertiesUtil.ZCProperties.getHttpServiceUrl(propKey);
    		}
        // Every key listed here resolves through the HTTPS service URL lookup; a key absent from
        // the list takes one of the two branches after it.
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
        if(newpropertiesList.contains(propKey)) {
			return PropertiesUtil.ZCProperties.getHttpsServiceUrl(propKey);
		}
		else if(propKey.equals("integrationZohoAPIUrl")) {
			return DataModelConstants.IntegrationUrls.INTEGRTATIONZOHOAPIURL;
		}
		else {
		    return BusinessUtil.getRebrandValForKey(propKey);
		}
	}


	@Override
	public String getConfigDirPath() {
		return ConfigUtil.getConfigDirPath();
	}
	
	@Override
	public String getCreatorConfDir() {
		return ConfigUtil.getCreatorConfDir();
	}

	@Override
	public String getHttpsServiceUrl(String service) {
		// Keeps the same rule as getIntegrationUrl, so both methods give integrationCRMUrl the
		// same URL on a given setup.
		if(!"local".equals(com.adventnet.appcreator.util.DataModelConstants.ZC_SETUPNAME) && 
			"integrationCRMUrl".equals(service)) {
			return PropertiesUtil.ZCProperties.getHttpServiceUrl(service);
		}else{
			return PropertiesUtil.ZCProperties.getHttpsServiceUrl(service);
		}
	}
	

	@Override
	public String getServiceUrl(String propKey) {
		if("flow.internal.domain".equals(propKey) && "dev".equals(DataModelConstants.ZC_SETUPNAME)){
			propKey="api.flow.internal.domain";
		}
		// Applies the same dev-only rename to the keystore encryption key, which on dev reads the
		// "encryption.internal.domain" entry.
		if("keystore.encryption.internal.domain".equals(propKey) && "dev".equals(DataModelConstants.ZC_SETUPNAME)){
			propKey="encryption.internal.domain";
		}
		return "https://"+Configuration.getString(propKey);
	}
	@Override
	public String getQualifiedDomainName(String propKey) {
		return PropertiesUtil.ZCProperties.getQualifiedDomainName(propKey);
	}

	@Override
	public String getOPServerHome() {
		return PropertiesUtil.getContextHome();
	}
}
