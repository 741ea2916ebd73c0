/*
 * Loads every workflow of one application from the database, parses each workflow script and
 * groups the parsed actions by workflow type. The constructor resolves the application through
 * MetaManagerBean. Each public entry point then builds a TreeWalker for the application, calls
 * populateWFDO to fill wfDataObject through a four-table join, and walks the Workflow_Files rows
 * back up through actions, groups and workflows. Both treeWalker and wfDataObject must be set
 * before either iteration method runs. The nested model class reads event-keyed workflow meta
 * JSON, and the constants class maps stored integer indexes to enums.
 */
package com.zoho.creator.ml.dev.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>This class will act as interface between Workflow and ML. The ML Workflow
 * classes are represented as static inner classes of WorkflowPredictor.</p>
 */
public class WorkflowPredictor {

    /**
     * Shared by the outer class and the nested model class, whose constructor logs parse failures
     * here.
     */
    private final static Logger LOGGER = Logger.getLogger(WorkflowPredictor.class.getName());
    private static final String ML_WORKFLOW_MODULE_ADMIN_ZUID = PropertiesUtil.ZCProperties.get("mlWorkflowModuleAdminZUID");
    /**
     * Resolved once at class load by joining the ML home property, the platform separator and a
     * fixed folder name.
     */
    private static final Path TRAIN_FILE_PATH = Paths.get(PropertiesUtil.getCreatorMlHome() + File.separator + "WorkFlow_Train_Files");
    private static final String ML_WF_MODEL_META = "ml/workflow/ML_WF_Model_Meta.ser";
    /**
     * Column list shared by every populateWFDO query; it includes each join key, so the in-memory
     * row lookups in the iteration methods can match rows across tables.
     */
    private static final List<Column> SELECT_COLUMNS_LIST;

    private Long appID;
    private ZCApplication zcApp;
    private MetaManagerBean metaManagerBean;
    /**
     * Null until populateWFDO runs; both iteration methods read it and never query the database
     * themselves.
     */
    private DataObject wfDataObject;
    /**
     * Reassigned on each public call before any script is parsed, because both iteration methods
     * call parseWorkflowString on it.
     */
    private TreeWalker treeWalker;

    static {

        /**
         * Columns required in select Join query for getting all
         * Workflows.
         */
        List<Column> selectColumnsList = new ArrayList<Column>() {{
            // Double-brace initialisation builds an anonymous ArrayList subclass; the list is only
            // ever exposed through the unmodifiable wrapper below.
            add(new Column("App_Workflows", "WORKFLOW_ID"));
            add(new Column("App_Workflows", "TYPE"));
            add(new Column("App_Workflow_Groups", "GROUP_ID"));
            add(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
            add(new Column("App_Workflow_Actions", "ACTION_ID"));
            add(new Column("App_Workflow_Actions", "GROUP_ID"));
            add(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
            add(new Column("Workflow_Files", "WORKFLOW_ID"));
            add(new Column("Workflow_Files", "FILE_ID"));
            add(new Column("Workflow_Files", "CONTENT"));
        }};

        // Wrapping the list means no query built from SELECT_COLUMNS_LIST can change the shared
        // column set.
        SELECT_COLUMNS_LIST = Collections.unmodifiableList(selectColumnsList);
    }

    /**
     * <p>Getting pre-loaded Workflow predictor instance for this Application</p>
     * <p>Not yet Implemented, always returns null</p>
     *
     * @param appID application ID for ML Model to pre-load
     * @return null
     */
    public static WorkflowPredictor getInstance(Long appID) {

        // Every appID gets null, so callers must null-check the result.
        return null;
    }

    /**
     * <p>This constructor will be initialized during train and another
     * situation where all workflow requires to be fetched and parsed.</p>
     *
     * @param appID Non Null application ID
     */
    private WorkflowPredictor(Long appID) {

        // A null appID or a failed application lookup is only logged, so fields stay null; later
        // public calls then fail inside their own try blocks and are logged there.
        try {

            // requireNonNull throws NullPointerException carrying this message, which the catch
            // below logs.
            this.appID = Objects.requireNonNull(appID, "[ML-ALERT] -|- [WF-PRED-ALERT] : : : App ID is invalid ::: ");
            metaManagerBean = MetaManagerBeanImpl.getInstance();
            zcApp = metaManagerBean.getApplication(this.appID);
        } catch(Exception e) {

            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [WF-PRED-ALERT] : : : Exception " +
                "while Initialising WorkFlowPredictor  ::: ".concat(String.valueOf(e.getMessage())), e);
        }
    }

    /**
     * <p>Train All Types of Workflows present in Application</p>
     */
    public void trainAllAppWorkflows() {

        try {

            // The bean is built from the space ID and application link name; the TreeWalker is
            // then obtained for the super admin ZUID and that bean.
            DelugeAppBean delugeAppBean = new DelugeAppBean(metaManagerBean.getZohoSpaceId(),
                zcApp.getApplicationLinkName());
            treeWalker = TreeWalker.getInstance(metaManagerBean.getSuperAdminZuid(), delugeAppBean);

            // Must run before trainAllActions, which reads wfDataObject.
            populateWFDO();

            trainAllActions();
        } catch(Exception e) {

            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [WF-PRED-ALERT] : : : Exception " +
                "while training All App Workflows  ::: ".concat(String.valueOf(e.getMessage())), e);
        }
    }

    /**
     * <p>Get All Parsed Workflows. If any Workflow Action returns empty Parsed
     * Arguments, It won't be added in Result JSONObject</p>
     */
    public JSONObject getAllParsedAppWorkflows() {

        try {

            DelugeAppBean delugeAppBean = new DelugeAppBean(metaManagerBean.getZohoSpaceId(),
                zcApp.getApplicationLinkName());
            treeWalker = TreeWalker.getInstance(metaManagerBean.getSuperAdminZuid(), delugeAppBean);

            populateWFDO();

            // Result shape is {"<appID>": {"<type name>": [{"<custom process id>": parsed map},
            // ...]}}.
            JSONObject allAppWFs = new JSONObject().put(this.appID.toString(), getAllParsedWorkflows());

            return allAppWFs;
        } catch(Exception e) {

            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [WF-PRED-ALERT] : : : Exception " +
                "while training All App Workflows  ::: ".concat(String.valueOf(e.getMessage())), e);
        }

        // Reached only when an exception was caught above.
        return null;
    }

    /**
     * <p>Populating Workflow Data Object based on application ID</p>
     *
     * @throws DataAccessException
     */
    private void populateWFDO() throws DataAccessException {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));

        selectQuery.addSelectColumns(SELECT_COLUMNS_LIST);

        // Restricts the base table to rows whose APPLICATION_ID equals this.appID.
        Criteria c = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), this.appID, 0);

        // Join chain: workflows to groups on WORKFLOW_ID, groups to actions on GROUP_ID, then
        // actions to files where the action's CUSTOM_PROCESS_ID equals the file's WORKFLOW_ID.
        Join j1  = new Join("App_Workflows", "App_Workflow_Groups",
            new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 0x2);

        Join j2  = new Join("App_Workflow_Groups", "App_Workflow_Actions",
            new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 0x2);
        Join j3  = new Join("App_Workflow_Actions", "Workflow_Files",
            new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 0x2);

        selectQuery.setCriteria(c);
        selectQuery.addJoin(j1);
        selectQuery.addJoin(j2);
        selectQuery.addJoin(j3);

        // Replaces any earlier wfDataObject, so a second public call refetches rather than reusing
        // stale rows.
        wfDataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
    }

    /**
     * <p>Training All workflows of an Application as WF Actions.</p>
     */
    private void trainAllActions() throws Exception {

        JSONObject parsedWorkflows = new JSONObject();
        // Each file row drives one walk back up the join chain: file to action to group to
        // workflow.
        Iterator<Row> it  = wfDataObject.getRows("Workflow_Files");

        while(it.hasNext()) {

            Row workflowFilesRow  =  it.next();
            String workflowScript = WorkFlowInfoImpl.removeTagsForOnPremise(String.valueOf(workflowFilesRow.get("CONTENT")));

            // This file WORKFLOW_ID holds the action's CUSTOM_PROCESS_ID value, per the third
            // join, not an App_Workflows ID.
            Long actionID = (Long) workflowFilesRow.get("WORKFLOW_ID");

            /**
             * App_Workflow_Actions only have CUSTOM_PROCESS_ID as a Content Indicator,
             * using this Custom Process ID in workflowFilesRow.WORKFLOW_ID because Workflow Files
             * can't identify Workflow Files with associated WF Action ID.
             */
            Row appWFActionsRow = wfDataObject.getRow("App_Workflow_Actions",
                ZCCriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), actionID, 0));

            // The group ID from the matched action row leads to its group row below, all resolved
            // in memory from wfDataObject.
            Long wfGroupID = (Long) appWFActionsRow.get("GROUP_ID");

            Row appWFGroupRow = wfDataObject.getRow("App_Workflow_Groups",
                ZCCriteria.get(new Column("App_Workflow_Groups", "GROUP_ID"), wfGroupID, 0));

            Long workflowID = (Long) appWFGroupRow.get("WORKFLOW_ID");

            Row appWFRow = wfDataObject.getRow("App_Workflows",
                ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowID, 0));

            // TYPE is cast to Integer and mapped by parse; for example TYPE 5 yields
            // BUTTON_WORKFLOW, and an unmatched value such as 9 yields UNKNOWN_WORKFLOW.
            ZCMLWorkflowConstants.ZCWorkFlowType workFlowType = ZCMLWorkflowConstants.ZCWorkFlowType.parse(((Integer) appWFRow.get("TYPE")).intValue());

            // The script text is turned into an ANTLR tree by the TreeWalker, and ZCWorkflowParser
            // turns that tree into a map of string lists.
            CommonTree commonTree = treeWalker.parseWorkflowString(workflowScript);
            ZCWorkflowParser zcWorkflowParser = new ZCWorkflowParser(commonTree);

            HashMap<String, List<List<String>>> map = zcWorkflowParser.parseWorkflow();

            // An empty parse result is replaced by null.
            if(map.size() == 0) {

                map = null;
            }
        }
    }

    /**
     * <p>Get All Parsed Workflows from Workflow Files</p>
     *
     * @throws Exception
     */
    private JSONObject getAllParsedWorkflows() throws Exception {

        // Keys are workflow type names; each value is an array of single-entry action objects.
        JSONObject parsedWorkflows = new JSONObject();
        Iterator<Row> it  = wfDataObject.getRows("Workflow_Files");

        while(it.hasNext()) {

            Row workflowFilesRow  =  it.next();
            String workflowScript = WorkFlowInfoImpl.removeTagsForOnPremise(String.valueOf(workflowFilesRow.get("CONTENT")));

            Long actionID = (Long) workflowFilesRow.get("WORKFLOW_ID");

            /**
             * App_Workflow_Actions only have CUSTOM_PROCESS_ID as a Content Indicator,
             * using this Custom Process ID in workflowFilesRow.WORKFLOW_ID because Workflow Files
             * can't identify Workflow Files with associated WF Action ID.
             */
            Row appWFActionsRow = wfDataObject.getRow("App_Workflow_Actions",
                ZCCriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), actionID, 0));

            Long wfGroupID = (Long) appWFActionsRow.get("GROUP_ID");

            Row appWFGroupRow = wfDataObject.getRow("App_Workflow_Groups",
                ZCCriteria.get(new Column("App_Workflow_Groups", "GROUP_ID"), wfGroupID, 0));

            Long workflowID = (Long) appWFGroupRow.get("WORKFLOW_ID");

            Row appWFRow = wfDataObject.getRow("App_Workflows",
                ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowID, 0));

            // Same lookup chain as trainAllActions; the resolved type decides which array in
            // parsedWorkflows receives the action.
            ZCMLWorkflowConstants.ZCWorkFlowType workFlowType = ZCMLWorkflowConstants.ZCWorkFlowType.parse(((Integer) appWFRow.get("TYPE")).intValue());

            CommonTree commonTree = treeWalker.parseWorkflowString(workflowScript);
            ZCWorkflowParser zcWorkflowParser = new ZCWorkflowParser(commonTree);

            HashMap<String, List<List<String>>> map = zcWorkflowParser.parseWorkflow();

            // Actions whose script parses to an empty map are left out of the result entirely.
            if(map.size() > 0) {

                // The action key is CUSTOM_PROCESS_ID, the same value as the file's WORKFLOW_ID
                // used for the lookup.
                String wfActionID = ((Long) appWFActionsRow.get("CUSTOM_PROCESS_ID")).toString();
                JSONObject actionObject = new JSONObject().put(wfActionID, map);

                // The first action of a type creates its array and later ones append; two
                // BUTTON_WORKFLOW actions 11 and 12 give "BUTTON_WORKFLOW": [{"11": ...}, {"12":
                // ...}].
                if(parsedWorkflows.has(workFlowType.toString())) {

                    parsedWorkflows.getJSONArray(workFlowType.toString()).put(actionObject);
                } else {

                    parsedWorkflows.put(workFlowType.toString(), new JSONArray().put(actionObject));
                }
            }
        }

        return parsedWorkflows;
    }

    /**
     * <p>This inner class holds the Workflow Meta of an application for ML
     * Workflow operations.</p>
     */
    public static class ZCMLWorkflowModel {

        /**
         * Set from the meta's "appID" key by parseWFEvents; stays null when built by the
         * no-argument factory or when parsing fails early.
         */
        private Long appID;
        private JSONObject workflowsMeta;

        /**
         * Leaves both fields null; only the JSON constructor fills them.
         */
        private ZCMLWorkflowModel() { }

        /**
         * <p>Getting an instance of ZCMLWorkflow</p>
         *
         * @return Return a valid ZCMLWorkflowModel Instance
         */
        public static ZCMLWorkflowModel getInstance() {

            return new ZCMLWorkflowModel();
        }

        /**
         * <p>Getting an instance of ZCMLWorkflow based on Workflow
         * meta (JSON set for application)</p>
         *
         * @param workflowsMeta Non Null Workflow Meta JSONObject
         * @return Return a valid ZCMLWorkflowModel Instance
         */
        public static ZCMLWorkflowModel getInstance(JSONObject workflowsMeta) {

            return new ZCMLWorkflowModel(workflowsMeta);
        }

        /**
         * <p>This private constructor will be initialized when processing
         * Workflow Model Meta</p>
         *
         * @param workflowsMeta Non Null instance of Application Workflows Meta information
         */
        private ZCMLWorkflowModel(JSONObject workflowsMeta) {

            // Stored before parsing, so workflowsMeta is kept even when parseWFEvents throws and
            // appID remains unset.
            this.workflowsMeta = workflowsMeta;

            try {

                // JSONException and NumberFormatException from parsing are both caught here and
                // logged, so construction never fails.
                parseWFEvents();
            } catch(Exception e) {

                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [WF-PRED-ALERT] : : : Exception " +
                    "while parsing WF Model ::: ".concat(String.valueOf(e.getMessage())), e);
            }
        }

        /**
         * <p>Parse All Workflows based on their Events.</p>
         */
        private void parseWFEvents()  throws JSONException {

            // Requires a numeric "appID" and an "appWorkflows" object; a missing key throws
            // JSONException out to the constructor.
            appID = this.workflowsMeta.getLong("appID");

            JSONObject workflowObject = this.workflowsMeta.getJSONObject("appWorkflows");
            Iterator<String> it = workflowObject.keys();

            while(it.hasNext()) {

                String eventKey = it.next();
                // Each key must be an integer string: "3" maps to WF_EVENT_DELETED, an unmatched
                // number such as "42" maps to WF_EVENT_UNKNOWN, and a non-numeric key throws
                // NumberFormatException.
                ZCMLWorkflowConstants.WorkFlowEvents workFlowEvent =
                    ZCMLWorkflowConstants.WorkFlowEvents.parse(Integer.parseInt(eventKey));

                JSONObject workflowEventObject = workflowObject.getJSONObject(eventKey);
            }
        }
    }

    /**
     * <p>This class deals with ML Workflow Constants</p>
     */
    public static class ZCMLWorkflowConstants {

        static class ZCMLExpressionLexer {

            static final Integer CUSTOM_FUNCTION = 1100;
            static final Integer SELECT_OPTION = 1101;
            static final Integer SELECT_ALL_OPTIONS = 1102;
            static final Integer CALL_APP_FUNCTION = 1108;
        }

        public enum ZCWorkFlowType {

            /**
             * Indexes mirror the App_Workflows TYPE values passed to parse by the iteration
             * methods.
             */
            UNKNOWN_WORKFLOW(0),
            FORM_WORKFLOW(1),
            APPROVAL_WORKFLOW(2),
            FORM_SCHEDULE_WORKFLOW(3),
            CUSTOM_SCHEDULE_WORKFLOW(4),
            BUTTON_WORKFLOW(5),
            STATELESS_BUTTON_WORKFLOW(6),
            PAYMENT_WORKFLOW(7),
            FORM_SETTINGS_ACTION(8);

            private final int index;

            ZCWorkFlowType(int index) {
                this.index = index;
            }

            public Integer getIndex() {
                return this.index;
            }

            /**
             * Linear scan with Objects.equals on boxed values; a null index matches no constant
             * and yields UNKNOWN_WORKFLOW.
             */
            public static ZCWorkFlowType parse(Integer index) {
                return Arrays.stream(ZCWorkFlowType.values()).filter(zcWorkFlowType ->
                    Objects.equals(zcWorkFlowType.getIndex(), index)).findFirst().orElse(UNKNOWN_WORKFLOW);
            }
        }

        /**
         * <p>Workflow Events; unknown indexes resolve to WF_EVENT_UNKNOWN.</p>
         */
        public enum WorkFlowEvents {

            WF_EVENT_UNKNOWN(0),
            WF_EVENT_CREATED(1),
            WF_EVENT_EDITED(2),
            WF_EVENT_DELETED(3),
            WF_EVENT_CREATED_EDITED(4),
            WF_EVENT_REPORT_WORKFLOW(5),
            WF_EVENT_APPROVAL_ACTION(6),
            WF_EVENT_BUTTON_CLICK(7),
            WF_EVENT_SINGLE_REC_EXEC(8),
            WF_EVENT_BULK_REC_EXEC(9);

            private final int index;

            WorkFlowEvents(int index) {
                this.index = index;
            }

            public Integer getIndex() {
                return index;
            }

            /**
             * Same lookup as ZCWorkFlowType.parse; unmatched or null indexes give WF_EVENT_UNKNOWN
             * instead of throwing.
             */
            public static WorkFlowEvents parse(Integer index) {
                return Arrays.stream(WorkFlowEvents.values()).filter(workFlowSubEvents ->
                    Objects.equals(workFlowSubEvents.getIndex(), index)).findFirst().orElse(WF_EVENT_UNKNOWN);
            }
        }

        public enum WorkFlowSubEvents {

            /**
             * There is no fallback constant here, and indexes start at 1.
             */
            WF_SUB_EVENT_AUTOMATION_WORKFLOW(1),
            WF_SUB_EVENT_ON_LOAD_WORKFLOW(2),
            WF_SUB_EVENT_ON_VALIDATE_WORKFLOW(3),
            WF_SUB_EVENT_ON_SUCCESS_WORKFLOW(4),
            WF_SUB_EVENT_ON_USER_INPUT_WORKFLOW(5),
            WF_SUB_EVENT_ON_UPDATE_WORKFLOW(6),
            WF_SUB_EVENT_ON_ADD_ROW_WORKFLOW(7),
            WF_SUB_EVENT_ON_DELETE_ROW_WORKFLOW(8);

            private final int index;

            WorkFlowSubEvents(int index) {
                this.index = index;
            }

            public Integer getIndex() {
                return index;
            }

            /**
             * Unlike the other lookups this throws IllegalStateException for an unmatched index,
             * for example 0 or 9.
             */
            public static WorkFlowSubEvents parse(Integer index) {

                return Arrays.stream(WorkFlowSubEvents.values()).filter(workFlowSubEvents ->
                    Objects.equals(workFlowSubEvents.getIndex(), index)).findFirst().orElseThrow(() ->
                    new IllegalStateException("[ML-ALERT] -|- [WF-PRED-ALERT] : : : Not a valid Sub Event Type"));
            }
        }

        public enum ZCWorkFlowTaskType {

            UNKNOWN_TASK(0),
            HIDE_FIELDS(1),
            DISABLE_FIELDS(2),
            ENABLE_FIELDS(3),
            SHOW_FIELDS(4),
            SUCCESS_MESSAGE(5),
            URL_REDIRECTION(6),
            EMAIL_NOTIFICATION(7),
            SMS_NOTIFICATION(8),
            HIDE_SUBFORM_ADD_ENTRY(9),
            SHOW_SUBFORM_ADD_ENTRY(10),
            HIDE_SUBFORM_DELETE_ENTRY(11),
            SHOW_SUBFORM_DELETE_ENTRY(12),
            CONNECT_NOTIFICATION(13),
            SET_FIELD_VALUE(14),
            PUSH_NOTIFICATION(15),
            INTEGRATION_TASK(16),
            CUSTOM_PROCESS(17),
            CUSTOM_FUNCTION(18),
            /**
             * Index 19 is not assigned, so getInstance(19) returns UNKNOWN_TASK.
             */
            ADD_RECORD_TASK(20),
            UPDATE_RECORD_TASK(21),
            DELETE_RECORD_TASK(22);

            private final int index;

            ZCWorkFlowTaskType(int index) {
                this.index = index;
            }

            public int getIndex() {
                return this.index;
            }

            /**
             * Both ints are autoboxed for Objects.equals, so equal values match; no match falls
             * back to UNKNOWN_TASK.
             */
            public static ZCWorkFlowTaskType getInstance(int taskType) {
                return Arrays.stream(values()).filter(task -> Objects.equals(
                    task.getIndex(), taskType)).findFirst().orElse(UNKNOWN_TASK);
            }
        }
    }
}
