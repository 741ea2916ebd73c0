/*
 * Finds an app's workflows and functions that keep it from working as a hybrid app and reports
 * them. A component counts if it is a payment workflow, a cloud function or a workflow with push
 * notification tasks, or if its SMS tasks, integration tasks or scripts use a connection the app's
 * connection store lists as unsupported. Each finder runs one persistence query, walks the
 * returned rows and adds one HashMap of details per hit to a single list shared by the whole run.
 * The private dispatcher then shapes that list by environment: a stage app gets only a boolean
 * flag, a development app gets a JSON array of per-component details, and any other app gets an
 * empty object. The map keys written by the row helpers must match the keys the response builders
 * read back.
 */
package com.zoho.creator.edit.references.workflow;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUrlUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.dao.appconnection.ZCAppConnections;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers with no fields, so concurrent calls share nothing beyond what
 * the persistence layer and connection lookups share.
 */
public class HybridReferenceUtil
{
  /**
   * Checks the feature-based family (payment workflows, cloud functions, push notification tasks)
   * by passing false to the shared dispatcher.
   */
  public static JSONObject getUnsupportedWorkflowComponentsForHybridApps(Long appId) throws Exception {
    return getUnsupportedComponentsForHybridApps(appId, false);
  }
  
  /**
   * Checks the connection-based family (SMS tasks, integration tasks and script usage of
   * unsupported connections) by passing true to the shared dispatcher.
   */
  public static JSONObject getUnsupportedConnectionReferencesInWorkflows(Long appId) throws Exception {
    return getUnsupportedComponentsForHybridApps(appId, true);
  }
  
  /**
   * Both environment flags are read first, and the list is always filled whatever the environment,
   * so an app that is neither stage nor development still runs every query but gets back an empty
   * JSONObject. For example, a stage app with one payment workflow gives {"HAS_STAGE_REFERENCES":
   * true}, and with none gives false.
   */
  private static JSONObject getUnsupportedComponentsForHybridApps(Long appId, boolean getWorkflowReferencesForUnsupportedConnections) throws Exception {
    boolean isDevelopmentApp = EnvironmentUtil.isIdeApp(appId);
    boolean isStageApp = EnvironmentUtil.isStageApp(appId);
    List<HashMap<String, Object>> unsupportedWorkflowsList = new ArrayList<HashMap<String, Object>>();
    if(getWorkflowReferencesForUnsupportedConnections) {
      addUnsupportedConnectionTasks(appId, unsupportedWorkflowsList);
    }
    else {
      addUnsupportedWorkflowComponents(appId, unsupportedWorkflowsList);
    }
    JSONObject unsupportedComponents = new JSONObject();
    // Stage is tested before development, so an app for which both checks return true gets only
    // the boolean flag and no details.
    if(isStageApp) {
      boolean isStageHasUnsupportedComponents = !unsupportedWorkflowsList.isEmpty();
      unsupportedComponents.put("HAS_STAGE_REFERENCES", isStageHasUnsupportedComponents);
    }
    
    else if(isDevelopmentApp) {
      // Only development apps receive the full per-component details, built from the maps in list
      // order.
      JSONArray unSupportedWorkflowDetailsArray =  addUnsupportedWorkflowsToHybridResponse(unsupportedWorkflowsList);
      unsupportedComponents.put("DEVELOPMENT_REFERENCES", unSupportedWorkflowDetailsArray);
    }
    return unsupportedComponents;
  }
  
  /**
   * The three finders append in this order, so the response lists payment workflows first, then
   * cloud functions, then push notification workflows.
   */
  private static void addUnsupportedWorkflowComponents(Long appId, List<HashMap<String, Object>> unsupportedWorkflowsList) throws Exception
  {
    addPaymentWorkflowsToList(appId, unsupportedWorkflowsList);
    addCloudFunctionsToList(appId, unsupportedWorkflowsList);
    addWorkflowsWithUIPushNotificationTasksToList(appId, unsupportedWorkflowsList);
  }
  
  
  /**
   * The unsupported connection ids are fetched once and shared by all three finders. If that list
   * is empty, no contains check can match, so nothing is added, although every query still runs.
   */
  private static void addUnsupportedConnectionTasks(Long appId, List<HashMap<String, Object>> unsupportedWorkflowsList) throws Exception
  {
    ZCAppConnections zcAppConnections = new ZCAppConnections(appId);
    List<Long> unsupportedConnectionIds = zcAppConnections.fetchUnsupportedConnectionsOfHybridApp();
    addUnsupportedSMSTasks(appId, unsupportedConnectionIds, unsupportedWorkflowsList);
    addUnsupportedIntegrationTasks(appId, unsupportedConnectionIds, unsupportedWorkflowsList);
    addUnsupportedConnectionsUsageInDelugeScripts(appId, unsupportedConnectionIds, unsupportedWorkflowsList);
  }
  
  /**
   * Turns each collected map into one JSON object, keeping list order; an empty list gives an
   * empty array.
   */
  private static JSONArray addUnsupportedWorkflowsToHybridResponse(List<HashMap<String, Object>> unsupportedWorkflowsDetails) throws Exception
  {
    JSONArray unsupportedWorkflowsArray = new JSONArray();
    for(HashMap<String, Object> workflow:unsupportedWorkflowsDetails) {
      addUnsupportedWorkflowDataToHybridResponse(workflow, unsupportedWorkflowsArray);
    }
    return unsupportedWorkflowsArray;
  }
  
  /**
   * Every map must carry a CreatorComponentType entry; both detail-map builders set it, and a map
   * without one would fail with a NullPointerException when getStringValue is called.
   */
  private static void addUnsupportedWorkflowDataToHybridResponse(HashMap<String, Object> workflow, JSONArray unsupportedWorkflowsArray) throws Exception
  {
    JSONObject workflowDetailsJson = new JSONObject();
    CreatorComponentType workflowType = (CreatorComponentType) workflow.get("CreatorComponentType");
    
    addWorkflowComponentAndParentDetails(workflow, workflowType, workflowDetailsJson);
    addConnectionDetailsToHybridResponse(workflow, workflowDetailsJson);

    // The type is written as its string form, while COMPONENT_URL comes from passing the whole
    // details map to the URL helper.
    workflowDetailsJson.put("COMPONENT_TYPE", workflowType.getStringValue());
    workflowDetailsJson.put("COMPONENT_URL", WorkflowUrlUtil.generateWorkflowUrl(workflow));
    
    // Only entries from the feature-based finders set this key; connection-based entries carry
    // connection names instead, so the field is optional in the response.
    if(workflow.containsKey("COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME")) {
      workflowDetailsJson.put("COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME", workflow.get("COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME"));
    }
    
    unsupportedWorkflowsArray.put(workflowDetailsJson);
  }
  
  /**
   * FUNCTION entries take their name and namespace from the function keys; every other type takes
   * the workflow display name and, when present, the form display name, which blueprint workflows
   * never have because the form step skips them.
   */
  private static void addWorkflowComponentAndParentDetails(HashMap<String, Object> workflow, CreatorComponentType workflowType, JSONObject workflowDetailsJson)
  {
    String componentDisplayName;
    if(workflowType == CreatorComponentType.FUNCTION) {
      componentDisplayName = (String) workflow.get("function_name");
      workflowDetailsJson.put("COMPONENT_NAMESPACE", workflow.get("function_name_space"));
    }
    else {
      componentDisplayName = (String) workflow.get("workflow_display_name");
      if(workflow.containsKey("form_display_name")) {
        workflowDetailsJson.put("COMPONENT_FORM_DISPLAY_NAME", workflow.get("form_display_name"));
      }
    }
    workflowDetailsJson.put("COMPONENT_DISPLAY_NAME", componentDisplayName);
  }
  
  /**
   * These keys exist only on maps built by the connection finders, so feature-based entries leave
   * both fields out.
   */
  private static void addConnectionDetailsToHybridResponse(HashMap<String, Object> workflow, JSONObject workflowDetailsJson)
  {
    if(workflow.containsKey("CONNECTION_LINK_NAME")) {
      workflowDetailsJson.put("CONNECTION_LINK_NAME", workflow.get("CONNECTION_LINK_NAME"));
    }
    if(workflow.containsKey("CONNECTION_DISPLAY_NAME")) {
      workflowDetailsJson.put("CONNECTION_DISPLAY_NAME", workflow.get("CONNECTION_DISPLAY_NAME"));
    }
  }
  
  private static void addPaymentWorkflowsToList(Long appId, List<HashMap<String, Object>> unsupportedWorkflows) throws Exception
  {
    // 7 = payment workflow type
    DataObject paymentWorkflowDataObject = WorkflowReferenceUtil.getWorkflowsByType(appId, 7);
    // Each App_Workflows row returned for the payment type becomes one list entry.
    Iterator<Row> paymentWorkflowsIterator = paymentWorkflowDataObject.getRows("App_Workflows");
    while(paymentWorkflowsIterator.hasNext()) {
      Row paymentWorkflowRow = paymentWorkflowsIterator.next();
      addPaymentWorkflowRowDetailsToList(paymentWorkflowDataObject, paymentWorkflowRow, unsupportedWorkflows);
    }
  }
  
  /**
   * Cloud functions are read from Custom_Workflow rows, so their entries use the function layout
   * rather than the workflow layout.
   */
  private static void addCloudFunctionsToList(Long appId, List<HashMap<String, Object>> unsupportedWorkflows) throws Exception
  {
    DataObject cloudFunctionDataObject = HybridReferenceUtil.getCloudFunctionsDataObject(appId);
    Iterator<Row> cloudFunctionIterator = cloudFunctionDataObject.getRows("Custom_Workflow");
    while(cloudFunctionIterator.hasNext()) {
      Row cloudFunctionRow = cloudFunctionIterator.next();
      HybridReferenceUtil.addCloudFunctionRowDetailsToList(cloudFunctionDataObject, cloudFunctionRow, unsupportedWorkflows);
    }
  }
  
  /**
   * Each App_Workflows row that passes the push notification filter becomes one entry labelled
   * with a fixed action name.
   */
  private static void addWorkflowsWithUIPushNotificationTasksToList(Long appId, List<HashMap<String, Object>> unsupportedWorkflows) throws Exception
  {
    DataObject pushNotifcationsDataObject = getWorkflowsWithUIPushNotificationTaskDataObject(appId);
    Iterator<Row> pushNotificationIterator = pushNotifcationsDataObject.getRows("App_Workflows");
    while(pushNotificationIterator.hasNext()) {
      Row pushNotificationRow = pushNotificationIterator.next();
      addUIPushNotificationRowDetailsToList(pushNotifcationsDataObject, pushNotificationRow, unsupportedWorkflows);
    }
  }
  
  /**
   * Starts from the function query, adds the custom function join, and limits rows to this app's
   * functions that also meet the cloud function criteria; both conditions must hold.
   */
  private static DataObject getCloudFunctionsDataObject(Long appId) throws DataAccessException {
    SelectQuery cloudFunctionQuery = WorkflowReferenceUtil.getFunctionQuery();
    WorkflowReferenceUtil.addCustomFunction(cloudFunctionQuery);
    cloudFunctionQuery.setCriteria(WorkflowReferenceUtil.applyAppCriteriaToApplicationFunctionsTable(appId).and(WorkflowReferenceUtil.applyCloudFunctionCriteria()));
    return ZohoCreatorUtil.getPersistence().get(cloudFunctionQuery);
  }
  
  /**
   * Loads all workflow rows of the app that satisfy the push notification task filter, combining
   * the app and task conditions with AND.
   */
  private static DataObject getWorkflowsWithUIPushNotificationTaskDataObject(Long appId) throws Exception {
    SelectQuery workflowQuery = WorkflowReferenceUtil.getAllWorkflowsQuery();
    Criteria criteria = WorkflowReferenceUtil.applyAppCriteria(appId).and(WorkflowReferenceUtil.applyCriteriaToFilterPushNotificationTasks());
    workflowQuery.setCriteria(criteria);
    return ZohoCreatorUtil.getPersistence().get(workflowQuery);
  }
  
  
  /**
   * Payment entries use the component type's own string form as their action name, unlike the
   * fixed labels used for cloud functions and push notifications.
   */
  private static void addPaymentWorkflowRowDetailsToList(DataObject paymentWorkflowDataObject, Row paymentWorkflowRow, List<HashMap<String, Object>> paymentWorkflows) throws Exception
  {
    HashMap<String, Object> paymentWorkflowDetailsMap = getWorkflowDetailsMap(paymentWorkflowDataObject, paymentWorkflowRow);
    paymentWorkflowDetailsMap.put("COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME", CreatorComponentType.PAYMENT_WORKFLOW.getStringValue());
    paymentWorkflows.add(paymentWorkflowDetailsMap);
  }
  
  /**
   * The literal "Push Notification" becomes COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME in the
   * response.
   */
  private static void addUIPushNotificationRowDetailsToList(DataObject pushNotificationsDataObject, Row pushNotificationRow, List<HashMap<String, Object>> workflowsWithUIPushNotificationTasks) throws Exception
  {
    HashMap<String, Object> pushNotificationDetailsMap = getWorkflowDetailsMap(pushNotificationsDataObject, pushNotificationRow);
    pushNotificationDetailsMap.put("COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME", "Push Notification");
    workflowsWithUIPushNotificationTasks.add(pushNotificationDetailsMap);
  }
  
  /**
   * The literal "Cloud Function" becomes COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME in the response.
   */
  private static void addCloudFunctionRowDetailsToList(DataObject cloudFunctionDataObject, Row cloudFunctionRow, List<HashMap<String, Object>> cloudFunctions) throws Exception
  {
    HashMap<String, Object> cloudFunctionDetailsMap = getFunctionDetailsMap(cloudFunctionDataObject, cloudFunctionRow);
    cloudFunctionDetailsMap.put("COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME", "Cloud Function");
    cloudFunctions.add(cloudFunctionDetailsMap);
  }
  
  
  /**
   * Fills the workflow layout in three steps: type, id and names from the workflow row; form names
   * unless it is a blueprint; then app names from the FormWFVsApp row. That app row must exist in
   * the DataObject, because its absence makes the app step fail on a null row.
   */
  private static HashMap<String, Object> getWorkflowDetailsMap(DataObject workflowDataObject, Row workflowRow) throws Exception
  {
    HashMap<String, Object> workflowDetailsMap = new HashMap<String, Object>();
    addWorkflowRowDataToMap(workflowDetailsMap, workflowRow, workflowDataObject);
    addFormRowDataToMap(workflowDataObject, workflowRow, workflowDetailsMap);
    Row webApplicationRow = getWorkflowWebApplicationRow(workflowDataObject, workflowRow);
    addApplicationRowDataToMap(webApplicationRow, workflowDetailsMap);
    return workflowDetailsMap;
  }
  
  /**
   * Fills the function layout: type FUNCTION, function name, namespace (falling back to
   * "Default"), then app names reached through Application_Functions.
   */
  private static HashMap<String, Object> getFunctionDetailsMap(DataObject functionDataObject, Row customWorkflowRow) throws DataAccessException {
    HashMap<String, Object> functionDetailsMap = new HashMap<String, Object>();
    addFunctionRowDataToMap(functionDataObject, customWorkflowRow, functionDetailsMap);
    addFunctionApplicationRowDataToMap(functionDataObject, customWorkflowRow, functionDetailsMap);
    return functionDetailsMap;
  }
  
  
  /**
   * Delegates to the shared task-type finder with the SMS code, whose query carries the action
   * CONFIG column.
   */
  private static void addUnsupportedSMSTasks(Long appId, List<Long> unsupportedConnectionIds, List<HashMap<String, Object>> unsupportedWorkflowsList) throws Exception
  {
    // 8 = SMS task type
    addWorkflowsWithUnsupportedConnectionTasks(appId, 8, unsupportedConnectionIds, unsupportedWorkflowsList);
  }
  
  /**
   * Delegates to the shared task-type finder with the integration code, whose query joins the
   * integration action table.
   */
  private static void addUnsupportedIntegrationTasks(Long appId, List<Long> unsupportedConnectionIds, List<HashMap<String, Object>> unsupportedWorkflowsList) throws Exception
  {
    // 16 = integration task type
    addWorkflowsWithUnsupportedConnectionTasks(appId, 16, unsupportedConnectionIds, unsupportedWorkflowsList);
  }
  
  /**
   * The join depends on where the task keeps its connection: integration tasks need the
   * Workflow_Integration_Action join for CONNECTION_ID, while SMS tasks need the CONFIG column
   * whose JSON holds connectionId. Any other code adds neither, and the id lookup then falls
   * through to the script path.
   */
  private static void addWorkflowsWithUnsupportedConnectionTasks(Long appId, int taskType, List<Long> unsupportedConnectionIds, List<HashMap<String, Object>> unsupportedWorkflowsList) throws Exception
  {
    SelectQuery workflowQuery = WorkflowReferenceUtil.getAllWorkflowsQuery();
    
    if(taskType == 16) {
      WorkflowReferenceUtil.joinAppWorkflowActionsToWorkflowIntegrationActionAndSelectColumns(workflowQuery);
    }
    
    else if(taskType == 8) {
      WorkflowReferenceUtil.addAppWorkflowActionsConfigColumnToWorkflowQuery(workflowQuery);
    }
    
    // Rows are limited to the app and to actions of the given task type; matching against
    // unsupported ids happens later in memory.
    Criteria criteria = WorkflowReferenceUtil.applyAppCriteria(appId).and(WorkflowReferenceUtil.applyCriteriaToFilterActionsByTaskType(taskType));
    workflowQuery.setCriteria(criteria);
    DataObject workflowDataObject = ZohoCreatorUtil.getPersistence().get(workflowQuery);
    
    addUnsupportedConnectionTasksToReferenceList(unsupportedConnectionIds, workflowDataObject, unsupportedWorkflowsList);
  }
  
  /**
   * Workflows of the app with their actions of the given task type (16 integration, 8 SMS),
   * joined the same way as for the unsupported connection check.
   */
  public static DataObject getConnectionsTasks(Long appId, int taskType) throws Exception
  {
    // Builds the same query as the private task-type finder but returns the raw DataObject,
    // without matching connection ids or building detail maps.
    SelectQuery workflowQuery = WorkflowReferenceUtil.getAllWorkflowsQuery();
    if(taskType == 16) {
      WorkflowReferenceUtil.joinAppWorkflowActionsToWorkflowIntegrationActionAndSelectColumns(workflowQuery);
    }
    else if(taskType == 8) {
      WorkflowReferenceUtil.addAppWorkflowActionsConfigColumnToWorkflowQuery(workflowQuery);
    }
    Criteria criteria = WorkflowReferenceUtil.applyAppCriteria(appId).and(WorkflowReferenceUtil.applyCriteriaToFilterActionsByTaskType(taskType));
    workflowQuery.setCriteria(criteria);
    return ZohoCreatorUtil.getPersistence().get(workflowQuery);
  }
  
  /**
   * Workflow scripts are scanned before functions, so their entries come first in the list.
   */
  private static void addUnsupportedConnectionsUsageInDelugeScripts(Long appId, List<Long> unsupportedConnectionIds, List<HashMap<String, Object>> unsupportedWorkflowsList) throws Exception
  {
    addUnsupportedConnectionUsageInWorkflowDelugeScripts(appId, unsupportedConnectionIds, unsupportedWorkflowsList);
    addUnsupportedConnectionUsageInDelugeFunctions(appId, unsupportedConnectionIds, unsupportedWorkflowsList);
  }
  
  /**
   * Joins Connections_In_Workflows up through actions and groups to workflows and filters only by
   * app, so every connection use in this app's workflow scripts is loaded and compared against the
   * unsupported ids in memory.
   */
  private static void addUnsupportedConnectionUsageInWorkflowDelugeScripts(Long appId, List<Long> unsupportedConnectionIds, List<HashMap<String, Object>> unsupportedWorkflowsList) throws Exception
  {
    SelectQuery workflowQuery = WorkflowReferenceUtil.getConnectionsInWorkflowsQuery();
    WorkflowReferenceUtil.joinConnectionsInWorkflowsToAppWorkflowActionsAndSelectColumns(workflowQuery);
    WorkflowReferenceUtil.joinAppWorkflowActionsToAppWorkflowGroupsAndSelectColumns(workflowQuery);
    WorkflowReferenceUtil.joinAppWorkflowGroupsToAppWorkflowsAndSelectColumns(workflowQuery);
    WorkflowReferenceUtil.addAllWorkflowsJoinsAndColumns(workflowQuery);
    workflowQuery.setCriteria(WorkflowReferenceUtil.applyAppCriteria(appId));
    DataObject workflowDataObject = ZohoCreatorUtil.getPersistence().get(workflowQuery);
    
    addUnsupportedConnectionTasksToReferenceList(unsupportedConnectionIds, workflowDataObject, unsupportedWorkflowsList);
  }
  
  /**
   * Joins Connections_In_Workflows through Workflow_Files to Custom_Workflow and the connection
   * details, filtered by the app on the Application_Functions table. Such a result should hold no
   * App_Workflow_Actions rows, which sends it down the function branch of the dispatcher.
   */
  private static void addUnsupportedConnectionUsageInDelugeFunctions(Long appId, List<Long> unsupportedConnectionIds, List<HashMap<String, Object>> unsupportedWorkflowsList) throws Exception
  {
    SelectQuery connectionsInWorkflowsQuery = WorkflowReferenceUtil.getConnectionsInWorkflowsQuery();
    WorkflowReferenceUtil.joinConnectionsInWorkflowsToWorkflowFilesAndSelectColumns(connectionsInWorkflowsQuery);
    WorkflowReferenceUtil.joinWorkflowFilesToCustomWorkflowAndSelectColumns(connectionsInWorkflowsQuery);
    WorkflowReferenceUtil.addCustomFunction(connectionsInWorkflowsQuery);
    WorkflowReferenceUtil.joinConnectionsInWorkflowsToConnectionDetailsAndSelectColumns(connectionsInWorkflowsQuery);
    connectionsInWorkflowsQuery.setCriteria(WorkflowReferenceUtil.applyAppCriteriaToApplicationFunctionsTable(appId));
    
    DataObject functionDataObject = ZohoCreatorUtil.getPersistence().get(connectionsInWorkflowsQuery);
    
    addUnsupportedConnectionTasksToReferenceList(unsupportedConnectionIds, functionDataObject, unsupportedWorkflowsList);
  }
  
  
  
  /**
   * Decides the result kind by whether any App_Workflow_Actions row exists: if one does, only
   * action rows are examined; otherwise Custom_Workflow rows are. A DataObject holding both kinds
   * is therefore read as a workflow result only.
   */
  private static void addUnsupportedConnectionTasksToReferenceList(List<Long> unsupportedConnectionIds, DataObject workflowDataObject, List<HashMap<String, Object>> unsupportedWorkflows) throws Exception
  {
    Iterator<Row> actionsIterator = workflowDataObject.getRows("App_Workflow_Actions");
    // hasNext does not consume a row, so passing the same iterator on keeps the first action row.
    if(actionsIterator.hasNext()) {
      addUnsupportedConnectionDataOfWorkflowsToList(unsupportedConnectionIds, workflowDataObject, unsupportedWorkflows, actionsIterator);
    }
    else {
      Iterator<Row> functionIterator = workflowDataObject.getRows("Custom_Workflow");
      // Each call takes exactly one function row from the iterator, so this loop handles one row
      // per pass until the rows run out.
      while(functionIterator.hasNext()) {
        addUnsupportedConnectionDataOfFunctionsToList(unsupportedConnectionIds, workflowDataObject, unsupportedWorkflows, functionIterator);
      }
    }
  }
  
  
  
  /**
   * Each action row is resolved and checked on its own, so a workflow with two actions that use
   * unsupported connections appears twice in the list.
   */
  private static void addUnsupportedConnectionDataOfWorkflowsToList(List<Long> unsupportedConnectionIds, DataObject workflowDataObject, List<HashMap<String, Object>> unsupportedWorkflows, Iterator<Row> actionsIterator)
      throws Exception
  {
    while(actionsIterator.hasNext()) {
      Row actionRow = actionsIterator.next();
      Long connectionId = getConnectionIdFromWorkflowDataObject(workflowDataObject, actionRow);
      // List.contains compares with Long.equals, so a null connection id matches only if the
      // unsupported list itself holds null.
      if(unsupportedConnectionIds.contains(connectionId)) {
        addUnsupportedConnectionDataOfWorkflowToList(workflowDataObject, unsupportedWorkflows, actionRow, connectionId);
      }
    }
  }
  
  private static void addUnsupportedConnectionDataOfFunctionsToList(List<Long> unsupportedConnectionIds, DataObject workflowDataObject, List<HashMap<String, Object>> unsupportedWorkflows, Iterator<Row> functionIterator) throws Exception
  {
    Row customWorkflowRow = functionIterator.next();
    Long connectionId = getConnectionIdFromDelugeScriptsOrFunctions(workflowDataObject, customWorkflowRow);
    if(unsupportedConnectionIds.contains(connectionId)) {
      addUnsupportedConnectionDataOfFunctionToList(workflowDataObject, unsupportedWorkflows, customWorkflowRow, connectionId);
    }
  }
  
  
  
  /**
   * Tries three sources in order: the CONFIG JSON of SMS actions, the related integration action
   * row, and finally the script path through Workflow_Files. For example, CONFIG
   * {"connectionId":42} gives 42 at once; a CONFIG without that key makes getLong throw a
   * JSONException.
   */
  private static Long getConnectionIdFromWorkflowDataObject(DataObject workflowDataObject, Row actionRow) throws DataAccessException
  {
    String configString = (String) actionRow.get("CONFIG");
    Long connectionId;
    if(configString != null) {
      JSONObject configJson = new JSONObject(configString);
      connectionId = configJson.getLong("connectionId");
    }
    else {
      Iterator<Row> workflowIntegrationActionRow = workflowDataObject.getRows("Workflow_Integration_Action", actionRow);
      if(workflowIntegrationActionRow.hasNext()) {
        connectionId = (Long) workflowIntegrationActionRow.next().get("CONNECTION_ID");
      }
      else {
        connectionId = getConnectionIdFromDelugeScriptsOrFunctions(workflowDataObject, actionRow);
      }
    }
    return connectionId;
  }
  
  /**
   * Walks from the given row to its Workflow_Files row and then to its Connections_In_Workflows
   * row. If the second row is missing, reading CONNECTION_ID from it throws a
   * NullPointerException.
   */
  private static Long getConnectionIdFromDelugeScriptsOrFunctions(DataObject workflowDataObject, Row row) throws DataAccessException
  {
    Row workflowFilesRow = workflowDataObject.getRow("Workflow_Files", row);
    Row connectionsInWorkflowsRow = workflowDataObject.getRow("Connections_In_Workflows", workflowFilesRow);
    return (Long) connectionsInWorkflowsRow.get("CONNECTION_ID");
  }
  
  /**
   * Climbs from the action to its group and then to the owning workflow, because the detail map is
   * built from the workflow row, not the action.
   */
  private static void addUnsupportedConnectionDataOfWorkflowToList(DataObject workflowDataObject, List<HashMap<String, Object>> unsupportedWorkflows, Row actionRow, Long connectionId) throws Exception
  {
    Row groupRow = workflowDataObject.getRow("App_Workflow_Groups", actionRow);
    Row workflowRow = workflowDataObject.getRow("App_Workflows", groupRow);
    // payment workflows (type 7) are skipped
    if((int)workflowRow.get("TYPE") != 7) {
      HashMap<String, Object> workflowDetailsMap = getWorkflowDetailsMap(workflowDataObject, workflowRow);
      addConnectionDataToMap(connectionId, workflowDetailsMap);
      unsupportedWorkflows.add(workflowDetailsMap);
    }
  }
  
  /**
   * Builds the function layout for the matched function and adds the connection's names to it.
   */
  private static void addUnsupportedConnectionDataOfFunctionToList(DataObject functionDataObject, List<HashMap<String, Object>> unsupportedWorkflows, Row customWorkflowRow, Long connectionId) throws Exception
  {
    HashMap<String, Object> functionDetailsMap = HybridReferenceUtil.getFunctionDetailsMap(functionDataObject, customWorkflowRow);
    addConnectionDataToMap(connectionId, functionDetailsMap);
    unsupportedWorkflows.add(functionDetailsMap);
  }
  
  /**
   * Looks up the connection by id once per matching entry and records both its link name and its
   * display name.
   */
  private static void addConnectionDataToMap(Long connectionId, Map<String, Object> workflowDetailsMap) throws Exception
  {
    ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
    String connectionLinkName = zcConnection.getConnectionLinkName();
    String connectionDisplayName = zcConnection.getDisplayName();
    workflowDetailsMap.put("CONNECTION_LINK_NAME", connectionLinkName);
    workflowDetailsMap.put("CONNECTION_DISPLAY_NAME", connectionDisplayName);
  }
  
  /**
   * The numeric TYPE column is mapped to a component type before the names are chosen, and
   * WORKFLOW_ID is stored as a string under component_id.
   */
  private static void addWorkflowRowDataToMap(Map<String, Object> workflowDetailsMap, Row workflowRow, DataObject workflowDataObject) throws Exception
  {
    CreatorComponentType creatorComponentType = WorkflowUtil.getWorkflowCreatorComponentType(workflowRow.getInt("TYPE"));
    workflowDetailsMap.put("CreatorComponentType", creatorComponentType);
    workflowDetailsMap.put("component_id", workflowRow.get("WORKFLOW_ID").toString());
    fillWorkflowLinkAndDisplayName(workflowDetailsMap, workflowDataObject, workflowRow, creatorComponentType);
  }
  
  /**
   * The component type decides where names come from: blueprint, approval and batch workflows take
   * them from their parent rows, and all others from the workflow row itself. Display names are
   * HTML-encoded here, while link names are stored as they are.
   */
  private static void fillWorkflowLinkAndDisplayName(Map<String, Object> workflowDetailsMap, DataObject workflowDataObject, Row workflowRow, CreatorComponentType creatorComponentType) throws DataAccessException
  {
    switch(creatorComponentType) {
      case BLUEPRINT_WORKFLOW:
        addBlueprintRowDataToMap(workflowDetailsMap, workflowRow, workflowDataObject);
        break;
      case APPROVAL_WORKFLOW:
        addApprovalRowDataToMap(workflowDetailsMap, workflowRow, workflowDataObject);
        break;
      case BATCH_WORKFLOW:
        addBatchWorkflowRowDataToMap(workflowDetailsMap, workflowRow, workflowDataObject);
        break;
      default:
        workflowDetailsMap.put("workflow_link_name", workflowRow.getString("LINK_NAME"));
        workflowDetailsMap.put("workflow_display_name", IAMEncoder.encodeHTML(workflowRow.getString("NAME")));
        break;
    }
  }
  
  /**
   * The app display name is HTML-encoded and the link name is not, matching the workflow and form
   * name handling.
   */
  private static void addApplicationRowDataToMap(Row webApplicationRow, Map<String, Object> workflowDetailsMap)
  {
    workflowDetailsMap.put("app_link_name", webApplicationRow.getString("LINK_NAME"));
    workflowDetailsMap.put("app_display_name", IAMEncoder.encodeHTML((String) webApplicationRow.get("APPLICATION_NAME")));
  }
  
  /**
   * Every non-blueprint workflow must resolve to a page component row; if none is found, reading
   * DISPLAY_NAME from the null row throws a NullPointerException.
   */
  private static void addFormRowDataToMap(DataObject workflowDataObject, Row appWorkflowRow, Map<String, Object> workflowDetailsMap) throws DataAccessException
  {
    // blueprint workflows (type 4) have no form
    if((int) appWorkflowRow.get("TYPE") != 4) {
      Row pageComponentRow = getPageComponentRow(workflowDataObject, appWorkflowRow);
      workflowDetailsMap.put("form_display_name", IAMEncoder.encodeHTML(pageComponentRow.getString("DISPLAY_NAME")));
      workflowDetailsMap.put("form_link_name", pageComponentRow.getString("COMPONENT_NAME"));
    }
  }
  
  
  /**
   * Walks task, then step action, then step, then approval, so the reported names are those of the
   * approval rather than the workflow.
   */
  private static void addApprovalRowDataToMap(Map<String, Object> workflowDetailsMap, Row workflowRow, DataObject workflowDataObject) throws DataAccessException
  {
    Row approvalStepActionTaskRow = workflowDataObject.getRow("Approval_Step_Action_Task", workflowRow);
    Row approvalStepActionRow = workflowDataObject.getRow("Approval_Step_Action", approvalStepActionTaskRow);
    Row approvalStepRow = workflowDataObject.getRow("Approval_Step", approvalStepActionRow);
    Row approvalRow = workflowDataObject.getRow("Approval", approvalStepRow);
    workflowDetailsMap.put("workflow_link_name", approvalRow.getString("APPROVAL_LINK_NAME"));
    workflowDetailsMap.put("workflow_display_name", IAMEncoder.encodeHTML(approvalRow.getString("DISPLAY_NAME")));
  }
  
  /**
   * Walks manual transition, then transition, then blueprint, so blueprint workflows report the
   * blueprint's names.
   */
  private static void addBlueprintRowDataToMap(Map<String, Object> workflowDetailsMap, Row workflowRow, DataObject workflowDataObject) throws DataAccessException
  {
    Row manualTransitionRow = workflowDataObject.getRow("Manual_Transition", workflowRow);
    Row transitionRow = workflowDataObject.getRow("Transition", manualTransitionRow);
    Row blueprintRow = workflowDataObject.getRow("Blueprint", transitionRow);
    workflowDetailsMap.put("workflow_link_name", blueprintRow.getString("LINK_NAME"));
    workflowDetailsMap.put("workflow_display_name", IAMEncoder.encodeHTML(blueprintRow.getString("DISPLAY_NAME")));
  }
  
  /**
   * The batch row lookup is delegated; its LINK_NAME and DISPLAY_NAME become the reported names.
   */
  private static void addBatchWorkflowRowDataToMap(Map<String, Object> workflowDetailsMap, Row workflowRow, DataObject workflowDataObject) throws DataAccessException
  {
    Row batchWorkflowRow = WorkflowReferenceUtil.getBatchWorkflowRow(workflowRow, workflowDataObject);
    workflowDetailsMap.put("workflow_link_name", batchWorkflowRow.getString("LINK_NAME"));
    workflowDetailsMap.put("workflow_display_name", IAMEncoder.encodeHTML(batchWorkflowRow.getString("DISPLAY_NAME")));
  }
   
  /**
   * Every function entry is typed FUNCTION here, which makes the response builder choose the
   * function name and namespace keys.
   */
  private static void addFunctionRowDataToMap(DataObject cloudFunctionDataObject, Row customWorkflowRow, Map<String, Object> workflowDetailsMap) throws DataAccessException
  {
    workflowDetailsMap.put("CreatorComponentType", CreatorComponentType.FUNCTION);
    workflowDetailsMap.put("function_name", customWorkflowRow.getString("FUNCTION_NAME"));
    addNameSpaceRowDataToMap(cloudFunctionDataObject, customWorkflowRow, workflowDetailsMap);
  }
  
  /**
   * A function with no related NameSpace row is reported under the namespace "Default".
   */
  private static void addNameSpaceRowDataToMap(DataObject cloudFunctionDataObject, Row cloudFunctionRow, Map<String, Object> workflowDetailsMap) throws DataAccessException
  {
    Row nameSpaceRow = cloudFunctionDataObject.getRow("NameSpace", cloudFunctionRow);
    String nameSpace;
    if(nameSpaceRow == null) {
      nameSpace = "Default";
    }
    else {
      nameSpace = nameSpaceRow.getString("NAMESPACE");
    }
    workflowDetailsMap.put("function_name_space", nameSpace);
  }
  
  /**
   * Reuses the workflow app helper, so functions and workflows produce the same app_link_name and
   * app_display_name keys.
   */
  private static void addFunctionApplicationRowDataToMap(DataObject cloudFunctionDataObject, Row customWorkflowRow, Map<String, Object> workflowDetailsMap) throws DataAccessException
  {
    Row webApplicationRow = HybridReferenceUtil.getFunctionWebApplicationRow(cloudFunctionDataObject, customWorkflowRow);
    addApplicationRowDataToMap(webApplicationRow, workflowDetailsMap);
  }
  
  /**
   * Approval workflows use the approval chain. Others first try App_Workflow_Events to
   * FormWFVsPage and, if either row is missing, fall back to App_Workflow_Form_Events to
   * ScheduleVSPageAlias. The result can still be null when neither path resolves.
   */
  static Row getPageComponentRow(DataObject workflowDataObject, Row appWorkflowRow) throws DataAccessException
  {
    int type = (int)appWorkflowRow.get("TYPE");
    // 2 = approval workflow type
    if(type == 2) {
      return getApprovalPageComponentRow(workflowDataObject, appWorkflowRow);
    }
    Row appWorkflowEventsRow = workflowDataObject.getRow("App_Workflow_Events", appWorkflowRow);
    if(appWorkflowEventsRow != null) {
      Row appWorkflowPageComponentRow = workflowDataObject.getRow("FormWFVsPage", appWorkflowEventsRow);
      if (appWorkflowPageComponentRow != null) {
        return appWorkflowPageComponentRow;
      }
    }
    Row appWorkflowFormEventRow = workflowDataObject.getRow("App_Workflow_Form_Events", appWorkflowRow);
    return workflowDataObject.getRow("ScheduleVSPageAlias", appWorkflowFormEventRow);
  }
  
  
  /**
   * Uses the same approval chain as the name lookup but ends at ApprovalVSPageAlias to reach the
   * approval's page component row.
   */
  private static Row getApprovalPageComponentRow(DataObject workflowDataObject, Row appWorkflowRow) throws DataAccessException
  {
    Row approvalStepActionTaskRow = workflowDataObject.getRow("Approval_Step_Action_Task", appWorkflowRow);
    Row approvalStepActionRow = workflowDataObject.getRow("Approval_Step_Action", approvalStepActionTaskRow);
    Row approvalStepRow = workflowDataObject.getRow("Approval_Step", approvalStepActionRow);
    Row approvalRow = workflowDataObject.getRow("Approval", approvalStepRow);
    return workflowDataObject.getRow("ApprovalVSPageAlias", approvalRow);
  }
  
  /**
   * The app row is read straight from FormWFVsApp related to the workflow row and may be null if
   * that row was not loaded.
   */
  private static Row getWorkflowWebApplicationRow(DataObject workflowDataObject, Row appWorkflowRow) throws DataAccessException
  {
    return workflowDataObject.getRow("FormWFVsApp", appWorkflowRow);
  }
  
  /**
   * Functions reach their app through the Application_Functions row, then the related
   * WebApplication row.
   */
  private static Row getFunctionWebApplicationRow(DataObject functionDataObject, Row functionRow) throws DataAccessException
  {
    Row applicationFunctionsRow = functionDataObject.getRow("Application_Functions", functionRow);
    return functionDataObject.getRow("WebApplication", applicationFunctionsRow);
  }
}
