/*
 * Internal endpoints that create, update, export, delete and clone whole connectors. Lookups and
 * processor calls use the PUBLIC provision type, except that create adds the connector through the
 * request's provisionType. Each handler either parses a JSON 'connector' object from the body or
 * resolves an existing connector by link name. It then builds a ConnectorInfo via ConnectorUtil
 * and delegates persistence to ConnectorProcessor. Most outcomes are reported in the inherited
 * responseJson as result success or error, with the exception message.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectorInternalAction extends ActionExecutor {

    private static final Logger LOGGER = Logger.getLogger(ConnectorInternalAction.class.getName());

    /**
     * Query parameter naming the source connector for cloneConnector.
     */
    private static final String CONNECTOR_LINK_NAME = "connector_link_name";

    @Override
    public void create() throws Exception {
        try {
            JSONObject connectorJson = new JSONObject(new JSONTokener(request.getInputStream()))
                    .getJSONObject("connector");

            // Validate service display name
            Objects.requireNonNull(connectorJson.opt("display_name"), "Service display name (display_name) is missing");

            // Validate connector display name
            Objects.requireNonNull(connectorJson.opt("connector_name"),"Connector display name (connector_name) is missing");

            // Validate connector link name
            Objects.requireNonNull(connectorJson.opt("link_name"),"Connector link name (link_name) is missing");

            // A lookup that throws is taken to mean the link name is free. Only a non-null
            // connector blocks creation, with status 409.
            ZCConnector connector = null;
            try {
                // Check whether the link name is already taken
                connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorJson.getString("link_name"));
            } catch (Exception ex) {
                LOGGER.log(Level.INFO, "Connector with link name ''{0}'' does not exist. Proceeding with creation.", connectorJson.getString("link_name"));
            }

            if (connector != null) {
                responseJson.put("result", "error");
                responseJson.put("message", "Connector with the given link name already exists.");
                response.setStatus(409);
                return;
            }

            ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto(connectorJson, null);
            // New connectors start in DRAFT status and are marked as the default.
            connectorInfo.setStatus(ZCIntegServiceVersion.Status.DRAFT);
            connectorInfo.setIsDefault(true);
            ConnectorProcessor.getInstance(provisionType).addConnector(connectorInfo);

            // responseJson is replaced by the stored connector's JSON, re-read by
            // connectorInfo.getConnectorId() after addConnector. Any keys put earlier are
            // discarded.
            responseJson = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorInfo.getConnectorId()).getJSON();
            responseJson.put("result", "success");

        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "ADD CONNECTOR FAILED", exception);
            responseJson.put("result", "error");
            responseJson.put("message", exception.getMessage());
        }
    }

    @Override
    public void update() throws Exception {
        try {
            ZCConnector connector = ZCConnector
                    .getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());


            JSONObject payload = new JSONObject(new JSONTokener(request.getInputStream()))
                    .getJSONObject("connector");

            ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto(payload, null);
            // Version and service ids come from the stored connector, not the payload, so the
            // update is applied to the existing record.
            connectorInfo.setVersionId(connector.getVersionId());
            connectorInfo.setServiceId(connector.getServiceId());

            // A link-name change is requested only when the payload's link name differs from the
            // current one, for example 'crm' renamed to 'crm_v2'.
            boolean updateLinkName = !getConnectorLinkName().equals(connectorInfo.getLinkName());
            ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC).updateConnector(connectorInfo, updateLinkName, true);
            responseJson.put("result", "success");
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "UPDATE CONNECTOR FAILED", exception);
            responseJson.put("result", "error");
            responseJson.put("message", exception.getMessage());
        }
    }

    @Override
    public void fetch() throws Exception{
        try {
            ZCConnector connector = ZCConnector
                    .getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
            assert connector != null;
            responseJson.put("connector",
                    connector.exportConnector());
            responseJson.put("result", "success");
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occurred while fetching connector details", exception);
            responseJson.put("result", "error");
            responseJson.put("message", exception.getMessage());
        }
    }

    @Override
    public void fetchAll() throws Exception {
        throw new UnsupportedOperationException("Fetch all operation is not supported for ConnectorInternalAction");
    }

    @Override
    public void delete() throws Exception {
        // The processor is obtained outside the try, so an exception there propagates instead of
        // being reported in responseJson.
        ConnectorProcessor connectorProcessor = ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC);
        assert connectorProcessor != null;
        try {
            connectorProcessor.deleteConnector(getConnectorLinkName());
            // Success answers 204. On failure the status is left unchanged and the error details
            // go into the body.
            response.setStatus(204);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Connector delete failed", exception);
            responseJson.put("result", "error");
            responseJson.put("message", exception.getMessage());
        }
    }

    /**
     * Clones the connector named by the connector_link_name query parameter. Its exported form is
     * rebuilt as a DTO, reset to a non-default DRAFT with no deprecation type, and renamed with '
     * Clone' and '_clone' suffixes (link name 'mail' becomes 'mail_clone'). It is then handed to
     * the processor along with the source service id.
     */
    public void cloneConnector() {
        try {
            ZCConnector connector = ZCConnector
                    .getInstance(ZCIntegService.ProvisionType.PUBLIC, request.getParameter(CONNECTOR_LINK_NAME));

            ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto(connector.exportConnector());
            connectorInfo.setStatus(ZCIntegServiceVersion.Status.DRAFT);
            connectorInfo.setDeprecationType(null);
            connectorInfo.setIsDefault(false);
            connectorInfo.setDisplayName(connectorInfo.getDisplayName() + " Clone");
            connectorInfo.setLinkName(connectorInfo.getLinkName() + "_clone");
            ConnectorProcessor processor = ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC);
            // Boolean.parseBoolean treats anything other than 'true' in any letter case, including
            // an absent parameter, as false.
            processor.cloneConnector(connectorInfo, Boolean.parseBoolean(request.getParameter("new_service")),
                    connector.getServiceId());
            responseJson.put("link_name", connectorInfo.getLinkName());
            responseJson.put("result", "success");
            response.setStatus(201);
            // This handler writes responseJson to the response writer itself. The error path only
            // sets fields on responseJson.
            response.getWriter().print(responseJson);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Clone connector failed", exception);
            responseJson.put("result", "error");
            responseJson.put("message", exception.getMessage());
        }
    }
}
