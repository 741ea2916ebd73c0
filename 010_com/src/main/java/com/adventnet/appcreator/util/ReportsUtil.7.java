package com.adventnet.appcreator.util;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.integrator.analytics.ZohoAnalyticsIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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

public class ReportsUtil 
{
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
	
	public static void disableAnalyticsReport(Long appId) throws Exception 
	{
		try {
			SelectQuery disableQuery = new SelectQueryImpl(new Table("WebApplication"));
	   	 	disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ZC_REPORT_ID"));
	   	 	disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ENABLED"));
	   	 	disableQuery.addJoin(new Join("WebApplication", "Page_Component", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
	   	 	// A report's ZC_REPORT_ID is its Page_Component id. Only components that have a report
	   	 	// row survive the inner join.
	   	 	disableQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZC_REPORT_ID"}, Join.INNER_JOIN));
	   	 	Criteria disCrit = AppCreatorUtil.getExcludableAppsCriteria();
	   	 	disCrit = disCrit.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
	   	 	// System components are left untouched. The excludable-apps criteria also applies.
	   	 	disCrit = disCrit.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, QueryConstants.EQUAL));
	   	 	disableQuery.setCriteria(disCrit);
	   	 	DataObject disRepsDO = AppCreatorUtil.getPersistence().get(disableQuery);
	   	 	// Rows are only marked in the DataObject here. Nothing is written until the single
	   	 	// update after the loop. If no reports match, that update has no rows to write.
	   	 	for(Iterator repRows = disRepsDO.getRows("AppCreator_Reports"); repRows.hasNext();) 
			{
				Row reportRow = (Row) repRows.next();
				reportRow.set("ENABLED", false);
				disRepsDO.updateRow(reportRow);
			}
	   	 	AppCreatorUtil.getPersistence().update(disRepsDO);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION IN DISABLING ANALYTICS REPORT ",e);
			throw e;
		}
	}

	public static void updateTotalRepCount() throws Exception 
	{
		try {
			SelectQuery disableQuery = new SelectQueryImpl(new Table("WebApplication"));
	   	 	disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ZC_REPORT_ID"));
	   	 	disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ENABLED"));
	   	 	disableQuery.addJoin(new Join("WebApplication", "Page_Component", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
	   	 	disableQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZC_REPORT_ID"}, Join.INNER_JOIN));
	   	 	// This query has no application filter. It sets ENABLED to false on every non-system
	   	 	// report in all apps that the excludable-apps criteria does not exclude.
	   	 	Criteria disCrit = ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, QueryConstants.EQUAL);
	   	 	disCrit = disCrit.and(AppCreatorUtil.getExcludableAppsCriteria());
	   	 	disableQuery.setCriteria(disCrit);
	   	 	DataObject disRepsDO = AppCreatorUtil.getPersistence().get(disableQuery);
	   	 	for(Iterator repRows = disRepsDO.getRows("AppCreator_Reports"); repRows.hasNext();) 
			{
				Row reportRow = (Row) repRows.next();
				reportRow.set("ENABLED", false);
				disRepsDO.updateRow(reportRow);
			}
	   	 	AppCreatorUtil.getPersistence().update(disRepsDO);
		} catch(Exception e) {
			logger.log(Level.SEVERE, CreatorExceptionTag.REPORT_COUNT_UPDATION_ISSUE.toString()+" :: EXCEPTION IN REPORT COUNT UPDATE ",e);
			throw e;
		}
	}

	public static Long createDBInZohoReports(String appDispName) throws Exception 
	{
		return ReportsClient.createDBInZohoReports(appDispName);
	}
	
	public static void renameDBInZohoReports(Long zrDBID, String zrDBName) throws Exception 
	{
		ReportsClient.renameDBInZohoReports(zrDBID, zrDBName);
	}
	
	public static void deleteDBFromZohoReports(Long zrDBID) throws Exception 
	{
		ReportsClient.deleteDBFromZohoReports(zrDBID);
	}
	
	private static Long createTableInZohoReports(Long reportsDBID, String tableName, HashMap dataTypeMap, HashMap configMap, File csvFile)throws Exception
	{
		return ReportsClient.createTableInZohoReports(reportsDBID, tableName, dataTypeMap, configMap, csvFile);
	}
	
	private static void renameTableInZohoReports(Long zrDbID, Long zrTableID, String newZRTableName) throws Exception 
	{
		ReportsClient.renameTableInZohoReports(zrDbID, zrTableID, newZRTableName);
	}
	
	public static void deleteTableFromZohoReports(Long zrDbID, Long zrTableID) throws Exception 
	{
		ReportsClient.deleteTableFromZohoReports(zrDbID, zrTableID);
	}
	
	public static void addColumnToZohoReports(Long zrDbID, Long zrReportParentID, String zrColumnName, String zrColumnType) throws Exception 
	{
		ReportsClient.addColumnToZohoReports(zrDbID, zrReportParentID, zrColumnName, zrColumnType);
	}
	
	public static void renameColumnInZohoReports(Long zrDbID, Long zrTableID, String zrColumnName, String newZRColumnName) throws Exception 
	{
		ReportsClient.renameColumnInZohoReports(zrDbID, zrTableID, zrColumnName, newZRColumnName);
	}
	
	public static void deleteColumnFromZohoReports(Long zrDbID, Long zrReportParentID, String columnName, Long applicationId,boolean isDepentViewDelete) throws Exception
	{
		List delRespObj = ReportsClient.deleteColumnFromZohoReports(zrDbID, zrReportParentID, columnName, isDepentViewDelete);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		// An empty result means no view depended on the column, so nothing else is done here.
		if(!delRespObj.isEmpty()) 
		{
			int totalDepdReports = delRespObj.size();
			long[] zrReportIDs= new long[totalDepdReports];
			HashMap<Long,String> reportDeletioninfo = new HashMap<>();
			logger.log(Level.SEVERE, "ZOHOREPORT DETIALS STARTS");
			for(int reportCount=0;reportCount<totalDepdReports;reportCount++)
			{
				Object[] viewDetails=(Object[])delRespObj.get(reportCount);
				// Each entry is an Object[] whose first element is a Zoho Reports view id. A value
				// that does not parse as a long throws NumberFormatException and stops the whole
				// delete.
				zrReportIDs[reportCount]=Long.parseLong(viewDetails[0].toString());
				logger.log(Level.SEVERE,(viewDetails)[0].toString());
			}
			logger.log(Level.SEVERE, "ZOHOREPORT DETIALS ENDS");
			
			if(!isDepentViewDelete)
			{
				try
				{
					SelectQuery selectQuery=new SelectQueryImpl(new Table("AppCreator_Reports"));
					// A null table with "*" selects every column of the joined tables.
					selectQuery.addSelectColumn(new Column(null,"*"));
					selectQuery.addJoin(new Join("AppCreator_Reports", "Page_Component", new String[]{"ZC_REPORT_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));		
					Criteria criteria=new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"),zrReportIDs,QueryConstants.IN);
					selectQuery.setCriteria(criteria);
					DataObject dob=AppCreatorUtil.getPersistence().get(selectQuery);
					Iterator<Row> pageCompIterator = dob.getRows("Page_Component");
					while(pageCompIterator.hasNext())
					{
						Row pageComponentRow = pageCompIterator.next();	
						logger.log(Level.SEVERE, "PAGECOMPONENTNAME ---> {0}", pageComponentRow.get("COMPONENT_NAME").toString());
					}
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, e.getMessage());
				}
				// When dependent views are not to be deleted, this method always ends by throwing,
				// whether or not the lookup above worked. The lookup only logs the page components
				// behind the blocking views, and its own failure is swallowed so that this throw
				// is still reached.
				throw new Exception();
			}
			else
			{
				// Without an application id, names are not collected and no package change is
				// recorded. The local and remote deletes still run.
				if(applicationId != null)
				{
					SelectQuery selectQuery=new SelectQueryImpl(new Table("AppCreator_Reports"));
					selectQuery.addSelectColumn(new Column(null,"*"));
					Criteria criteria=new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"),zrReportIDs,QueryConstants.IN);
					selectQuery.setCriteria(criteria);
					DataObject dob=AppCreatorUtil.getPersistence().get(selectQuery);
					Iterator iterator = dob.getRows("AppCreator_Reports");
					while(iterator.hasNext())
					{
						// The display name is read here, before the AppCreator_Reports rows are
						// deleted below. The package update record for each deleted report carries
						// this name.
						Long zcReportId=(Long)((Row)iterator.next()).getOriginalValue("ZC_REPORT_ID");
						JSONObject jsonObj=new JSONObject();
						jsonObj.put("displayName",mmb.getAnalyticsReport(zcReportId).getReportName());
						jsonObj.put("isZohoReport",Boolean.TRUE);
						reportDeletioninfo.put(zcReportId, jsonObj.toString());		
					}
				}
				// Local report rows are removed before the remote call at the end of this branch.
				// If that remote call fails, the local rows are already gone.
				AppCreatorUtil.getPersistence().delete(new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"),zrReportIDs,QueryConstants.IN));
				if(applicationId != null)
				{
					for(Long componentId : reportDeletioninfo.keySet())
					{
						AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, componentId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, reportDeletioninfo.get(componentId));
					}
				}
				HashMap configMap = new HashMap<>();
				configMap.put("ZOHO_DELETE_DEPEND_VIEW",true);
				// This is the second remote call, now with dependent-view deletion on. The first
				// call only returned the dependent views.
				delRespObj = ReportsClient.deleteColumnFromZohoReports(zrDbID, zrReportParentID, columnName, true);
			}
		}
	}
	
	public static Long saveAnalysisInZohoReports(Long zrDbID, Long zrReportParentID, Long zrReportID, String zrReportType, String zrReportName, String zrConfigXML) throws Exception 
	{
		return ReportsClient.saveAnalysisInZohoReports(zrDbID, zrReportParentID, zrReportID, zrReportType, zrReportName, zrConfigXML);
	}
	
	public static Long copyReportInZohoReports(Long zrDbID, Long reportID, String newReportName) throws Exception
	{
		return ReportsClient.copyReportInZohoReports(zrDbID, reportID, newReportName);
	}
	
	public static void renameReportInZohoReports(Long zrDbID, Long zcReportID, String newZCReportName) throws Exception 
	{
		ReportsClient.renameReportInZohoReports(zrDbID, zcReportID, newZCReportName);
	}
	
	public static void deleteReportFromZohoReports(Long zrDbID, Long zrReportID) throws Exception 
	{
		ReportsClient.deleteReportFromZohoReports(zrDbID, zrReportID);
	}
	
	public static void updateTableInZohoReports(Long zrDbID, Long zrTableID, HashMap dataTypeMap, HashMap configMap, File dataFile) throws Exception 
	{
		ReportsClient.updateTableInZohoReports(zrDbID, zrTableID, dataTypeMap, configMap, dataFile);
	}
	
	public static Map addRecordToZohoReports(Long zrDbID, Long zrTableID, HashMap rowData, HashMap configMap) throws Exception 
	{
		return ReportsClient.addRecordToZohoReports(zrDbID, zrTableID, rowData, configMap);
	}
	
	public static void updateRecordInZohoReports(Long zrDbID, Long zrTableID, HashMap rowData, HashMap configMap, String criteria) throws Exception 
	{
		ReportsClient.updateRecordInZohoReports(zrDbID, zrTableID, rowData, configMap, criteria);
	}
	
	public static void deleteRecordInZohoReports(Long zrDbID, Long zrTableID, String criteria) throws Exception 
	{
		ReportsClient.deleteRecordInZohoReports(zrDbID, zrTableID, criteria);
	}
	
	public static String getReportEditorURL(Long zuID, Long zrDBID, Long zrReportParentID, String zrReportType, boolean isNewReport, boolean hasViewDataPerm) throws Exception 
	{
		return ReportsUtil.getReportEditorURL(zrDBID, null, zrReportParentID, zrReportType, isNewReport, hasViewDataPerm, false,null);
	}
	
	public static String getReportEditorURL(Long zrDBID, String zrReportName, Long zrReportParentID, String zrReportType, boolean isNewReport, boolean hasViewDataPerm, boolean isNewEditMode, String permissionBasedColumns) throws Exception 
	{
		return ReportsClient.getReportEditorURL(zrDBID, zrReportName, zrReportParentID, zrReportType, isNewReport, hasViewDataPerm, isNewEditMode, permissionBasedColumns);
	}
	
	public static String getReportEmbedURL(Long zrDbID, String zrTableName, Long zrReportID, Long zrTableID, String viewCritStr, boolean hasExportDataPerm, boolean hasVUDPerm, boolean hasZiaInsightsEnabled, String pivotPermissionColumns) throws Exception 
	{
		return ReportsClient.getReportEmbedURL(zrDbID, zrTableName, zrReportID, zrTableID, viewCritStr, hasExportDataPerm, hasVUDPerm, hasZiaInsightsEnabled, pivotPermissionColumns);
	}
	
	public static void exportAsPDF(HttpServletRequest request, Long zrDbID, OutputStream outputStream, Long zrReportID,String reportTitle, String viewCritStr) throws Exception
	{
		ReportsClient.exportAsPDF(AppCreatorUtil.getScheme(request), zrDbID, outputStream, zrReportID, reportTitle,viewCritStr);
	}
	
	public static boolean isPivotReportInSystemOrg() throws Exception
	{ 
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		// With no LIVE_REPORT connection, an empty JSONObject is used. optString then returns "",
		// and the method returns false without any IAM call.
		JSONObject configParams = zcConnection != null ? zcConnection.getConfigParams() : new JSONObject();
		
		String analyticsOrgId = configParams.optString("organization_id");
		// The org must carry the "zanalytics_system_org" property before its name is checked.
		if(!analyticsOrgId.isEmpty() && IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgProperty(AccountsConstants.ServiceOrgType.REPORTS.getType(), analyticsOrgId, "zanalytics_system_org") != null)
		{
			Long spaceid = AppCreatorUtil.getZohoSpaceId();
			String orgName = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.REPORTS.getType(), Long.parseLong(analyticsOrgId)).getOrgName();
			// The org counts as the system org only if its name is "ZohoCreator_" followed by the
			// space id. For example, space 42 matches "ZohoCreator_42". A null space id gives
			// "ZohoCreator_null".
			return orgName.equals("ZohoCreator_" + spaceid);
		}
		return false;
	}
	
	public static boolean hasNoPivotOrAnalyticsOrg() throws Exception
	{
		// True only when the app has no Reports database and there is no Analytics org either.
		return !doesZCAppVsReportsDBExist() && !ZohoAnalyticsIntegrator.hasAnalyticsOrg();
	}
	
	public static boolean isEligibleForAnalyticsOrgOwnershipChange() throws Exception
	{
		// Ownership can change if nothing Analytics-related exists yet, or if the pivot reports
		// live in this space's own system org.
		return hasNoPivotOrAnalyticsOrg() || isPivotReportInSystemOrg();
	}
	
	public static void exportAsPDF(OutputStream outputStream, Long zcReportID, Hashtable workflowTempHash) throws Exception
	{
		boolean getFromCache = true;
		DataObject zcReportsDO = DataAccess.constructDataObject();
		zcReportsDO.merge(getAppDetailsForReport(zcReportID, getFromCache));
		Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
		Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
		Row appViewRow = zcReportsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
		// This row chain runs report, then component-to-table link, then view, then base criteria.
		// Each lookup uses the row found before it.
		Row viewToBaseCriRow = zcReportsDO.getRow("View_To_BaseCriteria", appViewRow);
		
		Long zrDBID = (Long) zcReportsDO.getRow("ZCApp_Vs_ReportsDB").get("DATABASE_ID");
		Row appPageRow = zcReportsDO.getRow("Page_Component", appReportsRow);
		String reportTitle = (String) appPageRow.get("DISPLAY_NAME");
		String viewCritStr = null;
		
		// A criteria string is built only when the report's view has a base criteria. Otherwise
		// null is passed and the export is unfiltered.
		if(viewToBaseCriRow != null)
		{
			zcReportsDO.merge(getAppDetailsForView((Long)appViewRow.get("VIEW_ID"), getFromCache));
			appendPageCompDetails(zcReportsDO, (Long) zcCompVsRepTblRow.get("PAGE_COMPONENT_ID"), getFromCache);
			viewCritStr = getCritStringForZohoReports(zcReportsDO, workflowTempHash);
		}
		// No request is available here, so null is passed where the other overload passes the
		// request scheme.
		ReportsClient.exportAsPDF(null, zrDBID, outputStream, (Long) appReportsRow.get("ZR_REPORT_ID"), reportTitle, viewCritStr);
	}
	
	/**
	 * Deletes the Reports integration schedule of the given view, if one exists.
	 * @return true if a schedule existed
	 */
	public static boolean checkNDeleteSchedule(Long viewId)throws Exception
	{
		boolean isScheduleExist = false;
		SelectQuery sq = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[] { "SCHEDULE_ID"}, new String[] { "SCHEDULE_ID"}, Join.INNER_JOIN));
		// A schedule matches when it runs ReportsIntegTask and has a ZCVIEWID input equal to this
		// view id.
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ReportsIntegTask", QueryConstants.EQUAL);
		criteria = criteria.and(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "ZCVIEWID", QueryConstants.EQUAL);
		criteria = criteria.and(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), viewId, QueryConstants.EQUAL);
		sq.setCriteria(criteria);
		DataObject scheduleDO = ZohoCreatorUtil.getPersistenceLite().get(sq);
		
		logger.log(Level.SEVERE, "scheduleDOToDelete " + scheduleDO+"\n ViewId "+viewId);
		
		// Only the matched Scheduler_Task_Input rows for ReportsIntegTask are removed. The result
		// is true whenever any matching row was found.
		if(!scheduleDO.isEmpty())
		{
			isScheduleExist = true;
			scheduleDO.deleteRows("Scheduler_Task_Input", new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ReportsIntegTask", QueryConstants.EQUAL));
			AppCreatorUtil.getPersistenceLite().update(scheduleDO);
		}
		return isScheduleExist;
	}
	
	/**
	 * Restores a Reports database, shared by the space (or the owner when there is no space).
	 */
	public static void restoreDatabase(Long zcDBConfigID , String privateKey ,Long zcAppID ,boolean restoreData)throws Exception 
	{
		Long adminZuid = AppCreatorUtil.getOwnerZuid();
		Long spaceid = AppCreatorUtil.getZohoSpaceId();
		spaceid = spaceid != null ? spaceid : adminZuid;
		ReportsUtil.restoreDatabase(zcDBConfigID, privateKey, zcAppID, spaceid, restoreData,null);
	}

}
