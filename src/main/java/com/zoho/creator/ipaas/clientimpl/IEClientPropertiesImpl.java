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

public class IEClientPropertiesImpl implements IEClientProperties {

	public String getRebrandValForKey(String key ) {
		return BusinessUtil.getRebrandValForKey(key);
	}

	@Override
	public String getServerProperty(String key) {
		return ServerSettings.getProperty(key);
	}

	public String getIntegrationServerProperty(String serviceType, String key) {
		return ServerSettings.getProperty(key);
	}
	
	public boolean isFeatureEnabled(int featureId) {
		return FeatureUtil.isFeatureEnabled(featureId);

	}


	@Override
	public String getIntegrationUrl(String key) {
		List<String> keyList = new ArrayList<String>();
		keyList.add("integrationCRMUrl");//CRM 
		keyList.add("integrationPlatformUrl");//FLOW
		List<String> httpUrl = new ArrayList<>();
		httpUrl.add("integrationCRMUrl");
		// Outside the "local", "sa" and "ca" setups, the CRM key gets the HTTP service URL. In
		// those three setups it falls through to the HTTPS list below.
		if(!"local".equals(DataModelConstants.ZC_SETUPNAME) && httpUrl.contains(key) && !"sa".equals(DataModelConstants.ZC_SETUPNAME) && !"ca".equals(DataModelConstants.ZC_SETUPNAME)) {
			return PropertiesUtil.ZCProperties.getHttpServiceUrl(key);
		}
		else {
		List<String> newpropertiesList = new ArrayList<String>();

		newpropertiesList.add("integrationCRMUrl");//CRM 
		newpropertiesList.add("integrationPlatformUrl");//FLOW
		newpropertiesList.add("integrationInvoiceUrl");//INVOICE
		newpropertiesList.add("integrationCRMSandboxUrl");//CRMSANDBOX
		newpropertiesList.add("integrationSupportUrl");//SUPPORT
		newpropertiesList.add("integrationBooksUrl");//BOOKS
		newpropertiesList.add("integrationConnectUrl");//CONNECT
		newpropertiesList.add("integrationDocsUrl");//DOCS
		newpropertiesList.add("integrationSubscriptionsUrl");//SUBSCRIPTIONS
		newpropertiesList.add("integrationInvoiceUrl");//INVOICE
		newpropertiesList.add("integrationRecruitUrl");//RECRUIT
		newpropertiesList.add("integrationChatUrl");//CHAT
		newpropertiesList.add("integrationInventoryUrl");//INVENTORY
		newpropertiesList.add("integrationPeopleUrl");//PEOPLE
		newpropertiesList.add("integrationProjectsUrl");//PROJECTS
		newpropertiesList.add("integrationTransmailUrl");//TRANSMAIL
		newpropertiesList.add("integrationCreatorUrl");//CREATOR
		newpropertiesList.add("integrationMailUrl");//MAIL
		newpropertiesList.add("integrationZohoMapsUrl");//MAPS
		newpropertiesList.add("integrationZohoSignUrl");//SIGN
		newpropertiesList.add("integrationMLUrl");//ML
		newpropertiesList.add("integrationCalendarUrl");//CALENDAR
		newpropertiesList.add("integrationGadgetsUrl");//GADGETS
		newpropertiesList.add("integrationWorkDriveUrl");//WORKDRIVE
		newpropertiesList.add("reportsUrl"); //ANALYTICS
		newpropertiesList.add("integrationNotebookUrl"); //NOTES
		newpropertiesList.add("integrationWriterUrl"); //WRITER
		newpropertiesList.add("integrationSheetUrl"); //SHEET
		newpropertiesList.add("integrationDLUrl"); //DL
		
		
		// Keys in the list get their HTTPS service URL, one key compared by equals maps to a fixed
		// constant, and any other key falls back to its rebrand value.
		if (newpropertiesList.contains(key)) {
			return PropertiesUtil.ZCProperties.getHttpsServiceUrl(key);
		}
		else if (key.equals("integrationZohoAPIUrl")) {
			return DataModelConstants.IntegrationUrls.INTEGRTATIONZOHOAPIURL;
		}
	   return BusinessUtil.getRebrandValForKey(key);
		} 

	}

	public String getConfigDirPath() {
		return ConfigUtil.getConfigDirPath();
	}

	public String getCreatorConfDir() {
		return ConfigUtil.getCreatorConfDir();
	}

	public String getHttpsServiceUrl(String key) {
		// Despite the method name, the CRM key returns the HTTP service URL in every setup except
		// "local" and "dev". These exceptions differ from getIntegrationUrl's. Under setup "sa",
		// for example, the CRM key gets HTTPS there but HTTP here.
		if(!"local".equals(DataModelConstants.ZC_SETUPNAME) && !"dev".equals(DataModelConstants.ZC_SETUPNAME) && "integrationCRMUrl".equals(key)) {
			return PropertiesUtil.ZCProperties.getHttpServiceUrl(key);
		}
		else {
			return PropertiesUtil.ZCProperties.getHttpsServiceUrl(key);
		}
		
	}

	public String getServiceUrl(String key) {
		// Only on the "dev" setup, "flow.internal.domain" is renamed to "api.flow.internal.domain"
		// before the lookup. All other keys and setups are looked up unchanged.
		if ("dev".equals(DataModelConstants.ZC_SETUPNAME))
		{
			switch (key) {
			case "flow.internal.domain":
				key = "api.flow.internal.domain";
				break;
			default:
				break;
			}
		}
		// The configured value is expected to be a bare host. The scheme is always prepended here.
		return "https://"+Configuration.getString(key);
	}

	public String getQualifiedDomainName(String key) {
		return PropertiesUtil.ZCProperties.getQualifiedDomainName(key);
	}

	public boolean allowBetaConnectors() {
		// Beta connector access is controlled by this single feature id through FeatureUtil.
		return FeatureUtil.isFeatureEnabled(617);
	}

	public String getOPServerHome() {
		return PropertiesUtil.getContextHome();
	}
	
}
