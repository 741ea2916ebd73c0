/*
 * Declares read access to dashboard application metadata: single and filtered lookups of
 * WebApplication, user and group link, and group entities, plus per-application logo preferences,
 * an app-menu flag and two sets of application ids. Four nested enums map the integer codes stored
 * in table columns to constants. Each enum's fromIntValue scans its constants and throws
 * IllegalArgumentException for any code it does not define. The methods that declare
 * ZCLSQLException are the ones whose implementation can query the database when called.
 */
package com.zoho.creator.metaobject.apps;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Group_Applications;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.User_Applications;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;

import java.util.Iterator;
import java.util.Set;

public interface DashboardAppsMeta 
{
	/**
	 * The codes are not contiguous: 3 is absent, so fromIntValue(3) throws
	 * IllegalArgumentException.
	 */
	enum ServiceType
	{
		SERVICE_TYPE_ZOHOCREATOR(1),
		SERVICE_TYPE_MCREATOR(2),
		SERVICE_TYPE_ZOHOSHEET(4),
		SERVICE_TYPE_CRM_PLUGIN(5),
		SERVICE_TYPE_PLATFORM_PACKGAE(6),
		SERVICE_TYPE_PLATFORM(7);
		
		private final int intValue;
		private ServiceType(int value)
		{
			this.intValue = value;
		}
		
		/**
		 * Linear scan over values(), which returns a fresh array copy on every call; with six
		 * constants the cost is small, but this is a scan, not a map lookup.
		 */
		public static ServiceType fromIntValue(int intValue)
		{
			for (ServiceType serviceType : values())
			{
				if (serviceType.intValue == intValue)
				{
					return serviceType;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceType: " + intValue);
		}
		
		public int getIntValue()
		{
			return intValue;
		}
	}
	/**
	 * Codes 0 to 2 match the LOGO_PREFERENCE column that DashboardAppsMetaImpl decodes; for
	 * example, a stored 2 becomes COMPANY_LOGO.
	 */
	enum LogoPreference
	{
		NONE(0),
		APP_ICON(1),
		COMPANY_LOGO(2);
		
		private int intValue;
		private LogoPreference(int intValue) 
		{
			this.intValue = intValue;
		}
		
		public static LogoPreference fromIntValue(int intValue)
		{
			for (LogoPreference preference : values())
			{
				if (preference.intValue == intValue)
				{
					return preference;
				}
			}
			throw new IllegalArgumentException("Invalid Int Value: " + intValue);
		}
		
		public int getIntValue()
		{
			return intValue;
		}
	}
	/**
	 * Code 3 is unused here too, so fromIntValue(3) throws.
	 */
	enum WebApplicationType
	{
		ZC_OWN_APP(1),
		EXTERNAL_APP(2),
		HIDDEN_APP(4),
		PRODUCTION_APP(5),
		DEVELOPMENT_APP(6);
		
		private final int intValue;
		WebApplicationType(int value) {
			this.intValue = value;
		}
		
		public static WebApplicationType fromIntValue(int intValue)
		{
			for (WebApplicationType webApplicationType : values())
			{
				if (webApplicationType.intValue == intValue)
				{
					return webApplicationType;
				}
			}
			throw new IllegalArgumentException("Invalid WebApplicationType: " + intValue);
		}
		
		public int getIntValue()
		{
			return intValue;
		}
	}
	/**
	 * Codes run 0 through 9 with no gaps, so any value outside that range throws in fromIntValue.
	 */
	enum WebApplicationStatus
	{
		ENABLE(0),
		DISABLE(1),
		PRIVATE_PUBLISH_CLONED_APP(2),
		DELETED(3),
		SETUP_REQUIRED(4),
		IDLE(5),
		LOCKED(6),
		APP_STATUS_ENCRYPTING(7),
		SYSTEM_DISABLE(8),
		APP_RESTORE_IN_PROGRESS(9);
		
		private final int intValue;
		WebApplicationStatus(int value) {
			this.intValue = value;
		}
		
		public static WebApplicationStatus fromIntValue(int intValue)
		{
			for (WebApplicationStatus webApplicationStatus : values())
			{
				if (webApplicationStatus.intValue == intValue)
				{
					return webApplicationStatus;
				}
			}
			throw new IllegalArgumentException("Invalid WebApplicationStatus: " + intValue);
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
	}
	WebApplication getWebApplicationEntity(Long applicationId);
	
	Iterator<WebApplication> getWebApplicationEntities();
	/**
	 * In DashboardAppsMetaImpl a null appType yields an empty iterator rather than an exception.
	 */
	Iterator<WebApplication> getWebApplicationEntities(Integer appType);
	

	Iterator<User_Applications> getUserApplicationsEntities(Long userId);
	
	Iterator<Group_Applications> getGroupApplicationEntities(Long groupId);
	
	Iterator<MyAppGroup> getMyAppGroupEntities(Long groupId);

	Zoho_Groups getZohoGroupsEntity(Long zohoGroupId);
	Google_Groups getGoogleGroupsEntity(Long googleGroupId);

	/**
	 * Returns null when the application has no stored preference, because the implementation reads
	 * from a map.
	 */
	LogoPreference getMobileLogoPreference(Long applicationId) throws ZCLSQLException;

	LogoPreference getTabletLogoPreference(Long applicationId) throws ZCLSQLException;

	/**
	 * Boxed return type; the implementation answers true or false and never returns null.
	 */
	Boolean isAppMenuEnabledApp(Long applicationId) throws ZCLSQLException;
	
	Set<Long> getPlatformPrivateShareAppIds() throws ZCLSQLException;
	
	Set<Long> getPlatformMarketPlaceAppIds() throws ZCLSQLException;


}
