/*
 * Supplies the integration engine with server settings, feature flags, config paths and service
 * URLs. getIntegrationUrl resolves a key in stages. On local or dev setups, a request header can
 * redirect the CRM and platform URLs to a callback URL sent by the caller. Outside local setups,
 * the CRM key uses the http service URL. A fixed list of known keys uses the https service URL,
 * one API key uses a constant, and anything else falls back to the rebrand value. The setup name
 * in DataModelConstants decides which stages apply.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.iam.IAMUtil;
import com.zoho.conf.Configuration;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class IEClientPropertiesImpl implements IEClientProperties {

	public String getRebrandValForKey(String key){
		return BusinessUtil.getRebrandValForKey(key);
	}

	@Override
	public String getServerProperty(String key){
		return ServerSettings.getProperty(key);
	}

	@Override
	public String getIntegrationServerProperty(String serviceName, String key)
	{
		return ServerSettings.getIntegrationProperty(serviceName,key);
	}

	@Override
	public boolean isFeatureEnabled(int featureId)
	{
		return FeatureUtil.isFeatureEnabled(featureId);
	}

	@Override
	public String getIntegrationUrl(String key)
	{
		// Keys that the development header override can redirect.
		List<String> keyList = new ArrayList<String>();
		keyList.add("integrationCRMUrl");
		keyList.add("integrationPlatformUrl");

		// Keys served through the http service URL outside local setups.
		List<String> httpUrl = new ArrayList<String>();
		httpUrl.add("integrationCRMUrl");

		HttpServletRequest request = IAMUtil.getCurrentRequest();
		boolean isDevelopmentServer = "local".equals(DataModelConstants.ZC_SETUPNAME) || "dev".equals(DataModelConstants.ZC_SETUPNAME);
		// All conditions must hold. For example, on setup "dev" with a bound request, key
		// "integrationPlatformUrl" and header isdevelopmentsetup "true", the zccallbackurl header
		// is returned, and it may be null.
		if(isDevelopmentServer && (request != null) && (keyList.contains(key)))
		{
			String isDev = request.getHeader("isdevelopmentsetup");
			// The header match is exact and case-sensitive, so "True" does not trigger the
			// override.
			if( (isDev != null) && (!"".equals(isDev)) && (isDev.equals("true")))
			{
				return request.getHeader("zccallbackurl");
			}
		}
		// On a non-local setup the CRM key returns here, so the https list below serves it only on
		// local setups.
		if(!"local".equals(DataModelConstants.ZC_SETUPNAME) && (httpUrl.contains(key))){
			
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

		if( newpropertiesList.contains(key) ){

			return PropertiesUtil.ZCProperties.getHttpsServiceUrl(key);
		}else if( key.equals("integrationZohoAPIUrl")){

			return DataModelConstants.IntegrationUrls.INTEGRTATIONZOHOAPIURL;
		}
		// Any key not matched above, listed or not, falls back to the rebrand lookup.
		return BusinessUtil.getRebrandValForKey(key);
	}

	public String getConfigDirPath() {
		return ConfigUtil.getConfigDirPath();
	}

	public String getCreatorConfDir(){
		return ConfigUtil.getCreatorConfDir();
	}

	public String getHttpsServiceUrl(String key) {
		// outside local setups the CRM key resolves to the http service URL
		if (!"local".equals(DataModelConstants.ZC_SETUPNAME) && ("integrationCRMUrl").equals(key)) {

			return PropertiesUtil.ZCProperties.getHttpServiceUrl(key);
		}

		return PropertiesUtil.ZCProperties.getHttpsServiceUrl(key);
	}

	public String getServiceUrl(String key) {
		if ("flow.internal.domain".equals(key)) {
			if ("dev".equals(DataModelConstants.ZC_SETUPNAME)) {
				key = "api.flow.internal.domain";
			}
		}
		return ("https://" + Configuration.getString(key));
	}

	public String getQualifiedDomainName(String key) {
		return PropertiesUtil.ZCProperties.getQualifiedDomainName(key);
	}

}
