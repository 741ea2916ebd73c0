/*
 * Removes an application's or a single form's stored metadata, scripts, files and linked external
 * resources. It also gathers the file ids, file paths and sizes that a later file cleanup needs.
 * deleteDBComponents is the app-wide entry: it loads the app's forms through the layout, tab, page
 * and page-component chain, then calls the cleanup helpers in a fixed order, while
 * handleFormDeletion runs a smaller set of them for one form. Workflow ids from many script tables
 * are pooled into one list by handleWorkFlowCleanUp before markScriptAsInvalid and
 * ScriptDraftUtil.deleteFromZFS act on them. Most failures are logged and rethrown, so the first
 * failing step stops every step after it.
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
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.google.common.collect.Lists;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.cpaimpl.access.BulkFetchDataSet;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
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

public class AppDeletionUtil {
    private static final Logger LOGGER = Logger.getLogger(AppDeletionUtil.class.getName());

    /**
     * Deletes everything tied to one application in a fixed order; appId selects the
     * WebApplication row, and ownerZid must be a decimal number string because the page and
     * function steps parse it to a long. Any exception from a step is logged together with the
     * fetched DataObject and rethrown, so steps after the failing one do not run.
     */
    public static void deleteDBComponents(Long appId, String ownerZid) throws Exception{
        DataObject appDeleteDO = null;
        try {
            Table table = new Table("WebApplication");
            SelectQueryImpl selectQuery = new SelectQueryImpl(table); // creating select query for WebApplication
            // The inner joins from the application through Layout, Tab_Layout, Application_Page
            // and Page_Component down to Form mean only forms reachable along that chain are
            // loaded; an app with no such form yields no Form rows and an empty form id list.
            Join join = new Join("WebApplication", "Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Layout", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            
            // The left joins from Form keep a form even when it has no super DO, components,
            // select options or custom messages, so TableGenerationUtil.deleteForm receives every
            // form with whatever child rows exist.
            join = new Join("Form", "Form_To_SuperDO", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Form", "Form_Component", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Form_Select", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Form", "Custom_Messages", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN);
            selectQuery.addJoin(join);
            
            // Selecting all columns of every joined table gives one DataObject holding the whole
            // form subtree, which is later handed unchanged to TableGenerationUtil.deleteForm.
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
            appDeleteDO = DataAccess.get(selectQuery);
            
            if (LOGGER.isLoggable(Level.INFO)){
                LOGGER.log(Level.INFO, "appDeleteDO::::::::: {0}", appDeleteDO);
            }
            LOGGER.log(Level.SEVERE, "WEBAPPLICATION ROW :: {0}", appDeleteDO.getRow("WebApplication"));
            List<Long> formIds = new ArrayList<>();
            
            Iterator<Row> formRows = appDeleteDO.getRows("Form");
            while (formRows.hasNext()) {
                Row formRow = formRows.next();// Fetching the form table anf adding them to FormIds to delete the tables of the application
                // A row whose FORM_ID cannot be read as a Long is only logged and skipped, so the
                // remaining forms are still processed; that form is then left out of every later
                // step.
                try{
                formIds.add((Long)formRow.get("FORM_ID"));
                }catch(Exception e){
                    LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while deleting sites task and the form row is ::{0} Trace::{1}", new Object[]{formRow, e});
                }
                
            }
            // The form to view id map is built from the cached metadata before any deletion step
            // runs, so handleAuditCleanUps at the end still gets view ids; unlike the loop above,
            // a failure here aborts the whole deletion.
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            Map<Long, List<Long>> formVsViewMap = new HashMap<Long, List<Long>>();
            for(Long formId : formIds) {
                try {
                    ZCForm form = mmb.getForm(formId);
                    List<Long> viewIdList = form.getViewIdsList();
                    formVsViewMap.put(formId, viewIdList);
                } catch (Exception e) {
                    LOGGER.log(Level.INFO, "Error while constructing formVsView map", e);
                    throw e;
                } 
            }
            
            // The steps below run one after another on the same form id list and each can throw,
            // so an error in, for example, the payment config step leaves comments, tables,
            // scripts and audits in place.
            handleLayoutTemplatesDeletion(formIds);
            
            PaymentFeatureUtil.deletePmtConfig(formIds);
            
            handleRecordCommentsDeletion(formIds);
            
            TableGenerationUtil.deleteForm(appDeleteDO);
            
            deleteWorkflowIntegServiceMetaRows(appId);
            
            deleteZCloudRepository(appId);
            
            // A second query finds every reports database linked to the app through
            // ZCApp_Vs_ReportsDB; the inner join means an app with no such link yields no rows and
            // the loop body never runs.
            SelectQuery reportQuery = new SelectQueryImpl (new Table("WebApplication")); //No I18N
            reportQuery.addSelectColumn(new Column("ZCApp_Vs_ReportsDB", "DATABASE_ID"));  //No I18N
            reportQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", //No I18N
                    new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"},Join.INNER_JOIN)); //No I18N
            reportQuery.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));

            try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(reportQuery)){
                Long databaseId = null;
                while (dataSet.next()){
                    try{
                        databaseId = (Long)dataSet.getValue("DATABASE_ID");
                        // Each linked database is deleted as soon as its row is read; the first
                        // failing database stops the loop and, through the outer rethrow, the
                        // whole app deletion.
                        ReportsUtil.deleteDBFromZohoReports(null, databaseId); 
                    }catch(Exception e){
                        LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while deleting the reports database of the app and the ZCAPP_VS_REPORTSDB DATABASE ID is::{0} Trace::{1}",new Object[]{databaseId,e});
                        throw e;
                    }
                }
            }catch(Exception e){
                LOGGER.log(Level.SEVERE,e.getMessage(),e);
                throw e;
            }

            // Script cleanups run after the form tables are handled: form-level scripts first,
            // then app-level workflows, custom events and trashed script drafts.
            handleFormScriptCleanUps(formIds);

            handleAppScriptCleanUps(appId);

            handleAuditCleanUps(formIds, formVsViewMap);

            // Pages and functions both parse ownerZid, so a non-numeric value fails here, after
            // every earlier step has already run.
            handlePageCleanUps(mmb, appId, ownerZid);

            handleFunctionsCleanups(appId, ownerZid);
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "APP DELETION ISSUE :: Error occurred while deleting the elements of the application /n the Application DataObject fetched was::::{0} Trace::{1}",new Object[]{appDeleteDO,e});
            throw e;
        }
        
    }

   /**
    * Collects the storage paths of files kept in the record data of the app's forms. Only forms
    * with FORM_TYPE 1 and components whose COMPONENT_TYPE is one of the five listed values are
    * loaded, using the same layout-to-form inner join chain as deleteDBComponents; for each form
    * the matching columns are read from its data table by getFilePathsForTblName. The result can
    * hold repeats when one path is stored in several records.
    */
   public static List<String> getFilePathsToBeDeleted(Long appId) throws Exception{
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Form", "TABLE_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "COLUMN_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "COMPONENT_TYPE"));
        Join join = new Join("WebApplication", "Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        join = new Join("Layout", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        join = new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        join = new Join("Form", "Form_Component", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        // The component type filter also limits the Form rows: a condition in the WHERE clause on
        // a left-joined table drops any form that has none of these component types.
        Criteria crit = CDACriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), new Object[]{Integer.valueOf(18), Integer.valueOf(137), Integer.valueOf(138), Integer.valueOf(20),Integer.valueOf(36)}, QueryConstants.IN);
        crit = crit.and((CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL)));
        crit = crit.and((CDACriteria.get(new Column("Form", "FORM_TYPE"), Integer.valueOf(1), QueryConstants.EQUAL)));
        selectQuery.setCriteria(crit);
        DataObject dobj = DataAccess.get(selectQuery);
        List<String> formFilePaths = new ArrayList<>();
        Iterator<Row> formIter = dobj.getRows("Form");
        while(formIter.hasNext()) {
            Row formRow = formIter.next();
            Long formId = (Long)formRow.get("FORM_ID");
            String tableName = (String)formRow.get("TABLE_NAME");
            // Form_Component rows of all forms sit in one DataObject, so this criteria picks out
            // the current form's rows in memory without another query.
            Criteria fcCrit = CDACriteria.get(new Column("Form_Component", "FORM_ID"), formId, QueryConstants.EQUAL);
            Map<String, Integer> colNamesVsComponentType = new HashMap<>();
            Iterator<Row> iter = dobj.getRows("Form_Component", fcCrit);
            while(iter.hasNext()) {
                Row fcRow = iter.next();
                String colName = (String)fcRow.get("COLUMN_NAME");
                Integer componentType = ((Integer)fcRow.get("COMPONENT_TYPE")).intValue();
                // Keyed by column name, so two components on the same column keep only the last
                // type read.
                colNamesVsComponentType.put(colName, componentType);
            }

            formFilePaths.addAll(getFilePathsForTblName(tableName, colNamesVsComponentType));

        }
        return formFilePaths;
   }

    /**
     * Scans every record of tableName, reading only the columns named in the map keys, and turns
     * each non-blank value into one or more paths prefixed with a slash. A column whose component
     * type is 20 holds a value that BackupRestoreUtil.getImageFileNames splits into several file
     * names; a value from any other column is taken as one path. A read failure is logged and
     * rethrown, so no partial list is returned.
     */
    public static List<String> getFilePathsForTblName(String tableName, Map<String, Integer> colNamesVsComponentType) throws Exception{
        List<String> filePathsList = new ArrayList<>();
        List<String> colNames = new ArrayList<>(colNamesVsComponentType.keySet());
        try(BulkFetchDataSet ds = new BulkFetchDataSet(tableName, colNames)) {
            while(ds.next()) {
                for(int i=0; i<colNames.size(); i++) {
                    // Values are read by position starting at 2, so the requested columns are
                    // taken to follow two leading columns in each fetched row; the column name at
                    // the same position is used to look up the component type.
                    String value = (String)ds.getValue(i+2);
                    // Null, empty and whitespace-only values are skipped; for example "  " adds
                    // nothing, while "files/a.pdf" becomes "/files/a.pdf".
                    if(value != null && !"".equals(value.trim()) && value.length() > 0) {
                        if(colNamesVsComponentType.get(ds.getColumnName(i+2)).equals(20)) {
                            for(String filePath : BackupRestoreUtil.getImageFileNames(value)) {
                                filePathsList.add("/"+filePath);//No I18N
                            }
                        } else {
                            filePathsList.add("/"+value);//No I18N
                        }
                    }
                }
            }

        }catch(Exception e){
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            throw e;
        }

        return filePathsList;
    }

    /**
     * Gathers file ids owned by the app from two places: the custom messages of forms reachable
     * through the layout chain, and the language files in Application_Languages. A zero id is
     * skipped in both, and a null id is also skipped in the second. Ids are appended in query
     * order without removing repeats, and any read failure is logged and rethrown.
     */
    public static List<Long> getFilesIdsToBeDeleted(Long appId) throws Exception{
        List<Long> formFileIds=new ArrayList<>();
        try {
            Table table = new Table("WebApplication");
            SelectQueryImpl selectQuery = new SelectQueryImpl(table); // creating select query for WebApplication
        
            Join join = new Join("WebApplication", "Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Layout", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            
            join = new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
        
            // An inner join here, unlike in deleteDBComponents, so only forms that have custom
            // message rows contribute rows.
            join = new Join("Form", "Custom_Messages", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
        
            selectQuery.addSelectColumn(Column.getColumn("Custom_Messages", "FILE_ID"));
            selectQuery.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
            try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
                while(dataSet.next()){
                    try{
                        long fileId = (Long) dataSet.getValue("FILE_ID");
                        if (fileId != 0) { //No I18N
                            formFileIds.add(fileId);
                        }
                    }catch(Exception e){
                        LOGGER.log(Level.SEVERE,e.getMessage(),e);
                        throw e;
                    }
                }
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            throw e;
        }

        try {
            // Language files belong to the app directly, so this query filters on APPLICATION_ID
            // with no join chain.
            SelectQuery sq = new SelectQueryImpl(Table.getTable("Application_Languages"));
            sq.addSelectColumn(new Column("Application_Languages", "FILE_ID"));
            sq.setCriteria(CDACriteria.get(Column.getColumn("Application_Languages", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
            try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(sq)){
                while(dataSet.next()){
                    try{
                        Long fileId = (Long) dataSet.getValue("FILE_ID");
                        if (Objects.nonNull(fileId) && fileId != 0) { //No I18N
                            formFileIds.add(fileId);
                        }
                    } catch(Exception e){
                        LOGGER.log(Level.SEVERE,e.getMessage(),e);
                        throw e;
                    }
                }
            }
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            throw e;
        }

        return formFileIds;
    }

    /**
     * Walks the app's page entities from the metadata cache and asks the PageDataBean, looked up
     * by name, to delete each page, passing the owner id as a long and the page's component name.
     * Long.valueOf on ownerZid throws for a null or non-numeric value as soon as the app has at
     * least one page; the first failure is logged and rethrown.
     */
    public static void handlePageCleanUps(MetaManagerBean mmb, Long appId, String ownerZid) throws Exception{
        try {
            ZCApplication app = mmb.getApplication(appId);
            Iterator<ZCPages> zcPages = app.getZCPagesEntities();
            PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
            while (zcPages.hasNext()) {
                Long zcPageID = zcPages.next().getZcpagesId();
                pageDataBean.handlePagesDeletion(zcPageID, Long.valueOf(ownerZid), appId, app.getPageComponentName(zcPageID));
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error while deleting snippet references in pages ",e);
            throw e;
        }
    }

    /**
     * Adds up the sizes the file API reports for the paths that exist; a missing path adds 0. For
     * example, paths a (100), b (missing) and c (50) give 150. Any lookup error is logged with its
     * path and rethrown, so the partial sum is discarded.
     */
    public static long getSizeFromFilePaths(List<String> filePaths) throws Exception{
        long fileSize= 0;
        CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
        for(String filePath: filePaths) {
            try {
                if(creatorFileAPI.isFileExist(filePath)) {
                    fileSize += creatorFileAPI.getFileDetails(filePath).getFileSize();
                }
            }catch(Exception exp){
                LOGGER.log(Level.SEVERE, "Exception while fetching filepath size :: FilePath:: {0} Trace:: {1} ", new Object[]{filePath, exp});
                throw exp;
            }
        }
        return fileSize;
    }

    /**
     * Same sum over file ids, but with no existence check, so what getFileSize does for an unknown
     * id decides the result; an exception from it is logged with the id and rethrown.
     */
    public static long getSizeFromFileIds(List<Long> fileIds) throws Exception{
        long fileSize= 0;
        for(Long fileId: fileIds) {
            try {
                fileSize += CreatorFileAPI.getInstance().getFileSize(fileId);
            }catch(Exception exp){
                LOGGER.log(Level.SEVERE, "Exception while fetching fileId size :: FileId:: {0} Trace:: {1}  ", new Object[]{fileId, exp});
                throw exp;
            }
        }
        return fileSize;
    }

    /**
     * Removes the comment posts of all given forms in one call; unlike most helpers here, it lets
     * an exception through without logging it.
     */
    private static void handleRecordCommentsDeletion(List<Long> formIds) throws Exception{
        CommentOperation.deletePostsForForms(formIds);
    }

    /**
     * Finds the views of the given forms whose VIEW_ORDER is 1, loads their layout template rows
     * through ReportBuilderUtil and deletes those rows. The ids go into a set, so a view returned
     * twice is fetched once. When no view matches, the fetch and the update are both skipped.
     */
    private static void handleLayoutTemplatesDeletion(List<Long> formIds) throws Exception{
        try {
            Persistence pers = AppCreatorUtil.getPersistenceLite();
            SelectQuery viewQuery = new SelectQueryImpl (new Table("Sub_View")); //No I18N
            viewQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));  //No I18N
            Criteria viewCrit =  CDACriteria.get(new Column("Sub_View", "FORM_ID"), formIds.toArray(), QueryConstants.IN);  //No I18N
            viewCrit = viewCrit.and(new Column("Sub_View", "VIEW_ORDER"), 1, QueryConstants.EQUAL);  //No I18N
            viewQuery.setCriteria(viewCrit);
            Set<Long> viewIdList = new HashSet<Long>();
            try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(viewQuery)) {
                while (dataSet.next()) {
                    try {
                        viewIdList.add((Long) dataSet.getValue("VIEW_ID"));
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, e.getMessage(), e);
                        throw e;
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                throw e;
            }
            if (!viewIdList.isEmpty()) {
                DataObject viewDeviceDO = ReportBuilderUtil.getLayoutTemplate(viewIdList.toArray());
                // Deleting with a null criteria marks every Layout_Templates row in a DataObject
                // that was fetched for the collected views only; the change reaches the database
                // only through the persistence update on the next line.
                viewDeviceDO.deleteRows("Layout_Templates",(Criteria) null);
                pers.update(viewDeviceDO);
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error while deleting Layout templates in view ",e);
            throw e;
        }

    }


    /**
     * Cleans app-level scripts. Workflow ids from Application_Workflows and from custom events are
     * pooled, and each one is renamed, marked invalid and has its thread deleted. The workflows
     * and the trashed script drafts, identified by the ScriptTrashDetail file ids, are then
     * removed from file storage. Left joins keep the WebApplication row even when the app has none
     * of these, and then both lists are empty.
     */
    public static void handleAppScriptCleanUps(Long appId)throws DataAccessException {
        DataObject appScriptDataObject = null;
        try{
            SelectQuery appScriptQuery = new SelectQueryImpl(new Table("WebApplication")); //No I18N
            appScriptQuery.addSelectColumn(new Column(null, "*")); //No I18N
            appScriptQuery.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));

            Join join = new Join("WebApplication", "Application_Workflows", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN); //No I18N
            appScriptQuery.addJoin(join);
            join = new Join("WebApplication", "ScriptTrashDetail", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN); //No I18N
            appScriptQuery.addJoin(join);
            join = new Join("WebApplication", "ZC_Event", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN); //No I18N
            appScriptQuery.addJoin(join);
            // Custom events hang off ZC_Event, so their workflow ids are reached through this
            // second-level join.
            join = new Join("ZC_Event", "ZC_Custom_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, Join.LEFT_JOIN); //No I18N
            appScriptQuery.addJoin(join);

            appScriptDataObject = DataAccess.get(appScriptQuery);
            if(LOGGER.isLoggable(Level.INFO)) {
                LOGGER.log(Level.INFO, "appScriptDataObject::::::: {0}", appScriptDataObject);
            }
            List<Long> workflowMasterIdsList = new ArrayList<>();
            handleWorkFlowCleanUp(appScriptDataObject, "Application_Workflows", "WORKFLOW_ID" , workflowMasterIdsList); //No I18N
            handleWorkFlowCleanUp(appScriptDataObject, "ZC_Custom_Event", "WORKFLOW_ID" , workflowMasterIdsList);
            
            Iterator<Row> scriptDraftRows = appScriptDataObject.getRows("ScriptTrashDetail");
            List<Long> fileIdsList = new ArrayList<>();
            while (scriptDraftRows.hasNext()) {
                Row scriptDraftRow = scriptDraftRows.next();
                fileIdsList.add((Long) scriptDraftRow.get("FILE_ID"));
            }

            // Here workflows are invalidated before their stored scripts are deleted;
            // handleFormScriptCleanUps makes the same two calls in the reverse order.
            markScriptAsInvalid(workflowMasterIdsList);
            ScriptDraftUtil.deleteFromZFS(workflowMasterIdsList, fileIdsList);

        }catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while deleting script of the app DataObject fetched was::::{0}{1}",new Object[]{appScriptDataObject,e});
            throw e;
        }
    }

    /**
     * Reads one Long column from every row of tableName in the DataObject and appends each value
     * both to the caller's shared list and to a new list that is returned. Callers here pass one
     * shared list across several tables to pool ids, and also use this method for criteria
     * expression ids. A null column value is added as null.
     */
    public static List<Long> handleWorkFlowCleanUp(DataObject formScriptDO, String tableName,String columname, List<Long> masterWorkFlowList) throws DataAccessException {
        List<Long> tableWorkFlowId = new ArrayList<>();
        Row row = null;
        try{
            Iterator<Row> formactionRows = formScriptDO.getRows(tableName);
            while (formactionRows.hasNext()) {
                row = formactionRows.next();
                Long workFlowID = (Long) row.get(columname);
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
     * For each id in list order, renames the workflow, marks it invalid and deletes its thread, in
     * that order. The first failure is logged and rethrown, so the ids after it are left
     * untouched.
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

    /**
     * Deletes the app's repository through the cloud processor singleton; a status other than the
     * success key is only logged, so the app deletion continues.
     */
    public static void deleteZCloudRepository(Long appId) throws Exception {
        String deleteStatus = ZohoCloudProcessor.getInstance().deleteRepository(appId);
        if (!deleteStatus.equals(APIConstants.Common.SUCCESS.getKey())) {
            LOGGER.log(Level.SEVERE, "NO REPO ROWS FOUND ::: APP ID {0} :: STATUS {1}", new Object[]{appId, deleteStatus});
        }
    }

    /**
     * Finds the integration service meta ids referenced by the app's workflow actions of TYPE 16,
     * walking from workflow to group to action. Those Integration_Service_Meta rows are then
     * deleted with one IN criteria in a single persistence call. The TYPE condition in the WHERE
     * clause drops any row that the left joins would keep without an action.
     */
    private static void deleteWorkflowIntegServiceMetaRows(Long appID) throws Exception{
        List<Long> serviceMetaIds = new ArrayList<Long>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows")); //No I18N
        selectQuery.addSelectColumn(Column.getColumn("Integration_Service_Meta", "SERVICE_META_ID")); //No I18N
        selectQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, Join.LEFT_JOIN)); //No I18N
        selectQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, Join.LEFT_JOIN)); //No I18N
        selectQuery.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[]{"SERVICE_META_ID"}, new String[]{"SERVICE_META_ID"}, Join.LEFT_JOIN)); //No I18N
        Criteria compCrit = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appID, QueryConstants.EQUAL); //No I18N
        compCrit = compCrit.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(16), QueryConstants.EQUAL)); //No I18N
        selectQuery.setCriteria(compCrit);

        try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
            while (dataSet.next()){
                try{
                    serviceMetaIds.add((Long)dataSet.getValue("SERVICE_META_ID")); //No I18N
                }catch(Exception e){
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                    throw e;
                }
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
        Criteria integCriteria = CDACriteria.get(new Column("Integration_Service_Meta", "SERVICE_META_ID"), serviceMetaIds.toArray(), QueryConstants.IN); //No I18N
        AppCreatorUtil.getPersistenceLite().delete(integCriteria);
    }

    /**
     * Deletes each function of the app through DelugePopulationUtil as its row is read. ownerZuid
     * is parsed for every row, so a non-numeric value fails on the first function, and an app
     * without functions never parses it.
     */
    public static void handleFunctionsCleanups(Long applicationID, String ownerZuid)throws Exception{
        SelectQuery functionQuery = new SelectQueryImpl(new Table ("Application_Functions"));
        functionQuery.addSelectColumn(Column.getColumn("Application_Functions", "FUNCTION_ID"));
        functionQuery.setCriteria(CDACriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationID, QueryConstants.EQUAL));
        
        try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(functionQuery)){
            while (dataSet.next()){
                try{
                    Long functionId = (Long)dataSet.getValue("FUNCTION_ID");
                    DelugePopulationUtil.deleteFunction(functionId, Long.parseLong(ownerZuid), applicationID);
                }catch(Exception e){
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                    throw e;
                }
            }

        }catch(Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        }

    }


    /**
     * Removes the scripts and criteria of the given forms. Two DataObjects are loaded: one from
     * Form_Component with its action, subform action, select workflow, select criteria and script
     * field tables, and one from Form with form actions, button workflows, form events and view
     * base criteria. Workflow ids from seven tables are pooled, deleted from file storage and then
     * invalidated. Criteria expression ids from two tables are then deleted one at a time.
     */
    public static void handleFormScriptCleanUps(List<Long> formIds) throws DataAccessException {
        try {
            SelectQuery formCompScriptQuery = new SelectQueryImpl(new Table("Form_Component"));            //No I18N
            formCompScriptQuery.addSelectColumn(new Column(null, "*"));            //No I18N
            formCompScriptQuery.setCriteria(CDACriteria.get(new Column("Form_Component", "FORM_ID"), formIds.toArray(new Long[formIds.size()]), QueryConstants.IN)); //No I18N
            
            // Subform actions are keyed by SUB_FORM_COMPONENT_ID, so the component id is joined to
            // that column rather than to one with the same name.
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

            List<Long> deleWorkFlowId = new ArrayList<>();

            handleWorkFlowCleanUp(formCompScriptdataObject, "FormCompAction", "WORKFLOW_ID", deleWorkFlowId); //No I18N
            handleWorkFlowCleanUp(formCompScriptdataObject, "SubFormComp_CompAction", "WORKFLOW_ID", deleWorkFlowId); //No I18N
            handleWorkFlowCleanUp(formCompScriptdataObject, "Form_Select_Workflow", "WORKFLOW_ID", deleWorkFlowId);
            handleWorkFlowCleanUp(formCompScriptdataObject, "Form_Script_Field", "WORKFLOW_ID", deleWorkFlowId);
            handleWorkFlowCleanUp(formScriptdataObject, "FormAction", "WORKFLOW_ID", deleWorkFlowId);
            handleWorkFlowCleanUp(formScriptdataObject, "ZC_Form_Event", "WORKFLOW_ID", deleWorkFlowId); //No I18N
            handleWorkFlowCleanUp(formScriptdataObject, "Form_Button_WFlow", "WORKFLOW_ID", deleWorkFlowId); //No I18N

            // The second argument is empty because no trashed draft file ids are collected for
            // form scripts.
            ScriptDraftUtil.deleteFromZFS(deleWorkFlowId, new ArrayList<Long>());
            markScriptAsInvalid(deleWorkFlowId);

            List<Long> expressionList = new ArrayList<>();

            // handleWorkFlowCleanUp is used here only to collect ids; it gathers
            // CRITERIA_EXPRESSION_ID values instead of workflow ids, into a separate list.
            handleWorkFlowCleanUp(formScriptdataObject, "View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID", expressionList);
            handleWorkFlowCleanUp(formCompScriptdataObject, "Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", expressionList);

            for(Long boolExprID : expressionList){                  
                WorkEngineUtil.deleteExpression(boolExprID);
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while cleaning the form scripts::::FormIds::{0} Trace::{1}", new Object[]{formIds, e});
            throw e;
        }
    }

    /**
     * Drops cached workflow data tied to SharePageCompImpl_Task for one page component id.
     * handleFormDeletion passes a form id here, which matches the Page_Component to Form join on
     * PAGE_COMPONENT_ID = FORM_ID used elsewhere in this class.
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
     * Looks up the reports table linked to the form's page component, deletes it, then refreshes
     * the total report count. Only the first matching row is handled because this uses if rather
     * than while. A form with no link does nothing, and the count is not refreshed.
     */
    private static void handleReportsDeletionForForm(Long formId) throws Exception{
        try{
            SelectQuery reportQuery = new SelectQueryImpl (new Table("Page_Component")); //No I18N
            reportQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_ID"));   //No I18N
            reportQuery.setCriteria(new Criteria (new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, QueryConstants.EQUAL)); //No I18N
            Join join = new Join("Page_Component", "ZCComp_Vs_ReportsTable",   //No I18N
                    new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN); //No I18N
            reportQuery.addJoin(join);
            try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(reportQuery)){
                if (dataSet.next()){
                    try{
                        long zrTableID = (Long)dataSet.getValue("ZR_TABLE_ID"); //No I18N
                        try{
                            ReportsUtil.deleteTableFromZohoReports(null, zrTableID);
                        }catch(Exception e){
                         LOGGER.log(Level.SEVERE,"Error in removing the reports of the form of id {0} from zoho reports database. Trace::{1}", new Object[]{formId,e});
                         throw e;
                        }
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
     * Deletes one form: its metadata and data table through TableGenerationUtil with the given
     * holder, its reports table, share task cache, payment config, scripts and custom message
     * files. When bluePrintHiddenFormId is non-null, that form's metadata is also loaded and
     * passed to deleteForm, but every later step uses formId alone. The elapsed time is logged
     * only when every step succeeds, since any failure is rethrown first.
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
          
          // The IN criteria loads both forms' metadata into one DataObject; otherwise only the
          // main form is loaded.
          if (bluePrintHiddenFormId != null) {
            selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Form", "FORM_ID"), new Long[] { formId, bluePrintHiddenFormId }, QueryConstants.IN));
          } else {
            selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Form", "FORM_ID"), formId, QueryConstants.EQUAL));
          }
          DataObject appDeleteDO = DataAccess.get(selectQuery);

          // The DataObject is kept after deleteForm because the Custom_Messages file ids are read
          // from it at the end.
          TableGenerationUtil.deleteForm(appDeleteDO, formDSHolder);

          handleReportsDeletionForForm(formId);

          deletePageCompShareTask(formId);

          List<Long> formIds = new ArrayList<>();
          formIds.add(formId);
          PaymentFeatureUtil.deletePmtConfig(formIds);

          handleFormScriptCleanUps(formIds);

          try {
            // Presizes the list by the Custom_Messages row count; the file ids are then deleted in
            // one call, and only when at least one was found.
            List<Long> fileIds = appDeleteDO.containsTable("Custom_Messages") ? 
                      Lists.newArrayListWithExpectedSize(appDeleteDO.size("Custom_Messages")) :
                      Collections.emptyList();
            Iterator<Row> customMessageRows = appDeleteDO.getRows("Custom_Messages");
            customMessageRows.forEachRemaining(oneMessageRow -> fileIds.add((Long)oneMessageRow.get("FILE_ID")));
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
     * For each form, deletes its record audit, its export audit for the view ids held in the map,
     * and its report deletion log, in that order. The first failure names the form and stops the
     * remaining forms. Every id passed from deleteDBComponents has a map entry because the map was
     * built from the same list.
     */
    private static void handleAuditCleanUps(List<Long> formIds, Map<Long, List<Long>> formVsViewMap) throws Exception{
        Iterator<Long> formIdsIter = formIds.iterator();
        while(formIdsIter.hasNext()) {
            Long formId = null;
            try {
                formId = formIdsIter.next();
                RecordAuditApi.getInstance().deleteRecordAudit(formId);
                ExportAuditAPI.getInstance().deleteExportAudit(formId, formVsViewMap.get(formId));
                ReportDeletionUtil.deleteReportDeletionLog(formId);
            }catch(Exception e){
                LOGGER.log(Level.SEVERE, "Application Deletion - Error while deleting corresponding Record Audit rows /n the formId is :{0} Trace::{1} :", new Object[]{formId, e});
                throw e;
            }
        }

    }

   /**
    * Returns the APP_UUID of every widget registered for the app, in query order; an app with no
    * widgets gives an empty list.
    */
   public static List<String> getWidgetInfo(Long appId) throws Exception{
        List<String> widgetAppUUIDs = new ArrayList<>();
        try {
            SelectQuery widgetsSq = new SelectQueryImpl(Table.getTable("Application_Widgets"));
            widgetsSq.addSelectColumn(new Column("Application_Widgets", "APP_UUID"));
            widgetsSq.setCriteria(CDACriteria.get(Column.getColumn("Application_Widgets", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
            try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(widgetsSq)){
                while(dataSet.next()){
                    try{
                        widgetAppUUIDs.add((String)dataSet.getValue("APP_UUID"));
                    }catch(Exception e){
                        LOGGER.log(Level.SEVERE, e.getMessage(), e);
                        throw e;
                    }
                }
            }
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
        return widgetAppUUIDs;
    }

    /**
     * Deletes each widget app by UUID. Then, when zfsFilePath is non-null, it reads that stored
     * file as a list of file ids, deletes those files in batches and finally deletes the list file
     * itself. A widget call that does not report success is only logged, but an exception from one
     * stops the method before any file is touched.
     */
    public static void deleteExternalComponents(String zfsFilePath, List<String> widgetAppUUIDs) throws Exception {
        try {
            for(String appUUID: widgetAppUUIDs) {
                JSONObject deleteResponse = ZohoApps.deletePrivateApp(appUUID);
                // Success needs a message key whose value reads as boolean true; a missing key or
                // any other value goes to the error log and the loop moves on.
                if(!deleteResponse.has("message") || !deleteResponse.optBoolean("message")) { //NO OUTPUT CHECK
                    LOGGER.log(Level.SEVERE, "App Deletion - Widget Deletion - Error {0}", (deleteResponse.optString("message")));
                } else {
                    LOGGER.log(Level.INFO, "App Deletion - Widget Deletion - Success ");
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "App Deletion - Widget Deletion - Exception message::{0} Trace::{1} :", new Object[]{e.getMessage(), e});
            throw e;
        }
        if(zfsFilePath != null) {
            try{
                LOGGER.log(Level.SEVERE, "Delete files schedule starts ::");
                long start = System.currentTimeMillis();
                List<Long> fileIds = new ArrayList<>();
                CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
                InputStream fileContent = CreatorFileAPI.getInstance().getFile(zfsFilePath);
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new InputStreamReader(fileContent));
                    String line;
                    // Each line must hold exactly one decimal file id; a blank or non-numeric line
                    // throws NumberFormatException, which is logged and rethrown, so no file is
                    // deleted.
                    while ((line = br.readLine()) != null){
                        fileIds.add(Long.parseLong(line));
                    }
                 } catch (Exception e) {
                     LOGGER.log(Level.SEVERE, "Exception while reading input from file", e);
                     throw e;
                 } finally {
                     try {
                         if (br != null) {
                             br.close();
                         }
                     } catch (Exception e) {
                         LOGGER.log(Level.SEVERE, "Exception while closing input filereader", e);
                         throw e;
                     }
                }
                // Ids are deleted in consecutive batches of 25; for example, 60 ids give batches
                // of 25, 25 and 10.
                int zfsPartitionSize = 25;
                List<List<Long>> zfsSizePartition = Lists.partition(fileIds, zfsPartitionSize);
                for(List<Long> subList: zfsSizePartition) {
                    try{
                        Long l = System.currentTimeMillis();
                        fileAPI.deleteFiles(subList);
                        LOGGER.log(Level.SEVERE, "Time taken to delete {0} ZFiles is {1}",
                                new Object[]{subList.size(), (System.currentTimeMillis())-l});
                    } catch(Exception e){
                        LOGGER.log(Level.SEVERE, e.getMessage(), e);
                        throw e;
                    }
                }
                // The id list file is deleted last, so if any batch fails it stays in storage and
                // still names every id.
                fileAPI.deleteFile(zfsFilePath);
                LOGGER.log(Level.SEVERE, "Delete files schedule ends ::");
                LOGGER.log(Level.SEVERE, "Time taken for Delete files schedule is {0} :: ",(System.currentTimeMillis()-start));
             }
            catch (Exception ex) 
            {
                String s = "Exception occured while deleting files :: " + ex.getMessage();
                LOGGER.log(Level.SEVERE, s, ex);
                throw ex;
            }
        }
    }

    /**
     * Returns true when the app's WebApplication row has the DELETED status; a missing row or any
     * other status gives false, and a query failure is rethrown rather than reported as false.
     */
    public static boolean isAppDeleted(Long appId) throws Exception{
        boolean deletionStatus = false;
        try{
            SelectQuery statusQuery = new SelectQueryImpl(new Table("WebApplication")); //No I18N
            statusQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID")); //No I18N
            Criteria statusCriteria = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL); //No I18N
            statusCriteria = statusCriteria.and(CDACriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), QueryConstants.EQUAL)); //No I18N
            statusQuery.setCriteria(statusCriteria);
            try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(statusQuery)) {
                if (dataSet.next()) {
                    deletionStatus = true;
                }
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "APP DELETION ISSUE:: Error in fetching app deletion status::",e);
            throw e;
        }

        return deletionStatus;
    }

    /**
     * Hands the file ids and paths gathered in the bean to FileUtil.deleteFilesViaSchedule and
     * logs how long that call took.
     */
    public static void handleAppDeletionPostProcess(AppDeletionBean deletionInfo) {
        long start = System.currentTimeMillis();

        FileUtil.deleteFilesViaSchedule(deletionInfo.getFileIds(), deletionInfo.getFilePaths());
        
        LOGGER.severe("Total time taken for app deletion post process :: "+(System.currentTimeMillis() - start));
    }

    /**
     * Returns the rebrand value for appDeletionTime as an int, or 7 when the key has no value or
     * its value is -1. For example, "3" gives 3, while null gives 7 and "-1" gives 7. A
     * non-numeric value throws NumberFormatException from parseInt.
     */
    public static int getScheduleTiming() {
        int appDeletionTime = -1;
        String deleteTime = BusinessUtil.getRebrandValForKey("appDeletionTime"); //No I18N
        if(deleteTime != null) {
            appDeletionTime = Integer.parseInt(deleteTime);
        }
        if(appDeletionTime != -1) {
            return appDeletionTime;
        }
        else {
            return new Integer(7);
        }
    }
}
