/*
 * Serves the authentication sub-resource of a private connector, named by the "connector" URI
 * segment. create and patch write OAuth settings taken from the request body, and fetchAll returns
 * the stored OAuth configuration. Both write methods load the connector, copy its version id and
 * auth type into a fresh ConnectorInfo, and let ConnectorUtil fill in the OAuth fields from the
 * body. They then hand the result to UserConnectorProcessor. A ResourceException becomes
 * UNSUPPORTED_OPERATION carrying its error response, and any other exception is logged and becomes
 * GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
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

import org.json.JSONObject;

public class AuthenticationResource extends ICRESTResourceHandler{
	
	/**
	 * Key under which fetchAll attaches the stored OAuth configuration to the response
	 * representation.
	 */
	public static final String RESOURCE = "authentication";
	private static final Logger LOGGER = Logger.getLogger(AuthenticationResource.class.getName());
	
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject restObj) throws ICRESTException {
		try {
			
			ZCConnector connectorLO = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, (String)restURI.getResourceIdentifer("connector").toString());
			
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(connectorLO.getVersionId());
			connectorInfo.setAuthType(connectorLO.getAuthentication());
			
			JSONObject oauthConfig = connectorLO.getOAuthConfig();
			// The last argument is true only when the connector has no stored OAuth config,
			// meaning null or a JSON object with zero keys. For example, a stored config of {}
			// passes true. patch always passes false here.
			ConnectorUtil.populateConnectorOAuthConfig(connectorInfo, restObj.toJSONObject(), (oauthConfig == null || oauthConfig.length() <= 0));
			
		    // This is decided before the upsert writes the new settings. It is acted on only after
		    // the upsert returns without throwing, so the deletion handling never runs for a
		    // failed write.
		    boolean requireAuthRevoke = com.zoho.creator.ipaas.util.custom.connector.ConnectorUtil.requireAuthRevocation(connectorInfo);
		    
			UserConnectorProcessor.upsertOAuthConfiguration(connectorInfo);
				
			if(requireAuthRevoke) {
				// The cast goes through Object so the compiler accepts it. At run time the
				// connector must really be a ZCUserConnector, or ClassCastException ends in the
				// generic catch as GENERAL_ERROR.
				ConnectionAuthDeletionTaskUtil.doDeletionHandlingForCustomConnector((ZCUserConnector) (Object) connectorLO);
			}
			
			return new WriteResourceObject(restURI);
		}catch(ResourceException resourceException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage(resourceException.getErrorResponse());
			throw icrestException;
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth population failed",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject restObj) throws ICRESTException {
		try {
			
			ZCConnector connectorLO = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, (String)restURI.getResourceIdentifer("connector").toString());
			
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(connectorLO.getVersionId());
			connectorInfo.setAuthType(connectorLO.getAuthentication());
			
			// Unlike create, the flag is always false and only the dynamic OAuth part is upserted,
			// keyed by connector id. No revocation check or deletion handling follows.
			ConnectorUtil.populateConnectorOAuthConfig(connectorInfo, restObj.toJSONObject(), false);
			
			UserConnectorProcessor.upsertDynamicOAuthConfig(connectorInfo.getConnectorId(), connectorInfo.getConnectorOAuthConfigInfo());
			
			return new WriteResourceObject(restURI);
		}catch(ResourceException resourceException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage(resourceException.getErrorResponse());
			throw icrestException;
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth population failed",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}	
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
			ZCConnector connectorLO = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
			// The configuration travels in this custom property under RESOURCE. The returned list
			// only holds one empty DefaultResourceObject, so the response always carries exactly
			// one item.
			restURI.getRESTRepresentation().addCustomProperty(RESOURCE, connectorLO.getOAuthConfig());

			List<ResourceObject> resourceList = new ArrayList<ResourceObject>();
			resourceList.add(new DefaultResourceObject());
			return resourceList;
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching service meta details",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

}
