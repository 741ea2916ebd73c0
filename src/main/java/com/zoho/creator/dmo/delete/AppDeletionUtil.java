/*
 * Removes an application's database records, stored files, scripts and reports, either for the
 * whole app or for a single form, and provides the lookups and status checks around that deletion.
 * The app-wide path starts from deleteDBComponents, which loads the app's non-system forms and
 * their components into one DataObject, takes the form ids from it, and passes them to layout,
 * payment, comment, form and script cleanup in a fixed order. The single-form path,
 * handleFormDeletion, builds a similar DataObject for one form and runs a smaller set of the same
 * cleanups. Other static helpers collect file paths or file ids for a later delete or size check,
 * soft-delete the app by renaming it and setting its status, and remove page and layout rows with
 * direct SQL. The methods share no state apart from the logger; every database read goes through
 * DataAccess, CreatorDataAccess or CPADataAccess.
 */
package com.zoho.creator.dmo.delete;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormDeletionUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.access.BulkFetchDataSet;
import com.zoho.creator.dmo.adapter.DeletionAdapter;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.comments.CommentOperation;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import java.util.Collections;
import org.apache.commons.collections.CollectionUtils;

/**
 * Stateless holder of static helpers; each method opens its own queries, so the helpers can be
 * called separately, but deleteDBComponents depends on form rows that are still present.
 */
public class AppDeletionUtil {
	
	private static final Logger LOGGER = Logger.getLogger(AppDeletionUtil.class.getName());
	
	/**
	 * Cleans up everything tied to the app's non-system forms, then the app-level repository,
	 * reports, scripts, pages and functions. Any failure is logged together with the fetched
	 * DataObject and rethrown, so the steps after the failing one do not run.
	 */
	public static void deleteDBComponents(Long appId , String ownerZid ,AppBackupRestoreEnums.DeletionSource deletionSource) throws Exception {
		DeletionAdapter deletionAdapter = DeletionAdapterImpl.getInstance();
		DataObject appDeleteDO = null; 
        try {
        	// The form ids below are read from this snapshot, so it must be taken before any of
        	// the cleanup steps remove form rows.
        	appDeleteDO = AppDeletionUtil.constructAppDeletionDO(appId);
        	if (LOGGER.isLoggable(Level.INFO)) {
        		LOGGER.log(Level.INFO,"appDeleteDO::::::::: {0}", appDeleteDO);
        	}
        	// An app with no matching rows (unknown id, or only system components) leaves nothing
        	// to clean, so the method returns without running any step.
        	if (appDeleteDO.isEmpty()) {
        		LOGGER.log(Level.SEVERE, "Deletion DataObject is empty : {0}", appId);
        		return;
        	}
        	// Each Form row gives one id, and the same list goes to layout, payment, comment and
        	// form-script cleanup.
        	List<Long> formIds = new ArrayList<Long>();
        	Iterator<Row> formRows = appDeleteDO.getRows("Form");
        	while(formRows.hasNext()){
        		Row formRow = formRows.next();
        		formIds.add((Long)formRow.get("FORM_ID"));
        	}
        	// Layout templates are found through Sub_View rows for these forms, so this runs
        	// before the form deletion below removes them.
        	handleLayoutTemplatesDeletion(formIds);
        	deletionAdapter.deletePaymentConfig(formIds);
        	CommentOperation.deletePostsForForms(formIds);
        	// Account deletion and instant app deletion pass false as the second argument; every
        	// other DeletionSource passes true.
        	if(deletionSource.equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION) || deletionSource.equals(AppBackupRestoreEnums.DeletionSource.VIA_INSTATNT_APP_DELETION)) {
                FormDeletionUtil.handleAllFormDeletionsDuringAppDeletion(appId, false, null);
        	}else {
        		FormDeletionUtil.handleAllFormDeletionsDuringAppDeletion(appId, true, null);
        	}
        	// App-level cleanups come after the form-level ones and take the app id, or the app id
        	// plus owner zid for pages and functions.
        	deletionAdapter.deleteZCloudRepository(appId);
        	deletionAdapter.deleteZohoReports(appId);
        	deletionAdapter.handleFormScriptCleanUps(formIds);
        	deletionAdapter.handleAppScriptCleanUps(appId);
        	deletionAdapter.handlePagesDeletion(appId,ownerZid);
        	deletionAdapter.handleFunctionsDeletion(appId,ownerZid);
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "[APP DELETION] :: Error occurred while deleting the elements of the application /n the Application DataObject fetched was::::{0} Trace::{1}",new Object[]{appDeleteDO, e});
        	throw e;
        }
    }
	
	/**
	 * Loads the app's WebApplication row together with every form placed on a non-system page
	 * component, plus each form's Form_To_SuperDO rows, components, select settings and select
	 * options. Form is joined on PAGE_COMPONENT_ID = FORM_ID, so a form's id is the id of its page
	 * component.
	 */
	public static DataObject constructAppDeletionDO(Long appId) throws Exception
    {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        // The first two joins use type 2 and the component-level joins use type 1, so the form
        // tables and the component tables can be reached with different join behaviour.
        Join join = new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        selectQuery.addJoin(join);
        join = new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2);
        selectQuery.addJoin(join);
        join = new Join("Form", "Form_To_SuperDO", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        selectQuery.addJoin(join);
        join = new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        selectQuery.addJoin(join);
        join = new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
        selectQuery.addJoin(join);
        join = new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
        selectQuery.addJoin(join);

        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Form","FORM_ID"));
        selectQuery.addSelectColumn(new Column("Form","TABLE_NAME"));
        selectQuery.addSelectColumn(new Column("Form","FORM_LINK_ID"));
        selectQuery.addSelectColumn(new Column("Form_To_SuperDO","*"));
        selectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Form_Component","COMPONENT_TYPE"));
        selectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
        selectQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
        selectQuery.addSelectColumn(new Column("Form_Select","FORM_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Form_Select","SELECT_TYPE"));
        selectQuery.addSelectColumn(new Column("Form_Select_Option","*"));
        // Filters on the app id and on IS_SYSTEM_COMPONENT compared with false, so forms on system
        // page components are left out of the result.
        selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(Column.getColumn("Page_Component","IS_SYSTEM_COMPONENT"), false, 0)));
        return DataAccess.get(selectQuery);
    }
	
	/**
	 * Builds the "/"-prefixed file paths stored in the file-holding columns of every non-system
	 * form of FORM_TYPE 1 in the app. The component rows are fetched once for the whole app and
	 * then split per form in memory.
	 */
	public static List<String> getFilePathsToBeDeleted(Long appId) throws Exception{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(Column.getColumn("Form","FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form","TABLE_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component","FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "COLUMN_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component","COMPONENT_TYPE"));
		Join join = new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
		selectQuery.addJoin(join);
		join = new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2);
		selectQuery.addJoin(join);
		join = new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
		selectQuery.addJoin(join);
		// component types that hold file references
		Criteria crit = ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), new Object[]{18, 137, 138, 20, 36}, 8);
		// All four conditions are joined with AND, so a form with no component of the listed types
		// brings no rows and adds no paths.
		crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
		crit = crit.and(ZCCriteria.get(new Column("Form", "FORM_TYPE"), 1, 0));
		crit = crit.and(ZCCriteria.get(Column.getColumn("Page_Component","IS_SYSTEM_COMPONENT"), false, 0));
		selectQuery.setCriteria(crit);
		DataObject dobj = DataAccess.get(selectQuery);
		// Each Form row leads to one bulk read of that form's data table.
		Iterator<Row> formIter = dobj.getRows("Form");
		List<String> formFilePaths =  new ArrayList<String>();
		while(formIter.hasNext()){
			Row formRow = formIter.next();
			Long formId = (Long)formRow.get("FORM_ID");
			String tableName = (String)formRow.get("TABLE_NAME");
			Criteria fcCrit = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0);
			Iterator<Row> iter;
			// Keyed by column name, so two components sharing a COLUMN_NAME would keep only the
			// type seen last.
			Map<String, Integer> colNamesVsComponentType = new HashMap<String, Integer>();
			// This criteria is applied to rows already in dobj, not sent to the database, which
			// picks out this form's components from the shared result.
			iter=dobj.getRows("Form_Component", fcCrit);
			while(iter.hasNext())
			{
				Row fcRow = iter.next();
				String colName = (String)fcRow.get("COLUMN_NAME");
				Integer componentType = (Integer) fcRow.get("COMPONENT_TYPE");
				colNamesVsComponentType.put(colName, componentType);
			}
			// Paths from every form are appended in the order the forms come back; duplicates are
			// not removed.
			List<String> filePathsForTblName = getFilePathsForTblName(tableName, colNamesVsComponentType);
			formFilePaths.addAll(filePathsForTblName);
		}
		return formFilePaths;
	}
	
	/**
	 * Reads every row of tableName for the given columns and turns each non-blank value into a
	 * path with a leading "/". Values of component type 20 may expand into several paths. An
	 * exception is logged and rethrown, so no partial list is returned.
	 */
	public static List<String> getFilePathsForTblName(String tableName , Map<String, Integer> colNamesVsComponentType) throws Exception{
		List<String> filePathsList = new ArrayList<String>();
		// The column order of this list is the order passed to BulkFetchDataSet, and index i below
		// refers to it.
		List<String> colNames = new ArrayList<String>(colNamesVsComponentType.keySet());
		// Try-with-resources closes the bulk fetch even when a row fails to read.
		try(BulkFetchDataSet bfds = new BulkFetchDataSet(tableName, colNames)){
			while (bfds.next()) {
				for (int i = 0; i < colNames.size(); i++) {
					// The requested columns begin at dataset position 2, so with colNames
					// ["A","B"], A is read at 2 and B at 3. Values are cast to String, so every
					// listed column must hold text.
					String value = (String) bfds.getValue(i + 2);
					if (value == null) {
						continue;
					}
					// Null, empty and whitespace-only values are skipped, so a value of "  " adds
					// no path.
					if ("".equals(value.trim()) || value.length() <= 0) {
						continue;
					}
					// component type 20 stores several image names in one value
					if (colNamesVsComponentType.get(bfds.getColumnName(i + 2)).equals(20)) {
						for (String image : BackupRestoreUtil.getImageFileNames(value)) {
							filePathsList.add("/" + image);
						}
					}else{
						// A plain value such as "abc.png" becomes the path "/abc.png".
						filePathsList.add("/"+value);
					}
				}
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage() , e);
			throw e;
		}
		return filePathsList;
	}
	
    /**
     * Collects file ids from two sources: Custom_Messages rows of the app's non-system forms, then
     * Application_Languages rows of the app. Ids equal to 0 are dropped. The list keeps query
     * order and may hold duplicates.
     */
    public static List<Long> getFilesIdsToBeDeleted(Long appId) throws Exception {
        List<Long> formFileIds = new ArrayList<>();
        try {
            Table table = new Table("WebApplication");
            SelectQuery selectQuery = new SelectQueryImpl(table);
            Join join = new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
            selectQuery.addJoin(join);
            join = new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2);
            selectQuery.addJoin(join);
            // This join to Custom_Messages uses the same type as the app-to-form joins, and only
            // FILE_ID is selected.
            join = new Join("Form", "Custom_Messages", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2);
            selectQuery.addJoin(join);
            selectQuery.addSelectColumn(Column.getColumn("Custom_Messages", "FILE_ID"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(Column.getColumn("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0)));
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (dataSet.next()) {
                    // The value is unboxed into a primitive long before the zero check.
                    long fileId = (Long) dataSet.getValue("FILE_ID");
                    if (fileId != 0) {
                        formFileIds.add(fileId);
                    }
                }
            }
            // Second source: language files are filtered by the app id alone, so no form join is
            // needed.
            SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Languages"));
            sq.addSelectColumn(new Column("Application_Languages", "FILE_ID"));
            sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Languages", "APPLICATION_ID"), appId, 0));
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)) {
                while (dataSet.next()) {
                    Long fileId = (Long) dataSet.getValue("FILE_ID");
                    // Here null ids are skipped as well as zeros, before the value is added.
                    if (Objects.nonNull(fileId) && fileId != 0) {
                        formFileIds.add(fileId);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
        return formFileIds;
    }

    /**
     * Adds up the sizes of the files at these paths; paths for which isFileExist is false add 0,
     * and an empty list gives 0. The first lookup failure is logged with its path and rethrown,
     * which discards the running total.
     */
    public static long getSizeFromFilePaths(List<String> filePaths) throws Exception {
        long fileSize = 0;
        CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
        for (String filePath : filePaths) {
            try {
                // The existence check comes first, so getFileDetails is called only for files that
                // are found.
                if (creatorFileAPI.isFileExist(filePath)) {
                    fileSize += creatorFileAPI.getFileDetails(filePath).getFileSize();
                }
            } catch (Exception exp) {
                LOGGER.log(Level.SEVERE, "Exception while fetching filepath size :: FilePath:: {0} Trace:: {1} ", new Object[]{filePath, exp});
                throw exp;
            }
        }
        return fileSize;

    }
    
    /**
     * Deletes Layout_Templates rows for the first-ordered Sub_View of each of the given forms. The
     * rows are removed from a fetched DataObject and written back through the lite persistence.
     */
    private static void handleLayoutTemplatesDeletion(List<Long> formIds) throws Exception {
    	
    	try {
    		Persistence pers = AppCreatorUtil.getPersistenceLite();
    		
    		/********* handle all form layout views delete mode  ***********/
    		
    		SelectQuery viewQuery = new SelectQueryImpl(new Table("Sub_View"));
			viewQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));
			// Only views whose VIEW_ORDER is 1 are chosen, so at most the views at that order take
			// part for each form.
			Criteria viewCrit = ZCCriteria.get(new Column("Sub_View", "FORM_ID"),formIds.toArray(),8);
			viewCrit = viewCrit.and(new Column("Sub_View", "VIEW_ORDER"),Integer.valueOf(1),0);
			viewQuery.setCriteria(viewCrit);
			
			// A HashSet drops repeated view ids before they are passed to getLayoutTemplate.
			Set<Long> viewIdList = new HashSet<>();
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(viewQuery)){
				while(dataSet.next()){
					viewIdList.add((Long) dataSet.getValue("VIEW_ID"));
				}
			}
			// With no matching views nothing is fetched or written.
			if(!viewIdList.isEmpty()) {
				DataObject viewDeviceDO=ReportBuilderUtil.getLayoutTemplate(viewIdList.toArray());
				// A null criteria removes every Layout_Templates row in this DataObject, which
				// holds only the templates of the selected views. The removals reach the database
				// only through the update call that follows.
				viewDeviceDO.deleteRows("Layout_Templates",(Criteria)null);
				pers.update(viewDeviceDO);
			}
    	}catch(Exception e) {
    		LOGGER.log(Level.SEVERE, "Error while deleting Layout templates in view ", e);
    		throw e;
    	}
    }
    
	/**
	 * Deletes the Integration_Service_Meta rows referenced by actions of TYPE 16 in any workflow
	 * group of the app's workflows. The ids are collected first and then removed with one criteria
	 * delete.
	 */
	private static void deleteWorkflowIntegServiceMetaRows(Long appID) throws Exception {
		try {
			List<Long> serviceMetaIds = new ArrayList<Long>();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));
			selectQuery.addSelectColumn(Column.getColumn("Integration_Service_Meta", "SERVICE_META_ID"));
			selectQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] { "WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 1));
			selectQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] { "GROUP_ID" },
					new String[] { "GROUP_ID" }, 1));
			selectQuery.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta",
					new String[] { "SERVICE_META_ID" }, new String[] { "SERVICE_META_ID" }, 1));
			// The app filter sits on App_Workflows and the type filter sits on
			// App_Workflow_Actions, so an action must match both to be included.
			Criteria compCrit = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appID, 0);
			compCrit = compCrit
					.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"),Integer.valueOf(16), 0));
			selectQuery.setCriteria(compCrit);

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (dataSet.next()) {
					serviceMetaIds.add((Long) dataSet.getValue("SERVICE_META_ID"));
				}
			}
			// When the list is empty the delete call is skipped.
			if (serviceMetaIds.size() > 0) {
				Criteria integCriteria = ZCCriteria.get(new Column("Integration_Service_Meta", "SERVICE_META_ID"),
						serviceMetaIds.toArray(), 8);
				AppCreatorUtil.getPersistenceLite().delete(integCriteria);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}
	
	/**
	 * Deletes the app's stored files by id in batches of 25; for example 60 ids become three calls
	 * of 25, 25 and 10. An empty list makes no call, and a failing batch stops the batches after
	 * it.
	 */
	public static void deleteZfsFiles(long appId) throws Exception {
		List<Long> fileIds = getFilesIdsToBeDeleted(appId);
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
		List<List<Long>> partitionList = Lists.partition(fileIds, 25);
		for (List<Long> subList : partitionList) {
			fileAPI.deleteFiles(subList);

		}
	}
	
	/**
	 * Removes Application_Page rows that reach the app through Tab_Layout and WebApplication by
	 * LAYOUT_ID. The SQL is built from the DeleteQuery and run directly through RelationalAPI. The
	 * app is matched through its WebApplication row, so that row must still exist when this runs.
	 */
	public static void deleteApplicationPages(Long appId) throws Exception {
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		try {
			LOGGER.log(Level.SEVERE, "[App Deletion] ApplicationPage deletion starts");
			// The joins decide which pages are matched: a page with no Tab_Layout row for the
			// app's layout is not deleted.
			DeleteQuery deleteQuery = new DeleteQueryImpl("Application_Page");
			deleteQuery.addJoin(new Join("Application_Page", "Tab_Layout", new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" }, 2));
			deleteQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" }, 2));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
			deleteQuery.setCriteria(criteria);
			relationalAPI.execute(relationalAPI.getDeleteSQL(deleteQuery));
			LOGGER.log(Level.SEVERE, "[App Deletion] ApplicationPage deletion ends");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[App Deletion] Exception Occurred while deleting ApplicationPages Rows");
			throw e;
		}
	}
	
	/**
	 * Deletes the Layout row joined to the app's WebApplication row on LAYOUT_ID. The query's
	 * target table is Layout, so the WebApplication row itself stays even though the log text
	 * mentions it.
	 */
	public static void deleteLayoutEntry(Long appId) throws Exception {
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		try {
			LOGGER.log(Level.SEVERE, "[App Deletion] WebApplication row deletion starts");
			DeleteQuery deleteQuery = new DeleteQueryImpl("Layout");
			deleteQuery.addJoin(new Join("Layout", "WebApplication", new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" }, 2));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
			deleteQuery.setCriteria(criteria);
			relationalAPI.execute(relationalAPI.getDeleteSQL(deleteQuery));
			LOGGER.log(Level.SEVERE, "[App Deletion] WebApplication row deletion ends");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[App Deletion] Exception Occurred while deleting WebApplication row");
			throw e;
		}
	}
	
	/**
	 * Returns true only when a WebApplication row exists with this id and STATUS set to DELETED.
	 * An unknown id, or any other status, gives false.
	 */
	public static boolean isAppDeleted(Long appId) throws Exception{
    	boolean deletionStatus = false;
    	try {
    		SelectQuery statusQuery = new SelectQueryImpl(new Table("WebApplication"));
    		statusQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
    		Criteria statusCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId,0);
    		statusCriteria = statusCriteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),0));
    		statusQuery.setCriteria(statusCriteria);
    		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(statusQuery)){
    			if(dataSet.next()) {
    				deletionStatus = true;
    			}
    		}
    		return deletionStatus;
    	}catch(Exception e) {
    		LOGGER.log(Level.SEVERE,"APP DELETION ISSUE:: Error in fetching app deletion status::",e);
    		throw e;
    	}
    }
	
	/**
	 * Returns the configured app-deletion timing and falls back to 7 when it is not set.
	 */
	public static int getScheduleTiming() {
		int appDeletionTime=-1;
        String deleteTime = BusinessUtil.getRebrandValForKey("appDeletionTime");
        // A non-numeric configured value makes parseInt throw NumberFormatException, which reaches
        // the caller.
        if(deleteTime!=null) {
        	appDeletionTime= Integer.parseInt(deleteTime);
        }
		// A configured "-1" cannot be told apart from an unset value, so it also leads to 7; for
		// example "14" gives 14.
		if(appDeletionTime!=-1) {
			return appDeletionTime;
		}
		return new Integer(7);
	}
	
	/**
	 * Soft-deletes an app: it sets STATUS to DELETED and refreshes MODIFICATION_DATE. It also
	 * renames both the display name and the link name so the old names are free for reuse. The row
	 * must exist, because the names read from it are used without a null check.
	 */
	public static void hideAppFromListing(Long appID) throws Exception{
    	String appDisplayName = null;
    	String appLinkName = null;
    	SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
    	appQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
    	appQuery.addSelectColumn(new Column("WebApplication","APPLICATION_NAME"));
    	appQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
    	Criteria criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appID, 0);
    	appQuery.setCriteria(criteria);
    	try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(appQuery)) {
			if (ds.next()) {
				appDisplayName = (String) ds.getValue("APPLICATION_NAME");
				appLinkName = (String) ds.getValue("LINK_NAME");
			}
		}
    	// Each name is cut to 30 characters before the suffix is added, so a 40-character name
    	// with id 123 becomes its first 30 characters plus "-123", 34 characters in total.
    	if(appDisplayName.length() > 30) {
    		appDisplayName = appDisplayName.substring(0, 30);
    	}
    	appDisplayName += "-"+appID;
    	if(appLinkName.length() > 30) {
    		appLinkName = appLinkName.substring(0, 30);
    	}
    	appLinkName += "-"+appID;
    	// The update reuses the select's criteria, so only this app's row changes; afterwards
    	// isAppDeleted returns true for it.
    	UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
    	updateQuery.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DELETED.getIntValue());
    	updateQuery.setUpdateColumn("APPLICATION_NAME", appDisplayName);
    	updateQuery.setUpdateColumn("LINK_NAME", appLinkName);
    	updateQuery.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
    	updateQuery.setCriteria(criteria);
    	AppCreatorUtil.getPersistence().update(updateQuery);
    	// The new link name is stored in FunctionBeanConfig.CURRENT_APP_LINK_NAME after the
    	// update, so later code on this path sees the suffixed name.
    	FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
    }

    /**
     * Deletes one form, and its blueprint hidden form when one is given, then clears reports,
     * share tasks, payment config, form scripts and custom-message files for formId. The elapsed
     * time is logged only when every step succeeds, because any failure is rethrown first.
     */
    public static void handleFormDeletion(Long formId, Long bluePrintHiddenFormId, FormDSHolder formDSHolder) throws Exception {
        LOGGER.log(Level.INFO, "Starting of form Deletion of form id : {0}", formId);
        
        Long startTime = System.currentTimeMillis();
        try {
          SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form"));
          Join join = new Join("Form", "Form_To_SuperDO", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN);
          selectQuery.addJoin(join);
          
          join = new Join("Form", "Form_Component", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN);
          selectQuery.addJoin(join);
          
          join = new Join("Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN);
          selectQuery.addJoin(join);
          
          join = new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN);
          selectQuery.addJoin(join);
          
          join = new Join("Form", "Custom_Messages", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN);
          selectQuery.addJoin(join);
          selectQuery.addSelectColumn(new Column("Form", "*"));
          selectQuery.addSelectColumn(new Column("Form_To_SuperDO", "*"));
          selectQuery.addSelectColumn(new Column("Form_Component", "*"));
          selectQuery.addSelectColumn(new Column("Form_Select", "*"));
          selectQuery.addSelectColumn(new Column("Form_Select_Option", "*"));
          selectQuery.addSelectColumn(new Column("Custom_Messages", "*"));
          
          // With a blueprint hidden form, both ids go into one IN criteria, so both forms land in
          // the DataObject that is passed to deleteForm.
          if (bluePrintHiddenFormId != null) {
            selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Form", "FORM_ID"), new Long[] { formId, bluePrintHiddenFormId }, QueryConstants.IN));
          } else {
            selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Form", "FORM_ID"), formId, QueryConstants.EQUAL));
          }
          DataObject appDeleteDO = DataAccess.get(selectQuery);

          // Form, component, select and custom-message rows for the form(s) are handed over in one
          // DataObject. The file ids read below come from this same in-memory object, which lets
          // them be used after this call.
          TableGenerationUtil.deleteForm(appDeleteDO, formDSHolder, true);

          // The form id is used as a PAGE_COMPONENT_ID in this step and in the share-task step,
          // matching the Page_Component to Form join used elsewhere in this class.
          handleReportsDeletionForForm(formId);

          deletePageCompShareTask(formId);

          // The form-id-list helpers are reused with a one-element list holding only formId, not
          // the blueprint hidden form.
          List<Long> formIds = new ArrayList<>();
          formIds.add(formId);
          PaymentFeatureUtil.deletePmtConfig(formIds);

          handleFormScriptCleanUps(formIds);

          try {
            // Sized from the Custom_Messages row count when that table is present. The fallback
            // list is immutable, and it stays empty only when no rows are read.
            List<Long> fileIds = appDeleteDO.containsTable("Custom_Messages") ? 
                      Lists.newArrayListWithExpectedSize(appDeleteDO.size("Custom_Messages")) :
                      Collections.emptyList();
            Iterator<Row> customMessageRows = appDeleteDO.getRows("Custom_Messages");
            customMessageRows.forEachRemaining(oneMessageRow -> fileIds.add((Long)oneMessageRow.get("FILE_ID")));
            // All ids go to deleteFiles in one call, without the batches of 25 used in
            // deleteZfsFiles.
            if (CollectionUtils.isNotEmpty(fileIds)) {
              CreatorFileAPI.getInstance().deleteFiles(fileIds);
            }
          } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw e;
          } 
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Error Occurred while preparing dataObject for the selectQuery /n the formId is {0} Trace::{1} :", new Object[] { formId, e });
          throw e;             
        } 
        Long totalTime = System.currentTimeMillis() - startTime;
        LOGGER.log(Level.INFO, "TotalTime taken for deletion: {0} MilliSeconds", totalTime);
    }

    /**
     * Looks up the reports table id linked to the page component whose id equals formId, and
     * deletes that table from Zoho Reports. Only the first matching row is used, and no row means
     * nothing is deleted. Each nested catch logs and rethrows, so a failure is logged at more than
     * one level.
     */
    private static void handleReportsDeletionForForm(Long formId) throws Exception{
        try{
            SelectQuery reportQuery = new SelectQueryImpl (new Table("Page_Component")); //No I18N
            reportQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_ID"));   //No I18N
            reportQuery.setCriteria(new Criteria (new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, QueryConstants.EQUAL)); //No I18N
            Join join = new Join("Page_Component", "ZCComp_Vs_ReportsTable",   //No I18N
                    new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN); //No I18N
            reportQuery.addJoin(join);
            try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(reportQuery)){
                // An if rather than a loop, so further rows linked to the same component are not
                // processed.
                if (dataSet.next()){
                    try{
                        long zrTableID = (Long)dataSet.getValue("ZR_TABLE_ID"); //No I18N
                        try{
                            ReportsUtil.deleteTableFromZohoReports(null, zrTableID);
                        }catch(Exception e){
                         LOGGER.log(Level.SEVERE,"Error in removing the reports of the form of id {0} from zoho reports database. Trace::{1}", new Object[]{formId,e});
                         throw e;
                        }
                        // The total report count is refreshed only after the table deletion
                        // succeeds.
                        ReportsUtil.updateTotalRepCount();
                    }catch(Exception e){
                        LOGGER.log(Level.SEVERE, e.getMessage(), e);
                        throw e;
                    }
                }
            }catch(Exception e){
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                throw e;
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error in removing the reports of the form and the form id {0} Trace::(1)", new Object[]{formId, e});
            throw e;
        }

    }

    /**
     * Drops the cached share/unshare workflow entries kept under SharePageCompImpl_Task for this
     * page component id. Failures are logged and rethrown.
     */
    private static void deletePageCompShareTask(Long pageCompId) throws  DataAccessException{
        try{
            AppScriptUtil.dropRelatedWorkflowCache("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", pageCompId);//No I18N
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while deleting the share/unshare task of app and the pageComponent id is :: pageCompId::{0} Trace::{1}",new Object[]{pageCompId,e});
            throw e;
        }
    }

    /**
     * Collects workflow ids from field-level and form-level script tables of the given forms,
     * removes them from ZFS and marks them invalid. It then deletes the criteria expressions
     * referenced by form views and select fields. Left joins mean a form with no scripts brings
     * only its own rows and adds no ids.
     */
    public static void handleFormScriptCleanUps(List<Long> formIds) throws DataAccessException {
        try {
            SelectQuery formCompScriptQuery = new SelectQueryImpl(new Table("Form_Component"));            //No I18N
            // A null table name with "*" selects every column of every joined table, so each
            // joined table appears in the DataObject.
            formCompScriptQuery.addSelectColumn(new Column(null, "*"));            //No I18N
            formCompScriptQuery.setCriteria(CDACriteria.get(new Column("Form_Component", "FORM_ID"), formIds.toArray(new Long[formIds.size()]), QueryConstants.IN)); //No I18N
            
            Join join = new Join("Form_Component", "SubFormComp_CompAction", new String[]{"FORM_COMPONENT_ID"}, new String[]{"SUB_FORM_COMPONENT_ID"}, Join.LEFT_JOIN);            //No I18N
            formCompScriptQuery.addJoin(join);
            join = new Join("Form_Component", "FormCompAction", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);            //No I18N
            formCompScriptQuery.addJoin(join);
            join = new Join("Form_Component", "Form_Select_Workflow", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);            //No I18N
            formCompScriptQuery.addJoin(join);
            join = new Join("Form_Component", "Form_Select_Criteria", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);            //No I18N
            formCompScriptQuery.addJoin(join);
            join = new Join("Form_Component", "Form_Script_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);            //No I18N
            formCompScriptQuery.addJoin(join);
            DataObject formCompScriptdataObject = DataAccess.get(formCompScriptQuery);
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.log(Level.INFO, "formCompScriptdataObject:::::::: {0}", formCompScriptdataObject);
            }
            // Second query for form-level scripts: form actions, button workflows, form events and
            // view base criteria reached through Form_To_View.
            SelectQuery formScriptQuery = new SelectQueryImpl(new Table("Form"));            //No I18N
            formScriptQuery.addSelectColumn(new Column(null, "*"));            //No I18N
            formScriptQuery.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formIds.toArray(new Long[formIds.size()]), QueryConstants.IN)); //No I18N
            join = new Join("Form", "FormAction", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.LEFT_JOIN);            //No I18N
            formScriptQuery.addJoin(join);
            join = new Join("Form", "Form_Button", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.LEFT_JOIN);            //No I18N
            formScriptQuery.addJoin(join);
            join = new Join("Form_Button", "Form_Button_WFlow", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, Join.LEFT_JOIN);            //No I18N
            formScriptQuery.addJoin(join);
            join = new Join("Form", "ZC_Form_Event", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.LEFT_JOIN);            //No I18N
            formScriptQuery.addJoin(join);
            join = new Join("Form", "Form_To_View", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.LEFT_JOIN);            //No I18N
            formScriptQuery.addJoin(join);
            join = new Join("Form_To_View", "View_To_BaseCriteria", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, Join.LEFT_JOIN);            //No I18N
            formScriptQuery.addJoin(join);
            DataObject formScriptdataObject = DataAccess.get(formScriptQuery);
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.log(Level.INFO, "formdataObject:::::::: {0}", formScriptdataObject);
            }

            // One list gathers workflow ids from all seven tables. It is not deduplicated, so an
            // id found in two tables appears twice.
            List<Long> deleWorkFlowId = new ArrayList<>();

            handleWorkFlowCleanUp(formCompScriptdataObject, "FormCompAction", "WORKFLOW_ID", deleWorkFlowId); //No I18N
            handleWorkFlowCleanUp(formCompScriptdataObject, "SubFormComp_CompAction", "WORKFLOW_ID", deleWorkFlowId); //No I18N
            handleWorkFlowCleanUp(formCompScriptdataObject, "Form_Select_Workflow", "WORKFLOW_ID", deleWorkFlowId);
            handleWorkFlowCleanUp(formCompScriptdataObject, "Form_Script_Field", "WORKFLOW_ID", deleWorkFlowId);
            handleWorkFlowCleanUp(formScriptdataObject, "FormAction", "WORKFLOW_ID", deleWorkFlowId);
            handleWorkFlowCleanUp(formScriptdataObject, "ZC_Form_Event", "WORKFLOW_ID", deleWorkFlowId); //No I18N
            handleWorkFlowCleanUp(formScriptdataObject, "Form_Button_WFlow", "WORKFLOW_ID", deleWorkFlowId); //No I18N

            // Files are removed from ZFS before the workflows are renamed and marked invalid; the
            // second argument is always an empty list here.
            ScriptDraftUtil.deleteFromZFS(deleWorkFlowId, new ArrayList<Long>());
            markScriptAsInvalid(deleWorkFlowId);

            // Criteria expression ids are kept apart from workflow ids because they are deleted
            // through WorkEngineUtil, not through the script helpers.
            List<Long> expressionList = new ArrayList<>();

            handleWorkFlowCleanUp(formScriptdataObject, "View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID", expressionList);
            handleWorkFlowCleanUp(formCompScriptdataObject, "Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", expressionList);

            // Expressions are deleted one at a time, so a failure leaves the later ones in place
            // and is rethrown from the outer catch.
            for(Long boolExprID : expressionList){                  
                WorkEngineUtil.deleteExpression(boolExprID);
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while cleaning the form scripts::::FormIds::{0} Trace::{1}", new Object[]{formIds, e});
            throw e;
        }
    }

    /**
     * Reads columname from every row of tableName in the DataObject. Each value, null included, is
     * appended both to the caller's masterWorkFlowList and to a new list that is returned. A table
     * absent from the DataObject contributes nothing to either list.
     */
    public static List<Long> handleWorkFlowCleanUp(DataObject formScriptDO, String tableName,String columname, List<Long> masterWorkFlowList) throws DataAccessException {
        List<Long> tableWorkFlowId = new ArrayList<>();
        Row row = null;
        try{
            Iterator<Row> formactionRows = formScriptDO.getRows(tableName);
            while (formactionRows.hasNext()) {
                row = formactionRows.next();
                Long workFlowID = (Long) row.get(columname);
                // The caller's list is changed in place, which is how handleFormScriptCleanUps
                // gathers ids from several tables into one list.
                masterWorkFlowList.add(workFlowID);
                tableWorkFlowId.add(workFlowID);
            }
            return tableWorkFlowId;
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error occurred while collecting form script workflow ids and the current row is :: {0} Trace:: {1)",new Object[]{row,e});
            throw e;
        }

    }

    /**
     * For each workflow id in list order: rename it, mark it invalid, then delete its thread. The
     * first failure is logged and rethrown, so the ids after it are left untouched.
     */
    public static void markScriptAsInvalid(List<Long> workflowIDs) throws DataAccessException {
        for (Long workflowID : workflowIDs) {
            try {
                WELUtil.renameWorkflow(workflowID);
                AppScriptUtil.markWorkflowAsInvalid(workflowID);
                AppScriptUtil.deleteWorkflowThread(workflowID);
            }catch(Exception e){
                LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while marking script as invalid with workflow id :{0} Trace:: {1)",new Object[]{workflowID,e});
                throw e;
            }
        }
    }
}
