/*
 * Loads one application's metadata when the object is built and serves it from an EntityDataSet. A
 * joined query on WebApplication brings in the reports-DB, customer-portal and chat-settings rows,
 * and a second batch loads properties and languages. When isC6 is true, a separate query also
 * reads the environment type. The schedule, workflow, layout and components metas are fetched on
 * first use and kept in volatile fields, using double-checked locking on this. The widgets and
 * backup-details metas are not kept here, so each call goes back to getInstance.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Chat_Settings;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCApp_Vs_ReportsDB;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApplicationMetaImpl implements ApplicationMeta {

	private static final Logger LOGGER = Logger.getLogger(ApplicationMeta.class.getName());

	private EntityDataSet eds;
	/**
	 * The lazily loaded fields are volatile so that a thread skipping the synchronized block still
	 * sees the fully assigned reference that another thread wrote inside the lock.
	 */
	private volatile AppScheduleMeta appScheduleDetails;
	private volatile AppLayoutMeta appLayoutDetails;
	private volatile AppWorkflowMeta appWorkflowDetails;
	private volatile AppComponentsMeta appComponentsDetails;

	/**
	 * Pairs each stored integer code with a display name, so values read from the Environment
	 * table can be turned into a constant and back.
	 */
	public enum AppEnvironmentType {
		
		DEVELOPMENT(1, "Development"), INTERMEDIATE(2, "Intermediate"), PRODUCTION(3, "Production");

		private Integer environmentType;
		private String environmentName;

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

		/**
		 * Does a linear scan with equals, so 3 gives PRODUCTION, while 4 or null matches nothing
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
		 * The match is exact and case-sensitive: "Production" resolves, but "production" throws.
		 */
		public static AppEnvironmentType getFromStringValue(String environmentName) {
			for (AppEnvironmentType appEnvironmentType : values()) {
				if (appEnvironmentType.environmentName.equals(environmentName)) {
					return appEnvironmentType;
				}
			}
			throw new IllegalArgumentException("Invalid environment name: " + environmentName);
		}
	}

	/**
	 * Set only during construction, and only when isC6 is true and the environment query returns a
	 * row; otherwise it stays null.
	 */
	private AppEnvironmentType appEnvironmentType;

	protected ApplicationMetaImpl(Long applicationId, Boolean isC6) throws Exception {

		this.eds = fetchAllQueries(applicationId, isC6);
	}

	/**
	 * The WebApplication query runs first so that an unknown id fails before the property,
	 * language and environment queries are issued.
	 */
	private EntityDataSet fetchAllQueries(Long applicationId, Boolean isC6) throws Exception {

		EntityDataSet eds = new EntityDataSet();

		SelectQuery selectQuery;

		selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		// Uses a null table with "*" rather than a table-qualified star, so the joined tables'
		// columns are selected too. This is what lets the getters below find ZCApp_Vs_ReportsDB,
		// Customer_Portals and Chat_Settings entities.
		selectQuery.addSelectColumn(new Column(null,"*"));

		selectQuery.addJoin(ZCApp_Vs_ReportsDB.getApplicationIdJoin(1));
		selectQuery.addJoin(Customer_Portals.getApplicationIdJoin(1));
		selectQuery.addJoin(Chat_Settings.getApplicationIdJoin(1));


		selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));

		eds.fill(selectQuery);
		// Every getter relies on getWebApplicationEntity, so construction refuses to finish
		// without that row.
		if (!eds.hasEntityType("WebApplication")) {
			throw new MissingMetaObjectException("Application does not exist for application Id", "Application", applicationId.toString());
		}

		List<SelectQuery> selectQueryList = new ArrayList<>();

		selectQuery = new SelectQueryImpl(new Table("Application_Properties"));
		selectQuery.addSelectColumn(new Column("Application_Properties", "*"));
		selectQuery.setCriteria(new Criteria(new Column("Application_Properties", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
		selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
		selectQuery.setCriteria(new Criteria(new Column("Application_Languages", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);

		// Both queries are filled in one call into the same data set as the WebApplication rows.
		eds.fill(selectQueryList);

		// This result is not stored in eds; only the first row's TYPE value is used, and it sets
		// the appEnvironmentType field.
		if (isC6) {
			selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addJoin(App_Environment.getApplicationIdJoin(2));
			selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));
			selectQuery.addSelectColumn(new Column("Environment", "TYPE"));

			selectQuery.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));

			try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
				if (dataSet.next()) {
					// Index 1 is the single selected column, Environment.TYPE. A code with no
					// matching constant throws out of the constructor.
					Integer envtType = (Integer) dataSet.getValue(1);
					appEnvironmentType = AppEnvironmentType.getFromIntValue(envtType);
				}
			}
		}

		return eds;
	}

	@Override
	public AppScheduleMeta getAppScheduleDetails() {
		// Only the first caller under the lock loads the meta; later callers return the cached
		// value without locking.
		if (appScheduleDetails == null) {
			synchronized (this) {
				if (appScheduleDetails == null) {
					LOGGER.log(Level.FINE, "Fetching AppSchedule Meta");
					AppScheduleMeta appSchedule = AppScheduleMetaImpl.getInstance(getApplicationId());
					appScheduleDetails = appSchedule;
				}
			}
		}
		return appScheduleDetails;
	}

	/**
	 * Not cached, so each call returns whatever getInstance yields for the current application id.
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
		return AppWidgetsMetaImpl.getInstance(getApplicationId());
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
					// Unlike the other lazy metas, this one is keyed by the application's layout
					// id, not its application id.
					AppComponentsMeta appComponents = AppComponentsMetaImpl.getInstance(getLayoutId());
					appComponentsDetails = appComponents;
				}
			}
		}
		return appComponentsDetails;
	}

	private Long getLayoutId() {
		// Reads LAYOUT_ID from the WebApplication row, which the constructor guarantees exists.
		return (Long) getWebApplicationEntity().get("LAYOUT_ID");
	}

	@Override
	public Long getApplicationId() {
		return getWebApplicationEntity().getApplicationId();
	}

	@Override
	public WebApplication getWebApplicationEntity() {
		// Takes the first WebApplication entity; the check in fetchAllQueries ensures there is at
		// least one.
		return (WebApplication) eds.getEntities("WebApplication").next();
	}

	@Override
	public Iterator<Application_Properties> getAppPropEntities() {
		return eds.getEntities("Application_Properties");
	}

	@Override
	public Application_Properties getApplicationProperty(int property) {
		// Looks up the property row whose property code equals the given int, boxed to Integer for
		// the comparison.
		return (Application_Properties) eds.getEntity(Application_Properties.propertyEqual(Integer.valueOf(property)));
	}

	@Override
	public ZCApp_Vs_ReportsDB getAppVsReportsDBEntity() {
		// Returns null when the join produced no reports-DB row; getEntities is called twice, once
		// to test and once to read.
		return eds.getEntities("ZCApp_Vs_ReportsDB").hasNext() ? (ZCApp_Vs_ReportsDB) eds.getEntities("ZCApp_Vs_ReportsDB").next() : null;
	}

	@Override
	public Iterator<Customer_Portals> getCustomerPortalEntities() {
		return eds.getEntities("Customer_Portals");
	}

	@Override
	public Application_Languages getApplicationLanguageEntity(String language) {
		// Finds the language row by matching the given language value.
		return (Application_Languages) eds.getEntity(Application_Languages.languageEqual(language));
	}

	@Override
	public Iterator<Application_Languages> getApplicationLanguageEntities() {
		return eds.getEntities("Application_Languages");
	}

	@Override
	public Chat_Settings getChatSettingsEntity() {
		// Returns null when the application has no chat settings row.
		return eds.getEntities("Chat_Settings").hasNext() ? (Chat_Settings) eds.getEntities("Chat_Settings").next() : null;
	}

	@Override
	public AppEnvironmentType getAppEnvironmentType() {
		// Null unless the object was built with isC6 true and an environment row was found.
		return appEnvironmentType;
	}
}
