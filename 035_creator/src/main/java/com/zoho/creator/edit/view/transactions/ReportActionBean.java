/*
 * Declares report and application maintenance operations: persisting a data object, deleting
 * tables, views, components, conditional formatting, published views, workflow files and backup
 * entries; syncing columns and scheduling syncs with Zoho Reports; and lookups returning report
 * details, column details and pivot report apps. Only method signatures are declared, so the order
 * of calls and any shared state depend entirely on the implementing classes.
 */
package com.zoho.creator.edit.view.transactions;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.operations.ReportOperationsBean;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface ReportActionBean {
	public void updateDB(DataObject dbObj) throws Exception;
	public void deleteTblorView(ConnectionBean conn, Long tblOrViewId) throws Exception;
	/**
	 * The sync interval is a primitive long, so it can't be null, while the local database is
	 * passed as an untyped Object.
	 */
	public void scheduleReportSync(ReportOperationsBean reportOpsBean, Long ownerId, Long reportId, String encryptedPassword, long timeInterval,boolean update, Object localDB) throws Exception ;
	/**
	 * ReportsException is listed next to Exception so that callers can see it, but any Exception
	 * subtype may still be thrown.
	 */
	public void addColumnToZohoReports(Long applicationId, Long userId, String connectionName, String columnName) throws ReportsException, Exception;
	public void renameColumnInZohoReports(Long applicationId, Long userId, String connectionName, String columnName) throws Exception;
	/**
	 * Unlike most methods here, this returns a raw ArrayList and declares no checked exception.
	 */
	public ArrayList getColumnDetails(Long userId, Long applicationId);
	public String deleteUnsavedChanges(boolean toAll, HttpServletRequest request, String appLinkName, Long newUserId) throws Exception;
	public String deleteConditionFormattingRule(String[] reportLinkName, boolean remove) throws Exception;
	public String deleteConditionalFormatting(String[] reportId, boolean deleteAll, Long zohoSpaceId) throws Exception;
	public void deleteZCAppEntry(String appId) throws Exception;
	public DataObject getAllReportsTableInAppNew(Long applicationId, boolean reportType) throws Exception;
	public DataObject getReportDetailsForView(Long viewSchemaId) throws Exception;
	public MetaManagerBean getMetaManagerBean();
	public String deletePublishedViews(boolean deleteAll, String[] reportLinkName, String appLinkName) throws Exception;
	public String hidePrintAction(String applicationLinkName, String reportLinkName, boolean hide) throws Exception;
	/**
	 * The caller builds the query and the component criteria and passes them in ready-made.
	 */
	public void deleteZCComp(SelectQuery selquery, Criteria comp_criteria) throws Exception;
	public String deleteViewComponent(Long COMP_ID, Long REPORT_ID, boolean deleteAll) throws Exception;
	public void deleteOldUserComps(String cursorQuery) throws Exception;
	public String resolveRelatedBlock(Long componentId, Long reportId, Long COMP_ID, boolean isRelatedRecord, boolean isDelete, String toKeep) throws Exception;
	public void deletePageComp(Long COMP_ID) throws Exception;
	public String isAppDeleted(SelectQuery appQuery) throws Exception;
	public void deleteWorkflowFiles(Long applicationId) throws Exception;
	/**
	 * Takes a whole list of owner ids, unlike the single-id delete methods.
	 */
	public void deletePublicBackupEntry(List<Long> ownerIdList) throws Exception;
	public void deleteDBFromZohoReports(Long ownerId, Long localDBId) throws Exception;
	public List<Long> getPivotReportApps() throws Exception;

}
