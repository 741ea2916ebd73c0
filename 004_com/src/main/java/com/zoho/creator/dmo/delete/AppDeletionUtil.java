/*
 * Deletes an application's stored parts (database rows, scripts, reports, audits, files, widgets
 * and its listing entry) when the app or one of its forms is removed. deleteDBComponents is the
 * main path. It reaches the app's forms through the WebApplication, Layout, Tab_Layout,
 * Application_Page, Page_Component and Form join chain, and collects the form ids and each form's
 * view ids. It then passes those ids to helpers in a fixed order, covering templates, payment
 * config, comments, tables, integrations, repository, reports, scripts, audits, pages and
 * functions. Other methods gather file paths, file ids and widget UUIDs, sum file sizes, delete
 * files in batches, remove page, layout and widget rows, and hide the app by renaming it. Most
 * helpers log and rethrow, so one failure stops the rest of the sequence.
 */
package com.zoho.creator.dmo.delete;

import com.adventnet.appcreator.bean.AppDeletionBean;
import com.adventnet.appcreator.recordaudit.RecordAuditApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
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
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.access.BulkFetchDataSet;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.page.bean.PageDataBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/*
    This class handles deletion of an application's entities like workflows,reports etc
 */
public class AppDeletionUtil {
	
	private static final Logger LOGGER = Logger.getLogger(AppDeletionUtil.class.getName());
	
	/**
	 * Runs the database-side deletion for one application. Forms are read once into appDeleteDO,
	 * and each later step gets the form id list or the app id. If no row matches appId, it logs
	 * and returns without throwing. Form tables are dropped only when deletionSource is not
	 * VIA_ACCOUNT_DELETION. Any failure is logged together with the fetched DataObject and
	 * rethrown.
	 */
	public static void deleteDBComponents(Long appId, String ownerZid, AppBackupRestoreEnums.DeletionSource deletionSource) throws Exception {
		
		// Declared outside the try so that the outer catch can log whatever was fetched. It is
		// still null if the query itself fails.
		DataObject appDeleteDO = null;
		
		try {
			
			Table table = new Table("WebApplication");
			
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			
			// The app reaches its forms only through this chain. Page_Component's
			// PAGE_COMPONENT_ID is joined to Form's FORM_ID, so a form's id and its page component
			// id are the same value. handleFormDeletion relies on this when it passes formId as a
			// page component id.
			Join join = new Join("WebApplication","Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2);
			selectQuery.addJoin(join);
			
			join = new Join("Layout","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2);
			selectQuery.addJoin(join);

			join = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2);
			selectQuery.addJoin(join);
			
			join = new Join("Application_Page","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2);
			selectQuery.addJoin(join);
			
			join = new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2);
			selectQuery.addJoin(join);
			
			// The component, select and option tables are joined with a different join type from
			// the chain above. Their rows are fetched so that the same DataObject can later be
			// handed to TableGenerationUtil.deleteForm.
			join = new Join("Form","Form_To_SuperDO",new String[]{"FORM_ID"},new String[]{"FORM_ID"},1);
			selectQuery.addJoin(join);
			
			join = new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},1);
			selectQuery.addJoin(join);
			
			join = new Join("Form_Component","Form_Select",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
			selectQuery.addJoin(join);
			
			join = new Join("Form_Select","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
			selectQuery.addJoin(join);
			
			// Only these columns are loaded into appDeleteDO. Any column that a later consumer of
			// appDeleteDO reads has to be added here.
			selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Form","FORM_ID"));
			selectQuery.addSelectColumn(new Column("Form","TABLE_NAME"));
			selectQuery.addSelectColumn(new Column("Form","FORM_LINK_ID"));
			selectQuery.addSelectColumn(new Column("Form_To_SuperDO","*"));
			selectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_Component","COMPONENT_TYPE"));
			selectQuery.addSelectColumn(new Column("Form_Component","FORM_ID"));
			selectQuery.addSelectColumn(new Column("Form_Component","COLUMN_NAME"));
			selectQuery.addSelectColumn(new Column("Form_Select","FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_Select","SELECT_TYPE"));
			selectQuery.addSelectColumn(new Column("Form_Select_Option","*"));
			
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appId, 0));
			
			appDeleteDO = DataAccess.get(selectQuery);
			
			if(LOGGER.isLoggable(Level.INFO)) {
				LOGGER.log(Level.INFO,"appDeleteDO::::::::: {0}", appDeleteDO);
			}
			
			// An empty result means no app matched the id, so nothing is deleted and the caller
			// gets no exception, only a severe log entry.
			if(appDeleteDO.isEmpty()){
				LOGGER.log(Level.SEVERE, "There is no app with application Id : {0}", appId);
				return;
			}
			Iterator<Row> formRows;
			Row formRow;
			List<Long> formIds = new ArrayList<>();
			// Collects every FORM_ID from the Form rows. A row whose id cannot be read is logged
			// and skipped, so one bad row does not stop the deletion.
			formRows = appDeleteDO.getRows("Form");
			while(formRows.hasNext()){
				formRow = formRows.next();
				try {
				formIds.add((Long) formRow.get("FORM_ID"));
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while deleting sites task and the form row is ::{0} Trace::{1}", new Object[]{formRow,e});
				}
			}
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

			Map<Long,List<Long>> formVsViewMap=new HashMap<>(); //form id vs view ids of the form, used while cleaning up export audits
			
			// The view ids are read from form metadata here, before the form tables are dropped
			// further down, and kept for handleAuditCleanUps. Unlike the id loop above, a failure
			// here is rethrown and stops the whole deletion.
			for(Long formId : formIds){
			    try {
       				ZCForm form = (ZCForm) mmb.getForm(formId);
      				List<Long> viewIdList=form.getViewIdsList();
      				formVsViewMap.put(formId, viewIdList);
	      		} catch(Exception e) {
		       		LOGGER.log(Level.INFO,"Error while constructing formVsView map",e);
			       	throw e;
		        }
   			}

			//Handling layout templates
            handleLayoutTemplatesDeletion(formIds);
			
			// Payment configuration is removed for every collected form in one call, before any
			// table is dropped.
			PaymentFeatureUtil.deletePmtConfig(formIds);
			//Handling record comments
			handleRecordCommentsDeletion(formIds);
			//Deleting form tables
			if(!deletionSource.equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)){
				// appDeleteDO, with its component, select and option rows, is passed with a null
				// form holder. Under account deletion this step is skipped while every other step
				// still runs.
				TableGenerationUtil.deleteForm(appDeleteDO, null,true);
			}
			//Deleting Workflow Integration Service Meta Rows
			deleteWorkflowIntegServiceMetaRows(appId);
			//Deleting corresponding z cloud repository data
			deleteZCloudRepository(appId);
			//Deleting Report DB
			SelectQuery reportQuery = new SelectQueryImpl(new Table("WebApplication"));
			// Looks up the reports database ids linked to the app through ZCApp_Vs_ReportsDB. Each
			// id is deleted in turn. The first failure is logged with its id and rethrown, so any
			// later databases are left in place.
			reportQuery.addSelectColumn(new Column("ZCApp_Vs_ReportsDB", "DATABASE_ID"));
			reportQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB",new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
			reportQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appId, 0));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(reportQuery);) {
				Long databaseId = null;
				while(dataSet.next()) {
					try {
						databaseId = (Long) dataSet.getValue("DATABASE_ID");
						ReportsUtil.deleteDBFromZohoReports(null, databaseId);
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while deleting the reports database of the app and the ZCAPP_VS_REPORTSDB DATABASE ID is::{0} Trace::{1}", new Object[]{databaseId, e});
						throw e;
					}
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			    throw e;
			}			
			//Cleaning Up Script
			handleFormScriptCleanUps(formIds);
			// Form-level scripts are cleaned before app-level scripts. Both passes mark their
			// workflows invalid through markScriptAsInvalid.
			handleAppScriptCleanUps(appId);
	

			// Uses formVsViewMap, which was built before the tables were dropped, so the export
			// audit cleanup still has each form's view ids.
			handleAuditCleanUps(formIds,formVsViewMap);
			//Deleting page references and App Functions
			handlePageCleanUps(mmb, appId, ownerZid);
			// Both this call and handlePageCleanUps parse ownerZid as a number. A non-numeric
			// owner id throws NumberFormatException and ends the deletion at this point.
			handleFunctionsCleanups(appId, ownerZid);
			
			
		} catch (Exception e) {
			
			LOGGER.log(Level.SEVERE, "APP DELETION ISSUE :: Error occurred while deleting the elements of the application /n the Application DataObject fetched was::::{0} Trace::{1}" , new Object[]{appDeleteDO,e});
			throw e;
			
		}
	}
	
	/**
	 * Gets the file access paths assocaited with that application's form table fields.
	 * @param appId
	 * @return
	 * @throws Exception
	 */
	public static List<String> getFilePathsToBeDeleted(Long appId) throws Exception{

		// Reuses the app-to-form join chain, then filters by component type, app id and form type.
		// The result is one path per stored file value across the app's forms.
		Table table = new Table("WebApplication");
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		
		selectQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form", "TABLE_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "COLUMN_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "COMPONENT_TYPE"));

		Join join = new Join("WebApplication","Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2);
		selectQuery.addJoin(join);
		
		join = new Join("Layout","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2);
		selectQuery.addJoin(join);

		join = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2);
		selectQuery.addJoin(join);
		
		join = new Join("Application_Page","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2);
		selectQuery.addJoin(join);
		
		join = new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2);
		selectQuery.addJoin(join);
		
		join = new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},1);
		selectQuery.addJoin(join);
		
		// Only Form_Component rows whose COMPONENT_TYPE is one of the five listed values are
		// fetched. These are the components whose record values are read as file names further
		// down.
		Criteria crit = ZCCriteria.get(new Column("Form_Component","COMPONENT_TYPE"), new Object[]{18, 137, 138, 20, 36}, 8);
		crit = crit.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appId, 0));
		crit = crit.and(ZCCriteria.get(new Column("Form","FORM_TYPE"), Integer.valueOf(1), 0));

		selectQuery.setCriteria(crit);
		
		DataObject dobj = DataAccess.get(selectQuery);
		
		List<String> formFilePaths = new ArrayList<String>();

		// For each form, its component rows are picked from the same DataObject by FORM_ID and
		// mapped as column name to component type. A repeated column name keeps the last type
		// seen. The form's table is then scanned for those columns.
		Iterator<Row> formIter = dobj.getRows("Form");
		while(formIter.hasNext()){
			Row formRow = formIter.next();
			Long formId = (Long) formRow.get("FORM_ID");
			String tableName = (String) formRow.get("TABLE_NAME");

			Criteria fcCrit = ZCCriteria.get(new Column("Form_Component","FORM_ID"), formId, 0);
			Map<String, Integer> colNamesVsComponentType = new HashMap<String, Integer>();
			Iterator<Row> iter = dobj.getRows("Form_Component", fcCrit);
			while(iter.hasNext()){
				Row fcRow = iter.next();
				String colName = (String) fcRow.get("COLUMN_NAME");
				Integer componentType = ((Integer) fcRow.get("COMPONENT_TYPE")).intValue();
				colNamesVsComponentType.put(colName, componentType);
			}
			formFilePaths.addAll(getFilePathsForTblName(tableName, colNamesVsComponentType));
		}
		
		return formFilePaths;
	}
	
	/**
	 * Reads every record of tableName through BulkFetchDataSet, restricted to the given columns.
	 * Each non-blank value becomes a path with a leading "/". Values from component type 20 are
	 * first split by BackupRestoreUtil.getImageFileNames. For example, the value "x/y.pdf" in
	 * another column type yields "/x/y.pdf". If the map is empty, no columns are requested.
	 */
	public static List<String> getFilePathsForTblName(String tableName, Map<String, Integer> colNamesVsComponentType) throws Exception{
		List<String> filePathsList = new ArrayList<String>();
		List<String> colNames = new ArrayList<String>(colNamesVsComponentType.keySet());
		try (BulkFetchDataSet ds = new BulkFetchDataSet(tableName, colNames);) {
			while(ds.next()){
				for(int i=0;i < colNames.size();i++){
					// The dataset value at position i+2 pairs with colNames entry i, so the data
					// columns start at index 2. The type is found through ds.getColumnName(i+2),
					// which means the dataset's reported name must match a key of the map. The
					// cast assumes string values.
					String value = (String) ds.getValue(i+2);
					// Null, empty and whitespace-only values are skipped, so empty cells produce
					// no path.
					if(value != null && !"".equals(value.trim()) && value.length()>0){
						// component type 20 holds image file names
						if(colNamesVsComponentType.get(ds.getColumnName(i+2)).equals(20)) {
							for(String filePath : BackupRestoreUtil.getImageFileNames(value)){
								filePathsList.add("/"+filePath);
							}
						} else {
							filePathsList.add("/"+value);
						}
					}
				}
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
  		    throw e;
		}
		return filePathsList;
	}
	
	/**
	 * Gets the ZFile Ids of such files that have been uploaded in this application
	 * (Custom Messages, Application Languages).
	 * @param appId
	 * @return
	 * @throws Exception
	 */
	public static List<Long> getFilesIdsToBeDeleted(Long appId) throws Exception{
		// Gathers file ids from two sources: custom messages on the app's forms, reached through
		// the same join chain, and Application_Languages rows of the app. They are returned in one
		// list with the custom message ids first. Any read failure is logged and rethrown.
		List<Long> formFileIds = new ArrayList<Long>();
		
		try {		
			Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			Join join = new Join("WebApplication","Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2);
			selectQuery.addJoin(join);
			join = new Join("Layout","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2);
			selectQuery.addJoin(join);
			join = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2);
			selectQuery.addJoin(join);
			
			join = new Join("Application_Page","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2);
			selectQuery.addJoin(join);
			join = new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2);
			selectQuery.addJoin(join);
			
			join = new Join("Form","Custom_Messages",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2);
			selectQuery.addJoin(join);
			
			selectQuery.addSelectColumn(Column.getColumn("Custom_Messages", "FILE_ID"));
	
			
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appId, 0));
	
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
				while(dataSet.next()) {
					try {
						// An id of 0 is treated as "no file" and left out of the result.
						long fileId = (Long) dataSet.getValue("FILE_ID");
						if(fileId != 0L) {
							formFileIds.add(fileId);
						}
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
		                throw e;
					}
				}
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		    throw e;
		}
		
		try {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Languages"));
			sq.addSelectColumn(new Column("Application_Languages", "FILE_ID"));
			sq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Languages", "APPLICATION_ID"),appId, 0));
			
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(sq);) {
				while(dataSet.next()) {
					try {
						Long fileId = (Long) dataSet.getValue("FILE_ID");
						// This loop checks the boxed value, so both null and 0 ids are left out.
						if(Objects.nonNull(fileId) && fileId != 0L) {
							formFileIds.add(fileId);
						}
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
		                throw e;
					}
				}
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		    throw e;
		}
		
		return formFileIds;
	}

	/**
	 * Loads the app from metadata and, for each of its page entities, calls handlePagesDeletion
	 * with the page id, the owner id parsed as a Long, the app id and that page's component name.
	 * The bean is looked up once and reused. The first failure is logged and rethrown, so the
	 * remaining pages are skipped.
	 */
	public static void handlePageCleanUps(MetaManagerBean mmb, Long appId, String ownerZid) throws Exception {
		try {
			ZCApplication app = mmb.getApplication(appId);
			Iterator<ZCPages> zcPages = app.getZCPagesEntities();
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			while (zcPages.hasNext()) {
				Long zcPageID = zcPages.next().getZcpagesId();
				pageDataBean.handlePagesDeletion(zcPageID, Long.valueOf(ownerZid), appId, app.getPageComponentName(zcPageID));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while deleting snippet references in pages ", e);
			throw e;
		}
	}

	/**
	 * Returns size of files via filepaths.
	 * @param filePaths
	 * @return
	 * @throws Exception
	 */
	public static long getSizeFromFilePaths(List<String> filePaths) throws Exception{
		// Sums the sizes only of paths that currently exist, so a missing path adds 0. An empty
		// list returns 0. For example, paths of 100 and 250 bytes plus one missing path give 350.
		// A failed lookup is logged with its path and rethrown.
		long fileSize = 0;
		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
		for(String filePath : filePaths){
			try {
				if(creatorFileAPI.isFileExist(filePath)) {
					fileSize += creatorFileAPI.getFileDetails(filePath).getFileSize();
				}
			} catch(Exception exp) {
				LOGGER.log(Level.SEVERE, "Exception while fetching filepath size :: FilePath:: {0} Trace:: {1} ",new Object[]{filePath,exp});
				throw exp;
			}
		}
		return fileSize;
	}

	/**
	 * Returns size of files via fileIds.
	 * @param fileIds
	 * @return
	 * @throws Exception
	 */
	public static long getSizeFromFileIds(List<Long> fileIds) throws Exception{
		// Unlike the path version, this does not check that a file exists first. The first id
		// whose size cannot be fetched is logged and rethrown, and no partial sum is returned.
		long fileSize = 0;
		for(Long fileId : fileIds){
			try {
				long size = CreatorFileAPI.getInstance().getFileSize(fileId);
				fileSize += size;
			}catch(Exception exp){
				LOGGER.log(Level.SEVERE, "Exception while fetching fileId size :: FileId:: {0} Trace:: {1}  ",new Object[]{fileId,exp});
				throw exp;
			}
		}
		return fileSize;
	}
	
	/**
	 * Deletes live comment for records in the set of forms
	 * @param formIds
	 * @throws Exception
	 */
	private static void handleRecordCommentsDeletion(List<Long> formIds) throws Exception{
		CommentOperation.deletePostsForForms(formIds);
	}
	
	/**
	 * Finds the views of the given forms whose VIEW_ORDER is 1 and gathers their ids into a set,
	 * so duplicates collapse. It fetches the layout template DataObject for those views, removes
	 * its Layout_Templates rows, and writes the change through the lite persistence. If no view
	 * matches, nothing is written.
	 */
	private static void handleLayoutTemplatesDeletion(List<Long> formIds) throws Exception{
		try {
			Persistence pers = AppCreatorUtil.getPersistenceLite();
			// SubView For Template Check
			SelectQuery viewQuery = new SelectQueryImpl(new Table("Sub_View"));
			viewQuery.addSelectColumn(new Column("Sub_View","VIEW_ID"));
			Criteria viewCrit = ZCCriteria.get(new Column("Sub_View", "FORM_ID"), formIds.toArray(),8);
			viewCrit = viewCrit.and(new Column("Sub_View","VIEW_ORDER"), Integer.valueOf(1), 0);
			viewQuery.setCriteria(viewCrit);
			Set<Long> viewIdList = new HashSet<Long>();
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(viewQuery);) {
				while(dataSet.next()) {
					try {
						viewIdList.add((Long) dataSet.getValue("VIEW_ID"));
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
			            throw e;
					}
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
	            throw e;
			}
			if(!viewIdList.isEmpty()){
				DataObject viewDeviceDO = ReportBuilderUtil.getLayoutTemplate(viewIdList.toArray());
				// A null criteria removes every Layout_Templates row held in the returned
				// DataObject. The removal is stored only when pers.update writes the changed
				// DataObject back.
				viewDeviceDO.deleteRows("Layout_Templates",(Criteria)null);
				pers.update(viewDeviceDO);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Error while deleting Layout templates in view ",e);
			throw e;
		}
	}
	
	/**
	 * Fetches the app row together with all rows of Application_Workflows, ScriptTrashDetail,
	 * ZC_Event and ZC_Custom_Event in one query. Workflow ids from app workflows and custom events
	 * are marked invalid first. Their drafts and the trashed script FILE_IDs are then removed
	 * through ScriptDraftUtil.deleteFromZFS. Form script cleanup uses the opposite order.
	 */
	public static void handleAppScriptCleanUps(Long appId) throws DataAccessException {

		DataObject appScriptDataObject = null;

		try {

			SelectQuery appScriptQuery = new SelectQueryImpl(new Table("WebApplication"));
			// A null table with "*" selects all columns of every joined table, so the DataObject
			// holds full rows for each of them.
			appScriptQuery.addSelectColumn(new Column(null,"*"));
			appScriptQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));

			
			Join join = new Join("WebApplication","Application_Workflows",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
			appScriptQuery.addJoin(join);
			
			join = new Join("WebApplication","ScriptTrashDetail",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
			appScriptQuery.addJoin(join);
			
			join = new Join("WebApplication","ZC_Event",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
			appScriptQuery.addJoin(join);
			
			join = new Join("ZC_Event","ZC_Custom_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1);
			appScriptQuery.addJoin(join);

			appScriptDataObject = DataAccess.get(appScriptQuery);
			
			if(LOGGER.isLoggable(Level.INFO)) {
				LOGGER.log(Level.INFO,"appScriptDataObject::::::: {0}", appScriptDataObject);
			}
			
			List<Long> workflowMasterIdsList = new ArrayList<>();
			addWorkflowIdstoList(appScriptDataObject,"Application_Workflows","WORKFLOW_ID",workflowMasterIdsList);
			addWorkflowIdstoList(appScriptDataObject,"ZC_Custom_Event","WORKFLOW_ID",workflowMasterIdsList);
			Iterator<Row> scriptDraftRows = appScriptDataObject.getRows("ScriptTrashDetail");
			Row scriptDraftRow;
			List<Long> fileIdsList = new ArrayList<>();
			while(scriptDraftRows.hasNext()){
				scriptDraftRow = scriptDraftRows.next();
				fileIdsList.add((Long) scriptDraftRow.get("FILE_ID"));
			}
			markScriptAsInvalid(workflowMasterIdsList);
			ScriptDraftUtil.deleteFromZFS(workflowMasterIdsList, fileIdsList);

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Error occurred while deleting script of the app DataObject fetched was::::{0}{1}", new Object[]{appScriptDataObject,e});
			throw e;

		}

	}
	
	/**
	 * Appends the value of the named column from every row of the named table, in DataObject
	 * order, keeping duplicates. It is also used for CRITERIA_EXPRESSION_ID, not only workflow
	 * ids. A row that fails is logged along with the row itself and rethrown.
	 */
	public static void addWorkflowIdstoList(DataObject formScriptDO,String tableName,String columname, List<Long> masterWorkFlowList) throws DataAccessException{

		Iterator<Row> formactionRows=null;
		Row row = null;

		try {

			formactionRows = formScriptDO.getRows(tableName);
			while(formactionRows.hasNext()){
				row = formactionRows.next();
				Long workFlowID = (Long) row.get(columname);
				masterWorkFlowList.add(workFlowID);
			}

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Error occurred while collecting form script workflow ids and the current row is :: {0} Trace:: {1)", new Object[]{row,e});
			throw e;

		}

	}
	/**
	 * For each workflow it renames the workflow, marks it invalid and deletes its thread, in that
	 * order. The first failure stops the loop, so earlier workflows stay processed and later ones
	 * are untouched.
	 */
	public static void markScriptAsInvalid(List<Long> workflowIDs) throws DataAccessException{

		for(Long workflowID : workflowIDs){

			try {
				WELUtil.renameWorkflow(workflowID);
				AppScriptUtil.markWorkflowAsInvalid(workflowID);
				AppScriptUtil.deleteWorkflowThread(workflowID);
			} catch (Exception e) {
				
				LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while marking script as invalid with workflow id :{0} Trace:: {1)", new Object[]{workflowID,e});
				throw e;
				
			}

		}

	}
	
	/**
	 * Any status other than the success key is only logged. No exception is raised, so app
	 * deletion carries on when the repository has no rows.
	 */
	public static void deleteZCloudRepository(Long appId) throws Exception {
		String deleteStatus = ZohoCloudProcessor.getInstance().deleteRepository(appId);
		if(!deleteStatus.equals(APIConstants.Common.SUCCESS.getKey())){
			LOGGER.log(Level.SEVERE, "NO REPO ROWS FOUND ::: APP ID {0} :: STATUS {1}", new Object[]{appId, deleteStatus});
		}
	}
	
	/**
	 * Collects the SERVICE_META_IDs of integration actions in the app's workflows by joining
	 * workflows, groups and actions. It then deletes the matching Integration_Service_Meta rows
	 * through the lite persistence. The workflow, group and action rows themselves are not deleted
	 * here.
	 */
	private static void deleteWorkflowIntegServiceMetaRows(Long appID) throws Exception{
		List<Long> serviceMetaIds = new ArrayList<Long>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));
		selectQuery.addSelectColumn(Column.getColumn("Integration_Service_Meta", "SERVICE_META_ID"));
		selectQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		selectQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
		selectQuery.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[]{"SERVICE_META_ID"}, new String[]{"SERVICE_META_ID"}, 1));
		
		Criteria compCrit = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appID, 0);
		// action type 16 is the integration action
		compCrit = compCrit.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(16), 0));
		selectQuery.setCriteria(compCrit);
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while(dataSet.next()) {
				try {
					serviceMetaIds.add((Long) dataSet.getValue("SERVICE_META_ID"));
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
		            throw e;
				}
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
	        throw e;
		}
		
		Criteria integCriteria = ZCCriteria.get(new Column("Integration_Service_Meta", "SERVICE_META_ID"), serviceMetaIds.toArray(), 8);
		AppCreatorUtil.getPersistenceLite().delete(integCriteria);
	}
	
	/**
	 * Calls deleteFunction for every FUNCTION_ID of the app, with the owner id parsed on each row.
	 * A non-numeric owner id fails on the first function. Any failure is logged twice, once in
	 * each catch, and rethrown.
	 */
	public static void handleFunctionsCleanups(Long applicationID, String ownerZuid) throws Exception {
		SelectQuery functionQuery = new SelectQueryImpl(new Table("Application_Functions"));
		functionQuery.addSelectColumn(Column.getColumn("Application_Functions","FUNCTION_ID"));
		functionQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),applicationID,0));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(functionQuery);) {
			while(dataSet.next()) {
				try {
					Long functionId = (Long) dataSet.getValue("FUNCTION_ID");
					DelugePopulationUtil.deleteFunction(functionId, Long.parseLong(ownerZuid),applicationID);
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
		            throw e;
				}
			}
		} catch(Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw e;
		}
	}

	/**
	 * Used by both app deletion and single-form deletion. It runs one query for component-level
	 * scripts and one for form-level scripts over formIds. Workflow ids from seven tables are
	 * collected, their drafts deleted and the workflows then marked invalid. Criteria expression
	 * ids from two tables are then deleted one at a time through WorkEngineUtil.
	 */
	public static void handleFormScriptCleanUps(List<Long> formIds) throws DataAccessException {
		
		try {
			
			SelectQuery formCompScriptQuery = new SelectQueryImpl(new Table("Form_Component"));
			formCompScriptQuery.addSelectColumn(new Column(null,"*"));
			// SubFormComp_CompAction is joined on SUB_FORM_COMPONENT_ID, not FORM_COMPONENT_ID. It
			// therefore returns actions in which this form's component acts as the sub-form
			// component.
			formCompScriptQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formIds.toArray(new Long[formIds.size()]), 8));
			
			Join join = new Join("Form_Component","SubFormComp_CompAction",new String[]{"FORM_COMPONENT_ID"},new String[]{"SUB_FORM_COMPONENT_ID"},1);
			formCompScriptQuery.addJoin(join);
			
			join = new Join("Form_Component","FormCompAction",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
			formCompScriptQuery.addJoin(join);

			join = new Join("Form_Component","Form_Select_Workflow",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
			formCompScriptQuery.addJoin(join);
			
			join = new Join("Form_Component","Form_Select_Criteria",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
			formCompScriptQuery.addJoin(join);
			
			join = new Join("Form_Component","Form_Script_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
			formCompScriptQuery.addJoin(join);
			
			DataObject formCompScriptdataObject = DataAccess.get(formCompScriptQuery);
			
			if(LOGGER.isLoggable(Level.INFO)) {
				LOGGER.log(Level.INFO,"formCompScriptdataObject:::::::: {0}", formCompScriptdataObject);
			}
			
			SelectQuery formScriptQuery = new SelectQueryImpl(new Table("Form"));
			formScriptQuery.addSelectColumn(new Column(null,"*"));
			formScriptQuery.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formIds.toArray(new Long[formIds.size()]), 8));

			join = new Join("Form", "FormAction", new String[]{"FORM_ID"}, new String[]{"FORM_ID"},1);
			formScriptQuery.addJoin(join);

			join = new Join("Form", "Form_Button", new String[]{"FORM_ID"}, new String[]{"FORM_ID"},1);
			formScriptQuery.addJoin(join);

			// Form_Button_WFlow is reached only through Form_Button, and View_To_BaseCriteria only
			// through Form_To_View. The button and view rows are loaded as well, even though only
			// the leaf tables are read below.
			join = new Join("Form_Button", "Form_Button_WFlow", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"},1);
			formScriptQuery.addJoin(join);
			
			join = new Join("Form", "ZC_Form_Event", new String[]{"FORM_ID"}, new String[]{"FORM_ID"},1);
			formScriptQuery.addJoin(join);
				
			join = new Join("Form", "Form_To_View", new String[]{"FORM_ID"}, new String[]{"FORM_ID"},1);
			formScriptQuery.addJoin(join);
			
			join = new Join("Form_To_View", "View_To_BaseCriteria", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"},1);
			formScriptQuery.addJoin(join);

			DataObject formScriptdataObject = DataAccess.get(formScriptQuery);
			
			if(LOGGER.isLoggable(Level.INFO)) {
				LOGGER.log(Level.INFO,"formdataObject:::::::: {0}", formScriptdataObject);
			}
			
			
			// A workflow id found in more than one table appears more than once in this list and
			// is processed once for each occurrence.
			List<Long> toDeleteWorkflowIds = new ArrayList<>();
			addWorkflowIdstoList(formCompScriptdataObject, "FormCompAction", "WORKFLOW_ID", toDeleteWorkflowIds);
			addWorkflowIdstoList(formCompScriptdataObject, "SubFormComp_CompAction", "WORKFLOW_ID", toDeleteWorkflowIds);
			addWorkflowIdstoList(formCompScriptdataObject, "Form_Select_Workflow", "WORKFLOW_ID", toDeleteWorkflowIds);
			addWorkflowIdstoList(formCompScriptdataObject, "Form_Script_Field", "WORKFLOW_ID", toDeleteWorkflowIds);
			

			addWorkflowIdstoList(formScriptdataObject, "FormAction", "WORKFLOW_ID", toDeleteWorkflowIds);
			addWorkflowIdstoList(formScriptdataObject, "ZC_Form_Event", "WORKFLOW_ID", toDeleteWorkflowIds);
			addWorkflowIdstoList(formScriptdataObject, "Form_Button_WFlow", "WORKFLOW_ID", toDeleteWorkflowIds);


			// An empty file id list is passed because form-level cleanup has no trashed script
			// files. Unlike app-level cleanup, drafts are removed before the workflows are marked
			// invalid.
			ScriptDraftUtil.deleteFromZFS(toDeleteWorkflowIds, new ArrayList<Long>());

			//Marking workflow invalid.
			markScriptAsInvalid(toDeleteWorkflowIds);
			
			
			List<Long> expressionList = new ArrayList<>();
			// addWorkflowIdstoList is reused here to gather CRITERIA_EXPRESSION_ID values from
			// view base criteria and select field criteria.
			addWorkflowIdstoList(formScriptdataObject, "View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID", expressionList);
			addWorkflowIdstoList(formCompScriptdataObject, "Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", expressionList);
			
			for(Long boolExprID : expressionList) {
				WorkEngineUtil.deleteExpression(boolExprID);
			}


		} catch (Exception e) {
				
			LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while cleaning the form scripts::::FormIds::{0} Trace::{1}",new Object[]{formIds, e});
			throw e;
			
		}
				
	}

	
	/**
	 * Passes the SharePageCompImpl_Task table, its PAGE_COMPONENT_ID column and the given id to
	 * dropRelatedWorkflowCache. handleFormDeletion supplies a form id, which equals the page
	 * component id.
	 */
	private static void deletePageCompShareTask(Long pageCompId) throws DataAccessException {
		
		try {
			AppScriptUtil.dropRelatedWorkflowCache("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", pageCompId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while deleting the share/unshare task of app and the pageComponent id is :: pageCompId::{0} Trace::{1}",new Object[]{pageCompId,e});
			throw e;
		}
		
	}
	
	/**
	 * Looks up the ZR_TABLE_ID linked to the page component whose id equals formId. Only the first
	 * row is handled, because this is an if and not a loop. If there is no link, nothing happens.
	 * After the table is deleted, the total report count is updated. A failure is logged at each
	 * nested level and rethrown.
	 */
	private static void handleReportsDeletionForForm(Long formId) throws Exception {
		try {
			// Fetching the associated report for the particular form id
			
			SelectQuery reportQuery = new SelectQueryImpl(new Table("Page_Component"));
			reportQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable","ZR_TABLE_ID"));
			reportQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
			
			Join join = new Join("Page_Component", "ZCComp_Vs_ReportsTable", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"}, 2);
			reportQuery.addJoin(join);

			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(reportQuery);) {
				if(dataSet.next()) {
					try {
						// The value is unboxed into a primitive long before
						// deleteTableFromZohoReports is called.
						long zrTableID = (Long) dataSet.getValue("ZR_TABLE_ID");
						try {
							ReportsUtil.deleteTableFromZohoReports(null, zrTableID);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Error in removing the reports of the form of id {0} from zoho reports database. Trace::{1}", new Object[]{formId, e});
							throw e;
						}
						
						ReportsUtil.updateTotalRepCount();
					} catch(Exception e) {
					     LOGGER.log(Level.SEVERE, e.getMessage(), e);
				         throw e;
					}
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				throw e;
			}
			
     
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error in removing the reports of the form and the form id {0} Trace::(1)",new Object[]{formId,e});
			throw e;
        }
	}
	/**
	 * Loads the form, plus the blueprint hidden form when one is given, with its components,
	 * selects, options and custom messages. It drops the forms through deleteForm with
	 * formDSHolder. Reports, the share task, payment config and scripts are then cleaned for
	 * formId alone, and custom message files are deleted last. Elapsed time is logged only on
	 * success.
	 */
	public static void handleFormDeletion(Long formId, Long bluePrintHiddenFormId, FormDSHolder formDSHolder) throws Exception {
		
		LOGGER.log(Level.INFO, "Starting of form Deletion of form id : {0}", formId);
		Long startTime = System.currentTimeMillis();
		DataObject appDeleteDO;
		try {
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form"));
			
			Join join = new Join("Form","Form_To_SuperDO",new String[]{"FORM_ID"},new String[]{"FORM_ID"},1);
			selectQuery.addJoin(join);
			
			join = new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},1);
			selectQuery.addJoin(join);
			
			join = new Join("Form_Component","Form_Select",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
			selectQuery.addJoin(join);
			
			join = new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
			selectQuery.addJoin(join);
			
			join = new Join("Form","Custom_Messages",new String[]{"FORM_ID"},new String[]{"FORM_ID"},1);
			selectQuery.addJoin(join);
			
			selectQuery.addSelectColumn(new Column("Form","*"));
			selectQuery.addSelectColumn(new Column("Form_To_SuperDO","*"));
			selectQuery.addSelectColumn(new Column("Form_Component","*"));
			selectQuery.addSelectColumn(new Column("Form_Select","*"));
			selectQuery.addSelectColumn(new Column("Form_Select_Option","*"));
			selectQuery.addSelectColumn(new Column("Custom_Messages","*"));
			
			// With a hidden blueprint form, both forms' rows go to deleteForm. Every later step
			// uses only formId.
			if(bluePrintHiddenFormId != null) {
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form", "FORM_ID"), new Long[] {formId,bluePrintHiddenFormId}, 8));
			}
			else {
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form", "FORM_ID"), formId, 0));
			}
	
			appDeleteDO = DataAccess.get(selectQuery);

			TableGenerationUtil.deleteForm(appDeleteDO, formDSHolder,true);
			
			handleReportsDeletionForForm(formId);
			deletePageCompShareTask(formId);
			List<Long> formIds = new ArrayList<>();
			formIds.add(formId);
			PaymentFeatureUtil.deletePmtConfig(formIds);
			//Cleaning Up Script
			handleFormScriptCleanUps(formIds);
			try {
				
				// Collections.emptyList() is immutable, so this branch works only while getRows
				// yields no Custom_Messages rows to add.
				List<Long> fileIds = appDeleteDO.containsTable("Custom_Messages") ? Lists.newArrayListWithExpectedSize(appDeleteDO.size("Custom_Messages")) : Collections.emptyList();
				Iterator<Row> customMessageRows = appDeleteDO.getRows("Custom_Messages");
				customMessageRows.forEachRemaining(oneMessageRow -> fileIds.add((Long)oneMessageRow.get("FILE_ID")));
				
				// deleteFiles is called only when at least one FILE_ID was collected.
				if(CollectionUtils.isNotEmpty(fileIds)){
					CreatorFileAPI.getInstance().deleteFiles(fileIds);
				}
				
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
                throw e;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occurred while preparing dataObject for the selectQuery /n the formId is {0} Trace::{1} :",new Object[]{formId,e});
			throw e;
		}
		
        Long totalTime = System.currentTimeMillis() - startTime;
		LOGGER.log(Level.INFO, "TotalTime taken for deletion: {0} MilliSeconds",totalTime);
	}
	
	/**
	 * Handles cleanups related to audits during app/form deletion i.e., record/export audits.
	 * @param formIds
	 * @throws Exception 
	 */
	private static void handleAuditCleanUps(List<Long> formIds,Map<Long, List<Long>> formVsViewMap) throws Exception{
		// For each form it deletes record audits, export audits (passing that form's view ids from
		// the map, or null if the form has no entry) and the report deletion log. formId is
		// declared before next() so that the catch can log which form failed. The first failure
		// stops the loop.
		Iterator<Long> formIdsIter = formIds.iterator();
		while(formIdsIter.hasNext()) {
			Long formId = null;
			try {
				formId = formIdsIter.next();
				RecordAuditApi.getInstance().deleteRecordAudit(formId);
				ExportAuditAPI.getInstance().deleteExportAudit(formId,formVsViewMap.get(formId));
				ReportDeletionUtil.deleteReportDeletionLog(formId);
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Application Deletion - Error while deleting corresponding Record Audit rows /n the formId is :{0} Trace::{1} :",new Object[]{formId, e});
				throw e;
			}
		}
	}
	/**
	 * Returns list of appUUIDs that exists in application wdgets table. Also, this method does a check to
	 * exclude the appUUIDs of externally hosted widget apps.
	 * @param appId
	 * @return
	 * @throws Exception
	 */
	public static List<String> getWidgetInfo(Long appId) throws Exception {
		// Returns APP_UUID values only for widgets of this app whose IS_EXTERNAL_HOSTING is false.
		// An app without such widgets gives an empty list.
		List<String> widgetAppUUIDs = new ArrayList<>();
		try {
			SelectQuery widgetsSq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
			widgetsSq.addSelectColumn(new Column("Application_Widgets", "APP_UUID"));
			Criteria widgetCriteria = ZCCriteria.get(Column.getColumn("Application_Widgets", "APPLICATION_ID"), appId, 0);
			widgetCriteria = widgetCriteria.and(ZCCriteria.get(Column.getColumn("Application_Widgets", "IS_EXTERNAL_HOSTING"), Boolean.FALSE, 0));
			widgetsSq.setCriteria(widgetCriteria);
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(widgetsSq)) {
				while(dataSet.next()) {
					try {
						widgetAppUUIDs.add((String) dataSet.getValue("APP_UUID"));
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
		                throw e;
				    }
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Exception occurred while fetching Application Widgets ", e);
			throw e;
		}
		return widgetAppUUIDs;
	}
	
	/**
	 * Deletes all the widgets for a application during the app deletion operation.
	 * @param appId
	 * @throws Exception
	 */
	public static void deleteApplicationWidgets(Long appId) throws Exception {
			// Removes the Widget rows linked to the app through Application_Widget by WIDGET_ID,
			// in one delete. There is no try here, so failures propagate without a log entry.
			DeleteQuery deleteQuery = new DeleteQueryImpl("Widget");
			deleteQuery.addJoin(new Join("Widget", "Application_Widget", new String[]{"WIDGET_ID"}, new String[]{"WIDGET_ID"}, 2));
			Criteria widgetCriteria = ZCCriteria.get(Column.getColumn("Application_Widget", "APPLICATION_ID"), appId, 0);
			deleteQuery.setCriteria(widgetCriteria);
			AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
	}
	
	/**
	 * Deletes the Private Apps created for the Application Widgets during app deletion.
	 * @param widgetAppUUIDs
	 * @throws Exception
	 */
	public static void deleteSigmaApps(List<String> widgetAppUUIDs) throws Exception {
		// Calls deletePrivateApp for each UUID. Success means the response has a "message" key
		// whose value is boolean true. On any other response, getString("message") is logged. If
		// that key is absent, getString throws a JSONException, which is logged and rethrown, and
		// the remaining UUIDs are skipped.
		try {
			for (String appUUID : widgetAppUUIDs) {
				JSONObject deleteResponse = ZohoApps.deletePrivateApp(appUUID);
				if (deleteResponse.has("message") && deleteResponse.optBoolean("message")) {
					LOGGER.log(Level.INFO, "App Deletion - Widget Deletion - Success ");
				} else {
					LOGGER.log(Level.SEVERE, "App Deletion - Widget Deletion - Error {0}", new Object[]{deleteResponse.getString("message")});
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "App Deletion - Widget Deletion - Exception message::{0} Trace::{1} :",new Object[]{e.getMessage(),e});
			throw e;
		}
	}
	
	/**
	 * Runs only when zfsFilePath is non-null and the deletion does not come from account deletion.
	 * The file at that path holds one file id per line. The ids are read, deleted in batches of
	 * 25, and the list file is deleted last. A non-numeric line throws NumberFormatException
	 * before anything is deleted.
	 */
	public static void deleteZFSFiles(String zfsFilePath,AppBackupRestoreEnums.DeletionSource deletionSource) throws Exception {
		
		if(zfsFilePath != null && !deletionSource.equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)){
			try{
				LOGGER.log(Level.SEVERE,"Delete files schedule starts ::");
				long start = System.currentTimeMillis();
				List<Long> fileIds = new ArrayList<>();
				CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
				InputStream fileContent = CreatorFileAPI.getInstance().getFile(zfsFilePath);
				BufferedReader br = null;
				String line;
				try {
					// InputStreamReader without a charset uses the platform default. The reader is
					// closed in finally, and a failure to close is rethrown as well.
					br = new BufferedReader(new InputStreamReader(fileContent));
					while ((line = br.readLine()) != null) {
						fileIds.add(Long.parseLong(line));
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while reading input from file",e);
	                throw e;
				} finally {
					try {
						if (br != null) {
							br.close();
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception while closing input filereader",e);
	                    throw e;
					}
				}
				
				int zfsPartitionSize = 25;
				// Lists.partition returns consecutive sublists. For example, 60 ids give batches
				// of 25, 25 and 10. A failed batch stops the loop, so earlier batches stay deleted
				// and later ones remain.
				List<List<Long>> tempLists = Lists.partition(fileIds, zfsPartitionSize);
				
				for(List<Long> subList : tempLists) {
					try {
						Long l = System.currentTimeMillis();
						fileAPI.deleteFiles(subList);
						LOGGER.log(Level.SEVERE, "Time taken to delete {0} ZFiles is {1}",new Object[] {subList.size(), (System.currentTimeMillis() - l)});
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					    throw e;
					}
				}
				
	            // The list file is removed only after every batch succeeds, so any failure above
	            // leaves it in place.
	            fileAPI.deleteFile(zfsFilePath);	
				LOGGER.log(Level.SEVERE,"Delete files schedule ends ::");
				LOGGER.log(Level.SEVERE,"Time taken for Delete files schedule is {0} :: ", (System.currentTimeMillis() - start));
				
			}catch(Exception ex){
				String s = "Exception occured while deleting files :: "+ ex.getMessage();
				LOGGER.log(Level.SEVERE, s,ex);
				throw ex;
			}
		}
	}
	
	public static void deleteStratusFiles(Long appId) throws Exception {
		try {
			AppIconUtil.deleteAppIcons(appId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"App Deletion - Exception occurred while deleting appIcon from stratus", e);
			throw e;
		}
	}
	
	/**
	 * Deletes the app's Application_Page rows in one SQL statement. The rows are reached through
	 * Tab_Layout, joined straight to WebApplication on LAYOUT_ID. RelationalAPI builds the SQL and
	 * runs it directly. The catch logs without the exception object and rethrows.
	 */
	public static void deleteApplicationPages(Long appId) throws Exception {
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		try {
			LOGGER.log(Level.SEVERE,"[App Deletion] ApplicationPage deletion starts");
			DeleteQuery deleteQuery = new DeleteQueryImpl("Application_Page");
			deleteQuery.addJoin(new Join("Application_Page", "Tab_Layout", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, 2));
			deleteQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, 2));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appId, 0);
			deleteQuery.setCriteria(criteria);
			relationalAPI.execute(relationalAPI.getDeleteSQL(deleteQuery));
			LOGGER.log(Level.SEVERE,"[App Deletion] ApplicationPage deletion ends");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[App Deletion] Exception Occurred while deleting ApplicationPages Rows");
			throw e;
		}
	}
	/**
	 * Deletes the Layout row that the app's WebApplication row points to through LAYOUT_ID. The
	 * delete target is Layout, so the WebApplication row itself stays.
	 */
	public static void deleteLayoutEntry(Long appId) throws Exception {
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		try {
			LOGGER.log(Level.SEVERE,"[App Deletion] WebApplication row deletion starts");
			DeleteQuery deleteQuery = new DeleteQueryImpl("Layout");
			deleteQuery.addJoin(new Join("Layout", "WebApplication", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, 2));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appId, 0);
			deleteQuery.setCriteria(criteria);
			relationalAPI.execute(relationalAPI.getDeleteSQL(deleteQuery));
			LOGGER.log(Level.SEVERE,"[App Deletion] WebApplication row deletion ends");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[App Deletion] Exception Occurred while deleting WebApplication row");
			throw e;
		}
	}
	
	/**
	 * Checks whether the app is marked as deleted in webapplication table
	 * @param appId
	 * @return
	 * @throws Exception
	 */
	public static boolean isAppDeleted(Long appId) throws Exception {
		// Returns true only if a WebApplication row exists with this id and a STATUS equal to the
		// deleted value. It returns false both for a missing app and for an app with any other
		// status.
		boolean deletionStatus = false;
		try {
			SelectQuery statusQuery = new SelectQueryImpl(new Table("WebApplication"));
			statusQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
			Criteria statusCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
			statusCriteria = statusCriteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 0));
			statusQuery.setCriteria(statusCriteria);
			
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(statusQuery);) {
				if(dataSet.next()) {
					deletionStatus = true;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "APP DELETION ISSUE:: Error in fetching app deletion status::",e);
			throw e;
		}
		return deletionStatus;
	}
	
	/**
	 * Initiates the post process operation for apps to be deleted.
	 */
	public static void handleAppDeletionPostProcess(AppDeletionBean deletionInfo) {
		// Passes the bean's file ids and file paths to deleteFilesViaSchedule and logs the elapsed
		// time. This method declares no checked exception.
		long start = System.currentTimeMillis();
		FileUtil.deleteFilesViaSchedule(deletionInfo.getFileIds(), deletionInfo.getFilePaths());
		LOGGER.severe("Total time taken for app deletion post process :: "+(System.currentTimeMillis()-start));
	}

	/**
	 * Returns schedule interval configured for app deletion process.
	 * @return Interval in integer
	 */
	public static int getScheduleTiming() {
		// -1 acts as "not configured". A configured value is parsed and returned, but a missing
		// key or a configured -1 both return 7. For example, "14" gives 14 and null gives 7. A
		// non-numeric value throws NumberFormatException.
		int appDeletionTime = -1;
		String deleteTime = BusinessUtil.getRebrandValForKey("appDeletionTime");
		if(deleteTime != null) {
			appDeletionTime = Integer.parseInt(deleteTime);
		}
		if(appDeletionTime != -1) {
			return appDeletionTime;
		}
		return Integer.valueOf(7);
	}

	/**
	 * Marks the app as deleted and renames it so that its name and link name are free again. Each
	 * is cut to at most 30 characters and suffixed with "-" and the app id. For example, link
	 * "sales" with id 123 becomes "sales-123", and a 40-character name keeps its first 30
	 * characters before "-123". APPLICATION_INFO rows that matched the old link name are then
	 * renamed the same way.
	 */
	public static void hideAppFromListing(Long appID) throws Exception {
		String applnName = "";
		String applinkName = "";
		// A null criteria reads the WebApplication table, and the row for appID is then picked out
		// in memory.
		DataObject hideObj = AppCreatorUtil.getPersistence().get("WebApplication",(Criteria)null);
		Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0); 
    	Row hideAppRow = hideObj.getRow("WebApplication",crit);
    	String appName = (String) hideAppRow.get("APPLICATION_NAME");
    	if(appName.length() > 30){
    		appName =  appName.substring(0, 30);
    	}
    	applnName = appName+"-"+appID;
    	String linkName = (String) hideAppRow.get("LINK_NAME");
    	// Keeps the original, untruncated link name, because APPLICATION_INFO rows are matched on
    	// it after the WebApplication row has been renamed.
    	String callBackUrl = linkName;
    	if(linkName.length() > 30){
    		linkName =  linkName.substring(0, 30);
    	}
    	applinkName = linkName+"-"+appID;
    	
    	// Status, name and link name are changed on the same row and written together by the
    	// single persistence update below.
    	hideAppRow.set("STATUS", DataModelConstants.WebApplicationStatus.DELETED.getIntValue());
    	hideAppRow.set("APPLICATION_NAME", applnName);
    	hideAppRow.set("LINK_NAME", applinkName);
    	hideObj.updateRow(hideAppRow);
    	AppCreatorUtil.getPersistence().update(hideObj);

        UpdateQuery publishQuery = new UpdateQueryImpl("APPLICATION_INFO");
        Criteria cr = new Criteria(new Column("APPLICATION_INFO", "CALLBACK_URL"),callBackUrl, 0); 
        cr = cr.and(new Criteria(new Column("APPLICATION_INFO", "GLOBALAPP"),Boolean.TRUE, 1)); 
        publishQuery.setCriteria(cr);
		// APP_NAME and CALLBACK_URL get the same new values written to the WebApplication row, so
		// the two tables stay consistent.
		publishQuery.setUpdateColumn("APP_NAME", applnName);
		publishQuery.setUpdateColumn("CALLBACK_URL", applinkName);
        AppCreatorUtil.getPersistence().update(publishQuery);
    
	}
}
