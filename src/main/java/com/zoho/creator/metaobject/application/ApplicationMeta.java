/*
 * Entry point to one application's metadata. It hands out narrower schedule, layout, workflow,
 * widget and components views, each of which may throw DataAccessException. It also exposes the
 * application's own rows, such as its web application, properties, customer portals, languages and
 * chat settings.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Chat_Settings;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCApp_Vs_ReportsDB;

import java.util.Iterator;

public interface ApplicationMeta {

	AppScheduleMeta getAppScheduleDetails() throws DataAccessException;

	AppLayoutMeta getAppLayoutDetails() throws DataAccessException;

	AppWorkflowMeta getAppWorkflowDetails() throws DataAccessException;

	AppWidgetsMeta getAppWidgetsDetails() throws DataAccessException;

	AppComponentsMeta getAppComponentsDetails() throws DataAccessException;

	Long getApplicationId();

	WebApplication getWebApplicationEntity();

	Iterator<Application_Properties> getAppPropEntities();

	/**
	 * Picks a single property row by its type code.
	 */
	Application_Properties getApplicationProperty(int propertyType);

	ZCApp_Vs_ReportsDB getAppVsReportsDBEntity();

	Iterator<Customer_Portals> getCustomerPortalEntities();

	/**
	 * Looks up one language row by locale code; the plural form below lists all of them.
	 */
	Application_Languages getApplicationLanguageEntity(String localeCode);

	Iterator<Application_Languages> getApplicationLanguageEntities();

	Chat_Settings getChatSettingsEntity();

	/**
	 * The environment type is an enum nested in ApplicationMetaImpl, not in this interface.
	 */
	ApplicationMetaImpl.AppEnvironmentType getAppEnvironmentType();

	/**
	 * How a development-zone application is distributed.
	 */
	enum DevZoneAppType {
		MARKET_PLACE_APP,
		PRIVATE_SHARE_APP;
	}
}
