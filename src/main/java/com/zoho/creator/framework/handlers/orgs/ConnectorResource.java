/*
 * Exposes connectors as a REST resource. Create, update and delete always act on private (custom)
 * connectors through ConnectorProcessor, while count and fetch pick the private or public store
 * from the filter_type filter. fetchAll requires a filter_type and picks the store from it, with
 * one branch that always reads public services. Each method turns failures into ICRESTException:
 * create and update map IntegrationException to UNSUPPORTED_OPERATION with custom code 801,
 * already-built REST errors are rethrown unchanged where caught separately, and anything else is
 * logged and reported as GENERAL_ERROR. The only shared state is the static logger and the key
 * constants.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * REST handler for the "connector" resource; each override is independent and keeps no per-request
 * fields, so calls need no particular order.
 */
public class ConnectorResource extends ICRESTResourceHandler {
  
  private static final Logger LOGGER = Logger.getLogger(ConnectorResource.class.getName());
  /**
   * Request key that asks for the logo to be removed; update checks only that the key is present,
   * never its value.
   */
  private static final String IS_LOGO_REMOVED = "is_logo_removed";
  public static final String RESOURCE = "connector";
  /**
   * Key under which create and update attach a JSON object holding the stored link_name.
   */
  public static final String RESPONSE = "response";
  public static final String STATUS = "status";
  public static final String ERROR = "error";
  public static final String MESSAGE = "message";
  public static final String LINK_NAME = "link_name";
  /**
   * Query filters read from the URI. filter_type picks the connector store, filter_context is
   * parsed as an integer integration context, and filter_category_grouping is read as a boolean.
   */
  public static final String FILTER_TYPE = "filter_type";
  public static final String FILTER_CONTEXT = "filter_context";
  public static final String FILTER_CATEGORY_GROUPING = "filter_category_grouping";
  
  /**
   * Adds a new private connector and answers with its stored link name.
   */
  @Override
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
    JSONObject resp = new JSONObject();
    try {
      JSONObject connector = resourceObject.toJSONObject();
      // The auth type is forced to custom auth, so any auth_type sent by the client is overwritten
      // before the DTO is built.
      connector.put("auth_type", AuthType.External.CUSTOM_AUTH.getValue());
      ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto(connector, null);
      // The duplicate display-name check runs before addConnector, so a clash is rejected without
      // persisting anything.
      if (ConnectorUtil.isConnectorAvailableForDisplayName(connectorInfo.getDisplayName())) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
        icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.connectorname.duplicate", new String[] { connectorInfo.getDisplayName() })); // No I18N
        throw icrestException;
      }
      ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).addConnector(connectorInfo);
      WriteResourceObject result = new WriteResourceObject(uri);
      // Add link_name to the response
      resp.put(LINK_NAME, ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorInfo.getConnectorId()).getLinkName());
      result.addCustomProperty(RESPONSE, resp);
      return result;
    } catch (IntegrationException exception) {
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
      icrestException.setCustomErrorCode("801"); // No I18N
      icrestException.setCustomErrorMessage(exception.getMessage());
      throw icrestException;
    } catch (ICRESTException iCE) {
      throw iCE;
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "ADD CONNECTOR FAILED :: ", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }

  /**
   * Applies a partial update to a private connector. Only keys present in the request are copied
   * into a fresh ConnectorInfo, so absent fields are left unset.
   */
  @Override
  public WriteResourceObject update(ICRESTUri uri, String connectorLinkName, ResourceObject resourceObject) throws ICRESTException {
    JSONObject resp = new JSONObject();
    try {
      ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
      // The version id is kept because the link name may change during the update. It excludes
      // this connector from the link-name clash check and re-reads the connector afterwards.
      Long connectorId = connector.getVersionId();
      // When mark_for_approval is true, the request is handled as an approval move only: no other
      // field is applied, and the response carries no link_name.
      if (resourceObject.has("mark_for_approval") && resourceObject.getBoolean("mark_for_approval")) { // No I18N
        // The connector must be ready before it can be marked for approval
        if (!((ZCUserConnector) connector).isConnectorReadyForApproval()) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
          icrestException.setCustomErrorMessage("Connection cannot be created for provided connector information");
          throw icrestException;
        }
        // Move the connector to the APPROVAL stage
        if (ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).markConnectorForApproval(connectorLinkName)) {
          return new WriteResourceObject(uri);
        }
        // A false result from markConnectorForApproval becomes a RuntimeException, which is logged
        // and reported as GENERAL_ERROR.
        throw new RuntimeException("Connector APPROVAL stage movement failed.");
      }
      if (resourceObject.has("is_enabled")) { // No I18N
        // The status change runs at once, before the link-name and display-name checks below. A
        // later clash therefore still leaves the status switched.
        ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).updateConnectorStatus(connectorLinkName, resourceObject.getBoolean("is_enabled") ? ZCUserConnector.ConnectorStatus.ENABLED : ZCUserConnector.ConnectorStatus.DISABLED);
      }
      ConnectorInfo connectorInfo = new ConnectorInfo();
      if (resourceObject.has(LINK_NAME)) {
        String linkNameToBeUpdated = resourceObject.get(LINK_NAME).toString();
        // The comparison ignores case, so renaming "crm_sync" to "CRM_Sync" skips the clash check
        // and stores "CRM_Sync"; any other new name is checked against connectors other than this
        // version id.
        if (!linkNameToBeUpdated.equalsIgnoreCase(connectorLinkName) && ConnectorUtil.isConnectorAvailableForLinkName(linkNameToBeUpdated, connectorId)) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
          icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.connectorlinkname.duplicate", new String[] { linkNameToBeUpdated })); // No I18N
          throw icrestException;
        }
        connectorInfo.setLinkName(linkNameToBeUpdated);
      }
      if (resourceObject.has("display_name")) { // No I18N
        String displayName = resourceObject.get("display_name").toString(); // No I18N
        // The current link name is passed so that the connector's own display name does not count
        // as a clash.
        if (ConnectorUtil.isConnectorAvailableForDisplayName(displayName, connectorLinkName)) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
          icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.connectorname.duplicate", new String[] { displayName })); // No I18N
          throw icrestException;
        }
        connectorInfo.setDisplayName(displayName); // No I18N
      }
      if (resourceObject.has("description")) { // No I18N
        connectorInfo.setDescription(resourceObject.get("description").toString()); // No I18N
      }
      if (resourceObject.has("auth_type")) { // No I18N
        // auth_type arrives as an integer and is mapped to the enum through AuthType.fromValue.
        connectorInfo.setAuthType(AuthType.fromValue(resourceObject.getInt("auth_type"))); // No I18N
      }

      // Sending both an upload and a removal flag is rejected; the RuntimeException surfaces as
      // GENERAL_ERROR.
      if (resourceObject.has("logo") && resourceObject.has(IS_LOGO_REMOVED)) { // No I18N
        throw new RuntimeException("Both logo deletion and upsert action parameter found.");
      }

      if (resourceObject.has("logo")) { // No I18N
        UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("logo");
        // The uploaded file is opened as a stream and handed to the DTO; this method does not
        // close it.
        connectorInfo.setLogoFileStream(new FileInputStream(uploadedFileItem.getUploadedFile()));
      }
      else if (resourceObject.has(IS_LOGO_REMOVED)) { // No I18N
        connectorInfo.setLogoRemoved(true);
      }
      ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).updateConnector(connectorInfo, connectorLinkName, connectorId);
      WriteResourceObject result = new WriteResourceObject(uri);
      // The connector is re-read by version id because the old link name may no longer resolve
      // after a rename.
      connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorId);
      // Add link_name to the response
      resp.put(LINK_NAME, connector.getLinkName());
      result.addCustomProperty(RESPONSE, resp);
      return result;
    } catch (IntegrationException integException) {
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
      icrestException.setCustomErrorCode("801"); // No I18N
      icrestException.setCustomErrorMessage(integException.getMessage());
      throw icrestException;
    } catch (ICRESTException iCE) {
      throw iCE;
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "UPDATE CONNECTOR FAILED :: ", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }

  /**
   * Counts connectors. A filter_type equal to the CUSTOM display name counts private services; an
   * absent or any other value counts public ones.
   */
  @Override
  public long count(ICRESTUri restURI) throws ICRESTException {
    try {
      String connectorType = restURI.filter(FILTER_TYPE);
      if (connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
        return ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchAll().size();
      }
      return ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAll().size();
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching connector count", exception);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
  }

  /**
   * Lists connectors and requires filter_type. BUILT_IN reads public services and every other type
   * reads private ones. Custom requests may not use filter_context or filter_category_grouping.
   * Four cases follow: context with grouping, context alone, grouping alone, or a plain list.
   */
  @Override
  public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
    List<ResourceObject> resourceObjects = new ArrayList<ResourceObject>();
    try {
      String connectorTypeString = restURI.filter(FILTER_TYPE);
      String contextFilter = restURI.filter(FILTER_CONTEXT);
      String grpByCategoryFilterString = restURI.filter(FILTER_CATEGORY_GROUPING);
      // Only the string "true", case-insensitively, enables grouping; a missing or other value
      // means false.
      boolean grpByCategoryFilter = grpByCategoryFilterString != null ? Boolean.parseBoolean(grpByCategoryFilterString) : false;

      ZCConnector.ConnectorType connectorType = ZCConnector.ConnectorType.fromValue(connectorTypeString);
      if (connectorType == null) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ADDITIONAL_INFO_REQUIRED);
        icrestException.setCustomErrorMessage("Filter type is required for processing FETCH request."); // No I18N
        throw icrestException;
      }

      ZCIntegService.ProvisionType provisionType = connectorType == ZCConnector.ConnectorType.BUILT_IN ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE;
      boolean isCustomConnectorFetch = connectorType == ZCConnector.ConnectorType.CUSTOM;

      // The exception is built up front but thrown only when one of the unsupported filters is
      // present.
      if (isCustomConnectorFetch) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
        if (contextFilter != null) {
          icrestException.setCustomErrorMessage("'filter_context' is not supported for 'custom' connector 'filter_type'."); // No I18N
          throw icrestException;
        }
        if (grpByCategoryFilter) {
          icrestException.setCustomErrorMessage("'filter_category_grouping' is not supported for 'custom' connector 'filter_type'."); // No I18N
          throw icrestException;
        }
      }

      List<ServiceInfo> serviceInfoList = null;
      // With both context and grouping, public services are always queried, one call per category.
      // Each category with services becomes {category, connector:[...]}, and categories with no
      // services are left out.
      if (contextFilter != null && grpByCategoryFilter) {
        // A non-numeric filter_context throws NumberFormatException, which the generic catch
        // reports as GENERAL_ERROR.
        int context = Integer.parseInt(contextFilter);
        for (ZCIntegService.ServiceCategory category : ZCIntegService.ServiceCategory.values()) {
          List<ServiceInfo> contextServices = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByCategoryPerContext(IntegrationContext.fromValue(context), category);
          JSONObject connectorGrp = new JSONObject();
          JSONArray connectorArrayByGrp = new JSONArray();
          if (contextServices != null && !contextServices.isEmpty()) {
            // The PAYMENT group is dropped unless the checkout system-service feature is enabled;
            // the check applies only to non-empty groups.
            if (category == ZCIntegService.ServiceCategory.PAYMENT && !SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
              continue;
            }
            for (ServiceInfo serviceInfo : contextServices) {
              connectorArrayByGrp.put(serviceInfo.getJSON());
            }
            connectorGrp.put("category", category.getName());
            connectorGrp.put("connector", connectorArrayByGrp);
            resourceObjects.add(new DefaultResourceObject(connectorGrp));
          }
        }
        return resourceObjects;
      }
      else if (contextFilter != null) {
        int context = Integer.parseInt(contextFilter);
        IntegrationContext.ContextVariant contextVariant = IntegrationContext.fromValue(context);
        serviceInfoList = ZCIntegServices.getInstance(provisionType).fetchByContext(contextVariant);
      }
      else if (grpByCategoryFilter) {
        serviceInfoList = ZCIntegServices.getInstance(provisionType).fetchAllServices();
        JSONArray groupedServices = ConnectorUtil.groupByCategory(serviceInfoList);
        // If grouping yields null, control falls through to the flat listing below, built from the
        // same service list.
        if (groupedServices != null) {
          for (Object categoryObject : groupedServices) {
            resourceObjects.add(new DefaultResourceObject((JSONObject) categoryObject));
          }
          return resourceObjects;
        }
      }
      else {
        serviceInfoList = ZCIntegServices.getInstance(provisionType).fetchAllServices();
      }

      for (ServiceInfo serviceInfo : serviceInfoList) {
        resourceObjects.add(new DefaultResourceObject(serviceInfo.getJSON()));
      }
      return resourceObjects;
    } catch (ICRESTException iEx) {
      throw iEx;
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "FETCH ALL CONNECTOR FAILED :: ", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }

  /**
   * Fetches one connector by link name, using the private store only when filter_type equals the
   * CUSTOM display name. The requested fields are passed to getJSON, and any failure, including a
   * missing connector, is reported as GENERAL_ERROR.
   */
  @Override
  public ResourceObject fetch(ICRESTUri uri, String connectorLinkName) throws ICRESTException {
    try {
      String connectorType = uri.filter(FILTER_TYPE);
      ZCConnector connector;
      if (connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
        connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
      }
      else {
        connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
      }
      List<String> requestedFields = uri.getFields();
      JSONObject connectorJson = connector.getJSON(requestedFields);
      return new DefaultResourceObject(connectorJson);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error in fetching connector details", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }

  /**
   * Deletes a private connector by resolving its link name to a version id. A false result from
   * deleteConnector is reported as GENERAL_ERROR; otherwise the method returns true.
   */
  @Override
  public boolean delete(ICRESTUri uri, String connectorLinkName) throws ICRESTException {
    try {
      boolean isConnectorDeleted = ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).deleteConnector(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName).getVersionId());
      if (!isConnectorDeleted) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        throw icrestException;
      }
      return true;
    } catch (ICRESTException icrestException) {
      throw icrestException;
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while deleting connector", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }
}
