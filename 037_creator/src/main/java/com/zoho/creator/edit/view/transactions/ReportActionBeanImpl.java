/*
 * Implements report and view maintenance: mirroring columns to Zoho Reports, removing
 * report-linked rows, and clearing or inspecting per-view stored data. Most methods hand off
 * directly to ReportsUtil, ReportsClient, ConnectionBean or ReportOperationsBean and keep no
 * state. The rest build criteria over named tables and either delete directly through DataAccess
 * or a persistence handle, or fetch a DataObject, change it in memory, and write it back with
 * update. Many take a confirmation flag: when it is false they only fetch, log and return a
 * message, so a caller can preview the affected rows first.
 */
package com.zoho.creator.edit.view.transactions;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.operations.ReportOperationsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class ReportActionBeanImpl implements ReportActionBean {

	private static final Logger LOGGER = Logger.getLogger(ReportActionBeanImpl.class.getName());

	@Override
	public void updateDB(DataObject dob) throws Exception {
		ZohoCreatorUtil.getPersistence().update(dob);
	}
	
	/**
	 * Returns the lighter persistence handle from ZohoCreatorUtil; the full handle from
	 * getPersistence is used by updateDB and several methods below.
	 */
	public Persistence getPersistenceLite() {
		return ZohoCreatorUtil.getPersistenceLite();
	}

	@Override
	public void deleteTblorView(ConnectionBean conBean, Long zrReportId) throws Exception {
		// The null second argument goes straight to ConnectionBean; its meaning is decided there.
		conBean.deleteTblorView(zrReportId, null);	
	}

	@Override
	public void deletePublicBackupEntry(List<Long> backupIds) throws Exception {
		ReportsUtil.deletePublicBackupEntry(backupIds);
	}

	@Override
	public void deleteDBFromZohoReports(Long zuId, Long databaseId) throws Exception {
		ReportsUtil.deleteDBFromZohoReports(zuId, databaseId);		
	}

	@Override
	public void scheduleReportSync(ReportOperationsBean rob, Long zcAppId, Long zcRepParentId, String zuid, long startIndex, boolean isReportNotSaved, Object lastSyncedPk) throws Exception {
		// The isReportNotSaved parameter is not forwarded; the literal false is passed in its
		// place.
		rob.scheduleReportSync(zcAppId, zcRepParentId, zuid, startIndex, false, lastSyncedPk);
	}
	
	@Override
	public void addColumnToZohoReports(Long zuid, Long zrReportParentId, String zrColumnName, String zrColumnType) throws ReportsException, Exception {
		ReportsClient.addColumnToZohoReports(zuid, zrReportParentId, zrColumnName, zrColumnType);
	}
	
	@Override
	public void renameColumnInZohoReports(Long zuid, Long tableId,String oldColumnName, String newColumnName) throws Exception {
		ReportsClient.renameColumnInZohoReports(zuid, tableId, oldColumnName, newColumnName);
	}
	
	@Override
	public ArrayList getColumnDetails(Long zuid, Long tableId) {
		return ReportsClient.getColumnDetails(zuid, tableId);
	}
	
	@Override
	public String deleteUnsavedChanges(boolean isDeleteFromDeveloper,HttpServletRequest request,String scopeId,Long viewId) throws Exception {
		String resultContent = "";
		if(isDeleteFromDeveloper) {
			// A userID that is present but not numeric makes parseLong throw a
			// NumberFormatException out of this method.
			Long userID = request.getParameter("userID") != null ? Long.valueOf(Long.parseLong(request.getParameter("userID"))) : null;
			// scopeId is only checked for null here. If any of the three values is missing,
			// nothing is deleted and the empty result is returned.
			if (scopeId != null && viewId != null && userID != null) {
				Criteria criteria = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewId, 0);
				criteria = criteria.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), userID, 0));
				// Deletes every View_Unsaved_Changes row matching both the view and the user,
				// without reading them first.
				DataAccess.delete(criteria);
				resultContent = "Deleted Successfully";
			}
		}
		else {
			String emailId = request.getParameter("emailId");
			boolean isNeedToDelete = request.getParameter("isNeedToDelete") == null ? false : Boolean.parseBoolean(request.getParameter("isNeedToDelete"));
			boolean isPortalUser = request.getParameter("isPortalUser") == null ? false : Boolean.parseBoolean(request.getParameter("isPortalUser"));
			// The chosen value is passed as the third Criteria argument on the next line. It
			// selects how ROLE is compared with "6", so portal users and other users are matched
			// differently.
			int role = isPortalUser ? 0 : 13;
			Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, 0);
			criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "6", role));					
			SelectQuery query = new SelectQueryImpl(new Table("View_Unsaved_Changes"));
			query.addSelectColumn(new Column(null, "*"));
			// The join on USER_ID pulls in the MyUsers row, so the email and role filters can
			// restrict which unsaved-change rows come back.
			query.addJoin(new Join("View_Unsaved_Changes", "MyUsers",
					new String[] { "USER_ID" }, new String[] { "USER_ID" },2));
			Criteria viewUnSavedCriteria = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewId,0);
			viewUnSavedCriteria = viewUnSavedCriteria.and(criteria);
			query.setCriteria(viewUnSavedCriteria);
			// viewId is not null-checked on this branch, unlike the developer branch.
			DataObject viewUnSavedDO = DataAccess.get(query);
			LOGGER.log(Level.SEVERE, "viewUnSavedDOviewUnSavedDOviewUnSavedDO  {0}",new Object[] { viewUnSavedDO });
			if (!viewUnSavedDO.isEmpty()) {
				// getRow returns only the first row of each table, so when several users or rows
				// match, only that first pair is deleted or described.
				Row viewUnSavedRow = viewUnSavedDO.getRow("View_Unsaved_Changes");
				Row userRow = viewUnSavedDO.getRow("MyUsers");
				if(isNeedToDelete) {
					// The row is removed only from the fetched DataObject; DataAccess.update then
					// writes that removal to the database.
					viewUnSavedDO.deleteRow(viewUnSavedRow);
					LOGGER.log(Level.SEVERE,"viewUnSavedDOviewUnSavedDOviewUnSavedDOAFTER  {0}", new Object[] { viewUnSavedDO });
					DataAccess.update(viewUnSavedDO);
					resultContent = "Deleted Successfully";
				}
				else {
					JSONObject viewJSON = new JSONObject();
					// Concatenating with an empty string turns the ids into text; a null value
					// would become the string "null".
					viewJSON.put("VIEW_ID", viewUnSavedRow.get("VIEW_ID")+"");
					viewJSON.put("USER_ID", viewUnSavedRow.get("USER_ID")+"");
					viewJSON.put("EMAIL_ID", userRow.get("EMAIL_ID"));
					viewJSON.put("ROLE", userRow.get("ROLE"));
					viewJSON.put("CHANGE_LOG", viewUnSavedRow.get("CHANGE_LOG"));
					resultContent = viewJSON.toString();
				}
			}
			else {
				resultContent = "No unsaved changes found!";
			}	
		}
		return resultContent;
	}
	
	@Override
	public String deleteConditionFormattingRule(String[] ruleIdArray, boolean isNeedToDelete) throws Exception {
		String resultContent = "";
		SelectQuery query = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		query.addSelectColumn(new Column("Conditional_Formatting_Rule", "RULE_ID"));
		query.addSelectColumn(new Column("Conditional_Formatting_Rule", "RULE_NAME"));
		// ruleIdArray becomes a single criteria over all listed RULE_IDs and is reused for the
		// delete, so the logged rows and the deleted rows match the same rule.
		Criteria criteria = ZCCriteria.get(new Column("Conditional_Formatting_Rule", "RULE_ID"), ruleIdArray, 8);
		query.setCriteria(criteria);
		DataObject dobj = DataAccess.get(query);
		LOGGER.log(Level.SEVERE, "DELETE CONDITIONAL FORMATTING RULE BEFORE {0} :::: ", dobj);
		if(isNeedToDelete) {
			DataAccess.delete(criteria);
			resultContent = "Deleted Successfully";
			// The same query is re-run after the delete so the log shows what remains, which
			// should be nothing.
			dobj = DataAccess.get(query);
			LOGGER.log(Level.SEVERE, "DELETE CONDITIONAL FORMATTING RULE AFTER {0} :::: ", dobj);
		}
		else {
			resultContent = "Logs Printed";
		}
		return resultContent;
	}
	
	@Override
	public String deleteConditionalFormatting(String[] ruleIdArray, boolean isNeedToDelete, Long viewComponentId) throws Exception {
		String resultContent = "";
		SelectQuery query = new SelectQueryImpl(new Table("Conditional_Formatting"));
		query.addSelectColumn(new Column("Conditional_Formatting", "RULE_ID"));
		query.addSelectColumn(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Conditional_Formatting", "RULE_ID"), ruleIdArray, 8);
		criteria = criteria.and(ZCCriteria.get(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), viewComponentId, 0));
		query.setCriteria(criteria);
		DataObject dobj = DataAccess.get(query);
		LOGGER.log(Level.SEVERE, "DELETE CONDITIONAL FORMATTING BEFORE {0} :::: ", dobj);
		if(isNeedToDelete) {
			DataAccess.delete(criteria);
			resultContent = "Deleted Successfully";
			dobj = DataAccess.get(query);
			LOGGER.log(Level.SEVERE, "DELETE CONDITIONAL FORMATTING AFTER {0} :::: ", dobj);
		}
		else {
			resultContent = "Logs Printed";
		}
		
		return resultContent;
	}
	
	@Override
	public void deleteZCAppEntry(String dbId) throws Exception {
		// Removes the app-to-database mapping rows whose DATABASE_ID matches dbId, deleting
		// directly with no preview.
		Criteria criteria = new Criteria(new Column("ZCApp_Vs_ReportsDB", "DATABASE_ID"), dbId, 0);
		DataAccess.delete(criteria);
	}
	
	@Override
	public DataObject getAllReportsTableInAppNew(Long zcAppID, boolean getFromCache) throws Exception {
		return ReportsUtil.getAllReportsTableInAppNew(zcAppID, getFromCache);
	}

	@Override
	public DataObject getReportDetailsForView(Long viewId) throws Exception {
		return ReportsUtil.getReportDetailsForView(viewId);
	}
	
	@Override
	public MetaManagerBean getMetaManagerBean() {
		// Returns the shared MetaManagerBeanImpl instance rather than creating one.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb;
	}
	
	@Override
	public String deletePublishedViews(boolean isDeleteViews,String[] viewIdArray,String scopeId) throws Exception {
		String result = "";
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		Criteria criteria = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"),viewIdArray, 8).and(ZCCriteria.get(new Column("Page_Component_Link", "PUBLISHED_ON"), "-1", 0));
		SelectQueryImpl pageCompLinkQuery = new SelectQueryImpl(new Table("Page_Component_Link"));
		pageCompLinkQuery.addSelectColumn(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"));
		pageCompLinkQuery.addSelectColumn(new Column("Page_Component_Link", "PUBLISHED_ON"));
		pageCompLinkQuery.setCriteria(criteria);
		DataObject pageCompDObj = persistence.get(pageCompLinkQuery);
		if(isDeleteViews) {
			// Rows are removed from the fetched object using the same criteria, then
			// persistence.update writes the deletions. scopeId is used only in the log lines.
			pageCompDObj.deleteRows("Page_Component_Link", criteria);
			persistence.update(pageCompDObj);
			LOGGER.log(Level.SEVERE, "[REPORTS_PUBLISH_DELETE] DELETED SCOPEID - {0} :: DOBJ - {1}",new String[]{scopeId,pageCompDObj.toString()});
			result = "Published View Deleted Successfully!";
		}
		else {
			LOGGER.log(Level.SEVERE, "[REPORTS_PUBLISH_DELETE] SCOPEID - {0} :: DOBJ - {1}",new String[]{scopeId,pageCompDObj.toString()});
			result = "Published View Won't be Deleted Without Confirmation!";
		}
		return result;
	}
	
	@Override
	public String hidePrintAction(String appLinkName, String viewLinkName, boolean hidePrintAction) throws Exception {
		String result = "";
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCView zcView = app.getView(viewLinkName);
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		if(hidePrintAction) {
			// Hiding is recorded by inserting a View_Properties row for property 21. VALUE stores
			// the negated flag, which is always false on this branch.
			DataObject viewPropDO = DataAccess.constructDataObject();
			Row viewPropRow = new Row("View_Properties");
			viewPropRow.set("VIEW_ID", zcView.getViewId());
			viewPropRow.set("PROPERTY", 21);
			viewPropRow.set("VALUE", !hidePrintAction);
			viewPropDO.addRow(viewPropRow);
			persistence.add(viewPropDO);
			result = "Successfully added view property to hide print action!";
		} else {
			// Showing the print action again deletes every property 21 row for the view instead of
			// writing a true value.
			Criteria criteria = ZCCriteria.get(new Column("View_Properties", "VIEW_ID"), zcView.getViewId(), 0);
			criteria = criteria.and(ZCCriteria.get(new Column("View_Properties", "PROPERTY"), Integer.valueOf(21), 0));
			persistence.delete(criteria);
			result = "Successfully removed view property to hide print action!";
		}
		return result;
	}

	@Override
	public String isAppDeleted(SelectQuery selQuery) throws Exception {
		String resultContent = "";
		DataObject dObj = ZohoCreatorUtil.getPersistenceLite().get(selQuery);
		Row webAppRow = dObj.getRow("WebApplication");
		if(webAppRow != null) {
			// STATUS is unboxed for the comparisons, so a null STATUS would throw. Status 3 and 0
			// get their own messages, and any other value falls to the last branch.
			Integer status = (Integer) webAppRow.get("STATUS");
			if(status == 3) {
				resultContent = "Deleted";
			} else if(status == 0) {
				resultContent = "Active!";
			} else {
				resultContent = "InActive! Can proceed with the Admin change in Analytics";
			}
		}
		else {
			resultContent = "No App Mapped for the given DBID !!";
		}
		return resultContent;
	}

	@Override
	public void deleteZCComp(SelectQuery selQuery,Criteria criteria) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
		DataObject dObj = persistence.get(selQuery);
		LOGGER.log(Level.SEVERE, "BeforeDeleting ZCComp_Vs_ReportsTable:: {0}", dObj);
		dObj.deleteRows("ZCComp_Vs_ReportsTable", criteria);
		LOGGER.log(Level.SEVERE, "AfterDeleting ZCComp_Vs_ReportsTable::{0}", dObj);
		// The before and after logs show the in-memory change; only this update writes it to
		// storage.
		persistence.update(dObj);
	}

	@Override
	public String deleteViewComponent(Long viewId, Long viewComponentId, boolean isNeedToDelete) throws Exception {
		String resultContent = "";
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQuery viewComponentQuery = new SelectQueryImpl(new Table("View_Component"));
		viewComponentQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"),viewComponentId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("View_Component", "VIEW_ID"), viewId,0));
		viewComponentQuery.setCriteria(criteria);
		DataObject viewComponentDO = persistence.get(viewComponentQuery);
		if(!viewComponentDO.isEmpty()) {
			Row viewComponentRow = viewComponentDO.getRow("View_Component",criteria);
			// The row is removed from the in-memory object before the confirmation check, so the
			// log shows the pending result. Without isNeedToDelete, nothing is written.
			viewComponentDO.deleteRow(viewComponentRow);
			LOGGER.log(Level.SEVERE, "VIEWCOMPONENTDELETEDO::::: : {0} ",new Object[]{ viewComponentDO });
			if(isNeedToDelete) {
				LOGGER.log(Level.SEVERE, "DELETED !");
				persistence.update(viewComponentDO);
				resultContent = "View component deleted successfully!";
			}
			else {
				resultContent = "View component won't be deleted without confirmation!";
			}
		}
		else {
			resultContent = "View component not found!";
		}
		return resultContent;
	}

	@Override
	public void deleteOldUserComps( String oldAdminId) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
		ArrayList<Column> colList = new ArrayList<Column>();
		SelectQuery userViewComponentQuery = new SelectQueryImpl(new Table("Page_Component"));
		colList.add(new Column("Page_Component","PAGE_COMPONENT_ID"));
		colList.add(new Column("User_View_Comps","VIEW_COMPONENT_ID"));
		colList.add(new Column("User_View_Comps","USER_ID"));
		colList.add(new Column("User_View_Comps","VIEW_ID"));
		colList.add(new Column("Page_Component","PAGE_ID"));
		userViewComponentQuery.addSelectColumns(colList);
		// The join matches Page_Component.PAGE_COMPONENT_ID to User_View_Comps.VIEW_ID. This ties
		// each user view component to its page component.
		userViewComponentQuery.addJoin(new Join("Page_Component", "User_View_Comps",
				new String[] { "PAGE_COMPONENT_ID" },new String[] { "VIEW_ID" }, 2));
		Criteria wCriteria = ZCCriteria.get(new Column("User_View_Comps", "USER_ID"),Long.parseLong(oldAdminId), 0);
		wCriteria = wCriteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_ID"),Long.valueOf(0L), 1));
		userViewComponentQuery.setCriteria(wCriteria);
		DataObject userViewComponentDO = persistence.get(userViewComponentQuery);
		if(!userViewComponentDO.isEmpty()) {
			// The delete criteria filter only on USER_ID, but they act on the fetched object, so
			// the PAGE_ID restriction from the query still limits which rows go.
			userViewComponentDO.deleteRows("User_View_Comps",ZCCriteria.get(new Column("User_View_Comps", "USER_ID"),Long.parseLong(oldAdminId), 0));
			persistence.update(userViewComponentDO);
		}
	}

	@Override
	public String resolveRelatedBlock(Long relatedListId, Long viewTemplateConfigId,Long templateId, boolean isLayoutContentUpdateOnly,boolean isNeedToDelete, String layoutContent) throws Exception {
		String resultContent = "";
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		// When isLayoutContentUpdateOnly is true, the related-list row is left alone and only the
		// template content is replaced.
		if(!isLayoutContentUpdateOnly) {
		SelectQuery templateConfigRelatedListQuery = new SelectQueryImpl(new Table("Template_Config_Related_List"));
		templateConfigRelatedListQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Template_Config_Related_List", "RELATED_LIST_ID"),relatedListId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"), viewTemplateConfigId,0));
		templateConfigRelatedListQuery.setCriteria(criteria);
		DataObject templateConfigRelatedListDO = persistence.get(templateConfigRelatedListQuery);
		if(!templateConfigRelatedListDO.isEmpty()) {
			Row templateConfigRelatedListRow = templateConfigRelatedListDO.getRow("Template_Config_Related_List",criteria);
			// The removal is logged either way but is written only when isNeedToDelete is true.
			templateConfigRelatedListDO.deleteRow(templateConfigRelatedListRow);
			LOGGER.log(Level.SEVERE, "TemplateConfigRelatedListDO : {0}",templateConfigRelatedListDO);
			if(isNeedToDelete) {
				LOGGER.log(Level.SEVERE, "DELETED !");
				persistence.update(templateConfigRelatedListDO);
			}
		}
			
		}
		SelectQuery selQry = new SelectQueryImpl(new Table("Layout_Templates"));
		selQry.addSelectColumn(new Column(null, "*"));
		selQry.setCriteria(ZCCriteria.get(new Column("Layout_Templates", "TEMPLATE_ID"),
				templateId, 0));
        DataObject dobj = persistence.get(selQry);
        LOGGER.log(Level.SEVERE, "LAYOUTTEMPLATEDO  {0} ",new Object[]{ dobj });
        // templateId must match an existing Layout_Templates row; if none is returned, the set
        // call on the next line fails.
        Row layoutTemplate = dobj.getRow("Layout_Templates");
		// layoutContent replaces the whole CONTENT value; it is not merged with the old content.
		layoutTemplate.set("CONTENT", layoutContent);
		dobj.updateRow(layoutTemplate);
		LOGGER.log(Level.SEVERE, "LAYOUTTEMPLATEDO  {0} ",new Object[]{ dobj });
		// The in-memory update is logged above regardless; persistence.update runs only with
		// confirmation.
		if(isNeedToDelete) {
			LOGGER.log(Level.SEVERE, "UPDATED !");
			persistence.update(dobj);
			resultContent = "UPDATED !";
		}
		else {
			resultContent = "'Is Need to Delete' should be checked to 'yes' to  perform the operation!";
		}
		return resultContent;
	}
	
	@Override
	public void deletePageComp(Long pageComponentId) throws Exception {
		// Deletes the matching Page_Component row straight away, with no fetch or confirmation
		// step.
		Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),pageComponentId, 0);
		DataAccess.delete(criteria);
	}
	
	@Override
	public void deleteWorkflowFiles(Long workflowId) throws Exception {
		// Removes every Workflow_Files row of the workflow in one criteria delete.
		Criteria criteria = new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"),workflowId, 0);
		DataAccess.delete(criteria);
	}
	
}
