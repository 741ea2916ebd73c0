/*
 * Declares the report operations that implementations must provide, with no state and no required
 * call order. Most methods identify applications, tables, views, reports and components by Long
 * IDs. Several also take servlet request and response objects, ViewBean, ZCApplication, ZCForm or
 * DataObject arguments. Every method except getMetaManagerBean declares throws Exception, so
 * callers must catch or propagate checked exceptions.
 */
package com.zoho.creator.edit.view.transactions;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.operations.ReportOperationsBean;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ReportActionBean{
	public void updateDB(DataObject reportsAndFields) throws Exception;
	
	public void deleteTblorView(Long appid, Long tableID) throws Exception;
	
	/**
	 * cDay is typed Object, so the compiler accepts any value for it; timeInMillis and isScheduled
	 * are primitives and cannot be null, unlike the Long IDs.
	 */
	public void scheduleReportSync(ReportOperationsBean reportOperations, Long tableID, Long viewID, String viewName, long timeInMillis, boolean isScheduled, Object cDay) throws Exception;
	
	public void addColumnToZohoReports(Long tableID, Long viewID, String columnName, String TYPE) throws ReportsException, Exception;
	
	public void renameColumnInZohoReports(Long tableID, Long viewID, String columnName, String newColumnName) throws Exception;
	
	public void renameReportInZohoReports(Long tableID, Long viewID, String newReportName)throws Exception;
	
	public JSONArray getAggregateFormulaList(Long tableID, Long reportID) throws Exception;
	
	public JSONArray getColumnDetails(Long tableID, Long reportID) throws Exception;
	 
	public JSONArray getViewsList(Long viewID) throws Exception;
	
	/**
	 * Returns a raw List, so element types are unchecked and callers must cast each element.
	 */
	public List getPublicAnalyticsDBs(Long viewID) throws Exception;
	
	/**
	 * Among the methods that take a writeOutput flag, all return String except the two
	 * deleteReport overloads, which return void.
	 */
	public String deleteUnsavedChanges(boolean writeOutput, HttpServletRequest request, String reportName, Long appId) throws Exception;
	
	public String deleteConditionFormattingRule(String[] ruleIDs, boolean writeOutput) throws Exception;
	
	/**
	 * Differs from deleteConditionFormattingRule only by the extra reportId parameter.
	 */
	public String deleteConditionalFormatting(String[] ruleIDs, boolean writeOutput, Long reportId) throws Exception;
	
	public void deleteZCAppEntry(String linkName) throws Exception;
	
	public DataObject getAllReportsTableInAppNew(Long appID, boolean zcifapp) throws Exception;
	
	public DataObject getReportDetailsForView(Long tableID) throws Exception;

	public MetaManagerBean getMetaManagerBean();

	public String deletePublishedViews(boolean writeOutput, String[] reportIds, String appName)
		throws Exception;
	
	public String hidePrintAction(String formLink, String reportLink, boolean writeOutput)
		throws Exception;
	
	/**
	 * The caller supplies both the SelectQuery and a separate Criteria, so the signature fixes no
	 * query of its own.
	 */
	public void deleteZCComp(SelectQuery compQuery, Criteria comCritWhere) throws Exception;
	
	public String deleteViewComponent(Long appID, List reportComps, boolean writeOutput) throws Exception;
	
	public void deleteOldUserComps(String columnName, String[] deletedIDs) throws Exception;
	
	public String resolveRelatedBlock(Long appID, Long reportID, Long reportComponentId, boolean writeOutput, boolean printRelated, String appName)
		throws Exception;
	
	public void deletePageComp(Long compId, Long screenId) throws Exception;
	
	public String isAppDeleted(SelectQuery query) throws Exception;
	
	/**
	 * Declared without public, but as an interface method it is still implicitly public and
	 * abstract.
	 */
	void deleteWorkflowFiles(Long appId) throws Exception;
	
	/**
	 * Batch form taking a List<Long>, declared next to the single-ID form below.
	 */
	public void deletePublicDBBackupEntries(List<Long> reportIDs) throws Exception;
	public void deletePublicDBBackupEntry(Long reportID) throws Exception;
	
	public void performPubliDBWorkspceDeletion(Long zcOwnerId, Long viewId) throws Exception;
	
	public void resolvePivotColumnCorruption() throws Exception;
	
	public void deleteDBFromZohoReports(Long zcOwnerId, Long viewId) throws Exception;
	
	/**
	 * isReport is a boxed Boolean, so unlike the primitive flags elsewhere it can be passed as
	 * null.
	 */
	public void updateZRReportOrTableID(Long oldZRReportId, Long newZRReportId, Boolean isReport) throws Exception;
	
	public List<Long> getPivotReportApps() throws Exception;

	/**
	 * reportProperties is typed HashMap rather than Map, so callers must pass that concrete class;
	 * type is a primitive int while the IDs are Long.
	 */
	public String addReport(HttpServletRequest request, HttpServletResponse response, String compAttr, ZCApplication zcApp,
			ZCForm form, ViewBean viewBean, String linkName, HashMap<String, Object> reportProperties, String displayName,
			String description, String app_dd_name, Long appId, int type) throws Exception;
	
	public String duplicateReport(HttpServletRequest request,ZCApplication zcApp,ViewBean viewBean,
			boolean writeOutput,String copiedLinkName,String newViewName,String newViewLinkName,Long appID) throws Exception;
	
	public void saveReport(ZCApplication zcApplication, JSONArray reportData, ViewBean viewBean, String htmlcontent, boolean preview) throws Exception;
	
	public Object addSharedAnalyticsReport(HttpServletRequest request, ZCApplication app, ZCForm form,
			ViewBean viewBean, String viewname, boolean ownerpro, String dispname, String viewList, int viewtype) throws Exception;
	
	public JSONArray saveSharedAnalyticsReport(ZCApplication zcApp, ZCForm form, String compAttr, ViewBean viewBean,
			View view, AppCreator_Reports viewsModel, Long reportId, String displayName) throws Exception;
	
	/**
	 * The two deleteReport overloads are chosen at compile time by their argument lists: this one
	 * starts with ZCApplication and the other with two booleans.
	 */
	public void deleteReport(ZCApplication zcApp, Long compId, String triggerId,  String saveAsName, boolean writeOutput, Long compType, Long viewType,
			boolean isHTMLView, Long zrReportId) throws Exception;
	
	public void deleteReport(boolean writeOutput, boolean deleteSuccess, Long zrReportId, Long viewType, String comp_name, Long comp_type, Long view_type, Long comp_id, Long zcOwnerId) throws Exception;
	
	public void triggerInServiceMigration(Long zcOwnerId, Long workspaceId) throws Exception;
	
	/**
	 * Returns Object, so callers must cast the result to the type they expect.
	 */
	public Object addGroupOrSort(ViewBean viewbean,ZCApplication zcApp,boolean isColSel) throws Exception;
	
	/**
	 * grouping and sort are raw Lists, so their element types are unchecked.
	 */
	public void handleGroupingAndSorting(List grouping, List sort, DataObject sorting, Long sortID, DataObject groupingss, Long groupID, boolean saveGroupingInfo, boolean saveSortingInfo, ZCForm form) throws Exception;
	
	public JSONObject getAnalyticsOrgProperties() throws Exception;
	
}
