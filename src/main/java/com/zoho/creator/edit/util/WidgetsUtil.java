/*
 * Keeps the records of an account's widgets and moves their zips to and from the hosting service.
 * Each widget is a Widget row; an internally hosted one also has an Internal_Widget row with its
 * hosted UUID, hash, revision, version and zip size. An application's widget is linked through an
 * Application_Widget row, so the add methods insert Widget first and reuse its generated WIDGET_ID
 * for the other rows. Upload paths write the zip to a temporary file, call the hosting service and
 * record the reply through updateWidgetInfo. Backup writes widgetmeta.json followed by one zip per
 * internally hosted widget, and restore reads them back in that order. An application refers to a
 * widget through an App_Proxy_Widget row, whose configuration values are stored per page in tables
 * chosen by each Widget_Param's data type.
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
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.entitymodel.appcreator.Internal_Widget;
import com.zoho.creator.entitymodel.appcreator.Widget;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.WidgetData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.widget.CreatorWidget;
import com.zoho.creator.widget.WidgetFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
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
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetsUtil {
	
	private static final Logger LOGGER = Logger.getLogger(WidgetsUtil.class.getName());

	public static final String INTEGRATION_ZAPPS_DOMAIN = DataModelConstants.INTEGRATION_ZAPPS_HOST_URL;

	/**
	 * Hosting labels as text; the HOSTING column itself is written with the integer constants
	 * below.
	 */
	public static final String INTERNAL_HOSTING = "Internal" ;
	public static final String EXTERNAL_HOSTING = "External" ;
	
	/**
	 * Values of the Widget.HOSTING column: constructWidgetBean derives isExternalHosting by
	 * comparing with HOSTING_EXTERNAL, and adds the Internal_Widget fields only for
	 * HOSTING_INTERNAL.
	 */
	public static final int HOSTING_INTERNAL = 1;
    public static final int HOSTING_EXTERNAL = 2;
	
    /**
     * Revision that addWidget gives every new internally hosted application widget; extension
     * widgets bring their own revision.
     */
    public static final String DEFAULT_REVISION = "r1";
    public static final String DEFAULT_VERSION = "1.0";
    /**
     * Widget kinds, each pairing a numeric type code with a display name.
     */
    public enum WidgetType {
         
        PAGE(1,"Page"),FORMFIELD(2,"FormField"),REPORT_RECORD(3,"Record"),CUSTOMAPP(4, "CustomApp");
        
        private int type;
        private String name;
        WidgetType( int type, String name){
            this.type = type;
            this.name = name;
        }
        
        /**
         * Linear search over the constants by code, e.g. 3 yields "Record"; an unknown code such
         * as 7 is logged at SEVERE and yields an empty string rather than an exception.
         */
        public static String getWidgetType(int type) {
            for (WidgetType currentType : values()) {
                if ( currentType.type == type ) {
                    return currentType.name;
                }
            }
            WidgetsUtil.LOGGER.log(Level.SEVERE , "| WIDGET LOGGER | WIDGET TYPE | INCORRECT WIDGET TYPE | TYPE : {0}", type);
            return "";
        }
    }
    
    /**
     * Constant result, so any caller branching on it always takes the true branch.
     */
    public final static boolean useZAppsWidgets() {
        return true;
    }
    
    /**
     * Reads the account's Account_Info row from the persistence and maps an empty result to null.
     */
    private static Row getAccountInfoRow() throws DataAccessException {
        
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column("Account_Info", "*"));
        DataObject accountInfoObj = persistence.get(selectQuery) ;
        Row accountInfoRow = accountInfoObj.getRow("Account_Info") ;
        if( accountInfoObj.isEmpty() ) {
            return null ;
        }
        return accountInfoRow ;
    }
    
	/**
	 * Marks the account as having a workspace by setting HAS_SIGMA_WORKSPACE on its Account_Info
	 * row, then returns the name getWorkspaceName reports from then on. Unlike getAccountInfoRow
	 * it does not test for a missing row.
	 */
	public static String createWorkspace() throws Exception {

		Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column("Account_Info", "*"));
        DataObject accountInfoObj = persistence.get(selectQuery) ;
        Row accountInfoRow = accountInfoObj.getRow("Account_Info") ;
        accountInfoRow.set("HAS_SIGMA_WORKSPACE", Boolean.TRUE); // No I18N
        accountInfoObj.updateRow(accountInfoRow) ;
        persistence.update(accountInfoObj) ;
		// The name is "creator" followed by the creator user id of the current space, e.g. id 4021
		// gives "creator4021".
		String workspaceName = getCreatorZID() ;
		LOGGER.log( Level.SEVERE , "| WIDGET LOGGER | CREATE WORKSPACE(DB) | CREATED SUCCESSFULLY | WORKSPACE NAME : {0}", workspaceName); // No I18N
		return workspaceName ;
	}

	/**
	 * Returns the workspace name only once createWorkspace has set the flag, otherwise an empty
	 * string. A missing Account_Info row, or a null flag, fails with a NullPointerException when
	 * the value is cast to boolean.
	 */
	public static String getWorkspaceName() throws Exception {
		Row accountInfoRow = getAccountInfoRow();
		boolean hasWorkspace = (boolean) accountInfoRow.get("HAS_SIGMA_WORKSPACE"); // No I18N
		if (hasWorkspace) {
		    LOGGER.log(Level.INFO, "| WIDGET LOGGER | GET WORKSPACE NAME | HAS WORKSPACE? : {0}", hasWorkspace);
		    return getCreatorZID() ;
		}
		return ""; // No I18N
	}

	/**
	 * Raw HAS_SIGMA_WORKSPACE flag; the same null rule as getWorkspaceName applies.
	 */
	public static boolean isWorkspaceAvailable() throws Exception {
		Row accountInfoRow = getAccountInfoRow();
		return (boolean) accountInfoRow.get("HAS_SIGMA_WORKSPACE") ; // No I18N
	}

	/**
	 * Workspace name for the space of the current request; the overload below takes the space id
	 * explicitly.
	 */
	public static String getCreatorZID() throws Exception {
		return "creator" + PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
	}

	/** Workspace name of the account with the given Zoho space id. */
	public static String getCreatorZID(long zaoid) throws Exception {
		return "creator" + PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zaoid);
	}

	/**
	 * Creates an internally hosted widget for the application from a bean and returns its new
	 * WIDGET_ID. Three rows are written in order: Widget, whose generated id is read back from the
	 * DataObject returned by add, then Internal_Widget and Application_Widget, which both need
	 * that id.
	 */
	public static Long addWidgetInfo(WidgetBean widgetBean, Long applicationId) throws JSONException, DataAccessException {

		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		// Holds epoch milliseconds from currentTimeMillis; the same value is stored as both
		// created and modified time.
		long currentTimeSec = System.currentTimeMillis();

		Persistence pers = ZohoCreatorUtil.getPersistence();

		// An empty link name is replaced by one derived from the display name and made unique
		// within the application; a null link name throws here.
		String linkName = widgetBean.getLinkName().isEmpty()
				? generateWidgetLinkName(widgetBean.getAppName(),applicationId ) 
				: widgetBean.getLinkName();
				
		
		Row widgetRow = new Row("Widget");
		Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		widgetRow.set("ZC_ACCOUNT_ID", zcAccountId);
		widgetRow.set("INDEX_FILE", widgetBean.getIndexPage());
		widgetRow.set("TYPE", widgetBean.getType());
		widgetRow.set("HOSTING", HOSTING_INTERNAL);
		widgetRow.set("DISPLAY_NAME",widgetBean.getAppName());
		widgetRow.set("LINK_NAME",linkName);
		
		DataObject widgetDao = DataAccess.constructDataObject();
		widgetDao.addRow(widgetRow);
		widgetDao = pers.add(widgetDao);
		// widgetDao was reassigned to the result of add, which is where the persistence puts the
		// generated WIDGET_ID.
		Long widgetId = (Long) widgetDao.getFirstValue("Widget", "WIDGET_ID");
		
		widgetRow = new Row("Internal_Widget");
		widgetRow.set("WIDGET_ID", widgetId);
		widgetRow.set("ZC_ACCOUNT_ID", zcAccountId);
		widgetRow.set("UUID", widgetBean.getAppUUID());
		// VERSION is stored as text, whatever type getVersion returns.
		widgetRow.set("VERSION", String.valueOf(widgetBean.getVersion()));
		widgetRow.set("REVISION", widgetBean.getRevision());
		widgetRow.set("HASH",widgetBean.getHash());
		widgetRow.set("SOURCE_FILE_NAME",widgetBean.getSourceFileName());
		widgetRow.set("WIDGET_SIZE",widgetBean.getWidgetZIPSize());
		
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
		
		LOGGER.log( Level.SEVERE , "| WIDGET LOGGER | INTERNAL HOSTING | ADD WIDGET(DB) | ADDED SUCCESSFULLY | WIDGET_ID : {0}",widgetId);
		return widgetId;
	}
	
	/**
	 * Creates an externally hosted widget: a Widget row marked HOSTING_EXTERNAL and its
	 * Application_Widget link, with no Internal_Widget row. Returns the generated WIDGET_ID.
	 */
	public static Long addWidgetInfo(Long applicationId,String widgetName,String linkName, String  indexPage, int type) throws JSONException, DataAccessException {

		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		long currentTimeSec = System.currentTimeMillis();
		Persistence pers = ZohoCreatorUtil.getPersistence();

		// Same link name rule as the bean overload: an empty name is generated from widgetName.
		linkName = linkName.isEmpty()?generateWidgetLinkName(widgetName,applicationId):linkName;
		Row widgetRow = new Row("Widget");
		widgetRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		widgetRow.set("INDEX_FILE", indexPage);
		widgetRow.set("TYPE", type);
		widgetRow.set("DISPLAY_NAME", widgetName);
		widgetRow.set("LINK_NAME",linkName);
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
		LOGGER.log(Level.SEVERE , "| WIDGET LOGGER |  EXTERNAL HOSTING | ADD WIDGET(DB) | ADDED SUCCESSFULLY | WIDGET_ID : {0}",widgetId);	
		return widgetId;
	}
	
	/**
	 * Builds a link name from the display name that no widget of the application already uses. The
	 * name passes through replaceSpace, trimNumbers and trimEdges, and if only blanks are left a
	 * fixed fallback name is used.
	 */
	private static String generateWidgetLinkName(String displayName, Long appId)
			throws DataAccessException {
		String linkName = "";
		linkName =  ZohoCreatorUtil.replaceSpace(displayName);
		linkName = AppCreatorUtil.trimNumbers(linkName);
		linkName = AppCreatorUtil.trimEdges(linkName);
		
		if(linkName.trim().isEmpty()) {
		    linkName = "widget_linkname"; // No I18N
		}
		LOGGER.log(Level.SEVERE , "Generate link name is {0,e}" ,linkName) ;
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widget"));
		sq.addSelectColumn(Column.getColumn(null, "*"));
		sq.addJoin(new Join("Application_Widget", "Widget", new String[]{"WIDGET_ID"} , new String[] {"WIDGET_ID"}, Join.INNER_JOIN));
		// Only widgets linked to this application count as taken, so two applications may hold the
		// same link name.
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widget", "APPLICATION_ID"), appId, 0));
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		
		// Collections.emptyList cannot be added to, so that branch relies on the result yielding
		// no Widget rows to iterate.
		List<String> existingLinkNames = dao.containsTable("Widget")
                ? Lists.newArrayListWithExpectedSize(dao.size("Widget"))
                : Collections.emptyList();
        for (Iterator<Row> widgetRows = dao.getRows("Widget"); widgetRows.hasNext();) {
            existingLinkNames.add((String) widgetRows.next().get("LINK_NAME"));
        }
		// Suffixes are appended to the running name, not to the base: with "Sales" and "Sales0"
		// taken, the loop produces "Sales0" and then "Sales01", which is returned.
		int index = 0;
		while(existingLinkNames.contains(linkName)) {
			linkName = linkName +index;
			index++;
		}
		return linkName;
	}
	
	
	
	
	/**
	 * Records a successful upload of an internally hosted widget: rewrites the Widget columns,
	 * forces HOSTING_INTERNAL, stores the hosted details in Internal_Widget and stamps the
	 * Application_Widget row as modified by the current user. uploadWidgetFile calls it with the
	 * bean parsed from the hosting reply.
	 */
	public static void updateWidgetInfo(WidgetBean widgetBean) throws Exception {

		Long widgetId = widgetBean.getWidgetId() ;

		UpdateQuery updateQuery = new UpdateQueryImpl("Widget");
		updateQuery.setUpdateColumn("DISPLAY_NAME", widgetBean.getAppName());
		updateQuery.setUpdateColumn("INDEX_FILE",widgetBean.getIndexPage());
		updateQuery.setUpdateColumn("TYPE", widgetBean.getType());
		updateQuery.setUpdateColumn("HOSTING", HOSTING_INTERNAL);
		updateQuery.setCriteria(ZCCriteria.get(new Column("Widget", "WIDGET_ID"), widgetId, 0));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		/*** Internal_Widget ***/
		if(isSiwtchedToInternalWidget(widgetId)) {
			// isSiwtchedToInternalWidget is true when no Internal_Widget row exists yet, e.g. for
			// a widget that was external until now, so the row is inserted here; otherwise the
			// else branch updates it in place.
			Row widgetRow = new Row("Internal_Widget");
			widgetRow.set("WIDGET_ID", widgetId);
			widgetRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
			widgetRow.set("UUID", widgetBean.getAppUUID());
			widgetRow.set("SOURCE_FILE_NAME",widgetBean.getSourceFileName());
			widgetRow.set("HASH",widgetBean.getHash());
			widgetRow.set("REVISION",widgetBean.getRevision());
			widgetRow.set("VERSION",String.valueOf(widgetBean.getVersion()));
			widgetRow.set("WIDGET_SIZE",widgetBean.getWidgetZIPSize());
			
			DataObject appwidgetDO = DataAccess.constructDataObject();
			appwidgetDO.addRow(widgetRow);
			ZohoCreatorUtil.getPersistence().add(appwidgetDO);
		}else {
			updateQuery = new UpdateQueryImpl("Internal_Widget");
			updateQuery.setUpdateColumn("UUID", widgetBean.getAppUUID());
			updateQuery.setUpdateColumn("VERSION", String.valueOf(widgetBean.getVersion()));
			updateQuery.setUpdateColumn("SOURCE_FILE_NAME", widgetBean.getSourceFileName());
			updateQuery.setUpdateColumn("HASH", widgetBean.getHash());
			updateQuery.setUpdateColumn("REVISION", widgetBean.getRevision());
			updateQuery.setUpdateColumn("WIDGET_SIZE",widgetBean.getWidgetZIPSize());
			updateQuery.setCriteria(ZCCriteria.get(new Column("Internal_Widget", "WIDGET_ID"), widgetId, 0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
		// The modification stamp is written on both branches, after the hosted details.
		updateQuery = new UpdateQueryImpl("Application_Widget");
		updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setCriteria(ZCCriteria.get(new Column("Application_Widget", "WIDGET_ID"), widgetId, 0));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		LOGGER.log( Level.SEVERE , "| WIDGET LOGGER | INTERNAL HOSTING | UPDATE WIDGET(DB) | UPDATED SUCCESSFULLY");

	}
	
	/**
	 * Turns an application widget into an externally hosted one. The row is found by the old
	 * bean's application id and link name; when none matches nothing is written, though the
	 * success line is still logged.
	 */
	public static void updateWidgetInfo(Long widgetId,String widgetName,WidgetBean oldWidgetBean, String indexPage,int type) throws Exception {
			
			Long newwidgetId = getAppWidgetIdFromLinkName(oldWidgetBean.getAppId(),oldWidgetBean.getLinkName());
			
			if(newwidgetId != null) {
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Widget");
			updateQuery.setUpdateColumn("INDEX_FILE",indexPage);
			updateQuery.setUpdateColumn("DISPLAY_NAME", widgetName);
			updateQuery.setUpdateColumn("HOSTING", HOSTING_EXTERNAL);
			updateQuery.setUpdateColumn("TYPE", type);
			updateQuery.setCriteria(ZCCriteria.get(new Column("Widget", "WIDGET_ID"), newwidgetId, 0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
					
			updateQuery = new UpdateQueryImpl("Application_Widget");
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setCriteria(ZCCriteria.get(new Column("Application_Widget", "WIDGET_ID"), newwidgetId, 0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			// Delete Internal Hosting Widget //
			Criteria internalWidgetDeletion = ZCCriteria.get(Column.getColumn("Internal_Widget", "WIDGET_ID"),
					newwidgetId, 0);
			// Dropping the Internal_Widget row keeps constructWidgetBean from reporting hosted
			// details for a widget now marked HOSTING_EXTERNAL.
			ZohoCreatorUtil.getPersistence().delete(internalWidgetDeletion);
			}
		LOGGER.log( Level.SEVERE , "| WIDGET LOGGER |  EXTERNAL HOSTING | UPDATE WIDGET(DB) | UPDATED SUCCESSFULLY");

	}
	
	
	
	/**
	 * Removes the Widget row of the bean's id; the hosted app is not contacted here, so
	 * deleteWidget(Long, Long) deletes it first for internal widgets.
	 */
	public static void deleteWidget(WidgetBean widgetBean) throws Exception {

		Criteria deleteCriteria = ZCCriteria.get(new Column("Widget", "WIDGET_ID"), widgetBean.getWidgetId(), 0);
		ZohoCreatorUtil.getPersistence().delete(deleteCriteria);
		// The deletion is recorded as a deleted WIDGET component only for a non-zero application
		// id of an IDE app while the new sandbox feature is on.
		if (widgetBean.getAppId().longValue() != 0 && FeatureStatusUtil.isNewSandboxEnabled()
				&& EnvironmentUtil.isIdeApp(widgetBean.getAppId())) {
			AppUpdateManager.getInstance(widgetBean.getAppId()).updateDeletedComponents(PackageConstants.CreatorComponentType.WIDGET, widgetBean.getWidgetId(), null);
		}
		LOGGER.log( Level.SEVERE , "| WIDGET LOGGER | DELETE WIDGET(DB) | DELETED SUCCESSFULLY");
	}
	
	
	
	/**
	 * Plain JSON view of the widget in the keys WidgetBean.getInstance reads.
	 */
	private static JSONObject getWidgetBean(Long widgetId) throws Exception {
	
		return constructWidgetBean(widgetId,false);
	}
	
	/**
	 * Same view with the display name, index file and source file HTML-encoded through IAMEncoder.
	 */
	private static JSONObject getEncodedWidgetBean(Long widgetId) throws Exception {
		
		return constructWidgetBean(widgetId,true);
	}
	
	
	/**
	 * Builds the widget JSON from the account's widget metadata. Hosted fields (hash, UUID,
	 * revision, highestVersion, sourceFile, widgetZIPSize) appear only for HOSTING_INTERNAL
	 * widgets, and zcAppId with the audit fields only when an Application_Widget row exists, so
	 * extension widgets carry no zcAppId.
	 */
	private static JSONObject constructWidgetBean(Long widgetId, boolean isEncodingNeeded) throws Exception {
		
		AccountWidgetsMeta accountWidgetsMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
		Widget widget = accountWidgetsMeta.getWidgetEntity(widgetId);
		
		JSONObject widgetInfo = new JSONObject();
		widgetInfo.put("widgetId", widgetId);
		widgetInfo.put("appName",isEncodingNeeded? IAMEncoder.encodeHTML(widget.getDisplayName()): widget.getDisplayName());
		widgetInfo.put("appLinkName",widget.getLinkName());
		widgetInfo.put("type", widget.getType());
		widgetInfo.put("indexFile",isEncodingNeeded?IAMEncoder.encodeHTML(widget.getIndexFile()):widget.getIndexFile());
		// The external flag is derived: any HOSTING value other than HOSTING_EXTERNAL reads as
		// false.
		widgetInfo.put("isExternalHosting", widget.getHosting() == HOSTING_EXTERNAL); 
		
		if( widget.getHosting() == HOSTING_INTERNAL) {
			
			// Every internal widget is expected to have an Internal_Widget entity in the metadata;
			// a missing one fails on the getters below.
			Internal_Widget internalWidget = accountWidgetsMeta.getInternalWidgetEntity(widgetId);
			widgetInfo.put("encryptedHash",internalWidget.getHash());
			widgetInfo.put("appUUID",internalWidget.getUuid());
			widgetInfo.put("revision",	internalWidget.getRevision());
			widgetInfo.put("highestVersion",internalWidget.getVersion());
			widgetInfo.put("sourceFile",isEncodingNeeded?IAMEncoder.encodeHTML(internalWidget.getSourceFileName()): internalWidget.getSourceFileName());
			widgetInfo.put("widgetZIPSize", internalWidget.getWidgetSize());
		}
		
		// getWidgetJSON relies on the zcAppId written from this link row.
		DataObject appWidget = checkAndGetAppWidget(widgetId);

		if (!appWidget.isEmpty()) {
			Row appWidgetRow = appWidget.getRow("Application_Widget");
			widgetInfo.put("zcAppId", appWidgetRow.getLong("APPLICATION_ID"));
			widgetInfo.put("createdDateTime", appWidgetRow.getLong("CREATED_DATETIME"));
			widgetInfo.put("modifiedDateTime", appWidgetRow.getLong("MODIFIED_DATETIME"));
			widgetInfo.put("createdBy", appWidgetRow.getLong("CREATED_BY"));
			widgetInfo.put("modifiedBy", appWidgetRow.getLong("MODIFIED_BY"));
		}

		return widgetInfo;
	}

	/**
	 * Lists the application's widgets as beans by querying the link table joined with Widget, then
	 * building each bean through constructWidgetBean, which costs one metadata lookup and one
	 * Application_Widget query per widget. An application without widgets yields an empty list.
	 */
	public static List<WidgetBean> getAppWidgetsBean(Long applicationId) throws Exception {

		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widget"));
		sq.addJoin(new Join("Application_Widget", "Widget", new String[] { "WIDGET_ID" }, new String[] { "WIDGET_ID" },
				Join.INNER_JOIN));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(
				ZCCriteria.get(Column.getColumn("Application_Widget", "APPLICATION_ID"), applicationId, 0));
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		Iterator<Row> itr = dao.getRows("Application_Widget");
		List<WidgetBean> widgets = new ArrayList<>();

		while (itr.hasNext()) {
			Row row = itr.next();
			widgets.add(WidgetBean.getInstance(getWidgetBean(row.getLong("WIDGET_ID"))));
		}
		return widgets;
	}
	
	
	
	/**
	 * Unencoded bean for one widget id.
	 */
	public static WidgetBean getWidgetInfo(Long widgetId) throws Exception {
		
		return WidgetBean.getInstance(getWidgetBean(widgetId));
	}
	
	
	/**
	 * WIDGET_ID of the application's widget with this link name, or null when none matches.
	 */
	public static Long getAppWidgetIdFromLinkName(Long applicationId , String linkName) throws Exception {
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widget"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Application_Widget", "Widget", new String[]{"WIDGET_ID"} ,new String[]{"WIDGET_ID"} , Join.INNER_JOIN));
		Criteria crit =ZCCriteria.get(Column.getColumn("Application_Widget", "APPLICATION_ID"), applicationId,
				0) ;
		crit =  crit.and( ZCCriteria.get(Column.getColumn("Widget", "LINK_NAME"), linkName,
				0));
		sq.setCriteria(crit);
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		if(!dao.isEmpty()) {
		Row row = dao.getRow("Application_Widget");
		return row.getLong("WIDGET_ID");
		}
		
		return null;
	}
	
	/**
	 * Matches by link name alone, but only among widgets that have an Installed_Extension_Widgets
	 * row; no application takes part in the match.
	 */
	public static Long getExtensionWidgetIdFromLinkName(String linkName) throws Exception {
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Widget"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Widget", "Installed_Extension_Widgets", new String[]{"WIDGET_ID"} ,new String[]{"WIDGET_ID"} , Join.INNER_JOIN));
		Criteria crit =ZCCriteria.get(Column.getColumn("Widget", "LINK_NAME"), linkName,
				0) ;
		sq.setCriteria(crit) ;
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		if(!dao.isEmpty()) {
		Row row = dao.getRow("Widget");
		return row.getLong("WIDGET_ID");
		}
		
		return null;
	}
	
	
	/**
	 * Finds the widget whose hosted app has this UUID, or null. Rows not yet uploaded share the
	 * placeholder "-", so that value does not identify a single widget.
	 */
	public static Long getWidgetIdFromAppUUID(String appUUID) throws Exception {
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Internal_Widget"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit =  ZCCriteria.get(Column.getColumn("Internal_Widget", "UUID"), appUUID,
				0);
		sq.setCriteria(crit);
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		if(!dao.isEmpty()) {
		Row row = dao.getRow("Internal_Widget");
		return row.getLong("WIDGET_ID");
		}
		return null;
	}
	
	/**
	 * True when the widget has no Internal_Widget row, which tells callers to insert that row
	 * instead of updating it.
	 */
	public static boolean isSiwtchedToInternalWidget(Long widgetId) throws Exception {
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Internal_Widget"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(Column.getColumn("Internal_Widget", "WIDGET_ID"), widgetId,
				0);
		sq.setCriteria(crit);
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		if(!dao.isEmpty()) {
			return false;
		}
		return true;
	}



	
	/**
	 * Applies an incoming widget JSON to an existing widget, found by appLinkName within
	 * targetAppID or, when an isExtension key is present, among extension widgets. Widget columns
	 * are rewritten, the Internal_Widget row is inserted, updated or removed to match
	 * isExternalHosting, and application widgets get a new modification stamp. The resolved id is
	 * written back as widgetId.
	 */
	public static void updateWidget(JSONObject widgetJSON) throws Exception{
		
		String  linkName = widgetJSON.getString("appLinkName");
		Boolean isExternal = widgetJSON.getBoolean("isExternalHosting");
		// Only the presence of isExtension matters; a value of false still marks an extension
		// widget.
		Boolean isExtensionWidget = widgetJSON.has("isExtension");
		Long widgetId = !isExtensionWidget?getAppWidgetIdFromLinkName(widgetJSON.getLong("targetAppID"), linkName):getExtensionWidgetIdFromLinkName(linkName);
		
		if (widgetId != null) {
			
			// Widget Table // 
			UpdateQuery updateQuery = new UpdateQueryImpl("Widget");
			updateQuery.setUpdateColumn("INDEX_FILE", widgetJSON.getString("indexFile"));
			updateQuery.setUpdateColumn("TYPE", widgetJSON.getInt("type"));
			updateQuery.setUpdateColumn("DISPLAY_NAME", widgetJSON.getString("appName"));
			updateQuery.setUpdateColumn("HOSTING", isExternal?HOSTING_EXTERNAL:HOSTING_INTERNAL);
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Widget", "WIDGET_ID"), widgetId, 0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			
			if(!isExternal) {
			
			// Internal Widget Table //
			
			if(isSiwtchedToInternalWidget(widgetId)) {
				// A widget becoming internal gets a new row with the placeholder UUID "-", which
				// makes uploadWidgetFile create a hosted app instead of updating one.
				Row widgetRow = new Row("Internal_Widget");
				widgetRow.set("WIDGET_ID", widgetId);
				widgetRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
				widgetRow.set("UUID", "-");
				widgetRow.set("SOURCE_FILE_NAME",widgetJSON.getString("sourceFile"));
				widgetRow.set("HASH",widgetJSON.getString("encryptedHash"));
				widgetRow.set("REVISION",widgetJSON.getString("revision"));
				widgetRow.set("VERSION",widgetJSON.getString("highestVersion"));
				widgetRow.set("WIDGET_SIZE",widgetJSON.getLong("widgetZIPSize"));
				
				DataObject appwidgetDO = DataAccess.constructDataObject();
				appwidgetDO.addRow(widgetRow);
				ZohoCreatorUtil.getPersistence().add(appwidgetDO);
			}else {
			
			// An existing row keeps its UUID; only file name, hash, revision, version and size
			// change.
			updateQuery = new UpdateQueryImpl("Internal_Widget");
			updateQuery.setUpdateColumn("SOURCE_FILE_NAME",widgetJSON.getString("sourceFile"));
			updateQuery.setUpdateColumn("HASH",widgetJSON.getString("encryptedHash"));
			updateQuery.setUpdateColumn("REVISION",widgetJSON.getString("revision"));
			updateQuery.setUpdateColumn("VERSION",widgetJSON.getString("highestVersion"));
			updateQuery.setUpdateColumn("WIDGET_SIZE",widgetJSON.getLong("widgetZIPSize"));
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Internal_Widget", "WIDGET_ID"), widgetId, 0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			
			}else {
				// Delete Internal Hosting Widget //
				Criteria internalWidgetDeletion = ZCCriteria.get(Column.getColumn("Internal_Widget", "WIDGET_ID"),
						widgetId, 0);
				// Switching to external hosting drops the hosted details row.
				ZohoCreatorUtil.getPersistence().delete(internalWidgetDeletion);
			}
			
			// Extension widgets have no Application_Widget row to stamp.
			if(!isExtensionWidget) {
			
			// Application Widget Table
			
			updateQuery = new UpdateQueryImpl("Application_Widget");
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widget", "WIDGET_ID"), widgetId, 0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			}
		}
		// When no widget matched, widgetId is null and org.json's put removes the key instead of
		// storing a value.
		widgetJSON.put("widgetId", widgetId);
	}
	
	
	/**
	 * Inserts a new widget from JSON and writes the generated id back as widgetId. appName,
	 * isExternalHosting, indexFile and type are required, plus targetAppID for application widgets
	 * and sourceFile for internal ones; extension widgets also need revision and appUUID.
	 */
	public static void addWidget(JSONObject widgetJSON) throws Exception {

		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		long  currentTimeSec = System.currentTimeMillis();
		Boolean isExtensionWidget =  widgetJSON.has("isExtension"); 
		String widgetName = widgetJSON.getString("appName");
		String widgetLinkName = "";
		// A missing or empty appLinkName is generated only for application widgets; an extension
		// widget keeps what it was given, possibly an empty string.
		if(widgetJSON.has("appLinkName")) {
		   widgetLinkName  = widgetJSON.getString("appLinkName");
		}
		if(!isExtensionWidget) {
			// targetAppID is read through toString, so either a number or numeric text is
			// accepted.
			Long applicationId = Long.valueOf(widgetJSON.get("targetAppID").toString()) ;
			widgetLinkName = widgetLinkName.isEmpty()?generateWidgetLinkName(widgetName,applicationId):widgetLinkName;
		}
		Boolean isExternal = widgetJSON.getBoolean("isExternalHosting");
		Row widgetRow = new Row("Widget");
		widgetRow.set("INDEX_FILE", widgetJSON.getString("indexFile"));
		widgetRow.set("TYPE", widgetJSON.getInt("type"));
		widgetRow.set("DISPLAY_NAME", widgetName);
		Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		widgetRow.set("ZC_ACCOUNT_ID",zcAccountId );
		widgetRow.set("HOSTING", isExternal?HOSTING_EXTERNAL:HOSTING_INTERNAL);
		widgetRow.set("LINK_NAME", widgetLinkName);
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dao = DataAccess.constructDataObject();
		dao.addRow(widgetRow);
		DataObject widgetDAO = pers.add(dao);
		Long widgetId = (Long) widgetDAO.getFirstValue("Widget", "WIDGET_ID"); 
		
		if(!isExternal) {
		
		widgetRow = new Row("Internal_Widget");
		widgetRow.set("WIDGET_ID",widgetId);
		widgetRow.set("ZC_ACCOUNT_ID",zcAccountId);
		widgetRow.set("SOURCE_FILE_NAME",widgetJSON.getString("sourceFile"));
		// Application widgets start at DEFAULT_REVISION with UUID "-" until their first upload.
		// optString and optLong give an empty version and hash and a zero size when those keys are
		// absent.
		widgetRow.set("REVISION",isExtensionWidget?widgetJSON.getString("revision"):DEFAULT_REVISION);
		widgetRow.set("VERSION",widgetJSON.optString("highestVersion"));
		widgetRow.set("UUID",isExtensionWidget?widgetJSON.getString( "appUUID"):"-");
		widgetRow.set("HASH",widgetJSON.optString("encryptedHash"));
		widgetRow.set("WIDGET_SIZE",widgetJSON.optLong("widgetZIPSize"));
		dao = DataAccess.constructDataObject();
		dao.addRow(widgetRow);
		pers.add(dao);
		}
		if(!isExtensionWidget) {
		Long applicationId = Long.valueOf(widgetJSON.get("targetAppID").toString()) ;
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
		}
		widgetJSON.put("widgetId", widgetId);
	}
	
	/**
	 * Chooses between updateWidget and addWidget for an incoming widget JSON. An application
	 * widget is updated when a widget with that link name is already linked to the target
	 * application; an extension widget is updated only when widgetIdToBeUpdated is present,
	 * whatever its value.
	 */
	public static void markWidgetEntry(JSONObject widgetJson) throws Exception {
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance() ;
		String  linkName = (String) widgetJson.get("appLinkName");
		Boolean isUpdate = Boolean.FALSE ;
		if (!widgetJson.has("isExtension")) {
			ZCApplication app = mmb.getApplication(Long.valueOf(widgetJson.getLong("targetAppID")));
			isUpdate = isAppWidgetAvailable(app.getApplicationId(),
					WidgetsUtil.getAppWidgetIdFromLinkName(app.getApplicationId(), linkName)) ? Boolean.TRUE
							: Boolean.FALSE ;
		}else {
			isUpdate = widgetJson.has("widgetIdToBeUpdated") ;
		}
		if (isUpdate) {
			WidgetsUtil.updateWidget(widgetJson);
		} else {
			WidgetsUtil.addWidget(widgetJson);
		}
	}
	
	
	
	
	// Upload
	public static boolean uploadWidgetFile(long widgetId,InputStream widgetInput) throws Exception {
		
		// Sends a widget zip to the hosting service and records the reply, returning true only
		// when the reply carried a widgetBean that was stored. The widget's Widget row must
		// already exist, since its current name, source file, index file and type are read first.
		JSONObject widgetJSON = getWidgetBean(widgetId);
		String widgetName = widgetJSON.getString("appName");
		String sourceFileName = widgetJSON.getString("sourceFile");
		// A unique temporary file under the custom directory holds the zip; the finally block
		// deletes it on every exit path.
		File zipFile = new File(PropertiesUtil.DeprecatedProperties.getCustomDirPath(),
				"widget_" + System.nanoTime() + ".zip");
		try {
		// The copy runs only when a stream is given and the canonical path stays under the custom
		// directory; otherwise the file is never written and its length below reads as zero.
		if (widgetInput != null && zipFile.getCanonicalPath()
				.startsWith(PropertiesUtil.DeprecatedProperties.getCustomDirPath())) {
			FileUtils.copyInputStreamToFile(widgetInput, zipFile);
		}
		CreatorWidget creatorWidget = WidgetFactory.getCreatorWidget(1);
		String workspaceName = creatorWidget.getWorkspace();
		// Without a workspace nothing is sent and the upload reports false.
		if (workspaceName.isEmpty()) {
			return false;
		}
		// The length is taken from the written file before the call, so the stored WIDGET_SIZE
		// matches the bytes sent.
		Long widgetZIPLength = zipFile.length(); // 1. Get Length 
		JSONObject appResponse ;
		// A real UUID means the widget is already hosted and its app is updated; a missing UUID or
		// the placeholder "-" creates a new hosted app.
		if (widgetJSON.has("appUUID") && !widgetJSON.getString("appUUID").equals("-")) {
			
			WidgetBean widgetBean = getWidgetInfo(widgetId);
			String updateAppURL = creatorWidget.getUpdateWidgetURL(widgetBean.getAppUUID(), workspaceName);
			// The name parameter is appended, URL-encoded, only when the display name differs from
			// the stored bean's.
			if (!widgetName.equals(widgetBean.getAppName())) {
				updateAppURL += "&app_name=" + URLEncoder.encode(widgetName);
			}
			appResponse = ZohoApps.updatePrivateApp(zipFile, updateAppURL);
		} else {
			String createAppURL = creatorWidget.getAddWidgetURL(widgetName, workspaceName, null);
			appResponse = ZohoApps.createPrivateApp(zipFile, createAppURL);
		}

		// A message key marks a failed call, the same shape constructSigmaError builds; successful
		// replies carry the hosted details under widgetBean.
		if (!appResponse.has("message")) {
			JSONObject widgetJson = appResponse.getJSONObject("widgetBean");
			Gson gson = new Gson();
			WidgetBean widget = gson.fromJson(widgetJson.toString(), WidgetBean.class);
			if (widget != null) {
				// The reply supplies the hosted UUID, hash, revision and version; the local index
				// file, type, source name, id, name and zip size are laid over it before
				// updateWidgetInfo stores the result.
				widget.setIndexPage(widgetJSON.getString("indexFile"));
				widget.setType(widgetJSON.getInt("type"));
				widget.setSourceFileName(sourceFileName);
				widget.setWidgetId(widgetId);
				widget.setAppName(widgetName);
				widget.setWidgetZIPSize(widgetZIPLength);
				updateWidgetInfo(widget);
				return true;
			}
		}
		return false;
		} finally {
			FileUtils.deleteQuietly(zipFile);
		}
	}
	
	/**
	 * Uploads a stored package file for an internal widget. External widgets, and paths that give
	 * no stream, count as success without any upload.
	 */
	public static boolean uploadWidgetFile(long widgetId,String filePath) throws Exception {
		
		JSONObject widgetJSON = getWidgetBean(widgetId);
		if(!widgetJSON.getBoolean("isExternalHosting")) {
			try (InputStream widgetSourceFile = PackageUtil.readFileFromZFS(filePath)) {
				if(widgetSourceFile != null) {
					return uploadWidgetFile(widgetId,widgetSourceFile);
				}
			}
		}
		return true;
	}
	
	
	//Download
	public static JSONObject getWidgetJSON(long widgetId,String versionNo) throws Exception {
		// For an internal widget, downloads its hosted zip, stores it in the package file store
		// under the widget's application, versionNo, the WIDGET component type and the widget
		// name, and adds the returned path as filePath; external widgets come back unchanged.
		// zcAppId is needed, so the widget must be linked to an application.
		JSONObject widgetJSON = getWidgetBean(widgetId);
		if(!widgetJSON.getBoolean("isExternalHosting")) {
			WidgetBean widgetBean = WidgetBean.getInstance(widgetJSON);
				try (InputStream widgetSourceFile = ZohoApps.downloadPrivateApp(widgetBean)) {
					widgetJSON.put("filePath", PackageUtil.addFileToZFS(widgetJSON.getLong("zcAppId"), versionNo, PackageConstants.CreatorComponentType.WIDGET.getIntValue(),
							widgetJSON.getString("appName"), widgetSourceFile));
				}
		}
		return widgetJSON;
	}
	
    /**
     * Changes only the LINK_NAME of the widget found by oldLinkName in the target application and
     * stamps it modified; no match means no change. newLinkName is written as given, so keeping it
     * unique in the application is left to the caller.
     */
    public static void renameWidget(JSONObject renameJSON) throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(renameJSON.getLong("targetAppID")));
	    Long widgetId = getAppWidgetIdFromLinkName(app.getApplicationId(),renameJSON.getString("oldLinkName"));
	    
		if(widgetId != null) {
				UpdateQuery updateQuery = new UpdateQueryImpl("Widget");
				updateQuery.setUpdateColumn("LINK_NAME", renameJSON.getString("newLinkName"));
				updateQuery.setCriteria(ZCCriteria.get(new Column("Widget", "WIDGET_ID"), widgetId, 0));
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				
				updateQuery = new UpdateQueryImpl("Application_Widget");
				updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
				updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
				updateQuery.setCriteria(ZCCriteria.get(new Column("Application_Widget", "WIDGET_ID"), widgetId, 0));
				ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}
    
    /**
     * Queues a widget for deletion after package installation: the WidgetData of the WIDGET
     * post-process module is fetched or created, and the widget id found by link name is mapped to
     * its application. A link name that is not found is queued with a null id.
     */
    public static void populateDeletedWidgetDetails(String widgetLinkName, Long targetAppID, PostProcessQueue postProcessQueue) throws Exception {
    	WidgetData widgetData = null ;
    	Long widgetID = getAppWidgetIdFromLinkName(targetAppID, widgetLinkName);
    	LinkedHashMap<PostProcessModule, PostProcessData> postProcessData = postProcessQueue.getPostProcessData();
		if (postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.WIDGET) == null) {
			widgetData = new WidgetData();
			postProcessData.put(NewPackageModelConstants.ADLMPostProcessModules.WIDGET, widgetData);
		} else {
			widgetData = (WidgetData) postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.WIDGET);
		}
		widgetData.getDeletedWidgets().put(widgetID, targetAppID);
    }
    
    /**
     * Deletes an application widget only when the reference check returns an empty message. An
     * internal widget's hosted app is deleted first and its records only if the service answers
     * message "true"; an external widget's records are removed directly. Returns whether the
     * records were deleted.
     */
    public static Boolean deleteWidget(Long widgetID, Long targetAppID) throws Exception {
    	Boolean isDeleted = Boolean.FALSE ;
    	
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(targetAppID) ;
    	WidgetBean widgetBean = getWidgetInfo(widgetID);
       	HashMap<String, Object> dataMap = new HashMap<>();
    	dataMap.put("widgetID", widgetID);
		dataMap.put("app", app);
		dataMap.put("reference_category", ReferenceConstants.References_Category.WIDGETDELETETION);
		dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
		String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
    	if (errorMsg.isEmpty()) {
    		if(!widgetBean.isExternalHosting()) {
    			JSONObject appResponse = ZohoApps.deletePrivateApp(widgetBean.getAppUUID());
    			// getString throws when the reply has no message key, so such a reply ends the
    			// deletion with an exception.
    			String message = appResponse.getString("message");
    			if (message.equals("true")) {
    				deleteWidget(widgetBean);
    				isDeleted = Boolean.TRUE ;
    			}
    		}else {
    			deleteWidget(widgetBean);
    			isDeleted = Boolean.TRUE ;
    		} 
    	}  
    	return isDeleted ;
    }
    
    /**
     * Uploads the hosted zip of each internal widget of the source application to the widget with
     * the same link name in the target application, which must already exist, e.g. after
     * copyAllWidgets. A missing target widget gives a null id that fails when unboxed to long, and
     * a failed upload throws, stopping the remaining widgets.
     */
    public static void uploadAllWidget(long sourceAppId , long targetAppId) throws Exception {
		
		List<WidgetBean> appWidgetsBean = getAppWidgetsBean(sourceAppId);
		for (WidgetBean widgetBean : appWidgetsBean) {
			if (!widgetBean.isExternalHosting()) {
				try (InputStream widgetSourceFile = ZohoApps.downloadPrivateApp(widgetBean)) {
					Long targetWidgetId = WidgetsUtil.getAppWidgetIdFromLinkName(targetAppId,widgetBean.getLinkName());
					if (!uploadWidgetFile(targetWidgetId, widgetSourceFile)) {
						throw new Exception("Widget upload Failed for widget Id" + targetWidgetId);
					}
				}
			}
		}
	}
    
    /**
     * Copies the widget records of the source application into the target by feeding each widget's
     * JSON, retargeted with targetAppID, to addWidget. Link names are kept, and internal copies
     * get UUID "-" and DEFAULT_REVISION, so uploadAllWidget is what gives them hosted apps.
     */
    public static void copyAllWidgets(long sourceAppId, long targetAppId) throws Exception {
        List<WidgetBean> appWidgetsBean = WidgetsUtil.getAppWidgetsBean(sourceAppId);
        for (WidgetBean widgetBean : appWidgetsBean) {
            JSONObject oldWidget = WidgetsUtil.getWidgetBean(widgetBean.getWidgetId());
            oldWidget.put("targetAppID", targetAppId);
            WidgetsUtil.addWidget(oldWidget);
        }
    }

    /**
     * Counts Application_Widget rows whose application is not excluded. Applications matching the
     * STATUS or APP_TYPE criteria below are added to excludeApps first, so a set passed in is
     * changed by the call; null starts from an empty set.
     */
    public static int getWidgetCountWithEnvAppsExcluded(Set<Long> excludeApps) throws Exception {
        excludeApps = excludeApps != null ? excludeApps : new HashSet<>();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("WebApplication"));
        sq.addSelectColumn(new Column(null, "*"));
        Criteria deletedApp = ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"),
                DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 0);
        Criteria hiddenApp = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
                4, 0);
        sq.setCriteria(deletedApp.or(hiddenApp));    
        DataObject appObject = AppCreatorUtil.getPersistenceLite().get(sq);
        for(Iterator<Row> appRows = appObject.getRows("WebApplication");appRows.hasNext();) {
        	excludeApps.add((Long) appRows.next().get("APPLICATION_ID"));
        }
        
        sq = new SelectQueryImpl( Table.getTable("Application_Widget") );
        sq.addSelectColumn( new Column( null , "*").count());
        // With nothing to exclude the count covers every Application_Widget row.
        if(excludeApps.size()>0) {
        	sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widget", "APPLICATION_ID"),excludeApps.toArray() ,  9));
        }
        // The single aggregate row's first column holds the count; try-with-resources closes the
        // dataset.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)) {
            zcDataSet.next();
            return (int) zcDataSet.getValue(1);
        }
    }

/**
 * Counts Application_Widget rows of the given applications only; a null or empty set returns zero
 * without a query.
 */
public static int getWidgetCountWithEnvAppsIncluded(Set<Long> includeApps) throws Exception {
	    includeApps = includeApps != null ? includeApps : new HashSet<>();
        if (!includeApps.isEmpty()) {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widget"));
            sq.addSelectColumn(new Column(null, "*").count());
            sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widget", "APPLICATION_ID"),
                    includeApps.toArray(), 8));
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)) {
                zcDataSet.next();
                return (int) zcDataSet.getValue(1);
            }
        } else {
            return 0;
        }
    }
	
	/**
	 * Builds every widget bean just to test for at least one; true when the list is non-empty.
	 */
	public static Boolean hasWidgets(Long appId) throws Exception{ 
		List<WidgetBean> widgetBeans = getAppWidgetsBean(appId);
		if(widgetBeans.isEmpty()) {
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * Writes an application's widgets into a backup zip stream: first a widgetmeta.json entry
	 * mapping each link name to its name, hosting flag, index file and source zip name, then a
	 * <linkName>.zip entry holding the hosted zip of each internal widget. Nothing is written when
	 * the application has no Application_Widget rows.
	 */
	public static void exportWidgetsForBackup(Long sourceAppId, ZipOutputStream zipOutputStream) throws Exception {

		SelectQuery appWidgets = new SelectQueryImpl(new Table("Application_Widget"));
		appWidgets.addSelectColumn(new Column("Application_Widget", "*"));
		Criteria appCriteria = ZCCriteria.get(new Column("Application_Widget", "APPLICATION_ID"), sourceAppId,
				0);
		appWidgets.setCriteria(appCriteria);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(appWidgets);
		
		JSONObject widgetsMeta = new JSONObject();
		if (dataObj.containsTable("Application_Widget")) {
		    Iterator<Row> rows = dataObj.getRows("Application_Widget");
			// A second iterator over the same rows lets the metadata entry be written in full
			// before any widget zip, the order uploadWidgetsForRestore reads.
			Iterator<Row> itrrows = dataObj.getRows("Application_Widget");
			while (rows.hasNext()) {
				Row row = rows.next();
				WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(row.getLong("WIDGET_ID"));
				String linkName = widgetBean.getLinkName();
				JSONObject widget = new JSONObject();
				widget.put("name", widgetBean.getAppName());
				widget.put("isExternalHosting", widgetBean.isExternalHosting());
				widget.put("indexFile", widgetBean.getIndexPage());
				widget.put("zipFileName", widgetBean.getSourceFileName());
				widgetsMeta.put(linkName,widget);
			}
			ZipEntry zipEntry = new ZipEntry("widgetmeta.json");
			zipOutputStream.putNextEntry(zipEntry);
			zipOutputStream.write(widgetsMeta.toString().getBytes());
			zipOutputStream.closeEntry();
			while (itrrows.hasNext()) {
				Row row = itrrows.next();
				Internal_Widget internalWidget = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails()
						.getInternalWidgetEntity(row.getLong("WIDGET_ID"));
				// Only widgets with an Internal_Widget entity have a hosted zip; external ones
				// appear in the metadata alone.
				if (internalWidget != null) {
					WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(row.getLong("WIDGET_ID"));
					String linkName = widgetBean.getLinkName();
					try (InputStream widgetZIP = ZohoApps.downloadPrivateApp(widgetBean)) {
						// Entry names are the link name plus .zip, which restore maps back to the
						// metadata key.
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
	 * Restores widgets from a backup zip stream: the first entry is read as widgetmeta.json,
	 * giving one ApplicationWidget per link name, and each later entry is uploaded as a new hosted
	 * app. The returned map carries the hosted UUID, hash and hosted id of each upload, for
	 * creating the records or for rollbackWidgetEntries.
	 */
	public static Map<String,ApplicationWidget> uploadWidgetsForRestore(ZipInputStream widgetsZIPInput) throws Exception {
		
		Map<String,ApplicationWidget> widgetBeanMap = new HashMap<String, ApplicationWidget>();	
		// The first entry is taken as the metadata whatever its name.
		ZipEntry zipEntry = widgetsZIPInput.getNextEntry();
		JSONObject metaJSON = new JSONObject(BackupRestoreUtil.getFileContent(widgetsZIPInput));
		Map<String,Object> metaMap = metaJSON.toMap();
		
		for (Map.Entry<String, Object> widget : metaMap.entrySet()) {
			ApplicationWidget applicationWidget = new ApplicationWidget();
			Map<String, Object> widgetMeta = (Map<String, Object>) widget.getValue();
			// String.valueOf turns a missing value into the text "null", and a missing
			// isExternalHosting stays null after the cast.
			applicationWidget.setIndexFile(String.valueOf(widgetMeta.get("indexFile")));
			applicationWidget.setSourceFileName(String.valueOf(widgetMeta.get("zipFileName")));
			applicationWidget.setDisplayName(String.valueOf( widgetMeta.get("name")));
			applicationWidget.setExternalHosting((Boolean)widgetMeta.get("isExternalHosting"));
			widgetBeanMap.put(widget.getKey(), applicationWidget);
		}
		
		// Each entry is buffered fully in memory before upload.
		while ((zipEntry = widgetsZIPInput.getNextEntry()) != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readLength = 0;
			while ((readLength = widgetsZIPInput.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readLength);
			}
			outputStream.flush();
			// The key is the entry name before ".zip", e.g. "sales.zip" gives "sales"; an entry
			// with no matching metadata passes null and fails in uploadRestoredWidget.
			uploadRestoredWidget(widgetBeanMap.get(zipEntry.getName().split("\\.zip")[0]), new ByteArrayInputStream(outputStream.toByteArray()));
			outputStream.close();
		}
		return widgetBeanMap;
	}
	
	/**
	 * Creates a new hosted app from a restored zip and copies its UUID, hash and hosted id into
	 * the ApplicationWidget; no records are written here. On a missing workspace, an empty reply
	 * or a reply with a message it returns quietly and the UUID stays unset, which
	 * rollbackWidgetEntries then skips.
	 */
	public static void uploadRestoredWidget(ApplicationWidget applicationWidget, InputStream widgetInput) throws Exception {
		
		String widgetName = applicationWidget.getDisplayName();
		File zipFile = new File(PropertiesUtil.DeprecatedProperties.getCustomDirPath(),
				"widget_" + System.nanoTime() + ".zip");
		try {
		if (widgetInput != null && zipFile.getCanonicalPath()
				.startsWith(PropertiesUtil.DeprecatedProperties.getCustomDirPath())) {
			FileUtils.copyInputStreamToFile(widgetInput, zipFile);
		}
		CreatorWidget creatorWidget = WidgetFactory.getCreatorWidget(1);
		String workspaceName = creatorWidget.getWorkspace();
		if (workspaceName.isEmpty()) {
			return;
		}	
		String createAppURL = creatorWidget.getAddWidgetURL(widgetName, workspaceName, null);
		JSONObject appResponse = ZohoApps.createPrivateApp(zipFile, createAppURL);
		if (appResponse.length()==0 || appResponse.has("message")) {
			return;
		}
		JSONObject widgetJson = appResponse.getJSONObject("widgetBean");
		Gson gson = new Gson();
		WidgetBean widget = gson.fromJson(widgetJson.toString(), WidgetBean.class);

		if (widget != null) {
			applicationWidget.setAppUuid(widget.getAppUUID());
			applicationWidget.setHash(widget.getHash());
			applicationWidget.setZappsId(widget.getZappId());
		}
		
		} finally {
			FileUtils.deleteQuietly(zipFile);
		}
	}
	
	/**
	 * Sums WIDGET_SIZE over the application's internally hosted widgets, the only ones with
	 * Internal_Widget rows; zero when the dataset has no row or the sum is null.
	 */
	public static Long getAppWidgetsSize(Long appId) throws Exception {
    	Long widgetSize = 0l;
	    SelectQuery appWidgets = new SelectQueryImpl(new Table("Internal_Widget"));
	    appWidgets.addJoin(new Join("Internal_Widget","Application_Widget",new String[]{"WIDGET_ID"}, new String[]{"WIDGET_ID"}, Join.INNER_JOIN));
	    appWidgets.addSelectColumn(Column.getColumn("Internal_Widget", "WIDGET_SIZE").summation());
	    Criteria appCriteria = ZCCriteria.get(new Column("Application_Widget", "APPLICATION_ID"), appId,
				0);
	    appWidgets.setCriteria(appCriteria);
	    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(appWidgets)) {
            if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
            	widgetSize = (Long) zcDataSet.getValue(1);
            }
        }
        return widgetSize;
    }
	
	/**
	 * True only when the application has widgets and their hosted zips total less than
	 * WIDGETS_BACKUP_LIMIT; any exception is logged and yields false.
	 */
	public static Boolean exportWidget(ZCApplication application) {
		try {
			return WidgetsUtil.hasWidgets(application.getApplicationId()) && WidgetsUtil.getAppWidgetsSize(application.getApplicationId()) < AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT ? true : false;
		} catch(Exception e) {
			WidgetsUtil.LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return false;
	}
	
	/**
	 * Deletes the hosted app of every restored widget that got a UUID. The first failure is logged
	 * and rethrown, so later widgets are not attempted.
	 */
	public static void rollbackWidgetEntries(Map<String, ApplicationWidget> applicationWidgetMap) throws Exception{
		try {
			for (Map.Entry<String,ApplicationWidget> appWidgets : applicationWidgetMap.entrySet()) {
				if(appWidgets.getValue().getAppUuid() != null) {
			 		ZohoApps.deletePrivateApp(appWidgets.getValue().getAppUuid());
				}
			}
		}
		catch(Exception e)
		{
			WidgetsUtil.LOGGER.log(Level.SEVERE, e.getMessage());
			throw e;
		}
	}
	

    public static String constructWidgetUrl(Internal_Widget internalWidget, Widget widget) {
		
    	StringBuilder url = new StringBuilder();
    	if (DataModelConstants.ZC_SETUPNAME.equals("dev")) {
    		url.append(DataModelConstants.INTEGRATION_SIGMA_URL);
    	}else {
    		url.append(AppCreatorUtil.getCurrScheme()).append("://").append(internalWidget.getUuid()).append(".")
    		.append(DataModelConstants.INTEGRATION_ZAPPS_HOST_URL);
    	}
		// The path adds UUID, version, hash and revision, then /app and the index file with no
		// separator, so stored index files are expected to begin with a slash. E.g. UUID u1,
		// version 1.0, hash h9, revision r1 and index /index.html give
		// .../appfiles/v2/u1/1.0/h9/r1/app/index.html.
		url.append("/appfiles/v2/").append(internalWidget.getUuid())
		.append("/").append(internalWidget.getVersion())
		.append("/").append(internalWidget.getHash())
		.append("/")
		.append(internalWidget.getRevision())
		.append("/app").append(widget.getIndexFile());
		return url.toString();
    }
	
	/**
	 * True when an Application_Widget row links this widget to this application.
	 */
	public static Boolean isAppWidgetAvailable(Long appId,Long widgetId) throws Exception{
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widget"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit =  ZCCriteria.get(Column.getColumn("Application_Widget", "WIDGET_ID"), widgetId,
				0);
		crit = crit.and(ZCCriteria.get(Column.getColumn("Application_Widget", "APPLICATION_ID"), appId,
				0));
		sq.setCriteria(crit);
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		if(dao.isEmpty()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Application_Widget rows of the widget, possibly none; constructWidgetBean reads the link and
	 * audit fields from them.
	 */
	public static DataObject checkAndGetAppWidget(Long widgetId) throws Exception{
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Widget"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit =  ZCCriteria.get(Column.getColumn("Application_Widget", "WIDGET_ID"), widgetId,
				0);
		sq.setCriteria(crit);
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		return dao;
	}
	
	/**
	 * Removes all widgets of an application. Each internal widget's hosted app is deleted and the
	 * outcome only logged, then every collected Widget row is deleted in one criteria call, even
	 * when a hosted deletion failed. Any exception is logged and rethrown.
	 */
	public static void deleteWidget(Long appId) throws Exception {
		List<Long> widgetsId = new ArrayList<>();
		try {
			SelectQuery widgetsSq = new SelectQueryImpl( Table.getTable("Application_Widget") );
			widgetsSq.addSelectColumn( new Column(null,"*") );
			widgetsSq.addJoin(new Join("Application_Widget", "Widget", new String[]{"WIDGET_ID"}, new String[]{"WIDGET_ID"}, Join.INNER_JOIN));
			// The left join keeps external widgets, which have no Internal_Widget row, in the
			// result.
			widgetsSq.addJoin(new Join("Widget", "Internal_Widget", new String[]{"WIDGET_ID"}, new String[]{"WIDGET_ID"}, Join.LEFT_JOIN));
			Criteria widgetCriteria = ZCCriteria.get(Column.getColumn("Application_Widget", "APPLICATION_ID"), appId, 0);
			widgetsSq.setCriteria(widgetCriteria);
			DataObject widgetDO = ZohoCreatorUtil.getPersistenceLite().get(widgetsSq);
			Iterator<Row> rowIterator = widgetDO.getRows("Widget");
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();
				widgetsId.add(row.getLong("WIDGET_ID"));
				// The joined Internal_Widget row is picked from the same DataObject by WIDGET_ID;
				// null marks an externally hosted widget.
				Row internalWidgetRow = widgetDO.getRow("Internal_Widget", ZCCriteria.get(
								Column.getColumn("Internal_Widget", "WIDGET_ID"), row.getLong("WIDGET_ID"), 0));
				if(internalWidgetRow != null) {
					JSONObject deleteResponse = ZohoApps.deletePrivateApp(internalWidgetRow.getString("UUID"));
					// optBoolean accepts the service's message as a boolean or as the text "true".
					if(deleteResponse.has("message") && deleteResponse.optBoolean("message")) {
						LOGGER.log(Level.INFO,"[APP DELETION] Widget Deletion - Success ");
					}else {
						LOGGER.log(Level.SEVERE,"[APP DELETION] Widget Deletion - Error {0}",new Object[] {deleteResponse.optString("message")});
					}
				}
			}
			// With no widget ids collected, no delete is issued.
			if(widgetsId.size()>0) {
				Criteria deleteCriteria =ZCCriteria.get(new Column("Widget", "WIDGET_ID"), widgetsId.toArray(), 8);
				AppCreatorUtil.getPersistenceLite().delete(deleteCriteria);
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"[APP DELETION] Widget Deletion - Exception message::{0} Trace::{1} :", new Object[] {e.getMessage(),e});
			throw e;
		}
	}

	/**
	 * Returns the App_Proxy_Widget id that links the widget to the application, adding the link
	 * when the application has none yet.
	 */
	public static Long getProxyWidgetId(Long widgetId, Long applicationId) throws Exception {
		// A link that already exists for this widget and application is returned, so repeated
		// calls yield the same id.
		Criteria crit = ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "WIDGET_ID"), widgetId, 0);
		crit = crit.and(ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "APPLICATION_ID"), applicationId, 0));
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dao = pers.get("App_Proxy_Widget", crit);
		if (!dao.isEmpty()) {
			return dao.getFirstRow("App_Proxy_Widget").getLong("APP_PROXY_WIDGET_ID");
		}
		Row proxyRow = new Row("App_Proxy_Widget");
		proxyRow.set("WIDGET_ID", widgetId);
		proxyRow.set("APPLICATION_ID", applicationId);
		DataObject proxyDao = DataAccess.constructDataObject();
		proxyDao.addRow(proxyRow);
		// APP_PROXY_WIDGET_ID is generated on add and read back here.
		proxyDao = pers.add(proxyDao);
		return (Long) proxyDao.getFirstValue("App_Proxy_Widget", "APP_PROXY_WIDGET_ID");
	}

	/**
	 * App_Proxy_Widget row with this id, read through getCachedPer, or null.
	 */
	private static Row getProxyWidgetRow(Long proxyWidgetId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("App_Proxy_Widget"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "APP_PROXY_WIDGET_ID"), proxyWidgetId, 0));
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		return dao.isEmpty() ? null : dao.getFirstRow("App_Proxy_Widget");
	}

	/**
	 * Returns the widget id behind the proxy widget id, or null when no such proxy exists.
	 */
	public static Long getWidgetIdFromProxyWidgetId(Long proxyWidgetId) throws Exception {
		Row proxyRow = getProxyWidgetRow(proxyWidgetId);
		return proxyRow == null ? null : proxyRow.getLong("WIDGET_ID");
	}

	/**
	 * True when no App_Proxy_Widget row has this id.
	 */
	public static boolean isNotProxyWidgetId(Long widgetId) throws Exception {
		return getProxyWidgetRow(widgetId) == null;
	}

	/**
	 * Throws instead of returning null when the proxy id is unknown.
	 */
	public static WidgetBean getWidgetInfoFromProxyWidgetId(Long proxyWidgetId) throws Exception {
		Long widgetId = getWidgetIdFromProxyWidgetId(proxyWidgetId);
		if (widgetId == null) {
			throw new Exception("No widget found for proxy widget id " + proxyWidgetId);
		}
		return getWidgetInfo(widgetId);
	}

	/**
	 * True when configuration parameters are stored for the proxy widget.
	 */
	public static boolean hasWidgetConfiguration(Long proxyWidgetId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("App_Proxy_Widget_Param"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID"), proxyWidgetId, 0));
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		return !dao.isEmpty();
	}

	/**
	 * Widget metadata of the application for a zipped DS export, keyed by widget link name, in the
	 * same shape as the backup's widgetmeta.json.
	 */
	public static JSONObject getWidgetsMetaForZDS(String appLinkName) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		JSONObject widgetsMeta = new JSONObject();
		// Keys match those of exportWidgetsForBackup's widgetmeta.json, which
		// constructAppWidgetBeanForZDSImport reads back.
		for (WidgetBean widgetBean : getAppWidgetsBean(app.getApplicationId())) {
			JSONObject widget = new JSONObject();
			widget.put("name", widgetBean.getAppName());
			widget.put("isExternalHosting", widgetBean.isExternalHosting());
			widget.put("indexFile", widgetBean.getIndexPage());
			widget.put("zipFileName", widgetBean.getSourceFileName());
			widgetsMeta.put(widgetBean.getLinkName(), widget);
		}
		return widgetsMeta;
	}

	/**
	 * Reads the widget metadata of a zipped DS (see getWidgetsMetaForZDS) into ApplicationWidget
	 * beans keyed by widget link name.
	 */
	public static Map<String, ApplicationWidget> constructAppWidgetBeanForZDSImport(JSONObject widgetJSON) throws Exception {
		Map<String, ApplicationWidget> widgetBeanMap = new HashMap<String, ApplicationWidget>();
		if (widgetJSON == null) {
			return widgetBeanMap;
		}
		Iterator<String> linkNames = widgetJSON.keys();
		while (linkNames.hasNext()) {
			String linkName = linkNames.next();
			JSONObject widgetMeta = widgetJSON.getJSONObject(linkName);
			ApplicationWidget applicationWidget = new ApplicationWidget();
			// The opt getters turn missing keys into an empty string or false, whereas
			// uploadWidgetsForRestore yields the text "null" and a null flag.
			applicationWidget.setIndexFile(widgetMeta.optString("indexFile"));
			applicationWidget.setSourceFileName(widgetMeta.optString("zipFileName"));
			applicationWidget.setDisplayName(widgetMeta.optString("name"));
			applicationWidget.setExternalHosting(widgetMeta.optBoolean("isExternalHosting"));
			widgetBeanMap.put(linkName, applicationWidget);
		}
		return widgetBeanMap;
	}

	/**
	 * Uploads the zip of a widget that the DS import created in the application.
	 */
	public static boolean uploadZDSWidget(Long appId, String widgetLinkName, InputStream widgetInput) throws Exception {
		// The import must have created the widget row first; the upload then runs through
		// uploadWidgetFile.
		Long widgetId = getAppWidgetIdFromLinkName(appId, widgetLinkName);
		if (widgetId == null) {
			throw new Exception("No widget " + widgetLinkName + " in application " + appId);
		}
		return uploadWidgetFile(widgetId, widgetInput);
	}

	/**
	 * Removes a widget uploaded by a DS import that failed later; unknown link names are ignored.
	 */
	public static Boolean deleteZDSWidget(String widgetLinkName, Long appId) throws Exception {
		// Removal goes through deleteWidget(Long, Long), so the reference check and the hosted
		// deletion apply, and false comes back when either blocks it.
		Long widgetId = getAppWidgetIdFromLinkName(appId, widgetLinkName);
		if (widgetId == null) {
			return Boolean.FALSE;
		}
		return deleteWidget(widgetId, appId);
	}

	/**
	 * Turns a 422 reply of the widget hosting service into the error reply the callers test for
	 * (a "message" key), keeping the service's own error details.
	 */
	public static JSONObject constructSigmaError(JSONObject response) {
		// The message is taken from message, else errors, else error, else the text "error". E.g.
		// a reply {"errors":["bad zip"]} gives message ["bad zip"], code 422 and the whole reply
		// under response.
		JSONObject errorResponse = new JSONObject();
		String message = response.optString("message", null);
		if (message == null) {
			Object errors = response.opt("errors");
			if (errors == null) {
				errors = response.opt("error");
			}
			message = errors != null ? errors.toString() : "error";
		}
		errorResponse.put("message", message);
		errorResponse.put("code", 422);
		errorResponse.put("response", response);
		return errorResponse;
	}

	/**
	 * Deletes the App_Proxy_Widget rows of the given proxy widget ids.
	 */
	public static void removeWidgetReference(Object[] proxyWidgetIds) throws DataAccessException {
		// Null or empty input returns without touching the persistence.
		if (proxyWidgetIds == null || proxyWidgetIds.length == 0) {
			return;
		}
		AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "APP_PROXY_WIDGET_ID"), proxyWidgetIds, Criteria.IN));
	}

	/**
	 * Widget link names of the application, each mapped to true when the widget is hosted
	 * internally (its zip can be read) and false when it is hosted externally.
	 */
	public static Map<String, Boolean> getWidgetsForTheApp(Long appId) throws Exception {
		// LinkedHashMap keeps the order in which getAppWidgetsBean lists the widgets.
		Map<String, Boolean> widgets = new LinkedHashMap<String, Boolean>();
		for (WidgetBean widgetBean : getAppWidgetsBean(appId)) {
			widgets.put(widgetBean.getLinkName(), !widgetBean.isExternalHosting());
		}
		return widgets;
	}

	/**
	 * The zip of an internally hosted widget of the application, read from the hosting service.
	 */
	public static InputStream getWidgetContent(String widgetLinkName, String appLinkName) throws Exception {
		// The caller owns the returned stream and must close it.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Long widgetId = getAppWidgetIdFromLinkName(app.getApplicationId(), widgetLinkName);
		if (widgetId == null) {
			throw new Exception("No widget " + widgetLinkName + " in application " + appLinkName);
		}
		return ZohoApps.downloadPrivateApp(getWidgetInfo(widgetId));
	}

	/**
	 * Checks the configuration entries ("config") of the widget zip's plugin-manifest.json. Each
	 * entry needs a unique name and a known type; the problems found are returned.
	 */
	public static Set<String> isValidConfigurationAddition(File zipFile) throws Exception {
		// An empty result means either a valid configuration or nothing to check.
		Set<String> errors = new HashSet<String>();
		JSONObject manifest = null;
		try (ZipInputStream zipInput = new ZipInputStream(FileUtils.openInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zipInput.getNextEntry()) != null) {
				// Only a top-level entry with exactly this name is read, so a manifest inside a
				// folder is not found, and the first match ends the scan.
				if ("plugin-manifest.json".equals(entry.getName())) {
					try {
						manifest = new JSONObject(BackupRestoreUtil.getFileContent(zipInput));
					} catch (JSONException e) {
						// Unparsable JSON ends the check with this single error.
						errors.add("plugin-manifest.json is not valid JSON");
						return errors;
					}
					break;
				}
			}
		}
		// No manifest, or a manifest without config, is accepted.
		if (manifest == null || !manifest.has("config")) {
			return errors;
		}
		JSONArray config = manifest.optJSONArray("config");
		if (config == null) {
			errors.add("config must be an array");
			return errors;
		}
		// Names are trimmed before the uniqueness test, so "a" and " a " collide.
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < config.length(); i++) {
			JSONObject param = config.optJSONObject(i);
			if (param == null) {
				errors.add("config entry " + i + " is not an object");
				continue;
			}
			String name = param.optString("name", "").trim();
			if (name.isEmpty()) {
				errors.add("config entry " + i + " has no name");
			} else if (!names.add(name)) {
				errors.add("config name " + name + " is repeated");
			}
			// The type is checked even for an entry without a name. errors is a set, so identical
			// messages collapse, e.g. two unnamed entries with the same unknown type report it
			// once.
			String type = param.optString("type", "").trim();
			boolean knownType = false;
			for (DataModelConstants.WidgetConfigurationType configType : DataModelConstants.WidgetConfigurationType.values()) {
				// Types match the WidgetConfigurationType constant names, ignoring case.
				if (configType.name().equalsIgnoreCase(type)) {
					knownType = true;
					break;
				}
			}
			if (!knownType) {
				errors.add("config " + name + " has an unknown type " + type);
			}
		}
		return errors;
	}

	/**
	 * The application's own widgets, each bean carrying the application's proxy widget id as its
	 * widget id.
	 */
	public static List<WidgetBean> getAppProxyWidgetsBean(Long appId) throws Exception {
		// Each bean's widget id is replaced by the application's proxy widget id, and
		// getProxyWidgetId adds missing App_Proxy_Widget rows, so this read can write.
		List<WidgetBean> proxyWidgets = new ArrayList<WidgetBean>();
		for (WidgetBean widgetBean : getAppWidgetsBean(appId)) {
			widgetBean.setWidgetId(getProxyWidgetId(widgetBean.getWidgetId(), appId));
			proxyWidgets.add(widgetBean);
		}
		return proxyWidgets;
	}

	/**
	 * True when the widget declares configuration parameters (Widget_Param rows).
	 */
	public static boolean isConfigPresentForWidgetId(Long widgetId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Widget_Param"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Widget_Param", "WIDGET_ID"), widgetId, 0));
		DataObject dao = ZohoCreatorUtil.getCachedPer().get(sq);
		return !dao.isEmpty();
	}

	/**
	 * One entry per internally hosted widget of the application (such widgets are not supported
	 * in hybrid deployments), in the shape of the page reference details.
	 */
	public static JSONArray getInfoOnInternalWidgetsofApp(ZCApplication app) throws Exception {
		JSONArray internalWidgets = new JSONArray();
		for (WidgetBean widgetBean : getAppWidgetsBean(app.getApplicationId())) {
			// Only internally hosted widgets are listed.
			if (!widgetBean.isExternalHosting()) {
				JSONObject widget = new JSONObject();
				widget.put("COMPONENT_DISPLAY_NAME", widgetBean.getAppName());
				widget.put("COMPONENT_TYPE", "WIDGET");
				internalWidgets.put(widget);
			}
		}
		return internalWidgets;
	}

	/**
	 * The configuration values of a proxy widget on a page, keyed by parameter name. Primitive
	 * values come as stored, component and application values as their ids, and page variables
	 * as the value of that page parameter in pageParams.
	 */
	public static JSONObject getWidgetLiveConfiguration(Long proxyWidgetId, ZCPage page, Map<String, Object> pageParams) throws Exception {
		// For each proxy parameter: find its Widget_Param row in the joined result, pick the value
		// table from that row's DATA_TYPE, then read the value stored for this page. Parameters
		// without a definition, or without a stored value for the page, are left out.
		JSONObject configuration = new JSONObject();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("App_Proxy_Widget_Param"));
		sq.addJoin(new Join("App_Proxy_Widget_Param", "Widget_Param", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, Join.INNER_JOIN));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID"), proxyWidgetId, 0));
		DataObject paramDO = ZohoCreatorUtil.getCachedPer().get(sq);
		Iterator<Row> paramRows = paramDO.getRows("App_Proxy_Widget_Param");
		while (paramRows.hasNext()) {
			Row proxyParamRow = paramRows.next();
			Long proxyParamId = proxyParamRow.getLong("APP_PROXY_WIDGET_PARAM_ID");
			Row paramRow = paramDO.getRow("Widget_Param", ZCCriteria.get(Column.getColumn("Widget_Param", "PARAM_ID"), proxyParamRow.getLong("PARAM_ID"), 0));
			if (paramRow == null) {
				continue;
			}
			int dataType = paramRow.getInt("DATA_TYPE");
			WidgetConfigTable valueTable = WidgetConfigTable.fromDataType(dataType);
			SelectQuery valueQuery = new SelectQueryImpl(Table.getTable(valueTable.getTableName()));
			valueQuery.addSelectColumn(new Column(null, "*"));
			// Values are stored per page, so one proxy widget can hold different values on
			// different pages.
			valueQuery.setCriteria(valueTable.equalsProxyParamId(proxyParamId).and(valueTable.equalsPageId(page.getPageId())));
			DataObject valueDO = ZohoCreatorUtil.getCachedPer().get(valueQuery);
			if (valueDO.isEmpty()) {
				continue;
			}
			Row valueRow = valueDO.getFirstRow(valueTable.getTableName());
			String paramName = paramRow.getString("NAME");
			switch (valueTable) {
			case PRIMITIVE:
				configuration.put(paramName, valueRow.get("VALUE"));
				break;
			case APP:
				configuration.put(paramName, valueRow.get("APPLICATION_ID"));
				break;
			case PAGE_COMPONENT:
				configuration.put(paramName, valueRow.get("PAGE_COMPONENT_ID"));
				break;
			case FORM_COMPONENT:
				configuration.put(paramName, valueRow.get("FORM_COMPONENT_ID"));
				break;
			// The remaining case resolves page variables: PAGE_VARIABLE_ID names a Page_Params row
			// whose PARAM_NAME is looked up in pageParams. An absent value becomes JSON null,
			// while a null pageParams or an unknown variable leaves the key out.
			default:
				DataObject pageParamDO = ZohoCreatorUtil.getCachedPer().get("Page_Params",
						ZCCriteria.get(Column.getColumn("Page_Params", "PARAM_ID"), valueRow.get("PAGE_VARIABLE_ID"), 0));
				if (!pageParamDO.isEmpty() && pageParams != null) {
					Object value = pageParams.get(pageParamDO.getFirstRow("Page_Params").getString("PARAM_NAME"));
					configuration.put(paramName, value == null ? JSONObject.NULL : value);
				}
				break;
			}
		}
		return configuration;
	}

	/**
	 * The configuration parameters of the proxy widget's widget, each with its name and, unless in the script's
	 * form (isDS), its param id, type and whether it is mandatory; withValues adds the value stored for the page
	 * (as getWidgetLiveConfiguration reads it).
	 */
	public static JSONArray getWidgetConfigMeta(Long proxyWidgetId, Long pageId, boolean withValues, boolean isDS) throws Exception {
		// withValues reads live values with null pageParams, so page-variable parameters never get
		// a value here.
		JSONObject values = withValues ? getWidgetLiveConfiguration(proxyWidgetId, MetaManagerBeanImpl.getInstance().getZCPage(pageId), null) : new JSONObject();
		JSONArray configArray = new JSONArray();
		DataObject paramDO = ZohoCreatorUtil.getCachedPer().get("Widget_Param", ZCCriteria.get(Column.getColumn("Widget_Param", "WIDGET_ID"), getWidgetIdFromProxyWidgetId(proxyWidgetId), 0));
		Iterator<Row> paramRows = paramDO.getRows("Widget_Param");
		while (paramRows.hasNext()) {
			Row paramRow = paramRows.next();
			JSONObject param = new JSONObject();
			param.put("name", paramRow.getString("NAME"));
			// The script form (isDS) carries only the name and, when present, the value.
			if (!isDS) {
				param.put("paramId", paramRow.getLong("PARAM_ID"));
				param.put("type", DataModelConstants.WidgetConfigurationType.getConfig(paramRow.getInt("DATA_TYPE")));
				param.put("mandatory", paramRow.get("IS_MANDATORY"));
			}
			if (values.has(paramRow.getString("NAME"))) {
				param.put("value", values.get(paramRow.getString("NAME")));
			}
			configArray.put(param);
		}
		return configArray;
	}

	/**
	 * Stores the values of the proxy widget's configuration on the page: each entry names a parameter of the
	 * widget and gives its value (a component, application or page variable as its id); a null value clears it.
	 */
	public static void saveWidgetConfiguration(Long pageId, Long proxyWidgetId, JSONArray config) throws Exception {
		// Saves entry by entry; an unknown parameter name throws partway through the array.
		Persistence pers = ZohoCreatorUtil.getPersistence();
		// Value column of each WidgetConfigTable, picked by ordinal below, so this order must
		// follow the declaration order of its constants.
		String[] valueColumns = { "VALUE", "APPLICATION_ID", "PAGE_COMPONENT_ID", "FORM_COMPONENT_ID", "PAGE_VARIABLE_ID" };
		Long widgetId = getWidgetIdFromProxyWidgetId(proxyWidgetId);
		for (int i = 0; i < config.length(); i++) {
			JSONObject entry = config.getJSONObject(i);
			DataObject paramDO = pers.get("Widget_Param", ZCCriteria.get(Column.getColumn("Widget_Param", "WIDGET_ID"), widgetId, 0)
					.and(ZCCriteria.get(Column.getColumn("Widget_Param", "NAME"), entry.getString("name"), 0)));
			if (paramDO.isEmpty()) {
				throw new Exception("No configuration " + entry.getString("name") + " in widget " + widgetId);
			}
			Row paramRow = paramDO.getFirstRow("Widget_Param");
			DataObject proxyParamDO = pers.get("App_Proxy_Widget_Param", ZCCriteria.get(Column.getColumn("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID"), proxyWidgetId, 0)
					.and(ZCCriteria.get(Column.getColumn("App_Proxy_Widget_Param", "PARAM_ID"), paramRow.getLong("PARAM_ID"), 0)));
			// The App_Proxy_Widget_Param link is created on first save and reused afterwards; its
			// generated id is read back from the result of add.
			if (proxyParamDO.isEmpty()) {
				Row proxyParamRow = new Row("App_Proxy_Widget_Param");
				proxyParamRow.set("APP_PROXY_WIDGET_ID", proxyWidgetId);
				proxyParamRow.set("PARAM_ID", paramRow.getLong("PARAM_ID"));
				proxyParamDO.addRow(proxyParamRow);
				proxyParamDO = pers.add(proxyParamDO);
			}
			Long proxyParamId = (Long) proxyParamDO.getFirstValue("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID");
			// Old values are deleted from every value table, not just the current type's, so a
			// parameter whose type changed keeps no stale row.
			for (WidgetConfigTable table : WidgetConfigTable.values()) {
				pers.delete(table.equalsProxyParamId(proxyParamId).and(table.equalsPageId(pageId)));
			}
			// isNull is true for a missing key as well as for JSON null, so both clear the value.
			if (entry.isNull("value")) {
				continue;
			}
			WidgetConfigTable valueTable = WidgetConfigTable.fromDataType(paramRow.getInt("DATA_TYPE"));
			Row valueRow = new Row(valueTable.getTableName());
			valueRow.set("ZCPAGE_ID", pageId);
			valueRow.set("APP_PROXY_WIDGET_ID", proxyWidgetId);
			valueRow.set("APP_PROXY_WIDGET_PARAM_ID", proxyParamId);
			// Primitive values are stored as text; the others are parsed as a Long from their
			// text, e.g. 42 or "42" gives 42, while non-numeric text throws NumberFormatException.
			valueRow.set(valueColumns[valueTable.ordinal()], valueTable == WidgetConfigTable.PRIMITIVE ? entry.get("value").toString() : Long.valueOf(entry.get("value").toString()));
			DataObject valueDO = DataAccess.constructDataObject();
			valueDO.addRow(valueRow);
			pers.add(valueDO);
		}
	}

	/**
	 * The configuration of a widget element of the page script (the page of contextMap's "zcpage").
	 */
	public static void saveWidgetConfigurationFromDS(ZCApplication app, Map<String, Object> contextMap, Long proxyWidgetId, JSONArray config) throws Exception {
		// contextMap must hold the page under "zcpage".
		saveWidgetConfiguration(((ZCPage) contextMap.get("zcpage")).getPageId(), proxyWidgetId, config);
	}

	/**
	 * Script form of getWidgetConfigMeta with values for the page under contextMap's "zcpage";
	 * page-variable values are left out there.
	 */
	public static JSONArray getDSWidgetConfiguration(Long proxyWidgetId, Map<String, Object> contextMap) throws Exception {
		return getWidgetConfigMeta(proxyWidgetId, ((ZCPage) contextMap.get("zcpage")).getPageId(), true, true);
	}

	/**
	 * getWidgetLiveConfiguration of the page with the page's variables, as text, for the mobile client.
	 */
	public static String getWidgetMobileLiveConfigurations(String proxyWidgetId, String pageId, JSONObject pageVariables) throws Exception {
		// Ids arrive as text and are parsed with Long.valueOf, so non-numeric ids throw;
		// pageVariables becomes the map that resolves page-variable parameters.
		return getWidgetLiveConfiguration(Long.valueOf(proxyWidgetId), MetaManagerBeanImpl.getInstance().getZCPage(Long.valueOf(pageId)), pageVariables.toMap()).toString();
	}

	/**
	 * The update's widget zip: its configuration must be valid, and each parameter that the widget's current manifest
	 * (read from manifestURL) declares keeps its type, since the values saved on pages are kept by type.
	 */
	public static boolean isValidConfigurationUpdate(String manifestURL, File zipFile) throws Exception {
		// A zip that fails isValidConfigurationAddition is rejected before anything is fetched.
		if (!isValidConfigurationAddition(zipFile).isEmpty()) {
			return false;
		}
		Map<String, String> newTypes = new HashMap<String, String>();
		// A second pass over the zip maps each new parameter's trimmed name to its trimmed type;
		// the check above ensures every config entry is an object.
		try (ZipInputStream zipInput = new ZipInputStream(FileUtils.openInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zipInput.getNextEntry()) != null) {
				if ("plugin-manifest.json".equals(entry.getName())) {
					JSONArray config = new JSONObject(BackupRestoreUtil.getFileContent(zipInput)).optJSONArray("config");
					for (int i = 0; config != null && i < config.length(); i++) {
						newTypes.put(config.getJSONObject(i).optString("name").trim(), config.getJSONObject(i).optString("type").trim());
					}
					break;
				}
			}
		}
		// The current manifest is fetched with a GET that bypasses the proxy.
		HttpClientFactory httpClient = HttpClientFactory.getInstance(manifestURL, HttpClientFactory.HttpMethod.GET);
		httpClient.setProxy(false);
		HttpClientResponse httpResp = httpClient.execute();
		try {
			JSONArray oldConfig = new JSONObject(IOUtils.toString(httpResp.getResponseStream(), "UTF-8")).optJSONArray("config");
			// Only parameters present in both manifests are compared, ignoring case, so removed or
			// added parameters are allowed. E.g. old type X and new type x pass, while old X and
			// new Y fail.
			for (int i = 0; oldConfig != null && i < oldConfig.length(); i++) {
				String newType = newTypes.get(oldConfig.getJSONObject(i).optString("name").trim());
				if (newType != null && !newType.equalsIgnoreCase(oldConfig.getJSONObject(i).optString("type").trim())) {
					return false;
				}
			}
			return true;
		} finally {
			// The response is closed whether the comparison returns or throws.
			HttpClientFactory.closeResource(new Closeable[] { httpResp });
		}
	}
}
