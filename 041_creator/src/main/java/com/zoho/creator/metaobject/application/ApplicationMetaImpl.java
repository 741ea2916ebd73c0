/*
 * Loads one application's metadata from the database once, at construction, and then serves it
 * from an in-memory entity set. The constructor runs fetchAllQueries, which fills the set with the
 * WebApplication row and its left-joined reports DB, customer portal and chat settings rows, then
 * property and language rows, and for C6 apps also reads the environment type. Schedule, workflow,
 * widgets, layout and components metadata are loaded lazily on first request with double-checked
 * locking, each keyed by the application id of the loaded WebApplication row. getDevZoneAppType
 * and getAppBackupDetails are not cached and do a fresh lookup on every call.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Chat_Settings;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCApp_Vs_ReportsDB;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApplicationMetaImpl implements ApplicationMeta {

	private static final Logger LOGGER = Logger.getLogger(ApplicationMeta.class.getName());
	/**
	 * Filled only by the constructor; every entity getter below reads from this set rather than
	 * querying again.
	 */
	private EntityDataSet eds;
	/**
	 * Volatile so that the unsynchronized null check in each lazy getter sees a fully built
	 * instance once another thread has published it.
	 */
	private volatile AppScheduleMeta appScheduleDetails;
	private volatile AppLayoutMeta appLayoutDetails;
	private volatile AppWorkflowMeta appWorkflowDetails;
	private volatile AppComponentsMeta appComponentsDetails;
	private volatile AppWidgetsMeta appWidgetsDetails;
	/**
	 * Stays null unless isC6 was true and the environment query returned a row.
	 */
	private AppEnvironmentType appEnvironmentType;

	/**
	 * Maps the numeric environment code stored in the Environment TYPE column to a display name,
	 * for example 3 to "Production".
	 */
	public enum AppEnvironmentType {
		DEVELOPMENT(1, "Development"), INTERMEDIATE(2, "Intermediate"), PRODUCTION(3, "Production");

		private Integer environmentType;
		private String environmentName;

		/**
		 * Linear scan over the three constants; for example 2 returns INTERMEDIATE, while an
		 * unknown code or null matches nothing and throws IllegalArgumentException.
		 */
		public static AppEnvironmentType getFromIntValue(Integer environmentType) {
			for (AppEnvironmentType appEnvironmentType : values()) {
				if (appEnvironmentType.environmentType.equals(environmentType)) {
					return appEnvironmentType;
				}
			}
			throw new IllegalArgumentException("Invalid environment type: " + environmentType);
		}

		/**
		 * The match is exact and case-sensitive, so "production" or null throws
		 * IllegalArgumentException.
		 */
		public static AppEnvironmentType getFromStringValue(String environmentName) {
			for (AppEnvironmentType appEnvironmentType : values()) {
				if (appEnvironmentType.environmentName.equals(environmentName)) {
					return appEnvironmentType;
				}
			}
			throw new IllegalArgumentException("Invalid environment name: " + environmentName);
		}

		AppEnvironmentType(Integer environmentType, String environmentName) {
			this.environmentType = environmentType;
			this.environmentName = environmentName;
		}

		public Integer getEnvironmentType() {
			return environmentType;
		}

		public String getEnvironmentName() {
			return environmentName;
		}
	}

	/**
	 * All database work happens here, so a constructed instance already holds its data; a null
	 * isC6 fails on unboxing in fetchAllQueries.
	 */
	protected ApplicationMetaImpl(Long applicationId, Boolean isC6) throws MetaException {
		eds = fetchAllQueries(applicationId, isC6);
	}

	private EntityDataSet fetchAllQueries(Long applicationId, Boolean isC6) throws MetaException {
		EntityDataSet eds = new EntityDataSet();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(ZCApp_Vs_ReportsDB.getApplicationIdJoin(Join.LEFT_JOIN));
			selectQuery.addJoin(Customer_Portals.getApplicationIdJoin(Join.LEFT_JOIN));
			selectQuery.addJoin(Chat_Settings.getApplicationIdJoin(Join.LEFT_JOIN));
			selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
			eds.fill(selectQuery);
			// Checked right after the first fill so that the later queries run only for an
			// application that exists.
			if (!eds.hasEntityType("WebApplication")) {
				throw new MissingMetaObjectException("Application does not exist for application Id","Application",applicationId.toString());
			}
			List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
			selectQuery = new SelectQueryImpl(new Table("Application_Properties"));
			selectQuery.addSelectColumn(new Column("Application_Properties", "*"));
			selectQuery.setCriteria(new Criteria(new Column("Application_Properties", "APPLICATION_ID"),applicationId, 0));
			selectQueryList.add(selectQuery);
			selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
			selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
			selectQuery.setCriteria(new Criteria(new Column("Application_Languages", "APPLICATION_ID"),applicationId, 0));
			selectQueryList.add(selectQuery);
			// Both queries fill the same entity set, so property and language entities sit beside
			// the WebApplication row.
			eds.fill(selectQueryList);
			if (isC6) {
				selectQuery = new SelectQueryImpl(new Table("WebApplication"));
				selectQuery.addJoin(App_Environment.getApplicationIdJoin(Join.INNER_JOIN));
				// The two joins go from WebApplication through App_Environment to Environment so
				// that the Environment TYPE column can be selected.
				selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(Join.INNER_JOIN));
				selectQuery.addSelectColumn(new Column("Environment", "TYPE"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId,
						0));
				try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
					if (dataSet.next()) {
						// Only the first row is read, and column 1 is the single selected TYPE
						// column; an unlisted code makes getFromIntValue throw, and that exception
						// is not caught here.
						appEnvironmentType = AppEnvironmentType.getFromIntValue((Integer) dataSet.getValue(1));
					}
				}
			}
		} catch (ZCLSQLException | EntityConstructionException exception) {
			MetaException.wrapException(exception);
		}
		return eds;
	}

	@Override
	public AppScheduleMeta getAppScheduleDetails() {
		// All five lazy getters lock on this, so first-time loads of different parts wait for each
		// other, while later calls skip the lock.
		if (appScheduleDetails == null) {
			synchronized (this) {
				if (appScheduleDetails == null) {
					LOGGER.log(Level.FINE, "Fetching AppSchedule Meta");
					// The instance is built into a local first and then assigned, so the volatile
					// field is written only once, with a finished object.
					AppScheduleMeta appSchedule = AppScheduleMetaImpl.getInstance(getApplicationId());
					appScheduleDetails = appSchedule;
				}
			}
		}
		return appScheduleDetails;
	}
	
	/**
	 * Not cached: each call asks AppBackupDetailsMetaImpl.getInstance again.
	 */
	public AppBackupDetailsMeta getAppBackupDetails() throws MissingMetaObjectException {
		return AppBackupDetailsMetaImpl.getInstance(getApplicationId());
	}

	@Override
	public AppWorkflowMeta getAppWorkflowDetails() {
		if (appWorkflowDetails == null) {
			synchronized (this) {
				if (appWorkflowDetails == null) {
					LOGGER.log(Level.FINE, "Fetching AppWorkflow Meta");
					AppWorkflowMeta appWorkflows = AppWorkflowMetaImpl.getInstance(getApplicationId());
					appWorkflowDetails = appWorkflows;
				}
			}
		}
		return appWorkflowDetails;
	}

	@Override
	public AppWidgetsMeta getAppWidgetsDetails() {
		if (appWidgetsDetails == null) {
			synchronized (this) {
				if (appWidgetsDetails == null) {
					appWidgetsDetails = AppWidgetsMetaImpl.getInstance(getApplicationId());
				}
			}
		}
		return appWidgetsDetails;
	}

	@Override
	public AppLayoutMeta getAppLayoutDetails() {
		if (appLayoutDetails == null) {
			synchronized (this) {
				if (appLayoutDetails == null) {
					LOGGER.log(Level.FINE, "Fetching AppLayoutDetails Meta");
					AppLayoutMeta appLayouts = AppLayoutMetaImpl.getInstance(getApplicationId());
					appLayoutDetails = appLayouts;
				}
			}
		}
		return appLayoutDetails;
	}

	@Override
	public AppComponentsMeta getAppComponentsDetails() {
		if (appComponentsDetails == null) {
			synchronized (this) {
				if (appComponentsDetails == null) {
					LOGGER.log(Level.FINE, "Fetching AppComponents Meta");
					appComponentsDetails = AppComponentsMetaImpl.getInstance(getApplicationId());
				}
			}
		}
		return appComponentsDetails;
	}

	private Long getLayoutId() {
		return (Long) getWebApplicationEntity().get("LAYOUT_ID");
	}

	@Override
	public Long getApplicationId() {
		// Taken from the loaded row rather than the constructor argument; the lazy getters and key
		// lookups depend on it.
		return getWebApplicationEntity().getApplicationId();
	}

	@Override
	public WebApplication getWebApplicationEntity() {
		// Calls next() without hasNext(), which relies on the constructor's check that at least
		// one WebApplication entity was loaded.
		return (WebApplication) eds.getEntities("WebApplication").next();
	}

	@Override
	public Iterator<Application_Properties> getAppPropEntities() {
		return eds.getEntities("Application_Properties");
	}

	@Override
	public Application_Properties getApplicationProperty(int property) {
		// Application_Properties entities are keyed by the pair (application id, property number).
		return (Application_Properties) eds.getEntity("Application_Properties",
				new EntityKey(new Object[] { getApplicationId(), Integer.valueOf(property) }));
	}

	@Override
	public ZCApp_Vs_ReportsDB getAppVsReportsDBEntity() {
		// ZCApp_Vs_ReportsDB comes from a left join, so it may be absent; null is returned then.
		Iterator<ZCApp_Vs_ReportsDB> zcAppVsReportsDBIterator = eds.getEntities("ZCApp_Vs_ReportsDB");
		if (zcAppVsReportsDBIterator.hasNext()) {
			return zcAppVsReportsDBIterator.next();
		}
		return null;
	}

	@Override
	public Iterator<Customer_Portals> getCustomerPortalEntities() {
		return eds.getEntities("Customer_Portals");
	}

	@Override
	public Application_Languages getApplicationLanguageEntity(String language) {
		// Looks up by the criteria that Application_Languages.languageEqual builds, among the
		// language rows loaded at construction.
		return (Application_Languages) eds.getEntity(Application_Languages.languageEqual(language));
	}

	@Override
	public Iterator<Application_Languages> getApplicationLanguageEntities() {
		return eds.getEntities("Application_Languages");
	}

	@Override
	public Chat_Settings getChatSettingsEntity() {
		// Chat_Settings is also left-joined, so null means the application has no chat settings
		// row.
		Iterator<Chat_Settings> chatSettingsiterator = eds.getEntities("Chat_Settings");
		if (chatSettingsiterator.hasNext()) {
			return chatSettingsiterator.next();
		}
		return null;
	}

	@Override
	public AppEnvironmentType getAppEnvironmentType() {
		// Null for non-C6 applications or when no environment row was found.
		return appEnvironmentType;
	}

	/**
	 * Looks up the development environment app sharing this application's base application and
	 * reports whether it is published to the marketplace or shared privately.
	 */
	@Override
	public DevZoneAppType getDevZoneAppType() throws ZCLSQLException {
		String privateAppIdAlias = "PRIVATE_SHARE_APP_ID";
		String marketAppIdAlias = "MARKETPLACE_APP_ID";
		String primaryAppEnvironmentAlias = "Primary_App_Environment_Alias";
		String devAppEnvironmentAlias = "Dev_App_Environment_Alias";
		// App_Environment is read twice: the primary alias matches this application, and the dev
		// alias matches every app that shares its BASE_APPLICATION_ID.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment", primaryAppEnvironmentAlias));
		selectQuery.addSelectColumn(new Column("Private_Share_App", "APPLICATION_ID", privateAppIdAlias));
		selectQuery.addSelectColumn(new Column("Marketplace_App", "APPLICATION_ID", marketAppIdAlias));
		selectQuery.addJoin(new Join("App_Environment", "App_Environment",
				new String[] { "BASE_APPLICATION_ID" },
				new String[] { "BASE_APPLICATION_ID" }, primaryAppEnvironmentAlias, devAppEnvironmentAlias, Join.INNER_JOIN));
		// Environment is joined to the dev alias, so the TYPE filter below keeps only the sibling
		// app whose environment is DEVELOPMENT (code 1).
		selectQuery.addJoin(new Join(devAppEnvironmentAlias, "Environment", new String[] { "ENVIRONMENT_ID" },
				new String[] { "ENVIRONMENT_ID" }, Join.INNER_JOIN));
		// Both joins are left joins, so a development app that is neither privately shared nor
		// listed on the marketplace still returns a row, with both id columns null.
		selectQuery.addJoin(new Join(devAppEnvironmentAlias, "Private_Share_App", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join(devAppEnvironmentAlias, "Marketplace_App", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.LEFT_JOIN));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column(primaryAppEnvironmentAlias, "APPLICATION_ID"), getApplicationId(), 0)
				.and(ZCCriteria.get(new Column("Environment", "TYPE"), AppEnvironmentType.DEVELOPMENT.getEnvironmentType(),
						0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				// Only the first row is examined, and marketplace takes precedence, so an app
				// present in both tables reports MARKET_PLACE_APP.
				if(dataSet.getValue(marketAppIdAlias) != null) {
					return DevZoneAppType.MARKET_PLACE_APP;
				} else if(dataSet.getValue(privateAppIdAlias) != null) {
					return DevZoneAppType.PRIVATE_SHARE_APP;
				} else {
					// Null when the development app appears in neither table.
					return null;
				}
			} else {
				// Null when no development environment app shares this application's base
				// application.
				return null;
			}
		}
	}

}
