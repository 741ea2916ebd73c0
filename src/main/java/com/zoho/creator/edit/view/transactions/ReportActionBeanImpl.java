package com.zoho.creator.edit.view.transactions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.live.action.SharedAnalytics;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportActionBeanImpl implements ReportActionBean {


    /**
     * The one static field, shared by every method. DataObject dumps taken before and after
     * deletions, and other diagnostics, are logged at SEVERE, the highest standard
     * java.util.logging level, so they appear at any normal logging threshold.
     */
    private static final Logger LOGGER = Logger.getLogger(ReportActionBeanImpl.class.getName());

    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#updateDB(com.adventnet.persistence.DataObject)
     */
    public void updateDB(DataObject dob) throws Exception {
          // Hands the whole DataObject to the full persistence instance's update call. The caller
          // must have added, changed or deleted the rows on dob beforehand, because nothing is
          // built or checked here.
          ZohoCreatorUtil.getPersistence().update(dob);
    }

    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#getPersistenceLite()
     */
    public Persistence getPersistenceLite() {
          // Returns the lite persistence handle from the shared utility. isAppDeleted,
          // deleteZCComp and deleteOldUserComps use the same lite handle for their own reads and
          // writes, while most other methods here use the full one.
          return ZohoCreatorUtil.getPersistenceLite();
    }

    /**
     * Gets the public analytics DBs for the given scope.
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#getPublicAnalyticsDBs(java.lang.Long)
     */
    public List getPublicAnalyticsDBs(Long scopeId) throws Exception {
        // Straight delegation with the scope id unchanged; the raw List comes back exactly as
        // ReportsUtil built it, so its element type is not checked here.
        return ReportsUtil.getPublicAnalyticsDBs(scopeId);
    }

    /**
     * Delete tblor view.
     * 
     * @param zrDbId
     *            the zr db id
     * @param zrReportId
     *            the zr report id
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteTblorView(java.lang.Long, java.lang.Long)
     */
    public void deleteTblorView(Long zrDbId, Long zrReportId) throws Exception {
        // Passes the database id and the report or table id, in that order, to ReportsUtil; this
        // class adds no checks of its own on either id.
        ReportsUtil.deleteTableFromZohoReports(zrDbId, zrReportId);
    }

    /**
     * Rename report in zoho reports.
     * 
     * @param zrDbId
     *            the zr db id
     * @param zrReportId
     *            the zr report id
     * @param newReportName
     *            the new report name
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#renameReportInZohoReports(java.lang.Long, java.lang.Long, java.lang.String)
     */
    public void renameReportInZohoReports(Long zrDbId, Long zrReportId,
            String newReportName) throws Exception {
        // Forwards the database id, report id and new name in the same order to ReportsUtil, and
        // returns nothing to show whether the rename took effect.
        ReportsUtil.renameReportInZohoReports(zrDbId, zrReportId, newReportName);
    }

    /**
     * Gets the aggregate formula list.
     * 
     * @param zrDbId
     *            the zr db id
     * @param zrTableId
     *            the zr table id
     * @return the aggregate formula list
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#getAggregateFormulaList(java.lang.Long, java.lang.Long)
     */
    @SuppressWarnings("unchecked")
    public JSONArray getAggregateFormulaList(Long zrDbId, Long zrTableId) throws Exception {
        // Goes through the ReportsClient integration class rather than ReportsUtil; the JSONArray
        // of aggregate formulas is returned to the caller unchanged.
        return ReportsClient.getAggFormulaList(zrDbId, zrTableId);
    }

    /**
     * Delete public db backup entries.
     * 
     * @param backupIds
     *            the backup ids
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deletePublicDBBackupEntries(java.util.List)
     */
    public void deletePublicDBBackupEntries(List<Long> backupIds) throws Exception {
        // Batch form that takes a list of backup ids; deletePublicDBBackupEntry below handles a
        // single config id through a separate ReportsUtil call.
        ReportsUtil.deletePublicDBBackupEntries(backupIds);
    }

    /**
     * This method is used to delete the public DB backup entry
     * 
     * @param zcDbConfigId
     *            Takes the zcDbConfigId as param
     * 
     * @throws Exception
     *             Any exception is thrown
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deletePublicDBBackupEntry(java.lang.Long)
     */
    public void deletePublicDBBackupEntry(Long zcDbConfigId) throws Exception {
        // Single-entry form keyed by the config id; the lookup and removal happen inside
        // ReportsUtil.
        ReportsUtil.deletePublicDBBackupEntry(zcDbConfigId);
    }

    /**
     * This method is used to resolve pivot column name corruption
     * 
     * @throws Exception
     *             Any exception is thrown
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#resolvePivotColumnCorruption()
     */
    public void resolvePivotColumnCorruption() throws Exception {
        // Takes no arguments, so which pivot columns get repaired is decided entirely inside
        // ReportsUtil.
        ReportsUtil.resolvePivotColumnCorruption();
    }

    /**
     * This method is perform the public db workspce deletion
     * 
     * @param databaseId
     *            Takes the databaseId as param
     * @param scopeId
     *            Takes the scopeId as param
     * @throws Exception
     *             Any exception is thrown
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#performPubliDBWorkspceDeletion(java.lang.Long, java.lang.Long)
     */
    public void performPubliDBWorkspceDeletion(Long databaseId, Long scopeId) throws Exception {
        // Passes the database id and the scope id to ReportsUtil in the order received.
        ReportsUtil.performPubliDBWorkspceDeletion(databaseId, scopeId);
    }

    /**
     * Delete db from zoho reports.
     * 
     * @param zuId
     *            the zu id
     * @param databaseId
     *            the database id
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteDBFromZohoReports(java.lang.Long, java.lang.Long)
     */
    public void deleteDBFromZohoReports(Long zuId, Long databaseId) throws Exception {
        // Only the database id is handed to ReportsUtil for the removal.
        ReportsUtil.deleteDBFromZohoReports(databaseId);
    }

    /**
     * Schedules the report sync process
     * 
     * @param rob
     *            takes the reportOpsBean as a parm
     * @param zcAppId
     *            takes the zcAppId as a parm
     * @param zcRepParentId
     *            takes the zcRepParentId as a parm
     * @param zuid
     *            takes the zuid as a param
     * @param startIndex
     *            takes the start index as a param
     * @param isReportNotSaved
     *            not used; false is always passed on
     * @param lastSyncedPk
     *            takes the lastsycedpk as a parm
     * @throws Exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#scheduleReportSync(com.zoho.creator.operations.ReportOperationsBean, java.lang.Long, java.lang.Long, java.lang.String, long, boolean, java.lang.Object)
     */
    public void scheduleReportSync(ReportOperationsBean rob, Long zcAppId,
            Long zcRepParentId, String zuid, long startIndex,
            boolean isReportNotSaved, Object lastSyncedPk) throws Exception {
        // The scheduling itself is owned by the supplied ReportOperationsBean. startIndex and
        // lastSyncedPk are passed through unchanged, so the caller decides where the sync starts.
        rob.scheduleReportSync(zcAppId, zcRepParentId, zuid, startIndex, false, lastSyncedPk);
    }

    /**
     * To Add a column to zoho reports
     * 
     * @param zrDbID
     *            Takes the DBID as param
     * @param zrReportParentId
     *            Takes the table/view id as param
     * @param zrColumnName
     *            Takes the column name as param
     * @param zrColumnType
     *            Takes the coulmn type as param
     * @throws ReportsException
     * @throws Exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#addColumnToZohoReports(java.lang.Long, java.lang.Long, java.lang.String, java.lang.String)
     */
    public void addColumnToZohoReports(Long zrDbID, Long zrReportParentId,
            String zrColumnName, String zrColumnType) throws ReportsException, Exception {
        // Forwards all four values to ReportsClient; the column type string is passed as given,
        // without local validation.
        ReportsClient.addColumnToZohoReports(zrDbID, zrReportParentId, zrColumnName, zrColumnType);
    }

    /**
     * This method is used to rename the column in Zoho Reports
     * 
     * @param zrDbID
     *            Takes the DBID as param
     * @param tableId
     *            Takes the table/view id as param
     * @param oldColumnName
     *            Takes the column old value as param
     * @param newColumnName
     *            Takes the column new value as param
     * @throws Exception
     *             Any exception is thrown
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#renameColumnInZohoReports(java.lang.Long, java.lang.Long, java.lang.String, java.lang.String)
     */
    public void renameColumnInZohoReports(Long zrDbID, Long tableId,
            String oldColumnName, String newColumnName)
            throws Exception {
        // Forwards the database id, table or view id, and the old and new names to ReportsClient
        // unchanged.
        ReportsClient.renameColumnInZohoReports(zrDbID, tableId, oldColumnName, newColumnName);
    }

    /**
     * Gets the column details.
     * 
     * @param zuid
     *            the zuid
     * @param tableId
     *            the zr table or view id
     * @return the column details
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#getColumnDetails(java.lang.Long, java.lang.Long)
     */
    public JSONArray getColumnDetails(Long zuid, Long tableId)
            throws Exception {
        // Only the table or view id reaches ReportsClient; the returned JSONArray describes that
        // object's columns.
        return ReportsClient.getColumnDetails(tableId);
    }

    /**
     * Gets the views list.
     * 
     * @param zrDbID
     *            the zr db id
     * @return the views list
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#getViewsList(java.lang.Long)
     */
    public JSONArray getViewsList(Long zrDbID) throws Exception {
        // Lists the views of one database through ReportsClient and returns the JSONArray
        // unchanged.
        return ReportsClient.getViewsList(zrDbID);
    }

    /**
     * Deletes or shows the unsaved changes of a view
     * 
     * @param isDeleteFromDeveloper
     *            takes the boolean value
     * @param request
     *            takes the request
     * @param scopeId
     *            takes the scope id
     * @param viewId
     *            takes the view ID
     * @throws Exception
     *             any exception will be thrown
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteUnsavedChanges(boolean, javax.servlet.http.HttpServletRequest, java.lang.String, java.lang.Long)
     */
    public String deleteUnsavedChanges(boolean isDeleteFromDeveloper,
            HttpServletRequest request, String scopeId, Long viewId)
            throws Exception {
        // Stays empty when the developer branch is taken but scopeId, viewId or the userID request
        // parameter is missing, because no assignment below runs in that case.
        String resultContent = "";
        if(isDeleteFromDeveloper) {
            // userID is read from the request, not from the arguments. A non-numeric value makes
            // Long.parseLong throw NumberFormatException, which propagates out of this method.
            Long userID = request.getParameter("userID")!=null?Long.parseLong(request.getParameter("userID")):null;
            // All three must be non-null. scopeId is only tested for null; the delete matches on
            // view id and user id alone.
            if(scopeId!=null && viewId!=null && userID!=null) {
                Criteria criteria = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewId, QueryConstants.EQUAL);
                criteria = criteria.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), userID, QueryConstants.EQUAL));
                // Deletes straight by criteria without reading first, so "Deleted Successfully" is
                // returned even when no row matched.
                DataAccess.delete(criteria);
                resultContent = "Deleted Successfully";
            }
        }
        else {
            // The lookup branch finds the user by email and role through a join with MyUsers,
            // instead of by user id.
            String emailId = request.getParameter("emailId");
            // Both flags default to false when the parameter is absent, and Boolean.parseBoolean
            // also gives false for any text other than a case-insensitive "true".
            boolean isNeedToDelete = request.getParameter("isNeedToDelete") == null ? false : Boolean.parseBoolean(request.getParameter("isNeedToDelete"));
            boolean isPortalUser = request.getParameter("isPortalUser") == null ? false : Boolean.parseBoolean(request.getParameter("isPortalUser"));
            // role is 0 when isPortalUser is true and 13 otherwise; that value is passed as the
            // last argument of the ROLE criteria on the next lines.
            int role = isPortalUser?0:13; 
            Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL);//To get the unsaved change's user details  
            criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "6", role));//To get the unsaved change's user portal or developer details
            // Selects every column of both tables, so the single query returns the change row
            // together with its matching user row.
            SelectQuery query = new SelectQueryImpl(new Table("View_Unsaved_Changes"));
            query.addSelectColumn(new Column(null, "*"));
            // Inner join on USER_ID: a change row is only found when its user row also passes the
            // email and role criteria.
            query.addJoin(new Join("View_Unsaved_Changes", "MyUsers",new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
            Criteria viewUnSavedCriteria = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewId, QueryConstants.EQUAL);//To get the unsaved change's viewID detail
            viewUnSavedCriteria=viewUnSavedCriteria.and(criteria);
            query.setCriteria(viewUnSavedCriteria);
            DataObject viewUnSavedDO = DataAccess.get(query);
            LOGGER.log(Level.SEVERE,"viewUnSavedDOviewUnSavedDOviewUnSavedDO  {0}", viewUnSavedDO);
            // An empty result means no matching change exists for this view and user; otherwise
            // only the one row getRow returns from each table is used, and any further matches are
            // left as they are.
            if(!viewUnSavedDO.isEmpty()) {
                Row viewUnSavedRow =  viewUnSavedDO.getRow("View_Unsaved_Changes");
                Row userRow =  viewUnSavedDO.getRow("MyUsers");
                // Deletion goes through the fetched object: the row is marked deleted in memory
                // and DataAccess.update writes that change.
                if(isNeedToDelete) {
                    viewUnSavedDO.deleteRow(viewUnSavedRow);
                    LOGGER.log(Level.SEVERE,"viewUnSavedDOviewUnSavedDOviewUnSavedDOAFTER  {0}", viewUnSavedDO);
                    DataAccess.update(viewUnSavedDO);
                    resultContent = "Deleted Successfully";
                }
                else {
                    // The ids are concatenated with an empty string so they are stored as JSON
                    // strings, e.g. a VIEW_ID of 42 becomes "42"; EMAIL_ID, ROLE and CHANGE_LOG
                    // keep the types the rows hold.
                    JSONObject viewJSON = new JSONObject();
                    viewJSON.put("VIEW_ID", ""+viewUnSavedRow.get("VIEW_ID"));
                    viewJSON.put("USER_ID", ""+viewUnSavedRow.get("USER_ID"));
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
    
    /**
	 * This method will delete the conditional formatting rule.
	 * @param ruleIdArray the rule ids
	 * @param isNeedToDelete whether the rules are to be deleted
	 * @throws Exception any exception will be thrown
	 */
	/* (non-Javadoc)
	 * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteConditionFormattingRule(java.lang.String[], boolean)
	 */
	public String deleteConditionFormattingRule(String[] ruleIdArray,
			boolean isNeedToDelete) throws Exception {
		String resultContent = "";
		// Only RULE_ID and RULE_NAME are selected, because the fetched object is only used for the
		// before and after log lines.
		SelectQuery query = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		query.addSelectColumn(new Column("Conditional_Formatting_Rule","RULE_ID"));
		query.addSelectColumn(new Column("Conditional_Formatting_Rule","RULE_NAME"));
		// ruleIdArray feeds an IN criteria, and the same criteria object is reused for the delete,
		// so the delete targets the same rule ids that were logged.
		Criteria criteria = ZCCriteria.get(new Column("Conditional_Formatting_Rule", "RULE_ID"), ruleIdArray, QueryConstants.IN);
		query.setCriteria(criteria);
		DataObject dobj = DataAccess.get(query);		
		LOGGER.log(Level.SEVERE, "DELETE CONDITIONAL FORMATTING RULE BEFORE {0} :::: ",dobj); 
		// Without the flag nothing is written and "Logs Printed" is returned, so a call can first
		// show which rules match and then be repeated with the flag to remove them.
		if(isNeedToDelete) {
			DataAccess.delete(criteria);			
			resultContent = "Deleted Successfully";
			// Re-running the same query after the delete lets the AFTER log list any rows that
			// still match the ids.
			dobj = DataAccess.get(query);
			LOGGER.log(Level.SEVERE, "DELETE CONDITIONAL FORMATTING RULE AFTER {0} :::: ",dobj); 
		} else {
			resultContent = "Logs Printed";
		}
		return resultContent;
	}
    
    /**
	 * This method will delete the conditional formatting.
	 * @param ruleIdArray the rule ids
	 * @param isNeedToDelete whether the entries are to be deleted
	 * @param viewComponentId the view component id
	 * @throws Exception any exception will be thrown
	 */
	/* (non-Javadoc)
	 * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteConditionalFormatting(java.lang.String[], boolean, java.lang.Long)
	 */
	public String deleteConditionalFormatting(String[] ruleIdArray,
			boolean isNeedToDelete, Long viewComponentId) throws Exception {
		// Same show-then-delete pattern as deleteConditionFormattingRule, but on
		// Conditional_Formatting rows, which are also tied to one view component.
		String resultContent = "";
		SelectQuery query = new SelectQueryImpl(new Table("Conditional_Formatting"));
		query.addSelectColumn(new Column("Conditional_Formatting","RULE_ID"));
		query.addSelectColumn(new Column("Conditional_Formatting","VIEW_COMPONENT_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Conditional_Formatting", "RULE_ID"), ruleIdArray, QueryConstants.IN);
		// The extra VIEW_COMPONENT_ID condition narrows both the read and the delete to one
		// component, so a rule id used by other components keeps its rows there.
		criteria=criteria.and(ZCCriteria.get(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), viewComponentId, QueryConstants.EQUAL));
		query.setCriteria(criteria);
		DataObject dobj = DataAccess.get(query);		
		LOGGER.log(Level.SEVERE, "DELETE CONDITIONAL FORMATTING BEFORE {0} :::: ",dobj); 
		// Without isNeedToDelete the method only logs the matching rows and returns "Logs
		// Printed"; with it, the criteria delete runs and the query is repeated for the AFTER log.
		if(isNeedToDelete) {
			DataAccess.delete(criteria);			
			resultContent = "Deleted Successfully";
			dobj = DataAccess.get(query);
			LOGGER.log(Level.SEVERE, "DELETE CONDITIONAL FORMATTING AFTER {0} :::: ",dobj); 
		} else {
			resultContent = "Logs Printed";
		}
		return resultContent;
	}

    /**
     * Delete zc app entry.
     * 
     * @param dbId
     *            the db id
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteZCAppEntry(java.lang.String)
     */
    public void deleteZCAppEntry(String dbId) throws Exception {
        // Defaults to true, so the local mapping row is removed whenever the remote delete
        // succeeds.
        boolean deleteDBConfig = true;
        try {
            // dbId arrives as a string. A non-numeric value fails here inside the try, is caught,
            // and then fails again in the catch block's own parseLong, so a NumberFormatException
            // still leaves the method.
            ReportsUtil.deleteDBFromZohoReports(Long.parseLong(dbId));
        }
        catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Analytics Delete DB Exception {0} ::", new Object[]{exception});
            // On a remote failure ReportsUtil decides from the exception whether the local row
            // should go anyway; a false answer leaves the ZCApp_Vs_ReportsDB mapping in place.
            deleteDBConfig = ReportsUtil.shouldDeleteDBConfig(Long.parseLong(dbId), exception);
        }
        if(deleteDBConfig) {
            // The delete compares DATABASE_ID with the raw string dbId, and runs directly by
            // criteria without a prior read.
            Criteria criteria = new Criteria(new Column("ZCApp_Vs_ReportsDB", "DATABASE_ID"), dbId,QueryConstants.EQUAL);
            DataAccess.delete(criteria);
        }
    }

    /**
     * Gets the all reports table in app new.
     * 
     * @param zcAppID
     *            the zc app id
     * @param getFromCache
     *            whether to read from the cache
     * @return the all reports table in app new
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#getAllReportsTableInAppNew(java.lang.Long, boolean)
     */
    public DataObject getAllReportsTableInAppNew(Long zcAppID, boolean getFromCache) throws Exception {
        // Passes the cache flag through, so the caller chooses between cached and freshly read
        // mapping data.
        return ReportsUtil.getAllReportsTableInAppNew(zcAppID, getFromCache);
    }
    
    /**
	 * Gets the reports and table details in zoho reports for selected view
	 * 
	 * @param viewId
	 *            takes the view Id
	 * @return data object having reports and table details
	 * @throws Exception
	 *             any exception is thrown
	 */
	public DataObject getReportDetailsForView(Long viewId) throws Exception {
		// Delegates to ReportsUtil; the returned DataObject holds both the reports and the table
		// details recorded for the view id.
		return ReportsUtil.getReportDetailsForView(viewId);
	}

    /**
     * Gets the meta manager bean.
     * 
     * @return the meta manager bean
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#getMetaManagerBean()
     */
    public MetaManagerBean getMetaManagerBean() {
        // Returns the shared instance from MetaManagerBeanImpl.getInstance rather than building a
        // new bean; several methods below obtain the same instance on their own.
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return mmb;
    }

    /**
     * Delete published views.
     * 
     * @param isDeleteViews
     *            the confirm delete
     * @param viewIdArray
     *            the page component ids
     * @param scopeId
     *            the scope id
     * @return the string
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deletePublishedViews(boolean, java.lang.String[], java.lang.String)
     */
    public String deletePublishedViews(boolean isDeleteViews, String[] viewIdArray, String scopeId) throws Exception {
        // Stays empty only if the branch below is skipped, which cannot happen, since each branch
        // assigns a message.
        String result = "";
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        // Only Page_Component_Link rows for the given component ids whose PUBLISHED_ON equals the
        // string "-1" are targeted; other link rows for the same components are kept.
        Criteria criteria = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), viewIdArray, QueryConstants.IN)
                                      .and(ZCCriteria.get(new Column("Page_Component_Link", "PUBLISHED_ON"), "-1", QueryConstants.EQUAL));
        SelectQueryImpl pageCompLinkQuery = new SelectQueryImpl(new Table("Page_Component_Link"));
        pageCompLinkQuery.addSelectColumn(new Column("Page_Component_Link","PAGE_COMPONENT_ID"));
        pageCompLinkQuery.addSelectColumn(new Column("Page_Component_Link","PUBLISHED_ON"));
        pageCompLinkQuery.setCriteria(criteria);
        // The read always happens, so both branches can log the matching rows together with the
        // scope id.
        DataObject pageCompDObj = persistence.get(pageCompLinkQuery);
        if(isDeleteViews) {
            // deleteRows reuses the query criteria on the fetched object, and the following update
            // writes those removals in one call.
            pageCompDObj.deleteRows("Page_Component_Link", criteria);
            persistence.update(pageCompDObj);
            LOGGER.log(Level.SEVERE, "[REPORTS_PUBLISH_DELETE] DELETED SCOPEID - {0} :: DOBJ - {1}", new String[]{scopeId, pageCompDObj.toString()});
            result = "Published View Deleted Successfully!";
        }
        else {
            LOGGER.log(Level.SEVERE, "[REPORTS_PUBLISH_DELETE] SCOPEID - {0} :: DOBJ - {1}", new String[]{scopeId, pageCompDObj.toString()});
            // Without confirmation nothing is written; the matching rows are only logged so the
            // caller can check them first.
            result = "Published View Won't be Deleted Without Confirmation!";
        }
        return result;
    }

    /**
     * Hide print action.
     * 
     * @param appLinkName
     *            the app link name
     * @param viewLinkName
     *            the view link name
     * @param hidePrintAction
     *            the hide print action
     * @return the string
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#hidePrintAction(java.lang.String, java.lang.String, boolean)
     */
    public String hidePrintAction(String appLinkName, String viewLinkName, boolean hidePrintAction) throws Exception {
        // Looks up the application and then the view by link name through the meta manager; only
        // the view's id is used afterwards.
        String result = "";
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCView zcView= app.getView(viewLinkName);
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        // true inserts one View_Properties row with property code 21 for the view; false deletes
        // the rows matching the view id and property code 21 instead.
        if(hidePrintAction) {
            DataObject viewPropDO = DataAccess.constructDataObject();
            Row viewPropRow = new Row("View_Properties");
            viewPropRow.set("VIEW_ID", zcView.getViewId());
            viewPropRow.set("PROPERTY", 21);
            viewPropRow.set("VALUE", !hidePrintAction);
            viewPropDO.addRow(viewPropRow);
            persistence.add(viewPropDO);
            result = "Successfully added view property to hide print action!";
            
        }
        else {
            // The delete matches view id and property code together, so other properties stored
            // for the same view are untouched.
            Criteria criteria = ZCCriteria.get(new Column("View_Properties", "VIEW_ID"), zcView.getViewId(),QueryConstants.EQUAL);
            criteria = criteria.and(ZCCriteria.get(new Column("View_Properties", "PROPERTY"), 21, QueryConstants.EQUAL));
            persistence.delete(criteria);
            result = "Successfully removed view property to hide print action!";
        }
        return result;
    }

    /**
     * Checks if is app deleted.
     * 
     * @param selQuery
     *            the sel query
     * @return the string
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#isAppDeleted(com.adventnet.ds.query.SelectQuery)
     */
    public String isAppDeleted(SelectQuery selQuery) throws Exception {
        // Overwritten on every path; one of four fixed status messages is returned.
        String resultContent = "";
        // The caller supplies the whole query, which must include the WebApplication table, since
        // only that table's row is read from the result.
        DataObject dObj = ZohoCreatorUtil.getPersistenceLite().get(selQuery);
        Row webAppRow = dObj.getRow("WebApplication");
        if(webAppRow!=null) {
            // STATUS is cast to Integer and unboxed by the comparisons below, so a null STATUS
            // would throw NullPointerException there.
            Integer status = (Integer) webAppRow.get("STATUS");
            // A status of 3 maps to "Deleted", 0 to "Active!", and any other value, e.g. 1, to the
            // inactive message that allows the admin change.
            if(status ==3) {
                resultContent = "Deleted";
            }
            else if (status==0) {
                resultContent = "Active!";
            }
            else {
                resultContent = "InActive! Can proceed with the Admin change in Analytics";
            }
        }
        else {
            // No WebApplication row in the result means the query matched no application for the
            // database id it was built with.
            resultContent = "No App Mapped for the given DBID !!";
        }
        return resultContent;
    }

    /**
     * Delete zc comp.
     * 
     * @param selQuery
     *            the sel query
     * @param criteria
     *            the criteria
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteZCComp(com.adventnet.ds.query.SelectQuery, com.adventnet.ds.query.Criteria)
     */
    public void deleteZCComp(SelectQuery selQuery, Criteria criteria) throws Exception {
        // Both the read and the write go through the lite persistence handle.
        Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
        DataObject dObj = persistence.get(selQuery);
        LOGGER.log(Level.SEVERE, "BeforeDeleting ZCComp_Vs_ReportsTable:: {0}", dObj);
        // The criteria is applied to the object loaded by selQuery, so a ZCComp_Vs_ReportsTable
        // row is removed only if the query selected it and the criteria matches it; rows of other
        // tables in the result are kept.
        dObj.deleteRows("ZCComp_Vs_ReportsTable", criteria);
        LOGGER.log(Level.SEVERE, "AfterDeleting ZCComp_Vs_ReportsTable::{0}",dObj);
        persistence.update(dObj);
    }

    /**
     * Delete view component.
     * 
     * @param viewId
     *            the view id
     * @param viewComponentIdList
     *            the view component id list
     * @param isNeedToDelete
     *            the is need to delete
     * @return the string
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteViewComponent(java.lang.Long, java.util.List, boolean)
     */
    public String deleteViewComponent(Long viewId,
            List viewComponentIdList, boolean isNeedToDelete) throws Exception {
        // Overwritten on every path with one of three messages: deleted, not deleted without
        // confirmation, or not found.
        String resultContent = "";
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        SelectQuery viewComponentQuery = new SelectQueryImpl(new Table("View_Component"));
        viewComponentQuery.addSelectColumn(new Column(null, "*"));
        // The id list becomes an array for the IN criteria and is ANDed with VIEW_ID, so
        // components that belong to other views cannot match.
        Criteria criteria = ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), viewComponentIdList.toArray(), QueryConstants.IN);
        criteria =criteria.and(ZCCriteria.get(new Column("View_Component", "VIEW_ID"), viewId, QueryConstants.EQUAL));
        viewComponentQuery.setCriteria(criteria);
        DataObject viewComponentDO = persistence.get(viewComponentQuery);
        // An empty result returns the not-found message without any write.
        if(!viewComponentDO.isEmpty()) {
            // Rows are marked deleted in memory before the flag is checked, so the log shows the
            // pending deletion; without the flag the object is discarded and the database stays
            // unchanged.
            viewComponentDO.deleteRows("View_Component", criteria);
            LOGGER.log(Level.SEVERE, "VIEWCOMPONENTDELETEDO::::: : {0} ", new Object[] { viewComponentDO });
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

    /**
     * Delete old user comps.
     * 
     * @param oldAdminId
     *            the old admin id
     * @param viewIdArray
     *            the view id array
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteOldUserComps(java.lang.String, java.lang.String[])
     */
    public void deleteOldUserComps(String oldAdminId, String[] viewIdArray)
            throws Exception {
        // Reads and writes through the lite persistence handle, like deleteZCComp.
        Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
        java.util.ArrayList<Column> colList = new java.util.ArrayList<Column>();
        SelectQuery userViewComponentQuery = new SelectQueryImpl(new Table("Page_Component"));
        colList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        colList.add(new Column("User_View_Comps", "VIEW_COMPONENT_ID"));
        colList.add(new Column("User_View_Comps", "USER_ID"));
        colList.add(new Column("User_View_Comps", "VIEW_ID"));
        colList.add(new Column("Page_Component", "PAGE_ID"));
        userViewComponentQuery.addSelectColumns(colList);
        // Joins Page_Component to User_View_Comps on PAGE_COMPONENT_ID equal to VIEW_ID, so only
        // user component rows whose view exists as a page component are reached.
        userViewComponentQuery.addJoin(new Join("Page_Component", "User_View_Comps", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"},Join.INNER_JOIN));
        Criteria wCriteria = ZCCriteria.get(new Column("User_View_Comps", "USER_ID"), Long.parseLong(oldAdminId), QueryConstants.EQUAL);
        // System components are excluded, so their User_View_Comps rows are kept even for the old
        // admin.
        wCriteria = wCriteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, QueryConstants.EQUAL));
        // An empty viewIdArray adds no id filter, so every non-system view's component rows for
        // the old admin are removed.
        if(viewIdArray.length>0) {
            wCriteria = wCriteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewIdArray, QueryConstants.IN));
        }
        userViewComponentQuery.setCriteria(wCriteria);
        DataObject userViewComponentDO = persistence.get(userViewComponentQuery);
        if(!userViewComponentDO.isEmpty()) {
            // The delete criteria repeats only the user filter, but it runs on the already
            // filtered object, so the system and id filters still apply.
            userViewComponentDO.deleteRows("User_View_Comps", ZCCriteria.get(new Column("User_View_Comps", "USER_ID"), Long.parseLong(oldAdminId), QueryConstants.EQUAL));
            persistence.update(userViewComponentDO);
        }
    }

    /**
     * Resolve related block.
     * 
     * @param relatedListId
     *            the related list id
     * @param viewTemplateConfigId
     *            the view template config id
     * @param templateId
     *            the template id
     * @param isLayoutContentUpdateOnly
     *            the is just update layout content
     * @param isNeedToDelete
     *            the is need to delete
     * @param layoutContent
     *            the layout template content
     * @return the string
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#resolveRelatedBlock(java.lang.Long, java.lang.Long, java.lang.Long, boolean, boolean, java.lang.String)
     */
    public String resolveRelatedBlock(Long relatedListId,
            Long viewTemplateConfigId, Long templateId,
            boolean isLayoutContentUpdateOnly, boolean isNeedToDelete,
            String layoutContent) throws Exception {
        // Only set at the end, from the isNeedToDelete flag; the related-list branch does not
        // change it.
        String resultContent = "";
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        // When isLayoutContentUpdateOnly is true the related-list row is left alone and only the
        // layout template content is rewritten below.
        if(!isLayoutContentUpdateOnly) {
            SelectQuery templateConfigRelatedListQuery = new SelectQueryImpl(new Table("Template_Config_Related_List"));
            templateConfigRelatedListQuery.addSelectColumn(new Column(null, "*"));
            Criteria criteria = ZCCriteria.get(new Column("Template_Config_Related_List", "RELATED_LIST_ID"), relatedListId, QueryConstants.EQUAL);
            criteria =criteria.and(ZCCriteria.get(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"), viewTemplateConfigId, QueryConstants.EQUAL));
            templateConfigRelatedListQuery.setCriteria(criteria);
            DataObject templateConfigRelatedListDO = persistence.get(templateConfigRelatedListQuery);
            if(!templateConfigRelatedListDO.isEmpty()) {
                // Only the single row getRow returns for the related-list and config pair is
                // removed, even if more rows match.
                Row templateConfigRelatedListRow = templateConfigRelatedListDO.getRow("Template_Config_Related_List", criteria);
                templateConfigRelatedListDO.deleteRow(templateConfigRelatedListRow);
                LOGGER.log(Level.SEVERE, "TemplateConfigRelatedListDO : {0}", templateConfigRelatedListDO);
                // This write and the template write below both depend on isNeedToDelete, so with
                // false nothing reaches the database at all.
                if(isNeedToDelete) {
                    LOGGER.log(Level.SEVERE, "DELETED !");
                    persistence.update(templateConfigRelatedListDO);
                }
            }
        }
        /*Updating Layout Templates table*/
        SelectQuery selQry = new SelectQueryImpl(new Table("Layout_Templates"));
        // Selects every column so the template row can be updated and written back as a whole.
        selQry.addSelectColumn(new Column(null, "*"));
        selQry.setCriteria(ZCCriteria.get(new Column("Layout_Templates", "TEMPLATE_ID"), templateId, QueryConstants.EQUAL));
        DataObject dobj = persistence.get(selQry);
        LOGGER.log(Level.SEVERE, "LAYOUTTEMPLATEDO  {0} ",new Object[] {dobj});
        // A templateId with no Layout_Templates row gives a null row here, and the set call on the
        // next line then throws.
        Row layoutTemplate = dobj.getRow("Layout_Templates");
        layoutTemplate.set("CONTENT",layoutContent);
        dobj.updateRow(layoutTemplate);
        LOGGER.log(Level.SEVERE, "LAYOUTTEMPLATEDO  {0} ", new Object[] { dobj });
        // The new content is only persisted with the flag; without it the caller gets the message
        // asking for the flag and the change is dropped.
        if(isNeedToDelete){
            LOGGER.log(Level.SEVERE, "UPDATED !");
            persistence.update(dobj);
            resultContent = "UPDATED !";
        }
        else {
            resultContent = "'Is Need to Delete' should be checked to 'yes' to  perform the operation!";
        }
        
        return resultContent;
}

    /**
     * Delete page comp.
     * 
     * @param applicationId
     *            the app id
     * @param pageComponentId
     *            the page comp id
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deletePageComp(java.lang.Long, java.lang.Long)
     */
    public void deletePageComp(Long applicationId, Long pageComponentId) throws Exception {
        // The app menu mapping goes first, then the Page_Component row by id; if the mapping step
        // throws, the component row is kept.
        AppMenuBuilderUtil.deleteAppMenuComponentMapping(applicationId, pageComponentId);
        Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId,QueryConstants.EQUAL);
        DataAccess.delete(criteria);
    }

    /**
     * Delete workflow files.
     * 
     * @param workflowId
     *            the workflow id
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteWorkflowFiles(java.lang.Long)
     */
    public void deleteWorkflowFiles(Long workflowId) throws Exception {
        // Removes every Workflow_Files row for the workflow id in one criteria delete, without
        // reading them first.
        Criteria criteria = new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), workflowId,QueryConstants.EQUAL);
        DataAccess.delete(criteria);
       
    }

    /**
     * This method will return the list of apps that have pivot reports
     * 
     * @return List of ZCAppID
     * @throws Exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#getPivotReportApps()
     */
    public List<Long> getPivotReportApps() throws Exception {
        // Uses the full persistence handle rather than the lite one.
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        // Reads the whole ZCApp_Vs_ReportsDB table with no criteria, so the result covers every
        // app that has a reports database mapping.
        SelectQuery pivotReportAppsQuery = new SelectQueryImpl(new Table("ZCApp_Vs_ReportsDB"));
        pivotReportAppsQuery.addSelectColumn(new Column(null, "*"));
        DataObject pivotApps = persistence.get(pivotReportAppsQuery);
        Iterator<Row> iter = pivotApps.getRows("ZCApp_Vs_ReportsDB");
        List<Long> zcAppIDIdList = new ArrayList<Long>();
        while (iter.hasNext()) {
            Row pivotApp = iter.next();
            // One entry is added per mapping row, so an app mapped to several databases appears
            // more than once in the list.
            zcAppIDIdList.add(pivotApp.getLong("APPLICATION_ID"));
        }
        return zcAppIDIdList;
    }

    /**
     * Delete report.
     * 
     * @param app
     *            the app
     * @param pageComponentId
     *            the page component id
     * @param componentName
     *            the report name
     * @param viewLinkName
     *            the report link name
     * @param isSystemComponent
     *            the is system component
     * @param pageId
     *            the page id
     * @param formId
     *            the form id
     * @param isZohoReport
     *            the is zoho report
     * @param zcTableID
     *            the report table id
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteReport(com.zoho.creator.metaobject.ZCApplication, java.lang.Long, java.lang.String, java.lang.String, boolean, java.lang.Long, java.lang.Long, boolean, java.lang.Long)
     */
    public void deleteReport(ZCApplication app, Long pageComponentId,
            String componentName, String viewLinkName,
            boolean isSystemComponent, Long pageId, Long formId,
            boolean isZohoReport, Long zcTableID) throws Exception {
        // Package tracking runs only when the new sandbox feature is on and the app passes
        // isIdeApp. It reads the view or report metadata (device configs, analytics table report
        // ids) before View.deleteReport runs, while the component still exists.
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());
            Long mob_Device_ID = null, tab_Device_ID = null;
            PackageConstants.CreatorComponentType webPackageCompType = null, mobPackageCompType = null, tabPackageCompType = null;
            // Views based on forms record their analytics table report ids as deleted for the
            // form, and use VIEW as the web component type.
            if(isZohoReport == false) {
                ZCView view = app.getView(viewLinkName);
                ZCAnalyticsTable zcAnalyticsTable = view.getReportTable();
                if(zcAnalyticsTable != null) {
                    List<Long> reportIDs = zcAnalyticsTable.getReportIds();
                    ReportBuilderUtil.updateDeletedTrackingForViewBasedReport(reportIDs, formId, app.getApplicationId());
                }
                webPackageCompType = PackageConstants.CreatorComponentType.VIEW;
                // Device types 2 and 3 are looked up on the view; a missing config leaves its id
                // null, which skips its tracking call below.
                View_Device_Config mob_Device = view.getViewDeviceConfig(2);
                View_Device_Config tab_Device = view.getViewDeviceConfig(3);
                if(mob_Device != null) {
                    mob_Device_ID = mob_Device.getViewDeviceConfigId();
                    mobPackageCompType = PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION;
                }
                if(tab_Device != null) {
                    tab_Device_ID = tab_Device.getViewDeviceConfigId();
                    tabPackageCompType = PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION;
                }
            }
            else {
                webPackageCompType = PackageConstants.CreatorComponentType.REPORT;
                // Pivot and chart reports take their device configs from the analytics report
                // fetched by the page component id, and use REPORT as the web component type.
                ZCAnalyticsReport report = mmb.getAnalyticsReport(pageComponentId);
                ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
                ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
                if(mob_Device != null) {
                    mob_Device_ID = mob_Device.getZcReportDeviceConfigId();
                    mobPackageCompType = PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION;
                }
                if(tab_Device != null) {
                    tab_Device_ID = tab_Device.getZcReportDeviceConfigId();
                    tabPackageCompType = PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION;
                }
            }
            // The web entry is recorded with formId as its parent, while device config entries use
            // pageComponentId, e.g. a type 2 config 55 of report 10 is recorded as (mobile config
            // type, 55, 10).
            appUpdateManager.updateDeletedComponents(webPackageCompType, pageComponentId, formId);
            if(mob_Device_ID != null) {
                appUpdateManager.updateDeletedComponents(mobPackageCompType, mob_Device_ID, pageComponentId);
            }
            if(tab_Device_ID != null) {
                appUpdateManager.updateDeletedComponents(tabPackageCompType, tab_Device_ID, pageComponentId);
            }
        }
        boolean isAppMenuEnabled = app.getAppLayoutDetails().isAppMenuEnabled();
        // Report deletions pass the table id and the app's report DB id with no form id; view
        // deletions pass the form id and leave both report ids null.
        if(isZohoReport) {
            View.deleteReport(isAppMenuEnabled, isZohoReport, app.getApplicationId(), pageComponentId, componentName, null, pageId, zcTableID, app.getReportDBId());
        }
        else {
            View.deleteReport(isAppMenuEnabled, isZohoReport, app.getApplicationId(), pageComponentId, componentName, formId, pageId, null, null);
        }
        // Uses the shared AppUpdateManager instance from the no-argument getInstance, unlike the
        // per-application instance used in the tracking block above.
        if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
            JSONObject moreInfo = new JSONObject();
            moreInfo.put("displayName", componentName);
            moreInfo.put("isZohoReport", isZohoReport);
            AppUpdateManager.getInstance().updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.REPORT, pageComponentId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
        }
        // Section cleanup runs only for apps without an app menu and for components that are not
        // system components.
        if(!isAppMenuEnabled && !isSystemComponent) {
            // Section ids are looked up for device types 1, 2 and 3; the casts assume the lookups
            // return Long values or null.
            Long sectionID = (Long) app.getPageCompSectionId(pageComponentId, 1);
            Application_Page page = app.getApplicationPageEntity(pageId);
            app.getApplicationSectionEntity(sectionID);
            Long mobSectionID = (Long) app.getPageCompSectionId(pageComponentId, 2);
            Long tabSectionID = (Long) app.getPageCompSectionId(pageComponentId, 3);
            if(ZohoCreatorUtil.isCreator5App(app)) {
                // Sections are left alone while the isADLMPublish thread-local flag is true; the
                // unboxing assumes the flag holds a value.
                if(!((Boolean) AppScriptUtil.isADLMPublish.get()).booleanValue()) {
                    // The web section is always handled on this path; device 2 and 3 sections only
                    // when their ids were found.
                    SectionUtil.handleSectionDeletion(sectionID, app, 1);
                    if(mobSectionID != null) {
                        SectionUtil.handleSectionDeletion(mobSectionID, app, 2);
                    }
                    if(tabSectionID != null) {
                        SectionUtil.handleSectionDeletion(tabSectionID, app, 3);
                    }
                }
            }
            else {
                if(!ZohoCreatorUtil.isCreator5App(app)) {
                    // For apps outside isCreator5App, a SECTION deletion for the page is recorded
                    // only when isApplicationSectionRemoved reports the section as gone and an
                    // update is needed.
                    boolean isSectionDeleted = ZohoCreatorUtil.isApplicationSectionRemoved(sectionID, app);
                    if(isSectionDeleted) {
                        if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                            JSONObject sectionDeletionInfo = new JSONObject();
                            sectionDeletionInfo.put("displayName", page.getPageName());
                            sectionDeletionInfo.put("linkName", page.getPageLinkName());
                            AppUpdateManager.getInstance().updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTION, pageId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, sectionDeletionInfo.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Delete report.
     * 
     * @param isAppMenuEnabled
     *            the is app menu enabled
     * @param isZohoReport
     *            the is zoho report
     * @param appId
     *            the app id
     * @param pageComponentId
     *            the page comp id
     * @param componentName
     *            the comp name
     * @param formId
     *            the form id
     * @param pageId
     *            the page id
     * @param zcTableID
     *            the report table id
     * @param zrDBID
     *            the report db id
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#deleteReport(boolean, boolean, java.lang.Long, java.lang.Long, java.lang.String, java.lang.Long, java.lang.Long, java.lang.Long, java.lang.Long)
     */
    public void deleteReport(boolean isAppMenuEnabled, boolean isZohoReport,
            Long appId, Long pageComponentId, String componentName, Long formId,
            Long pageId, Long zcTableID, Long zrDBID) throws Exception {
        // Thin overload that goes straight to View.deleteReport, skipping the package tracking and
        // section cleanup done by the ZCApplication-based variant.
        View.deleteReport(isAppMenuEnabled, isZohoReport, appId, pageComponentId, componentName, formId, pageId, zcTableID, zrDBID);
    }

    /**
     * Update zr report or table id.
     * 
     * @param objId
     *            the current zr obj id
     * @param newObjId
     *            the new zr obj id
     * @param isReport
     *            whether the object is a report
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#updateZRReportOrTableID(java.lang.Long, java.lang.Long, java.lang.Boolean)
     */
    public void updateZRReportOrTableID(Long objId, Long newObjId, Boolean isReport)
            throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        DataObject dataObject = null;
        // isReport is a Boolean, so a null value throws NullPointerException when unboxed here.
        if(isReport){
            SelectQuery appCreatorReportsQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
            appCreatorReportsQuery.addSelectColumn(new Column(null, "*"));
            // Finds the AppCreator_Reports row by its current ZR_REPORT_ID and swaps in the new
            // id; only the one row getRow returns is changed.
            appCreatorReportsQuery.setCriteria(ZCCriteria.get(new Column("AppCreator_Reports", "ZR_REPORT_ID"), objId, QueryConstants.EQUAL));
            dataObject = pers.get(appCreatorReportsQuery);
            Row appCreatorReportsRow = dataObject.getRow("AppCreator_Reports");
            // A missing mapping row aborts with a plain Exception before anything is written.
            if(appCreatorReportsRow == null) {
                throw new Exception("APPCREATOR_REPORTS entry not found!");
            }
            appCreatorReportsRow.set("ZR_REPORT_ID", newObjId);
            dataObject.updateRow(appCreatorReportsRow);
            
        }else{
            // The table branch does the same replacement on ZR_TABLE_ID in ZCComp_Vs_ReportsTable.
            SelectQuery compVsTableQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
            compVsTableQuery.addSelectColumn(new Column(null, "*"));
            compVsTableQuery.setCriteria(ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_ID"), objId, QueryConstants.EQUAL));
            dataObject = pers.get(compVsTableQuery);
            Row zcCompVsReportTableRow = dataObject.getRow("ZCComp_Vs_ReportsTable");
            if(zcCompVsReportTableRow == null) {
                throw new Exception("ZCCOMP_VS_REPORTSTABLE entry not found!");
            }
            zcCompVsReportTableRow.set("ZR_TABLE_ID", newObjId);
            dataObject.updateRow(zcCompVsReportTableRow);
            }
        // One update writes whichever DataObject the chosen branch loaded and changed.
        pers.update(dataObject);
    }

    /**
     * Trigger in service migration.
     * 
     * @param viewId
     *            the view id
     * @param scopeId
     *            the scope id
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#triggerInServiceMigration(java.lang.Long, java.lang.Long)
     */
    public void triggerInServiceMigration(Long viewId,Long scopeId) throws Exception{
    	// Resolves the view by id through the meta manager and hands it, with the scope id, to
    	// ViewBlockUtil; duplicateReport calls the same utility for a newly copied view.
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCView zcView = mmb.getView(viewId);
        ViewBlockUtil.triggerInServiceMigration(zcView,scopeId);
    }

    /**
     * Adds the group or sort.
     * 
     * @param viewBean
     *            the view bean
     * @param app
     *            the zc application
     * @param isGroup
     *            the is group
     * @return the object
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#addGroupOrSort(com.zoho.creator.edit.view.bean.ViewBean, com.zoho.creator.metaobject.ZCApplication, boolean)
     */
    public Object addGroupOrSort(ViewBean viewBean, ZCApplication app, boolean isGroup) throws Exception {
       
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        Collection<Long> delSrtList = new ArrayList<Long>();
        // The View wrapper gathers every grouping or sorting change in memory; nothing is stored
        // until commitToDB and then saveAllGrouping or saveAllSorting at the end.
        View view = new View(viewBean);
        ZCView viewObj=app.getView(viewBean.getViewLinkName());
        // Each key is a view component id as a string, with "1" used for a field that may not have
        // a view component yet; each value is a ViewBean whose column properties map holds the
        // settings.
        HashMap viewSortingDetails = viewBean.getColIdVsPropsMap();
        Iterator iter = viewSortingDetails.keySet().iterator();
        // Starts at -1 and is only set for "1" keys that resolve to an existing component or get a
        // new one, so a call whose keys are all existing ids or deletions returns -1.
        Object viewComponentId = -1;
        while (iter.hasNext()) {
            Object vcId = (String) iter.next();
            ViewBean val = (ViewBean) viewSortingDetails.get(vcId);
            HashMap colPropsMap = val.getColPropsMap();
            // formComponentId is read through string concatenation, so it parses whether the map
            // holds it as a String or as a number.
            Long fcId=Long.parseLong(""+colPropsMap.get("formComponentId"));
            // Boolean.valueOf on a missing delgroupsortcomp gives false, so entries without the
            // flag are treated as additions.
            boolean isDelcomp = Boolean.valueOf((String) colPropsMap.get("delgroupsortcomp"));
            if(!isDelcomp){
                ZCForm zcForm=viewObj.getBaseForm();
                ZCFormField zcField=(ZCFormField)(Object)mmb.getFormField(fcId);
                Boolean isComposite=false;
                if(zcField.isCompositeComponent()){
                    isComposite=true;
                }
                Object subviewcompid=colPropsMap.get("subViewComponentId")!=null?colPropsMap.get("subViewComponentId"):null;
                boolean isComponentAdded=false;
                String mappingformComponentId=null;
                String mappingcomplinkname=null;
                // A mapping form component marks a field reached through a related field; its link
                // name is kept alongside for addViewComponent.
                if(colPropsMap.get("mappingformComponentId")!=null){
                    mappingformComponentId=""+colPropsMap.get("mappingformComponentId");
                    mappingcomplinkname=""+colPropsMap.get("mappingcomplinkname");
                }
                
                // For the placeholder "1", an existing view component is looked up first: through
                // the relation mapping when one is given, otherwise through the bean's sub view
                // id.
                if(((String) vcId).equals("1")){
                    Object viewCompId=null;
                    if(mappingformComponentId!=null){
                        viewCompId=viewObj.getRelFieldViewCompIdForFormCompId(fcId, Long.parseLong(mappingformComponentId));
                    }else{
                        viewCompId=zcField.getViewCompIdForSubViewId((Long)viewBean.getSubViewID());
                    }
                    if(viewCompId!=null){
                        vcId=viewCompId.toString();
                        viewComponentId=vcId;
                    }
                }
                // With a real id the existing view field supplies the sub view component id and
                // isComponentAdded is set; otherwise a new view component is created for the form
                // field.
                if(Long.parseLong((String) vcId)!=1){
                    ZCViewField viewField = mmb.getViewField(Long.parseLong(""+vcId));
                    subviewcompid = viewField.getSubViewComponentId();
                    isComponentAdded=true;
                }else{
                    
                    String displayName=zcField.getDisplayName();
                    // For a composite field the loop keeps the last subfield already present in
                    // the view; if none is present, the parent group field itself is added under
                    // its own name.
                    if(zcField.isCompositeComponent()){
                        ZCViewField primaryViewField=null;
                        SortedMap<Integer,ZCFormField> compositeGroupFields= zcField.getParentGroupField().getCompositeGroupFields();
                        for(ZCFormField subField:compositeGroupFields.values()){
                            ZCViewField subZCViewField=viewObj.getViewField(subField.getFormComponentId());
                            if(subZCViewField!=null){
                                primaryViewField=subZCViewField;
                            }
                        }
                        if(primaryViewField==null){
                            zcField=zcField.getParentGroupField();
                            displayName=zcField.getDisplayName();
                        }else{
                            String viewDisplayName= primaryViewField.getDisplayName(); 
                            if(primaryViewField.isSubformMergeField()){
                                Long primaryViewCompId=primaryViewField.getPrimaryViewComponentId(primaryViewField.getViewComponentId());
                                ZCViewField viewField = mmb.getViewField(primaryViewCompId);
                                viewDisplayName=viewField.getDisplayName();
                            }
                            // The name joins the view field's name and the subfield's, e.g.
                            // "Address" and "City" give "Address.City"; a subform merge field
                            // first takes its name from its primary view component.
                            displayName=viewDisplayName+"."+zcField.getDisplayName();
                        }
                    }
                    ViewComponentBean vcBean = view.addViewComponent(zcForm, viewObj, view, zcField.getLabelName(), displayName,mappingformComponentId, mappingcomplinkname);
                    // The id from vcBean may be a UniqueValueHolder rather than a number; the
                    // instanceof checks below and before the return handle that case.
                    vcId =vcBean.getViewComponentID();
                    viewComponentId=vcId;
                    subviewcompid = vcBean.getSubViewComponentID();
                }
                // Columns already flagged isAdded are skipped, so re-sending one does not create a
                // second grouping or sorting entry.
                boolean isAdded = Boolean.parseBoolean(""+colPropsMap.get("isAdded"));
                if (!isAdded) {
                    Integer sortOrder = Integer.parseInt((String) colPropsMap.get("sortOrder"));
                    boolean isAsc = Boolean.valueOf((String) colPropsMap.get("isAsc"));
                    int sortBy = isAsc ? ViewConstants.SortType.ASCENDING.getValue()
                            : ViewConstants.SortType.DESCENDING.getValue();
                    DataObject dob = new WritableDataObject();
                    if (isGroup) {
                        // Both calls pass -100 as the order value and isAsc for the direction;
                        // isComponentAdded is only passed on the grouping path.
                        view.addToGrouping(vcId,subviewcompid, -100, isAsc,isComponentAdded);
                    } else {
                        view.addToSorting(vcId, subviewcompid, -100, isAsc);
                    }
                    // syncSortGroup is only called when the id is already a plain value, not a
                    // UniqueValueHolder.
                    if (!(vcId instanceof UniqueValueHolder)) {
                        view.syncSortGroup(isGroup, vcId, isComposite);
                    }
                }
            }else{
                // Deletion entries carry the component id as their key; the grouping or sorting
                // row is removed and the id is queued so its view component can be checked after
                // the loop.
                Long viewCompId = Long.parseLong(""+vcId);
                if (viewCompId != null) {
                    if (isGroup) {
                        view.deleteGroupingRow(viewCompId);
                    } else {
                        view.deleteSortingRow(viewCompId);
                    }
                    delSrtList.add(viewCompId);
                }
            }
        }
        Iterator<Long> delsrtListItr = delSrtList.iterator();
        // The view is fetched again before the cleanup, so checkAndDeleteViewcomponent works on
        // current metadata rather than the copy read at the start.
        viewObj=app.getView(viewBean.getViewLinkName());
        while (delsrtListItr.hasNext()) {
            Long vcId = delsrtListItr.next();
            view.checkAndDeleteViewcomponent(vcId,viewObj,false);
        }
        // commitToDB runs before the grouping or sorting save, so the added components and rows
        // are written first.
        view.commitToDB();
        if (isGroup) {
            view.saveAllGrouping();
        } else {
            view.saveAllSorting();
        }
        // A UniqueValueHolder is unwrapped after commit, so the caller receives the value it holds
        // instead of the holder.
        if(viewComponentId instanceof UniqueValueHolder){
            viewComponentId=((UniqueValueHolder)viewComponentId).getValue();
        }
        return viewComponentId;
    }

    /**
     * Handle grouping and sorting.
     * 
     * @param orderByList
     *            the order by list
     * @param groupByIDs
     *            the group by ids
     * @param viewDetailsDO
     *            the view details do
     * @param formID
     *            the form id
     * @param viewCreationDO
     *            the view creation do
     * @param newViewID
     *            the view id
     * @param isOwner
     *            the is owner
     * @param isDispRecCount
     *            the is disp rec count
     * @param form
     *            the zc form
     * @throws Exception
     *             the exception
     */
    /* (non-Javadoc)
     * @see com.zoho.creator.edit.view.transactions.ReportActionBean#handleGroupingAndSorting(java.util.List, java.util.List, com.adventnet.persistence.DataObject, java.lang.Long, com.adventnet.persistence.DataObject, java.lang.Long, boolean, boolean, com.zoho.creator.metaobject.instance.ZCForm)
     */
    public void handleGroupingAndSorting(List orderByList,List groupByIDs, DataObject viewDetailsDO,Long formID,DataObject viewCreationDO, Long newViewID, boolean isOwner, boolean isDispRecCount,ZCForm form) throws Exception {
        int sortOrder = 0;
        int groupOrder = 0;
        boolean isGrouped = false;
        List viewCompIdList = new ArrayList();
        List groupviewCompIdList = new ArrayList();
        // Existing sorting rows are first given -101, -102 and so on, and grouping rows the same
        // after a reset, then saved, so they sit outside the 1, 2, 3 orders assigned below.
        int temp = -100;
        MetaManagerBeanImpl.getInstance();
        Persistence pers = ZohoCreatorUtil.getPersistence();
        Iterator<Row> viewSortingItr = viewCreationDO.getRows("View_Sorting");
        while(viewSortingItr.hasNext()){
            Row viewSortingRow = viewSortingItr.next();
            temp--;
            viewSortingRow.set("SORT_ORDER", temp);
            viewCreationDO.updateRow(viewSortingRow);
        }
        temp = -100;
        Iterator<Row> viewGroupingItr = viewCreationDO.getRows("View_Grouping");
        while(viewGroupingItr.hasNext()){
            Row viewGroupingRow = viewGroupingItr.next();
            temp--;
            viewGroupingRow.set("GROUP_ORDER", temp);
            viewCreationDO.updateRow(viewGroupingRow);
        }
        // This save happens before any new rows are built, so the renumbering is persisted even if
        // the loop below later throws.
        pers.update(viewCreationDO);
        // groupByIDs is appended to orderByList, which changes the caller's list, so the group
        // fields are processed after the plain sort fields in one loop.
        orderByList.addAll(groupByIDs);
        for(int orderByCount = 0; orderByCount < orderByList.size(); orderByCount++){
            Row subViewCompRow = null;
            // Each entry is a String array: index 1 is the direction, index 2 the field name, and
            // optional indexes 3 and 4 the custom order values and the order for the remaining
            // values.
            String[] orderByArr = (String[]) orderByList.get(orderByCount);
            String delugeName=orderByArr[2];
            ZCFormField formField = form.getFromFieldForRelatedField(delugeName);
            Long formCompID;
            // Composite fields are keyed by their primary field's form component id.
            if(formField.isCompositeField()){
                formCompID=formField.getPrimaryField().getFormComponentId();
            }else{
                formCompID=formField.getFormComponentId();
            }
            Long mappingCompId=null;
            // A dotted name such as "Lookup.Field" splits into the mapping field "Lookup", whose
            // component id is kept, and the trailing part "Field".
            if(delugeName.indexOf(".") != -1){
                String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
                delugeName = delugeName.substring(delugeName.indexOf(".") + 1);
                ZCFormField mappingFormField = form.getFormField(mappingCompName);
                mappingCompId =  mappingFormField.getFormComponentId();
            }
            String orderBy = orderByArr[1];
            // "Asc" in any case gives ascending, "Custom" gives the custom type, and every other
            // value, including null, gives descending.
            int sortBy = "Asc".equalsIgnoreCase(orderBy) ? ViewConstants.SortType.ASCENDING.getValue() : ViewConstants.SortType.DESCENDING.getValue();
            if("Custom".equalsIgnoreCase(orderBy)) {
            	sortBy = ViewConstants.SortType.CUSTOM.getValue();
            }
            String customOrderValues=null;
            int remainingValuesOrder=0;
            // Index 4 is read whenever index 3 exists, so a four-element array throws
            // ArrayIndexOutOfBoundsException and a non-numeric value throws NumberFormatException.
            if(orderByArr.length>3) {
            	customOrderValues = orderByArr[3];
            	remainingValuesOrder = Integer.valueOf(orderByArr[4]);
            }
            Row subViewComponentsRow=null;
            // Non-owners resolve the sub view component from viewDetailsDO; owners resolve it from
            // viewCreationDO through the sub views of the new view.
            if(!isOwner){
                Criteria formCompCri = ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, QueryConstants.EQUAL);
                Iterator<Row> subViewCompRowItr = viewDetailsDO.getRows("SubView_Components",formCompCri);
                // Stops at the row whose subview path maps to the related field; otherwise the last row is kept
                while(subViewCompRowItr.hasNext()){
                    subViewComponentsRow = subViewCompRowItr.next();
                    Long subViewId = (Long)subViewComponentsRow.get("SUBVIEW_ID");
                    Criteria subViewPathCrit = ZCCriteria.get(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), subViewId, QueryConstants.EQUAL);
                    Row subViewPathRow = viewDetailsDO.getRow("SubView_Path", subViewPathCrit);
                    if(subViewPathRow != null && mappingCompId != null && mappingCompId.equals(subViewPathRow.get("MAPPING_SELECT_COMPONENT"))){
                        break;
                    }
                }
            }
            else {
                Criteria subViewCriteria = ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), newViewID, QueryConstants.EQUAL);
                Iterator<Row> subViewItr = viewCreationDO.getRows("Sub_View",subViewCriteria);
                while(subViewItr.hasNext()){
                    Row subViewRow = subViewItr.next();
                    Long subViewID = (Long) subViewRow.get("SUBVIEW_ID");
                    int viewOrder = ((Integer) subViewRow.get("VIEW_ORDER")).intValue();
                    Criteria subViewComponentCriteria = ZCCriteria.get(new Column("SubView_Components", "SUBVIEW_ID"), subViewID, QueryConstants.EQUAL);
                    subViewComponentCriteria = subViewComponentCriteria.and(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, QueryConstants.EQUAL);
                    // Without a mapping field the first sub view of the new view decides the row,
                    // whether or not it holds the field.
                    if(mappingCompId == null){
                        subViewComponentsRow = viewCreationDO.getRow("SubView_Components",subViewComponentCriteria);
                        break;
                    }
                    Criteria subViewPathCriteria = ZCCriteria.get(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), subViewID, QueryConstants.EQUAL);
                    subViewPathCriteria = subViewPathCriteria.and(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mappingCompId, QueryConstants.EQUAL);
                    Row referenceSubViewRow = viewCreationDO.getRow("SubView_Path", subViewPathCriteria);
                    // With a mapping field, the first sub view whose path uses that mapping
                    // component is chosen; if none matches, the row stays null.
                    if(referenceSubViewRow != null){
                        subViewComponentsRow = viewCreationDO.getRow("SubView_Components", subViewComponentCriteria);
                        break;
                    }
                }             
            }
            // A null subViewComponentsRow, e.g. when no sub view matched, throws
            // NullPointerException here and none of this field's rows are written.
            Long subViewCompID = (Long)subViewComponentsRow.get("SUBVIEW_COMPONENT_ID");
            Long viewCompId = (Long)subViewComponentsRow.get("VIEW_COMPONENT_ID");
            //This below loop will handle grouping
            boolean isGroupByEnabled = Boolean.FALSE;
            // Scans groupByIDs for an entry with the same form component id, which marks the
            // current field as grouped.
            for(int groupCount = 0; groupCount < groupByIDs.size();groupCount++){
                String[] groupByArr = (String[]) groupByIDs.get(groupCount);
                String groupdelugeName=groupByArr[2];
                ZCFormField groupformField = form.getFromFieldForRelatedField(groupdelugeName);
                Long groupformCompID;
                if(groupformField.isCompositeField()){
                    groupformCompID=groupformField.getPrimaryField().getFormComponentId();
                }else{
                    groupformCompID=groupformField.getFormComponentId();
                }
                Long groupmappingCompId=null;
                if(delugeName.indexOf(".") != -1){
                    String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
                    delugeName = delugeName.substring(delugeName.indexOf(".") + 1);
                    ZCFormField mappingFormField = form.getFormField(mappingCompName);
                    groupmappingCompId = mappingFormField.getFormComponentId();
                }
                isGroupByEnabled = (groupformCompID == formCompID);
                if(isGroupByEnabled && groupmappingCompId != null && groupmappingCompId.longValue() != -1L){
                    Long mappSelCompID = groupmappingCompId;
                    isGroupByEnabled = groupmappingCompId.equals(mappSelCompID);
                }
                if(isGroupByEnabled){
                    break;
                }
            }
            // isGrouped follows the last processed field: a match sets it and a non-match clears
            // it. Since group fields come last, it ends true only if the final field was grouped.
            if(isGroupByEnabled){
                isGrouped = true;
            }else if(isGrouped){
                isGrouped = false;
            }
            // Sort path: sortOrder counts 1, 2, 3 over the fields that are not grouped, reusing an
            // existing View_Sorting row for the component or adding a new one.
            if(!isGrouped){
                sortOrder++;
                Criteria viewSortCrit = new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL);
                Row viewSortingRow = viewCreationDO.getRow("View_Sorting",viewSortCrit);
                if(viewSortingRow == null){
                    viewSortingRow = new Row("View_Sorting");
                    viewCreationDO.addRow(viewSortingRow);
                }
                
                viewSortingRow.set("VIEW_ID", newViewID);
                viewSortingRow.set("VIEW_COMPONENT_ID", viewCompId);
                viewSortingRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
                // IS_ASCENDING is true only for the ascending type, so custom order is stored as
                // false alongside SORT_BY.
                viewSortingRow.set("IS_ASCENDING", sortBy == ViewConstants.SortType.ASCENDING.getValue() ? true : false);
                viewSortingRow.set("IS_GROUPED", isGrouped);
                viewSortingRow.set("SORT_BY", sortBy);
                viewSortingRow.set("SORT_ORDER", sortOrder);
                viewCreationDO.updateRow(viewSortingRow);
                Criteria sortingCustomConfCrit = ZCCriteria.get(new Column("View_Sorting_Custom_Config", "VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL);
                Row viewSortingConfRow = viewCreationDO.getRow("View_Sorting_Custom_Config", sortingCustomConfCrit);
                // A custom config row is added only for a custom sort with values and no existing
                // config; an existing config is deleted once the sort is no longer custom and
                // otherwise left with its old values.
                if(viewSortingConfRow == null) {
               
                	if(sortBy == ViewConstants.SortType.CUSTOM.getValue() && customOrderValues!=null) {
                        viewSortingConfRow = new Row("View_Sorting_Custom_Config");
                        viewSortingConfRow.set("VIEW_ID", newViewID);
                        viewSortingConfRow.set("VIEW_COMPONENT_ID", viewCompId);
                        viewSortingConfRow.set("CUSTOM_ORDER_VALUES", customOrderValues);
                        viewSortingConfRow.set("REMAINING_VALUES_ORDER",remainingValuesOrder);
                        viewCreationDO.addRow(viewSortingConfRow);
                	}
                	
                } else {
                	if(sortBy != ViewConstants.SortType.CUSTOM.getValue()) {
                		viewCreationDO.deleteRows("View_Sorting_Custom_Config", ZCCriteria.get(new Column("View_Sorting_Custom_Config", "VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL));
                	}
                }
                viewCompIdList.add(viewCompId);
            }
            else{
                // Group path mirrors the sort path: groupOrder counts 1, 2, 3 over grouped fields
                // in View_Grouping, with the same rules for the custom config table.
                groupOrder++;
                Criteria viewGroupCrit = new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL);
                Row viewGroupingRow = viewCreationDO.getRow("View_Grouping", viewGroupCrit);
                if(viewGroupingRow == null){
                    viewGroupingRow = new Row("View_Grouping");
                    viewCreationDO.addRow(viewGroupingRow);
                }
                viewGroupingRow.set("VIEW_ID", newViewID);
                viewGroupingRow.set("VIEW_COMPONENT_ID", viewCompId);
                viewGroupingRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
                viewGroupingRow.set("IS_ASCENDING", sortBy == ViewConstants.SortType.ASCENDING.getValue() ? true : false);
                viewGroupingRow.set("GROUP_BY", sortBy);
                viewGroupingRow.set("GROUP_ORDER", groupOrder);
                viewCreationDO.updateRow(viewGroupingRow);
                
                
                Criteria groupingCustomConfCrit = ZCCriteria.get(new Column("View_Grouping_Custom_Config", "VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL);
                Row viewGroupingConfRow = viewCreationDO.getRow("View_Grouping_Custom_Config", groupingCustomConfCrit);
                if(viewGroupingConfRow == null) {
               
                	if(sortBy == ViewConstants.SortType.CUSTOM.getValue() && customOrderValues!=null) {
                        viewGroupingConfRow = new Row("View_Grouping_Custom_Config");
                        viewGroupingConfRow.set("VIEW_ID", newViewID);
                        viewGroupingConfRow.set("VIEW_COMPONENT_ID", viewCompId);
                        viewGroupingConfRow.set("CUSTOM_ORDER_VALUES", customOrderValues);
                        viewGroupingConfRow.set("REMAINING_VALUES_ORDER",remainingValuesOrder);
                        viewCreationDO.addRow(viewGroupingConfRow);
                	}
                	
                } else {
                	if(sortBy != ViewConstants.SortType.CUSTOM.getValue()) {
                		viewCreationDO.deleteRows("View_Grouping_Custom_Config", ZCCriteria.get(new Column("View_Grouping_Custom_Config", "VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL));
                	}
                }
                groupviewCompIdList.add(viewCompId);
            }
        }
        // When the loop ends on a grouped field, a View_Properties row with property code 17
        // stores isDispRecCount.
        if(isGrouped){
            Row viewPropRow = new Row("View_Properties");
            viewPropRow.set("VIEW_ID", newViewID);
            viewPropRow.set("PROPERTY", 17);
            viewPropRow.set("VALUE", isDispRecCount);
            viewCreationDO.addRow(viewPropRow);
        }
        
        // Sorting and grouping rows whose components were not handled in this call are removed, so
        // the stored rows match the lists just built.
        viewCreationDO.deleteRows("View_Sorting", ZCCriteria.get(new Column("View_Sorting", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(viewCompIdList), QueryConstants.NOT_IN));
        viewCreationDO.deleteRows("View_Grouping", ZCCriteria.get(new Column("View_Grouping", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(groupviewCompIdList), QueryConstants.NOT_IN));
        // Single final write of all additions, updates and deletions made on viewCreationDO since
        // the first save.
        pers.update(viewCreationDO);
    }
	
	  /**
     * Add Report (list, calendar, kanban, map and similar views, or pivot/chart reports)
     *
     * @param request the request
     * @param response the response
     * @param appLinkName app link name
     * @param app the application
     * @param form the base form
     * @param viewBean view bean
     * @param reportLinkName link name of the view the report is based on
     * @param valueStack value stack
     * @param sharedBy shared by user
     * @param loginUser login user
     * @param sharedByDisp shared by display name
     * @param sharedByZUID shared by zuid
     * @param deviceType device type
     * @return result name
     * @throws Exception any exception will be thrown
     */
	public String addReport(HttpServletRequest request,HttpServletResponse response, String appLinkName, ZCApplication app, ZCForm form, ViewBean viewBean, String reportLinkName, HashMap<String, Object> valueStack, String sharedBy, String loginUser, String sharedByDisp, Long sharedByZUID, int deviceType) throws Exception{
	    
	    // The writer is taken up front; only the JSON error returns of the pivot and chart branch
	    // use it.
	    PrintWriter out = response.getWriter();
        boolean isAppMenuEnabled = app.getAppLayoutDetails().isAppMenuEnabled();
        Long appID = app.getApplicationId();
        ZCView viewObj = null;
        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
        HashMap<String, Object> sectionIdMap = new HashMap<String, Object>();
        
        int viewType = viewBean.getViewType();
        // View types 1, 2, 15, 6, 3, 9, 4, 16 and 20 are built as views in this branch; 7 and 8
        // take the analytics branch below, and any other type returns an empty string.
        if ((viewType == 1) || (viewType == 2) || (viewType == 15) || (viewType == 6) || (viewType == 3) || (viewType == 9) || (viewType == 4) || (viewBean.getViewType() == 16) || (viewBean.getViewType() == 20)) {
            Long appDeviceConfigId = (app.getAppDeviceConfigEntity(1)).getAppDeviceConfigId();
            
            // App-menu apps get their section info filled on the bean and take the next app-wide
            // sequence number; page-based apps take the next number within the chosen page.
            if(isAppMenuEnabled){
                AppMenuCommonUtil.fillViewBeanSectionInfo(app, form, viewBean);
                viewBean.setSeqNo(PopulationUtil.getLastCompSeqNumberInApp(appID).intValue() + 1);
            }
            else{
                Long webSectionId = null;
                Long phoneSectionId = null;
                Long tabSectionId = null;
                // For isCreator5App apps a page is chosen for the form; a result of 1 creates a
                // page named after the form with only a web section, and the app metadata is
                // reloaded so the new page can be found.
                if(ZohoCreatorUtil.isCreator5App(app)){
                    Long pageId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 1, true);
                    viewBean.setPageID(pageId);
                    if (viewBean.getPageID() == 1L) {
                        viewBean.setPageName(form.getDisplayName());
                        Object pageId1 = zcBean.createPageWithWebSecOnly(viewBean.getPageName(), viewBean.getPageName(), appID);
                        viewBean.setPageID((Long) pageId1);
                        app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    }
                    String pageLinkName = app.getApplicationPageEntity(viewBean.getPageID()).getPageLinkName();
                    webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();
                    // Phone and tablet sections come from chooseSectionForReport with device types
                    // 2 and 3; all three ids go into sectionIdMap for the mapping step after
                    // creation.
                    phoneSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 2, false);
                    tabSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 3, false);
                    viewBean.setSectionID(webSectionId);
                    sectionIdMap.put("webSectionId", webSectionId);
                    sectionIdMap.put("phoneSectionId", phoneSectionId);
                    sectionIdMap.put("tabSectionId", tabSectionId);
                    viewBean.setSectionIdMap(sectionIdMap);
                    if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
                        AppUpdateManager.getInstance().updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTIONC5, webSectionId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
                    }
                }
                // A page id still at 1 here creates a page with createPage and takes its web
                // section as the bean's section.
                if (viewBean.getPageID() == 1L) {
                    Object pageId = zcBean.createPage(viewBean.getPageName(), viewBean.getPageName(), appID);
                    viewBean.setPageID((Long) pageId);
                    app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    Application_Page page = app.getApplicationPageEntity(viewBean.getPageID());
                    Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();
                    viewBean.setSectionID(sectionId);
                }
                else {
                    // For an existing page in an app outside isCreator5App, the page is recorded
                    // as modified.
                    if(!ZohoCreatorUtil.isCreator5App(app)){
                        AppUpdateManager.getInstance().updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTION, viewBean.getPageID(), com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
                    }
                }
                viewBean.setSeqNo(PopulationUtil.getLastCompSeqNumber(viewBean.getPageID()).intValue() + 1);
            }
            viewBean.setSystemComponent(false);
            viewBean.setApplicationId(appID);
            // The link name is the display name with spaces replaced, then made unique for the app
            // by generateDelugeFmNameWithAppid.
            String viewLinkName = ZohoCreatorUtil.replaceSpace(viewBean.getViewDisplayName());
            viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appID, viewLinkName, "view");
            viewBean.setViewLinkName(viewLinkName);
            // The new link id is one more than the last one PopulationUtil reports.
            viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
            // Type 3 views get a page size of 1 and 2 records per row.
            if (viewBean.getViewType() == 3) {
                viewBean.setPageSize(1);
                viewBean.setRecordsPerRow(2);
            }
            Long calDisplayfield = null;
            Long calStartDate = null;
            Long calEndDate = null;
            // Types 2 and 15 need their display and start date field ids as numbers; the end date
            // is parsed only when it is non-null and non-empty.
            if ((viewBean.getViewType() == 2) || (viewBean.getViewType() == 15)) {
               calDisplayfield = Long.parseLong(viewBean.getCalendayDispField());
               calStartDate = Long.parseLong(viewBean.getStartDateField());
               if ((viewBean.getEndDateField() != null) && (!viewBean.getEndDateField().isEmpty()) && (!(viewBean.getEndDateField().equals("")))) {
                   calEndDate = Long.parseLong(viewBean.getEndDateField());
               }
           }
            List<Long> calendarViewBaseFields;
            HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo;
            HashMap<String, ViewBlock> deviceSpecificLayoutInfo;
            HashMap<Integer, Object> viewDeviceConfigMap = null;
            View view = new View(viewBean);
            // Properties and permissions are set on the View before addView builds the sub view
            // row, whose VIEW_ID is read after the commit.
            view.addOrModifyViewProps();
            view.setPermissionsAndDisplayOpt();
            // isOrg comes from a request attribute; when it is absent the visibility step is
            // skipped.
            boolean isOrg = (request.getAttribute("isOrg") == null)?false:((Boolean)request.getAttribute("isOrg")).booleanValue();
            if(isOrg){
                view.setVisibility();
            }
            Row subView = view.addView();
            if (viewBean.getViewType() == 3) {
               view.addToFlatViewConfiguration();
            }
            if(viewBean.getViewType() == 16){			
               viewBean.setIsKanbanShowCountEnabled(Boolean.FALSE); 
               viewBean.setKanbanGrpFieldSortOrder(0);	
            }
            calendarViewBaseFields = new ArrayList<Long>();
            if ((viewBean.getViewType() == 2) || (viewBean.getViewType() == 15)) {
               calendarViewBaseFields.add(calDisplayfield);
               calendarViewBaseFields.add(calStartDate);
               // An end date of -1 is treated like a missing end date and left out of the calendar
               // base fields.
               if ((calEndDate != null) && (calEndDate != -1L)) {
                   calendarViewBaseFields.add(calEndDate);
               }
           }
            
            layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
            // Only device 1 gets default layout blocks before populateLayoutInfo, whose returned
            // map supplies the device config for the calendar configuration.
            deviceSpecificLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(), 1, appID);
            layoutInfo.put(1, deviceSpecificLayoutInfo);
            
            viewBean.setLayoutInfo(layoutInfo);
            viewDeviceConfigMap =  view.populateLayoutInfo();
            ReportBuilderUtil.addDefaultViewComp(false, viewBean, view, form, false, calendarViewBaseFields, app,true);
            valueStack.put("isC4ColProp", true);
            CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
            // The criteria text is taken from all request parameters through a
            // CriteriaBuilderForm; an empty or absent criteria skips the base criteria setup.
            BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
            String criteria = criteriaBuilderForm.getCriteriaString();
            if ((criteria != null) && (!criteria.isEmpty())) {
               FormBean formBean = BeanCreationUtil.getFormBean(sharedBy, appLinkName, viewBean.getFormLinkName(), null, true);
               viewBean.setFormBean(formBean);
               
               HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean) formBean);
               // A parsed expression comes back either as a workflow file id or as a boolean
               // expression id; each is stored with its hasLiveVariable flag.
               if(criteriaDetails.containsKey("fileID")) {
                   view.addToViewBaseCriteriaWorkflow(criteriaDetails.get("fileID"), (Boolean)criteriaDetails.get("hasLiveVariable"));
               }
               else {
                   view.addToViewBaseCriteria((Long) criteriaDetails.get("booleanExpressionID"), ((Boolean)criteriaDetails.get("hasLiveVariable")).booleanValue());
               }
           }
            if(viewBean.getViewType() == 20) {
                view.addToMapViewConf();
            }
            // View properties get fixed strings: 16 always "false", 20 "true" only for
            // isCreator5App apps, and 23 "false" only when the web device config has a theme
            // entity.
            view.addViewProp(16, "false");
            if(ZohoCreatorUtil.isCreator5App(app)){
                view.addViewProp(20, "true");
            }
            boolean isNewTheme = (app.getAppLayoutDetails().getAppDeviceThemeEntity(appDeviceConfigId) != null);
            if(isNewTheme) {  
                view.addViewProp(23, "false");
            }
            // The commit must come before the calendar configuration, which needs the VIEW_ID
            // assigned to the sub view row.
            view.commitToDB();
            if ((viewBean.getViewType() == 2) || (viewBean.getViewType() == 15)) {
                Long viewId = (Long) subView.get("VIEW_ID");
                // Type 2 stores display type 1 and type 15 stores 5.
                Integer displayViewType = viewBean.getViewType() == 2 ? 1 : 5;
                view.addToCalenderViewConf(viewId, calDisplayfield, calStartDate, calEndDate, displayViewType, viewDeviceConfigMap.get(1));
            }
            // App metadata is reloaded so the new view can be found by link name and placed on the
            // value stack for the result page.
            ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            ZCView viewObj1 = currentApp.getView(viewBean.getViewLinkName());
            valueStack.put("ZCAPP", currentApp);
            valueStack.put("ZCFORM", form);
            valueStack.put("ZCVIEW", viewObj1);
            AppUpdateManager.getInstance().updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.REPORT, viewObj1.getViewId(), com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.ADDED.getStringValue());
            LinkedHashMap<Long, String> appLangTextMap = new LinkedHashMap<Long, String>();
            // The translation key is "Report." plus the new view id, e.g. "Report.1234".
            TranslationUtil.doTranslation(currentApp, new String[]{viewBean.getViewDisplayName()}, new String[]{"Report." + (Long) subView.get("VIEW_ID")}, sharedBy, loginUser);
            // A sequence number of -1 marks an auto-hidden report, which gets no menu or section
            // mapping.
            boolean isAutoHiddenReport = viewBean.getSeqNo() == -1;
            if(!isAutoHiddenReport){
                // When app-device section beans are present, each present web, mobile or tablet
                // bean is mapped; otherwise the component goes into the page sections, which are
                // flagged modified, and an icon is suggested.
                if(viewBean.isAppDeviceSectionBeanPresent()){
                    if(viewBean.getAppDeviceWebSectionBean() != null){
                        AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appID, 1, viewBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
                    }
                    if(viewBean.getAppDeviceMobileSectionBean() != null){
                        AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appID, 2, viewBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
                    }
                    if(viewBean.getAppDeviceTabletSectionBean() != null){
                        AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appID, 3, viewBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
                    }
                }
                else{
                    ZohoCreatorUtil.mapSectionCompToSection(currentApp.getApplicationId(), viewBean.getViewID(), viewBean.getSectionID(), sectionIdMap);
                    // All three keys present means the isCreator5App path filled the map;
                    // otherwise only the section id on the bean is marked modified.
                    if(sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId")){
                        SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
                    }
                    else{
                        SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), viewBean.getSectionID());
                    }
                    ReportBuilderUtil.suggestReportIcon(currentApp, sharedBy, viewBean);
                }
            }
            // The audit entry is written for every report created in this branch, hidden ones
            // included.
            com.zoho.creator.live.report.ReportsUtil.writeAccessAuditLogs(appID, viewBean.getViewID(), viewBean.getViewDisplayName(), null);
            return "success";
        }
        else if ((viewType == 7) || (viewType == 8)) {
            Long formId = form.getFormId();
            Integer zcReportType = viewBean.getViewType();
            String zcReportName = viewBean.getViewDisplayName();
            Long zcPageId = viewBean.getPageID();
            //get all the pivot & chart reports for the app
            SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
            reportsQuery.addSelectColumn(new Column(null, "*"));
            reportsQuery.addJoin(new Join("WebApplication", "Page_Component", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
            reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "ZC_REPORT_ID" }, Join.INNER_JOIN));
            Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), app.getApplicationId(), QueryConstants.EQUAL);
            criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, QueryConstants.EQUAL));
            reportsQuery.setCriteria(criteria);
            // Duplicate check: the display name must not match any non-system component already
            // joined to AppCreator_Reports in the app; on a match a duplicateReport JSON is
            // written and null returned.
            DataObject zcReportDO = PopulationUtil.getPersistence().get(reportsQuery);
            Criteria repPageCompCri = new Criteria(new Column("Page_Component", "DISPLAY_NAME"), zcReportName, QueryConstants.EQUAL);
            if (zcReportDO.getRow("Page_Component", repPageCompCri) != null) {
                JSONObject returnMsg = new JSONObject();
                returnMsg.put("value", "duplicateReport");
                returnMsg.put("reportName", zcReportName);
                response.setContentType("application/json;charset=UTF-8");
                out = response.getWriter();
                out.print(returnMsg);
                return null;
            }
            Long zcReportParentID;
            String zcRepParentLinkName;
            Boolean isBasedOnView = false;
            DataObject dobj = null;
            // A null reportLinkName or "1" bases the report on the form's system view; any other
            // value bases it on the named view.
            if ((reportLinkName == null) || ("1".equals(reportLinkName))) {
                // A form without fields returns noFields before any query or write.
                if (!form.getFormFieldsSortBySeqNo().hasNext()) {
                    JSONObject returnMsg = new JSONObject();
                    returnMsg.put("value", "noFields");
                    response.setContentType("application/json;charset=UTF-8");
                    out = response.getWriter();
                    out.print(returnMsg);
                    return null;
                }
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, Join.INNER_JOIN));
                Criteria ctr = ZCCriteria.get(new Column("Form_To_View", "FORM_ID"), formId, QueryConstants.EQUAL);
                ctr = ctr.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), true, QueryConstants.EQUAL));
                selectQuery.setCriteria(ctr);
                // The system view is found through Form_To_View with IS_SYSTEM_COMPONENT true,
                // read through the cached persistence.
                dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
                Row pageCompRow = dobj.getRow("Page_Component");
                if (pageCompRow != null) {
                    zcReportParentID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
                    zcRepParentLinkName = (String) pageCompRow.get("COMPONENT_NAME");
                }
                else {
                    zcReportParentID = null;
                    zcRepParentLinkName = null;
                }
            }
            else {
                viewObj = app.getView(reportLinkName);
                // A named view with no fields returns noColumns; otherwise its id and link name
                // become the report parent.
                if (viewObj.getViewFields().isEmpty()) {
                    JSONObject returnMsg = new JSONObject();
                    returnMsg.put("value", "noColumns");
                    response.setContentType("application/json;charset=UTF-8");
                    out = response.getWriter();
                    out.print(returnMsg);
                    return null;
                }
                zcReportParentID = viewObj.getViewId();
                zcRepParentLinkName = viewObj.getLinkName();
                isBasedOnView = true;
            }
            // With no system view yet, an auto view of type 1 is created on page 0 as a system
            // component before the report.
            if (zcReportParentID == null) {
                viewBean.setPageID(0L);
                viewBean.setSystemComponent(true);
                long curMillsec = System.currentTimeMillis();
                // "Autoview_" is 9 characters, the millisecond time 13 and the underscore 1, so
                // cutting at 48 keeps at most 25 characters of the form link name before the
                // cleanup calls.
                String autoviewname = "Autoview_" + curMillsec + "_" + viewBean.getFormLinkName();
                if (autoviewname.length() > 48) {
                    autoviewname = autoviewname.substring(0, 48);
                }
                autoviewname = AppCreatorUtil.replaceSpace(autoviewname);
                autoviewname = AppCreatorUtil.trimNumbers(autoviewname);
                autoviewname = AppCreatorUtil.trimEdges(autoviewname);
                viewBean.setViewDisplayName(autoviewname);
                viewBean.setViewLinkName(viewBean.getViewDisplayName().replace(" ", "_"));
                viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
                viewBean.setViewType(1);
                View view = new View(viewBean);
                view.addOrModifyViewProps();
                view.setPermissionsAndDisplayOpt();
                view.addAutoView();
                view.addView();
                view.addDefaultViewComp(viewBean, form, true, new ArrayList<Long>(), app,false);

                // If no default component was added, a component on the record link id field is
                // added so the auto view has at least one column.
                if (view.getAddedCompIDs().isEmpty()) {
                    String recLinkIdLabelName = DataModelConstants.LABEL_RECORDLINKID;
                    Long recLinkFormCompId = form.getFormComponentByLabelName(recLinkIdLabelName).getFormComponentId();
                    ViewComponentBean viewCompBean = view.constructDefaultViewComponent(recLinkIdLabelName, recLinkIdLabelName, 1, recLinkFormCompId);
                    view.addToViewComponent(viewCompBean, viewBean.getSubViewID());
                }
                view.commitToDB();
                // The system view is read again after the commit to get the id and name it was
                // stored with.
                SelectQuery selectQuery1 = new SelectQueryImpl(new Table("Page_Component"));
                selectQuery1.addSelectColumn(new Column(null, "*"));
                selectQuery1.addJoin(new Join("Page_Component", "Form_To_View", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, Join.INNER_JOIN));
                Criteria ctr1 = ZCCriteria.get(new Column("Form_To_View", "FORM_ID"), formId, QueryConstants.EQUAL);
                ctr1 = ctr1.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), true, QueryConstants.EQUAL));
                selectQuery1.setCriteria(ctr1);
                DataObject dobj1 = ZohoCreatorUtil.getCachedPer().get(selectQuery1);
                Row pageCompRow1 = dobj1.getRow("Page_Component");
                zcReportParentID = (Long) pageCompRow1.get("PAGE_COMPONENT_ID");
                zcRepParentLinkName = (String) pageCompRow1.get("COMPONENT_NAME");
            }
            // Names, emails and the IP address of the sharing and logged-in users are collected
            // for the report creation call.
            HashMap<String, String> userDetailMap = new HashMap<>();
            userDetailMap.put("sharedByDisp", sharedByDisp);
            userDetailMap.put("sharedByEmailID", ZohoCreatorUtil.getEmailFromUserName(sharedBy));
            userDetailMap.put("loginUserDisp", (String) request.getAttribute("loginUserDisp"));
            userDetailMap.put("loginUserEmailID", (String) request.getAttribute("loginUserEmailID"));
            userDetailMap.put("loginUserIPAddress", ZohoCreatorUtil.getIPAddress(request));
            
			boolean isOrg = (request.getAttribute("isOrg") == null) ? false: ((Boolean) request.getAttribute("isOrg")).booleanValue();
			Long zuid=sharedByZUID;
			// In org accounts the report is created under the super admin zuid instead of
			// sharedByZUID.
			if(isOrg){
				zuid=ZCAccountUsers.getInstance().getSuperAdminZuid();
			}
			// createZCReport registers the report against its parent and returns the editor URL
			// placed on the value stack.
			String zrEditorUrl = ReportIntegClient.createZCReport (app, zcReportParentID, zcRepParentLinkName,  zcReportType, userDetailMap,request,zuid,isBasedOnView,false);
			// A page id of 1 on an app without a menu creates a new page after the report is
			// registered and takes its web section.
			if ((!isAppMenuEnabled) && (zcPageId == 1L)) {
				zcPageId = (Long) zcBean.createPage(viewBean.getPageName(), viewBean.getPageName(), appID);
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				Application_Page page = app.getApplicationPageEntity(zcPageId);
				Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();
				viewBean.setSectionID(sectionId);
				viewBean.setPageID(zcPageId);
			}
            // The type is remapped for the builder page: 8 becomes 1 and 7 becomes 2.
            if (zcReportType == 8) {
                zcReportType = 1;
            }
            else if (zcReportType == 7) {
                zcReportType = 2;
            }
            
            valueStack.put("ZCAPP", app);
            valueStack.put("ZREDITORURL", zrEditorUrl);
            valueStack.put("ZCREPORTNAME", zcReportName);
            valueStack.put("ZCREPORTTYPE", zcReportType);
            valueStack.put("ZCREPORTPARENTID", zcReportParentID);
            valueStack.put("ZCREPORTPAGEID", zcPageId);
            valueStack.put("ZCREPORTSECTIONID", viewBean.getSectionID());
            valueStack.put("ZCREPORTSTATUS", true);
            valueStack.put("ZCREPOEREXPORTOPTION", false);
            valueStack.put("ZCREPORTUNDERLYING", false);
            // The insights key is only placed on the value stack when ZCPlanMeta enables that
            // feature.
            if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
            	valueStack.put("ZCREPORTZIAINSIGHTS", false);
            }
            valueStack.put("ZCFORMID", formId);
            valueStack.put("ISNEWREPORT", true);
            valueStack.put("DEVICETYPE", deviceType);
            boolean isHiddenReport = viewBean.getSeqNo() == -1;
            // Same hidden-report rule and section mapping as the view branch, but without the icon
            // suggestion.
            if(!isHiddenReport){
                if(viewBean.isAppDeviceSectionBeanPresent()){
                    if(viewBean.getAppDeviceWebSectionBean() != null){
                        AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appID, 1, viewBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
                    }
                    if(viewBean.getAppDeviceMobileSectionBean() != null){
                        AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appID, 2, viewBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
                    }
                    if(viewBean.getAppDeviceTabletSectionBean() != null){
                        AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appID, 3, viewBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
                    }
                }
                else{
                    ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), viewBean.getViewID(), viewBean.getSectionID(), sectionIdMap);
                    if(sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId")){
                        SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
                    }
                    else{
                        SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), viewBean.getSectionID());
                    }
                }
            }
            // The builder page reads its data from the value stack filled above.
            return "showreportbuilder";
        }
		return "";
    }
	
	 /**
     * Save Report
     *
     * @param app Zoho Creator Application
     * @param respJSONArr Response JSON Array
     * @param viewBean View Bean
     * @param sharedBy shared by user id
     * @param isOrg whether the account is an organization
     * @throws Exception any exception will be thrown
     */
	public void saveReport(ZCApplication app, JSONArray respJSONArr, ViewBean viewBean, String sharedBy, boolean isOrg) throws Exception {
				
		boolean isAppMenuEnabled = app.getAppLayoutDetails().isAppMenuEnabled();
		HashMap<String, Object> sectionIdMap =  new HashMap<String, Object>();
		// Section resolution runs only when the bean has a base form id; without one, the page and
		// section already on the bean are used unchanged.
		if(viewBean.getBaseFormID() != null){
			ZCForm form = app.getForm(viewBean.getBaseFormID());
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
			// Unlike addReport, no sequence number is assigned here.
			if(isAppMenuEnabled){
				AppMenuCommonUtil.fillViewBeanSectionInfo(app, form, viewBean);
			}
			else{
				Long webSectionId = null;
				Long phoneSectionId = null;
				Long tabSectionId = null;
				if(ZohoCreatorUtil.isCreator5App(app)){
					Long pageId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 1, true);
					viewBean.setPageID(pageId);
					if (viewBean.getPageID() == 1L) {
						viewBean.setPageName(form.getDisplayName());
						Object pageId1 = zcBean.createPageWithWebSecOnly(viewBean.getPageName(), viewBean.getPageName(), app.getApplicationId());
						viewBean.setPageID((Long) pageId1);
						app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
					}
					String pageLinkName = app.getApplicationPageEntity(viewBean.getPageID()).getPageLinkName();
					webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();
					phoneSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 2, false);
					tabSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 3, false);
					viewBean.setSectionID(webSectionId);
					sectionIdMap.put("webSectionId", webSectionId);
					sectionIdMap.put("phoneSectionId", phoneSectionId);
					sectionIdMap.put("tabSectionId", tabSectionId);
					viewBean.setSectionIdMap(sectionIdMap);
				}
			}
		}

		String viewLinkName= viewBean.getViewLinkName();
		AppCreator_Reports appCreatorReport=null;
		Long zcReportPageID = viewBean.getPageID();
		Long zcReportParentID =  viewBean.getZcReportParentID();
		Long zcReportID =null;
		Integer zcReportType = viewBean.getViewType();
		String zcReportName = viewBean.getViewDisplayName();
		String zrConfigXML = viewBean.getZrConfigXML();

		// An existing AppCreator_Reports entry for the link name means an update of that report;
		// an empty link name means a new report.
		if (!viewLinkName.equals("")) {
			appCreatorReport = app.getAppCreatorReport(viewLinkName);
			if (appCreatorReport != null) {
				zcReportID = appCreatorReport.getZcReportId();
			}
		}

		String zcReportLinkName = null;

		// saveZCReport returns the link name used to look up a newly saved report's id.
		zcReportLinkName = ReportIntegClient.saveZCReport (app, zcReportPageID, zcReportParentID, zcReportID, zcReportType,zcReportName,  zrConfigXML);

		Long compId = 0L;
		
			// Metadata is reloaded so a newly saved report can be found by its link name; for an
			// existing report its own id is reused.
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
    		if(zcReportID == null ){
    			compId = zcApp.getAppCreatorReport(zcReportLinkName).getZcReportId();
    		}else{
    			compId = zcReportID;
    		}
		
		// Org accounts set visibility 1 only on creation; both creation and update are recorded
		// with AppUpdateManager as ADDED or MODIFIED.
		if(isOrg) {
			if(zcReportID == null) {
				viewBean.setVisibilityTo(1);
				ReportBuilderUtil.initCommonParams(viewBean,null,Long.parseLong(sharedBy),app.getApplicationLinkName());
				View view = new View(viewBean);
				view.updateVisibility(compId);
				AppUpdateManager.getInstance().updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.REPORT, compId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
			}else {
				AppUpdateManager.getInstance().updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.REPORT, compId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
		}
		JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "SUCCESS");

		// An existing report only gets EXISTREPORT TRUE; mapping, icons, link name and the audit
		// entry are handled just for new reports.
		if (appCreatorReport != null) {
			JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "TRUE");
		} else {
			viewBean.setViewID(compId);
			// The app-menu flag is read again from app, which may have been reloaded in the
			// section step above.
			if(app.getAppLayoutDetails().isAppMenuEnabled()){
				if(viewBean.isAppDeviceSectionBeanPresent()){
					if(viewBean.getAppDeviceWebSectionBean() != null){
						AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 1, viewBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
					}
					if(viewBean.getAppDeviceMobileSectionBean() != null){
						AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 2, viewBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
					}
					if(viewBean.getAppDeviceTabletSectionBean() != null){
						AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 3, viewBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
					}
				}
			}
			else{
				ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), viewBean.getViewID(), viewBean.getSectionID(), sectionIdMap);
				if(sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId")){
					SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
				}
				else{
					SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), viewBean.getSectionID());
				}

				//when the app has themes, sets the default icon for the newly added report
				try {
					if(app.getThemes().hasNext()){
						LOGGER.log(Level.SEVERE, "watviewid "+viewBean.getViewID()+" "+ zcReportParentID);
						CustomThemeUtil.setDefaultIconInConfig(Long.parseLong(sharedBy), zcApp, compId);
						zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId()); 
						if(ZohoCreatorUtil.isCreator5App(app)){
							CustomThemeUtil.setDefaultSectionIconConfig(Long.parseLong(sharedBy), zcApp, viewBean.getSectionID(), viewBean.getPageID(), "");
							zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
							String sectionName = zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();
							// Counts the section's components; when this report is the only one
							// (count 0 or 1), the section name is also passed for icon suggestion.
							int numberOfSecComps = 0;
							Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(viewBean.getSectionID());
							while(secIter.hasNext()){
								numberOfSecComps++;
								secIter.next();
							}
							List<String> namesList = new ArrayList<String>();
							Map<Long,String> namesMap = new HashMap<Long, String>();
							namesList.add(viewBean.getViewDisplayName());
							namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());
							if(numberOfSecComps <= 1){
								namesList.add(sectionName);
								namesMap.put(viewBean.getSectionID(), sectionName);
							}
							CustomThemeUtil.setSuggestedIcon(zcApp, Long.valueOf(Long.parseLong(sharedBy)), namesList, namesMap);
						}
					}
				} catch (Exception e) {
					// Icon errors are logged and swallowed, so a theme failure does not fail the
					// save that already happened.
					LOGGER.log(Level.SEVERE, "Exception while setting default icon :: " + e.getMessage(), e);
				}			
			}
			// New reports return EXISTREPORT FALSE together with the link name from saveZCReport.
			JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "FALSE");
			JSONUtil.setInJSONArr(respJSONArr, "REPORTLINKNAME", zcReportLinkName);
	        com.zoho.creator.live.report.ReportsUtil.writeAccessAuditLogs(zcApp.getApplicationId(), compId, zcReportName, null);
		}
	}

	/**
     * Add Shared Analytics Report
     *
     * @param request the request
     * @param app Zoho Creator Application
     * @param form Zoho Creator Form
     * @param viewBean view bean
     * @param reportLinkName link name of the view the report is based on
     * @param isZohoReport whether it is a pivot/chart report
     * @param sharedBy shared by user
     * @param profileIds profiles to share with
     * @param deviceType device type
     * @return the view link name
     * @throws Exception any exception will be thrown
     */
	public Object addSharedAnalyticsReport(HttpServletRequest request,ZCApplication app, ZCForm form, ViewBean viewBean, String reportLinkName, boolean isZohoReport, String sharedBy, String profileIds, int deviceType) throws Exception{
		// Pivot and chart requests skip all view setup and return whatever addPivotReport returns,
		// using the form's page.
		if(isZohoReport){
			Long zcPageId = form.getPageComponentEntity().getPageId();
			return ReportBuilderUtil.addPivotReport(deviceType, app, form, zcPageId, viewBean, reportLinkName,request);
		}
		// The page id is set on the bean first, because page-based apps take their sequence number
		// from that page.
		SharedAnalytics.setSharedAnalyticsPageId(app,viewBean,form.getFormId());
		String viewLinkName = ZohoCreatorUtil.replaceSpace(viewBean.getViewDisplayName ());
    	viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), viewLinkName , "view");
    	// The sequence is the last app-wide number for app-menu apps, or the last number on the
    	// page otherwise, plus one.
    	int seqNo = app.getAppLayoutDetails().isAppMenuEnabled()?PopulationUtil.getLastCompSeqNumberInApp(app.getApplicationId()):PopulationUtil.getLastCompSeqNumber(viewBean.getPageID());
    	viewBean.setSeqNo(seqNo+1);
    	viewBean.setViewLinkName(viewLinkName);
    	viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
    	viewBean.setApplicationId(app.getApplicationId());
    	View view = new View(viewBean);
    	view.addOrModifyViewProps();
    	view.setPermissionsAndDisplayOpt();
    	Row subView = view.addView();
    	HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
        HashMap<String, ViewBlock> deviceSpecificLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(), 1, app.getApplicationId());
        layoutInfo.put(1, deviceSpecificLayoutInfo);
        viewBean.setLayoutInfo(layoutInfo);
    	view.populateLayoutInfo();
    	ReportBuilderUtil.addDefaultViewComp(true, viewBean, view, form, false, new ArrayList<Long>(), app, false);
    	// The current login user id comes from the thread-local AuthUtil variables.
    	view.addSharedAnalytics(((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId());
    	Long appDeviceConfigId = (app.getAppDeviceConfigEntity(1)).getAppDeviceConfigId();
    	boolean isNewTheme = (app.getAppLayoutDetails().getAppDeviceThemeEntity(appDeviceConfigId) != null);
        if(isNewTheme) {  
            view.addViewProp(23, "false");
        }
    	// The commit assigns the VIEW_ID read from the sub view row on the next lines.
    	view.commitToDB();
    	Long componentId = null;
    	componentId = (Long) subView.get("VIEW_ID");
    	// Sharing to profiles uses the committed view id and the form id.
    	SharedAnalytics.shareToProfiles(componentId, form.getFormId(), profileIds, app);
    	if(app.getAppLayoutDetails().isAppMenuEnabled()){
			if(viewBean.isAppDeviceSectionBeanPresent()){
				if(viewBean.getAppDeviceWebSectionBean() != null){
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 1, viewBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(), componentId, viewBean.getIcon());
				}
				if(viewBean.getAppDeviceMobileSectionBean() != null){
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 2, viewBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(), componentId, viewBean.getIcon());
				}
				if(viewBean.getAppDeviceTabletSectionBean() != null){
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 3, viewBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(), componentId, viewBean.getIcon());
				}
			}
		}
		else{
			// Page-based apps map through the bean's section id map and, unlike addReport, do not
			// flag sections as modified here.
			ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), componentId, viewBean.getSectionID(), viewBean.getSectionIdMap());
		}
    	viewBean.setViewID(componentId);
    	ReportBuilderUtil.suggestReportIcon(app, sharedBy, viewBean);
        com.zoho.creator.live.report.ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), componentId, viewBean.getViewDisplayName(),null);
		return viewLinkName;
	}
	
	/**
	 * Saves through ReportBuilderUtil; for a new report (zcReportID null) it then marks it as
	 * shared analytics, shares it with profileIds and writes an audit entry. Errors after the save
	 * are logged, and the save response is returned either way.
	 */
	public JSONArray saveSharedAnalyticsReport(ZCApplication app,ZCForm form, String viewLinkName,ViewBean viewBean,View view,AppCreator_Reports appCreatorReport,Long zcReportID, String profileIds)throws Exception{
		// The shared analytics page id is only assigned for new reports.
		if(zcReportID == null) {
			SharedAnalytics.setSharedAnalyticsPageId(app, viewBean, form.getFormId());
		}
   		// The scope id for the save comes from the thread-local AuthUtil variables.
   		JSONArray respJSONArr = ReportBuilderUtil.saveReport(viewBean, view, app, ((Variables)AuthUtil.variables.get()).getScope().getScopeId());
   		try{   		
   			String reportLinkName=null;
   			// The response is scanned for the first object holding REPORTLINKNAME.
   			for(int i=0;i<respJSONArr.length();i++) {
   				JSONObject jsonObject=respJSONArr.getJSONObject(i);
   				if(jsonObject.has("REPORTLINKNAME")) {
   					reportLinkName=(String) jsonObject.getString("REPORTLINKNAME");
   					break;
   				}
   			}
           // Without a link name in the response, no sharing step runs.
           if(zcReportID == null){        	    		       	       
        	   if(reportLinkName!=null) {
        	       // Shared analytics is added through a new View over the same bean and committed
        	       // separately from the save.
        	       view = new View(viewBean);
        	       view.addSharedAnalytics(((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId());
        	       view.commitToDB();  
        	       // App metadata is reloaded so the new report can be found by its link name.
        	       app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
        	       appCreatorReport = app.getAppCreatorReport(reportLinkName);
        	       SharedAnalytics.shareToProfiles(appCreatorReport.getZcReportId(), form.getFormId(), profileIds, app);
        	       com.zoho.creator.live.report.ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), appCreatorReport.getZcReportId(), viewBean.getViewDisplayName(), null);
        	   }
           }
          return respJSONArr;
  	   }
 	   catch(Exception exp){
 	   	 // Exceptions after the save are only logged, so the caller gets the save response even
 	   	 // when sharing failed.
 	   	 LOGGER.log(Level.SEVERE,"Exception",exp);
 	   }
       return respJSONArr;
	}
	
	/**
	 * Delegates to ReportsUtil for the org-level analytics properties.
	 */
	public JSONObject getAnalyticsOrgProperties() throws Exception {
		return ReportsUtil.getAnalyticsOrgProperties();	
	}
	
	/**
	 * Duplicate the analytics report (live or saved)
	 * 
	 * @param request
	 *            the http servlet request
	 * @param app
	 *            the application object
	 * @param viewBean
	 *            the view bean
	 * @param isZohoReport
	 *            represents whether the saved report or live report
	 * @param viewDisplayName
	 *            tbe display name of report
	 * @param sharedBy
	 *            the userId
	 * @param loginIpAddress
	 *            the ipAddress
	 * @param sharedByZUID
	 *            the zuid
	 * @throws Exception
	 *             any exception
	 */
	public String duplicateReport(HttpServletRequest request, ZCApplication app, ViewBean viewBean, boolean isZohoReport, String viewDisplayName, String sharedBy, String loginIpAddress, Long sharedByZUID) throws Exception {
		
		// The flag is read once and decides between app-menu and page section handling below.
		boolean isAppMenuEnabled = app.getAppLayoutDetails().isAppMenuEnabled();
		String newReportLinkName = "";
		ZCView viewObj = null;
		Long originalCompID = null;
		Long pageId = null;
		ZCForm baseForm = null;
		// Page, base form and component id come from the analytics report for pivot and chart
		// copies, and from the view otherwise.
		if (isZohoReport) {
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			pageId = report.getPageId();
			baseForm = report.getBasedOnView().getBaseForm();
			originalCompID = app.getPageComponentEntity(viewBean.getViewLinkName()).getPageComponentId();
		} else {
			viewObj = app.getView(viewBean.getViewLinkName());
			originalCompID = viewObj.getViewId();
			pageId = viewObj.getPageId();
			baseForm = viewObj.getBaseForm();
		}
		// Apps outside isCreator5App record the original page as modified.
		if(!ZohoCreatorUtil.isCreator5App(app)){
			AppUpdateManager.getInstance().updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTION, pageId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		}
		HashMap<String, Object> sectionIdMap = new HashMap<String, Object>();
		// App-menu apps pass the filled section beans and icon through sectionIdMap; mobile and
		// tablet beans only when present.
		if(isAppMenuEnabled){
			AppMenuCommonUtil.fillViewBeanSectionInfo(app, baseForm, viewBean);
			sectionIdMap.put("appDeviceWebSectionBean", viewBean.getAppDeviceWebSectionBean());
			if(viewBean.getAppDeviceMobileSectionBean() != null){
				sectionIdMap.put("appDeviceMobileSectionBean", viewBean.getAppDeviceMobileSectionBean());
			}
			if(viewBean.getAppDeviceTabletSectionBean() != null){
				sectionIdMap.put("appDeviceTabletSectionBean", viewBean.getAppDeviceTabletSectionBean());
			}
			sectionIdMap.put("icon", viewBean.getIcon());
		}
		else{
			// For isCreator5App apps the original page's web section is reused only when it holds
			// a visible component.
			if (ZohoCreatorUtil.isCreator5App(app)){
				Application_Page appPage = app.getApplicationPageEntity(pageId);
				String pageLinkName =  appPage.getPageLinkName();
				Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 1);
				Long webSectionId = null;
				// The original web section is reused only when it has a visible component
				if (appSection != null) {
					// Stops at the first component that is not hidden.
					Iterator<Section_Components> secCompItr = app.getSectionComponents(appSection);
					while (secCompItr.hasNext()) {
						Section_Components secComp = secCompItr.next();
						if (!secComp.getIsHidden()) {
							webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();
							break;
						}
					}
				}
				Long phoneSectionId = null;
				Long tabSectionId = null;
				// Otherwise a page is chosen for the base form, creating a web-only page named
				// after the form when the choice is 1.
				if (webSectionId == null) {
					pageId = ZohoCreatorUtil.chooseSectionForReport(app, baseForm.getFormId(), 1, true);
					if (pageId == 1L) {
						ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
						Object pageId1 = zcBean.createPageWithWebSecOnly(baseForm.getDisplayName(), baseForm.getDisplayName(), app.getApplicationId());
						pageId = (Long) pageId1;
						app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
					}
					pageLinkName = app.getApplicationPageEntity(pageId).getPageLinkName();
					webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();
				}
				// Phone and tablet sections use the duplicate-specific chooser, which is given the
				// original component id.
				phoneSectionId = ZohoCreatorUtil.chooseSectionForDuplicatedReportOrPage(app, null, originalCompID, baseForm.getFormId(), 2, false);
				tabSectionId = ZohoCreatorUtil.chooseSectionForDuplicatedReportOrPage(app, null, originalCompID, baseForm.getFormId(), 3, false);
				sectionIdMap.put("webSectionId", webSectionId);
				sectionIdMap.put("phoneSectionId", phoneSectionId);
				sectionIdMap.put("tabSectionId", tabSectionId);
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
					AppUpdateManager.getInstance().updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTIONC5, webSectionId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				}
			}
		}
		if (isZohoReport) {
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			// The copy is made through ReportIntegClient, which returns the new link name.
			newReportLinkName = ReportIntegClient.copyReportInZohoReports(app, viewBean.getViewLinkName(), viewDisplayName, pageId, sectionIdMap);
			// For isCreator5App apps the original's device configs are copied to the new report
			// id.
			if(ZohoCreatorUtil.isCreator5App(app)) {
				Long loginUserId = ReportBuilderUtil.getCurrentUser();
				Long currentTime = System.currentTimeMillis();
				String oldReportLinkName = viewBean.getViewLinkName();
				
				app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
				AppCreator_Reports appCreatorReport_NewCopy = app.getAppCreatorReport(newReportLinkName);
				Long newZCReportId = appCreatorReport_NewCopy.getZcReportId();
				
				Persistence persistence = ZohoCreatorUtil.getPersistence();
    			DataObject reportsDO = DataAccess.constructDataObject();
    			// For each device type in DEVICELIST that has a config on the original, a new
    			// ZC_Report_Device_Config row is added with the current user and time as both
    			// creator and modifier.
    			for(int i = 0; i < DataModelConstants.DEVICELIST.size(); i++) {
    				int deviceType = (Integer) DataModelConstants.DEVICELIST.get(i);
    	            Long reportId = app.getComponentId(oldReportLinkName);
    	            ZC_Report_Device_Config zcReportDeviceConfig = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZCReportDeviceConfig(deviceType);
    	            if(zcReportDeviceConfig != null) {
    	            	Row reportDeviceConfigRow = new Row("ZC_Report_Device_Config"); 
    	            	reportDeviceConfigRow.set("ZC_REPORT_ID", newZCReportId);
    	            	reportDeviceConfigRow.set("DEVICE_TYPE", deviceType);
    	            	reportDeviceConfigRow.set("CREATED_BY", loginUserId);
    	            	reportDeviceConfigRow.set("CREATED_DATETIME", currentTime);
    	            	reportDeviceConfigRow.set("MODIFIED_BY", loginUserId);
    	            	reportDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
    	            	reportsDO.addRow(reportDeviceConfigRow);
    	            	// Report type 1 also copies the legend position and type 2 the layout
    	            	// type; both child rows take ZC_REPORT_DEVICE_CONFIG_ID from the new
    	            	// config row before anything is written.
    	            	int reportType = appCreatorReport_NewCopy.getReportType();
    	            	if(reportType == 1) {
    	            		Long reportID = app.getComponentId(oldReportLinkName);
    	            		ZC_Report_Legend_Position oldZCReportLegendPosition =  MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID).getZcReportLegendPosition(deviceType);
    	            		 if(oldZCReportLegendPosition != null) {
    	            			 String legendPosition = oldZCReportLegendPosition.getLegendPosition();
    	            			 Row zcReportLegendPosition = new Row("ZC_Report_Legend_Position");
    	            			 zcReportLegendPosition.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
    	            			 zcReportLegendPosition.set("LEGEND_POSITION", legendPosition);
    	            			 reportsDO.addRow(zcReportLegendPosition);
    	            		 }
    	            	}
    	            	else if(reportType == 2) {
    	            		Long reportID = app.getComponentId(oldReportLinkName);
    	            		ZC_Report_Layout oldZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID).getZcReportLayout(deviceType);
    	            		if(oldZCReportLayout != null) {
    	            			int layoutType = oldZCReportLayout.getZcReportLayoutType();
    	            			 Row zcReportLayout = new Row("ZC_Report_Layout");
    	            			 zcReportLayout.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
    	            			 zcReportLayout.set("ZC_REPORT_LAYOUT_TYPE", layoutType);
    	            			 reportsDO.addRow(zcReportLayout);
    	            		}
    	            	}
    	            }
    			}
    			// All copied rows go out in one update.
    			persistence.update(reportsDO);
			}
		} else {
			// For a copied view: a present and true criteriaOption takes criteria from the
			// request, present and false leaves it empty, and absent reuses the original's base
			// criteria. Either is wrapped in brackets, e.g. X becomes [X].
			String criteriaString = "";
			if (request.getParameter("criteriaOption") != null) {
				if (Boolean.parseBoolean(request.getParameter("criteriaOption"))) {
					CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
					BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
					criteriaString = "[" + criteriaBuilderForm.getCriteriaString() + "]";
				}
			} else {
				if (viewObj.getBaseCriteiraString() != null) {
					criteriaString = "[" + viewObj.getBaseCriteiraString() + "]";
				}
			}
			viewBean.setViewID(viewObj.getViewId());
			ReportBuilderUtil.initCommonParams(viewBean,null,Long.parseLong(sharedBy),app.getApplicationLinkName());
			View view = new View(viewBean);
			CreatorRequest populateRequest = new CreatorRequest(loginIpAddress, sharedBy);
			// View.duplicateReport makes the copy and returns its link name; the new view then
			// goes through in-service migration with sharedByZUID.
			newReportLinkName = view.duplicateReport(request, app.getApplicationId(), viewObj, populateRequest, sharedBy, sectionIdMap,criteriaString);
			ZCView zcView = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName()).getView(newReportLinkName);
			ViewBlockUtil.triggerInServiceMigration(zcView,sharedByZUID);
		}

		// Org accounts then give the copy visibility 1 and every allow flag true.
		boolean isOrg = (request.getAttribute("isOrg") == null) ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
		if (isOrg) {
			// The new component id is looked up by the new link name.
			Long newViewID = AppCreatorUtil.getPageCompId(newReportLinkName);
			if (isZohoReport) {
				viewBean.setViewID(newViewID);
				ReportBuilderUtil.initCommonParams(viewBean,null,Long.parseLong(sharedBy),app.getApplicationLinkName());
			}
			viewBean.setVisibilityTo(1);
			viewBean.setViewID(newViewID);
			// For type 16 views the original's kanban category config is placed on the bean, and
			// it is written to the copy's kanban config below.
			if(!isZohoReport && viewObj.getType() == 16){
				viewBean.setKanbanCategoryConfig(viewObj.getKanbanCategoryConfig());
			}
			viewBean.setAllowToAdd(true);
			viewBean.setAllowToEdit(true);
			viewBean.setAllowToDelete(true);
			viewBean.setAllowToExport(true);
			viewBean.setAllowToImport(true);
			viewBean.setAllowToBulkEdit(true);
			viewBean.setAllowToDuplicate(true);
			View newView = new View(viewBean);
			if(!isZohoReport){
				ZCView newViewObj = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName()).getView(newReportLinkName);
				if(newViewObj.getType() == 16 && viewObj.getKanbanCategoryConfig() != null){
					JSONArray customCongifArray = new JSONArray(viewObj.getKanbanCategoryConfig().toString());
					newView.addOrUpdateKanbanCategoryConfig(newViewObj.getKanbanConfEntity().getKanbanConfId(), customCongifArray);
				}
			}
			newView.updateVisibility(newViewID);
		}
        // The audit entry uses the original component id together with the new display name.
        com.zoho.creator.live.report.ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), originalCompID, viewDisplayName, null);
		return newReportLinkName;
	}
}
