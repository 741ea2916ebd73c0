/*
 * Runs per-application data migrations for workflows, views, record print settings and mail
 * content, and undoes some of them. Most methods follow one pattern: query WebApplication joined
 * to Application_Properties, look for the numbered property row that records whether a step has
 * already run for the app, hand the work to a WorkflowMigration, WorkflowV2Migration or
 * FormWfV2Migration object, then add or update that property row and write the DataObject back.
 * The revert methods delete the App_Workflows rows a step created and set its flag back to
 * "false", and newPopulationScriptMigration chains a revert with a fresh run. Chain-based entry
 * points build an ApplicationContext from the space id and app id and pass it to an
 * ApplicationMigration chain. The loops in runMigrationForAccount, migrateZFSScope and
 * emailTaskMoveZfsToColumnForAccount log one app's failure and go on to the next app.
 */
package com.zoho.creator.migration.runner;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.workflow.WorkflowMigrationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class CreatorFiveMigration implements CreatorFiveMigrationBean,Initializable{
    /**
     * Key under which getInstance looks up the bean. It is derived from the interface's simple
     * name, so renaming CreatorFiveMigrationBean changes the key used at lookup.
     */
    private static final String BEAN_INVOKATION_NAME = CreatorFiveMigrationBean.class.getSimpleName();
    
    /**
     * All progress and timing messages in this class are logged at SEVERE, so they appear even
     * when finer levels are filtered out.
     */
    private static final Logger LOGGER = Logger.getLogger(CreatorFiveMigration.class.getName());

    private static final boolean FETCH_ALL_APPLICATIONS_AT_ONCE = false;


    @Override
    public void initialize(DataObject args) throws Exception {

    }


    /**
     * Reads every WebApplication row through the cached read-only persistence and returns their
     * APPLICATION_ID values in row order. An empty table yields an empty list rather than null.
     */
    private List<Long> fetchApplicationIds() throws Exception{
        ReadOnlyPersistence persistence = ZohoCreatorUtil.getCachedPer();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject dataObject = persistence.get(selectQuery);

        List<Long> appIds = Lists.newArrayList();
        Iterator<Row> rows = dataObject.getRows("WebApplication");
        // Each id is cast straight to Long, so the column must hold Long values for the cast to
        // succeed.
        rows.forEachRemaining(oneRow -> appIds.add((Long) oneRow.get("APPLICATION_ID")) );        
        return appIds;
    }

    /**
     * Account-wide loop over fetchApplicationIds. A failure in one app is logged with its id and
     * the loop continues, so a single broken app does not stop the remaining ones.
     */
    @Override
    @Deprecated
    public void runMigrationForAccount() throws Exception {
        List<Long> applicationIds = fetchApplicationIds();
        MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
        // The space id is only written to the log here. runMigrationForApp(Long) fetches it again
        // for each app.
        Long scopeId = metaManager.getZohoSpaceId();
        LOGGER.severe("About to run migration for scope ID "+ scopeId);
        LOGGER.severe(" There are "+ (applicationIds == null ? 0 : applicationIds.size()) + " applications.. ");
        for(Long appId: applicationIds){
            try {
                runMigrationForApp(appId);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occured while running migration for app "+ appId +" :: " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void runMigrationForApp(ApplicationContext context) throws Exception {
        // Builds the chain with its default set of commands. The context supplies the scope and
        // app that every command in the chain works on.
        ApplicationMigration appMigrationChain = ApplicationMigration.getInstanceWithDefaultCommands();
        long startTime = System.currentTimeMillis();
        appMigrationChain.execute(context);
        // The link name falls back to an empty string when the context holds no application, so
        // the timing line is still logged.
        LOGGER.severe("Time taken to run migration for app "+ (context.getApplication() == null ? "" : context.getApplication().getApplicationLinkName()) + " is " + (System.currentTimeMillis() - startTime));
    }


    /**
     * If the space-id lookup throws, the error is logged and the context is built with a null
     * scope instead of aborting. The work is then delegated to the context-based overload.
     */
    @Override
    public void runMigrationForApp(Long appId ) throws Exception {
        Long scopeId = null;
        try {
            scopeId   = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        ApplicationContext context = new ApplicationContext(scopeId, appId);
        runMigrationForApp(context);
    }

    
    @Override
    public void runSectionMigrationForApp(ApplicationContext context) throws Exception {
        // Same flow as runMigrationForApp(ApplicationContext), but the chain is built with only
        // the section command.
        ApplicationMigration appMigrationChain = ApplicationMigration.getInstanceWithSectionCommand();
        long startTime = System.currentTimeMillis();
        appMigrationChain.execute(context);
        LOGGER.severe("Time taken to run migration for app "+ (context.getApplication() == null ? "" : context.getApplication().getApplicationLinkName()) + " is " + (System.currentTimeMillis() - startTime));
    }


    /**
     * Mirrors runMigrationForApp(Long): a failed space-id lookup leaves the scope null, and the
     * context is passed on to the section chain.
     */
    @Override
    public void runSectionMigrationForApp(Long appId ) throws Exception {
        Long scopeId = null;
        try {
            scopeId   = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        ApplicationContext context = new ApplicationContext(scopeId, appId);
        runSectionMigrationForApp(context);
    }
    
  
    
    /**
     * Runs a chain supplied by the caller instead of a prebuilt one. The scope is resolved the
     * same way as in the other overloads, and only the elapsed milliseconds are logged, without an
     * app name.
     */
    @Override
    public void runMigrationForApp(ApplicationMigration migrationChain, Long appId)
        throws Exception {
        Long scopeId = null;
        try {
            scopeId   = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        ApplicationContext context = new ApplicationContext(scopeId, appId);
        long startTime = System.currentTimeMillis();
        migrationChain.execute(context);
        LOGGER.severe("Time taken to run migration chain is " + (System.currentTimeMillis() - startTime));
    }



    /**
     * Returns the bean registered under BEAN_INVOKATION_NAME, cast to the interface, so callers
     * reach this class through the bean container.
     */
    public static CreatorFiveMigrationBean getInstance() throws Exception{
        return (CreatorFiveMigrationBean) BeanUtil.lookup(BEAN_INVOKATION_NAME);
    }
    
    /**
     * Same lookup, but bound to the given scope id.
     */
    public static CreatorFiveMigrationBean getInstance(String  scopeId) throws Exception{
        return (CreatorFiveMigrationBean) BeanUtil.lookup(BEAN_INVOKATION_NAME,scopeId);
    }
   
    
    /**
     * Account-wide undo. It removes every row of each table in TABLES_TO_BE_DELETED, sets property
     * 555 to "false" on every application, and deletes every property 550 row.
     */
    public void deleteMigratedContentForAccount() throws Exception {
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        for (String oneTable : TABLES_TO_BE_DELETED) {
            // A DeleteQuery with no criteria removes all rows of the table, not just one
            // application's rows.
            persistence.delete(new DeleteQueryImpl(Table.getTable(oneTable)));
        }
        UpdateQuery disableQuery = new UpdateQueryImpl("Application_Properties");
        // This criteria has no APPLICATION_ID condition, so the update touches the 555 row of
        // every application.
        disableQuery.setCriteria(new Criteria(Column.getColumn("Application_Properties", "PROPERTY"), Integer.valueOf(555), 0));
        disableQuery.setUpdateColumn("VALUE",Boolean.FALSE.toString());
        persistence.update(disableQuery);
        persistence.delete(new Criteria(Column.getColumn("Application_Properties", "PROPERTY"), Integer.valueOf(550), 0));
    }
    
    
    /**
     * Per-app counterpart of deleteMigratedContentForAccount. The two app-keyed tables are cleared
     * by APPLICATION_ID and the three view-keyed tables by the ids of the app's views. The
     * property changes are made on one fetched DataObject and written with a single update.
     */
    public void deleteMigratedContentForApp(Long applicationId) throws Exception {
        long startTime = System.currentTimeMillis();
        ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        persistence.delete(new Criteria(Column.getColumn("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
        persistence.delete(new Criteria(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0));
        List<AppCreator_Views> viewEntities = application.getViewEntitiesList();
        // Collects the app's view ids into an array for the multi-value criteria below. For
        // example, views 11 and 12 give {11, 12}, and the three deletes match rows for either id.
        Long[] viewIds = viewEntities.stream().map(oneEntity -> oneEntity.getViewId()).collect(Collectors.toList()).toArray(new Long[viewEntities.size()]);
        persistence.delete(new Criteria(Column.getColumn("View_Grouping", "VIEW_ID"), viewIds, 8));
        persistence.delete(new Criteria(Column.getColumn("View_Device_Config", "VIEW_ID"), viewIds, 8));
        persistence.delete(new Criteria(Column.getColumn("View_Actions", "VIEW_ID"), viewIds, 8));
        SelectQuery appPropertiesQuery = new SelectQueryImpl(Table.getTable("Application_Properties"));
        appPropertiesQuery.addSelectColumn(new Column(null, "*"));
        appPropertiesQuery.setCriteria(new Criteria(Column.getColumn("Application_Properties", "APPLICATION_ID"), applicationId, 0));
        DataObject props = persistence.get(appPropertiesQuery);
        // getRow with a criteria searches the rows already held in props, so no extra query is
        // issued.
        Row c5MigratedApp = props.getRow("Application_Properties",new Criteria(Column.getColumn("Application_Properties", "PROPERTY"), Integer.valueOf(555), 0));
        if(c5MigratedApp != null) {
            c5MigratedApp.set("VALUE", Boolean.FALSE.toString());
            props.updateRow(c5MigratedApp);
        }
        Row c5MigFailed = props.getRow("Application_Properties",new Criteria(Column.getColumn("Application_Properties", "PROPERTY"), Integer.valueOf(550), 0));
        if(c5MigFailed != null) {
            props.deleteRow(c5MigFailed);
        }
        // One update writes both the flag change and the row removal. If neither row existed, the
        // DataObject is written unchanged.
        persistence.update(props);
        LOGGER.severe("Time taken to run delete migration for application "+ application.getApplicationLinkName() +"  is  " + (System.currentTimeMillis() - startTime));
    }
    
    
    /**
     * Tables cleared wholesale by deleteMigratedContentForAccount, in list order.
     * deleteMigratedContentForApp clears the same five tables for one app.
     */
    public static final List<String> TABLES_TO_BE_DELETED = Arrays.asList("App_Device_Config","App_Workflows","View_Grouping","View_Device_Config","View_Actions");

    
    /**
     * Links view functions to migrated custom-action workflows in two passes. First it maps each
     * function id to a workflow id, using App_Workflows of TYPE 5 with actions of TYPE 17. Then it
     * walks the View_Function rows on the app's layout pages, and for each mapped function it
     * calls WorkflowMigration.updateCustomAction and stores APP_WORKFLOW_ID. When the app row or
     * the page list is missing, nothing is written.
     */
    @Override
    public void updateCustomAction(String scopeid, Long appid) throws Exception{
        SelectQuery webAppQuery = new SelectQueryImpl(new Table("WebApplication"));
        webAppQuery.addSelectColumn(new Column(null, "*"));
        webAppQuery.addJoin(new Join("WebApplication","Tab_Layout",new String[] {"LAYOUT_ID"},new String[] {"LAYOUT_ID"},1));
        webAppQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,0));
        Persistence pers = ZohoCreatorUtil.getPersistence();
        DataObject webAppObj = pers.get(webAppQuery);
        Row webAppRow = webAppObj.getRow("WebApplication");
        if(webAppRow != null){
            // Keyed by function id. If two workflows reference the same function, the workflow
            // visited last overwrites the earlier entry.
            Map<Long,Long> functionVsWorkflowMap = new HashMap<Long,Long>();
            SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("App_Workflows","App_Workflow_Groups",new String[] {"WORKFLOW_ID"},new String[] {"WORKFLOW_ID"},1));
            query.addJoin(new Join("App_Workflow_Groups","App_Workflow_Actions",new String[] {"GROUP_ID"},new String[] {"GROUP_ID"},1));
            query.addJoin(new Join("App_Workflow_Actions","App_Workflow_Action_Fields",new String[] {"ACTION_ID"},new String[] {"ACTION_ID"},1));
            
            Criteria criteria = new Criteria(new Column("App_Workflows","APPLICATION_ID"),appid,0);  
            criteria = criteria.and(new Criteria(new Column("App_Workflows","TYPE"),5,0));
            criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions","TYPE"),17,0));
            query.setCriteria(criteria);
            DataObject appWorkflowObj = pers.get(query);

            Iterator<Row> appWorkflowRowItr = appWorkflowObj.getRows("App_Workflows");
            while(appWorkflowRowItr.hasNext()){
                Row appWorkflowRow = appWorkflowRowItr.next();
                Long appworkflowid = (Long)appWorkflowRow.get("WORKFLOW_ID");
                // getRows with a parent row returns only the child rows joined to that parent in
                // the fetched DataObject, which walks the workflow→group→action tree.
                Iterator<Row> appGroupRowItr = appWorkflowObj.getRows("App_Workflow_Groups",appWorkflowRow);
                while(appGroupRowItr.hasNext()){
                    Row appGroupRow = appGroupRowItr.next();
                    Iterator<Row> wfActionItr = appWorkflowObj.getRows("App_Workflow_Actions",appGroupRow);
                    while(wfActionItr.hasNext()){
                        Row wfActionRow = wfActionItr.next();
                        String configStr = (String)wfActionRow.get("CONFIG");
                        // CONFIG is parsed as JSON. A null or non-JSON value throws here and ends
                        // the method before any row is written.
                        JSONObject jsonObj = new JSONObject(configStr);
                        if(jsonObj.has("functionid")){
                            // Only actions whose config carries "functionid" enter the map. Others
                            // are ignored.
                            Long functionid = jsonObj.getLong("functionid");
                            functionVsWorkflowMap.put(functionid, appworkflowid);
                        }
                    }
                }
            }

            List<Long> pageList = new ArrayList<Long>();
            // Takes the pages of the app's own layout through the parent-row lookup, so the
            // component query below is limited to this app.
            Iterator<Row> layoutRowItr = webAppObj.getRows("Tab_Layout",webAppRow);
            while(layoutRowItr.hasNext()){
                Row layoutRow = layoutRowItr.next();
                Long pageid = (Long)layoutRow.get("PAGE_ID");
                pageList.add(pageid);
            }
            // With no pages there is nothing to match, so the component query and the update are
            // skipped.
            if(pageList.size() > 0){
                Long[] pageArr = pageList.toArray(new Long[pageList.size()]);
                SelectQuery compQuery = new  SelectQueryImpl(new Table("Page_Component"));
                compQuery.addSelectColumn(new Column(null, "*"));
                // A page component's id is joined to a view id, then to that view's View_Function
                // rows.
                compQuery.addJoin(new Join("Page_Component","AppCreator_Views",new String[] {"PAGE_COMPONENT_ID"},new String[] {"VIEW_ID"},2));
                compQuery.addJoin(new Join("AppCreator_Views","View_Function",new String[] {"VIEW_ID"},new String[] {"VIEW_ID"},2));
                Criteria compCri = new Criteria(new Column("Page_Component","PAGE_ID"),pageArr,8);
                compQuery.setCriteria(compCri);
                DataObject compDataObject = pers.get(compQuery);

                // One WorkflowMigration instance, bound to this scope and app, is reused for every
                // matched view function.
                WorkflowMigration wfm = new WorkflowMigration(scopeid,appid);
                Iterator<Row> viewFunctionRowItr = compDataObject.getRows("View_Function");
                while(viewFunctionRowItr.hasNext()){
                    Row viewFunctionRow = viewFunctionRowItr.next();
                    Long viewid = (Long)viewFunctionRow.get("VIEW_ID");
                    Long viewFunctionId = (Long)viewFunctionRow.get("FUNCTION_ID");
                    // A function with no entry in the map is left unchanged.
                    Long appWorkflowid = functionVsWorkflowMap.get(viewFunctionId);
                    if(appWorkflowid != null){
                        // The workflow-side update runs immediately for each match, while the
                        // APP_WORKFLOW_ID changes are only buffered in compDataObject until the
                        // update after the loop.
                        wfm.updateCustomAction(viewid,viewFunctionId,appWorkflowid);
                        viewFunctionRow.set("APP_WORKFLOW_ID",appWorkflowid);
                        compDataObject.updateRow(viewFunctionRow);
                    }
                }
                // A single write commits every changed View_Function row. If it fails, the
                // updateCustomAction calls above have already run.
                pers.update(compDataObject);
            }
        }
    }
    
    /**
     * Deletes the property row numbered migrationPart for the application with the given link
     * name. If no such row exists, nothing is written.
     */
    @Override
    public void deleteApplicationProperties(String scopeid,String appLinkName,int migrationPart)throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("WebApplication","Application_Properties",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2));
        Criteria criteria = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);
        criteria = criteria.and(new Criteria(new Column("Application_Properties","PROPERTY"),migrationPart,0));
        
        query.setCriteria(criteria);
        
        DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(query);
        // The query already filters on PROPERTY, so the first Application_Properties row is the
        // one to remove.
        Row appProRow = webAppObj.getRow("Application_Properties");
        if(appProRow != null){
            webAppObj.deleteRow(appProRow);
            ZohoCreatorUtil.getPersistence().update(webAppObj);
        }
        
    }
    
    /**
     * Reruns the script and schedule migrations for every application that has a 562 or 563
     * property row, or only for applicationId when it is given. For each step, an existing flag is
     * first reverted and then set back to true, and a missing flag is added. Custom actions are
     * re-migrated afterwards. All flag rows are written in one update after the loop.
     */
    public void newPopulationScriptMigration(String scopeid,Long applicationId)throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("WebApplication","Application_Properties",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},1));
        
        // Apps with neither property row are not selected. A missing row is therefore created only
        // when the app has the other one. For example, an app with only 562 gets a new 563 row.
        Criteria criteria = new Criteria(new Column("Application_Properties","PROPERTY"),new Integer[]{Integer.valueOf(562),Integer.valueOf(563)},8);
        if(applicationId != null){
            // Without an application id, every matching app in the account is processed.
            criteria = criteria.and(new Criteria(new Column("WebApplication","APPLICATION_ID"),applicationId,0));    
        }
        query.setCriteria(criteria);
        DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(query);

        Iterator<Row> appRowItr = webAppObj.getRows("WebApplication");
        while(appRowItr.hasNext()){
            Row appRow = appRowItr.next();
            Long appid = (Long)appRow.get("APPLICATION_ID");
            String appLinkName = (String)appRow.get("LINK_NAME");
            
            Criteria appProCri = new Criteria(new Column("Application_Properties","APPLICATION_ID"),appid,0);
            appProCri = appProCri.and(new Criteria(new Column("Application_Properties","PROPERTY"),Integer.valueOf(562),0));
            Row scriptRow = webAppObj.getRow("Application_Properties",appProCri);

            Criteria appProCri1 = new Criteria(new Column("Application_Properties","APPLICATION_ID"),appid,0);
            appProCri1 = appProCri1.and(new Criteria(new Column("Application_Properties","PROPERTY"),Integer.valueOf(563),0));
            Row scheduleRow = webAppObj.getRow("Application_Properties",appProCri1);

            // The scope id is turned into a string, because this WorkflowMigration constructor
            // takes a String scope.
            WorkflowMigration wfm = new WorkflowMigration(""+scopeid,appid);
            if(scriptRow == null){
                scriptRow = new Row("Application_Properties");
                scriptRow.set("APPLICATION_ID", (Long)appid); 
                scriptRow.set("PROPERTY", Integer.valueOf(562));
                scriptRow.set("VALUE", true);
                webAppObj.addRow(scriptRow);
            }
            else{
                // The revert removes the script workflows created by the previous run and resets
                // the stored flag before migrateScript runs again. This row is then set back to
                // true and committed by the final update.
                revertScriptMigration(scopeid,appLinkName);
                scriptRow.set("VALUE", true);
                webAppObj.updateRow(scriptRow);
            }
            // Script migration is not wrapped in a try. A failure here aborts the whole method
            // before the final update, so no flag row from this call is written for any app.
            wfm.migrateScript();

            // Schedule migration failures are logged and skipped, so the custom-action step and
            // the next apps still run.
            try {
                if(scheduleRow == null){
                    scheduleRow = new Row("Application_Properties");
                    scheduleRow.set("APPLICATION_ID", (Long)appid); 
                    scheduleRow.set("PROPERTY", Integer.valueOf(563));
                    scheduleRow.set("VALUE", true);
                    webAppObj.addRow(scheduleRow);
                }
                else{
                    // Same order as for the script: revert, then set the flag, then migrate the
                    // schedules.
                    revertScheduleMigration(scopeid, appLinkName);
                    scheduleRow.set("VALUE", true);
                    webAppObj.updateRow(scheduleRow);
                }
                wfm.migrateSchedule();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in SCHEDULE MIGRATION ::: "+e);
            }
             
             try {
                // Custom-action re-migration runs for every selected app, whether or not the
                // schedule step failed.
                wfm.reMigrateCustomAction();
             } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in CUSTOM ACTION RE-MIGRATION ::: "+e);
            }

        }
        // Flag rows added or updated for all apps are committed together here.
        ZohoCreatorUtil.getPersistence().update(webAppObj);
   }
    
    /**
     * Copies each Record_Summary_Config row into Record_Print_Config when that view has no print
     * config yet. It issues one lookup query per summary row and inserts all new rows with a
     * single add. Existing print configs are left unchanged.
     */
    @Override
    public void doC5EnabledMigration() throws Exception {
        long startTime = System.currentTimeMillis();
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Summary_Config"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject dao = persistence.get(selectQuery);
        Iterator<Row> recSumaryRows = dao.getRows("Record_Summary_Config");
        // Empty DataObject that collects only the new print rows, so the final add inserts just
        // those.
        DataObject summaryDao = DataAccess.constructDataObject();
        while(recSumaryRows.hasNext()) {
            Row recSummaryRow = (Row) recSumaryRows.next();
            Object viewId = recSummaryRow.get("VIEW_ID");
            selectQuery = new SelectQueryImpl(Table.getTable("Record_Print_Config"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("Record_Print_Config", "VIEW_ID"), viewId, 0);
            selectQuery.setCriteria(criteria);
            Iterator<Row> recPrintRows = persistence.get(selectQuery)
                    .getRows("Record_Print_Config");
            // The check reads the stored table, not rows pending in summaryDao, so two summary
            // rows for the same view both produce a print row.
            if (!recPrintRows.hasNext()) {
                Row recPrintRow = new Row("Record_Print_Config");
                recPrintRow.set("TEMPLATE_ID", recSummaryRow.get("TEMPLATE_ID"));
                recPrintRow.set("VIEW_ID", recSummaryRow.get("VIEW_ID"));
                summaryDao.addRow(recPrintRow);
            }
        }
        persistence.add(summaryDao);
        LOGGER.severe(" Time taken in doC5EnabledMigration method is "+(System.currentTimeMillis() - startTime));
    }

    /**
     * Reverse of doC5EnabledMigration. It snapshots all Record_Print_Config rows, clears
     * Record_Summary_Config entirely, then recreates one summary row per print row with the same
     * TEMPLATE_ID and VIEW_ID. The summary table ends up as a copy of the print table's
     * template/view pairs.
     */
    @Override
    public void doC5DisabledMigration() throws Exception {
        long startTime = System.currentTimeMillis();
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Print_Config"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject dao = persistence.get(selectQuery);
        DeleteQuery dq = new DeleteQueryImpl(Table.getTable("Record_Summary_Config"));
        // Every summary row is deleted, including those for views that have no print row, and such
        // views get no summary row back.
        persistence.delete(dq);
        DataObject printDao = DataAccess.constructDataObject();
        Iterator<Row> recSumaryRows = dao.getRows("Record_Print_Config");
        while(recSumaryRows.hasNext()) {
            Row recPrintRow = (Row) recSumaryRows.next();
            Row recSummaryRow = new Row("Record_Summary_Config");
            recSummaryRow.set("TEMPLATE_ID", recPrintRow.get("TEMPLATE_ID"));
            recSummaryRow.set("VIEW_ID", recPrintRow.get("VIEW_ID"));
            printDao.addRow(recSummaryRow);
        }
        persistence.add(printDao);
        LOGGER.severe(" Time taken in doC5DisabledMigration method is "+(System.currentTimeMillis() - startTime));
    }
    
    /**
     * For each application matching the link name (every application when it is null) that has no
     * property row numbered migrationPart, runs the ZFS scope migration for zuid and records the
     * flag as "true". Apps already flagged are only logged. Each app's work sits in its own try,
     * so one failure is logged and the loop moves on.
     */
    public void migrateZFSScope(String scopeid,Long zuid,String appLinkName,String fromPage,int migrationPart) throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("WebApplication","Application_Properties",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},1));
        // Without a link name no criteria is set, so every application is loaded.
        if(appLinkName != null){
            Criteria criteria = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0); 
            query.setCriteria(criteria);
        }
        
        DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> appRows = webAppObj.getRows("WebApplication");
        while(appRows.hasNext()) {
            Row appRow = appRows.next();
            try {
                Long appid = (Long)appRow.get("APPLICATION_ID");
                // The flag lookup is limited to this app's rows, because the DataObject holds the
                // property rows of every loaded application.
                Criteria appproCriteria = new Criteria(new Column("Application_Properties","PROPERTY"),migrationPart,0);
                appproCriteria = appproCriteria.and(new Criteria(new Column("Application_Properties","APPLICATION_ID"),appid,0));
                Row appProRow = webAppObj.getRow("Application_Properties",appproCriteria);

                if(appProRow == null) { 
                   WorkflowMigration wfm = new WorkflowMigration(""+scopeid,appid);
                   wfm.zfsScopeMigration(zuid);
                   String msg = "ZFS SCOPE MIGRATION DONE : ";
                    Row appProNewRow = new Row("Application_Properties");
                    appProNewRow.set("APPLICATION_ID", (Long)appid); 
                    appProNewRow.set("PROPERTY", migrationPart);
                    appProNewRow.set("VALUE", "true");
                    webAppObj.addRow(appProNewRow);
                    // The flag is committed right after each app's migration, so a later app's
                    // failure does not lose the flags already written.
                    ZohoCreatorUtil.getPersistence().update(webAppObj);
                    if(fromPage != null){
                        LOGGER.severe(msg+fromPage+" :: "+scopeid+" ::: "+appLinkName);
                        // The message is built and logged only when the current setup name is one
                        // of these three values.
                        List<String> setupList = new ArrayList<String>();
				setupList.add("us");
				setupList.add("eu");
				setupList.add("cn");

                        if(setupList.contains(DataModelConstants.ZC_SETUPNAME)){
						try{
							String mailContent = "FROM_PAGE :"+fromPage+"\nSCOPE_ID :"+scopeid+"\nAPP_NAME :"+appLinkName+"\nPART :"+migrationPart+"\nSETUP_NAME :"+DataModelConstants.ZC_SETUPNAME+"\nMESSAGE :"+msg;
							LOGGER.log(Level.SEVERE, "C5 WORKFLOW MIGRATION 683 : "+mailContent);
				    		} catch(Exception ex){
				    			LOGGER.log(Level.SEVERE, "SEND MAIL MIGRATION ERROR : "+ ex.getMessage(), ex);
				    		}
           		}
                    }
                }
                else{
                    LOGGER.log(Level.SEVERE, "ZFS SCOPE MIGRATION HAS ALREADY BEEN DONE FOR APP ID  ::: "+ appid);
                }
                
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "ZFS SCOPE MIGRATION ERROR : "+ e.getMessage(), e);
            }
        }
    }

   
    /**
     * Selects the application by id and delegates to the shared criteria-based method.
     */
    public void migrateAutomation(String scopeid,Long appid,String fromPage,int migrationPart) throws Exception{
        Criteria criteria = new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,0); 
        migrateAutomation(scopeid, criteria, fromPage, migrationPart);
    }

    /**
     * Selects the application by link name and delegates to the shared criteria-based method.
     */
    @Override
    public void migrateAutomation(String scopeid,String appLinkName,String fromPage,int migrationPart) throws Exception{
        Criteria criteria = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0); 
        migrateAutomation(scopeid, criteria, fromPage, migrationPart);
    }

    /**
     * Runs one numbered migration step for a single app, and only if the app exists and has no
     * property row for that step. The step number chooses the WorkflowMigration call, the flag row
     * is then recorded, and a message is logged when fromPage is given.
     */
    private void migrateAutomation(String scopeid,Criteria criteria,String fromPage,int migrationPart) throws Exception{

        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("WebApplication","Application_Properties",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},1));
        query.setCriteria(criteria);

        DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(query);
        
        // Matches on PROPERTY alone, since the fetched property rows already belong to the
        // application chosen by the criteria.
        Criteria appproCriteria = new Criteria(new Column("Application_Properties","PROPERTY"),migrationPart,0);
        
        Row appRow = webAppObj.getRow("WebApplication");
        Row appProRow = webAppObj.getRow("Application_Properties",appproCriteria);

        if(appRow != null && appProRow == null){
            String appLinkName = (String)appRow.get("LINK_NAME");
            Long appid = (Long)appRow.get("APPLICATION_ID");

            WorkflowMigration wfm = new WorkflowMigration(""+scopeid,appid);
            String msg = "C4TOC5 AUTOMATION RELATED MIGRATION DONE : ";
            // Dispatch by step number: 561 runs migrateAutomation, 562 migrateScript, 563
            // migrateSchedule, 564 reMigrateCustomAction and 567 the manual workflow v2 migration.
            // Any other number runs no migration.
            switch(migrationPart){
                case 561 : wfm.migrateAutomation();
                break;
                case 562 : {
                    wfm.migrateScript();
                    msg = "C4TOC5 DELUGE SCRIPT RELATED MIGRATION DONE : ";
                    break;
                }
                case 563 : {
                    wfm.migrateSchedule();
                    msg = "C4TOC5 SCHEDULE RELATED MIGRATION DONE : ";
                    break;
                }
                case 564 : {
                    wfm.reMigrateCustomAction();
                    msg = "C4TOC5 CUSTOM ACTION RELATED MIGRATION DONE : ";
                    break;
                }
                case 567 : {
                    // The manual v2 migration writes its own property 567 row with value "5",
                    // which is why the flag block below skips 567.
                    Long timeTaken = workflowV2ManualMigration(String.valueOf(scopeid), appid);
                    LOGGER.log(Level.SEVERE,"[FOMR_WF_V2_MIGRATION] - SCOPE_ID :: {0}, APP_ID :: {1}, TIME_TAKEN - {2}",
                    new Object[] {scopeid ,String.valueOf(appid), String.valueOf(timeTaken)});
                    msg = "C5 to C5.1 FORM WORKFLOW V2 MIGRATION DONE : ";
                    break;
                }
            }
            // 567 is excluded because its row was already written, and 100 is excluded so that no
            // flag is stored for it. For example, migrationPart 100 matches no case, writes no
            // row, and only logs. Any other unmatched number still gets a "true" row.
            if (migrationPart != 100 && migrationPart != 567) {
                Row appProNewRow = new Row("Application_Properties");
                appProNewRow.set("APPLICATION_ID", (Long) appid);
                appProNewRow.set("PROPERTY", migrationPart);
                String propValue = "true";
                if(migrationPart == 567) {
                    propValue = "5";
                }
                appProNewRow.set("VALUE", propValue);
                webAppObj.addRow(appProNewRow);
                ZohoCreatorUtil.getPersistence().update(webAppObj);
            }
            // Logging happens only for calls that name their origin page, and the detailed message
            // only on the three listed setups.
            if(fromPage != null){
                LOGGER.severe(msg+fromPage+" :: "+scopeid+" ::: "+appLinkName);
                List<String> setupList = new ArrayList<String>();
				setupList.add("us");
				setupList.add("eu");
                setupList.add("cn");
                if(setupList.contains(DataModelConstants.ZC_SETUPNAME)){
						try{
							String mailContent = "FROM_PAGE :"+fromPage+"\nSCOPE_ID :"+scopeid+"\nAPP_NAME :"+appLinkName+"\nPART :"+migrationPart+"\nSETUP_NAME :"+DataModelConstants.ZC_SETUPNAME+"\nMESSAGE :"+msg;
                            LOGGER.log(Level.SEVERE, "C5 WORKFLOW MIGRATION : 767 : "+mailContent);
				    		} catch(Exception ex){
				    			LOGGER.log(Level.SEVERE, "SEND MAIL MIGRATION ERROR : "+ ex.getMessage(), ex);
				    		}
           		}
            }
        }
    }

    /**
     * Undo dispatch: 562 reverts the script migration and 563 the schedule migration, while 561
     * only logs. Any other number does nothing.
     */
    @Override
    public void reverWorkflowMigration(String scopeid,String appLinkName,int migrationPart)throws Exception{
        switch(migrationPart){
            case 561 :LOGGER.log(Level.SEVERE, "APPLICATIONPROPERTIES.C5_AUTOMATION_MIGRATION");
                                        break;
            case 562 : revertScriptMigration(scopeid,appLinkName);
                                        break;
            case 563 :revertScheduleMigration(scopeid,appLinkName);
                                        break;
        }
    }


    /**
     * Runs preOnCommit, then the script and schedule migrations, in that order, and only
     * afterwards sets properties 561, 562, 563 and 566 to "true". If any step throws, no flag is
     * written. scopeid must parse as a long; otherwise the parse throws after the migrations have
     * already run.
     */
    @Override
    public void workflowMigration(String scopeid,Long appid) throws Exception{
        WorkflowMigration wfb = new WorkflowMigration(scopeid,appid);
        wfb.preOnCommit();
        wfb.migrateScript();
        wfb.migrateSchedule();

        ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(scopeid), appid, 561, "true");
        ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(scopeid), appid, 562, "true");
        ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(scopeid), appid, 563, "true");
        ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(scopeid), appid, 566, "true");
    }

    /**
     * Form workflow v2 migration, gated on feature 518. Property 567 is set to "true" only when
     * the feature is on and the migration finishes. The elapsed time is logged in both cases.
     */
    @Override
    public void workflowV2Migration(String scopeid,Long appid) throws Exception{
        long startTime = System.currentTimeMillis();
        if(FeatureUtil.isFeatureEnabled(518)) {
            WorkflowV2Migration wfV2Migration = new WorkflowV2Migration(appid);
            wfV2Migration.migrateFormWorkflows();
            ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(scopeid), appid, 567, "true");
        }
        LOGGER.log(Level.SEVERE, "Time taken for Workflow v2 migration - {0}", System.currentTimeMillis()-startTime);
    }

    /**
     * Same gated migration as the scope-id overload, but no property row is written.
     */
    @Override
    public void workflowV2Migration(Long appid) throws Exception {
        long startTime = System.currentTimeMillis();
        if(FeatureUtil.isFeatureEnabled(518)) {
            WorkflowV2Migration wfV2Migration = new WorkflowV2Migration(appid);
            wfV2Migration.migrateFormWorkflows();
        }
        LOGGER.log(Level.SEVERE, "Time taken for Workflow v2 migration - {0}", System.currentTimeMillis()-startTime);
    }

    /**
     * Runs the v2 migration with no feature check, then writes property 567 with value "5" through
     * a fresh DataObject that holds only that new row. Returns the elapsed milliseconds.
     */
    @Override
    public Long workflowV2ManualMigration(String scopeId,Long appid) throws Exception{
    	long startTime = System.currentTimeMillis();
		WorkflowV2Migration wfV2Migration = new WorkflowV2Migration(appid);
        wfV2Migration.migrateFormWorkflows();
        DataObject dobj = DataAccess.constructDataObject();
        Row propsRow = new Row("Application_Properties");
        propsRow.set("APPLICATION_ID", appid);
        propsRow.set("PROPERTY",Integer.valueOf(567));
        propsRow.set("VALUE", "5");
        dobj.addRow(propsRow);
        ZohoCreatorUtil.getPersistence().update(dobj);
        Long timeTaken = System.currentTimeMillis() - startTime;
        return timeTaken;
    }

    /**
     * Uses FormWfV2Migration, then upserts property 567 to "5": an existing row is updated and a
     * missing one is added. Returns the elapsed milliseconds.
     */
    @Override
    public Long workflowV2ManualMigrationNew(String scopeId ,Long appid) throws Exception{
    	Long startTime = System.currentTimeMillis();
		FormWfV2Migration wfV2Migration = new FormWfV2Migration(appid);
        wfV2Migration.migrateFormWorkflows();
        Criteria criteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appid, 0);
        criteria = criteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(567), 0));
        // Looks up the app's existing 567 row so the write below can choose between update and
        // insert.
        DataObject dobj = ZohoCreatorUtil.getPersistence().get("Application_Properties", criteria);
        Row propsRow = dobj.getRow("Application_Properties");
        if(propsRow == null) {
            propsRow = new Row("Application_Properties");
            propsRow.set("APPLICATION_ID", appid);
            propsRow.set("PROPERTY",Integer.valueOf(567));
            propsRow.set("VALUE", "5");
            dobj.addRow(propsRow);
        }else {
            propsRow.set("VALUE", "5");
            dobj.updateRow(propsRow);
        }
        DataAccess.update(dobj);
        Long timeTaken = System.currentTimeMillis() - startTime;
        return timeTaken;
    }

    /**
     * Same flow as workflowV2ManualMigrationNew, but the migration object is built with the extra
     * true argument, and the scope is taken from context rather than a parameter.
     */
    @Override
    public Long workflowV2MigrationPlatformApp(Long appid) throws Exception{
    	Long startTime = System.currentTimeMillis();
		FormWfV2Migration wfV2Migration = new FormWfV2Migration(appid,true);
        wfV2Migration.migrateFormWorkflows();
        Criteria criteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appid, 0);
        criteria = criteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(567), 0));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get("Application_Properties", criteria);
        Row propsRow = dobj.getRow("Application_Properties");
        if(propsRow == null) {
            propsRow = new Row("Application_Properties");
            propsRow.set("APPLICATION_ID", appid);
            propsRow.set("PROPERTY",Integer.valueOf(567));
            propsRow.set("VALUE", "5");
            dobj.addRow(propsRow);
        }else {
            propsRow.set("VALUE", "5");
            dobj.updateRow(propsRow);
        }
        DataAccess.update(dobj);
        Long timeTaken = System.currentTimeMillis() - startTime;
        return timeTaken;
    }

    /**
     * Migrates the workflows of one form only. No property row is touched, so the app's 567 status
     * stays as it was.
     */
    @Override
    public Long workflowV2MigrationForForm(String scopeId, Long appid, Long formId) throws Exception {
        Long startTime = System.currentTimeMillis();
        FormWfV2Migration wfV2Migration = new FormWfV2Migration(appid, formId);
        wfV2Migration.migrateFormWorkflows();
        Long timeTaken = System.currentTimeMillis() - startTime;
        return timeTaken;
    }

    /**
     * Upserts the usage mode of a feature in ZC_Feature_UsageMode. A new row takes its
     * ZC_ACCOUNT_ID from the first ZC_Account row, and if that table is empty the dereference of
     * the missing row throws before anything is written.
     */
    @Override
    public void addOrupdateWFV2FeatureProperty(int featureId, int usageMode) throws Exception {
        SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
        featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_ID"));
        featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
        featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));
        Criteria wfV2PropCrit = ZCCriteria.get(
            new Column("ZC_Feature_UsageMode", "FEATURE_ID"),
            featureId, 0);
        featureQuery.setCriteria(wfV2PropCrit);
        DataObject featureDobj = DataAccess.get(featureQuery);
        Row featureRow = featureDobj.getRow("ZC_Feature_UsageMode");
        if(featureRow == null) {
            SelectQuery zcAccQuery = new SelectQueryImpl(new Table("ZC_Account"));
            zcAccQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
            DataObject zcAccDobj = DataAccess.get(zcAccQuery);
            Long zcAccountId = (Long) zcAccDobj.getRow("ZC_Account").get("ZC_ACCOUNT_ID");
            featureRow = new Row("ZC_Feature_UsageMode");
            featureRow.set("FEATURE_ID", featureId);
            featureRow.set("ZC_ACCOUNT_ID", zcAccountId);
            featureRow.set("USAGE_MODE", usageMode);
            featureDobj.addRow(featureRow);
        } else {
            featureRow.set("USAGE_MODE", usageMode);
            featureDobj.updateRow(featureRow);
        }
        DataAccess.update(featureDobj);
    }
    
    /**
     * Form-level v2 migration under feature 518. No status row is written, and nothing runs when
     * the feature is off.
     */
    @Override
    public void workflowV2Migration(String scopeid,Long appid,Long formid) throws Exception{
        if (FeatureUtil.isFeatureEnabled(518)) {
            WorkflowV2Migration wfV2Migration = new WorkflowV2Migration(appid, formid);
            wfV2Migration.migrateFormWorkflows();
        }
    }

    /**
     * Deletes the scheduler input rows of scheduleId, then stores status as property 567 for the
     * app. Unlike updateStatusAndReschedule, it schedules no follow-up job.
     */
    @Override
    public void wfV2StatusUpdate(Long appId, String status, Long scheduleId) throws Exception {
        Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
        ZohoCreatorUtil.getPersistence().delete(criteria);        
        ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 567, status);
    }
    
    /**
     * Runs the mail-content move for every application and concatenates the buffers that are
     * returned. An app that throws adds a "scope, app, message" line instead, so the result
     * doubles as an error report. An account where nothing is returned yields an empty buffer.
     */
    @Override
    public StringBuffer emailTaskMoveZfsToColumnForAccount(String scopeid) throws DataAccessException {
        StringBuffer res = new StringBuffer();
        SelectQuery webAppQuery = new SelectQueryImpl(new Table("WebApplication"));
        webAppQuery.addSelectColumn(new Column(null, "*"));

        DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(webAppQuery);
        Iterator<Row> webAppItr = webAppObj.getRows("WebApplication");
        StringBuffer appRes = null;
        while(webAppItr.hasNext()){
            Row appRow = webAppItr.next();
            Long appid = (Long)appRow.get("APPLICATION_ID");
            try {
                // A null zuid makes the private method fall back to the super admin's zuid.
                appRes = emailTaskMoveZfsToColumn(scopeid, appid, null);
                if(appRes != null) {
                    res.append(appRes);
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "EMAIL TASK MOVE ZFS TO COLUMN FOR ACCOUNT "+appid+" :: "+ex.getMessage(), ex);
                res.append(scopeid+", "+appid+", "+ex.getMessage()+"\n");
            }
        }
        return res;
    }

    /**
     * Selects the application by link name and delegates to the shared criteria-based method.
     */
    @Override
    public StringBuffer emailTaskMoveZfsToColumn(String scopeid,String appLinkName,Long zuid) throws Exception{
        return emailTaskMoveZfsToColumn(scopeid,new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0),zuid);
    }


    /**
     * Selects the application by id and delegates to the shared criteria-based method.
     */
    @Override
    public StringBuffer emailTaskMoveZfsToColumn(String scopeid,Long appid,Long zuid) throws Exception{
        return emailTaskMoveZfsToColumn(scopeid,new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,0),zuid);
        
    }

    /**
     * Skips the app when property 566 already exists. Otherwise it picks the scope for
     * moveMailContentZFSTOText, calls it, and adds 566 = "true" only when the call returns null. A
     * non-null buffer is returned to the caller without a flag, so a later run tries the app
     * again.
     */
    private StringBuffer emailTaskMoveZfsToColumn(String scopeid,Criteria criteria,Long zuid) throws Exception{
        SelectQuery webAppQuery = new SelectQueryImpl(new Table("WebApplication"));
        webAppQuery.addSelectColumn(new Column(null, "*"));
        webAppQuery.addJoin(new Join("WebApplication","Application_Properties",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},1));
        webAppQuery.setCriteria(criteria);

        DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(webAppQuery);
        Row moveJsonRow = webAppObj.getRow("Application_Properties",new Criteria(new Column("Application_Properties","PROPERTY"),Integer.valueOf(566),0));
        StringBuffer sb = null;
        if(moveJsonRow == null){
            WorkflowMigration wfm = new WorkflowMigration(scopeid);
            Row webAppRow = webAppObj.getRow("WebApplication");
            if(webAppRow != null ){
                if(zuid == null){
                    zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
                }
                Long appid = (Long)webAppRow.get("APPLICATION_ID");
                // The scope defaults to the zuid as text and is replaced by scopeid when property
                // 565 holds "true". For example, a null zuid with super admin 42 gives "42", or
                // scopeid when 565 is "true".
                String zfsScope = (zuid != null ) ? ""+zuid : null;
                Row zfsProRow = webAppObj.getRow("Application_Properties",new Criteria(new Column("Application_Properties","PROPERTY"),Integer.valueOf(565),0));
                if(zfsProRow != null){
                    String zfsProValue = (String)zfsProRow.get("VALUE");
                    if("true".equals(zfsProValue)){
                        zfsScope = scopeid;
                    }
                }
                // With no usable scope, nothing is moved, no flag is written and null is returned.
                if(zfsScope != null && !"".equals(zfsScope)){
                    sb=wfm.moveMailContentZFSTOText(appid,zfsScope);
                    if(sb == null){
                        moveJsonRow = new Row("Application_Properties");
                        moveJsonRow.set("APPLICATION_ID", (Long)appid); 
                        moveJsonRow.set("PROPERTY", Integer.valueOf(566));
                        moveJsonRow.set("VALUE", "true");
                        webAppObj.addRow(moveJsonRow);
                        ZohoCreatorUtil.getPersistence().update(webAppObj);
                    }
                }
            }
        }
        return sb;
    }
    
    /**
     * Builds a WorkflowMigration for the app id and runs its preoncommitMigration.
     */
    public void preoncommitMigration(String scopeid,Long appid) throws Exception{
        WorkflowMigration wf = new WorkflowMigration(scopeid, appid);
        wf.preoncommitMigration();
    }

    
    /**
     * Same as the id-based overload, but the WorkflowMigration is created from the link name.
     */
    @Override
    public void preoncommitMigration(String scopeid,String appLinkName) throws Exception{
        WorkflowMigration wf = new WorkflowMigration(scopeid, appLinkName);
        wf.preoncommitMigration();
    }
    
    /**
     * Re-migrates the scripts of one form, and only when the app already has a 562 property row,
     * whatever its value. The form's existing TYPE 1 or 6 workflows that match the
     * CUSTOM_PROCESS_TYPE condition are deleted and committed first, then migrateScript runs for
     * that form alone.
     */
    @Override
    public void delugeScriptMigrationForForm(String scopeid,Long appid,Long formid) throws Exception{
        SelectQuery webAppQuery = new SelectQueryImpl(new Table("WebApplication"));
        webAppQuery.addSelectColumn(new Column(null, "*"));
        webAppQuery.addJoin(new Join("WebApplication","Application_Properties",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},1));
        
        Criteria appCriteria = new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,0);
        appCriteria     = appCriteria.and(new Criteria(new Column("Application_Properties","PROPERTY"),Integer.valueOf(562),0));
        webAppQuery.setCriteria(appCriteria);
        
        DataObject webAppDataObj = ZohoCreatorUtil.getPersistence().get(webAppQuery);
        Row appProRow = webAppDataObj.getRow("Application_Properties");
        Row appRow = webAppDataObj.getRow("WebApplication");
        if(appProRow != null && appRow != null){
            SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("App_Workflows","App_Workflow_Events",new String[] {"WORKFLOW_ID"},new String[] {"WORKFLOW_ID"},1));
            query.addJoin(new Join("App_Workflows","App_Workflow_Groups",new String[] {"WORKFLOW_ID"},new String[] {"WORKFLOW_ID"},1));
            query.addJoin(new Join("App_Workflow_Groups","App_Workflow_Actions",new String[] {"GROUP_ID"},new String[] {"GROUP_ID"},1));

            Criteria criteria = new Criteria(new Column("App_Workflows","APPLICATION_ID"),appid,0);  
            criteria = criteria.and(new Criteria(new Column("App_Workflows","TYPE"),new Integer[]{Integer.valueOf(1),Integer.valueOf(6)},8));
            // Limits the deletion to workflows with an event on this form, so the other forms'
            // migrated scripts stay.
            criteria = criteria.and(new Criteria(new Column("App_Workflow_Events","FORM_ID"),formid,0));
            criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),null,1));
            query.setCriteria(criteria);
            DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(query);

            Iterator<Row> appWorkflowItr = webAppObj.getRows("App_Workflows");
            List<Long> rowList = new ArrayList<Long>();
            while(appWorkflowItr.hasNext()){
                Row appWorkflowRow = appWorkflowItr.next();
                Long workflowid = (Long)appWorkflowRow.get("WORKFLOW_ID");
                rowList.add(workflowid);
            }
            if(rowList.size() > 0){
                Long[] appWorkflowArr = rowList.toArray(new Long[rowList.size()]);
                Criteria appWorkflowCriteria = new Criteria(new Column("App_Workflows","WORKFLOW_ID"),appWorkflowArr,8);
                webAppObj.deleteRows("App_Workflows",appWorkflowCriteria);
            }
            // The deletion is committed before migrateScript, so the old form workflows are gone
            // by the time the new ones are created.
            ZohoCreatorUtil.getPersistence().update(webAppObj);
            
            WorkflowMigration wf = new WorkflowMigration(scopeid, appid, formid);
            wf.migrateScript();
        }
    }
        
    /**
     * Undoes the script migration only when property 562 holds "true", ignoring case. It deletes
     * the app's loaded TYPE 1 or 6 workflows that match the CUSTOM_PROCESS_TYPE condition and sets
     * the flag to "false". When the flag is already "false", nothing changes.
     */
    public void revertScriptMigration(String scopeid,String appLinkName) throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("WebApplication","Application_Properties",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},1));
        query.addJoin(new Join("WebApplication","App_Workflows",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},1));
        query.addJoin(new Join("App_Workflows","App_Workflow_Groups",new String[] {"WORKFLOW_ID"},new String[] {"WORKFLOW_ID"},1));
        query.addJoin(new Join("App_Workflow_Groups","App_Workflow_Actions",new String[] {"GROUP_ID"},new String[] {"GROUP_ID"},1));

        Criteria criteria = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);  
        // The workflow filter is part of the query itself, so only matching workflows are loaded
        // and then removed by id below.
        criteria = criteria.and(new Criteria(new Column("App_Workflows","TYPE"),new Integer[]{Integer.valueOf(1),Integer.valueOf(6)},8));
        criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),null,1));
        query.setCriteria(criteria);
        DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(query);

        Criteria appProCri = new Criteria(new Column("Application_Properties","PROPERTY"),Integer.valueOf(562),0);
        
        Row appProRow = webAppObj.getRow("Application_Properties",appProCri);
        Row appRow = webAppObj.getRow("WebApplication");
        if(appProRow != null && appRow != null){
            String migratedAutomation = (String)appProRow.get("VALUE");
            if(migratedAutomation != null && "true".equalsIgnoreCase(migratedAutomation)){
                Iterator<Row> appWorkflowItr = webAppObj.getRows("App_Workflows");
                List<Long> rowList = new ArrayList<Long>();
                while(appWorkflowItr.hasNext()){
                    Row appWorkflowRow = appWorkflowItr.next();
                    Long workflowid = (Long)appWorkflowRow.get("WORKFLOW_ID");
                    rowList.add(workflowid);
                }
                if(rowList.size() > 0){
                    Long[] appWorkflowArr = rowList.toArray(new Long[rowList.size()]);
                    Criteria appWorkflowCriteria = new Criteria(new Column("App_Workflows","WORKFLOW_ID"),appWorkflowArr,8);
                    webAppObj.deleteRows("App_Workflows",appWorkflowCriteria);
                }
                // The reset flag lets newPopulationScriptMigration or a later migrateAutomation
                // call run the script step again.
                appProRow.set("VALUE", "false");
                webAppObj.updateRow(appProRow);
                ZohoCreatorUtil.getPersistence().update(webAppObj);
            }
        } 
    }


    /**
     * Undoes the schedule migration only when property 563 holds "true". It deletes the app's TYPE
     * 4 and TYPE 3 workflows and sets the flag to "false" in one update.
     */
    private void revertScheduleMigration(String scopeid,String appLinkName) throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("WebApplication","Application_Properties",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},1));
        query.addJoin(new Join("WebApplication","App_Workflows",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},1));

        Criteria criteria = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);  
        query.setCriteria(criteria);
   
        DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(query);
        
        Criteria appproCriteria = new Criteria(new Column("Application_Properties","PROPERTY"),Integer.valueOf(563),0);
      
        Row appProRow = webAppObj.getRow("Application_Properties",appproCriteria);
        Row appRow = webAppObj.getRow("WebApplication");
        if(appProRow != null && appRow != null){
            String migratedAutomation = (String)appProRow.get("VALUE");
            if(migratedAutomation != null && "true".equalsIgnoreCase(migratedAutomation)){
                Long appid = (Long)appRow.get("APPLICATION_ID");
                Criteria appWorkflowCriteria = new Criteria(new Column("App_Workflows","APPLICATION_ID"),appid,0);
                appWorkflowCriteria = appWorkflowCriteria.and(new Criteria(new Column("App_Workflows","TYPE"),new Integer[]{Integer.valueOf(4),Integer.valueOf(3)},8));
                // The filter is applied to the rows of the loaded DataObject, which holds all of
                // the app's workflows through the join, and the deletions are committed by the
                // update below.
                webAppObj.deleteRows("App_Workflows",appWorkflowCriteria);
                appProRow.set("VALUE", "false");
                webAppObj.updateRow(appProRow);
                ZohoCreatorUtil.getPersistence().update(webAppObj);
            }
        }

    }


	/**
	 * Passes everything to WorkflowMigrationUtil.dropAndCreateFormWorkflows, which rebuilds the
	 * target app's form workflows from the given definitions and modified times.
	 */
	@Override
	public void importMigratedWfInTargetApp(Long appId,String appLinkName,Long clientScopeID,List<WorkflowBean> appWorkflowsDefList,Map<String,Map<String,Object>> addedModifiedTime) throws Exception {
        WorkflowMigrationUtil.dropAndCreateFormWorkflows(appId,appLinkName,clientScopeID,appWorkflowsDefList,addedModifiedTime);
    }

	/**
	 * Ends a run of FormWFMigrationTask: the app's migration status (property 567, "3" while scheduled) takes
	 * the run's outcome ("5" done, "4" failed), the run's schedule input is removed, and createFormWfMigrationJob
	 * then schedules the next app still waiting ("2") or, when none is left, records the space's migration.
	 */
	@Override
	public void updateStatusAndReschedule(Long appId, String migStatus, Long scheduleId, boolean isReScheduleNeeded, boolean isReqFromC5MigConsole) throws Exception {
		// A null appId skips the status write, but the schedule input is still deleted and the
		// next job is still created.
		if(appId != null) {
			ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 567, migStatus);
		}
		// The finished run's input is removed before the next migration job is created.
		SystemScheduler.deleteTaskInput(scheduleId);
		WorkflowUtil.createFormWfMigrationJob(isReqFromC5MigConsole);
	}
}
