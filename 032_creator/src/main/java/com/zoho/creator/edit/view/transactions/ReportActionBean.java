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

/**
 * Report and analytics-database operations for an application. Almost every method declares a
 * checked Exception, so callers must catch it or propagate it.
 */
public interface ReportActionBean {
	
	/**
	 * This method will be used for updating the database table. 
	 * @param dObj
	 * @throws Exception
	 */
	public void updateDB(DataObject dObj) throws Exception;
	
	/**
	 * This method initiates deletion of a SuperTable or SuperView.
	 * @param entityId
	 * @param appID
	 * @throws Exception
	 */
	public void deleteTblorView(Long entityId, Long appID) throws Exception;
	
	/**
	 * This method schedules the Sync of the DBs in ZR.
	 * @param reportOperations
	 * @param appID
	 * @param formId
	 * @param timeZone
	 * @param requestStatus
	 * @param isTableBooster
	 * @param entityId
	 * @throws Exception
	 */
	public void scheduleReportSync(ReportOperationsBean reportOperations, Long appID, Long formId, String timeZone,  long requestStatus, boolean isTableBooster, Object entityId) throws Exception;
	
	/**
	 * This api method will add the field in the ZR table.
	 * @param appId
	 * @param formId
	 * @param fieldName
	 * @param fieldType
	 * @throws Exception
	 */
	public void addColumnToZohoReports(Long appId, Long formId, String fieldName, String fieldType) throws ReportsException, Exception;
	
	/***
	 * This method will rename the column in the ZR Database table.
	 * @param appId
	 * @param formId
	 * @param oldColumnName
	 * @param newColumnName
	 * @throws Exception
	 */
	public void renameColumnInZohoReports(Long appId, Long formId, String oldColumnName, String newColumnName) throws Exception;
	
	/***
	 * This api method will rename the ZR Report.
	 * @param appId
	 * @param formId
	 * @param newReportName
	 * @throws Exception
	 */
	public void renameReportInZohoReports(Long appId, Long formId, String newReportName) throws Exception;
	
	/***
	 * This method will returns the list of the columnNames
	 * @param tableId
	 * @param appOwnerID
	 * @return
	 * @throws Exception
	 */
	public JSONArray getAggregateFormulaList(Long tableId, Long appOwnerID) throws Exception;
	
	/***
	 * This method will returns the column details like, columnLabel, formula and sortOrder
	 * @param tableId
	 * @param appOwnerId
	 * @return
	 * @throws Exception
	 */
	public JSONArray getColumnDetails(Long tableId, Long appOwnerId) throws Exception;
	
	/***
	 * This method returns all the available forms and super tables.
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public JSONArray getViewsList(Long userId)throws Exception;
	
	/***
	 * This method will returns all the super tables.
	 * @param userID
	 * @return
	 * @throws Exception
	 */
	public List getPublicAnalyticsDBs(Long userID)throws Exception;
	
	/**
	 * This method updates the json object once the report(ZR) is/are deleted. 
	 * @param isUnPublish
	 * @param request
	 * @param appLinkName
	 * @param viewI
	 * @return
	 * @throws Exception
	 */
	public String deleteUnsavedChanges(boolean isUnPublish, HttpServletRequest request, String appLinkName, Long viewI) throws Exception;
	
	/**
	 * This method deletes the NUI rules belongs to the deleted report.
	 * @param deletedIds
	 * @param isImport
	 * @return
	 * @throws Exception
	 */
	public String deleteConditionFormattingRule(String[] deletedIds,boolean isImport)throws Exception;
	
	/**
	 * This method deletes the NUI component belongs to the deleted report.
	 * @param deletedIds
	 * @return
	 * @throws Exception
	 */
	public String deleteConditionalFormatting(String[] deletedIds, boolean isImport, Long zohoSpaceId) throws Exception;

	/**
	 * The single String argument is passed through as it stands. Its meaning is set by the
	 * implementation.
	 */
	void deleteZCAppEntry(String string) throws Exception;

	/**
	 * This method retrieves the reports table details
	 * @param formId
	 * @param isImport
	 * @return
	 * @throws Exception
	 */
	public DataObject getAllReportsTableInAppNew(Long formId, boolean isImport) throws Exception;

	/**
	 * This method gets the DB Details for the corresponding view id
	 * @param viewId
	 * @return
	 * @throws Exception
	 */
	public DataObject getReportDetailsForView(Long viewId) throws Exception;
	
	/**
	 * This method returns the MetaManagerBean instance
	 * @return
	 */
	public MetaManagerBean getMetaManagerBean();

	/**
	 * Takes isShared as a boolean. hidePrintAction below takes it as a String.
	 */
	String deletePublishedViews(boolean isShared, String[] deletedIds, String appLinkName) throws Exception;

	/**
	 * The final modifiers on interface parameters bind no implementation. Implementations may
	 * declare these parameters non-final.
	 */
	String hidePrintAction(String isShared, final String reportLinkName, final boolean hideListActions) throws Exception;

	/**
	 * The caller builds both the query and the criteria and passes them separately.
	 */
	void deleteZCComp(final SelectQuery query, final Criteria criteria) throws Exception;

	/**
	 * viewComponents is a raw List, so its element type is not checked at compile time.
	 */
	String deleteViewComponent(final Long viewLinkComponentId, final List viewComponents, final boolean activity) throws Exception;

	void deleteOldUserComps(final String appLinkName, final String[] deletedDashIds) throws Exception;

	String resolveRelatedBlock(Long formId, final Long appId, final Long reportId, final boolean isCreateReport, final boolean isPublicId, final String componentName) throws Exception;

	void deletePageComp(Long zohoSpaceId, final Long pageId) throws Exception;

	String isAppDeleted(SelectQuery selectQuery) throws Exception;

	void deleteWorkflowFiles(final Long reportId) throws Exception;

	/**
	 * List form of deletePublicDBBackupEntry, which takes one id.
	 */
	void deletePublicDBBackupEntries(final List<Long> viewIdList) throws Exception;

	void deletePublicDBBackupEntry(Long remId) throws Exception;

	void deleteDBFromZohoReports(Long appId, Long formId) throws Exception;

	/**
	 * isDb is a boxed Boolean, so null can be passed as well as true or false.
	 */
	void updateZRReportOrTableID(Long entityId, Long reportViewId,
			Boolean isDb) throws Exception;

	List<Long> getPivotReportApps() throws Exception;

	String addReport(HttpServletRequest request,HttpServletResponse response, String appOwner,
			ZCApplication zcApp, ZCForm zcForm, ViewBean viewBean, String reportName,
			HashMap<String, Object> hashMap, String category, String desc, String sharedBy, Long selectedZOHOspaceId, int op) throws Exception;

	String duplicateReport(HttpServletRequest reqObj, ZCApplication zcApp,
			ViewBean viewBean, boolean isDuplicate, String appOwner,
			String originalReportName, String duplicate_reportName,
			Long newCategoryId) throws Exception;

	void saveReport(ZCApplication zcApp, JSONArray jsonArr,
			ViewBean viewBean, String appOwner, boolean isImg) throws Exception;

	Object addSharedAnalyticsReport(HttpServletRequest request,
			ZCApplication zcApp, ZCForm zcForm, ViewBean viewBean,
			String type, boolean isShared, String reportName,
			String category, int viewType) throws Exception;

	JSONArray saveSharedAnalyticsReport(ZCApplication zcApp, ZCForm zcForm,
			String type, ViewBean viewBean, View view, AppCreator_Reports appCreatorReports, Long formID,String appowner) throws Exception;

	/**
	 * This overload identifies the report by application, form and display name. The overload
	 * below identifies it by view and link ids. Their first parameters (ZCApplication versus
	 * boolean) keep calls unambiguous.
	 */
	void deleteReport(ZCApplication zcApp, Long formID, String appOwner,
			String reportDisplayName, boolean isUnpublish, Long selectedZoid, Long selectedSpaceID, boolean isAppDashboard, Long publishedViewId) throws Exception;

	/**
	 * referToViews and forceDel are primitive flags, so every call must state them.
	 */
	void deleteReport(boolean referToViews, boolean forceDel, Long deleteSpaceId, Long dependFormId, String appOwnerName, Long viewId, 
			Long reportLinkId, Long viewTypeId, Long parentViewId)throws Exception;
	
	void triggerInServiceMigration(Long formID, Long appID)  throws Exception;
	
	Object addGroupOrSort(ViewBean viewBean, ZCApplication application, boolean isAdd)  throws Exception;
	
	/**
	 * The grouping and sorting column lists are raw Lists, so their element types are not checked
	 * at compile time.
	 */
	void handleGroupingAndSorting(List groupByAppCreatorCoulmns, List sortAppCreatorColumns, DataObject appCreatorAppObject,Long newColumnId,DataObject appCreatorFormObject,Long zohoUserId, boolean isSharedList,  boolean isDelete, ZCForm newZcForm) throws Exception;

}
