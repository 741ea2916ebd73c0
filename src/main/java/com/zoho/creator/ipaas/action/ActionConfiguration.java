/*
 * Serves connector action and resource metadata as JSON, and runs connector APIs and stored
 * actions for HTTP requests. Each public method reads request parameters and resolves a connector
 * from a public connector link name or from a connection's link name or id. It then writes a
 * single JSON object to the response writer. getActions, getActionConfig, getResources and
 * getResource return metadata. executeApi and executeAction build a ServiceModuleQuery and pass it
 * to TaskExecutor, and configureAction stores a new action configuration through
 * ConnectedActionProcessor; request, response and logger are inherited from IntegrationExecutor.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.processor.action.ConnectedActionProcessor;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionConfiguration extends IntegrationExecutor {

    /**
     * Lists the public connector's actions and writes them as {"action":[...]}, keeping only
     * create or update actions whose status is APPROVED; a null or empty permission list gives an
     * empty array.
     */
    public void getActions() throws Exception{
        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);

        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
        ActionBasedPermission actionBasedPermission = connector.getActionPermissions();
        JSONArray actionArray = new JSONArray();

        List<ServiceActionInfo> actions = actionBasedPermission.getActions();
        if(actions != null && actions.size() > 0) {
            for (ServiceActionInfo actionInfo : actions) {
                // Each listed action is resolved, and its dynamic flag is copied from its
                // resource, before the type and status filter runs, so skipped actions are looked
                // up too.
                ZCIntegServiceAction action = connector.getActionInstance(actionInfo.getActionId());
                ZCConnectorResource resource = action.getResourceInstance();
                actionInfo.setDynamic(resource.isDynamic());
                if(actionInfo.getActionType() == ZCIntegServiceAction.ActionType.CREATE.getValue() || actionInfo.getActionType() == ZCIntegServiceAction.ActionType.UPDATE.getValue()) {
                    if(actionInfo.getActionStatus().getValue() != ZCIntegServiceAction.ActionStatus.APPROVED.getValue()) { continue;}
                    actionArray.put(actionInfo.getBasicJSON());
                }
            }
        }

        out.print(new JSONObject().put("action", actionArray));
    }

    /**
     * Looks up the action named by the entity reference on the public connector. With a fields
     * parameter only the requested parts are added; without it a fuller default view is written.
     */
    public void getActionConfig() throws Exception{
        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);

        JSONObject responseJson = new JSONObject();
        String fields = request.getParameter("fields");
        ZCIntegServiceAction actionInstance = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getActionInstance(getEntityReference());

        JSONObject actionJson = new JSONObject();
        if(fields != null)
        {
            // Names are matched exactly after splitting on commas, with no trimming. For
            // "api,link_name" the keys are api and link_name. " link_name" or an unknown name adds
            // nothing, a repeated name rewrites the same key, and an empty string gives an empty
            // action object.
            String[] fieldArr = fields.split(",");
            for(int i = 0; i< fieldArr.length; i++)
            {
                switch (fieldArr[i])
                {
                    case "api":
                        actionJson.put("api", actionInstance.getApiJson());
                        break;
                    case "display_name":
                        actionJson.put("display_name", actionInstance.getDisplayName());
                        break;
                    case "link_name":
                        actionJson.put("link_name", actionInstance.getLinkName());
                        break;
                    case "action_config":
                        actionJson.put("action_config", actionInstance.getActionConfigFields());
                        break;
                    case "payload_field":
                        actionJson.put("payload_field", actionInstance.getActionFieldJson());
                        break;
                }
            }
        }
        else{
            // The default view is whatever getBasicJSON returns, plus payload_field and
            // action_config put on top of it.
            actionJson = actionInstance.getBasicJSON();
            actionJson.put("payload_field", actionInstance.getActionFieldJson());
            actionJson.put("action_config", actionInstance.getActionConfigFields());
        }
        responseJson.put("action", actionJson);

        out.print(responseJson);
    }

    /**
     * Maps the visibility parameter to a ZCConnector.ResourceVisibility value and lists the entity
     * reference's resources at that visibility. Any exception is logged at SEVERE and rethrown
     * wrapped in a RuntimeException.
     */
    public void getResources(){
        try {

            PrintWriter out = response.getWriter();
            String resourceVisibility = request.getParameter("visibility");
            int visibility;

            // A missing parameter becomes an empty string so the switch does not throw on null. It
            // falls to SETUP along with any unrecognized value, so visibility=report gives SETUP,
            // not REPORT_CREATION.
            switch (resourceVisibility == null ? "" : resourceVisibility){
                case "connection_creation":
                    visibility = ZCConnector.ResourceVisibility.CONNECTION_CREATION.getValue();
                    break;
                case "action_creation":
                    visibility = ZCConnector.ResourceVisibility.ACTION_CREATION.getValue();
                    break;
                case "form_creation":
                    visibility = ZCConnector.ResourceVisibility.FORM_CREATION.getValue();
                    break;
                case "report_creation":
                    visibility = ZCConnector.ResourceVisibility.REPORT_CREATION.getValue();
                    break;
                case "field_creation":
                    visibility = ZCConnector.ResourceVisibility.FIELD_CREATION.getValue();
                    break;
                default:
                    visibility = ZCConnector.ResourceVisibility.SETUP.getValue();
            }

            response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);

            out.print(new JSONObject().put("resources", ConnectionUtil.getResources(getEntityReference(), visibility)));
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Exception occured" , e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Resolves the connector through the connection link name, then uses either its dynamic
     * resource or the resource named by the entity reference.
     */
    public void getResource() throws Exception{
        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
        // Boolean.parseBoolean ignores case, so "TRUE" selects the dynamic resource, while "yes",
        // "1" or an absent value select the named resource.
        boolean isDynamicModule = request.getParameter("is_dynamic") != null ? Boolean.parseBoolean(request.getParameter("is_dynamic")) : false;
        String dataSourceName = request.getParameter("datasource_name") != null ? request.getParameter("datasource_name") : null;
        ZCConnector connector = ZCConnection.getInstance(getConnectionLinkName()).getConnector();
        ZCConnectorResource connectorResource = isDynamicModule ? connector.getDynamicResource() : connector.getResourceInstance(getEntityReference());
        String fields = request.getParameter("fields");
        JSONObject resourceJson = new JSONObject();
        // Uses the same exact-match field selection as getActionConfig; without fields the
        // resource object stays empty apart from an optional datasource_name.
        if(fields != null)
        {
            String[] fieldArr = fields.split(",");
            for(int i = 0; i< fieldArr.length; i++)
            {
                switch (fieldArr[i])
                {
                    case "display_name":
                        resourceJson.put("display_name", connectorResource.getDisplayName());
                        break;
                    case "link_name":
                        resourceJson.put("link_name", connectorResource.getLinkName());
                        break;
                    case "resource_config":
                        resourceJson.put("resource_config", connectorResource.getResourceConfigParams());
                        break;
                    case "action":
                        resourceJson.put("action", connectorResource.getResourceActions());
                        break;
                }
            }
        }

        // datasource_name is added whether or not fields was given, using the value DatasourceUtil
        // derives from the request parameter.
        if(dataSourceName!=null){
            resourceJson.put("datasource_name", DatasourceUtil.getDatasourceName(dataSourceName));
        }

        out.print(new JSONObject().put("resource", resourceJson));
    }

    /**
     * Runs the API identified by apiId over the connection named by connectionLinkName, authorized
     * by that connection's primary authorization, and writes data, record_cursor and a status
     * string.
     */
    public void executeApi() throws Exception {

        ZCConnection connection = ZCConnection.getInstance(request.getParameter("connectionLinkName"));

        //Permission check
        if(getAppLinkName() != null && !IEClientFactory.getInstance().getClientServiceInfo().hasPermissionToAccessResource(getAppLinkName(), connection.getConnectionId(), ResourceException.Resource.CONNECTION)){
            // A denied check ends the request without writing a body or setting a content type.
            return;
        }
        // Without an app link name, the no-argument check decides access instead of the
        // connection-scoped one above.
        if(getAppLinkName() == null && !IEClientFactory.getInstance().getClientServiceInfo().hasPermissionToAccessResource()){
            return;
        }

        // Parsing happens after the permission checks, so a missing or non-numeric apiId throws
        // NumberFormatException only for permitted callers; runtimeinputs defaults to an empty
        // object when absent.
        Long apiId = Long.parseLong(request.getParameter("apiId"));
        JSONObject input = new JSONObject(request.getParameter("input"));
        JSONObject runtimeinputs = request.getParameter("runtimeinputs") != null ? new JSONObject(request.getParameter("runtimeinputs")) : new JSONObject();

        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);

        // The query carries the cursor, the input as payload and the runtime inputs, with logging
        // off and transformResponse called with false. ActionUtil.populateModule runs last so it
        // sees the runtime inputs already set.
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setCursor(request.getParameter("record_cursor"));
        moduleQuery.setLogNeeded(false);
        moduleQuery.setRunTimeInputs(runtimeinputs);
        moduleQuery.setContext(18);
        moduleQuery.setPayload(input);
        moduleQuery.transformResponse(false);
        ActionUtil.populateModule(runtimeinputs, moduleQuery);

        ZCConnector connector = connection.getConnector();
        ConnectionAuthInfo primaryAuthorization = connection.getPrimaryConnectedAuthorization();
        moduleQuery.setConnection(connection);
        // The query's current user id comes from the same primary authorization that is passed to
        // TaskExecutor for the call.
        moduleQuery.setCurrentUserId(primaryAuthorization.getUserId());
        IntegResponseInfo responseInfo = TaskExecutor.execute(primaryAuthorization, connector.getAPIInstance(apiId), moduleQuery, connector);

        JSONObject responseJson = new JSONObject();
        responseJson.put("data", responseInfo.getData());
        responseJson.put("record_cursor", responseInfo.getNextCursorKey());
        // Any status other than SUCCESS is reported as "error". record_cursor holds the next
        // cursor key, which a caller can send back as the record_cursor parameter to continue.
        responseJson.put("status", responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS ? "success" : "error");
        out.println(responseJson);
    }

    /**
     * The generic create, edit, fetch, fetchAll and delete hooks do nothing in this class; each
     * endpoint above is a separate named method.
     */
    @Override
    public void create() throws Exception {
    }

    @Override
    public void edit() throws Exception {
    }

    @Override
    public void fetch() throws Exception {
    }

    @Override
    public void fetchAll() throws Exception {
    }

    @Override
    public void delete() throws Exception {
    }

    /**
     * Runs a stored connected action. It reads connection_id, connected_action_id and optional
     * config_params from actionConfigData, resolves the connector action, runs it with the
     * request's params and record_cursor, and writes the result.
     */
    public void executeAction() throws Exception{

        // parsed only to reject a missing or malformed id
        Long.parseLong(request.getParameter("actionConfigId"));
        JSONObject params = request.getParameter("params") != null ? new JSONObject(request.getParameter("params")): null;
        String recordCursor = request.getParameter("record_cursor");
        JSONObject actionConfigData = new JSONObject();

        if(actionConfigData !=null) {
            AccountConnectedActionMeta connectedActionMeta = Util.getUserMetaInstance().getConnectedActions();
            ZCConnection connection = ZCConnection.getInstance(Long.valueOf(actionConfigData.getLong("connection_id")));

            Long connectedActionId = actionConfigData.getLong("connected_action_id");

            // config_params is held as a JSON string and parsed here. When it is absent, putting
            // null under actual_config_params leaves that key out of the object.
            JSONObject configParams = actionConfigData.has("config_params")? new JSONObject(actionConfigData.getString("config_params")) : null;

            ZCIntegServiceAction connectorAction = null;
            // Only a connected action of type 1 resolves a connector action, looked up by the
            // action link name of its catered entity; for any other type connectorAction stays
            // null.
            if(connectedActionMeta.getConnectedActionEntity(connectedActionId).getType()==1) {
                connectorAction = connection.getConnector().getActionInstance(connectedActionMeta.getCateredConnectedActionEntity(connectedActionId).getActionLinkName());
            }

            ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
            moduleQuery.setCursor(recordCursor);
            // Unlike executeApi, this run is logged, and the query gets config params and empty
            // component details instead of runtime inputs.
            moduleQuery.setLogNeeded(true);
            moduleQuery.setPayload(params);
            moduleQuery.setConfigParams(new JSONObject().put("actual_config_params", configParams));
            moduleQuery.setContext(18);
            moduleQuery.setComponentDetails(new JSONObject());
            IntegResponseInfo integLog = TaskExecutor.execute(connection, connectorAction, moduleQuery);
            PrintWriter out = response.getWriter();
            response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
            // Nothing is written when the result has no data. Collection-type actions get the
            // data, record_cursor and status shape used by executeApi, with status fixed at
            // success; other actions get their data wrapped under response.
            if(integLog.getData() != null){
                if(TaskExecutor.isCollection(connectorAction.getActionType()))
                {
                    // This local named response hides the response field inside this block. The
                    // writer was obtained before it, so output still reaches the HTTP response.
                    JSONObject response = new JSONObject();
                    JSONArray data = new JSONArray(integLog.getData());
                    response.put("data", data);
                    response.put("record_cursor", integLog.getNextCursorKey());
                    response.put("status", "success");
                    out.print(response);
                }
                else {
                    out.print(new JSONObject().put("response", new JSONObject(integLog.getData())));
                }
            }
        }
    }

    /**
     * Creates an action configuration for the named action on the named connection and writes the
     * id returned by ConnectedActionProcessor.createActionConfig as actionConfigId. configParams
     * is null when the parameter is absent.
     */
    public void configureAction() throws Exception{
        String connectionLinkName = request.getParameter("connectionLinkName");
        String actionLinkName = request.getParameter("actionLinkName");
        String configurationName = request.getParameter("configurationName");
        ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
        ZCConnector connector = connection.getConnector();
        ZCIntegServiceAction action = connector.getActionInstance(actionLinkName);
        JSONObject configParams = request.getParameter("configParams") != null ? new JSONObject(request.getParameter("configParams")): null;
        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
        out.print(new JSONObject().put("actionConfigId", ConnectedActionProcessor.createActionConfig(action, connection.getConnectionId(),configParams, configurationName)));
    }

}
