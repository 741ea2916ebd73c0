/*
 * Declares, without implementing them, the operations a report backend offers. These cover writing
 * a DataObject to the database, deleting reports, views, components and app entries, and syncing
 * and renaming columns or reports in an external reporting service. It also covers reading report
 * and view metadata back as JSON arrays, lists or DataObjects. Callers only see this contract, so
 * any shared state or required call order lives in the implementing class. Most methods declare
 * throws Exception, so callers must handle a checked failure on nearly every call.
 */
package com.zoho.creator.edit.view.transactions;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.operations.ReportOperationsBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

public interface ReportActionBean {
	public void updateDB(DataObject dataobject) throws Exception;
	public void deleteTblorView(Long applnk,Long tableId) throws Exception;
	
	/**
	 * The sync interval arrives as a String while the start time is a primitive long, so
	 * implementations must parse the hours themselves, and the final argument is typed only as
	 * Object.
	 */
	public void scheduleReportSync(ReportOperationsBean reportOpsBean,Long appLinkName,Long formLinkName,String syncHours,long startTime,boolean touch,Object dataObject) throws Exception;
	
	/**
	 * ReportsException is declared next to the broader Exception, so a caller can catch the
	 * reporting-specific failure first and treat every other exception separately.
	 */
	public void addColumnToZohoReports(Long applicationId,Long tableId,String componentLinkName, String userName) throws ReportsException, Exception;
	public void renameColumnInZohoReports(Long applicationId,Long tableId,String oldColumnName,String newColumnName) throws Exception;
	public void renameReportInZohoReports(Long applicationId,Long tableId, String newReportName) throws Exception; 

	JSONArray getAggregateFormulaList(Long appLinkName, Long viewId)	throws Exception;
	/**
	 * Unlike the neighbouring lookups, this declares no checked exception, so an implementation
	 * must handle its failures internally or raise them unchecked.
	 */
	JSONArray getColumnDetails(Long appLinkName, Long viewId); 	
	JSONArray getViewsList(Long appLinkName) throws Exception; 
	List getPublicAnalyticsDBs(Long appLinkName)throws Exception;
	public String deleteUnsavedChanges(boolean bFromUserComp,HttpServletRequest request,String appLinkName,Long userId)throws Exception;
	public String deleteConditionFormattingRule(String refstr[],boolean isAlreadyExistingReport)throws Exception;
	
	/**
	 * Same inputs as deleteConditionFormattingRule plus an application id, which gives
	 * implementations the owning application directly.
	 */
	public String deleteConditionalFormatting(String refstr[],boolean isAlreadyExistingReport, Long appid)throws Exception;
	public void deleteZCAppEntry(String appLinkName) throws Exception;


	DataObject getAllReportsTableInAppNew(Long linkName,
			boolean isAlreadyExistingForm)  throws Exception;

	DataObject getReportDetailsForView(Long viewId) throws Exception;

	/**
	 * Declares no exception, so callers can fetch the meta manager without a try block.
	 */
	MetaManagerBean getMetaManagerBean();

	String deletePublishedViews(boolean isAlreadyExistingForm, String[] reports,String appLinkName) throws Exception;

	String hidePrintAction(String actionName, String reportName, boolean isHide) throws Exception;

	void deleteZCComp(SelectQuery query, Criteria permCritorReportCrit) throws Exception;

	public String deleteViewComponent(Long viewId, List userComps, boolean fromPageLayout) throws Exception;

	void deleteOldUserComps(String appLinkName, String[] compLinkNames) throws Exception;
	
	public String resolveRelatedBlock(Long appId,Long userComponentId,Long appLinkName,boolean resolveVal,boolean fromPageLayout,String customEdit)throws Exception;

	void deletePageComp(Long pageId) throws Exception;

	String isAppDeleted(SelectQuery sq) throws Exception;

	void deleteWorkflowFiles(Long workflowId) throws Exception;

	void deletePublicDBBackupEntries(List<Long> publicDBIds) throws Exception;

	void deletePublicDBBackupEntry(Long publicKey) throws Exception;

	void deleteDBFromZohoReports(Long appLinksName, Long appLinkName) throws Exception;

	void updateZRReportOrTableID(Long linkName, Long tableId, Boolean bool) throws Exception;

	List<Long> getPivotReportApps() throws Exception;

	/**
	 * Identifies the report through an application object and string link names.
	 */
	public void deleteReport(ZCApplication customApplication,Long appLinkName,String formComponentLinkName,String componentLinkName,boolean isAlreadyExistingComponent,Long userId, Long owner, boolean handleWorkflows,Long appId)throws Exception;
	/**
	 * This overload instead identifies the report by numeric ids and puts its boolean flags first,
	 * so arguments must be matched to parameters by position with care.
	 */
	public void deleteReport(boolean bFromUserComp,boolean handleWF,Long applnkname, Long compid, String from,Long appId,Long userID,Long ownerID,Long tblName)throws Exception;

	void triggerInServiceMigration(Long appId, Long compId) throws Exception;

	public Object addGroupOrSort(ViewBean viewBean,ZCApplication customApplication,boolean performSave)throws Exception;

	/**
	 * Takes grouping and sorting column lists as raw Lists together with the view and form
	 * DataObjects; performSave and toAddComp are passed through for the implementation to act on.
	 */
	public void handleGroupingAndSorting(List groupColNamesList,List sortColumnNameList,DataObject viewData,Long viewId,DataObject formData,Long zoneId1,boolean performSave,boolean toAddComp,ZCForm zcForm)throws Exception;

}
