package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class WorkflowUtil {

    private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

    public static HashMap<Integer, Object> getApplicationFunctionTypeMap(ZCApplication app, Iterator<Application_Functions> functionsIterator, boolean isCloudFunctionNeeded) throws Exception {
        HashMap<Integer, Object> applicationFunctionsMap = new HashMap();

        while (functionsIterator.hasNext()) {

            Application_Functions functionDetails = functionsIterator.next();

            Long functionId = functionDetails.getFunctionIdBean().getFunctionId();

            Integer functionLanguage = functionDetails.getFunctionIdBean().getLanguage();

            // Groups function ids by language. Each value is an ArrayList of Long ids in iterator
            // order, and an empty iterator yields an empty map.
            if (applicationFunctionsMap.containsKey(functionLanguage)) {
                ArrayList functionList = (ArrayList) applicationFunctionsMap.get(functionLanguage);
                functionList.add(functionId);
                applicationFunctionsMap.put(functionLanguage, functionList);
            } else {
                ArrayList functionIdList = new ArrayList();
                functionIdList.add(functionId);
                applicationFunctionsMap.put(functionLanguage, functionIdList);
            }
        }

        return applicationFunctionsMap;

    }

    public static void fillDependencyForFunctions(DependencyHolder dependencyHolderObj) throws Exception {
        Long functionID = dependencyHolderObj.getComponentId();
        HashMap<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();
        // The workflow id used for dependencies is the FILE_ID of the Custom_Workflow row whose
        // FUNCTION_ID matches the component id.
        Long workflowID = (Long) DataAccess.get("Custom_Workflow", ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0)).getRow("Custom_Workflow").get("FILE_ID");
        WorkflowReferenceUtil.fillDelugeWorkflowDependency(workflowDependencies, Arrays.asList(workflowID));
        WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
    }

    public static boolean isBlueprintWorkflow(int workflowType) {
        return workflowType == 10;
    }

    public static boolean isBatchWorkflow(int workflowType) {
        // Types 11 and 13 count as both batch and custom, 12 only as batch.
        return workflowType == 11 || workflowType == 12
                || workflowType == 13;
    }

    public static boolean isCustomWorkflow(int workflowType) {
        // Type 4 counts only as custom. Types 11 and 13 overlap with isBatchWorkflow.
        return workflowType == 4 || workflowType == 11
                || workflowType == 13;
    }

    public static Iterator<App_Workflow_Groups> getWorkflowGroupEntities(App_Workflows appWorkflow) {
        // Child group rows are matched on WORKFLOW_ID.
        return appWorkflow.getChildEntities("App_Workflow_Groups", new String[]{"WORKFLOW_ID"});
    }

    public static Iterator<App_Workflow_Actions> getWorkflowActionEntities(App_Workflow_Groups appWorkflowGroup) {
        // Child action rows are matched on GROUP_ID.
        return appWorkflowGroup.getChildEntities("App_Workflow_Actions", new String[]{"GROUP_ID"});
    }

    public static Iterator<App_Workflow_Events> getWorkflowEventEntities(App_Workflows appWorkflow) {
        return appWorkflow.getChildEntities("App_Workflow_Events", new String[]{"WORKFLOW_ID"});
    }

    public static JSONObject getIntegWorkflowConfig(ZCWorkflows zcWorkflows, Long actionID) throws Exception {
        JSONObject integObj = zcWorkflows.getIntegActionConfig(zcWorkflows.getForm(), actionID);
        Long connectionId = (Long) integObj.get("connectionId");
        String linkName = ZCConnection.getInstance(connectionId).getConnector().getServiceLinkName();
        String serviceSyntax = "";
        // A link name with no case here leaves serviceUrl as an empty string. A null link name
        // throws NullPointerException in the string switch.
        switch (linkName) {
            case "zohocrm":
                serviceSyntax = "zoho.crm.createRecord";
                break;
            case "zohorecruit":
                serviceSyntax = "zoho.recruit.addRecord";
                break;
            case "quickbooks":
                serviceSyntax = "intuit.quickbooks.create";
                break;
            case "salesforce":
                serviceSyntax = "salesforce.sales.create";
                break;
            default:
                break;
        }
        integObj.put("serviceUrl", serviceSyntax);

        if (integObj.has("connectionId")) {
            ZCConnection zcConnection = ZCConnection.getInstance(Long.valueOf(integObj.optLong("connectionId")));
            // System connections get an empty connection name. Other connections get their link
            // name.
            integObj.put("connectionName", zcConnection.getType().getValue() == ZCConnection.ConnectionType.SYSTEM.getValue() ? "" : zcConnection.getConnectionLinkName());
        }

        JSONObject dataMap = new JSONObject();
        // Both mapping keys must be present, since JSONObject.get throws when a key is missing.
        // Mandatory entries contribute only their fieldCompName value.
        JSONObject fieldsJsonTemp = (JSONObject) integObj.get("mandFieldsMapping");
        Iterator<String> keys = fieldsJsonTemp.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dataMap.put(key, ((JSONObject) fieldsJsonTemp.get(key)).get("fieldCompName"));
        }
        fieldsJsonTemp = (JSONObject) integObj.get("otherFieldsMapping");
        keys = fieldsJsonTemp.keys();
        // Other mappings are copied as they are and are written after the mandatory ones, so a key
        // present in both ends up with the other-mapping value.
        while (keys.hasNext()) {
            String key = keys.next();
            dataMap.put(key, fieldsJsonTemp.get(key));
        }
        // The two mapping objects are replaced by the single dataMap in the returned config.
        integObj.remove("otherFieldsMapping");
        integObj.remove("mandFieldsMapping");
        integObj.put("dataMap", dataMap);
        return integObj;
    }

    /**
     * With workflow V2 the form's own workflow list decides. Otherwise a count query is run with
     * script action type 3.
     */
    public static boolean hasOnvalidateWorkflow(Long formId, int formActionType) throws Exception {

        ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCApplication application = form.getApplicationMeta();
        if (WorkflowUtil.isWorkflowV2Enabled(application)) {
            return form.getOnValidateWorkflows(formActionType).hasNext();
        } else {
            return hasWorkflow(formId, formActionType, 3);
        }
    }

    /**
     * With workflow V2 the form's own workflow list decides. Otherwise a count query is run with
     * script action type 4.
     */
    public static boolean hasOnSuccessWorkflow(Long formId, int formActionType) throws Exception {
        ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCApplication application = form.getApplicationMeta();
        if (WorkflowUtil.isWorkflowV2Enabled(application)) {
            return form.getOnSuccessWorkflows(formActionType).hasNext();
        } else {
            return hasWorkflow(formId, formActionType, 4);
        }
    }

    /**
     * Any failure while counting is logged and reported as false, so a query error reads as "no
     * workflow".
     */
    private static boolean hasWorkflow(Long formId, int formActionType, int scriptActionType) throws SQLException, QueryConstructionException {

        SelectQuery query = constructQueryToFetchWorkflowCount(formId, formActionType, scriptActionType);
        try (ZCDataSet workflowCountDs = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if (workflowCountDs.next() && ((Integer) workflowCountDs.getValue("WORKFLOW_COUNT")) > 0) {
                return true;
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error while checking workflow presence in the form {0}", new Object[]{formId.toString()});
            LOGGER.log(Level.SEVERE, "Exception trace ", exception);
        }
        return false;
    }

    private static SelectQuery constructQueryToFetchWorkflowCount(Long formId, int formActionType, int scriptActionType) {

        SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
        Column workflowCount = Column.getColumn("App_Workflows", "WORKFLOW_ID").count();
        workflowCount.setColumnAlias("WORKFLOW_COUNT");
        query.addSelectColumn(workflowCount);
        query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Events"), new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Groups"), new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        query.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflow_Actions"), new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
        // Counts only workflows whose STATUS and TYPE both equal 1.
        Criteria appWorkflowCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), Integer.valueOf(1), 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), Integer.valueOf(1), 0));
        // Event type 4 always matches in addition to the requested form action type.
        Criteria formActionTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), Integer.valueOf(formActionType), 0).or(ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), Integer.valueOf(4), 0));
        Criteria formCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Events", "FORM_ID"), formId, 0);
        // Only scriptActionType 4 selects the on-success rules. Any other value, including 3, uses
        // the on-validate rules.
        Criteria actionTypeCriteria = scriptActionType == 4 ? getOnSuccessCriteria(formActionType) : getOnValidateCriteria(formActionType);
        query.setCriteria(appWorkflowCriteria.and(formActionTypeCriteria.and(formCriteria).and(actionTypeCriteria)));
        return query;
    }

    private static Criteria getOnSuccessCriteria(int formactiontype) {

        Criteria onSuccessScriptCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), getOnSuccessScriptTypes(formactiontype).toArray(), 8);
        Criteria onSuccessTaskCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "TYPE"), getSuccessActionTypes(), 8);
        // On success, a workflow counts if it has either a matching script process type or one of
        // the listed action types.
        return onSuccessScriptCriteria.or(onSuccessTaskCriteria);
    }

    private static Criteria getOnValidateCriteria(int formactiontype) {

        Criteria onValidateScriptCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), getOnValidateScriptTypes(formactiontype).toArray(), 8);
        return onValidateScriptCriteria;

    }

    private static Integer[] getSuccessActionTypes() {
        Integer[] workflowActionTypes = new Integer[]{5, 6, 7, 8, 13, 15, 16, 20, 21, 22};

        return workflowActionTypes;
    }

    private static List<Integer> getOnSuccessScriptTypes(int formactiontype) {

        List<Integer> customProcessTypes = new ArrayList<>();
        // Form action type 1 maps to process type 2 and any other type to 13. Process type 6 is
        // always added.
        int actionType = formactiontype == 1 ? 2 : 13;
        customProcessTypes.add(actionType);
        customProcessTypes.add(6);
        return customProcessTypes;

    }

    private static List<Integer> getOnValidateScriptTypes(int formactiontype) {

        List<Integer> customProcessTypes = new ArrayList<>();
        // Form action type 1 maps to process type 1 and any other type to 12. Process type 5 is
        // always added.
        int actionType = formactiontype == 1 ? 1 : 12;
        customProcessTypes.add(actionType);
        customProcessTypes.add(5);
        return customProcessTypes;

    }

    @Deprecated
    public static void printLoggerFileIDTimeTaken(Long totalTimeTaken, Long fileID) {
        try {
            // Thresholds are inclusive and values below 2 log nothing. A null totalTimeTaken fails
            // on unboxing and ends in the generic error log.
            if (totalTimeTaken >= 4) {
                LOGGER.log(Level.SEVERE, "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 4 MINUTES - {0} :::::TOTAL TIME TAKEN :: {1}", new Object[]{fileID, totalTimeTaken});
            } else if (totalTimeTaken >= 3) {
                LOGGER.log(Level.SEVERE, "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 3 AND LESS THAN 4 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[]{fileID, totalTimeTaken});
            } else if (totalTimeTaken >= 2) {
                LOGGER.log(Level.SEVERE, "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 2 AND LESS THAN 3 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[]{fileID, totalTimeTaken});
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW FILE TIMETAKEN");
        }

    }

    @Deprecated
    public static void printLoggerWorkflowTimeTaken(Long totalTimeTaken, Long workflowID) {
        try {
            // Same inclusive thresholds as the file variant, keyed by workflow id.
            if (totalTimeTaken >= 4) {
                LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION TIME TAKEN MORE THAN 4 MINUTES - {0} :::::TOTAL TIME TAKEN {1}", new Object[]{workflowID, totalTimeTaken});
            } else if (totalTimeTaken >= 3) {
                LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION TIME TAKEN MORE THAN 3 AND LESS THAN 4 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[]{workflowID, totalTimeTaken});
            } else if (totalTimeTaken >= 2) {
                LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION TIME TAKEN MORE THAN 2 AND LESS THAN 3 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[]{workflowID, totalTimeTaken});
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
        }

    }

    public static void renameFunction(Long targetAppId, String oldLinkName, String newLinkName) throws Exception {

        String newFunctionName = getFunctionName(newLinkName);
        String newNamespace = getNamespace(newLinkName);
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
        // The new name and namespace must not already be taken in the target app, otherwise an
        // ApplicationException is thrown and nothing is changed.
        if (!isFunctionWithSameNameExists(zcApp, newFunctionName, newNamespace)) {

            Custom_Workflow functionRow = zcApp.getFunctionRow(getFunctionName(oldLinkName), getNamespace(oldLinkName));

            // Fetches the function's row by FUNCTION_ID so that NAMESPACE_ID can be read and the
            // row updated in place.
            SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
            query.addSelectColumn(Column.getColumn("Custom_Workflow", "FUNCTION_ID"));
            query.addSelectColumn(Column.getColumn("Custom_Workflow", "NAMESPACE_ID"));

            query.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), functionRow.getFunctionId(), 0));
            DataObject customWorkflowDAO = ZohoCreatorUtil.getPersistence().get(query);
            Row customWorkflowRow = customWorkflowDAO.getRow("Custom_Workflow");

            // The namespace row of the old name is deleted before the rename. A new namespace row
            // is created only when the new link name has a dot.
            Long namespaceId = (Long) customWorkflowRow.get("NAMESPACE_ID");
            if (namespaceId != null) {
                dropNamespace(namespaceId);
            }

            customWorkflowRow.set("FUNCTION_NAME", newFunctionName);
            if (!newNamespace.isEmpty()) {
                customWorkflowRow.set("NAMESPACE_ID", createNamespace(newNamespace));
            }
            customWorkflowRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
            // The modifier is the user behind the current login.
            customWorkflowRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            customWorkflowDAO.updateRow(customWorkflowRow);
            ZohoCreatorUtil.getPersistence().update(customWorkflowDAO);
        } else {
            throw new ApplicationException("Function already exists"); //No I18N
        }
    }

    /**
     * Reverse of the lookup in fillDependencyForFunctions: finds FUNCTION_ID by FILE_ID.
     */
    public static Long getFunctionIdfromFileId(Long fileId) throws Exception {

        SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
        query.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));

        query.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Workflow", "FILE_ID"), fileId, 0));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        Row row = dobj.getRow("Custom_Workflow");
        return (Long) row.get("FUNCTION_ID");
    }

    private static void dropNamespace(Long namespaceId) throws DataAccessException {

        Criteria namespaceDelCrit = ZCCriteria.get(Column.getColumn("NameSpace", "NAMESPACE_ID"), namespaceId, 0);
        ZohoCreatorUtil.getPersistence().delete(namespaceDelCrit);
    }

    private static Long createNamespace(String newNamespace) throws DataAccessException {
        DataObject namespaceDao = DataAccess.constructDataObject();
        Row namespaceRow = new Row("NameSpace");

        namespaceRow.set("NAMESPACE", newNamespace);
        namespaceDao.addRow(namespaceRow);
        ZohoCreatorUtil.getPersistence().update(namespaceDao);
        return (Long) namespaceRow.get("NAMESPACE_ID");
    }

    private static boolean isFunctionWithSameNameExists(ZCApplication zcApp, String newFunctionName, String newNamespace) throws Exception {
        Custom_Workflow functionRow = zcApp.getFunctionRow(newFunctionName, newNamespace);
        if (functionRow == null) {
            return false;
        }
        return true;
    }

    private static String getFunctionName(String completeFunctionName) {
        int separatorIndex = completeFunctionName.indexOf(".");
        // Splits at the first dot only. "ns.fn" gives "fn" and "a.b.c" gives "b.c". With no dot,
        // the whole string is the name.
        return separatorIndex != -1 ? completeFunctionName.substring(separatorIndex + 1) : completeFunctionName;
    }

    private static String getNamespace(String completeFunctionName) {
        int separatorIndex = completeFunctionName.indexOf(".");
        // Returns the part before the first dot. "a.b.c" gives "a", and with no dot it gives "",
        // which renameFunction treats as having no namespace.
        return separatorIndex != -1 ? completeFunctionName.substring(0, separatorIndex) : "";
    }

    public static int checkTittleRange(int length) {
        // Buckets a title length up to the next limit of 50, 100 or 200, and anything over 200
        // maps to 201. For example, 75 gives 100, 150 gives 200, and 0 or a negative length gives
        // 50.
        return length > 200 ? 201 : length > 100 && length <= 200 ? 200 : length > 50 && length <= 100 ? 100 : 50;
    }

    public static int checkMessageRange(int length) {
        // Same bucketing for messages with limits 50, 100, 200, 500 and 1200, and anything over
        // 1200 maps to 1201. For example, 300 gives 500 and 1201 gives 1201.
        return length > 1200 ? 1201 : length > 500 && length <= 1200 ? 1200 : length > 200 && length <= 500 ? 500 : length > 100 && length <= 200 ? 200 : length > 50 && length <= 100 ? 100 : 50;
    }

    public static String trimPushNotificationMessage(String message) {
        // A message over 500 chars keeps its first 496 chars plus "...", so it ends up 499 chars
        // long. A message of exactly 500 chars is left as is.
        message = message.length() > 500 ? message.substring(0, 496) + "..." : message; //No I18N
        return message;
    }

    public static String trimPushNotificationTitle(String title) {
        // A title over 200 chars becomes 196 chars plus "...", 199 in all.
        title = title.length() > 200 ? title.substring(0, 196) + "..." : title; //No I18N
        return title;
    }

    public static String trimDelugePushNotificationMessage(String content) {
        // Content over 250 chars becomes 247 chars plus "...", exactly 250 in all.
        content = content.length() > 250 ? content.substring(0, 247) + "..." : content; //No I18N
        return content;
    }

    public static void migrateHiddenLinkName(Long appID) throws Exception{
        
        SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
        // Only workflows of type 2 or 10 in the given application are renamed.
        Criteria cr = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), new Integer[]{2, 10}, 8);
        cr = cr.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), appID, 0));
        wfQuery.setCriteria(cr);
        DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(wfQuery);

        Iterator<Row> wfRows = workflowDo.getRows("App_Workflows");
        // The counter starts at 1, so the names run ZCWF_HIDDEN_1, ZCWF_HIDDEN_2 and so on, in the
        // order the rows are returned.
        int counter = 1;
        while (wfRows.hasNext()) {
            Row wfRow = wfRows.next();
            wfRow.set("LINK_NAME", "ZCWF_HIDDEN_" + counter);
            counter++;
            workflowDo.updateRow(wfRow);
        }
        // A counter above 1 means at least one row was renamed. The update is skipped when the app
        // has no workflows of type 2 or 10.
        if (counter > 1) {
            ZohoCreatorUtil.getPersistence().update(workflowDo);
        }
    }
}
