/*
 * Builds the authorization parameters a client needs to authenticate one connection, named by the
 * "connection" identifier in the request URI. For payment-category connectors it first requires
 * the system checkout connection to be connected. If it is not, the error details are returned
 * directly as the single resource. Otherwise the connector's auth params, plus custom
 * configuration params when the connection uses the CUSTOM type, are published as the
 * "authenticate" custom property of the REST representation. An "error" key in those params
 * becomes an INVALID_REQUEST_DATA REST error, while other failures are logged and flagged in the
 * response.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthenticateResource extends ICRESTResourceHandler {
	
	public static final String RESOURCE = "authenticate";
	public static final String RESPONSE = "response";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";
	
	private static final Logger LOGGER = Logger.getLogger(AuthenticateResource.class.getName());
	
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
	{
		// Created before the try so the generic catch can still add the error flag and publish
		// whatever was gathered.
		JSONObject authParams = new JSONObject();
		List<ResourceObject> resourceList = new ArrayList<ResourceObject>();
		try
		{
			String connectionLinkName = (String) uri.getResourceIdentifer("connection");
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			
			// Payment connectors require the system checkout connection to be connected
			if(ZCIntegService.ServiceCategory.PAYMENT == connection.getConnector().getCategory()) {
				boolean isSuperAdmin = ZohoCreatorUtil.isSuperAdmin();
				Connections.SystemService checkoutService = Connections.SystemService.ZOHOCHECKOUT;
				ZCConnection systemConnection = ZCConnection.getInstance(checkoutService);
				if(systemConnection == null || !systemConnection.isConnected()) {
					authParams.put("error_code", "SYSINTEG_ACCESS_ERROR");
		    		authParams.put("status", "error");
		    		// Tells the client whether the caller may set up the checkout connection,
		    		// since only a super admin is given its auth params below.
		    		authParams.put("is_allowed", isSuperAdmin);
		    		authParams.put("link_name", checkoutService.getServiceLinkName());
		    		authParams.put("identifier", Connections.SystemIntegration.ZOHOCHECKOUT.getIdentifier());
		    		// Defaults to an empty array so non-super-admins still get the key without any
		    		// parameters.
		    		authParams.put("authparam", new JSONArray());
		    		if(isSuperAdmin) {
			    		JSONObject paramDetails = ConnectionOperationUtil.getAuthParams(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, checkoutService.getConnectorLinkName()), true, true, !ZohoCreatorUtil.IS_ONPREMISE);
			    		authParams.put("authparam", paramDetails.get("authparam"));
		    		}
		    		// Unlike the normal path, the error object is the resource itself rather than
		    		// a custom property.
		    		resourceList.add(new DefaultResourceObject(authParams));
		    		return resourceList;
				}
			}
			
			authParams = ConnectionOperationUtil.getAuthParams(connection.getConnector(), true, true, !ZohoCreatorUtil.IS_ONPREMISE);
			ConfigurationInfo configurationInfo = connection.getConfigurationInfo();
			
			// Custom configuration params are merged into the same authParams object in place.
			if(configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM.getValue()){
				ConnectorUtil.getBYOCConfigurationParams(connection.getConnector(), !ZohoCreatorUtil.IS_ONPREMISE, authParams);
			}
			// The ResourceException thrown here is caught just below and rethrown as an
			// ICRESTException whose custom data carries error_message and status error.
			if (authParams.has(ERROR)) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(authParams.getString("error_message"));
				throw resourceException;
			}
			// True only for connections whose environment type is ALL.
			authParams.put("is_environment_based", connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL);
			// True only when live user access is on, no primary authorization id exists yet, and
			// the caller is a super admin or administrator.
			authParams.put("primary_action_needed",
					connection.isLiveUserAccess() && connection.getPrimaryConnectedAuthorization().getAuthId() == null && IEClientFactory.getInstance().getClientAccountsInfo().isSuperAdminOrAdministrator());
		} catch (ResourceException resourceException) {
			JSONObject response = new JSONObject();
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			icrestException.addCustomData(RESPONSE, response);
			throw icrestException;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
			authParams.put(ERROR, true);
		}
		
		uri.getRESTRepresentation().addCustomProperty(RESOURCE, authParams);
		// The resource object is empty because the data travels in the custom property set above.
		resourceList.add(new DefaultResourceObject());
		return resourceList;
	}
	
}
