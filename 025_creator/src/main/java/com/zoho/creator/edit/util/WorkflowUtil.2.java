package com.zoho.creator.edit.util;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WorkflowUtil {
    private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

    public static Hashtable getWorkflowTemplateVars(Map workflowTemplateVars, ZCForm form, BaseContext baseContext, String appName) throws Exception {
        Hashtable newWorkflowTempVars = new Hashtable();
        for (Iterator formFieldsItr = form.getFormFields(); formFieldsItr.hasNext();) {
            ZCFormField formField = (ZCFormField) formFieldsItr.next();
            String labelName = formField.getLabelName();
            Object value = workflowTemplateVars.containsKey(labelName) ? workflowTemplateVars.get(labelName) : "";
            // Sub-form and multi-select fields enter this block even when empty. Other types enter
            // only with a non-empty value. Either way, the value is still stored below.
            if (formField.getComponentType().equals(ZCDBFormField.ComponentType.SUB_FORM) || formField.getComponentType().equals(ZCDBFormField.ComponentType.MULTI_SELECT) || StringUtils.isNotEmpty(value.toString())) {
        if (value instanceof CompositeData) {
            // An old-system location field always uses the column list for type 34, whatever its
            // own component type.
            List currentFields = formField.isOldSystemLocationField() ? ZohoCreatorUtil.CompositeDetails.getColumnNamesList(34, false, true) : ZohoCreatorUtil.CompositeDetails.getColumnNamesList(formField.getComponentType().getIntValue(), true, true);
            // Type 34 joins its parts with a comma, and every other composite joins with a space.
            String separator = formField.getComponentType().getIntValue() == 34 ? "," : " ";
            Map<String, String> columNameVsLabelName = new HashMap();
            SortedMap<Integer, ZCFormField> compositeGroupFields = formField.getCompositeGroupFields();
            for (Iterator<Integer> keys = compositeGroupFields.keySet().iterator(); keys.hasNext(); ) {
                ZCFormField groupField = compositeGroupFields.get(keys.next());
                columNameVsLabelName.put(groupField.getColumnName(), groupField.getLabelName());
            }
            CompositeData compositeData = (CompositeData) value;
            HashMap valueMap = compositeData.getRecordMap();
            List<String> colValues = new ArrayList();
            for (Object field : currentFields) {
                String columnName = columNameVsLabelName.get(field);
                // Each part is stored under both "Label.column" and the bare column name. A later
                // composite field with the same column name overwrites the bare key.
                String colValue = valueMap.containsKey(columnName) ? (String) valueMap.get(columnName) : "";
                // Empty parts are stored as "" but left out of the join, so separators never
                // double up. For example, parts "A", "" and "C" joined with "," give "A,C".
                if (colValue == null || "".equals(colValue)) {
                    newWorkflowTempVars.put(formField.getLabelName() + "." + columnName, "");
                    newWorkflowTempVars.put(columnName, "");
                    continue;
                }
                colValues.add(colValue);
                newWorkflowTempVars.put(formField.getLabelName() + "." + columnName, colValue);
                newWorkflowTempVars.put(columnName, colValue);
            }
            value = String.join(separator, colValues);
        } else if (formField.getComponentType().equals(ZCDBFormField.ComponentType.SUB_FORM)) {
            value = "";
        } else if (formField.getComponentType().equals(ZCDBFormField.ComponentType.URL)) {
            String urlValue = value.toString();
            if (StringUtils.isNotEmpty(urlValue)) {
                Document doc = Jsoup.parse(urlValue); 
                Elements links = doc.getElementsByTag("a");
                // When the value holds several anchors, the href of the last one is kept. A value
                // with no anchor passes through unchanged.
                for (Element link : links) {
                    String linkHref = link.attr("href");
                    urlValue = linkHref;
                }
                value = urlValue;
            }
        } else if (formField.getComponentType().equals(ZCDBFormField.ComponentType.CURRENCY) || formField.getComponentType().equals(ZCDBFormField.ComponentType.NUMBER) || formField.getComponentType().equals(ZCDBFormField.ComponentType.DECIMAL) || formField.getComponentType().equals(ZCDBFormField.ComponentType.SCRIPT)) {
            if (value instanceof Double) {
                // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather than
                // its exact binary expansion.
                value = BigDecimal.valueOf((Double) value);
            }
        } else if (formField.isBlueprintJobLookupfield() && com.zoho.creator.edit.blueprint.util.BlueprintUtil.isBlueprintV2Enabled(formField.getForm().getApplicationId())) {
            String bpName = labelName + "." + BlueprintConstants.JOB_FIELDS.NAME.getLabelname();
            String bpStage = labelName + "." + BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname();
            String bpStatus = labelName + "." + BlueprintConstants.JOB_FIELDS.STATUS.getLabelname();
            // When the caller already supplied the job name, all three job keys are copied as
            // given and no lookup is made.
            if (workflowTemplateVars.containsKey(bpName)) {
                newWorkflowTempVars.put(bpName, workflowTemplateVars.get(bpName));
                newWorkflowTempVars.put(bpStage, workflowTemplateVars.get(bpStage));
                newWorkflowTempVars.put(bpStatus, workflowTemplateVars.get(bpStatus));
            } else {
                Long bpJobId = (value != null && value != "") ? Long.parseLong((String) value) : null;
                Map jobDetails = BlueprintLiveUtil.getCurrentJobDetails(formField.getForm().getFormId(), bpJobId);
                newWorkflowTempVars.put(bpName, jobDetails.get(bpName));
                newWorkflowTempVars.put(bpStage, jobDetails.get(bpStage));
                newWorkflowTempVars.put(bpStatus, jobDetails.get(bpStatus));
            }
        }
            }
            // Keys already present win. A composite part stored earlier under a bare column name
            // that equals this label keeps its value, and this field's value is dropped.
            if (!newWorkflowTempVars.containsKey(labelName)) {
        if (formField.isCompositeComponent()) {
            newWorkflowTempVars.put(getFieldName(formField.getFormComponentId(), form), value);
        } else {
            newWorkflowTempVars.put(labelName, value);
        }           
    }
}

        fillZohoVariables(newWorkflowTempVars, baseContext, appName);
        LOGGER.log(Level.SEVERE, "[Time Zone Conversion] - App Time Zone :: {0}", new Object[]{form.getApplication().getTimeZone()});      
        // The current instant is shifted from the default zone into the app's time zone. The date
        // below is taken from that shifted value, so it follows the app's calendar day.
        Timestamp currentTimeStamp = DateTimeUtil.convertTimeZone(new Date(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, form.getApplication().getTimeZone());        
        // The System keys are put last, so they replace any same-named key filled earlier.
        newWorkflowTempVars.put("System.currentdate", java.sql.Date.valueOf(currentTimeStamp.toLocalDateTime().toLocalDate()));
        newWorkflowTempVars.put("System.currenttime", currentTimeStamp);         
        return newWorkflowTempVars;
    }

    /**
     * Builds the JSON describing a workflow. Which keys appear depends on whether it is a new form
     * event, a custom event or a date workflow.
     */
    public static JSONObject getWorkflowMeta(ZCWorkflows appWorkflow) throws Exception{
        JSONObject workflowMeta = new JSONObject();
        workflowMeta.put("workflowdispname", appWorkflow.getDisplayName());
        workflowMeta.put("workflowname", appWorkflow.getLinkName());
        workflowMeta.put("wfType", appWorkflow.getType());
        workflowMeta.put("status", appWorkflow.getStatus());
        workflowMeta.put("eventType", appWorkflow.getEventType());
        if (appWorkflow.isNewFormWorkflow()){ // if new event workflows.
            workflowMeta.put("subEvent", appWorkflow.getSubEventType());
            if(appWorkflow.getFormComponent() != null) { // If the form field event workflow, need to get the form component.
                workflowMeta.put("formComp", appWorkflow.getFormComponent().getLabelName());
                workflowMeta.put("formCompDispName", appWorkflow.getFormComponent().getDisplayName());
            }
            if (appWorkflow.getSubFormComponent() != null){
                workflowMeta.put("subFormComp", appWorkflow.getSubFormComponent().getLabelName());
                workflowMeta.put("subFormCompDispName", appWorkflow.getSubFormComponent().getDisplayName());   
            }
        }
        workflowMeta.put("isWorkflowV2Enabled", isWorkflowV2Enabled(appWorkflow.getApplication()));
        workflowMeta.put("isLookupRestrictionInCriteria", isLookupRestrictionInCriteria(appWorkflow));
        workflowMeta.put("isSchedule", appWorkflow.isDateWorkflow());

        // Custom-event workflows do not read a form here, so the form keys are written only for
        // other workflows.
        if (!appWorkflow.isCustomEvent()) {
            workflowMeta.put("formDispName", appWorkflow.getForm().getDisplayName());
            workflowMeta.put("formName", appWorkflow.getForm().getLinkName());
            workflowMeta.put("isStateless", appWorkflow.getForm().isStatelessForm());
            workflowMeta.put("isThirdPartyForm", appWorkflow.getForm().isThirdpartyForm());
        }

        if (appWorkflow.isDateWorkflow()) {
            if (appWorkflow.isCustomEvent()) {
                String timeZone = appWorkflow.getApplication().getTimeZone();
                // A custom-event schedule that has not been migrated is read in the default time
                // zone instead of the app's zone.
                if (!appWorkflow.isScheduleMigrated() && appWorkflow.isCustomEvent()) {
                    timeZone = DataModelConstants.DEFAULTTIMEZONE;
                }
                App_Workflow_Custom_Events ce = appWorkflow.getCustomEventEntity();
                java.util.Date dateTime = new java.util.Date(ce.getEventDateTime());
                java.util.Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, timeZone);
                // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded: day 5
                // of month index 2 gives "5-3-" followed by the year. Parsing with dd-MM-yyyy
                // accepts this form before it is reformatted.
                String eventDate = dateTimeCal.get(Calendar.DATE) + "-" + (dateTimeCal.get(Calendar.MONTH) + 1) + "-" + dateTimeCal.get(Calendar.YEAR);
                String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY) + ":" + dateTimeCal.get(Calendar.MINUTE) + ":" + dateTimeCal.get(Calendar.SECOND);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                // The event date is shown in the app's own date format.
                workflowMeta.put("eventDate", new SimpleDateFormat(appWorkflow.getApplication().getDateFormat()).format(dateFormat.parse(eventDate)));
                // The time is reformatted with zero padding, so "9:5:0" becomes "09:05:00".
                workflowMeta.put("eventTime", new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));
            } else {
                App_Workflow_Form_Events fe = appWorkflow.getFormEventEntity();
                workflowMeta.put("dateField", appWorkflow.getForm().getFormComponentDisplayName(fe.getFormComponentId()));
            }
        }
        return workflowMeta;
    }

    /**
     * Replaces the query's component details with the workflow's details plus the login user id,
     * and sets context 16.
     */
    private static void populateModuleQuery(ServiceModuleQuery moduleQuery, ZCWorkflows wrkflow, String loginUserZuid) throws Exception {
        JSONObject componentDetails = ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.WORKFLOW, wrkflow);
        componentDetails.put("loginUserId", loginUserZuid); 
        moduleQuery.setComponentDetails(componentDetails);
        moduleQuery.setContext(16);
    }

    /**
     * Each field id in fieldsArr is replaced, as text, in the serialized action config by that
     * field's value. The result is then parsed back into JSON.
     */
    private static JSONObject getPayloadForIntegrationTask(ZCForm form, Map<String, Object> valueMap, JSONObject actionConfig, JSONArray fieldsArr) throws DataAccessException, MissingMetaObjectException {
        String taskConfigStr = actionConfig.toString();
        for (int i = 0; i < fieldsArr.length(); i++) {
            ZCFormField formComp = form.getFormField(Long.parseLong(fieldsArr.get(i).toString()));
            String fieldVal = "";            
            // A composite sub-field is read from its parent's CompositeData by its own label. If
            // the parent value is not a CompositeData, the sub-field's own label is looked up
            // directly.
            if(formComp.isCompositeComponent()){
                Object value = valueMap.get(formComp.getParentGroupField().getLabelName());
                if (value instanceof CompositeData){
                    CompositeData compositeData = (CompositeData) value;
                    fieldVal = (String) compositeData.getRecordMap().get(formComp.getLabelName());
                } else {
                    fieldVal = valueMap.get(formComp.getLabelName()) != null ? valueMap.get(formComp.getLabelName()).toString() : "";
                }
            } else {
                fieldVal = valueMap.get(formComp.getLabelName()) != null ? valueMap.get(formComp.getLabelName()).toString() : "";
            }
            // Values are Java-escaped so quotes and backslashes in field data do not break the
            // JSON parse below. A missing value becomes "".
            taskConfigStr = taskConfigStr.replace(fieldsArr.get(i).toString(), StringEscapeUtils.escapeJava(fieldVal));
        }
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  params ::: {0}", taskConfigStr);
        return new JSONObject(taskConfigStr);
    }

    /**
     * Runs an SMS action through the given connection, with the given payload used as-is.
     */
    public static void executeSMSIntegrationAction(Long applicationId, Long workflowId, Long connectionId, Long connectedActionId, JSONObject payload, String loginUserZuid) throws Exception
    {
        // Create module query with proper contents.        
        AccountConnectedActionMeta connectedActionMeta = MetaManagerBeanImpl.getInstance().getAccount().getConnectedActions();
        JSONObject componentDetails = ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.WORKFLOW, MetaManagerBeanImpl.getInstance().getWorkflow(workflowId));
        componentDetails.put("Action", "SMS Notification");
        componentDetails.put("loginUserId", loginUserZuid);

        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setApplicationId(applicationId);
            moduleQuery.setComponentDetails(componentDetails);
        moduleQuery.setLogNeeded(true);
        moduleQuery.transformResponse(false);
        moduleQuery.setCurrentUserId(AppCreatorAuthUtil.getUserIdForZuid(loginUserZuid));
        moduleQuery.setContext(16);
        ZCConnection connection = ZCConnection.getInstance(connectionId, applicationId);
        // The connector action is looked up only when the connected action's type is 1. Otherwise
        // null is passed to the executor.
        ZCIntegServiceAction connectorAction = connectedActionMeta.getConnectedActionEntity(connectedActionId).getType() == 1 ? connection.getConnector().getActionInstance(connectedActionMeta.getCateredConnectedActionEntity(connectedActionId).getActionLinkName()) : null;
        moduleQuery.setPayload(payload);
        TaskExecutor.execute(connection, connectorAction, moduleQuery);

    }
    /**
     * Resolves a connection, builds a module query for the chosen connector action and runs it
     * with a payload filled from the record values.
     */
    public static void executeIntegrationAction(ZCForm form, ZCWorkflows wrkflow, JSONObject serviceMeta, Map<String, Object> valueMap, JSONObject actionConfig, String loginUserZuid) throws Exception
    {
        // Create module query with proper contents.

        JSONArray fieldsArr = serviceMeta.getJSONArray("FIELDS");
        ZCConnection connection = null;
        // The connection id is tried first. A failed lookup is only logged, so resolution falls
        // through to the connection name.
        if (serviceMeta.has("connectionId")) {
            Long connectionId = serviceMeta.optLong("connectionId");
            try {
                connection = ZCConnection.getInstance(connectionId, wrkflow.getAppId());
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection instance with Connection Id : {0}", connectionId);
            }
        }
        if (connection == null && serviceMeta.has("connectionName")) {
            String connectionLinkName = serviceMeta.optString("connectionName");
            // A connection is looked up by link name only when that name is available.
            if (ConnectionUtil.isConnectionAvailable(connectionLinkName)) {
                connection = ZCConnection.getInstance(connectionLinkName, wrkflow.getAppId());
            }
        }
        // With neither an id nor a name resolving, execution stops here before any query is built.
        if (connection == null) {
            LOGGER.log(Level.SEVERE, "Connection Instance not available for provided input");            
            LOGGER.log(Level.SEVERE, "Service Meta provided for execution : {0}", serviceMeta);            
            throw new RuntimeException("Connection reference is not available, Unable to complete the process.");
        }
        ZCIntegServiceAction actionIns =  connection.getConnector().getActionInstance(serviceMeta.optString("actionLinkName"));
        ZCConnectorResource resource = actionIns.getResourceInstance();
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();

        moduleQuery.setConnection(connection);
        // A dynamic resource with configParams takes its module name from actual_config_params.
        // Every other case uses the resource's own API link name.
        moduleQuery.setModuleApiLinkName((resource.isDynamic() && serviceMeta.has("configParams")) ? ActionUtil.getModuleName(serviceMeta.getJSONObject("configParams").getJSONObject("actual_config_params")) : (resource.getApiLinkName()));
        moduleQuery.setConfigParams(serviceMeta.has("configParams") ? serviceMeta.getJSONObject("configParams") : null);
        moduleQuery.setLogNeeded(true);
        moduleQuery.transformResponse(false);
        moduleQuery.setApplicationId(wrkflow.getAppId());
        moduleQuery.setCurrentUserId(AppCreatorAuthUtil.getUserIdForZuid(loginUserZuid));

        // This call sets the component details and context after the setters above.
        populateModuleQuery(moduleQuery, wrkflow, loginUserZuid);
        JSONObject params = getPayloadForIntegrationTask (form, valueMap, actionConfig, fieldsArr);
        moduleQuery.setPayload(params);
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  params ::: {0}", params.toString());

        // The label mapping is built from the final payload, so it must come after params is
        // computed.
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.WORKFLOW,  new Object[] {params, resource}));
        IntegResponseInfo integLog = TaskExecutor.execute(connection, actionIns, moduleQuery);
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  log ::: {0}", integLog.getData());
    }
}
