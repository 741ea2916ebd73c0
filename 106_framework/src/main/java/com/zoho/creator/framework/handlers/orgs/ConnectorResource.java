/*
 * Exposes custom and built-in integration connectors as a REST resource with create, update,
 * count, list, single fetch and delete operations. Writes (create, update, delete) always work on
 * the PRIVATE provision type, while count, fetchAll and fetch pick PRIVATE or PUBLIC from the
 * filter_type URI filter. Create, update and fetchAll rethrow ICRESTExceptions unchanged, and
 * delete does the same. Create and update map IntegrationException to UNSUPPORTED_OPERATION with
 * custom code 801. These four methods log any other exception and replace it with GENERAL_ERROR.
 * count instead returns 0 on failure, and fetch turns every exception into GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectorResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER =  Logger.getLogger(ConnectorResource.class.getName());
	/**
	 * Request key for update; only its presence is checked, its value is never read.
	 */
	private static final String IS_LOGO_REMOVED = "is_logo_removed";
	public static final String RESOURCE = "connector";
	public static final String RESPONSE = "response";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";
	public static final String LINK_NAME = "link_name";
	public static final String FILTER_TYPE = "filter_type";
	public static final String FILTER_CONTEXT = "filter_context";
	public static final String FILTER_CATEGORY_GROUPING = "filter_category_grouping";
	
	/**
	 * Keys removed from the fetch response unless the caller names them in the URI fields list.
	 */
	private static final List<String> FETCH_CONNECTOR_FIELDS = Arrays.asList("authparam","permissions");

	/**
	 * Builds a ConnectorInfo from the request body and rejects a duplicate display name before
	 * anything is stored. It then adds the connector and reads its link_name back by
	 * connectorInfo's connector id.
	 */
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resource) throws ICRESTException {

		JSONObject resp = new JSONObject();
		try{						
			JSONObject connector = resource.toJSONObject();
			// Overwrites any auth_type the client sent, so created connectors are always
			// custom-auth.
			connector.put("auth_type",AuthType.External.CUSTOM_AUTH.getValue());
			ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto(connector, null);
			// Runs before addUserConnector, so a duplicate name is reported as
			// RESOURCE_ALREADY_EXISTS and the connector is not added.
			if(ConnectorUtil.isConnectorAvailableForDisplayName(connectorInfo.getDisplayName())) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.connectorname.duplicate",new String[]{connectorInfo.getDisplayName()}));
				throw icrestException;
			}
			UserConnectorProcessor.addUserConnector(connectorInfo);
			WriteResourceObject result = new WriteResourceObject(restURI);
			resp.put(LINK_NAME,ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE,connectorInfo.getConnectorId()).getLinkName());
			result.addCustomProperty(RESPONSE, resp);
			return result;
		}
		catch(IntegrationException exception) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(exception.getMessage());
			throw icrestException;
		}
		catch(ICRESTException iCE) {
			throw iCE;
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"ADD CONNECTOR FAILED :: ",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Resolves the private connector by its current link name and treats its version id as the
	 * connector id for the uniqueness checks and for reloading. Only the keys present in the
	 * request are copied into a ConnectorInfo, and that partial object is passed to
	 * updateConnector.
	 */
	public WriteResourceObject update(ICRESTUri restURI,String connectorLinkNameStr,ResourceObject resource) throws ICRESTException
	{
		JSONObject resp = new JSONObject();
		try{
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkNameStr);
			Long connectorId = connector.getVersionId();
			// Only a true value takes the approval path; false falls through to an ordinary
			// update.
			if(resource.has("mark_for_approval") && resource.getBoolean("mark_for_approval")) {
				// The cast requires the PRIVATE instance to be a ZCUserConnector; the readiness
				// check runs before the approval stage change.
				if(!((ZCUserConnector)connector).isConnectorReadyForApproval()) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage("Connection cannot be created for provided connector information");
					throw icrestException;
				}
				// This branch returns without applying any other field in the request; a false
				// result becomes a RuntimeException and so GENERAL_ERROR.
				if(UserConnectorProcessor.markConnectorForApproval(connectorLinkNameStr)) {
					return new WriteResourceObject(restURI);
				}else {
					throw new RuntimeException("Connector APPROVAL stage movement failed.");
				}
			}
			// The status change is applied here, before the link name and display name duplicate
			// checks below.
			if(resource.has("is_enabled")){
				UserConnectorProcessor.updateConnectorStatus(connectorLinkNameStr, resource.getBoolean("is_enabled") ? ZCUserConnector.ConnectorStatus.ENABLED : ZCUserConnector.ConnectorStatus.DISABLED);
			}
			// Fields left unset here stay unset in the object passed to updateConnector.
			ConnectorInfo connectorInfo = new ConnectorInfo();
			if(resource.has(LINK_NAME)){
				String linkNameToBeUpdated = resource.get(LINK_NAME).toString();
				// A new name equal to the current one ignoring case skips the uniqueness check.
				// For example, renaming "crm" to "CRM" is allowed even though a lookup would find
				// this connector.
				if(!linkNameToBeUpdated.equalsIgnoreCase(connectorLinkNameStr) && ConnectorUtil.isConnectorAvailableForLinkName(linkNameToBeUpdated, connectorId)){
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.connectorlinkname.duplicate",new String[]{linkNameToBeUpdated}));
					throw icrestException;
				}
				connectorInfo.setLinkName(linkNameToBeUpdated);
			}
			if(resource.has("display_name")){
				String displayName = resource.get("display_name").toString();
				// Passes the current link name along with the new display name.
				if(ConnectorUtil.isConnectorAvailableForDisplayName(displayName, connectorLinkNameStr)){
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.connectorname.duplicate",new String[]{displayName}));
					throw icrestException;
				}
				connectorInfo.setDisplayName(displayName);;
			}
			if(resource.has("description")) {
				connectorInfo.setDescription(resource.get("description").toString());
			}
			if(resource.has("auth_type")) {
				connectorInfo.setAuthType(AuthType.fromValue(resource.getInt("auth_type")));
			}
			// Sending both keys ends in a RuntimeException, which the last catch reports as
			// GENERAL_ERROR.
			if(resource.has("logo") && resource.has(IS_LOGO_REMOVED)){
				throw new RuntimeException("Both logo deletion and upsert action parameter found.");
			}
			if(resource.has("logo")){
				// The logo is expected to arrive as an uploaded file item; a stream over the
				// uploaded file is handed to ConnectorInfo.
				UploadedFileItem uploadedFileItem = (UploadedFileItem)resource.get("logo");
				connectorInfo.setLogoFileStream(new FileInputStream(uploadedFileItem.getUploadedFile()));
			}
			else if(resource.has(IS_LOGO_REMOVED)){
				connectorInfo.setLogoRemoved(true);
			}
			UserConnectorProcessor.updateConnector(connectorInfo, connectorLinkNameStr, connectorId);
			WriteResourceObject result = new WriteResourceObject(restURI);
			// Reloads by id rather than by the old link name, because the update may have renamed
			// the connector.
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE,connectorId);
			resp.put(LINK_NAME,connector.getLinkName());
			result.addCustomProperty(RESPONSE, resp);
			return result;
		}
		catch(IntegrationException integException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(integException.getMessage());
			throw icrestException;
		}
		catch(ICRESTException iCE) {
			throw iCE;
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"UPDATE CONNECTOR FAILED :: ",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Counts PRIVATE services when filter_type equals the CUSTOM display name. Any other value, or
	 * no filter at all, counts PUBLIC services. Any failure is logged and reported as 0, not as an
	 * error.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException
	{
		try{
			String connectorType = restURI.filter(FILTER_TYPE);
			if(connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
				return ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchAll().size();
			}else {
				//default to fetch all built-in services
				return  ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAll().size();
			}
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE,"Error occured while fetching connector count",exception);
			return 0;
		}
	}

	/**
	 * filter_type must resolve to a ConnectorType, or ADDITIONAL_INFO_REQUIRED is thrown. BUILT_IN
	 * maps to PUBLIC and every other type maps to PRIVATE. The method then chooses one of four
	 * shapes: grouped by category within a context, filtered by context only, grouped by category
	 * only, or a flat list.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		List<ResourceObject> resourceObjects = new ArrayList<ResourceObject>();
		try{
			String connectorTypeString = restURI.filter(FILTER_TYPE);
			String contextFilter = restURI.filter(FILTER_CONTEXT);
			String grpByCategoryFilterString = restURI.filter(FILTER_CATEGORY_GROUPING);
			// Boolean.parseBoolean gives true only for "true" in any case; any other text, such as
			// "yes", disables grouping.
			boolean grpByCategoryFilter = grpByCategoryFilterString != null ? Boolean.parseBoolean(grpByCategoryFilterString) : false;
			ZCConnector.ConnectorType connectorType = ZCConnector.ConnectorType.fromValue(connectorTypeString);
			if(connectorType == null) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ADDITIONAL_INFO_REQUIRED);
				icrestException.setCustomErrorMessage("Filter type is required for processing FETCH request.");
				throw icrestException;
			}
			ZCIntegService.ProvisionType provisionType = (connectorType == ZCConnector.ConnectorType.BUILT_IN) ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE;
			boolean isCustomConnectorFetch = (connectorType == ZCConnector.ConnectorType.CUSTOM);
			if(isCustomConnectorFetch) {
				// Created up front but thrown only if one of the two filters below is set, since
				// custom connectors support neither.
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
				if(contextFilter != null) {
					icrestException.setCustomErrorMessage("\'filter_context\' is not supported for 'custom' connector 'filter_type'.");
					throw icrestException;
				}
				if(grpByCategoryFilter) {
					icrestException.setCustomErrorMessage("\'filter_category_grouping\' is not supported for 'custom' connector 'filter_type'.");
					throw icrestException;
				}
			}
			List<ServiceVersionInfo> versionInfoList = null;
			// Walks every ServiceCategory and queries the PUBLIC services for the context in each
			// one. A category is skipped when it has no services, and PAYMENT is skipped unless
			// the payment feature is enabled. Deprecated versions are dropped, so a category whose
			// services are all deprecated still appears with an empty connector array.
			if(contextFilter != null && grpByCategoryFilter) {
				// A non-numeric filter_context throws NumberFormatException, which the last catch
				// reports as GENERAL_ERROR.
				int context = Integer.parseInt(contextFilter);
				IntegrationContext.ContextVariant contextVariant = IntegrationContext.fromValue(context);
				versionInfoList = ZCIntegServices.getInstance(provisionType).fetchAll(contextVariant);
				JSONArray connectorsArr = new JSONArray();
				for(ZCIntegService.ServiceCategory category:ZCIntegService.ServiceCategory.values()) {
					JSONObject grp = new JSONObject();
					List<ServiceVersionInfo> contextServices = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAllByCategory(IntegrationContext.fromValue(context), category);
					
					JSONObject connectorGrp = new JSONObject();
					JSONArray connectorArrayByGrp = new JSONArray();
					if(contextServices != null && !(contextServices.isEmpty()) && (category != ZCIntegService.ServiceCategory.PAYMENT || FeatureStatusUtil.isC5PaymentEnabled())) {
						for(ServiceVersionInfo versionInfo:contextServices) {
							if(versionInfo.getStatus() != ZCIntegServiceVersion.Status.DEPRECATED) {
								connectorArrayByGrp.put(versionInfo.getCompleteJSONForApi());
							}
						}
						connectorGrp.put("category", category.getName());
						connectorGrp.put("connector", connectorArrayByGrp);
						connectorsArr.put(connectorGrp);
						ResourceObject resourceObject = new DefaultResourceObject(connectorGrp);
						resourceObjects.add(resourceObject);
					}
					
					
				}
				return resourceObjects;
			}
			if(contextFilter != null) {
				int context = Integer.parseInt(contextFilter);
				IntegrationContext.ContextVariant contextVariant = IntegrationContext.fromValue(context);
				versionInfoList = ZCIntegServices.getInstance(provisionType).fetchAll(contextVariant);
			}else if(grpByCategoryFilter) {
				versionInfoList = ZCIntegServices.getInstance(provisionType).fetchAll();
				JSONArray groupedServices = ConnectorUtil.groupByCategory(versionInfoList);
				// If grouping returns null, control falls through to the flat listing of the same
				// versionInfoList.
				if(groupedServices != null) {
					for(Object categoryObject : groupedServices) {
						ResourceObject resourceObject = new DefaultResourceObject((JSONObject)categoryObject);
						resourceObjects.add(resourceObject);
					}
					return resourceObjects;
				}
			}
			else {
				versionInfoList = ZCIntegServices.getInstance(provisionType).fetchAll();
			}
			// Each version becomes its own resource; unlike the grouped-by-context branch,
			// deprecated versions are not filtered out here.
			for(ServiceVersionInfo versionInfo:versionInfoList) {
				ResourceObject resourceObject = new DefaultResourceObject(versionInfo.getCompleteJSONForApi());
				resourceObjects.add(resourceObject);
			}
			return resourceObjects;
		}
		catch(ICRESTException iEx) {
			throw iEx;
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE,"FETCH ALL CONNECTOR FAILED :: ",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Looks up by link name in PRIVATE when filter_type equals the CUSTOM display name, otherwise
	 * in PUBLIC. Unlike the other handlers, every failure, including an ICRESTException, is logged
	 * and rethrown as GENERAL_ERROR.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String connectorLinkNameStr) throws ICRESTException {
		try{
			String connectorType = uri.filter(FILTER_TYPE);
			ZCConnector connector;
			if(connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkNameStr);
			}else {
				// default to fetch for built-in service by link name
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkNameStr);
			}
			JSONObject connectorJson = connector.getCompleteJSONForApi();
			List<String> requestedFields = uri.getFields();
			// Example: fields=[permissions] keeps permissions and removes authparam, while a null
			// fields list removes both keys.
			for(String field : FETCH_CONNECTOR_FIELDS)
			{
				if(requestedFields!=null && requestedFields.contains(field))
				{
					continue;
				}

				switch (field)
				{
					case "authparam":
					{
						connectorJson.remove("authparam");
						break;
					}

					case "permissions":
					{
						connectorJson.remove("permissions");
						break;
					}
				}
			}
			ResourceObject connectorInfo = new DefaultResourceObject(connectorJson);
			return connectorInfo;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error in fetching connector details",e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Deletes the private connector found by link name, using its version id. A false result from
	 * the processor is reported as GENERAL_ERROR.
	 */
	public boolean delete(ICRESTUri restURI,String connectorLinkNameStr) throws ICRESTException
	{
		try{
			if(UserConnectorProcessor.deleteConnector(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkNameStr).getVersionId())){
				return true;
			}
			else {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				throw icrestException;
			}
		}
		catch(ICRESTException icrestException) 
		{
			throw icrestException;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"Error occured while deleting connector",e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
