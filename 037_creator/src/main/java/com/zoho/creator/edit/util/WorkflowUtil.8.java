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
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.environment.metaobject.NotificationProxyMeta;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudFunctionInfo;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowUtil {

    private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

    public static List<String> getProxyValue(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception {
        List<String> valueList = new ArrayList<String>();
        NotificationProxyMeta notificationProxy = MetaManagerBeanImpl.getInstance().getNotificationProxy(appID);
        // At most one address is returned. Any proxy option other than these two gives an empty
        // list.
        if (notificationProxy.getProxyOption(notificationType).equals(NotificationProxySource.ProxyOption.LOGINUSER)) {
            valueList.add(AppCreatorUtil.getLoginUserEmail());
        } else if (notificationProxy.getProxyOption(notificationType).equals(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS)) {
            valueList.add(AppCreatorAuthUtil.getUserEmailId(notificationProxy.getProxyValue(notificationType)));
        }
        return valueList;
    }

    public static boolean isProxyEnabled(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception {
        // Apps outside an environment return false without reading proxy settings. Inside one, any
        // option except APPLICATIONSPECIFIC counts as proxied.
        return EnvironmentUtil.isEnvironmentApp(appID) && !MetaManagerBeanImpl.getInstance().getNotificationProxy(appID).getProxyOption(notificationType).equals(NotificationProxySource.ProxyOption.APPLICATIONSPECIFIC);
    }

    public static JSONObject downloadZCloudFunction(Long appId, String versionNo, Long functionID) throws Exception {
        JSONObject functionDetails = new JSONObject();
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
        int language = zcApp.getAppWorkflowDetails().getFunctionRow(functionID).getLanguage();
        InputStream inputStream = ZohoCloudProcessor.getInstance().downloadFunction(functionID);
        // With no stream, only status "failure" is returned and no file is written. Callers must
        // check status before reading filePath.
        if (inputStream != null) {
            String filePath = PackageUtil.addFileToZFS(appId, versionNo, PackageConstants.CreatorComponentType.FUNCTION.getIntValue(), functionRow.getFunctionName(), inputStream);
            functionDetails.put("functionName", functionRow.getFunctionName());
            functionDetails.put("language", language);
            functionDetails.put("filePath", filePath);
            functionDetails.put("status", "success");
        } else {
            functionDetails.put("status", "failure");
        }
        return functionDetails;
    }

    public static JSONObject uploadZCloudFunction(Long newAppId, Long functionID, JSONObject functionDetails) throws Exception {
        JSONObject populateResp = new JSONObject();
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
        Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
        Long zloudFK = functionRow.getZcloudFunctionId();
        // A function with no stored cloud id is created. One that already has an id is updated in
        // place, and its stored link is left unchanged.
        boolean isCreate = zloudFK == null;
        String filePath = functionDetails.optString("filePath");
        InputStream inputStream = PackageUtil.readFileFromZFS(filePath);
        // If the file cannot be read from ZFS, an empty JSON object comes back with no status key,
        // and nothing is created or updated.
        if (inputStream != null) {
            ZCloudFunctionInfo cloudFunctionInfo = new ZCloudFunctionInfo();
            cloudFunctionInfo.setFunctionLinkname(functionRow.getFunctionName());
            cloudFunctionInfo.setLanguage(functionRow.getLanguage());
            cloudFunctionInfo.setAppId(newAppId);
            cloudFunctionInfo.setInputStream(inputStream);
            JSONArray functionArgs = DelugeUtil.getFunctionArgs(newAppId, "Default", functionRow.getFunctionId());
            if (functionArgs.length() > 0) {
                String paramString = "";
                for (int i = 0; i < functionArgs.length(); i++) {
                    JSONObject paramInfo = functionArgs.getJSONObject(i);
                    // Parameter names are joined with "|" and no trailing separator, so arguments
                    // a, b, c give "a|b|c". With no arguments the param string is never set at
                    // all.
                    paramString = paramString + (i != 0 ? "|" + paramInfo.get("paramName") : paramInfo.get("paramName"));
                }
                cloudFunctionInfo.setParamString(paramString);
            }
            if (isCreate) {
                populateResp = ZohoCloudProcessor.getInstance().createFunction(cloudFunctionInfo);
                // optLong gives 0 when the response has no ZCloudPK. In that case the function row
                // keeps its null cloud id, and the next upload tries to create it again.
                Long zcloudPK = populateResp.optLong("ZCloudPK");
                if (zcloudPK != 0) {
                    updateCloudFunctionFK(functionID, zcloudPK);
                }
            } else {
                populateResp = ZohoCloudProcessor.getInstance().updateFunction(cloudFunctionInfo);
            }
        }
        return populateResp;
    }

    public static void updateCloudFunctionFK(Long functionId, Long zcloudFK) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
        query.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        Row functionRow = dobj.getRow("Custom_Workflow");
        // If no row matches the function id, nothing is written and no error is raised.
        if (functionRow != null) {
            functionRow.set("ZCLOUD_FUNCTION_ID", zcloudFK);
            dobj.updateRow(functionRow);
            ZohoCreatorUtil.getPersistence().update(dobj);
        }
    }

    public static JSONObject duplicateZCloudRepo(Long newAppId, Long oldAppId) throws Exception {
        JSONObject resp = new JSONObject();
        // If either id is null, an empty object is returned and the repository is not duplicated.
        if (newAppId != null && oldAppId != null) {
            resp = ZohoCloudProcessor.getInstance().duplicateRepository(oldAppId, newAppId);
            // Function rows are linked only on a 200 code. Any other response is returned to the
            // caller unchanged.
            if (resp.optInt(APIConstants.Common.CODE.getKey()) == 200) {
                Long repoPkId = resp.optLong("repoId");
                // functionDetails is taken out of the response, so the returned object no longer
                // carries it. Each value must be a Long, or the cast below throws
                // ClassCastException.
                JSONObject functionDetails = (JSONObject) resp.remove("functionDetails");
                Iterator<String> keys = functionDetails.keys();
                while (keys.hasNext()) {
                    String functionName = keys.next();
                    Long resourceId = (Long) functionDetails.get(functionName);
                    Long cloudPK = ZohoCloudProcessor.getInstance().populateFunctionRow(functionName, resourceId, repoPkId, 0);
                    // A function that gets no cloud row back is skipped, and its workflow rows
                    // keep their old cloud id.
                    if (cloudPK != null) {
                        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
                        Iterator<Custom_Workflow> functionRows = zcApp.getAppWorkflowDetails().getFunctionRow(functionName);
                        while (functionRows.hasNext()) {
                            Custom_Workflow functionRow = functionRows.next();
                            // only the first function row with a non-zero language gets the cloud reference
                            if (functionRow.getLanguage() != 0) {
                                Long functionId = functionRow.getFunctionId();
                                updateCloudFunctionFK(functionId, cloudPK);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return resp;
    }

    /**
     * Function ids are grouped into one list per language. Languages 0, 1, 0 for ids 11, 12, 13
     * give {0=[11, 13], 1=[12]}. An empty iterator gives an empty map.
     */
    public static HashMap<Integer, Object> getApplicationFunctionTypeMap(ZCApplication app, Iterator<Application_Functions> functionsIterator, boolean isCloudFunctionNeeded) throws Exception {
        HashMap<Integer, Object> applicationFunctionsMap = new HashMap<Integer, Object>();
        while (functionsIterator.hasNext()) {
            Application_Functions functionDetails = functionsIterator.next();
            Long functionId = functionDetails.getFunctionIdBean().getFunctionId();
            Integer functionLanguage = functionDetails.getFunctionIdBean().getLanguage();
            if (applicationFunctionsMap.containsKey(functionLanguage)) {
                ArrayList functionList = (ArrayList) applicationFunctionsMap.get(functionLanguage);
                functionList.add(functionId);
                applicationFunctionsMap.put(functionLanguage, functionList);
            } else {
                ArrayList functionIdList = new ArrayList<Long>();
                functionIdList.add(functionId);
                applicationFunctionsMap.put(functionLanguage, functionIdList);
            }
        }
        return applicationFunctionsMap;
    }

    public static void fillDependencyForFunctions(DependencyHolder dependencyHolderObj) throws Exception {
        Long functionID = dependencyHolderObj.getComponentId();
        HashMap<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();
        // The function row's FILE_ID is used as the workflow id. Dependencies are collected for
        // that single workflow and then added to the holder.
        Long workflowID = (Long) DataAccess.get("Custom_Workflow", ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0)).getRow("Custom_Workflow").get("FILE_ID");
        WorkflowReferenceUtil.fillDelugeWorkflowDependency(workflowDependencies, Arrays.asList(new Long[] { workflowID }));
        WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
    }

    /**
     * @param workflowType - type of workflow
     * @return boolean
     * blueprint validation for workflows
     */
    public static boolean isBlueprintWorkflow(int workflowType){
        return workflowType == 10;
    }

    /**
     * @param appWorkflow -App workflow bean
     * @return workflow groups associated with the given app workflow bean
     */
    public static Iterator<App_Workflow_Groups> getWorkflowGroupEntities(App_Workflows appWorkflow){
        return appWorkflow.getChildEntities("App_Workflow_Groups", new String[] {"WORKFLOW_ID"});
    }

    /**
     * @param appWorkflowGroup workflow groups object
     * @return workflow action object related to the given group
     */
    public static Iterator<App_Workflow_Actions> getWorkflowActionEntities(App_Workflow_Groups appWorkflowGroup){
        return appWorkflowGroup.getChildEntities("App_Workflow_Actions", new String[] {"GROUP_ID"});
    }

    /**
     * @param appWorkflow _ app workflow bean
     * @return - workflow events bean associated with the given workflow
     */
    public static Iterator<App_Workflow_Events> getWorkflowEventEntities(App_Workflows appWorkflow){
        return appWorkflow.getChildEntities("App_Workflow_Events", new String[] {"WORKFLOW_ID"});
    }

    public static JSONObject getIntegWorkflowConfig(ZCWorkflows zcWorkflows, Long actionID) throws Exception {
        JSONObject integObj = zcWorkflows.getIntegServiceMetaConfig(zcWorkflows.getForm(), actionID);
        String serviceName = (String) integObj.get("serviceName");
        String serviceSyntax = "";
        // serviceName must not be null, since a switch on a null String throws
        // NullPointerException. Unlisted services leave serviceUrl as an empty string.
        switch (serviceName) {
            case "ZohoCRM":
                serviceSyntax = "zoho.crm.createRecord";
                break;
            case "ZohoRecruit":
                serviceSyntax = "zoho.recruit.addRecord";
                break;
            case "QuickBooks":
                serviceSyntax = "intuit.quickbooks.create";
                break;
            case "SalesForce":
                serviceSyntax = "salesforce.sales.create";
                break;
        }
        integObj.put("serviceUrl", serviceSyntax);
        String connectionLinkName = (String) ((JSONObject) zcWorkflows.getIntegrationDetails().get(actionID)).get("connectionName");
        ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
        // System connections are written as an empty name, and all other connection types use
        // their link name.
        integObj.put("connectionName", zcConnection.getType().getValue() == ZCConnection.ConnectionType.SYSTEM.getValue() ? "" : zcConnection.getConnectionLinkName());
        JSONObject dataMap = new JSONObject();
        // Each mandatory mapping keeps only its fieldCompName.
        JSONObject fieldsJsonTemp = (JSONObject) integObj.get("mandFieldsMapping");
        Iterator<String> keys = fieldsJsonTemp.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dataMap.put(key, ((JSONObject) fieldsJsonTemp.get(key)).get("fieldCompName"));
        }
        // Other mappings are copied as they are after the mandatory ones, so on a duplicate key
        // the value from otherFieldsMapping wins.
        fieldsJsonTemp = (JSONObject) integObj.get("otherFieldsMapping");
        keys = fieldsJsonTemp.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dataMap.put(key, fieldsJsonTemp.get(key));
        }
        // The two source mappings are replaced by the merged dataMap in the returned object.
        integObj.remove("otherFieldsMapping");
        integObj.remove("mandFieldsMapping");
        integObj.put("dataMap", dataMap);
        return integObj;
    }

    public static boolean hasOnvalidateWorkflow(Long formId, int formActionType) throws Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCApplication application = form.getApplicationMeta();
        // V2 apps answer from the form's loaded workflows. Other apps fall back to a database
        // count with script action type 3.
        if(isWorkflowV2Enabled(application)) {
            return form.getOnValidateWorkflows(formActionType).hasNext();
        } else {
            return hasWorkflow(formId, formActionType, 3);
        }
    }

    public static boolean hasOnSuccessWorkflow(Long formId, int formActionType) throws Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCApplication application = form.getApplicationMeta();
        // Same split as the on-validate check, using script action type 4 for the database count.
        if(isWorkflowV2Enabled(application)) {
            return form.getOnSuccessWorkflows(formActionType).hasNext();
        } else {
            return hasWorkflow(formId, formActionType, 4);
        }
    }

    private static boolean hasWorkflow(Long formId, int formActionType, int scriptActionType) throws SQLException, QueryConstructionException {
        SelectQuery query = constructQueryToFetchWorkflowCount(formId, formActionType, scriptActionType);
        // Any failure while running or reading the query is logged and treated as "no workflow".
        // The dataset is closed either way.
        try(ZCDataSet workflowCountDs = CreatorDataAccess.getDBAccess().getDataSet(query)){
            // Only a positive count matters. The joins repeat a workflow once per matching action,
            // so the count can exceed the number of distinct workflows without changing the
            // result.
            if(workflowCountDs.next() && ((Integer) workflowCountDs.getValue("WORKFLOW_COUNT")).intValue() > 0) {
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
        // These joins put events, groups and actions on each workflow row, so the criteria below
        // can test columns from all four tables at once.
        query.addJoin(new Join(
                new Table("App_Workflows"),
                new Table("App_Workflow_Events"),
                new String[]{"WORKFLOW_ID"},
                new String[]{"WORKFLOW_ID"},
                1)
        );
        query.addJoin(new Join(new Table("App_Workflows"),
                new Table("App_Workflow_Groups"),
                new String[]{"WORKFLOW_ID"},
                new String[]{"WORKFLOW_ID"},
                1)
        );
        query.addJoin(new Join(new Table("App_Workflow_Groups"),
                new Table("App_Workflow_Actions"),
                new String[]{"GROUP_ID"},
                new String[]{"GROUP_ID"},
                1)
        );
        Criteria appWorkflowCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), 1, 0)
                .and(ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), Integer.valueOf(1), 0));
        // Event type 4 always matches as well as the given form action type. The workflow must
        // also belong to the given form.
        Criteria formActionTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), formActionType, 0).or(ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), Integer.valueOf(4), 0));
        Criteria formCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Events", "FORM_ID"), formId, 0);
        // A scriptActionType of 4 selects the on-success action filter. Every other value gets the
        // on-validate filter.
        Criteria actionTypeCriteria = scriptActionType == 4 ? getOnSuccessCriteria(formActionType) : getOnValidateCriteria(formActionType);
        query.setCriteria(appWorkflowCriteria.and(formActionTypeCriteria.and(formCriteria).and(actionTypeCriteria)));
        return query;
    }

    private static Criteria getOnSuccessCriteria(int formactiontype) {
        // An action counts as on-success if either its custom process type or its action type is
        // in the listed values.
        Criteria onSuccessScriptCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), getOnSuccessScriptTypes(formactiontype).toArray(), 8);
        Criteria onSuccessTaskCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions","TYPE"), getSuccessActionTypes(), 8);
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
        // Form action type 1 maps to 2 and every other value to 13, and 6 is always added. For
        // example, 1 gives [2, 6] and 2 gives [13, 6].
        int actionType = formactiontype == 1 ? 2 : 13;
        customProcessTypes.add(actionType);
        customProcessTypes.add(6);
        return customProcessTypes;
    }

    private static List<Integer> getOnValidateScriptTypes(int formactiontype) {
        List<Integer> customProcessTypes = new ArrayList<>();
        // Form action type 1 maps to 1 and every other value to 12, and 5 is always added. For
        // example, 1 gives [1, 5] and 3 gives [12, 5].
        int actionType = formactiontype == 1 ? 1 : 12;
        customProcessTypes.add(actionType);
        customProcessTypes.add(5);
        return customProcessTypes;
    }
}
