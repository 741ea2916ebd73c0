/*
 * Reads and updates the records of installed extensions kept in the Installed_Extension,
 * Installed_Extension_Version, Extension_Originated_Widget and Application_Extensions tables.
 * Versions are joined to extensions by EXTENSION_ID and to widgets by version id, and
 * VERSION_SEQUENCE separates the recent version from the previous one. Widget lookups first try
 * the version an application is mapped to and fall back to the recent version. Detail builders
 * turn rows into JSON objects keyed by the string constants, adding marketplace, plan and
 * subscription data. Status and delete routines rewrite or remove Installed_Extension rows,
 * deleting an extension's widgets before the extension row.
 */
package com.zoho.creator.extension.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.Extension_Originated_Widget;
import com.zoho.creator.entitymodel.appcreator.Installed_Extension_Version;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers; the logger is the single piece of class state, so the methods can be
 * called in any order.
 */
public class InstalledExtensionUtil {
	private static final Logger LOGGER = Logger.getLogger(InstalledExtensionUtil.class.getName());
	
	/**
	 * Keys of the JSON objects built by getAllInstalledExtensions, getExtensionDetail and
	 * getExtensionDetailsByType; callers read the results through these names.
	 */
	public static final String EXTENSION_ID = "extension_id";
	public static final String PORTAL_ID = "portal_id";
	public static final String EXTENSION_NAME = "extension_name";
	public static final String EXTENSION_LINKNAME = "extension_linkname";
	public static final String EXTENSION_UUID = "extension_uuid";
	public static final String EXTENSION_VERSION = "extension_version";
	public static final String EXTENSION_MP_VERSION = "extension_mp_version";
	public static final String EXTENSION_STATUS = "extension_status";
	public static final String EXTENSION_INSTALLED_DATETIME = "extension_installed_datetime";
	public static final String EXTENSION_UPDATED_DATETIME = "extension_updated_datetime";
	public static final String EXTENSION_INSTALLED_BY = "extension_installed_by";
	public static final String EXTENSION_DEVELOPED_BY = "extension_developed_by";
	public static final String SHOW_RENEWAL_OPTION = "show_renewal_option";
	public static final String SHOW_EXPIRED_STATUS = "show_expired_status";
	public static final String SHOW_UPDATE_BUTTON = "show_update_button";
	public static final String IS_CREATOR_PLAN_DOWNGRADED = "is_creator_plan_downgraded";
	public static final String EXTENSION_SUBSCRIPTION = "extension_subscription";
	public static final String COMPONENT_TYPE = "component_type";
	public static final String COMPONENT_NAME = "component_name";
	public static final String EXTENSION_COMPONENTS = "extension_components";
	public static final String RENEWAL_URL = "renewal_url";
    public static final String EXTENSION_TYPE = "extension_type";

	
	/**
	 * Values stored in Installed_Extension_Version.VERSION_SEQUENCE: 1 marks the recent version of
	 * an extension and 0 the one before it.
	 */
	public enum VersionSequence {
		PREVIOUS(0),
		RECENT(1);//latest

		private final int intValue;
		
		VersionSequence(int intValue) {
			this.intValue = intValue;
		}

		public int intValue() {
			return this.intValue;
		}

		/**
		 * The returned criterion is used both in database queries and for filtering rows already
		 * loaded into a DataObject, as getLatestVersionId and getPreviousVersionId do.
		 */
		public Criteria getCriteria() {
			return ZCCriteria.get(Column.getColumn("Installed_Extension_Version", "VERSION_SEQUENCE"), intValue(), 0);
		}
	}


	/**
	 * Links a component to an extension version by inserting one Extension_Originated_Widget row;
	 * the bean must already hold both the version id and the component id, and the component id is
	 * stored as WIDGET_ID.
	 */
	public static void addExtensionComponentEntry(ExtensionInstallBean extensionInstallBean) throws Exception {
		Row extensionOriginatedWidget = new Row("Extension_Originated_Widget");
		extensionOriginatedWidget.set("EXTENSION_VERSION_ID", extensionInstallBean.getExtensionVersionId());
		extensionOriginatedWidget.set("WIDGET_ID", extensionInstallBean.getComponentId());

		// A fresh DataObject holding only this row, so the add inserts just the new link.
		DataObject extensionDO = DataAccess.constructDataObject();
		extensionDO.addRow(extensionOriginatedWidget);

		AppCreatorUtil.getPersistenceLite().add(extensionDO);
	}

	/**
	 * Returns LINK_NAME for the id, or an empty string when no Installed_Extension row matches.
	 */
	public static String getExtensionLinkNameFromId(Long extensionId) throws Exception {
		SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
		extensionSelection.addSelectColumns(Arrays.asList(
				new Column("Installed_Extension", "EXTENSION_ID"),
				new Column("Installed_Extension", "LINK_NAME")
				));
		extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"),
				extensionId, 0));
		
		DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
		if (!extensionDO.isEmpty()) {
			return (String) extensionDO.getFirstValue("Installed_Extension", "LINK_NAME");
		}
		
		return "";	
	}
	
	/**
	 * Same lookup as getExtensionLinkNameFromId but reads DISPLAY_NAME; an empty string means no
	 * row matched.
	 */
	public static String getExtensionDisplayNameFromId(Long extensionId) throws Exception {
		SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
		extensionSelection.addSelectColumns(Arrays.asList(
				new Column("Installed_Extension", "EXTENSION_ID"),
				new Column("Installed_Extension", "DISPLAY_NAME")
				));
		extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"),
				extensionId, 0));
		
		DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
		if (!extensionDO.isEmpty()) {
			return (String) extensionDO.getFirstValue("Installed_Extension", "DISPLAY_NAME");
		}
		
		return "";
	}

	/**
	 * Reverse of getExtensionLinkNameFromId; 0L stands for no match, and if several rows share the
	 * link name the first value is returned.
	 */
	public static Long getExtensionIdFromLinkName(String extensionLinkName) throws Exception {
		SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
		extensionSelection.addSelectColumns(Arrays.asList(
				new Column("Installed_Extension", "EXTENSION_ID"),
				new Column("Installed_Extension", "LINK_NAME")
		));
		extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "LINK_NAME"),
				extensionLinkName, 0));
		DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
		if (!extensionDO.isEmpty()) {
			return (Long) extensionDO.getFirstValue("Installed_Extension", "EXTENSION_ID");
		}
		return 0L;
	}

	/**
	 * Returns the widget of the extension's recent version, or 0L when there is none; every
	 * component kind other than WIDGETS also yields 0L.
	 */
	public static Long getComponentIdFromLatestVersion(
			Long extensionId,
			ExtensionConstants.ExtensionComponent component
	) throws Exception {
		switch(component) {
			case WIDGETS:{
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Extension_Originated_Widget"));
				selectQuery.addSelectColumns(Arrays.asList(
						Column.getColumn("Extension_Originated_Widget", "WIDGET_ID"),
						Column.getColumn("Extension_Originated_Widget", "EXTENSION_VERSION_ID"),
						Column.getColumn("Installed_Extension_Version", "VERSION_ID"),
						Column.getColumn("Installed_Extension_Version", "EXTENSION_ID")
				));
				Criteria equalsExtensionId = ZCCriteria.get(Column.getColumn("Installed_Extension_Version", "EXTENSION_ID"),
						extensionId, 0);
				selectQuery.setCriteria(equalsExtensionId.and(VersionSequence.RECENT.getCriteria()));
				// The join brings the Installed_Extension_Version columns into the query, which
				// both the criteria and the select list refer to.
				selectQuery.addJoin(Extension_Originated_Widget.getReversedExtensionVersionIdJoin(2));
				DataObject extensionDO = DataAccess.get(selectQuery);
				if(!extensionDO.isEmpty()){
					return (Long) extensionDO.getFirstValue("Extension_Originated_Widget", "WIDGET_ID");
				}
				break;
			}
			default:
				break;
		}
		return 0L;
	}

	
	/**
	 * Prefers the widget of the version the application is mapped to and falls back to the recent
	 * version's widget. For example, an app mapped to a version with widget 501 gets 501; an app
	 * with no mapping gets the recent widget, say 777; with neither the result is 0L.
	 */
	public static Long getAppMappedOrElseLatestComponentId(
			Long extensionId,
			ExtensionConstants.ExtensionComponent component,
			Long applicationId
	) throws Exception {
		switch(component){
			case WIDGETS:
				Long appMappedWidgetId = getAppMappedComponentId(extensionId,component, applicationId);
				// The 0L sentinel from getAppMappedComponentId triggers the fallback;
				// getLatestWidgetId's primitive long is boxed into the Long result.
				return appMappedWidgetId.equals(0L)?getLatestWidgetId(extensionId):appMappedWidgetId;
			default:
				return 0L;
		}
	}
	
	/**
	 * Application_Extensions rows tie an application and an extension to a VERSION_ID; joining
	 * that VERSION_ID to the widget's EXTENSION_VERSION_ID yields the widget of the pinned
	 * version, or 0L when none is found.
	 */
	public static Long getAppMappedComponentId(Long extensionId,ExtensionConstants.ExtensionComponent component, Long applicationId) throws  Exception{
		switch(component) {
			case WIDGETS: {
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Extension_Originated_Widget"));
				selectQuery.addSelectColumns(Arrays.asList(
						Column.getColumn("Extension_Originated_Widget", "WIDGET_ID"),
						Column.getColumn("Extension_Originated_Widget", "EXTENSION_VERSION_ID"),
						Column.getColumn("Application_Extensions", "APPLICATION_ID"),
						Column.getColumn("Application_Extensions", "EXTENSION_ID")
				));
				Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"),
						applicationId, 0);
				Criteria equalsExtensionId = ZCCriteria.get(Column.getColumn("Application_Extensions",
						"EXTENSION_ID"), extensionId, 0);
				selectQuery.setCriteria(equalsExtensionId.and(equalsAppId));
				selectQuery.addJoin(new Join("Extension_Originated_Widget", "Application_Extensions",
						new String[]{"EXTENSION_VERSION_ID"},
						new String[]{"VERSION_ID"},
						2)
				);
				DataObject extensionDO = DataAccess.get(selectQuery);
				if(!extensionDO.isEmpty()){
					return (Long) extensionDO.getFirstValue("Extension_Originated_Widget", "WIDGET_ID");
				}
				break;
			}
			default:
				break;
		}
		return 0L;
	}

	/**
	 * Collects every widget of the extension's versions that also match customCriteria, keyed by
	 * widget id with the WIDGETS component type as value. A widget shared by several versions
	 * appears once because the map key is the widget id.
	 */
	private static Map<Long, Integer> getAllComponentsInExtension(long extensionId, Criteria customCriteria) throws Exception {
		Map<Long, Integer> componentsOfAnExtension = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Extension_Version"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Installed_Extension_Version", "VERSION_ID"),
				Column.getColumn("Extension_Originated_Widget", "WIDGET_ID"),
				Column.getColumn("Extension_Originated_Widget", "EXTENSION_VERSION_ID")
		));
		Criteria equalsExtensionId = ZCCriteria.get(Column.getColumn("Installed_Extension_Version", "EXTENSION_ID"),
				extensionId, 0);
		selectQuery.setCriteria(equalsExtensionId.and(customCriteria));
		selectQuery.addJoin(Extension_Originated_Widget.getExtensionVersionIdJoin(2)
		);
		DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(selectQuery);
		// Only widget rows are read; a version without a widget adds nothing, so an extension with
		// no widgets gives an empty map.
		Iterator<Row> extensionComponents = extensionDO.getRows("Extension_Originated_Widget");
		while (extensionComponents.hasNext()){
			Row extensionComp = extensionComponents.next();
			componentsOfAnExtension.put(extensionComp.getLong("WIDGET_ID"), ExtensionConstants.ExtensionComponent.WIDGETS.componentType());
		}
		return componentsOfAnExtension;
	}
	
	/**
	 * Restricts the component scan to the version marked RECENT.
	 */
	public static Map<Long,Integer> getComponentsInLatestExtensionVersion(Long extensionId) throws Exception {
		return getAllComponentsInExtension(extensionId, VersionSequence.RECENT.getCriteria());
	}
	
	/**
	 * Passes null as the extra criterion so versions of every sequence are scanned.
	 */
	public static Map<Long, Integer> getComponentsInAllExtensionVersions(long extensionId) throws Exception {
		return getAllComponentsInExtension(extensionId, null);
	}

	/**
	 * Builds a widget-id to extension-id map for one application: for each extension with a
	 * recent-version widget it takes the app-mapped widget when the app has one, else the recent
	 * widget. Extensions mapped to the app but lacking a recent-version widget are left out,
	 * because the loop walks the recent map.
	 */
	public static Map<Long,Long> getAppMappedOrElseLatestComponentsOfType( ExtensionConstants.ExtensionComponent component, long appId) throws Exception {
		Map<Long,Long> componentIdVsExtensionId = new HashMap<>();
		switch(component){
			case WIDGETS:{
				Map<Long, Long> extensionIdVsMappedWidget = getExtensionVsAppMappedWidgets(appId);
				Map<Long, Long> extensionIdVsLatestVersionWidget = getExtensionVsLatestVersionWidgets();
				for(Map.Entry<Long,Long> entry: extensionIdVsLatestVersionWidget.entrySet()){
					Long extensionId = entry.getKey();
					// Example: extension 10 has recent widget 200 and the app is mapped to a
					// version with widget 150, giving the entry 150 to 10; with no mapping the
					// entry would be 200 to 10.
					Long componentId = extensionIdVsMappedWidget.containsKey(extensionId)? extensionIdVsMappedWidget.get(extensionId): entry.getValue();
					componentIdVsExtensionId.put(componentId, extensionId);
				}
				break;
			}
			default:
				break;
		}
		return componentIdVsExtensionId;
	}

	/**
	 * Maps each extension id to the widget of its recent version; if a recent version had several
	 * widget rows, the last one iterated replaces the others.
	 */
	public static Map<Long,Long> getExtensionVsLatestVersionWidgets() throws DataAccessException {
		SelectQuery selectExtn = extnWidgetSelectQuery();
		selectExtn.setCriteria(VersionSequence.RECENT.getCriteria());
		DataObject extensionDO = DataAccess.get(selectExtn);
		Iterator<Row> extnWidget = extensionDO.getRows("Extension_Originated_Widget");
		Map<Long, Long> extnIdVsWidgetId = new HashMap<>();
		while (extnWidget.hasNext()){
			Row extnWidgetRow = extnWidget.next();
			// Fetches the joined version row related to this widget row, since the extension id
			// lives only on the version table.
			Row versionRow = extensionDO.getRow("Installed_Extension_Version", extnWidgetRow);
			Long extensionId = versionRow.getLong("EXTENSION_ID");
			extnIdVsWidgetId.put(extensionId, extnWidgetRow.getLong("WIDGET_ID"));
		}
		return extnIdVsWidgetId;
	}

	/**
	 * Maps each extension id to the widget of the version this application is mapped to; an empty
	 * map means the app uses no extension widgets.
	 */
	public static Map<Long,Long> getExtensionVsAppMappedWidgets(long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Extensions"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Application_Extensions", "APPLICATION_ID"),
				Column.getColumn("Application_Extensions", "EXTENSION_ID"),
				Column.getColumn("Application_Extensions", "VERSION_ID"),
				Column.getColumn("Extension_Originated_Widget", "WIDGET_ID"),
				Column.getColumn("Extension_Originated_Widget", "EXTENSION_VERSION_ID")
		));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"), appId, 0));
		selectQuery.addJoin(new Join("Application_Extensions", "Extension_Originated_Widget",
				new String[]{"VERSION_ID"}, new String[]{"EXTENSION_VERSION_ID"}, 2
		));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> extnWidgetRows = dataObject.getRows("Extension_Originated_Widget");
		Map<Long, Long> extnIdVsWidgetId = new HashMap<>();
		while (extnWidgetRows.hasNext()){
			Row extnWidgetRow = extnWidgetRows.next();
			// The related Application_Extensions row supplies the extension id for the widget row.
			Row appExtnRow = dataObject.getRow("Application_Extensions", extnWidgetRow);
			extnIdVsWidgetId.put(appExtnRow.getLong("EXTENSION_ID"), extnWidgetRow.getLong("WIDGET_ID"));
		}
		return extnIdVsWidgetId;
	}
	
	/**
	 * Maps every widget of every installed version, not just the recent one, to its extension id;
	 * component kinds other than WIDGETS give an empty map.
	 */
	public static Map<Long,Long> getAllInstalledComponentsOfGivenType(
			ExtensionConstants.ExtensionComponent component	
	) throws Exception {
		Map<Long,Long> componentIdVsExtensionId = new HashMap<>();
		switch(component){
			case WIDGETS:{
				SelectQuery selectExtn = extnWidgetSelectQuery();
				DataObject extensionDO = DataAccess.get(selectExtn);
				Iterator<Row> extnWidgets = extensionDO.getRows("Extension_Originated_Widget");
				while (extnWidgets.hasNext()){
					Row componentRow = extnWidgets.next();
					Row versionRow = extensionDO.getRow("Installed_Extension_Version", componentRow);
					componentIdVsExtensionId.put(componentRow.getLong("WIDGET_ID"), versionRow.getLong("EXTENSION_ID"));
				}
				break;
			}
			default:
				break;
		}
		return componentIdVsExtensionId;
	}

	/**
	 * Shared base query of all widget columns plus the version and extension ids; callers add
	 * their own criteria before running it.
	 */
	private static SelectQuery extnWidgetSelectQuery() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Extension_Originated_Widget"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Extension_Originated_Widget", "*"),
				Column.getColumn("Installed_Extension_Version", "VERSION_ID"),
				Column.getColumn("Installed_Extension_Version", "EXTENSION_ID")
		));
		selectQuery.addJoin(
				Extension_Originated_Widget.getReversedExtensionVersionIdJoin(2)
		);
		return selectQuery;
	}

	/**
	 * Returns the widget linked to one version id, read straight from the first row without an
	 * emptiness check.
	 */
	public static Long getWidgetIdByVersion(long extensionVersionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Extension_Originated_Widget"));
		selectQuery.addSelectColumn(Column.getColumn("Extension_Originated_Widget", "WIDGET_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension_Originated_Widget", "EXTENSION_VERSION_ID"), extensionVersionId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		return (Long) dataObject.getFirstValue("Extension_Originated_Widget", "WIDGET_ID");
	}

	/**
	 * Builds one JSON summary per installed extension, pairing each Installed_Extension row with
	 * its recent version value through the join and the RECENT criterion. The marketplace
	 * subscription status is fetched separately for each row by UUID.
	 */
	public static List<JSONObject> getAllInstalledExtensions() throws Exception {
		SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
		extensionSelection.addSelectColumn(new Column("Installed_Extension", "*"));
		extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension_Version", "VERSION_ID"));
		extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension_Version", "EXTENSION_ID"));
		extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension_Version", "VERSION_VALUE"));
		extensionSelection.setCriteria(VersionSequence.RECENT.getCriteria());
		extensionSelection.addJoin(Installed_Extension_Version.getExtensionIdJoin(2));
		DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
		
		List<JSONObject> extensions = new ArrayList<>();
		Iterator<Row> installedExtensions = extensionDO.getRows("Installed_Extension");
		// Computed once before the loop because it depends only on the account, not on the
		// extension.
		boolean isPaidOrTrialPlan = AccountProfile.isPaidPlan() || AccountProfile.isTrialPlan();
		while(installedExtensions.hasNext()) {
			Row extensionRow = installedExtensions.next();
			String latestVersion = extensionDO.getRow("Installed_Extension_Version", extensionRow).getString("VERSION_VALUE");
			JSONObject extensionDetails = new JSONObject();
			extensionDetails.put(EXTENSION_ID, String.valueOf(extensionRow.getLong("EXTENSION_ID")));
			extensionDetails.put(EXTENSION_NAME, extensionRow.getString("DISPLAY_NAME"));
			extensionDetails.put(EXTENSION_LINKNAME, extensionRow.getString("LINK_NAME"));
			extensionDetails.put(EXTENSION_UUID, extensionRow.getString("UUID"));
			extensionDetails.put(EXTENSION_VERSION, latestVersion);
			// The stored STATUS is reported only on paid or trial accounts; for example, a row
			// with STATUS 1 on a free account is reported as 0.
			extensionDetails.put(EXTENSION_STATUS, isPaidOrTrialPlan?extensionRow.getInt("STATUS").intValue():0);
			extensionDetails.put(EXTENSION_TYPE, extensionRow.getInt("TYPE"));
			Date date = new Date();
			date.setTime(extensionRow.getLong("UPDATED_DATETIME"));
			// No time zone is set on this formatter, so the time is rendered in the JVM default
			// zone, unlike getExtensionDetail which uses convertToAccountsTimeZone.
			SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy , hh:mm aa");
			extensionDetails.put(EXTENSION_UPDATED_DATETIME, formatter.format(date));
			com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(extensionRow.getString("UUID"));
			extensionDetails.put(EXTENSION_SUBSCRIPTION, subscriptionStatus.getIntValue());
			extensions.add(extensionDetails);
		}
		return extensions;
	}
	
	/**
	 * Builds the full detail object for one extension's recent version; when no row matches, an
	 * empty JSON object is returned. Plan, type-specific, owner and component data are added on
	 * top of the stored columns.
	 */
	public static JSONObject getExtensionDetail(Long extensionId) throws Exception {
		SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
		extensionSelection.addSelectColumn(new Column("Installed_Extension", "*"));
		extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension_Version", "VERSION_ID"));
		extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension_Version", "EXTENSION_ID"));
		extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension_Version", "VERSION_VALUE"));

		Criteria equalsExtensionId = ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"),
				extensionId, 0);
		extensionSelection.setCriteria(
				equalsExtensionId.and(VersionSequence.RECENT.getCriteria())
		);
		extensionSelection.addJoin(Installed_Extension_Version.getExtensionIdJoin(2));
		DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
		JSONObject extensionDetails = new JSONObject();
		
		if(!extensionDO.isEmpty()) {
			boolean isPaidOrTrialPlan = AccountProfile.isPaidPlan() || AccountProfile.isTrialPlan();
			Row extensionRow = extensionDO.getRow("Installed_Extension");
			extensionDetails.put(EXTENSION_ID, String.valueOf(extensionRow.getLong("EXTENSION_ID")));
			extensionDetails.put(EXTENSION_UUID, extensionRow.getString("UUID"));
			extensionDetails.put(PORTAL_ID, String.valueOf(extensionRow.getLong("DEVELOPER_SCOPE")));
			extensionDetails.put(EXTENSION_NAME, extensionRow.getString("DISPLAY_NAME"));
			extensionDetails.put(EXTENSION_LINKNAME, extensionRow.getString("LINK_NAME"));
			String currentVersion = extensionDO.getRow("Installed_Extension_Version", extensionRow).getString("VERSION_VALUE");
			extensionDetails.put( EXTENSION_VERSION, currentVersion);
			extensionDetails.put(EXTENSION_STATUS,  isPaidOrTrialPlan?extensionRow.getInt("STATUS").intValue():0);
			// TYPE is unboxed here and also decides which branch getExtensionDetailsByType takes.
			int  extensionType = (Integer) extensionRow.get("TYPE");
			extensionDetails.put(EXTENSION_TYPE,  extensionType);
			extensionDetails.put(EXTENSION_INSTALLED_DATETIME,convertToAccountsTimeZone(extensionRow.getLong("INSTALLED_DATETIME")));
			extensionDetails.put(EXTENSION_UPDATED_DATETIME,convertToAccountsTimeZone(extensionRow.getLong("UPDATED_DATETIME")));
			// The installer is reported as the account owner's email, the same for every
			// extension.
			extensionDetails.put(EXTENSION_INSTALLED_BY, AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid()));
			// Type-specific keys are copied into the result, replacing any key of the same name
			// already set.
			JSONObject typeDetails = getExtensionDetailsByType(extensionRow,extensionType);
			for(String key : typeDetails.keySet()){
				extensionDetails.put(key,typeDetails.get(key));
			}
			

			ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			// True when the account's current plan number is not a paid plan according to
			// PricingUtil.
			extensionDetails.put(IS_CREATOR_PLAN_DOWNGRADED, !PricingUtil.isPaidPlan(zcBeanClient.getCurrentPlanNo().intValue()));
			
			// Only widgets are collected, so every entry's component type is the WIDGETS name and
			// its component name comes from the widget's info.
			Map<Long,Integer> extensionComponents = getComponentsInLatestExtensionVersion(extensionId);
			JSONArray extensionComponent = new JSONArray();
			for(Map.Entry<Long,Integer> componentEntry : extensionComponents.entrySet()) {
				JSONObject components = new JSONObject();
				components.put(COMPONENT_TYPE, ExtensionConstants.ExtensionComponent.getComponentName(ExtensionConstants.ExtensionComponent.WIDGETS));
				components.put(COMPONENT_NAME, WidgetsUtil.getWidgetInfo(componentEntry.getKey()).getAppName());
				extensionComponent.put(components);
			}
			
			extensionDetails.put(EXTENSION_COMPONENTS, extensionComponent);

		}
		return extensionDetails;
	}
	
	/**
	 * For marketplace extensions, adds the marketplace version, the developer company name and the
	 * subscription state; a cancelled or trial-disabled subscription shows renewal and expiry and
	 * hides the update button. For other types, the developer is the super admin email of the bean
	 * looked up by the extension's DEVELOPER_SCOPE.
	 */
	private static JSONObject getExtensionDetailsByType(Row extensionRow,int extensionType) throws Exception {
		JSONObject extensionDetails = new JSONObject();
		if (extensionType == ExtensionConstants.ExtensionType.MARKETPLACE.getType()) {
			JSONObject mpResponse = ExtensionUtil.getExtensionDetailsFromMarketplace(
					extensionRow.getString("UUID")
					);
			String mpVersion= getMarketPlaceVersion(mpResponse);
			extensionDetails.put(EXTENSION_MP_VERSION,mpVersion);
			extensionDetails.put(EXTENSION_DEVELOPED_BY, getDevelopedBy(mpResponse));
			com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(extensionRow.getString("UUID"));
			if(subscriptionStatus == com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED
					|| subscriptionStatus == com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus.TRIAL_DISABLED) {
				extensionDetails.put(SHOW_RENEWAL_OPTION, Boolean.TRUE);
				extensionDetails.put(RENEWAL_URL,getExtensionRenewalURL(extensionRow.getString("UUID")));
				extensionDetails.put(SHOW_EXPIRED_STATUS, Boolean.TRUE);
				extensionDetails.put(SHOW_UPDATE_BUTTON, Boolean.FALSE);
			}
			else {
				extensionDetails.put(SHOW_RENEWAL_OPTION, Boolean.FALSE);
				extensionDetails.put(SHOW_EXPIRED_STATUS, Boolean.FALSE);
				// Compares the marketplace version against the VERSION column of
				// Installed_Extension, not the version table's VERSION_VALUE.
				extensionDetails.put(SHOW_UPDATE_BUTTON, showExtensionUpgrade(mpVersion,extensionRow.getString("VERSION")) );
			}
			extensionDetails.put(EXTENSION_SUBSCRIPTION, subscriptionStatus.getIntValue());
		}else {
			Long developerScope = extensionRow.getLong("DEVELOPER_SCOPE");
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerScope.toString());
			String developedBy = devZCBean.getSuperAdminEmail();
			extensionDetails.put(EXTENSION_DEVELOPED_BY, developedBy);
		}
		return extensionDetails;
	}

	private static String getDevelopedBy(JSONObject mpResponse) {
		return mpResponse.getString("companyName");
	}
	/**
	 * Reads the "version" query parameter of the marketplace installationUrl; for example, a URL
	 * whose query holds version=2.3 yields "2.3". A missing parameter, a missing field or any
	 * other exception leaves the default "1.0", and exceptions are only logged.
	 */
	public static String getMarketPlaceVersion(JSONObject mpResponse) throws Exception{
		String mpVersion = "1.0";
		try {
			String installationURL = mpResponse.getString("installationUrl");
			Optional<NameValuePair> versionParam = ExtensionUtil.getQueryParamFromURL(installationURL, "version");
			if(versionParam.isPresent()) {
				mpVersion = versionParam.get().getValue();
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching mpDetails ",e);
		}
		return mpVersion;
	}
	
	/**
	 * Builds the pricing page address from the extension's marketplace namespace; if the
	 * marketplace call or the namespace read fails, the bare marketplace base address is returned
	 * instead.
	 */
	public static String getExtensionRenewalURL(String extUUID) throws Exception{
		try {
			JSONObject extensionResponse = ExtensionUtil.getExtensionDetailsFromMarketplace(extUUID);
			String namespace = extensionResponse.getString("namespace");
			return DataModelConstants.MARKETPLACEURL + "/app/customapps/" + namespace + "#pricing";
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching mpDetails ",e);
		}
		return DataModelConstants.MARKETPLACEURL ;
	}
	
	
	/**
	 * Both versions must have at least two dot-separated numeric parts, or the split and parse
	 * fail with an exception. The minor parts are compared only when the major numbers are equal.
	 */
	private static Boolean showExtensionUpgrade(String mpVersion, String currentVersion){
		String[] v1Str = StringUtils.split(mpVersion,".");
		String[] v2Str = StringUtils.split(currentVersion,".");
		// Parts are compared as integers, so "1.10" against "1.9" gives TRUE because 10 > 9, and
		// "2.0" against "1.9" gives TRUE on the major part. Parts after the second are ignored:
		// "1.2.5" against "1.2" gives FALSE.
		if(Integer.parseInt(v1Str[0]) > Integer.parseInt(v2Str[0])) {
			return Boolean.TRUE;
		}
		else if(Integer.parseInt(v1Str[0]) == Integer.parseInt(v2Str[0]) && Integer.parseInt(v1Str[1]) > Integer.parseInt(v2Str[1])){
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Returns component type, then widget id, then the set of pages using that widget, covering
	 * widgets from all versions of the extension.
	 */
	public static Map<Integer, Map<Long, Set<Long>>> getExtensionReferences(Long extensionId) throws Exception {
		Map<Long, Integer> extensionComponentsVsType = getComponentsInAllExtensionVersions(extensionId);
		Map<Integer, Map<Long, Set<Long>>> componentReferenceMap = new HashMap<>();
		for(Map.Entry<Long, Integer> extensionComponent: extensionComponentsVsType.entrySet()){
			// getOrDefault hands back a new map that is not yet stored; it is put into the result
			// only inside the widget branch, so other types leave no empty entries.
			Map<Long, Set<Long>> componentReference = componentReferenceMap.getOrDefault(extensionComponent.getValue(),new HashMap<>());
			if(extensionComponent.getValue().intValue() ==  ExtensionConstants.ExtensionComponent.getComponentType(ExtensionConstants.ExtensionComponent.WIDGETS)) {
				Set<Long> widgetsUsedPages = PageQueryUtil.getExtensionWidgetUsedPages(extensionComponent.getKey());
				componentReference.put(extensionComponent.getKey(),widgetsUsedPages);
				componentReferenceMap.put(extensionComponent.getValue(),componentReference);
			}
		}
		return componentReferenceMap;
	}
	/**
	 * Deletes each widget of every version of the extension, then the Installed_Extension row. The
	 * widget list is read before the row is deleted; a failure midway surfaces as an exception,
	 * and otherwise the result is always true.
	 */
	public static boolean deleteInstalledExtension(Long extensionId) throws Exception{
		Map<Long, Integer> extensionComponents = getComponentsInAllExtensionVersions(extensionId);
		for(Map.Entry<Long,Integer> component : extensionComponents.entrySet()) {
			if(component.getValue().intValue() == ExtensionConstants.ExtensionComponent.getComponentType(ExtensionConstants.ExtensionComponent.WIDGETS)) {
				WidgetsUtil.deleteWidget(WidgetsUtil.getWidgetInfo(component.getKey()));
			}
		}
		Criteria criteria = ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"),
				extensionId, 0);
		// Removes rows matching this criterion through the persistence layer.
		AppCreatorUtil.getPersistenceLite().delete(criteria);
		return Boolean.TRUE;
	}

	/**
	 * Collects the widget ids of the versions this app is mapped to; any exception is logged and
	 * yields the set gathered so far, which is empty.
	 */
	public static Set<Long> getExtensionWidgetsUsedInZCApp(Long zcAppId) {
		Set<Long> usedExtensionWidgets = new HashSet<>();
		try {
			usedExtensionWidgets.addAll(getExtensionVsAppMappedWidgets(zcAppId).values());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in getExtensionWidgetsUsedInZCApp",e);
		}
		return usedExtensionWidgets;
	}

	/**
	 * Sets every Installed_Extension row whose STATUS is 1 to the given status in one update; rows
	 * with other statuses are untouched. Any exception is logged by message only and reported as
	 * false.
	 */
	public static Boolean disableExtensions(int status) throws DataAccessException {
		try {
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Installed_Extension");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "STATUS"), 1, 0));
			updateQuery.setUpdateColumn("STATUS", status);
			AppCreatorUtil.getPersistenceLite().update(updateQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage());
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * Reads every installed extension and sorts it by marketplace subscription state: cancelled or
	 * trial-disabled ones go to STATUS 0, all others to STATUS 1. Each group is written in one
	 * update over its id array, and any exception is logged and reported as false.
	 */
	public static Boolean enableExtensions() throws Exception {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Extension"));
			selectQuery.addSelectColumn(Column.getColumn("Installed_Extension", "*"));
			DataObject extensionWidgetsDO = AppCreatorUtil.getPersistenceLite().get(selectQuery);
			Iterator<Row> installedExtensionsRow = extensionWidgetsDO.getRows("Installed_Extension");
			Set<Long> extensionsTobeEnabled = new HashSet<>();
			Set<Long> expiredExtensions = new HashSet<>();
			while (installedExtensionsRow.hasNext()){
				Row extension = installedExtensionsRow.next();
				com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(extension.getString("UUID"));
				if( subscriptionStatus == com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED
						|| subscriptionStatus == com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus.TRIAL_DISABLED){ //canceled extensions should be in disabled mode
					expiredExtensions.add(extension.getLong("EXTENSION_ID"));
				}else{
					extensionsTobeEnabled.add(extension.getLong("EXTENSION_ID"));
				}
			}

			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Installed_Extension");
			// Each update runs only when its set holds ids, so an empty group sends no statement.
			if(extensionsTobeEnabled.size() >0 ) {
				updateQuery.setUpdateColumn("STATUS", 1);
				updateQuery.setCriteria(ZCCriteria.get(
						Column.getColumn("Installed_Extension", "EXTENSION_ID"),
						extensionsTobeEnabled.toArray(), 8));
				AppCreatorUtil.getPersistenceLite().update(updateQuery);
			}

			if(expiredExtensions.size() >0 ) {
				// A new update object is built so the second statement does not reuse the first
				// one's column value and criteria.
				updateQuery = new UpdateQueryImpl("Installed_Extension");
				updateQuery.setUpdateColumn("STATUS", 0);
				updateQuery.setCriteria(ZCCriteria.get(
						Column.getColumn("Installed_Extension", "EXTENSION_ID"),
						expiredExtensions.toArray(), 8));
				AppCreatorUtil.getPersistenceLite().update(updateQuery);
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage());
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * True when any Installed_Extension row in the current persistence has this UUID.
	 */
	public static Boolean isAlreadyInstalledExtension(String appUUID) throws Exception{
		SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
		extensionSelection.addSelectColumn(new Column("Installed_Extension", "EXTENSION_ID"));
		extensionSelection.addSelectColumn(new Column("Installed_Extension", "UUID"));
		extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "UUID"),
				appUUID, 0));

		//Need to handle entity exceptions at caller side
		DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
		return !extensionDO.isEmpty();
	}
	
	/**
	 * Same check as isAlreadyInstalledExtension but in the persistence of the given client space,
	 * and it also requires the TYPE to match the given source.
	 */
	public static boolean isExtensionAlreadyInstalledViaSource(long clientSpaceId,String appUUID,ExtensionConstants.ExtensionType extensionType) throws Exception {
		SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
		extensionSelection.addSelectColumn(new Column("Installed_Extension", "EXTENSION_ID"));
		extensionSelection.addSelectColumn(new Column("Installed_Extension", "UUID"));
		extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "UUID"),
				appUUID, 0).and(ZCCriteria.get(Column.getColumn("Installed_Extension", "TYPE"),
				Integer.valueOf(extensionType.getType()), 0)));

		// The client space id is turned into a string to select that space's persistence.
		DataObject extensionDO = AppCreatorUtil.getPersistence(""+clientSpaceId).get(extensionSelection);
		return !extensionDO.isEmpty();
	}


	/**
	 * Formats epoch milliseconds in the account owner's time zone as read from IAM; per
	 * java.util.TimeZone, an unrecognised zone id falls back to GMT.
	 */
	public static String convertToAccountsTimeZone(Long millis) {
        String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(AppCreatorUtil.getOwnerZuid().toString());
		DateFormat accountDateFormat = new SimpleDateFormat("MMM dd yyyy , hh:mm aa");
		accountDateFormat.setTimeZone(TimeZone.getTimeZone(toTimeZone));
		return  accountDateFormat.format(millis).toString();
	}
	
	/**
	 * Counts widget links belonging to recent versions by reading the single count value from the
	 * first result row.
	 */
	public static int getExtensionWidgetsCount() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Extension_Originated_Widget"));
		sq.addSelectColumn(new Column("Extension_Originated_Widget", "WIDGET_ID").count());
		sq.addJoin(Extension_Originated_Widget.getReversedExtensionVersionIdJoin(2));
		sq.setCriteria(VersionSequence.RECENT.getCriteria());
		// try-with-resources closes the dataset whether the read succeeds or throws.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)) {
			zcDataSet.next();
			return (Integer) zcDataSet.getValue(1);
		}
	}

	/**
	 * Returns the VERSION column of Installed_Extension, which getExtensionDetailsByType compares
	 * with the marketplace version; the extension row is expected to exist.
	 */
	public static String getVersionFromInstalledExtension(long extensionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Extension"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Extension", "EXTENSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Extension", "VERSION"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionId, 0));
		return DataAccess.get(selectQuery).getRow("Installed_Extension").getString("VERSION");
	}

	/**
	 * Delegates to the WIDGETS case of getComponentIdFromLatestVersion, so 0 means no recent
	 * widget.
	 */
	public static long getLatestWidgetId(long extensionId) throws Exception {
		return getComponentIdFromLatestVersion(extensionId,ExtensionConstants.ExtensionComponent.WIDGETS);
	}

	/**
	 * Loads every version row of the extension and then filters it in memory with the RECENT
	 * criterion; no match or any exception gives an empty Optional, with exceptions logged.
	 */
	public static Optional<Long> getLatestVersionId(long extensionId){
		try {
			DataObject dataObject = getExtensionVersionDO(extensionId);
			Row row = dataObject.getRow("Installed_Extension_Version",VersionSequence.RECENT.getCriteria());
			if(row != null) {
				return Optional.of(row.getLong("VERSION_ID"));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetch latest version id",e);
		}
		return Optional.empty();
	}

	/**
	 * Same as getLatestVersionId but picks the row whose sequence is PREVIOUS; an extension with a
	 * single version gives an empty Optional.
	 */
	public static Optional<Long> getPreviousVersionId(long extensionId){
		try {
			DataObject dataObject =  getExtensionVersionDO(extensionId);
			Row row = dataObject.getRow("Installed_Extension_Version", VersionSequence.PREVIOUS.getCriteria());
			if(row != null) {
				return Optional.of(row.getLong("VERSION_ID"));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetch latest version id",e);
		}
		return Optional.empty();
	}


	/**
	 * Returns all version rows of one extension with their id, value and sequence, for in-memory
	 * filtering by the callers above.
	 */
	public static DataObject getExtensionVersionDO(long extensionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Extension_Version"));
		selectQuery.addSelectColumns(
				Arrays.asList(
				Column.getColumn("Installed_Extension_Version", "VERSION_ID"),
				Column.getColumn("Installed_Extension_Version", "VERSION_VALUE"),
				Column.getColumn("Installed_Extension_Version", "VERSION_SEQUENCE")
		));
		selectQuery.setCriteria(ZCCriteria.get(
				Column.getColumn("Installed_Extension_Version", "EXTENSION_ID"),
				extensionId, 0
		));
		return DataAccess.get(selectQuery);
	}

	/**
	 * Collects the extension ids mapped to an application; on any exception the error is logged
	 * and the ids gathered so far are returned.
	 */
	public static Set<Long> getAppExtensionsForApp(long applicationId) {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Extensions"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Extensions", "EXTENSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Extensions", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"),
				applicationId, 0));

		Set<Long> extensionIds = new HashSet<>();
		try {
			DataObject dataObject = DataAccess.get(selectQuery);
			Iterator<Row> rows = dataObject.getRows("Application_Extensions");
			while (rows.hasNext()) {
				extensionIds.add(rows.next().getLong("EXTENSION_ID"));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching App_Extensions", e);
		}
		return extensionIds;
	}


	/**
	 * Maps extension id to proxy widget id for the given proxy widgets, keeping only proxies whose
	 * WIDGET_ID is an extension widget of any version. If two proxies point to widgets of the same
	 * extension, the later row replaces the earlier one; exceptions are logged and leave a partial
	 * map.
	 */
	public static Map<Long,Long> getExtensionIdsOfProxyWidgets(Object[] proxyWidgetIds){
		Map<Long,Long> extensionIdVsProxyWidgetId = new HashMap<>();
		try {
			Map<Long, Long> widgetsVsExtension = getAllInstalledComponentsOfGivenType(ExtensionConstants.ExtensionComponent.WIDGETS);
			Iterator<Row> rows = PageQueryUtil.getAppProxyWidgetRows(proxyWidgetIds);
			while (rows.hasNext()){
				Row row = rows.next();
				Long widgetId = row.getLong("WIDGET_ID");
				Long proxyWidgetId = row.getLong("APP_PROXY_WIDGET_ID");
				if (widgetsVsExtension.containsKey(widgetId)){
					extensionIdVsProxyWidgetId.put(widgetsVsExtension.get(widgetId), proxyWidgetId);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching from App_Proxy_Widget",e);
		}
		return extensionIdVsProxyWidgetId;
	}

	/**
	 * Keeps only the deleted proxy widgets whose reference count in the app equals 1, finds their
	 * extensions and removes those app-extension and widget references. When the new sandbox
	 * feature is on and the app is an IDE app, the removed extension ids are also recorded as
	 * deleted extension configuration components.
	 */
	public static void deleteExtensionWidgetMappingIfUnused(Set<Long> deletedProxyWidgetIds, Long appId) throws Exception {
		Map<Long,Integer> widgetToReferenceCount = PageQueryUtil.proxyWidgetsVsNoOfRefInApp(deletedProxyWidgetIds,appId);
		Object[] proxyWidgetsWithoutOtherPageRef = widgetToReferenceCount.entrySet().stream()
				.filter(entry -> entry.getValue().equals(1)).map(Map.Entry::getKey).toArray();
		Map<Long, Long> extensionsWithoutOtherPageRef = getExtensionIdsOfProxyWidgets(proxyWidgetsWithoutOtherPageRef);
		if (!extensionsWithoutOtherPageRef.isEmpty()) {
			ApplicationExtensionUtil.removeExtensionAndWidgetReference(appId, extensionsWithoutOtherPageRef);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).bulkUpdateDeletedComponents(PackageConstants.CreatorComponentType.EXTENSION_CONFIGURATION, new ArrayList<>(extensionsWithoutOtherPageRef.keySet()), null);
			}
		}
	}

	/**
	 * Looks up the extension and version ids for a link name and version value, reading only the
	 * first result row. getValue(1) and getValue(2) follow the select order, EXTENSION_ID then
	 * VERSION_ID, so the column list and the reads must change together.
	 */
	public static ExtensionInstallBean getInstalledExtension(String linkName, String versionNo) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Extension"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Installed_Extension", "EXTENSION_ID"),
				Column.getColumn("Installed_Extension_Version", "VERSION_ID")
		));
		selectQuery.addJoin(Installed_Extension_Version.getExtensionIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(
									Column.getColumn("Installed_Extension", "LINK_NAME"), linkName, 0
				).and(ZCCriteria.get(
						Column.getColumn("Installed_Extension_Version", "VERSION_VALUE"), versionNo, 0
				)));
		ExtensionInstallBean extensionInstallBean = new ExtensionInstallBean();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			zcDataSet.next();
			extensionInstallBean.setExtensionId((Long) zcDataSet.getValue(1));
			extensionInstallBean.setExtensionVersionId((Long) zcDataSet.getValue(2));
		}
		return extensionInstallBean;
	}
}
