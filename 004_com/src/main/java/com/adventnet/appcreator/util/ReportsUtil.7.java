package com.adventnet.appcreator.util;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ReportsUtil {

	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

	/**
	 * Sets ENABLED to false on every report placed in the given application's tab layout pages.
	 * Apps matched by getExcludableAppsCriteria are left out, because the app ID filter is ANDed
	 * onto that criteria. All rows are changed in one DataObject and written with a single update.
	 * An app with no reports leads to an empty update. Any failure is logged and rethrown.
	 */
	public static void disableAnalyticsReport(Long appId) throws Exception {
		try {
			SelectQuery disableQuery = new SelectQueryImpl(new Table("WebApplication"));
			disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ZC_REPORT_ID"));
			disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ENABLED"));

			disableQuery.addJoin(
					new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
			disableQuery.addJoin(
					new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
			// Report rows are reached through WebApplication, Tab_Layout, Page_Component and then
			// AppCreator_Reports. A report whose page component is not on the app's layout is
			// never touched.
			disableQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] { "PAGE_COMPONENT_ID" },
					new String[] { "ZC_REPORT_ID" }, 2));

			Criteria disCrit = AppCreatorUtil.getExcludableAppsCriteria();
			disCrit = disCrit.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
			disableQuery.setCriteria(disCrit);

			DataObject disRepsDO = AppCreatorUtil.getPersistence().get(disableQuery);
			Iterator repRows = disRepsDO.getRows("AppCreator_Reports");
			while (repRows.hasNext()) {
				Row reportRow = (Row) repRows.next();
				reportRow.set("ENABLED", false);
				disRepsDO.updateRow(reportRow);
			}
			AppCreatorUtil.getPersistence().update(disRepsDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION IN DISABLING ANALYTICS REPORT ", e);
			throw e;
		}
	}
	
	/**
	 * This has the same effect as disableAnalyticsReport but has no application filter. It
	 * disables every report in every app the excludable-apps criteria lets through, and it stores
	 * no count.
	 */
	public static void updateTotalRepCount() throws Exception {
		try {
			SelectQuery disableQuery = new SelectQueryImpl(new Table("WebApplication"));
			disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ZC_REPORT_ID"));
			disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ENABLED"));

			disableQuery.addJoin(
					new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
			disableQuery.addJoin(
					new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
			disableQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] { "PAGE_COMPONENT_ID" },
					new String[] { "ZC_REPORT_ID" }, 2));

			Criteria disCrit = AppCreatorUtil.getExcludableAppsCriteria();
			disableQuery.setCriteria(disCrit);

			DataObject disRepsDO = AppCreatorUtil.getPersistence().get(disableQuery);
			Iterator repRows = disRepsDO.getRows("AppCreator_Reports");
			while (repRows.hasNext()) {
				Row reportRow = (Row) repRows.next();
				reportRow.set("ENABLED", false);
				disRepsDO.updateRow(reportRow);
			}
			AppCreatorUtil.getPersistence().update(disRepsDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					CreatorExceptionTag.REPORT_COUNT_UPDATION_ISSUE.toString() + " :: EXCEPTION IN REPORT COUNT UPDATE ",
					e);
			throw e;
		}
	}
	
	public static Long createDBInZohoReports(Long zuID, String appDispName) throws Exception
	{
		return ReportsClient.createDBInZohoReports(zuID, appDispName);
	}

	public static void renameDBInZohoReports(Long zuID, Long zrDBID, String zrDBName) throws Exception
	{
		ReportsClient.renmaeDBInZohoReports(zuID, zrDBID, zrDBName);
	}

	public static void deleteDBFromZohoReports(Long zuID, Long zrDBID) throws Exception
	{
		ReportsClient.deleteDBFromZohoReports(zuID, zrDBID);
	}
	
	private static Long createTableInZohoReports(Long zuID, Long reportsDBID, String tableName, HashMap dataTypeMap, HashMap configMap, File csvFile) throws Exception
	{
		return ReportsClient.createTableInZohoReports(zuID, reportsDBID, tableName, dataTypeMap, configMap, csvFile);
	}

	private static void renameTableInZohoReports(Long zuID, Long zrTableID, String newZRTableName) throws Exception
	{
		ReportsClient.renameTableInZohoReports(zuID, zrTableID, newZRTableName);
	}

	public static void deleteTableFromZohoReports(Long zuID, Long zrTableID) throws Exception
	{
		ReportsClient.deleteTableFromZohoReports(zuID, zrTableID);
	}

	public static void addColumnToZohoReports(Long zuID, Long zrReportParentID, String zrColumnName, String zrColumnType) throws Exception
	{
		ReportsClient.addColumnToZohoReports(zuID, zrReportParentID, zrColumnName, zrColumnType);
	}

	public static void renameColumnInZohoReports(Long zuID, Long zrTableID, String zrColumnName, String newZRColumnName) throws Exception
	{
		ReportsClient.renameColumnInZohoReports(zuID, zrTableID, zrColumnName, newZRColumnName);
	}
	/**
	 * This method deletes a particular column from zoho report
	 * @param zuID
	 * @param zrReportParentID
	 * @param columnName
	 * @param applicationId
	 * @param isDepentViewDelete : Delete the dependent reports or views from zoho side if available
	 * @throws Exception
	 */
	public static void deleteColumnFromZohoReports(Long zuID, Long zrReportParentID, String columnName, Long applicationId, boolean isDepentViewDelete) throws Exception
	{
		// The first remote call honours isDepentViewDelete. Each returned element is an Object[]
		// whose index 0 holds a report ID, parsed through toString. An empty list means there are
		// no dependent reports, and nothing local is changed.
		List delRespObj = ReportsClient.deleteColumnFromZohoReports(zuID, zrReportParentID, columnName, isDepentViewDelete);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		if(!delRespObj.isEmpty()){
			int totalDepdReports = delRespObj.size();
			long[] zrReportIDs = new long[totalDepdReports];
			HashMap<Long, String> reportDeletioninfo = new HashMap<>();
			logger.log(Level.SEVERE, "ZOHOREPORT DETIALS STARTS");
			for(int reportCount = 0;reportCount < totalDepdReports; reportCount ++){
				Object[] viewDetails = (Object[]) delRespObj.get(reportCount);
				zrReportIDs[reportCount] = Long.parseLong(viewDetails[0].toString());
				logger.log(Level.SEVERE, viewDetails[0].toString());
			}
			logger.log(Level.SEVERE, "ZOHOREPORT DETIALS ENDS");
			// When dependent reports exist and their deletion was not allowed, the method only
			// logs the matching component names. It then throws a bare Exception, so no local rows
			// are removed. A failure while logging is swallowed so that the throw still happens.
			if(!isDepentViewDelete){
				// Logs the dependent components before failing
				try {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				
				Join zcRepCpmJoin = new Join("AppCreator_Reports", "Page_Component", new String[]{"ZC_REPORT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
				selectQuery.addJoin(zcRepCpmJoin);
				
				Criteria criteria = new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"), zrReportIDs, 8);
				selectQuery.setCriteria(criteria);
				
				DataObject dob = AppCreatorUtil.getPersistence().get(selectQuery);
				Iterator<Row> pageCompIterator = dob.getRows("Page_Component");
				while(pageCompIterator.hasNext()){
					Row pageComponentRow = pageCompIterator.next();
					logger.log(Level.SEVERE, "PAGECOMPONENTNAME ---> {0}", pageComponentRow.get("COMPONENT_NAME").toString());
				}
				} catch(Exception e){
					logger.log(Level.SEVERE, e.getMessage());
				}
				throw new Exception();
			}
			// Display names are read before the delete below, because that delete removes the
			// AppCreator_Reports rows this lookup depends on.
			if(applicationId != null){
				SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				Criteria criteria = new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"), zrReportIDs, 8);
				selectQuery.setCriteria(criteria);
				DataObject dob = AppCreatorUtil.getPersistence().get(selectQuery);
				Iterator iterator = dob.getRows("AppCreator_Reports");
				
				while (iterator.hasNext()){
					Row zc_reports = (Row)iterator.next();
					Long zcReportId = (Long)zc_reports.getOriginalValue("ZC_REPORT_ID");
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("displayName", mmb.getAnalyticsReport(zcReportId).getReportName());
					jsonObj.put("isZohoReport", Boolean.TRUE);
					reportDeletioninfo.put(zcReportId, jsonObj.toString());
				}
			}
			
			// Deletes the local report rows whose ZR_REPORT_ID is in the collected ID array. This
			// happens whether or not applicationId is null.
			AppCreatorUtil.getPersistence().delete(new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"), zrReportIDs, 8));
			
			// The deletions are recorded with the package update tracker only when an application
			// ID was given. Each entry carries the JSON built above, for example
			// {"displayName":..., "isZohoReport":true}.
			if(applicationId != null){
				for(Long componentId : reportDeletioninfo.keySet()){
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, componentId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, reportDeletioninfo.get(componentId));
				}
			}
			
			HashMap configMap = new HashMap();
			configMap.put("ZOHO_DELETE_DEPEND_VIEW", true);
			// This is for deleting the same column from zoho side
			delRespObj = ReportsClient.deleteColumnFromZohoReports(zuID, zrReportParentID, columnName, true);
		}
	}


	public static Long saveAnalysisInZohoReports(Long zuID, Long zrReportParentID, Long zrReportID, String zrReportType, String zrReportName, String zrConfigXML) throws Exception
	{
		return ReportsClient.saveAnalysisInZohoReports(zuID, zrReportParentID, zrReportID, zrReportType, zrReportName, zrConfigXML);
	}

	public static Long copyReportInZohoReports(Long zuID, Long reportID, String newReportName) throws Exception
	{
		return ReportsClient.copyReportInZohoReports(zuID, reportID, newReportName);
	}

	public static void renameReportInZohoReports(Long zuID, Long zcReportID, String newZCReportName) throws Exception
	{
		ReportsClient.renameReportInZohoReports(zuID, zcReportID, newZCReportName);
	}

	public static void deleteReportFromZohoReports(Long zuID, Long zrReportID) throws Exception
	{
		ReportsClient.deleteReportFromZohoReports(zuID, zrReportID);
	}

	public static void updateTableInZohoReports(Long zuID, Long zrTableID, HashMap dataTypeMap, HashMap configMap, File dataFile) throws Exception
	{
		ReportsClient.updateTableInZohoReports(zuID, zrTableID, dataTypeMap, configMap, dataFile);
	}

	public static Map addRecordToZohoReports(Long zuID, Long zrTableID, HashMap rowData, HashMap configMap) throws Exception
	{
		return ReportsClient.addRecordToZohoReports(zuID, zrTableID, rowData, configMap);
	}

	public static void updateRecordInZohoReports(Long zuID, Long zrTableID, HashMap rowData, HashMap configMap, String criteria) throws Exception
	{
		ReportsClient.updateRecordInZohoReports(zuID, zrTableID, rowData, configMap, criteria);
	}

	public static void deleteRecordInZohoReports(Long zuID, Long zrTableID, String criteria) throws Exception
	{
		ReportsClient.deleteRecordInZohoReports(zuID, zrTableID, criteria);
	}
	
	public static String getReportEditorURL(HttpServletRequest request, Long zuID, Long zrDBID, Long zrReportParentID, String zrReportType, boolean isNewReport, boolean hasViewDataPerm) throws Exception
	{
		// The request argument is not forwarded; null is passed in its place, so callers may pass
		// null. Edit mode defaults to false and permission-based columns to null.
		return getReportEditorURL(null, zuID, zrDBID, zrReportParentID, zrReportType, isNewReport, hasViewDataPerm,false,null);
	}

	public static String getReportEditorURL(HttpServletRequest request, Long zuID, Long zrDBID, Long zrReportParentID, String zrReportType, boolean isNewReport, boolean hasViewDataPerm, boolean isNewEditMode, String permissionBasedColumns) throws Exception
	{
		// The request is ignored here too, and null is sent to ReportsClient.
		return ReportsClient.getReportEditorURL(null, zuID, zrDBID, zrReportParentID, zrReportType, isNewReport, hasViewDataPerm, isNewEditMode, permissionBasedColumns);
	}

	public static String getReportEmbedURL(HttpServletRequest request, Long zuID, Long zrReportID, Long zrTableID, String viewCritStr, boolean hasExportDataPerm, boolean hasVUDPerm,boolean hasZiaInsightsEnabled, String pivotPermissionColumns) throws Exception
	{
		// The URL scheme is taken from the request, so request is needed on this path.
		return ReportsClient.getReportEmbedURL(AppCreatorUtil.getScheme(request), zuID, zrReportID, zrTableID, viewCritStr, hasExportDataPerm, hasVUDPerm, hasZiaInsightsEnabled, pivotPermissionColumns);
	}

	public static void exportAsPDF(HttpServletRequest request, Long zuID, OutputStream outputStream, Long zrReportID, String reportTitle, String viewCritStr) throws Exception
	{
		ReportsClient.exportAsPDF(AppCreatorUtil.getScheme(request), zuID, outputStream, zrReportID, reportTitle, viewCritStr);
	}
	
	/**
	 * Builds the view criteria from local metadata instead of taking it from the caller. The
	 * report must have a Page_Component row, or reading DISPLAY_NAME fails.
	 */
	public static void exportAsPDF(OutputStream outputStream, Long zcReportID, Hashtable workflowTempHash) throws Exception
	{
		DataObject zcReportsDO = DataAccess.constructDataObject();
		zcReportsDO.merge(getAppDetailsForReport(zcReportID, true));
		
		Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
		Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
		Row appViewRow = zcReportsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
		Row viewToBaseCriRow = zcReportsDO.getRow("View_To_BaseCriteria", appViewRow);
		Row appPageRow = zcReportsDO.getRow("Page_Component", appReportsRow);
		
		String reportTitle = (String)appPageRow.get("DISPLAY_NAME"), viewCritStr = null;
		// A criteria string is built only when the report's view has a base criteria row.
		// Otherwise null goes to the export and the report is exported without a view filter.
		if(viewToBaseCriRow != null)
		{
			// The view and page component details must be merged into zcReportsDO first, because
			// getCritStringForZohoReports reads them from that same DataObject.
			zcReportsDO.merge(getAppDetailsForView((Long) appViewRow.get("VIEW_ID"), true));
			appendPageCompDetails(zcReportsDO, (Long)zcCompVsRepTblRow.get("PAGE_COMPONENT_ID"), true);
			
			viewCritStr = getCritStringForZohoReports(zcReportsDO, workflowTempHash);
		}
		
		// Scheme and zuID are passed as null on this path.
		ReportsClient.exportAsPDF(null, null, outputStream, (Long)appReportsRow.get("ZR_REPORT_ID"), reportTitle, viewCritStr);
	}
	
	//To delete the schedule from scheduler table
	public static boolean checkNDeleteSchedule(Long viewId) throws Exception {
				
		boolean isScheduleExist = false;
		SelectQuery sq = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        sq.addSelectColumn(new Column(null,"*"));
        sq.addJoin(new Join("Scheduler_Task_Input","Scheduler_Def_Task_Input",new String[] {"SCHEDULE_ID"},new String[] {"SCHEDULE_ID"},2));
        Criteria criteria = new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"), "ReportsIntegTask", 0);
        criteria = criteria.and(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"), "ZCVIEWID", 0);
        criteria = criteria.and(new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"), viewId, 0);
        sq.setCriteria(criteria);
        DataObject scheduleDO = ZohoCreatorUtil.getPersistenceLite().get(sq);
        logger.log(Level.SEVERE,"scheduleDOToDelete "+scheduleDO+"\n ViewId "+viewId);
        if(!scheduleDO.isEmpty()){
        	isScheduleExist = true;
        	scheduleDO.deleteRows("Scheduler_Task_Input", new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"), "ReportsIntegTask", 0));
        	AppCreatorUtil.getPersistenceLite().update(scheduleDO);
        }
		return isScheduleExist;
	}

	public static void restoreDatabase(Long zcDBConfigID, String privateKey, Long zcAppID, boolean restoreData) throws Exception
	{
		// The target scope is the owner's space ID. It falls back to the owner's zuid when no
		// space is mapped to that zuid. Passing a null appBean selects the DB config path.
		Long adminZuid = AppCreatorUtil.getOwnerZuid();
		Long spaceid = SpaceUtil.getSpaceIdForAdminZuid(adminZuid);
		spaceid = spaceid != null ? spaceid : adminZuid;
		restoreDatabase(zcDBConfigID, privateKey, zcAppID, spaceid, restoreData, null);
	}
	
	/**
	 * The first two parameters change meaning with appBean. Without it they are a DB config ID and
	 * a private key. With it they are a source app ID and a source scope ID, and the second must
	 * be a Long or the cast fails.
	 */
	public static void restoreDatabase(Long zcDBConfigOrsourceAppId, Object privateKeyOrsourceScopeId, Long zcAppID, Long sharedBy, boolean restoreData, ApplicationBean appBean) throws Exception
	{
		Row destZCAppVsRepDBRow = null;
		
		Long sourceAppId = null;
		Long sourceScopeId = null;
		Long sourceZrDbId = null;
		Long destZrDbId = null;
		DataObject appDetailsDO = null;
		DataObject sourceAppDetailsDO = null;
		
		Boolean isC6Update = appBean != null;
		if(isC6Update){
			PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(appBean);
			// The set of updated pivot views is cleared on every call.
			pivotAnalyticsApp.getPivotUpdatedViewsSet().clear();

			// Source and scope details are stored only the first time, while no source app is
			// recorded. Later calls keep the first source and ignore the passed IDs. No copy is
			// made on this path.
			if(pivotAnalyticsApp.getSourceAppId() == null){
				sourceAppId = zcDBConfigOrsourceAppId;
				sourceScopeId = (Long) privateKeyOrsourceScopeId;
			
				Long superAdminZUID = ZCAccountUsers.getInstance().getSuperAdminZuid();
				
				pivotAnalyticsApp.setSourceAppId(sourceAppId);
				pivotAnalyticsApp.setFromScopeID(sourceScopeId);
				pivotAnalyticsApp.setToScopeID(sharedBy);
				pivotAnalyticsApp.setSuperAdminZUID(superAdminZUID);
			}
		
		} else {
			logger.log(Level.INFO, "restoreDatabasee");
			SelectQuery copyDBConfigQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
			copyDBConfigQuery.addSelectColumn(new Column(null, "*"));
			
			Join dbTableConfigJoin = new Join("ZCReports_DS_DBConfig", "ZCReports_DS_TableConfig", new String[] {"ZC_DBCONFIG_ID"}, new String[] {"ZC_DBCONFIG_ID"}, 1);
			copyDBConfigQuery.addJoin(dbTableConfigJoin);
			
			Join tableReportConfigJoin = new Join("ZCReports_DS_TableConfig", "ZCReports_DS_ReportConfig", new String[] {"ZC_TABLECONFIG_ID"}, new String[] {"ZC_TABLECONFIG_ID"}, 1);
			copyDBConfigQuery.addJoin(tableReportConfigJoin);
			
			// The config is matched on both its ID and the private key. A wrong key finds no row,
			// and the method returns without doing anything.
			Criteria copyDBConfigCri = new Criteria(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"), zcDBConfigOrsourceAppId, 0);
			copyDBConfigCri = copyDBConfigCri.and(new Criteria(new Column("ZCReports_DS_DBConfig", "PRIVATE_KEY"), privateKeyOrsourceScopeId, 0));
			copyDBConfigQuery.setCriteria(copyDBConfigCri);
			
			sourceAppDetailsDO = AppCreatorUtil.getPersistence("Public").get(copyDBConfigQuery);
			Row zcRepDSDBConfigRow = sourceAppDetailsDO.getRow("ZCReports_DS_DBConfig");
			if(zcRepDSDBConfigRow == null)
				return;
			
			appDetailsDO = getAllReportsTableInAppNew(zcAppID, false);
			Row webAppRow = appDetailsDO.getRow("WebApplication");
			
			destZCAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
			
			sourceZrDbId = (Long)zcRepDSDBConfigRow.get("ZR_DATABASE_ID");
			sourceScopeId = (Long)zcRepDSDBConfigRow.get("ZUID");
			// The destination database ID stays null when the app has no linked reports database
			// row. copyZRDatabase then receives null.
			destZrDbId = destZCAppVsRepDBRow == null ? null : (Long)destZCAppVsRepDBRow.get("DATABASE_ID");
			
			Map<String, Object> dObjDetails = new HashMap<String, Object>();
			
			dObjDetails.put("appDetailsDO", appDetailsDO);
			dObjDetails.put("sourceAppDetailsDO", sourceAppDetailsDO);
			copyZRDatabase(dObjDetails, zcAppID, sourceZrDbId, destZrDbId, sourceScopeId, sharedBy, restoreData, destZCAppVsRepDBRow);
		}
		
	}
}
