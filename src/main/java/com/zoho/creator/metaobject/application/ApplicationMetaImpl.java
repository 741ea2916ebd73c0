/*
 * Loads one application's metadata when the object is constructed. It reads the WebApplication row
 * with its reports-DB, customer-portal and chat-settings joins, then the property and language
 * rows, and, when the isC6 flag is set, the environment type. Entity accessors read only from that
 * cached EntityDataSet. Schedule, workflow, layout and components metadata are fetched on first
 * use through double-checked locking on volatile fields, while backup and widgets metadata go to
 * getInstance on every call. getDevZoneAppType runs its own query on each call.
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
	
	/**
	 * Log records are filed under the interface's class name, not the implementation's.
	 */
	private static final Logger LOGGER = Logger.getLogger(ApplicationMeta.class.getName());
	/**
	 * Holds every row loaded by fetchAllQueries; all entity accessors read from it, and nothing
	 * reloads it after construction.
	 */
	private EntityDataSet eds;
	/**
	 * Volatile so that double-checked locking publishes a fully built object to threads that skip
	 * the synchronized block.
	 */
	private volatile AppScheduleMeta appScheduleDetails;
	private volatile AppLayoutMeta appLayoutDetails;
	private volatile AppWorkflowMeta appWorkflowDetails;
	private volatile AppComponentsMeta appComponentsDetails;
	/**
	 * Stays null unless isC6 was set and the environment query returned a row.
	 */
	private AppEnvironmentType appEnvironmentType;

	/**
	 * Maps the integer TYPE codes stored in the Environment table to constants and display names.
	 */
	public enum AppEnvironmentType {
		DEVELOPMENT(1, "Development"),
		INTERMEDIATE(2, "Intermediate"),
		PRODUCTION(3, "Production");

		private Integer environmentType;
		private String environmentName;

		/**
		 * Linear scan over the three constants, e.g. 3 gives PRODUCTION; 4 or null matches nothing
		 * and throws IllegalArgumentException.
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
		 * Match is exact and case-sensitive: "Production" resolves, "production" throws.
		 */
		public static AppEnvironmentType getFromStringValue(String environmentName) {
			for (AppEnvironmentType appEnvironmentType : values()) {
				if (appEnvironmentType.environmentName.equals(environmentName)) {
					return appEnvironmentType;
				}
			}
			throw new IllegalArgumentException("Invalid environment name: " + environmentName);
		}

		private AppEnvironmentType(Integer environmentType, String environmentName) {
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
	 * All database reads happen here, so a built instance never goes back to the tables for its
	 * entities.
	 */
	protected ApplicationMetaImpl(Long applicationId, Boolean isC6) throws MetaException {
		this.eds = fetchAllQueries(applicationId, isC6);
	}

	/**
	 * Runs up to three rounds of queries into one EntityDataSet; the existence check after the
	 * first round must come before the others so a missing application fails early.
	 */
	private EntityDataSet fetchAllQueries(Long applicationId, Boolean isC6) throws MetaException {
		SelectQuery selectQuery;
		EntityDataSet eds = new EntityDataSet();
		try {
			// Selecting every column across the joined tables lets a single fill populate four
			// entity types at once.
			selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(ZCApp_Vs_ReportsDB.getApplicationIdJoin(1));
			selectQuery.addJoin(Customer_Portals.getApplicationIdJoin(1));
			selectQuery.addJoin(Chat_Settings.getApplicationIdJoin(1));
			selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
			eds.fill(selectQuery);
			// This check guarantees that getWebApplicationEntity, which calls next() without
			// hasNext(), always finds a row.
			if (!eds.hasEntityType("WebApplication")) {
				throw new MissingMetaObjectException("Application does not exist for application Id", "Application", applicationId.toString());
			}

			// Property and language queries are batched into one fill call, keyed by the same
			// application id.
			List<SelectQuery> selectQueryList = new ArrayList<>();
			selectQuery = new SelectQueryImpl(new Table("Application_Properties"));
			selectQuery.addSelectColumn(new Column("Application_Properties", "*"));
			selectQuery.setCriteria(new Criteria(new Column("Application_Properties", "APPLICATION_ID"),
					applicationId, 0));
			selectQueryList.add(selectQuery);
			selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
			selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
			selectQuery.setCriteria(new Criteria(new Column("Application_Languages", "APPLICATION_ID"),
					applicationId, 0));
			selectQueryList.add(selectQuery);
			eds.fill(selectQueryList);

			if (isC6) {
				selectQuery = new SelectQueryImpl(new Table("WebApplication"));
				selectQuery.addJoin(App_Environment.getApplicationIdJoin(2));
				selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));
				selectQuery.addSelectColumn(new Column("Environment", "TYPE"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
				// Try-with-resources closes the data set; only the first row is read, and
				// getValue(1) is the single selected TYPE column.
				try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
					if (dataSet.next()) {
						// An unknown TYPE code throws IllegalArgumentException, which the catch
						// below does not handle.
						appEnvironmentType = AppEnvironmentType.getFromIntValue((Integer) dataSet.getValue(1));
					}
				}
			}
		} catch (ZCLSQLException | EntityConstructionException exception) {
			// SQL and entity-construction failures are routed through MetaException.wrapException.
			MetaException.wrapException(exception);
		}
		return eds;
	}

	@Override
	public AppScheduleMeta getAppScheduleDetails() {
		// The unlocked check keeps later calls lock-free; the second check inside the lock stops
		// two threads that both saw null from fetching twice.
		if (appScheduleDetails == null) {
			synchronized (this) {
				if (appScheduleDetails == null) {
					LOGGER.log(Level.FINE, "Fetching AppSchedule Meta");
					AppScheduleMeta appSchedule = AppScheduleMetaImpl.getInstance(getApplicationId());
					// Assigned through a local only after getInstance returns, so readers never
					// see a partly set field.
					this.appScheduleDetails = appSchedule;
				}
			}
		}

		return appScheduleDetails;
	}

	/**
	 * Not cached on this instance; each call goes to getInstance again.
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
					this.appWorkflowDetails = appWorkflows;
				}
			}
		}

		return appWorkflowDetails;
	}
	
	@Override
	public AppWidgetsMeta getAppWidgetsDetails() {
		// Like backup details, widgets are not held on this instance.
		return AppWidgetsMetaImpl.getInstance(getApplicationId());
	}

	@Override
	public AppLayoutMeta getAppLayoutDetails() {
		if (appLayoutDetails == null) {
			synchronized (this) {
				if (appLayoutDetails == null) {
					LOGGER.log(Level.FINE, "Fetching AppLayoutDetails Meta");
					AppLayoutMeta appLayouts = AppLayoutMetaImpl.getInstance(getApplicationId());
					this.appLayoutDetails = appLayouts;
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

	/**
	 * Reads LAYOUT_ID through the generic getter and casts it to Long, so a null column yields
	 * null.
	 */
	private Long getLayoutId() {
		return (Long)getWebApplicationEntity().get("LAYOUT_ID");
	}

	@Override
	public Long getApplicationId() {
		return getWebApplicationEntity().getApplicationId();
	}

	@Override
	public WebApplication getWebApplicationEntity() {
		// Returns the first WebApplication entity; the constructor's existence check ensures there
		// is one.
		Iterator<WebApplication> webIddIter = eds.getEntities("WebApplication");
		return webIddIter.next();
	}

	@Override
	public Iterator<Application_Properties> getAppPropEntities() {
		return eds.getEntities("Application_Properties");
	}

	@Override
	public Application_Properties getApplicationProperty(int key) {
		// The lookup key is the pair of application id and property key, in that order.
		EntityKey ek =new EntityKey( new Object[] {getApplicationId(),key});
		return (Application_Properties) eds.getEntity("Application_Properties",ek);
	}

	@Override
	public ZCApp_Vs_ReportsDB getAppVsReportsDBEntity() {
		// Returns null when the join found no reports-DB row for this application.
		Iterator<ZCApp_Vs_ReportsDB> zcAppVsReportsDBIterator = eds.getEntities("ZCApp_Vs_ReportsDB");
		if(zcAppVsReportsDBIterator.hasNext()){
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
		// Looks up the language row through the criteria built by languageEqual rather than by
		// key.
		return (Application_Languages)eds.getEntity(Application_Languages.languageEqual(language));
	}
	
	@Override
	public Iterator<Application_Languages> getApplicationLanguageEntities() {
		return eds.getEntities("Application_Languages");
	}

	@Override
	public Chat_Settings getChatSettingsEntity() {
		// Returns null when the application has no chat settings row.
		Iterator<Chat_Settings> chatSettingsiterator = eds.getEntities("Chat_Settings");
		if(chatSettingsiterator.hasNext()){
			return chatSettingsiterator.next();
		}
		return null;
	}

	@Override
	public AppEnvironmentType getAppEnvironmentType() {
		// Null for non-C6 loads or when no environment row was found.
		return appEnvironmentType;
	}

	/**
	 * Looks up the development environment app sharing this application's base application and
	 * reports whether it is published to the marketplace or shared privately.
	 */
	public DevZoneAppType getDevZoneAppType() throws ZCLSQLException {
		String privateAppIdAlias = "PRIVATE_SHARE_APP_ID";
		String marketAppIdAlias = "MARKETPLACE_APP_ID";
		String primaryAppEnvironmentAlias = "Primary_App_Environment_Alias";
		String devAppEnvironmentAlias = "Dev_App_Environment_Alias";
		// Self-joins App_Environment on BASE_APPLICATION_ID: the primary alias is pinned to this
		// application, and the dev alias covers every application sharing that base.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment", primaryAppEnvironmentAlias));
		selectQuery.addSelectColumn(new Column("Private_Share_App", "APPLICATION_ID", privateAppIdAlias));
		selectQuery.addSelectColumn(new Column("Marketplace_App", "APPLICATION_ID", marketAppIdAlias));
		selectQuery.addJoin(new Join("App_Environment", "App_Environment",
				new String[] { "BASE_APPLICATION_ID" },
				new String[] { "BASE_APPLICATION_ID" }, primaryAppEnvironmentAlias, devAppEnvironmentAlias, Join.INNER_JOIN));
		// The inner join to Environment lets the criteria keep only development-type siblings.
		selectQuery.addJoin(new Join(devAppEnvironmentAlias, "Environment", new String[] { "ENVIRONMENT_ID" },
				new String[] { "ENVIRONMENT_ID" }, Join.INNER_JOIN));
		// Left joins leave the alias columns null when the dev application is not listed in these
		// tables.
		selectQuery.addJoin(new Join(devAppEnvironmentAlias, "Private_Share_App", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join(devAppEnvironmentAlias, "Marketplace_App", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.LEFT_JOIN));
		// Filters on this application's id and on DEVELOPMENT's code, so a non-development sibling
		// never matches.
		selectQuery.setCriteria(
				ZCCriteria.get(new Column(primaryAppEnvironmentAlias, "APPLICATION_ID"), getApplicationId(), 0)
				.and(ZCCriteria.get(new Column("Environment", "TYPE"), AppEnvironmentType.DEVELOPMENT.getEnvironmentType(),
						0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				// Marketplace is checked first, so an application present in both tables reports
				// MARKET_PLACE_APP; only the first result row is considered.
				if(dataSet.getValue(marketAppIdAlias) != null) {
					return DevZoneAppType.MARKET_PLACE_APP;
				} else if(dataSet.getValue(privateAppIdAlias) != null) {
					return DevZoneAppType.PRIVATE_SHARE_APP;
				} else {
					return null;
				}
			} else {
				// No development sibling was found for this base application.
				return null;
			}
		}
	}

}
