/*
 * Keeps an application's widgets in step across two sets of tables and a remote private-app
 * hosting service. Each widget has an Application_Widgets row, whose id is the one callers pass
 * around, and a Widget row with an Application_Widget link and, when hosted internally, an
 * Internal_Widget row. Methods here find one side from the other by application and link name.
 * Add, update, rename and delete methods write both sides. Upload, download, copy, backup and
 * restore methods move widget ZIPs to and from the hosting service and record the UUID, hash and
 * id it returns. Workspace helpers read or set a flag on the Account_Info row.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
import com.zoho.creator.widget.AppWidget;
import com.zoho.creator.widget.CreatorWidget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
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

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetsUtil {
	private static final Logger LOGGER=Logger.getLogger(WidgetsUtil.class.getName());
	
	public static final String INTEGRATION_ZAPPS_DOMAIN = DataModelConstants.INTEGRATION_ZAPPS_HOST_URL;
	public static final String INTERNAL_HOSTING = "Internal";
	public static final String EXTERNAL_HOSTING = "External";
	
	/**
	 * Values stored in the Widget table's HOSTING column; the add and update paths pick one of
	 * them from the external-hosting flag.
	 */
	public static final int HOSTING_INTERNAL = 1;
	public static final int HOSTING_EXTERNAL = 2;
	/**
	 * DEFAULT_REVISION is the REVISION that addWidget gives a new Internal_Widget row before any
	 * upload supplies one.
	 */
	public static final String DEFAULT_REVISION = "r1";
	public static final String DEFAULT_VERSION = "1.0";
	
	public static final boolean useZAppsWidgets() {
		return true;
	}
	
	/**
	 * Reads the Account_Info table and returns its row, or null when the query result is empty.
	 */
	private static Row getAccountInfoRow() throws DataAccessException {
		Persistence per = ZohoCreatorUtil.getPersistence();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Account_Info"));
		selectQuery.addSelectColumn(new Column("Account_Info", "*"));
		DataObject accountInfoObj = per.get(selectQuery);
		Row accountInfoRow = accountInfoObj.getRow("Account_Info");
		if(accountInfoObj.isEmpty()) {
			return null;
		}else {
			return accountInfoRow;
		}
	}
	
	/**
	 * Sets HAS_SIGMA_WORKSPACE on the Account_Info row, persists it, then returns the name from
	 * getCreatorZID. Nothing remote is created here, so the name returned is the same one
	 * getWorkspaceName gives once the flag is set.
	 */
	public static String createWorkspace() throws Exception {
		Persistence per = ZohoCreatorUtil.getPersistence();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Account_Info"));
		selectQuery.addSelectColumn(new Column("Account_Info", "*"));
		DataObject accountInfoObj = per.get(selectQuery);
		Row accountInfoRow = accountInfoObj.getRow("Account_Info");
		accountInfoRow.set("HAS_SIGMA_WORKSPACE", Boolean.TRUE);
		accountInfoObj.updateRow(accountInfoRow);
		per.update(accountInfoObj);
		String workspaceName=getCreatorZID();
		LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | CREATE WORKSPACE(DB) | CREATED SUCCESSFULLY | WORKSPACE NAME : {0}",workspaceName);
		return workspaceName;
	}
	
	/**
	 * Returns the workspace name only when the flag is set and an empty string otherwise, so
	 * callers test isEmpty rather than null.
	 */
	public static String getWorkspaceName() throws Exception{
		Row accountInfoRow = getAccountInfoRow();
		boolean hasWorkspace=(Boolean)accountInfoRow.get("HAS_SIGMA_WORKSPACE");
		if(hasWorkspace) {
			LOGGER.log(Level.INFO,"| WIDGET LOGGER | GET WORKSPACE NAME | HAS WORKSPACE? : {0}" ,hasWorkspace);
			return getCreatorZID();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Same flag as getWorkspaceName, returned as a boolean without building the name.
	 */
	public static boolean isWorkspaceAvailable() throws Exception{
		Row accountInfoRow = getAccountInfoRow();
		return (Boolean)accountInfoRow.get("HAS_SIGMA_WORKSPACE");
	}
	
	/**
	 * Prefixes "creator" to the user id that getCreatorUserIdByZid maps from the current space id;
	 * a looked-up id of 12345 gives "creator12345".
	 */
	public static String getCreatorZID() throws Exception
	{
		return "creator" + PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
	}
	
	/**
	 * Records a new internally hosted widget. The Widget row goes in first because its generated
	 * WIDGET_ID keys the Internal_Widget and Application_Widget rows. An Application_Widgets row
	 * then carries the same metadata plus the hosting-service id, UUID and hash. The value
	 * returned is the WIDGET_ID read back from the stored Application_Widgets row, which is the id
	 * other methods here pass to getWidgetBean.
	 */
	public static Long addWidgetInfo(WidgetBean widgetBean,Long applicationId) throws JSONException,DataAccessException {
		long loginUserId = (long) AppCreatorUtil.getCurrentUserId(null);
        // Holds milliseconds since the epoch; one value stamps both the created and modified
        // times, so they start equal.
        long currentTimeSec = System.currentTimeMillis();
        Persistence pers = ZohoCreatorUtil.getPersistence();
        // An empty link name in the bean is replaced by one generated from the display name and
        // unique within the application. The same value goes into Widget.LINK_NAME and
        // Application_Widgets.LINKNAME, and that lets getWidgetIdFromLinkName pair the two rows
        // later.
        String linkName = widgetBean.getLinkName().isEmpty() ? generateWidgetLinkName(widgetBean.getAppName(), applicationId) : widgetBean.getLinkName();
        
		Row widgetRow = new Row("Widget");
		// Common for Internal and External Widgets
        Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
        widgetRow.set("ZC_ACCOUNT_ID", zcAccountId);
		widgetRow.set("INDEX_FILE", widgetBean.getIndexPage());
		widgetRow.set("TYPE", widgetBean.getType());
		widgetRow.set("HOSTING", HOSTING_INTERNAL);
		widgetRow.set("DISPLAY_NAME", widgetBean.getAppName());
		widgetRow.set("LINK_NAME", linkName);
		DataObject widgetDao = DataAccess.constructDataObject();
		widgetDao.addRow(widgetRow);
		// pers.add returns the data object with generated values filled in, which is why it is
		// reassigned before WIDGET_ID is read.
		widgetDao = pers.add(widgetDao);
		Long widgetId = (Long) widgetDao.getFirstValue("Widget", "WIDGET_ID");	
		
		widgetRow = new Row("Internal_Widget");
		widgetRow.set("WIDGET_ID", widgetId);
		widgetRow.set("ZC_ACCOUNT_ID", zcAccountId);
		widgetRow.set("UUID", widgetBean.getAppUUID());
        widgetRow.set("VERSION", widgetBean.getVersion());
        widgetRow.set("REVISION", widgetBean.getRevision());
        widgetRow.set("HASH", widgetBean.getHash());
		widgetRow.set("SOURCE_FILE_NAME", widgetBean.getSourceFileName());
		widgetRow.set("WIDGET_SIZE", widgetBean.getWidgetZIPSize());
		DataObject internalWidgetDO = DataAccess.constructDataObject();
		internalWidgetDO.addRow(widgetRow);
		pers.add(internalWidgetDO);
		
		widgetRow = new Row("Application_Widget");
        widgetRow.set("APPLICATION_ID", applicationId);
        widgetRow.set("WIDGET_ID", widgetId);
        widgetRow.set("CREATED_BY", loginUserId);
        widgetRow.set("MODIFIED_BY", loginUserId);
        widgetRow.set("CREATED_DATETIME", currentTimeSec);
        widgetRow.set("MODIFIED_DATETIME", currentTimeSec);
        DataObject appwidgetDao = DataAccess.constructDataObject();
        appwidgetDao.addRow(widgetRow);
		pers.add(appwidgetDao);
		
		// WIDGET_ID is set on this row and then read back after the add, so the caller gets
		// whatever id the persistence layer stored for the Application_Widgets row.
		widgetRow = new Row("Application_Widgets");
		widgetRow.set("WIDGET_ID", widgetId);
        widgetRow.set("APPLICATION_ID", applicationId);
        widgetRow.set("ZAPPS_ID",widgetBean.getZappId());
        widgetRow.set("APP_UUID",widgetBean.getAppUUID());
        widgetRow.set("VERSION",widgetBean.getVersion());
        widgetRow.set("NAME", widgetBean.getAppName());
        widgetRow.set("LINKNAME", linkName);
        widgetRow.set("HASH",widgetBean.getHash());
        widgetRow.set("INDEX_FILE", widgetBean.getIndexPage());
        widgetRow.set("TYPE", widgetBean.getType());
        widgetRow.set("SOURCE_FILE_NAME", widgetBean.getSourceFileName());
        widgetRow.set("IS_EXTERNAL_HOSTING", false);
        widgetRow.set("CREATED_BY", loginUserId);
        widgetRow.set("MODIFIED_BY", loginUserId);
        widgetRow.set("CREATED_DATETIME", currentTimeSec);
        widgetRow.set("MODIFIED_DATETIME", currentTimeSec);
        widgetRow.set("WIDGET_SIZE", widgetBean.getWidgetZIPSize());
        DataObject oldWidgetDao = DataAccess.constructDataObject();
        oldWidgetDao.addRow(widgetRow);
        oldWidgetDao = pers.add(oldWidgetDao);
        widgetId = (Long) oldWidgetDao.getFirstValue("Application_Widgets", "WIDGET_ID");
        LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | INTERNAL HOSTING | ADD WIDGET(DB) | ADDED SUCCESSFULLY | WIDGET_ID : {0}",widgetId);
        return widgetId;
	}
	
	/**
	 * Records a new externally hosted widget in the same order as the internal variant. It writes
	 * no Internal_Widget row and sets HOSTING to HOSTING_EXTERNAL. The hosting-service id, UUID,
	 * hash and size columns of Application_Widgets stay unset.
	 */
	public static Long addWidgetInfo(Long applicationId,String widgetName,String linkName,String indexPage,int type) throws JSONException,DataAccessException {
		long loginUserId = (long) AppCreatorUtil.getCurrentUserId(null);
        long currentTimeSec = System.currentTimeMillis();
        Persistence pers = ZohoCreatorUtil.getPersistence();
        linkName = linkName.isEmpty() ? generateWidgetLinkName(widgetName, applicationId) : linkName;
        
		Row widgetRow = new Row("Widget");
        widgetRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		widgetRow.set("INDEX_FILE", indexPage);
		widgetRow.set("TYPE", type);
		widgetRow.set("DISPLAY_NAME", widgetName);
		widgetRow.set("LINK_NAME", linkName);
		widgetRow.set("HOSTING", HOSTING_EXTERNAL);
		DataObject widgetDO = DataAccess.constructDataObject();
		widgetDO.addRow(widgetRow);
		DataObject widgetDao = pers.add(widgetDO);
		Long widgetId = (Long) widgetDao.getFirstValue("Widget", "WIDGET_ID");		
		
        widgetRow = new Row("Application_Widget");
        widgetRow.set("APPLICATION_ID", applicationId);
        widgetRow.set("WIDGET_ID", widgetId);
        widgetRow.set("CREATED_BY", loginUserId);
        widgetRow.set("MODIFIED_BY", loginUserId);
        widgetRow.set("CREATED_DATETIME", currentTimeSec);
        widgetRow.set("MODIFIED_DATETIME", currentTimeSec);
        DataObject appwidgetDO = DataAccess.constructDataObject();
        appwidgetDO.addRow(widgetRow);
		pers.add(appwidgetDO);
		
		widgetRow = new Row("Application_Widgets");
		widgetRow.set("WIDGET_ID", widgetId);
        widgetRow.set("APPLICATION_ID", applicationId);
        widgetRow.set("NAME", widgetName);
        widgetRow.set("LINKNAME", linkName);
        widgetRow.set("INDEX_FILE", indexPage);
        widgetRow.set("TYPE", type);
        widgetRow.set("IS_EXTERNAL_HOSTING", true);
        widgetRow.set("CREATED_BY", loginUserId);
        widgetRow.set("MODIFIED_BY", loginUserId);
        widgetRow.set("CREATED_DATETIME", currentTimeSec);
        widgetRow.set("MODIFIED_DATETIME", currentTimeSec);
        DataObject oldWidgetDO = DataAccess.constructDataObject();
        oldWidgetDO.addRow(widgetRow);
        oldWidgetDO = pers.add(oldWidgetDO);
        widgetId = (Long) oldWidgetDO.getFirstValue("Application_Widgets", "WIDGET_ID");
        LOGGER.log(Level.SEVERE,"| WIDGET LOGGER |  EXTERNAL HOSTING | ADD WIDGET(DB) | ADDED SUCCESSFULLY | WIDGET_ID : {0}",widgetId);
        return widgetId;
	}
	
	/**
	 * Derives a link name from the display name: spaces are replaced, then trimNumbers and
	 * trimEdges are applied. The check for clashes looks only at LINKNAME values in
	 * Application_Widgets for the same application; the Widget table is not read.
	 */
	private static String generateWidgetLinkName(String displayName,Long appId) throws DataAccessException{
		String linkName="";
		linkName = ZohoCreatorUtil.replaceSpace(displayName);
		linkName = AppCreatorUtil.trimNumbers(linkName);
		linkName = AppCreatorUtil.trimEdges(linkName);
		// Using trim() means a name reduced to whitespace also falls back to widget_linkname.
		if(linkName.trim().isEmpty()) {
			linkName = "widget_linkname";
		}
		LOGGER.log(Level.SEVERE,"Generate link name is {0,e}", linkName);
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
		sq.addSelectColumns(Arrays.asList(Column.getColumn("Application_Widgets", "WIDGET_ID"),Column.getColumn("Application_Widgets","LINKNAME"),Column.getColumn("Application_Widgets", "APPLICATION_ID")));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets", "APPLICATION_ID"), appId, 0));
        DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
        // The Application_Widgets table is in the result only when the application already has
        // widgets; the expected size just presizes the list.
        List<String>  existingLinkNames = dao.containsTable("Application_Widgets") ? Lists.newArrayListWithExpectedSize(dao.size("Application_Widgets")) : Collections.emptyList();
        Iterator<Row> widgetRows = dao.getRows("Application_Widgets");
        widgetRows.forEachRemaining(row -> existingLinkNames.add((String) row.get("LINKNAME")));
        // Each clash appends the next index to the already suffixed name instead of replacing the
        // suffix. With "orders" and "orders0" taken, the loop goes orders, orders0, orders01 and
        // returns orders01.
        int index = 0;
        while(existingLinkNames.contains(linkName)){
            linkName = linkName + index;
            index++;
        }
        return linkName;
    }
	
	/**
	 * Writes the result of an upload back for an internally hosted widget. The bean's widget id is
	 * the Application_Widgets id. Its application id is read from that row, and the matching
	 * Widget id is found through the link name, so the row must still hold its current link name
	 * when this runs. When a Widget row exists, it is marked internal and its Internal_Widget row
	 * is inserted or updated. The Application_Widgets row is updated whether or not a Widget row
	 * was found.
	 */
	public static void updateWidgetInfo(WidgetBean widgetBean) throws Exception {
		Long widgetId = getNewWidgetIdFromOldWidgetId(getWidgetBean(widgetBean.getWidgetId()).getLong("zcAppId"), widgetBean.getWidgetId());
		if(widgetId != null) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Widget");
			updateQuery.setUpdateColumn("DISPLAY_NAME", widgetBean.getAppName());
			updateQuery.setUpdateColumn("INDEX_FILE", widgetBean.getIndexPage());
			updateQuery.setUpdateColumn("TYPE", widgetBean.getType());
			updateQuery.setUpdateColumn("HOSTING", HOSTING_INTERNAL);
			updateQuery.setCriteria(ZCCriteria.get(new Column("Widget","WIDGET_ID"),widgetId,0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			// isSiwtchedToInternalWidget returns true when no Internal_Widget row exists for this
			// id, so a fresh row is inserted; otherwise the existing row is updated in place.
			if(isSiwtchedToInternalWidget(widgetId)) {
				Row widgetRow = new Row("Internal_Widget");
		        widgetRow.set("WIDGET_ID", widgetId);
		        widgetRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		        widgetRow.set("UUID", widgetBean.getAppUUID());
		        widgetRow.set("SOURCE_FILE_NAME", widgetBean.getSourceFileName());
		        widgetRow.set("HASH", widgetBean.getHash());
		        widgetRow.set("REVISION", widgetBean.getRevision());
		        widgetRow.set("VERSION", widgetBean.getVersion());
		        widgetRow.set("WIDGET_SIZE", widgetBean.getWidgetZIPSize());
		        
		        DataObject appwidgetDO = DataAccess.constructDataObject();
		        appwidgetDO.addRow(widgetRow);
				ZohoCreatorUtil.getPersistence().add(appwidgetDO);
			}else {
				updateQuery = new UpdateQueryImpl("Internal_Widget");
				updateQuery.setUpdateColumn("UUID", widgetBean.getAppUUID());
				updateQuery.setUpdateColumn("VERSION", widgetBean.getVersion());
				updateQuery.setUpdateColumn("SOURCE_FILE_NAME", widgetBean.getSourceFileName());
				updateQuery.setUpdateColumn("HASH", widgetBean.getHash());
				updateQuery.setUpdateColumn("REVISION", widgetBean.getRevision());
				updateQuery.setUpdateColumn("WIDGET_SIZE", widgetBean.getWidgetZIPSize());
				updateQuery.setCriteria(ZCCriteria.get(new Column("Internal_Widget","WIDGET_ID"),widgetId,0));
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			// Only the audit columns change on the Application_Widget link row.
			updateQuery = new UpdateQueryImpl("Application_Widget");
			updateQuery.setUpdateColumn("MODIFIED_BY", (long) AppCreatorUtil.getCurrentUserId(null));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setCriteria(ZCCriteria.get(new Column("Application_Widget","WIDGET_ID"),widgetId,0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
		
		// REVISION is written here but not by addWidgetInfo, so the Application_Widgets revision
		// of a new widget stays unset until its first update.
		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Widgets");
		updateQuery.setUpdateColumn("ZAPPS_ID", widgetBean.getZappId());
		updateQuery.setUpdateColumn("APP_UUID", widgetBean.getAppUUID());
		updateQuery.setUpdateColumn("VERSION", widgetBean.getVersion());
		updateQuery.setUpdateColumn("NAME", widgetBean.getAppName());
		updateQuery.setUpdateColumn("INDEX_FILE", widgetBean.getIndexPage());
		updateQuery.setUpdateColumn("TYPE", widgetBean.getType());
		updateQuery.setUpdateColumn("SOURCE_FILE_NAME", widgetBean.getSourceFileName());
		updateQuery.setUpdateColumn("HASH", widgetBean.getHash());
		updateQuery.setUpdateColumn("IS_EXTERNAL_HOSTING", false);
		updateQuery.setUpdateColumn("REVISION", widgetBean.getRevision());
		updateQuery.setUpdateColumn("MODIFIED_BY", (long) AppCreatorUtil.getCurrentUserId(null));
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setUpdateColumn("WIDGET_SIZE", widgetBean.getWidgetZIPSize());
		// Keyed on the bean's own Application_Widgets id, not on the Widget id resolved above.
		updateQuery.setCriteria(ZCCriteria.get(new Column("Application_Widgets","WIDGET_ID"),widgetBean.getWidgetId(),0));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | INTERNAL HOSTING | UPDATE WIDGET(DB) | UPDATED SUCCESSFULLY");
	}
	
	/**
	 * Switches a widget to external hosting. The Widget row is found from the old bean's
	 * application id and link name, so callers must pass the bean as it was before any rename.
	 * That row is marked HOSTING_EXTERNAL and its Internal_Widget row is deleted. The
	 * Application_Widgets row is keyed by widgetId instead, and its UUID, hash and source file
	 * columns keep their values.
	 */
	public static void updateWidgetInfo(Long widgetId,String widgetName,WidgetBean oldWidgetBean,String indexPage,int type) throws Exception {
		Long newwidgetId = getWidgetIdFromLinkName(oldWidgetBean.getAppId(), oldWidgetBean.getLinkName());
		if(newwidgetId != null) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Widget");
			updateQuery.setUpdateColumn("INDEX_FILE", indexPage);
			updateQuery.setUpdateColumn("DISPLAY_NAME", widgetName);
			updateQuery.setUpdateColumn("HOSTING", HOSTING_EXTERNAL);
			updateQuery.setUpdateColumn("TYPE", type);
			updateQuery.setCriteria(ZCCriteria.get(new Column("Widget","WIDGET_ID"),newwidgetId,0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			updateQuery = new UpdateQueryImpl("Application_Widget");
			updateQuery.setUpdateColumn("MODIFIED_BY", (long) AppCreatorUtil.getCurrentUserId(null));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setCriteria(ZCCriteria.get(new Column("Application_Widget","WIDGET_ID"),newwidgetId,0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			// With the Internal_Widget row gone, isSiwtchedToInternalWidget reports true if the
			// widget is later made internal again, so updateWidgetInfo(WidgetBean) will insert a
			// new row.
			Criteria internalWidgetDeletion = ZCCriteria.get(Column.getColumn("Internal_Widget", "WIDGET_ID"), newwidgetId, 0);
			ZohoCreatorUtil.getPersistence().delete(internalWidgetDeletion);
		}
		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Widgets");
		updateQuery.setUpdateColumn("NAME", widgetName);
		updateQuery.setUpdateColumn("INDEX_FILE", indexPage);
		updateQuery.setUpdateColumn("TYPE", type);
		updateQuery.setUpdateColumn("IS_EXTERNAL_HOSTING", true);
		updateQuery.setUpdateColumn("MODIFIED_BY", (long) AppCreatorUtil.getCurrentUserId(null));
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setCriteria(ZCCriteria.get(new Column("Application_Widgets","WIDGET_ID"),widgetId,0));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		LOGGER.log(Level.SEVERE,"| WIDGET LOGGER |  EXTERNAL HOSTING | UPDATE WIDGET(DB) | UPDATED SUCCESSFULLY");
	}
	
	/**
	 * Removes a widget's database rows only; the hosted app is not touched. Widget rows are
	 * deleted by WIDGET_ID, found through the link name, and then the Application_Widgets row by
	 * the bean's id. When the new sandbox feature is on and EnvironmentUtil.isIdeApp holds for the
	 * application, the package update manager also records the widget as a deleted component.
	 */
	public static void deleteWidget(WidgetBean widgetBean) throws Exception {
		Long widgetId = getWidgetIdFromLinkName(widgetBean.getAppId(), widgetBean.getLinkName());
		if(widgetId != null) {
			Criteria deleteCriteria = ZCCriteria.get(new Column("Widget","WIDGET_ID"),widgetId,0);
			ZohoCreatorUtil.getPersistence().delete(deleteCriteria);
		}
		Criteria deleteCriteria = ZCCriteria.get(new Column("Application_Widgets","WIDGET_ID"),widgetBean.getWidgetId(),0);
		ZohoCreatorUtil.getPersistence().delete(deleteCriteria);
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(widgetBean.getAppId())) {
			AppUpdateManager.getInstance(widgetBean.getAppId()).updateDeletedComponents(PackageConstants.CreatorComponentType.WIDGET, widgetBean.getWidgetId(), null);
		}
		LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | DELETE WIDGET(DB) | DELETED SUCCESSFULLY");
	}
	
	/**
	 * Plain values, as stored in the Application_Widgets row.
	 */
	private static JSONObject getWidgetBean(Long widgetId) throws Exception {
        return constructWidgetBean(widgetId, false);
    }
	
	/**
	 * HTML-encoded variant, used by getAppWidgetsBean.
	 */
	private static JSONObject getEncodedWidgetBean(Long widgetId) throws Exception {
        return constructWidgetBean(widgetId, true);
    }
	
	/**
	 * Reads one Application_Widgets row through the cached persistence and renames its columns to
	 * the JSON keys that WidgetBean.getInstance and the rest of this class use; for example,
	 * VERSION becomes highestVersion and HASH becomes encryptedHash. org.json drops a key whose
	 * value is put as null, so a column that is still null, such as APP_UUID on a widget never
	 * uploaded, is absent from the JSON. uploadWidgetFile relies on that through has("appUUID").
	 */
	private static JSONObject constructWidgetBean(Long widgetId, boolean isEncodingNeeded) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Widgets"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets","WIDGET_ID"),widgetId,0));
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(selectQuery);
		Row widgetRow = dao.getRow("Application_Widgets");
		
		JSONObject widgetInfo = new JSONObject();
		widgetInfo.put("widgetId", widgetRow.get("WIDGET_ID"));
		widgetInfo.put("zcAppId", widgetRow.get("APPLICATION_ID"));
		widgetInfo.put("isExternalHosting", widgetRow.get("IS_EXTERNAL_HOSTING"));
		widgetInfo.put("encryptedHash", widgetRow.get("HASH"));
		// Only the name, index file and source file are encoded; the link name and ids are copied
		// as they are.
		widgetInfo.put("appName", isEncodingNeeded ?  (Object) IAMEncoder.encodeHTML((String)widgetRow.get("NAME")) : widgetRow.get("NAME"));
		widgetInfo.put("appLinkName", widgetRow.get("LINKNAME"));
		widgetInfo.put("type", widgetRow.get("TYPE"));
		widgetInfo.put("appId", widgetRow.get("ZAPPS_ID"));
		widgetInfo.put("appUUID", widgetRow.get("APP_UUID"));
		widgetInfo.put("indexFile", isEncodingNeeded ?  (Object) IAMEncoder.encodeHTML((String)widgetRow.get("INDEX_FILE")) : widgetRow.get("INDEX_FILE"));
		widgetInfo.put("highestVersion", widgetRow.get("VERSION"));
        widgetInfo.put("revision", widgetRow.get("REVISION"));
		widgetInfo.put("sourceFile", isEncodingNeeded ?  (Object) IAMEncoder.encodeHTML((String)widgetRow.get("SOURCE_FILE_NAME")) : widgetRow.get("SOURCE_FILE_NAME"));
		widgetInfo.put("widgetZIPSize", widgetRow.get("WIDGET_SIZE"));
		return widgetInfo; 
	}
	
	/**
	 * Lists the application's widgets by collecting their ids and then loading each one again
	 * through getEncodedWidgetBean, one more lookup per widget, so the beans carry HTML-encoded
	 * text.
	 */
	public static List<WidgetBean> getAppWidgetsBean(Long applicationId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets","APPLICATION_ID"),applicationId,0));
        DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
        Iterator<Row> itr = dao.getRows("Application_Widgets");
        List<WidgetBean> widgets = new ArrayList<>();
        while(itr.hasNext()) {
        	Row row = itr.next();
        	widgets.add(WidgetBean.getInstance(getEncodedWidgetBean(row.getLong("WIDGET_ID"))));
        }
		return widgets;
	}
	
	/**
	 * Unencoded bean for one Application_Widgets id.
	 */
	public static WidgetBean getWidgetInfo(Long widgetId) throws Exception {
		return WidgetBean.getInstance(getWidgetBean(widgetId));
	}
	
	/**
	 * Finds the Widget-side id by joining Application_Widget to Widget on WIDGET_ID and matching
	 * the application and Widget.LINK_NAME. It returns null when nothing matches, and the update,
	 * rename and delete methods then skip their Widget-side writes.
	 */
	public static Long getWidgetIdFromLinkName(Long applicationId,String linkName) throws Exception{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widget"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.addJoin(new Join("Application_Widget","Widget",new String[] { "WIDGET_ID"},new String[] {"WIDGET_ID" },2));
        Criteria crit = ZCCriteria.get(Column.getColumn("Application_Widget","APPLICATION_ID"),applicationId,0);
        crit = crit.and(ZCCriteria.get(Column.getColumn("Widget","LINK_NAME"),linkName,0));
        sq.setCriteria(crit);
        DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
        if(!dao.isEmpty()) {
        	Row row = dao.getRow("Application_Widget");
        	return row.getLong("WIDGET_ID");
        }
        return null;
	}
	
	/**
	 * Maps a hosted app's UUID back to the Widget-side id through Internal_Widget; a UUID held by
	 * no Internal_Widget row gives null.
	 */
	public static Long getWidgetIdFromAppUUID(String appUUID) throws Exception{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Internal_Widget"));
        sq.addSelectColumn(new Column(null, "*"));
        Criteria crit = ZCCriteria.get(Column.getColumn("Internal_Widget","UUID"),appUUID,0);
        sq.setCriteria(crit);
        DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
        if(!dao.isEmpty()) {
        	Row row = dao.getRow("Internal_Widget");
        	return row.getLong("WIDGET_ID");
        }
        return null;
	}
	
	 /**
	  * Returns true when there is no Internal_Widget row for the given Widget id and false when
	  * there is one.
	  */
	 public static boolean isSiwtchedToInternalWidget(Long widgetId)throws Exception {
		 SelectQuery sq = new SelectQueryImpl(Table.getTable("Internal_Widget"));
	     sq.addSelectColumn(new Column(null, "*"));
	     Criteria crit = ZCCriteria.get(Column.getColumn("Internal_Widget","WIDGET_ID"),widgetId,0);
	     sq.setCriteria(crit);
	     DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
	     if(!dao.isEmpty()) {
	       	return false;
	     }
	     return true;
	 }
	
	/**
	 * Translates an Application_Widgets id into the Widget-side id: the application's metadata
	 * gives the widget's link name, which getWidgetIdFromLinkName then matches. Returns null when
	 * no Widget row has that link name.
	 */
	public static Long getNewWidgetIdFromOldWidgetId(Long applicationId,Long oldWidgetId) throws Exception {
		Application_Widgets oldWidget = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getWidget(oldWidgetId);
		String linkName = oldWidget.getLinkname();
		return getWidgetIdFromLinkName(applicationId, linkName);
	}
	
	/**
	 * Applies an edit given as JSON with appLinkName, targetAppID, isExternalHosting, appName,
	 * indexFile, type and, for internal widgets, sourceFile. The Application_Widgets row is
	 * matched by link name and application rather than by id, and it is updated first. When a
	 * Widget row with that link name exists, the Widget, Internal_Widget and Application_Widget
	 * rows are updated next. Link names are not changed here; renameWidget does that.
	 */
	public static void updateWidget(JSONObject widgetJSON) throws Exception {
        String linkName = widgetJSON.getString("appLinkName");
        long applicationId = widgetJSON.getLong("targetAppID");
        Boolean isExternal = widgetJSON.getBoolean("isExternalHosting");
        
        UpdateQuery updateQuery = new UpdateQueryImpl("Application_Widgets");
        updateQuery.setUpdateColumn("NAME", widgetJSON.getString("appName"));
        updateQuery.setUpdateColumn("INDEX_FILE", widgetJSON.getString("indexFile"));
        updateQuery.setUpdateColumn("TYPE", widgetJSON.getInt("type"));
        updateQuery.setUpdateColumn("IS_EXTERNAL_HOSTING", isExternal);
        updateQuery.setUpdateColumn("MODIFIED_BY", (long) AppCreatorUtil.getCurrentUserId(null));
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        // Source file name is written only for internal widgets; for external ones the stored
        // value stays as it was.
        if(!isExternal) {
        	updateQuery.setUpdateColumn("SOURCE_FILE_NAME", widgetJSON.getString("sourceFile"));
        }
        Criteria widgetCriteria = ZCCriteria.get(new Column("Application_Widgets",
                "LINKNAME"), linkName, 0).and(ZCCriteria.get(new Column(
                "Application_Widgets", "APPLICATION_ID"), applicationId,
                0));
        updateQuery.setCriteria(widgetCriteria);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        
        Long widgetId = getWidgetIdFromLinkName(applicationId, linkName);
        if(widgetId != null) {
        	updateQuery = new UpdateQueryImpl("Widget");
        	updateQuery.setUpdateColumn("INDEX_FILE", widgetJSON.getString("indexFile"));
        	updateQuery.setUpdateColumn("TYPE", widgetJSON.getInt("type"));
        	updateQuery.setUpdateColumn("DISPLAY_NAME", widgetJSON.getString("appName"));
        	updateQuery.setUpdateColumn("HOSTING", isExternal ? HOSTING_EXTERNAL : HOSTING_INTERNAL);
        	updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Widget", "WIDGET_ID"), widgetId, 0));
        	ZohoCreatorUtil.getPersistence().update(updateQuery);
        	
        	// Going internal updates an existing Internal_Widget row but does not create one. A
        	// widget switching from external to internal here gets that row only when a later
        	// upload runs updateWidgetInfo(WidgetBean), which inserts it.
        	if(!isExternal) {
        		updateQuery = new UpdateQueryImpl("Internal_Widget");
            	updateQuery.setUpdateColumn("SOURCE_FILE_NAME", widgetJSON.getString("sourceFile"));
            	updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Internal_Widget", "WIDGET_ID"), widgetId, 0));
            	ZohoCreatorUtil.getPersistence().update(updateQuery);
        	}else {
        		Criteria internalWidgetDeletion = ZCCriteria.get(Column.getColumn("Internal_Widget", "WIDGET_ID"), widgetId, 0);
    			ZohoCreatorUtil.getPersistence().delete(internalWidgetDeletion);	
        	}
        	
        	updateQuery = new UpdateQueryImpl("Application_Widget");
            updateQuery.setUpdateColumn("MODIFIED_BY", (long) AppCreatorUtil.getCurrentUserId(null));
            updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widget", "WIDGET_ID"), widgetId, 0));
            ZohoCreatorUtil.getPersistence().update(updateQuery);
        }
	}
	
	/**
	 * Creates a widget from the JSON shape that getWidgetBean produces plus targetAppID, which is
	 * how copyAllWidgets reuses it. Rows go in the order Widget, Internal_Widget (internal only),
	 * Application_Widget, Application_Widgets. The hosting-service id, UUID and hash are not
	 * written to Application_Widgets, so the next uploadWidgetFile for this widget takes the
	 * create path.
	 */
	public static void addWidget(JSONObject widgetJSON) throws Exception {
        long loginUserId = (long) AppCreatorUtil.getCurrentUserId(null);
        long currentTimeSec = System.currentTimeMillis();
        // Going through toString accepts targetAppID given either as a number or as a numeric
        // string.
        long applicationId = Long.valueOf(widgetJSON.get("targetAppID").toString());
        String widgetName = widgetJSON.getString("appName");
        String widgetLinkName = "";
        // A missing or empty appLinkName leads to a generated link name.
        if(widgetJSON.has("appLinkName")) {
        	widgetLinkName = widgetJSON.getString("appLinkName");
        }
        Boolean isExternal = widgetJSON.getBoolean("isExternalHosting");
        
        Row widgetRow = new Row("Widget");
        widgetRow.set("INDEX_FILE", widgetJSON.getString("indexFile"));
        widgetRow.set("TYPE", widgetJSON.getInt("type"));
        widgetRow.set("DISPLAY_NAME", widgetName);
        Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
        widgetRow.set("ZC_ACCOUNT_ID", zcAccountId);
        widgetRow.set("HOSTING", isExternal ? HOSTING_EXTERNAL : HOSTING_INTERNAL);
        // When the link name is generated, it is computed here and again for the
        // Application_Widgets row below, in two separate calls.
        widgetRow.set("LINK_NAME", widgetLinkName.isEmpty() ? generateWidgetLinkName(widgetName, applicationId) : widgetLinkName);
        Persistence pers = ZohoCreatorUtil.getPersistence();
        DataObject dao = DataAccess.constructDataObject();
        dao.addRow(widgetRow);
        DataObject widgetDAO = pers.add(dao);
        
        Long widgetId = (Long) widgetDAO.getFirstValue("Widget", "WIDGET_ID");
        if(!isExternal) {
        	widgetRow = new Row("Internal_Widget");
        	widgetRow.set("WIDGET_ID", widgetId);
        	widgetRow.set("ZC_ACCOUNT_ID", zcAccountId);
        	widgetRow.set("SOURCE_FILE_NAME", widgetJSON.getString("sourceFile"));
        	// optString gives an empty string for an absent key, so a widget JSON without a
        	// version, UUID or hash stores empty values rather than nulls.
        	widgetRow.set("REVISION", DEFAULT_REVISION);
            widgetRow.set("VERSION", widgetJSON.optString("highestVersion"));
            widgetRow.set("UUID", widgetJSON.optString("appUUID"));
            widgetRow.set("HASH", widgetJSON.optString("encryptedHash"));
       
            dao = DataAccess.constructDataObject();
            dao.addRow(widgetRow);
            pers.add(dao);
        }
        
        widgetRow = new Row("Application_Widget");
        widgetRow.set("APPLICATION_ID", applicationId);
        widgetRow.set("WIDGET_ID", widgetId);
        widgetRow.set("CREATED_BY", loginUserId);
        widgetRow.set("MODIFIED_BY", loginUserId);
        widgetRow.set("CREATED_DATETIME", currentTimeSec);
        widgetRow.set("MODIFIED_DATETIME", currentTimeSec);
        dao = DataAccess.constructDataObject();
        dao.addRow(widgetRow);
        pers.add(dao);
        
        widgetRow = new Row("Application_Widgets");
        widgetRow.set("WIDGET_ID", widgetId);
        widgetRow.set("APPLICATION_ID", applicationId);
        widgetRow.set("NAME", widgetName);
        widgetRow.set("LINKNAME", widgetLinkName.isEmpty() ? generateWidgetLinkName(widgetName, applicationId) : widgetLinkName);
        widgetRow.set("INDEX_FILE", widgetJSON.getString("indexFile"));
        widgetRow.set("TYPE", widgetJSON.getInt("type"));
        widgetRow.set("IS_EXTERNAL_HOSTING", isExternal);
        widgetRow.set("CREATED_BY", loginUserId);
        widgetRow.set("MODIFIED_BY", loginUserId);
        widgetRow.set("CREATED_DATETIME", currentTimeSec);
        widgetRow.set("MODIFIED_DATETIME", currentTimeSec);
        if(!isExternal) {
        	widgetRow.set("SOURCE_FILE_NAME", widgetJSON.getString("sourceFile"));
        }
        dao = DataAccess.constructDataObject();
        dao.addRow(widgetRow);
        pers.add(dao);
    }
	
	/**
	 * Adds or updates by link name: if the target application's metadata already has a widget with
	 * appLinkName, it is updated; otherwise it is added. Here appLinkName must be present, since
	 * get throws when the key is missing, even though addWidget treats it as optional.
	 */
	public static void markWidgetEntry(JSONObject widgetJson) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String linkName = (String)widgetJson.get("appLinkName");
		ZCApplication app = mmb.getApplication(widgetJson.getLong("targetAppID"));
		if(app.getWidget(linkName)!=null) {
			updateWidget(widgetJson);	
		}else {
			addWidget(widgetJson);
		}
	}
	
	/**
	 * Sends a widget ZIP to the hosting service and stores what comes back. The stream is first
	 * copied to a uniquely named temporary file under the custom directory, and the finally block
	 * deletes that file on every exit. If the widget already has a UUID, the existing hosted app
	 * is updated; otherwise a new one is created under the workspace name. A successful response's
	 * widgetBean is overlaid with the local index page, type, source file, id, name and ZIP size
	 * and written back through updateWidgetInfo. Returns false when there is no workspace or the
	 * service reports a message.
	 */
	public static boolean uploadWidgetFile(long widgetId, InputStream widgetInput) throws Exception {
		JSONObject widgetJSON = getWidgetBean(widgetId);
		String widgetName = widgetJSON.getString("appName");
		String sourceFileName = widgetJSON.getString("sourceFile");
		
		File zipFile = new File(PropertiesUtil.DeprecatedProperties.getCustomDirPath() ,"widget_" + System.nanoTime() + ".zip");
		try {
		// The stream is written only when it is non-null and the canonical path stays inside the
		// custom directory; otherwise the file is never created and zipFile.length() below reads
		// 0.
		if(widgetInput != null && zipFile.getCanonicalPath().startsWith(PropertiesUtil.DeprecatedProperties.getCustomDirPath())) {
			FileUtils.copyInputStreamToFile(widgetInput, zipFile);
		}
		
		CreatorWidget creatorWidget = new AppWidget();
		String workspaceName = creatorWidget.getWorkspace();
		if(workspaceName.isEmpty()) {
			return false;
		}else {
			Long widgetZIPLength = zipFile.length();
			JSONObject appResponse ;
			if(widgetJSON.has("appUUID")) {
				WidgetBean widgetBean = getWidgetInfo(widgetId);
				String updateAppURL = creatorWidget.getUpdateWidgetURL(widgetBean.getAppUUID(),workspaceName);
				// The app name is sent on update only when it differs from the stored one,
				// URL-encoded so spaces and symbols do not break the query string.
				if(!widgetName.equals(widgetBean.getAppName())) {
					updateAppURL += "&app_name="+URLEncoder.encode(widgetName);
				}
				appResponse = ZohoApps.updatePrivateApp(zipFile, updateAppURL);
			}else {
				String createAppURL = creatorWidget.getAddWidgetURL(widgetName,workspaceName);
				appResponse = ZohoApps.createPrivateApp(zipFile, createAppURL);
			}
			// The service reports failure through a message key, so the key's absence is the
			// success test.
			if(!appResponse.has("message")) {
				JSONObject widgetJson =  appResponse.getJSONObject("widgetBean");
				Gson gson = new Gson();
				WidgetBean widget = gson.fromJson(widgetJson.toString(), WidgetBean.class);
				if(widget != null) {
					widget.setIndexPage(widgetJSON.getString("indexFile"));
					widget.setType(widgetJSON.getInt("type"));
					widget.setSourceFileName(sourceFileName);
					widget.setWidgetId(widgetId);
					widget.setAppName(widgetName);
					// The size recorded is the length in bytes of the local ZIP file, measured
					// before the upload.
					widget.setWidgetZIPSize(widgetZIPLength);
					updateWidgetInfo(widget);
					return true;
				}
			}
		}
		return false;
		} finally {
			FileUtils.deleteQuietly(zipFile);
		}
	}
	
	/**
	 * Re-uploads a widget from a file kept in package storage. External widgets are skipped and
	 * return true, and so does an internal widget whose file read yields null. False comes back
	 * only from the stream upload itself.
	 */
	public static boolean uploadWidgetFile(long widgetId, String filePath) throws Exception {
		JSONObject widgetJSON = getWidgetBean(widgetId);
		if(!widgetJSON.getBoolean("isExternalHosting")) {
			try (InputStream widgetSourceFile = PackageUtil.readFileFromZFS(filePath))
			{
				if (widgetSourceFile != null) return uploadWidgetFile(widgetId, widgetSourceFile);
			}
		}
		return true;
	}
	
	/**
	 * Returns the widget's JSON. For internal widgets, it also downloads the hosted ZIP, saves it
	 * in package storage under the application, version number, widget component type and widget
	 * name, and adds the stored path as filePath.
	 */
	public static JSONObject getWidgetJSON(long widgetId,String versionNo) throws Exception{
		JSONObject widgetJSON = getWidgetBean(widgetId);
		if(!widgetJSON.getBoolean("isExternalHosting")) {
			WidgetBean widgetBean = WidgetBean.getInstance(widgetJSON);
			try (InputStream widgetSourceFile = ZohoApps.downloadPrivateApp(widgetBean))
			{
				widgetJSON.put("filePath",PackageUtil.addFileToZFS(widgetJSON.getLong("zcAppId"),versionNo,PackageConstants.CreatorComponentType.WIDGET.getIntValue(),widgetJSON.getString("appName"),widgetSourceFile));
			}
		}
		return widgetJSON;
	}

	/**
	 * Changes a widget's link name on both sides. The order matters. The Application_Widgets id
	 * comes from the application metadata and is updated first. The Widget-side id is then found
	 * with the old link name, which still matches because Widget.LINK_NAME changes only
	 * afterwards. Updating the Widget row first would make that lookup return null and leave the
	 * Widget side under the old name.
	 */
	public static void renameWidget(JSONObject renameJSON) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(renameJSON.getLong("targetAppID"));
		// An unknown old link name makes getWidget return null and this line throw before anything
		// is written.
		Long widgetId = app.getWidget((renameJSON.getString("oldLinkName"))).getWidgetId();

		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Widgets");
		updateQuery.setUpdateColumn("LINKNAME", renameJSON.getString("newLinkName"));
		updateQuery.setUpdateColumn("MODIFIED_BY", (long) AppCreatorUtil.getCurrentUserId(null));
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setCriteria(ZCCriteria.get(new Column("Application_Widgets",
				"WIDGET_ID"), widgetId, 0));
		ZohoCreatorUtil.getPersistence().update(updateQuery);

		widgetId = getWidgetIdFromLinkName(app.getApplicationId(), renameJSON.getString("oldLinkName"));
		if (widgetId != null) {
			updateQuery = new UpdateQueryImpl("Widget");
			updateQuery.setUpdateColumn("LINK_NAME", renameJSON.getString("newLinkName"));
			updateQuery.setCriteria(ZCCriteria.get(new Column("Widget",
					"WIDGET_ID"), widgetId, 0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);

			updateQuery = new UpdateQueryImpl("Application_Widget");
			updateQuery.setUpdateColumn("MODIFIED_BY", (long) AppCreatorUtil.getCurrentUserId(null));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setCriteria(ZCCriteria.get(new Column("Application_Widget",
					"WIDGET_ID"), widgetId, 0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}
	
	/**
	 * Deletes a widget only if the references check reports nothing, and returns whether it did.
	 * For an internal widget the hosted app is deleted first, and the database rows are removed
	 * only when the service answers with the message "true"; any other answer leaves everything in
	 * place and returns false. External widgets have no hosted app, so only their rows are
	 * removed.
	 */
	public static Boolean deleteWidget(String widgetLinkName, Long targetAppID) throws Exception {
		Boolean isDeleted = false;
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long widgetID = app.getWidget(widgetLinkName).getWidgetId();
		WidgetBean widgetBean = getWidgetInfo(widgetID);

		HashMap<String, Object> dataMap = new HashMap<>();
		dataMap.put("widgetID", widgetID);
		dataMap.put("app", app);
		dataMap.put("references", ReferencesCheckUtil.References.WIDGETDELETETION);
		// The check returns an error message; only an empty one lets the deletion go ahead.
		String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);

		if (errorMsg.isEmpty()) {
			if (!widgetBean.isExternalHosting()) {
				JSONObject appResponse = ZohoApps.deletePrivateApp(widgetBean.getAppUUID());				
				String message = appResponse.getString("message");
				if (message.equals(String.valueOf(Boolean.TRUE))) {
					deleteWidget(widgetBean);
					isDeleted = true;
				}
			} else {
				deleteWidget(widgetBean);
				isDeleted = true;
			}
		}
		return isDeleted;
	}
	
	/**
	 * Uploads the hosted ZIP of each internal widget in the source application to the widget with
	 * the same link name in the target. The target must already hold those widgets, as
	 * copyAllWidgets creates them. The first failed upload throws and ends the loop, leaving the
	 * widgets uploaded before it in place.
	 */
	public static void uploadAllWidget(long sourceAppId,long targetAppId) throws Exception {
		ZCApplication src = MetaManagerBeanImpl.getInstance().getApplication(sourceAppId);
		ZCApplication target = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
		Iterator<Application_Widgets> appWidgets = src.getWidgets();
		while(appWidgets.hasNext()) {
			Application_Widgets widget = appWidgets.next();
			if(!widget.getIsExternalHosting()) {
				WidgetBean widgetBean = getWidgetInfo(widget.getWidgetId());
				try (InputStream widgetSourceFile = ZohoApps.downloadPrivateApp(widgetBean))
				{
					Long targetWidgetId = target.getWidget(widgetBean.getLinkName()).getWidgetId();
					if(!uploadWidgetFile(targetWidgetId, widgetSourceFile)) {
						throw new Exception("Widget upload Failed for widget Id"+targetWidgetId);
					}
				}
			}
		}
	}
	
	/**
	 * Creates target-application rows for each source widget by passing that widget's JSON, with
	 * targetAppID set, to addWidget. Link names are kept and no file is uploaded, so
	 * uploadAllWidget is the step that gives the internal copies their hosted apps.
	 */
	public static void copyAllWidgets(long sourceAppId, long targetAppId) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(sourceAppId);
		Iterator<Application_Widgets> appWidgets = app.getWidgets();
		while(appWidgets.hasNext()) {
			Application_Widgets widget = appWidgets.next();
			JSONObject oldWidget = getWidgetBean(widget.getWidgetId());
			oldWidget.put("targetAppID", targetAppId);
			addWidget(oldWidget);
		}
	}
	
	/**
	 * Counts Application_Widgets rows by comparing APPLICATION_ID against the set, after adding to
	 * it each deleted or hidden application found in WebApplication. The set passed in is modified
	 * in place, so a caller that reuses it will see those extra ids; null is treated as an empty
	 * set.
	 */
	public static int getWidgetCountWithEnvAppsExcluded(Set<Long> excludeApps) throws Exception{
		excludeApps= excludeApps != null ? excludeApps : new HashSet<>();
        
		SelectQuery sq = new SelectQueryImpl(Table.getTable("WebApplication"));
	    sq.addSelectColumn(new Column(null, "*"));
	    Criteria deletedApp = ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 0);
	    // App type 4 marks hidden apps
	    Criteria hiddenApp= ZCCriteria.get(Column.getColumn("WebApplication","APP_TYPE"),4,0);
        sq.setCriteria(deletedApp.or(hiddenApp));
	    DataObject appObject = AppCreatorUtil.getPersistenceLite().get(sq);
	    Iterator<Row> appRows = appObject.getRows("WebApplication");
	    while(appRows.hasNext())
	    {
	    	excludeApps.add((Long)appRows.next().get("APPLICATION_ID"));
	    }
		
	    sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
		sq.addSelectColumn(new Column(null, "*").count());
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets", "APPLICATION_ID"), excludeApps.toArray(), 9));
		 try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq))
		 {
			 // A count query yields one row, so the first value of that row is the result.
			 zcDataSet.next();
			 return (Integer) zcDataSet.getValue(1);
		 }
	}
	
	/**
	 * Counts Application_Widgets rows by comparing APPLICATION_ID against the given set, with null
	 * taken as an empty set. Unlike the other count, it adds no deleted or hidden applications.
	 */
	public static int getWidgetCountWithEnvAppsIncluded(Set<Long> includeApps) throws Exception{
		includeApps = includeApps != null ? includeApps : new HashSet<>();
        
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
		sq.addSelectColumn(new Column(null, "*").count());
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widgets", "APPLICATION_ID"), includeApps.toArray(), 8));
		 
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq))
		 {
			 zcDataSet.next();
			 return (Integer) zcDataSet.getValue(1);
		 }
	}
	
	/**
	 * True when the application's metadata lists at least one widget.
	 */
	public static Boolean hasWidgets(Long appId) throws Exception{
		Iterator<Application_Widgets> applicationWidgets = MetaManagerBeanImpl.getInstance().getApplication(appId).getWidgets();
		return applicationWidgets.hasNext();
	}
	
	/**
	 * Writes an application's widgets into a backup ZIP stream in two passes over the same rows.
	 * The first pass builds widgetmeta.json, keyed by link name with name, hosting flag, index
	 * file and source ZIP name, and writes it as the first entry. The second pass adds, for each
	 * internal widget, an entry named after its link name plus .zip holding the downloaded ZIP.
	 * uploadWidgetsForRestore reads the entries back in this order, so the metadata entry must
	 * stay first. Nothing is written when the application has no widgets.
	 */
	public static void exportWidgetsForBackup(Long sourceAppId,ZipOutputStream zipOutputStream) throws Exception{
		SelectQuery appWidgets = new SelectQueryImpl(new Table("Application_Widgets"));
		appWidgets.addSelectColumn(new Column("Application_Widgets","*"));
		Criteria appCriteria = ZCCriteria.get(new Column("Application_Widgets", "APPLICATION_ID"), sourceAppId,0);
		appWidgets.setCriteria(appCriteria);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(appWidgets);
		JSONObject widgetsMeta = new JSONObject();
		if(dataObj.containsTable("Application_Widgets")){
			Iterator<Row> rows = dataObj.getRows("Application_Widgets");
			// A second iterator is taken up front because the metadata pass uses up the first.
			Iterator<Row> itrrows = dataObj.getRows("Application_Widgets");
			while(rows.hasNext()){
				Row row = rows.next();
				WidgetBean widgetBean = getWidgetInfo(row.getLong("WIDGET_ID"));
				String linkName = widgetBean.getLinkName();
				JSONObject widget = new JSONObject();
				widget.put("name", widgetBean.getAppName());
				widget.put("isExternalHosting", widgetBean.isExternalHosting());
				widget.put("indexFile", widgetBean.getIndexPage());
				widget.put("zipFileName", widgetBean.getSourceFileName());
				widgetsMeta.put(linkName, widget);
			}
			ZipEntry zipEntry = new ZipEntry("widgetmeta.json");
			zipOutputStream.putNextEntry(zipEntry);
			// getBytes here uses the platform default charset.
			zipOutputStream.write(widgetsMeta.toString().getBytes());
			zipOutputStream.closeEntry();
			while(itrrows.hasNext()){
				Row row = itrrows.next();
				if(!row.getBoolean("IS_EXTERNAL_HOSTING")) {
					WidgetBean widgetBean = getWidgetInfo(row.getLong("WIDGET_ID"));
					String linkName = widgetBean.getLinkName();
					try (InputStream widgetZIP = ZohoApps.downloadPrivateApp(widgetBean)) {
						zipEntry = new ZipEntry(linkName + ".zip");
						zipOutputStream.putNextEntry(zipEntry);
						BackupRestoreUtil.transferData(widgetZIP, zipOutputStream);
						zipOutputStream.closeEntry();
					}
				}
			}
		}
	}
	
	/**
	 * Reads a backup produced by exportWidgetsForBackup. The first entry must be the metadata
	 * JSON, from which one ApplicationWidget is built per link name, and each later entry is a
	 * widget ZIP uploaded as a new hosted app. The returned map is keyed by link name.
	 * uploadRestoredWidget adds UUID, hash and hosting id to its entries, and
	 * rollbackWidgetEntries uses them to undo the uploads.
	 */
	public static Map<String,ApplicationWidget> uploadWidgetsForRestore(ZipInputStream widgetsZIPInput) throws Exception{
		Map<String,ApplicationWidget> widgetBeanMap = new HashMap<>();
		ZipEntry zipEntry = widgetsZIPInput.getNextEntry();
		JSONObject metaJSON = new JSONObject(BackupRestoreUtil.getFileContent(widgetsZIPInput));
		Map<String, Object> metaMap = metaJSON.toMap();
		for(Map.Entry<String, Object> widget : metaMap.entrySet()){
			ApplicationWidget applicationWidget = new ApplicationWidget();
			Map<String, Object> widgetMeta = (Map<String, Object>) widget.getValue();
			applicationWidget.setIndexFile(String.valueOf(widgetMeta.get("indexFile")));
			applicationWidget.setSourceFileName(String.valueOf(widgetMeta.get("zipFileName")));
			applicationWidget.setDisplayName(String.valueOf(widgetMeta.get("name")));
			applicationWidget.setExternalHosting((Boolean)widgetMeta.get("isExternalHosting"));
			widgetBeanMap.put(widget.getKey(),applicationWidget);
		}
		// Each entry is read fully into memory in 1024-byte chunks before uploading; read returns
		// -1 at the end of the current entry, not of the whole stream.
		while((zipEntry=widgetsZIPInput.getNextEntry())!=null){
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLength = 0;
            while ((readLength = widgetsZIPInput.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLength);
            }
            outputStream.flush();
			// The link-name key is recovered by splitting the entry name on .zip, so orders.zip
			// gives orders.
			uploadRestoredWidget(widgetBeanMap.get(zipEntry.getName().split("\\.zip")[0]), new ByteArrayInputStream(outputStream.toByteArray()));
			outputStream.close();
		}
		return widgetBeanMap;
	}
	
	/**
	 * Uploads one restored ZIP as a new hosted app. On success it fills the given
	 * ApplicationWidget in place with the returned UUID, hash and hosting id; nothing is written
	 * to the database. The temporary file follows the same rules as in uploadWidgetFile and is
	 * deleted on every exit. An empty workspace name or an empty response leaves the
	 * ApplicationWidget without a UUID, and so does a response with a message.
	 * rollbackWidgetEntries then skips that entry.
	 */
	public static void uploadRestoredWidget(ApplicationWidget applicationWidget,InputStream widgetInput) throws Exception{
		String widgetName = applicationWidget.getDisplayName();
		File zipFile = new File(PropertiesUtil.DeprecatedProperties.getCustomDirPath(),"widget_" + System.nanoTime() + ".zip");
		try {
		if(widgetInput != null && zipFile.getCanonicalPath().startsWith(PropertiesUtil.DeprecatedProperties.getCustomDirPath())) {
			FileUtils.copyInputStreamToFile(widgetInput, zipFile);
		}
		CreatorWidget creatorWidget = new AppWidget();
		String workspaceName = creatorWidget.getWorkspace();
		if(!workspaceName.isEmpty()) {
			String createAppURL = creatorWidget.getAddWidgetURL(widgetName,workspaceName);
			JSONObject appResponse = ZohoApps.createPrivateApp(zipFile, createAppURL);
			if(appResponse.length() != 0 &&!appResponse.has("message")) {
				JSONObject widgetJson =  appResponse.getJSONObject("widgetBean");
				Gson gson = new Gson();
				WidgetBean widget = gson.fromJson(widgetJson.toString(), WidgetBean.class);
				if(widget != null) {
					applicationWidget.setAppUuid(widget.getAppUUID());
					applicationWidget.setHash(widget.getHash());
					applicationWidget.setZappsId(widget.getZappId());
				}
			}
		}
		} finally {
			FileUtils.deleteQuietly(zipFile);
		}
	}
	
	/**
	 * Sums WIDGET_SIZE over the application's internal widgets; with no such rows the sum is null
	 * and the method returns 0.
	 */
	public static Long getAppWidgetsSize(Long appId) throws Exception{
		Long widgetSize = 0l;
		SelectQuery appWidgets = new SelectQueryImpl(new Table("Application_Widgets"));
		appWidgets.addSelectColumn(Column.getColumn("Application_Widgets", "WIDGET_SIZE").summation());
		Criteria appCriteria = ZCCriteria.get(new Column("Application_Widgets", "APPLICATION_ID"), appId,0);
		appCriteria = appCriteria.and(ZCCriteria.get(new Column("Application_Widgets", "IS_EXTERNAL_HOSTING"), false, 0));
		appWidgets.setCriteria(appCriteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(appWidgets))
		{
			if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))){
				widgetSize = (long) zcDataSet.getValue(1);
			}
		}
		return widgetSize;
	}
	
	/**
	 * Returns true only when the application has widgets and their total internal ZIP size is
	 * below WIDGETS_BACKUP_LIMIT. Any exception during the checks is logged and answered with
	 * false, which leaves the widgets out without raising an error.
	 */
	public static Boolean exportWidget(ZCApplication application) {
		try 
		{
			return hasWidgets(application.getApplicationId()) && getAppWidgetsSize(application.getApplicationId()) < AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT ? true : false;
		}catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
			return false;
		}
	}
	
	/**
	 * Undoes a restore by deleting each hosted app created for the map's entries, skipping entries
	 * that never received a UUID. The first failure is logged and rethrown, so apps later in the
	 * map are not deleted.
	 */
	public static void rollbackWidgetEntries(Map<String,ApplicationWidget> applicationWidgetMap) throws Exception{
		try 
		{
			for(Map.Entry<String,ApplicationWidget> appWidgets:applicationWidgetMap.entrySet()){
				if(appWidgets.getValue().getAppUuid()!=null) {
					ZohoApps.deletePrivateApp(appWidgets.getValue().getAppUuid());
				}
			}
		}catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
			throw e;
		}
	}

	 /**
	  * Pairs each widget type number with a name; getWidgetType(3), for example, returns "Record".
	  */
	 public static enum WidgetType
	  {
	    PAGE(1, "Page"),
	    FORMFIELD(2, "FormField"),
	    REPORT_RECORD(3, "Record"),
	    CUSTOMAPP(4, "CustomApp");
	    
	    private int type;
	    private String name;
	    
	    private WidgetType(int type, String name)
	    {
	      this.type = type;
	      this.name = name;
	    }
	    
	    /**
	     * Scans every constant for the number; an unknown number is logged and gives an empty
	     * string rather than an exception.
	     */
	    public static String getWidgetType(int type)
	    {
	      for (WidgetType currentType : values())
	      {
	        if (currentType.type == type) {
	          return currentType.name;
	        }
	      }
	      LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | WIDGET TYPE | INCORRECT WIDGET TYPE | TYPE : {0}",type);
	      return "";
	    }
	  }
}
