/*
 * Handles create, update, delete and fetch requests for a connector's custom configuration
 * parameters. Request bodies are read as JSON, and single and batch payloads are both turned into
 * a JSONArray. That array becomes a ConnectorInfo tied to the version id that ZCConnector reports
 * for the connector link name, and is passed to the ConnectorProcessor for the request's
 * provisionType. Reads go through the same ZCConnector lookup, and results are written into the
 * inherited responseJson and response status. Exceptions inside the private helpers and the two
 * fetch methods are logged rather than rethrown.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigurationParameterAction extends ActionExecutor {

    private static final Logger LOGGER = Logger.getLogger(ConfigurationParameterAction.class.getName());

    @Override
    public void create() throws JSONException, IOException {
        // The body is read once from the request stream. If it has neither
        // 'configuration_parameters' nor 'configuration_parameter', getJSONObject throws
        // JSONException out of this method.
        JSONObject configurationParamInput = new JSONObject(new JSONTokener(request.getInputStream()));
        if (configurationParamInput.has("configuration_parameters")) {
            create(configurationParamInput.getJSONArray("configuration_parameters"));
        } else {
            // Single parameter payload is wrapped into an array
            JSONArray configurationParameters = new JSONArray();
            configurationParameters.put(configurationParamInput.getJSONObject("configuration_parameter"));
            create(configurationParameters);
        }
    }

    @Override
    public void update() throws Exception {
        JSONObject configurationParamInput = new JSONObject(new JSONTokener(request.getInputStream()));

        if (configurationParamInput.has("configuration_parameters")) {
            update((configurationParamInput.getJSONArray("configuration_parameters")));
        } else {
            // Single parameter payload
            JSONObject configParamJson = configurationParamInput.getJSONObject("configuration_parameter");
            // A single payload that carries api_id is routed to upsertDynamicAuthParam instead of
            // the normal parameter update. In that case field_id and display_field must also be
            // present as numbers, or getLong throws before anything is written.
            if (configParamJson.has("api_id")) {
                // Update dynamic auth param
                Long apiId = configParamJson.getLong("api_id");
                Long fieldId = configParamJson.getLong("field_id");
                Long displayFieldId = configParamJson.getLong("display_field");
                // The parameter id comes from getParamId rather than the body, and must parse as a
                // long or NumberFormatException is thrown.
                Long paramId = Long.parseLong(getParamId());
                ConnectorProcessor.getInstance(provisionType).upsertDynamicAuthParam(paramId, apiId, fieldId,
                        displayFieldId);
            } else {
                JSONArray configurationParameters = new JSONArray();
                configurationParameters.put(configParamJson);
                update(configurationParameters);
            }
        }
    }

    @Override
    public void delete() throws Exception {
        String configurationParam = getEntityReference();

        // A purely numeric reference is one id. Anything else, for example '12,15', is split on
        // commas into ['12','15'] for a bulk delete. StringUtils.isNumeric returns false for an
        // empty string, so an empty reference also takes the bulk path.
        if (StringUtils.isNumeric(configurationParam)) {
            delete(configurationParam);
        } else {
            deleteMulti(configurationParam.split(","));
        }
    }

    private void create(JSONArray configurationParamInputs) {
        try {
            ConnectorInfo connectorInfo = parseConfigurationParams(configurationParamInputs);
            boolean creationStatus = ConnectorProcessor.getInstance(provisionType)
                    .addConfigurationParams(connectorInfo);
            // The status is 201 when the processor reports the parameters were added, and 200
            // otherwise. On an exception the status is left unchanged and result is set to error.
            response.setStatus(creationStatus ? 201 : 200);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Configuration param addition failed", exception);
            responseJson.put("result", "error");
        }
    }

    private void update(JSONArray configurationParamInputs) {
        try {
            ConnectorInfo connectorInfo = parseConfigurationParams(configurationParamInputs);
            boolean status = ConnectorProcessor.getInstance(provisionType).updateConfigurationParams(connectorInfo);
            // The status is 204 when the processor returns true, and 200 otherwise. Here a failure
            // is only logged, with no result field added to responseJson.
            response.setStatus(status ? 204 : 200);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Configuration parameters update failed", exception);
        }
    }

    /**
     * Builds one ConnectorInfo holding the connector's version id and each input object converted
     * to a ServiceAuthParam. Each element is cast to JSONObject, so a non-object element throws
     * ClassCastException, which the calling helper catches and logs.
     */
    private ConnectorInfo parseConfigurationParams(JSONArray configurationParamInputs) throws Exception {
        ConnectorInfo connectorInfo = new ConnectorInfo();
        connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());

        List<ServiceAuthParam> paramInfoList = new ArrayList<>();

        for (Object configurationParamJson : configurationParamInputs) {
            ServiceAuthParam configurationParam = ConnectorUtil
                    .populateAuthParamDto((JSONObject) configurationParamJson);
            // Every parsed parameter is flagged as custom config, whatever the input says.
            configurationParam.setCustomConfig(true);
            paramInfoList.add(configurationParam);
        }

        connectorInfo.setAuthParams(paramInfoList);

        return connectorInfo;
    }

    @Override
    public void fetchAll() {
        try {
            ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());

            JSONArray configurationParamJson = new JSONArray();

            // Each custom parameter is serialised in the order the list returns it. An empty list
            // yields an empty array under configuration_parameters.
            for (ServiceAuthParam configurationParam : connector.getCustomConfigParamList()) {
                configurationParamJson.put(configurationParam.getJSON());
            }

            responseJson.put("configuration_parameters", configurationParamJson);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occurred while fetching configuration params", exception);
            // Lookup or serialisation failures answer with 204 instead of an error status.
            response.setStatus(204);
        }
    }

    @Override
    public void fetch() {
        try {
            ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
            // With filter=lookup, the response holds only the parameter's lookup API data plus its
            // param_id as a string. Any other filter value, or none, returns the full parameter
            // JSON.
            if (request.getParameter("filter") != null
                    && request.getParameter("filter").equals("lookup")) {
                responseJson.put("configuration_parameter",
                        connector.getCustomConfigurationParam(Long.valueOf(Long.parseLong(getParamId()))).getLookupApi());
                responseJson.put("param_id", getParamId().toString());
            } else {
                ServiceAuthParam configurationParam = connector
                        .getCustomConfigurationParam(Long.parseLong(getParamId()));
                responseJson.put("configuration_parameter", configurationParam.getJSON());
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occurred while fetching configuration param", exception);
            response.setStatus(204);
        }
    }

    private void deleteMulti(String[] configParameterIds) {
        try {
            // The version id is resolved from the connector link name on each call, and all ids
            // are deleted against it in one processor call. The status is 204 when that call
            // returns true, and 200 otherwise.
            boolean deletedStatus = ConnectorProcessor.getInstance(provisionType).deleteConfigurationParams(
                    ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId(), configParameterIds);
            response.setStatus(deletedStatus ? 204 : 200);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Bulk delete configuration params failed", exception);
        }
    }

    /**
     * Single-id form of deleteMulti. It wraps the id in a one-element array and uses the same
     * processor call and status mapping.
     */
    private void delete(String configurationParamId) {
        try {
            boolean deletedStatus = ConnectorProcessor.getInstance(provisionType).deleteConfigurationParams(
                    ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId(),
                    new String[] { configurationParamId });
            response.setStatus(deletedStatus ? 204 : 200);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Delete configuration param failed", exception);
        }
    }

}
