/*
 * Declares read access to dashboard application metadata. It covers lookups of preloaded
 * application, user, group and app-group rows, plus per-application mobile and tablet logo
 * preferences and an app-menu flag; those three also declare ZCLSQLException because they may
 * query the database. Four nested enums map stored integer codes to constants: getIntValue builds
 * query values and fromIntValue decodes column values.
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

public interface DashboardAppsMeta {
	
	/**
	 * The codes skip 3, so fromIntValue(3) throws IllegalArgumentException while fromIntValue(4)
	 * returns SERVICE_TYPE_ZOHOSHEET.
	 */
	enum ServiceType {
		SERVICE_TYPE_ZOHOCREATOR(1),
		SERVICE_TYPE_MCREATOR(2),
		SERVICE_TYPE_ZOHOSHEET(4),
		SERVICE_TYPE_CRM_PLUGIN(5),
		SERVICE_TYPE_PLATFORM_PACKGAE(6),
		SERVICE_TYPE_PLATFORM(7);
		
		private final int intValue;
		
		private ServiceType(int intValue) {
			this.intValue = intValue;
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		/**
		 * A linear scan over values(); an unknown code throws rather than returning null.
		 */
		public static ServiceType fromIntValue(int intValue) {
			for (ServiceType type : ServiceType.values()) {
				if (type.getIntValue() == intValue) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceType: " + intValue);
		}
	}
	
	
	/**
	 * As with ServiceType, code 3 has no constant and makes fromIntValue throw.
	 */
	enum WebApplicationType {
		ZC_OWN_APP(1),
		EXTERNAL_APP(2),
		HIDDEN_APP(4),
		PRODUCTION_APP(5),
		DEVELOPMENT_APP(6);
		
		private final int intValue;
		
		private WebApplicationType(int intValue) {
			this.intValue = intValue;
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		public static WebApplicationType fromIntValue(int intValue) {
			for (WebApplicationType type : WebApplicationType.values()) {
				if (type.getIntValue() == intValue) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid WebApplicationType: " + intValue);
		}
	}
	
	/**
	 * Codes 0 through 9 are all assigned, so fromIntValue throws only for values outside that
	 * range.
	 */
	enum WebApplicationStatus {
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
		
		private WebApplicationStatus(int intValue) {
			this.intValue = intValue;
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		public static WebApplicationStatus fromIntValue(int intValue) {
			for (WebApplicationStatus status : WebApplicationStatus.values()) {
				if (status.getIntValue() == intValue) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid WebApplicationStatus: " + intValue);
		}
	}
	
	/**
	 * Decodes theme LOGO_PREFERENCE values; an unknown stored code makes fromIntValue throw, which
	 * aborts the implementation's cache fill.
	 */
	enum LogoPreference {
		NONE(0),
		APP_ICON(1),
		COMPANY_LOGO(2);
		
		private int intValue;
		
		private LogoPreference(int intValue) {
			this.intValue = intValue;
		}
		
		public static LogoPreference fromIntValue(int intValue) {
			for (LogoPreference logoPreference: LogoPreference.values()) {
				if (logoPreference.intValue == intValue) {
					return logoPreference;
				}
			}
			throw new IllegalArgumentException("Invalid Int Value: " + intValue);
		}
		
		public int getIntValue() {
			return intValue;
		}
	}
	
	
	WebApplication getWebApplicationEntity(Long appId);

	Iterator<WebApplication> getWebApplicationEntities();

	Iterator<WebApplication> getWebApplicationEntities(Integer appType);

	Iterator<User_Applications> getUserApplicationsEntities(Long userId);

	/**
	 * The implementation treats this argument as a group ID and matches Group_Applications rows by
	 * group.
	 */
	Iterator<Group_Applications> getGroupApplicationEntities(Long userId);

	Iterator<MyAppGroup> getMyAppGroupEntities(Long userId);

	Zoho_Groups getZohoGroupsEntity(Long zohoGroupId);

	Google_Groups getGoogleGroupsEntity(Long googleGroupId);

	/**
	 * Both logo lookups return null, not NONE, for an application with no matching theme row.
	 */
	LogoPreference getMobileLogoPreference(Long applicationId) throws ZCLSQLException;

	LogoPreference getTabletLogoPreference(Long applicationId) throws ZCLSQLException;

	/**
	 * The implementation returns false, never null, for an application outside the app-menu set.
	 */
	Boolean isAppMenuEnabledApp(Long applicationId) throws ZCLSQLException;

}
