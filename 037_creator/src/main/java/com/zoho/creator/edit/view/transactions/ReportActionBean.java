/*
 * Declares the report operations used by the view transaction code: writing a DataObject to the
 * database, deleting report tables, views, components, pages and audit or backup entries, and
 * keeping reports in step with an external reporting store. It also covers adding and renaming
 * columns there and scheduling report syncs. Only signatures are given here, so behaviour lives in
 * the implementing classes.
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
	public void updateDB(DataObject dobj) throws Exception;

	public void deleteTblorView(ConnectionBean connBean, Long reportID)
			throws Exception;

	/**
	 * Takes both a boxed viewId and appId and a primitive reportId, so reportId cannot be null
	 * while the other two can; status is passed straight through to the implementation.
	 */
	public void scheduleReportSync(ReportOperationsBean reportOperationsBean,
			Long viewId, Long appId, String reportType, long reportId,
			boolean status, Object configCriteria) throws Exception;

	public void addColumnToZohoReports(Long appId, Long viewId,
			String tableName, String columnNameToAdd)
			throws ReportsException, Exception;

	public void renameColumnInZohoReports(Long appId, Long viewId,
			String tableName,String columnName) throws Exception;

	/**
	 * Returns a raw ArrayList, so callers must cast its elements themselves.
	 */
	public ArrayList getColumnDetails(Long appId, Long viewId);

	public String deleteUnsavedChanges(boolean isAdminPage,
			HttpServletRequest request, String action, Long appId)
			throws Exception;

	public String deleteConditionFormattingRule(String[] formulaIds,
			boolean isScheduleRequired) throws Exception;

	public String deleteConditionalFormatting(String[] formulaString,
			boolean isScheduleRequired, Long appID) throws Exception;

	public void deleteZCAppEntry(String table) throws Exception;

	public DataObject getAllReportsTableInAppNew(Long reportId,
			boolean fetchReportName) throws Exception;

	public DataObject getReportDetailsForView(Long zcViewId) throws Exception;

	public MetaManagerBean getMetaManagerBean();

	public String deletePublishedViews(boolean isAdminPage,
			String[] publishedViews, String formName) throws Exception;

	public String hidePrintAction(String printName, String ids, boolean actionId)
			throws Exception;

	public void deleteZCComp(SelectQuery subQuery, Criteria zcCompCri)
			throws Exception;

	public String deleteViewComponent(Long adminPageId, Long compId,
			boolean isHome) throws Exception;

	public void deleteOldUserComps(String compDependencies) throws Exception;

	public String resolveRelatedBlock(Long appId, Long viewID,
			Long fromCompID, boolean addToParent, boolean isReportRedirected,
			String reportName) throws Exception;

	public void deletePageComp(Long pageID) throws Exception;

	/**
	 * Reports its result as a String rather than a boolean, so callers compare the returned text.
	 */
	public String isAppDeleted(SelectQuery deleteAuditQuery) throws Exception;

	public void deleteWorkflowFiles(Long bAppId) throws Exception;

	public void deletePublicBackupEntry(List<Long> orgId) throws Exception;

	public void deleteDBFromZohoReports(Long appId, Long viewId)
			throws Exception;
}
