/*
 * Stores and reads a private connector's OAuth configuration over REST, looking up the connector
 * by the "connector" path identifier. create copies the connector's version id and auth type into
 * a ConnectorInfo, lets ConnectorUtil fill in the OAuth settings from the request body, and
 * upserts them through UserConnectorProcessor. fetchAll returns the stored configuration.
 */
package com.zoho.creator.framework.handlers.orgs.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuthenticationResource extends ICRESTResourceHandler {

	public static final String RESOURCE = "authentication";
	
	private static final Logger LOGGER = Logger.getLogger(AuthenticationResource.class.getName());

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, uri.getResourceIdentifer("connector").toString());
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(connector.getVersionId());
			connectorInfo.setAuthType(connector.getAuthentication());
			ConnectorUtil.populateConnectorOAuthConfig(connectorInfo, resourceObject.toJSONObject());
			UserConnectorProcessor.upsertOAuthConfiguration(connectorInfo);
			return new WriteResourceObject(uri);
		} catch(ResourceException resourceException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage(resourceException.getErrorResponse());
			throw icrestException;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth population failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * The OAuth configuration is returned as a custom property named authentication on the
	 * representation, not in the list. The list always holds one empty DefaultResourceObject.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
			restURI.getRESTRepresentation().addCustomProperty(RESOURCE, ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName).getOAuthConfig());
			List<ResourceObject> resourceList = new ArrayList<>();
			resourceList.add(new DefaultResourceObject());
			return resourceList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching service meta details", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
