/*
 * Connects app report components to an external analytics reports service. Reports are created,
 * saved, renamed, copied and configured through ReportsUtil and the persistence layer, and editor
 * URLs are built with version-specific query flags appended. Per-report settings live in the
 * Page_Component row joined to its AppCreator_Reports row, which getZohoReportsDO and
 * saveReportSettings load by report component id. Restricting a report to the logged-in user sets
 * ZR_CRITERIA to 2, adds a "ZRCriteria_Added_User" column with a matching criteria row, then adds
 * that column to the remote table and pushes or syncs the data. createISCTicketForReports reuses
 * the stored system connection key, or repopulates or creates that connection when no key is
 * present.
 */
package com.zoho.creator.edit.view.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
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
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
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

public class ReportIntegClient {
	
	private static final Logger LOGGER = Logger.getLogger(ReportIntegClient.class.getName());

	/**
	 * Saves a report and returns the link name from ReportsUtil.saveReport. Types 7 and 8 are
	 * stored as 2 and 1, so a type-7 request is saved with type 2. zcReportType must be non-null
	 * because the comparisons unbox it.
	 */
	public static String saveZCReport(ZCApplication app,Long zcReportPageID,Long zcReportParentID,Long zcReportID, Integer zcReportType, String zcReportName, String zrConfigXML) throws Exception {
		String zcReportLinkName = null;
		String appLinkName = app.getApplicationLinkName();
		if(zcReportType == 7) {
			zcReportType = 2;
		}else if(zcReportType == 8) {
			zcReportType = 1;
		}
		DataObject appDetailsDO = null;
		// An existing report id takes precedence over the parent id. When both are null,
		// appDetailsDO stays null and is passed on as null.
		if(zcReportID != null) {
			appDetailsDO = ReportsUtil.getAppDetailsForReport(appLinkName, zcReportID, true);
		}else if(zcReportParentID != null) {
			appDetailsDO = ReportsUtil.getAppDetailsForReportView(app.getApplicationId(), zcReportParentID);
		}
		zcReportLinkName = ReportsUtil.saveReport(null, appDetailsDO, zcReportPageID, zcReportParentID, zcReportID, zcReportType, zcReportName, zrConfigXML);
		return zcReportLinkName;
	}

	/**
	 * Makes sure a reports database and table exist for the parent view, pushing the first batch
	 * of data on first use, and then returns the editor URL. Any exception in the main block is
	 * logged and not rethrown, so the result can be just the version suffix appended to an empty
	 * string.
	 */
	public static String createZCReport(ZCApplication app,Long zcReportParentID, String zcRepParentLinkName,Integer zcReportType,HashMap userDetailMap, HttpServletRequest request, Long zuID, Boolean isBasedOnView, boolean isSharedAnalytics) throws Exception {
		String zrEditorUrl = "";
		try {
			LOGGER.log(Level.SEVERE, "LIVE REPORT : CREATEISCTICKETFORREPORTS 113");
			DataObject appDetailsDO = null;
			// isBasedOnView is unboxed here, so it must not be null.
			if(isBasedOnView) {
				appDetailsDO = ReportsUtil.getAppDetailsForView(app.getApplicationId(), zcReportParentID, true);
			}else {
				appDetailsDO = ReportsUtil.getAppDetailsForReportView(app.getApplicationId(), zcReportParentID);
			}
			Row webAppRow = appDetailsDO.getRow("WebApplication");
			Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB",webAppRow);
			// With no database mapping for the application, one is created and the row is read
			// again from the same DataObject. DATABASE_ID is read from that row just below.
			if(zcAppVsRepDBRow==null){
				ReportsUtil.createDataBase(zuID,appDetailsDO,webAppRow);
				zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB",webAppRow);
			}
			Long ReportDBId = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
			
			Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable");
			// A missing component-to-table mapping means the view's data has not been pushed yet.
			// The user details are turned into strings with +"", so a missing map entry becomes
			// the text "null".
			if(zcCompVsRepTblRow==null){
				Hashtable workflowTempHash = new Hashtable();
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, userDetailMap.get("sharedByDisp")+"", userDetailMap.get("sharedByEmailID")+"", userDetailMap.get("loginUserDisp")+"", userDetailMap.get("loginUserEmailID")+"", userDetailMap.get("loginUserIPAddress")+"");
				ReportsUtil.appendPageCompDetails(appDetailsDO, zcReportParentID, true);
				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
				// Feature 53 selects the bean-based push. The first batch runs from offset 0 with
				// getRecsPerFetch records, and a full batch means more remain. For example, with a
				// batch size of 1000 and 1000 records returned, a sync is scheduled starting at
				// 1001 from LAST_SYNCED_PK. Otherwise the older helper pushes the range 0 to
				// RECS_PER_FETCH.
				if(zcBean.getIsFeatureEnabled(53)) {
					ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
					rob.setIsBasedOnView(isBasedOnView);
					Map<String, Object> reportDetails = rob.pushReportData(zcReportParentID, 0, ReportOperations.getRecsPerFetch(), app.getApplicationId(), false, 0l);
					int recCount = (int)reportDetails.get("RECORD_COUNT");
					if(recCount >= ReportOperations.getRecsPerFetch()) {
						rob.scheduleReportSync(app.getApplicationId(), zcReportParentID, String.valueOf(AppCreatorUtil.getOwnerZuid()), recCount + 1, true, reportDetails.get("LAST_SYNCED_PK"));
					}
				}else {
					ReportsUtil.pushDataToZohoReports(zuID,appDetailsDO,app.getApplicationId(),zcReportParentID,workflowTempHash,new Range(0,ReportsUtil.RECS_PER_FETCH),true);
				}
				zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable");
			}
			
			// The mapping row is fetched again from persistence so that ZR_TABLE_ID reflects what
			// the push stored, not the possibly stale in-memory DataObject.
			SelectQuery sql = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
			sql.addSelectColumn(new Column(null,"*"));
			sql.setCriteria(new Criteria(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"),zcReportParentID,0));
			DataObject zcReportsDO = PopulationUtil.getPersistence().get(sql);
			zcCompVsRepTblRow =  zcReportsDO.getRow("ZCComp_Vs_ReportsTable");
			Long zrReportParentID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
			
			String reportType = "Pivot";
			// Unlike saveZCReport, no type remapping happens here. Type 8 opens an AnalysisView,
			// and every other type opens a Pivot.
			if(zcReportType == 8) {
				reportType = "AnalysisView";
			}
			
			String permissionBasedColumns = null;
			// Shared analytics limits the editor to permitted columns, passed as one
			// semicolon-separated list.
			if(isSharedAnalytics) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView autoView = mmb.getView(zcReportParentID);
				ZCAnalyticsTable reportTable = autoView.getReportTable();
				
				if(reportTable != null) {
					Map<String,Object> permissionMap = ReportBuilderUtil.getPermissionBasedFields(reportTable,false);
					permissionBasedColumns = (String)permissionMap.get("permissionBasedColumns");
					int permittedColumnsCount = (int)permissionMap.get("permittedColumnsCount");
					
					// Above 30 permitted columns, the encrypted list's length is logged together
					// with the ids and the plan name. The encrypted value is used only for that
					// log line.
					if(permittedColumnsCount > 30) {
						String encryptedValue = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, BusinessUtil.getRebrandValForKey("integration.db.servicename"), permissionBasedColumns, false);
						LOGGER.log(Level.SEVERE, "GET PERMISSION BASED FIELDS :: CREATE ZCREPORT :: Permitted Columns Count: {0} :: zrTableID: {1} :: zrDBID: {2} :: scopeID: {3} :: zuId: {4} :: planName: {5} :: encryptedLength: {6}", 
								new Object[]{permittedColumnsCount, zrReportParentID, ReportDBId, zuID, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(), PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()), encryptedValue.length()});
					}
				}else {
					// With no report table, the list is built from the view fields. Multi-select
					// fields, custom actions, excluded component types and fields that are not
					// accessible are skipped. Each name is followed by ";", so two fields give
					// "Name;Amount;".
					Iterator<ZCViewField> viewFields = autoView.getViewFields().iterator();
					permissionBasedColumns = "";
					while(viewFields.hasNext()){
						ZCViewField viewField = viewFields.next();
						if(!viewField.isMultiSelect() && !viewField.isCustomAction()) {
							ZCFormField zcFormField = (ZCFormField) viewField.getFormField();
							if(!ReportOperations.EXCLUDE_FIELDS.contains(zcFormField.getComponentType()) && ReportBuilderUtil.isFieldAccessible(zcFormField,"false")) {
								String displayName = viewField.getDisplayName();
								permissionBasedColumns+=displayName+";";
							}
						}
					}
				}
			}
			
			zrEditorUrl = ReportsUtil.getReportEditorURL(ReportDBId, null, zrReportParentID, reportType, true, true, true, permissionBasedColumns);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}

		// These flags are appended even when URL building failed. isCreator5App apps get the font
		// and CVERSION=5 flags, and aggregate edit options are hidden for C6 accounts with
		// environments enabled. Other apps get CVERSION=4.
		if(ZohoCreatorUtil.isCreator5App(app)) {
			if(isSharedAnalytics) {
				zrEditorUrl+="&SHOWADDCOLUMN=false";
			}
			zrEditorUrl+="&ZDB_FONT_NAME=f2&CVERSION=5";
			if(SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
				zrEditorUrl+="&EDIT_DELETE_AGG_OPTS_HIDE=true";
			}
		}else {
			zrEditorUrl+="&CVERSION=4";
		}
		return zrEditorUrl;
	}

	/**
	 * Builds the editor URL for an existing report from the app's report database id and the
	 * report's remote id. Failures while building the base URL are logged and the flags are still
	 * appended.
	 */
	public static String getReportEditorURL(ZCApplication app, AppCreator_Reports appCreatorReport, boolean hideAddColumn, String permissionBasedColumns) throws MissingMetaObjectException, Exception {
		String reportEditorurl = "";
		Long zrReportID = appCreatorReport.getZrReportId();
		String zrReportType = ReportsUtil.getZohoReportsType(appCreatorReport.getReportType());
		Long zrDBID = app.getReportDBId();
		try
		{
			reportEditorurl = ReportsUtil.getReportEditorURL(zrDBID, null, zrReportID, zrReportType, false, true, true, permissionBasedColumns);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		if(ZohoCreatorUtil.isCreator5App(app)) {
			Page_Component pageComp = (Page_Component)app.getAppComponentsDetails().getPageComponentEntity(appCreatorReport.getZcReportId());
			// Type 1 adds LP from the stored legend position, and type 2 adds PVTLAYOUT from the
			// stored layout. The defaults RIGHT and 4 are never appended, because the parameter is
			// added only when a stored row exists.
			if(appCreatorReport.getReportType() == 1) {
				String lpType = "RIGHT";
				Long reportId = app.getComponentId(pageComp.getComponentName());
				ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
				if(ZCReportLegendPosition != null) {
					lpType = ZCReportLegendPosition.getLegendPosition();
					reportEditorurl+="&LP="+lpType;
				}
			} else if(appCreatorReport.getReportType() == 2) {
				int themeLayout = 4;
				Long reportId = app.getComponentId(pageComp.getComponentName());
				ZC_Report_Layout zcRepLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
				if(zcRepLayout != null) {
					themeLayout = zcRepLayout.getZcReportLayoutType();
					reportEditorurl+="&PVTLAYOUT="+themeLayout;
				}
			}
			if(hideAddColumn) {
				reportEditorurl+="&SHOWADDCOLUMN=false";
			}
			reportEditorurl+="&ZDB_FONT_NAME=f2&CVERSION=5";
			if(SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
				reportEditorurl+="&EDIT_DELETE_AGG_OPTS_HIDE=true";
			}
		}else {
			reportEditorurl+="&CVERSION=4";
		}
		return reportEditorurl;
	}
	
	/**
	 * Renames the report remotely first, then updates DISPLAY_NAME locally. It returns "" when the
	 * name is unchanged and the new name otherwise, even if no AppCreator_Reports row existed and
	 * nothing was renamed. reportDispName must be non-null, since equals is called on it before
	 * the null check.
	 */
	public static String renamePivotDispName(String reportDispName, AppCreator_Reports appCreatorReport,HttpServletRequest request,ZCApplication app,ZCAnalyticsReport report) throws Exception {
		Long zcReportId = appCreatorReport.getZcReportId();
		DataObject zcReportsDO = getZohoReportsDO(zcReportId);
		Row pageCompRow = zcReportsDO.getRow("Page_Component");
		Row appRepRow = zcReportsDO.getRow("AppCreator_Reports");
		String oldreportDispName = pageCompRow == null ? null : (String)pageCompRow.get("DISPLAY_NAME");
		if(!reportDispName.equals(oldreportDispName)) {
			if(reportDispName!=null && appRepRow!=null){
				ReportsUtil.renameReportInZohoReports(null,(Long)appRepRow.get("ZR_REPORT_ID"),reportDispName);
				pageCompRow.set("DISPLAY_NAME",reportDispName);
				zcReportsDO.updateRow(pageCompRow);
				PopulationUtil.getPersistence().update(zcReportsDO);
			}
		}else {
			return "";
		}
		return reportDispName;
	}
	
	/**
	 * Boolean.valueOf yields false for an absent parameter or for any text other than "true" in
	 * any letter case. ZR_CRITERIA becomes 2 when restricting to the login user and 1 otherwise.
	 */
	public static boolean setLoginUserCheck(AppCreator_Reports appCreatorReport,HttpServletRequest request,ZCApplication app,ZCAnalyticsReport report) throws Exception {
		Long zcReportId = appCreatorReport.getZcReportId();
		Boolean isLoginUserCheck = Boolean.valueOf(request.getParameter("isLoginUserCheck"));
		Long viewID = report.getBasedOnView().getViewId();
		ZCForm form = report.getBasedOnView().getBaseForm();

		DataObject zcReportsDO = getZohoReportsDO(zcReportId);
		Row appRepRow = zcReportsDO.getRow("AppCreator_Reports");
		if(appRepRow!=null){
			int criteriaVal = isLoginUserCheck ? 2 : 1;
			appRepRow.set("ZR_CRITERIA", criteriaVal);
			zcReportsDO.updateRow(appRepRow);
			PopulationUtil.getPersistence().update(zcReportsDO);
		}
		if(isLoginUserCheck) {
			DataObject zrTableDetailsDO = addLoginUserCriteria(app.getApplicationId(), viewID, form.getTableName(), null);
			// Data is synced only when the criteria column was newly added, because
			// addLoginUserCriteria returns null when the column already exists.
			if(zrTableDetailsDO != null) {				
				ReportsUtil.syncDataToAnalytics(zrTableDetailsDO, app.getApplicationId(), viewID, AppCreatorUtil.getZohoSpaceId());
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Adds the "ZRCriteria_Added_User" column and its criteria row once per view and returns the
	 * updated table details, or null if the column already exists. With pivotAnalyticsApp given,
	 * the column is only recorded in its reports map. Otherwise it is added to the remote table.
	 */
	public static DataObject addLoginUserCriteria(Long appId, Long viewID, String formTableName, PivotAnalyticsApp pivotAnalyticsApp) throws Exception {
		Boolean isPopulateCreatorTablesOnly = pivotAnalyticsApp != null;
		DataObject zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO(viewID,false);
		Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns",new Criteria(new Column("ZRTable_Columns","COLUMN_NAME"),"ZRCriteria_Added_User",0));
		if(zrTableColumnRow == null) {
			// The new column goes last. With five existing columns it gets sequence number 6.
			int zrColumnSeqNo = zrTableDetailsDO.size("ZRTable_Columns") + 1;
			Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
			
			Row zrTableColumnsRow = new Row("ZRTable_Columns");
			zrTableColumnsRow.set("ZC_TABLE_ID",zcCompVsRepTblRow.get("ZC_TABLE_ID"));
			zrTableColumnsRow.set("COLUMN_NAME","ZRCriteria_Added_User");
			zrTableColumnsRow.set("COLUMN_TYPE",1);
			zrTableColumnsRow.set("SEQUENCE_NUMBER",zrColumnSeqNo);
			zrTableDetailsDO.addRow(zrTableColumnsRow);

			Row zrTableCritColsRow = new Row("ZRTable_Criteria_Columns");
			// COLUMN_ID is taken from the unsaved column row, so both rows are written together by
			// the single update below.
			zrTableCritColsRow.set("COLUMN_ID",zrTableColumnsRow.get("COLUMN_ID"));
			zrTableCritColsRow.set("CRITERIA_EXPRESSION_ID", null);
			zrTableCritColsRow.set("TABLE_NAME",formTableName);
			zrTableCritColsRow.set("TABLE_ALIAS",formTableName);
			zrTableCritColsRow.set("VIEW_ID",null);
			String columnName = "ADDED_USER"; 
            // Feature 31 decides whether the criteria maps to ADDED_USER_ID or to ADDED_USER.
            if (FeatureUtil.isFeatureEnabled(31)) {
                columnName = "ADDED_USER_ID";
            }
            zrTableCritColsRow.set("COLUMN_ALIAS",columnName);
			zrTableDetailsDO.addRow(zrTableCritColsRow);
			
			PopulationUtil.getPersistence().update(zrTableDetailsDO);
			
			String zrColumnName = (String) zrTableColumnsRow.get("COLUMN_NAME");
            if(isPopulateCreatorTablesOnly) {
            	// The view's link name keys the entry in the reports map.
            	Row viewPageCompRow= zrTableDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));
        		String viewLinkName = (String) viewPageCompRow.get("COMPONENT_NAME");
            	PivotColumn pivotColumn = new PivotColumn(zrColumnName);
            	pivotColumn.setColumnType(ReportsUtil.getZRColumnTypeStr(1));
            	ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName, pivotColumn, 1);
            }else {
            	ReportsUtil.addColumnToZohoReports(null, (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, ReportsUtil.getZRColumnTypeStr(1));
            }
			return zrTableDetailsDO;
		}
		return null;
	}
	
	/**
	 * Stores the export and underlying-data flags from the request. The insights flag is stored
	 * only for isCreator5App apps whose plan enables it, and otherwise keeps its stored value.
	 * Returns "success", or "" when the report has no AppCreator_Reports row.
	 */
	public static String restrictPivotData(AppCreator_Reports appCreatorReport, HttpServletRequest request, ZCApplication app, ZCAnalyticsReport report) throws Exception {
		Long zcReportId = appCreatorReport.getZcReportId();
		Boolean isExportOption = Boolean.valueOf(request.getParameter("isExportOption"));
		Boolean isViewUnderlyingdata = Boolean.valueOf(request.getParameter("isViewUnderlyingdata"));
		Boolean isZiaInsights = Boolean.valueOf(request.getParameter("isZiaInsights"));
		DataObject zcReportsDO = getZohoReportsDO(zcReportId);
		Row appRepRow = zcReportsDO.getRow("AppCreator_Reports");
		if(appRepRow != null){
			appRepRow.set("EXPORT_OPTION", isExportOption);
			appRepRow.set("VIEW_UNDERLYING_DATA", isViewUnderlyingdata);
			if(ZohoCreatorUtil.isCreator5App(app) && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
				appRepRow.set("ALLOW_ZIA_INSIGHTS", isZiaInsights);
			}
			zcReportsDO.updateRow(appRepRow);
			PopulationUtil.getPersistence().update(zcReportsDO);
			return "success";
		}
		return "";
	}
	
	/**
	 * Loads the Page_Component row for the given id, joined to its AppCreator_Reports rows on
	 * PAGE_COMPONENT_ID = ZC_REPORT_ID. Callers check each returned row for null. The DataObject
	 * built first is replaced by the query result.
	 */
	public static DataObject getZohoReportsDO(Long zcReportId) throws Exception {
		Persistence per = PopulationUtil.getPersistence();
		DataObject zcReportsDO = DataAccess.constructDataObject();
		SelectQuery sql = new SelectQueryImpl(new Table("Page_Component"));
		sql.addSelectColumn(new Column(null,"*"));
		sql.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
		sql.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),zcReportId, 0));
		zcReportsDO = per.get(sql);
		return zcReportsDO;
	}
	
	/**
	 * Saves all settings in one update and returns the resulting link name. Appending "" turns an
	 * absent name parameter into the text "null", which then counts as a changed name.
	 */
	public static String saveReportSettings(AppCreator_Reports appCreatorReport,HttpServletRequest request,ZCApplication app,ZCAnalyticsReport report) throws Exception {
		Long zcReportId = appCreatorReport.getZcReportId();
		Boolean isExportOption = Boolean.valueOf(request.getParameter("isExportOption"));
		Boolean isViewUnderlyingdata = Boolean.valueOf(request.getParameter("isViewUnderlyingdata"));
		Boolean isEnableReport = Boolean.valueOf(request.getParameter("isEnableReport"));
		Boolean isLoginUserCheck = Boolean.valueOf(request.getParameter("isLoginUserCheck"));
		String reportDispName = request.getParameter("reportDispName")+"";
		String reportLinkName = request.getParameter("reportLinkName")+"";
		SelectQuery sql = new SelectQueryImpl(new Table("Page_Component"));
		sql.addSelectColumn(new Column(null,"*"));
		sql.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
		sql.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),zcReportId, 0));
		DataObject zcReportsDO = PopulationUtil.getPersistence().get(sql);
		Row pageCompRow = zcReportsDO.getRow("Page_Component");
		Row appRepRow = zcReportsDO.getRow("AppCreator_Reports");
		String oldreportDispName = pageCompRow == null ? null : (String)pageCompRow.get("DISPLAY_NAME");
		String oldreportLinkName = pageCompRow == null ? null : (String)pageCompRow.get("COMPONENT_NAME");
		if(appRepRow!=null){
			appRepRow.set("EXPORT_OPTION", isExportOption);
			appRepRow.set("VIEW_UNDERLYING_DATA", isViewUnderlyingdata);
			appRepRow.set("ENABLED", isEnableReport);
			int criteriaVal = isLoginUserCheck ? 2 : 1;
			appRepRow.set("ZR_CRITERIA", criteriaVal);
			zcReportsDO.updateRow(appRepRow);
		}
		// The remote rename runs before the local DISPLAY_NAME change, which is persisted by the
		// shared update below.
		if(!reportDispName.equals(oldreportDispName) && reportDispName!=null && appRepRow!=null){
			ReportsUtil.renameReportInZohoReports(null,(Long)appRepRow.get("ZR_REPORT_ID"),reportDispName);
			pageCompRow.set("DISPLAY_NAME",reportDispName);
			zcReportsDO.updateRow(pageCompRow);
		}
		// A changed link name is passed through generateDelugeFmNameWithAppid with the app id
		// before being stored and returned. An unchanged name returns the old link name.
		// pageCompRow must exist on either branch that changes a name.
		if(reportLinkName!=null && !reportLinkName.equals(oldreportLinkName)) {
			reportLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), reportLinkName, "report");
			pageCompRow.set("COMPONENT_NAME",reportLinkName);
			zcReportsDO.updateRow(pageCompRow);
		}else {
			reportLinkName = oldreportLinkName;
		}
		PopulationUtil.getPersistence().update(zcReportsDO);
		
		// Follows the same column-adding steps as addLoginUserCriteria, but first merges app
		// details and page-component details into the table details. After adding the column it
		// pushes the data again.
		if(isLoginUserCheck) {
			Long viewID = report.getBasedOnView().getViewId();
			ZCForm form = report.getBasedOnView().getBaseForm();
			
			DataObject appDetailsDO = ReportsUtil.getAppDetailsForReportView(app.getApplicationId(), viewID);
			DataObject zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO(viewID,false);
			zrTableDetailsDO.merge(appDetailsDO);
			ReportsUtil.appendPageCompDetails(zrTableDetailsDO,viewID,true);
			Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns",new Criteria(new Column("ZRTable_Columns","COLUMN_NAME"),"ZRCriteria_Added_User",0));
			if(zrTableColumnRow == null) {
				int zrColumnSeqNo = zrTableDetailsDO.size("ZRTable_Columns") + 1;
				Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
				
				Row zrTableColumnsRow = new Row("ZRTable_Columns");
				zrTableColumnsRow.set("ZC_TABLE_ID",zcCompVsRepTblRow.get("ZC_TABLE_ID"));
				zrTableColumnsRow.set("COLUMN_NAME","ZRCriteria_Added_User");
				zrTableColumnsRow.set("COLUMN_TYPE",1);
				zrTableColumnsRow.set("SEQUENCE_NUMBER",zrColumnSeqNo);
				zrTableDetailsDO.addRow(zrTableColumnsRow);

				Row zrTableCritColsRow = new Row("ZRTable_Criteria_Columns");
				zrTableCritColsRow.set("COLUMN_ID",zrTableColumnsRow.get("COLUMN_ID"));
				zrTableCritColsRow.set("CRITERIA_EXPRESSION_ID", null);
				zrTableCritColsRow.set("TABLE_NAME",form.getTableName());
				zrTableCritColsRow.set("TABLE_ALIAS",form.getTableName());
				zrTableCritColsRow.set("VIEW_ID",null);
				String columnName = "ADDED_USER"; 
                if (FeatureUtil.isFeatureEnabled(31)) {
                    columnName = "ADDED_USER_ID";
                }
                zrTableCritColsRow.set("COLUMN_ALIAS",columnName);
				zrTableDetailsDO.addRow(zrTableCritColsRow);
				
				PopulationUtil.getPersistence().update(zrTableDetailsDO);
				
				String zrColumnName = (String) zrTableColumnsRow.get("COLUMN_NAME");
				ReportsUtil.addColumnToZohoReports(null, (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, ReportsUtil.getZRColumnTypeStr(1));
				
				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(String.valueOf(AppCreatorUtil.getZohoSpaceId())));
				if(zcBean.getIsFeatureEnabled(53)) {
					ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
					Map<String, Object> reportDetails = rob.pushReportData(viewID, 0, ReportOperations.getRecsPerFetch(), 0l);
					int recCount = (int)reportDetails.get("RECORD_COUNT");
					// This sync starts from getRecsPerFetch()+1 rather than from the returned
					// count, so with a batch size of 1000 it starts at 1001.
					if(recCount >= ReportOperations.getRecsPerFetch()) {
						rob.scheduleReportSync(app.getApplicationId(), viewID, String.valueOf(AppCreatorUtil.getOwnerZuid()), ReportOperations.getRecsPerFetch() + 1, false, reportDetails.get("LAST_SYNCED_PK"));
					}
				}else {
					ReportsUtil.pushDataToZohoReports(null,zrTableDetailsDO,app.getApplicationId(),viewID,new Hashtable(),new Range(0,ReportsUtil.RECS_PER_FETCH),false);
				}
			}
		}
		return reportLinkName;
	}

	/**
	 * Grants the current user visibility of the component named zcReportLinkName. It finds or
	 * creates the user's Unique_Resources row with TYPE 4, then adds Shared_Components and
	 * User_Components rows. Every call adds new link rows, and all of them are saved in one
	 * update.
	 */
	public static void setVisibility(String zcReportLinkName) throws DataAccessException {
		DataObject dobj = PopulationUtil.getPersistence().get("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), zcReportLinkName, 0));
		Long zcReportId = (Long) dobj.getFirstValue("Page_Component","PAGE_COMPONENT_ID");
		Long loginUserId = AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getZUID()+"");
		Criteria criteria = new Criteria(new Column("Unique_Resources", "USER_ID"), loginUserId, 0);
		SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
		selQry.addSelectColumn(new Column("Unique_Resources", "*"));
		selQry.setCriteria(criteria);
		DataObject zcReportsDO = PopulationUtil.getPersistence().get(selQry);
		Row sharedRow = zcReportsDO.getRow("Unique_Resources");
		if(sharedRow == null) {
			sharedRow = new Row("Unique_Resources");
			sharedRow.set("USER_ID", loginUserId);
			sharedRow.set("TYPE", 4);
			zcReportsDO.addRow(sharedRow);
		}
		Row sharedComponentRow = new Row("Shared_Components");
		// RESOURCE_ID comes from the existing row, or from the new row that is saved in the same
		// update.
		sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
		sharedComponentRow.set("PAGE_COMPONENT_ID", zcReportId);
		zcReportsDO.addRow(sharedComponentRow);
		
		Row userRow = new Row("User_Components");
		userRow.set("PAGE_COMPONENT_ID", zcReportId);
		userRow.set("USER_ID", loginUserId);
		zcReportsDO.addRow(userRow);
		
		PopulationUtil.getPersistence().update(zcReportsDO);
	}
	
	
	/**
	 * Returns the stored auth key of the system connection when it is non-empty. Otherwise, with a
	 * current user, it repopulates the auth info of the existing connection, or creates the
	 * connection when none exists, and reads the key again. Returns null when there is no user and
	 * no key.
	 */
	public static String createISCTicketForReports(Long zuid) throws Exception {
	    String iscTicket = null;
	    ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
    	if(systemConnection != null) {
    		iscTicket = systemConnection.getAuthKey();
    		if(iscTicket != null && !iscTicket.isEmpty()) {
	    		return iscTicket;
    		}
    	}
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        if (user != null) {
            LOGGER.severe("LIVEREPORT : GENERATING REPORTS ISCTICKET WITH NEW SCOPE AND POPULATING IN CONNECTION TABLE :: REPORTINTEGCLIENT :: 382");
            ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.LIVE_REPORT.getServiceLinkName());
            Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setIntegService(integService);
            connectionInfo.setCreatedBy(createdBy);
            connectionInfo.setOwner(createdBy);
            connectionInfo.setModifiedBy(createdBy);
            connectionInfo.setDisplayName("Live Report");
            connectionInfo.setLinkName(Connections.SystemService.LIVE_REPORT.getConnectionLinkName());
            Long connectionId = null;
            // An existing connection keeps its id, environment, connector config and connector,
            // and only its auth info is populated again.
            if(systemConnection != null) {
            	connectionId = systemConnection.getConnectionId();
            	connectionInfo.setConnectionId(connectionId);
            	connectionInfo.setEnvironmentId(com.zoho.creator.ipaas.util.EnvironmentUtil.getCurrentEnvironmentId(null));
            	ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
            	connectionAuthInfo.setCreatedBy(createdBy);
            	connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());
            	connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
            	connectionInfo.setConnector(systemConnection.getConnector());
                ZCUserConnectionProcessor.getInstance().populateAuthInfo(connectionInfo);
            }else {
            	LOGGER.severe("LIVEREPORT : GENERATING REPORTS ISCTICKET AND CONNECTION");
            	connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
            }
            iscTicket = ZCConnection.getInstance(connectionId).getAuthKey();
        }
        return iscTicket;
	}

	public static String copyReportInZohoReports(ZCApplication app,String viewLinkName,String newreportName,Long zcReportPageID, HashMap<String, Object> sectionIdMap) throws Exception {
		AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewLinkName);
		Page_Component pageComponent = appCreatorReport.getZcReportIdBean();
		String newZCReportName = "";
		// The default name is "Copy Of " plus the source display name. Names longer than 48
		// characters are cut to their first 48.
		if(newreportName == null) {
			newZCReportName = "Copy Of "+pageComponent.getDisplayName();
		}else {
			newZCReportName = newreportName;
		}
		
		if(newZCReportName.length()>48){
			newZCReportName = newZCReportName.substring(0, 48);
		}
		Long zrReportID = appCreatorReport.getZrReportId();
		Integer zcReportType = appCreatorReport.getReportType();

		Long zcTableID = appCreatorReport.getBasedOn();
		// The remote report is copied first, and its new id is stored in the local
		// AppCreator_Reports row.
		Long newZRReportID = ReportsUtil.copyReportInZohoReports(null, zrReportID, newZCReportName);
		String newZCReportDelName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), newZCReportName, "report");
		
		// The copy is placed after the page's last component. If the last sequence number is 7,
		// the copy gets 8.
		int newZCReportSeqNo = PopulationUtil.getLastCompSeqNumber(zcReportPageID).intValue()+1;
		DataObject zcReportsDO = DataAccess.constructDataObject();
		Long loginUserId = ReportBuilderUtil.getCurrentUser();
		Long currentTime = System.currentTimeMillis();
		Row pageCompRow = new Row("Page_Component");
		pageCompRow.set("PAGE_ID",zcReportPageID);
		pageCompRow.set("DESCRIPTION","Report");
		pageCompRow.set("DISPLAY_NAME",newZCReportName);
		pageCompRow.set("SEQUENCE_NUMBER",newZCReportSeqNo);
		pageCompRow.set("COMPONENT_NAME",newZCReportDelName);
		pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		pageCompRow.set("CREATED_BY", loginUserId);
		pageCompRow.set("CREATED_DATETIME",currentTime);
		pageCompRow.set("MODIFIED_BY", loginUserId);
		pageCompRow.set("MODIFIED_DATETIME",currentTime);
		zcReportsDO.addRow(pageCompRow);
		Row appRepRow = new Row("AppCreator_Reports");
		appRepRow.set("ZR_REPORT_ID",newZRReportID);
		appRepRow.set("REPORT_TYPE",zcReportType);
		appRepRow.set("BASED_ON",zcTableID);
		// ZC_REPORT_ID is taken from the unsaved Page_Component row, so both rows are added
		// together in one call.
		appRepRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
		zcReportsDO.addRow(appRepRow);
		ZohoCreatorUtil.getPersistence().add(zcReportsDO);
		
		// The application is reloaded so that the new component can be found by its link name for
		// section mapping.
		app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
		// sectionIdMap must be non-null, because containsKey is called on it before any null
		// check. Having all three section ids marks those sections modified. Otherwise only the
		// web section, or the page, is marked.
		if(sectionIdMap.containsKey("webSectionId")) {
			Long webSectionId = (Long) sectionIdMap.get("webSectionId");
			ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), ((Page_Component)((app.getPageComponentEntity(newZCReportDelName)))).getPageComponentId(), webSectionId, sectionIdMap);
			if(sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId")) {
				SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
			}else {
				SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), webSectionId);
			}
		}else {
			ZohoCreatorUtil.mapPageCompToSection(app.getApplicationId(), ((Page_Component)((app.getPageComponentEntity(newZCReportDelName)))).getPageComponentId(), zcReportPageID, sectionIdMap);
			if(sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId")) {
				SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
			}else {
				SectionUtil.updateSectionAsModifiedUsingPageId(app.getApplicationId(), zcReportPageID);
			}
		}
		
		return newZCReportDelName;

	}
}
