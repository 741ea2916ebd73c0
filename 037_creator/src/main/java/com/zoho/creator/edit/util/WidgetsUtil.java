/*
 * Keeps the Application_Widgets table in step with widgets that are either hosted internally, as
 * ZIP packages pushed to a remote private-app service, or hosted externally, with only metadata
 * stored. Reads go through the cached persistence and are turned into a JSONObject, and then a
 * WidgetBean, by getWidgetBean or its HTML-encoded twin. Writes build a Row or an UpdateQuery
 * stamped with the current user and time. For internal widgets, uploads write the stream to a
 * temporary ZIP and call createPrivateApp or updatePrivateApp, then copy the hash, version,
 * revision and UUID from the response back into the row. Copy, backup and restore helpers move
 * widget rows and ZIPs between applications or through a zip stream whose first entry is
 * widgetmeta.json, and rollbackWidgetEntries can delete the remote apps a restore created.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and none holds mutable state, so calls share nothing but the database;
 * ordering only matters between related calls, such as adding target rows before uploading their
 * ZIPs.
 */
public class WidgetsUtil {
    
    private static final Logger LOGGER = Logger.getLogger(WidgetsUtil.class.getName());
	
	/**
	 * Copied once from DataModelConstants when the class loads, so later changes to that source
	 * are not seen here.
	 */
	public static final String INTEGRATION_ZAPPS_DOMAIN = DataModelConstants.INTEGRATION_ZAPPS_HOST_URL;
	
	public static final String INTERNAL_HOSTING = "Internal";
	public static final String EXTERNAL_HOSTING = "External";
	
	//WidgetType
	public static enum WidgetType {
		PAGE(1,"Page"),
		FORMFIELD(2,"FormField"),
		REPORT_RECORD(3,"Record"),
		CUSTOMAPP(4,"CustomApp");
		
		private int type;
		private String name;
			
		private WidgetType(int type, String name) {
			this.type = type;
			this.name = name;
		}		
		
		/**
		 * Linear scan over the four constants: 3 returns "Record", while an unknown value such as
		 * 7 is logged at SEVERE and yields an empty string rather than an exception.
		 */
		public static String getWidgetType(int type){
			for(WidgetType currentType : WidgetType.values()) {
				if(currentType.type == type) {
					return currentType.name;
				}
			}
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | WIDGET TYPE | INCORRECT WIDGET TYPE | TYPE : {0}", type);
			return "";
		}
	}
	
	
	/**
	 * Returns an empty iterator when the result holds no Application_Widgets table, so callers can
	 * loop without a null or table check.
	 */
	public static Iterator<Row> getAppWidgets(Long applicationId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets", "APPLICATION_ID"), applicationId, 0));
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		return ((dao.containsTable("Application_Widgets")) ? dao.getRows("Application_Widgets") : Collections.<Row> emptyIterator());
	}
	
	/**
	 * Maps row columns to the JSON keys that WidgetBean.getInstance, addWidget and
	 * uploadWidgetFile read. With org.json, putting a null value removes the key, so a column that
	 * is null in the row is simply absent from the JSON; uploadWidgetFile relies on this to tell
	 * whether APP_UUID exists yet.
	 */
	private static JSONObject getWidgetBean(Row widgetRow) throws Exception {
		JSONObject widgetInfo = new JSONObject();
		widgetInfo.put("widgetId", widgetRow.get("WIDGET_ID"));
		widgetInfo.put("zcAppId",widgetRow.get("APPLICATION_ID"));
		widgetInfo.put("encryptedHash", widgetRow.get("HASH"));
		widgetInfo.put("type", widgetRow.get("TYPE"));
		widgetInfo.put("appId", widgetRow.get("ZAPPS_ID"));
		widgetInfo.put("appName", widgetRow.get("NAME"));
		widgetInfo.put("appLinkName", widgetRow.get("LINKNAME"));
		widgetInfo.put("appUUID", widgetRow.get("APP_UUID"));
		widgetInfo.put("indexFile", widgetRow.get("INDEX_FILE"));
		widgetInfo.put("highestVersion", widgetRow.get("VERSION"));
		widgetInfo.put("sourceFile", widgetRow.get("SOURCE_FILE_NAME"));
		widgetInfo.put("isExternalHosting", widgetRow.get("IS_EXTERNAL_HOSTING"));
		widgetInfo.put("widgetZIPSize", widgetRow.get("WIDGET_SIZE"));
		return widgetInfo;
	}
	
	/**
	 * Same key layout as getWidgetBean, but NAME, INDEX_FILE and SOURCE_FILE_NAME pass through
	 * IAMEncoder.encodeHTML, so the values are meant for rendering and must not be written back to
	 * the table as-is.
	 */
	private static JSONObject getEncodedWidgetBean(Row widgetRow) throws Exception {
		JSONObject widgetInfo = new JSONObject();
		widgetInfo.put("widgetId", widgetRow.get("WIDGET_ID"));
		widgetInfo.put("zcAppId",widgetRow.get("APPLICATION_ID"));
		widgetInfo.put("encryptedHash", widgetRow.get("HASH"));
		widgetInfo.put("type", widgetRow.get("TYPE"));
		widgetInfo.put("appId", widgetRow.get("ZAPPS_ID"));
		widgetInfo.put("appName",IAMEncoder.encodeHTML((String) widgetRow.get("NAME")));
		widgetInfo.put("appLinkName", widgetRow.get("LINKNAME"));
		widgetInfo.put("appUUID", widgetRow.get("APP_UUID"));
		widgetInfo.put("indexFile", IAMEncoder.encodeHTML((String) widgetRow.get("INDEX_FILE")));
		widgetInfo.put("highestVersion", widgetRow.get("VERSION"));
		widgetInfo.put("sourceFile", IAMEncoder.encodeHTML((String) widgetRow.get("SOURCE_FILE_NAME")));
		widgetInfo.put("isExternalHosting", widgetRow.get("IS_EXTERNAL_HOSTING"));
		widgetInfo.put("widgetZIPSize", widgetRow.get("WIDGET_SIZE"));
		return widgetInfo;
	}
	
	/**
	 * Returns null when no row has this WIDGET_ID; getApplicationId checks for that, while
	 * getWidgetInfo and the upload methods pass the result straight on.
	 */
	private static Row getWidgetRow(Long widgetId) throws Exception {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets", "WIDGET_ID"), widgetId, 0));
			DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
				if(dao.isEmpty()) {
					return null;
				}
			return dao.getRow("Application_Widgets");
	}
	
	/**
	 * Builds a link name unique within the application: the display name is normalised by the
	 * helper calls, replaced by a fixed default if nothing is left, then suffixed until it no
	 * longer matches an existing LINKNAME of that application.
	 */
	private static  String generateWidgetLinkName(String displayName, Long appId) throws DataAccessException {
		String linkName = "";
		linkName = ZohoCreatorUtil.replaceSpace(displayName);
		linkName = AppCreatorUtil.trimNumbers(linkName);
		linkName = AppCreatorUtil.trimEdges(linkName);
		// A display name made only of characters the helpers remove would otherwise give an empty
		// link name.
		if (linkName.trim().isEmpty()) {
			linkName = "widget_linkname";
		}
		LOGGER.log(Level.SEVERE, "Generate link name is {0,e}", linkName);
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
		sq.addSelectColumns(Arrays.asList(new Column[] { Column.getColumn("Application_Widgets", "WIDGET_ID"), Column.getColumn("Application_Widgets", "LINKNAME"),
				Column.getColumn("Application_Widgets", "APPLICATION_ID") }));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets", "APPLICATION_ID"), appId, 0));
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		// Pre-sizes the list to the number of existing rows for the application.
		List<String> existingLinkNames = ((dao.containsTable("Application_Widgets")) ? Lists.newArrayListWithExpectedSize(dao.size("Application_Widgets"))
				: Collections.emptyList());
		Iterator<Row> widgetRows = dao.getRows("Application_Widgets");
		widgetRows.forEachRemaining(row -> {
			existingLinkNames.add((String) row.get("LINKNAME"));
		});
		int index = 0;
		// Suffixes accumulate instead of replacing each other: with "chart" and "chart0" both
		// taken, the loop tries "chart0" (index 0) and then "chart01" (index 1), which it returns.
		while (existingLinkNames.contains(linkName)) {
			linkName = linkName + index++;
		}
		return linkName;
	}
	
	/**
	 * Hard-wired to true, so any branch guarded by this check always takes the private-app path.
	 */
	public static final boolean useZAppsWidgets() {
		return true;
	}
	
	/**
	 * Builds beans from the HTML-encoded JSON, so names and file names in these beans are escaped;
	 * the overload taking a type uses raw values instead.
	 */
	public static List<WidgetBean> getAppWidgetsBean(Long applicationId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets", "APPLICATION_ID"), applicationId, 0));
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		Iterator<Row> itr = dao.getRows("Application_Widgets");
		List<WidgetBean> widgets = new ArrayList<WidgetBean>();
		while (itr.hasNext()) {
			Row row = itr.next();
			widgets.add(WidgetBean.getInstance(getEncodedWidgetBean(row)));
		}
		return widgets;
	}
	
	/**
	 * Same query as the one-argument overload plus a TYPE filter, e.g. type 1 for page widgets,
	 * but beans here carry unencoded NAME, INDEX_FILE and SOURCE_FILE_NAME.
	 */
	public static List<WidgetBean> getAppWidgetsBean(Long applicationId, int type) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(Column.getColumn("Application_Widgets", "APPLICATION_ID"), applicationId, 0);
		crit = crit.and(ZCCriteria.get(Column.getColumn("Application_Widgets", "TYPE"), type, 0));
		sq.setCriteria(crit);
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		Iterator<Row> itr = dao.getRows("Application_Widgets");
		List<WidgetBean> widgets = new ArrayList<WidgetBean>();
		while (itr.hasNext()) {
			Row row = itr.next();
			widgets.add(WidgetBean.getInstance(getWidgetBean(row)));
		}
		return widgets;
	}
	
	/**
	 * Inserts an internally hosted widget row from a bean and returns the WIDGET_ID that the row
	 * holds after the persistence add.
	 */
	public static Long addWidgetInfo(WidgetBean widgetBean, Long applicationId) throws JSONException, DataAccessException {
		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		long currentTimeSec = System.currentTimeMillis();
		
		Row widgetRow = new Row("Application_Widgets");
		widgetRow.set("APPLICATION_ID", applicationId);
		widgetRow.set("ZAPPS_ID", widgetBean.getZappId());
		widgetRow.set("APP_UUID", widgetBean.getAppUUID());
		widgetRow.set("VERSION", widgetBean.getVersion());
		widgetRow.set("NAME", widgetBean.getAppName());
		// An empty link name in the bean triggers generation from the app name, so two widgets
		// named alike get distinct link names such as "chart" and "chart0".
		widgetRow.set("LINKNAME", widgetBean.getLinkName().isEmpty()?generateWidgetLinkName(widgetBean.getAppName(),applicationId):widgetBean.getLinkName());
		widgetRow.set("HASH", widgetBean.getHash());
		widgetRow.set("INDEX_FILE",widgetBean.getIndexPage());
		widgetRow.set("TYPE", widgetBean.getType());
		widgetRow.set("SOURCE_FILE_NAME",widgetBean.getSourceFileName());
		// This overload always marks the row as internally hosted, which makes getAppWidgetsSize
		// count its WIDGET_SIZE and upload paths treat it as a ZIP-backed widget.
		widgetRow.set("IS_EXTERNAL_HOSTING",false);
		widgetRow.set("CREATED_BY", loginUserId);
		widgetRow.set("MODIFIED_BY", loginUserId);
		widgetRow.set("CREATED_DATETIME", currentTimeSec);
		widgetRow.set("MODIFIED_DATETIME", currentTimeSec);
		widgetRow.set("WIDGET_SIZE",widgetBean.getWidgetZIPSize());	
		
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dao = DataAccess.constructDataObject();
		dao.addRow(widgetRow);
		pers.add(dao);
		LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | INTERNAL HOSTING | ADD WIDGET(DB) | ADDED SUCCESSFULLY | WIDGET_ID : {0}", (Long) widgetRow.get("WIDGET_ID"));

		// The id is read after pers.add because the new row has no WIDGET_ID before it is
		// persisted.
		return (Long) widgetRow.get("WIDGET_ID");
	}
	
	/**
	 * External-hosting variant: stores only name, link name, index page and type, leaving the
	 * ZIP-related columns (ZAPPS_ID, APP_UUID, HASH, VERSION, SOURCE_FILE_NAME, WIDGET_SIZE)
	 * unset.
	 */
	public static Long addWidgetInfo(Long applicationId, String widgetName,String linkName ,String indexPage,int type ) throws JSONException, DataAccessException {
		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		long currentTimeSec = System.currentTimeMillis();
		
		Row widgetRow = new Row("Application_Widgets");
		widgetRow.set("APPLICATION_ID", applicationId);
		widgetRow.set("NAME", widgetName);
		widgetRow.set("LINKNAME", linkName.isEmpty()?generateWidgetLinkName(widgetName,applicationId):linkName);
		widgetRow.set("INDEX_FILE",indexPage);
		widgetRow.set("TYPE", type);
		// Marked external, so this widget is skipped by every upload, download, size and backup
		// step that filters on IS_EXTERNAL_HOSTING.
		widgetRow.set("IS_EXTERNAL_HOSTING",true);
		widgetRow.set("CREATED_BY", loginUserId);
		widgetRow.set("MODIFIED_BY", loginUserId);
		widgetRow.set("CREATED_DATETIME", currentTimeSec);
		widgetRow.set("MODIFIED_DATETIME", currentTimeSec);

		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dao = DataAccess.constructDataObject();
		dao.addRow(widgetRow);
		pers.add(dao);
		LOGGER.log(Level.SEVERE, "| WIDGET LOGGER |  EXTERNAL HOSTING | ADD WIDGET(DB) | ADDED SUCCESSFULLY | WIDGET_ID : {0}", (Long) widgetRow.get("WIDGET_ID"));

		return (Long) widgetRow.get("WIDGET_ID");
	}
	
	/**
	 * Overwrites the ZIP-related columns of the row matched by the bean's widget id, using the
	 * values the private-app service returned; uploadWidgetFile calls it with null request and
	 * application id, and neither value is read here.
	 */
	public static void updateWidgetInfo(WidgetBean widgetBean,HttpServletRequest request, Long applicationId) throws JSONException, DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Widgets");
		updateQuery.setUpdateColumn("ZAPPS_ID",widgetBean.getZappId());
		updateQuery.setUpdateColumn("APP_UUID",widgetBean.getAppUUID());
		updateQuery.setUpdateColumn("VERSION",widgetBean.getVersion());
		updateQuery.setUpdateColumn("NAME",widgetBean.getAppName());
		updateQuery.setUpdateColumn("INDEX_FILE",widgetBean.getIndexPage());
		updateQuery.setUpdateColumn("TYPE",widgetBean.getType());
		updateQuery.setUpdateColumn("SOURCE_FILE_NAME",widgetBean.getSourceFileName());
		updateQuery.setUpdateColumn("HASH",widgetBean.getHash());
		// Any widget updated this way becomes internal, even if it was external before.
		updateQuery.setUpdateColumn("IS_EXTERNAL_HOSTING",false);
		updateQuery.setUpdateColumn("REVISION",widgetBean.getRevision());
		updateQuery.setUpdateColumn("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(null));
		updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
		updateQuery.setUpdateColumn("WIDGET_SIZE",widgetBean.getWidgetZIPSize());
		// Only WIDGET_ID restricts the update, so a bean without a widget id matches no specific
		// row.
		Criteria criteria = ZCCriteria.get(new com.adventnet.ds.query.Column("Application_Widgets", "WIDGET_ID"),widgetBean.getWidgetId(), 0);
        updateQuery.setCriteria(criteria);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | INTERNAL HOSTING | UPDATE WIDGET(DB) | UPDATED SUCCESSFULLY");
		
	}
	
	/**
	 * External counterpart of the bean update: changes name, index page and type, forces
	 * IS_EXTERNAL_HOSTING to true and leaves the ZIP-related columns as they were.
	 */
	public static void updateWidgetInfo(Long widgetId, String widgetName,String indexPage,int type ) throws JSONException, DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Widgets");
		updateQuery.setUpdateColumn("NAME",widgetName);
		updateQuery.setUpdateColumn("INDEX_FILE",indexPage);
		updateQuery.setUpdateColumn("TYPE", type);
		updateQuery.setUpdateColumn("IS_EXTERNAL_HOSTING",true);
		updateQuery.setUpdateColumn("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(null));
		updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
		Criteria criteria = ZCCriteria.get(new com.adventnet.ds.query.Column("Application_Widgets", "WIDGET_ID"), widgetId, 0);
        updateQuery.setCriteria(criteria);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		LOGGER.log(Level.SEVERE, "| WIDGET LOGGER |  EXTERNAL HOSTING | UPDATE WIDGET(DB) | UPDATED SUCCESSFULLY");
	}
	 
    /**
     * Deletes the row with the bean's widget id, reading it through the uncached persistence so
     * the row is current; the remote private app is not touched here, which is the caller's job.
     */
    public static void deleteWidget(WidgetBean widgetBean) throws Exception {
		Criteria deleteCriteria = ZCCriteria.get(new com.adventnet.ds.query.Column("Application_Widgets", "WIDGET_ID"), widgetBean.getWidgetId(), 0);
		SelectQuery deleteQuery = new SelectQueryImpl(Table.getTable("Application_Widgets"));
		deleteQuery.addSelectColumn(new Column(null, "*"));
		deleteQuery.setCriteria(deleteCriteria);
		// getRow returns null when nothing matched, and that case is only logged.
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(deleteQuery);
		Row widgetRow = dobj.getRow("Application_Widgets");
		if (widgetRow != null) {
			ZohoCreatorUtil.getPersistence().delete(widgetRow);
			// When the new sandbox feature is on and the app is an IDE app, the deletion is also
			// registered with AppUpdateManager as a WIDGET component so packaging knows about it.
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(widgetBean.getAppId())) {
				AppUpdateManager.getInstance(widgetBean.getAppId()).updateDeletedComponents(PackageConstants.CreatorComponentType.WIDGET, widgetBean.getWidgetId(), null);
			}
		} else {
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(DB) | NO SUCH WIDGET");
		}
		LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(DB) | DELETED SUCCESSFULLY");
		}
    
    /**
     * Fetches the row and wraps its unencoded JSON in a WidgetBean.
     */
    public static WidgetBean getWidgetInfo(Long widgetId) throws Exception {
		Row widgetRow = getWidgetRow(widgetId);	
		return WidgetBean.getInstance(getWidgetBean(widgetRow));
	}
    
    /**
     * Returns null rather than failing when the widget id has no row.
     */
    public static Long getApplicationId(Long widgetId) throws Exception{
    	Row widgetRow = getWidgetRow(widgetId);		
    	return widgetRow == null ? null : (Long) widgetRow.get("APPLICATION_ID");
    }
	
    /**
     * Reads the single Account_Info row; returns null when the table has no rows.
     */
    private static Row getAccountInfoRow() throws DataAccessException {
    	Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Account_Info"));
		selectQuery.addSelectColumn(new Column("Account_Info", "*"));
		DataObject accountInfoObj = persistence.get(selectQuery);
		Row accountInfoRow = accountInfoObj.getRow("Account_Info");
		
		if(accountInfoObj.isEmpty()) {
	    	return null;
		}
		
		return accountInfoRow;
    }
    
    /**
     * Sets HAS_SIGMA_WORKSPACE on the first Account_Info row and persists it, then returns the
     * name getCreatorZID derives; no workspace record other than that flag is written here.
     */
    public static String createWorkspace() throws Exception {
    	Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Account_Info"));
		selectQuery.addSelectColumn(new Column("Account_Info", "*"));
		DataObject accountInfoObj = persistence.get(selectQuery);
		Row accountInfoRow = accountInfoObj.getRow("Account_Info");
		// The flag set here is what getWorkspaceName and isWorkspaceAvailable read later.
		accountInfoRow.set("HAS_SIGMA_WORKSPACE", true);
		accountInfoObj.updateRow(accountInfoRow);
		persistence.update(accountInfoObj);
				
		String workspaceName = getCreatorZID();
		LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(DB) | CREATED SUCCESSFULLY | WORKSPACE NAME : {0}",workspaceName);
		return workspaceName;
	}
	
	/**
	 * Returns the derived workspace name only when HAS_SIGMA_WORKSPACE is true, otherwise an empty
	 * string, so callers can test for emptiness.
	 */
	public static String  getWorkspaceName() throws Exception {
		Row accountInfoRow = getAccountInfoRow();
		boolean hasWorkspace = (boolean) accountInfoRow.get("HAS_SIGMA_WORKSPACE");
		if(hasWorkspace) {
			LOGGER.log(Level.INFO, "| WIDGET LOGGER | GET WORKSPACE NAME | HAS WORKSPACE? : {0}", hasWorkspace);
			return getCreatorZID();
		} else {
			return "";
		}
	}
	
	/**
	 * Raw flag read; it has the same Account_Info precondition as getWorkspaceName.
	 */
	public static boolean isWorkspaceAvailable() throws Exception {
		Row accountInfoRow = getAccountInfoRow();
		return (boolean) accountInfoRow.get("HAS_SIGMA_WORKSPACE");
	}
	
	/**
	 * Prefixes the creator user id looked up for the current space id with "creator", so a user id
	 * of 123 gives "creator123".
	 */
	public static String getCreatorZID() throws Exception {
		return "creator" + PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
	}
    /**
     * Updates the widget identified by appLinkName together with targetAppID, not by widget id, so
     * JSON coming from another application can be applied by link name.
     */
    public static void updateWidget(JSONObject widgetJSON) throws Exception{
		String linkName = widgetJSON.getString("appLinkName");
    	long applicationId = widgetJSON.getLong("targetAppID");
    	Boolean isExternal = widgetJSON.getBoolean("isExternalHosting");
    	
    	UpdateQuery updateQuery = new UpdateQueryImpl("Application_Widgets");
    	updateQuery.setUpdateColumn("NAME",widgetJSON.getString("appName"));
		updateQuery.setUpdateColumn("INDEX_FILE",widgetJSON.getString("indexFile"));
		updateQuery.setUpdateColumn("TYPE", widgetJSON.getInt("type"));
		updateQuery.setUpdateColumn("IS_EXTERNAL_HOSTING",isExternal);
		updateQuery.setUpdateColumn("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(null));
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		// Only internal widgets carry a ZIP, so sourceFile is read (and required) only then; for
		// external widgets the old SOURCE_FILE_NAME stays.
		if(!isExternal) {			
			updateQuery.setUpdateColumn("SOURCE_FILE_NAME",widgetJSON.getString("sourceFile"));
		}
		
		// Link names are unique only within one application, which is why the application id is
		// part of the match.
		Criteria widgetCriteria = ZCCriteria.get(new com.adventnet.ds.query.Column("Application_Widgets", "LINKNAME"), linkName, 0).and(ZCCriteria.get(new com.adventnet.ds.query.Column("Application_Widgets", "APPLICATION_ID"), applicationId, 0));
		
		updateQuery.setCriteria(widgetCriteria);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
    }
    
    /**
     * Inserts a widget row from JSON in the getWidgetBean key layout plus targetAppID; ZIP-related
     * columns such as HASH and APP_UUID are not copied, so an internal widget added this way still
     * needs an upload.
     */
    public static void addWidget(JSONObject widgetJSON) throws Exception {		
		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		long currentTimeSec = System.currentTimeMillis();
		
		// Going through toString lets targetAppID arrive either as a number or as a numeric
		// string.
		long applicationId = Long.valueOf(widgetJSON.get("targetAppID").toString());
		String widgetName = widgetJSON.getString("appName");
		String widgetLinkName = "";
		// appLinkName is optional here; when it is missing or empty, a unique link name is
		// generated from appName.
		if(widgetJSON.has("appLinkName")) {
			widgetLinkName = widgetJSON.getString("appLinkName");
		}
		Boolean isExternal = widgetJSON.getBoolean("isExternalHosting");
		
		Row widgetRow = new Row("Application_Widgets");
		widgetRow.set("APPLICATION_ID", applicationId);
		widgetRow.set("NAME", widgetName);
		widgetRow.set("LINKNAME", widgetLinkName.isEmpty() ? generateWidgetLinkName(widgetName, applicationId) : widgetLinkName);
		widgetRow.set("INDEX_FILE",widgetJSON.getString("indexFile"));
		widgetRow.set("TYPE", widgetJSON.getInt("type"));
		widgetRow.set("IS_EXTERNAL_HOSTING",isExternal);
		widgetRow.set("CREATED_BY", loginUserId);
		widgetRow.set("MODIFIED_BY", loginUserId);
		widgetRow.set("CREATED_DATETIME", currentTimeSec);
		widgetRow.set("MODIFIED_DATETIME", currentTimeSec);
		
		// sourceFile is required only for internal widgets, matching updateWidget.
		if(!isExternal) {
			widgetRow.set("SOURCE_FILE_NAME",widgetJSON.getString("sourceFile"));
		}

		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dao = DataAccess.constructDataObject();
		dao.addRow(widgetRow);
		pers.add(dao);
	}

    /**
     * Upsert keyed by link name: when the target application already has a widget with appLinkName
     * it is updated in place, otherwise a new row is added.
     */
    public static void markWidgetEntry(JSONObject widgetJson) throws Exception {
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	String linkName = (String) widgetJson.get("appLinkName");
    	ZCApplication app = mmb.getApplication(widgetJson.getLong("targetAppID"));
    	if(app.getWidget(linkName) != null) {
    		updateWidget(widgetJson);
    	} else {
    		addWidget(widgetJson);
    	}
    }
    
    /**
     * Pushes a widget ZIP to the private-app service and stores the returned identifiers; returns
     * true only when the response has no "message" and yields a bean.
     */
    public static boolean uploadWidgetFile(long widgetId,InputStream widgetInput) throws Exception {
	   JSONObject widgetJSON = getWidgetBean(getWidgetRow(widgetId));
	   JSONObject appMeta = new JSONObject();
	   String widgetName = widgetJSON.getString("appName");

	   String sourceFileName = widgetJSON.getString("sourceFile");
	   // System.nanoTime in the file name keeps concurrent uploads from sharing a temporary file
	   // inside the custom directory.
	   File zipFile = new File(PropertiesUtil.DeprecatedProperties.getCustomDirPath(), "widget_" + System.nanoTime() + ".zip");
	   
	   // The stream is copied only when it is non-null and the canonical path stays inside the
	   // custom directory; otherwise no file is written.
	   if (widgetInput != null && zipFile.getCanonicalPath().startsWith(PropertiesUtil.DeprecatedProperties.getCustomDirPath())) {
		   FileUtils.copyInputStreamToFile(widgetInput, zipFile);
	   }
	   appMeta.put("appZip", zipFile);
	   appMeta.put("appName", widgetName);

	   // File.length returns 0 for a file that does not exist, so a skipped copy records a size of
	   // 0.
	   Long widgetZIPLength = zipFile.length();
	   JSONObject appResponse;

	   try {
		   // appUUID is present only when the row already has APP_UUID, so the first upload
		   // creates the private app and later uploads update it with the widget id.
		   if (widgetJSON.has("appUUID")) {
			   appMeta.put("widgetId", String.valueOf(widgetId));
			   appResponse = ZohoApps.updatePrivateApp(appMeta);
		   } else {
			   appResponse = ZohoApps.createPrivateApp(appMeta);
		   }
	   } finally {
		   FileUtils.deleteQuietly(zipFile);
	   }
	   // A response carrying "message" is treated as a failure, and the method then returns false.
	   if (!appResponse.has("message")) {
		   JSONObject widgetJson = appResponse.getJSONObject("widgetBean");
		   Gson gson = new Gson();
		   WidgetBean widget = gson.fromJson(widgetJson.toString(), WidgetBean.class);
		   // Local values overwrite those from the response before the update, so the row keeps
		   // its own index file, type, source name and display name while taking the remote hash,
		   // version, revision and UUID.
		   if (widget != null) {
			   widget.setIndexPage(widgetJSON.getString("indexFile"));
			   widget.setType(widgetJSON.getInt("type"));
			   widget.setSourceFileName(sourceFileName);
			   widget.setWidgetId(widgetId);
			   widget.setAppName(widgetName);
			   widget.setWidgetZIPSize(widgetZIPLength);
			   //To update HASH,VERSION,REVISION,UUID
			   WidgetsUtil.updateWidgetInfo(widget, null, null);
			   return true;
		   }
	   }
	   return false; 
    }
    
    /**
     * Reads a stored ZIP by path and uploads it, but only for internal widgets; external widgets,
     * or a path that yields no stream, return true without any upload.
     */
    public static boolean uploadWidgetFile(long widgetId,String filePath) throws Exception {
    	JSONObject widgetJSON = getWidgetBean(getWidgetRow(widgetId));
    	if(!widgetJSON.getBoolean("isExternalHosting")){
	    	// try-with-resources closes the stored stream after the upload finishes or fails.
	    	try (InputStream widgetSourceFile = PackageUtil.readFileFromZFS(filePath)) {
				if (widgetSourceFile != null) {
					return uploadWidgetFile(widgetId,widgetSourceFile);
				}
			}
    	}
		return true;
    }
    
    /**
     * For internal widgets, downloads the current ZIP, stores it under the application id, version
     * number, WIDGET component type and widget name, and adds the stored path as "filePath";
     * external widgets are returned with row data only.
     */
    public static JSONObject getWidgetJSON(long widgetId, String versionNo) throws Exception {
    	JSONObject widgetJSON = getWidgetBean(getWidgetRow(widgetId));
		if (!widgetJSON.getBoolean("isExternalHosting")) {
			WidgetBean widgetBean = WidgetBean.getInstance(widgetJSON); 
			try (InputStream widgetSourceFile = ZohoApps.downloadPrivateApp(widgetBean);) {
				widgetJSON.put("filePath", PackageUtil.addFileToZFS(widgetJSON.getLong("zcAppId"), versionNo, PackageConstants.CreatorComponentType.WIDGET.getIntValue(), widgetJSON.getString("appName"), widgetSourceFile));
			}
		}
		return widgetJSON;
    }
    
    /**
     * Changes only LINKNAME; the widget is located through the application's metadata by
     * oldLinkName, so that link name must exist in targetAppID.
     */
    public static void renameWidget(JSONObject renameJSON) throws Exception{
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(renameJSON.getLong("targetAppID"));
    	long widgetId = app.getWidget(renameJSON.getString("oldLinkName")).getWidgetId();
    	
    	UpdateQuery updateQuery = new UpdateQueryImpl("Application_Widgets");
    	updateQuery.setUpdateColumn("LINKNAME", renameJSON.getString("newLinkName"));
		updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column("Application_Widgets", "WIDGET_ID"), widgetId, 0));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
    }
    
    /**
     * Deletes a widget by link name only when the reference check reports nothing; internal
     * widgets must first be deleted remotely, and FALSE is returned when either step blocks.
     */
    public static Boolean deleteWidget(String widgetLinkName, Long targetAppID) throws Exception{
    	Boolean isDeleted = Boolean.FALSE;
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
    	long widgetID = app.getWidget(widgetLinkName).getWidgetId();
    	WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(widgetID);
    	HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("widgetID", widgetID);
		dataMap.put("app", app);
		dataMap.put("references", ReferencesCheckUtil.References.WIDGETDELETETION);
		String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
    	// An empty message from ReferencesCheckUtil means no component refers to the widget.
    	if(errorMsg.isEmpty()) {
    		if(!widgetBean.isExternalHosting()){
        		JSONObject appResponse = ZohoApps.deletePrivateApp(widgetBean.getAppUUID());
        		String message = appResponse.getString("message");
        		// The local row is kept unless the remote delete answers with the exact string
        		// "true", so the row never outlives a confirmed remote deletion only in the other
        		// direction.
        		if(message.equals("true")){
        			WidgetsUtil.deleteWidget(widgetBean);
        			isDeleted = Boolean.TRUE;
        		}
        	} else {
        		WidgetsUtil.deleteWidget(widgetBean);
        		isDeleted = Boolean.TRUE;
        	}
    	}
		return isDeleted;
    }
    
    /**
     * Copies the ZIP of every internal widget in the source app into the widget with the same link
     * name in the target app; the target must already have those rows, as copyAllWidgets creates.
     */
    public static void uploadAllWidget(long sourceAppId,long targetAppId) throws Exception{
    	ZCApplication src = MetaManagerBeanImpl.getInstance().getApplication(sourceAppId);
    	ZCApplication target = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
    	
    	
    	Iterator<Application_Widgets> appWidgets = src.getWidgets();
    	while(appWidgets.hasNext()) {
    		Application_Widgets widget = appWidgets.next();
    		if(!widget.getIsExternalHosting()) {
		    	WidgetBean widgetBean = getWidgetInfo(widget.getWidgetId());
		    	try(InputStream widgetSourceFile = ZohoApps.downloadPrivateApp(widgetBean)) {
		    		// The target widget is found by link name, because widget ids differ between
		    		// the two applications.
		    		Long targetWidgetId = target.getWidget(widget.getLinkname()).getWidgetId();
		    		if(!uploadWidgetFile(targetWidgetId, widgetSourceFile)) {
		    			// The first failed upload stops the loop, so earlier widgets stay uploaded
		    			// and later ones are left untouched.
		    			throw new Exception("Widget upload Failed for widget Id"+targetWidgetId);
		    		}
		    	}
	    	}
    	}
    }
  
    /**
     * Recreates every widget row of the source app in the target app through addWidget, keeping
     * link names, names, index files, types and hosting flags; ZIP contents are not transferred.
     */
    public static void copyAllWidgets(long sourceAppId,long targetAppId) throws Exception {
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(sourceAppId);
       	Iterator<Application_Widgets> appWidgets = app.getWidgets();
       	while(appWidgets.hasNext()) {
       		Application_Widgets widget = appWidgets.next();
       		JSONObject oldWidget = getWidgetBean(getWidgetRow(widget.getWidgetId()));
       		oldWidget.put("targetAppID", targetAppId);
       		WidgetsUtil.addWidget(oldWidget);
       		 
       	}
    }
    
    /**
     * Counts widgets after adding the ids of deleted apps and apps with APP_TYPE 4 to the given
     * set; a non-null set passed in is modified in place.
     */
    public static int getWidgetCountWithEnvAppsExcluded(Set<Long> excludeApps) throws Exception {
        
        // A null argument becomes a new empty set, so only the deleted and APP_TYPE 4 apps are
        // used.
        excludeApps = excludeApps != null ? excludeApps : new HashSet<Long>();
        
        SelectQuery sq = new SelectQueryImpl(Table.getTable("WebApplication"));
        sq.addSelectColumn(new Column(null, "*"));
        Criteria deletedApp = ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 0);
        Criteria hiddenApp = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 4, 0);
        // Status and type conditions are combined with OR, so an app meeting either one is added
        // to the set.
        sq.setCriteria(deletedApp.or(hiddenApp));

        DataObject appObject = AppCreatorUtil.getPersistenceLite().get(sq);
        Iterator<Row> appRows = appObject.getRows("WebApplication"); 
        while(appRows.hasNext()) {
            excludeApps.add((Long) appRows.next().get("APPLICATION_ID"));
        }
        
        sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
        sq.addSelectColumn(new Column(null, "*").count());

        // The APPLICATION_ID filter uses comparator code 9 against the combined set, while the
        // included variant below uses 8.
        sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets","APPLICATION_ID"), excludeApps.toArray(),9));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)) {
            zcDataSet.next();
            // The count query returns a single row, read from column 1.
            return (Integer) zcDataSet.getValue(1);
        }
    }
    
    /**
     * Counts widgets with APPLICATION_ID compared to the given ids by comparator code 8; null
     * becomes an empty set, and no deleted or hidden apps are added.
     */
    public static int getWidgetCountWithEnvAppsIncluded(Set<Long> includeApps) throws Exception {
        
        includeApps = includeApps != null ? includeApps : new HashSet<Long>();
        
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
        sq.addSelectColumn(new Column(null, "*").count());

        sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets","APPLICATION_ID"), includeApps.toArray(),8));
 
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)) {
            zcDataSet.next();
            return (Integer) zcDataSet.getValue(1);
        }
    }
    
	/**
	 * Uses the application's metadata rather than a query, so it reflects whatever widgets
	 * MetaManagerBean holds for the app.
	 */
	public static Boolean  hasWidgets(Long appId) throws Exception {
		Iterator<Application_Widgets> applicationWidgets = MetaManagerBeanImpl.getInstance().getApplication(appId).getWidgets();
		return applicationWidgets.hasNext();
	}

	/**
	 * Writes widgetmeta.json first, mapping each link name to name, hosting flag, index file and
	 * ZIP name, then one linkName.zip entry per internal widget; uploadWidgetsForRestore depends
	 * on this entry order.
	 */
	public static void exportWidgetsForBackup(Long sourceAppId,ZipOutputStream  zipOutputStream) throws Exception {

		SelectQuery appWidgets = new SelectQueryImpl(new Table("Application_Widgets"));
		appWidgets.addSelectColumn(new Column("Application_Widgets","*"));
		Criteria appCriteria = ZCCriteria.get(new com.adventnet.ds.query.Column("Application_Widgets","APPLICATION_ID"), sourceAppId, 0);
		appWidgets.setCriteria(appCriteria);
		
		DataObject dataObj = AppCreatorUtil.getPersistence().get(appWidgets);
		JSONObject widgetsMeta = new JSONObject();
		if(dataObj.containsTable("Application_Widgets")){
			Iterator<Row> rows = dataObj.getRows("Application_Widgets");
			// A second iterator over the same rows allows the metadata entry to be finished before
			// any ZIP entries are written.
			Iterator<Row> itrrows = dataObj.getRows("Application_Widgets");
			while (rows.hasNext()){
				Row row = rows.next();
				String linkName=row.getString("LINKNAME");
				WidgetBean widgetBean = getWidgetInfo(row.getLong("WIDGET_ID"));
				JSONObject widget = new JSONObject();
				widget.put("name",widgetBean.getAppName());
				widget.put("isExternalHosting",widgetBean.isExternalHosting());
				widget.put("indexFile",widgetBean.getIndexPage());
				widget.put("zipFileName",widgetBean.getSourceFileName());
				widgetsMeta.put(linkName,widget);
			}
		
			// Nothing is written when the table is absent, so an app without widgets adds no
			// entries to the archive.
			ZipEntry zipEntry = new ZipEntry("widgetmeta.json");
			zipOutputStream.putNextEntry(zipEntry);
			zipOutputStream.write(widgetsMeta.toString().getBytes());
			zipOutputStream.closeEntry();
			while (itrrows.hasNext()) {
				Row row = itrrows.next();
				// External widgets appear in the metadata but get no ZIP entry.
				if(!row.getBoolean("IS_EXTERNAL_HOSTING")){
					String linkName=row.getString("LINKNAME");
					WidgetBean widgetBean = getWidgetInfo(row.getLong("WIDGET_ID"));
					try (InputStream widgetZIP = ZohoApps.downloadPrivateApp(widgetBean)) {
						zipEntry = new ZipEntry(linkName+".zip");
						zipOutputStream.putNextEntry(zipEntry);
						BackupRestoreUtil.transferData(widgetZIP, zipOutputStream);
						zipOutputStream.closeEntry();
					}
				}
	    	 }
		}
						
	}
	
	/**
	 * Reads an archive in the layout exportWidgetsForBackup writes: the first entry must be the
	 * metadata JSON, and each later entry is a ZIP uploaded as a new private app.
	 */
	public static Map<String,ApplicationWidget> uploadWidgetsForRestore(ZipInputStream widgetsZIPInput) throws Exception {
		Map<String,ApplicationWidget> widgetBeanMap = new HashMap<>();
		ZipEntry zipEntry = widgetsZIPInput.getNextEntry();
		// The JSON keys are link names, which become the keys of the returned map.
		JSONObject metaJSON = new JSONObject(BackupRestoreUtil.getFileContent(widgetsZIPInput));
		Map<String,Object> metaMap = metaJSON.toMap();
		for(Map.Entry<String,Object> widget : metaMap.entrySet()) {
			ApplicationWidget applicationWidget = new ApplicationWidget();
			Map<String,Object> widgetMeta = (Map<String,Object>) widget.getValue();
			applicationWidget.setIndexFile(String.valueOf(widgetMeta.get("indexFile")));
			applicationWidget.setSourceFileName(String.valueOf(widgetMeta.get("zipFileName")));
			applicationWidget.setDisplayName(String.valueOf(widgetMeta.get("name")));
			applicationWidget.setExternalHosting((Boolean)widgetMeta.get("isExternalHosting"));

			widgetBeanMap.put(widget.getKey(), applicationWidget);
			

		}
		// Each ZIP entry is buffered fully in memory, 1024 bytes per read, before upload, since
		// uploadRestoredWidget needs a separate stream it can copy to a file.
		while((zipEntry = widgetsZIPInput.getNextEntry()) != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readLength = 0;
			while((readLength = widgetsZIPInput.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readLength);
			}
			outputStream.flush();
			// Strips the extension to find the metadata entry, so "sales_chart.zip" maps to the
			// key "sales_chart"; the upload writes the remote identifiers into that
			// ApplicationWidget.
			uploadRestoredWidget(widgetBeanMap.get(zipEntry.getName().split("\\.zip")[0]), new ByteArrayInputStream(outputStream.toByteArray()));
			outputStream.close();
		}		
		return widgetBeanMap;
	}
	
	/**
	 * Always creates a new private app, and on success stores its UUID, hash and app id in the
	 * given ApplicationWidget; on failure the widget is left without a UUID.
	 */
	public static void uploadRestoredWidget(ApplicationWidget applicationWidget, InputStream widgetInput) throws Exception {
		JSONObject appMeta = new JSONObject();

		String widgetName = applicationWidget.getDisplayName();
		File zipFile = new File(PropertiesUtil.DeprecatedProperties.getCustomDirPath(), "widget_" + System.nanoTime() + ".zip");
		
		if (widgetInput != null && zipFile.getCanonicalPath().startsWith(PropertiesUtil.DeprecatedProperties.getCustomDirPath())) {
			FileUtils.copyInputStreamToFile(widgetInput, zipFile);
		}
		appMeta.put("appZip", zipFile);
		appMeta.put("appName", widgetName);

		JSONObject appResponse;
		try {
			appResponse = ZohoApps.createPrivateApp(appMeta);
		} finally {
			FileUtils.deleteQuietly(zipFile);
		}
		// Success needs a non-empty response with no "message"; an empty JSON object counts as
		// failure.
		if (appResponse.length() != 0 && !appResponse.has("message")) {
			JSONObject widgetJson = appResponse.getJSONObject("widgetBean");
			Gson gson = new Gson();
			WidgetBean widget = gson.fromJson(widgetJson.toString(), WidgetBean.class);
			if (widget != null) {
				applicationWidget.setAppUuid(widget.getAppUUID());
				applicationWidget.setHash(widget.getHash());
				applicationWidget.setZappsId(widget.getZappId());
			}
		}
	}
	
	/**
	 * Sums WIDGET_SIZE for internal widgets only; when no row matches, the sum is null and 0 is
	 * returned.
	 */
	public static Long getAppWidgetsSize(Long appId) throws Exception{
		Long widgetSize = 0L;
		SelectQuery appWidgets = new SelectQueryImpl(new Table("Application_Widgets"));
		appWidgets.addSelectColumn(Column.getColumn("Application_Widgets","WIDGET_SIZE").summation());
		Criteria appCriteria = ZCCriteria.get(new com.adventnet.ds.query.Column("Application_Widgets","APPLICATION_ID"), appId, 0);
		appCriteria = appCriteria.and(ZCCriteria.get(new com.adventnet.ds.query.Column("Application_Widgets","IS_EXTERNAL_HOSTING"), false, 0));
		appWidgets.setCriteria(appCriteria);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(appWidgets)) {
			if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))){
				widgetSize = (long)zcDataSet.getValue(1);
			}
		}
		return widgetSize;
	}
	/**
	 * True only when the app has widgets and their total internal ZIP size is below
	 * WIDGETS_BACKUP_LIMIT; any exception is logged and reported as false.
	 */
	public static Boolean exportWidget(ZCApplication application) {
		try {
			return hasWidgets(application.getApplicationId()) && 
				WidgetsUtil.getAppWidgetsSize(application.getApplicationId()) < AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage());
			return false;
		}
		
	}
	
	/**
	 * Deletes the remote private app of every restored widget that got a UUID, leaving widgets
	 * that never uploaded untouched.
	 */
	public static void rollbackWidgetEntries(Map<String,ApplicationWidget> applicationWidgetMap) throws Exception {
		try {
			for(Map.Entry<String,ApplicationWidget> appWidgets	 : applicationWidgetMap.entrySet()) {
				if(appWidgets.getValue().getAppUuid() != null) {					
					ZohoApps.deletePrivateApp(appWidgets.getValue().getAppUuid());
				}
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage());
			throw e;
		}
	}
	
}
