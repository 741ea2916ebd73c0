/*
 * REST handler for connectors. Create, update and delete work only on private (custom) connectors:
 * input is checked against the stores through ConnectorUtil, and writes go to ConnectorProcessor.
 * Count, fetch-all and single fetch pick the PRIVATE or PUBLIC provision from the filter_type
 * query filter. In create and update, an IntegrationException becomes UNSUPPORTED_OPERATION with
 * custom code "801", an ICRESTException raised inside is rethrown unchanged, and any other
 * exception is logged and reported as GENERAL_ERROR. The only state is static constants, so each
 * call stands alone.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dao.service.ZCIntegServicesCriteria;
import com.zoho.creator.iengine.dao.service.ZCPublicServicesCriteria;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectorResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ConnectorResource.class.getName());

    /**
     * Request key read only by update; its mere presence marks the logo as removed, whatever value
     * it carries.
     */
    private static final String IS_LOGO_REMOVED = "is_logo_removed";

    public static final String RESOURCE        = "connector";
    /**
     * Key under which create and update return a JSON object holding the connector's stored
     * link_name.
     */
    public static final String RESPONSE        = "response";
    public static final String STATUS          = "status";
    public static final String ERROR           = "error";
    public static final String MESSAGE         = "message";
    public static final String LINK_NAME       = "link_name";

    /**
     * Query filter names read from the request URI by count, fetchAll and fetch.
     */
    static final String FILTER_TYPE            = "filter_type";
    static final String FILTER_CONTEXT         = "filter_context";
    static final String FILTER_CATEGORY_GROUPING = "filter_category_grouping";
    static final String FILTER_PROTOCOL          = "filter_protocol";
    static final String FILTER_PREMISE_CONNECTOR = "filter_premise_connector";

    /**
     * Forces the custom auth type and rejects a display name that is already taken. It then adds
     * the connector and reads it back by the id held in connectorInfo, so the response carries the
     * stored link name.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws com.zoho.iam.rest.exception.ICRESTException {
        JSONObject resp = new JSONObject();
        try {
            JSONObject connector = resourceObject.toJSONObject();

            //External Auth coming as default value for now
            connector.put("auth_type", AuthType.External.CUSTOM_AUTH.getValue());

            ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto(connector, null);
            // The duplicate error is thrown inside the try, so the ICRESTException catch below
            // passes it through rather than letting the generic catch turn it into GENERAL_ERROR.
            if (ConnectorUtil.isConnectorAvailableForDisplayName(connectorInfo.getDisplayName())) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
                icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.connectorname.duplicate",new String[]{connectorInfo.getDisplayName()}));
                throw icrestException;
            }

            ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).addConnector(connectorInfo);

            WriteResourceObject result = new WriteResourceObject(uri);
            resp.put(LINK_NAME, ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorInfo.getConnectorId()).getLinkName());
            result.addCustomProperty(RESPONSE, resp);

            return result;
        } catch (IntegrationException exception) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("801");
            icrestException.setCustomErrorMessage(exception.getMessage());
            throw icrestException;
        } catch (ICRESTException iCE) {
            throw iCE;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE,"ADD CONNECTOR FAILED :: ",exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Applies only the fields present in the request. A true mark_for_approval moves the connector
     * to approval and returns at once, without applying any other field. is_enabled changes the
     * status and then carries on with the remaining fields. Any exception outside the REST and
     * integration types, including a failed cast, ends as GENERAL_ERROR.
     */
    public WriteResourceObject update(ICRESTUri uri, String connectorLinkName, ResourceObject resourceObject) throws com.zoho.iam.rest.exception.ICRESTException {
        JSONObject resp = new JSONObject();
        try {
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
            // This version id is used for the link-name uniqueness check, the update call and the
            // final re-read, because the link name itself may change in this request.
            Long connectorId = connector.getVersionId();
            // A false or absent mark_for_approval falls through to the normal update path.
            if (resourceObject.has("mark_for_approval") && resourceObject.getBoolean("mark_for_approval")) {
                // Assumes the private instance is a ZCUserConnector; any other type fails the cast
                // and becomes GENERAL_ERROR.
                if (!((ZCUserConnector) connector).isConnectorReadyForApproval()) {
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
                    icrestException.setCustomErrorMessage("Connection cannot be created for provided connector information");
                    throw icrestException;
                }
                //Update APPROVAL stage.
                if (ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).markConnectorForApproval(connectorLinkName)) {
                    return new WriteResourceObject(uri);
                }
                // A false result from markConnectorForApproval lands in the generic catch, so it
                // is logged and the client sees GENERAL_ERROR.
                throw new RuntimeException("Connector APPROVAL stage movement failed.");
            }
            else if (resourceObject.has("is_enabled")) {
                //Enabling or Disabling the connector.
                ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).updateConnectorStatus(connectorLinkName,resourceObject.getBoolean("is_enabled") ? ZCUserConnector.ConnectorStatus.ENABLED : ZCUserConnector.ConnectorStatus.DISABLED);
            }

            // A fresh DTO: only the fields set below, those present in the request, are passed to
            // updateConnector.
            ConnectorInfo connectorInfo = new ConnectorInfo();

            //Updating link name
            if (resourceObject.has(LINK_NAME)) {
                String linkNameToBeUpdated = resourceObject.get(LINK_NAME).toString();
                // A new name that differs only by case skips the lookup. For example, renaming
                // "orders" to "Orders" is accepted without checking other connectors.
                if (!linkNameToBeUpdated.equalsIgnoreCase(connectorLinkName) && ConnectorUtil.isConnectorAvailableForLinkName(linkNameToBeUpdated, connectorId)) {
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
                    icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.connectorlinkname.duplicate", new String[]{linkNameToBeUpdated}));
                    throw icrestException;
                }
                connectorInfo.setLinkName(linkNameToBeUpdated);
            }

            //Updating display name
            if (resourceObject.has("display_name")) {
                String displayName = resourceObject.get("display_name").toString();
                // Unlike the link-name check, this runs even when the display name is unchanged,
                // and passes the current link name along with it.
                if (ConnectorUtil.isConnectorAvailableForDisplayName(displayName, connectorLinkName)) {
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
                    icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.connectorname.duplicate", new String[]{displayName}));
                    throw icrestException;
                }
                connectorInfo.setDisplayName(displayName);
            }

            //Updating description
            if (resourceObject.has("description"))
                connectorInfo.setDescription(resourceObject.get("description").toString());

            //Updating auth type
            if (resourceObject.has("auth_type"))
                connectorInfo.setAuthType(AuthType.fromValue(resourceObject.getInt("auth_type")));

            //Sets the logo file stream to upload, or marks the logo as removed.
            if(resourceObject.has("logo") && resourceObject.has(IS_LOGO_REMOVED)) {
                throw new RuntimeException("Both logo deletion and upsert action parameter found.");
            }
            if(resourceObject.has("logo")) {
                // The logo entry must be an uploaded file item. This method opens a stream on it
                // and hands that stream to updateConnector inside the DTO.
                UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("logo");
                connectorInfo.setLogoFileStream(new FileInputStream(uploadedFileItem.getUploadedFile()));
            }else if(resourceObject.has(IS_LOGO_REMOVED)) {
                connectorInfo.setLogoRemoved(true);
            }

            ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).updateConnector(connectorInfo, connectorLinkName, connectorId);

            WriteResourceObject result = new WriteResourceObject(uri);
            // Re-read by version id, since the old link name may no longer match after the update.
            connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorId);
            resp.put(LINK_NAME, connector.getLinkName());
            result.addCustomProperty(RESPONSE, resp);

            return result;
        } catch (IntegrationException integException){
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("801");
            icrestException.setCustomErrorMessage(integException.getMessage());
            throw icrestException;
        } catch (ICRESTException iCE){
            throw iCE;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "UPDATE CONNECTOR FAILED :: ",exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Counts the whole private set when filter_type equals the CUSTOM display name, otherwise the
     * whole public set, including when the filter is missing. Other filters are ignored, unlike in
     * fetchAll.
     */
    public long count(ICRESTUri restURI) throws ICRESTException {
        try {
            String connectorType = restURI.filter(FILTER_TYPE);
            if(connectorType!=null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
                return ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchAll().size();
            }
            else{
                return ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAll().size();
            }
        }catch (Exception exception) {
            LOGGER.log(Level.SEVERE,"Error occured while fetching connector count",exception);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Lists connectors for a required filter_type. Custom listings reject every other filter,
     * while built-in listings can be narrowed by context, protocol and premise filters. The result
     * comes back either flat or grouped by category, and PAYMENT entries are left out of built-in
     * flat lists and of every grouped list.
     */
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        List<ResourceObject> resourceObjects = new ArrayList<>();
        try {
            String connectorTypeString = restURI.filter(FILTER_TYPE);
            String contextFilter = restURI.filter(FILTER_CONTEXT);
            String grpByCategoryFilterString =  restURI.filter(FILTER_CATEGORY_GROUPING);
            String protocolFilter = restURI.filter(FILTER_PROTOCOL);
            String premiseConnectorFilter = restURI.filter(FILTER_PREMISE_CONNECTOR);

            // A missing or unrecognised filter_type is reported as ADDITIONAL_INFO_REQUIRED, which
            // count and fetch do not require.
            ZCConnector.ConnectorType connectorType = ZCConnector.ConnectorType.fromValue(connectorTypeString);
            if (connectorType == null) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ADDITIONAL_INFO_REQUIRED);
                icrestException.setCustomErrorMessage("Filter type is required for processing FETCH request.");
                throw icrestException;
            }
            // Only BUILT_IN reads the public store; every other connector type reads the private
            // one.
            ZCIntegService.ProvisionType provisionType = connectorType == ZCConnector.ConnectorType.BUILT_IN ?
                    ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE;
            boolean isCustomConnectorFetch = connectorType == ZCConnector.ConnectorType.CUSTOM;
            // filter_protocol must be numeric; a value like "abc" throws NumberFormatException and
            // ends as GENERAL_ERROR.
            ZCConnector.Protocol protocol = protocolFilter != null ? ZCConnector.Protocol.fromValue(Integer.parseInt(protocolFilter)) : null;
            // parseBoolean is true only for "true" in any letter case; null, "1" or "yes" all give
            // false.
            boolean grpByCategoryFilter = Boolean.parseBoolean(grpByCategoryFilterString);
            boolean premiseConnectorsAlone = Boolean.parseBoolean(premiseConnectorFilter);

            // One exception object is reused, and the first unsupported filter found decides the
            // message. Only a true premise filter is rejected, so "false" passes this check.
            if(isCustomConnectorFetch) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
                if(contextFilter != null) {
                    icrestException.setCustomErrorMessage("'filter_context' is not supported for 'custom' connector 'filter_type'.");
                    throw icrestException;
                }
                if(grpByCategoryFilter) {
                    icrestException.setCustomErrorMessage("'filter_category_grouping' is not supported for 'custom' connector 'filter_type'.");
                    throw icrestException;
                }
                if(protocol != null) {
                    icrestException.setCustomErrorMessage("'filter_protocol' is not supported for 'custom' connector 'filter_type'.");
                    throw icrestException;
                }
                if(premiseConnectorsAlone) {
                    icrestException.setCustomErrorMessage("'filter_premise_connector' is not supported for 'custom' connector 'filter_type'.");
                    throw icrestException;
                }
            }

            ZCIntegServices integServices = ZCIntegServices.getInstance(provisionType);
            ZCIntegServicesCriteria integServicesCriteria = integServices.getCriteriaInstance();
            // Each filter is set on the criteria through a cast to the public criteria type; a
            // non-numeric context fails parseInt and ends as GENERAL_ERROR.
            if(contextFilter != null) {
                int context = Integer.parseInt(contextFilter);
                IntegrationContext.ContextVariant contextVariant = IntegrationContext.fromValue(context);
                ((ZCPublicServicesCriteria) integServicesCriteria).setContext(contextVariant);
            }
            if(protocol != null) {
                ((ZCPublicServicesCriteria) integServicesCriteria).setProtocol(protocol);
            }
            // The flag is set whenever the parameter is present, so an explicit "false" sets
            // false, while absence leaves the criteria as it was.
            if(premiseConnectorFilter != null) {
                ((ZCPublicServicesCriteria) integServicesCriteria).setOnlyPremiseConnectors(premiseConnectorsAlone);
            }
            // A custom fetch ignores the criteria and returns every private service.
            List<ServiceInfo> serviceInfoList = isCustomConnectorFetch ? integServices.fetchAll() :
                    integServices.fetchWithCriteriaForListing(integServicesCriteria);
            // A service is added once to each of its categories, so one with two categories
            // appears in both groups.
            if(grpByCategoryFilter) {
                Map<ZCIntegService.ServiceCategory, JSONArray> categoryGroupedConnectors = new HashMap<>();
                for(ServiceInfo serviceInfo: serviceInfoList) {
                    List<ZCIntegService.ServiceCategory> categoriesList = serviceInfo.getCategoryList();
                    for(ZCIntegService.ServiceCategory category: categoriesList) {
                        if(categoryGroupedConnectors.containsKey(category)) {
                            categoryGroupedConnectors.get(category).put(serviceInfo.getJSON());
                        } else {
                            JSONArray connectorsArray = new JSONArray();
                            connectorsArray.put(serviceInfo.getJSON());
                            categoryGroupedConnectors.put(category, connectorsArray);
                        }
                    }
                }
                // Iterating the enum rather than the map gives the groups in enum declaration
                // order. Categories with no services produce no entry, and PAYMENT is always
                // skipped.
                ZCIntegService.ServiceCategory[] categories = ZCIntegService.ServiceCategory.values();
                for(ZCIntegService.ServiceCategory category : categories) {
                    JSONArray categoryConnectors = categoryGroupedConnectors.get(category);
                    if (category == ZCIntegService.ServiceCategory.PAYMENT)
                        continue;
                    if(categoryConnectors != null) {
                        JSONObject connectorGrp = new JSONObject();
                        connectorGrp.put("category", category.getName());
                        connectorGrp.put("connector", categoryConnectors);
                        resourceObjects.add(new DefaultResourceObject(connectorGrp));
                    }
                }
            } else {
                for (ServiceInfo serviceInfo: serviceInfoList) {
                    // Filter payment connectors out of the built-in list response
                    if (connectorType == ZCConnector.ConnectorType.BUILT_IN) {
                        if (serviceInfo.getCategoryList() != null && serviceInfo.getCategoryList().contains(ZCIntegService.ServiceCategory.PAYMENT)) {
                            continue; // skipping if payment category exists
                        }
                    }
                    resourceObjects.add(new DefaultResourceObject(serviceInfo.getJSON()));
                }
            }
            return resourceObjects;
        } catch (ICRESTException iEx) {
            throw iEx;
        } catch (Exception exception){
            LOGGER.log(Level.SEVERE,"FETCH ALL CONNECTOR FAILED :: ",exception);
        	throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    @Override
    public ResourceObject fetch(ICRESTUri uri, String connectorLinkName) throws com.zoho.iam.rest.exception.ICRESTException {
        try {
            String connectorType = uri.filter(FILTER_TYPE);
            ZCConnector connector;
            if(connectorType!=null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
                connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
            }
            else{
                connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
            }

            // The requested field list from the URI is passed straight to getJSON to shape the
            // response.
            List<String> requestedFields = uri.getFields();
            JSONObject connectorJson = connector.getJSON(requestedFields);

            // Adds the client's end-to-end encryption details to the response.
            connectorJson.put("encryption", IEClientFactory.getInstance().getClientServiceInfo().getE2EEncryptionMap());

            return new DefaultResourceObject(connectorJson);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE,"Error in fetching connector details",exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Resolves the private connector by link name and deletes it by version id. A false result
     * from deleteConnector becomes GENERAL_ERROR, so true is the only value ever returned.
     */
    public boolean delete(ICRESTUri uri, String connectorLinkName) throws com.zoho.iam.rest.exception.ICRESTException {
        try {
            boolean isConnectorDeleted = ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).deleteConnector(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE,connectorLinkName).getVersionId());

            if(!isConnectorDeleted){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                throw icrestException;
            }
            return true;
        } catch (ICRESTException icrestException) {
            throw icrestException;
        }catch (Exception exception){
            LOGGER.log(Level.SEVERE,"Error occured while deleting connector",exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }
}
