/*
 * Converts an application's form workflows into a layout with one workflow per form sub event or
 * form component. Each qualifying workflow is loaded with its events, groups and actions. Its
 * actions are sorted by sub event, and new App_Workflows, event and sub-event rows are added, with
 * copied groups to which the existing action rows are moved. The constructors read the app's link
 * names and collect the workflow IDs to migrate, so migrateFormWorkflows relies on that state. The
 * instance's link-name list, ID lists and old-to-new mapping are shared by every workflow migrated
 * in one run, and the originals of migrated workflows are deleted at the end.
 */
package com.zoho.creator.migration.runner;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowSeqGenerator;
import com.zoho.creator.packages.v2.util.MigrationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance serves one application, and optionally one form, for a single migrateFormWorkflows
 * run, because the ID lists are filled in the constructor and are not cleared afterwards.
 */
public class FormWfV2Migration {

    /**
     * Progress messages are logged at SEVERE, the same level as failures.
     */
    private static Logger logger = Logger.getLogger(FormWfV2Migration.class.getName());

    /**
     * Used by the link-name query, the workflow filter, the ADLM call and the log lines;
     * migrateFormWorkflows calls toString on it right away, so it must be set.
     */
    private Long appid;

    //Used to get the sequence number
    private WorkflowSeqGenerator seqGenerator;

    /*
     * In list to avoid duplicate workflow link name in application
     */
    private List<String> wfLinkNameList;
    
    /**
     * Set only by the form constructor; when present, the filter adds a FORM_ID condition on
     * App_Workflow_Events so only that form's workflows are collected, and when null the whole
     * application is covered.
     */
    private Long migrationFormid = null;
    
    /**
     * Set only by the two-argument constructor; when true, new workflow IDs and link names are
     * recorded per old workflow and handed to MigrationUtil.adlmMigrateWorkflowsToV2 after the
     * loop.
     */
    private boolean isPlatformApp = false;

    /**
     * Action TYPE values that map to sub event 1 (field rules).
     */
    private static List<Integer> fieldRulesTasks = new ArrayList<Integer>();
    /**
     * Action TYPE values that map to sub event 4; it contains 17, which
     * getSubEventBasedOnActionType excludes here so that script actions are classified by their
     * custom process type instead.
     */
    private static List<Integer> onSuccessTasks = new ArrayList<Integer>();
    /**
     * CUSTOM_PROCESS_TYPE values of type 17 actions that map to sub event 2 (on load).
     */
    private static List<Integer> onLoadScriptTypes = new ArrayList<Integer>();
    /**
     * Custom process types that map to sub event 3 (on validate).
     */
    private static List<Integer> onValidateScriptTypes = new ArrayList<Integer>();
    /**
     * Custom process types that map to sub event 4 (on success).
     */
    private static List<Integer> onSuccessScriptTypes = new ArrayList<Integer>();
    /**
     * Custom process types that map to sub event 5 (on user input), one of the four
     * component-based groups.
     */
    private static List<Integer> onUserinputScriptTypes = new ArrayList<Integer>();
    /**
     * Custom process types that map to sub event 6 (on update).
     */
    private static List<Integer> onUpdateScriptTypes = new ArrayList<Integer>();
    /**
     * Custom process types that map to sub event 7 (on add row).
     */
    private static List<Integer> onAddRowScriptTypes = new ArrayList<Integer>();
    /**
     * Custom process types that map to sub event 8 (on delete row).
     */
    private static List<Integer> onDeleteRowScriptTypes = new ArrayList<Integer>();

    /**
     * Sub event number, from 1 to 8, to the action types allowed under it; only 1 and 4 admit
     * types other than 17.
     */
    private static Map<Integer, List> subEventVsTasks = new HashMap<Integer, List>();
    /**
     * Union of the component-based custom process types, stored as an array to serve as the value
     * set of the CUSTOM_PROCESS_TYPE condition in getActionVsCompRelation.
     */
    private static Integer[] formCompBasedTasks = null;

    static {
        /*
         * To map the action types for grouping as FORM has 8 types of form sub events
         */
        fieldRulesTasks.add(1);
        // Only membership is ever tested on these lists, so the order in which values are added
        // has no effect.
        fieldRulesTasks.add(4);
        fieldRulesTasks.add(3);
        fieldRulesTasks.add(2);
        fieldRulesTasks.add(9);
        fieldRulesTasks.add(10);
        fieldRulesTasks.add(11);
        fieldRulesTasks.add(12);
        fieldRulesTasks.add(14);
        // The static field is reassigned to an unmodifiable wrapper once it is filled, so later
        // code cannot add types to the shared list.
        fieldRulesTasks = Collections.unmodifiableList(fieldRulesTasks);

        onSuccessTasks.add(7);
        onSuccessTasks.add(8);
        onSuccessTasks.add(15);
        onSuccessTasks.add(6);
        onSuccessTasks.add(5);
        onSuccessTasks.add(20);
        onSuccessTasks.add(21);
        onSuccessTasks.add(22);
        onSuccessTasks.add(16);
        onSuccessTasks.add(17);
        onSuccessTasks.add(13);
        onSuccessTasks = Collections.unmodifiableList(onSuccessTasks);

        /*
         * To map the custom process types onto the sub events
         */
        onLoadScriptTypes.add(3);
        onLoadScriptTypes.add(14);
        onLoadScriptTypes.add(7);
        onLoadScriptTypes = Collections.unmodifiableList(onLoadScriptTypes);

        onValidateScriptTypes.add(1);
        onValidateScriptTypes.add(12);
        onValidateScriptTypes.add(5);
        onValidateScriptTypes.add(15);
        onValidateScriptTypes = Collections.unmodifiableList(onValidateScriptTypes);

        onSuccessScriptTypes.add(2);
        onSuccessScriptTypes.add(13);
        onSuccessScriptTypes.add(6);
        onSuccessScriptTypes.add(16);
        onSuccessScriptTypes = Collections.unmodifiableList(onSuccessScriptTypes);

        /*
         * Custom process types which should be converted into Form component based tasks
         */
        onUserinputScriptTypes.add(31);
        onUserinputScriptTypes.add(32);
        onUserinputScriptTypes.add(41);
        onUserinputScriptTypes.add(42);
        onUserinputScriptTypes.add(11);
        onUserinputScriptTypes.add(21);
        onUserinputScriptTypes = Collections.unmodifiableList(onUserinputScriptTypes);

        onAddRowScriptTypes.add(33);
        onAddRowScriptTypes.add(43);
        onAddRowScriptTypes.add(23);
        onAddRowScriptTypes = Collections.unmodifiableList(onAddRowScriptTypes);

        onDeleteRowScriptTypes.add(34);
        onDeleteRowScriptTypes.add(44);
        onDeleteRowScriptTypes.add(24);
        onDeleteRowScriptTypes = Collections.unmodifiableList(onDeleteRowScriptTypes);

        onUpdateScriptTypes.add(10);
        onUpdateScriptTypes = Collections.unmodifiableList(onUpdateScriptTypes);

        // Keys 1 to 8 follow the sub event numbering listed above categoriesWorkflowActions.
        subEventVsTasks.put(1, fieldRulesTasks);
        subEventVsTasks.put(2, Arrays.asList(17));
        subEventVsTasks.put(3, Arrays.asList(17));
        subEventVsTasks.put(4, onSuccessTasks);
        subEventVsTasks.put(5, Arrays.asList(17));
        subEventVsTasks.put(6, Arrays.asList(17));
        subEventVsTasks.put(7, Arrays.asList(17));
        subEventVsTasks.put(8, Arrays.asList(17));
        subEventVsTasks = Collections.unmodifiableMap(subEventVsTasks);

        // The four component lists are flattened in order into 13 values: 6 user input, 3 add row,
        // 3 delete row and 1 update.
        List<Integer> tempFormCompTask = new ArrayList<Integer>();
        tempFormCompTask.addAll(onUserinputScriptTypes);
        tempFormCompTask.addAll(onAddRowScriptTypes);
        tempFormCompTask.addAll(onDeleteRowScriptTypes);
        tempFormCompTask.addAll(onUpdateScriptTypes);
        formCompBasedTasks = tempFormCompTask.toArray(new Integer[tempFormCompTask.size()]);
    }

    public static final String APP_CREATED_WITH_WF_V2 = "true";

    /*
     * Workflow V2 Migration Status
     */
    public static final String MIGRATION_PENDING = "0";
    public static final String ALREADY_MIGRATED = "1";
    public static final String MIGRATION_QUEUED = "2";
    public static final String MIGRATION_IN_PROGRESS = "3";
    public static final String MIGRATION_FAILED = "4";
    public static final String MIGRATION_SUCCESS = "5";
    public static final String FORCEFUL_MIGRATION = "6";

    /*
     * Workflow IDs to migrate and the ones already migrated which have to be deleted
     */
    private List<Long> workflowIds = new ArrayList<Long>();
    /**
     * Receives an old workflow ID only after migrateFormWorkflow returns for it, that is after its
     * DataAccess.update has succeeded; deleteCompletedWorkflows removes exactly these IDs.
     */
    private List<Long> workflowToBeDeleted = new ArrayList<Long>();

    /*
     * Old workflow ID vs the new workflows created from it
     *  Key - Old Workflow ID
     *  Value - New Workflow ID vs its link name
     */
    private Map<Long, Map<Long, String>> oldVsNewWfDetails = new HashMap<Long, Map<Long, String>>();
    
    /**
     * Queries the database during construction, for the link names and the IDs to migrate, so
     * creating the object can itself throw.
     */
    public FormWfV2Migration(Long appid) throws Exception {
        this.appid = appid;
        seqGenerator = WorkflowSeqGenerator.getInstance(true);
        initMainObjects();
    }
    
    /**
     * Same setup as the application constructor, but it also turns on ADLM tracking of the
     * old-to-new workflow IDs.
     */
    public FormWfV2Migration(Long appid, boolean isPlatformApp) throws Exception {
        this.appid = appid;
        this.isPlatformApp = isPlatformApp;
        seqGenerator = WorkflowSeqGenerator.getInstance(true);
        initMainObjects();
    }
    
    /**
     * Same setup, but limited to workflows whose event rows carry this FORM_ID.
     */
    public FormWfV2Migration(Long appid, Long formid) throws Exception{
        this.appid = appid;
        this.migrationFormid = formid;
        seqGenerator = WorkflowSeqGenerator.getInstance(true);
        initMainObjects();
    }

    /**
     * Link names are loaded first because every new workflow row is named against them; the ID
     * list must also be filled before migrateFormWorkflows runs.
     */
    private void initMainObjects() throws Exception {
        wfLinkNameList = getWfLinkNameList();

        /*
         * Get workflow IDs - used for processing each workflow
         */
        filterFormWfForMigration();
    }

    /**
     * Each workflow is migrated and persisted separately, so a failure leaves the earlier ones
     * migrated. Their originals are still deleted, and ADLM data is still processed, before the
     * first error is rethrown.
     */
    public void migrateFormWorkflows() throws Exception {
        try {
            logger.log(Level.SEVERE, "Workflow V2 Migration Started :: Application Id - {0}", appid.toString());

            /*
             * Migrate forms based workflows as workflow V2
             */
            Exception wfFailure = null;
            // The loop visits IDs in the order the filter query returned them.
            for(Long workflowId : workflowIds) {
            	// If one workflow fails, the loop stops. Workflows already persisted are still
            	// tracked and deleted below, and the failure is rethrown afterwards.
            	try {
            	    // This call throws on any failure inside one workflow, which ends the loop at
            	    // that workflow.
            	    migrateFormWorkflow(workflowId);
            	}
            	catch(Exception ex) {
            	    wfFailure = ex;
            	    break;
            	}
            	// Added only after success, so a failed workflow keeps its original rows and they
            	// are not deleted.
            	workflowToBeDeleted.add(workflowId);
            }
            
            /*
             * ADLM Tracking Table Migration
             */
            if(isPlatformApp && ! oldVsNewWfDetails.isEmpty()){
                
                // Reached only for platform apps that produced at least one mapping; the mapping
                // holds only workflows whose update succeeded.
                logger.log(Level.SEVERE, "ADLM Tracking Data processing - START");
                
                // ADLM Migration
                MigrationUtil.adlmMigrateWorkflowsToV2(this.appid, oldVsNewWfDetails);
                
                logger.log(Level.SEVERE, "ADLM Tracking Data processing - END");
            }

            // delete existing workflows
            deleteCompletedWorkflows();

            // The failure is rethrown only after the deletion above, so the workflows persisted
            // before it are finalized first.
            if(wfFailure != null) {
                throw wfFailure;
            }
        }
        catch(Exception ex) {
            // Logged here and rethrown unchanged; the finally block still writes the completion
            // line.
            logger.log(Level.SEVERE, "  ### Exception in migrating form workflows V2 ###", ex);
            throw ex;
        }
        finally {
            // Runs on success and on failure alike; the form-specific message is used when the
            // form constructor set migrationFormid.
            if(appid != null && migrationFormid != null) {
                logger.log(Level.SEVERE, "Workflow V2 migration completed for the form id : {0} in the application id : {1}",
                    new Object[] {migrationFormid.toString(), appid.toString()});
            } else if (appid != null){
                logger.log(Level.SEVERE, "Workflow V2 migration completed for the application id : {0}", appid.toString());
            }
        }
    }

    /**
     * Loads one old workflow, regroups its actions by sub event, adds the new rows to the same
     * DataObject and writes everything with a single DataAccess.update. The old rows stay in the
     * database until deleteCompletedWorkflows runs.
     */
    private void migrateFormWorkflow(Long workflowId) throws Exception {
        try {
            // Select Query to fetch details of a Workflow Based on the WorkflowId
            SelectQuery query = constructWorkflowQuery(workflowId);

            // This DataObject holds the old rows and later also receives the new rows; action rows
            // are edited in place to point at the new groups.
            DataObject dataObject = DataAccess.get(query);
            // The query is limited to one WORKFLOW_ID, so the App_Workflows row read here is the
            // old workflow itself.
            Row wfRow = dataObject.getRow("App_Workflows");

            // Categorize the workflow based on events
            Map workflowEventsGroup = categoriesWorkflowActions(dataObject, wfRow);

            // Base information of the workflow
            FormWorkflowBean workflowBean = getFormWorkflowBaseInfo(workflowId, dataObject);

            // According to categories I need to create appworkflow, appworkflowevents, and workflow based row in multiple times and map them by workflow bean
            // No need to create the actions again, just set the groupId in the workflowactions where ever needed
            if(workflowEventsGroup.isEmpty()) {
                // No actions in the workflow, so only the workflow and workflow based table rows are created with the on success sub event type (4)
                workflowBean.setSubEventType(4);
                // Even a workflow without actions gets a new App_Workflows row and a
                // Form_Workflows row with sub event 4.
                createAppWorkflowBaseEntries(workflowBean, dataObject);
            }
            else {
                // Based on WorkflowEvents Group, Create the AppWorkflowRows(all additional tables also) and then set the Group Id for all items present in the Group
                // After creating Appworkflow base entries based on FormComponentID, Create AppWorkflowEvents, FormFieldWorkflows and AppWorkflowGroups after that 
                // Now all Actions present in that component will be set with relevant group id
                // AppWorkflows -> AppWorkflowEvents -> FormEvents/CompEvents -> AppWorkflowGroups -> AppWorkflowActions
                createFormWorkflowsV2(workflowBean, workflowEventsGroup, dataObject);
            }

            // After Generating object with all required changes, Persist that in DB
            DataAccess.update(dataObject);
            
            /*
             * ADLM Tracking
             */
            if(isPlatformApp){
                // After the update, the rows of the DataObject are filtered with a condition on
                // the old workflow ID, and each matching row's WORKFLOW_ID and LINK_NAME are
                // stored under that old ID.
                Iterator<Row> newlyCreatedWf = dataObject.getRows("App_Workflows", ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 1));
                
                while(newlyCreatedWf.hasNext()){
                    Row newWfObj = newlyCreatedWf.next();
                    
                    // The inner map is created on the first recorded row for this old workflow.
                    if(oldVsNewWfDetails.get(workflowId) == null){
                        oldVsNewWfDetails.put(workflowId, new HashMap<Long, String>());
                    }
                    
                    oldVsNewWfDetails.get(workflowId).put(newWfObj.getLong("WORKFLOW_ID"), newWfObj.getString("LINK_NAME"));
                }
            }
        }
        catch(Exception ex) {
            // Logged with the workflow ID and rethrown, so migrateFormWorkflows stops its loop at
            // this workflow.
            logger.log(Level.SEVERE, "Workflow( {0} ) could not be migrated due to the corruption", workflowId);
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * To build the workflow query to get all the details associated with the workflow ID
     * @param workflowId - Workflow ID which we're using to fetch details of 
     */
    private SelectQuery constructWorkflowQuery(Long workflowId) {
        // One query brings the workflow, its events, groups and actions; for actions it reads only
        // the columns needed for classification and regrouping.
        SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));

        query.addSelectColumn(new Column("App_Workflows", "*"));
        query.addSelectColumn(new Column("App_Workflow_Events", "*"));
        query.addSelectColumn(new Column("App_Workflow_Groups", "*"));
        query.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
        query.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
        query.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        query.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));

        // Sorting by group sequence and then action sequence makes the LinkedHashMaps in
        // categoriesWorkflowActions keep the original order, which mapActionsToWorkflow turns into
        // new group sequence numbers 1, 2, 3 and so on.
        query.addSortColumn(new SortColumn(new Column("App_Workflows", "WORKFLOW_ID"), true));
        query.addSortColumn(new SortColumn(new Column("App_Workflow_Groups", "SEQUENCE_NUMBER"), true));
        query.addSortColumn(new SortColumn(new Column("App_Workflow_Actions", "SEQUENCE_NUMBER"), true));

        query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
        query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
        query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));

        // The condition pairs the requested workflow ID with a condition on the events'
        // WORKFLOW_ID; only one old workflow's rows are returned.
        Criteria workflowCri = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0);
        workflowCri = workflowCri.and(ZCCriteria.get(new Column("App_Workflow_Events", "WORKFLOW_ID"), null, 1));
        query.setCriteria(workflowCri);

        return query;
    }

    /**
     * To get the workflow component vs action relation for the form component based script actions of the workflow
     * @param workflowId
     * @return wfActionDO - actions along with their config and the action fields
     * @throws Exception
     */
    private DataObject getActionVsCompRelation(Long workflowId) throws Exception{
    	
    	// Called at most once per workflow, and only when a component-based action is found. It
    	// loads CONFIG and the App_Workflow_Action_Fields rows for type 17 actions whose custom
    	// process type is in formCompBasedTasks.
    	SelectQuery wfActionQry = new SelectQueryImpl(new Table("App_Workflows"));

        wfActionQry.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
        wfActionQry.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        wfActionQry.addSelectColumn(new Column("App_Workflow_Action_Fields", "*"));

        wfActionQry.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        wfActionQry.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
        wfActionQry.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[] {"ACTION_ID"}, new String[] {"ACTION_ID"}, 1));

        /*
         * criteria to get the details of the component action mapping
         */
        Criteria wfActionCri = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0);
        wfActionCri = wfActionCri.and(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(17), 0));
        // The value set is formCompBasedTasks, so script actions of sub events 2 to 4 are never
        // loaded here.
        wfActionCri = wfActionCri.and(ZCCriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), formCompBasedTasks, 8));

        wfActionQry.setCriteria(wfActionCri);
        DataObject wfActionDO = DataAccess.get(wfActionQry);

        return wfActionDO;
    }

    /*
     * Group all the events based on the type
     * Event Group Key : Grouping
     * 				1 - Field Rules
     * 				2 - on load
     * 				3 - on validate
     * 				4 - on Success
     * 				5 - on userInput
     * 				6 - on update
     * 				7 - on addRow
     * 				8 - on deleteRow
     */
    private Map categoriesWorkflowActions(DataObject dobj, Row appWorkflow) throws Exception{
        int actionType;
        DataObject wfActionVsCompRelDO = null;
        // Outer key is the sub event number. For sub events 1 to 4 the value maps an old group ID
        // to its action rows. For 5 to 8 the value maps a component key to such a group map.
        // LinkedHashMap keeps the order in which entries are first seen.
        Map<Integer, Object> workflowEventsGroup = new LinkedHashMap();

        // Visits the groups of this workflow and then each group's actions, in the query's sort
        // order.
        Iterator<Row> wfGroups = dobj.getRows("App_Workflow_Groups", appWorkflow);
        while(wfGroups.hasNext()) {
            Row wfGroup = wfGroups.next();
            Long wfGroupId = (Long) wfGroup.get("GROUP_ID");
            Iterator<Row> wfActions = dobj.getRows("App_Workflow_Actions", wfGroup);

            //Categorize the actions in the workflow into different cases
            while(wfActions.hasNext()) {
                Row wfAction = wfActions.next();
                Long actionId = (Long) wfAction.get("ACTION_ID");
                actionType = (Integer) wfAction.get("TYPE");

                // Only type 17 reads CUSTOM_PROCESS_TYPE; every other type passes -1, which none
                // of the script lists contains.
                Integer scriptType = actionType == 17 ? (Integer) wfAction.get("CUSTOM_PROCESS_TYPE") : Integer.valueOf(-1);

                //Based on actions type get the subevent type at first
                int subEventType = getSubEventBasedOnActionType(actionType, scriptType);

                // Zero means no list matched. The action is logged and left out, so it keeps its
                // old GROUP_ID and no new group receives it.
                if(subEventType == 0) {
                    logger.log(Level.SEVERE, "Workflow Action could not be migrated due to the corruption ::: worklfow id : {0}  , action id : {1}", new Object[]{String.valueOf(appWorkflow.get("WORKFLOW_ID")), String.valueOf(actionId)});
                    continue;
                }

                // The sub event map is created before the component checks, so a component sub
                // event whose actions are all skipped can leave an empty map, which
                // createFormWorkflowsV2 then ignores.
                if(!workflowEventsGroup.containsKey(subEventType)) {
                    workflowEventsGroup.put(subEventType, new LinkedHashMap<>());
                }

                //Used the subEvenType to identify group/action list map easily
                Map<Object, Object> eventGroup = (Map<Object, Object>) workflowEventsGroup.get(subEventType);

                // Sub events 5 to 8 are keyed by form component, so actions on different fields
                // end up in separate new workflows.
                if(isFormComponentBasedWorkflow(subEventType)) {
                    /*
                     * Apply separate logic for form component based tasks
                     * 			1. Criteria related tasks will be placed onto group
                     *          2. FormComponentId will be the key
                     */

                    if(wfActionVsCompRelDO == null){
                        // Fetched lazily, so workflows without component actions never run the
                        // extra query.
                        wfActionVsCompRelDO = getActionVsCompRelation((Long) (appWorkflow.get("WORKFLOW_ID")));
                    }

                    // If the config's FIELDS array is empty, skipAction stays true and the action
                    // is skipped.
                    String formCompId = "";
                    String subFormCompId = "";
                    // Starts as true, so the action is kept only when the checks below find its
                    // component among the action's tagged fields.
                    boolean skipAction = true;

                    // The relation DataObject holds only type 17 actions with component-based
                    // custom process types, which is exactly the set of actions that reach this
                    // branch.
                    Row actionConfigDataRow = wfActionVsCompRelDO.getRow("App_Workflow_Actions", ZCCriteria.get(new Column("App_Workflow_Actions", "ACTION_ID"), actionId, 0));

                    /*
                     * To fetch the components tagged with this action in workflow action field table
                     */
                    List<String> fields = new ArrayList<>();
                    // FORM_COMPONENT_ID values are collected as strings so they can be compared
                    // with the string IDs in CONFIG.
                    Iterator<Row> actionFields = wfActionVsCompRelDO.getRows("App_Workflow_Action_Fields", actionConfigDataRow);

                    while(actionFields.hasNext()){
                        Row fieldRow = actionFields.next();

                        fields.add(String.valueOf(fieldRow.get("FORM_COMPONENT_ID")));
                    }

                    // CONFIG must be a JSON object with a FIELDS array; org.json's getJSONArray
                    // throws if FIELDS is missing, and that throw fails the whole workflow.
                    JSONObject actionConfig = new JSONObject((String)(actionConfigDataRow.get("CONFIG")));

                    /*
                     * From the config, need to fetch the FORMCOMPONENT info and SUBFORMCOMPONENT info
                     */
                    if(actionConfig.getJSONArray("FIELDS").length() > 0){
                        // Only the first FIELDS entry is used as the form component, and the
                        // action is kept only if that ID is also tagged in the action fields.
                        formCompId = (String)((JSONArray)actionConfig.get("FIELDS")).getString(0);
                        skipAction = !fields.contains(formCompId);

                        // For subform actions the key becomes parent.child. For example, FIELDS
                        // ["101"] and SUBFORMCOMPONENT ["205"] give the key "101.205", and keeping
                        // the action then depends on 205 being tagged.
                        if(!skipAction && actionConfig.has("SUBFORMCOMPONENT")){
                            subFormCompId = (String)((JSONArray)actionConfig.get("SUBFORMCOMPONENT")).getString(0);

                            /*
                             * Component key for formcomponentbased component task
                             * 	- Parent Form Component ID
                             * 	- Child Subform Component ID
                             */
                            formCompId = formCompId + "." + subFormCompId;
                            // This replaces the parent check, so with a subform component only the
                            // child ID decides whether the action is kept.
                            skipAction = !fields.contains(subFormCompId);
                        }
                    }

                    // Skipped actions stay in their old group and receive no new GROUP_ID.
                    if(skipAction) {
                        Long workflowId = (Long) appWorkflow.get("WORKFLOW_ID");
                        logger.log(Level.SEVERE, "Workflow Action could not be migrated due to the corruption ::: worklfow id : {0}  , action id : {1}", new Object[]{String.valueOf(workflowId), String.valueOf(actionId)});
                        continue;
                    }

                    // Actions from the same old group and the same component share a list, so they
                    // land in one new group of that component's workflow.
                    if(!eventGroup.containsKey(formCompId)) {
                        eventGroup.put(formCompId, new LinkedHashMap<Long, Object>());
                    }

                    Map<Long, Object> componentList = (Map<Long, Object>) eventGroup.get(formCompId);
                    if(!componentList.containsKey(wfGroupId)) {
                        componentList.put(wfGroupId, new ArrayList<Row>());
                    }

                    (((List<Row>) componentList.get(wfGroupId))).add(wfAction);
                }
                else {
                    // Creation for remaining actions based on subEvents
                    // Inside event map, Key - WorkflowGroupId, Value - Actions List(Which is in the same group)
                    // So it will create actions with workflow groups easily
                    if(!eventGroup.containsKey(wfGroupId)) {
                        // Sub events 1 to 4 key directly by old group ID, so each old group
                        // becomes one new group under the sub event's workflow.
                        eventGroup.put(wfGroupId, new ArrayList<Row>());
                    }
                    ((List) eventGroup.get(wfGroupId)).add(wfAction);
                }
            }
        }

        return workflowEventsGroup;
    }

    /**
     * Based on actions event type, we can determine the sub event type.
     */
    private int getSubEventBasedOnActionType(Integer actionType, Integer customProcessType) {
        // The result starts at 0 and stays 0 when nothing matches. For example, type 9 gives 1,
        // type 17 with process 12 fails the on-load list and gives 3, and type 17 with process 99
        // gives 0.
        int subEvent = 0;

        if(actionType != null) {
            if(fieldRulesTasks.contains(actionType)) {
                subEvent = 1;
            }
            else if(onSuccessTasks.contains(actionType) && actionType.intValue() != 17) {
                // 17 is in onSuccessTasks, so without this exclusion every script action would
                // become on success.
                subEvent = 4;
            }
            else if(actionType.intValue() == 17 && customProcessType != null) {
                /* Based on custom process type, we can classify the action */
                if(onLoadScriptTypes.contains(customProcessType)) {
                    // Script lists are checked in a fixed order: load, validate, success, user
                    // input, update, add row, delete row; the first match wins.
                    subEvent = 2;
                }
                else if(onValidateScriptTypes.contains(customProcessType)) {
                    subEvent = 3;
                }
                else if(onSuccessScriptTypes.contains(customProcessType)) {
                    subEvent = 4;
                }
                else if(onUserinputScriptTypes.contains(customProcessType)) {
                    subEvent = 5;
                }
                else if(onUpdateScriptTypes.contains(customProcessType)) {
                    subEvent = 6;
                }
                else if(onAddRowScriptTypes.contains(customProcessType)) {
                    subEvent = 7;
                }
                else if(onDeleteRowScriptTypes.contains(customProcessType)) {
                    subEvent = 8;
                }
            }
        }
        return subEvent;
    }

    /**
     * Sub events 1 to 4 attach to the whole form through a Form_Workflows row.
     */
    private boolean isFormEventBasedWorkflow(int subEventType) {
        return ((subEventType == 1 || subEventType == 2 ||
            subEventType == 3 || subEventType == 4));
    }

    /**
     * Sub events 5 to 8 attach to a field through FormField_Workflows, or to a subform field
     * through SubFormField_Workflows.
     */
    private boolean isFormComponentBasedWorkflow(int subEventType) {
        return ((subEventType == 5 || subEventType == 6 ||
            subEventType == 7 || subEventType == 8));
    }

    /*
     * To get the base information about the workflow
     * 		- workflow name
     * 		- last modified details
     * 		- workflow type and all
     * 		- Form ID
     */
    private FormWorkflowBean getFormWorkflowBaseInfo(Long workflowId, DataObject dataObject) throws Exception {
        // Both values stay at their defaults when the workflow has no event rows.
        int eventType = 0;
        Long formId = null;

        Row wfRow = dataObject.getRow("App_Workflows", ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0));
        Iterator<Row> wfEvents = dataObject.getRows("App_Workflow_Events", wfRow);

        if(wfEvents.hasNext()) {
            Row event = wfEvents.next();
            formId = (Long) event.get("FORM_ID");
            // At most two event rows are read: with more than one the execute-on type becomes 4,
            // and with exactly one it is copied from that row's EVENT_TYPE.
            eventType = wfEvents.hasNext() ? 4 : (Integer) event.get("EVENT_TYPE");
        }

        FormWorkflowBean workflowBean = new FormWorkflowBean();
        workflowBean.setWorkflowDisplayName((String) wfRow.get("NAME"));
        workflowBean.setDescription((String) wfRow.get("DESCRIPTION"));
        workflowBean.setCreationDate((Date) wfRow.get("CREATION_DATE"));
        workflowBean.setModifiedDate((Long) wfRow.get("MODIFIED_DATE"));
        // created and last modified date time of the old workflow
        workflowBean.setCreatedDateTime((Long) wfRow.get("CREATED_DATETIME"));
        workflowBean.setModifiedDateTime((Long) wfRow.get("MODIFIED_DATETIME"));
        workflowBean.setCreatedBy((Long) wfRow.get("CREATED_BY"));
        workflowBean.setModifiedBy((Long) wfRow.get("MODIFIED_BY"));
        workflowBean.setStatus((Integer) wfRow.get("STATUS"));
        workflowBean.setType((Integer) wfRow.get("TYPE"));
        // Execute-on holds one value, so each new workflow gets exactly one App_Workflow_Events
        // row.
        workflowBean.setExecuteon(Arrays.asList(eventType));
        workflowBean.setApplicationID((Long) wfRow.get("APPLICATION_ID"));
        workflowBean.setFormID(formId);
        // Requires at least one event row, because formId is dereferenced here to build the form
        // link name.
        workflowBean.setFormLinkName(formId.toString());
        workflowBean.setisNewScriptVersion();

        return workflowBean;
    }


    /**
     * Creates one new workflow per sub event for 1 to 4, and one per component key for 5 to 8. All
     * of them share the base fields of the same bean, which is reused and therefore reset before
     * each one.
     */
    private void createFormWorkflowsV2(FormWorkflowBean workflowBean,
        Map<Integer, Object> workflowEventsGroup, DataObject newAppWfsDO) throws Exception {

        Iterator<Map.Entry<Integer, Object>> eventItr = workflowEventsGroup.entrySet().iterator();
        while(eventItr.hasNext()) {

            Map.Entry<Integer, Object> event = eventItr.next();
            Map<Object, Object> eventMap = (Map<Object, Object>) event.getValue();

            // Empty maps come from component sub events whose actions were all skipped; they
            // produce no workflow.
            if (eventMap.isEmpty()) continue;

            // The component fields are cleared so values from an earlier component sub event do
            // not leak into a form-level workflow.
            workflowBean.setSubEventType(0);
            workflowBean.setFormCompID(null);
            workflowBean.setFormCompLinkName(null);
            workflowBean.setSubFormCompID(null);
            workflowBean.setSubFormCompLinkName(null);

            int subEventType = event.getKey();
            workflowBean.setSubEventType(subEventType);

            //event group key, group items will be set onto that and mapping the action to group
            if (isFormComponentBasedWorkflow(subEventType)) {
                /* Separate rows are created for each components */
                Iterator<Map.Entry<Object, Object>> componentsItr = eventMap.entrySet().iterator();
                while(componentsItr.hasNext()) {
                    // Cleared again for every component, so a subform ID from a previous key is
                    // not kept for a plain field key.
                    workflowBean.setFormCompID(null);
                    workflowBean.setFormCompLinkName(null);
                    workflowBean.setSubFormCompID(null);
                    workflowBean.setSubFormCompLinkName(null);

                    Map.Entry<Object, Object> component = componentsItr.next();
                    String key = component.getKey().toString();
                    // A key such as "101.205" splits into ["101", "205"], while "101" stays a
                    // single element.
                    String componentIds[] = (key.contains(".") ? key.split("\\.") : new String[]{key});

                    // Keys come from the FIELDS and SUBFORMCOMPONENT values, so they must parse as
                    // long numbers; the ID string is also used as the link name.
                    workflowBean.setFormCompID(Long.parseLong(componentIds[0]));
                    workflowBean.setFormCompLinkName(componentIds[0]);
                    if(componentIds.length > 1) {
                        workflowBean.setSubFormCompID(Long.parseLong(componentIds[1]));
                        workflowBean.setSubFormCompLinkName(componentIds[1]);
                    }

                    Object workflowIdObj = createAppWorkflowBaseEntries(workflowBean, newAppWfsDO);
                    mapActionsToWorkflow(newAppWfsDO, workflowIdObj, (Map<Object, Object>) component.getValue());

                    // Processed entries are removed, so the group maps are empty once this loop
                    // ends.
                    componentsItr.remove();
                }
            }
            else {
                /*
                 * For form events, one row is created associated with form id
                 */
                Object workflowIdObj = createAppWorkflowBaseEntries(workflowBean, newAppWfsDO);
                mapActionsToWorkflow(newAppWfsDO, workflowIdObj, eventMap);
            }

            eventItr.remove();
        }
    }

    /**
     * Adds an App_Workflows row, one App_Workflows event row per execute-on value and one
     * sub-event row for the bean's sub event. It returns the new row's WORKFLOW_ID so groups can
     * be attached to it.
     */
    private Object createAppWorkflowBaseEntries(FormWorkflowBean workflowBean, DataObject workflowObj) throws Exception {

        // The link name is derived from the trimmed display name and then made distinct against
        // every name already in the app or created earlier in this run.
        String linkname = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(workflowBean.getWorkflowDisplayName()), "W");
        linkname = PopulationUtil.generateLinkeName(wfLinkNameList, linkname, 1);

        // Recording the name right away makes the next workflow built from the same old one get a
        // different link name.
        wfLinkNameList.add(linkname);
        Row appWorkflowRow = new Row("App_Workflows");
        appWorkflowRow.set("NAME", workflowBean.getWorkflowDisplayName());
        appWorkflowRow.set("LINK_NAME", linkname);
        // Only an empty description is replaced by "Form workflows"; a null description is passed
        // through as null.
        appWorkflowRow.set("DESCRIPTION", !"".equals(workflowBean.getDescription()) ? workflowBean.getDescription() : "Form workflows");
        appWorkflowRow.set("CREATION_DATE", workflowBean.getCreatedDate());
        appWorkflowRow.set("MODIFIED_DATE", workflowBean.getModifiedDate());
        //created and modified date time taken from the old workflow
        appWorkflowRow.set("CREATED_DATETIME",workflowBean.getCreatedDateTime());
        appWorkflowRow.set("MODIFIED_DATETIME",workflowBean.getModifiedDateTime());
        appWorkflowRow.set("CREATED_BY", workflowBean.getCreatedBy());
        appWorkflowRow.set("MODIFIED_BY", workflowBean.getModifiedBy());
        // The sequence number is drawn from the shared generator and depends on the bean's current
        // state.
        appWorkflowRow.set("SEQUENCE_NUMBER", seqGenerator.generateSeqNo(workflowBean));
        appWorkflowRow.set("STATUS", workflowBean.getStatus());
        appWorkflowRow.set("APPLICATION_ID", workflowBean.getApplicationID());
        appWorkflowRow.set("TYPE", workflowBean.getType());

        // WORKFLOW_ID is read from the row after it is added and is used as the link in the event,
        // sub-event and group rows.
        workflowObj.addRow(appWorkflowRow);

        for(int i = 0; i < workflowBean.getExecuteon().size(); i++) {
            Row wfEventRow = new Row("App_Workflow_Events");
            wfEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
            wfEventRow.set("EVENT_TYPE", workflowBean.getExecuteon().get(i));
            wfEventRow.set("FORM_ID", workflowBean.getFormID());

            workflowObj.addRow(wfEventRow);
        }
        // Every sub event that reaches here is between 1 and 8, because zero is filtered out
        // earlier and workflows without actions use 4, so a branch below always replaces this
        // placeholder.
        Row subEventRow = new Row();
        int subEventType = workflowBean.getSubEventType();

        /*
         * Set the DO Row based on the subEventType type
         */
        if(isFormEventBasedWorkflow(subEventType)) {
            subEventRow = new Row("Form_Workflows");
            subEventRow.set("FORM_ID", workflowBean.getFormID());
        }
        else if(isFormComponentBasedWorkflow(subEventType)) {
            // A subform component ID selects SubFormField_Workflows with both IDs; otherwise
            // FormField_Workflows is used with the field alone.
            if(workflowBean.getSubFormCompID() != null) {
                subEventRow = new Row("SubFormField_Workflows");
                subEventRow.set("FORM_COMPONENT_ID", workflowBean.getFormCompID());
                subEventRow.set("SUB_FORM_COMPONENT_ID", workflowBean.getSubFormCompID());
            }
            else {
                subEventRow = new Row("FormField_Workflows");
                subEventRow.set("FORM_COMPONENT_ID", workflowBean.getFormCompID());
            }
        }
        subEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
        // EVENT_TYPE of the sub-event row stores the sub event number from 1 to 8.
        subEventRow.set("EVENT_TYPE", Integer.valueOf(subEventType));

        workflowObj.addRow(subEventRow);

        return appWorkflowRow.get("WORKFLOW_ID");
    }

    /* Create workflow groups for each component which are having groups in List<Row> actionList format */
    private void mapActionsToWorkflow(DataObject newAppWfsDO, Object workflowIdObj, Map<Object, Object> groupMap) throws Exception {
        // groupSeq restarts at 1 for each new workflow; for example, old groups 501 and 502, in
        // that order, become sequence 1 and 2.
        int groupSeq = 1;
        Iterator<Map.Entry<Object, Object>> groupItr = groupMap.entrySet().iterator();
        while(groupItr.hasNext()) {
            Map.Entry<Object, Object> group = groupItr.next();
            Long oldGroupId = (Long) group.getKey();

            // The old group row is looked up in the same DataObject by its old ID, and its name
            // and link name are copied to the new group.
            Row groupRowOrg = newAppWfsDO.getRow("App_Workflow_Groups", ZCCriteria.get(new Column("App_Workflow_Groups", "GROUP_ID"), oldGroupId, 0));
            Row groupRow = new Row("App_Workflow_Groups");
            groupRow.set("NAME", groupRowOrg.get("NAME"));
            groupRow.set("LINK_NAME", groupRowOrg.get("LINK_NAME"));
            groupRow.set("WORKFLOW_ID", workflowIdObj);
            groupRow.set("SEQUENCE_NUMBER", Integer.valueOf(groupSeq++));

            Long criteriaId = (Long)groupRowOrg.get("CRITERIA_ID");

            //Need to insert the services which are used in criteria and cloning the criteria to migrate new ID workflows
            if(criteriaId!=null){
                // Each new group gets its own copy of the criteria file and references, so the old
                // criteria can be deleted later without touching the new group.
                Object newCriWFIdObj = addReferencesAndScript(criteriaId,newAppWfsDO);
                groupRow.set("CRITERIA_ID", newCriWFIdObj);
            }

            newAppWfsDO.addRow(groupRow);

            Object groupId = groupRow.get("GROUP_ID");

            List<Row> actionList = (List<Row>) group.getValue();
            for(Row actionRow : actionList) {
                // Action rows are not copied; they are moved by setting the new GROUP_ID and
                // updating the row in the same DataObject.
                actionRow.set("GROUP_ID", groupId);
                newAppWfsDO.updateRow(actionRow);
            }
        }
    }

    /**
     * Copies one Workflow_Files row, with its content and FILE_ID, under a new WORKFLOW_ID. Each
     * reference row of the six tables is repeated with its key set to the new ID, and the new ID
     * is returned for the group's CRITERIA_ID.
     */
    private Object addReferencesAndScript(Long oldworkflowID, DataObject newWfDOObj) throws Exception{

        SelectQuery slQuery = new SelectQueryImpl(new Table("Workflow_Files"));
        slQuery.addSelectColumn(new Column("Workflow_Files","CONTENT"));
        slQuery.addSelectColumn(new Column("Workflow_Files","FILE_ID"));
        slQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));
        slQuery.addSelectColumn(new Column("WF_In_File_ModuleComp","FILE_ID"));
        slQuery.addSelectColumn(new Column("WF_In_File_ModuleComp","MODULE_COMPONENT_ID"));
        slQuery.addSelectColumn(new Column("Workflow_In_Function","FILE_ID"));
        slQuery.addSelectColumn(new Column("Workflow_In_Function","FUNCTION_ID"));
        slQuery.addSelectColumn(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"));
        slQuery.addSelectColumn(new Column("WF_In_File_CommonComps","FILE_ID"));
        slQuery.addSelectColumn(new Column("Workflow_In_File_Module","FILE_ID"));
        slQuery.addSelectColumn(new Column("Workflow_In_File_Module","MODULE_ID"));
        slQuery.addSelectColumn(new Column("Workflow_In_File_Module","HAS_FIELD_REFERENCE"));
        slQuery.addSelectColumn(new Column("Workflow_Integration_Tasks","INTEGRATION_TASK_ID"));
        slQuery.addSelectColumn(new Column("Workflow_Integration_Tasks","WORKFLOW_ID"));
        slQuery.addSelectColumn(new Column("Connections_In_Workflows","CONNECTION_ID"));
        slQuery.addSelectColumn(new Column("Connections_In_Workflows","WORKFLOW_ID"));
        // The module, function and common-component tables are joined on FILE_ID equal to the
        // file's WORKFLOW_ID, while integrations and connections are joined on WORKFLOW_ID.
        slQuery.addJoin(new  Join("Workflow_Files","WF_In_File_ModuleComp",new String[]{"WORKFLOW_ID"},new String[]{"FILE_ID"},1));
        slQuery.addJoin(new  Join("Workflow_Files","Workflow_In_Function",new String[]{"WORKFLOW_ID"},new String[]{"FILE_ID"},1));
        slQuery.addJoin(new  Join("Workflow_Files","WF_In_File_CommonComps",new String[]{"WORKFLOW_ID"},new String[]{"FILE_ID"},1));
        slQuery.addJoin(new  Join("Workflow_Files","Workflow_In_File_Module",new String[]{"WORKFLOW_ID"},new String[]{"FILE_ID"},1));
        slQuery.addJoin(new  Join("Workflow_Files","Workflow_Integration_Tasks",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
        slQuery.addJoin(new  Join("Workflow_Files","Connections_In_Workflows",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));

        slQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files","WORKFLOW_ID"),oldworkflowID,0));
        DataObject oldDoj=DataAccess.get(slQuery);
        // Requires a Workflow_Files row for the criteria ID; if there is none, the copy fails and
        // the whole workflow fails with it.
        Row oldWorkflowRow = oldDoj.getRow("Workflow_Files");
        Row newWorkflowRow = new Row("Workflow_Files");
        newWorkflowRow.set("CONTENT",oldWorkflowRow.get("CONTENT"));
        newWorkflowRow.set("FILE_ID",oldWorkflowRow.get("FILE_ID"));
        newWfDOObj.addRow(newWorkflowRow);

        // The new ID is read back after the row is added and becomes the FILE_ID or WORKFLOW_ID of
        // every copied reference.
        Object newWorkflowID = newWorkflowRow.get("WORKFLOW_ID");

        Iterator<Row> pageCompReferenceItr = oldDoj.getRows("Workflow_In_File_Module");
        Iterator<Row> formCompReferenceItr = oldDoj.getRows("WF_In_File_ModuleComp");
        Iterator<Row> templateReferenceItr = oldDoj.getRows("WF_In_File_CommonComps");
        Iterator<Row> functionReferenceItr = oldDoj.getRows("Workflow_In_Function");
        Iterator<Row> integrationReferenceItr = oldDoj.getRows("Workflow_Integration_Tasks");
        Iterator<Row> connectionReferenceItr = oldDoj.getRows("Connections_In_Workflows");

        // Module references also carry their HAS_FIELD_REFERENCE flag over to the copy.
        while(pageCompReferenceItr.hasNext()){
            Row oldPageCompRefRow= pageCompReferenceItr.next();
            Row newPageCompRefRow = new Row("Workflow_In_File_Module");
            newPageCompRefRow.set("FILE_ID",newWorkflowID);
            newPageCompRefRow.set("HAS_FIELD_REFERENCE",oldPageCompRefRow.get("HAS_FIELD_REFERENCE"));
            newPageCompRefRow.set("MODULE_ID",oldPageCompRefRow.get("MODULE_ID"));
            newWfDOObj.addRow(newPageCompRefRow);
        }

        while(formCompReferenceItr.hasNext()){
            Row oldFormCompRefRow= formCompReferenceItr.next();
            Row newFormCompRefRow = new Row("WF_In_File_ModuleComp");
            newFormCompRefRow.set("FILE_ID",newWorkflowID);
            newFormCompRefRow.set("MODULE_COMPONENT_ID",oldFormCompRefRow.get("MODULE_COMPONENT_ID"));
            newWfDOObj.addRow(newFormCompRefRow);
        }

        while(templateReferenceItr.hasNext()){
            Row oldTemplateCompRefRow= templateReferenceItr.next();
            Row newTemplateCompRefRow = new Row("WF_In_File_CommonComps");
            newTemplateCompRefRow.set("FILE_ID",newWorkflowID);
            newTemplateCompRefRow.set("COMMON_COMP_ID",oldTemplateCompRefRow.get("COMMON_COMP_ID"));
            newWfDOObj.addRow(newTemplateCompRefRow);
        }

        while(functionReferenceItr.hasNext()){
            Row oldFunctionRefRow= functionReferenceItr.next();
            Row newFunctionRefRow = new Row("Workflow_In_Function");
            newFunctionRefRow.set("FILE_ID",newWorkflowID);
            newFunctionRefRow.set("FUNCTION_ID",oldFunctionRefRow.get("FUNCTION_ID"));
            newWfDOObj.addRow(newFunctionRefRow);
        }

        // Integration and connection references point at the new ID through WORKFLOW_ID rather
        // than FILE_ID.
        while(integrationReferenceItr.hasNext()){
            Row oldIntegrationRefRow = integrationReferenceItr.next();
            Row newIntegraionRefRow = new Row("Workflow_Integration_Tasks");
            newIntegraionRefRow.set("WORKFLOW_ID",newWorkflowID);
            newIntegraionRefRow.set("INTEGRATION_TASK_ID",oldIntegrationRefRow.get("INTEGRATION_TASK_ID"));
            newWfDOObj.addRow(newIntegraionRefRow);
        }

        while(connectionReferenceItr.hasNext()){
            Row oldConnectionRefRow = connectionReferenceItr.next();
            Row newConnectionRefRow = new Row("Connections_In_Workflows");
            newConnectionRefRow.set("WORKFLOW_ID",newWorkflowID);
            newConnectionRefRow.set("CONNECTION_ID",oldConnectionRefRow.get("CONNECTION_ID"));
            newWfDOObj.addRow(newConnectionRefRow);
        }

        return newWorkflowID;
    }

    /**
     * To get the workflow link name list which is used to avoid duplicate entry from migration process
     * @throws DataAccessException
     */
    private List<String> getWfLinkNameList() throws DataAccessException {

        // Collects every LINK_NAME in the application, including names of the old workflows that
        // are about to be replaced.
        List<String> wfLinkNameList = new ArrayList<>();

        SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
        query.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        query.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));

        Criteria criteria = ZCCriteria.get(new Column ("App_Workflows", "APPLICATION_ID"), appid, 0);
        query.setCriteria(criteria);

        DataObject appWorkflowObj = DataAccess.get(query);

        Iterator<Row> appWorkflowItr = appWorkflowObj.getRows("App_Workflows");

        while(appWorkflowItr.hasNext()) {
            Row appWorkflowRow = appWorkflowItr.next();
            String linkName = (String) appWorkflowRow.get("LINK_NAME");
            wfLinkNameList.add(linkName);
        }

        return wfLinkNameList;
    }

    /**
     * Collects type 1 workflows of the application, optionally only those of one form, that have
     * no row yet in Form_Workflows, FormField_Workflows or SubFormField_Workflows. Workflows that
     * have already been migrated are therefore not picked up again.
     */
    private void filterFormWfForMigration() throws Exception{
        try{
            SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
            query.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
            query.addJoin(new Join("App_Workflows",
                "App_Workflow_Events",
                new String[] { "WORKFLOW_ID" },
                new String[] { "WORKFLOW_ID" }, 1));
            query.addJoin(new Join("App_Workflows",
                "Form_Workflows",
                new String[] { "WORKFLOW_ID" },
                new String[] { "WORKFLOW_ID" }, 1));
            query.addJoin(new Join("App_Workflows",
                "FormField_Workflows",
                new String[] { "WORKFLOW_ID" },
                new String[] { "WORKFLOW_ID" }, 1));
            query.addJoin(new Join("App_Workflows",
                "SubFormField_Workflows",
                new String[] { "WORKFLOW_ID" },
                new String[] { "WORKFLOW_ID" }, 1));

            Criteria workflowCri = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appid, 0);
            workflowCri = workflowCri.and(ZCCriteria.get(new Column("App_Workflows", "TYPE"),
                Integer.valueOf(1), 0));
            // The form filter works through the joined App_Workflow_Events rows, so it applies
            // only to workflows that have an event for that form.
            if (this.migrationFormid != null){
                workflowCri = workflowCri.and(ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"),
                    this.migrationFormid, 0));
            }
            // Only workflows not yet present in any of the V2 event tables
            workflowCri = workflowCri.and(ZCCriteria.get(new Column("Form_Workflows", "WORKFLOW_ID"),null, 0));
            workflowCri = workflowCri.and(ZCCriteria.get(new Column("FormField_Workflows", "WORKFLOW_ID"),null, 0));
            workflowCri = workflowCri.and(ZCCriteria.get(new Column("SubFormField_Workflows", "WORKFLOW_ID"),null, 0));
            query.setCriteria(workflowCri);

            DataObject wfDo = DataAccess.get(query);
            Iterator<Row> wfRows = wfDo.getRows("App_Workflows");
            while(wfRows.hasNext()) {
                Row wfRow = wfRows.next();

                // IDs are appended in the order of the result rows, which is the order
                // migrateFormWorkflows processes them.
                workflowIds.add((Long)wfRow.get("WORKFLOW_ID"));
            }
        }
        catch(Exception ex){
            // Failures are logged and rethrown to the caller.
            logger.log(Level.SEVERE, "Exception in fetching workflow count", ex);
            throw ex;
        }
    }
    
    /**
     * Removes the criteria files of the old groups and then the old workflow rows. The file delete
     * locates the files through the old groups' CRITERIA_ID, so it runs before the workflows are
     * deleted.
     */
    private void deleteCompletedWorkflows() throws DataAccessException{
    	
    	// With nothing migrated, no delete is issued.
    	if(workflowToBeDeleted.size() > 0){
    		//Delete Query to delete existing workflow information in the table
            DeleteQuery query = new DeleteQueryImpl("Workflow_Files");
            query.addJoin(new Join("Workflow_Files","App_Workflow_Groups",new String[]{"WORKFLOW_ID"},new String[]{"CRITERIA_ID"},2));
            // Only groups that still belong to the old workflow IDs match; the new groups carry
            // new workflow IDs, so their copied criteria files are not matched.
            query.setCriteria(ZCCriteria.get(new Column("App_Workflow_Groups", "WORKFLOW_ID"), workflowToBeDeleted.toArray(), 8));
            DataAccess.delete(query);
            
            Criteria workflowQuery = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowToBeDeleted.toArray(), 8);
            DataAccess.delete(workflowQuery);
    	}
    }

}
