/*
 * Connects Creator report components to an external analytics database: it saves new reports,
 * builds report-editor URLs, updates report settings, adds a per-user criteria column, shares a
 * report with the current user and copies reports. Every method is static, and the logger is the
 * only shared state; persistence goes through PopulationUtil, and report rows are read by joining
 * Page_Component to AppCreator_Reports, either through getZohoReportsDO or the same inline query.
 * Before createZCReport asks for an editor URL, it makes sure a reports database exists and that
 * the source view's data has been pushed into an analytics table. Both URL builders then append
 * the same version flags: CVERSION=5 with font and option flags for Creator 5 apps, and CVERSION=4
 * for all other apps. The added-user criteria column is built the same way by addLoginUserCriteria
 * and saveReportSettings, and only when no column named ZRCriteria_Added_User exists yet.
 */
package com.zoho.creator.edit.view.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.iengine.exception.analytics.AnalyticsException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds only static helpers, so calls share no in-memory state beyond the logger.
 */
public class ReportIntegClient
{
	private static final Logger LOGGER = Logger.getLogger(ReportIntegClient.class.getName());
	
	/**
	 * Maps the incoming type code, loads the application details, and hands everything to
	 * ReportsUtil.saveReport, returning the link name that call produces. The details are loaded
	 * by report ID when one is given, otherwise by the parent view ID.
	 */
	public static String saveZCReport(ZCApplication app, Long zcReportPageID, Long zcReportParentID, Long zcReportID, Integer zcReportType, String zcReportName, String zrConfigXML) throws Exception
	{
		String zcReportLinkName = null;
		
		String appLinkName = app.getApplicationLinkName();
		
		// Type 7 is stored as 2 and type 8 as 1; any other value passes through unchanged. The
		// comparison unboxes the Integer, so a null type throws NullPointerException here.
		if(zcReportType==7)
		{
			zcReportType = 2;
		}
		else if(zcReportType==8)
		{
			zcReportType = 1;
		}
		
		DataObject appDetailsDO = null;		
		
		// The report ID takes precedence over the parent ID. When neither is set, saveReport
		// receives a null DataObject.
		if(zcReportID!=null)
		{
			appDetailsDO = ReportsUtil.getAppDetailsForReport(appLinkName, zcReportID, true);
		}
		else if(zcReportParentID!=null)
		{
			appDetailsDO = ReportsUtil.getAppDetailsForReportView(app.getApplicationId(), zcReportParentID);
		}
		
		zcReportLinkName = ReportsUtil.saveReport(app.getReportDBId(), appDetailsDO, zcReportPageID, zcReportParentID, zcReportID, zcReportType, zcReportName, zrConfigXML);		
				
		return zcReportLinkName;
	}

	/**
	 * Returns the editor URL for a new pivot or analysis-view report over a view, or over a report
	 * view when isBasedOnView is false. It loads the app details, creates the reports database if
	 * it is missing, pushes the view's data on first use, rereads the table mapping, works out the
	 * permitted columns for shared analytics and then requests the URL. Any exception in the try
	 * block is logged and swallowed, so the base URL stays empty. The version parameters are still
	 * appended, and the caller then gets a string that begins with "&".
	 */
	public static String createZCReport(ZCApplication app, Long zcReportParentID, String zcRepParentLinkName, Integer zcReportType, HashMap userDetailMap, HttpServletRequest request, Long zuID, Boolean isBasedOnView, boolean isSharedAnalytics) throws Exception {
		
		String zrEditorUrl = "";
		
		try {
				LOGGER.log(Level.SEVERE,"LIVE REPORT : CREATEISCTICKETFORREPORTS 113");

			DataObject appDetailsDO = null;	
			
			if(isBasedOnView) {
				
				appDetailsDO = ReportsUtil.getAppDetailsForView(app.getApplicationId(), zcReportParentID, true);
			}
			else {
				
				appDetailsDO = ReportsUtil.getAppDetailsForReportView(app.getApplicationId(), zcReportParentID);
			}

			//Get / Create Creator Database
			Row webAppRow = appDetailsDO.getRow("WebApplication");
			// The reports-database row hangs off the WebApplication row. When that row is absent
			// it is read again from the same appDetailsDO after createDataBase runs.
			Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
			if(zcAppVsRepDBRow==null)
			{
				ReportsUtil.createDataBase(zuID, appDetailsDO, webAppRow);
				zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);//fresh object
			}
			// DATABASE_ID identifies the analytics database used in the editor URL and in the log
			// line below.
			Long ReportDBId = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
			
			Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable");			
			// If the view has no component-to-table mapping, its data has not been pushed yet. The
			// first batch, of at most getRecsPerFetch records, is pushed here, after the workflow
			// admin and login details are set up.
			if(zcCompVsRepTblRow==null) {
				Hashtable workflowTempHash = new Hashtable();
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, ""+userDetailMap.get("sharedByDisp"), ""+userDetailMap.get("sharedByEmailID"), ""+userDetailMap.get("loginUserDisp"), ""+userDetailMap.get("loginUserEmailID"), ""+userDetailMap.get("loginUserIPAddress"));
				ReportsUtil.appendPageCompDetails(appDetailsDO, zcReportParentID, true);
				ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
				rob.setIsBasedOnView(isBasedOnView);
				Map<String,Object> reportDetails = rob.pushReportData(zcReportParentID, 0, ReportOperations.getRecsPerFetch(), app.getApplicationId(), false,0L);
				int recCount = (Integer)reportDetails.get("RECORD_COUNT");
				// A full first batch means more records may remain, so a background sync is
				// scheduled that continues after LAST_SYNCED_PK. For example, with a fetch size of
				// 500 and 500 records returned, the sync gets 501 as its count; 499 records
				// schedule nothing.
				if(recCount>=ReportOperations.getRecsPerFetch()) {
					rob.scheduleReportSync(app.getApplicationId(), zcReportParentID, String.valueOf(AppCreatorUtil.getOwnerZuid()), (recCount+1),true, reportDetails.get("LAST_SYNCED_PK"));
				}
				zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable");
			}
			
			// The mapping is read again from the database by PAGE_COMPONENT_ID, so a mapping
			// stored by pushReportData is found whether or not appDetailsDO holds it. If no row
			// exists, the get on the next lines fails and the catch leaves the URL empty.
			SelectQuery sql = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
			sql.addSelectColumn(new Column(null, "*"));
			sql.setCriteria(new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcReportParentID, QueryConstants.EQUAL));
			
			DataObject zcReportsDO = PopulationUtil.getPersistence().get(sql);
			zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable");			
			
			Long zrReportParentID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
			String zrTableName = (String)zcCompVsRepTblRow.get("ZR_TABLE_NAME");
			
			
			// Type 8 opens the analysis-view editor; every other type opens the pivot editor. This
			// check uses the caller's code unchanged, unlike saveZCReport, which remaps the code.
			String reportType = "Pivot";
			if(zcReportType == 8) {
				reportType = "AnalysisView";
			}
			
			String permissionBasedColumns = null;
			// For shared analytics the editor is limited to the columns the current user may
			// access. These are passed as display names, each followed by a semicolon.
			if(isSharedAnalytics) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView autoView = mmb.getView(zcReportParentID);
				ZCAnalyticsTable reportTable = autoView.getReportTable();
				// Without an analytics table on the view, the list is built from the view fields.
				// Multi-select and custom-action fields are skipped, as are form fields whose
				// component type is in EXCLUDE_FIELDS or that isFieldAccessible rejects. For
				// example, accessible fields Name and Amount give "Name;Amount;".
				if(reportTable == null) {
					Iterator<ZCViewField> viewFields1 = autoView.getViewFields().iterator();
					permissionBasedColumns = "";
					while(viewFields1.hasNext()){
						ZCViewField viewField = viewFields1.next();
                        if(viewField.isMultiSelect() || viewField.isCustomAction())
                        {
                            continue;//if multiselect, custom display or custom field.//No I18N
                        }
                        ZCFormField zcFormField = viewField.getFormField();
                        if(!ReportOperations.EXCLUDE_FIELDS.contains(zcFormField.getComponentType()) && ReportBuilderUtil.isFieldAccessible(zcFormField, "false")){
                            String displayName = viewField.getDisplayName();
                            permissionBasedColumns = permissionBasedColumns + displayName + ";";
                        }
					}
				}
				else {
					// With an analytics table, the list and the count come from
					// getPermissionBasedFields. When more than 30 columns are permitted, the
					// encrypted form is computed and only its length is logged; the plain list is
					// still what goes into the URL.
					Map<String, Object> permissionMap = ReportBuilderUtil.getPermissionBasedFields(reportTable, false);
					permissionBasedColumns = (String) permissionMap.get("permissionBasedColumns");
					int permittedColumnsCount = (int) permissionMap.get("permittedColumnsCount");
					if(permittedColumnsCount > 30) {
						String encryptedValue = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, BusinessUtil.getRebrandValForKey("integration.db.servicename"), permissionBasedColumns, false); //No I18N
						LOGGER.log(Level.SEVERE, "GET PERMISSION BASED FIELDS :: CREATE ZCREPORT :: Permitted Columns Count: {0} :: zrTableID: {1} :: zrDBID: {2} :: scopeID: {3} :: zuId: {4} :: planName: {5} :: encryptedLength: {6}", new Object[]{permittedColumnsCount, zrReportParentID, ReportDBId, zuID, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(), PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()), encryptedValue.length()});//No I18N
					}
				}
			}
			// The third argument here is the analytics table ID taken from ZR_TABLE_ID, not a
			// report ID, and the first boolean is true. getReportEditorURL passes a report ID and
			// false in the same places.
			zrEditorUrl = ReportsUtil.getReportEditorURL(ReportDBId, zrTableName, zrReportParentID, reportType, true, true, true, permissionBasedColumns);


		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		// These parameters are appended after the try block, so they are added even when building
		// the base URL failed. Creator 5 apps get the font and version 5, and also the
		// aggregate-option hide flag for C6 accounts with environments enabled or for sandbox
		// apps.
		if(ZohoCreatorUtil.isCreator5App(app)){
			if(isSharedAnalytics) {
				zrEditorUrl += "&SHOWADDCOLUMN=false";
			}
			zrEditorUrl += "&ZDB_FONT_NAME=f2&CVERSION=5";
			if((SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId().longValue())) || app.isSandboxApp()){
				zrEditorUrl += "&EDIT_DELETE_AGG_OPTS_HIDE=true";
			}
		}
		else{
			zrEditorUrl += "&CVERSION=4";
		}
	    return zrEditorUrl;
	}
	
	/**
	 * Builds the editor URL for an existing report from its stored analytics report ID, its table
	 * name and its mapped type. An AnalyticsException from the URL call is rethrown. Any other
	 * failure is logged and leaves the base URL empty, yet the suffixes are still appended.
	 * Creator 5 apps also get the report's saved display setting, followed by the same version
	 * flags as createZCReport.
	 */
	public static String getReportEditorURL(ZCApplication app, AppCreator_Reports appCreatorReport, boolean hideAddColumn, String permissionBasedColumns) throws MissingMetaObjectException, AnalyticsException, Exception
	{
		String reportEditorurl = "";
		
		Long zrReportID = appCreatorReport.getZrReportId();
		String zrTableName = appCreatorReport.getBasedOnBean().getZrTableName();
		String zrReportType = ReportsUtil.getZohoReportsType(appCreatorReport.getReportType());		
		Long zrDBID = app.getReportDBId();
		
		try 
		{
			reportEditorurl = ReportsUtil.getReportEditorURL(zrDBID, zrTableName, zrReportID, zrReportType, false, true, true, permissionBasedColumns);			
		}
		catch(Exception e)
		{
			if(e instanceof AnalyticsException)
			{
				throw e;
			}
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		
		if(ZohoCreatorUtil.isCreator5App(app)){
			// The report's page component supplies its link name, which is resolved back to a
			// component ID so that the analytics report metadata can be loaded.
			Page_Component pageComp  = app.getAppComponentsDetails().getPageComponentEntity(appCreatorReport.getZcReportId());
			// Type 1 reports add their stored legend position as LP, and type 2 reports add their
			// stored layout type as PVTLAYOUT. Each parameter is appended only when a stored row
			// exists; otherwise nothing is added for it.
			if(appCreatorReport.getReportType() == 1){
				String lpType = "RIGHT";//default
				Long reportId = app.getComponentId(pageComp.getComponentName());
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCAnalyticsReport report = mmb.getAnalyticsReport(reportId);
				ZC_Report_Legend_Position ZCReportLegendPosition = report.getZcReportLegendPosition(1);
				if(ZCReportLegendPosition != null){
					lpType = ZCReportLegendPosition.getLegendPosition();
					reportEditorurl += "&LP="+lpType;
					
				}
			}
			else if(appCreatorReport.getReportType() == 2){
				int themeLayout = 4;
				Long reportId = app.getComponentId(pageComp.getComponentName());
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCAnalyticsReport report = mmb.getAnalyticsReport(reportId);
				ZC_Report_Layout zcRepLayout = report.getZcReportLayout(1);
				if(zcRepLayout != null){
					themeLayout = zcRepLayout.getZcReportLayoutType();					
					reportEditorurl += "&PVTLAYOUT="+themeLayout;
					
				}			
				
			}
			if(hideAddColumn) {
				reportEditorurl += "&SHOWADDCOLUMN=false";
			}
			reportEditorurl += "&ZDB_FONT_NAME=f2&CVERSION=5";
			if((SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId().longValue())) || app.isSandboxApp()){
				reportEditorurl += "&EDIT_DELETE_AGG_OPTS_HIDE=true";
			}
		}
		else{
			reportEditorurl += "&CVERSION=4";
		}
		return reportEditorurl;
	}
	
	/**
	 * Renames the report in the analytics database and in Page_Component.DISPLAY_NAME when the new
	 * name differs from the stored one. In that case it returns the new name, even when no row was
	 * found to update; it returns "" when the name is unchanged. A null name throws
	 * NullPointerException at the comparison.
	 */
	public static String renamePivotDispName(String reportDispName, AppCreator_Reports appCreatorReport,HttpServletRequest request , ZCApplication app,ZCAnalyticsReport report) throws Exception
	{		
		Long zcReportId = appCreatorReport.getZcReportId();
		
		// Because the join is inner, both rows are present or neither is. With neither, the stored
		// name is null, so any new name counts as changed.
		DataObject zcReportsDO = getZohoReportsDO(zcReportId);		
		Row pageCompRow = zcReportsDO.getRow("Page_Component");
		Row appRepRow = zcReportsDO.getRow("AppCreator_Reports");
		String oldreportDispName = (pageCompRow==null)?null:(String)pageCompRow.get("DISPLAY_NAME");
		
		if(!(reportDispName.equals(oldreportDispName)))
		{
			if(reportDispName!=null && appRepRow!=null)
			{
				// The external rename runs before the local row is written, so if it fails,
				// DISPLAY_NAME keeps its old value.
				ReportsUtil.renameReportInZohoReports(app.getReportDBId(), (Long)appRepRow.get("ZR_REPORT_ID"), reportDispName);
				pageCompRow.set("DISPLAY_NAME", reportDispName);
				zcReportsDO.updateRow(pageCompRow);
				PopulationUtil.getPersistence().update(zcReportsDO);
			}			
			return reportDispName;
		}
		
		return "";
	}
	
	/**
	 * Stores the login-user check from the request: ZR_CRITERIA becomes 2 when the check is on and
	 * 1 when it is off. When it is on, the method also makes sure the added-user criteria column
	 * exists and syncs the data only if that column was just created. It returns the flag. Turning
	 * the check off leaves any existing column in place.
	 */
	public static  boolean setLoginUserCheck(AppCreator_Reports appCreatorReport, HttpServletRequest request , ZCApplication app,ZCAnalyticsReport report) throws Exception
	{
		Long zcReportId = appCreatorReport.getZcReportId();

		// Boolean.valueOf gives true only for "true" in any letter case, so a missing or other
		// value counts as off.
		Boolean isLoginUserCheck = Boolean.valueOf(request.getParameter("isLoginUserCheck"));
		Long viewID = report.getBasedOnView().getViewId();
		ZCForm form = report.getBasedOnView().getBaseForm();
		
		DataObject zcReportsDO = getZohoReportsDO(zcReportId);
		Row appRepRow = zcReportsDO.getRow("AppCreator_Reports");
		if(appRepRow!=null)
		{
			int criteriaVal = (isLoginUserCheck)?2:1;			
			appRepRow.set("ZR_CRITERIA", criteriaVal);
			zcReportsDO.updateRow(appRepRow);
			PopulationUtil.getPersistence().update(zcReportsDO);
		}
		if(isLoginUserCheck) {

			DataObject zrTableDetailsDO = addLoginUserCriteria(app.getApplicationId(), viewID, form.getTableName(), null);
			// addLoginUserCriteria returns null when the column already existed, so the sync runs
			// only after a new column has been created.
			if(zrTableDetailsDO != null) {
				ReportsUtil.syncDataToAnalytics(zrTableDetailsDO,app.getApplicationId(), viewID, AppCreatorUtil.getZohoSpaceId());
			}
			return true;
		}
		else
			return false;
		
	}

	/**
	 * Adds, once per analytics table, a ZRTable_Columns row named ZRCriteria_Added_User and a
	 * ZRTable_Criteria_Columns row that ties it to the form table's added-user column. With a
	 * pivotAnalyticsApp, the new column is only queued in its reports map; without one, it is
	 * created in the analytics table right away. Returns the updated DataObject, or null when the
	 * column already exists.
	 */
	public static DataObject addLoginUserCriteria(Long appId, Long viewID, String formTableName, PivotAnalyticsApp pivotAnalyticsApp) throws Exception {
		boolean isPopulateCreatorTablesOnly = pivotAnalyticsApp != null;
		DataObject zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO(viewID, false);
		Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns", new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), "ZRCriteria_Added_User", QueryConstants.EQUAL));
		if(zrTableColumnRow==null)
		{
			// The new column is numbered after the existing ones; for example, with 12 columns it
			// gets sequence number 13.
			int zrColumnSeqNo = zrTableDetailsDO.size("ZRTable_Columns")+1;

			Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
			Row zrTableColumnsRow = new Row("ZRTable_Columns");
			zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsRepTblRow.get("ZC_TABLE_ID"));
			zrTableColumnsRow.set("COLUMN_NAME", "ZRCriteria_Added_User");
			zrTableColumnsRow.set("COLUMN_TYPE", 1);//default
			zrTableColumnsRow.set("SEQUENCE_NUMBER", zrColumnSeqNo);
			zrTableDetailsDO.addRow(zrTableColumnsRow);

			Row zrTableCritColsRow = new Row("ZRTable_Criteria_Columns");
			// The criteria row takes its COLUMN_ID from the new column row in the same DataObject,
			// so both rows are written together by the single update below. The form column it
			// points at is ADDED_USER_ID when feature 31 is enabled, otherwise ADDED_USER.
			zrTableCritColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
			zrTableCritColsRow.set("CRITERIA_EXPRESSION_ID", null);
			zrTableCritColsRow.set("TABLE_NAME", formTableName);
			zrTableCritColsRow.set("TABLE_ALIAS", formTableName);
			zrTableCritColsRow.set("VIEW_ID", null);
			String columnName = "ADDED_USER";
			if(FeatureUtil.isFeatureEnabled(31))									
				columnName = "ADDED_USER_ID";
			
			zrTableCritColsRow.set("COLUMN_ALIAS", columnName);
			zrTableDetailsDO.addRow(zrTableCritColsRow);

			PopulationUtil.getPersistence().update(zrTableDetailsDO);
			String zrColumnName = (String)zrTableColumnsRow.get("COLUMN_NAME");
			if(isPopulateCreatorTablesOnly) {
				// The view's own Page_Component row must be present in zrTableDetailsDO here. Its
				// COMPONENT_NAME is the key under which the column is queued in the reports map.
				Row viewPageCompRow = zrTableDetailsDO.getRow("Page_Component",  ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), viewID, QueryConstants.EQUAL));
				String viewLinkName = (String) viewPageCompRow.get("COMPONENT_NAME");
				PivotColumn pivotColumn = new PivotColumn(zrColumnName);
				pivotColumn.setColumnType(ReportsUtil.getZRColumnTypeStr(1));
				ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName, pivotColumn, 1);
			}
			else {
				// The application is loaded by ID to get its reports database. The column is then
				// created in the analytics table with type 1, which matches the COLUMN_TYPE stored
				// above.
				ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
				ReportsUtil.addColumnToZohoReports(application.getReportDBId(), (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, ReportsUtil.getZRColumnTypeStr(1));
			}
			return zrTableDetailsDO;
		}
		return null;
	}

	/**
	 * Saves the export and view-underlying-data flags from the request onto the report row, plus
	 * the insights flag for Creator 5 apps on plans with ZIA_INSIGHT. A missing parameter is
	 * stored as false. Returns "success" after the update, or "" when no report row matches
	 * zcReportId.
	 */
	public static String restrictPivotData(AppCreator_Reports appCreatorReport,HttpServletRequest request , ZCApplication app,ZCAnalyticsReport report) throws Exception
	{
		Long zcReportId = appCreatorReport.getZcReportId();
		
		Boolean isExportOption = Boolean.valueOf(request.getParameter("isExportOption"));
		Boolean isViewUnderlyingdata = Boolean.valueOf(request.getParameter("isViewUnderlyingdata"));
		Boolean isZiaInsights = Boolean.valueOf(request.getParameter("isZiaInsights"));
		
		DataObject zcReportsDO = getZohoReportsDO(zcReportId);
		
		Row appRepRow = zcReportsDO.getRow("AppCreator_Reports");
		if(appRepRow!=null)
		{
			appRepRow.set("EXPORT_OPTION", isExportOption);
			appRepRow.set("VIEW_UNDERLYING_DATA", isViewUnderlyingdata);
			// When these conditions do not hold, ALLOW_ZIA_INSIGHTS keeps its stored value.
			if( ZohoCreatorUtil.isCreator5App( app ) && ZCPlanMeta.getInstance().isFeatureEnabled( Feature.ZIA_INSIGHT ) ){
				appRepRow.set( "ALLOW_ZIA_INSIGHTS", isZiaInsights );
			}
			zcReportsDO.updateRow(appRepRow);
			PopulationUtil.getPersistence().update(zcReportsDO);
		}
		else
		{
			return "";
		}
		
		return "success";
	}
	
	/**
	 * Loads a report's Page_Component row together with its AppCreator_Reports row, joined on
	 * PAGE_COMPONENT_ID equal to ZC_REPORT_ID. Because the join is inner, a component without a
	 * report row gives an empty result, which is why callers check getRow results for null. The
	 * empty DataObject built first is replaced by the query result.
	 */
	public static DataObject getZohoReportsDO(Long zcReportId) throws Exception
	{
		Persistence per = PopulationUtil.getPersistence();
		DataObject zcReportsDO = DataAccess.constructDataObject();
		SelectQuery sql = new SelectQueryImpl(new Table("Page_Component"));
		sql.addSelectColumn(new Column(null,"*"));
		sql.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZC_REPORT_ID"}, Join.INNER_JOIN));
		sql.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcReportId, QueryConstants.EQUAL));
		zcReportsDO = per.get(sql);
		
		return zcReportsDO;
	}
	
	/**
	 * Applies the whole settings form: the flags, ZR_CRITERIA, a display-name rename that is also
	 * sent to the analytics database, and a new link name made unique within the application by
	 * generateDelugeFmNameWithAppid. Returns the resulting link name, or the stored one when the
	 * name did not change. When the login-user check is on and the criteria column is missing, it
	 * also adds the column, creates it in the analytics table and pushes the view's data again.
	 */
	public static String saveReportSettings(AppCreator_Reports appCreatorReport,HttpServletRequest request , ZCApplication app,ZCAnalyticsReport report) throws Exception
	{
		Long zcReportId = appCreatorReport.getZcReportId();
		
		Boolean isExportOption = Boolean.valueOf(request.getParameter("isExportOption"));
		Boolean isViewUnderlyingdata = Boolean.valueOf(request.getParameter("isViewUnderlyingdata"));
		Boolean isEnableReport = Boolean.valueOf(request.getParameter("isEnableReport"));
		Boolean isLoginUserCheck = Boolean.valueOf(request.getParameter("isLoginUserCheck"));
		// Concatenating with "" turns a missing parameter into the text null rather than a null
		// reference.
		String reportDispName = ""+request.getParameter("reportDispName");
		String reportLinkName = ""+request.getParameter("reportLinkName");


		SelectQuery sql = new SelectQueryImpl(new Table("Page_Component"));
		sql.addSelectColumn(new Column(null,"*"));
		sql.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZC_REPORT_ID"}, Join.INNER_JOIN));
		sql.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcReportId, QueryConstants.EQUAL));

		DataObject zcReportsDO = PopulationUtil.getPersistence().get(sql);
		Row pageCompRow = zcReportsDO.getRow("Page_Component");
		Row appRepRow = zcReportsDO.getRow("AppCreator_Reports");
		String oldreportDispName = (pageCompRow==null)?null:(String)pageCompRow.get("DISPLAY_NAME");
		String oldreportLinkName = (pageCompRow==null)?null:(String)pageCompRow.get("COMPONENT_NAME");
		
		if(appRepRow!=null)
		{
			appRepRow.set("EXPORT_OPTION", isExportOption);
			appRepRow.set("VIEW_UNDERLYING_DATA", isViewUnderlyingdata);
			appRepRow.set("ENABLED", isEnableReport);
			int criteriaVal = (isLoginUserCheck)?2:1;			
			appRepRow.set("ZR_CRITERIA", criteriaVal);
			zcReportsDO.updateRow(appRepRow);
		}
		// A changed name is first renamed in the analytics database, so a failure there throws
		// before any local change is written.
		if(!(reportDispName.equals(oldreportDispName)))
		{
			if(reportDispName!=null && appRepRow!=null)
			{
				ReportsUtil.renameReportInZohoReports(app.getReportDBId(), (Long)appRepRow.get("ZR_REPORT_ID"), reportDispName);
				pageCompRow.set("DISPLAY_NAME", reportDispName);
				zcReportsDO.updateRow(pageCompRow);
			}			
		}
		// A changed link name is made unique before it is stored; when the link name is unchanged,
		// the stored one is returned instead.
		if(reportLinkName!=null && (!reportLinkName.equals(oldreportLinkName)))
		{
			reportLinkName = AppScriptUtil.generateDelugeFmNameWithAppid( app.getApplicationId(), reportLinkName, "report");
			pageCompRow.set("COMPONENT_NAME", reportLinkName);
			zcReportsDO.updateRow(pageCompRow);
		}
		else
			reportLinkName = oldreportLinkName;

		// One update writes the flag, display-name and link-name changes together.
		PopulationUtil.getPersistence().update(zcReportsDO);
		
		// Unlike addLoginUserCriteria, this path merges the report-view app details and the view's
		// page-component details into the table DataObject. After adding the column, it pushes the
		// view's data again, starting from offset 0.
		if(isLoginUserCheck) {

			Long viewID = report.getBasedOnView().getViewId();
			ZCForm form = report.getBasedOnView().getBaseForm();
			
			DataObject appDetailsDO = ReportsUtil.getAppDetailsForReportView(app.getApplicationId(), viewID);
			DataObject zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO(viewID, false);
			zrTableDetailsDO.merge(appDetailsDO);
			ReportsUtil.appendPageCompDetails(zrTableDetailsDO, viewID, true);
			Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns", new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), "ZRCriteria_Added_User", QueryConstants.EQUAL));
			if(zrTableColumnRow==null)
			{
				int zrColumnSeqNo = zrTableDetailsDO.size("ZRTable_Columns")+1;

				Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
				Row zrTableColumnsRow = new Row("ZRTable_Columns");
				zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsRepTblRow.get("ZC_TABLE_ID"));
				zrTableColumnsRow.set("COLUMN_NAME", "ZRCriteria_Added_User");
				zrTableColumnsRow.set("COLUMN_TYPE", 1);//default
				zrTableColumnsRow.set("SEQUENCE_NUMBER", zrColumnSeqNo);
				zrTableDetailsDO.addRow(zrTableColumnsRow);

				Row zrTableCritColsRow = new Row("ZRTable_Criteria_Columns");
				zrTableCritColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
				zrTableCritColsRow.set("CRITERIA_EXPRESSION_ID", null);
				zrTableCritColsRow.set("TABLE_NAME", form.getTableName());
				zrTableCritColsRow.set("TABLE_ALIAS", form.getTableName());
				zrTableCritColsRow.set("VIEW_ID", null);
				
				String columnName = "ADDED_USER";
				if(FeatureUtil.isFeatureEnabled(31))									
					columnName = "ADDED_USER_ID";
				
				zrTableCritColsRow.set("COLUMN_ALIAS", columnName);
				zrTableDetailsDO.addRow(zrTableCritColsRow);

				PopulationUtil.getPersistence().update(zrTableDetailsDO);

				String zrColumnName = (String)zrTableColumnsRow.get("COLUMN_NAME");
				ReportsUtil.addColumnToZohoReports(app.getReportDBId(), (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, ReportsUtil.getZRColumnTypeStr(1));
				ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
				Map<String,Object> reportDetails = rob.pushReportData(viewID, 0, ReportOperations.getRecsPerFetch(), 0L);
				int recCount = (Integer)reportDetails.get("RECORD_COUNT");
				// A full first batch means more records may remain, so a sync is scheduled that
				// continues after LAST_SYNCED_PK. Its count is the fetch size plus one, and it
				// receives false where createZCReport passes true.
				if(recCount>=ReportOperations.getRecsPerFetch()) {
					rob.scheduleReportSync(app.getApplicationId(), viewID, String.valueOf(AppCreatorUtil.getOwnerZuid()), (ReportOperations.getRecsPerFetch()+1),false, reportDetails.get("LAST_SYNCED_PK"));
				}
			}
		}
		return reportLinkName;
	}

	/**
	 * Shares the report with the current user. It finds the component ID by link name, gets or
	 * creates the user's Unique_Resources row with TYPE 4, and adds Shared_Components and
	 * User_Components rows linking the user to the report, all in one update. If several
	 * components share the link name, getFirstValue takes the first one.
	 */
	public static void setVisibility(String zcReportLinkName) throws DataAccessException
	{
		DataObject dobj = PopulationUtil.getPersistence().get("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), zcReportLinkName, QueryConstants.EQUAL));
		Long zcReportId = (Long) dobj.getFirstValue("Page_Component", "PAGE_COMPONENT_ID");		
		Long loginUserId = AppCreatorAuthUtil.getUserID(""+CreatorIAMUtil.getCurrentUser().getZuid());
		Criteria criteria=new Criteria(new Column("Unique_Resources","USER_ID"),loginUserId,QueryConstants.EQUAL);
		SelectQuery selQry=new SelectQueryImpl(new Table("Unique_Resources"));
		selQry.addSelectColumn(new Column("Unique_Resources", "*"));
		selQry.setCriteria(criteria);
		DataObject zcReportsDO = PopulationUtil.getPersistence().get(selQry);		
		Row sharedRow = zcReportsDO.getRow("Unique_Resources");
		// A resource row is created only when the user has none. A new row's RESOURCE_ID is read
		// from the same DataObject and written by the single update below.
		if(sharedRow == null) {
			sharedRow = new Row("Unique_Resources");
			sharedRow.set("USER_ID", loginUserId);
			sharedRow.set("TYPE", 4);
			zcReportsDO.addRow(sharedRow);
		}
				
		Row sharedComponentRow = new Row("Shared_Components");			
		sharedComponentRow.set("RESOURCE_ID",sharedRow.get("RESOURCE_ID"));
		sharedComponentRow.set("PAGE_COMPONENT_ID",zcReportId);
		zcReportsDO.addRow(sharedComponentRow);
		
		Row userRow = new Row("User_Components");
		userRow.set("PAGE_COMPONENT_ID",zcReportId);		
		userRow.set("USER_ID",loginUserId);
		zcReportsDO.addRow(userRow);
		PopulationUtil.getPersistence().update(zcReportsDO);
	}

	/**
	 * Copies a report. It duplicates the report in the analytics database, then adds a new
	 * Page_Component and AppCreator_Reports row pair for the copy, with the same type and base
	 * table, placed last on the target page. It then maps the copy into the app menu sections or
	 * the page sections described by sectionIdMap and returns the new link name.
	 */
	public static String copyReportInZohoReports(ZCApplication app, String viewLinkName, String newreportName, Long zcReportPageID, HashMap<String, Object> sectionIdMap) throws Exception {
		AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewLinkName);
		Page_Component pageComponent = appCreatorReport.getZcReportIdBean();
		String newZCReportName = "";
		// The default name for a report shown as Sales is "Copy Of Sales". Names longer than 48
		// characters are cut to 48 before the analytics copy and the link name are made, so both
		// use the shortened name.
		if(newreportName == null)
		{
			newZCReportName = "Copy Of "+pageComponent.getDisplayName();
		}
		else
		{
			newZCReportName = newreportName;
		}
		if(newZCReportName.length()>48)
			newZCReportName = newZCReportName.substring(0, 48);
		Long zrReportID = appCreatorReport.getZrReportId();
		Integer zcReportType = appCreatorReport.getReportType();
		Long zcTableID = appCreatorReport.getBasedOn();

		Long newZRReportID = ReportsUtil.copyReportInZohoReports(app.getReportDBId(), zrReportID, newZCReportName);
		String newZCReportDelName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), newZCReportName, "report");
		// The copy goes after the page's last component; for example, a last sequence number of 7
		// gives 8.
		int newZCReportSeqNo = PopulationUtil.getLastCompSeqNumber(zcReportPageID).intValue() + 1;

		DataObject zcReportsDO = DataAccess.constructDataObject();
		
		Long loginUserId =  ReportBuilderUtil.getCurrentUser();
		Long currentTime = System.currentTimeMillis();
		Row pageCompRow = new Row("Page_Component");
		pageCompRow.set("PAGE_ID",zcReportPageID);
		pageCompRow.set("DESCRIPTION", "Report");		
		pageCompRow.set("DISPLAY_NAME", newZCReportName);
		pageCompRow.set("SEQUENCE_NUMBER", newZCReportSeqNo);
		pageCompRow.set("COMPONENT_NAME", newZCReportDelName);
		pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		pageCompRow.set("APPLICATION_ID", app.getApplicationId());
		pageCompRow.set("IS_SYSTEM_COMPONENT", false);
		pageCompRow.set("CREATED_BY", loginUserId);
		pageCompRow.set("CREATED_DATETIME",currentTime);
		pageCompRow.set("MODIFIED_BY", loginUserId);
		pageCompRow.set("MODIFIED_DATETIME",currentTime);		
		zcReportsDO.addRow(pageCompRow);

		Row appRepRow = new Row("AppCreator_Reports");
		appRepRow.set("ZR_REPORT_ID", newZRReportID);
		appRepRow.set("REPORT_TYPE",zcReportType );	
		appRepRow.set("BASED_ON", zcTableID );
		// ZC_REPORT_ID takes the new component's PAGE_COMPONENT_ID from the same DataObject, so
		// both rows are added in one call.
		appRepRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));		
		zcReportsDO.addRow(appRepRow);

		ZohoCreatorUtil.getPersistence().add(zcReportsDO);	
		
		// The application metadata is reloaded after the rows are added. The lookups below find
		// the new component by link name through this reloaded object.
		app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
		// With the app menu enabled, the copy is mapped to each device section bean present in
		// sectionIdMap, passing 1 for web, 2 for mobile and 3 for tablet. sectionIdMap must not be
		// null here, because containsKey is called on it.
		if( app.getAppLayoutDetails().isAppMenuEnabled() ){
			if( sectionIdMap.containsKey( "appDeviceWebSectionBean" ) ){
				AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 1, ( ( AppDeviceSectionBean ) sectionIdMap.get( "appDeviceWebSectionBean" )).getAppDeviceSpaceSectionId(), app.getPageComponentEntity(newZCReportDelName).getPageComponentId(),(String)sectionIdMap.get( "icon") );
			}
			if( sectionIdMap.containsKey( "appDeviceMobileSectionBean" ) ){
				AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 2, ( ( AppDeviceSectionBean ) sectionIdMap.get( "appDeviceMobileSectionBean" )).getAppDeviceSpaceSectionId(), app.getPageComponentEntity(newZCReportDelName).getPageComponentId(),(String)sectionIdMap.get( "icon") );
			}
			if( sectionIdMap.containsKey( "appDeviceTabletSectionBean" ) ){
				AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 3, ( (AppDeviceSectionBean) sectionIdMap.get( "appDeviceTabletSectionBean" )).getAppDeviceSpaceSectionId(), app.getPageComponentEntity(newZCReportDelName).getPageComponentId(),(String)sectionIdMap.get( "icon") );
			}
		}
		else{
			// Without the app menu, a webSectionId places the copy in that section; otherwise the
			// copy is mapped against the page. Sections are marked modified through all three IDs
			// when web, phone and tab IDs are all present, and otherwise through the web section
			// or the page alone.
			if(sectionIdMap.containsKey("webSectionId")) {
				Long webSectionId = (Long)sectionIdMap.get("webSectionId");
				ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), app.getPageComponentEntity(newZCReportDelName).getPageComponentId(), webSectionId, sectionIdMap);
				if (sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId")) {
					SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
				} else {
					SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), webSectionId);
				}

			}
			else {	
				ZohoCreatorUtil.mapPageCompToSection(app.getApplicationId(), app.getPageComponentEntity(newZCReportDelName).getPageComponentId(), zcReportPageID, sectionIdMap);
				if (sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId")) {
					SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
				} else {
					SectionUtil.updateSectionAsModifiedUsingPageId(app.getApplicationId(), zcReportPageID);
				}
			}
		}

		return newZCReportDelName;
	}
	
}
